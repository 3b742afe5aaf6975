/*
 * Static helpers over the private preferences file "main", fetched again from the given Context on
 * every call, each reading, writing or removing one key. Writes use apply(), so a read right after
 * in the same process already sees the new value while the disk write finishes in the background.
 */
package com.oblevik.anxuquestionnaire.staticData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The values the app keeps between starts (login, session, location, screen width), in the
 * Application's "main" preferences. A missing text reads as "", a missing number as 0.
 */
public class UrlVO {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("main", Context.MODE_PRIVATE);
    }

    public static String getShareData(String key, Context context) {
        return preferences(context).getString(key, "");
    }

    public static void saveShareData(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * After removal, getShareData returns "" just as for a key never saved.
     */
    public static void clearShareData(String key, Context context) {
        preferences(context).edit().remove(key).apply();
    }

    public static float getFloat(String key, Context context) {
        return preferences(context).getFloat(key, 0);
    }

    public static void saveFloat(String key, float value, Context context) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    public static int getInt(String key, Context context) {
        return preferences(context).getInt(key, 0);
    }

    public static void saveInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
