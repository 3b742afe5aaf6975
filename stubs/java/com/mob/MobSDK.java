package com.mob;

import android.content.Context;

/** Stand-in for MobSDK (ShareSDK's core, not served by any registry): keeps the app key it was given. */
public class MobSDK {
    public static String appKey;

    public static void init(Context context, String key, String secret) {
        appKey = key;
    }
}
