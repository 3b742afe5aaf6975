/*
 * Lists the questionnaire records whose flag_schedule equals Constant.QUEST_NO_FINISH. From the
 * list the user can open a record for answering, multi-select records that share one quest_id, or
 * long-press a record to delete it. ini opens four Realm instances and the adapter; setData then
 * queries the quest-id Realm and rebuilds the selection list in the same order as the rows. Later
 * reloads come from onResume, onActivityResult and a finished delete. A delete removes the rows
 * sharing one key_time from all four Realms, and onDestroy closes the Realms that ini opened.
 */
package com.oblevik.anxuquestionnaire.fragment.myQuestFrag;

import android.app.Activity;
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

public class Frag_myquest_noFinish extends BaseFragment {
    private MyQuestAdapter questAdapter;
    /**
     * Parallel to questIdModels: entry i describes row i, so the click handler can index both
     * lists with the same adapter position.
     */
    public ArrayList<MultiSelectBean> selectData;
    /**
     * Holds the quest_id shared by the current multi-selection, or 0 while nothing is selected.
     */
    public int selectQuestId;
    private Realm realmQuestId;    //数据保存
    private Realm myAnswerRealm;  //我提交的答案
    private RealmResults<QuestIdModel> questIdModels;
    private Realm questRealm;   //问卷库

    private View view;
    @BindView(R.id.recyclerViewQuest)
    RecyclerView recyclerViewQuest;
    private PopupWindow mpopupwindow;
    private Realm orderRealm;  //order库
    private View popView;  //下载框
    /**
     * Request code matched in onActivityResult to reload the list after the answer screen
     * finishes.
     */
    private final static int FLAG_INTENT_TO_ANSWER = 1;
    /**
     * Holds only the quest-id deletion, so onDestroyView can cancel it; the other three deletions
     * are not kept.
     */
    private RealmAsyncTask transaction;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls. On a later onCreateView it is detached from its
        // previous parent and returned as is, without rebinding or reloading data.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_myquest_nofinish, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding must come before setData, which configures recyclerViewQuest; ini must also
            // run first, since setData uses the Realm, adapter and list it creates.
            ButterKnife.bind(this, view);
            ini();
            setData();
            initItemOnClick();
        }
        return view;
    }

    /**
     * Opens the four Realm instances that onDestroy closes.
     */
    public void ini(){
        SharedPreferences spIndex = getActivity().getSharedPreferences("index", Activity.MODE_PRIVATE);
        spIndex.getFloat("index",0.0f);
        realmQuestId = MyRealm.getRealmQuestId(getActivity());
        questAdapter = new MyQuestAdapter(getActivity());
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        selectData = new ArrayList<>();
    }

    public void setData(){
        // The live result is kept in questIdModels for position lookups in the click handlers and
        // for isEmpty.
        questIdModels = realmQuestId.where(QuestIdModel.class).equalTo("flag_schedule",Constant.QUEST_NO_FINISH).findAll();
        questAdapter.setMoreData(questIdModels);
        //设置全选的状态变量
        questAdapter.setSelectShow(false);
        questAdapter.setMultiple(true);
        selectData.clear();
        selectQuestId = 0;
        for(QuestIdModel model :questIdModels){
            MultiSelectBean bean = new MultiSelectBean();
            bean.setId_select(model.getQuest_id());
            bean.setKey_time(model.getKey_time());
            if(!TextUtils.isEmpty(model.getRecord_url())){
                // record_url is copied only when non-empty; otherwise the bean keeps its default.
                bean.setRecord_url(model.getRecord_url());
            }
            bean.setSeleted(false);
            selectData.add(bean);
        }
        //初始化选择数据
        questAdapter.setSelectData(selectData);
        LinearLayoutManager mMangaer = new LinearLayoutManager(getActivity());
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager and adapter are set again on every reload, not only on the first.
        recyclerViewQuest.setLayoutManager(mMangaer);
        recyclerViewQuest.setHasFixedSize(true);
        recyclerViewQuest.setAdapter(questAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //上传或删除之后的刷新
        if(MyQuestionnaireActivity.FLAG_UPLOAD_OR_DELETE){
            setData();
        }
    }

    private void initItemOnClick() {
        questAdapter.setOnItemClickLitener(new MyQuestAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // When FLAG_IS_SELECT is true, a tap opens AnswerActivity_MyQuest for that row,
                // passing title, quest_id and key_time. Otherwise the tap edits the
                // multi-selection.
                if(MyQuestionnaireActivity.FLAG_IS_SELECT){
                    Intent intent = new Intent(getActivity(),AnswerActivity_MyQuest.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title",questIdModels.get(position).getName());
                    bundle.putInt("quest_id",questIdModels.get(position).getQuest_id());
                    bundle.putLong("key_time",questIdModels.get(position).getKey_time());
                    intent.putExtras(bundle);
                    startActivityForResult(intent,FLAG_INTENT_TO_ANSWER);
                }else{
                    //选择
                    if(selectQuestId == 0){
                        selectQuestId = selectData.get(position).getId_select();
                    }else{
                        //判断是否是同一个问卷的选择，即该次选择的问卷ID是否跟之前选择的问卷ID相同
                        if(selectQuestId !=  selectData.get(position).getId_select()){
                            ToastUtils.getInstance().showToast("只能选择同一套文件上传");
                            return;
                        }
                    }
                    questAdapter.changeSelection(view, position);
                    // Once the adapter's selection becomes empty, the quest_id lock is dropped, so
                    // the next tap may start a group with any id.
                    if (questAdapter.getSelected().isEmpty()) {
                        selectQuestId = 0;
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The row's key_time identifies the records to delete in every Realm, and
                // record_url names the file removed with them.
                long key_time = questIdModels.get(position).getKey_time();
                String record_url = questIdModels.get(position).getRecord_url();
                showDeletePop(key_time,record_url);
            }
        });
    }

    /**
     * Clears the quest_id lock without reloading the list.
     */
    public void initSelectQuestId(){
        selectQuestId =0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the answer screen triggers a reload.
        if(requestCode==FLAG_INTENT_TO_ANSWER && resultCode== Activity.RESULT_OK){
            setData();
        }
    }

    //问卷删除弹框
    private void showDeletePop(final long key_time,final String record_url) {
        // Reuses the download popup layout for the delete prompt, replacing its title and confirm
        // text.
        popView = getActivity().getLayoutInflater().inflate(R.layout.pop_quest_download, null);
        TextView tvPopQuestTitle = (TextView) popView.findViewById(R.id.tvPopQuestTitle);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopQuestDownloadCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopQuestDownload);
        tvPopQuestTitle.setText(getResources().getString(R.string.pop_myquest_delete_title));
        tvSure.setText(getResources().getString(R.string.delete));
        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mpopupwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the window's visible frame is taken as the status bar height.
        int statusBarHeight = rectangle.top;
        // Example: a root view measured at 1920 px with a 72 px status bar gives a popup height of
        // 1848. This relies on the root view already having been measured.
        mpopupwindow.setHeight(getActivity().findViewById(R.id.activity_my_questionnaire).getMeasuredHeight() - statusBarHeight);
        //设置点击外部收回弹框
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch reaching popView is consumed. Only an ACTION_UP outside the vertical
                // span of linearPopQuestDownload dismisses the popup and calls StaticData.full
                // with false. Example: with the panel spanning y 600 to 1000, a release at y 300
                // or 1200 dismisses it, and one at 800 does nothing.
                int y = (int) motionEvent.getY();
                int top = popView.findViewById(R.id.linearPopQuestDownload).getTop();//获取顶部位置
                int bottom = popView.findViewById(R.id.linearPopQuestDownload).getBottom();//获取底部位置
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();  //点击事件消失
                        StaticData.full(getActivity(), false);
                    }
                }
                return true;
            }
        });
        mpopupwindow.showAtLocation((View) getActivity().findViewById(R.id.activity_my_questionnaire), Gravity.CENTER, 0, statusBarHeight);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; unlike an outside tap, it does not call StaticData.full.
                mpopupwindow.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
                // Four async transactions are started one after another and are not chained, so
                // they may finish in any order. Only this first one reloads the list on success.
                transaction = realmQuestId.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<QuestIdModel> questIds = realm.where(QuestIdModel.class).equalTo("key_time",key_time).findAll();
                        //删除文件
                        if(!TextUtils.isEmpty(record_url)){
                            File file = new File(record_url);
                            if(file.exists()){
                                file.delete();
                            }
                        }
                        // deleteFirstFromRealm removes a single matching QuestIdModel row, while
                        // the three other Realms drop every row with that key_time.
                        questIds.deleteFirstFromRealm();
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Runs on the thread that started the transaction, here the UI thread, and
                        // rebuilds the list without the deleted row.
                        setData();
                    }
                });
                questRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<QuestModel> questModels = realm.where(QuestModel.class).equalTo("key_time",key_time).findAll();
                        questModels.deleteAllFromRealm();
                    }
                });
                myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<MyAnswerModel> myAnswes = realm.where(MyAnswerModel.class).equalTo("key_time",key_time).findAll();
                        myAnswes.deleteAllFromRealm();
                    }
                });
                //删除order库的数据
                orderRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<MyOrderModel> myOrderModels = realm.where(MyOrderModel.class).equalTo("key_time",key_time).findAll();
                        myOrderModels.deleteAllFromRealm();
                    }
                });
            }
        });
    }

    //显示全选框
    public void setSelectIconShow(boolean isShow){
        questAdapter.setSelectShow(isShow);
    }

    public ArrayList<MultiSelectBean> getSelectData(){
        // Returns the adapter's selected list, not the selectData field.
        return questAdapter.getSelected();
    }

    public void clearSelectData(){
        // selectQuestId is not reset here; initSelectQuestId does that.
        questAdapter.clearData();
    }

    public boolean isEmpty(){
        boolean flag = false;
        // Depends on questIdModels from the last setData, and returns true when that query found
        // no rows.
        if(questIdModels.size()==0){
            flag = true;
        }
        return flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending quest-id deletion, so its onSuccess callback is not delivered after
        // the view is gone.
        if(transaction!=null && !transaction.isCancelled()){
            transaction.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the four Realms opened in ini, one close for each open.
        realmQuestId.close();
        questRealm.close();
        orderRealm.close();
        myAnswerRealm.close();
    }
}
