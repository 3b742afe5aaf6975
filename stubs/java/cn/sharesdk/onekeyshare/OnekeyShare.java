package cn.sharesdk.onekeyshare;

import android.content.Context;

import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ShareSDK's one-step share (not served by any registry). The platforms are not
 * contacted: a share that is shown is kept in {@link #shown}, as the app filled it in. Like
 * ShareSDK, it needs MobSDK to have been initialised.
 */
public class OnekeyShare {
    public static final List<OnekeyShare> shown = new ArrayList<>();

    public boolean ssoDisabled;
    public String title;
    public String titleUrl;
    public String text;
    public String imagePath;
    public String url;
    public String platform;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        if (MobSDK.appKey == null) {
            throw new IllegalStateException("MobSDK.init was not called");
        }
        shown.add(this);
    }
}
