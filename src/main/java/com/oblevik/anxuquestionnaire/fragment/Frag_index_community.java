/*
 * Shows the community topics and keeps their paging in step with the chosen category. onCreateView
 * wires both lists, the pull gesture and the title button, then loads the categories and the first
 * topic page. Every change of category, whether from a tapped category, the title button or a
 * pull, goes through showCategory, which resets the list and the page and then calls getTopicList.
 * getTopicList picks its endpoint from ca_id and numbers each call, so only the latest call's
 * reply or error touches dataList, page and isLoading.
 */
package com.oblevik.anxuquestionnaire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.topic.TopicActivity;
import com.oblevik.anxuquestionnaire.adapter.CommunityAdapter;
import com.oblevik.anxuquestionnaire.adapter.CommunitySortAdapter;
import com.oblevik.anxuquestionnaire.entityClass.SortCommunityBean;
import com.oblevik.anxuquestionnaire.entityClass.TopicBean;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The community tab: the topic categories in a row, and below them the topics of all categories
 * (GetTopicList/) or, once a category is tapped, of that one (GetTopicShortList/); "全部" on the title
 * bar goes back to all. The topics page as the vote list does: pull to refresh, the next page when
 * the list is scrolled down near its end. A topic opens TopicActivity.
 */
public class Frag_index_community extends BaseFragment {
    private RecyclerView recyclerCommunity;
    private SwipeRefreshLayout swipeRefreshLayoutCommunity;
    private TextView tvRight;
    private CommunitySortAdapter sortAdapter;
    private CommunityAdapter adapter;
    private ArrayList<SortCommunityBean> sortList = new ArrayList<>();
    private ArrayList<TopicBean> dataList = new ArrayList<>();
    /**
     * The id of the category shown; 0 shows the topics of all categories.
     */
    private int ca_id;
    /**
     * The page last asked for, starting at 1; the scroll listener raises it before a load, and a
     * failed load lowers it again.
     */
    private int page = 1;
    /**
     * True while a scroll-triggered page is on its way, so further scroll events do not ask for it
     * again; the latest request's reply or error clears it.
     */
    private boolean isLoading;
    /**
     * Counts getTopicList calls. Each call keeps its own number, and a reply whose number no
     * longer matches belongs to a list that has since been reset, so it is ignored.
     */
    private int topicRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_index_community, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.main_tab_community);
        tvRight = (TextView) view.findViewById(R.id.tvRight);
        tvRight.setText(R.string.community_all_topics);
        // Hidden while all categories are listed, since ca_id starts at 0; showCategory shows it
        // once a single category is picked.
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(0);
            }
        });

        RecyclerView recyclerSort = (RecyclerView) view.findViewById(R.id.recyclerCommunitySort);
        recyclerSort.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        sortAdapter = new CommunitySortAdapter(getActivity(), sortList);
        sortAdapter.setOnItemClickLitener(new CommunitySortAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the tapped category's id; the title button passes 0 for all categories.
                showCategory(sortList.get(position).getId());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerSort.setAdapter(sortAdapter);

        recyclerCommunity = (RecyclerView) view.findViewById(R.id.recyclerCommunity);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerCommunity.setLayoutManager(manager);
        adapter = new CommunityAdapter(getActivity(), dataList);
        adapter.setOnItemClickLitener(new CommunityAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), TopicActivity.class);
                intent.putExtra("TopicBean", dataList.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerCommunity.setAdapter(adapter);
        recyclerCommunity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks for more only when scrolling down, with no load pending, and when the last
                // visible row is within 3 of the end: with 20 topics, seeing position 17 gives 20
                // <= 20 and loads page 2.
                if (dy > 0 && !isLoading && manager.getItemCount() <= manager.findLastVisibleItemPosition() + 3) {
                    // Set before the request, so the many scroll events of one fling trigger it
                    // only once.
                    isLoading = true;
                    page++;
                    getTopicList();
                }
            }
        });

        swipeRefreshLayoutCommunity = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutCommunity);
        swipeRefreshLayoutCommunity.setColorSchemeResources(R.color.colorTab);
        swipeRefreshLayoutCommunity.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the shown category from page 1; the spinner stops at once, not
                // when the reply comes.
                showCategory(ca_id);
                swipeRefreshLayoutCommunity.setRefreshing(false);
            }
        });

        getSortList();
        getTopicList();
        return view;
    }

    /**
     * Lists the topics of the category from its first page (0: of all categories).
     */
    private void showCategory(int id) {
        ca_id = id;
        tvRight.setVisibility(id == 0 ? View.GONE : View.VISIBLE);
        // Emptying and notifying now clears the screen at once, instead of showing the old
        // category's topics until the new page arrives.
        dataList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getTopicList();
    }

    private void getSortList() {
        OkhttpUtilsRx.getNetworkService().getSortCommunityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<SortCommunityBean>>() {
                    @Override
                    public void onNext(ArrayList<SortCommunityBean> value) {
                        sortList.addAll(value);
                        sortAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----getSortList", e.getMessage() + "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getTopicList() {
        // Numbered before subscribing, so a later call, for example from showCategory, marks this
        // one stale.
        final int request = ++topicRequest;
        // The endpoint is fixed from ca_id and page as they are now; later changes to them do not
        // affect this request.
        Observable<ArrayList<TopicBean>> topics = ca_id == 0
                ? OkhttpUtilsRx.getNetworkService().getTopicList(page)
                : OkhttpUtilsRx.getNetworkService().getTopicShortList(page, ca_id);
        topics.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<TopicBean>>() {
                    @Override
                    public void onNext(ArrayList<TopicBean> value) {
                        // A stale reply leaves dataList, page and isLoading alone, because the
                        // newer call owns them.
                        if (request != topicRequest) {
                            return;
                        }
                        dataList.addAll(value);
                        adapter.setMoreData(dataList);
                        isLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----getTopicList", e.getMessage() + "");
                        if (request != topicRequest) {
                            return;
                        }
                        // Undoes the scroll listener's page++ so the next scroll asks for the same
                        // page again: a failed page 3 sets page to 2, and the next load asks for
                        // 3. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        isLoading = false;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
