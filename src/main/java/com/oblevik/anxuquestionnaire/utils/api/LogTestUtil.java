/*
 * Writes debug log lines under the fixed tag "retrofitcache" through android.util.Log.
 */
package com.oblevik.anxuquestionnaire.utils.api;

import android.util.Log;

public class LogTestUtil {
    private static String TAG="retrofitcache";
    public static void d(String s){
      Log.d(TAG,s);
    }
}
