package com.oblevik.anxuquestionnaire.staticData;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.WindowManager;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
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
     * The file path of an image Uri: a file Uri's own path, or the file the media store keeps for
     * a content Uri (what the system image picker hands back); null when there is none.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, column, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The image file decoded down-sampled (by powers of two) until neither side exceeds maxSize.
     */
    public static Bitmap loadingImageBitmap(Context context, String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A Fresco controller that shows the image at uri in view, decoded at width x height of the
     * design times index (the screen scale).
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

    /**
     * A server time, ISO 8601 in UTC ("2017-08-01T08:30:00Z"), as the device's local date and time;
     * a time in another form is shown as it came.
     */
    public static String GTMToLocal(String gmt) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(utc.parse(gmt));
        } catch (ParseException e) {
            return gmt;
        }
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
     * Loads the image at uri into view at the size it has.
     */
    public static DraweeController loadFrescoImgNoResize(Uri uri, SimpleDraweeView view) {
        return Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(view.getController()).build();
    }

    /**
     * Loads the picture of a drawable or mipmap resource into view at the size it has.
     */
    public static DraweeController loadFrescoImgResNoResize(int resId, SimpleDraweeView view) {
        return loadFrescoImgNoResize(UriUtil.getUriForResourceId(resId), view);
    }

    /**
     * The content Uri the media store gives the picture file at path, or the file's own Uri when
     * the store does not know it; null when there is no such file.
     */
    public static Uri getImageContentUri(Context context, String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * The first frame of the video file at path, or null when it cannot be read.
     */
    public static Bitmap getVideoThumbnail(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A text size in sp as pixels on this screen.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * Whether the text is a decimal number with a fractional part, such as "3.25".
     */
    public static boolean isDouble(String value) {
        return value.matches("-?\\d+\\.\\d+");
    }

    /**
     * The number of digits after the decimal point.
     */
    public static int getDoubleCount(String value) {
        return value.contains(".") ? value.length() - value.indexOf('.') - 1 : 0;
    }
}
