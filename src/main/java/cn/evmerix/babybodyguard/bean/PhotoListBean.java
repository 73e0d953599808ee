/*
 * Holds one photo entry with separate full-size and thumbnail references.
 */
package cn.evmerix.babybodyguard.bean;

public class PhotoListBean extends BaseBean {
	public int id;
	public String photo;
	public String thumb ;
}
