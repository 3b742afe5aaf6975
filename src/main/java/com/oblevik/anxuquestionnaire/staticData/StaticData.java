package com.oblevik.anxuquestionnaire.staticData;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.WindowManager;

/**
 * Helpers and constants that the screens share.
 */
public class StaticData {
    /**
     * The app's id at WeChat, which its SDK is registered with (a placeholder, like the ShareSDK key
     * in ExitApplication).
     */
    public static String WeChat_APP_ID = "YOUR_WECHAT_APPID";

    /**
     * Lets the screen draw under a translucent status bar; every screen calls it before
     * setContentView.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The picture of a drawable resource, decoded as a bitmap.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * A text size in sp as pixels on this screen.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
