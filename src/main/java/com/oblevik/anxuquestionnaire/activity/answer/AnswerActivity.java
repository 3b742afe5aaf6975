package com.oblevik.anxuquestionnaire.activity.answer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Answers one stored questionnaire, identified by key_time, one question fragment at a time. The
 * fragments report each next question back through SendMessageValue.
 */
public class AnswerActivity extends FragmentActivity implements FragCallbackValues{
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.progressbarAnswer)
    ProgressBar progressbarAnswer;
    @BindView(R.id.tvAnswerSchedule)
    TextView tvAnswerSchedule;
    @BindView(R.id.tvAnswerQuestNum)
    TextView tvAnswerQuestNum;
    @BindView(R.id.activity_answer)
    LinearLayout activityAnswer;

    private FragmentTransaction ft;
    private FragmentManager fm;
    /**
     * fragArray, style_quest and quest_numArray are parallel stacks. Every push and pop must touch
     * all three so that index i always refers to the same answered question.
     */
    private ArrayList<Fragment> fragArray=new ArrayList<>();//存放fragment的数组  相当于回退栈
    private ArrayList<Integer> style_quest=new ArrayList<>();//存放对应的题目样式 与 fragArray对应
    private Fragment mContent;

    private Frag_quest_single frag_quest_single;
    private Frag_quest_multiselect frag_quest_multiselect;
    private Frag_quest_number frag_quest_number;
    private Frag_quest_completion frag_quest_completion;
    private Frag_quest_percent frag_quest_percent;
    private Frag_quest_over frag_quest_over;
    private Frag_quest_guide frag_quest_guide;
    private Frag_quest_IDCard frag_quest_idCard;
    private Frag_quest_matrixselect frag_quest_matrixselect;
    private Frag_quest_photo frag_quest_photo;
    private Frag_quest_time frag_quest_time;
    private Frag_quest_completion_num frag_quest_completion_num;
    /**
     * Index is style-1: single 1, multiselect 2, matrix 3, completion 4, number 5, photo 6,
     * percent 7, time 8, IDCard 9, completion_num 10, over 11, guide 12. This order must match
     * switchFragOfStyle. One instance exists per style, so fragArray can hold the same fragment
     * many times.
     */
    private ArrayList<Fragment> fragmentArray;

    private Realm questRealm,myAnswerRealm,questIdsRealm,orderRealm;
    private QuestModel questModel;
    private int quest_id;
    private long key_time;
    private ArrayList<Integer> quest_numArray;
    private String record_url;
    /**
     * Static, so every instance shares it. It holds the question number currently shown.
     */
    public static int back_next_quest_num;//返回上一题用
    //用来保存题目以及所选答案关联的轮换题目以及答案
    public static ArrayList<HashMap<String, Integer>> mRoundLogic;
    //保存最近需要轮换的题的目标题的选中答案
    public static ArrayList<MultiSelectBean> mRoundTargetSelect;
    //轮换最后一个题目的编号
    public static int mRoundLastNum = 0;
    private PopupWindow mpopupwindow;
    private View popView;
    /**
     * Only the most recently started async transaction is kept here.
     */
    private RealmAsyncTask transaction;
    /** The interview recording, when this answering started it. */
    private MP3Recorder recorder;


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
        // Missing extras default to 0, which matches no stored key_time unless one really is 0.
        quest_id= getIntent().getIntExtra("quest_id",0);
        key_time=getIntent().getLongExtra("key_time",0);
        // The round fields are static, so each answering session starts them afresh.
        mRoundLogic = new ArrayList<>();
        mRoundTargetSelect = new ArrayList<>();
        mRoundLastNum = 0;
        quest_numArray=new ArrayList<Integer>();
        questRealm= MyRealm.getRealmQuest(this);
        myAnswerRealm=MyRealm.getRealmMyAnswer(this);
        questIdsRealm=MyRealm.getRealmQuestId(this);
        orderRealm=MyRealm.getRealmOrder(this);
        //初始化fragment
        initFrag();
        //进度条
        progressbarAnswer.setMax(100);
        // record_url stays null for user_type "0". Otherwise it is read, or a recording started,
        // in this transaction.
        if(!Constant.USER_TYPE_NORMAL.equals(UrlVO.getShareData("user_type",this))){
            questIdsRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    QuestIdModel questIdModels=realm.where(QuestIdModel.class).equalTo("key_time",key_time).findFirst();
                    if(questIdModels!=null){
                        record_url=questIdModels.getRecord_url();
                        // the interview is recorded from the start of answering to its last page
                        if(TextUtils.isEmpty(record_url)){
                            record_url=startRecording();
                            questIdModels.setRecord_url(record_url);
                        }
                    }
                }
            });
        }
        // Any exception while rebuilding, such as no stored question for key_time, is only
        // printed. The screen then shows no question fragment.
        try {
            addInitView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts recording into AnXuRecord/anxu<millis>.mp3 on the external storage, as the comment
     * screen keeps its voice; returns the file's path, or null when it can't be recorded.
     */
    private String startRecording(){
        try {
            File file=new File(Environment.getExternalStorageDirectory().getCanonicalPath()+"/AnXuRecord","anxu"+System.currentTimeMillis()+".mp3");
            file.getParentFile().mkdirs();
            recorder=new MP3Recorder(file);
            recorder.start();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //初始化fragment
    private void initFrag(){
        frag_quest_completion_num=new Frag_quest_completion_num();
        frag_quest_single=new Frag_quest_single();
        frag_quest_multiselect=new Frag_quest_multiselect();
        frag_quest_number=new Frag_quest_number();
        frag_quest_completion=new Frag_quest_completion();
        frag_quest_percent=new Frag_quest_percent();
        frag_quest_photo=new Frag_quest_photo();
        frag_quest_time=new Frag_quest_time();
        frag_quest_over=new Frag_quest_over();
        frag_quest_guide=new Frag_quest_guide();
        frag_quest_idCard=new Frag_quest_IDCard();
        frag_quest_matrixselect=new Frag_quest_matrixselect();
        fragmentArray=new ArrayList<>();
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

    /**
     * 初始化view
     * 1、判断数据库是是否有值，没有值读取对应题号，添加第一个对应的fragment
     * 2、有值读取最后一个作答的题号fragment
     */
    private void addInitView(){
        // Stored answers are replayed in query order to rebuild the back stack. The last one is
        // taken as the question to resume on.
        RealmResults<MyAnswerModel> myAnswerModels=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",key_time).findAll();
        Fragment fragment;//最新要添加到rl的fragment
        int _size_order=myAnswerModels.size();
        if(_size_order!=0) {
            int quest_last_num=  myAnswerModels.get(_size_order-1).getAnswer_num();//最后一个作答的题号
            questModel=questRealm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", quest_last_num).findFirst();
            for(MyAnswerModel orderModel:myAnswerModels){
                // Style picks the shared fragment as style-1. A style outside 1..11 throws
                // IndexOutOfBoundsException.
                fragArray.add(fragmentArray.get(orderModel.getStyle()-1));
                style_quest.add(orderModel.getStyle());
                quest_numArray.add(orderModel.getAnswer_num());
            }
            fragment=fragArray.get(fragArray.size()-1);
        }else {
            // With no answers yet, the first stored question for key_time is shown. If there is
            // none, findFirst returns null and the next line throws.
            questModel=questRealm.where(QuestModel.class).equalTo("key_time", key_time).findFirst();//从quest数据库中获取相应的题目
            quest_numArray.add(questModel.getNum());
            int style=questModel.getStyle();
            fragment=fragmentArray.get(style-1);
            fragArray.add(fragmentArray.get(style-1));
            style_quest.add(style);
        }
        //添加fragment并且给fragment传值
        fm=getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Fragments restored after a recreation are dropped: the screen adds its own.
        for (Fragment old : fm.getFragments()) {
            ft.remove(old);
        }
        ft.add(R.id.framelayoutAddView,fragment);
        Bundle bundle = new Bundle();
        bundle.putLong("key_time", questModel.getKey_time());
        bundle.putInt("questNum", questModel.getNum());
        // The fragment reads key_time and questNum from these arguments to load its question.
        bundle.putString("type", "answerActivity");
        fragment.setArguments(bundle);
        ft.commit();
        mContent=fragment;
        //进度条
        progressbarAnswer.setProgress((fragArray.size()*100/questModel.getSize()));
        tvAnswerQuestNum.setText((fragArray.size()*100/questModel.getSize())+"%");
        back_next_quest_num=questModel.getNum();
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.imgBack,R.id.tvRight})
    public void onClick(View view){
        switch (view.getId()){
            //返回上一题
            case R.id.imgBack:
                backQuest();
                break;
            case R.id.tvRight:
                showStopPop();
                break;
        }
    }

    /**
     * Picks the next question of a rotation, as AnswerActivity_MyQuest.getRoundNum does with its
     * own round fields: the first entry of mRoundLogic whose "ANum" is a selected option of
     * mRoundTargetSelect is removed and its "QNum" returned; with no entries left, mRoundLastNum is
     * returned once. Otherwise null.
     */
    public static String getRoundNum() {
        String num_quest = null;
        int index = -1;
        for (int i = 0; i < mRoundLogic.size() && num_quest == null; i++) {
            HashMap<String, Integer> map = mRoundLogic.get(i);
            for (MultiSelectBean mbean : mRoundTargetSelect) {
                if (mbean.isSeleted() && mbean.getNum_select() == map.get("ANum")) {
                    index = i;
                    num_quest = String.valueOf(map.get("QNum"));
                    break;
                }
            }
        }
        if (index != -1) {
            mRoundLogic.remove(index);
        } else if (mRoundLogic.size() == 0 && mRoundLastNum != 0) {
            num_quest = String.valueOf(mRoundLastNum);
            mRoundLastNum = 0;
            mRoundTargetSelect.clear();
        }
        return num_quest;
    }

    private void backQuest(){
        //如果回退栈大于1则回退到上一题，否则离开此页
        if(fragArray.size()>1){
            // The loop body runs once because of the break. It shows entry size-2 and then pops
            // the last entry from all three stacks.
            int size=style_quest.size();
            for(int s=0;s<size;s++){
                back_next_quest_num =quest_numArray.get(size-2-s);
                switchContent(fragArray.get(size-2-s),quest_numArray.get(size-2-s),style_quest.get(size-2-s));
                style_quest.remove(size-1-s);
                fragArray.remove(size-1-s);
                quest_numArray.remove(size-1-s);
                //进度条
                progressbarAnswer.setProgress((fragArray.size()*100/questModel.getSize()));
                tvAnswerQuestNum.setText((fragArray.size()*100/questModel.getSize())+"%");
                break;
            }
        }else {
            //标记进度并离开此页
            transaction=questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    QuestIdModel questIdModels=realm.where(QuestIdModel.class).equalTo("key_time",key_time).findFirst();
                    if(questIdModels!=null){
                        questIdModels.setFlag_schedule(Constant.QUEST_NO_FINISH);//标记第一题返回
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 切换fragment
     * @param to
     * @param quest_num
     * @param style
     */
    public void switchContent(Fragment to,int quest_num,int style) {
        // Returning to the same shared fragment instance cannot be done by a transaction, so only
        // its data is reloaded.
        if (mContent != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment that is not yet added gets its question through arguments. One that is
            // already added is hidden or shown and refreshed through initData.
            if (!to.isAdded()) {    // 先判断是否被add过
                transaction.hide(mContent).add(R.id.framelayoutAddView, to); // 隐藏当前的fragment，add下一个到Activity中
                transaction.commitAllowingStateLoss();
                Bundle bundle=new Bundle();
                bundle.putLong("key_time",key_time);
                bundle.putInt("questNum",quest_num);
                bundle.putString("type", "answerActivity");
                to.setArguments(bundle);
            } else {
                transaction.hide(mContent).show(to); // 隐藏当前的fragment，显示下一个
                switchFragOfStyle(to,style,key_time,quest_num);
                transaction.commitAllowingStateLoss();
            }
            mContent = to;
        }else {
            switchFragOfStyle(to,style,key_time,quest_num);
        }
    }

    /**
     * Casts by style number. It must agree with the order of fragmentArray. An unknown style does
     * nothing.
     */
    private void switchFragOfStyle(Fragment to,int style,long key_time,int quest_num){
        if(style==Constant.STYLE_SINGLE){
            ((Frag_quest_single)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_MULTI){
            ((Frag_quest_multiselect)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_MATRIX){
            ((Frag_quest_matrixselect)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_COMPLETION){
            ((Frag_quest_completion)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_NUMBER){
            ((Frag_quest_number)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_OVER){
            ((Frag_quest_over)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_GUIDE){
            ((Frag_quest_guide)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_IDCARD){
            ((Frag_quest_IDCard)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_PERCENT){
            ((Frag_quest_percent)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_PHOTO){
            ((Frag_quest_photo)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_COMPLITION_NUM){
            ((Frag_quest_completion_num)to).initData(key_time,quest_num);
        }else if(style==Constant.STYLE_TIME){
            ((Frag_quest_time)to).initData(key_time,quest_num);
        }
    }

    /**
     * 终止问卷弹出操作框
     */
    private void showStopPop(){
        popView= getLayoutInflater().inflate(R.layout.pop_quest_stop, null);
        TextView tvCancle=(TextView)popView.findViewById(R.id.tvPopQuestStopCancle);
        TextView tvSure=(TextView)popView.findViewById(R.id.tvPopQuestStopSure);
        mpopupwindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mpopupwindow.setOutsideTouchable(true);
        // Semi-transparent black, alpha 0xb0, which is about 69% opaque, dimming the screen behind
        // the dialog.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);
        // Returning true consumes every touch. A release above or below linearPopQuestStop
        // dismisses the popup.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y=(int) event.getY();
                int top = popView.findViewById(R.id.linearPopQuestStop).getTop();//父对象顶部
                int bottom=popView.findViewById(R.id.linearPopQuestStop).getBottom();//父对象底部
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top || y>bottom){
                        mpopupwindow.dismiss();
                    }
                }
                return true;
            }
        });
        mpopupwindow.showAtLocation(activityAnswer,Gravity.CENTER,0,0);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
            }
        });
        // Confirming only closes the screen. Stored answers for key_time are left in place.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mpopupwindow.dismiss();
                finish();
            }
        });
    }

    /**
     * Deletes the first matching record and every question, answer and order for key_time in four
     * independent async transactions. finish() runs without waiting for them.
     */
    private void noSave(){
        transaction= questIdsRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<QuestIdModel> questIds=realm.where(QuestIdModel.class).equalTo("key_time",key_time).findAll();
                questIds.deleteFirstFromRealm();
            }
        });
        transaction= questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<QuestModel> questModels=realm.where(QuestModel.class).equalTo("key_time",key_time).findAll();
                questModels.deleteAllFromRealm();
            }
        });
        transaction= myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyAnswerModel> myAnswes=realm.where(MyAnswerModel.class).equalTo("key_time",key_time).findAll();
                myAnswes.deleteAllFromRealm();
            }
        });
        transaction= orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyOrderModel> myOrderModels=realm.where(MyOrderModel.class).equalTo("key_time",key_time).findAll();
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
     * fragment中跳转下一题的回调请求
     * 回调数据
     * @param quest_num
     * @param style
     */
    @Override
    public void SendMessageValue(int quest_num,int style,boolean isAddFrag,String url) {
        // Style 0 means the questionnaire is finished. The result screen gets key_time, record_url
        // and the url from the fragment.
        if(style==0){
            progressbarAnswer.setProgress(100);
            tvAnswerQuestNum.setText("100%");
            if(recorder!=null){
                recorder.stop();
            }
            Intent intent=new Intent(this,AnswerFinishActivity.class);
            intent.putExtra("quest_id",quest_id);
            intent.putExtra("key_time",key_time);
            intent.putExtra("record_url",record_url);
            intent.putExtra("web_url",url);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }else {
            // A new question switches to its fragment. The three stacks still end up one entry
            // longer in step.
            if(isAddFrag){//新做的问题添加fragment
                Fragment fragment=fragmentArray.get(style-1);
                fragArray.add(fragmentArray.get(style-1));
                style_quest.add(style);
                switchContent(fragment,quest_num,style);
                quest_numArray.add(quest_num);
            }else {//在回退之后对当前拿问题，只添加数组不添加fragment
                // After a back step the current fragment already shows this question, so only the
                // stacks are pushed.
                fragArray.add(fragmentArray.get(style-1));
                style_quest.add(style);
                quest_numArray.add(quest_num);
            }
            //进度条
            progressbarAnswer.setProgress((fragArray.size()*100/questModel.getSize()));
            tvAnswerQuestNum.setText((fragArray.size()*100/questModel.getSize())+"%");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(transaction!=null&&!transaction.isCancelled()){
            transaction.cancel();
        }
        // a recording still running when answering is left ends with it
        if(recorder!=null){
            recorder.stop();
        }
        // Closes the four Realm instances opened in initView.
        questIdsRealm.close();
        questRealm.close();
        orderRealm.close();
        myAnswerRealm.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
