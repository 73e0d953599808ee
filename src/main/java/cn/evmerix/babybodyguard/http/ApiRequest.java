/*
 * Builds form parameters for each backend call and sends them through AsyncHttp. Each method
 * returns the request handle, which callers can use to track or cancel the call. Every request
 * starts from getBaseParams with os=android, and getBaseLoginParams adds the stored token when
 * AccountHelper holds a user whose token is not empty. Each method then adds its own fields,
 * usually with the l value passed in, and builds its URL with ApiUrl.getAbsoluteUrl. Reads go by
 * GET; login, registration, password change and feedback sending go by POST. The JsonHttpHandler
 * gets the reply, and nothing here parses it.
 */
package cn.evmerix.babybodyguard.http;

import android.content.Context;
import android.text.TextUtils;

import cn.evmerix.babybodyguard.bean.UserBean;
import cn.evmerix.babybodyguard.helper.AccountHelper;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class ApiRequest {
	public static RequestParams getBaseParams() {
		// Builds a new params object on each call, so callers can add fields without affecting any
		// other request.
		RequestParams params = new RequestParams();
		params.put("os", "android");
		return params;
	}

	public static RequestParams getBaseLoginParams(Context context) {
		RequestParams params = getBaseParams();
		UserBean userBean = AccountHelper.getUser();
		// Leaves the token out entirely when no user is stored or the stored token is empty,
		// rather than sending an empty value.
		if (null != userBean && !TextUtils.isEmpty(userBean.token)) {
			params.put("token", userBean.token);
		}
		return params;
	}

	/**
	 * Builds the same fields as getBaseLoginParams: os, plus the token when one is stored.
	 */
	public static RequestParams getBaseActivtiesList(Context context) {
		RequestParams params = getBaseParams();
		UserBean userBean = AccountHelper.getUser();
		if (null != userBean && !TextUtils.isEmpty(userBean.token)) {
			params.put("token", userBean.token);
		}
		return params;
	}

	public static RequestHandle login(Context context, String username,
			String password,String l, JsonHttpHandler handler) {
		// Login also starts from getBaseLoginParams, so a token left from an earlier session is
		// sent along with the credentials.
		RequestParams params = getBaseLoginParams(context);
		params.put("username", username);
		params.put("password", password);
		params.put("l", l);
		String url = ApiUrl.getAbsoluteUrl(ApiUrl.LOGIN);
		return AsyncHttp.post(context, url, params, handler);
	}

	public static RequestHandle getArticleList(Context context,int page,int listRows,
			 String l,JsonHttpHandler handler) {
		RequestParams params = getBaseLoginParams(context);
		// Sends page and listRows as decimal strings; for example, page 2 and listRows 10 go out
		// as "2" and "10".
		params.put("page", String.valueOf(page ));
		params.put("listRows", String.valueOf(listRows ));
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ARICLE_LIST);
		return AsyncHttp.get(context, url, params, handler);
	}

	public static RequestHandle getVedio(Context context, JsonHttpHandler handler) {
		// Sends only os and the token, with no l field, unlike the other calls here.
		RequestParams params = getBaseLoginParams(context);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ARICLE_VIDEO);
		return AsyncHttp.get(context, url, params, handler);
	}

	public static RequestHandle getActivtiesList(Context context,int page,int listRows,
			String l, JsonHttpHandler handler) {
		RequestParams params = getBaseLoginParams(context);
		// Uses the same paging fields as getArticleList but goes to the activity list endpoint.
		params.put("page", String.valueOf(page ));
		params.put("listRows", String.valueOf(listRows ));
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ACTIVTIES_LIST);
		return AsyncHttp.get(context, url, params, handler);
	}

	public static RequestHandle getArticleDetail(Context context, int id,
			String l,JsonHttpHandler handler) {
		RequestParams params = getBaseLoginParams(context);
		// Sends the id as a decimal string to the article detail endpoint.
		params.put("id", String.valueOf(id));
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ARICLE_DETAIL);
		return AsyncHttp.get(context, url, params, handler);
	}

	public static RequestHandle getActivtiesListDetail(Context context, int id,
			String l,JsonHttpHandler handler) {
		RequestParams params = getBaseLoginParams(context);
		// Sends the id the same way as getArticleDetail, but to the activity detail endpoint.
		params.put("id", String.valueOf(id));
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ACTIVTIES_LIST_DETAIL);
		return AsyncHttp.get(context, url, params, handler);
	}

	// 报名
	public static RequestHandle setSignUp(Context context, int activity_id,
			String child_name, String birthday, String parent_name,
			String contact_number, String email, String nationality,
			String message, String l, JsonHttpHandler handler) {
		// Maps the form to the server's field names, so birthday goes out as birth and email as
		// e_mail, and sends it by POST.
		RequestParams params = getBaseLoginParams(context);
		
		params.put("activity_id",String.valueOf(activity_id));
		params.put("child_name", child_name);
		params.put("birth",birthday);
		params.put("parent_name", parent_name);
		params.put("contact_number", contact_number);
		params.put("e_mail", email);
		params.put("nationality", nationality);
		// Calls equals on message, so message must not be null or this throws before any request
		// is sent.
		if (message.equals("")) {
			params.put("message", "");
		} else {
			params.put("message", message);
		}
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ACTIVTIES_REGISTRATION);
		return AsyncHttp.post(context, url, params, handler);
	}

	

	public static RequestHandle setRevise(Context context, int id,
			String childName, String childBirth, String parentName,
			String parentPhone, String parentEmail, String childNationality,
			String message, String l, JsonHttpHandler handler) {
		// Posts the same field names as setSignUp to the modify endpoint, sending id as
		// activity_id; message is added without any check.
		RequestParams params = getBaseLoginParams(context);

		params.put("activity_id", String.valueOf(id));
		params.put("child_name", childName);
		params.put("birth", childBirth);
		params.put("parent_name", parentName);
		params.put("contact_number", parentPhone);
		params.put("e_mail", parentEmail);
		params.put("nationality", childNationality);
		params.put("message", message);
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.ACTIVTIES_MODIFICATION_REGISTRATION);
		return AsyncHttp.post(context, url, params, handler);
	}

	public static RequestHandle changePassword(Context context,
			String oldPassword, String newPassword,String l,
			JsonHttpHandler handler) {
		// Posts old_pwd and new_pwd together with the stored token and l.
		RequestParams params = getBaseLoginParams(context);
		params.put("old_pwd", oldPassword);
		params.put("new_pwd", newPassword);
		params.put("l", l);
		
		String url = ApiUrl.getAbsoluteUrl(ApiUrl.SET_PASSWORD);
		return AsyncHttp.post(context, url, params, handler);
	}

	public static RequestHandle sendFeedback(Context context, String content,
			String l,JsonHttpHandler handler) {
		RequestParams params = getBaseLoginParams(context);
		// Posts the feedback text as content, along with the stored token and l.
		params.put("content", content);
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.FEEDBCK_SEND);
		return AsyncHttp.post(context, url, params, handler);
	}

	public static RequestHandle getFeedback(Context context,

	String l,JsonHttpHandler handler) {
		// Fetches feedback by GET, sending only os, the token and l.
		RequestParams params = getBaseLoginParams(context);

		params.put("l", l);
		String url = ApiUrl.getAbsoluteUrl(ApiUrl.FEEDBCK_LIST);

		return AsyncHttp.get(context, url, params, handler);

	}

	public static RequestHandle getPhotoList(Context context, int page, int listRows,
			String l,JsonHttpHandler handler) {
		RequestParams params = getBaseLoginParams(context);
		// Pages through photos with the same page and listRows strings as the article and activity
		// lists.
		params.put("page", String.valueOf(page ));
		params.put("listRows", String.valueOf(listRows ));
		params.put("l", l);

		String url = ApiUrl.getAbsoluteUrl(ApiUrl.PHOTO_LIST);
		return AsyncHttp.get(context, url, params, handler);
	}
}
