/*
 * Shows short toasts from text or a string resource. The resource overload looks up the string on
 * the calling thread, then both overloads post the toast to the main looper.
 */
package cn.evmerix.babybodyguard.unit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastHelper {
	/** 也可在后台线程调用（如保存图片），提示总在主线程显示 */
	public static void ShowToast(final String text, final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void ShowToast(int resId, Context context) {
		ShowToast(context.getString(resId), context);
	}
}
