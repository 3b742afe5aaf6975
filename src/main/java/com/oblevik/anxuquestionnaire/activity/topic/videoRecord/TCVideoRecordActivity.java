/*
 * Recording state is carried by the recorder field: it is null while idle and non-null while
 * recording. The button's listener reads that field to choose between startRecord and stopRecord,
 * and it refuses a stop until minDuration ms have passed since startedAt. The recorder's
 * max-duration event calls stopRecord directly, without that check. stopRecord either returns the
 * video with its cover and finishes, or deletes the file and cancels. release() is the one place
 * that frees the recorder and sets the field back to null.
 */
package com.oblevik.anxuquestionnaire.activity.topic.videoRecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a video with the device's camera and microphone through the framework's MediaRecorder:
 * the button starts it and ends it, and it ends by itself after "record_config_max_duration" ms; an
 * end before "record_config_min_duration" ms is refused. Answers RESULT_OK with the video file
 * ("key_video_editer_path") and its first frame as a cover picture ("coverpath").
 */
public class TCVideoRecordActivity extends BaseActivity {
    private SurfaceView surfaceView;
    private Button btnRecord;
    private MediaRecorder recorder;
    /**
     * Defaults to 0 when the intent has no such extra, so every stop is then allowed.
     */
    private int minDuration;
    /**
     * Uses elapsedRealtime, which changes to the wall clock do not shift.
     */
    private long startedAt;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_video_record);
        ExitApplication.getInstance().addActivity(this);
        minDuration = getIntent().getIntExtra("record_config_min_duration", 0);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceVideoRecord);
        btnRecord = (Button) findViewById(R.id.btnVideoRecord);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null recorder means nothing is recording, including after a failed start,
                // because release() cleared the field.
                if (recorder == null) {
                    startRecord();
                } else if (SystemClock.elapsedRealtime() - startedAt < minDuration) {
                    // The toast shows whole seconds through integer division: a minDuration of
                    // 2500 shows 2.
                    ToastUtils.getInstance().showToast("视频至少录制" + minDuration / 1000 + "秒");
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // The current millisecond time in the name gives each recording its own file in the app's
        // private files directory.
        videoPath = new File(getFilesDir(), "anxu" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs its sources before the output format, and the encoders and output
        // file after it, all before prepare(). Calls out of that order throw
        // IllegalStateException, which the catch below handles.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(videoPath);
            // A missing extra gives 0, which MediaRecorder takes as no duration limit.
            recorder.setMaxDuration(getIntent().getIntExtra("record_config_max_duration", 0));
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Stops at the limit even when the limit is shorter than minDuration.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecord();
                    }
                }
            });
            recorder.prepare();
            recorder.start();
            // Set only once start() has succeeded, so the minimum-duration check measures real
            // recording time.
            startedAt = SystemClock.elapsedRealtime();
            btnRecord.setText(R.string.video_record_stop);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Clears recorder, so the next tap tries startRecord again.
            release();
            ToastUtils.getInstance().showToast("无法录制视频");
        }
    }

    private void stopRecord() {
        try {
            // stop() throws a RuntimeException when no valid data was recorded, for example when
            // it is called right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            release();
            // The partial file is removed and the caller gets RESULT_CANCELED with no paths.
            new File(videoPath).delete();
            ToastUtils.getInstance().showToast("无法录制视频");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The recorder is released before the finished file is read for its thumbnail.
        release();
        String coverPath = null;
        Bitmap cover = StaticData.getVideoThumbnail(videoPath);
        if (cover != null) {
            // For example, anxu1700.mp4 gets the cover anxu1700.png in the same directory.
            coverPath = videoPath.replace(".mp4", ".png");
            try (FileOutputStream out = new FileOutputStream(coverPath)) {
                cover.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A cover that fails to write is dropped, but the video is still returned with
                // RESULT_OK.
                coverPath = null;
            }
        }
        // coverPath is null when no thumbnail could be made or written.
        setResult(RESULT_OK, new Intent().putExtra("key_video_editer_path", videoPath).putExtra("coverpath", coverPath));
        finish();
    }

    private void release() {
        // The null check means a second call does nothing, so both onDestroy and the error paths
        // can call this.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        // If the activity is closed mid-recording, the recorder is freed here, but no result is
        // set and the file stays where it is.
        release();
        super.onDestroy();
    }
}
