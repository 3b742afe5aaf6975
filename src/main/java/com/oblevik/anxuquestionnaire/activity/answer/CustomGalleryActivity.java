/*
 * Lists the device's pictures in a grid and returns the one the user taps. onCreate reads every
 * picture's file path from the media store into images before the grid is built, and the anonymous
 * adapter draws from that list by position. A tap puts the chosen path into the result and
 * finishes.
 */
package com.oblevik.anxuquestionnaire.activity.answer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.adapter.CustomGallery;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

import java.io.File;
import java.util.ArrayList;

/**
 * The album: the device's pictures, newest first. Tapping one returns its file as the String
 * extra "path".
 */
public class CustomGalleryActivity extends BaseActivity {
    private final ArrayList<CustomGallery> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_custom_gallery);
        ExitApplication.getInstance().addActivity(this);

        // Only the DATA column is requested, so getString(0) reads the file path; DATE_ADDED
        // descending puts the newest picture first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver can return null; the list then stays empty and the empty label is shown.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomGallery image = new CustomGallery();
                image.sdcardPath = cursor.getString(0);
                images.add(image);
            }
            cursor.close();
        }
        findViewById(R.id.tvGalleryEmpty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.gridGallery);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are reused through convertView; the cast below needs gallery_item's
                    // root view to be a SimpleDraweeView.
                    convertView = getLayoutInflater().inflate(R.layout.gallery_item, parent, false);
                }
                ((SimpleDraweeView) convertView).setImageURI(Uri.fromFile(new File(images.get(position).sdcardPath)));
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                images.get(position).isSeleted = true;
                // The caller reads the "path" extra when the result is RESULT_OK; leaving with
                // back instead keeps the default canceled result.
                setResult(RESULT_OK, new Intent().putExtra("path", images.get(position).sdcardPath));
                finish();
            }
        });
    }
}
