/*
 * Hosts the system picture picker without a layout of its own and finishes once the picker
 * returns. Registering in onCreate brings in the sticky list of earlier picks, onActivityResult
 * appends the new picks to that list and posts it, and onDestroy unregisters.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.litao.android.lib.entity.PhotoEntry;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.EventEntry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Picks photos for a comment. It takes the photos chosen so far from the sticky EventEntry with id 32,
 * lets the user pick more in the system's picture picker (several at once), and answers the whole
 * choice over EventBus as an EventEntry with id 16; a picker left without a pick answers nothing.
 */
public class PhotosActivity extends BaseActivity {
    private List<PhotoEntry> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        // EventBus delivers a waiting sticky event during register, so photos is filled before any
        // result can come back.
        EventBus.getDefault().register(this);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    @Subscribe(sticky = true)
    public void chosenMessageEvent(EventEntry entry) {
        if (entry.id == 32) {
            // A copy, so adding new picks leaves the sender's list untouched; removing the sticky
            // event keeps a later opening from taking the same list again.
            photos = new ArrayList<>(entry.photos);
            EventBus.getDefault().removeStickyEvent(entry);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            List<Uri> picked = new ArrayList<>();
            ClipData clip = data.getClipData();
            // Several picks come in ClipData; a single pick may come only in getData, which is
            // read just when there is no ClipData.
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (clip == null && data.getData() != null) {
                picked.add(data.getData());
            }
            for (Uri uri : picked) {
                String path = StaticData.getImageAbsolutePath(this, uri);
                // A Uri with no file path behind it is skipped.
                if (path != null) {
                    PhotoEntry entry = new PhotoEntry();
                    entry.setPath(path);
                    photos.add(entry);
                }
            }
            // The posted list holds the earlier picks first, then the new ones in picker order.
            EventBus.getDefault().post(new EventEntry(photos, 16));
        }
        // Finishing on every result, a cancel included, closes this screen along with the picker.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
