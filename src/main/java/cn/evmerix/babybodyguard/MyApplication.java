/*
 * Holds the application-wide state: the static instance set in onCreate, the image loader started
 * there, and the list of open activities that BaseActivity adds to in onCreate and removes from in
 * onDestroy. getInstance and getSharedPreferences work only after onCreate has run, and exit
 * finishes every listed activity.
 */
package cn.evmerix.babybodyguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.evmerix.babybodyguard.unit.Constants;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/** 接口参数 l 的取值 */
	public static final String Chinese = "cn";
	public static final String Englist = "en";

	private static MyApplication instance;
	/** 打开中的界面，后打开的在后 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoaderHelper.init(this);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static SharedPreferences getSharedPreferences() {
		return instance.getSharedPreferences(Constants.SharedPreferences.NAME, Context.MODE_PRIVATE);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public int getActivityNumber() {
		return activities.size();
	}

	/** 关闭所有界面 */
	public void exit() {
		// Iterates a copy, so an activity removing itself from the list while finishing cannot
		// disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
