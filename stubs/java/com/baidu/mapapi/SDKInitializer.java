package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for Baidu's map SDK initialiser (native, not served by any registry): nothing to set up. */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
