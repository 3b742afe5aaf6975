package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's QQ platform (not served by any registry): its name, which a share names. */
public class QQ {
    public static final String NAME = "QQ";
}
