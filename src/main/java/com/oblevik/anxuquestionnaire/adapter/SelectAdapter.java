package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.oblevik.anxuquestionnaire.R;

/**
 * The rows of the bottom choice popups (layout select_pop_window): one line of text per choice.
 */
public class SelectAdapter extends ArrayAdapter<String> {

    public SelectAdapter(Context context, String[] items) {
        super(context, R.layout.select_item, items);
    }
}
