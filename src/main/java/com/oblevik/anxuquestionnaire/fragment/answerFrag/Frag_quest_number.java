/*
 * Shows one slider (score) question of a questionnaire run, stores the chosen score in a Realm
 * answer store and works out which question comes next. ini opens three Realm instances (questions
 * with their routing rules, answers, and the order questions were left in), reads the run key and
 * question number from the arguments, and loads the question through initData and setData.
 * Pressing the next button runs onClick: a required question is first checked by markScore, then
 * insertAnswer saves the score, backNextDelete keeps the visit order, and getQuestNum turns the
 * question's rule strings into the next question number. nextQuest then reloads this fragment for
 * another slider question, answers hidden choice or percent questions itself and keeps walking, or
 * hands the number and style to the host through FragCallbackValues, sending 0 and 0 when no next
 * question exists. The questModel field is the cursor of that walk and is replaced as hidden
 * questions are passed.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.customView.NumberSeekBar;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 滑动打分题目
 */
public class Frag_quest_number extends BaseFragment {

    /**
     * Host activity seen through FragCallbackValues; each move to another question or to the end
     * of the run is reported through its SendMessageValue. onAttach sets it by casting the
     * activity, so a host that does not implement the interface fails there with a
     * ClassCastException before any view exists.
     */
    private FragCallbackValues callBackValue;
    /**
     * Root view cached across onCreateView calls, so the layout is inflated, bound and set up by
     * ini only on the first call; later calls detach it from its old parent and hand the same view
     * back with its state intact.
     */
    private View view;

    /**
     * Shows the question number followed by ". ", and also the plain title when the question has
     * no HTML title; initWebView decides which.
     */
    @BindView(R.id.tvQuestNumberTitle)
    TextView tvQuestNumberTitle;
    /**
     * Next button: setData labels it 完成答题 for the last question and 下一题 otherwise, and a tap runs
     * onClick, which saves and routes.
     */
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Labels for the lower and upper ends of the score range, filled from the question's start and
     * end values in setData.
     */
    @BindView(R.id.tvStartScore)
    TextView tvStartScore;
    @BindView(R.id.tvEndScore)
    TextView tvEndScore;
    /**
     * Custom slider holding the chosen score; its progress is what onClick saves for required
     * questions, and setData restores it from a stored answer.
     */
    @BindView(R.id.seekBarQuest)
    NumberSeekBar seekBarQuest;
    /**
     * Used only when the question has an HTML title; otherwise it is hidden and the title goes
     * into tvQuestNumberTitle.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * Realm with the question definitions and their rule strings; addRandomQuestNum and
     * backNextDelete also write random-order lists into it. Opened in ini and closed in onDestroy,
     * so all queries here assume the fragment is alive.
     */
    private Realm questRealm;
    /**
     * Realm with this user's answers, looked up by run key and question number (answer_num) or
     * question id (answer_id); every rule check and recommendation reads it.
     */
    private Realm myAnswerRealm;
    /**
     * Realm with the order in which questions were left in a run; backNextDelete appends to it and
     * cuts it back when a question is answered again.
     */
    private Realm orderRealm;
    /**
     * Set by the slider listener and cleared each time a question is loaded; backNextDelete
     * removes later answers only while it is true.
     */
    private boolean flag_isSelect = false;                                          //监听用户是否选择题目
    /**
     * Also the key written into the answer records made by the percent and hidden-choice paths,
     * while their lookups use questModel's run key; both come from the same run in normal use.
     */
    private long key_time = 0;                                                      //当前启动答题的时间
    /**
     * Read from the arguments and passed to initData once; later navigation inside this fragment
     * moves questModel instead of this number.
     */
    private int questNum;                                                           //传进来的题目号
    /**
     * Each async write overwrites this field; pending writes are never cancelled.
     */
    private RealmAsyncTask transaction;                                             //异步事务对象
    /**
     * Answer records for the shown question only, reloaded by setData; the first one, if any,
     * restores the slider position.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * Reloaded in setData from questModel's run key; initTitle, markScore, backNextDelete and the
     * '$' score rules read it, so setData must have run before any of them.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;                          //所有题目的用户回答信息
    /**
     * Reassigned by setData and by nextQuest as it passes hidden questions, so after such a walk
     * it can point at a question this fragment never displayed; every routing and saving method
     * reads it.
     */
    private QuestModel questModel;                                                  //当前的题目信息
    /**
     * At most one of the two host fields is set, chosen by the type argument in ini; the routing
     * methods ask whichever is set for a round number when a question has no rules.
     */
    private AnswerActivity_MyQuest answerActivity_myQuest;                          //从“我的问卷” 进入的答案界面
    /**
     * Cast from getActivity when the type argument is answerActivity; stays null otherwise.
     */
    private AnswerActivity answerActivity;                                          //从首页进入的答案界面
    //随机选项的选择标志
    private ArrayList<MultiSelectBean> selectFlagData;
    /**
     * selectFlagData above is rebuilt from the options of each hidden choice question, and the
     * evaluate methods mark entries in it; selected then collects the marked entries and is what
     * getSingleQuestNum treats as that question's current choice.
     */
    private ArrayList<MultiSelectBean> selected;                                    //标记选择的项
    /**
     * Last progress reported by the slider listener, -1 before any report; onClick overwrites it
     * from the slider only for required questions, then saves it and routes with it.
     */
    private int item_num = -1;                                                      //标记当前用户的选择

    /**
     * Runs before onCreateView, so callBackValue is ready before the next button can be tapped.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root still attached to the previous container is removed from it first; Android
        // throws IllegalStateException when a view that already has a parent is added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated with a null parent, so the root's own layout parameters from the XML are
            // not resolved against a container. This branch is the only place ini runs, which
            // keeps the Realm instances from being opened twice.
            view = inflater.inflate(R.layout.quest_view_number, null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    /**
     * Sets up the slider look, opens the Realm instances, reads the arguments and loads the first
     * question. It touches bound views, so it must run after ButterKnife.bind, as onCreateView
     * does.
     */
    public void ini() {
        // The slider's text size and image padding scale with a float stored under "index": with
        // 1.5 the text size is 45 and the image padding is -15 and 1. With nothing stored the
        // factor is 0, giving text size 0 and zero image padding.
        SharedPreferences sp = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = sp.getFloat("index", 0.0f);
        seekBarQuest.setTextSize((int) (30 * index));
        seekBarQuest.setTextColor(Color.WHITE);
        seekBarQuest.setMyPadding(10, 10, 10, 10);
        seekBarQuest.setImagePadding((int) (-10 * index), (int) (1 * index));

        //初始化Realm数据库，获得题目数据
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        // The three Realm instances stay open for the fragment's life and are closed together in
        // onDestroy; results taken from them are read on this thread.
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // Both lists are created once here and cleared by nextQuest before each hidden choice
        // question is evaluated.
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();


        // Without arguments key_time and questNum stay 0, so initData looks up question 0 of run 0
        // and setData does nothing when no such question exists.
        Bundle bundle = getArguments();
        if (bundle != null) {
            key_time = bundle.getLong("key_time");
            questNum = bundle.getInt("questNum");
            // type must be present whenever arguments exist, since equals is called on it; a value
            // other than the two known ones leaves both host fields null.
            String type=bundle.getString("type");
            if(type.equals("answerActivity")){
                answerActivity=(AnswerActivity)getActivity();
            }else if(type.equals("myquestActivity")){
                answerActivity_myQuest=(AnswerActivity_MyQuest)getActivity();
            }
        }
        initData(key_time, questNum);
    }

    /**
     * 初始化数据
     *
     * @param _key_time 单次答题标记
     */
    public void initData(long _key_time, int quest_num) {
        // findFirst gives null when no question matches, and setData then leaves the screen
        // unchanged. flag_isSelect is cleared after setData so that a progress restored there does
        // not count as the user's choice.
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();
        setData(questModel);
        flag_isSelect = false;
    }

    /**
     * 设置题目标题，如果题目包含引用，则会将引用的答案填充至题目的标题中
     */
    private void initTitle(String title, String questNumber) {
        // Only the first [..] is replaced. For "How did [Q3] feel", the first character of "Q3" is
        // dropped to give question 3. The trimmed pieces are joined with its quote_content, so "7"
        // gives "How did7feel". With no answer for question 3 the raw title is shown. A parse
        // error also shows the raw title.
        if (title.contains("[")) {
            try {
                String _before_array[] = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                String _after_array[] = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }
                String quote_num = title.split("\\[")[1].split("]")[0];
                quote_num = quote_num.substring(1);
                int num = Integer.parseInt(quote_num);
                boolean _flag_qoute = false;
                // Only the first answer record with that question number is used;
                // myAnswerAllModels has been loaded by setData just before this method is called.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        // Both sides are trimmed, so spaces next to the brackets are lost in the
                        // spliced title.
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                if (!_flag_qoute) {
                    initWebView(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
                initWebView(title);
            }
        } else {
            initWebView(title);
        }
    }

    /**
     * The numbering prefix comes from questModel, not from htmlText, and the display mode is
     * chosen by whether questModel has an HTML title: with one, the number goes to the TextView
     * and htmlText to the WebView; without, both go into the TextView. With number "" and num 5
     * the prefix is "5. ".
     */
    private void initWebView(String htmlText) {
        String questNumber;
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestNumberTitle.setText(questNumber + ". ");
            // A null base URL with type text/html and utf-8 renders the markup returned by
            // HtmlInitUtils.getWebContent directly, without loading a page.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // Link taps are not followed: returning true keeps the WebView from navigating, and the
            // title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestNumberTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * 往控件中填充数据
     *
     * @param model 题目内容
     */
    public void setData(QuestModel model) {
        // A null model changes nothing, so the previous question stays on screen and questModel
        // keeps its old value.
        if (model != null) {
            questModel = model;                                                         //存入当前的题目信息
            // is_end only sets the button label here; onClick checks getIs_end again before
            // routing.
            if (model.is_end()) {                                                      //判断是否为最后一道题
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }
            // All answers of the run are reloaded before the title is built, because initTitle
            // reads them to fill in a quoted answer.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            tvStartScore.setText(String.valueOf(model.getStart()));
            tvEndScore.setText(String.valueOf(model.getEnd()));
            // The maximum is set to end only when end is not below start: start 1 and end 10 gives
            // maximum 10, while start 10 and end 1 leaves whatever maximum the slider already had.
            if (model.getEnd() - model.getStart() >= 0) {
                seekBarQuest.setMax(model.getEnd());
            }
            seekBarQuest.setScore(model.getStart(), model.getEnd());
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).equalTo("answer_num", model.getNum()).findAll(); //记录用户的答案,用于记录
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }
            // A stored slider answer holds "answerId,score", so the score is the part after the
            // first comma: "12,7" restores progress 7. Content without a comma throws inside the
            // try and leaves the progress unchanged; with no stored answer the slider goes back to
            // 0.
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                try {
                    seekBarQuest.setProgress(Integer.parseInt(myAnswer.getContent().split(",")[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                seekBarQuest.setProgress(0);
            }
            // The listener is attached after the progress is restored, but on a reload it is
            // already present from the previous call, and SeekBar also reports programmatic
            // changes to onProgressChanged with fromUser false; callers clear flag_isSelect after
            // setData so such a report is not kept.
            seekBarQuest.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Any change, by the user or not, marks a selection and records the value that
                    // onClick saves for questions that are not required.
                    flag_isSelect = true;
                    item_num = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    /**
     * 用于打分，当这个题的起始将进行一些操作
     *
     * @param score 得分
     * @return 如果为true，则不能进入下一题
     */
    private boolean markScore(int score) {
        // Only rules without ':' are checked; each names two question numbers through the
        // StringDivisionUtils helpers, and a rule applies only when its second number is this
        // question. The first earlier answer that breaks the comparison returns true at once,
        // which makes onClick stop with a toast.
        boolean flag = false;
        RealmList<LogicModel> logicData = questModel.getLogicModels();
        for (LogicModel model : logicData) {
            if (!model.getLogic().contains(":")) {
                if (model.getLogic().contains(">")) {
                    int num_first = StringDivisionUtils.getGreaterThanFirst(model.getLogic());//获取第一个Q编号
                    int num_second = StringDivisionUtils.getGreaterThanSecond(model.getLogic());//获取第二个Q编号
                    if (num_second == questModel.getNum()) {
                        for (MyAnswerModel answerModel : myAnswerAllModels) {
                            if (answerModel.getAnswer_num() == num_first) {
                                // Answers with empty content are skipped, so a rule whose first
                                // question was not answered never blocks. Content of other styles
                                // must parse as an int; otherwise the NumberFormatException ends
                                // onClick in its catch before anything is saved.
                                if (!TextUtils.isEmpty(answerModel.getContent())) {
                                    // A slider answer's content holds "answerId,score", so its score
                                    // is read from percent_content; other content is the number.
                                    int answer_content = answerModel.getStyle() == Constant.STYLE_NUMBER ? answerModel.getPercent_content() : Integer.parseInt(answerModel.getContent());
                                    // Under '>' the earlier answer must be strictly greater than
                                    // this score: an earlier 7 blocks scores 7 and above, so only
                                    // lower scores pass.
                                    if (answer_content <= score) {
                                        flag = true;
                                        return flag;
                                    }
                                }
                            }
                        }
                    }
                } else if (model.getLogic().contains("<")) {
                    // Under '<' the earlier answer must be strictly below this score: an earlier 7
                    // blocks 7 and everything under it, and lets 8 and above through.
                    int num_first = StringDivisionUtils.getLessThanFirst(model.getLogic());//获取第一个Q编号
                    int num_second = StringDivisionUtils.getLessThanSecond(model.getLogic());//获取第二个Q编号
                    if (num_second == questModel.getNum()) {
                        for (MyAnswerModel answerModel : myAnswerAllModels) {
                            if (answerModel.getAnswer_num() == num_first) {
                                if (!TextUtils.isEmpty(answerModel.getContent())) {
                                    int answer_content = answerModel.getStyle() == Constant.STYLE_NUMBER ? answerModel.getPercent_content() : Integer.parseInt(answerModel.getContent());
                                    if (answer_content >= score) {
                                        flag = true;
                                        return flag;
                                    }
                                }
                            }
                        }
                    }
                } else if (model.getLogic().contains("#")) {
                    // Under '#' the two must be equal: an earlier 7 accepts only a score of 7 on
                    // this question.
                    int num_first = StringDivisionUtils.getEqualToFirst(model.getLogic());//获取第一个Q编号
                    int num_second = StringDivisionUtils.getEqualToSecond(model.getLogic());//获取第二个Q编号
                    if (num_second == questModel.getNum()) {
                        for (MyAnswerModel answerModel : myAnswerAllModels) {
                            if (answerModel.getAnswer_num() == num_first) {
                                if (!TextUtils.isEmpty(answerModel.getContent())) {
                                    int answer_content = answerModel.getStyle() == Constant.STYLE_NUMBER ? answerModel.getPercent_content() : Integer.parseInt(answerModel.getContent());
                                    if (answer_content != score) {
                                        flag = true;
                                        return flag;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 下一题
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        // The whole step sits in one try, so an exception below, such as a malformed rule string,
        // is printed and the rest of the step is skipped, leaving the user on this question with
        // whatever was already written.
        try {
            String _answer_id = "";
            // Only required questions read the slider directly and run markScore; for others
            // item_num keeps the last value the listener reported, -1 if it never reported.
            // _answer_id stays empty unless the question is required and has an answer option,
            // giving stored content such as ",7".
            if (questModel.is_must()) { 					//判断这道题是否必答
                if (questModel.getAnswerModels().size() != 0) {
                    _answer_id = String.valueOf(questModel.getAnswerModels().get(0).getId()).trim();
                }
                item_num = seekBarQuest.getProgress();

                // A true result shows the out-of-range toast and returns before anything is saved
                // or routed.
                boolean flag = this.markScore(item_num);
                if (flag) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_toast_no_range));
                    return;
                }
            }
            // The score is saved before routing, so rule checks that read stored answers,
            // including the '*' and score parts, already see this answer.
            insertAnswer(_answer_id, item_num, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
            // Runs after the save: when the question is being answered again, later answers and
            // order entries are removed here before the new route is worked out.
            backNextDelete();

            // The last question ends the run with number and style 0; otherwise the rules pick the
            // next question with this score, and a null result also ends the run inside nextQuest.
            if (questModel.getIs_end()) {
                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
            } else {
                String num = getQuestNum(questModel, item_num);
                nextQuest(num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下一道题
     *
     * @param num
     */
    private void nextQuest(String num) {
        // null means no rule produced a next question, so the run ends with number and style 0 and
        // the current question's URL.
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // num must be a decimal question number; other text throws NumberFormatException here.
            int num_quest = Integer.parseInt(num);
            // Only the first question with this number in the run is used; when none exists
            // nothing is sent and the fragment stays on the current question.
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
            final int size = questModels.size();
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                questModel = questModels.get(0);                                            //存入当前的题目信息
                // Another slider question reuses this fragment: its data is loaded in place, the
                // selection flag is cleared, and the host is told the new number and style with
                // the flag false.
                if (style == Constant.STYLE_NUMBER) {       			//当题型为滑动题时
                    setData(questModel);
                    flag_isSelect = false;
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {
                    String questNum = getQuestNum(questModel, -1);                                  //获取下一道题的题号
                    try {
                        num_quest = Integer.parseInt(questNum);
                        questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        // The question reached this way is not checked for being hidden itself;
                        // the host receives it with the flag true.
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);                                            //存入当前的题目信息
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide()) { //题型为多选题时
                    if (questModel.is_evaluate() && questModel.getEvaluate_connect() != 0) {
                        // Both lists are shared fields, so they are emptied before being rebuilt
                        // from this question's options.
                        selectFlagData.clear();
                        selected.clear();
                        // Each option becomes a MultiSelectBean with its number, id, other flag,
                        // jump target, text, score and recommendation settings, starting
                        // unselected so only the evaluate step can mark it.
                        for (AnswerModel answerModel : questModel.getAnswerModels()) {
                            MultiSelectBean multi = new MultiSelectBean();
                            multi.setNum_select(answerModel.getNum());
                            multi.setId_select(answerModel.getId());
                            multi.setIs_other(answerModel.getIs_other());
                            multi.setTo_question__num(answerModel.getTo_question__num());
                            multi.setContent(answerModel.getContent());
                            multi.setScore(answerModel.getScore());
                            multi.setSeleted(false);
                            multi.setEvaluate_max(answerModel.getEvaluate_max());
                            multi.setEvaluate_min(answerModel.getEvaluate_min());
                            multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(multi);
                        }
                        // multiEvaluate marks entries of selectFlagData; the loop below turns the
                        // marked ones into the stored answer and into selected.
                        multiEvaluate();
                        //存放题目选择的内容
                        StringBuffer select_content = new StringBuffer();
                        StringBuffer answerid = new StringBuffer();    	//当前选择的用户答案的id
                        StringBuffer answerNum = new StringBuffer();
                        StringBuffer to_question__num = new StringBuffer();

                        // The comma lists are built here. Options 2 and 4 give answerNum "2,4,"
                        // before the trailing comma is dropped. With no option marked, the
                        // lists stay empty.
                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {
                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        // Values used inside the transaction are copied into finals; targetNum and
                        // targetId belong to the hidden question, not to the slider question on
                        // screen.
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // With no answer for this question number in the run, a record is created
                        // asynchronously and routing resumes in onSuccess, after the write; an
                        // existing record is updated synchronously and routing resumes at once.
                        // Either way nextQuest runs again, so a chain of hidden questions is
                        // walked one question at a time.
                        final RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).
                                equalTo("answer_num", targetNum).findAll();
                        if (targetAnswer.size() == 0) {
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                    myAnswerModel.setKey_time(key_time);
                                    myAnswerModel.setAnswer_num(targetNum);
                                    myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                    myAnswerModel.setAnswer_id(targetId);
                                    // Each joined list drops its trailing comma; Math.max keeps an
                                    // empty list at "" instead of asking for a negative end index.
                                    myAnswerModel.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                                    myAnswerModel.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                                    myAnswerModel.setScore("");
                                    myAnswerModel.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                                    myAnswerModel.setContent("");
                                    myAnswerModel.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // selected is the field filled above; getSingleQuestNum reads
                                    // it as this hidden question's choice and "" as typed text.
                                    String nextNum = getSingleQuestNum(questModel, selected, "");
                                    nextQuest(nextNum);
                                }
                            });
                        } else {
                            // The synchronous update leaves the record's style and answer id as
                            // they were and rewrites the rest; it runs on the thread that owns
                            // myAnswerRealm, as Realm requires.
                            MyAnswerModel model = targetAnswer.get(0);
                            String selectNum = answerNum.substring(0, Math.max(0, answerNum.length() - 1));
                            String uploadId = answerid.substring(0, Math.max(0, answerid.length() - 1));
                            String quoteContent = select_content.substring(0, Math.max(0, select_content.length() - 1));
                            String toQuestionNum = to_question__num.substring(0, Math.max(0, to_question__num.length() - 1));
                            myAnswerRealm.beginTransaction();
                            model.setKey_time(key_time);
                            model.setAnswer_num(questModel.getNum());
                            model.setAnswer_select_num(selectNum);
                            model.setAnswer_upload_id(uploadId);
                            model.setScore("");
                            model.setQuote_content(quoteContent);
                            model.setContent("");
                            model.setTo_question__num(toQuestionNum);
                            myAnswerRealm.commitTransaction();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        // Without a recommendation selected stays empty, so rules about this
                        // question's own choice find no option chosen.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_SINGLE && questModels.get(0).is_hide()) { //题型为单选题时
                    if (questModel.is_evaluate() && questModel.getEvaluate_connect() != 0) {
                        selectFlagData.clear();
                        selected.clear();
                        for (AnswerModel answerModel : questModel.getAnswerModels()) {
                            MultiSelectBean multi = new MultiSelectBean();
                            multi.setNum_select(answerModel.getNum());
                            multi.setId_select(answerModel.getId());
                            multi.setIs_other(answerModel.getIs_other());
                            multi.setTo_question__num(answerModel.getTo_question__num());
                            multi.setContent(answerModel.getContent());
                            multi.setScore(answerModel.getScore());
                            multi.setSeleted(false);
                            multi.setEvaluate_max(answerModel.getEvaluate_max());
                            multi.setEvaluate_min(answerModel.getEvaluate_min());
                            multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(multi);
                        }
                        // singleEvaluate marks entries according to the linked answer's style:
                        // choice selections, a numeric fill-in range, or fill-in text.
                        singleEvaluate();

                        //存放题目选择的内容
                        StringBuffer select_content = new StringBuffer();
                        StringBuffer answerid = new StringBuffer();    	//当前选择的用户答案的id
                        StringBuffer answerNum = new StringBuffer();   	//当前用户选择的答案Num
                        StringBuffer to_question__num = new StringBuffer(); //跳转的化跳转的题目编号

                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {
                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }

                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        final long targetKeyTime = questModel.getKey_time();
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The lookup uses the background Realm passed to execute, since
                                // objects from myAnswerRealm cannot be used on the transaction's
                                // thread; a missing record is created.
                                MyAnswerModel myAnswerModel = realm.where(MyAnswerModel.class).equalTo("key_time", targetKeyTime).equalTo("answer_num", targetNum).findFirst();
                                if (myAnswerModel == null) {
                                    myAnswerModel = realm.createObject(MyAnswerModel.class);
                                }
                                myAnswerModel.setKey_time(key_time);
                                myAnswerModel.setAnswer_num(targetNum);
                                myAnswerModel.setStyle(Constant.STYLE_SINGLE);
                                myAnswerModel.setAnswer_id(targetId);
                                myAnswerModel.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                                myAnswerModel.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                                myAnswerModel.setScore("");
                                myAnswerModel.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                                myAnswerModel.setContent("");
                                myAnswerModel.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuest(nextNum);
                            }
                        });
                    } else {
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_PERCENT) {                    //题型为期望百分比时
                    boolean isHide = false;
                    // Read again with findFirst by the same number and run key, so it is the same
                    // record as questModels.get(0).
                    QuestModel percentModel = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst();
                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();
                    if (percentModel.is_evaluate()) {
                        // The linked answer is found by answer_id equal to the question's
                        // evaluate_connect; answer records keep the question id in answer_id.
                        MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", percentModel.getKey_time()).equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();
                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                // Options with empty content pass the filter, as do options whose
                                // text is one entry of the linked quote content; a linked answer
                                // with empty quote content skips the filter and the question is
                                // shown.
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                    percentData.add(copyData(answerModel));
                                }
                            }
                            if (percentData.size() == 1) {
                                isHide = true;
                            }
                        }
                    }
                    if (isHide) {
                        // The stored content follows the "answerId,value" form: option id 31 gives
                        // "31,100".
                        String content = percentData.get(0).getId() + "," + 100;
                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                        // Routing uses the fixed score 100; the next number is looked up only to
                        // send its style with it, and no next number ends the run.
                        String percent_next_num = getPercentQuestNum(percentModel, 100);
                        if (percent_next_num != null) {
                            final long keyTime = questModel.getKey_time();
                            QuestModel nextModel = questRealm.where(QuestModel.class).equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        // Otherwise the host shows the percent question itself, with the flag
                        // true.
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }
                } else {
                    // Every other case, including choice or STYLE_OVER questions that are not
                    // hidden, is handed to the host with the flag true.
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }
            }
        }
    }

    /**
     * 到下一题
     */
    private String getQuestNum(QuestModel model, int scort) {
        // Routing after a slider score scort. A stored random list is used first; then the rules
        // are tried in order and the first that yields a number other than the current one wins, a
        // rule pointing back at the current question being passed over. Without rules the host's
        // round number is used when one is pending; null means no next question.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //从服务返回的已经规定好的下一题的集合里面随机
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // The stored list holds bare numbers such as "4,8", left by addRandomQuestNum when
            // this question was itself drawn from a random target.
            String random_logic[] = model.getRandom_quest_num().split(",");
            // The draw index runs from 0 to length - 1. For "4,6,8" it is 0, 1 or 2, and a single
            // entry always gives index 0.
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            // With more than one entry the unused ones move on to the drawn question: drawing 6
            // from "4,6,8" stores "4,8" on question 6. A single entry is used up without storing
            // anything.
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // The string is built without spaces, so cutting length - 1 removes exactly the
                // trailing comma: "4,8," becomes "4,8".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // Drawing the current question's own number falls through to the rules with num_quest
            // reset.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }
        final RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {

            // All answers of the run are read once here and shared by every rule check in the
            // loop.
            final RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                // Rules are trimmed before parsing. Question and option tokens lose their first
                // character wherever they are read, so "Q3" gives "3" and "A2" gives "2".
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {//用于是否需要随机产生下一题题号
                    // A rule with '-' and no ':' is a conditional random draw whose target is a
                    // list such as "Q4-Q6-Q8". When getContantTypeNum accepts the part before '=',
                    // one of 4, 6 and 8 is drawn, and the others are stored on the drawn question as
                    // above.
                    if (logic.contains("-")) { //判断是否是“=”的不等于后的产生随机下一题
                        // The caller passes only rules without ':', so a condition such as "Q5" in
                        // "Q5=Q4-Q6-Q8" carries none of the markers getContantTypeNum tests and is
                        // accepted.
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String logic_array[] = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            // The drawn token loses its first character, "Q6" giving "6"; when
                            // that is the current question nothing is stored and the next rule is
                            // tried.
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else {                            //用于判断是否需要提前填写下一题的题号
                        // A rule with neither ':' nor '-' is a plain jump: "Q5=Q9" on question 5
                        // returns "9". The left side must name the current question, so on any
                        // other question the same rule does nothing.
                        String logic_array[] = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                } else {
                    // A ':' rule with '+' joins parts that must all hold. Parts are checked in
                    // order and the loop stops at the first one that fails, leaving _flag_match
                    // false; a fully matched rule takes its target through getRandomNum.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        // The part before '=' is cut at '+': "Q3:A1|A4+Q5:>50=Q8" gives "Q3:A1|A4"
                        // and "Q5:>50".
                        String logic_array[] = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            // A '|' part such as "Q3:A1|A4" holds when the first stored answer of
                            // question 3 lists option 1 or option 4; a missing or empty selection
                            // fails it.
                            if (_logic.contains("|")) { //包含多个答案
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer[] = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }

                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    _flag_match = false;
                                    String _remember_array[] = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                                _flag_match = true;
                                                _flag = true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {                                                //不满足则跳出
                                    break;
                                }
                            } else if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer[] = _logic.split(":")[1].split("&");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    String _remember_array[] = remember_answer.split(",");
                                    int _flag_total = 0;
                                    for (String _target : target_answer) {
                                        for (String _num : _remember_array) {
                                            if (_target.substring(1, _target.length()).equals(_num)) {
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    if (_flag_total != target_answer.length) {      //如果没有同时满足
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        // Only answers of slider or percent style are compared;
                                        // records of other styles leave the part failing.
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // For this question "Q5:>50" fails a scort of 50 or less and
                                    // passes 51; a scort of -1 fails it whatever the threshold.
                                    if (scort <= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    } else if (scort == -1) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    if (scort >= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    } else if (scort == -1) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    if (scort != Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    } else if (scort == -1) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());           // 包含的题目编号
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {                            //如果答案string不为空，就返回true
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();      // 包含的题目编号
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim(); // 包含的选项编号
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String _remember_array[] = _remember_answer.split(",");
                                        for (String _remenber_num : _remember_array) {
                                            if (target_answer.equals(_remenber_num)) {
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            }
                        }
                        // getRandomNum takes the target after '='; a target equal to the current
                        // question lets the next rule be tried.
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains(">")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim(); // 比较的分数
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    // The loop stops at the first answer of the named question
                                    // whether it passed or not.
                                    break;
                                }
                            }
                        } else {
                            if (scort > Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim(); // 比较的分数
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (scort < Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim(); // 比较的分数
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (scort == Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer[] = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String _remember_array[] = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        _flag = true;
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("&")) { //存在同时选择的问题编号和答案编号
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();                          // 包含的题目编号
                        String target_answer[] = logic_array[1].split("=")[0].split("&");    // 包含的选项编号
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }

                        if (!TextUtils.isEmpty(remember_answer)) {
                            String _remember_array[] = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total == target_answer.length) {      //如果同时满足
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if (current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
                                }
                            }
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim(); // 包含的选项编号
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String _rem_array[] = _remember_answer.split(",");
                                //只比较第一个选择的答案
                                if (_rem_array.length > 0) {
                                    String _rem = _rem_array[0];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                }
                            }
                            // The scan stops at the first record of question n that produced a
                            // target.
                            if (num_quest != null) {
                                break;
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }
        } else {
            // Without any rules the host may supply a round number: when its static mRoundLastNum
            // is non-zero and mRoundTargetSelect is non-empty, getRoundNum gives the next
            // question; otherwise null ends the run. Rounds are not consulted when rules exist but
            // none matched.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else {
                num_quest = null;
            }
        }
        return num_quest;
    }

    /**
     * 判断百分题和打分题常量逻辑
     *
     * @param s_logic
     * @param current_num
     * @param myAnsers
     * @return
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        // Decides whether the condition before '=' of a random-target rule holds for a slider
        // score. '+' joins parts that must all hold, '>' '<' '#' compare scores, '|' needs one
        // listed option, '&' every listed option, and plain ':' compares the first stored
        // selection; a condition with none of these markers holds.
        boolean flag = false;
        // For "Q5=Q4-Q6-Q8" the condition is "Q5", which reaches the final else and returns true.
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String logic_array[] = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) { //包含多个答案
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer[] = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {
                        _flag_match = false;
                        String _remember_array[] = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                    _flag_match = true;
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    }
                    if (!_flag_match) {                                                //不满足则跳出
                        break;
                    }
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer[] = _logic.split(":")[1].split("&");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {
                        String _remember_array[] = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.substring(1, _target.length()).equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total != target_answer.length) {      //如果没有同时满足
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
                    // Parts naming current_num are compared with scort, others with stored slider
                    // or percent answers of the named question.
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // With scort 40, "Q5:>50" fails and "Q5:>30" passes; -1 fails whatever the
                        // threshold.
                        if (scort <= Integer.parseInt(target_content)) {
                            _flag_match = false;
                        } else if (scort == -1) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // For the current question "Q5:<30" passes scort 29 and fails 30 or more;
                        // -1 also fails.
                        if (scort >= Integer.parseInt(target_content)) {
                            _flag_match = false;
                        } else if (scort == -1) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // For the current question '#' passes only when scort equals the number,
                        // and -1 fails even then.
                        if (scort != Integer.parseInt(target_content)) {
                            _flag_match = false;
                        } else if (scort == -1) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();      // 包含的题目编号
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim(); // 包含的选项编号
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String _remember_array[] = _remember_answer.split(",");
                            for (String _remenber_num : _remember_array) {
                                if (target_answer.equals(_remenber_num)) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                }
            }
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains(">")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim(); // 比较的分数
            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {
                // For the current question scort must be above the threshold and must not be -1.
                if (scort > Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("<")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim(); // 比较的分数
            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {
                if (scort < Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("#")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim(); // 比较的分数
            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {
                if (scort == Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("|")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer[] = logic_array[1].split("=")[0].split("\\|");
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            if (!TextUtils.isEmpty(remember_answer)) {
                String _remember_array[] = remember_answer.split(",");
                for (String _target : target_answer) {
                    boolean _flag = false;
                    for (String _remember : _remember_array) {
                        if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                            flag = true;
                            _flag = true;
                            break;
                        }
                    }
                    if (_flag) { //已匹配，则跳出循环
                        break;
                    }
                }
            }
        } else if (logic.contains("&")) { //存在同时选择的问题编号和答案编号
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();                          // 包含的题目编号
            String target_answer[] = logic_array[1].split("&");    // 包含的选项编号
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }

            if (!TextUtils.isEmpty(remember_answer)) {
                String _remember_array[] = remember_answer.split(",");
                int _flag_total = 0;
                for (String _target : target_answer) {
                    for (String _num : _remember_array) {
                        if (_target.substring(1, _target.length()).equals(_num)) {
                            _flag_total++;
                            break;
                        }
                    }
                }
                if (_flag_total == target_answer.length) {      //如果同时满足
                    flag = true;
                }
            }
        } else if (logic.contains(":")) { //存在同时选择的问题编号和答案编号
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim(); // 包含的选项编号
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String _rem_array[] = _remember_answer.split(",");
                    if (_rem_array.length > 0) {
                        String _rem = _rem_array[0];
                        if (_rem.equals(target_answer)) {
                            flag = true;
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
        } else {
            // No marker at all means no condition, so the rule applies.
            flag = true;
        }
        return flag;
    }

    private String getRandomNum(String _logic, long key_time) {
        // The target is the text after '='. With '-' it is a random list: "Q4-Q6-Q8" draws one of
        // 4, 6 and 8 and stores the other two on the drawn question. Without '-', "Q7" gives "7".
        final String _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) {
            final String[] random_logic_array = _quest_num.split("-");
            // The draw index runs from 0 to length - 1, since Math.random is below 1.
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += random_logic_array[m].substring(1, random_logic_array[m].length()) + ",";
                }
            }
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            // The other targets are saved asynchronously on the drawn question and are read back
            // the next time that question is left.
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            // A plain target only loses its first character, "Q7" giving "7"; callers parse it
            // later and decide whether it equals the current question.
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    /***
     * 在questModel对象中添加下一次随机的题目号，用于下次跳转
     */
    private void addRandomQuestNum(String random_num, long key_time, int next_quest_num) {
        // Saves the unused random targets on the question that was drawn, so leaving that question
        // later draws from them before its rules. Drawing 6 from 4, 6 and 8 stores "4,8" on
        // question 6; leaving 6 may draw 4 and store "8" on question 4, so the three are visited
        // in a random order. The write is asynchronous and replaces the shared transaction field.
        final String _random_num = random_num;
        final long _key_time = key_time;
        final int _next_quest_num = next_quest_num;
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The drawn question is looked up in the transaction's own Realm by run key and
                // number.
                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", _next_quest_num).findFirst();
                nextModel.setRandom_quest_num(_random_num);
            }
        });
    }

    /**
     * 不断点击下一题时的问题已经通过答案
     */
    private void backNextDelete() {
        // Keeps the order in which questions were left. A question not yet in the order list is
        // appended. When it is already there, AnswerActivity's back_next_quest_num equals it and
        // the slider was moved, every later order entry is removed together with its answer and
        // its stored random list.
        long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        boolean _flag_allready_done = false;
        int index_order = 0;
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            // If the number appears more than once, index_order ends at its last position.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // The static back_next_quest_num is read from AnswerActivity whichever host opened
                // the fragment.
                if (AnswerActivity.back_next_quest_num == questModel.getNum()) {
                    if (flag_isSelect) {
                        final ArrayList<Integer> delete_num_array = new ArrayList<>();
                        // The index stays index_order + 1 on every pass: after each committed
                        // delete the live results shrink and the next later entry moves into that
                        // slot. With order 2, 5, 7, 9 and question 5 at index 1, the passes delete
                        // 7 and then 9, and delete_num_array collects 7 and 9.
                        for (int j = index_order + 1; j < size_order; j++) {
                            delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                            MyOrderModel orderModer = orderModels.get(index_order + 1);
                            orderRealm.beginTransaction();
                            orderModer.deleteFromRealm();
                            orderRealm.commitTransaction();
                        }
                        int size_delete = delete_num_array.size();
                        for (int i = 0; i < size_delete; i++) {
                            // Only the first answer record with each removed number is deleted;
                            // the break leaves the inner loop right after the delete, since
                            // myAnswerAllModels shrinks with it.
                            for (int j = 0; j < myAnswerAllModels.size(); j++) {
                                MyAnswerModel answer = myAnswerAllModels.get(j);
                                if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                    myAnswerRealm.beginTransaction();
                                    answer.deleteFromRealm();
                                    myAnswerRealm.commitTransaction();
                                    break;
                                }
                            }
                            final long key_time1 = key_time;
                            final int index = i;
                            // The random list of each removed question is cleared asynchronously,
                            // so a later visit to it routes by its rules again.
                            transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    QuestModel deleteModel = realm.where(QuestModel.class).equalTo("key_time", key_time1).equalTo("num", delete_num_array.get(index)).findFirst();
                                    deleteModel.setRandom_quest_num("");
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存做过的题目的顺序
     */
    private void insertOrder(long key_time, int quest_num) {
        // Appends one order record asynchronously with the question number and run key; the shared
        // transaction field then holds this task.
        final long _key_time = key_time;
        final int _quest_num = quest_num;
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(_quest_num);
                model.setKey_time(_key_time);
            }
        });
    }

    /**
     * 将用户的回答填进数据库中
     */
    private void insertAnswer(String _answer_id, int _content, long key_time, int answer_num, int style, int answer_id) {
        // The record is found by questModel's run key and number rather than by the key_time and
        // answer_num parameters; onClick passes those same values, so both agree there.
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", questModel.getNum()).findAll();
        if (myAnswerModels.size() == 0) {
            // A synchronous transaction, so the answer exists before getQuestNum reads the run's
            // answers.
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(style);
            myAnswerModel.setAnswer_id(answer_id);
            // A new record stores content "answerId,score", e.g. "12,7", the bare score as quote
            // content, which initTitle splices into titles quoting this question, and the score as
            // percent_content, which score rules compare.
            myAnswerModel.setContent(_answer_id + "," + String.valueOf(_content));
            myAnswerModel.setQuote_content(String.valueOf(_content));
            myAnswerModel.setPercent_content(_content);
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = myAnswerModels.get(0);
            // An existing record is rewritten when its content differs from the bare score text or
            // its run key or number differs; the written content again has the "answerId,score"
            // form, and style and answer id keep their earlier values.
            if (!String.valueOf(_content).equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_answer_id + "," + String.valueOf(_content));
                model.setQuote_content(String.valueOf(_content));
                model.setPercent_content(_content);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * 推荐答案为多选时
     */
    private void multiEvaluate() {
        // Pre-selects options of a hidden multi-choice question from another question's answer. It
        // acts only when the question has no answer of its own yet, is marked for evaluation and
        // names a linked question id in evaluate_connect; every matching option is marked, so
        // several may end up selected. is_more_evaluate then adds moreEvaluate's single pick.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate()) {
            if (answerModel == null) {
                if (questModel.getEvaluate_connect() != 0) {
                    int other_quest_id = questModel.getEvaluate_connect();
                    MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                    if (otherAnswerModel != null) {
                        // The linked answer's selection numbers come from
                        // StringDivisionUtils.getAnswerNumArray; option tokens lose their first
                        // character before being compared with them.
                        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                        for (MultiSelectBean selectBean : selectFlagData) {
                            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                                continue;
                            }
                            // '|' lists alternatives: "A1|A3" marks this option when the linked
                            // answer chose 1 or 3.
                            if (selectBean.getEvaluate_connect().contains("|")) {
                                String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                                for (String string : evaluate_array) {
                                    boolean flag_in = false;
                                    for (String other : otherAnswerNum) {
                                        if (other.equals(string.substring(1))) {
                                            selectBean.setSeleted(true);
                                            flag_in = true;
                                            break;
                                        }
                                    }
                                    if (flag_in) {
                                        break;
                                    }
                                }
                            } else if (selectBean.getEvaluate_connect().contains(",")) {
                                String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                                int equalToCount = 0;
                                for (String string : evaluate_array) {
                                    for (String other : otherAnswerNum) {
                                        if (other.equals(string.substring(1))) {
                                            equalToCount++;
                                            break;
                                        }
                                    }
                                }
                                if (equalToCount == evaluate_array.length) {
                                    selectBean.setSeleted(true);
                                }
                            } else {
                                // A single token such as "A2" marks the option when option 2 was
                                // chosen.
                                for (String other : otherAnswerNum) {
                                    if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                                        selectBean.setSeleted(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // Runs even when the question already has an answer or no linked question, as long as
        // is_more_evaluate is set.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * 在跳转逻辑中选中选项后确定下一道题的num
     *
     * @param model
     * @param selected
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Routing for a choice question, where selected holds the options chosen on it and
        // inputContent any typed text; every caller here passes "". It follows getQuestNum: stored
        // random list first, then rules in order, then the host's round number when there are no
        // rules. Rules about the question itself are tested against selected rather than stored
        // answers.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {              //判断是否已经产生了随机的下个题目的num
            String random_logic[] = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                // The leftover targets go to the drawn question exactly as in the slider routing.
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();  //用户选择的个数
        int size_logics = logicModels.size();

        if (size_logics != 0) {
            boolean flagIsContains = false;//判断是否包含了选中题目的内容

            // Stored answers of the run serve the rules that name other questions.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                // Unlike the slider routing, rules are not trimmed here, so surrounding spaces
                // stay part of the tokens.
                String logic = logicModels.get(i).getLogic();
                if (!logic.contains(":")) {					//存在随机的下一题跳转
                    if (logic.contains("-")) { //判断是否是“=”的不等于后的产生随机下一题
                        // The selection variant of getContantTypeNum decides random-target rules
                        // here.
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String logic_array[] = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            } else {
                                num_quest = null;
                            }

                        }
                    } else if (logic.contains("@")) {		//存在包含关键字
                        // Keywords follow the first '@': "Q4@red@blue=Q9" gives "", "red" and
                        // "blue", and the empty first entry is skipped by the checks below.
                        String[] keywordsArray;
                        if (logic.contains("=")) {//存在=
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {//不存在=
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }
                        flagIsContains = false;

                        // Typed text is tried first; a keyword contained in it returns the target,
                        // "9" in the example.
                        if (!TextUtils.isEmpty(inputContent)) {//判断输入的框内容
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    if (logic.contains("=")) {//如果包含了关键字的话，就取跳转的题号
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }

                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // Then each selected option's text is searched; the first option
                            // containing a keyword returns the target. Without '=' the value
                            // returned is num_quest as it stands, which ends the rule loop.
                            for (MultiSelectBean selectBean : selected) {//判断选中答案的内容是否包含关键字
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j])) {
                                        if (selectBean.getContent().contains(keywordsArray[j])) {
                                            flagIsContains = true;
                                            break;
                                        }
                                    }
                                }
                                if (flagIsContains) {
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("=")) {		//存在下一题逻辑
                        String logic_array[] = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length());
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else {
                        num_quest = null;
                    }
                } else {										//存在选中和未选中的逻辑
                    // A not-chosen rule such as "Q4:A2!=Q9": the token before '!' is "A2", and
                    // when option 2 is missing from selected the target "9" is kept without
                    // comparing the rule's question number. The loop then goes on, so a later rule
                    // that returns or sets a number replaces it; without '=', a missing option
                    // returns the current num_quest at once.
                    if (logic.contains("!") && !logic.contains("+")) {		//存在未选中的逻辑判断
                        String target_num;
                        if (logic.contains("=")) {//存在下一个逻辑关系
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        } else {
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        }
                        boolean flagIsNotSelect = true;
                        // A token of one character or less is ignored and the rule sets nothing.
                        if (target_num.length() > 1) {

                            target_num = target_num.substring(1, target_num.length());
                            for (MultiSelectBean selectBean : selected) {
                                if (selectBean.getNum_select() == Integer.parseInt(target_num)) {
                                    flagIsNotSelect = false;
                                    break;
                                }
                            }
                            if (flagIsNotSelect) {
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                                } else {
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("$")) {//当为分数相关所依赖的跳转时
                        String[] logic_string = logic.split("=");
                        String target_num = logic_string[1].substring(1);

                        if (logic.contains(">")) {//逻辑中包含">"
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1];

                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;

                            //判断依赖的作答是否全部已作答
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                if (!flag) {
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                if (other_score > Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        } else if (logic.contains("<")) {//逻辑中包含"<"
                            String[] logic_array = logic_string[0].split("[<]");
                            String target_score = logic_array[1];
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            //判断依赖的作答是否全部已作答
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                if (!flag) {
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                if (other_score < Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        } else if (logic.contains("#")) {//逻辑中包含"#"
                            String[] logic_array = logic_string[0].split("[#]");
                            String target_score = logic_array[1];
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            //判断依赖的作答是否全部已作答
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                if (!flag) {
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                if (other_score == Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("+")) {                 // 判断是否一次选择了多个答案
                        boolean _flag_match = true;
                        String logic_array[] = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) { //包含多个答案
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_answer[] = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {         //判断当前题目跳转逻辑中是否包含选项编号
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                        if (_flag_match) {
                                            break;
                                        }
                                    }
                                } else {
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            remember_answer = answer.getAnswer_select_num();     //注意，这里还有其他选项，但是暂时不理会
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(remember_answer)) {
                                        _flag_match = false;
                                    } else {
                                        _flag_match = false;
                                        String _remember_array[] = remember_answer.split(",");
                                        for (String _target : target_answer) {
                                            boolean _flag = false;
                                            for (String _remember : _remember_array) {
                                                if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                                    _flag_match = true;
                                                    _flag = true;
                                                    break;
                                                }
                                            }
                                            if (_flag) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {                                                //不满足则跳出
                                    break;
                                }
                            } else if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_answer[] = _logic.split(":")[1].split("&");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    String _remember_array[] = remember_answer.split(",");
                                    int _flag_total = 0;
                                    for (String _target : target_answer) {
                                        for (String _num : _remember_array) {
                                            if (_target.substring(1, _target.length()).equals(_num)) {
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    if (_flag_total != target_answer.length) {      //如果没有同时满足
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) {          //为打分题的多分支跳转逻辑
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());           // 包含的题目编号
                                String target_content = _logic.split(">")[1];                                                     // 包含的分数
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                } else {
                                                    _flag_match = false;
                                                    break;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {          //为打分题的多分支跳转逻辑
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());                 // 包含的题目编号
                                String target_content = _logic.split("<")[1];                                                         // 包含的分数
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                } else {
                                                    _flag_match = false;
                                                    break;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {          //为打分题的多分支跳转逻辑
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());                 // 包含的题目编号
                                String target_content = _logic.split("#")[1];                                                         // 包含的分数
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                } else {
                                                    _flag_match = false;
                                                    break;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());           // 包含的题目编号
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {                            //如果答案string不为空，就返回true
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());           // 包含的题目编号
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()); // 包含的选项编号
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } else {
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            String _remember_answer = answer.getAnswer_select_num();
                                            String _remember_array[] = _remember_answer.split(",");
                                            for (String _remenber_num : _remember_array) {
                                                if (target_answer.equals(_remenber_num)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            }
                        }
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("|")) {           //判断是否一次选择了新的答案
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_answer[] = logic_array[1].split("=")[0].split("[|]");

                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            String remember_answer = null;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(remember_answer)) {
                                String _remember_array[] = remember_answer.split(",");
                                for (String _target : target_answer) {
                                    boolean _flag = false;
                                    for (String _remember : _remember_array) {
                                        if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            _flag = true;
                                            break;
                                        }
                                    }
                                    if (_flag) { //已匹配，则跳出循环
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {                //如果selected中已经包含了某个选项
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains(">")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];           // 比较的分数
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];           // 比较的分数
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];           // 比较的分数
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("*")) { //题目已作答则直接跳转
                        num_quest = logic.split("=")[1].substring(1);
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        String logic_array[] = logic.split(":");                                                				 // 存放逻辑的字符串数组
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()); // 包含的选项编号
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }
                        } else {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();     //注意，这里还有其他选项，但是暂时不理会
                                    String _rem_array[] = _remember_answer.split(",");
                                    //只比较第一个选择的答案
                                    if (_rem_array.length > 0) {
                                        String _rem = _rem_array[0];
                                        if (_rem.equals(target_answer)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                    }
                                }
                                if (num_quest != null) {
                                    break;
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }
        } else {
            // No rules: the host's pending round number, if any, exactly as in the slider routing.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else {
                num_quest = null;
            }

        }
        return num_quest;
    }

    /**
     * Selection counterpart of the score check: decides the condition before '=' of a
     * random-target rule for a choice question, testing parts about current_num against selected
     * and others against stored answers. Score markers here never look at a current score, and a
     * condition with no marker holds.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();  //用户选择的个数
        // '+' parts must all hold; each kind is checked as in getSingleQuestNum's '+' rules.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String logic_array[] = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) { //包含多个答案
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer[] = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {         //判断当前题目跳转逻辑中是否包含选项编号
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if (_flag_match) {
                                break;
                            }
                        }
                    } else {
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();     //注意，这里还有其他选项，但是暂时不理会
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(remember_answer)) {
                            _flag_match = false;
                        } else {
                            _flag_match = false;
                            String _remember_array[] = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                        _flag_match = true;
                                        _flag = true;
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                    }
                    if (!_flag_match) {                                                //不满足则跳出
                        break;
                    }
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer[] = _logic.split(":")[1].split("&");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {
                        String _remember_array[] = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.substring(1, _target.length()).equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total != target_answer.length) {      //如果没有同时满足
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split(">")[1];
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                    } else {
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("<")[1];
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                    } else {
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("#")[1];
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                    } else {
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());           // 包含的题目编号
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()); // 包含的选项编号
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                _flag_match = true;
                                break;
                            }
                        }
                    } else {
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String _remember_array[] = _remember_answer.split(",");
                                for (String _remenber_num : _remember_array) {
                                    if (target_answer.equals(_remenber_num)) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                }
            }
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains("|")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_answer[] = logic_array[1].split("[|]");

            if (!target_num.equals(current_num)) {
                String remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(remember_answer)) {
                    String _remember_array[] = remember_answer.split(",");
                    for (String _target : target_answer) {
                        boolean _flag = false;
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                flag = true;
                                _flag = true;
                                break;
                            }
                        }
                        if (_flag) { //已匹配，则跳出循环
                            break;
                        }
                    }
                }
            } else {
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {                //如果selected中已经包含了某个选项
                            flag = true;
                            break;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
            String target_content = logic_array[1].substring(1, logic_array[1].length());           // 比较的分数
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                flag = true;
                                return flag;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("<")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
            String target_content = logic_array[1].substring(1, logic_array[1].length());           // 比较的分数
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                flag = true;
                                return flag;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("#")) {
            String logic_array[] = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
            String target_content = logic_array[1].substring(1, logic_array[1].length());           // 比较的分数
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                flag = true;
                                return flag;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains(":")) {
            String logic_array[] = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length()); // 包含的选项编号
            String target_num = logic_array[0].substring(1, logic_array[0].length());           // 包含的题目编号
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                        flag = true;
                        return flag;
                    }
                }
                return flag;
            }
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String _rem_array[] = _remember_answer.split(",");
                    //只比较第一个选择的答案
                    if (_rem_array.length > 0) {
                        String _rem = _rem_array[0];
                        if (_rem.equals(target_answer)) {
                            flag = true;
                        }
                    }
                }
                if (flag) {
                    break;
                }
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 如果后台传回数据推荐答案为单选，用于进行判断得出下一题目的题号
     */
    private void singleEvaluate() {
        // Pre-selects an option of a hidden single-choice question from the linked question's
        // answer when this question has none yet. The linked answer's style picks the method:
        // choice answers go to evaluateSelectQuest, numeric fill-ins to evaluateCompletionNum and
        // text fill-ins to evaluateCompletion; other styles mark nothing. is_more_evaluate then
        // adds moreEvaluate's pick.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate()) {
            if (answerModel == null) {
                if (questModel.getEvaluate_connect() != 0) {
                    int other_quest_id = questModel.getEvaluate_connect();
                    MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                    if (otherAnswerModel != null) {
                        if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE || otherAnswerModel.getStyle() == Constant.STYLE_MULTI) {
                            evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                        } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM) {
                            evaluateCompletionNum(otherAnswerModel.getContent());
                        } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION) {
                            evaluateCompletion(otherAnswerModel.getContent());
                        }
                    }
                }

            }
        }
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * Picks at most one option: options are scanned in order and the first whose evaluate_connect
     * holds is marked, ending the scan. Options whose string has neither 'T' nor '+' are left
     * alone here.
     */
    private void moreEvaluate() {
        for (MultiSelectBean selectBean : selectFlagData) {
            // moreEvaluate一般情况应该是由T分割并联条件
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            //多逻辑并列
            if (selectBean.getEvaluate_connect().contains("T")) {    // 一个答案有多个推荐答案
                String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                boolean isEvaluate = true;
                for (int i = 0; i < evaluateLogic.length; i++) {
                    // 判断是否为 同一个答案两个或多个推荐答案同时满足，选择此答案
                    if (evaluateLogic[i].contains("+")) {
                        String[] evaluateString = evaluateLogic[i].split("[+]");
                        for (int j = 0; j < evaluateString.length; j++) {
                            // 进行推荐答案与答案的比较
                            isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                            if (!isEvaluate)
                                break;
                        }
                    } else {
                        isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                    }
                    if (isEvaluate) {
                        flag = true;
                    } else {
                        break;
                    }
                }


            } else if (selectBean.getEvaluate_connect().contains("+")) { // 一个答案有多个推荐答案
                // 判断是否为 同一个答案两个或多个推荐答案同时满足，选择此答案
                boolean isEvaluate = true;
                String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                for (int j = 0; j < evaluateString.length; j++) {
                    // 进行推荐答案与答案的比较
                    isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                    if (!isEvaluate)
                        break;
                }
                if (isEvaluate) {
                    flag = true;
                } else {
                    continue;
                }

            }
            // The first passing option is marked and the scan ends.
            if (flag) {
                selectBean.setSeleted(true);
                break;
            }
        }
    }

    /**
     * Tests one recommendation token against stored answers of the run. '$' tokens compare scores,
     * ',' tokens need one listed option, '|' tokens need every listed option when the stored
     * answer has several selections, and other tokens name one question and one option through
     * StringDivisionUtils.
     */
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        boolean flag = false;
        if (evaluateString.contains("$")) { // 比较两个分数
            // '#' with a question on the right compares two stored scores through compareScore.
            // Otherwise the right side is literal: "$Q3#7" needs question 3's stored score "7",
            // and "$Q3#5|7" accepts "5" or "7"; scores are compared as text.
            if (evaluateString.contains("#")) { //（$Q1:90#$Q2:90） # （$90#$Q2:90）
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).
                                equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("[|]");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(scoreAnswer[i])) {
                                    flag = true;
                                    return flag;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).
                                equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null && !TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(evaString[1])) {
                            flag = true;
                        }
                    }

                }
            } else if (evaluateString.contains("<")) {//($Q1:90<$Q2:90)/($Q1:90<$90)
                if (evaluateString.split("<")[1].contains("Q")) {
                    flag = compareScore(evaluateString, "<");
                } else {
                    flag = compareSingleScore(evaluateString, "<");
                }
            } else if (evaluateString.contains(">")) {
                if (evaluateString.split(">")[1].contains("Q")) {
                    flag = compareScore(evaluateString, ">");
                } else {
                    flag = compareSingleScore(evaluateString, ">");
                }
            }
        } else if (evaluateString.contains(",")) {
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).
                    equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null) {
                // A stored answer without a selection list leaves the token false.
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                        for (int i = 0; i < Aanswer.length; i++) {
                            for (int j = 0; j < myanswerNum.length; j++) {
                                if (Aanswer[i].equals(myanswerNum[j])) {
                                    flag = true;
                                    return flag;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                flag = true;
                                return flag;
                            }
                        }
                    }
                }
            }
        } else if (evaluateString.contains("|")) {
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("[|]");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).
                    equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                        int equalToCount=0;
                        for (int i = 0; i < Aanswer.length; i++) {
                            for (int j = 0; j < myanswerNum.length; j++) {
                                if (Aanswer[i].equals(myanswerNum[j])) {
                                    equalToCount++;
                                    break;
                                }
                            }
                        }
                        if (equalToCount==Aanswer.length){
                            flag = true;
                        }
                    } else {
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                flag = true;
                                return flag;
                            }
                        }
                    }
                }
            }
        } else {
            // Other tokens are split into a question and an option number by StringDivisionUtils
            // and hold when that option is among the stored selections.
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).
                    equalTo("answer_num", Qnum).findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                        for (String answer : answerString) {
                            if (answer.equals(String.valueOf(AanswerNm))) {
                                flag = true;
                                return flag;
                            }
                        }
                    } else {
                        if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 比较两个分数并返回结果
     *
     * @param evaluateString 需要比较的两个分数
     * @param logicFlag      判断标识 > < #
     * @return 如果满足条件的话就是true 否则就是false
     */

    private boolean compareScore(String evaluateString, String logicFlag) {
        // Both sides lose every 'Q', ':' and '$' and are parsed as question numbers: "$Q2>$Q5"
        // compares the stored scores of questions 2 and 5. A missing answer on either side gives
        // false, and a null score becomes "", which fails in compareFlag.
        boolean flag = false;
        //需要比较的第一个分数和第二个分数
        String[] evaString = evaluateString.split(logicFlag);
        //  $90 $Q1:90
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        // split takes logicFlag as a regular expression; '#', '<' and '>' have no special meaning
        // there, so they split literally.
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");

        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).
                equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class).
                equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(secondNum)).findFirst();

        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();

            if (num1 == null) {
                num1 = "";
            }
            if (num2 == null) {
                num2 = "";
            }
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * Compares the stored score of the question on the left with the literal number on the right:
     * "$Q1>10" holds when question 1's score parses above 10. No answer for that question gives
     * false.
     */
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        //需要比较的第一个分数和第二个分数
        String[] evaString = evaluateString.split(logicFlag);
        //  $90 $Q1:90
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).
                equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
        if (firstAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];
            if (num1 == null) {
                num1 = "";
            }
            if (num2 == null) {
                num2 = "";
            }
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * Both strings must parse as int, or the exception is caught and the result is false, so an
     * empty score never matches. '#' then compares the original texts, so "07" and "7" differ; '>'
     * compares numerically, and any other flag is treated as '<'.
     */
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
        boolean flag = false;
        try {
            int num_1 = Integer.parseInt(firstNum);
            int num_2 = Integer.parseInt(secondNum);
            if (compareFalg.equals("#")) {
                if (firstNum.equals(secondNum)) {
                    flag = true;
                }
            } else if (compareFalg.equals(">")) {
                if (num_1 > num_2) {
                    flag = true;
                }
            } else {
                if (num_1 < num_2)
                    flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Single-choice marking from chosen option numbers: a '|' match marks the option and stops the
     * scan, a ',' string marks it when all listed options were chosen and stops too, while a
     * single token marks its option and lets the scan go on, so several options can be marked
     * through single tokens.
     */
    private void evaluateSelectQuest(String otherAnswer) {
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            if (selectBean.getEvaluate_connect().contains("|")) {
                String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                for (String string : evaluate_array) {
                    boolean flag_in = false;
                    for (String other : otherAnswerNum) {
                        if (other.equals(string.substring(1))) {
                            selectBean.setSeleted(true);
                            flag_in = true;
                            break;
                        }
                    }
                    if (flag_in) {
                        flag = true;
                        break;
                    }
                }
            } else if (selectBean.getEvaluate_connect().contains(",")) {
                String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                int equalToCount = 0;
                for (String string : evaluate_array) {
                    for (String other : otherAnswerNum) {
                        if (other.equals(string.substring(1))) {
                            equalToCount++;
                            break;
                        }
                    }
                }
                if (equalToCount == evaluate_array.length) {
                    selectBean.setSeleted(true);
                    flag = true;
                }
            } else {
                for (String other : otherAnswerNum) {
                    if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                        selectBean.setSeleted(true);
                        break;
                    }
                }
            }
            if (flag) {
                break;
            }
        }
    }

    /**
     * Marks the first option whose evaluate_min to evaluate_max range contains the numeric fill-in
     * answer, bounds included; empty bounds count as 0. With ranges 0 to 10 and 11 to 20, an
     * answer of 15 marks the second. content must parse as int, or NumberFormatException reaches
     * the caller.
     */
    private void evaluateCompletionNum(String content) {
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {

                int min = 0;
                int max = 0;

                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())) {
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }

                if (targetNum >= min && targetNum <= max) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * Marks the first option whose text contains the whole fill-in answer: "tea" marks "green
     * tea". Option text must not be null here.
     */
    private void evaluateCompletion(String content) {
        if (!TextUtils.isEmpty(content)) {
            for (MultiSelectBean selectBean : selectFlagData) {
                if (selectBean.getContent().contains(content)) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * Copies an answer option into an AnswerQuestBean; nextQuest's percent branch uses the copies
     * to count the options that passed its filter and to read the id of the single one.
     */
    private AnswerQuestBean copyData(AnswerModel answerModel) {
        AnswerQuestBean answerBean = new AnswerQuestBean();
        answerBean.setContent(answerModel.getContent());
        answerBean.setQuest_num(answerModel.getNum());
        answerBean.setTo_question__num(answerModel.getTo_question__num());
        answerBean.setFrom_question_answer__num(answerModel.getFrom_question_answer__num());
        answerBean.setFrom_question_answer(answerModel.getFrom_question_answer());
        answerBean.setFrom_question__num(answerModel.getFrom_question__num());
        answerBean.setFrom_question(answerModel.getFrom_question());
        answerBean.setNum(answerModel.getNum());
        answerBean.setId(answerModel.getId());
        answerBean.setIs_other(answerModel.getIs_other());
        answerBean.setIs_other_num(answerModel.is_other_num());
        answerBean.setOther_max_num(answerModel.getOther_max_num());
        answerBean.setUnit(answerModel.getUnit());
        answerBean.setScore(answerModel.getScore());
        answerBean.setImg(answerModel.getImg());
        answerBean.setOther_min_num(answerModel.getOther_min_num());
        answerBean.setEvaluate_max(answerModel.getEvaluate_max());
        answerBean.setEvaluate_min(answerModel.getEvaluate_min());
        answerBean.setEvaluate_connect(answerModel.getEvaluate_connect());
        return answerBean;
    }

    private String getPercentQuestNum(QuestModel model, int scort) {
        // Routing for a percent question answered automatically, called with scort 100. It keeps
        // getQuestNum's order: stored random list, then rules, then the host's round number when
        // there are no rules; parts and rules naming this question compare scort.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //从服务返回的已经规定好的下一题的集合里面随机
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String random_logic[] = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }
        final RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {

            final RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {//用于是否需要随机产生下一题题号
                    if (logic.contains("-")) { //判断是否是“=”的不等于后的产生随机下一题
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String logic_array[] = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            } else {
                                num_quest = null;
                            }

                        }
                    } else { //用于判断是否需要提前填写下一题的题号
                        String logic_array[] = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                } else {
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String logic_array[] = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) { //包含多个答案
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer[] = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }

                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    _flag_match = false;
                                    String _remember_array[] = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                                _flag_match = true;
                                                _flag = true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {                                                //不满足则跳出
                                    break;
                                }
                            } else if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer[] = _logic.split(":")[1].split("&");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    String _remember_array[] = remember_answer.split(",");
                                    int _flag_total = 0;
                                    for (String _target : target_answer) {
                                        for (String _num : _remember_array) {
                                            if (_target.substring(1, _target.length()).equals(_num)) {
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    if (_flag_total != target_answer.length) {      //如果没有同时满足
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // For this question a '>' part passes when scort is above the
                                    // threshold: 100 passes "Q5:>90".
                                    if (scort <= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    } else if (scort == -1) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // For this question a '<' part needs scort below the
                                    // threshold, so 100 passes "Q5:<101" and fails "Q5:<100".
                                    if (scort >= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // For this question a '#' part fails when scort differs from
                                    // the number and is not -1; with 100 only "Q5:#100" passes.
                                    if (scort != Integer.parseInt(target_content) && scort != -1) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());           // 包含的题目编号
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {                            //如果答案string不为空，就返回true
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();      // 包含的题目编号
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim(); // 包含的选项编号
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String _remember_array[] = _remember_answer.split(",");
                                        for (String _remenber_num : _remember_array) {
                                            if (target_answer.equals(_remenber_num)) {
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            }
                        }
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains(">")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim(); // 比较的分数
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A '>' single rule for this question compares scort directly: with
                            // 100, "Q5:>90=Q8" sends to 8.
                            if (scort > Integer.parseInt(target_content)) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim(); // 比较的分数
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (scort < Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim(); // 比较的分数
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (scort == Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer[] = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String _remember_array[] = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {  //如果存在包含关系，则继续
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        _flag = true;
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("&")) { //存在同时选择的问题编号和答案编号
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();                          // 包含的题目编号
                        String target_answer[] = logic_array[1].split("=")[0].split("&");    // 包含的选项编号
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }

                        if (!TextUtils.isEmpty(remember_answer)) {
                            String _remember_array[] = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            // A matching '&' rule returns its target directly, without comparing
                            // it with the current question number.
                            if (_flag_total == target_answer.length) {      //如果同时满足
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            }
                        }
                        num_quest = null;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();           // 包含的题目编号
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim(); // 包含的选项编号
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String _rem_array[] = _remember_answer.split(",");
                                //只比较第一个选择的答案
                                if (_rem_array.length > 0) {
                                    String _rem = _rem_array[0];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                }
                            }
                            if (num_quest != null) {
                                break;
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }
        } else {
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else {
                num_quest = null;
            }
        }
        return num_quest;
    }

    /**
     * 判断用户回答内容插入数据库
     */
    private void insertPercentAnswer(int _percent, String _content, int answer_id, int answer_num) {
        // Finds the answer by answer_id, which holds the question id, rather than by number. A new
        // record gets style STYLE_PERCENT, content such as "31,100" and percent_content 100, the
        // value percent score rules compare; the run key written is the key_time field from the
        // arguments.
        final RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
        if (percentAnswer.size() == 0) {
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(Constant.STYLE_PERCENT);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = percentAnswer.get(0);
            // An existing record is rewritten when its content, run key or number differs from the
            // new values; style and answer id stay as they were.
            if (!String.valueOf(_content).equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setPercent_content(_percent);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * 判断百分题中merge逻辑
     */
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        // Filter for percent options: true when content is empty or equals one entry of the
        // comma-separated otherAnswer, false otherwise, and true if splitting throws. otherAnswer
        // "red,blue" keeps "blue" and "", and rejects "green".
        boolean flag = true;
        boolean result = false;
        try {
            String[] otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)) {
                return flag;
            }
            for (String string : otherContent) {
                if (string.equals(content)) {
                    return flag;
                }
            }
            result = false;
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the three Realm instances opened in ini; Realm-backed results and models held in
        // fields cannot be read after this.
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }
}
