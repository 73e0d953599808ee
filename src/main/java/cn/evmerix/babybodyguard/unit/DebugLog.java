/*
 * Writes info logs under the BBGuard tag only while Constants.DEBUG_LOG is true.
 */
package cn.evmerix.babybodyguard.unit;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "BBGuard";

	public static void i(String msg) {
		if (Constants.DEBUG_LOG) {
			Log.i(TAG, msg);
		}
	}
}
