/*
 * Shows the server's questionnaire list as a paged, pull-to-refresh RecyclerView and stores a
 * chosen questionnaire in two Realm databases before opening it. Confirming a download fetches the
 * question detail and every answer image; when the last image callback arrives, or at once if
 * there are none, the questions are written and AnswerKnownActivity opens with that download's
 * key_time. A stored item instead finds its QuestIdModel by modify date and opens with that row's
 * key. Paging and download state live in fields shared by the network callbacks, all delivered on
 * the main thread. Location updates fill the city label.
 */
package com.oblevik.anxuquestionnaire.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.JsonArray;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerKnownActivity;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.activity.personData.PersonDataActivity;
import com.oblevik.anxuquestionnaire.adapter.QuestAdapter;
import com.oblevik.anxuquestionnaire.entityClass.PersonalDataBean;
import com.oblevik.anxuquestionnaire.entityClass.QuestDetailBean;
import com.oblevik.anxuquestionnaire.entityClass.QuestListBean;
import com.oblevik.anxuquestionnaire.location.LocationService;
import com.oblevik.anxuquestionnaire.realmModel.AnswerGroupModel;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

/**
 * 问卷
 */

public class Frag_index_question extends BaseFragment {
    /**
     * Layout root, kept across onCreateView calls so a recreated view hierarchy reuses the same
     * inflated and bound views.
     */
    private View view;

    /**
     * Holds one QuestIdModel row per stored questionnaire; opened in ini and closed in onDestroy.
     */
    private Realm realmQuestId;
    /**
     * Holds QuestModel rows with their answers, answer groups and logic, each tagged with its
     * questionnaire's key_time.
     */
    private Realm realmQuest;

    /**
     * Latest async Realm write; each new write replaces the reference, and onDestroy cancels it if
     * still running.
     */
    private RealmAsyncTask transaction;

    private LocationService locationService;

    /**
     * Shared by both popups; each show replaces the view and the window.
     */
    private View popView;
    private PopupWindow mpopupwindow;

    /**
     * Gates item taps: when false a tap shows the profile-completion popup instead of opening a
     * questionnaire.
     */
    private boolean mIsPerfectData = true;
    /**
     * Profile from getUserData, handed to PersonDataActivity from the profile popup.
     */
    private PersonalDataBean personalData;

    /**
     * Items behind the adapter; pages are appended and a refresh clears it. Click positions index
     * this list.
     */
    private ArrayList<QuestListBean> dataList;
    /**
     * Questions of the questionnaire being downloaded; image callbacks update its answers in place
     * before insertQuest copies it.
     */
    private ArrayList<QuestDetailBean> questDetailDataList;
    private QuestAdapter questAdapter;

    /**
     * Time of the last download confirmation or stored-item open; taps within 1000 ms of it are
     * ignored. A confirmation also uses it as the new questionnaire's key.
     */
    private long key_time;

    /**
     * Progress dialog shown from download confirmation until the detail reply arrives or fails.
     */
    private ProgressDialog dialog;
    /**
     * Image callbacks seen for the current download, successes and failures alike; compared with
     * the total counted in getQuestionnaireDetail.
     */
    private int mImageCount;

    /**
     * True from the download confirmation until its questions are handed to insertQuest.
     */
    private boolean mDownloading;
    /**
     * key_time of the questionnaire being downloaded; its title and question rows use it.
     */
    private long mDownloadKeyTime;
    /**
     * List item of the current download, captured at confirmation so the activity opened after the
     * write gets its name, description and files.
     */
    private QuestListBean mDownloadBean;
    /**
     * Image downloads of this fragment, disposed in onDestroy.
     */
    private final CompositeDisposable mDownloads = new CompositeDisposable();

    /**
     * Last page requested; loadMore raises it and a failed request above page 1 lowers it back.
     */
    private int page = 1;//页码 默认为1

    /**
     * True while the latest list request is pending.
     */
    private boolean mLoading;
    /**
     * False once a page comes back empty.
     */
    private boolean mHasMore = true;
    /**
     * Number of the latest list request; responses of older requests are dropped.
     */
    private int mListRequest;

    /**
     * Stored questionnaires flagged QUEST_STANDARD, compared with each fetched page to mark items
     * already downloaded.
     */
    private RealmResults<QuestIdModel> questIdModels;


    @BindView(R.id.imgQuestCity)
    ImageView imgQuestCity;
    @BindView(R.id.tvQuestCity)
    TextView tvQuestCity;
    @BindView(R.id.linearQuestCity)
    LinearLayout linearQuestCity;

    @BindView(R.id.recyclerViewQuest)
    RecyclerView recyclerViewQuest;
    @BindView(R.id.linearQuest)
    LinearLayout linearQuest;

    /**
     * Not among the ButterKnife bindings; ini looks it up directly in view.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached root is detached from its old parent first, since Android
        // refuses to add a view that already has a parent; none of the setup below runs again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_index_questionnaire, null);
        // Registers the host activity with the application's activity list.
        ExitApplication.getInstance().addActivity(getActivity());
        // Binding must come before ini, which uses recyclerViewQuest.
        ButterKnife.bind(this, view);

        // ini creates questAdapter, so it must run before initItemOnClick sets the adapter's click
        // listener.
        ini();

        initItemOnClick();

        isPerfectData();

        // Only the first page is requested here; later pages come from the scroll listener added
        // by loadMore.
        getQuestionnaireList(1);

        loadMore();
        return view;
    }

    /**
     * Sets up refresh, the Realm handles, the list and location updates; needs view to be inflated
     * and bound first.
     */
    public void ini() {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new MyswipeLayout());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorTab);

        personalData = new PersonalDataBean();

        realmQuestId = MyRealm.getRealmQuestId(getActivity());
        realmQuest = MyRealm.getRealmQuest(getActivity());

        // The flag matches what insertQuestTitle writes, so every questionnaire downloaded here is
        // among these results.
        questIdModels = realmQuestId.where(QuestIdModel.class).equalTo("flag_schedule", Constant.QUEST_STANDARD).findAll();

        dataList = new ArrayList<>();
        questDetailDataList = new ArrayList<>();
        questAdapter = new QuestAdapter(getActivity(), dataList);

        // loadMore adds its scroll listener only when the list uses a LinearLayoutManager, so this
        // manager type is what enables paging.
        LinearLayoutManager mMangaer = new LinearLayoutManager(getActivity());
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewQuest.setLayoutManager(mMangaer);
        recyclerViewQuest.setHasFixedSize(true);
        recyclerViewQuest.setAdapter(questAdapter);

        // The location service belongs to the application; this fragment registers its listener
        // and starts it, and onDestroy undoes both.
        locationService = ((ExitApplication) getActivity().getApplication()).locationService;
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.registerListener(mListener);
        locationService.start();
    }

    private void initItemOnClick() {
        questAdapter.setOnItemClickLitener(new QuestAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                // An empty stored phone value counts as not logged in, and the tap only shows a
                // toast.
                if (TextUtils.isEmpty(UrlVO.getShareData("phone", getActivity()))) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_login));
                } else {
                    if (!mIsPerfectData) {//假如个人信息不完善，显示个人信息完善界面
                        showPerfectDataPop();
                    } else {
                        // Sent on every accepted tap; apart from logging, its only effect is
                        // sending the user to login on an HTTP 403.
                        getQuestionnaireDetail1(dataList.get(position).getId(), position);
                        // Items are marked downloaded in getQuestionnaireList when a stored row
                        // has the same id and modify date, or right after a download receives its
                        // detail.
                        if (!dataList.get(position).isDownload()) {//没下载
                            //开启下载弹窗
                            if (System.currentTimeMillis() - key_time > 1000) {
                                showDownloadPop(dataList.get(position).getId(), position);
                            }
                        } else {//已下载

                            //加个判断 上次跳转到下次跳转至少间隔1000毫秒
                            if (System.currentTimeMillis() - key_time > 1000) {
                                key_time = System.currentTimeMillis();
                                // The stored row is matched by modify date alone; its key_time
                                // identifies this questionnaire's QuestModel rows.
                                RealmResults<QuestIdModel> questIds = realmQuestId.where(QuestIdModel.class).equalTo("modifyDate", dataList.get(position).getModifyDate()).findAll();
                                // With no matching row the tap does nothing beyond restarting the
                                // 1000 ms window.
                                if (questIds.size() != 0) {
                                    long _key_time = questIds.get(0).getKey_time();//确定当前item的表

                                    // Opens the stored questionnaire with the list item's texts
                                    // and files and the key of its stored row.
                                    Intent intent = new Intent(getActivity(), AnswerKnownActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("title", dataList.get(position).getName());
                                    bundle.putString("content", dataList.get(position).getDesc());
                                    bundle.putString("time", dataList.get(position).getModifyDate());
                                    bundle.putInt("quest_id", dataList.get(position).getId());
                                    bundle.putSerializable("fileList", dataList.get(position).getFilelist());

                                    bundle.putLong("key_time", _key_time);//给intent传数据库表默认key
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * 获取问卷列表访问网络
     */
    private void getQuestionnaireList(int page) {
        // Requests one page and appends it to dataList. Each call takes a new request number, and
        // a reply whose number is no longer the latest is dropped; e.g. page 3's reply arriving
        // after a refresh started request 5 is ignored, so stale pages don't mix into the fresh
        // list. mLoading stays true until the latest request answers.
        final int request = ++mListRequest;
        mLoading = true;
        // Network work runs on io threads and callbacks arrive on the main thread, so the fields
        // below are only touched from one thread.
        OkhttpUtilsRx.getNetworkService()
                .getQuestionnaireList(page)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<QuestListBean>>() {
                    @Override
                    public void onNext(ArrayList<QuestListBean> value) {
                        if (request != mListRequest) {
                            return;
                        }
                        mLoading = false;
                        // An empty page stops further paging until a refresh.
                        mHasMore = value.size() != 0;

                        // An item counts as downloaded only when a stored row has its id and the
                        // same modify date; e.g. server item 7 dated D2 with a stored row for 7
                        // dated D1 stays undownloaded and can be fetched again.
                        int _size = questIdModels.size();
                        int _value_size = value.size();
                        for (int i = 0; i < _value_size; i++) {
                            for (int j = 0; j < _size; j++) {
                                if (questIdModels.get(j).getQuest_id() == value.get(i).getId()) {
                                    if (questIdModels.get(j).getModifyDate().equals(value.get(i).getModifyDate())) {
                                        value.get(i).setDownload(true);
                                        break;
                                    }
                                }
                            }
                        }


                        // Appended, not replaced, so earlier pages stay; a refresh empties the
                        // list first.
                        dataList.addAll(value);
                        // setMoreData receives the whole list, not only the new page.
                        questAdapter.setMoreData(dataList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (request != mListRequest) {
                            return;
                        }
                        mLoading = false;
                        // Undoes the increment made by loadMore so the same page is asked again;
                        // e.g. a failed page 3 leaves page at 2, and the next scroll to the bottom
                        // requests 3.
                        if (page > 1) {
                            Frag_index_question.this.page = page - 1;
                        }
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", responseMsg + "");
                        } else {
                            Log.e("----TAG其他错误", e.getMessage() + "");
                        }
                        ToastUtils.getInstance().showToast("获取数据失败" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 下拉刷新数据
     */
    private class MyswipeLayout implements SwipeRefreshLayout.OnRefreshListener {

        /**
         * Clears the list and restarts at page 1; the new request number makes replies to earlier
         * pages drop. The spinner is stopped at once rather than when the reply arrives.
         */
        @Override
        public void onRefresh() {
            dataList.clear();
            questAdapter.notifyDataSetChanged();
            page = 1;
            getQuestionnaireList(page);
            swipeRefreshLayout.setRefreshing(false);
            ToastUtils.getInstance().showToast("刷新完成");
        }
    }

    /**
     * Adds a scroll listener that requests the next page once the list is scrolled to its end.
     */
    private void loadMore() {
        if (recyclerViewQuest.getLayoutManager() instanceof LinearLayoutManager) {
            recyclerViewQuest.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Extent plus offset reaching range means the last pixel of content is
                    // visible.
                    if (recyclerView.computeVerticalScrollExtent()
                            + recyclerView.computeVerticalScrollOffset() >=
                            recyclerView.computeVerticalScrollRange()) {
                        //已经滑动到最底部
                        if (recyclerView.computeVerticalScrollRange() != 0 && !mLoading && mHasMore) {
                            // Incremented when the bottom is seen and no page request is pending.
                            page++;
                            getQuestionnaireList(page);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }

    /**
     * 获取问卷主题数据并实例化数据库，并下载图片
     */
    private void getQuestionnaireDetail(final int quest_id, final int position) {
        // Fetches the questions of the confirmed questionnaire. A non-empty reply writes the title
        // row, copies the questions into questDetailDataList, starts one download per answer with
        // an image and marks the item downloaded; insertQuest then runs from the last image
        // callback, or here when no answer has an image. An empty or failed reply shows a toast
        // and clears mDownloading so another download can be confirmed.
        OkhttpUtilsRx.getNetworkService()
                .getQuestionnaireDetail(String.valueOf(quest_id))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<QuestDetailBean>>() {
                    @Override
                    public void onNext(final ArrayList<QuestDetailBean> value) {
                        // The QuestIdModel row is written first, keyed by mDownloadKeyTime.
                        insertQuestTitle(position);
                        questDetailDataList.clear();


                        // Reset before any download starts, since every image callback of this
                        // download increments it.
                        mImageCount = 0;
                        if (value != null && value.size() != 0) {
                            questDetailDataList.addAll(value);
                            // The first pass counts images so every callback knows the total; e.g.
                            // three questions whose answers carry 2, 0 and 1 images give
                            // imageCount 3, and whichever callback arrives third calls
                            // insertQuest.
                            int imageCount = 0;//图片的张数
                            for (int i = 0; i < questDetailDataList.size(); i++) {//双层循环确定需要下载的图片
                                QuestDetailBean questBean = questDetailDataList.get(i);//获取一个问卷题
                                if (questBean.getAnswer() != null && questBean.getAnswer().size() != 0) {
                                    for (int j = 0; j < questBean.getAnswer().size(); j++) {
                                        QuestDetailBean.AnswerBean answerBean = questBean.getAnswer().get(j);//获取一个答案
                                        if (!TextUtils.isEmpty(answerBean.getImg())) {
                                            imageCount++;
                                        }
                                    }
                                }
                            }
                            for (int i = 0; i < questDetailDataList.size(); i++) {//双层循环确定需要下载的图片
                                QuestDetailBean questBean = questDetailDataList.get(i);//获取一个问卷题
                                if (questBean.getAnswer() != null && questBean.getAnswer().size() != 0) {
                                    for (int j = 0; j < questBean.getAnswer().size(); j++) {
                                        QuestDetailBean.AnswerBean answerBean = questBean.getAnswer().get(j);//获取一个答案
                                        if (!TextUtils.isEmpty(answerBean.getImg())) {
                                            // The second path segment becomes the local file name;
                                            // e.g. "a/b.png" is saved as b.png.
                                            String[] imgArray = answerBean.getImg().split("/");

                                            // The answer index j lets the callback point this
                                            // answer's img at the saved file.
                                            downLoadFile(questBean, imageCount, j, position, quest_id, OkhttpUtilsRx.ImgUrl + answerBean.getImg(), imgArray[1]);//下载图片，保存在本地
                                        }
                                    }
                                }
                            }

                            // With no images no callback can reach the total, so the questions are
                            // written here.
                            if (imageCount == 0) {
                                insertQuest(questDetailDataList, quest_id, key_time, position);
                            }

                            // The item shows as downloaded as soon as the detail arrives, before
                            // the images and the Realm write finish.
                            dataList.get(position).setDownload(true);
                            questAdapter.notifyDataSetChanged();

                            // The dialog closes here; image downloads carry on without it.
                            dialog.dismiss();
                        } else {
                            ToastUtils.getInstance().showToast("问卷下载失败");
                            dialog.dismiss();
                            mDownloading = false;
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
                        // Clearing mDownloading lets the user confirm the download again.
                        ToastUtils.getInstance().showToast("问卷下载失败");
                        dialog.dismiss();
                        mDownloading = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求问卷详情并打印结果，403时跳转到登录界面
     */
    private void getQuestionnaireDetail1(final int quest_id, final int position) {
        // Requests the tapped questionnaire's detail as raw JSON and only logs it. Its effect is
        // in onError: an HTTP error shows its status code in a toast, and 403 opens LoginActivity.
        OkhttpUtilsRx.getNetworkService()
                .getQuestionnaireDetail1(String.valueOf(quest_id))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonArray>() {
                    @Override
                    public void onNext(final JsonArray value) {
                        Log.e("TAG", "----" + value.toString());


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            int code = httpEx.code();
                            ToastUtils.getInstance().showToast("code==" + code);
                            if (code == 403) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Log.e("----TAG其他错误", e.getMessage() + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 向questId数据库中插入item（除questDetail外的其他信息）
     */
    private void insertQuestTitle(final int position) {
        // Writes the download's QuestIdModel row on a Realm worker thread. The key and list item
        // are read into finals now, so the transaction uses the values current at this call.
        final long time = mDownloadKeyTime;
        final QuestListBean bean = dataList.get(position);
        transaction = realmQuestId.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The primary key is the confirmation time in milliseconds, and Realm refuses a
                // second object with the same key.
                QuestIdModel model = realm.createObject(QuestIdModel.class, time);
                // QUEST_STANDARD is the flag questIdModels queries, so this row marks the item
                // downloaded on the next list fetch.
                model.setFlag_schedule(Constant.QUEST_STANDARD);
                model.setQuest_id(bean.getId());
                model.setName(bean.getName());
                model.setDesc(bean.getDesc());
                model.setModifyDate(bean.getModifyDate());
                model.setOnlineDate(bean.getOnlineDate());
            }
        });
    }

    /**
     * 向quest数据库中插入item（questDetail中的信息）
     */
    private void insertQuest(final ArrayList<QuestDetailBean> vaule, final int quest_id, final long time, final int position) {
        // Writes one QuestModel per question, with its answers, answer groups and logic entries,
        // in an async transaction, then opens AnswerKnownActivity on success. All rows share
        // key_time time and quest_id, and each stores the question count; e.g. 12 questions give
        // 12 rows, each with size 12.
        final int _size = vaule.size();
        // The worker reads a copy, so the next download may reuse the shared list.
        final ArrayList<QuestDetailBean> questList = new ArrayList<>(vaule);
        // Cleared before the write, so a new download may be confirmed while this transaction
        // still runs.
        mDownloading = false;

        transaction = realmQuest.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (QuestDetailBean questDetailBean : questList) {
                    // Created without a primary key; rows of one questionnaire are told apart by
                    // key_time.
                    QuestModel questModel = realm.createObject(QuestModel.class);

                    questModel.setKey_time(time);
                    questModel.setQuest_id(quest_id);
                    questModel.setSize(_size);

                    questModel.setLink_question__num(questDetailBean.getLink_question__num());
                    questModel.setEnd(questDetailBean.getEnd());
                    questModel.setCol_list(questDetailBean.getCol_list());
                    questModel.setHor_list(questDetailBean.getHor_list());
                    questModel.setTitle(questDetailBean.getTitle());
                    questModel.setUrl(questDetailBean.getUrl());
                    questModel.setNumber(questDetailBean.getNumber());
                    questModel.setLink_question(questDetailBean.getLink_question());
                    questModel.setStart(questDetailBean.getStart());
                    questModel.setNum(questDetailBean.getNum());
                    questModel.setId(questDetailBean.getId());
                    questModel.setDate_format(questDetailBean.getDate_format());
                    questModel.setIs_end(questDetailBean.is_end());
                    questModel.setSort_style(questDetailBean.getSort_style());
                    questModel.setIs_random(questDetailBean.is_random());
                    questModel.setHor_style(questDetailBean.getHor_style());
                    questModel.setCol_style(questDetailBean.getCol_style());
                    questModel.setHtmltitle(questDetailBean.getHtmltitle());
                    questModel.setMultiple_start(questDetailBean.getMultiple_start());
                    questModel.setMultiple_end(questDetailBean.getMultiple_end());
                    questModel.setVideoid(questDetailBean.getVideoid());
                    questModel.setVideourl(questDetailBean.getVideourl());
                    questModel.setIs_repeat(questDetailBean.is_repeat());
                    questModel.setHtmlanswer(questDetailBean.getHtmlanswer());
                    questModel.setIs_must(questDetailBean.is_must());
                    questModel.setIs_latlng(questDetailBean.is_latlng());
                    questModel.setIs_num(questDetailBean.is_num());
                    questModel.setIs_sum100(questDetailBean.getIs_sum100());
                    questModel.setIs_score(questDetailBean.is_score());
                    questModel.setIs_cross_random(questDetailBean.is_cross_random());
                    questModel.setIs_hide(questDetailBean.is_hide());

                    questModel.setEvaluate_react(questDetailBean.getEvaluate_react());
                    questModel.setIs_rolling(questDetailBean.is_rolling());
                    questModel.setRolling_connect(questDetailBean.getRolling_connect());
                    questModel.setIs_evaluate(questDetailBean.is_evaluate());
                    questModel.setEvaluate_connect(questDetailBean.getEvaluate_connect());
                    questModel.setEvaluate_date(questDetailBean.getEvaluate_date());

                    questModel.setWord_less(questDetailBean.getWord_less());
                    questModel.setFloat_num(questDetailBean.getFloat_num());
                    questModel.setIs_float(questDetailBean.is_float());
                    questModel.setIs_more_evaluate(questDetailBean.is_more_evaluate());
                    questModel.setReact_style(questDetailBean.isReact_style());
                    questModel.setPortrait_style(questDetailBean.getPortrait_style());
                    questModel.setIs_chinese(questDetailBean.is_chinese());
                    questModel.setIs_english(questDetailBean.is_english());

                    // answerSize stays 0 when the answer list is null, which leaves the style
                    // unconverted below.
                    int answerSize = 0;
                    if (questDetailBean.getAnswer() != null) {
                        answerSize = questDetailBean.getAnswer().size();//首先获取大小
                        if (answerSize != 0) {
                            ArrayList<QuestDetailBean.AnswerBean> answerData = questDetailBean.getAnswer();//不为空则继续插入数据库
                            for (QuestDetailBean.AnswerBean answerBean : answerData) {
                                // Each answer becomes its own AnswerModel, linked to its question
                                // through answerModels and tagged with the question's num.
                                AnswerModel answerModel = realm.createObject(AnswerModel.class);
                                answerModel.setQuest_num(questDetailBean.getNum());

                                answerModel.setTo_question__num(answerBean.getTo_question__num());

                                answerModel.setFrom_question_answer__num(answerBean.getFrom_question_answer__num());
                                answerModel.setFrom_question_answer(answerBean.getFrom_question_answer());

                                answerModel.setContent(answerBean.getContent());
                                answerModel.setFrom_question__num(answerBean.getFrom_question__num());
                                answerModel.setFrom_question(answerBean.getFrom_question());
                                answerModel.setNum(answerBean.getNum());
                                answerModel.setId(answerBean.getId());
                                answerModel.setIs_other(answerBean.is_other());
                                answerModel.setIs_other_num(answerBean.is_other_num());
                                answerModel.setOther_max_num(answerBean.getOther_max_num());

                                answerModel.setUnit(answerBean.getUnit());
                                answerModel.setScore(answerBean.getScore());

                                // img holds the local file path when that image was saved,
                                // otherwise the value from the server.
                                answerModel.setImg(answerBean.getImg());

                                answerModel.setOther_min_num(answerBean.getOther_min_num());
                                answerModel.setEvaluate_max(answerBean.getEvaluate_max());
                                answerModel.setEvaluate_min(answerBean.getEvaluate_min());
                                answerModel.setEvaluate_connect(answerBean.getEvaluate_connect());

                                answerModel.setIs_other_chinese(answerBean.is_other_chinese());
                                answerModel.setIs_other_english(answerBean.is_other_english());

                                questModel.getAnswerModels().add(answerModel);
                            }
                        }
                    }
                    //style=5且答案多于1个时，改为style=7
                    int style = questDetailBean.getStyle();
                    // Example: a STYLE_NUMBER question with three answers is saved as
                    // STYLE_PERCENT with word_num 999, while one with a single answer keeps
                    // STYLE_NUMBER and its own word_num.
                    if (style == Constant.STYLE_NUMBER && answerSize > 1) {
                        questModel.setStyle(Constant.STYLE_PERCENT);
                        questModel.setWord_num(999);
                    } else {
                        questModel.setStyle(style);
                        questModel.setWord_num(questDetailBean.getWord_num());
                    }
                    // distinctStyle keeps the server's style even when style was converted.
                    questModel.setDistinctStyle(style);

                    // Answer groups and logic entries are copied the same way, each linked to this
                    // question.
                    if (questDetailBean.getAnswergroup() != null) {
                        int groupSize = questDetailBean.getAnswergroup().size();//首先获取大小
                        if (groupSize != 0) {
                            ArrayList<QuestDetailBean.AnswerGroupBean> groupData = questDetailBean.getAnswergroup();//不为空则继续插入数据库
                            for (QuestDetailBean.AnswerGroupBean groupBean : groupData) {
                                AnswerGroupModel groupModel = realm.createObject(AnswerGroupModel.class);
                                groupModel.setSort(groupBean.getSort());
                                groupModel.setGroup(groupBean.getGroup());
                                groupModel.setName(groupBean.getName());

                                questModel.getAnswerGroupModels().add(groupModel);
                            }
                        }
                    }

                    if (questDetailBean.getLogic() != null) {
                        int logicSize = questDetailBean.getLogic().size();//首先获取大小
                        if (logicSize != 0) {
                            ArrayList<QuestDetailBean.LogicBean> logicData = questDetailBean.getLogic();//不为空则继续插入数据库
                            for (QuestDetailBean.LogicBean logicBean : logicData) {
                                LogicModel logic = realm.createObject(LogicModel.class);
                                logic.setLogic(logicBean.getLogic());

                                questModel.getLogicModels().add(logic);
                            }
                        }
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                //启动
                Intent intent = new Intent(getActivity(), AnswerKnownActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", mDownloadBean.getName());
                bundle.putString("content", mDownloadBean.getDesc());
                bundle.putString("time", mDownloadBean.getModifyDate());
                bundle.putInt("quest_id", mDownloadBean.getId());
                bundle.putSerializable("fileList", mDownloadBean.getFilelist());

                bundle.putLong("key_time", time);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    /**
     * 下载文件，全部图片处理完后插入数据库
     */
    private void downLoadFile(final QuestDetailBean questBean, final int imageCount, final int answerIndex, final int position, final int quest_id, String url, final String fileName) {
        // Downloads one answer image into the app's external files directory. Success and failure
        // both count toward mImageCount, and the callback that brings it to imageCount writes
        // questDetailDataList with mDownloadKeyTime. The subscription is kept in mDownloads so
        // onDestroy can dispose pending ones.
        mDownloads.add(OkhttpUtilsRx.getNetworkService()
                .downloadFileWithDynamicUrlSync(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        // Counted before writing, so an image that fails to save still lets the
                        // write go ahead.
                        mImageCount++;
                        try {
                            File imageFile = new File(getActivity().getExternalFilesDir(null) + File.separator + fileName);

                            InputStream inputStream = null;
                            OutputStream outputStream = null;

                            try {
                                // Copied in 4096-byte chunks until read returns -1 at the end of
                                // the stream.
                                byte[] buffer = new byte[4096];

                                long fileSize = value.contentLength();
                                long fileSizeDownloaded = 0;

                                inputStream = value.byteStream();
                                outputStream = new FileOutputStream(imageFile);

                                while (true) {
                                    int read = inputStream.read(buffer);

                                    if (read == -1) {
                                        break;
                                    }

                                    outputStream.write(buffer, 0, read);

                                    fileSizeDownloaded += read;

                                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                                }

                                outputStream.flush();

                                // The answer points at the local file only after a full copy; an
                                // IOException skips this and leaves the server path.
                                QuestDetailBean.AnswerBean answerBean = questBean.getAnswer().get(answerIndex);
                                answerBean.setImg(imageFile.getAbsolutePath());

                            } catch (IOException e) {
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }

                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }
                        } catch (IOException e) {
                        }
                        // The callback that brings the count to the total writes the questions,
                        // using the key fixed when the download was confirmed.
                        if (mImageCount == imageCount) {
                            insertQuest(questDetailDataList, quest_id, mDownloadKeyTime, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download also counts toward the total.
                        mImageCount++;
                        if (e instanceof HttpException) {
                            HttpException httpEx = (HttpException) e;
                            String responseMsg = httpEx.getMessage();
                            Log.e("----TAG网络错误", responseMsg + "");
                        } else {
                            Log.e("----TAG其他错误", e.getMessage() + "");
                        }
                        if (mImageCount == imageCount) {
                            insertQuest(questDetailDataList, quest_id, mDownloadKeyTime, position);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 将ResponseBody以流写到磁盘上
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        // Copies a response body into a file in the external files directory in 4096-byte chunks,
        // logging progress. Returns true once every byte is written and flushed, false when
        // opening, copying or closing throws an IOException.
        try {
            File file = new File(getActivity().getExternalFilesDir(null) + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("TAG", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断个人信息是否完善
     */
    private void isPerfectData() {
        // Fetches the user profile and keeps it for the profile popup.
        OkhttpUtilsRx.getNetworkService()
                .getUserData()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PersonalDataBean>() {
                    @Override
                    public void onNext(PersonalDataBean value) {
                        personalData = value;
                        mIsPerfectData = true;
                        //判断部分返回的数据
                        if (!TextUtils.isEmpty(value.getImg()) && !TextUtils.isEmpty(value.getNick()) &&
                                !TextUtils.isEmpty(value.getSex()) && !TextUtils.isEmpty(value.getAge()) &&
                                !TextUtils.isEmpty(value.getCity()) && !TextUtils.isEmpty(value.getJob())) {
                            // The user type is saved only when image, nickname, sex, age, city and
                            // job are all non-empty.
                            UrlVO.saveShareData("user_type", String.valueOf(value.getUser_type()), getActivity());
                            mIsPerfectData = true;
                        }
                        mIsPerfectData = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIsPerfectData = true;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 个人信息尚未完善弹窗
     */
    private void showPerfectDataPop() {
        // Shows a full-screen popup asking the user to complete the profile; confirm opens
        // PersonDataActivity with personalData, cancel only closes it.
        popView = getActivity().getLayoutInflater().inflate(R.layout.pop_quest_perfect_data, null);
        TextView tvCancle = popView.findViewById(R.id.tvPopQuestCancle);
        TextView tvSure = popView.findViewById(R.id.tvPopQuestSure);

        mpopupwindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        mpopupwindow.setOutsideTouchable(true);
        // 这个是为了点击 "返回Back" 也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);

        //点击内容区域以外时关闭弹窗
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the vertical position is tested: a release above or below the content panel
                // dismisses, and every touch is consumed.
                int y = (int) motionEvent.getY();
                int top = popView.findViewById(R.id.linearPopQuestPerfect).getTop();
                int bottom = popView.findViewById(R.id.linearPopQuestPerfect).getBottom();

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();

                        StaticData.full(getActivity(), false);
                    }
                }

                return true;
            }
        });

        // Anchored on the host's activity_main view, so the host layout must contain that id.
        mpopupwindow.showAtLocation((View) getActivity().findViewById(R.id.activity_main), Gravity.CENTER, 0, 0);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("personalData", personalData);
                intent.putExtras(bundle);
                startActivity(intent);
                mpopupwindow.dismiss();
            }
        });
    }

    /**
     * 弹出下载提示
     */
    private void showDownloadPop(final int quest_id, final int position) {
        // Shows the download confirmation for the item at position; confirming starts the download
        // unless one is already running.
        popView = getActivity().getLayoutInflater().inflate(R.layout.pop_quest_download, null);
        TextView tvCancle = popView.findViewById(R.id.tvPopQuestDownloadCancle);
        TextView tvSure = popView.findViewById(R.id.tvPopQuestDownload);

        mpopupwindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        mpopupwindow.setOutsideTouchable(true);
        // 这个是为了点击 "返回Back" 也能使其消失，并且并不会影响你的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);

        //点击内容区域以外时关闭弹窗
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int y = (int) motionEvent.getY();
                int top = popView.findViewById(R.id.linearPopQuestDownload).getTop();
                int bottom = popView.findViewById(R.id.linearPopQuestDownload).getBottom();

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();

                        StaticData.full(getActivity(), false);
                    }
                }

                return true;
            }
        });

        mpopupwindow.showAtLocation((View) getActivity().findViewById(R.id.activity_main), Gravity.CENTER, 0, 0);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes even when the download is refused below.
                mpopupwindow.dismiss();
                // Only one questionnaire is fetched at a time; its image downloads share state.
                if (mDownloading) {
                    ToastUtils.getInstance().showToast("正在下载...");
                    return;
                }
                mDownloading = true;
                //操作下载问卷主题方法
                dialog = ProgressDialog.show(getActivity(), "",
                        "正在下载...", true);
                dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
                // One timestamp keys both the title row and the question rows, and it starts the
                // 1000 ms tap window.
                key_time = System.currentTimeMillis();
                mDownloadKeyTime = key_time;
                mDownloadBean = dataList.get(position);
                getQuestionnaireDetail(dataList.get(position).getId(), position);
            }
        });
    }

    /**
     * 定位
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Null fixes and server errors are skipped; other fixes update the label and save
            // address, longitude and latitude.
            if (location != null &&
                    location.getLocType() != BDLocation.TypeServerError) {
                // The thread only posts back to the main thread through tvQuestCity, where the
                // view and shared data are updated.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tvQuestCity.post(new Runnable() {
                            @Override
                            public void run() {
                                tvQuestCity.setText(location.getCity());

                                UrlVO.saveShareData("city", location.getAddrStr(), getActivity());
                                UrlVO.saveShareData("lng", String.valueOf(location.getLongitude()), getActivity());
                                UrlVO.saveShareData("lat", String.valueOf(location.getLatitude()), getActivity());
                            }
                        });
                    }
                }).start();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Undoes the registration and start done in ini.
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onDestroy();
        // Only the latest async write is held, so only it can be cancelled here.
        if (transaction != null && !transaction.isCancelled()) {
            transaction.cancel();
        }
        // Disposing stops pending image downloads, so their callbacks no longer reach insertQuest.
        mDownloads.dispose();

        // Closed last, after the write is cancelled and the downloads disposed.
        realmQuest.close();
        realmQuestId.close();
    }
}
