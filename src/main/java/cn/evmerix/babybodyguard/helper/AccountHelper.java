/*
 * Keeps the signed-in user as a Gson JSON string in the app's shared preferences. A stored user
 * counts as logged in, and a missing one as logged out. setUser writes the user, getUser reads it
 * back, and Logout removes it and then broadcasts ACTION_LOGOUT. The other broadcast helpers send
 * bare action intents with no extras. Two more preference keys act as flags, HideKey and PHotoKey,
 * and each has its own set, read and remove methods.
 */
package cn.evmerix.babybodyguard.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.bean.UserBean;
import cn.evmerix.babybodyguard.ui.LoginActivity;
import cn.evmerix.babybodyguard.unit.Constants;

import com.google.gson.Gson;

public class AccountHelper {
	public final static String ACTION_LOGIN = "cn.shuiying.f_shop.action.login";
	public final static String ACTION_LOGOUT = "cn.shuiying.f_shop.action.OGOUTlogout";
	public final static String ACTION_USER_INFORMATION_CHANGE = "cn.shuiying.f_shop.action.user_information_change";
	public static String singleActivity = null;

	public static UserBean getUser() {
		String s = MyApplication.getSharedPreferences().getString(Constants.SharedPreferences.USER, null);
		// Returns null when nothing is stored, so isLogin, isLoginAndOpenLogin and ApiRequest all
		// treat null as logged out.
		if (!TextUtils.isEmpty(s)) {
			return new Gson().fromJson(s, UserBean.class);
		} else {
			return null;
		}
	}

	public static void setUser(UserBean user) {
		// A user that arrives without a token keeps the token already stored, so saving a profile
		// from a reply that lacks a token keeps later requests authenticated. The user argument
		// must not be null.
		if (TextUtils.isEmpty(user.token)) {
			UserBean userBean = getUser();
			if (userBean != null) {
				user.token = userBean.token;
			}
		}
		SharedPreferences.Editor editor = MyApplication.getSharedPreferences().edit();
		editor.putString(Constants.SharedPreferences.USER, new Gson().toJson(user));
		editor.commit();
		editor.clear();
	}

	public static boolean isLogin() {
		UserBean userBean = getUser();
		return userBean != null;
	}

	public static boolean isLoginAndOpenLogin(Context context) {
		UserBean userBean = getUser();
		if (userBean == null) {
			// Opens the login screen as a side effect and returns false, so callers can stop the
			// action that needed a login.
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return false;
		}

		return true;
	}

	public static void sendLoginBroadCast(Context context) {
		Intent intent = new Intent(ACTION_LOGIN);
		context.sendBroadcast(intent);
	}

	public static void sendLogoutBroadCast(Context context) {
		Intent intent = new Intent(ACTION_LOGOUT);
		context.sendBroadcast(intent);
	}

	public static void Logout(Context context) {
		SharedPreferences.Editor editor = MyApplication.getSharedPreferences().edit();
		// In SharedPreferences, putting null under a key removes that key, so getUser returns null
		// afterwards and isLogin reports false.
		editor.putString(Constants.SharedPreferences.USER, null);
		editor.commit();
		editor.clear();
		// Broadcasts only after commit has written the removal, so receivers that call getUser
		// already see the user logged out.
		sendLogoutBroadCast(context);
	}

	public static void sendUserChangeBroadcast(Context context) {
		Intent intent = new Intent(ACTION_USER_INFORMATION_CHANGE);
		context.sendBroadcast(intent);
	}

	public static void setHideKey(String b) {
		SharedPreferences.Editor editor = MyApplication.getSharedPreferences().edit();
		editor.putString(Constants.SharedPreferences.HideKey, b);
		editor.commit();
	}

	public static boolean getHideKey() {
		String b = MyApplication.getSharedPreferences().getString(Constants.SharedPreferences.HideKey,
				null);
		// An empty stored string counts as unset here, unlike getSingleActivity, which accepts any
		// stored string.
		if (!TextUtils.isEmpty(b)) {
			return true;
		} else {
			return false;
		}

	}

	public static void claerHideKey() {
		SharedPreferences.Editor editor = MyApplication.getSharedPreferences().edit();
		editor.remove(Constants.SharedPreferences.HideKey);
		editor.commit();
	}

	// 控制切换activity的唯一性
	public static void setSingleActivity(String KeyState) {
		// Stores any string under PHotoKey; getSingleActivity checks only that a value exists, not
		// what it is.
		SharedPreferences.Editor editor = MyApplication.getSharedPreferences().edit();
		editor.putString(Constants.SharedPreferences.PHotoKey, KeyState);
		editor.commit();
	}

	public static boolean getSingleActivity() {
		String b = MyApplication.getSharedPreferences().getString(Constants.SharedPreferences.PHotoKey,
				null);
		// Any stored value, even an empty string, counts as set; only clearSingleActivity makes
		// this return false again.
		if (b != null) {
			return true;
		} else {
			return false;
		}

	}

	
	public static void clearSingleActivity() {
		SharedPreferences.Editor editor = MyApplication.getSharedPreferences().edit();
		editor.remove(Constants.SharedPreferences.PHotoKey);
		editor.commit();
	}
}
