/*
 * Shows one parent comment with its replies in a list, loading replies page by page from the
 * network. The parent entry is built from intent extras and placed at index 0 of mData, the list
 * handed to the adapter, and every fetched page is appended after it. Scrolling near the end
 * advances page and fetches again. Pull-to-refresh resets the list to the parent entry and page 1,
 * and isLoading, isBottom and page together decide when another fetch may start. Tapping an
 * entry's audio plays it in place through one shared MediaPlayer with a per-entry animation flag,
 * while tapping a video opens a preview screen.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoPreviewActivity;
import com.oblevik.anxuquestionnaire.adapter.ReplyCommentsAdapter;
import com.oblevik.anxuquestionnaire.entityClass.ImageBean;
import com.oblevik.anxuquestionnaire.entityClass.SecondCommentBean;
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

/**
 * 二级话题详情界面
 */
public class SecondCommentActivity extends BaseActivity implements ReplyCommentsAdapter.OnItemClickLitener {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.recyclerAll)
    RecyclerView recyclerAll;
    private int coummnity_id;//话题id
    private int comment_id;//父级留言id
    private String user__name;
    /**
     * Index 0 holds parentBean, added in initView and re-added on refresh; fetched replies follow
     * it.
     */
    private ArrayList<SecondCommentBean.ChildrenBean> mData;
    private ReplyCommentsAdapter adapter;
    @BindView(R.id.tvCommentAll)
    TextView tvCommentAll;
    @BindView(R.id.layoutAll)
    LinearLayout layoutAll;
    private SwipeRefreshLayout swipeRefreshLayoutAll;
    private int flag_self = 0;
    /**
     * One-based page number sent with each request: scrolling raises it, a failed load lowers it
     * and refresh sets it back to 1.
     */
    private int page = 1;
    private MediaPlayer mMediaPlayer;
    /**
     * Collects every request subscription so onDestroy can dispose them and no response updates
     * views afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String to_comments_id;//需要的二级留言id

    @BindView(R.id.activity_all_comment)
    RelativeLayout activityAllComment;
    /**
     * Holds the parent comment as a reply-shaped entry so the adapter can render it like the
     * replies below it; refresh puts the same object back at index 0.
     */
    private SecondCommentBean.ChildrenBean parentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_reply_comment);
        // Binding must happen before initView, which uses tvTitle, tvRight, recyclerAll and
        // layoutAll.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initView();
        initAudioPlay();
    }

    private void initView() {
        swipeRefreshLayoutAll = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutAll);
        // Missing int extras default to 0, and that value is then sent in every request.
        coummnity_id = getIntent().getIntExtra("coummnity_id", 0);//话题id
        comment_id = getIntent().getIntExtra("comment_id", 0);//留言id
        user__name = getIntent().getStringExtra("user__name");//留言发布人
        String user_img = getIntent().getStringExtra("user_img");//留言发布人头像
        String date = getIntent().getStringExtra("date");//留言时间
        String content = getIntent().getStringExtra("content");//留言内容
        ArrayList<ImageBean> imgs = new ArrayList<>();//留言图片列表
        ArrayList<ImageBean> imageList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("ImageBean");//留言图片列表
        parentBean = new SecondCommentBean.ChildrenBean();
        parentBean.setId(comment_id);
        parentBean.setUser__name(user__name);
        parentBean.setUser__img(user_img);
        parentBean.setPubDate(date);
        parentBean.setContent(content);
        parentBean.setImgs(imageList);
        swipeRefreshLayoutAll.setColorSchemeResources(R.color.colorTab);
        swipeRefreshLayoutAll.setOnRefreshListener(new MyswipeLayout());
        // Starts at zero and is rewritten by onNext once replies arrive.
        tvTitle.setText("共" + 0 + "条留言");
        tvRight.setVisibility(View.GONE);
        mData = new ArrayList<>();
        adapter = new ReplyCommentsAdapter(SecondCommentActivity.this, mData);
        adapter.setOnItemClickLitener(this);
        adapter.setUserName(user__name);
        // The parent entry goes in before the first fetch so that appended replies land after it.
        mData.add(parentBean);
        LinearLayoutManager mMangaer = new LinearLayoutManager(this);
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAll.setLayoutManager(mMangaer);
        recyclerAll.setHasFixedSize(true);
        recyclerAll.setAdapter(adapter);
        // The first request uses page 1 and sets isLoading, which blocks scroll-triggered loads
        // until it ends.
        getTopicCommentList();
        // The reply bar is shown only when the stored user type is not the client type; the same
        // check decides whether tapping an item opens a reply.
        if (!UrlVO.getShareData("user_type", SecondCommentActivity.this).equals(Constant.USER_TYPE_CLIENT)) {
            layoutAll.setVisibility(View.VISIBLE);
        } else {
            layoutAll.setVisibility(View.GONE);
        }
        recyclerAll.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 12 items (the parent plus 11 replies), a load starts once position
                // 10 or later is visible while scrolling down, provided no request is in flight
                // and no empty page has been seen.
                int lastVisibleItem = mMangaer.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                if (lastVisibleItem >=totalItemCount - 2 && dy > 0 && !isLoading&&!isBottom) {
                    page++;
                    getTopicCommentList();
                }
            }
        });
    }

    private void initAudioPlay() {
        // One player is reused for every clip; it is created after initView, so mData and adapter
        // already exist when its listeners run.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When playback ends, every flag is cleared so no entry keeps showing as playing.
                for (SecondCommentBean.ChildrenBean bean : mData) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.getInstance().showToast("播放失败");
                for (SecondCommentBean.ChildrenBean bean : mData) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts only here because clips are prepared asynchronously.
                mediaPlayer.start();
            }
        });
        mMediaPlayer.setVolume(1, 1);
        mMediaPlayer.setLooping(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.linearItem:
                // Replies to the tapped entry; at position 0 this is the parent comment itself,
                // the same target as the reply bar.
                if (!UrlVO.getShareData("user_type", SecondCommentActivity.this).equals(Constant.USER_TYPE_CLIENT)) {
                    Intent intent = new Intent(SecondCommentActivity.this, CommentActivity.class);
                    intent.putExtra("coummnity_id", String.valueOf(coummnity_id));//话题id
                    intent.putExtra("commentpk", String.valueOf(mData.get(position).getId()));//留言id
                    intent.putExtra("type", "2");
                    intent.putExtra("name", mData.get(position).getUser__name());//留言发布人
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.relativeVideo:
                // Records which entry's video was opened.
                to_comments_id = String.valueOf(mData.get(position).getId());
                Intent intent = new Intent(this, TCVideoPreviewActivity.class);
                intent.putExtra("type", 3);
                // Only the first media item is played.
                intent.putExtra("path", mData.get(position).getMedia().get(0).getUrl());
                intent.putExtra("coverpath", mData.get(position).getMedia().get(0).getVideo_pic_url());
                startActivity(intent);
                break;
            case R.id.linearVideo:
                try {
                    // reset returns the player to idle so a new source can be set even while
                    // another clip is playing or preparing.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mData.get(position).getMedia().get(0).getUrl());
                    // prepareAsync returns at once; playback starts in the prepared listener.
                    mMediaPlayer.prepareAsync();
                    // All flags are cleared and then only the tapped entry is set, so at most one
                    // entry animates. If setDataSource throws, these steps are skipped and the
                    // flags stay as they were.
                    for (SecondCommentBean.ChildrenBean bean : mData) {
                        bean.setFlagPlayAnima(false);
                    }
                    SecondCommentBean.ChildrenBean shortBean = mData.get(position);
                    shortBean.setFlagPlayAnima(true);
                    mData.set(position, shortBean);
                    adapter.notifyDataSetChanged();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @OnClick({R.id.imgBack, R.id.layoutAll, R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAll:
                // Replies to the parent comment, using the id and poster name taken from the
                // intent extras.
                Intent intent = new Intent(SecondCommentActivity.this, CommentActivity.class);
                intent.putExtra("coummnity_id", String.valueOf(coummnity_id));//话题id
                intent.putExtra("commentpk", String.valueOf(comment_id));//留言id
                intent.putExtra("type", "2");
                intent.putExtra("name", user__name);//留言发布人
                startActivityForResult(intent, 1);
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MyswipeLayout implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // The list is rebuilt from the parent entry alone, page goes back to 1 and isBottom is
            // cleared so scroll paging can resume.
            mData.clear();
            mData.add(parentBean);
            adapter.notifyDataSetChanged();
            page = 1;
            isBottom = false;
            getTopicCommentList();
            // The spinner is hidden at once; the new request finishes later in its own callbacks.
            swipeRefreshLayoutAll.setRefreshing(false);
            ToastUtils.getInstance().showToast("刷新完成");
        }
    }

    private void getTopicCommentList() {
        // Set before subscribing and cleared only in onError or onComplete, which keeps scrolling
        // from starting a second request while this one runs.
        isLoading = true;
        // Work runs on the io scheduler and results are observed on the main thread, so onNext can
        // touch the views and the adapter directly.
        disposables.add(OkhttpUtilsRx.getNetworkService().GetCommentDetail(coummnity_id, comment_id,page)
                .subscribeOn(Schedulers.io())//请求网络的代码放在子线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SecondCommentBean>() {
                    @Override
                    public void onNext(SecondCommentBean value) {
                        // A null response or null children list changes nothing. An empty page
                        // marks the end, which stops scroll paging until a refresh.
                        if (value != null && value.getChildren() != null) {
                            if (value.getChildren().isEmpty()) {
                                isBottom = true;
                            }
                            mData.addAll(value.getChildren());
                            adapter.setMoreData(mData);
                            // The parent entry is left out of the count: the parent plus 10
                            // replies gives a size of 11 and shows 10.
                            tvTitle.setText("共" + (mData.size() - 1) + "条留言");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        // Stepping back lets the next scroll request the failed page again. For
                        // example, if page 3 fails, page returns to 2 and the next trigger raises
                        // it to 3 again. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtils.getInstance().showToast("加载失败");
                        if (e instanceof HttpException) {             //HTTP错误
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", "" + responseMsg);
                        } else {                                    //其他错误
                            Log.e("----TAG其他错误", "" + e.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {
                        // Clearing the flag here lets the next scroll near the end fetch another
                        // page.
                        isLoading = false;
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears every animation flag so no entry still shows as playing when
        // the user returns.
        for (SecondCommentBean.ChildrenBean bean : mData) {
            bean.setFlagPlayAnima(false);
        }
        adapter.notifyDataSetChanged();
        // reset is valid in every player state and also drops a clip that is still preparing.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first keeps pending responses from updating a destroyed screen.
        disposables.dispose();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // The player cannot be reused after release, so the field is nulled and the null
            // checks in onStop and onDestroy skip it.
            mMediaPlayer = null;
        }
    }
    /**
     * Guards scroll paging against overlapping requests; set in getTopicCommentList and cleared in
     * its callbacks.
     */
    private boolean isLoading;
    private int totalItemCount;
    private int lastVisibleItemPosition;
    /**
     * Becomes true once a page returns no replies; only refresh clears it.
     */
    boolean isBottom = false;
    private int visibleThreshold = 3;
}
