package cn.evmerix.babybodyguard.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

public class AsyncHttp {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static RequestHandle get(Context context, String url, RequestParams params, JsonHttpHandler handler) {
		return client.get(context, url, params, handler);
	}

	public static RequestHandle post(Context context, String url, RequestParams params, JsonHttpHandler handler) {
		return client.post(context, url, params, handler);
	}
}
