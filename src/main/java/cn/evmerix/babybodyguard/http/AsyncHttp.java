package cn.evmerix.babybodyguard.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class AsyncHttp {
	/**
	 * loopj gives every request the client's one HttpContext; requests running at once (a list and
	 * its video) then read each other's connection from it. Each request gets a context of its own
	 * over the shared one.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	public static RequestHandle get(Context context, String url, RequestParams params, JsonHttpHandler handler) {
		return client.get(context, url, params, handler);
	}

	public static RequestHandle post(Context context, String url, RequestParams params, JsonHttpHandler handler) {
		return client.post(context, url, params, handler);
	}
}
