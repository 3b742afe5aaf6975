/*
 * Lists the questionnaires stored locally with schedule flag Constant.QUEST_SUBMITTED and lets the
 * user delete one or send it again. A row tap or record tap stores key_time, record_url and
 * quest_id in fields, starts loading the area list into cityData and opens a popup. The popup
 * starts CityActivity, and onActivityResult reads the chosen city, asks the server for a new
 * questionnaire id, then uploads either the recording or all answers. The answer path posts the
 * plain answers as JSON, then one photo answer per image question and each compressed image, and
 * sets the server state to "1" only when shared counters show that every piece succeeded. Deleting
 * removes the rows with the same key_time from four Realm stores.
 */
package com.oblevik.anxuquestionnaire.fragment.myQuestFrag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.CityActivity;
import com.oblevik.anxuquestionnaire.activity.personData.MyQuestionnaireActivity;
import com.oblevik.anxuquestionnaire.adapter.MyQuestSubmittedAdapter1;
import com.oblevik.anxuquestionnaire.entityClass.CityBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.entityClass.UploadAllAnswerBean;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.utils.Json;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Frag_myquest_Submitted extends BaseFragment {

    /**
     * The root view is kept across view recreations. onCreateView returns it again instead of
     * inflating, so ini and setData run once per fragment instance.
     */
    private View view;
    @BindView(R.id.recyclerViewQuest)
    RecyclerView recyclerViewQuest;
    @BindView(R.id.linearQuest)
    RelativeLayout linearQuest;

    /**
     * Area list sent to CityActivity. getAllArea clears and refills it in place when its response
     * arrives, so CityActivity gets whatever has arrived by the time an upload button is tapped.
     */
    private ArrayList<CityBean> cityData;
    private Realm realmQuestId;
    /**
     * Live results behind the list. Adapter positions index straight into it, so it must be the
     * same result set the adapter was given, which setData keeps true by replacing both together.
     */
    private RealmResults<QuestIdModel> questIdModels;
    private Realm orderRealm;
    private Realm myAnswerRealm;
    private Realm questRealm;
    private RealmResults<MyAnswerModel> myAnswerModels;
    private MyQuestSubmittedAdapter1 questAdapter;
    /**
     * One MultiSelectBean per row, in the same order as questIdModels, rebuilt with every flag
     * false on each setData.
     */
    public ArrayList<MultiSelectBean> selectData;

    private ProgressDialog dialog;
    private PopupWindow mpopupwindow;
    private View popView;
    private String city_id;
    private String now_area;
    /**
     * quest_id, record_url and key_time are written by the row and record taps and read later by
     * onActivityResult and the upload callbacks. key_time is the key that joins a questionnaire's
     * rows across the four Realm stores.
     */
    private String quest_id;
    private String record_url;
    private long key_time;
    /**
     * Holds only the most recent async write on realmQuestId, so onDestroyView can cancel it.
     */
    private RealmAsyncTask transaction;
    /**
     * Photo answers acknowledged by the server in the current submit.
     */
    private int count_submit = 0;
    /**
     * Sum of the images belonging to the acknowledged photo answers.
     */
    private int img_total_count = 0;
    /**
     * Images acknowledged by the server. It is reset to 0 together with the other counters before
     * each answer submit.
     */
    private int upload_img_count = 0;
    /**
     * Number of image questions in the current submit, written by every createPhotoAnswer call
     * with the same value.
     */
    private int img_quest_total_count = 0;
    private String submit_quest_id;
    private boolean flag_isSubimt_record = false;
    private boolean flag_has_record = false;
    private int size_answer = 0;
    private int flag_index_quest = 0;
    /**
     * Collects only the photo-answer subscriptions. A failed photo answer clears it, which
     * disposes the other photo-answer requests still pending.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * FLAG_TO_CITY is sent by the recording popup and leads to the recording upload.
     * FLAG_TO_SUBMIT is sent by the upload button of the delete popup and leads to the answer
     * upload.
     */
    private static final int FLAG_TO_CITY = 1;
    private static final int FLAG_TO_SUBMIT = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the kept view is detached from its old container
        // before being returned for the new one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_myquest_nofinish, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding must come before setData, which uses recyclerViewQuest.
            ButterKnife.bind(this, view);
            ini();
            setData();
        }
        return view;
    }

    /**
     * Creates the lists, the adapter and the four Realm handles. It must run before setData, which
     * queries realmQuestId and fills the adapter.
     */
    public void ini() {

        SharedPreferences pres = getActivity().getSharedPreferences("index", getActivity().MODE_PRIVATE);
        float index = pres.getFloat("index", 0);
        cityData = new ArrayList<CityBean>();
        // Opens four separate Realm instances, one per model store. All are closed in
        // onDestroy.
        realmQuestId = MyRealm.getRealmQuestId(getActivity());
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        selectData = new ArrayList<MultiSelectBean>();
        questAdapter = new MyQuestSubmittedAdapter1(getActivity());

    }

    /**
     * Reloads the submitted rows and resets all selection marks. It runs at creation, after a
     * delete or recording upload succeeds, and in onResume when the activity flag asks for it.
     */
    public void setData() {

        // findAll here is a synchronous query on the calling thread. It returns live results that
        // follow later writes to the store.
        questIdModels = realmQuestId.where(QuestIdModel.class)
                .equalTo("flag_schedule", Constant.QUEST_SUBMITTED)
                .findAll();
        questAdapter.setMoreData(questIdModels);
        questAdapter.setSelectShow(false);
        questAdapter.setMultiple(true);
        selectData.clear();
        //设置初始化数据，id，key_time，和是否选中
        for (QuestIdModel model : questIdModels) {
            // Each bean copies the id, key_time and recording path of the row at the same index,
            // which lets selected beans identify their records.
            MultiSelectBean bean = new MultiSelectBean();
            bean.setId_select(model.getQuest_id());
            bean.setKey_time(model.getKey_time());
            bean.setRecord_url(model.getRecord_url());
            bean.setSeleted(false);
            selectData.add(bean);
        }
        questAdapter.setSelectData(selectData);

        LinearLayoutManager mMangaer = new LinearLayoutManager(getActivity());
        mMangaer.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewQuest.setLayoutManager(mMangaer);
        recyclerViewQuest.setHasFixedSize(true);
        recyclerViewQuest.setAdapter(questAdapter);

        // The click listeners are registered again on every reload.
        initItemOnClick();
    }

    /**
     * Wires two callbacks: a row tap opens the delete/upload popup, and the record button opens
     * the recording re-upload popup, each after storing the row's data in fields.
     */
    private void initItemOnClick() {
        questAdapter.setOnItemClickLitener(new MyQuestSubmittedAdapter1.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // in the selection mode a tap chooses the row, as on the other two tabs
                if (!MyQuestionnaireActivity.FLAG_IS_SELECT) {
                    questAdapter.changeSelection(view, position);
                    return;
                }
                // Fields are set before the popup so its buttons and onActivityResult act on this
                // row. getAllArea is asynchronous, so the popup appears before cityData is
                // refreshed. Any exception, for example a stale position, is printed and no popup
                // is shown.
                try {
                    key_time = questIdModels.get(position).getKey_time();
                    record_url = questIdModels.get(position).getRecord_url();
                    getAllArea(questIdModels.get(position).getQuest_id());
                    quest_id = String.valueOf(questIdModels.get(position).getQuest_id());
                    showUploadOrDeletePop(key_time, record_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        questAdapter.setOnRecordClickLitener(new MyQuestSubmittedAdapter1.OnRecordClickLitener() {
            @Override
            public void onRecordClick(View view, int position) {
                // The three fields are overwritten even when the recording is missing. The area
                // load and popup only happen when record_url is non-empty and the file exists;
                // otherwise a toast is shown.
                quest_id = String.valueOf(questIdModels.get(position).getQuest_id());
                record_url = questIdModels.get(position).getRecord_url();
                key_time = questIdModels.get(position).getKey_time();
                if (TextUtils.isEmpty(record_url)) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_not_exsit_record_file));
                } else {
                    File file = new File(record_url);
                    if (file.exists()) {
                        getAllArea(questIdModels.get(position).getQuest_id());
                        showPopUpload();
                    } else {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_not_exsit_record_file));
                    }
                }
            }
        });
    }

    /**
     * Reuses the download popup layout, with delete as the confirm button and the cancel button
     * relabelled as upload. The parameters shadow the fields, so the delete handler uses the
     * values captured when the popup opened.
     */
    private void showUploadOrDeletePop(final long key_time, final String record_url) {
        popView = getActivity().getLayoutInflater().inflate(R.layout.pop_quest_download, null);
        TextView tvPopQuestTitle = (TextView) popView.findViewById(R.id.tvPopQuestTitle);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopQuestDownloadCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopQuestDownload);
        tvPopQuestTitle.setText(getResources().getString(R.string.pop_myquest_delete_title));
        tvSure.setText(getResources().getString(R.string.delete));

        tvCancle.setText("上传");
        tvCancle.setTextColor(Color.parseColor("#DB4347"));

        mpopupwindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mpopupwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);

        mpopupwindow.setHeight(getActivity().findViewById(R.id.activity_my_questionnaire).getMeasuredHeight());//设置全屏时候，不遮挡底部栏

        // A release outside the vertical span of linearPopQuestDownload dismisses the popup and
        // calls StaticData.full with false. Touches beside the box at the same height do not
        // dismiss it. Returning true consumes every touch.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int y = (int) motionEvent.getY();
                int top = popView.findViewById(R.id.linearPopQuestDownload).getTop();
                int bottom = popView.findViewById(R.id.linearPopQuestDownload).getBottom();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < top) || (y > bottom)) {
                        mpopupwindow.dismiss();
                        StaticData.full(getActivity(), false);
                    }
                }
                return true;
            }
        });

        // Needs the host activity's layout to contain activity_my_questionnaire; the height lookup
        // above also dereferences it.
        mpopupwindow.showAtLocation((View) getActivity().findViewById(R.id.activity_my_questionnaire), Gravity.CENTER,
                0, 0);

        // This upload choice requests FLAG_TO_SUBMIT, so its result triggers the full answer
        // upload, not the recording upload.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传
                mpopupwindow.dismiss();
                Intent intent = new Intent(getActivity(), CityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityData", cityData);
                bundle.putString("flag", "record");//record表示上传录音
                intent.putExtras(bundle);
                startActivityForResult(intent, FLAG_TO_SUBMIT);

            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                mpopupwindow.dismiss();
                // Four independent async writes, one per Realm, all matched by key_time. Only the
                // QuestIdModel write reloads the list, and the recording file is removed inside
                // it. Only this first task is kept in transaction.
                transaction = realmQuestId.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<QuestIdModel> questIds = realm.where(QuestIdModel.class)
                                .equalTo("key_time", key_time)
                                .findAll();
                        // The recording file is removed on the background transaction thread
                        // before the row delete.
                        if (!TextUtils.isEmpty(record_url)) {
                            File file = new File(record_url);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // Only the first QuestIdModel with this key_time is removed, while the
                        // other three stores delete every match. On an empty result nothing is
                        // removed.
                        questIds.deleteFirstFromRealm();
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        // Realm runs onSuccess back on the calling looper thread, so setData can
                        // touch the views here.
                        setData();
                    }

                });
                //删除问卷
                questRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<QuestModel> questModels = realm.where(QuestModel.class)
                                .equalTo("key_time", key_time)
                                .findAll();
                        questModels.deleteAllFromRealm();
                    }
                });

                //删除我的答案
                myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<MyAnswerModel> myAnswes = realm.where(MyAnswerModel.class)
                                .equalTo("key_time", key_time)
                                .findAll();
                        myAnswes.deleteAllFromRealm();
                    }
                });

                //删除订单
                orderRealm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmResults<MyOrderModel> myOrderModels = realm.where(MyOrderModel.class)
                                .equalTo("key_time", key_time)
                                .findAll();
                        myOrderModels.deleteAllFromRealm();
                    }
                });
            }
        });
    }

    //重新上传录音时候选择区域
    private void showPopUpload() {
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_quest_download, null);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopQuestDownloadCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopQuestDownload);
        TextView tvPopQuestTitle = (TextView) popView.findViewById(R.id.tvPopQuestTitle);

        tvSure.setText(getString(R.string.upload));
        tvPopQuestTitle.setText(getString(R.string.pop_myquest_upload_record_title));

        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mpopupwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);

        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int y = (int) motionEvent.getY();
                int top = popView.findViewById(R.id.linearPopQuestDownload).getTop();
                int bottom = popView.findViewById(R.id.linearPopQuestDownload).getBottom();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if ((y < top) || (y > bottom)) {
                        mpopupwindow.dismiss();
                        StaticData.full(getActivity(), false);
                    }
                }
                return true;
            }
        });

        mpopupwindow.showAtLocation(linearQuest, Gravity.CENTER, 0, 0);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新上传
                mpopupwindow.dismiss();
                Intent intent = new Intent(getActivity(), CityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cityData", cityData);
                bundle.putString("flag", "record");//record表示上传录音或者需要重传
                intent.putExtras(bundle);
                startActivityForResult(intent,FLAG_TO_CITY);
            }
        });
    }

    /**
     * Acts only on RESULT_OK with an intent. If the "Bundle" extra is missing, city_id and
     * now_area keep their values from an earlier result. The progress dialog opens before the
     * branch, and every path below is responsible for dismissing it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && null != data) {
            Bundle bundle = data.getBundleExtra("Bundle");
            if (null != bundle) {
                city_id = bundle.getString("city_id");//CityActivity传过来的city_id
                now_area = bundle.getString("now_area");//CityActivity传过来的now_area
            }
            dialog = ProgressDialog.show(getActivity(), "",
                    getResources().getString(R.string.dialog_upload), true);
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
            switch (requestCode) {
                //重新上传录音
                case FLAG_TO_CITY:
                    // Reset here, although the recording path does not read this counter.
                    count_submit = 0;
                    getSubmitId(quest_id, city_id);//第一步请求ID
                    break;
                //重新上传问卷答案
                case FLAG_TO_SUBMIT:
                    count_submit = 0;
                    flag_index_quest = 0;
                    getSubmitIdToUpload(quest_id, city_id);
                    break;
            }

        }
    }

    //上传录音
    private void uploadRecording(String id, String url) {
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        final File file = new File(url);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        OkhttpUtilsRx.getNetworkService()
                .uploadRecording(idBody, bodyFile)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_success));
                            // Overwrites the stored task, so onDestroyView can only cancel this
                            // latest write.
                            transaction = realmQuestId.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    QuestIdModel questIdModel = realm.where(QuestIdModel.class)
                                            .equalTo("key_time", key_time)
                                            .findFirst();
                                    questIdModel.setIs_has_record_or_submit(Constant.RECORD_SUBMITTED);
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // The local recording is deleted only after the Realm write
                                    // succeeds, so a failed write leaves the file for another
                                    // attempt.
                                    file.delete();//删除本地录音
                                    setData();
                                    if (null != dialog) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP 404 gets its own message. Other HTTP codes show the code and
                        // error text, and non-HTTP errors show and log the message. The other
                        // request callbacks use the same scheme with small variations.
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //上传录音时候需要
    private void getSubmitId(String quest_id, String city_id) {
        String startTime = null;
        String endTime = null;
        try {
            Date dateStart = new Date(key_time);
            Date dateEnd = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            startTime = simpleDateFormat.format(dateStart);
            endTime = simpleDateFormat.format(dateEnd);
            startTime = startTime.split(" ")[0] + startTime.split(" ")[1];
            endTime = endTime.split(" ")[0] + endTime.split(" ")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success the returned "id" becomes the id for uploadRecording, using record_url from
        // the last tap. A false success only dismisses the dialog, with no toast.
        OkhttpUtilsRx.getNetworkService()
                .makeUserQuestionnaire(String.valueOf(quest_id), city_id, now_area, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            int new_quest_id = json.getReturnInt(value.toString(), "id");//新上传录音时候产生的id
                            uploadRecording(String.valueOf(new_quest_id), record_url);//第2步上传录音
                        } else {
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //重新上传问卷时候需要
    private void getSubmitIdToUpload(String quest_id, String city_id) {
        myAnswerModels =
                myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", key_time)
                        .findAll();
        String startTime = null;
        String endTime = null;
        try {
            Date dateStart = new Date(key_time);
            Date dateEnd = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            startTime = simpleDateFormat.format(dateStart);
            endTime = simpleDateFormat.format(dateEnd);
            startTime = startTime.split(" ")[0] + startTime.split(" ")[1];
            endTime = endTime.split(" ")[0] + endTime.split(" ")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkhttpUtilsRx.getNetworkService()
                .makeUserQuestionnaire(String.valueOf(quest_id), city_id, now_area, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            int new_quest_id = json.getReturnInt(value.toString(), "id");//新上传问卷时候产生的id
                            // With no answers the dialog closes early, but the flow continues and
                            // submits an empty JSON array, after which submitQuestAll goes
                            // straight to the state change.
                            size_answer =  myAnswerModels.size();
                            if (size_answer == 0) {//问卷没有普通答案，之后上传图片
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }

                            ArrayList<UploadAllAnswerBean> dataArray =
                                    new ArrayList<UploadAllAnswerBean>();

                            ArrayList<MyAnswerModel> dataArrayImg =
                                    new ArrayList<MyAnswerModel>();

                            // Splits the answers: photo answers go to dataArrayImg for separate
                            // upload, and every other answer becomes a bean in the JSON array.
                            for (MyAnswerModel model : myAnswerModels) {
                                UploadAllAnswerBean bean = new UploadAllAnswerBean();
                                bean.setQuestionpk(String.valueOf(model.getAnswer_id()));
                                bean.setAnswerid(model.getAnswer_upload_id());
                                bean.setContent(model.getContent());
                                if (model.getStyle() == Constant.STYLE_MATRIX) {//多选答案，其他需要特殊处理
                                    //根据model.getMatrixOtherNum()数组来截取答案
                                    //根据model.getAnswer_select_num()数组以及model.getMatrixOtherNum()数组查找是否有其他答案
                                    //最终格式为：番茄,黄瓜%%%%国产,冬瓜
                                    if (!TextUtils.isEmpty(model.getContent())
                                            && !TextUtils.isEmpty(model.getAnswer_select_num())
                                            && !TextUtils.isEmpty(model.getMatrixOtherNum())
                                            && !TextUtils.isEmpty(model.getMatrixOtherContent())) {
                                        StringBuilder contentBuilder = new StringBuilder();
                                        String[] contentArray = model.getContent().split(",");
                                        String[] answerSeleceNum = model.getAnswer_select_num().split(",");
                                        String[] answerOtherNum = model.getMatrixOtherNum().split(",");
                                        String[] answerOtherContent = model.getMatrixOtherContent().split("%%%%");
                                        // For each chosen option, its select number is looked up
                                        // among the "other" numbers to attach the typed text.
                                        // Example: content "a,b", select numbers "1,3", other
                                        // numbers "3", other content "x" gives "a," then
                                        // "b%%%%x,", and trimming the last comma leaves
                                        // "a,b%%%%x". answerSeleceNum needs at least as many
                                        // entries as contentArray.
                                        for (int i1 = 0; i1 < contentArray.length; i1++) {
                                            boolean flag = false;
                                            String otherContent = "";
                                            for (int j = 0; j < answerOtherNum.length; j++) {
                                                if (answerSeleceNum[i1].equals(answerOtherNum[j])) {
                                                    otherContent = answerOtherContent[j];
                                                    flag = true;
                                                    break;
                                                }
                                            }
                                            if (flag) {
                                                contentBuilder.append(contentArray[i1]).append("%%%%").append(otherContent).append(",");
                                            } else {
                                                contentBuilder.append(contentArray[i1]).append(",");
                                            }
                                        }
                                        // Drops the trailing comma left by the loop.
                                        bean.setContent(contentBuilder.substring(0, contentBuilder.length() - 1));
                                        dataArray.add(bean);
                                    } else {
                                        bean.setContent(model.getContent());
                                        dataArray.add(bean);
                                    }
                                } else if (model.getStyle() != Constant.STYLE_PHOTO) {//非图片
                                    dataArray.add(bean);
                                } else {//图片
                                    dataArrayImg.add(model);//上传图片问题
                                }
                            }

                            // Gson turns the beans into a JSON array string, which is the body
                            // sent as data.
                            Gson gson = new Gson();
                            String data = gson.toJson(dataArray);
                            // Counters are reset before the submit so counts from an earlier run
                            // cannot satisfy checkSubmitFinish.
                            count_submit = 0;
                            img_total_count = 0;
                            upload_img_count = 0;
                            submitQuestAll(String.valueOf(new_quest_id), data, dataArrayImg);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //上传答案
    private void submitQuestAll(final String id, String data, final ArrayList<MyAnswerModel> dataArrayImg) {

        OkhttpUtilsRx.getNetworkService()
                .uploadAllAnswer(id, data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // The progress dialog closes as soon as this response arrives, before any
                        // photo or state request is made.
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            if (dataArrayImg.size() == 0) {//没有图片，上传成功
                                changeUserQuestionnaireState(id, "1", id);
                            } else {
                                for (MyAnswerModel model : dataArrayImg) {
                                    createPhotoAnswer(id, model, dataArrayImg.size());
                                }
                            }
                        } else {
                            // Only err_code 1001 gets a specific toast; other failure codes
                            // dismiss silently.
                            int errCode = json.getReturnInt(value.toString(), "err_code");
                            if (1001 == errCode) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message_code));
                            }
                            if (null != dialog) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        Log.e("TAG", "--失败--" + e.getMessage());
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Records the questionnaire id and photo-question count for checkSubmitFinish, compresses each
     * comma-separated image path into the cache directory, then creates the photo answer.
     * Compression runs on the calling thread, the main thread here, before the request starts.
     */
    private void createPhotoAnswer(String id, MyAnswerModel model, final int imgQuestTotalCount) {
        submit_quest_id = id;
        img_quest_total_count = imgQuestTotalCount;
        final ArrayList<File> fileArray = new ArrayList<>();
        //上传图片前，先做一些压缩处理
        //图片信息都在model.getImg_path()中
        //先用逗号截取数组
        String[] img_array = model.getImg_path().split(",");
        //再逐张压缩为PNG，直到文件不超过1M

        for (int i = 0; i < img_array.length; i++) {
            boolean flag_compass = true;
            Bitmap myBitmap = null;
            // The size passed to StaticData.loadingImageBitmap starts at 480 and halves after each
            // oversized pass: 480, 240, 120, 60 and so on.
            int size = 480;
            try {
                // Writes a PNG copy at quality 100 into the cache directory and repeats at half the
                // size until the copy is at most 1 MiB (1024 * 1024 = 1048576 bytes). A path that
                // throws is skipped and is not uploaded.
                while (flag_compass) {
                    myBitmap = StaticData.loadingImageBitmap(getActivity(), img_array[i], size);
                    // Each pass for the same path overwrites one cache file named after the source
                    // file.
                    File file = new File(getActivity().getCacheDir(), new File(img_array[i]).getName());
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (file.length() <= 1024 * 1024) {
                        flag_compass = false;
                        fileArray.add(file);
                    }
                    size /= 2;
                }
                // Recycles the bitmap from the final pass.
                if (!myBitmap.isRecycled()) {
                    myBitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //开始上传
        //第一个RequestBody就是上面的id
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        // Parts sent are the id, the question key taken from answer_id, content, latitude,
        // longitude and the address when it is not empty; addressBody stays null otherwise.
        RequestBody questionpkBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getAnswer_id()));
        RequestBody contentBody = RequestBody.create(MediaType.parse("multipart/form-data"), model.getContent());
        RequestBody addressBody = null;
        if (!TextUtils.isEmpty(model.getAddress())) {
            addressBody = RequestBody.create(MediaType.parse("multipart/form-data"), model.getAddress());
        }
        RequestBody latBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getLat()));
        RequestBody lngBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getLng()));

        OkhttpUtilsRx.getNetworkService()
                .createPhotoAnswer(idBody, questionpkBody, contentBody, addressBody, latBody, lngBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            // Each compressed file of this question is uploaded against the
                            // returned photo-answer id.
                            int uploa_id = json.getReturnInt(value.toString(), "id");
                            for (int i = 0; i < fileArray.size(); i++) {//循环上传图片
                                uploadAnswerImg(String.valueOf(uploa_id), fileArray.get(i), fileArray.size());
                            }

                            // count_submit counts photo answers, one per image question, and
                            // img_total_count their pictures. Both are reset to 0 before each
                            // submit. The state changes once every photo answer and every
                            // picture has been sent, whichever comes last.
                            count_submit++;
                            img_total_count += fileArray.size();
                            checkSubmitFinish();//图片上传成功
                        } else {
                            int errCode = json.getReturnInt(value.toString(), "err_code");
                            if (1001 == errCode) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message_code));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            }
                            // Disposes the other pending photo-answer requests. The dialog is
                            // already closed by submitQuestAll, so only the toast remains.
                            compositeDisposable.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                        compositeDisposable.clear();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called after each acknowledged photo answer and each acknowledged image. Example: two image
     * questions with 3 and 2 pictures finish only when count_submit is 2, img_total_count is 5 and
     * upload_img_count is 5. Only successes move the counters, so any failure keeps the state
     * change from being sent.
     */
    private void checkSubmitFinish() {
        if (count_submit == img_quest_total_count && upload_img_count == img_total_count) {
            changeUserQuestionnaireState(submit_quest_id, "1", submit_quest_id);
        }
    }

    /**
     * Uploads one image under the photo-answer id as part "img", named "AnXu" plus six characters
     * from StaticaAdaptive.getStringRandom and ".png".
     */
    private void uploadAnswerImg(String id, File file, final int size) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part bodyImg = MultipartBody.Part.createFormData("img", "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png", requestFile);
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);

        OkhttpUtilsRx.getNetworkService()
                .uploadImg(idBody, bodyImg)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            // Counted only on success. A failed image leaves the count short, so
                            // checkSubmitFinish never fires for this run.
                            upload_img_count++;
                            checkSubmitFinish();
                        } else {
                            int errCode = json.getReturnInt(value.toString(), "err_code");
                            if (1001 == errCode) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the new state for the uploaded questionnaire. The success toast needs both a true
     * "success" and state "1". Every other answer, and any request error, shows the state-failure
     * toast and closes the dialog.
     */
    private void changeUserQuestionnaireState(String id, final String state, final String _id) {
        OkhttpUtilsRx.getNetworkService()
                .changeUserQuestionnaireState(id, state)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(value.toString());
                            // The isNull check comes first because getBoolean throws when the key
                            // is absent.
                            if (!object.isNull("success") && object.getBoolean("success") && "1".equals(state)) {
                                ToastUtils.getInstance().showToast("问卷上传成功");
                                if (null != dialog) {
                                    dialog.dismiss();//全部上传完毕
                                }
                            } else {
                                ToastUtils.getInstance().showToast("问卷状态修改失败");
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.getInstance().showToast("问卷状态修改失败");
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload depends on a static flag kept by MyQuestionnaireActivity, so a resume without
        // an upload or delete keeps the current list.
        if (MyQuestionnaireActivity.FLAG_UPLOAD_OR_DELETE) {//true表示上传或删除成功，进行数据更新，否则不进行刷新
            setData();
        }
    }

    public void setSelectIconShow(boolean isShow) {
        // Shows or hides the selection icons on the rows.
        questAdapter.setSelectShow(isShow);
    }

    /**
     * Returns the adapter's selection rather than selectData, so the result follows the marks the
     * adapter holds.
     */
    public ArrayList<MultiSelectBean> getSelectData() {
        //返回已经选中的数据
        return questAdapter.getSelected();
    }

    /**
     * Needs setData to have run first, since questIdModels is null before that.
     */
    public boolean isEmpty() {
        boolean flag = false;
        if (questIdModels.size() == 0) {//没有数据
            flag = true;
        }
        return flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the last QuestIdModel write kept in transaction, so its success callback
        // does not reload views that no longer exist.
        if (null != transaction && !transaction.isCancelled()) {
            transaction.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the four Realms opened in ini. The live results taken from them, such as
        // questIdModels, are unusable afterwards.
        super.onDestroy();
        realmQuestId.close();
        questRealm.close();
        orderRealm.close();
        myAnswerRealm.close();
    }

    /**
     * Fetches the areas for a questionnaire id and swaps them into cityData on success. On error
     * the previous list stays and the message is logged.
     */
    private void getAllArea(int id) {
        OkhttpUtilsRx.getNetworkService()
                .getAllArea(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<CityBean>>() {
                    @Override
                    public void onNext(ArrayList<CityBean> value) {
                        cityData.clear();
                        cityData.addAll(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----TAG其他错误", "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
