package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush push SDK (not served by any registry): no push service is contacted. */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
