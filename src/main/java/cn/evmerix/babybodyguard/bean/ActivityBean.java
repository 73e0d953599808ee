/*
 * Holds one set of activity registration answers; ArticleDetailBean carries one in its activity
 * field.
 */
package cn.evmerix.babybodyguard.bean;

/**
 * 活动中填写信息
 * 
 */
public class ActivityBean extends BaseBean {
	public int id;
	public String parent_name;
	public String child_name;
	public String birth; // 出生日期
	public String nationality; // 国籍
	public String contact_number;// 联系电话
	public String e_mail;// 邮箱
	public String message;

}
