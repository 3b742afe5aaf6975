/*
 * Loads the user's profile and a paged list of system messages, and reacts to taps on both.
 * onCreateView starts the profile fetch, wires the message list and asks for page 1. page and
 * isLoading are shared by the scroll listener, the pull to refresh and getMessageList. A reply
 * counts only if page still equals the page it was sent for; page 1 replaces the list, and later
 * pages append to it. The profile row opens PersonDataActivity for a result, and a successful
 * result shows the new nickname and fetches the profile again.
 */
package com.oblevik.anxuquestionnaire.fragment;

import android.app.Activity;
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
import com.oblevik.anxuquestionnaire.activity.personData.MyQuestionnaireActivity;
import com.oblevik.anxuquestionnaire.activity.personData.PersonDataActivity;
import com.google.gson.JsonObject;
import com.oblevik.anxuquestionnaire.activity.personData.SetActivity;
import com.oblevik.anxuquestionnaire.adapter.InforAdapter;
import com.oblevik.anxuquestionnaire.entityClass.MessageBean;
import com.oblevik.anxuquestionnaire.entityClass.PersonalDataBean;
import com.oblevik.anxuquestionnaire.utils.Json;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The "mine" tab: a list of rows, each opening a screen of the user's own, over the system messages
 * (pull to refresh, the next page when scrolled near the end, a tapped message is marked read).
 */
public class Frag_index_mine extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for PersonDataActivity; onActivityResult acts only on results that carry it.
     */
    private static final int PERSON_DATA_CODE = 1;
    private TextView tvMineNick;
    /**
     * The profile from GetUserData/, handed to PersonDataActivity; fetched again after a save.
     */
    private PersonalDataBean personalData;
    private SwipeRefreshLayout swipeRefreshLayoutInfor;
    private InforAdapter inforAdapter;
    private ArrayList<MessageBean> messageList = new ArrayList<>();
    /**
     * Pages start at 1; a refresh asks for page 1 again, and its reply replaces the list.
     */
    private int page = 1;
    /**
     * Set while a page is on its way, and kept after an empty page: the list has ended until a
     * refresh.
     */
    private boolean isLoading;
    /**
     * With 20 messages, the last visible position must reach 17 (20 <= 17 + 3) before page++ asks
     * for the next page.
     */
    private int visibleThreshold = 3;// 距离底部还剩3条时加载下一页

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_index_mine, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.main_tab_mine);
        tvMineNick = view.findViewById(R.id.tvMineNick);
        view.findViewById(R.id.relMinePerson).setOnClickListener(this);
        view.findViewById(R.id.relMineSet).setOnClickListener(this);
        view.findViewById(R.id.relMineQuest).setOnClickListener(this);
        // Runs alongside the message load; personalData stays null until the reply comes, so a tap
        // on the profile row before then hands over null.
        getUserData();
        initMessages(view);
        getMessageList();
        return view;
    }

    private void initMessages(View view) {
        swipeRefreshLayoutInfor = view.findViewById(R.id.swipeRefreshLayoutInfor);
        swipeRefreshLayoutInfor.setColorSchemeResources(R.color.colorTab);
        swipeRefreshLayoutInfor.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 makes the coming reply replace the list, and makes any reply
                // still on its way for a later page stale, since it no longer matches page.
                page = 1;
                getMessageList();
                swipeRefreshLayoutInfor.setRefreshing(false);
            }
        });
        inforAdapter = new InforAdapter(getActivity(), messageList);
        inforAdapter.setOnItemClickLitener(new InforAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                readMessage(messageList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        RecyclerView recyclerInfor = view.findViewById(R.id.recyclerInfor);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerInfor.setLayoutManager(manager);
        recyclerInfor.setAdapter(inforAdapter);
        recyclerInfor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // There is no direction check, so scrolling up near the end can also start the
                // load.
                if (!isLoading && manager.getItemCount() <= manager.findLastVisibleItemPosition() + visibleThreshold) {
                    // Set before the request, so the repeated scroll events of one fling ask for
                    // one page only.
                    isLoading = true;
                    page++;
                    getMessageList();
                }
            }
        });
    }

    private void getMessageList() {
        // Captures the page this request is for. If a refresh or another load changes page first,
        // the reply is dropped: a page 3 reply that arrives after a refresh set page to 1 is
        // ignored.
        final int requested = page;
        // Set here too, so the first load and each refresh hold off the scroll listener until a
        // reply comes.
        isLoading = true;
        OkhttpUtilsRx.getNetworkService()
                .getMessageList(requested)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<MessageBean>>() {
                    @Override
                    public void onNext(ArrayList<MessageBean> value) {
                        if (requested != page) {
                            return;
                        }
                        // Page 1 starts the list over, so a refresh does not duplicate messages
                        // already shown.
                        if (requested == 1) {
                            messageList.clear();
                        }
                        messageList.addAll(value);
                        inforAdapter.setMoreData(messageList);
                        // For example, a reply of 10 messages clears the flag for the next scroll
                        // load.
                        isLoading = value.isEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----TAG网络错误", "" + e.getMessage());
                        // Only a failure of the current later page is rolled back: a failed page 3
                        // sets page to 2 and clears the flag, so the next scroll asks for 3 again.
                        // A failed page 1 leaves isLoading set, so scrolling loads nothing until a
                        // pull to refresh.
                        if (requested == page && requested > 1) {
                            page--;
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Tells the server the message is read; once it has stored that, the message shows as read.
     */
    private void readMessage(final MessageBean message) {
        OkhttpUtilsRx.getNetworkService()
                .readMessage(message.getId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        // Reads the "success" field from the reply's JSON text. When it is not
                        // true, the message keeps its unread look, and a new tap sends the request
                        // again.
                        if (new Json().getReturnBoolean(value.toString(), "success")) {
                            // The bean is the one held in messageList, so changing it and
                            // notifying the adapter redraws that row as read.
                            message.setIsread(true);
                            inforAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----TAG网络错误", "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relMinePerson:
                Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("personalData", personalData);
                intent.putExtras(bundle);
                startActivityForResult(intent, PERSON_DATA_CODE);
                break;
            case R.id.relMineSet:
                // The settings and questionnaire screens are started without a result, so nothing
                // here is refreshed when they close.
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.relMineQuest:
                startActivity(new Intent(getActivity(), MyQuestionnaireActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the saved nickname shows at once; the rest comes with the profile fetched anew
        if (requestCode == PERSON_DATA_CODE && resultCode == Activity.RESULT_OK) {
            tvMineNick.setText(data.getStringExtra("nick"));
            // Fetched again so that the personalData handed over next time holds the saved values,
            // not the old ones.
            getUserData();
        }
    }

    private void getUserData() {
        OkhttpUtilsRx.getNetworkService()
                .getUserData()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PersonalDataBean>() {
                    @Override
                    public void onNext(PersonalDataBean value) {
                        // Kept for the next tap on the profile row; the nickname line is refreshed
                        // from the same reply.
                        personalData = value;
                        tvMineNick.setText(value.getNick());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----TAG网络错误", "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
