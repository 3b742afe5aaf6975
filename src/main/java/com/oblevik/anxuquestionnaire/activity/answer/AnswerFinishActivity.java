/*
 * Shows the screen reached after a questionnaire has been answered and runs its submission to the
 * server. On open it marks the local questionnaire record as finished, loads the answers saved
 * under key_time and fetches the allowed cities. Submitting goes through a city picker and an
 * options popup, then a chain of requests: create a server questionnaire id, upload the text
 * answers as one JSON array, upload each photo answer and its pictures, mark the questionnaire
 * submitted on the server and locally, and optionally upload the recording. Shared counters decide
 * when all photo uploads are done.
 */
package com.oblevik.anxuquestionnaire.activity.answer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.adapter.SelectAdapter;
import com.oblevik.anxuquestionnaire.entityClass.CityBean;
import com.oblevik.anxuquestionnaire.entityClass.UploadAllAnswerBean;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.Json;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.observers.DisposableObserver;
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

public class AnswerFinishActivity extends BaseActivity {


    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvFinishSubmit)
    TextView tvFinishSubmit;
    @BindView(R.id.tvFinishBack)
    TextView tvFinishBack;
    @BindView(R.id.tvFinishGetBoarns)
    TextView tvFinishGetBoarns;
    /**
     * Two Realm instances are opened in init: questIdRealm holds the QuestIdModel record of this
     * answering session and myAnswerRealm holds its answers. Both are closed in onDestroy.
     */
    private Realm questIdRealm;
    private Realm myAnswerRealm;
    /**
     * Holds only the most recently started async Realm transaction; each new one overwrites it, so
     * onDestroy can cancel just that one.
     */
    private RealmAsyncTask task;

    /**
     * Besides identifying the session, getSubmitId reads this value as epoch milliseconds to get
     * the start time it sends to the server.
     */
    private long key_time;//问卷提交唯一标识符
    private int quest_id;//问卷id
    /**
     * Read from the "index" preferences, 0 when absent, and passed to StaticaAdaptive.adaptiveView
     * when the popup's views are sized.
     */
    private float index;
    /**
     * Holds all answers whose key_time equals this session's; getSubmitId sorts them into text
     * uploads and photo uploads.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    private String record_url;
    /**
     * Request code for CityActivity; onActivityResult ignores results that carry any other code.
     */
    private static final int CITY_SELECT = 1;
    /**
     * Filled by getAllArea and passed to CityActivity; the same list object is kept throughout,
     * cleared and refilled rather than replaced.
     */
    ArrayList<CityBean> cityData;
    /**
     * Set from CityActivity's result and sent with makeUserQuestionnaire; both stay null until a
     * city has been chosen.
     */
    private String city_id;
    private String now_area;
    /**
     * When this is empty, tvFinishGetBoarns is hidden, and after a successful submit
     * tvFinishSubmit disappears instead of turning into a link to WebActivity.
     */
    private String web_url;
    /**
     * Progress dialog for one submission; each success or failure end point of the request chain
     * dismisses it.
     */
    private ProgressDialog dialog;
    private SubmitWindow submitWindow;
    private String[] popArray = {"仅问卷", "问卷与录音"};//提交状态决定popwindow弹出项
    private String[] popArray_no_record = {"仅问卷"};
    /**
     * Number of saved answers found when the server id arrives; zero ends the submission without
     * uploading anything.
     */
    private int size_answer = 0;
    /**
     * Counts the photo answers the server has accepted; checkSubmitFinish compares it with
     * img_quest_total_count.
     */
    private int count_submit = 0;
    private boolean flag_user_type = false;//true是写入录音文件的作答者
    private boolean flag_isSubimt_record = false;//flag_user_type为true时判断用户是否有提交录音文件,无默认不提交
    /**
     * upload_img_count counts pictures uploaded, and img_total_count counts the pictures queued
     * for accepted photo answers; both are reset together with count_submit before each
     * submission.
     */
    int upload_img_count = 0;
    private int img_total_count = 0;
    /**
     * img_quest_total_count and submit_quest_id are written with the same values by every
     * createPhotoAnswer call of a submission, and checkSubmitFinish reads them.
     */
    private int img_quest_total_count = 0;
    private String submit_quest_id;

    /**
     * Collects the submission's requests, so that a failed photo or picture upload can cancel the
     * rest with clear and onDestroy can end them all with dispose.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_amswer_finish);
        // Binding has to come before init, which writes to tvTitle, tvFinishSubmit and
        // tvFinishGetBoarns.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        init();
    }

    private void init() {
        SharedPreferences sharedPreferences = getSharedPreferences("index", MODE_PRIVATE);
        index = sharedPreferences.getFloat("index", 0);
        web_url = getIntent().getStringExtra("web_url");
        key_time = getIntent().getLongExtra("key_time", 0);
        quest_id = getIntent().getIntExtra("quest_id", 0);
        Log.e("TAG", "-quest_id--" + quest_id);
        // cityData is only assigned on the line after this call. That still works because the
        // result is delivered on the main thread, which cannot run it until onCreate has returned.
        getAllArea(quest_id);
        cityData = new ArrayList<>();
        tvTitle.setText(getResources().getString(R.string.quest_finish_title));
        tvFinishGetBoarns.setVisibility(View.VISIBLE);
        tvFinishSubmit.setText(getString(R.string.quest_submit));
        // Without web_url there is nothing for the later link to open, so tvFinishGetBoarns is
        // hidden from the start.
        if (TextUtils.isEmpty(web_url)) {
            tvFinishGetBoarns.setVisibility(View.INVISIBLE);
        }
        questIdRealm = MyRealm.getRealmQuestId(this);
        myAnswerRealm = MyRealm.getRealmMyAnswer(this);//过滤属于当前key_time的问卷数据
        // The query runs once here; getSubmitId iterates these same results when the server id
        // arrives.
        myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", key_time).findAll();
        // Normal users get the one-option popup and never upload a recording. Every other
        // user_type value takes the second branch, which also stores record_url on the record.
        if (Constant.USER_TYPE_NORMAL.equals(UrlVO.getShareData("user_type", this))) {
            flag_user_type = false;
            // The transaction runs off the main thread; if no QuestIdModel has this key_time,
            // nothing is changed.
            task = questIdRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    QuestIdModel first = realm.where(QuestIdModel.class).equalTo("key_time", key_time).findFirst();
                    if (first != null) {
                        first.setFlag_schedule(Constant.QUEST_NO_SUBMIT);//作答完成后,该问卷的状态由未完成改为已完成
                    }
                }
            });
        } else {
            flag_user_type = true;
            // The recording path comes from the intent. It is uploaded later only if the user
            // chooses that option and the file still exists when the state change succeeds.
            record_url = getIntent().getStringExtra("record_url");
            task = questIdRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    QuestIdModel first = realm.where(QuestIdModel.class).equalTo("key_time", key_time).findFirst();
                    if (first != null) {
                        first.setFlag_schedule(Constant.QUEST_NO_SUBMIT);//作答完成后,该问卷的状态由未完成改为已完成
                        first.setRecord_url(record_url);
                    }
                }
            });
        }
    }


    @OnClick({R.id.imgBack, R.id.tvFinishBack, R.id.tvFinishSubmit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvFinishBack:
                finish();
                break;
            case R.id.tvFinishSubmit:
                try {
                    // The button text doubles as the screen's state. It reads quest_submit before
                    // a successful submission and quest_get_obtain afterwards, so comparing it
                    // decides between starting a submission and opening web_url.
                    if (tvFinishSubmit.getText().toString().equals(getString(R.string.quest_submit))) {
                        Intent in = new Intent(AnswerFinishActivity.this, CityActivity.class);
                        Bundle bundle = new Bundle();
                        // cityData may still be empty here if getAllArea has not answered yet or
                        // has failed; CityActivity receives whatever the list holds at this
                        // moment.
                        bundle.putSerializable("cityData", cityData);
                        bundle.putString("flag", "quest");
                        in.putExtras(bundle);
                        startActivityForResult(in, CITY_SELECT);
                    } else {
                        // WebActivity is opened only when web_url is set.
                        if (!TextUtils.isEmpty(web_url)) {
                            Intent in = new Intent(AnswerFinishActivity.this, WebActivity.class);
                            in.putExtra("web_url", web_url);
                            startActivity(in);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while starting the next screen is printed and the click is
                    // otherwise ignored.
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_SELECT) {
            try {
                // A cancelled picker, or an OK result without data, leaves the popup closed, and
                // nothing is submitted.
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getBundleExtra("Bundle");
                    // If the result carries no "Bundle" extra, the popup still opens and the
                    // previous city_id and now_area are sent; the first time, these are null.
                    if (bundle != null) {
                        city_id = bundle.getString("city_id");
                        now_area = bundle.getString("now_area");
                    }
                    // Dismissing any earlier popup keeps a single SubmitWindow on screen.
                    if (submitWindow != null) {
                        submitWindow.dismiss();
                    }
                    // The new window is stored in submitWindow before any item can be clicked, and
                    // its item listener dismisses it through this field.
                    submitWindow = new SubmitWindow(AnswerFinishActivity.this, tvTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取该问卷允许的城市列表
     *
     * @param quest_id
     */

    private void getAllArea(int quest_id) {
        // Asks the server for the cities allowed for quest_id; the request runs on the io
        // scheduler and the result is handled on the main thread.
        OkhttpUtilsRx.getNetworkService()
                .getAllArea(quest_id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<CityBean>>() {
                    @Override
                    public void onNext(ArrayList<CityBean> value) {
                        // Clearing and refilling keeps the same list object that is later passed
                        // to CityActivity.
                        cityData.clear();
                        cityData.addAll(value);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; cityData stays empty and is passed to
                        // CityActivity that way.
                        Log.e("----TAG其他错误", e.getMessage() + "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Full-screen popup that lists the submission choices. Choosing one closes it, opens the
     * progress dialog, records the choice locally and starts getSubmitId.
     */
    public class SubmitWindow extends PopupWindow {
        private ImageView popbackimg, cancelline;
        private Button cancelbtn;
        private ListView selectlist;
        private SelectAdapter adapter;

        public SubmitWindow(Context mContext, View parent) {
            super(parent);
            View view = View.inflate(mContext, R.layout.select_pop_window, null);

            // Match-parent size with focus set makes the popup cover the screen and keep input
            // until an item or the cancel button closes it.
            this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(false);

            this.setContentView(view);
            // The popup is shown from within the constructor, so creating a SubmitWindow is enough
            // to display it.
            showAtLocation(parent, Gravity.TOP, 0, 0);
            update();

            popbackimg = (ImageView) view.findViewById(R.id.popbackimg);
            cancelbtn = (Button) view.findViewById(R.id.cancelbtn);
            cancelline = (ImageView) view.findViewById(R.id.cancelline);
            selectlist = (ListView) view.findViewById(R.id.selectlist);

            StaticaAdaptive.adaptiveView(cancelline, 713, 0, index);
            StaticaAdaptive.adaptiveView(cancelbtn, 713, 120, index);
            StaticaAdaptive.adaptiveView(selectlist, 713, 0, index);


            popbackimg.setImageBitmap(StaticData.readBitMap(mContext, R.drawable.popback));
            // Users with a recording see both options. Normal users see only the
            // questionnaire-only option, so position 1 never exists for them.
            if (flag_user_type) {
                adapter = new SelectAdapter(AnswerFinishActivity.this, popArray);
            } else {
                adapter = new SelectAdapter(AnswerFinishActivity.this, popArray_no_record);
            }
            selectlist.setAdapter(adapter);

            selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 submits without the recording and shows the dialog with
                    // indeterminate set to false. Position 1 shows an indeterminate dialog that
                    // uses the load_msg_progress drawable.
                    if (i == 0) {
                        submitWindow.dismiss();
                        dialog = ProgressDialog.show(AnswerFinishActivity.this, "",
                                getResources().getString(R.string.dialog_upload), false);
                        updateQuest(Constant.RECORD_NO_SUBMIT);
                        // The flag has to be set before the chain starts:
                        // changeUserQuestionnaireState reads it at the very end to decide whether
                        // to call uploadRecording.
                        flag_isSubimt_record = false;
                        getSubmitId();
                    } else if (i == 1) {
                        submitWindow.dismiss();
                        dialog = ProgressDialog.show(AnswerFinishActivity.this, "",
                                getResources().getString(R.string.dialog_upload), true);
                        Drawable drawable = getResources().getDrawable(R.drawable.load_msg_progress);
                        dialog.setIndeterminateDrawable(drawable);
                        updateQuest(Constant.RECORD_SUBMITTED);
                        flag_isSubimt_record = true;
                        getSubmitId();
                    }
                }
            });
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup. city_id and now_area stay set, and picking a
                    // city again opens a new popup.
                    SubmitWindow.this.dismiss();
                }
            });
        }
    }

    /**
     * Creates the server-side questionnaire for this session, then hands the saved answers to the
     * upload chain. The start time comes from key_time and the end time is now. Both are sent with
     * quest_id, city_id and now_area, and the returned id names every later upload.
     */
    private void getSubmitId() {
        String start = null;
        String end = null;
        try {
            Date start_date = new Date(key_time);
            Date end_date = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            start = simpleDateFormat.format(start_date);
            end = simpleDateFormat.format(end_date);
            // Joins the date part and the time part, so the pattern's eight date digits, space and
            // six time digits become one fourteen-digit string.
            start = start.split(" ")[0] + start.split(" ")[1];
            end = end.split(" ")[0] + end.split(" ")[1];
        } catch (Exception e) {
            // If formatting throws, start and end keep whatever they had reached, null if nothing,
            // and the request is still made.
            e.printStackTrace();
        }

        compositeDisposable.add(OkhttpUtilsRx.getNetworkService()
                .makeUserQuestionnaire(quest_id + "", city_id, now_area, start, end)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Json json = new Json();
                        // A false success means the server refused to create the questionnaire;
                        // the else branch then shows the upload-limit toast.
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            // From here on, submitQuestAll, createPhotoAnswer and the state change
                            // all use this new server id, not quest_id.
                            int new_quest_id = json.getReturnInt(value.toString(), "id");
                            size_answer = myAnswerModels.size();
                            // With no saved answers the dialog closes and nothing else happens. No
                            // state change is sent, and the local record keeps its finished,
                            // unsubmitted state.
                            if (size_answer == 0) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                try {
                                    ArrayList<UploadAllAnswerBean> dataArray = new ArrayList<>();
                                    ArrayList<MyAnswerModel> dataArrayImg = new ArrayList<>();
                                    // Each answer lands in exactly one list: matrix and ordinary
                                    // answers go to dataArray as beans, and photo answers go to
                                    // dataArrayImg as models.
                                    for (MyAnswerModel model : myAnswerModels) {
                                        Log.e("model", model.toString());

                                        UploadAllAnswerBean bean = new UploadAllAnswerBean();
                                        bean.setQuestionpk(model.getAnswer_id() + "");
                                        bean.setAnswerid(model.getAnswer_upload_id());
                                        bean.setContent(model.getContent());
                                        if (model.getStyle() == Constant.STYLE_MATRIX) {
                                            // Matrix answers with any of these four strings empty
                                            // are sent with their content unchanged.
                                            if (TextUtils.isEmpty(model.getContent()) ||
                                                    TextUtils.isEmpty(model.getAnswer_select_num()) ||
                                                    TextUtils.isEmpty(model.getMatrixOtherNum()) ||
                                                    TextUtils.isEmpty(model.getMatrixOtherContent())) {
                                                bean.setContent(model.getContent());
                                                dataArray.add(bean);
                                            } else {
                                                // Each option is joined with its "other" text when
                                                // its selected index appears in the "other" index
                                                // list. Example: content "A,B", selected indexes
                                                // "0,2", other indexes "2", other content "x".
                                                // Option A has index 0, which is not listed, giving
                                                // "A,". Option B has index 2, which matches position
                                                // 0, giving "B%%%%x,". Cutting the trailing comma
                                                // leaves "A,B%%%%x".
                                                StringBuilder content = new StringBuilder();
                                                String[] content_array = model.getContent().split(",");//矩阵所有选项
                                                String[] answer_select_num = model.getAnswer_select_num().split(",");//矩阵所选项index
                                                String[] answer_other_num = model.getMatrixOtherNum().split(",");//矩阵含有其他index
                                                String[] answer_other_content = model.getMatrixOtherContent().split("%%%%");//矩阵含有其他选项index对应的内容
                                                for (int i = 0; i < content_array.length; i++) {
                                                    boolean flag_has_other = false;
                                                    String other_content = "";
                                                    for (int j = 0; j < answer_other_num.length; j++) {
                                                        // answer_select_num is indexed by option position,
                                                        // so it needs an entry for every option. Otherwise
                                                        // the exception reaches the outer catch, which
                                                        // closes the dialog.
                                                        if (answer_select_num[i].equals(answer_other_num[j])) {
                                                            other_content = answer_other_content[j];//该选项含有其他内容
                                                            flag_has_other = true;
                                                            break;
                                                        }
                                                    }
                                                    if (flag_has_other) {
                                                        content.append(content_array[i]).append("%%%%").append(other_content).append(",");
                                                    } else {
                                                        content.append(content_array[i]).append(",");
                                                    }
                                                }
                                                bean.setContent(content.substring(0, content.length() - 1));
                                                dataArray.add(bean);
                                            }
                                        } else if (model.getStyle() == Constant.STYLE_PHOTO) {
                                            dataArrayImg.add(model);
                                        } else {
                                            dataArray.add(bean);
                                        }
                                    }
                                    Gson gson = new Gson();
                                    // Gson writes the beans as one JSON array, which
                                    // submitQuestAll sends as a single string.
                                    String data = gson.toJson(dataArray);
                                    Log.e("TAG", "--data--" + data);
                                    // Reset before any image answer is sent. createPhotoAnswer
                                    // counts successes against the number of image answers, and
                                    // the questionnaire state changes only when all of them and
                                    // all of their pictures have been uploaded.
                                    count_submit = 0;
                                    upload_img_count = 0;
                                    img_total_count = 0;
                                    // dataArrayImg cannot be empty here: answers exist and none
                                    // went to dataArray, so all of them are photo answers.
                                    if (dataArray.size() == 0) {//若没有文字问题,则直接上传作图片答案
                                        for (MyAnswerModel model : dataArrayImg) {
                                            createPhotoAnswer(new_quest_id + "", model, dataArrayImg.size());
                                        }
                                    } else {//提交文字问题
                                        submitQuestAll(new_quest_id + "", data, dataArrayImg);
                                    }
                                } catch (Exception e) {
                                    // Any exception while building the upload ends the submission
                                    // by closing the dialog.
                                    e.printStackTrace();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtils.getInstance().showToast("问卷上传已达上限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Among HTTP errors only a 404 gets a toast, and other codes just close
                        // the dialog; non-HTTP failures show the generic failure toast.
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    /**
     * 提交文字作答
     *
     * @param data
     */
    private void submitQuestAll(String id, String data, ArrayList<MyAnswerModel> dataArrayImg) {
        // Sends the JSON array of text answers under the new server id. On success it goes on to
        // the photo answers, or, when there are none, goes straight to
        // changeUserQuestionnaireState with state "1". On refusal or error it closes the dialog
        // and the chain stops.
        compositeDisposable.add(OkhttpUtilsRx.getNetworkService()
                .uploadAllAnswer(id, data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            if (dataArrayImg.size() == 0) {//问卷里没有作答图片的现象,则直接改变该问卷提交状态再上传录音文件
                                changeUserQuestionnaireState(id + "", "1", id);
                            } else {
                                for (MyAnswerModel model : dataArrayImg) {
                                    createPhotoAnswer(id + "", model, dataArrayImg.size());
                                }
                            }
                        } else {
                            // err_code 1001 gets its own toast; any other refusal only closes the
                            // dialog.
                            int code_err = json.getReturnInt(value.toString(), "err_code");
                            if (code_err == 1001) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message_code));
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                        }
                        Log.e("TAG", "--失败--" + e.getMessage());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }


    /**
     * 更改问卷提交状态
     *
     * @param id
     * @param state 0 or 1 默认提交后为1
     */
    private void changeUserQuestionnaireState(String id, String state, String _id) {
        // Sets the server-side state of questionnaire id; both callers pass "1" and the same value
        // for id and _id. Only a success with state "1" updates the local record. Only after that
        // local commit does the screen report success or start the recording upload.
        compositeDisposable.add(OkhttpUtilsRx.getNetworkService()
                .changeUserQuestionnaireState(id, state)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value.toString());
                            // isNull treats a missing or JSON-null success field as failure.
                            if (!jsonObject.isNull("success") && jsonObject.getBoolean("success") && "1".equals(state)) {
                                // The UI update waits for the local write to commit, so
                                // QUEST_SUBMITTED is stored before the user is told the upload
                                // succeeded.
                                task = questIdRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        QuestIdModel first = realm.where(QuestIdModel.class).equalTo("key_time", key_time).findFirst();
                                        if (first != null) {
                                            first.setFlag_schedule(Constant.QUEST_SUBMITTED);//成功提交问卷后,该问卷的状态由已完成改为已提交
                                        }
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // The recording goes up only when the user chose it and
                                        // the file at record_url is still there; otherwise the
                                        // submission ends here with the success toast.
                                        if (flag_isSubimt_record && !TextUtils.isEmpty(record_url) && new File(record_url).exists()) {
                                            // With a recording file, the success message and button
                                            // change are left to uploadRecording.
                                            uploadRecording(_id + "");//录音文件上传作答者提交的
                                        } else {
                                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_success));
                                            // After success, tvFinishSubmit either disappears or
                                            // shows quest_get_obtain. With quest_get_obtain, the
                                            // next click in onClick opens WebActivity instead of
                                            // submitting again.
                                            if (TextUtils.isEmpty(web_url)) {
                                                tvFinishSubmit.setVisibility(View.GONE);
                                            } else {
                                                tvFinishSubmit.setText(getString(R.string.quest_get_obtain));
                                            }
                                            tvFinishGetBoarns.setVisibility(View.INVISIBLE);
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }
                                });

                            } else {
                                // A refused state change leaves the button text at quest_submit
                                // and the local record unsubmitted, so the user can start the
                                // submission again.
                                ToastUtils.getInstance().showToast("问卷状态修改失败");
                                if (dialog != null) {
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
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }


    /**
     * 上传作答图片接口
     *
     * @param id
     */

    private void createPhotoAnswer(String id, MyAnswerModel model, int imgQuestTotalCount) {
        // Uploads one photo answer. Each listed picture is shrunk to a PNG copy of at most 1 MiB,
        // and the answer's fields go to the server. The returned answer id is then used to send
        // the pictures one by one through uploadAnswerImg. It runs once per photo answer with the
        // same id and count, so submit_quest_id and img_quest_total_count hold the same values
        // after every call.
        submit_quest_id = id;
        img_quest_total_count = imgQuestTotalCount;
        final ArrayList<File> fileArray = new ArrayList<>();
        String img_path = model.getImg_path();
        // Paths are comma separated, and each one becomes at most one file in fileArray.
        String[] img_array = img_path.split(",");//按图片sd卡路径进行提交,分割作答的各图片
        for (int i = 0; i < img_array.length; i++) {
            boolean flag_compass = true;
            Bitmap myBitmap = null;
            int size = 480;
            try {
                // Each picture is reloaded through loadingImageBitmap at 480 and written as a PNG
                // copy into the cache directory. The loop repeats at half the size until the copy
                // is at most 1 MiB (1,048,576 bytes).
                while (flag_compass) {
                    myBitmap = StaticData.loadingImageBitmap(AnswerFinishActivity.this, img_array[i], size);
                    // Each pass overwrites the same cache file, so only the last copy, the one
                    // small enough, remains.
                    File file1 = new File(getCacheDir(), new File(img_array[i]).getName());
                    FileOutputStream fos = new FileOutputStream(file1);
                    try {
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    if (file1.length() <= 1024 * 1024) {//图片处理结果最后都要求保证在1M下
                        flag_compass = false;
                        fileArray.add(file1);
                    }
                    size /= 2;
                }
                if (!myBitmap.isRecycled()) {
                    myBitmap.recycle();
                }
            } catch (Exception e) {
                // A picture whose loading or writing throws is left out of fileArray, so it is
                // neither uploaded nor counted in img_total_count.
                e.printStackTrace();
            }
        }
        RequestBody bodyId = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        RequestBody bodyQuestionpk = RequestBody.create(MediaType.parse("multipart/form-data"), model.getAnswer_id() + "");
        RequestBody bodyContent = RequestBody.create(MediaType.parse("multipart/form-data"), model.getContent());
        // bodyAddress stays null when the answer has no address.
        RequestBody bodyAddress = null;
        if (!TextUtils.isEmpty(model.getAddress())) {
            bodyAddress = RequestBody.create(MediaType.parse("multipart/form-data"), model.getAddress());
        }
        RequestBody bodyLat = RequestBody.create(MediaType.parse("multipart/form-data"), model.getLat() + "");
        RequestBody bodyLng = RequestBody.create(MediaType.parse("multipart/form-data"), model.getLng() + "");
        // A plain Observer is used here, so the Disposable is added to compositeDisposable in
        // onSubscribe; a later clear then also cancels this request.
        OkhttpUtilsRx.getNetworkService()
                .createPhotoAnswer(bodyId, bodyQuestionpk, bodyContent, bodyAddress, bodyLat, bodyLng)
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
                            // Each picture is attached to this id from the photo-answer response,
                            // not to the questionnaire id.
                            int uploa_id = json.getReturnInt(value.toString(), "id");
                            for (int i = 0; i < fileArray.size(); i++) {//逐一上传答题的图片,因为上传图片是单张上传,RequestBody的名字为img
                                uploadAnswerImg(uploa_id + "", fileArray.get(i), fileArray.size());
                            }
                            // The counters change after the picture requests are subscribed but
                            // before any of their responses can arrive, since those are also
                            // delivered on the main thread. So upload_img_count is never compared
                            // with a total that leaves out these pictures.
                            count_submit++;
                            img_total_count += fileArray.size();

                            // The state change waits for every image answer and for every
                            // picture upload; whichever of them finishes last triggers it.
                            checkSubmitFinish();//问卷里文字问题的作答上传成功,且文字问题答案里有图片作答,则最后作答图片的最后一张图片作答在接口成功上传内容和图片作答后修改该问卷为提交状态

                        } else {
                            int code_err = json.getReturnInt(value.toString(), "err_code");
                            if (code_err == 1001) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message_code));
                            }
                            // clear cancels every other pending request of this submission but
                            // leaves the container usable, so a new submission can add requests
                            // again.
                            compositeDisposable.clear();
                            Log.e("TAG", "--接口返回失败 图片--");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 404 shows the specific failure message; other HTTP codes add the code
                        // and message to the generic failure toast.
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                        }
                        compositeDisposable.clear();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the state change once every photo answer was accepted and every queued picture
     * uploaded. Example with two photo answers of 2 and 1 pictures: the total is 2. After the
     * first, count_submit is 1 and img_total_count is 2, so its two pictures change nothing. After
     * the second, count_submit is 2 and img_total_count is 3, and the third picture triggers
     * changeUserQuestionnaireState.
     */
    private void checkSubmitFinish() {
        if (count_submit == img_quest_total_count && upload_img_count == img_total_count) {
            changeUserQuestionnaireState(submit_quest_id, "1", submit_quest_id);
        }
    }

    /**
     * 上传作图图片接口
     *
     * @param id
     */
    private void uploadAnswerImg(String id, File file, int size) {
        if (file == null) {//作答遗留图片已不存在,自动跳过
            upload_img_count++;
        } else {
            RequestBody imgWithBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part is named img, with a file name made of "AnXu", six characters from
            // StaticaAdaptive.getStringRandom and ".png"; the local file name is not sent.
            MultipartBody.Part bodyImg = MultipartBody.Part.createFormData("img", "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png", imgWithBody);
            RequestBody bodyId = RequestBody.create(MediaType.parse("multipart/form-data"), id);
            OkhttpUtilsRx.getNetworkService()
                    .uploadImg(bodyId, bodyImg)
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
                                upload_img_count++;
                                if (upload_img_count == size) {

                                }
                                checkSubmitFinish();
                            } else {
                                int code_err = json.getReturnInt(value.toString(), "err_code");
                                if (code_err == 1001) {
                                    ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                compositeDisposable.clear();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {
                                int errCode = ((HttpException) e).code();
                                // Unlike the other requests, a 404 here gets the generic failure
                                // toast.
                                if (errCode == 404) {
                                    ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail));
                                } else {
                                    ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                                }
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
                                Log.e("TAG", "----" + e.getMessage());
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            compositeDisposable.clear();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    /**
     * 上传录音文件
     *
     * @param id
     */
    private void uploadRecording(String id) {
        // Uploads the recording under the questionnaire id, as a part named file that carries the
        // file's own name. On success it deletes the local copy and shows the same finished state
        // as a submission without a recording. With an empty record_url or a missing file nothing
        // is sent and the dialog stays open; changeUserQuestionnaireState checks both before
        // calling.
        RequestBody bodyId = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        if (!TextUtils.isEmpty(record_url)) {
            final File file = new File(record_url);
            if (file.exists()) {
                RequestBody fileWithBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("file", file.getName(), fileWithBody);
                OkhttpUtilsRx.getNetworkService()
                        .uploadRecording(bodyId, bodyFile)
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
                                    // The local recording is deleted only after the server
                                    // confirmed it; a failed upload keeps the file.
                                    file.delete();
                                    if (TextUtils.isEmpty(web_url)) {
                                        tvFinishSubmit.setVisibility(View.GONE);
                                    } else {
                                        tvFinishSubmit.setText(getString(R.string.quest_get_obtain));
                                    }
                                    tvFinishGetBoarns.setVisibility(View.INVISIBLE);
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    // By this point the questionnaire is already submitted on the
                                    // server and locally, so a failed recording only shows its own
                                    // toast and closes the dialog, and the button keeps its submit
                                    // text.
                                    ToastUtils.getInstance().showToast("录音文件上传失败");
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof HttpException) {
                                    if (((HttpException) e).code() == 404) {
                                        ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                                    }
                                } else {
                                    ToastUtils.getInstance().showToast("录音文件上传失败");
                                    Log.e("TAG", "----" + e.getMessage());
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

    }

    /**
     * 修改问卷记录属性,flag_schedule表示问卷状态,is_has_record_or_submit表示是否提交录音
     *
     * @param flag
     */
    private void updateQuest(int flag) {
        // This stores the chosen mode: RECORD_NO_SUBMIT for questionnaire only, RECORD_SUBMITTED
        // for questionnaire plus recording. The record is marked QUEST_SUBMITTED only after the
        // server confirms. It runs as soon as the user picks an option, before any upload result
        // is known.
        task = questIdRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestIdModel first = realm.where(QuestIdModel.class).equalTo("key_time", key_time).findFirst();
                // If no record has this key_time, the choice is not stored and the transaction
                // commits without changes.
                if (first != null) {
                    first.setIs_has_record_or_submit(flag);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last transaction kept in task can be cancelled here.
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
        // dispose ends the requests held in compositeDisposable, so their callbacks no longer
        // reach the views of a destroyed screen.
        compositeDisposable.dispose();
        // The Realms are closed last, after the pending transaction has been cancelled;
        // myAnswerModels cannot be read after this.
        myAnswerRealm.close();
        questIdRealm.close();
    }
}
