/*
 * A screen where the user writes a comment on the item named by coummnity_id, or a reply when
 * commentpk is set, and may attach images, a voice clip or a video. Each of the three toolbar
 * buttons sets typeFlag, shows its own attachment panel and resets the others. Pressing tvRight
 * either sends the comment at once through pushTopicComment or, for audio and video, first fetches
 * a signature in getSign, uploads the file with TXUGCPublish and then sends the comment from
 * onPublishComplete with the returned URL and id. Images arrive as EventBus events, picked or
 * recorded videos come back through onActivityResult, and audio is recorded while
 * imgCommentBeforeRecord is held down.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.litao.android.lib.entity.PhotoEntry;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.FileUtils;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoRecordActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoupload.TXUGCPublish;
import com.oblevik.anxuquestionnaire.activity.topic.videoupload.TXUGCPublishTypeDef;
import com.oblevik.anxuquestionnaire.adapter.ChooseCommentAdapter;
import com.oblevik.anxuquestionnaire.adapter.SelectAdapter;
import com.oblevik.anxuquestionnaire.entityClass.RegisterBean;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.EventEntry;
import com.oblevik.anxuquestionnaire.utils.Json;
import com.oblevik.anxuquestionnaire.utils.SoftKeyboardStateHelper;
import com.oblevik.anxuquestionnaire.utils.SpacesItemDecoration;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends Activity implements ChooseCommentAdapter.OnItmeClickListener,
        TXUGCPublishTypeDef.ITXVideoPublishListener {

    //==========================================初始化布局控件==============================================
    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.tvRight)
    TextView tvRight;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.activity_all_comment)
    LinearLayout activityAllComment;

    @BindView(R.id.linearSelect)
    LinearLayout linearSelect;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.etComment)
    EditText etComment;

    @BindView(R.id.imagePopRecord)
    ImageView imagePopRecord; //录音按钮

    @BindView(R.id.imagePopImage)
    ImageView imagePopImage;    //图片按钮

    @BindView(R.id.imagePopVideo)
    ImageView imagePopVideo;    //视频按钮


    //============================录音================================
    @BindView(R.id.tvCommentRecordTime)
    TextView tvCommentRecordTime;   //如果录音了就显示 xx'

    @BindView(R.id.imgCommentBeforeRecord)
    ImageView imgCommentBeforeRecord;

    @BindView(R.id.imgCommentAfterRecord)
    ImageView imgCommentAfterRecord;

    @BindView(R.id.tvCommentNoRecord)
    TextView tvCommentNoRecord;

    @BindView(R.id.tvCommentRecordDelete)
    TextView tvCommentRecordDelete;

    @BindView(R.id.tvCommentRecord)
    TextView tvCommentRecord;

    @BindView(R.id.linearAfterRecordButton)
    LinearLayout linearAfterRecordButton;

    @BindView(R.id.linearCommentRecord)
    RelativeLayout linearCommentRecord;

    //=====================录音end========================

    @BindView(R.id.linearCommentImage)
    LinearLayout linearCommentImage;

    //============================视频================================
    @BindView(R.id.imgCommentAddVideo)
    SimpleDraweeView imgCommentAddVideo;

    //=====================视频 end========================

    @BindView(R.id.linearCommentVideo)
    LinearLayout linearCommentVideo;

    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;


    //========================================初始化布局控件 end============================================

    private String TAG = "CommentActivity1";

    //按钮控制
    private boolean flagClick = false;

    //上传类型 1、图片 2、音频 3、视频
    private int typeFlag = 0;

    /**
     * Taken from the adapter when the comment is submitted, and sent with the comment in both the
     * direct and the upload path.
     */
    private List<PhotoEntry> selectImg;       //选择的图片
    private String coummnity_id = "";       //帖子ID
    private String commentpk = "";          //该评论id，如果无表示为一级评论
    private String name = "";              //回复人昵称


    /*     声音录制和播放    */
    private MP3Recorder mRecorder;
    private MediaPlayer mMediaPlayer;
    /**
     * Counts timer ticks during a recording, so it is about the clip's length in seconds. It is
     * set to 0 at each start and sent as the duration of an audio comment.
     */
    private int mVoiceTime;
    /**
     * The timer and its task are created when recording starts and are cancelled and nulled when
     * it stops. A cancelled Timer cannot schedule again, so each recording needs a new one.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private Bitmap myBitmap;    //压缩后的图片
    /**
     * Only set when a video file is picked, and recycled in onDestroy.
     */
    private Bitmap bitmapVideoThumb;    //视频缩略图

    //录音文件
    private File voiceFilePath;
    //视频文件（未经过处理），直接上传
    private String videoFilePath;
    //视频封面图[图片文件]
    private String videoCoverImagePath;

    private SelectVideoWindow selectVideoWindow;
    /**
     * A scale factor read from SharedPreferences. The popup passes it to
     * StaticaAdaptive.adaptiveView to size its views.
     */
    private float index;
    /**
     * Shown when the comment is submitted and dismissed on each path that ends a submit: upload
     * failure, network error, or the comment response.
     */
    private ProgressDialog dialog;
    /**
     * picFile is reused for each image written during a submit. coverFile holds the thumbnail made
     * for a picked video and is deleted after that video's comment is sent.
     */
    private File picFile, coverFile;
    //视频源数据上传
    private TXUGCPublish mVideoPublish = null;
    /**
     * Holds the selected images. resetPic clears it, and submit reads it through getData.
     */
    private ChooseCommentAdapter mAdapter;


    /**
     * ButterKnife must bind before initView, because initView reads bound views such as tvTitle
     * and etComment right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(CommentActivity.this);
        setContentView(R.layout.activity_comment1);
        ButterKnife.bind(this);
        // The activity is registered with ExitApplication.
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * The launching intent must carry extras, including type, because equals is called on that
     * value. A type of "2" shows the reply target as the hint.
     */
    private void initView() {
        SharedPreferences spf = getSharedPreferences("index", Context.MODE_PRIVATE);
        index = spf.getFloat("index", 0);
        tvTitle.setText("留言");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");
        Bundle bundle = getIntent().getExtras();
        coummnity_id = bundle.getString("coummnity_id");
        commentpk = bundle.getString("commentpk");
        name = bundle.getString("name");

        if (bundle.getString("type").equals("2")) {
            etComment.setHint("@" + name);
        }
        addEditTextWatch();
        // Registered here and unregistered in onDestroy, so the photo events below reach only a
        // live activity.
        EventBus.getDefault().register(this);
        selectImg = new ArrayList<PhotoEntry>();
        mAdapter = new ChooseCommentAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mAdapter);
        // Gap of 10 between the image thumbnails in the horizontal list.
        recycler_view.addItemDecoration(new SpacesItemDecoration(10));
        // The video-source popup is built once and shown again each time the add-video tile is
        // tapped.
        selectVideoWindow = new SelectVideoWindow(this, activityAllComment);
        // initVoice runs last because it needs bound views and creates the recorder, the player
        // and the recording file.
        initKeyboard();
        initVoice();
    }

    //----------------------SoftKeyboard start--------------------------------------
    private void initKeyboard() {
        // The helper watches the root layout to detect when the soft keyboard opens and closes.
        final SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(activityAllComment);

        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // While typing, the attachment toolbar is visible and any attachment panel is
                // hidden to make room for the keyboard.
                linearSelect.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                Log.e("TAG", "open----");
            }

            @Override
            public void onSoftKeyboardClosed() {
                //键盘已隐藏
                if (!flagClick) {
                    // Closing the keyboard hides the toolbar, unless a toolbar button caused the
                    // close. Those buttons set flagClick before hiding the keyboard, and it is
                    // cleared here so only that one close is ignored.
                    linearSelect.setVisibility(View.GONE);
                } else {
                    flagClick = false;
                }
                Log.e("TAG", "close----");
            }
        });

    }

    //----------------------SoftKeyboard end--------------------------------------
    //------------------------EditText addTextWatch start ---------------------------        
    private void addEditTextWatch() {
        // Only afterTextChanged does anything. The two other callbacks are required by the
        // interface.
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text of a reply is cleared, the "@name" hint is set again; an EditText
                // shows its hint only while it is empty.
                if (TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(commentpk))
                    etComment.setHint("@" + name);
            }
        });
    }

    //------------------------EditText addTextWatch end ---------------------------    
    @Override
    protected void onDestroy() {
        // Unregister first so that no photo event reaches a view that is being torn down.
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            // release frees the player; the field is nulled so nothing uses the released instance.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRecorder != null) {
            mRecorder = null;
        }
        if (bitmapVideoThumb != null) {
            // The video thumbnail bitmap is freed here.
            bitmapVideoThumb.recycle();
            bitmapVideoThumb = null;
        }
        super.onDestroy();
    }

    //==============================图片选择 start==================================    
    @Override
    public void onItemClicked(View tagView, int position) {
        // Dispatches on the id of the child view that the adapter reports, together with the row
        // position.
        switch (tagView.getId()) {
            case R.id.imgAddPhoto:  //点击添加图片
                // Only a tap on the last item opens PhotosActivity.
                if (position == mAdapter.getItemCount() - 1) {
                    startActivity(new Intent(CommentActivity.this, PhotosActivity.class));
                    // The current selection is posted as a sticky EventBus event with id 32.
                    // Sticky events are kept, so a subscriber that registers after this post still
                    // gets the list.
                    EventBus.getDefault().postSticky(new EventEntry(mAdapter.getData(), 32));
                }
                break;
            case R.id.imgQueueMultiSelected://图片删除
                // After a delete, the toolbar image icon shows whether any images remain: for
                // example 1 image minus 1 gives size 0 and the "no select" icon.
                mAdapter.deleteIndex(position);
                if (mAdapter.getData().size() == 0)
                    imagePopImage.setImageResource(R.drawable.comment_img_no_select);
                else
                    imagePopImage.setImageResource(R.drawable.comment_img_select);
                break;
        }
    }

    /**
     * Only events with id 16 are handled. They replace the whole image list and then refresh the
     * toolbar icon the same way as a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(EventEntry entries) {
        if (entries.id == 16) {
            mAdapter.reloadList(entries.photos);
            if (mAdapter.getData().size() == 0)
                imagePopImage.setImageResource(R.drawable.comment_img_no_select);
            else
                imagePopImage.setImageResource(R.drawable.comment_img_select);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoMessageEvent(PhotoEntry entry) {
        // A single photo is appended to the list; the toolbar icon is not changed here.
        mAdapter.appendPhoto(entry);
    }

    //==============================图片选择 end==================================    
    //--------------------屏幕点击事件 start-----------------------------------//    
    @OnClick({R.id.imgBack, R.id.tvRight, R.id.imagePopRecord, R.id.imagePopImage, R.id.imagePopVideo,
            R.id.imgCommentBeforeRecord, R.id.imgCommentAfterRecord, R.id.tvCommentNoRecord, R.id.tvCommentRecordDelete
            , R.id.tvCommentRecord, R.id.imgCommentAddVideo})
    public void onClick(View view) {
        // Shared handler for all views bound with a click listener. The view id picks the action.
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvRight:
                // The comment text is required even when an attachment is present. An empty text
                // only shows a toast and nothing is sent.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.community_please_edit_comments));
                } else {
                    StaticaAdaptive.HideKeyboard(tvTitle);
                    // Takes the adapter's current images for the request. For audio and video this
                    // same list is sent later from onPublishComplete.
                    selectImg = mAdapter.getData();
                    dialog = ProgressDialog.show(this, "", "正在上传...", true);
                    dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
                    // Audio and video must first be uploaded to get a URL and id. Images and plain
                    // text go straight to pushTopicComment with empty media fields.
                    if (typeFlag == Constant.COMMENT_TYPE_AUDIO || typeFlag == Constant.COMMENT_TYPE_VIDEO)
                        getSign();
                    else {
                        // Whether the comment is a reply depends only on the commentpk field that
                        // pushTopicComment reads itself, so both calls send the same arguments.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(commentpk))
                            pushTopicComment(etComment.getText().toString(), selectImg, "", "", "", "");
                        else
                            pushTopicComment(etComment.getText().toString(), selectImg, "", "", "", "");
                    }

                }
                break;
            case R.id.imagePopRecord:
                // flagClick is set before the keyboard is hidden, so the close callback leaves the
                // toolbar visible.
                flagClick = true;
                /*点击录音按钮时，隐藏键盘+显示录音窗口*/
                typeFlag = Constant.COMMENT_TYPE_AUDIO;
                StaticaAdaptive.HideKeyboard(activityAllComment);
                layoutContent.setVisibility(View.VISIBLE);
                linearCommentRecord.setVisibility(View.VISIBLE);
                linearCommentImage.setVisibility(View.GONE);
                linearCommentVideo.setVisibility(View.GONE);
                // Switching to audio drops the chosen images and puts back the add-video
                // placeholder.
                resetPic();
                resetVideo();
                break;
            case R.id.imgCommentAfterRecord:
                //播放/停止
                if (!mMediaPlayer.isPlaying()) {
                    // Play starts only when the player is idle. Otherwise the else branch stops it
                    // and shows the idle icon again.
                    imgCommentAfterRecord.setImageResource(R.mipmap.comment_audio_play);
                    startPlay();
                } else {
                    if (mMediaPlayer != null) {
                        // After stop the player must be reset to its idle state, because startPlay
                        // calls setDataSource, which MediaPlayer accepts only while idle.
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                    }
                    imgCommentAfterRecord.setImageResource(R.mipmap.comment_record);
                }
                break;
            // Deleting and re-recording both reset the UI. voiceFilePath is pointed back at
            // paths, the file the recorder was built with. Deleting also drops the audio type
            // until the next recording.
            case R.id.tvCommentRecordDelete:
                voiceFilePath = new File(paths);
                typeFlag = 0;
                resetAudio();
                break;
            case R.id.tvCommentRecord:
                voiceFilePath = new File(paths);
                resetAudio();
                break;
            case R.id.imagePopImage:
                // The image panel resets the audio and video UI. The recording file and the video
                // path stay as they are.
                flagClick = true;
                /*点击上传照片时，隐藏键盘+重置录音和视频+显示图片布局*/
                typeFlag = Constant.COMMENT_TYPE_IMAGE;
                StaticaAdaptive.HideKeyboard(activityAllComment);
                resetAudio();
                resetVideo();
                layoutContent.setVisibility(View.VISIBLE);
                linearCommentRecord.setVisibility(View.GONE);
                linearCommentImage.setVisibility(View.VISIBLE);
                linearCommentVideo.setVisibility(View.GONE);

                break;
            case R.id.imagePopVideo:
                // Like the other toolbar buttons, this sets flagClick so closing the keyboard
                // keeps the toolbar. Audio and images are reset.
                typeFlag = Constant.COMMENT_TYPE_VIDEO;
                flagClick = true;
                StaticaAdaptive.HideKeyboard(activityAllComment);
                resetAudio();
                resetPic();
                layoutContent.setVisibility(View.VISIBLE);
                linearCommentRecord.setVisibility(View.GONE);
                linearCommentImage.setVisibility(View.GONE);
                linearCommentVideo.setVisibility(View.VISIBLE);
                break;
            case R.id.imgCommentAddVideo:
                // The check keeps a second tap from showing the popup again while it is already
                // open.
                if (!selectVideoWindow.isShowing())
                    selectVideoWindow.showAtLocation(activityAllComment, Gravity.BOTTOM, 0, 0);

                break;
        }
    }

    //------------------------video start----------------------------------------

    //视频选择文件
    private void chooseFile() {
        // Opens the system chooser for any openable video. The result comes back with request code
        // 3.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent wrapIntent = Intent.createChooser(intent, null);
        startActivityForResult(wrapIntent, 3);
    }

    //启动视频录制窗口
    private void startVideoRecordActivity() {
        // Starts the recorder screen with a minimum length of 5000 ms and a maximum of 30000 ms.
        // The result comes back with request code 2.
        Intent intent = new Intent(CommentActivity.this, TCVideoRecordActivity.class);
        intent.putExtra("record_config_min_duration", 5 * 1000);
        intent.putExtra("record_config_max_duration", 30 * 1000);
        //录制压缩分辨率
        intent.putExtra("record_config_aspect_ratio", 0);
        //录制码率
        intent.putExtra("record_config_recommend_quality", 1);
        //录制方向
        intent.putExtra("record_config_home_orientation", 1);
        intent.putExtra("record_config_go_editer", false);

        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 is a recorded video. The recorder returns the video path and its cover path,
        // and the toolbar and video panel are shown again, since the keyboard logic may have
        // hidden them.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            imagePopVideo.setImageResource(R.drawable.comment_video_select);
            linearSelect.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.VISIBLE);
            linearCommentRecord.setVisibility(View.GONE);
            linearCommentImage.setVisibility(View.GONE);
            linearCommentVideo.setVisibility(View.VISIBLE);
            Bundle bundle = data.getExtras();
            videoFilePath = bundle.getString("key_video_editer_path");
            videoCoverImagePath = bundle.getString("coverpath");
            // The cover is shown through a content Uri built from its file path.
            imgCommentAddVideo.setController(StaticData.loadFrescoImgNoResize(StaticData.getImageContentUri(CommentActivity.this, videoCoverImagePath), imgCommentAddVideo));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            imagePopVideo.setImageResource(R.drawable.comment_video_select);
            // Request 3 is a picked file. Its Uri is turned into a file path, and a thumbnail is
            // made because no cover comes with a picked file.
            Uri uri = data.getData();
            String path = FileUtils.getRealPathFromUri(CommentActivity.this, uri);
            videoFilePath = path;
            Log.d(TAG, "File Path: " + path);
            bitmapVideoThumb = StaticData.getVideoThumbnail(path);
            // Cleared first so that it stays null when writing the thumbnail fails.
            videoCoverImagePath = null;
            BufferedOutputStream bos = null;
            try {
                // The thumbnail is written to external storage as coverFile, named with the
                // current milliseconds so every pick gets a new file.
                coverFile = new File(Environment.getExternalStorageDirectory() + "/anxu" + System.currentTimeMillis() + ".png");
                coverFile.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(coverFile));
                bitmapVideoThumb.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The cover path is set only after compress has written the image, so the uploader
                // never gets a path to an empty file.
                videoCoverImagePath = coverFile.getAbsolutePath();
                imgCommentAddVideo.setController(StaticData.loadFrescoImgNoResize(StaticData.getImageContentUri(CommentActivity.this, videoCoverImagePath), imgCommentAddVideo));
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the stream on the failure path as well.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
    //------------------------video end ----------------------------------------


    //============================录音================================

    private String path;
    /**
     * path is still null when this field is set, so paths starts as null. initVoice then sets it
     * to the recording file, which getSign uploads for audio.
     */
    private String paths = path;
    /**
     * Creates the AnXuRecord folder and a new file named anxu followed by the current milliseconds
     * and .mp3. It also sets up the player and the recorder and binds press-and-hold recording to
     * imgCommentBeforeRecord.
     */
    private void initVoice() {
        //先存储到SD卡 AnXuRecord 根目录
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                // The folder and the file are created only when external storage is mounted;
                // otherwise voiceFilePath and paths stay unset.
                path = Environment.getExternalStorageDirectory().getCanonicalPath() + "/AnXuRecord";
                File files = new File(path);
                if (!files.exists())
                    files.mkdir();
                // Deletes a file left from an earlier call. On the first call voiceFilePath is
                // null and nothing happens.
                if (voiceFilePath != null && voiceFilePath.exists())
                    voiceFilePath.delete();

                paths = path + "/anxu" + System.currentTimeMillis() + ".mp3";
                voiceFilePath = new File(paths);
                voiceFilePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The player is created whatever the storage state, because the play/stop button calls
        // methods on it.
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Normal end and error both go through playEndOrFail, which updates the UI and
                // resets the player.
                playEndOrFail(true);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                playEndOrFail(false);
                // Returning true marks the error as handled. MediaPlayer then does not also call
                // the completion listener.
                return true;
            }
        });
        mMediaPlayer.setVolume(1, 1);
        mMediaPlayer.setLooping(false);

        // The recorder is created only here, for the file made above. Delete and re-record only
        // reset the UI and point voiceFilePath back at paths.
        mRecorder = new MP3Recorder(voiceFilePath);
        // A press starts recording, and a release or a cancel stops it. Returning true keeps the
        // touch stream, so the matching ACTION_UP or ACTION_CANCEL is delivered.
        imgCommentBeforeRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopVoice();
                        break;
                }
                return true;
            }
        });


    }

    //开始录音
    private void startVoice() {
        // The recording icon is switched and the label turns red while recording.
        imgCommentBeforeRecord.setImageResource(R.mipmap.comment_start_audio);
        tvCommentNoRecord.setTextColor(Color.parseColor("#DB4347"));
        mVoiceTime = 0;
        try {
            mRecorder.start();
            // New timer objects are made only when none exist, so a repeated press cannot start a
            // second ticker.
            if (mTimer == null)
                mTimer = new Timer();
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        mVoiceTime++;
                        // The task runs on the timer's thread. The view update is posted through
                        // the handler so it runs on the main thread.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };
                // The first tick comes after 100 ms and then one each 1000 ms. For example, a 2.5
                // s press gets ticks at 0.1, 1.1 and 2.1 s, so mVoiceTime is 3.
                mTimer.schedule(mTimerTask, 100, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //停止录音
    private void stopVoice() {
        // Stops the recorder and cancels and nulls both the timer and the task, so the next press
        // starts fresh. It then marks the comment as audio and switches to the after-recording
        // controls.
        if (mRecorder != null)
            mRecorder.stop();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        /*录音中图片录音按钮点亮+显示录音+播放按钮+显示秒数+无录音隐藏+删除显示*/
        typeFlag = Constant.COMMENT_TYPE_AUDIO;

        imagePopRecord.setImageResource(R.drawable.comment_audio_select);
        imgCommentBeforeRecord.setVisibility(View.GONE);
        imgCommentAfterRecord.setVisibility(View.VISIBLE);
        tvCommentNoRecord.setVisibility(View.GONE);
        linearAfterRecordButton.setVisibility(View.VISIBLE);
        tvCommentRecordTime.setVisibility(View.VISIBLE);
        // The duration is shown in seconds with a trailing prime mark; for example 3 ticks display
        // as 3'.
        tvCommentRecordTime.setText(String.valueOf(mVoiceTime) + "'");

    }

    //播放
    private void startPlay() {
        try {
            // Plays the current recording file. This works because every stop path resets the
            // player to idle before the next setDataSource.
            mMediaPlayer.setDataSource(voiceFilePath.getAbsolutePath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A prepare or read failure is treated the same way as a playback error.
            playEndOrFail(false);
        }
    }

    /**
     * Posts the end or error message to the handler, then stops and resets the player so that the
     * next startPlay can set its data source again.
     */
    private void playEndOrFail(boolean isEnd) {
        if (isEnd) {
            handler.sendEmptyMessage(Constant.PLAY_COMPLETION);
        } else {
            handler.sendEmptyMessage(Constant.PLAY_ERROR);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on
     * that thread. 1 is a timer tick; PLAY_COMPLETION and PLAY_ERROR report playback end and error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    tvCommentRecordTime.setVisibility(View.VISIBLE);
                    tvCommentRecordTime.setText(mVoiceTime + "'");
                    // Recording stops on its own at tick 30, that is about 29.1 s after the press,
                    // and a toast gives the 30-second limit.
                    if (mVoiceTime == 30) {
                        stopVoice();
                        ToastUtils.getInstance().showToast("录音时间最长为30秒");
                    }
                    break;

                case Constant.PLAY_COMPLETION:
                    Log.d("tag", "播放完毕");
                    // The play button goes back to its idle icon.
                    imgCommentAfterRecord.setImageResource(R.mipmap.comment_record);
                    break;

                case Constant.PLAY_ERROR:
                    ToastUtils.getInstance().showToast("播放发生异常");
                    break;
            }
        }
    };

    //重置
    private void resetAudio() {
    /*重置：删除+有录音隐藏+无录音显示+播放隐藏+显示秒数隐藏+删除录音的按钮大图标*/
        imagePopRecord.setImageResource(R.drawable.comment_audio_no_select);
        // Puts only the recording UI back to its before-recording state. voiceFilePath and
        // typeFlag are left to the callers. The duration label becomes INVISIBLE, so it keeps its
        // space in the layout.
        imgCommentBeforeRecord.setVisibility(View.VISIBLE);
        imgCommentBeforeRecord.setImageResource(R.mipmap.comment_no_record);
        imgCommentAfterRecord.setVisibility(View.GONE);
        tvCommentNoRecord.setTextColor(Color.parseColor("#a1a3a8"));
        tvCommentNoRecord.setVisibility(View.VISIBLE);
        linearAfterRecordButton.setVisibility(View.GONE);
        tvCommentRecordTime.setVisibility(View.INVISIBLE);
    }

    private void resetPic() {
        // Also clears the selected images from the adapter.
        imagePopImage.setImageResource(R.drawable.comment_img_no_select);
        if (mAdapter != null)
            mAdapter.clearList();
    }

    private void resetVideo() {
        // Puts back the add-video placeholder. videoFilePath and videoCoverImagePath keep their
        // values.
        imagePopVideo.setImageResource(R.drawable.comment_video_no_select);
        imgCommentAddVideo.setVisibility(View.VISIBLE);
        imgCommentAddVideo.setController(StaticData.loadFrescoImgResNoResize(R.mipmap.comment_add_video, imgCommentAddVideo));
    }


    //---------------------腾讯上传 start-------------------------------
    private void getSign() {
        // Fetches an upload signature on the io scheduler and handles the result on the main
        // thread. Only a non-empty key leads to an upload; an empty key just closes the dialog.
        OkhttpUtilsRx.getNetworkService().getSign()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<RegisterBean>() {
                    @Override
                    public void onNext(RegisterBean value) {
                        if (!TextUtils.isEmpty(value.getKey())) {
                            // The uploader is created once, with the userId stored in shared data.
                            // It reports back through onPublishComplete.
                            if (mVideoPublish == null) {
                                mVideoPublish = new TXUGCPublish(CommentActivity.this, UrlVO.getShareData("userId", CommentActivity.this));
                                mVideoPublish.setListener(CommentActivity.this);
                            }
                            //发布
                            TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                            param.signature = value.getKey();    // 鉴权数据
                            // An audio comment uploads the recording file at paths with no cover.
                            // A video uploads its file together with the cover path.
                            if (typeFlag == Constant.COMMENT_TYPE_AUDIO)
                                param.videoPath = paths;
                            else {
                                param.videoPath = videoFilePath;
                                param.coverPath = videoCoverImagePath;
                            }
                            // A non-zero code means the upload did not start, so the dialog is
                            // closed here. Otherwise the result arrives in onPublishComplete.
                            int publishCode = mVideoPublish.publishVideo(param);
                            if (publishCode != 0) {
                                ToastUtils.getInstance().showToast("文件上传失败");
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, with HTTP errors and other errors on separate
                        // tags. The dialog is then closed and the user can submit again.
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            //具体错误信息
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", "" + responseMsg);
                        } else {
                            //其他错误信息
                            Log.e("----TAG其他错误", "" + e.getMessage());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {

    }

    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
        // retCode 0 means success. Audio sends the uploaded URL and id together with mVoiceTime as
        // the duration. Video sends the cover URL and an empty duration.
        if (result.retCode == 0) {
            if (typeFlag == Constant.COMMENT_TYPE_AUDIO) {
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(commentpk))
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, "", result.videoId, String.valueOf(mVoiceTime));
                else
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, "", result.videoId, String.valueOf(mVoiceTime));
            } else {
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(commentpk))
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, result.coverURL, result.videoId, "");
                else
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, result.coverURL, result.videoId, "");
                // The temporary thumbnail exists only for a picked video, so it is deleted once
                // the comment request has been started.
                if (coverFile != null && coverFile.exists())
                    coverFile.delete();
            }
        } else {
            // On a failed upload nothing is sent. The dialog is closed and a failure toast is
            // shown.
            dialog.dismiss();
            ToastUtils.getInstance().showToast("文件上传失败");
        }
        // Logs the code, then the video URL on success or the error text on failure.
        Log.e("Publish", result.retCode + " Msg:" + (result.retCode == 0 ? result.videoURL : result.descMsg));
    }
    //---------------------腾讯上传 end-------------------------------


    //--------------------上传留言 start---------------------------------------    
    private void pushTopicComment(String content, List<PhotoEntry> selectImg, String media, String videoPic, String videoId, String videoTime) {
        // Builds the multipart fields. The optional ones stay null when their value is empty.
        // Content and type are always set, and each selected image becomes a "file" part.
        RequestBody coummnity_idBody = null, commentpkBody = null, contentBody = null, typeBody = null, mediaBody = null, videoIdBody = null,
                videoPicBody = null, videoTimeBody = null;
        // The list is sized for the number of images, so no growth is needed while the parts are
        // added.
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>(selectImg.size());
        try {
            if (!TextUtils.isEmpty(coummnity_id))
                coummnity_idBody = RequestBody.create(MediaType.parse("multipart/form-data"), coummnity_id);
            if (!TextUtils.isEmpty(commentpk))
                commentpkBody = RequestBody.create(MediaType.parse("multipart/form-data"), commentpk);
            if (!TextUtils.isEmpty(media))
                mediaBody = RequestBody.create(MediaType.parse("multipart/form-data"), media);
            if (!TextUtils.isEmpty(videoId))
                videoIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoId);
            if (!TextUtils.isEmpty(videoTime))
                videoTimeBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoTime);
            if (!TextUtils.isEmpty(videoPic))
                videoPicBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoPic);

            // The type is always sent as typeFlag's number; for example 0 when no attachment was
            // chosen.
            typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(typeFlag));
            contentBody = RequestBody.create(MediaType.parse("multipart/form-data"), content);

            if (selectImg.size() != 0) {
                for (PhotoEntry photoEntry : selectImg) {
                    MultipartBody.Part bodyImg = null;
                    // Each image is decoded with 720 passed to loadingImageBitmap. It is then
                    // written as PNG to a temporary file in the cache directory before upload.
                    myBitmap = StaticData.loadingImageBitmap(this, photoEntry.getPath(), 720);
                    // Each image gets a new temporary file in the cache directory. picFile then
                    // points at the last one.
                    picFile = File.createTempFile("AnXu", ".png", getCacheDir());
                    Log.e("FILE---before", picFile.length() + "");
                    FileOutputStream out = new FileOutputStream(picFile);
                    try {
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (picFile != null && picFile.exists()) {
                        Log.e("FILE---after", picFile.length() + "");
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), picFile);
                        // All images use the same form field "file", each with a random
                        // six-character name so the uploaded names differ.
                        bodyImg = MultipartBody.Part.createFormData("file", "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png", requestFile);
                    }
                    if (bodyImg != null)
                        parts.add(bodyImg);
                }
            }

        } catch (Exception e) {
            // Any failure while preparing the images aborts the whole submit: nothing is sent, a
            // toast shows the error and the dialog closes.
            e.printStackTrace();
            ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_fail) + e.getMessage());
            dialog.dismiss();
            return;
        }
        // Sends every field in one request on the io scheduler and handles the reply on the main
        // thread.
        OkhttpUtilsRx.getNetworkService().createTopicComment1(coummnity_idBody, commentpkBody, contentBody, parts, typeBody, mediaBody, videoIdBody, videoPicBody, videoTimeBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Log.e("TAG", "---pushTopicComment--" + value.toString());
                        Json json = new Json();
                        // The JSON field success decides the outcome. On success the activity
                        // finishes with RESULT_OK for its caller.
                        boolean isSubmit = json.getReturnBoolean(value.toString(), "success");
                        if (isSubmit) {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Only err_code 1001 and 1002 have their own message. Any other code
                            // closes the dialog without a message and keeps the screen open.
                            int err_code = json.getReturnInt(value.toString(), "err_code");
                            if (err_code == 1001) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_fail_1001));
                            }
                            if (err_code == 1002) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_fail_1002));
                            }
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "---pushTopicComment--" + e.getMessage());
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_fail) + e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Called after onNext, so the dialog is dismissed here a second time.
                        dialog.dismiss();
                    }
                });
    }

    //--------------------上传留言 end-------------------------------------

    public class SelectVideoWindow extends PopupWindow {
        /**
         * An inner class, so its list can call the activity's startVideoRecordActivity and
         * chooseFile and can read index.
         */
        private Button cancelbtn;
        private ImageView popbackimg, cancelline;
        private ListView selectlist;


        /**
         * A full-screen popup over the given parent that offers recording a video or picking a
         * video file.
         */
        public SelectVideoWindow(Context mContext, View parent) {
            super(parent);
            View view = View.inflate(mContext, R.layout.select_pop_window, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Being focusable makes the popup take key and touch input. Outside touches do not
            // close it.
            setFocusable(true);
            setOutsideTouchable(false);
            setContentView(view);
            update();
            popbackimg = (ImageView) view.findViewById(R.id.popbackimg);
            cancelbtn = (Button) view.findViewById(R.id.cancelbtn);
            cancelline = (ImageView) view.findViewById(R.id.cancelline);
            selectlist = (ListView) view.findViewById(R.id.selectlist);
            // The cancel line, button and list are sized through adaptiveView with the stored
            // index factor.
            StaticaAdaptive.adaptiveView(cancelline, 713, 0, index);
            StaticaAdaptive.adaptiveView(cancelbtn, 713, 120, index);
            StaticaAdaptive.adaptiveView(selectlist, 713, 0, index);

            popbackimg.setImageBitmap(StaticData.readBitMap(mContext, R.drawable.popback));
            final String[] typearr = {"录制视频", "选择视频文件"};
            final SelectAdapter adapter = new SelectAdapter(CommentActivity.this, typearr);
            selectlist.setAdapter(adapter);
            selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView,
                                        int position, long id) {
                    // Row 0 opens the recorder and any other row opens the file chooser. Either
                    // way the popup then closes.
                    if (position == 0) {
                        startVideoRecordActivity();
                    } else {
                        chooseFile();
                    }

                    dismiss();
                }
            });

            cancelbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup; nothing about the current video changes.
                    dismiss();
                }
            });


        }


    }
}
