package com.oblevik.anxuquestionnaire.staticData;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.Random;

/**
 * Sizes views by the screen: the sizes given are pixels of the 750 px wide design, and index
 * (the "index" preference MainActivity stores) is the screen width over that design width.
 */
public class StaticaAdaptive {

    /**
     * Sets the view's width and height to the design sizes times index; a size of 0 leaves that
     * dimension as the layout gave it.
     */
    public static void adaptiveView(View view, int width, int height, float index) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width != 0) {
            params.width = (int) (width * index);
        }
        if (height != 0) {
            params.height = (int) (height * index);
        }
        view.setLayoutParams(params);
    }

    /**
     * The file path of a file or media store Uri, as StaticData.getImageAbsolutePath finds it.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        return StaticData.getImageAbsolutePath(context, uri);
    }

    /**
     * Whether the shared storage (the "SD card") is there to write to.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Hides the soft keyboard of the window the view is in.
     */
    public static void HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * length random letters and digits, e.g. for a file name.
     */
    public static String getStringRandom(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(random.nextInt(chars.length())));
        }
        return out.toString();
    }
}
