/*
 * Runs the answering flow for one of the user's own questionnaires, identified by key_time, and
 * shows one question fragment at a time. initView opens four Realm stores, looks up the record URL
 * and builds a pool with one fragment per question style. addInitView then resumes from the saved
 * answers or starts at the first question. Three parallel lists form a history stack: question
 * fragments call SendMessageValue to push the next step, the back image pops a step through
 * backQuest, and style 0 opens AnswerFinishActivity. The static round-logic fields are shared with
 * fragments through getRoundNum, and onDestroy cancels the latest async write and closes the
 * stores.
 */
package com.oblevik.anxuquestionnaire.activity.answer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_IDCard;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_completion;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_completion_num;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_guide;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_matrixselect;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_multiselect;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_number;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_over;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_percent;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_photo;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_single;
import com.oblevik.anxuquestionnaire.fragment.answerFrag.Frag_quest_time;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自己的问卷点击开始去答题
 */
public class AnswerActivity_MyQuest extends FragmentActivity implements FragCallbackValues {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.progressbarAnswer)
    ProgressBar progressbarAnswer;
    @BindView(R.id.tvAnswerQuestNum)
    TextView tvAnswerQuestNum;
    @BindView(R.id.activity_answer)
    LinearLayout activityAnswer;

    /**
     * Question loaded in addInitView; its getSize total is the denominator for every progress
     * update, and it is not replaced as the user moves on.
     */
    private QuestModel questModel;
    private Realm questRealm, myAnswerRealm, questIdsRealm, orderRealm;
    /**
     * History stack kept in step with style_quest and quest_numArray: the same index in all three
     * describes the same step, so they must always be pushed and popped together.
     */
    private ArrayList<Fragment> fragArray = new ArrayList<>();
    private ArrayList<Integer> quest_numArray;
    private FragmentManager fm;
    private PopupWindow mpopupwindow;
    private View popView;
    /**
     * Pool with one fragment instance per style, indexed by style minus one. Two steps of the same
     * style therefore share one instance, and the history can hold the same fragment more than
     * once.
     */
    private ArrayList<Fragment> fragmentArray;

    private Frag_quest_IDCard frag_quest_idCard;
    private Frag_quest_multiselect frag_quest_multiselect;
    private Frag_quest_matrixselect frag_quest_matrixselect;
    private Frag_quest_completion frag_quest_completion;
    private Frag_quest_number frag_quest_number;
    private Frag_quest_single frag_quest_single;
    private Frag_quest_percent frag_quest_percent;
    private Frag_quest_photo frag_quest_photo;
    private Frag_quest_time frag_quest_time;
    private Frag_quest_completion_num frag_quest_completion_num;
    private Frag_quest_over frag_quest_over;
    private Frag_quest_guide frag_quest_guide;

    /**
     * Only the most recently started async write is kept, so onDestroy can cancel that one alone.
     */
    private RealmAsyncTask transaction;
    /**
     * Fragment currently shown in the container; switchContent compares against it and hides it.
     */
    private Fragment mContent;
    private int quest_id;
    /**
     * Key that selects this questionnaire's rows in all four Realm stores; it is 0 if the intent
     * has no such extra.
     */
    private long key_time;
    private String record_url;
    private ArrayList<Integer> style_quest = new ArrayList<>();
    /**
     * Number of the question currently shown; it is set at start and on each back step, but
     * SendMessageValue does not change it.
     */
    public int back_next_quest_num;
    private FragmentTransaction ft;
    //用来保存题目以及所选答案关联的轮换题目以及答案
    public static ArrayList<HashMap<String, Integer>> mRoundLogic;
    //保存最近需要轮换的题的目标题的选中答案
    public static ArrayList<MultiSelectBean> mRoundTargetSelect;
    //true:检测轮换逻辑
    public static boolean flagRound = false;
    //轮换最后一个题目的编号
    public static int mRoundLastNum = 0;

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and bind must run before
     * initView, which writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_answer);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initView();

    }

    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getResources().getString(R.string.quest_stop));

        // Cleared again in onDestroy.
        flagRound = true;
        quest_id = getIntent().getIntExtra("quest_id", 0);
        key_time = getIntent().getLongExtra("key_time", 0);
        // The round-logic lists are static, so they are replaced here to keep state from an
        // earlier session out of this one.
        mRoundLogic = new ArrayList<>();
        mRoundTargetSelect = new ArrayList<>();
        quest_numArray = new ArrayList<>();
        // All four stores are opened here and closed in onDestroy; every query in this class goes
        // through them.
        questRealm = MyRealm.getRealmQuest(this);
        myAnswerRealm = MyRealm.getRealmMyAnswer(this);
        questIdsRealm = MyRealm.getRealmQuestId(this);
        orderRealm = MyRealm.getRealmOrder(this);
        // initFrag has to run before addInitView, which indexes fragmentArray.
        initFrag();
        // A max of 100 matches the percentage that each progress update computes.
        progressbarAnswer.setMax(100);

        // For user_type "0" the record URL is not looked up, so record_url stays null when passed
        // to AnswerFinishActivity.
        if (!Constant.USER_TYPE_NORMAL.equals(UrlVO.getShareData("user_type", this))) {
            // A synchronous write transaction on the calling thread. If no QuestIdModel matches
            // key_time, record_url keeps its previous value.
            questIdsRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    QuestIdModel questIdModel = realm.where(QuestIdModel.class)
                            .equalTo("key_time", AnswerActivity_MyQuest.this.key_time).findFirst();
                    if (questIdModel != null)
                        record_url = questIdModel.getRecord_url();
                }
            });
        }

        // Any exception from addInitView is only printed; the activity stays open whether or not a
        // question was shown.
        try {
            addInitView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFrag() {
        frag_quest_completion_num = new Frag_quest_completion_num();
        frag_quest_single = new Frag_quest_single();
        frag_quest_multiselect = new Frag_quest_multiselect();
        frag_quest_number = new Frag_quest_number();
        frag_quest_completion = new Frag_quest_completion();
        frag_quest_percent = new Frag_quest_percent();
        frag_quest_photo = new Frag_quest_photo();
        frag_quest_time = new Frag_quest_time();
        frag_quest_idCard = new Frag_quest_IDCard();
        frag_quest_matrixselect = new Frag_quest_matrixselect();
        frag_quest_over = new Frag_quest_over();
        frag_quest_guide = new Frag_quest_guide();

        // Insertion order follows the style codes 1 to 12 listed on addInitView, so
        // fragmentArray.get(style - 1) returns that style's fragment; for example, style 3 gives
        // index 2, the matrix fragment.
        fragmentArray = new ArrayList<>();
        fragmentArray.add(frag_quest_single);
        fragmentArray.add(frag_quest_multiselect);
        fragmentArray.add(frag_quest_matrixselect);
        fragmentArray.add(frag_quest_completion);
        fragmentArray.add(frag_quest_number);
        fragmentArray.add(frag_quest_photo);
        fragmentArray.add(frag_quest_percent);
        fragmentArray.add(frag_quest_time);
        fragmentArray.add(frag_quest_idCard);
        fragmentArray.add(frag_quest_completion_num);
        fragmentArray.add(frag_quest_over);
        fragmentArray.add(frag_quest_guide);
    }

    //初始化加载fragment
    private void addInitView() {//style1：单选   2：多选   3：矩阵选择  4:填空  5:数字  6:图片 7:百分比  8:时间 9:身份证  10：分布填空  11:结束页  12：分布提示页
        int style;
        // Answers already saved for this questionnaire; a non-empty result means the user is
        // resuming.
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", key_time).findAll();
        Fragment frag = null;
        int quest_last_num;
        int _size_order = myAnswerModels.size();
        if (_size_order != 0) {//循环答完之后，重新进
            // Resumes at the last saved answer. For example, saved answers to questions 1, 2 and 5
            // make question 5 current, rebuild three history steps and show 3/size.
            quest_last_num = myAnswerModels.get(_size_order - 1).getAnswer_num();
            questModel = questRealm.where(QuestModel.class).equalTo("key_time", key_time)
                    .equalTo("num", quest_last_num).findFirst();
            for (MyAnswerModel orderModel : myAnswerModels) {
                // The history is rebuilt from each saved answer's style and number, so backQuest
                // can step back through earlier answers.
                fragArray.add(fragmentArray.get(orderModel.getStyle() - 1));
                style_quest.add(orderModel.getStyle());
                quest_numArray.add(orderModel.getAnswer_num());
            }
            frag = fragArray.get(fragArray.size() - 1);
        } else {//第一次答
            //找到第一张问卷题
            questModel = questRealm.where(QuestModel.class).equalTo("key_time", key_time)
                    .findFirst();
            // The first QuestModel stored for key_time is the starting question; if there is none,
            // questModel is null and the exception is caught in initView.
            quest_numArray.add(questModel.getNum());
            style = questModel.getStyle();
            frag = fragmentArray.get(style - 1);
            fragArray.add(fragmentArray.get(style - 1));
            style_quest.add(style);
        }

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Fragments restored after a recreation are dropped: the screen adds its own.
        for (Fragment old : fm.getFragments()) {
            ft.remove(old);
        }
        // The chosen fragment goes into the framelayoutAddView container, which later switches
        // also use.
        ft.add(R.id.framelayoutAddView, frag);
        // commit only schedules the transaction, so these arguments are in place before the
        // fragment is created.
        Bundle bundle = new Bundle();
        bundle.putLong("key_time", questModel.getKey_time());
        bundle.putInt("questNum", questModel.getNum());
        bundle.putString("type", "myquestActivity");
        frag.setArguments(bundle);
        ft.commit();
        mContent = frag;

        //progressBar进度条
        progressbarAnswer.setProgress((fragArray.size() * 100 / questModel.getSize()));
        tvAnswerQuestNum.setText(fragArray.size() + "/" + questModel.getSize());//布局上面的问卷题号显示

        // Taken from questModel, so when resuming it is the last saved answer's number.
        back_next_quest_num = questModel.getNum();
    }

    /**
     * Handles both clickable views; the click listeners set by the view binder call this method.
     */
    @OnClick({R.id.imgBack, R.id.tvRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                backQuest();
                break;
            case R.id.tvRight:
                showStopPop();
                break;
        }
    }

    /**
     * Searches mRoundLogic in order for the first entry whose ANum equals the number of a selected
     * option in mRoundTargetSelect. It returns that entry's QNum as a string and removes the
     * entry. For example, entries {QNum 7, ANum 2} and {QNum 9, ANum 3} with only option 3
     * selected give "9", and only the first entry is left. If no entry matches, the result is null
     * unless the list is already empty.
     */
    public static String getRoundNum() {
        String num_quest = null;
        int index = -1;
        for (int i = 0; i < mRoundLogic.size(); i++) {
            HashMap<String, Integer> map = mRoundLogic.get(i);
            int target_quest_num = map.get("QNum");
            int target_answer_num = map.get("ANum");
            for (MultiSelectBean mbean : mRoundTargetSelect) {
                if (mbean.isSeleted() && mbean.getNum_select() == target_answer_num) {
                    index = i;
                    num_quest = String.valueOf(target_quest_num);
                    break;
                }
            }
            // Stops the outer loop at the first matching entry, so earlier entries take priority.
            if (!TextUtils.isEmpty(num_quest))
                break;
        }

        if (!TextUtils.isEmpty(num_quest) && index != -1) {//轮换的题目中存在符合轮换规则的
            mRoundLogic.remove(index);
        } else if (mRoundLogic.size() == 0 && mRoundLastNum != 0) {//最近一个轮换的题目的号码
            num_quest = String.valueOf(mRoundLastNum);
            mRoundLastNum = 0;
            mRoundTargetSelect.clear();
        }

        return num_quest;
    }

    //后退一道题
    private void backQuest() {//style： 1：单选   2：多选   3：矩阵选择  4:填空  5:数字  6:图片 7:百分比  8:时间 9:身份证  10：分布填空  11:结束页  12：分布提示页
        // A step back needs at least two history steps. The loop returns during its first pass, so
        // exactly one step is popped: with size 3, entry 1 is shown again and entry 2 is removed.
        if (fragArray.size() > 1) {
            int size = style_quest.size();
            for (int i = 0; i < size; i++) {
                back_next_quest_num = quest_numArray.get(size - 2 - i);
                switchContent(fragArray.get(size - 2 - i), quest_numArray.get(size - 2 - i), style_quest.get(size - 2 - i));
                // The last step is removed only after switchContent, so the previous entry is
                // still at size - 2 when it is read.
                style_quest.remove(size - 1 - i);
                fragArray.remove(size - 1 - i);
                quest_numArray.remove(size - 1 - i);
                //progressBar进度条
                progressbarAnswer.setProgress((fragArray.size() * 100 / questModel.getSize()));
                tvAnswerQuestNum.setText(fragArray.size() + "/" + questModel.getSize());//布局上面的问卷题号显示

                return;
            }
        } else {//flag_schedule=1是后退到上一页的标志
            // At the first question, back marks the questionnaire as not finished. The activity
            // finishes only if a matching QuestIdModel exists.
            transaction = questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    QuestIdModel questIdModel = realm.where(QuestIdModel.class)
                            .equalTo("key_time", key_time).findFirst();
                    if (questIdModel != null) {
                        questIdModel.setFlag_schedule(Constant.QUEST_NO_FINISH);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * When the target is the fragment already shown, which happens when two steps share a style,
     * only its data is reloaded. Otherwise the current fragment is hidden and the target is added
     * or shown.
     */
    public void switchContent(Fragment to, int quest_num, int style) {
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // A fragment that is not yet added gets its arguments after commit, which works
            // because commit only schedules the add.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.framelayoutAddView, to); // 隐藏当前的fragment，add下一个到Activity中
                transaction.commitAllowingStateLoss();
                Bundle bundle = new Bundle();
                bundle.putLong("key_time", key_time);
                bundle.putInt("questNum", quest_num);
                bundle.putString("type", "myquestActivity");
                to.setArguments(bundle);
            } else {
                // An already-added fragment does not go through creation again, so its content is
                // refreshed through initData for the new question.
                transaction.hide(mContent).show(to);//关闭当前的fragment显示下一个fragment
                switchFragOfStyle(to, style, key_time, quest_num);
                // commitAllowingStateLoss lets the switch go ahead even after the activity state
                // has been saved, at the cost of that change being lost on restore.
                transaction.commitAllowingStateLoss();
            }
            mContent = to;
        } else
            switchFragOfStyle(to, style, key_time, quest_num);
    }

    //按题型刷新已添加的fragment的数据
    private void switchFragOfStyle(Fragment to, int style, long key_time, int quest_num) {
        // Each branch casts to the fragment class for that Constant style. A style that matches no
        // branch leaves the fragment unchanged.
        if (style == Constant.STYLE_SINGLE) {//单选
            ((Frag_quest_single) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_MULTI) {//多选
            ((Frag_quest_multiselect) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_MATRIX) {//矩阵选择
            ((Frag_quest_matrixselect) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_COMPLETION) {//填空
            ((Frag_quest_completion) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_NUMBER) {//数字
            ((Frag_quest_number) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_IDCARD) {//身份证
            ((Frag_quest_IDCard) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_PERCENT) {//百分比
            ((Frag_quest_percent) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_PHOTO) {//图片
            ((Frag_quest_photo) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_COMPLITION_NUM) {//分布填空
            ((Frag_quest_completion_num) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_TIME) {//时间
            ((Frag_quest_time) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_OVER) {//结束页
            ((Frag_quest_over) to).initData(key_time, quest_num);
        } else if (style == Constant.STYLE_GUIDE) {//分布提示页
            ((Frag_quest_guide) to).initData(key_time, quest_num);
        }
    }

    //停止答题
    private void showStopPop() {
        // A new layout and popup are created on every tap of the stop text.
        popView = getLayoutInflater().inflate(R.layout.pop_quest_stop, null);
        TextView tvCancle = (TextView) popView.findViewById(R.id.tvPopQuestStopCancle);
        TextView tvSure = (TextView) popView.findViewById(R.id.tvPopQuestStopSure);

        // A full-screen, focusable popup with a semi-transparent black background that covers the
        // answer screen.
        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mpopupwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);

        // Consumes every touch; on release, a touch above or below the dialog panel closes the
        // popup. Only the vertical position is checked.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                int top = popView.findViewById(R.id.linearPopQuestStop).getTop();
                int bottom = popView.findViewById(R.id.linearPopQuestStop).getBottom();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        mpopupwindow.dismiss();
                    }
                }
                return true;
            }
        });

        mpopupwindow.showAtLocation(activityAnswer, Gravity.CENTER, 0, 0);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });
        // Confirming closes the popup and finishes the activity; no records are changed here.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
                finish();
            }
        });
    }


    /**
     * Deletes this questionnaire's data from all four stores with async writes, then closes the
     * popup and finishes at once without waiting for the writes. It must run while mpopupwindow
     * exists.
     */
    private void noSave() {
        transaction = questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<QuestIdModel> questIds = realm.where(QuestIdModel.class)
                        .equalTo("key_time", key_time).findAll();
                // Only the first matching QuestIdModel is removed; the other stores lose every
                // matching row.
                questIds.deleteFirstFromRealm();
            }
        });
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<QuestModel> questModels = realm.where(QuestModel.class)
                        .equalTo("key_time", key_time).findAll();
                questModels.deleteAllFromRealm();
            }
        });
        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyAnswerModel> myAnswes = realm.where(MyAnswerModel.class)
                        .equalTo("key_time", key_time).findAll();
                myAnswes.deleteAllFromRealm();
            }
        });
        // This last write replaces the earlier ones in the transaction field, so onDestroy can
        // cancel only this write.
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyOrderModel> myOrderModels = realm.where(MyOrderModel.class)
                        .equalTo("key_time", key_time).findAll();
                myOrderModels.deleteAllFromRealm();
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });
        mpopupwindow.dismiss();
        finish();
    }

    /**
     * Called by question fragments. Style 0 means the last page has been read: the screen shows
     * full progress and passes the ids, record_url and finish_url to AnswerFinishActivity. Any
     * other style pushes one history step. When isAddFrag is true, the pushed fragment is also
     * displayed; otherwise only the lists and the progress change.
     */
    @Override
    public void SendMessageValue(int quest_num, int style, boolean isAddFrag,String finish_url) {
        if (style == 0) {//读取完了最后一页，答完了
            progressbarAnswer.setProgress(100);
            tvAnswerQuestNum.setText(fragArray.size() + "/" + questModel.getSize());
            Intent intent = new Intent(this, AnswerFinishActivity.class);
            intent.putExtra("quest_id", quest_id);
            intent.putExtra("key_time", key_time);
            intent.putExtra("record_url", record_url);
            intent.putExtra("web_url",finish_url);

            startActivity(intent);
            // The result is set before finish, so the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
        } else {
            if (isAddFrag) {
                // Uses the same style - 1 index as initFrag; for example, style 5 pushes the
                // number fragment.
                Fragment frag = fragmentArray.get(style - 1);
                fragArray.add(fragmentArray.get(style - 1));
                style_quest.add(style);
                switchContent(frag, quest_num, style);

                quest_numArray.add(quest_num);
            } else {
                fragArray.add(fragmentArray.get(style - 1));
                style_quest.add(style);
                quest_numArray.add(quest_num);
            }
            //progressBar进度条
            progressbarAnswer.setProgress((fragArray.size() * 100 / questModel.getSize()));
            tvAnswerQuestNum.setText(fragArray.size() + "/" + questModel.getSize());//布局上面的问卷题号显示
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last async write can be cancelled here; earlier writes from noSave are not
        // tracked.
        if (null != transaction && !transaction.isCancelled()) {
            transaction.cancel();
        }
        // The stores opened in initView are closed once the activity is gone.
        questIdsRealm.close();
        questRealm.close();
        orderRealm.close();
        myAnswerRealm.close();


        // flagRound goes back to false, but the static round lists stay as they are until the next
        // initView replaces them.
        flagRound = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
