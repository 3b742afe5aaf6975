package com.pgyersdk.crash;

import android.content.Context;

/** Stand-in for the Pgyer crash-reporting SDK (not served by any registry): nothing is reported. */
public class PgyCrashManager {
    public static void register(Context context) {
    }
}
