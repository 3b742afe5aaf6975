/*
 * Shows the user's questionnaires in three tabs (unfinished, waiting to submit and submitted),
 * each a fragment swapped into one frame. It drives a select mode in which the chosen entries are
 * uploaded from the first two tabs or deleted from the third. An upload runs as a chain of
 * requests. getAllArea opens CityActivity, and the result starts getSubmitId for each selected
 * entry, which creates a server questionnaire. submitQuestAll then sends the answers, the photo
 * answers and their pictures follow, and changeUserQuestionnaireState marks the local record as
 * submitted. questKeyTimes maps each server id back to its local key_time, and flag_frag tells
 * each step which tab started it. A deletion removes the rows with the same key_time from four
 * Realms.
 */
package com.oblevik.anxuquestionnaire.activity.personData;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.answer.CityActivity;
import com.oblevik.anxuquestionnaire.entityClass.CityBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.entityClass.UploadAllAnswerBean;
import com.oblevik.anxuquestionnaire.fragment.myQuestFrag.Frag_myquest_Submitted;
import com.oblevik.anxuquestionnaire.fragment.myQuestFrag.Frag_myquest_noFinish;
import com.oblevik.anxuquestionnaire.fragment.myQuestFrag.Frag_myquest_noSubmit;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.Json;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionnaireActivity extends FragmentActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.activity_my_questionnaire)
    RelativeLayout activityMyQuestionnaire;
    @BindView(R.id.tvNoFinish)
    TextView tvNoFinish;
    @BindView(R.id.lineNoFinish)
    View lineNoFinish;
    @BindView(R.id.relativeNoFinish)
    RelativeLayout relativeNoFinish;
    @BindView(R.id.tvNoSubmit)
    TextView tvNoSubmit;
    @BindView(R.id.lineNoSubmit)
    View lineNoSubmit;
    @BindView(R.id.relativeNoSubmit)
    RelativeLayout relativeNoSubmit;
    @BindView(R.id.tvSubmitted)
    TextView tvSubmitted;
    @BindView(R.id.lineSubmitted)
    View lineSubmitted;
    @BindView(R.id.relativeSubmitted)
    RelativeLayout relativeSubmitted;
    @BindView(R.id.tvMyQuestUpload)
    TextView tvMyQuestUpload;
    //标志位：choose点击状态；true：取消状态；false：未点击状态choose；
    private boolean flag_chooseClick;
    /**
     * Kept from initView, where it performs the first fragment transaction.
     */
    private FragmentManager fm;
    /**
     * Used only for the transaction that adds the first fragment in initView.
     */
    private FragmentTransaction ft;
    private Frag_myquest_noFinish frag_myquest_noFinish;
    private Frag_myquest_noSubmit frag_myquest_noSubmit;
    private Frag_myquest_Submitted frag_myquest_submitted;
    //标志位：true：未处于选择状态；false：选择状态
    public static boolean FLAG_IS_SELECT = true;
    //标志位：选择三个页面的Fragemnt
    private int flag_frag = 1;
    //标志位：上传/删除的确认
    public static boolean FLAG_UPLOAD_OR_DELETE = false;
    //当前的Fragment
    private Fragment mContent;
    private PopupWindow mpopupwindow;
    private View popView;
    private float index;
    private ProgressDialog dialog;
    private ArrayList<MultiSelectBean> selectData;
    private ArrayList<CityBean> cityData;
    /**
     * Counts completed QuestIdModel deletions. The submitted tab reloads when this equals
     * selectData.size().
     */
    private int _count_delete;
    /**
     * Raised on every photo-answer reply, whether it succeeded or not. Reset to zero in
     * onActivityResult.
     */
    private int total_count_submit = 0;
    private int answer_count_submit = 0;
    //已修改状态的问卷数量
    private int _count_quest = 0;
    /**
     * Request code for CityActivity, matched again in onActivityResult.
     */
    private static final int CITY_SELECT = 1;
    private int total_select_answer;
    /**
     * Collects the subscriptions of the upload-chain requests so that onDestroy can drop them all
     * at once. The area fetch in getAllArea is subscribed without it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    //服务器问卷id对应的本地key_time
    private HashMap<String, Long> questKeyTimes = new HashMap<>();
    /**
     * Four Realms, opened in initView and closed in onDestroy. Every query in this class on these
     * Realms filters by key_time, the millisecond timestamp that getSubmitId also sends as the
     * start time.
     */
    private Realm questIdsRealm;
    private Realm myAnswerRealm;
    private Realm questRealm;
    private Realm orderRealm;
    /**
     * Holds only the most recently started async transaction. onStop cancels only that one.
     */
    private RealmAsyncTask transaction;
    //上传图片的个数
    private int upload_img_count = 0;
    //标志位：是否增加录音
    private boolean flag_is_submit_record = true;
    /**
     * true when user_type differs from Constant.USER_TYPE_NORMAL. Only then does the upload pop
     * offer the recording row.
     */
    private boolean flag_user_type = false;
    private long flag_key_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_my_questionnaire);
        ExitApplication.getInstance().addActivity(this);
        // setContentView must come before bind, which looks the views up in that layout. Binding
        // must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Read from the "index" preferences file, with 0 as the default when no value is stored.
        index = getSharedPreferences("index", MODE_PRIVATE).getFloat("index", 0);
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.personal_myquestion));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.myquest_choose));

        selectData = new ArrayList<>();
        cityData = new ArrayList<>();
        //初始化Realm
        myAnswerRealm = MyRealm.getRealmMyAnswer(MyQuestionnaireActivity.this);
        questIdsRealm = MyRealm.getRealmQuestId(MyQuestionnaireActivity.this);
        questRealm = MyRealm.getRealmQuest(MyQuestionnaireActivity.this);
        orderRealm = MyRealm.getRealmOrder(MyQuestionnaireActivity.this);
        //默认显示未完成的fragment
        frag_myquest_noFinish = new Frag_myquest_noFinish();
        frag_myquest_noSubmit = new Frag_myquest_noSubmit();
        frag_myquest_submitted = new Frag_myquest_Submitted();
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Fragments restored after a recreation are dropped: the screen adds its own.
        for (Fragment old : fm.getFragments()) {
            ft.remove(old);
        }
        // Only the unfinished tab is added here. switchContent adds the other two the first time
        // they are shown.
        ft.add(R.id.framelayoutMyQuest, frag_myquest_noFinish);
        ft.commit();
        // mContent must name the fragment that was added, because switchContent hides mContent
        // before it shows the next one.
        mContent = frag_myquest_noFinish;
        //用户类型为"0"时不提供录音上传
        if (Constant.USER_TYPE_NORMAL.equals(UrlVO.getShareData("user_type", MyQuestionnaireActivity.this))) {
            flag_user_type = false;
        } else {
            // Any other user_type, including a missing one, enables recording uploads.
            flag_user_type = true;
        }
    }

    @OnClick({R.id.imgBack, R.id.tvRight, R.id.tvMyQuestUpload, R.id.relativeNoFinish, R.id.relativeNoSubmit, R.id.relativeSubmitted})
    public void onClick(View view) {
        // Handles the three tab rows, the upload/delete button, back, and the choose/cancel
        // toggle. These are all the views whose clicks the binder routes here.
        switch (view.getId()) {
            //未完成
            case R.id.relativeNoFinish:
                // Tapping the current tab does nothing. Leaving a tab hides the select icons of
                // the old fragment and resets select mode and both static flags, so a selection
                // never carries over to another tab.
                if (mContent != frag_myquest_noFinish) {
                    if (mContent == frag_myquest_submitted) {
                        frag_myquest_submitted.setSelectIconShow(false);
                    }
                    if (mContent == frag_myquest_noSubmit) {
                        frag_myquest_noSubmit.setSelectIconShow(false);
                    }
                    // flag_frag 1, 2 and 3 stand for unfinished, waiting and submitted. The later
                    // reply callbacks read it to choose the state string and the fragment to
                    // reload.
                    flag_frag = 1;
                    flag_chooseClick = false;
                    tvMyQuestUpload.setVisibility(View.GONE);
                    FLAG_IS_SELECT = true;
                    FLAG_UPLOAD_OR_DELETE = false;
                    tvRight.setText(getResources().getString(R.string.myquest_choose));
                    // updateUI takes the chosen tab's text and underline first, then the other two
                    // pairs.
                    updateUI(tvNoFinish, lineNoFinish, tvNoSubmit, lineNoSubmit, tvSubmitted, lineSubmitted);
                    switchContent(frag_myquest_noFinish);
                }
                break;
            //待提交
            case R.id.relativeNoSubmit:
                if (mContent != frag_myquest_noSubmit) {
                    if (mContent == frag_myquest_noFinish) {
                        frag_myquest_noFinish.setSelectIconShow(false);
                    }
                    if (mContent == frag_myquest_submitted) {
                        frag_myquest_submitted.setSelectIconShow(false);
                    }
                    flag_frag = 2;
                    flag_chooseClick = false;
                    tvMyQuestUpload.setVisibility(View.GONE);
                    FLAG_IS_SELECT = true;
                    FLAG_UPLOAD_OR_DELETE = false;
                    tvRight.setText(getResources().getString(R.string.myquest_choose));
                    updateUI(tvNoSubmit, lineNoSubmit, tvNoFinish, lineNoFinish, tvSubmitted, lineSubmitted);
                    switchContent(frag_myquest_noSubmit);
                }
                break;
            //已提交
            case R.id.relativeSubmitted:
                if (mContent != frag_myquest_submitted) {
                    if (mContent == frag_myquest_noFinish) {
                        frag_myquest_noFinish.setSelectIconShow(false);
                    }
                    if (mContent == frag_myquest_noSubmit) {
                        frag_myquest_noSubmit.setSelectIconShow(false);
                    }
                    flag_frag = 3;
                    flag_chooseClick = false;
                    tvMyQuestUpload.setVisibility(View.GONE);
                    FLAG_IS_SELECT = true;
                    FLAG_UPLOAD_OR_DELETE = false;
                    tvRight.setText(getResources().getString(R.string.myquest_choose));
                    updateUI(tvSubmitted, lineSubmitted, tvNoFinish, lineNoFinish, tvNoSubmit, lineNoSubmit);
                    switchContent(frag_myquest_submitted);
                }
                break;
            // Tabs 1 and 2 upload and tab 3 deletes, matching the label set when select mode
            // started.
            case R.id.tvMyQuestUpload:
                flag_chooseClick = false;
                if (flag_frag == 1 || flag_frag == 2) {
                    showPopUpload();
                } else {
                    showPopDelete();
                }
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvRight:
                // The first tap sets flag_chooseClick and clears FLAG_IS_SELECT even when the
                // current tab is empty. In that case the label and button stay unchanged, and the
                // next tap simply runs the cancel branch.
                if (!flag_chooseClick) {
                    flag_chooseClick = true;
                    FLAG_IS_SELECT = false;
                    if (flag_frag == 1 && !frag_myquest_noFinish.isEmpty()) {
                        tvRight.setText(getResources().getString(R.string.cancle));
                        tvMyQuestUpload.setVisibility(View.VISIBLE);
                        tvMyQuestUpload.setText(getString(R.string.upload));
                        frag_myquest_noFinish.setSelectIconShow(true);
                    } else if (flag_frag == 2 && !frag_myquest_noSubmit.isEmpty()) {
                        tvRight.setText(getResources().getString(R.string.cancle));
                        tvMyQuestUpload.setVisibility(View.VISIBLE);
                        tvMyQuestUpload.setText(getString(R.string.upload));
                        frag_myquest_noSubmit.setSelectIconShow(true);
                    } else if (flag_frag == 3 && !frag_myquest_submitted.isEmpty()) {
                        tvRight.setText(getResources().getString(R.string.cancle));
                        tvMyQuestUpload.setVisibility(View.VISIBLE);
                        tvMyQuestUpload.setText(getString(R.string.delete));
                        frag_myquest_submitted.setSelectIconShow(true);
                    }
                } else {
                    // Cancel restores the label, hides the button and hides the icons on the
                    // current tab only.
                    flag_chooseClick = false;
                    FLAG_IS_SELECT = true;
                    tvRight.setText(getResources().getString(R.string.myquest_choose));
                    tvMyQuestUpload.setVisibility(View.GONE);
                    if (flag_frag == 1) {
                        frag_myquest_noFinish.setSelectIconShow(false);
                    } else if (flag_frag == 2) {
                        frag_myquest_noSubmit.setSelectIconShow(false);
                    } else if (flag_frag == 3) {
                        frag_myquest_submitted.setSelectIconShow(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues an upload only for a RESULT_OK reply with data to CITY_SELECT. A cancelled
        // pick starts no request, and selectData keeps the entries already taken from the
        // fragment.
        if (requestCode == CITY_SELECT && resultCode == RESULT_OK && data != null) {
            FLAG_UPLOAD_OR_DELETE = true;
            Bundle bundle = data.getBundleExtra("Bundle");
            // Without the Bundle extra, city_id defaults to "1" and now_area to an empty string.
            // With the extra, either value can be null if its key is absent.
            String city_id = "1", now_area = "";
            if (bundle != null) {
                city_id = bundle.getString("city_id");
                now_area = bundle.getString("now_area");
            }
            // One indeterminate dialog covers the whole batch. Whichever reply path finishes or
            // fails first dismisses it.
            dialog = ProgressDialog.show(MyQuestionnaireActivity.this, "", getResources().getString(R.string.dialog_upload), true);
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.load_msg_progress));
            int _size = selectData.size();
            // The counters restart for each batch. _count_quest in particular is compared with the
            // selection size in changeUserQuestionnaireState.
            total_count_submit = 0;
            total_select_answer = 0;
            _count_quest = 0;
            // One server questionnaire is requested for each selected entry, and all of them share
            // the same area and city.
            for (int i = 0; i < _size; i++) {
                MultiSelectBean bean = selectData.get(i);
                //遍历MyAnwer表中的所有相同key_time的answer数据
                getSubmitId(String.valueOf(bean.getId_select()), bean.getKey_time(), city_id, bean.getRecord_url(), now_area);
            }
        }
    }

    private void getSubmitId(String quest_id, long key_time, String city_id, String record_url, String now_area) {
        // The query runs now, on the main thread. The reply below is also observed on the main
        // thread, so it may still read these results.
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", key_time).findAll();
        //提交id：通过选择城市
        String startTime = null;
        String endTime = null;
        try {
            Date dateStart = new Date(key_time);
            Date dateEnd = new Date(System.currentTimeMillis());
            // Splitting on the space and joining the parts gives fourteen digits: eight for the
            // date followed by six for the time. startTime comes from key_time and endTime from
            // the current clock.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            startTime = simpleDateFormat.format(dateStart);
            endTime = simpleDateFormat.format(dateEnd);
            startTime = startTime.split(" ")[0] + startTime.split(" ")[1];
            endTime = endTime.split(" ")[0] + endTime.split(" ")[1];
        } catch (Exception e1) {
            // If formatting fails, either time may still be null when it is passed to the request.
            e1.printStackTrace();
        }

        // The request runs on the io scheduler and is observed on the main thread, so the observer
        // can touch views, Realm results and fields directly.
        disposables.add(OkhttpUtilsRx.getNetworkService().makeUserQuestionnaire(String.valueOf(quest_id),
                String.valueOf(city_id), now_area, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            // Records which local entry this server id belongs to, so
                            // changeUserQuestionnaireState can find the matching selection later.
                            int new_quest_id = json.getReturnInt(value.toString(), "id");
                            questKeyTimes.put(String.valueOf(new_quest_id), key_time);
                            // An entry with no saved answers is reported and goes no further in
                            // the chain.
                            if (myAnswerModels.size() == 0) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtils.getInstance().showToast("问卷上传失败，未查询到问卷答案");
                            } else {
                                ArrayList<UploadAllAnswerBean> dataArray = new ArrayList<>();
                                ArrayList<MyAnswerModel> dataArrayImg = new ArrayList<>();
                                // Every answer becomes an UploadAllAnswerBean, except photo
                                // answers, which are set aside for the separate photo-answer
                                // request.
                                for (MyAnswerModel model : myAnswerModels) {
                                    UploadAllAnswerBean bean = new UploadAllAnswerBean();
                                    bean.setQuestionpk(String.valueOf(model.getAnswer_id()));
                                    bean.setAnswerid(model.getAnswer_upload_id());
                                    bean.setContent(model.getContent());
                                    if (model.getStyle() == Constant.STYLE_MATRIX) {
                                        // If any of the four matrix strings is empty, the content
                                        // is sent exactly as it was saved.
                                        if (TextUtils.isEmpty(model.getContent()) || TextUtils.isEmpty(model.getAnswer_select_num())
                                                || TextUtils.isEmpty(model.getMatrixOtherNum()) || TextUtils.isEmpty(model.getMatrixOtherContent())) {
                                            bean.setContent(model.getContent());
                                            dataArray.add(bean);
                                        } else {
                                            // Example: content "a,b", select numbers "1,2", other
                                            // numbers "2" and other content "x". For i=0, "1" is
                                            // not among the other numbers, so "a," is appended.
                                            // For i=1, "2" matches j=0, so "b%%%%x," is appended,
                                            // and the result is "a,b%%%%x". answer_select_num must
                                            // have at least as many entries as content.
                                            StringBuilder contentBuilder = new StringBuilder();
                                            String[] contentArray = model.getContent().split(",");
                                            String[] answerSeleceNum = model.getAnswer_select_num().split(",");
                                            String[] answerOtherNum = model.getMatrixOtherNum().split(",");
                                            // The other-option texts are separated by %%%% and
                                            // listed in the same order as the other-option
                                            // numbers.
                                            String[] answerOtherContent = model.getMatrixOtherContent().split("%%%%");
                                            for (int i = 0; i < contentArray.length; i++) {
                                                boolean flag = false;
                                                String otherContent = "";
                                                for (int j = 0; j < answerOtherNum.length; j++) {
                                                    if (answerSeleceNum[i].equals(answerOtherNum[j])) {
                                                        otherContent = answerOtherContent[j];
                                                        flag = true;
                                                        break;
                                                    }
                                                }
                                                if (flag) {
                                                    contentBuilder.append(contentArray[i]).append("%%%%").append(otherContent).append(",");
                                                } else {
                                                    contentBuilder.append(contentArray[i]).append(",");
                                                }
                                            }
                                            // Removes the comma added after the last item.
                                            bean.setContent(contentBuilder.substring(0, contentBuilder.length() - 1));
                                            dataArray.add(bean);
                                        }
                                    } else {
                                        if (model.getStyle() == Constant.STYLE_PHOTO) {
                                            dataArrayImg.add(model);
                                        } else {
                                            dataArray.add(bean);
                                        }
                                    }
                                }

                                Gson gson = new Gson();
                                // Gson turns the list into a JSON array string, sent as the data
                                // argument.
                                String data = gson.toJson(dataArray);
                                // The answers request is started first. The recording upload below
                                // starts right after it, without waiting for the answers reply.
                                submitQuestAll(String.valueOf(new_quest_id), data, dataArrayImg);
                                // flag_is_submit_record holds whichever row was chosen in the
                                // upload pop at the moment this reply arrives.
                                if (flag_is_submit_record) {
                                    if (!TextUtils.isEmpty(record_url)) {
                                        //如果文件存在 就上传
                                        File file = new File(record_url);
                                        if (file.exists()) {
                                            uploadRecording(key_time, String.valueOf(new_quest_id), record_url);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A reply with success false ends this entry with a toast and closes
                            // the dialog.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            ToastUtils.getInstance().showToast("问卷上传已达上限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 404 gets its own message. Other HTTP codes show the code and the
                        // exception message.
                        if (e instanceof HttpException) {
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().
                                    getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs once the create request completes, which can be while the answer
                        // and picture uploads it started are still running.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }));


    }

    /**
     * Fragment切换实现
     *
     * @param to
     */
    public void switchContent(Fragment to) {
        // Fragments are hidden rather than replaced, so each keeps its view and state across tab
        // changes. commitAllowingStateLoss lets the switch go through even after the state has
        // been saved.
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.framelayoutMyQuest, to); // 隐藏当前的fragment，add下一个到Activity中
                transaction.commitAllowingStateLoss();
            } else {
                transaction.hide(mContent).show(to); // 隐藏当前的fragment，显示下一个
                transaction.commitAllowingStateLoss();
            }
            mContent = to;
        }
    }

    //上传的Pop
    private void showPopUpload() {
        // A new full-screen modal pop is built on each opening. popView and mpopupwindow are
        // fields, so the touch listener and buttons always refer to the current pop.
        popView = getLayoutInflater().inflate(R.layout.pop_myquest_upload, null);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopMyQuestCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopMyQuestSure);
        LinearLayout linearOnlyQUest = (LinearLayout) popView.findViewById(R.id.linearPopOnlyQuest);
        LinearLayout linearPopQuestAndRecord = (LinearLayout) popView.findViewById(R.id.linearPopQuestAndRecord);
        ImageView imgPopOnlyQuest = (ImageView) popView.findViewById(R.id.imgPopOnlyQuest);
        ImageView imgPopQuestAndRecord = (ImageView) popView.findViewById(R.id.imgPopQuestAndRecord);

        //设置窗口里面即对象
        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置触摸外面时消失
        mpopupwindow.setOutsideTouchable(true);
        // ColorDrawable reads the value as ARGB, giving a partly transparent black backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);
        //点击内容区域之外时关闭
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the vertical position is tested. A release above or below the panel closes
                // the pop, while one to either side of it does not.
                int y = (int) motionEvent.getY();
                //先找到布局中对应的元素，再获取到布局元素
                int top = popView.findViewById(R.id.linearPopMyQuestUpload).getTop();
                int bottom = popView.findViewById(R.id.linearPopMyQuestUpload).getBottom();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();
                        StaticData.full(MyQuestionnaireActivity.this, false);
                    }
                }
                // Returning true consumes every touch that reaches the backdrop.
                return true;
            }
        });
        // Centred on the activity's root layout. With MATCH_PARENT in both directions it covers
        // the whole screen.
        mpopupwindow.showAtLocation(activityMyQuestionnaire, Gravity.CENTER, 0, 0);

        // Hiding the row also turns flag_is_submit_record off; it starts out true.
        if (!flag_user_type) {
            linearPopQuestAndRecord.setVisibility(View.GONE);
            flag_is_submit_record = false;
        }

        // The two rows set flag_is_submit_record and swap the check icons. The flag is not reset
        // when the pop opens, so it keeps the last choice unless the recording row is hidden.
        linearOnlyQUest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_is_submit_record = false;
                updatePopUI(imgPopOnlyQuest, imgPopQuestAndRecord);
            }
        });
        linearPopQuestAndRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_is_submit_record = true;
                updatePopUI(imgPopQuestAndRecord, imgPopOnlyQuest);
            }
        });


        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpopupwindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only tabs 1 and 2 reach this point, so selectData is always refreshed here. With
                // no entry selected, no areas are fetched and nothing is uploaded. Areas
                // are fetched for the first selection's id only, and the upload continues in
                // onActivityResult.
                tvMyQuestUpload.setVisibility(View.GONE);
                FLAG_IS_SELECT = true;
                tvRight.setText(getResources().getString(R.string.myquest_choose));
                if (flag_frag == 1) {
                    frag_myquest_noFinish.setSelectIconShow(false);
                    selectData = frag_myquest_noFinish.getSelectData();
                } else if (flag_frag == 2) {
                    frag_myquest_noSubmit.setSelectIconShow(false);
                    selectData = frag_myquest_noSubmit.getSelectData();
                }
                if (!selectData.isEmpty()) {
                    getAllArea(selectData.get(0).getId_select());
                }
                mpopupwindow.dismiss();
            }
        });
    }

    //删除的Pop
    private void showPopDelete() {
        // Reuses the download pop layout, with its title and button changed to the delete wording.
        popView = getLayoutInflater().inflate(R.layout.pop_quest_download, null);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopQuestDownloadCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopQuestDownload);
        TextView tvPopQuestTitle = (TextView) popView.findViewById(R.id.tvPopQuestTitle);
        tvSure.setText(getString(R.string.delete));
        tvPopQuestTitle.setText(getString(R.string.pop_myquest_delete_title));
        //设置窗口里面即对象
        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置触摸外面时消失
        mpopupwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);
        //点击内容区域之外时关闭
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int y = (int) motionEvent.getY();
                //先找到布局中对应的元素，再获取到布局元素
                int top = popView.findViewById(R.id.linearPopQuestDownload).getTop();
                // Same outside-tap rule as the upload pop: only a release above or below the panel
                // closes it.
                int bottom = popView.findViewById(R.id.linearPopQuestDownload).getBottom();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();
                        StaticData.full(MyQuestionnaireActivity.this, false);
                    }
                }
                return true;
            }
        });
        mpopupwindow.showAtLocation(activityMyQuestionnaire, Gravity.CENTER, 0, 0);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mpopupwindow.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming leaves select mode before any deletion starts.
                frag_myquest_submitted.setSelectIconShow(false);
                tvMyQuestUpload.setVisibility(View.GONE);
                tvRight.setText(getString(R.string.myquest_choose));
                FLAG_IS_SELECT = true;
                FLAG_UPLOAD_OR_DELETE = true;
                mpopupwindow.dismiss();
                // selectData is replaced by the submitted tab's selection. The success callbacks
                // below read its size.
                selectData = frag_myquest_submitted.getSelectData();
                // With an empty selection no transaction starts and the list is not reloaded.
                _count_delete = 0;
                for (final MultiSelectBean bean : selectData) {
                    //在线程中删除其他表的数据
                    transaction = questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<QuestIdModel> questIds = realm.where(QuestIdModel.class).
                                    equalTo("key_time", bean.getKey_time()).findAll();
                            // The recording file is deleted inside the transaction, on Realm's
                            // background thread.
                            if (!TextUtils.isEmpty(bean.getRecord_url())) {
                                File file = new File(bean.getRecord_url());
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            // Only the first matching QuestIdModel is removed here, while the
                            // other three tables drop every row with this key_time.
                            questIds.deleteFirstFromRealm();
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            _count_delete++;
                            if (_count_delete == selectData.size()) {
                                frag_myquest_submitted.setData();
                            }
                        }
                    });
                    transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<QuestModel> questModels = realm.where(QuestModel.class)
                                    .equalTo("key_time", bean.getKey_time()).findAll();
                            questModels.deleteAllFromRealm();
                        }
                    });
                    transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<MyAnswerModel> myAnswes = realm.where(MyAnswerModel.class)
                                    .equalTo("key_time", bean.getKey_time()).findAll();
                            myAnswes.deleteAllFromRealm();
                        }
                    });
                    transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmResults<MyOrderModel> myOrderModels = realm.where(MyOrderModel.class)
                                    .equalTo("key_time", bean.getKey_time()).findAll();
                            myOrderModels.deleteAllFromRealm();
                        }
                    });

                }
            }
        });
    }

    /**
     * Sends the non-photo answers for the server id. On success it either changes the state at
     * once or starts one photo-answer request for each photo answer.
     */
    private void submitQuestAll(final String id, String data, final ArrayList<MyAnswerModel> dataArrayImg) {
        disposables.add(OkhttpUtilsRx.getNetworkService().uploadAllAnswer(id, data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        // Before success is checked, the selection of the current tab is reset
                        // through initSelectQuestId when that tab has entries.
                        if (flag_frag == 1) {
                            if (!frag_myquest_noFinish.isEmpty()) {
                                frag_myquest_noFinish.initSelectQuestId();
                            }
                        } else if (flag_frag == 2) {
                            if (!frag_myquest_noSubmit.isEmpty()) {
                                frag_myquest_noSubmit.initSelectQuestId();
                            }
                        } else if (flag_frag == 3) {
                            if (!frag_myquest_submitted.isEmpty()) {
                            }
                        }
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        if (success) {
                            // With no photo answers the state changes right away: "0" from the
                            // unfinished tab and "1" from the waiting tab. flag_frag is read when
                            // the reply arrives.
                            if (dataArrayImg.size() == 0) {
                                if (flag_frag == 1) {
                                    changeUserQuestionnaireState(id, "0");
                                } else if (flag_frag == 2) {
                                    changeUserQuestionnaireState(id, "1");
                                }
                            } else {
                                // counts the photo answers created, and the pictures to send and
                                // sent, for this questionnaire alone: the chosen ones upload side
                                // by side
                                int[] created = {0, 0, 0};
                                // created[0] counts photo answers created, created[1] pictures
                                // queued, and created[2] pictures sent. The same array is passed
                                // down to every call below.
                                for (MyAnswerModel model : dataArrayImg) {
                                    //上传答案图片的id
                                    getUploadAnswerImgId(String.valueOf(id), model, dataArrayImg.size(), created);
                                }
                            }
                        } else {
                            // err_code 1001 has its own toast. Any failure closes the dialog.
                            int errCode = json.getReturnInt(value.toString(), "err_code");
                            if (1001 == errCode) {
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
                            int errCode = ((HttpException) e).code();
                            if (errCode == 404) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                            } else {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + "\n" + errCode + "\\" + e.getMessage());
                            }
                        } else {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail) + e.getMessage());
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

    /*通过answermodel里的id（父id）和地址来提交answer里的图片*/
    private void getUploadAnswerImgId(final String id, final MyAnswerModel model, final int answer_size, final int[] created) {
        // Compresses every picture of one photo answer into cache copies, creates the photo answer
        // on the server, and then uploads the copies against the id it returns.
        ArrayList<File> fileArray = new ArrayList<>();
        // img_path holds comma-separated file paths.
        String[] img_array = model.getImg_path().split(",");
        //压缩图片 并转为File格式
        for (int i = 0; i < img_array.length; i++) {
            boolean flag_compass = true;
            Bitmap myBitmap = null;
            // Size starts at 480 and is halved on each pass that yields a copy over the limit:
            // 480, 240, 120 and so on.
            int size = 480;
            try {
                // The image is reloaded at half the size and saved again as a copy in the cache
                // directory until the copy is at most 1048576 bytes (1 MiB). PNG ignores the quality
                // argument of 100. An image that throws while loading or writing is left out of
                // fileArray.
                while (flag_compass) {
                    myBitmap = StaticData.loadingImageBitmap(this, img_array[i], size);
                    //路径
                    File file = new File(getCacheDir(), new File(img_array[i]).getName());
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                    if (file.length() > 1048576) {
                        size /= 2;
                        continue;
                    }
                    flag_compass = false;
                    fileArray.add(file);
                }
                // Recycles the bitmap left from the final pass to free its pixels.
                if (!myBitmap.isRecycled()) {
                    myBitmap.recycle();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        //1：上传图片的ID
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        //2：上传图片绑定答案的ID
        RequestBody questionpkBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getAnswer_id()));
        //3:图片文件的描述
        RequestBody contentBody = RequestBody.create(MediaType.parse("multipart/form-data"), model.getContent());
        //4:图片文件上传的地址
        RequestBody addressBody = null;
        // addressBody stays null when the answer has no address, and is passed to the request that
        // way.
        if (!TextUtils.isEmpty(model.getAddress())) {
            addressBody = RequestBody.create(MediaType.parse("multipart/form-data"), model.getAddress());
        }
        //5:图片上传经纬度
        RequestBody latBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getLat()));
        RequestBody lngBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(model.getLng()));
        disposables.add(OkhttpUtilsRx.getNetworkService().createPhotoAnswer(idBody, questionpkBody, contentBody, addressBody, latBody, lngBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object value) {
                        Json json = new Json();
                        boolean success = json.getReturnBoolean(value.toString(), "success");
                        // Counted on every reply, success or failure, before the check.
                        total_count_submit++;
                        if (success) {
                            int upload_id = json.getReturnInt(value.toString(), "id");
                            //上传图片
                            for (int k = 0; k < fileArray.size(); k++) {
                                uploadAnswerImg(String.valueOf(upload_id), fileArray.get(k), id, answer_size, created);
                            }
                            // The counters are raised after the uploads start. Their replies are
                            // delivered later on the main thread, so the check below still sees
                            // those pictures as pending, unless fileArray is empty.
                            created[0]++;
                            created[1] += fileArray.size();
                            // answer_size is the number of photo answers in this questionnaire.
                            // The state change fires only when every photo answer has been
                            // created and every picture sent. A failed one never counts, so the
                            // state is then never changed.
                            changeStateWhenAllSent(id, answer_size, created);
                        } else {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            int errCode = json.getReturnInt(value.toString(), "err_code");
                            if (1001 == errCode) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message_code));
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
                            ToastUtils.getInstance().showToast(getResources().
                                    getString(R.string.toast_upload_fail) + e.getMessage());
                            Log.e("TAG", "----" + e.getMessage());
                        }
                        // On failure, the selection with the same key_time is marked as not
                        // submitted. Only the first match is changed.
                        for (MultiSelectBean bean : selectData) {
                            if (model.getKey_time() == bean.getKey_time()) {
                                bean.setFlag_is_submit_success(false);
                                break;
                            }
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

    private void changeStateWhenAllSent(String id, int answer_size, int[] created) {
        // Example: answer_size 2, with the answers holding 3 and 1 pictures. After both answers
        // are created the array is {2, 4, k}, and the state changes when k reaches 4. An answer
        // whose pictures all failed to compress adds 0 to created[1], so with answer_size 1 the
        // state can change straight away.
        if (answer_size == created[0] && created[1] == created[2]) {
            if (flag_frag == 1) {
                changeUserQuestionnaireState(id, "0");
            } else if (flag_frag == 2) {
                changeUserQuestionnaireState(id, "1");
            }
        }
    }

    private void uploadAnswerImg(String id, File file, final String questId, final int answer_size, final int[] created) {
        // A null file counts as sent without any request being made.
        if (file == null) {
            upload_img_count++;
            created[2]++;
        } else {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The server sees the name as AnXu, followed by the result of getStringRandom(6),
            // followed by .png.
            MultipartBody.Part bodyImg = MultipartBody.Part.createFormData("img", "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png", requestFile);
            RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);
            disposables.add(OkhttpUtilsRx.getNetworkService().uploadImg(idBody, bodyImg)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Object>() {
                        @Override
                        public void onNext(Object value) {
                            Json json = new Json();
                            boolean success = json.getReturnBoolean(value.toString(), "success");
                            // Only a successful reply raises created[2]. A failed picture keeps
                            // the sent count below the queued count, so changeStateWhenAllSent
                            // never fires for this questionnaire.
                            if (success) {
                                upload_img_count++;
                                created[2]++;
                                changeStateWhenAllSent(questId, answer_size, created);
                            } else {
                                int errCode = json.getReturnInt(value.toString(), "err_code");
                                if (1001 == errCode) {
                                    ToastUtils.getInstance().showToast("图片上传失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {
                                int errCode = ((HttpException) e).code();
                                if (errCode == 404) {
                                    ToastUtils.getInstance().showToast("图片上传失败 errCode = 404");
                                } else {
                                    ToastUtils.getInstance().showToast("图片上传失败\n" + errCode + "\\" + e.getMessage());
                                }
                            } else {
                                ToastUtils.getInstance().showToast("图片上传失败" + e.getMessage());
                                Log.e("TAG", "--图片上传失败--" + e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
    }


    /**
     * Reports the new state to the server. On success it sets flag_schedule to 3 for the entry
     * in selectData whose key_time was recorded for id. It then reloads the current tab once
     * _count_quest reaches the selection size.
     */
    private void changeUserQuestionnaireState(String id, String state) {
        disposables.add(OkhttpUtilsRx.getNetworkService().changeUserQuestionnaireState(id, state)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject object = new JSONObject(value.toString());
                            // The isNull check keeps getBoolean from throwing when "success" is
                            // missing or null.
                            if (!object.isNull("success") && object.getBoolean("success")) {
                                // _size is the whole selection, but each call updates only the
                                // entries whose key_time maps to id. _count_quest therefore
                                // reaches _size only after as many successful updates as there are
                                // selected entries.
                                final int _size = selectData.size();
                                for (int i = 0; i < _size; i++) {

                                    final MultiSelectBean bean = selectData.get(i);
                                    // key_time is boxed so that equals can compare it with the map
                                    // value. An id not in questKeyTimes gives null, which never
                                    // matches, so nothing is updated for it.
                                    if (!Long.valueOf(bean.getKey_time()).equals(questKeyTimes.get(id))) {
                                        continue;
                                    }
                                    transaction = questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm realm) {
                                            QuestIdModel idModel = realm.where(QuestIdModel.class)
                                                    .equalTo("key_time", bean.getKey_time()).findFirst();
                                            idModel.setFlag_schedule(Constant.QUEST_SUBMITTED);
                                        }
                                    }, new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            // OnSuccess runs on the main thread, so the counter,
                                            // toast and reload do not race with one another.
                                            _count_quest++;
                                            if (_count_quest == _size) {
                                                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_success));
                                                if (flag_frag == 1) {
                                                    frag_myquest_noFinish.setData();
                                                } else if (flag_frag == 2) {
                                                    frag_myquest_noSubmit.setData();
                                                }
                                            }
                                            // Runs after every successful update, not only the
                                            // last one.
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            } else {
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

    //上传录音，成功后标记记录并删除本地文件
    private void uploadRecording(final long key_time, String id, String record_url) {
        RequestBody idBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        final File file = new File(record_url);
        // A missing file sends nothing and shows no message.
        if (file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part carries the recording's own file name.
            MultipartBody.Part bodyFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            disposables.add(OkhttpUtilsRx.getNetworkService().uploadRecording(idBody, bodyFile)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<JsonObject>() {
                        @Override
                        public void onNext(JsonObject value) {
                            final Json json = new Json();
                            boolean success = json.getReturnBoolean(value.toString(), "success");
                            if (success) {
                                // The record flag is written first, and the file is deleted only
                                // after that write succeeds. A failed write leaves the file in
                                // place.
                                transaction = questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        QuestIdModel idModel = realm.where(QuestIdModel.class)
                                                .equalTo("key_time", key_time).findFirst();
                                        idModel.setIs_has_record_or_submit(Constant.RECORD_SUBMITTED);
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        file.delete();
                                    }
                                });

                            } else {
                                ToastUtils.getInstance().showToast("录音上传失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof HttpException) {
                                int errCode = ((HttpException) e).code();
                                if (errCode == 404) {
                                    ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_upload_fail_message));
                                } else {
                                    ToastUtils.getInstance().showToast("录音上传失败" + "\n" + errCode + "\\" + e.getMessage());
                                }
                            } else {
                                ToastUtils.getInstance().showToast("录音上传失败" + e.getMessage());
                                Log.e("TAG", "--录音上传失败--" + e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
    }

    private void updateUI(TextView selectTv, View selectLine, TextView tv1, View line1, TextView tv2, View line2) {
        // The selected pair gets red text and a visible underline. The other two get grey text,
        // and their underlines are INVISIBLE, so the layout keeps their space.
        selectTv.setTextColor(Color.parseColor("#DB4347"));
        selectLine.setVisibility(View.VISIBLE);
        tv1.setTextColor(Color.parseColor("#C9C9C9"));
        line1.setVisibility(View.INVISIBLE);
        tv2.setTextColor(Color.parseColor("#C9C9C9"));
        line2.setVisibility(View.INVISIBLE);
    }

    private void updatePopUI(ImageView imgSelect, ImageView img1) {
        // The first image shows as selected and the second as not selected.
        imgSelect.setImageResource(R.drawable.quest_select);
        img1.setImageResource(R.drawable.quest_no_select);
    }

    private void getAllArea(int id) {
        // Fetches the areas for one questionnaire id, then opens CityActivity with them and the
        // current selection. The user's choice comes back in onActivityResult under CITY_SELECT.
        OkhttpUtilsRx.getNetworkService().getAllArea(id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<CityBean>>() {
                    @Override
                    public void onNext(ArrayList<CityBean> value) {
                        // cityData is refilled in place, and that same list object is put into the
                        // bundle.
                        cityData.clear();
                        cityData.addAll(value);
                        Intent intent = new Intent(MyQuestionnaireActivity.this, CityActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cityData", cityData);
                        bundle.putString("flag", "MyQuest");
                        // selectData is passed along as a Serializable ArrayList.
                        bundle.putSerializable("selectData", selectData);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, CITY_SELECT);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged. By this point the pop is closed and
                        // select mode is cleared, so the user is shown nothing further.
                        Log.e("----TAG其他错误", "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies still on their way would read the Realms closed below, so they are dropped.
        disposables.dispose();
        // Each of the four Realms opened in initView is closed once here.
        questIdsRealm.close();
        questRealm.close();
        orderRealm.close();
        myAnswerRealm.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the most recently stored transaction is cancelled. Earlier ones started from this
        // screen keep running.
        if (transaction != null && !transaction.isCancelled()) {
            transaction.cancel();
        }
    }
}
