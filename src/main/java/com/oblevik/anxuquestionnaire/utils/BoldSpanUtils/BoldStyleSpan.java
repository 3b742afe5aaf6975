package com.oblevik.anxuquestionnaire.utils.BoldSpanUtils;

import android.text.style.StyleSpan;

/**
 * The style (Typeface.BOLD = 1, ...) of the words a title marks out between "/".
 */
public class BoldStyleSpan extends StyleSpan {

    public BoldStyleSpan(int style) {
        super(style);
    }
}
