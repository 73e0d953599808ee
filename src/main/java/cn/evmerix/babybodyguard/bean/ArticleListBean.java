/*
 * Holds one article list entry: its id, title and thumbnail reference.
 */
package cn.evmerix.babybodyguard.bean;

public class ArticleListBean extends BaseBean {
	public String title;
	public String thumb;
	public int id;
}
