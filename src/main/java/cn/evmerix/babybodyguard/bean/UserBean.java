/*
 * Holds the account that AccountHelper stores as JSON: username, session token and a flag string.
 */
package cn.evmerix.babybodyguard.bean;

public class UserBean extends BaseBean {
	public String username;
	public String token;
	public String bbguard_1; //（"1"表示未看过，"0"代表已看）
	
}
