/*
 * Holds one feedback entry with its id, content, reply and time text.
 */
package cn.evmerix.babybodyguard.bean;

public class CommentBean extends BaseBean {
	public int id;
	public String content;
	public String reply;
	public String time;
}
