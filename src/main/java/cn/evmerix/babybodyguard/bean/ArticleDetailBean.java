/*
 * Holds an article or activity detail, with registration flags, event time and place, a deadline,
 * and any submitted registration.
 */
package cn.evmerix.babybodyguard.bean;

public class ArticleDetailBean extends BaseBean{
	public String title;
	public String time;
	public String image;
	public String content;
	public String content_html;
	
	public boolean is_registration;//默认false  是否有报名活动,true: false:
	public boolean form_show;	//是否显示已发送
	public  String event_time;
	public  String event_location;
	public String deadline ;//截止日期
	public ActivityBean activity;
}
