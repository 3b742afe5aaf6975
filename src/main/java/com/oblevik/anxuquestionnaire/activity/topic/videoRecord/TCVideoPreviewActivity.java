/*
 * Plays one video with a cover picture in front until playback is ready. onCreate shows or hides
 * the cover, attaches a MediaController for play, pause and seeking, and lets the prepared
 * callback remove the cover once the player can play.
 */
package com.oblevik.anxuquestionnaire.activity.topic.videoRecord;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

/**
 * Plays a video (extra "path", a file or a URL) full screen with the system's player controls.
 * Its cover picture (extra "coverpath", when given) shows until the video is ready.
 */
public class TCVideoPreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_video_preview);
        ExitApplication.getInstance().addActivity(this);

        final SimpleDraweeView cover = (SimpleDraweeView) findViewById(R.id.imgVideoCover);
        String coverPath = getIntent().getStringExtra("coverpath");
        if (!TextUtils.isEmpty(coverPath)) {
            // Uri.parse needs coverpath as a full Uri string, unlike "path", which is passed as a
            // plain path or URL.
            cover.setImageURI(Uri.parse(coverPath));
        } else {
            cover.setVisibility(View.GONE);
        }
        VideoView video = (VideoView) findViewById(R.id.videoPreview);
        video.setMediaController(new MediaController(this));
        // Runs once the player can start, so the cover stays up for the whole loading time.
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                cover.setVisibility(View.GONE);
            }
        });
        video.setVideoPath(getIntent().getStringExtra("path"));
        // Called before the video is prepared; VideoView keeps the start request and begins
        // playing once preparation ends.
        video.start();
    }
}
