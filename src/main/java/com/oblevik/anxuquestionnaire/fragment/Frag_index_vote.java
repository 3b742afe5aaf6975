/*
 * Shows a paged list of votes fetched from the network service, with pull-to-refresh and automatic
 * loading of the next page on scroll. onCreateView inflates and binds the layout once, then runs
 * ini, requests page 1 and attaches the scroll listener, in that order. The page, isLoading and
 * requestGeneration fields are shared by the scroll listener, the refresh listener and the
 * response callbacks, all on the main thread. A refresh bumps requestGeneration so that replies to
 * requests issued before it are dropped and cannot be appended to the cleared list.
 */
package com.oblevik.anxuquestionnaire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.topic.VoteActivity;
import com.oblevik.anxuquestionnaire.adapter.VoteAdapter;
import com.oblevik.anxuquestionnaire.entityClass.VoteBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class Frag_index_vote extends BaseFragment {
    private View view;
    @BindView(R.id.recyclerVote)
    RecyclerView recyclerVote;
    private VoteAdapter voteAdapter;
    private ArrayList<VoteBean> dataList;
    @BindView(R.id.swipeRefreshLayoutVote)
    SwipeRefreshLayout swipeRefreshLayoutVote;
    //上拉加载
    private int lastVisibleItemPosition;// 最后一个的位置
    private int totalItemCount;// 条目总数
    /**
     * One-based page number sent with the next request; scrolling raises it and a failed scroll
     * load lowers it again.
     */
    private int page = 1;
    private boolean isLoading;// 进行判断是否正在加载中........
    private int visibleThreshold = 3;// 距离底部还剩3条时加载下一页
    /**
     * Incremented on every refresh; each request captures the value it started with and ignores
     * its reply if the value has since changed.
     */
    private int requestGeneration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached across calls, so a second call detaches it from its old parent and
        // returns it without binding or loading again; a view can only have one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.frag_index_vote, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding must come before ini, which dereferences recyclerVote and
            // swipeRefreshLayoutVote.
            ButterKnife.bind(this, view);
            ini();
            getVoteList();
            // Runs after ini because it reads the layout manager that ini installs.
            loadMore();
            return view;
        }


    }

    public void ini() {
        dataList = new ArrayList<>();
        voteAdapter = new VoteAdapter(getActivity(), dataList);
        swipeRefreshLayoutVote.setColorSchemeResources(R.color.colorTab);
        swipeRefreshLayoutVote.setOnRefreshListener(new MyswipeLayout());
        LinearLayoutManager mMangaer = new LinearLayoutManager(getActivity());
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVote.setLayoutManager(mMangaer);
        recyclerVote.setHasFixedSize(true);
        recyclerVote.setAdapter(voteAdapter);
        voteAdapter.setOnItemClickLitener(new VoteAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VoteActivity.class);
                Bundle bundle = new Bundle();
                // position indexes dataList directly, and the tapped VoteBean is handed to
                // VoteActivity as a Serializable extra under "voteBean".
                bundle.putSerializable("voteBean", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * 滑动监听
     */
    private void loadMore() {
        // The scroll listener is only added when the layout manager is a LinearLayoutManager,
        // which ini always sets.
        if (recyclerVote.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerVote.getLayoutManager();
            recyclerVote.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    Log.d("test", "totalItemCount =" + totalItemCount + "-----" + "lastVisibleItemPosition =" + lastVisibleItemPosition);
                    // With 20 items loaded and the last visible index at 17, 20 <= 17 + 3 is true,
                    // so the next page is requested. isLoading stops repeated scroll events from
                    // firing the same request again until its response clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItemPosition + visibleThreshold)) {
                        // 需要进行加载下一页的内容了
                        isLoading = true;
                        // The page is advanced before the request; onError steps it back, so a
                        // failed page is asked for again on the next qualifying scroll.
                        page++;
                        getVoteList();
                    }
                }

            });
        }
    }

    private void getVoteList() {
        // The generation is captured now, so callbacks can tell whether a refresh happened while
        // this request was in flight.
        final int generation = requestGeneration;
        OkhttpUtilsRx.getNetworkService()
                .getVoteList(page)
                .subscribeOn(Schedulers.io())               //请求在新的线程中执行
                .unsubscribeOn(Schedulers.io())             //取消订阅在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new DefaultObserver<ArrayList<VoteBean>>() {

                    @Override
                    public void onNext(ArrayList<VoteBean> value) {
                        // A reply to a request made before the latest refresh is dropped; it also
                        // leaves isLoading untouched, because the refresh's own request clears it.
                        if (generation != requestGeneration) {
                            return;
                        }
                        dataList.addAll(value);
                        // The whole accumulated list is passed on each page, not just the new
                        // items.
                        voteAdapter.setMoreData(dataList);
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // The rollback only happens when a load was marked as in progress. The
                        // first page-1 load sets no flag, so a failure there leaves page
                        // unchanged.
                        if (isLoading) {
                            isLoading = false;
                            page--;
                        }
                        // Both branches only log; no message is shown and no retry is scheduled.
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", "" + responseMsg);

                        } else {
                            String responseMsg = e.getMessage();
                            Log.e("----TAG其他错误", "" + responseMsg);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 下拉刷新
     */
    private class MyswipeLayout implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Bumped before the new request, so any older reply still in flight sees a mismatch
            // and is ignored.
            requestGeneration++;
            // Blocks the scroll listener from requesting another page while the list is empty; the
            // refresh's reply sets it back to false.
            isLoading = true;
            dataList.clear();
            voteAdapter.notifyDataSetChanged();
            // Reset only after the list is cleared, so the refreshed request asks for page 1 into
            // an empty list.
            page = 1;
            getVoteList();
            // The spinner is hidden and the toast shown as soon as the request is sent, not when
            // its reply arrives.
            swipeRefreshLayoutVote.setRefreshing(false);
            ToastUtils.getInstance().showToast("刷新完成");
        }
    }
}
