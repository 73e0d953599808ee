package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service client, which no registry serves. It only keeps the alias
 * that was set last; nothing is sent anywhere.
 */
public class JPushInterface {
    public static String alias;

    public static void setAlias(Context context, String alias, Object callback) {
        JPushInterface.alias = alias;
    }
}
