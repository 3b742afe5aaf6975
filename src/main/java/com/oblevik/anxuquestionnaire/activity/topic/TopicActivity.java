/*
 * Shows one community topic: its title, publish time, HTML body in a WebView, a short comment list
 * and a comment count, each fetched by a separate Rx request started from initView. The three
 * responses write to views on the main thread, and the comment list shares one ArrayList with its
 * adapter. Item clicks in that list open reply, video or sub-comment screens or play a comment's
 * audio through one shared MediaPlayer. A posted comment returns with request code 1, which clears
 * the list and fetches it again. Lifecycle callbacks pause audio on stop and dispose of the
 * requests and release the player on destroy.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoPreviewActivity;
import com.oblevik.anxuquestionnaire.adapter.AllCommentsLvAdapter;
import com.oblevik.anxuquestionnaire.customView.MyListView;
import com.oblevik.anxuquestionnaire.entityClass.CommentsShortBean;
import com.oblevik.anxuquestionnaire.entityClass.TopicBean;
import com.oblevik.anxuquestionnaire.entityClass.TopicDetailBean;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TopicActivity extends BaseActivity implements AllCommentsLvAdapter.OnItemClickLitener {


    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvTitleTopic)
    TextView tvTitleTopic;
    @BindView(R.id.tvTimeTopic)
    TextView tvTimeTopic;
    @BindView(R.id.layoutTitleTopic)
    LinearLayout layoutTitleTopic;
    @BindView(R.id.webViewTopic)
    WebView webViewTopic;
    @BindView(R.id.listviewTopic)
    MyListView listviewTopic;
    @BindView(R.id.tvCommentSubmit)
    TextView tvCommentSubmit;
    @BindView(R.id.tvTopicLookAll)
    TextView tvTopicLookAll;
    @BindView(R.id.layoutComment)
    LinearLayout layoutComment;
    @BindView(R.id.activity_topic)
    RelativeLayout activityTopic;
    @BindView(R.id.tvTopicComments)
    TextView tvTopicComments;
    /**
     * The same list instance backs the adapter, so it is filled in place and never replaced.
     */
    private ArrayList<CommentsShortBean> dataComments;
    private AllCommentsLvAdapter adapter;
    private String htmlContent;
    /**
     * One player is shared by all audio comments, so starting one clip resets any clip already
     * playing.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Every network subscription is added here so onDestroy can cancel them all at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onStop and cleared in onStart, so a clip that finishes preparing while the screen is
     * hidden is not started.
     */
    private boolean mStopped;
    /**
     * Stays at its default 0 when no TopicBean extra is present.
     */
    private int coummnity_id;
    /**
     * Holds the id of the last comment that was replied to or opened as a video.
     */
    private String to_comments_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);//设置沉浸式状态栏
        // The layout must be set before ButterKnife.bind, and binding must come before initView,
        // which uses the bound views.
        setContentView(R.layout.activity_topic);
        ExitApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initView();
        initAudioPlay();
    }

    private void initView() {
        // The adapter keeps a reference to this list, so later addAll and clear calls reach it
        // before notifyDataSetChanged.
        dataComments = new ArrayList<>();
        adapter = new AllCommentsLvAdapter(this, dataComments);
        listviewTopic.setAdapter(adapter);
        tvTitle.setText(getResources().getString(R.string.community_title_topic));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.community_about_me));
        TopicBean bean = (TopicBean) getIntent().getSerializableExtra("TopicBean");
        // Without the extra, no detail is fetched, yet the list and count requests below still go
        // out with id 0.
        if (bean != null) {
            coummnity_id = bean.getId();
            getTopicDetail(coummnity_id);
        }
        getTopicCommentList(coummnity_id);
        // The second argument 0 is sent unchanged as the count request's self parameter.
        getTopicCommentListCount(coummnity_id, 0);
        adapter.setOnItemClickLitener(this);
        //设置评论按钮可见，用户类型2不可见
        if (UrlVO.getShareData("user_type", this).equals(Constant.USER_TYPE_CLIENT)) {
            layoutComment.setVisibility(View.GONE);
        } else {
            layoutComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rewrites the topic HTML with Jsoup. Every img is set to full width with auto height, and its
     * src is prefixed with OkhttpUtilsRx.BaseUrl whatever it already holds. For example, src
     * "a.png" becomes BaseUrl followed by "a.png". The result is the whole parsed document
     * serialized back to a string.
     */
    public String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // 改变图片的宽度
            element.attr("width", "100%").attr("height", "auto");
            String imgUrl = element.attr("src");
            imgUrl = OkhttpUtilsRx.BaseUrl + imgUrl;
            element.attr("src", imgUrl);
        }
        return doc.toString();
    }


    @OnClick({R.id.imgBack, R.id.layoutComment, R.id.tvTopicLookAll, R.id.tvRight})
    public void onClick(View view) {
        // All four bound clickable views share this handler, and the view id picks the target
        // screen.
        switch (view.getId()) {
            case R.id.layoutComment:
                //跳转发布评论界面
                Intent intent1 = new Intent(TopicActivity.this, CommentActivity.class);
                // The topic id goes out as a String here but as an int to the other screens below,
                // so each receiver must read the matching type.
                intent1.putExtra("coummnity_id", String.valueOf(coummnity_id));
                // An empty commentpk with type "1" marks a comment on the topic itself; item
                // replies send a comment id with type "2".
                intent1.putExtra("commentpk", "");
                intent1.putExtra("type", "1");
                // Request code 1 is the one onActivityResult checks before it reloads the
                // comments.
                startActivityForResult(intent1, 1);
                break;
            case R.id.tvTopicLookAll:
                //查看所有评论界面
                Intent intent = new Intent(TopicActivity.this, AllCommentActivity.class);
                intent.putExtra("coummnity_id", coummnity_id);
                startActivity(intent);
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvRight:
                Intent intent2 = new Intent(TopicActivity.this, AllAboutMeCommentActivity.class);
                intent2.putExtra("coummnity_id", coummnity_id);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is cleared first because the list callback appends, and reloading without
        // clearing would show every comment twice.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //更新评论列表
            dataComments.clear();
            getTopicCommentList(coummnity_id);
            getTopicCommentListCount(coummnity_id, 0);
        }
    }

    /**
     * 评论列表
     */
    private void getTopicCommentList(int id) {
        // The request runs on the io scheduler and delivers on the main thread, so onNext can
        // touch views directly.
        disposables.add(OkhttpUtilsRx
                .getNetworkService()
                .GetShortCommentList(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CommentsShortBean>>() {
                    @Override
                    public void onNext(ArrayList<CommentsShortBean> value) {
                        // An empty result hides the "look all" link, a later one with comments shows
                        // it again; the list still gets notified.
                        if (value.size() == 0) {
                            tvTopicLookAll.setVisibility(View.GONE);
                        } else {
                            tvTopicLookAll.setVisibility(View.VISIBLE);
                        }
                        // The result is appended rather than replacing the list, so callers clear
                        // it before refetching.
                        dataComments.addAll(value);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the list and its link keep their current
                        // state.
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", responseMsg + "");
                        } else {
                            Log.e("----TAG其他错误", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    /**
     * 评论条数
     */
    private void getTopicCommentListCount(int id, int self) {
        disposables.add(OkhttpUtilsRx
                .getNetworkService()
                .getTopicCommentListCount(id, self)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Log.e("TAG--", value.toString() + "");
                        try {
                            // The Gson object is turned into text and parsed again with org.json;
                            // a missing or non-integer "count" throws JSONException, which is
                            // caught, so visibility stays unchanged.
                            int count = new JSONObject(value.toString()).getInt("count");
                            if (count == 0) {
                                tvTopicComments.setVisibility(View.GONE);
                            } else {
                                tvTopicComments.setVisibility(View.VISIBLE);
                                // A count of 3 shows "评论（3条评论）", and a count of 0 hides the label
                                // instead.
                                tvTopicComments.setText("评论（" + count + "条评论）");
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", responseMsg + "");
                        } else {
                            Log.e("----TAG其他错误", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void getTopicDetail(int id) {
        disposables.add(OkhttpUtilsRx
                .getNetworkService()
                .getTopicDetail(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TopicDetailBean>() {
                    @Override
                    public void onNext(TopicDetailBean value) {
                        // The launcher badge total is lowered by this topic's count and clamped at
                        // zero. For example, a stored 5 minus 2 saves 3 and shows 3, while 5 minus
                        // 7 saves 0 and removes the badge. A count of 0 leaves the badge
                        // untouched.
                        if (value.getCount() != 0) {
                            int countNum = UrlVO.getInt("redCountNum", TopicActivity.this);
                            countNum -= value.getCount();
                            if (countNum < 0) {
                                countNum = 0;
                            }
                            UrlVO.saveInt("redCountNum", countNum, TopicActivity.this);
                            if (countNum > 0) {
                                ShortcutBadger.applyCount(TopicActivity.this, countNum);
                            } else {
                                ShortcutBadger.removeCount(TopicActivity.this);
                            }
                        }

                        tvTitleTopic.setText(value.getTitle());
                        if (!TextUtils.isEmpty(value.getPubDate())) {
                            // A non-empty pubDate is converted by StaticData.GTMToLocal; an empty
                            // or null one falls back to a fixed literal string.
                            tvTimeTopic.setText(StaticData.GTMToLocal(value.getPubDate()));
                        } else {
                            tvTimeTopic.setText("2106-03-05");
                        }
                        htmlContent = value.getContent();
                        // The base URL is null, so images load only through the absolute src that
                        // getNewContent prefixes.
                        webViewTopic.loadDataWithBaseURL(null, getNewContent(htmlContent), "text/html", "utf-8", null);
                        //禁止webView超链接
                        webViewTopic.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {     //   HTTP错误
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----getTopicDetail", responseMsg + "");
                        } else {
                            Log.e("----getTopicDetail", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    private void initAudioPlay() {
        // The completion and error listeners clear every item's animation flag, so no item keeps
        // showing as playing once a clip ends or fails.
        mMediaPlayer = new MediaPlayer();
        //设置声音播放完监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                for (CommentsShortBean bean : dataComments) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.getInstance().showToast("播放失败");
                for (CommentsShortBean bean : dataComments) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
                // Returning true marks the error as handled, so the completion listener is not
                // called for this failure.
                return true;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // prepareAsync finishes later, and the clip starts only if the screen has not been
                // stopped in the meantime.
                if (!mStopped) {
                    mediaPlayer.start();
                }
            }
        });
        mMediaPlayer.setVolume(1.0f, 1.0f);
        mMediaPlayer.setLooping(false);
    }


    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imgComments:
                // Client users get no reply action, the same rule that hides layoutComment.
                if (!UrlVO.getShareData("user_type", this).equals(Constant.USER_TYPE_CLIENT)) {
                    //跳转发布评论界面
                    to_comments_id = String.valueOf(dataComments.get(position).getId());
                    Intent intent1 = new Intent(TopicActivity.this, CommentActivity.class);
                    intent1.putExtra("coummnity_id", String.valueOf(coummnity_id));
                    intent1.putExtra("commentpk", to_comments_id);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("name", dataComments.get(position).getUser__name());
                    // Request code 1 makes a posted reply reload the list and count, as a
                    // top-level comment does.
                    startActivityForResult(intent1, 1);
                }
                break;
            case R.id.relativeVideo:
                //视频播放
                to_comments_id = String.valueOf(dataComments.get(position).getId());
                Intent intent2 = new Intent(TopicActivity.this, TCVideoPreviewActivity.class);
                intent2.putExtra("type", 3);
                // Only the first media entry of the comment is used for both the video path and
                // its cover.
                intent2.putExtra("path", dataComments.get(position).getMedia().get(0).getUrl());
                intent2.putExtra("coverpath", dataComments.get(position).getMedia().get(0).getVideo_pic_url());
                startActivity(intent2);
                break;
            case R.id.linearVideo:
                //播放音频
                try {
                    // reset returns the player to its idle state, which setDataSource requires
                    // even when a clip is still playing.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(dataComments.get(position).getMedia().get(0).getUrl());
                    // prepareAsync returns at once; playback starts in the prepared listener.
                    mMediaPlayer.prepareAsync();
                    // All flags are cleared and only the tapped row is set, so at most one item
                    // animates at a time.
                    for (CommentsShortBean bean : dataComments) {
                        bean.setFlagPlayAnima(false);
                    }
                    CommentsShortBean shortBean = dataComments.get(position);
                    shortBean.setFlagPlayAnima(true);
                    dataComments.set(position, shortBean);
                    adapter.notifyDataSetChanged();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                }
                break;
            case R.id.linearSecondComment:
                Intent intent = new Intent(TopicActivity.this, SecondCommentActivity.class);
                Bundle bundle = new Bundle();
                // The row's images, ids, author, date and text go into one Bundle, so the
                // sub-comment screen can show the comment without fetching it.
                bundle.putSerializable("ImageBean", dataComments.get(position).getImgs());
                bundle.putInt("coummnity_id", coummnity_id);
                bundle.putInt("comment_id", dataComments.get(position).getId());
                bundle.putString("user__name", dataComments.get(position).getUser__name());
                bundle.putString("user_img", dataComments.get(position).getUser__img());
                bundle.putString("date", dataComments.get(position).getPubDate());
                bundle.putString("content", dataComments.get(position).getContent());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        mStopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStopped = true;
        // Clearing the flags stops the playing animation along with the audio.
        for (CommentsShortBean bean : dataComments) {
            bean.setFlagPlayAnima(false);
        }
        adapter.notifyDataSetChanged();
        // stop is called only while playing, because a player that is idle or still preparing is
        // left to the prepared check on mStopped.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests, so no callback writes to views after the activity is
        // destroyed.
        disposables.dispose();
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulling the field after release keeps the null check from acting on the released
            // player again.
            mMediaPlayer = null;
        }
    }
}
