package cn.sharesdk.sina.weibo;

/** Stand-in for ShareSDK's Weibo platform (not served by any registry): its name, which a share names. */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
