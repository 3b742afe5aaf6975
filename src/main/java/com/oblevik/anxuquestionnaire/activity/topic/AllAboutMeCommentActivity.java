/*
 * Shows a paged comment list for the id passed as the coummnity_id extra, with pull-to-refresh,
 * loading more on scroll, playback of audio comments and navigation to reply, thread and video
 * screens. onCreate binds the views and calls initView, which builds the adapter around the shared
 * mData list, requests page 1 and prepares one MediaPlayer. getTopicCommentList appends each page
 * to mData, and the scroll and refresh listeners drive it through the page, isLoading and isBottom
 * fields. Adapter item clicks arrive in onItemClick and header clicks in onClick. onStop and
 * onDestroy stop playback, and onDestroy also cancels pending requests.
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
import com.oblevik.anxuquestionnaire.adapter.AllCommentsAdapter;
import com.oblevik.anxuquestionnaire.entityClass.CommentsShortBean;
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

import java.io.IOException;
import java.util.ArrayList;

/**
 * The adapter reports item clicks back here with the clicked child view and the row position.
 */
public class AllAboutMeCommentActivity extends BaseActivity implements AllCommentsAdapter.OnItemClickLitener {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.recyclerAll)
    RecyclerView recyclerAll;
    @BindView(R.id.tvCommentAll)
    TextView tvCommentAll;
    @BindView(R.id.layoutAll)
    LinearLayout layoutAll;
    private SwipeRefreshLayout swipeRefreshLayoutAll;//下拉
    /**
     * True while a page request is pending. Read in the scroll listener.
     */
    private boolean isLoading;
    /**
     * Holds every pending list request so onRefresh and onDestroy can cancel them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The same list instance is handed to the adapter. It is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<CommentsShortBean> mData;
    /**
     * One player is reused for every clip and reset before each new source.
     */
    private MediaPlayer mMediaPlayer;
    private AllCommentsAdapter adapter;
    private String to_comments_id;
    private int lastVisibleItemPosition;
    private int totalItemCount;
    /**
     * Next page to request, starting at 1. The scroll listener raises it and onError may lower it.
     */
    private int page = 1;
    /**
     * Set when a page brings fewer than 10 items, which stops the scroll listener from asking for
     * more.
     */
    boolean isBottom = false;
    private int coummnity_id;
    @BindView(R.id.activity_all_comment)
    RelativeLayout activityAllComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_all_comment);
        // Must follow setContentView so the bound views already exist.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    /*
        下拉刷新
     */
    private class MyswipeLayout implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Clearing before the request means the reloaded first page replaces the list rather
            // than being appended to it. A page still on its way is dropped.
            disposables.clear();
            // Cleared in place rather than replaced, because the adapter holds this same list.
            mData.clear();
            adapter.notifyDataSetChanged();
            // Back to 1 so later scroll loads continue from page 2.
            page = 1;
            getTopicCommentList(page);
            // The request above is asynchronous, so the spinner is hidden once the new data
            // arrives in onNext.
        }
    }

    private void initView() {
//        设置下拉刷新
        swipeRefreshLayoutAll = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutAll);
        // Falls back to 0 when the extra is missing.
        coummnity_id = getIntent().getIntExtra("coummnity_id", 0);

        swipeRefreshLayoutAll.setColorSchemeResources(R.color.colorTab);
        swipeRefreshLayoutAll.setOnRefreshListener(new MyswipeLayout());
        tvTitle.setText("与我相关");
        tvRight.setVisibility(View.GONE);
        // Hidden for now. It is shown or kept hidden below according to the stored user type.
        layoutAll.setVisibility(View.GONE);
        mData = new ArrayList<>();
        adapter = new AllCommentsAdapter(this, mData);
        adapter.setOnItemClickLitener(this);
        final LinearLayoutManager mMangaer = new LinearLayoutManager(this);
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);//竖直滑动
        recyclerAll.setLayoutManager(mMangaer);
        recyclerAll.setHasFixedSize(true);
        recyclerAll.setAdapter(adapter);

        // page is still 1 here.
        getTopicCommentList(page);
        initAudioPlay();
        // Only non-client users get the layout that opens CommentActivity for a new comment.
        if (!UrlVO.getShareData("user_type", this).equals(Constant.USER_TYPE_CLIENT)) {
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
                int lastVisibleItem = mMangaer.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
//                lastVisibleItem 最后一项
                if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    // isLoading blocks a second request while one is pending, and isBottom stops
                    // loading once a short page has arrived.
                    if (!isLoading) {
                        if (!isBottom) {
                            // Raised before the request. onError steps it back if that page fails.
                            page++;
                            getTopicCommentList(page);
                        }
                    }
                }
            }
        });
    }


    //初始化语音播放
    private void initAudioPlay() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When a clip ends, every row's play-animation flag is cleared so no row keeps
                // animating.
                for (CommentsShortBean bean : mData) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                ToastUtils.getInstance().showToast("播放失败");
                for (CommentsShortBean bean : mData) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
                // Returning true marks the error as handled, so the completion listener is not
                // also invoked.
                return true;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The prepareAsync call in onItemClick leads here. Playback starts only once
                // preparation finishes.
                mediaPlayer.start();
            }
        });
        mMediaPlayer.setVolume(1f, 1f);
        mMediaPlayer.setLooping(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imgComments:
                // Only non-client users can reply to an individual comment.
                if (!UrlVO.getShareData("user_type", this).equals(Constant.USER_TYPE_CLIENT)) {
                    to_comments_id = String.valueOf(mData.get(position).getId());
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("coummnity_id", String.valueOf(coummnity_id));
                    intent.putExtra("commentpk", to_comments_id);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", mData.get(position).getUser__name());
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.linearSecondComment:
                Intent intent = new Intent(AllAboutMeCommentActivity.this, SecondCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ImageBean", mData.get(position).getImgs());
                bundle.putInt("coummnity_id", coummnity_id);
                bundle.putInt("comment_id", mData.get(position).getId());
                bundle.putString("user__name", mData.get(position).getUser__name());
                bundle.putString("user_img", mData.get(position).getUser__img());
                bundle.putString("date", mData.get(position).getPubDate());
                bundle.putString("content", mData.get(position).getContent());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.linearVideo:
                try {
                    // reset returns the player to idle so a new source can be set, even while
                    // another clip is playing.
                    mMediaPlayer.reset();
                    // Uses the comment's first media entry. An empty media list throws
                    // IndexOutOfBoundsException, which none of the catches below handles.
                    mMediaPlayer.setDataSource(mData.get(position).getMedia().get(0).getUrl());
                    mMediaPlayer.prepareAsync();
                    // All flags are cleared and then the tapped row's flag is set, so only that
                    // row animates.
                    for (CommentsShortBean bean : mData) {
                        bean.setFlagPlayAnima(false);
                    }
                    CommentsShortBean bean = mData.get(position);
                    bean.setFlagPlayAnima(true);
                    mData.set(position, bean);
                    adapter.notifyDataSetChanged();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.relativeVideo:
                to_comments_id = String.valueOf(mData.get(position).getId());
                Intent intent2 = new Intent(this, TCVideoPreviewActivity.class);
                // Passes type 3 with the first media entry's clip URL and cover URL.
                intent2.putExtra("type", 3);
                intent2.putExtra("path", mData.get(position).getMedia().get(0).getUrl());
                intent2.putExtra("coverpath", mData.get(position).getMedia().get(0).getVideo_pic_url());
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing pending requests keeps onNext from touching this activity's views after it is
        // destroyed.
        disposables.clear();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulled so later null checks skip the released player.
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears the play flags, and reset stops any clip. The player is reset
        // but not released, so it can be reused on return.
        for (CommentsShortBean bean : mData) {
            bean.setFlagPlayAnima(false);
        }
        adapter.notifyDataSetChanged();
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @OnClick({R.id.layoutAll, R.id.imgBack, R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAll:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("coummnity_id", String.valueOf(coummnity_id));
                // Sends an empty commentpk and type "1", unlike the per-item reply, which sends a
                // comment id and type "2".
                intent.putExtra("commentpk", "");
                intent.putExtra("type", "1");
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

    private void getTopicCommentList(final int page) {
        // Set before subscribing and cleared in onComplete or onError.
        isLoading = true;
        // The request runs on the io scheduler and results come back on the main thread, so the
        // callbacks may touch views.
        disposables.add(OkhttpUtilsRx.getNetworkService().GetTopicAllCommentList(coummnity_id, 1, page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ArrayList<CommentsShortBean>>() {
                    @Override
                    public void onNext(ArrayList<CommentsShortBean> list) {
                        // Appends the page to the shared list, and the adapter is handed that same
                        // list.
                        mData.addAll(list);
                        adapter.setMoreData(mData);
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 marks the end. For example, 7 items sets
                        // isBottom, while a full page of 10 keeps loading enabled.
                        if (list.size() < 10) {
                            isBottom = true;
                        } else {
                            isBottom = false;
                        }
                        // Only the pull-to-refresh path shows the spinner, so the toast appears
                        // only after a refresh.
                        if (swipeRefreshLayoutAll.isRefreshing()) {
                            swipeRefreshLayoutAll.setRefreshing(false);
                            ToastUtils.getInstance().showToast("刷新完成");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged. The list stays as it was and the page counter
                        // steps back so the failed page is requested again.
                        isLoading = false;
                        swipeRefreshLayoutAll.setRefreshing(false);
                        // Steps back only if no later page was requested since. For example, if
                        // page 3 fails while the field is still 3, the field becomes 2 and the
                        // next scroll asks for 3 again. Page 1 is never lowered.
                        if (page > 1 && AllAboutMeCommentActivity.this.page == page) {
                            AllAboutMeCommentActivity.this.page = page - 1;
                        }
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", "" + responseMsg);
                        } else {
                            Log.e("----TAG其他错误", "" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // isLoading is cleared only when the stream finishes, not in onNext.
                        isLoading = false;
                    }
                }));

    }
}
