package com.oblevik.anxuquestionnaire.activity.topic.videoRecord;

import android.content.Context;
import android.net.Uri;

import com.oblevik.anxuquestionnaire.staticData.StaticData;

/**
 * Files picked through the system's pickers.
 */
public class FileUtils {

    /**
     * The path of the file a picker's Uri names (a video's as an image's: the media store keeps
     * both alike), or null when there is none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return StaticData.getImageAbsolutePath(context, uri);
    }
}
