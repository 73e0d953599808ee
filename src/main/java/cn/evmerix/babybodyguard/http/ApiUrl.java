/*
 * Keeps the server's base address and the relative endpoint paths, and joins them into the full
 * URLs that ApiRequest requests. The base comes from the api.base.url system property when it is
 * set, with a fixed default otherwise. It is read once, when the class loads, so changing the
 * property later has no effect.
 */
package cn.evmerix.babybodyguard.http;

import cn.evmerix.babybodyguard.unit.DebugLog;

public class ApiUrl {

	/** 接口地址，可用系统属性 api.base.url 指向别的服务器 */
	public static final String BASE_URL_NEW = System.getProperty("api.base.url", "http://api.example/index.php/Api/");

	public final static String LOGIN = "Account/login";
	public static final String ARICLE_LIST = "Article/getList";
	public static final String ARICLE_VIDEO = "Article/video";
	public static final String ARICLE_DETAIL = "Article/detail";
	public static final String ACTIVTIES_LIST = "Activity/getList";
	public final static String ACTIVTIES_LIST_DETAIL = "Activity/detail";
	/**
	 * Resolves to the same path as ACTIVTIES_REGISTRATION.
	 */
	public final static String ACTIVTIES_LIST_DETAIL_Registration = "Activity/registration";
	
	// 报名
	public final static String ACTIVTIES_REGISTRATION = "Activity/registration";
	// 修改报名信息
	public final static String ACTIVTIES_MODIFICATION_REGISTRATION = "Activity/modify_registration";
	public final static String SET_PASSWORD = "Account/setPassword";
	public final static String FEEDBCK_SEND = "Feedback/send";
	public final static String FEEDBCK_LIST = "Feedback/getList";

	public final static String PHOTO_LIST = "Article/photos";

	/**
	 * 组装地址
	 */
	public static String getAbsoluteUrl(String relativeUrl) {

		// Joins by plain concatenation, with no separator added, so the base must end in a slash
		// and relative paths must not start with one; for example, "Account/login" is appended
		// right after the base. Each built URL is also written to the debug log.
		String str = BASE_URL_NEW + relativeUrl;
		DebugLog.i(str);
		return str;
	}
}
