/*
 * Shows a paged list of comments for one community topic, whose id comes from the launching
 * intent. Pages are fetched in the background and appended to mData, the list shared with the
 * adapter. A new page is requested while scrolling down near the end. A swipe refresh restarts
 * from page 1. Item clicks can open a reply screen, a video preview or a second-level comment
 * screen, or play an item's audio through one shared MediaPlayer, whose state the beans'
 * play-animation flags mirror. Requests are held in a CompositeDisposable that is cleared on
 * refresh and on destroy.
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
 * The adapter reports item clicks here with the clicked child view, and onItemClick dispatches on
 * that view's id.
 */
public class AllCommentActivity extends BaseActivity implements AllCommentsAdapter.OnItemClickLitener {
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
    @BindView(R.id.activity_all_comment)
    RelativeLayout activityAllComment;
    private AllCommentsAdapter adapter;
    private MediaPlayer mMediaPlayer;
    /**
     * The same list object is handed to the adapter, so appending or clearing it here and then
     * notifying updates what is shown.
     */
    private ArrayList<CommentsShortBean> mData;
    private SwipeRefreshLayout swipeRefreshLayoutAll;
    /**
     * coummnity_id defaults to 0 when the intent lacks it; to_comments_id is set on each reply
     * click.
     */
    private int coummnity_id, to_comments_id;
    /**
     * Starts at 1. The scroll listener raises it before each request, and onError lowers it again
     * on failure.
     */
    private int page = 1;
    private int lastVisibleItemPosition;
    /**
     * Set when a page returns fewer than 10 items; it blocks further scroll loads until a later
     * full page clears it.
     */
    boolean isBottom = false;
    private int totalItemCount;
    /**
     * True while a page request is pending, so scrolling does not start a second request.
     */
    private boolean isLoading;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_all_comment);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initView();
        initAudioPlay();
    }

    private void initView() {
        // The swipe layout is not a bound field, so it is looked up by hand.
        swipeRefreshLayoutAll = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutAll);
        coummnity_id = getIntent().getIntExtra("coummnity_id", 0);
        swipeRefreshLayoutAll.setColorSchemeResources(R.color.colorTab);
        swipeRefreshLayoutAll.setOnRefreshListener(new MyswipeLayout());
        tvTitle.setText(getResources().getString(R.string.community_all_comments));
        tvRight.setVisibility(View.GONE);
        mData = new ArrayList<>();
        adapter = new AllCommentsAdapter(this, mData);
        adapter.setOnItemClickLitener(this);
        final LinearLayoutManager mMangaer = new LinearLayoutManager(this);
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAll.setLayoutManager(mMangaer);
        recyclerAll.setHasFixedSize(true);
        recyclerAll.setAdapter(adapter);
        recyclerAll.setAdapter(adapter);
        // The first page is requested before the scroll listener is attached, and isLoading stays
        // true until it answers.
        getTopicCommentList(page);
        // The add-comment bar is shown for every user type except the client type.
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
                // Example: with 10 items loaded, a last visible index of 8 satisfies 8 >= 10 - 2,
                // so page 2 is requested if nothing is loading and isBottom is false.
                int lastVisibleItem = mMangaer.findLastVisibleItemPosition();
                int totalItemCount = adapter.getItemCount();
                // load the next page when near the end while scrolling down (dy > 0)
                if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    if (!isLoading && !isBottom) {
                        // page is raised before the request, so a failure can roll it back in
                        // onError.
                        page++;
                        getTopicCommentList(page);
                    }
                }
            }
        });
    }

    private void initAudioPlay () {
        // A single player is shared by every item, and each new clip resets it.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion (MediaPlayer mediaPlayer) {
                for (CommentsShortBean bean : mData) {
                    bean.setFlagPlayAnima(false);
                }
                // Redrawing with every flag cleared stops all item animations when a clip
                // finishes.
                adapter.notifyDataSetChanged();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError (MediaPlayer mediaPlayer, int i, int i1) {
                ToastUtils.getInstance().showToast("播放失败");
                for (CommentsShortBean bean : mData) {
                    bean.setFlagPlayAnima(false);
                }
                adapter.notifyDataSetChanged();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared (MediaPlayer mediaPlayer) {
                // Playback starts only after prepareAsync finishes preparing the clicked clip.
                mediaPlayer.start();
            }
        });
        mMediaPlayer.setVolume(1, 1);
        // With looping off, the completion listener runs at the end of each clip.
        mMediaPlayer.setLooping(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.imgComments:
                // Clicks from client users are ignored.
                if (!UrlVO.getShareData("user_type", this).equals(Constant.USER_TYPE_CLIENT)) {
                    to_comments_id = mData.get(position).getId();
                    Intent intent1 = new Intent(this, CommentActivity.class);
                    intent1.putExtra("coummnity_id", String.valueOf(coummnity_id));
                    intent1.putExtra("commentpk", String.valueOf(to_comments_id));
                    // Sends type "2" with the comment id, while the layoutAll button sends "1"
                    // with an empty commentpk.
                    intent1.putExtra("type", "2");
                    intent1.putExtra("name", mData.get(position).getUser__name());
                    startActivityForResult(intent1, 1);
                }
                break;
            case R.id.relativeVideo:
                Intent intent2 = new Intent(this, TCVideoPreviewActivity.class);
                intent2.putExtra("type", 3);
                // Uses the item's first media entry, so an item with an empty media list throws
                // here, outside any try.
                intent2.putExtra("path", mData.get(position).getMedia().get(0).getUrl());
                intent2.putExtra("coverpath", mData.get(position).getMedia().get(0).getVideo_pic_url());
                startActivity(intent2);
                break;
            case R.id.linearVideo:
                try {
                    // reset puts the player back to idle from any state, which setDataSource
                    // requires even while a clip is still playing or preparing.
                    mMediaPlayer.reset();
                    mMediaPlayer.setDataSource(mData.get(position).getMedia().get(0).getUrl());
                    mMediaPlayer.prepareAsync();
                    // All flags are cleared before the clicked item's flag is set, so at most one
                    // item animates.
                    for (CommentsShortBean bean : mData) {
                        bean.setFlagPlayAnima(false);
                    }
                    CommentsShortBean shortBean = mData.get(position);
                    shortBean.setFlagPlayAnima(true);
                    mData.set(position, shortBean);
                    adapter.notifyDataSetChanged();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance().showToast("播放失败");
                }
                break;
            case R.id.linearSecondComment:
                Intent intent = new Intent(this, SecondCommentActivity.class);
                Bundle bundle = new Bundle();
                // Passes the parent comment's images, id, author, date and text under these keys.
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
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @OnClick({R.id.imgBack, R.id.layoutAll, R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutAll:
                Intent intent1 = new Intent(this, CommentActivity.class);
                intent1.putExtra("coummnity_id", String.valueOf(coummnity_id));
                intent1.putExtra("commentpk", "");
                intent1.putExtra("type", "1");
                // Uses request code 1, the same as the reply click.
                startActivityForResult(intent1, 1);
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

    /**
     * The parameter shadows the page field. The request runs on the io scheduler, and its results
     * are delivered on the main thread, where mData and the adapter are touched.
     */
    private void getTopicCommentList(final int page) {
        isLoading = true;
        mDisposables.add(OkhttpUtilsRx.getNetworkService().GetTopicAllCommentList(coummnity_id, 0, page)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<CommentsShortBean>>() {
            @Override
            public void onNext(ArrayList<CommentsShortBean> value) {
                isLoading = false;
                // Appends to the end, so pages accumulate; a refresh empties the list first.
                mData.addAll(value);
                adapter.setMoreData(mData);
                adapter.notifyDataSetChanged();
                // A short page marks the end. For example, 7 items sets isBottom, while 10 keeps
                // loading open.
                if (value.size() < 10) {
                    isBottom = true;
                } else {
                    isBottom = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                // Rolls back only if no newer page has moved the field, and never below 1. For
                // example, if page 3 fails while the field is 3, the field becomes 2, so the next
                // scroll retries page 3.
                if (AllCommentActivity.this.page == page && page > 1) {
                    AllCommentActivity.this.page--;
                }
                ToastUtils.getInstance().showToast("加载失败");
                // HTTP errors and other errors are logged under separate tags.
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

            }
        }));
    }


    private class MyswipeLayout implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // clear disposes pending requests but keeps the container usable, so a late page from
            // before the refresh is not appended to the emptied list.
            mDisposables.clear();
            mData.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            getTopicCommentList(page);
            // The spinner is hidden at once, before the new first page arrives.
            swipeRefreshLayoutAll.setRefreshing(false);
            ToastUtils.getInstance().showToast("刷新完成");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears every play flag, so no item keeps animating after the player is reset below.
        for (CommentsShortBean bean : mData) {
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
        // Disposing pending requests stops their callbacks from touching the adapter after
        // destroy.
        mDisposables.clear();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Nulling the field makes the null checks in onStop and here skip the released player.
            mMediaPlayer = null;
        }
    }
}
