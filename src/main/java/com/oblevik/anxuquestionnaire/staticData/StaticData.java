package com.oblevik.anxuquestionnaire.staticData;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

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
     * Shows the screen full-screen (true) or with its status bar again (false), as a popup
     * that covered the screen is shown or dismissed.
     */
    public static void full(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * A time the server sends in UTC (ISO-8601, e.g. "2017-08-01T08:30:00Z") as the device's local
     * time "yyyy-MM-dd HH:mm"; text in another form is given back as it is.
     */
    public static String GTMToLocal(String gmt) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(utc.parse(gmt));
        } catch (ParseException e) {
            return gmt;
        }
    }

    /**
     * The controller that shows the picture at uri in view, decoded no larger than the design size
     * width x height times index (the screen scale), and that replaces the view's old controller.
     */
    public static DraweeController loadFrescoImg(Uri uri, float index, int width, int height, SimpleDraweeView view) {
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width * index >= 1 && height * index >= 1) {
            request.setResizeOptions(new ResizeOptions((int) (width * index), (int) (height * index)));
        }
        return Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(request.build())
                .build();
    }
}
