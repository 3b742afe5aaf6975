/*
 * Fragment that lists questionnaires whose QuestIdModel flag_schedule equals
 * Constant.QUEST_NO_SUBMIT. ini opens four Realm instances and the adapter, then setData queries
 * the rows and builds one selection bean per row; setData reruns on every resume, after a delete
 * and after a RESULT_OK return from the answer screen. A tap either opens the answer screen or
 * toggles a multi-selection limited to one quest_id, depending on a static flag in
 * MyQuestionnaireActivity. A long press offers a popup that deletes every record sharing the row's
 * key_time across the four realms, plus its recording file.
 */
package com.oblevik.anxuquestionnaire.fragment.myQuestFrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.activity.personData.MyQuestionnaireActivity;
import com.oblevik.anxuquestionnaire.adapter.MyQuestAdapter;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

/**
 * 类描述：未完成的问卷的Fragment
 */

public class Frag_myquest_noSubmit extends BaseFragment {
    /**
     * Filled by the generated binder during onCreateView and nulled again by its unbinder.
     */
    @BindView(R.id.recyclerViewQuest)
    RecyclerView recyclerViewQuest;

    /**
     * Cached so that a re-created view hierarchy gets the same view back; ini and setData run only
     * on the first inflation.
     */
    private View view;
    private Realm realmQuestId;
    private Realm myAnswerRealm, questRealm, orderRealm;
    private RealmResults<QuestIdModel> questIdModels;
    /**
     * Holds one bean per row of questIdModels in the same order, so an adapter position indexes
     * both lists.
     */
    public ArrayList<MultiSelectBean> selectData;
    private MyQuestAdapter questAdapter;
    private static final int FLAG_INTENT_TO_ANSWER = 1;
    /**
     * Holds only the QuestIdModel delete task from the most recent confirm, so onDestroyView can
     * cancel it.
     */
    private RealmAsyncTask transaction;
    /**
     * Zero means nothing is selected; otherwise it is the quest_id of the first selected row.
     */
    private int selectQuestId;
    private PopupWindow mpopupwindow;
    private View popView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned; otherwise adding it again would throw IllegalStateException.
        if (view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null){
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.frag_myquest_nofinish, null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            // ini must run before setData, because setData uses the realm and the adapter that ini
            // creates.
            ini();
            setData();
        }
        return view;
    }

    public void ini() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = sharedPreferences.getFloat("index", 0);

        realmQuestId = MyRealm.getRealmQuestId(getActivity());
        questAdapter = new MyQuestAdapter(getActivity());
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        selectData = new ArrayList<>();

    }

    public void setData() {
        // Live query results; the adapter and both click handlers index into them by position.
        questIdModels = realmQuestId.where(QuestIdModel.class).equalTo("flag_schedule", Constant.QUEST_NO_SUBMIT).findAll();
        questAdapter.setMoreData(questIdModels);
        questAdapter.setSelectShow(false);
        questAdapter.setMultiple(true);
        // Selection is reset on every call, so each resume drops any multi-selection in progress.
        selectData.clear();
        selectQuestId = 0;
        for (QuestIdModel model : questIdModels) {
            MultiSelectBean bean = new MultiSelectBean();
            bean.setId_select(model.getQuest_id());
            bean.setKey_time(model.getKey_time());
            // The URL is copied only when it is non-null and non-empty; otherwise the bean's field
            // is left unset.
            if (!TextUtils.isEmpty(model.getRecord_url())) {
                bean.setRecord_url(model.getRecord_url());
            }
            bean.setSeleted(false);
            selectData.add(bean);
        }
        questAdapter.setSelectData(selectData);

        LinearLayoutManager mMangaer = new LinearLayoutManager(getActivity());
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewQuest.setLayoutManager(mMangaer);
        recyclerViewQuest.setHasFixedSize(true);
        recyclerViewQuest.setAdapter(questAdapter);
        // Re-registers the click listener on the same adapter on every reload.
        initItemOnClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    private void initItemOnClick() {
        questAdapter.setOnItemClickLitener(new MyQuestAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // When the flag is true, a tap opens the answer screen for the row; when it is
                // false, the tap toggles the row's selection.
                if (MyQuestionnaireActivity.FLAG_IS_SELECT) {
                    try {
                        Intent intent = new Intent(getActivity(), AnswerActivity_MyQuest.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", questIdModels.get(position).getName());
                        bundle.putInt("quest_id", questIdModels.get(position).getQuest_id());
                        // key_time is the value that links this row to its QuestModel,
                        // MyAnswerModel and MyOrderModel records, as the delete path shows.
                        bundle.putLong("key_time", questIdModels.get(position).getKey_time());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, FLAG_INTENT_TO_ANSWER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 多选时只允许选择同一份问卷
                    if (selectQuestId == 0) {
                        // Example: tapping a row with quest_id 7 sets selectQuestId to 7; a tap on
                        // a quest_id 9 row then shows the toast and returns without toggling,
                        // while another quest_id 7 row toggles. Deselecting the last row resets
                        // the value to 0, so any questionnaire can be picked next.
                        selectQuestId = selectData.get(position).getId_select();
                    } else if (selectQuestId != selectData.get(position).getId_select()) {
                        ToastUtils.getInstance().showToast("只能选择同一套文件上传");
                        return;
                    }
                    questAdapter.changeSelection(view, position);
                    if (questAdapter.getSelected().isEmpty()) {
                        selectQuestId = 0;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Passes the key_time and record_url values rather than the position, so the
                // delete does not depend on list order.
                showDeletePop(questIdModels.get(position).getKey_time(), questIdModels.get(position).getRecord_url());
            }
        });
    }

    /**
     * 重置已选择的问卷id
     */
    public void initSelectQuestId() {
        // Lets the host drop the one-questionnaire constraint, the same state that setData and an
        // emptied selection produce.
        selectQuestId = 0;
    }

    private void showDeletePop(final long key_time, final String record_url) {
        popView = getActivity().getLayoutInflater().inflate(R.layout.pop_quest_download, null);

        TextView tvPopQuestTitle = (TextView) popView.findViewById(R.id.tvPopQuestTitle);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopQuestDownloadCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopQuestDownload);

        tvPopQuestTitle.setText(getResources().getString(R.string.pop_myquest_delete_title));
        tvSure.setText(getResources().getString(R.string.delete));

        // Focusable popup that fills its parent; its height is reduced below.
        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mpopupwindow.setOutsideTouchable(true); // 设置点击屏幕其它地方弹出框消失
        ColorDrawable dw = new ColorDrawable(0xB0000000); // 半透明背景
        mpopupwindow.setBackgroundDrawable(dw);

        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // The visible display frame starts below the status bar, so its top gives the status bar
        // height.
        int statusBarHeight = rectangle.top;

        // Height is the host layout's measured height minus the status bar, for example 1920 - 72
        // = 1848. The activity must contain a view with the id activity_my_questionnaire.
        mpopupwindow.setHeight(getActivity().findViewById(R.id.activity_my_questionnaire).getMeasuredHeight() - statusBarHeight);

        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is in popView coordinates and is compared with the content box; for example,
                // with content spanning 600 to 1200, a release at 300 dismisses the popup.
                // Returning true consumes every touch, so taps never reach the views underneath.
                int y = (int) event.getY();
                int top = popView.findViewById(R.id.linearPopQuestDownload).getTop();
                int bottom = popView.findViewById(R.id.linearPopQuestDownload).getBottom();

                // 点击弹框内容区域之外时关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();
                        StaticData.full(getActivity(), false);
                    }
                }
                return true;
            }
        });
        // The popup is shifted down by the status bar height so that it sits below it.
        mpopupwindow.showAtLocation((View) getActivity().findViewById(R.id.activity_my_questionnaire), Gravity.CENTER, 0, statusBarHeight);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming starts four independent async transactions keyed by key_time, with no
                // ordering among them. Only the QuestIdModel transaction refreshes the list,
                // through setData in its success callback.
                mpopupwindow.dismiss();
                transaction = realmQuestId.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // The recording file is deleted on the transaction's background thread
                        // before the row is removed. deleteFirstFromRealm removes the first
                        // matching row only, whereas the other three transactions remove every
                        // match.
                        RealmResults<QuestIdModel> questIds = realm.where(QuestIdModel.class).equalTo("key_time", key_time).findAll();
                        if (! TextUtils.isEmpty(record_url)) {
                            File file = new File(record_url);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        questIds.deleteFirstFromRealm();
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        setData();
                    }
                });
                questRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<QuestModel> questModels = realm.where(QuestModel.class).equalTo("key_time", key_time).findAll();
                        questModels.deleteAllFromRealm();
                    }
                });

                myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<MyAnswerModel> myAnswes = realm.where(MyAnswerModel.class).equalTo("key_time", key_time).findAll();
                        myAnswes.deleteAllFromRealm();
                    }
                });

                orderRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<MyOrderModel> myOrderModels = realm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
                        myOrderModels.deleteAllFromRealm();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed answer reloads the list here.
        if (requestCode == FLAG_INTENT_TO_ANSWER && resultCode == Activity.RESULT_OK)
            setData();
    }

    public void setSelectIconShow(boolean isShow) {
        questAdapter.setSelectShow(isShow);
    }

    /**
     * Returns the adapter's selected beans, not the full selectData list.
     */
    public ArrayList<MultiSelectBean> getSelectData() {
        return questAdapter.getSelected();
    }

    public void clearSelectData() {
        questAdapter.clearData();
    }

    /**
     * Reports true when there are no unfinished rows; setData must have run first, because
     * questIdModels is assigned only there.
     */
    public boolean isEmpty() {
        boolean flag = false;
        if (questIdModels.size() == 0)
            flag = true;
        return flag;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the pending async task stored in transaction.
        if (transaction != null && ! transaction.isCancelled()) {
            transaction.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the four Realm instances opened in ini.
        realmQuestId.close();
        questRealm.close();
        orderRealm.close();
        myAnswerRealm.close();
    }
}
