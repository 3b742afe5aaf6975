package cn.sharesdk.tencent.qzone;

/** Stand-in for ShareSDK's QZone platform (not served by any registry): its name, which a share names. */
public class QZone {
    public static final String NAME = "QZone";
}
