/*
 * Parses each text reply as JSON and calls the onDo hooks a subclass overrides, each of which does
 * nothing by default. A reply that is not JSON goes through onFailure, which logs it and shows the
 * generic network_error toast.
 */
package cn.evmerix.babybodyguard.http;

import android.content.Context;

import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.unit.DebugLog;
import cn.evmerix.babybodyguard.unit.ToastHelper;

import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 服务器的应答：{"status":1,"msg":"...","data":...}。status 为 1 时把 data 交给 onDo，否则提示 msg。
 */
public class JsonHttpHandler extends TextHttpResponseHandler {
	private Context mContext;

	public JsonHttpHandler(Context context) {
		mContext = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		DebugLog.i(responseString);
		try {
			JSONObject json = new JSONObject(responseString);
			if (json.optInt("status") != 1) {
				ToastHelper.ShowToast(json.optString("msg"), mContext);
				return;
			}
			// For an accepted reply onDo(String) always runs first, then at most one typed
			// overload: {"data":{...}} also reaches onDo(JSONObject), {"data":[...]} reaches
			// onDo(JSONArray), and a missing data field gives only onDo("null").
			Object data = json.opt("data");
			onDo(String.valueOf(data));
			if (data instanceof JSONObject) {
				onDo((JSONObject) data);
			} else if (data instanceof JSONArray) {
				onDo((JSONArray) data);
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, so a malformed body is reported as a
			// network error.
			onFailure(statusCode, headers, responseString, e);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		DebugLog.i("request failed: " + statusCode + " " + throwable);
		ToastHelper.ShowToast(R.string.network_error, mContext);
	}

	public void onDo(String response) {
	}

	public void onDo(JSONObject response) {
	}

	public void onDo(JSONArray response) {
	}
}
