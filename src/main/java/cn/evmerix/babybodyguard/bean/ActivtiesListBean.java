/*
 * Holds one activity list row, which ActivtiesAdapter shows as title, thumbnail and time.
 */
package cn.evmerix.babybodyguard.bean;

public class ActivtiesListBean extends BaseBean {
	public int id;
	public String title;
	public String thumb;
	public String event_time;
}
