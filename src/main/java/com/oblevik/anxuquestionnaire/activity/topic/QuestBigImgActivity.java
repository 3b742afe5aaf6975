/*
 * Shows one picture from a local file path full screen, closing on a tap.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

import java.io.File;

/**
 * An option's picture (extra "path", a file on the device) on the whole screen; a tap closes it.
 */
public class QuestBigImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_quest_big_img);
        ExitApplication.getInstance().addActivity(this);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.imgQuestBig);
        // The extra is a plain file path, not a Uri, so it is wrapped with Uri.fromFile before
        // loading.
        image.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra("path"))));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
