/*
 * Converts dp to pixels using the screen density: 16 dp at density 2.0 gives 32 px, and the result
 * stays an unrounded float.
 */
package cn.evmerix.babybodyguard.unit;

import android.content.Context;
import android.util.DisplayMetrics;

public class Unit {
	public static DisplayMetrics getDispalyMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static float convertDpToPixel(float dp, Context context) {
		return dp * getDispalyMetrics(context).density;
	}
}
