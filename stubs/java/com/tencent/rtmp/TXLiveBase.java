package com.tencent.rtmp;

/** Stand-in for Tencent's live/video SDK base (native, not served by any registry): logging switch only. */
public class TXLiveBase {
    public static void setConsoleEnabled(boolean enabled) {
    }
}
