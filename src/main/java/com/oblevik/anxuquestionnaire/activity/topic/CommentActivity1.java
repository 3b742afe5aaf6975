/*
 * Screen for composing a comment, with its text plus one kind of attachment: pictures, a voice
 * clip of up to about 30 seconds, or a video. The attachment buttons set typeFlag, show the
 * matching panel and clear the other kinds. The recorder, the media player, the picture adapter
 * with its EventBus events, and onActivityResult fill in the chosen attachment. On submit, text
 * and pictures go straight to pushTopicComment as a multipart request. Voice and video are first
 * uploaded through getSign and TXUGCPublish, and onPublishComplete then calls pushTopicComment
 * with the returned URL and id. The progress dialog opened on submit is dismissed on each failure
 * path and when the request finishes.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.FileUtils;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoRecordActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoupload.TXUGCPublish;
import com.oblevik.anxuquestionnaire.activity.topic.videoupload.TXUGCPublishTypeDef;
import com.oblevik.anxuquestionnaire.adapter.ChooseCommentAdapter;
import com.oblevik.anxuquestionnaire.adapter.SelectAdapter;
import com.oblevik.anxuquestionnaire.entityClass.RegisterBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.EventEntry;
import com.oblevik.anxuquestionnaire.utils.Json;
import com.oblevik.anxuquestionnaire.utils.RetrofitHelper;
import com.oblevik.anxuquestionnaire.utils.SoftKeyboardStateHelper;
import com.oblevik.anxuquestionnaire.utils.SpacesItemDecoration;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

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

/**
 * Implements the picture adapter's item listener and the video upload listener, so taps in the
 * picture strip arrive in onItemClicked and upload results arrive in onPublishComplete.
 */
public class CommentActivity1 extends BaseActivity implements ChooseCommentAdapter.OnItmeClickListener, TXUGCPublishTypeDef.ITXVideoPublishListener {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.activity_all_comment)
    LinearLayout activityAllComment;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.linearSelect)
    LinearLayout linearSelect;
    @BindView(R.id.imagePopImage)
    ImageView imagePopImage;

    //声音
    @BindView(R.id.imagePopRecord)
    ImageView imagePopRecord;
    @BindView(R.id.tvCommentRecordTime)
    TextView tvCommentRecordTime;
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

    @BindView(R.id.linearCommentImage)
    LinearLayout linearCommentImage;

    //视频
    @BindView(R.id.imgCommentAddVideo)
    SimpleDraweeView imgCommentAddVideo;
    @BindView(R.id.linearCommentVideo)
    LinearLayout linearCommentVideo;
    @BindView(R.id.imagePopVideo)
    ImageView imagePopVideo;

    //病例评论
    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;

    private String TAG = "CommentActivity1";
    /**
     * coummnity_id, commentpk and name are read from the starting intent and may be null or empty.
     * pushTopicComment sends the community and comment ids only when they are non-empty.
     */
    private String coummnity_id = "";
    private String commentpk = "";
    private String name = "";
    /**
     * Set by an attachment button just before it hides the keyboard. The next keyboard-closed
     * callback then keeps the attachment bar visible once and clears the flag.
     */
    private boolean flagClick = false;
    /**
     * Chooses the submit path: 2 and 3 upload media first. It is also sent to the server as the
     * type part.
     */
    private int typeFlag = 0; //0：表示文字 1：表示图片 2：语音 3：视频

    /**
     * Scale factor read from preferences in initView, 0.0 when never stored, and passed to
     * StaticaAdaptive when sizing the popup's views.
     */
    private float index;
    private ChooseCommentAdapter mAdapter;
    /**
     * Snapshot of the adapter's pictures taken at submit. onPublishComplete reuses it after the
     * upload finishes.
     */
    private List<PhotoEntry> selectImg;
    private ProgressDialog dialog;

    private TXUGCPublish mVideoPublish = null;
    /**
     * Set by onActivityResult from either the recorder or the file chooser, and read by getSign as
     * the video and cover to upload.
     */
    private String videoFilePath;
    private String videoCoverImagePath;

    /**
     * path is the recording directory, set in initVoice.
     */
    private String path;
    /**
     * paths is the full path of the current .mp3 recording. It is assigned in initVoice, uploaded
     * for voice comments, and reused by the delete and re-record buttons.
     */
    private String paths = path;

    private Bitmap myBitmap;
    /**
     * Reused for each picture in the loop in pushTopicComment; it points to the last temporary
     * file written.
     */
    private File picFile;
    /**
     * Cover image written for a video picked from files. It is deleted after a successful video
     * publish.
     */
    private File coverFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_comment1);
        // Binding must come before initView, because every step there uses bound views.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);

        initView();
    }

    private void initView() {
        index = this.getSharedPreferences("index", MODE_PRIVATE).getFloat("index", 0.0f);
        tvTitle.setText("留言");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("提交");

        // The starting intent must carry extras that include a "type" string, because the equals
        // call below runs on that value.
        Bundle bundle = getIntent().getExtras();
        coummnity_id = bundle.getString("coummnity_id");
        commentpk = bundle.getString("commentpk");
        name = bundle.getString("name");
        // Type "2" shows "@name" as the input hint from the start; the text watcher restores that
        // hint whenever the text is cleared.
        if (bundle.getString("type").equals("2")) {
            etComment.setHint("@" + name);
        }
        addEditTextWatch();

        // Registered here and unregistered in onDestroy. Picture selections return through the two
        // @Subscribe methods.
        EventBus.getDefault().register(this);

        selectImg = new ArrayList<PhotoEntry>();

        mAdapter = new ChooseCommentAdapter(this);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter reports taps back through onItemClicked, because the activity passes itself
        // as the listener.
        recycler_view.setAdapter(mAdapter);
        recycler_view.addItemDecoration(new SpacesItemDecoration(10));

        // Created once and reused each time the add-video image is tapped.
        selectVideoWindow = new SelectVideoWindow(this, activityAllComment);

        initKeyboard();

        // Runs last, because initVoice attaches a touch listener to the bound record button and
        // creates the player and recorder.
        initVoice();
    }

    /**
     * Tracks the keyboard on the root layout. When the keyboard opens, the attachment bar shows
     * and the attachment panel hides. When it closes, the bar hides unless an attachment button
     * caused the close.
     */
    private void initKeyboard() {

        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(activityAllComment);
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                linearSelect.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                Log.e("TAG", "open----");
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Example: tapping the picture button sets flagClick and hides the keyboard. This
                // close event keeps linearSelect visible and resets the flag, so a later close for
                // any other reason hides the bar.
                if (!flagClick) {
                    linearSelect.setVisibility(View.GONE);
                } else {
                    flagClick = false;
                }
                Log.e("TAG", "close----");
            }
        });
    }

    private void addEditTextWatch() {
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String share = s.toString();
                if (TextUtils.isEmpty(share) && !TextUtils.isEmpty(commentpk)) {
                    etComment.setHint("@" + name);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops picture events from reaching a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        if (mMediaPlayer != null) {
            // Releases the player's native resources. After this the field is null and no further
            // playback is possible.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRecorder != null) {
            mRecorder = null;
        }
        if (bitmapVideoThumb != null) {
            // Recycles the thumbnail decoded for a picked video, which is kept in a field only for
            // this cleanup.
            bitmapVideoThumb.recycle();
            bitmapVideoThumb = null;
        }
        super.onDestroy();
    }

    //选择图片
    @Override
    public void onItemClicked(View tagView, int position) {
        // A tap on the add-photo view acts only at the last position, item count minus one. It
        // opens PhotosActivity and posts the current selection as a sticky event, so the new
        // screen can receive it after it registers. A tap on the selected marker removes that
        // picture, and the picture button's icon then shows whether any pictures remain.
        switch (tagView.getId()) {
            case R.id.imgAddPhoto:
                if (position == mAdapter.getItemCount() - 1) {
                    startActivity(new Intent(this, PhotosActivity.class));
                    EventBus.getDefault().postSticky(new EventEntry(mAdapter.getData(), 32));
                }
                break;
            case R.id.imgQueueMultiSelected:
                mAdapter.deleteIndex(position);
                if (mAdapter.getData().size() != 0) {
                    imagePopImage.setImageResource(R.drawable.comment_img_select);
                } else {
                    imagePopImage.setImageResource(R.drawable.comment_img_no_select);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(EventEntry entries) {
        // Only events with id 16 replace the list. Other ids are ignored, including the sticky
        // id-32 event this screen posts itself and also receives while registered.
        if (entries.id == 16) {
            mAdapter.reloadList(entries.photos);
            if (mAdapter.getData().size() != 0) {
                imagePopImage.setImageResource(R.drawable.comment_img_select);
            } else {
                imagePopImage.setImageResource(R.drawable.comment_img_no_select);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoMessageEvent(PhotoEntry photoEntry) {
        // Single PhotoEntry events add one picture without changing the picture button's icon.
        mAdapter.appendPhoto(photoEntry);
    }

    @OnClick({R.id.imagePopRecord, R.id.imagePopImage, R.id.imagePopVideo, R.id.tvCommentRecord,
            R.id.imgCommentBeforeRecord, R.id.imgCommentAfterRecord,
            R.id.tvCommentNoRecord, R.id.tvCommentRecordDelete, R.id.imgCommentAddVideo,
            R.id.imgBack, R.id.tvRight})
    public void onClick(View view) {
        // Each attachment button sets flagClick before hiding the keyboard, so the keyboard-closed
        // callback keeps the bar visible. It also clears the other two attachment kinds, so only
        // one kind is submitted. The voice button sets typeFlag to 2 before anything is recorded.
        switch (view.getId()) {
            case R.id.imagePopRecord:
                flagClick = true;
                typeFlag = 2;
                StaticaAdaptive.HideKeyboard(activityAllComment);
                layoutContent.setVisibility(View.VISIBLE);
                linearCommentRecord.setVisibility(View.VISIBLE);
                linearCommentImage.setVisibility(View.GONE);
                linearCommentVideo.setVisibility(View.GONE);

                resetPic();
                resetVideo();
                break;
            case R.id.imagePopImage:
                flagClick = true;
                typeFlag = 1;
                StaticaAdaptive.HideKeyboard(activityAllComment);

                resetAudio();
                resetVideo();

                layoutContent.setVisibility(View.VISIBLE);
                linearCommentRecord.setVisibility(View.GONE);
                linearCommentImage.setVisibility(View.VISIBLE);
                linearCommentVideo.setVisibility(View.GONE);
                break;
            case R.id.imagePopVideo:
                typeFlag = 3;
                flagClick = true;
                StaticaAdaptive.HideKeyboard(activityAllComment);

                resetAudio();
                resetPic();

                layoutContent.setVisibility(View.VISIBLE);
                linearCommentRecord.setVisibility(View.GONE);
                linearCommentImage.setVisibility(View.GONE);
                linearCommentVideo.setVisibility(View.VISIBLE);
                break;
            case R.id.imgCommentAfterRecord:
                // Toggles playback of the recorded clip. Stopping resets the player because
                // startPlay sets the data source again on the next play.
                if (!mMediaPlayer.isPlaying()) {
                    imgCommentAfterRecord.setImageResource(R.mipmap.comment_audio_play);
                    startPlay();
                } else {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        // back to idle so the next play can set the data source again
                        mMediaPlayer.reset();
                    }
                    imgCommentAfterRecord.setImageResource(R.mipmap.comment_record);
                }
                break;
            case R.id.tvCommentRecordDelete:
                // voiceFilePath points back at the recorder's path. resetAudio only restores the
                // before-record UI, so the audio type is dropped here until the next recording.
                voiceFilePath = new File(paths);
                typeFlag = 0;
                resetAudio();
                break;
            case R.id.tvCommentRecord:
                // Re-record: points voiceFilePath at paths and shows the before-record UI again.
                // Unlike delete, it leaves typeFlag unchanged.
                voiceFilePath = new File(paths);
                resetAudio();
                break;
            case R.id.imgCommentAddVideo:
                // The check prevents a second showAtLocation call on a popup that is already
                // visible.
                if (!selectVideoWindow.isShowing())
                    selectVideoWindow.showAtLocation(activityAllComment, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvRight:
                // Text is required even when an attachment has been chosen.
                if (TextUtils.isEmpty(etComment.getText().toString())) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.community_please_edit_comments));
                } else {
                    StaticaAdaptive.HideKeyboard(tvTitle);
                    // The picture list is captured now so that the asynchronous upload path sends
                    // the same pictures that were shown at submit.
                    selectImg = mAdapter.getData();
                    dialog = ProgressDialog.show(CommentActivity1.this, "", "正在上传...", true);
                    dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
                    // Voice and video need an upload signature first, and the comment is posted
                    // from onPublishComplete. Text and pictures post at once, with empty media,
                    // cover, id and length values that pushTopicComment leaves out.
                    if (typeFlag == 2 || typeFlag == 3) {
                        getSign();
                    } else {
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(commentpk)) {
                            pushTopicComment(etComment.getText().toString(), selectImg, "", "", "", "");
                        } else {
                            pushTopicComment(etComment.getText().toString(), selectImg, "", "", "", "");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built once in initView and anchored to the root layout whenever it is shown.
     */
    private SelectVideoWindow selectVideoWindow;

    /**
     * Full-screen popup that offers two ways to get a video. The list position decides the action:
     * 0 records a new video, and any other position picks a file. The popup closes after either
     * choice or after cancel.
     */
    public class SelectVideoWindow extends PopupWindow {
        private ImageView popbackimg;
        private Button cancelbtn;
        private ImageView cancelline;
        private ListView selectlist;
        private SelectAdapter adapter;

        public SelectVideoWindow(Context mContext, View parent) {
            super(parent);
            View view = View.inflate(mContext, R.layout.select_pop_window, null);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable, so the popup takes key and touch input while it is shown.
            this.setFocusable(true);
            this.setOutsideTouchable(false);
            this.setContentView(view);
            this.update();

            popbackimg = (ImageView) view.findViewById(R.id.popbackimg);
            cancelbtn = (Button) view.findViewById(R.id.cancelbtn);
            cancelline = (ImageView) view.findViewById(R.id.cancelline);
            selectlist = (ListView) view.findViewById(R.id.selectlist);

            // Sizes the cancel line, the cancel button and the list with the preference scale
            // factor read in initView.
            StaticaAdaptive.adaptiveView(cancelline, 713, 0, index);
            StaticaAdaptive.adaptiveView(cancelbtn, 713, 120, index);
            StaticaAdaptive.adaptiveView(selectlist, 713, 0, index);

            popbackimg.setImageBitmap(StaticData.readBitMap(mContext, R.drawable.popback));

            // The order matters: the item click handler treats position 0 as recording and every
            // other position as file choice.
            String[] typearr = new String[]{"录制视频", "选择视频文件"};
            adapter = new SelectAdapter(CommentActivity1.this, typearr);
            selectlist.setAdapter(adapter);
            selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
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
                    SelectVideoWindow.this.dismiss();
                }
            });
        }
    }

    //选择视频
    private void chooseFile() {
        // Any app that can provide openable video content may answer. Request code 3 sends the
        // result to the file branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent wrapIntent = Intent.createChooser(intent, null);
        startActivityForResult(wrapIntent, 3);
    }

    /**
     * Limits the recording to between 5 and 30 seconds, given as 5 * 1000 and 30 * 1000
     * milliseconds. Request code 2 sends the result to the recorder branch of onActivityResult.
     */
    private void startVideoRecordActivity() {
        // 拍摄配置
        Intent intent = new Intent(this, TCVideoRecordActivity.class);
        intent.putExtra("record_config_min_duration", 5 * 1000);
        intent.putExtra("record_config_max_duration", 30 * 1000);
        intent.putExtra("record_config_aspect_ratio", 0);
        intent.putExtra("record_config_recommend_quality", 1);
        intent.putExtra("record_config_home_orientation", 1);
        intent.putExtra("record_config_go_editer", false);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes fall through and change nothing. The recorder
        // returns both the video path and a cover path in its extras.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            //视频录制页面返回结果
            imagePopVideo.setImageResource(R.drawable.comment_video_select);
            linearSelect.setVisibility(View.VISIBLE);
            layoutContent.setVisibility(View.VISIBLE);
            linearCommentRecord.setVisibility(View.GONE);
            linearCommentImage.setVisibility(View.GONE);
            linearCommentVideo.setVisibility(View.VISIBLE);
            Bundle bundle = data.getExtras();
            videoFilePath = bundle.getString("key_video_editer_path");
            videoCoverImagePath = bundle.getString("coverpath");
            imgCommentAddVideo.setController(StaticData.loadFrescoImgNoResize(StaticData
                    .getImageContentUri(this, videoCoverImagePath), imgCommentAddVideo));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            //视频文件选取后的返回结果
            imagePopVideo.setImageResource(R.drawable.comment_video_select);
            Uri uri = data.getData();
            String path = FileUtils.getRealPathFromUri(this, uri);
            videoFilePath = path;
            Log.d(TAG, "File Path: " + path);
            bitmapVideoThumb = StaticData.getVideoThumbnail(path);
            // Cleared first, so a failure while writing the cover leaves videoCoverImagePath null
            // when getSign runs, rather than pointing at an older cover.
            videoCoverImagePath = null;
            BufferedOutputStream bos = null;
            try {
                // The cover file is named with the current time in milliseconds so that each pick
                // gets a new file in external storage. onPublishComplete deletes it after a
                // successful publish.
                coverFile = new File(Environment.getExternalStorageDirectory() + "/anxu" + System.currentTimeMillis() + ".png");
                coverFile.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(coverFile));
                bitmapVideoThumb.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                // The path is set only after the bitmap has been compressed into the stream, so a
                // failure in an earlier step leaves it null.
                videoCoverImagePath = coverFile.getAbsolutePath();

                imgCommentAddVideo.setController(StaticData.loadFrescoImgNoResize(StaticData
                        .getImageContentUri(this, videoCoverImagePath), imgCommentAddVideo));

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in all cases; close errors are only logged.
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

    //声音
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 comes from the recording timer once per tick. What 103 and 104 come from
            // playEndOrFail for a normal end and an error. The timer runs off the main thread, so
            // the views are updated only here.
            switch (msg.what) {
                case 1:
                    tvCommentRecordTime.setVisibility(View.VISIBLE);
                    tvCommentRecordTime.setText(mVoiceTime + "'");
                    // The first tick fires at 100 ms and later ticks every 1000 ms, so the 30th
                    // tick arrives at about 29.1 s and stops the recording.
                    if (mVoiceTime == 30) {
                        stopVoice();
                        ToastUtils.getInstance().showToast("录音时间最长为30秒");
                    }
                    break;
                case 103:
                    Log.d("tag", "播放完毕");
                    imgCommentAfterRecord.setImageResource(R.mipmap.comment_record);
                    break;
                case 104:
                    ToastUtils.getInstance().showToast("播放发生异常");
                    break;
            }
        }
    };

    private MP3Recorder mRecorder;
    private MediaPlayer mMediaPlayer;
    private File voiceFilePath;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Count of timer ticks since the current press began. It is shown with an apostrophe, as in
     * 12', and sent as videoTime for voice comments.
     */
    private int mVoiceTime;

    private void initVoice() {
        // The recording directory and file are created only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                path = Environment.getExternalStorageDirectory()
                        .getCanonicalPath().toString() + "/" + "AnXuRecord";
                File files = new File(path);
                if (!files.exists()) {
                    files.mkdir();
                }
                // Deletes any earlier recording file before a new name is made from the current
                // time in milliseconds.
                if (voiceFilePath != null && voiceFilePath.exists()) {
                    voiceFilePath.delete();
                }
                paths = path + "/anxu" + System.currentTimeMillis() + ".mp3";
                voiceFilePath = new File(paths);
                voiceFilePath.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Both the completion listener and the error listener route to playEndOrFail, which leaves
        // the player reset and ready for the next setDataSource.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playEndOrFail(true);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playEndOrFail(false);
                // Returning true marks the error as handled.
                return true;
            }
        });
        mMediaPlayer.setVolume(1, 1);
        mMediaPlayer.setLooping(false);
        // The recorder is given the File object created above.
        mRecorder = new MP3Recorder(voiceFilePath);

        // Press and hold: ACTION_DOWN starts recording, and ACTION_UP or ACTION_CANCEL stops it.
        // Returning true consumes every touch, so the click handler bound to this view does not
        // run for these touches.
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

    private void startVoice() {
        imgCommentBeforeRecord.setImageResource(R.mipmap.comment_start_audio);
        tvCommentNoRecord.setTextColor(Color.parseColor("#DB4347"));
        // The count restarts at 0 on each press.
        mVoiceTime = 0;
        try {
            // If start throws, the exception is logged and the code that follows is skipped, so no
            // timer is scheduled.
            mRecorder.start();
            // The timer and task are created only when absent, so a repeated ACTION_DOWN without a
            // stop does not start a second counter.
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {
                    public void run() {
                        mVoiceTime++;
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                };
                mTimer.schedule(mTimerTask, 100, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can run twice for one recording, once at the 30-tick limit and again on release. The null
     * checks and the clearing of the timer fields keep the second run from cancelling them again.
     * It also marks voice as the attachment type and switches to the after-record UI.
     */
    private void stopVoice() {
        if (mRecorder != null) {
            mRecorder.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        typeFlag = 2;

        imagePopRecord.setImageResource(R.drawable.comment_audio_select);

        imgCommentBeforeRecord.setVisibility(View.GONE);
        imgCommentAfterRecord.setVisibility(View.VISIBLE);
        tvCommentNoRecord.setVisibility(View.GONE);
        linearAfterRecordButton.setVisibility(View.VISIBLE);

        tvCommentRecordTime.setVisibility(View.VISIBLE);
        // Shows the final length, for example 12' after twelve ticks.
        tvCommentRecordTime.setText(String.valueOf(mVoiceTime) + "'");
    }

    /**
     * Sets the data source on every play, so the player must be idle. Both playEndOrFail and the
     * stop branch in onClick reset it after each play.
     */
    private void startPlay() {
        try {
            mMediaPlayer.setDataSource(voiceFilePath.getAbsolutePath());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read is reported through the same path as a player error,
            // which shows a toast and resets the player.
            playEndOrFail(false);
        }
    }

    /**
     * Posts to the handler so the icon or toast update runs on the main thread, then stops and
     * resets the player so that startPlay can set a data source again.
     */
    private void playEndOrFail(boolean isEnd) {
        if (isEnd) {
            handler.sendEmptyMessage(103);
        } else {
            handler.sendEmptyMessage(104);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }

    /**
     * Restores only the before-record UI. It does not change typeFlag, the recorder or the
     * recording file.
     */
    private void resetAudio() {
        imagePopRecord.setImageResource(R.drawable.comment_audio_no_select);
        imgCommentBeforeRecord.setVisibility(View.VISIBLE);
        imgCommentBeforeRecord.setImageResource(R.mipmap.comment_no_record);
        imgCommentAfterRecord.setVisibility(View.GONE);
        tvCommentNoRecord.setTextColor(Color.parseColor("#a1a3a8"));
        tvCommentNoRecord.setVisibility(View.VISIBLE);
        linearAfterRecordButton.setVisibility(View.GONE);
        tvCommentRecordTime.setVisibility(View.INVISIBLE);
    }

    private void resetPic() {
        imagePopImage.setImageResource(R.drawable.comment_img_no_select);
        // Clears every chosen picture from the adapter.
        if (mAdapter != null) {
            mAdapter.clearList();
        }
    }

    /**
     * Puts back the add-video placeholder. videoFilePath and videoCoverImagePath keep their
     * values.
     */
    private void resetVideo() {
        imagePopVideo.setImageResource(R.drawable.comment_video_no_select);
        imgCommentAddVideo.setVisibility(View.VISIBLE);
        imgCommentAddVideo.setController(StaticData.loadFrescoImgResNoResize(R.mipmap.comment_add_video, imgCommentAddVideo));
    }

    /**
     * Thumbnail decoded for a picked video, kept so that onDestroy can recycle it.
     */
    private Bitmap bitmapVideoThumb;

    /**
     * Fetches an upload signature and starts the TXUGCPublish upload; the comment itself is posted
     * later from onPublishComplete. An empty key, a nonzero publishVideo code, or a network error
     * closes the dialog, and only the nonzero publish code also shows a toast.
     */
    private void getSign() {
        RetrofitHelper.getNetworkService().getSign()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<RegisterBean>() {
                    @Override
                    public void onNext(RegisterBean value) {
                        if (!TextUtils.isEmpty(value.getKey())) {

                            // Created once per screen and reused. It reports to this activity
                            // through its listener.
                            if (mVideoPublish == null) {
                                mVideoPublish = new TXUGCPublish(CommentActivity1.this, UrlVO.getShareData("userId", CommentActivity1.this));  //这里的 mVideoPublish 为类成员变量
                                mVideoPublish.setListener(CommentActivity1.this);  //CommentActivity1.this 是 TXUGCPublishTypeDef.ITXVideoPublishListener
                            }

                            TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
                            // signature 为从业务服务器获取的签名
                            param.signature = value.getKey();
                            // Voice clips go through the same uploader, with the .mp3 path and no
                            // cover.
                            if (typeFlag == 2) {
                                param.videoPath = paths;
                            } else {
                                // 视频文件路径
                                param.videoPath = videoFilePath;
                                // 视频封面
                                param.coverPath = videoCoverImagePath;
                            }

                            // A nonzero return means the upload did not start, so no publish
                            // callback follows and the dialog is closed here.
                            int publishCode = mVideoPublish.publishVideo(param);
                            if (publishCode != 0) {
                                dialog.dismiss();
                                ToastUtils.getInstance().showToast("文件上传失败");
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", responseMsg + "");
                        } else {
                            Log.e("----TAG其他错误", e.getMessage() + "");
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
        // On success the comment is posted with the uploaded URL and id; on failure the dialog
        // closes with a toast. Voice sends its length, for example "12" after twelve ticks, and no
        // cover. Video sends the cover URL and no length, and then deletes the local cover file
        // written for a picked video.
        if (result.retCode == 0) {
            if (typeFlag == 2) {
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(commentpk)) {
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, "", result.videoId, String.valueOf(mVoiceTime));
                } else {
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, "", result.videoId, String.valueOf(mVoiceTime));
                }
            } else {
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(commentpk)) {
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, result.coverURL, result.videoId, "");
                } else {
                    pushTopicComment(etComment.getText().toString(), selectImg, result.videoURL, result.coverURL, result.videoId, "");
                }

                if (coverFile != null && coverFile.exists()) {
                    coverFile.delete();
                }
            }
        } else {
            dialog.dismiss();
            ToastUtils.getInstance().showToast("文件上传失败");
        }
        Log.e("Publish", result.retCode + " Msg:" + (result.retCode == 0 ? result.videoURL : result.descMsg));
    }

    //上传病例评论，如果有文件的话先上传，然后调用
    private void pushTopicComment(String content, List<PhotoEntry> selectImg, String media, String videoPic, String videoId, String videoTime) {
        // Each optional part stays null when its value is empty. The type and content parts are
        // always built.
        RequestBody coummnity_idBody = null;
        RequestBody commentpkBody = null;
        RequestBody contentBody = null;
        RequestBody typeBody = null;
        RequestBody mediaBody = null;
        RequestBody videoIdBody = null;
        RequestBody videoPicBody = null;
        RequestBody videoTimeBody = null;

        // Sized to the number of pictures, which is also the number of file parts added.
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>(selectImg.size());
        try {
            // 创建 RequestBody，用于封装构建RequestBody
            if (!TextUtils.isEmpty(coummnity_id)) {
                coummnity_idBody = RequestBody.create(MediaType.parse("multipart/form-data"), coummnity_id);
            }

            if (!TextUtils.isEmpty(commentpk)) {
                commentpkBody = RequestBody.create(MediaType.parse("multipart/form-data"), commentpk);
            }

            if (!TextUtils.isEmpty(media)) {
                mediaBody = RequestBody.create(MediaType.parse("multipart/form-data"), media);
            }

            if (!TextUtils.isEmpty(videoId)) {
                videoIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoId);
            }

            if (!TextUtils.isEmpty(videoTime)) {
                videoTimeBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoTime);
            }

            if (!TextUtils.isEmpty(videoPic)) {
                videoPicBody = RequestBody.create(MediaType.parse("multipart/form-data"), videoPic);
            }

            // typeFlag is sent as text, for example "3" for a video comment.
            typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(typeFlag));

            contentBody = RequestBody.create(MediaType.parse("multipart/form-data"), content);

            // Each picture is decoded again and written as PNG to a temporary file in the cache,
            // then attached as a "file" part with a random six-character name.
            if (selectImg.size() != 0) {
                // Each picture is decoded, written to a temporary file and attached as a "file"
                // part.
                for (PhotoEntry photoEntry : selectImg) {
                    MultipartBody.Part bodyImg = null;
                    myBitmap = StaticData.loadingImageBitmap(this, photoEntry.getPath(), 720);
                    picFile = File.createTempFile("anxu", ".png", getCacheDir());
                    Log.e("FILE---before", picFile.length() + "");
                    FileOutputStream out = new FileOutputStream(picFile);
                    try {
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    // Only a file that exists after writing is attached.
                    if (picFile != null && picFile.exists()) {
                        Log.e("FILE---after", picFile.length() + "");
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), picFile);
                        bodyImg = MultipartBody.Part.createFormData("file", "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png", requestFile);
                    }
                    if (bodyImg != null) {
                        parts.add(bodyImg);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building the parts aborts the submit before any request is sent.
            // Examples are a picture that cannot be decoded or a cache file that cannot be
            // created. The user sees a failure toast and the dialog is closed.
            e.printStackTrace();
            ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_fail));
            dialog.dismiss();
            return;
        }

        RetrofitHelper
                .getNetworkService()
                .createTopicComment1(coummnity_idBody, commentpkBody, contentBody, parts, typeBody, mediaBody, videoIdBody, videoPicBody, videoTimeBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Log.e("TAG", "---" + "pushTopicComment" + "--" + value.toString());
                        Json json = new Json();
                        // A true "success" field sets RESULT_OK and closes the screen. Otherwise
                        // err_code 1001 and 1002 each show their own message, and any other code
                        // shows nothing.
                        boolean is = json.getReturnBoolean(value.toString(), "success");
                        if (is) {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_success));
                            setResult(RESULT_OK);
                            finish();
                        } else {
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
                        Log.e("TAG", "---" + "pushTopicComment" + "--" + e.getMessage());
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.community_summit_fail));
                        // A network or parsing failure keeps the screen open with its text and
                        // attachments, so the user can submit again.
                        dialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext for a normal response, so the dialog is dismissed on
                        // that path as well.
                        dialog.dismiss();
                    }
                });
    }

}
