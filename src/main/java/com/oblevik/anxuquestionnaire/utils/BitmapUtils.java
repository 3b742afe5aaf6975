package com.oblevik.anxuquestionnaire.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Pictures made from other media.
 */
public class BitmapUtils {

    /**
     * A frame of the video at url (a file or an http address) as its thumbnail, or null when the
     * video can't be read; kind is MediaStore.Images.Thumbnails.MINI_KIND (1), a frame no larger than
     * 512 pixels a side.
     */
    public static Bitmap createVideoThumbnail(String url, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null) {
            return null;
        }
        float scale = 512f / Math.max(frame.getWidth(), frame.getHeight());
        if (scale < 1) {
            return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale), Math.round(frame.getHeight() * scale), true);
        }
        return frame;
    }
}
