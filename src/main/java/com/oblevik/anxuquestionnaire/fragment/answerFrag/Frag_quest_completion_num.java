/*
 * Drives one numeric fill-in question using three Realm stores: question definitions, saved
 * answers, and the order in which questions were answered. setData shows a question with its range
 * and any saved or derived value. onClick checks the number, saves it, trims later history when an
 * earlier question was edited, and reads rule strings to get the next question number.
 * nextNumLogic then reloads this same fragment for another numeric question, answers hidden choice
 * or percent questions itself and follows their rules, or tells the host activity through
 * FragCallbackValues which question to show.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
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
import com.oblevik.anxuquestionnaire.utils.TimeUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * questModel is reassigned as the fragment moves on, including to hidden questions answered
 * automatically, so any method that reads the field works on whichever question is current at that
 * moment. The Realm fields and the live result lists are read both by the click handler and by the
 * callbacks of the background transactions it starts.
 */
public class Frag_quest_completion_num extends BaseFragment {
    /**
     * Holds the display number followed by ". "; when the question has no HTML title, the whole
     * plain title follows the number here as well.
     */
    @BindView(R.id.tvQuestCompletionTitle)
    TextView tvQuestCompletionTitle;
    /**
     * Shows the accepted range, formatted from the question's start and end values.
     */
    @BindView(R.id.tvQuestCompleWordNum)
    TextView tvQuestCompleWordNum;
    /**
     * The typed answer. Its text is read, trimmed and parsed only when the next button is tapped,
     * and a TextWatcher on it records whether the user changed it after it was filled.
     */
    @BindView(R.id.etQuestCompletion)
    EditText etQuestCompletion;
    /**
     * The next button; setData gives it a finishing label on the last question and a next label
     * otherwise.
     */
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * The inflated layout, kept across view recreation so that inflation, view binding and ini run
     * only once per fragment instance.
     */
    private View view;
    /**
     * Renders the title when the question has an HTML title; it is hidden for plain titles.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * Cast from the host only when the type argument is answerActivity. Whether it is null later
     * decides which activity class supplies the round draw for questions without rules.
     */
    private AnswerActivity answerActivity;
    /**
     * The host activity seen as a FragCallbackValues. Every move to another screen, and the end of
     * the questionnaire, is reported through SendMessageValue on it.
     */
    private FragCallbackValues callBackValue;
    /**
     * The question on screen. nextNumLogic replaces it with the next question, including hidden
     * questions it answers itself, before their own rules run.
     */
    private QuestModel questModel;
    /**
     * True once the user edits the field after setData filled it. backNextDelete trims later
     * history only when this is true, and nextNumLogic resets it when it shows another numeric
     * question in this fragment.
     */
    private boolean flag_isSelect = false;
    /**
     * All saved answers of this run. Realm results are live, so rows inserted or deleted later in
     * the same tap are seen without a new query.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Kept so the previous watcher can be detached before setData refills the field for another
     * question.
     */
    private TextWatcher textWatcher;
    /**
     * Question definitions and saved answers live in separate Realm stores; both are obtained in
     * ini and closed in onDestroy.
     */
    private Realm myAnswerRealm, questRealm;
    /**
     * The run identifier from the arguments. Every query filters on it and every row written here
     * is tagged with it.
     */
    private long key_time = 0L;
    /**
     * Inclusive bounds for a required answer, copied from the question's end and start values each
     * time setData runs.
     */
    private int max_num, min_num;
    private int mRollingCount = 1;                                      //滚动量表数量计数
    private StringBuilder mRollingAnswer;                               //滚动添加选项
    private int questNum;                                              //界面计数，计算第几题
    private Realm orderRealm;                                          //选项顺序数据库
    private RealmResults<MyAnswerModel> myAnswerModels;                //获取打分的答案
    private ArrayList<MultiSelectBean> selectFlagData, selected;     //匹配答案
    /**
     * Reference to the latest background Realm task started here; each new task replaces the
     * previous reference.
     */
    private RealmAsyncTask transaction;
    /**
     * Set instead of answerActivity when the type argument is myquestActivity; while it is
     * non-null the round draw comes from AnswerActivity_MyQuest.
     */
    private AnswerActivity_MyQuest answerActivity_myQuest;

    /**
     * The host must implement FragCallbackValues. Otherwise this cast throws ClassCastException
     * while the fragment is being attached, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();

    }

    /**
     * Builds the view once and returns the same instance on later calls. A view can have only one
     * parent, so a reused view is first removed from the container it was last added to; adding it
     * again while still attached would throw.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated without a root, so no parent layout parameters are applied here and the
            // container attaches the returned view itself.
            view = inflater.inflate(R.layout.quest_view_completion_num, null);
            // Registers the host activity with the ExitApplication singleton, once per fragment
            // instance.
            ExitApplication.getInstance().addActivity(getActivity());
            // Views must be bound before ini, because ini reaches setData, which writes into every
            // bound view.
            ButterKnife.bind(this, view);
            ini();
        }
        // Because the kept view object is returned, its current state, such as typed text, carries
        // over when the view hierarchy is rebuilt.
        return view;
    }

    /**
     * Reads the run and first question from the arguments, obtains the three Realm stores and
     * shows the question. The stores must exist before initData queries questRealm, and the
     * buffers before any click can append to them.
     */
    public void ini() {
        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // The rolling buffer and the two bean lists are created once here and reused, after
        // clearing, for every later question.
        mRollingAnswer = new StringBuilder();
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();

        // The arguments must hold key_time, questNum and type. Missing numeric keys read as 0, and
        // a missing type makes the equals call below throw.
        Bundle bundle = this.getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // At most one of the two activity fields is set. If type matches neither value, both stay
        // null, and a question without rules then gets null from the next-question methods, which
        // ends the questionnaire.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        }else if (type.equals("myquestActivity")){
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        initData(key_time, questNum);
    }

    /**
     * Finds the question by run and number. If none exists, setData receives null and every view
     * stays as it was inflated.
     */
    public void initData(long _key_time, int quest_num) {
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time", _key_time)
                .equalTo("num", quest_num)
                .findFirst();
        setData(questModel);
    }

    /**
     * Builds the shown title. A reference such as [Q3] is replaced by the quoted content saved for
     * question 3; when there is no reference, or nothing is saved for it, the raw title is used,
     * with @@ replaced by the rolling counter for rolling questions.
     */
    private void initTitle(String title, String questNumber) {
        if (title.contains("[")) {
            try {
                // Worked example for "Ages [Q3] years": the text before the first '[' is "Ages ",
                // the text between the first and second ']' is " years", and the number taken from
                // "Q3" is 3.
                String[] _before_array = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                // Only the piece between the first and the second ']' is kept as the tail, so any
                // text after a second ']' is dropped from a quoted title.
                String[] _after_array = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }

                // Takes the text between the first '[' and the following ']' and drops its first
                // character before parsing, so "[Q12]" gives 12.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                // myAnswerAllModels must already hold this run's answers, which is why setData
                // queries it before calling here. The first answer with the referenced number is
                // used and the search stops.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        // Both sides are trimmed and joined with no spaces, so a quoted "12" turns
                        // the example into "Ages12years".
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                if (!_flag_qoute) {
                    // Nothing saved for the referenced question: the title keeps its brackets, and
                    // for a rolling question with a counter of 2 every @@ becomes 2.
                    initWebView(questModel.is_rolling() ? title.replace("@@", String.valueOf(mRollingCount)) : title);
                }
            } catch (Exception e) {
                // A bracket whose content, after its first character, is not a number lands here.
                // The exception is printed and the raw title is shown.
                e.printStackTrace();
                initWebView(questModel.is_rolling() ? title.replace("@@", String.valueOf(mRollingCount)) : title);
            }
        } else {
            initWebView(questModel.is_rolling() ? title.replace("@@", String.valueOf(mRollingCount)) : title);
        }
    }

    /**
     * Shows the title with its display number. The number is the question's number text when it
     * has one and its numeric num otherwise, so a number text "2a" is shown instead of num 5.
     */
    private void initWebView(String htmlText) {
        String questNumber;
        // TextUtils.isEmpty treats null and an empty string alike, so either falls back to num.
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        // The view is chosen by whether the question has an HTML title, not by the text passed in:
        // an HTML title goes to the WebView and the TextView keeps only the number prefix.
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestCompletionTitle.setText(questNumber+". ");
            // With a null base URL and a null history URL the page is rendered from the wrapped
            // string alone.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // Link taps are not followed: returning true stops the WebView from navigating, and the
            // title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            // A plain title goes entirely into the TextView: number 4 and title "Age" show "4.
            // Age".
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestCompletionTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * Loads a question into the screen. It runs again for each rolling round and for each
     * following numeric question, so it resets what the previous question left: button label,
     * range, title, field text and watcher. A null model leaves every view untouched.
     */
    public void setData(QuestModel model) {
        if (model != null) {
            questModel = model;
            // The button label follows the question's end flag; the finishing and next labels are
            // fixed strings.
            if (model.is_end()) {
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }
            // Loaded before initTitle, since title references are resolved against the run's saved
            // answers.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            // End and start become the inclusive bounds that onClick checks for required
            // questions.
            max_num = model.getEnd();
            min_num = model.getStart();
            // The range text comes from a format resource filled with the start and end values,
            // for example 1 and 99.
            final String num_range = String.format(getString(R.string.quest_edit_num_range), min_num, max_num);
            tvQuestCompleWordNum.setText(num_range);

            // Only an answer saved for this question number decides whether the field is refilled.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum())
                    .findAll();
            //根据内容的不同获取不同名称编号
            if (!TextUtils.isEmpty(model.getHtmltitle()))
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            else
                initTitle(model.getTitle(), String.valueOf(model.getNum()));

            // The old watcher is detached before any setText below, so filling the field does not
            // count as a user edit.
            if (textWatcher != null) {
                etQuestCompletion.removeTextChangedListener(textWatcher);
            }
            if (myAnswerModels.size() != 0) {
                // A saved answer is shown as stored; for a rolling question this is the
                // comma-joined list of all rounds, such as "3,5,7".
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                etQuestCompletion.setText(myAnswer.getContent());
            } else {
                // No saved answer: the field is cleared and shows the hint, and an evaluate
                // question may then be filled from a linked time answer by initEvaluate.
                if (model.is_evaluate()) {
                    etQuestCompletion.setText("");
                    // The hint resource is the same text onClick shows as a toast when a required
                    // entry is empty.
                    etQuestCompletion.setHint(this.getResources().getString(R.string.quest_hint_score));
                    initEvaluate();

                } else {
                    etQuestCompletion.setText("");
                    etQuestCompletion.setHint(this.getResources().getString(R.string.quest_hint_score));
                }
            }
            // The run's answers are queried again after the field is filled, with the same filter
            // as before.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            // Any change after this point, typing or deleting, sets flag_isSelect; this watcher
            // never clears it.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    flag_isSelect = true;
                }
            };
            // Attached last, so it sees only the user's own changes and not the filling above.
            etQuestCompletion.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Fills the field from a linked answer. The link is matched by question id (answer_id) and
     * only an answer of the time style is used; other styles leave the field empty.
     */
    private void initEvaluate() {
        //如果是表达时间的数字题，自动填入
        int other_quest_id = questModel.getEvaluate_connect();
        MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", other_quest_id)
                .findFirst();
        // A link id of 0 means no link, and a missing linked answer leaves the field as setData
        // cleared it.
        if (questModel.is_evaluate()
                && questModel.getEvaluate_connect() != 0
                && otherAnswerModel != null) {
            if (otherAnswerModel.getStyle() == Constant.STYLE_TIME)
                evaluateTimeQuest(otherAnswerModel.getContent());
        }
    }

    /**
     * 是时间题，并且可以直接填入的话，解析时间直接填写
     *
     * @param content
     */
    private void evaluateTimeQuest(String content) {
        // Any failure while reading the time is swallowed, leaving the field empty.
        try {
            // Only content containing '-' is read. The text before the first space goes to the
            // TimeUtils getter for the unit the question asks for, and the result is written as a
            // plain integer.
            if (!TextUtils.isEmpty(content) && content.contains("-")) {
                String s = content.split(" ")[0];
                // If the question's unit matches none of the three unit constants, nothing is
                // written.
                if (questModel.getEvaluate_date() == Constant.UINT_TYPE_YEAR) {
                    etQuestCompletion.setText(String.valueOf(TimeUtils.getYearFromTime(s.trim())));
                } else if (questModel.getEvaluate_date() == Constant.UINT_TYPE_MONTH) {
                    etQuestCompletion.setText(String.valueOf(TimeUtils.getMonthFromTime(s.trim())));
                } else if (questModel.getEvaluate_date() == Constant.UINT_TYPE_DAY) {
                    etQuestCompletion.setText(String.valueOf(TimeUtils.getDayFromTime(s.trim())));
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * 判断分数是否符合逻辑
     */
    private boolean markScore(int score) {
        // Returns true when the typed score breaks a rule tying this question to an earlier
        // numeric answer; onClick then rejects it with the range message. Only rules without ':'
        // are read, the operator is picked by '>', '<' or '#' in that order, and the first broken
        // rule returns at once.
        boolean flag = false;
        RealmList<LogicModel> logicData = questModel.getLogicModels();
        for (LogicModel model : logicData) {
            if (!model.getLogic().contains(":")) {
                if (model.getLogic().contains(">")) {
                    // The StringDivisionUtils helpers return two question numbers from the rule;
                    // the rule applies only when the second is this question, and the first names
                    // the earlier answer.
                    int num_first = StringDivisionUtils.getGreaterThanFirst(model.getLogic());
                    int num_second = StringDivisionUtils.getGreaterThanSecond(model.getLogic());

                    if (num_second == questModel.getNum()) {
                        // Every saved answer with the first number is checked until one breaks the
                        // rule.
                        for (MyAnswerModel answerModel : myAnswerAllModels) {
                            if (answerModel.getAnswer_num() == num_first) {
                                // An earlier answer with empty content is not compared, so an
                                // unanswered question never blocks the score.
                                if (!TextUtils.isEmpty(answerModel.getContent())) {
                                    // A slider answer's content holds "answerId,score", so its score
                                    // is read from percent_content; other content is the number.
                                    int answer_content = answerModel.getStyle() == Constant.STYLE_NUMBER ? answerModel.getPercent_content() : Integer.parseInt(answerModel.getContent());
                                    // The earlier answer must be greater than the score: with an
                                    // earlier 10, typing 10 or 12 is rejected and 9 passes.
                                    if (answer_content <= score) {
                                        flag = true;
                                        return flag;
                                    }
                                }
                            }
                        }
                    }
                } else if (model.getLogic().contains("<")) {
                    int num_first = StringDivisionUtils.getLessThanFirst(model.getLogic());
                    int num_second = StringDivisionUtils.getLessThanSecond(model.getLogic());

                    if (num_second == questModel.getNum()) {
                        for (MyAnswerModel answerModel : myAnswerAllModels) {
                            if (answerModel.getAnswer_num() == num_first) {
                                if (!TextUtils.isEmpty(answerModel.getContent())) {
                                    int answer_content = answerModel.getStyle() == Constant.STYLE_NUMBER ? answerModel.getPercent_content() : Integer.parseInt(answerModel.getContent());
                                    // Mirror of the '>' case: the earlier answer must be smaller,
                                    // so an earlier 10 rejects 10 and 8 and accepts 11.
                                    if (answer_content >= score) {
                                        flag = true;
                                        return flag;
                                    }
                                }
                            }
                        }
                    }
                } else if (model.getLogic().contains("#")) {
                    int num_first = StringDivisionUtils.getEqualToFirst(model.getLogic());
                    int num_second = StringDivisionUtils.getEqualToSecond(model.getLogic());
                    if (num_second == questModel.getNum()) {
                        for (MyAnswerModel answerModel : myAnswerAllModels) {
                            if (answerModel.getAnswer_num() == num_first) {
                                if (!TextUtils.isEmpty(answerModel.getContent())) {
                                    int answer_content = answerModel.getStyle() == Constant.STYLE_NUMBER ? answerModel.getPercent_content() : Integer.parseInt(answerModel.getContent());
                                    // Only a score equal to the earlier answer passes; with an
                                    // earlier 10, every other score is rejected.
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
        // Reached when no rule was broken, or when none applies to this question.
        return flag;
    }

    /**
     * Handles the next button: validate, save, record the answer order, then choose and show the
     * next question. Any exception in the synchronous part, such as a required entry that is not
     * an integer, is printed and the tap does nothing more.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        try {
            // For an optional question the trimmed text may be empty or non-numeric; it is saved
            // as typed and none of the checks below run.
            String content = etQuestCompletion.getText().toString().trim();
            if (questModel.is_must()) {       //必填
                if ("".equals(content)) {
                    // An empty required entry shows the hint text as a toast and keeps the user on
                    // the question.
                    ToastUtils.getInstance().showToast(this.getResources().getString(R.string.quest_hint_score));
                    return;
                }

                // A required entry that is not an integer throws here and ends in the outer catch,
                // with no message to the user.
                int _content = Integer.parseInt(content);
                // Bounds are inclusive: with start 1 and end 10, both 1 and 10 pass while 0 and 11
                // are rejected.
                if (_content < min_num || _content > max_num) {
                    ToastUtils.getInstance().showToast(this.getResources().getString(R.string.quest_toast_no_range));
                    return;
                }
                // Rules tying this score to earlier answers reuse the out-of-range message.
                boolean flag = markScore(_content);
                if (flag) {
                    ToastUtils.getInstance().showToast(this.getResources().getString(R.string.quest_toast_no_range));
                    return;
                }
            }
            if (!questModel.is_rolling()) {
                // A non-rolling answer is saved synchronously before the rules run, so rules that
                // read this question's saved answer see the new value.
                insertAnswer(content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
            } else {
                // A rolling question buffers each round with a trailing comma instead of saving
                // it: rounds of 3 and then 5 leave "3,5,".
                mRollingAnswer.append(content).append(",");
            }

            // Runs before the next question is chosen. Deleted later answers are gone at once,
            // while clearing their random lists happens in background transactions.
            backNextDelete();

            if (questModel.getIs_end()) {
                // On the last question the host receives number and style 0, the same signal
                // nextNumLogic sends when there is no next question.
                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
            } else {
                // -1 stands for no number, as with an empty optional entry; the current-question
                // checks in getQuestNum never match -1.
                int score = -1;
                try {
                    score = Integer.parseInt(content);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (questModel.is_rolling()) {                  //如果为滚动量表
                    // The round count is the saved content of the question whose id is
                    // rolling_connect; it must parse as an integer.
                    MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                            .equalTo("key_time", questModel.getKey_time())
                            .equalTo("answer_id", questModel.getRolling_connect())
                            .findFirst();
                    if (answerModel != null) {
                        int totalCountRoll = Integer.parseInt(answerModel.getContent());
                        // Trace with 3 rounds: the first tap makes the counter 2 and shows the
                        // question again, the second makes it 3, and the third makes it 4, which
                        // exceeds 3 and saves all rounds.
                        mRollingCount++;
                        if (mRollingCount <= totalCountRoll) {
                            // The same question is reloaded so its title shows the new counter;
                            // the host receives the number this fragment was created with.
                            setData(questModel);
                            callBackValue.SendMessageValue(questNum, questModel.getStyle(), false, questModel.getUrl());
                        } else {
                            // The trailing comma is cut before saving, so "3,5,7," is stored as
                            // "3,5,7"; buffer and counter are then reset for another visit.
                            insertAnswer(mRollingAnswer.substring(0, mRollingAnswer.length() - 1), questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
                            mRollingAnswer.delete(0, mRollingAnswer.length());
                            mRollingCount = 1;
                            //量表题逻辑
                            final String num = getQuestNum(questModel, score);
                            nextNumLogic(num);
                        }
                    } else {
                        // Without a linked round count, a rolling question is done after one
                        // round. An empty entry leaves only "," in the buffer, which is too short
                        // to be saved.
                        if (!TextUtils.isEmpty(mRollingAnswer.toString()) && mRollingAnswer.toString().length() > 1)
                            insertAnswer(mRollingAnswer.substring(0, mRollingAnswer.length() - 1), questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
                        final String num = getQuestNum(questModel, score);
                        nextNumLogic(num);
                    }
                } else {
                    // Ordinary numeric question: the rules decide the next question from the typed
                    // score.
                    final String num = getQuestNum(questModel, score);
                    nextNumLogic(num);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to question num; null means the end. A hidden question is answered automatically and
     * its own next question computed, so this method can recurse, directly or from a transaction
     * callback, until a visible question or the end is reached.
     */
    private void nextNumLogic(String num) {
        if (num == null) {
            //结束题目
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // When called from onClick, a non-numeric num throws here and ends in that method's
            // catch.
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class)
                    .equalTo("num", num_quest)
                    .equalTo("key_time", questModel.getKey_time())
                    .findAll();
            int size = questModels.size();
            // If no question has that number, nothing is sent and the screen stays as it is.
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                // From here questModel is the next question, so the evaluate helpers and the rule
                // methods below work on it rather than on the one just answered.
                questModel = questModels.get(0);
                // Another numeric question reuses this fragment: the edit flag is reset and the
                // screen reloaded before the host is told. This branch passes false, as the end
                // signal does, while the branches that hand over to another screen pass true.
                if (style == Constant.STYLE_COMPLITION_NUM) {                  //数字填空题，在本界面显示
                    flag_isSelect = false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {
                    String questNum = getQuestNum(questModel, -1);

                    try {
                        // Integer.parseInt(null) throws NumberFormatException, so a hidden
                        // question with no next question ends the questionnaire through the catch
                        // below.
                        num_quest = Integer.parseInt(questNum);
                        // The skip is one step only: the question found is sent to the host
                        // whatever its style or hidden flag.
                        questModels = questRealm.where(QuestModel.class)
                                .equalTo("num", num_quest)
                                .equalTo("key_time", questModel.getKey_time())
                                .findAll();
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        //结束题目
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide()) {   //多选题,
                    // A hidden multiple-choice question that evaluates other answers gets its
                    // options chosen here and is saved; its own rules then pick the next question
                    // from those choices.
                    if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                        // Both lists are shared fields, cleared so beans from an earlier hidden
                        // question do not carry over.
                        selectFlagData.clear();
                        selected.clear();
                        // Each option becomes an unselected bean carrying its link rule and its
                        // score bounds; multiEvaluate then marks the ones its rules select.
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
                        multiEvaluate();
                        final StringBuffer select_content = new StringBuffer();
                        final StringBuffer answerid = new StringBuffer();
                        final StringBuffer answerNum = new StringBuffer();
                        final StringBuffer to_question__num = new StringBuffer();
                        // Selected options are joined with trailing commas: options 2 and 5 give
                        // answer numbers "2,5,". The same beans go into selected for the rule
                        // check afterwards.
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

                        // Copied into final locals because the transaction's anonymous class can
                        // capture only effectively final values, and questModel may change before
                        // the transaction runs.
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // An answer already saved for this number is updated synchronously;
                        // otherwise a new row is created in a background transaction.
                        RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", targetNum)
                                .findAll();
                        if (targetAnswer.size() == 0) {               //插入答案
                            // The next question is chosen in onSuccess, after the answer is
                            // committed, so later rules read the stored answer.
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                    // key_time here is the fragment's field, read when the
                                    // transaction runs.
                                    myAnswerModel.setKey_time(key_time);
                                    myAnswerModel.setAnswer_num(targetNum);
                                    myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                    myAnswerModel.setAnswer_id(targetId);
                                    myAnswerModel.setScore("");
                                    myAnswerModel.setContent("");

                                    // A comma is present only when something was selected; the
                                    // trailing one is then cut, and an empty selection stores
                                    // empty strings.
                                    if (answerid.toString().contains(",")) {
                                        myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                    } else {
                                        myAnswerModel.setAnswer_upload_id(answerid.toString());
                                    }

                                    if (answerNum.toString().contains(",")) {
                                        myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                    } else {
                                        myAnswerModel.setAnswer_select_num(answerNum.toString());
                                    }
                                    if (select_content.toString().contains(",")) {
                                        myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                    } else {
                                        myAnswerModel.setQuote_content(select_content.toString());
                                    }
                                    if (to_question__num.toString().contains(",")) {
                                        myAnswerModel.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));
                                    } else {
                                        myAnswerModel.setTo_question__num(to_question__num.toString());
                                    }
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Realm delivers onSuccess on the thread that started the
                                    // transaction, so this recursion runs there, after the commit.
                                    final String nextNum = getSingleQuestNum(questModel, selected, "");
                                    //跳转题目
                                    nextNumLogic(nextNum);
                                }
                            });
                        } else {
                            MyAnswerModel model = targetAnswer.get(0);
                            // The update path writes synchronously. Math.max keeps each cut at 0
                            // when a buffer is empty, instead of a negative end index.
                            myAnswerRealm.beginTransaction();
                            model.setKey_time(key_time);
                            model.setAnswer_num(questModel.getNum());
                            model.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                            model.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                            model.setScore("");
                            model.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                            model.setContent("");
                            model.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));
                            myAnswerRealm.commitTransaction();
                            // The write above is already committed, so the next question can be
                            // chosen at once.
                            final String nextNum = getSingleQuestNum(questModel, selected, "");
                            //跳转题目
                            nextNumLogic(nextNum);
                        }
                    } else {
                        // Without evaluate rules no option is chosen and nothing is saved; the
                        // rules run with an empty selection.
                        selected.clear();
                        final String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextNumLogic(nextNum);
                    }
                } else if (style == Constant.STYLE_SINGLE && questModels.get(0).is_hide()) {//单选答案编号
                    // Same flow for a hidden single-choice question, with singleEvaluate marking
                    // the options.
                    if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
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
                        singleEvaluate();
                        final StringBuffer select_content = new StringBuffer();
                        final StringBuffer answerid = new StringBuffer();
                        final StringBuffer answerNum = new StringBuffer();
                        final StringBuffer to_question__num = new StringBuffer();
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
                        // Unlike the multiple-choice path, this always writes in a background
                        // transaction: the existing answer is looked up inside it, and a row is
                        // created only if none exists.
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The lookup runs on the transaction's own Realm, so it sees the
                                // committed state at the moment the transaction runs.
                                MyAnswerModel myAnswerModel = realm.where(MyAnswerModel.class).equalTo("key_time", key_time).equalTo("answer_num", targetNum).findFirst();
                                if (myAnswerModel == null) {
                                    myAnswerModel = realm.createObject(MyAnswerModel.class);
                                }
                                myAnswerModel.setKey_time(key_time);
                                myAnswerModel.setAnswer_num(targetNum);
                                // The style is set to single choice whether the row is new or
                                // reused.
                                myAnswerModel.setStyle(Constant.STYLE_SINGLE);
                                myAnswerModel.setAnswer_id(targetId);
                                if (answerid.toString().contains(",")) {
                                    myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                } else {
                                    myAnswerModel.setAnswer_upload_id(answerid.toString());
                                }
                                if (answerNum.toString().contains(",")) {
                                    myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                } else {
                                    myAnswerModel.setAnswer_select_num(answerNum.toString());
                                }
                                if (select_content.toString().contains(",")) {
                                    myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                } else {
                                    myAnswerModel.setQuote_content(select_content.toString());
                                }
                                if (to_question__num.toString().contains(",")) {
                                    myAnswerModel.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));
                                } else {
                                    myAnswerModel.setTo_question__num(to_question__num.toString());
                                }
                                // Score and content are cleared; this answer is recorded by option
                                // numbers, ids and quoted option texts.
                                myAnswerModel.setScore("");
                                myAnswerModel.setContent("");
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                final String nextNum = getSingleQuestNum(questModel, selected, "");
                                //跳转题目
                                nextNumLogic(nextNum);
                            }
                        });
                    } else
                    {
                        // No evaluate rules: the rules run with an empty selection and nothing is
                        // saved for this question.
                        selected.clear();
                        final String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextNumLogic(nextNum);
                    }

                } else if (style == Constant.STYLE_PERCENT) {    //总和100%题目编号
                    // A percent question is answered automatically only when it evaluates a linked
                    // answer and exactly one of its options survives the filter; otherwise the
                    // host shows it.
                    boolean isHide = false;
                    // This is the same question as questModel, looked up again by number and run.
                    QuestModel percentModel = questRealm.where(QuestModel.class)
                            .equalTo("num", num_quest)
                            .equalTo("key_time", questModel.getKey_time())
                            .findFirst();
                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();
                    if (percentModel.is_evaluate()) {
                        // The linked answer is found by question id through evaluate_connect; its
                        // quoted content is what the option texts are compared with.
                        MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", percentModel.getKey_time())
                                .equalTo("answer_id", percentModel.getEvaluate_connect())
                                .findFirst();
                        // Options are kept when their text equals one of the linked answer's
                        // quoted entries, or when their text is empty.
                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                    percentData.add(copyData(answerModel));
                                }
                            }
                            // A single surviving option leaves nothing to divide, so the question
                            // is answered for the user.
                            if (percentData.size() == 1) {
                                isHide = true;
                            }

                        }
                    }

                    if (isHide) {
                        // The stored content pairs the option id with the share: option id 42
                        // gives "42,100".
                        final String content = percentData.get(0).getId() + ",100";
                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());

                        // The next question is chosen with a score of 100, the share given to the
                        // surviving option.
                        final String percent_next_num = getPercentQuestNum(percentModel, 100);
                        if (percent_next_num != null) {
                            long keyTime = questModel.getKey_time();
                            // The target's style is looked up so the host can open the matching
                            // screen for it.
                            QuestModel nextModel = questRealm.where(QuestModel.class)
                                    .equalTo("num", Integer.parseInt(percent_next_num))
                                    .equalTo("key_time", keyTime)
                                    .findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                        } else {
                            //结束题目
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        // More than one surviving option, or no evaluate link: the host shows the
                        // percent question.
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }
                } else {
                    // Any other style, and a choice question that is not hidden, is handed to the
                    // host as it is.
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }
            }
        }
    }

    /**
     * 如果有回退到之前点击的题目，第二次进入该题目，删除后面的选择顺序
     */
    private void backNextDelete() {
        // Records this question in the answer order. When the user went back to an answered
        // question and edited it, everything recorded after it is removed: order rows, saved
        // answers and random lists. The local key_time shadows the field with the question's run.
        long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class)
                .equalTo("key_time", key_time)
                .findAll();
        // No rows yet for this run: this question starts the order.
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The loop does not stop at a match, so index_order ends at the last row holding this
            // number.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {
                // insertOrder writes in the background, so the new row appears in later queries
                // only after its commit.
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // Both conditions are needed: the static back_next_quest_num of AnswerActivity
                // must equal this question, and the user must have edited the field since it was
                // filled.
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {
                    ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // Example: with order 1,2,3,4 and this question 2, rows 3 and 4 are removed,
                    // their saved answers deleted and their random lists cleared.
                    for (int j = index_order + 1; j < size_order; j++) {
                        // The order results are live: each delete moves the next later entry
                        // into index_order + 1.
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    final int size_delete = delete_num_array.size();
                    for (int i = 0; i < size_delete; i++) {
                        // Only the first saved answer per removed number is deleted.
                        // myAnswerAllModels is live, so the deleted row drops out of it
                        // immediately.
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            // get returns an Integer and getAnswer_num an int, so the comparison
                            // unboxes and compares values.
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        final int index = i;
                        // Each removed question's random list is cleared in the background, so its
                        // next draw comes from its rules again.
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // This local questModel belongs to the transaction's Realm and
                                // shadows the field.
                                QuestModel questModel = realm.where(QuestModel.class)
                                        .equalTo("key_time", key_time)
                                        .equalTo("num", delete_num_array.get(index))
                                        .findFirst();
                                questModel.setRandom_quest_num("");

                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Appends one order row with this run and question number in a background transaction.
     */
    private void insertOrder(final long key_time, final int quest_num) {
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    /**
     * 判断逻辑判断下一题
     *
     * @param model
     * @param scort
     */
    private String getQuestNum(QuestModel model, int scort) {
        // Picks the next question after a numeric answer. A pending random list is used first,
        // then the question's rules in order; the first rule that matches and leads elsewhere than
        // this question wins. scort is the typed number, or -1. Once the question has rules, the
        // round draw at the end is never reached, even if no rule matches.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //随机跳题不相同才跳转否则按逻辑
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // The list is stored as comma-separated numbers such as "5,7": one is drawn and the
            // rest are written onto the drawn question, so each later question draws from what
            // remains.
            String[] random_logic = model.getRandom_quest_num().split(",");
            // Math.random() is below 1, so the index runs from 0 to length minus 1; with two
            // entries it is 0 or 1.
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            // With a single entry nothing is written onto the drawn question.
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // Cuts the trailing comma: "5,7," becomes "5,7".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // A draw equal to this question is not used; the rules below decide instead.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }

        // The rules are those of the question being left, not of the next one.
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        String logic;
        if (size_logics != 0) {
            // Live results of the run's answers, including the one saved earlier in this tap.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            for (int i = 0; i < size_logics; i++) {
                // Each rule is trimmed; the text before '=' holds the conditions and the text
                // after it the target.
                logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {
                    // A '-' rule such as "Q3=Q5-Q6-Q7" has a condition with no operator, which
                    // holds, so one target is drawn and the rest are saved on it, as with the
                    // random list above.
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            // Each target loses its first character: "Q6" gives "6".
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
                    } else if (logic.contains("=")) {
                        // A plain rule "Q3=Q5" applies only when its left side names this
                        // question, and then yields 5. A rule with neither '-' nor '=' makes the
                        // method return null at once.
                        String[] logic_array = logic.split("=");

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
                    } else
                        return null;
                } else {                    //提交一个目标答案
                    // Rules with ':' name a question and a condition on its answer; '+' joins
                    // conditions that must all hold.
                    boolean _flag_match;
                    // Parts are checked in order and the loop stops at the first that fails, so
                    // _flag_match ends true only if every part held.
                    if (logic.contains("+")) {
                        _flag_match = true;
                        // Example: "Q2:A1|A3+Q4:>5=Q9" gives the parts "Q2:A1|A3" and "Q4:>5"; the
                        // target is read later by getRandomNum.
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            // Any listed option counts: A1|A3 holds if the saved selection of
                            // question 2 contains 1 or 3.
                            if (_logic.contains("|")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                // A question with no saved selection fails the part.
                                if (!TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                    String[] _remember_array = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                                _flag_match = true;
                                                _flag = true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                } else {
                                    _flag_match = false;
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // As with the | entries, the & entries lose their first character
                                // before they are compared with the stored option numbers.
                                String[] target_answer = _logic.split(":")[1].split("&");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                // No saved selection fails the part.
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    String[] _remember_array = remember_answer.split(",");
                                    int _flag_total = 0;
                                    for (String _target : target_answer) {
                                        for (String _num : _remember_array) {
                                            if (_target.substring(1, _target.length()).equals(_num)) {
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    // Each listed option must be found: A1&A3 against a saved
                                    // "1,2,3" counts 2 of 2 and holds.
                                    if (_flag_total != target_answer.length) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) {
                                // The threshold is everything after '>', so "Q4:>5" compares with
                                // 5.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                // For another question, a saved number or percent answer with that
                                // number is compared through percent_content; answers of other
                                // styles are ignored.
                                if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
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
                                } else {         //如果为当前题，分数大于也成立
                                    // For this question the typed score is used: with threshold 5,
                                    // a score of 6 holds while 5 or -1 fails.
                                    if (scort <= Integer.parseInt(target_content) || scort == -1) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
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
                                } else {         //如果为当前题，分数小于也成立
                                    // With threshold 5, a score of 4 holds while 5 or -1 fails.
                                    if (scort >= Integer.parseInt(target_content) || scort == -1) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();

                                if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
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
                                } else {         //如果为当前题，分数等于也成立
                                    // For this question only a score equal to the value holds; -1
                                    // fails.
                                    if (scort != Integer.parseInt(target_content) || scort == -1) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {//目标题已作答才成立
                                // '*' holds once the named question has any non-empty saved
                                // selection, whatever it is; the number is not trimmed here.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
                                // A bare option such as "Q2:A1" holds if 1 is any one of the saved
                                // options of question 2, not only the first.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String[] _remember_array = _remember_answer.split(",");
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
                            // Every part held: getRandomNum reads the target, drawing one when '-'
                            // joins several.
                            num_quest = getRandomNum(logic, model.getKey_time());
                            // A target equal to this question is not returned and the next rule is
                            // tried.
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains(">")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
                            // Only the first saved answer for the named question is compared; the
                            // loop stops there whether or not it matched.
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {         //如果为当前题，分数大于也成立
                            // Here the typed score must exceed the threshold, and -1 never
                            // matches.
                            if (scort > Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        // A target is returned only when one was set and it differs from this
                        // question; otherwise num_quest is cleared for the next rule.
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {         //如果为当前题，分数小于也成立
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
                        // In a single rule, # jumps when the value equals the number, as a # part
                        // of a "+" rule holds.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {         //如果为当前题，分数不等于也成立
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
                        // Any-of rule such as "Q2:A1|A3=Q9"; the option list is cut at '=' before
                        // it is split.
                        String[] logic_array = logic.split(":");
                        final String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        final String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            // The first listed option found in the saved selection triggers the
                            // draw and ends the search.
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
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


                    } else if (logic.contains("&")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        // Every & entry must appear among the stored option numbers. The entries
                        // are compared without their first character.
                        String[] target_answer = logic_array[1].split("=")[0].split("&");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            // Every listed option was found; a target pointing back to this
                            // question is dropped.
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if (!current_num.equals(num_quest)) {
                                    return num_quest;
                                }else {
                                    num_quest = null;
                                }
                            }
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        // Rules containing R or H reach no branch and are passed over. A plain
                        // "Q2:A3=Q9" compares 3 with the first saved option of question 2 only.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                //只比较第一个选项
                                if (_rem_array.length > 0 && _rem_array[0].equals(target_answer)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            }
                            // Stops at the first answer that produced a target.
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
            return num_quest;
        }
        //无跳题逻辑时按抽取题目获取下一题
        if (this.answerActivity_myQuest != null) {
            // Without rules, the next question comes from the static round state of the host
            // activity class, chosen by which activity field ini set; with no round pending, null
            // ends the questionnaire.
            if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity_MyQuest.getRoundNum();
                return num_quest;
            }
            num_quest = null;
        } else if (this.answerActivity != null) {
            if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity.getRoundNum();
                return num_quest;
            }
            num_quest = null;
        } else {
            num_quest = null;
        }
        return num_quest;
    }

    /**
     * 判断目标题是否在选答案
     *
     * @param s_logic
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        // Tests the condition of a rule, the text before the first '=', against saved answers and
        // this question's score. It returns true when the condition holds, and also when the text
        // contains none of the operators it knows.
        boolean flag = false;
        // For "Q3=Q5-Q6" the condition is "Q3", which has no operator, so the result is true.
        String logic = s_logic.split("=")[0];    //获得判断逻辑
        boolean _flag_match;
        // '+' parts must all hold, checked in order with the same part kinds as getQuestNum except
        // that there is no separate '*' kind.
        if (logic.contains("+")) {              //判断业务逻辑
            _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) { //非当前题，集合中或选中，执行
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    _flag_match = true;
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    } else {
                        _flag_match = false;
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("&")) {     //选中全部选项（非当前题），执行
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("&");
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
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.substring(1, _target.length()).equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total != target_answer.length) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
                    // current_num comes from the caller, and the typed score is used only for a
                    // part naming that question.
                    if (!target_num.equals(current_num)) {      //如果非当前题，选中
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

                    } else {         //如果为当前题，分数大于也成立
                        // With threshold 5, a score of 6 holds while 5 or -1 fails.
                        if (scort <= Integer.parseInt(target_content) || scort == -1) {
                            _flag_match = false;
                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();
                    if (!target_num.equals(current_num)) {      //如果非当前题，选中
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

                    } else {         //如果为当前题，分数小于也成立
                        if (scort >= Integer.parseInt(target_content) || scort == -1) {
                            _flag_match = false;
                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();

                    if (!target_num.equals(current_num)) {      //如果非当前题，选中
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

                    } else {         //如果为当前题，分数等于也成立
                        if (scort != Integer.parseInt(target_content) || scort == -1) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else {                         //选中目标选项
                    // A bare option part holds if it is any one of the saved options of the named
                    // question.
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _remember_array = _remember_answer.split(",");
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

        } else if (logic.contains(">")) {        //业务逻辑
            // Single comparison: only the first saved answer for the named question decides, and
            // for this question the score must exceed the threshold and not be -1.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            if (!target_num.equals(current_num)) {      //如果非当前题，选中
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {         //如果为当前题，分数大于也成立
                if (scort > Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("<")) {        //业务逻辑
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            if (!target_num.equals(current_num)) {      //如果非当前题，选中
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {         //如果为当前题，分数小于也成立
                if (scort < Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("#")) {        //业务逻辑
            // Equality: a saved percent_content or a typed score equal to the value; -1 never
            // matches.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            if (!target_num.equals(current_num)) {      //如果非当前题，选中
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {         //如果为当前题，分数不等于也成立
                if (scort == Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("|")) {
            // Any listed option found in the saved selection makes the result true.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            final String[] target_answer = logic_array[1].split("\\|");
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            if (!TextUtils.isEmpty(remember_answer)) {
                String[] _remember_array = remember_answer.split(",");
                for (String _target : target_answer) {
                    boolean _flag = false;
                    for (String _remember : _remember_array) {
                        if (_remember.equals(_target.substring(1, _target.length()))) {
                            flag = true;
                            _flag = true;
                            break;
                        }
                    }
                    if (_flag) {
                        break;
                    }
                }
            }
        } else if (logic.contains("&")) {
            // Every listed option must be in the saved selection.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("&");
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            if (!TextUtils.isEmpty(remember_answer)) {
                String[] _remember_array = remember_answer.split(",");
                int _flag_total = 0;
                for (String _target : target_answer) {
                    for (String _num : _remember_array) {
                        if (_target.substring(1, _target.length()).equals(_num)) {
                            _flag_total++;
                            break;
                        }
                    }
                }
                if (_flag_total == target_answer.length) {
                    flag = true;
                }
            }
        } else if (logic.contains(":")) {
            // A bare option is compared with the first saved option only, unlike the bare part
            // inside '+', which checks all saved options.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
                    if (_rem_array.length > 0 && _rem_array[0].equals(target_answer)) {
                        flag = true;
                    }
                }
                if (flag) {
                    break;
                }
            }
        } else {
            // No operator at all: the condition counts as met.
            flag = true;
        }
        return flag;
    }

    //获取随机的下一题
    private String getRandomNum(String _logic, long key_time) {
        // Reads the target after the first "=". A single target loses its first character, so Q8
        // gives 8. When several targets are joined by "-", one is picked and the rest are stored
        // on it through addRandomQuestNum. Each entry loses its first character too.
        String _quest_num;
        _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("-");
            // For "Q5-Q6-Q7" and index 1, num is 6 and "5,7" is written onto question 6.
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1);
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += random_logic_array[m].substring(1) + ",";
                }
            }
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    //将跳过的题目进行存储
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
        // Runs asynchronously and overwrites the target question's list. A later draw sees the new
        // list only after this commit.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class)
                        .equalTo("key_time", key_time)
                        .equalTo("num", next_quest_num)
                        .findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * 保存回答的内容数据
     */
    private void insertAnswer(final String _content, final long key_time, final int answer_num, final int style, final int answer_id) {
        // Looks the answer up by questModel's run and number rather than by the parameters, so it
        // targets the question currently held in the field.
        final RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", questModel.getNum())
                .findAll();
        // The first save creates the row; style and answer id are written only here.
        if (myAnswerModels.size() == 0) {               //插入答案
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(style);
            myAnswerModel.setAnswer_id(answer_id);
            // quote_content gets the same text, so titles that reference this question show the
            // typed value.
            myAnswerModel.setQuote_content(_content);
            myAnswerModel.setContent(_content);
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = myAnswerModels.get(0);
            // Writes only when content, run or number differ, so an unchanged answer causes no
            // transaction.
            if (!_content.equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setQuote_content(_content);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * 多选题的表达题进行判断
     */
    private void multiEvaluate() {
        // Marks options of a hidden multiple-choice question. The linked pass runs only if this
        // question has no saved answer yet, looked up by its id, and has a link; the
        // multi-question pass runs whenever more_evaluate is set.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        //一题表达之后才做
        if (questModel.is_evaluate() && answerModel == null && questModel.getEvaluate_connect() != 0) {
            int other_quest_id = questModel.getEvaluate_connect();

            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_id", other_quest_id)
                    .findFirst();
            if (otherAnswerModel != null) {
                // The StringDivisionUtils helper turns the linked answer's saved option numbers
                // into an array of strings.
                String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                // The loop never stops early, so several options can be marked.
                for (MultiSelectBean selectBean : selectFlagData) {
                    if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                        //含有|符号的为单独使用不考虑&符号,逗号
                        if (selectBean.getEvaluate_connect().contains("|")) {
                            String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                            for (String string : evaluate_array) {
                                boolean flag_in = false;
                                for (String other : otherAnswerNum) {
                                    // Link entries lose their first character, so "A4" is compared
                                    // as 4.
                                    if (other.equals(string.substring(1))) {
                                        selectBean.setSeleted(true);
                                        flag_in = true;
                                        break;
                                    }
                                }
                                if (flag_in)
                                    break;
                            }

                        } else if (selectBean.getEvaluate_connect().contains(",")) {
                            // Comma-joined links need every listed option: "A1,A4" is marked only
                            // when 1 and 4 were both chosen.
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
                            // A single link such as "A2" marks the option when 2 was chosen.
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
        // The multi-question pass runs even after the linked pass marked options, and can mark one
        // more.
        if (questModel.is_more_evaluate()) {
            //判断多逻辑表达
            moreEvaluate();
        }
    }

    /**
     * 判断多选多逻辑表达（题数大于二题）
     */
    private void moreEvaluate() {
        // Marks at most one option: the first whose multi-question rule holds. Options with an
        // empty rule, or a rule with neither 'T' nor '+', are not marked here.
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect()))
                continue;
            //存在T逻辑表达
            if (selectBean.getEvaluate_connect().contains("T")) {
                // 'T' separates groups, and inside a group '+' joins parts that must all hold.
                // flag is set after each group that holds and is never cleared, so the option is
                // marked whenever the first group holds.
                String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                boolean isEvaluate = true;
                for (int i = 0; i < evaluateLogic.length; i++) {
                    if (evaluateLogic[i].contains("+")) {
                        String[] evaluateString = evaluateLogic[i].split("[+]");
                        for (int j = 0; j < evaluateString.length; j++) {
                            isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                            if (!isEvaluate)
                                break;
                        }
                    } else {
                        isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                    }
                    if (!isEvaluate)
                        break;
                    flag = true;
                }
            } else if (selectBean.getEvaluate_connect().contains("+")) {
                boolean isEvaluate = true;
                // Without 'T', every '+' part must hold, for example both parts of "Q2:A1+Q5:A3".
                String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                for (int j = 0; j < evaluateString.length; j++) {
                    isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                    if (!isEvaluate)
                        break;
                }
                if (!isEvaluate)
                    continue;
                flag = true;
            }
            // Stops at the first marked option.
            if (flag) {
                selectBean.setSeleted(true);
                break;
            }

        }
    }

    /**
     * 判断逻辑表达式是否符合
     *
     * @param evaluateString
     */
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        //判断的Q题分数相等
        boolean flag = false;
        // '$' marks a score comparison; parts without it test saved option numbers.
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {    //相等
                String[] evaString = evaluateString.split("#");
                // A right side naming a question compares two saved scores, as in "Q2:$#Q5:$".
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    // Removing Q, ':' and '$' leaves the question number: "Q2:$" gives 2.
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            // Any listed score equal to the saved score text makes it true: "3|4"
                            // matches a saved 4.
                            String[] scoreAnswer = evaString[1].split("\\|");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(scoreAnswer[i])) {
                                    flag = true;
                                    break;
                                } else {
                                    flag = false;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        // Scores are compared as text here, so a saved "04" does not equal "4".
                        if (answeModel != null && !TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(evaString[1])) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }
                }

            } else if (evaluateString.contains("<")) {
                if (evaluateString.split("<")[1].contains("Q")) {
                    flag = compareScore(evaluateString, "<");
                } else {
                    // A plain number on the right is compared with this one saved score.
                    flag = compareSingleScore(evaluateString, "<");
                }
            } else if (evaluateString.contains(">")) {
                if (evaluateString.split(">")[1].contains("Q")) {
                    flag = compareScore(evaluateString, ">");
                } else {
                    flag = compareSingleScore(evaluateString, ">");
                }
            }
        } else {
            if (evaluateString.contains(",")) {     //选中其中任一选项
                // Q and A are removed before splitting: "Q3:A1,A2" becomes question 3 with options
                // 1 and 2, and any of them saved makes it true.
                String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
                String QNum = evaLogicArray[0];
                String[] Aanswer = evaLogicArray[1].split(",");

                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Integer.parseInt(QNum))
                        .findFirst();
                if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {    //多选选项
                        String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");

                        for (int i = 0; i < Aanswer.length; i++) {
                            for (int j = 0; j < myanswerNum.length; j++) {
                                if (Aanswer[i].equals(myanswerNum[j])) {
                                    flag = true;
                                    return flag;
                                } else {
                                    flag = false;
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                flag = true;
                                return flag;
                            } else {
                                flag = false;
                            }
                        }
                    }
                }
            } else if (evaluateString.contains("|")) {
                String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
                String QNum = evaLogicArray[0];
                // Here '|' needs every listed option when several are saved: "Q3:A1|A2" against
                // "1,2,5" finds 2 of 2 and holds. Against a single saved option, any listed match
                // is enough.
                String[] Aanswer = evaLogicArray[1].split("\\|");

                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Integer.parseInt(QNum))
                        .findFirst();
                if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                        int equalToCount = 0;
                        for (int i = 0; i < Aanswer.length; i++) {
                            for (int j = 0; j < myanswerNum.length; j++) {
                                if (Aanswer[i].equals(myanswerNum[j])) {
                                    equalToCount++;
                                    break;
                                }
                            }
                            if (equalToCount == Aanswer.length)
                                flag = true;
                        }
                    } else
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                flag = true;
                                return flag;
                            } else {
                                flag = false;
                            }
                        }
                }
            } else {                                                 //选中单个选项
                // A single option such as "Q3:A2" is split by the StringDivisionUtils helpers into
                // question and option numbers.
                int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
                int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Qnum)
                        .findFirst();
                // A question without a saved selection leaves the result false.
                if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                        for (String answer : answerString) {
                            if (answer.equals(String.valueOf(AanswerNm))) {
                                flag = true;
                                return flag;
                            } else {
                                flag = false;
                            }
                        }
                    } else {
                        if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Compares the saved scores of two questions with the given operator; a missing answer on
     * either side gives false.
     */
    private boolean compareScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");

        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(firstNum))
                .findFirst();

        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(secondNum))
                .findFirst();

        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            // Null scores become empty text, which fails to parse in compareFlag and so gives
            // false.
            if (num1 == null)
                num1 = "";
            if (num2 == null)
                num2 = "";
            flag = compareFlag(num1, num2, logicFlag);
        } else
            flag = false;
        return flag;
    }

    /**
     * Compares one question's saved score with the literal after the operator: "Q2:$>3" compares
     * question 2's score with 3.
     */
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");

        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(QNum))
                .findFirst();

        if (firstAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];
            if (num1 == null)
                num1 = "";
            if (num2 == null)
                num2 = "";
            flag = compareFlag(num1, num2, logicFlag);

        } else
            flag = false;
        return flag;
    }

    /**
     * Both values must parse as integers, or the result is false. '#' then compares the original
     * texts, so "05" and "5" differ; '>' compares the numbers, and any other flag is treated as
     * less-than.
     */
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
        boolean flag = false;
        try {
            int num_1, num_2;

            num_1 = Integer.parseInt(firstNum);
            num_2 = Integer.parseInt(secondNum);

            if (compareFalg.equals("#")) {
                if (firstNum.equals(secondNum))
                    flag = true;
                else
                    flag = false;
            } else if (compareFalg.equals(">")) {
                if (num_1 > num_2)
                    flag = true;
                else
                    flag = false;
            } else {
                if (num_1 < num_2)
                    flag = true;
                else
                    flag = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 选择题根据已选选项判断逻辑获取下一题
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Next-question logic for choice answers. It follows getQuestNum, but conditions on this
        // question read the selected beans, and it adds keyword, not-selected and score-sum rules.
        // inputContent is text searched for keywords. Rules are not trimmed here.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //随机跳题不相同才跳转否则按逻辑
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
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
            }
            num_quest = null;
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        // size_select is read once; selected does not change while the rules run.
        int size_select = selected.size();
        int size_logics = logicModels.size();
        String logic;
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            for (int i = 0; i < size_logics; i++) {
                logic = logicModels.get(i).getLogic();
                if (!logic.contains(":")) {
                    if (logic.contains("-")) {
                        // The list overload of getContantTypeNum tests the condition, taking this
                        // question's options from selected.
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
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
                    } else if (logic.contains("@")) {          //关键字匹配
                        // Keyword rule: the text after the first '@' is split on '@'.
                        // "@red@blue=Q9" gives an empty first entry, "red" and "blue", with target
                        // 9; empty entries never match.
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }
                        boolean flagIsContains = false;
                        // inputContent is searched first; the calls in this class pass an empty
                        // string, so only the selected option texts are searched.
                        if (!TextUtils.isEmpty(inputContent)) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    // A rule without '=' returns null on a match, which ends the
                                    // questionnaire.
                                    return num_quest;
                                }
                            }
                        }
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // Any selected option whose text contains a keyword triggers the jump.
                            for (MultiSelectBean selectBean : selected) {
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent())
                                            && !TextUtils.isEmpty(keywordsArray[j])
                                            && selectBean.getContent().contains(keywordsArray[j])) {
                                        flagIsContains = true;
                                        break;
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
                    } else if (logic.contains("=")) {
                        // Plain "Q3=Q5" applies only when it names this question; the target text
                        // is not trimmed here.
                        String[] logic_array = logic.split("=");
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
                } else if (logic.contains("!") && !logic.contains("+")) {      //未选中目标选项
                    // Not-selected rule such as "Q3:A2!=Q5": the option between ':' and '!' is
                    // taken, 2 here, and the rule holds when no selected bean has that number. The
                    // question part is not compared.
                    String target_num;
                    if (logic.contains("=")) {
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    } else {
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }
                    boolean flagIsNotSelect = true;
                    // An option token of one character or less is not checked.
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
                                // With a target the loop goes on, so later rules are still checked
                                // and can replace or clear num_quest; without one, num_quest is
                                // returned at once.
                                continue;
                            }
                            return num_quest;
                        }
                    }
                } else if (logic.contains("$")) {          //多题分数之和
                    // Score-sum rule such as "Q2:$+Q4:$>10=Q8": the saved scores of questions 2
                    // and 4 are added and compared with 10, so scores of 4 and 7 give 11 and a
                    // jump to 8.
                    String[] logic_string = logic.split("=");
                    String target_num = logic_string[1].substring(1);
                    if (logic.contains(">")) {
                        String[] logic_array = logic_string[0].split("[>]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered = false;
                        for (String string : logic_score_array) {
                            // Each part loses everything from ':' and its first character: "Q2:$"
                            // gives 2.
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag = false;
                            // Reads the myAnswerAllModels field, loaded in setData for this run;
                            // an empty score adds 0.
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            // Any named question with no saved answer cancels the rule.
                            if (!flag) {
                                flagUnanswered = true;
                                break;
                            }
                        }
                        // The sum must be strictly greater; a sum equal to the threshold does not
                        // jump.
                        if (!flagUnanswered && other_score > Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    } else if (logic.contains("<")) {
                        String[] logic_array = logic_string[0].split("[<]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered = false;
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
                        if (!flagUnanswered && other_score < Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    } else if (logic.contains("#")) {
                        String[] logic_array = logic_string[0].split("[#]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered = false;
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
                        if (!flagUnanswered && other_score == Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    }
                } else if (logic.contains("+")) {
                    // '+' rule as in getQuestNum, except that the '|' and bare-option parts naming
                    // this question read selected; the other parts read saved answers only.
                    boolean _flag_match = true;
                    String[] logic_array = logic.split("=")[0].split("[+]");
                    for (String _logic : logic_array) {
                        if (_logic.contains("|")) {
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("\\|");
                            String remember_answer = null;
                            _flag_match = false;
                            if (target_num.equals(String.valueOf(model.getNum()))) {
                                for (int j = 0; j < size_select; j++) {
                                    for (String _target_answer : target_answer) {
                                        // Entries keep their 'A' here and are compared with "A"
                                        // plus the bean's number: "A3" matches bean 3.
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
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    _flag_match = false;
                                    String[] _remember_array = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {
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
                            if (!_flag_match) {
                                break;
                            }
                        } else if (_logic.contains("&")) {
                            // The all-of part reads saved answers only, even when it names this
                            // question.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("&");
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
                                String[] _remember_array = remember_answer.split(",");
                                int _flag_total = 0;
                                for (String _target : target_answer) {
                                    for (String _num : _remember_array) {
                                        if (_target.substring(1, _target.length()).equals(_num)) {
                                            _flag_total++;
                                            break;
                                        }
                                    }
                                }
                                if (_flag_total != target_answer.length) {
                                    _flag_match = false;
                                }
                            }
                            if (!_flag_match) {
                                break;
                            }
                        } else if (_logic.contains(">")) {
                            // The threshold is everything after '>', untrimmed; with no numeric
                            // answer for the question the part fails.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content = _logic.split(">")[1];
                            _flag_match = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            // The numeric parts compare percent_content, as
                                            // getQuestNum does.
                                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                _flag_match = true;
                                            } else {
                                                // The first numeric answer for the question that
                                                // fails ends the scan with the part false.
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
                        } else if (_logic.contains("*")) {//目标题已作答才成立
                            // Holds when the named question has a saved, non-empty selection.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            _flag_match = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && !TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if (!_flag_match) {
                                break;
                            }
                        } else {                         //当选本题的目标选项
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                            _flag_match = false;
                            // A bare option on this question is matched against selected; on
                            // another, against all of its saved options.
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
                                        String[] _remember_array = _remember_answer.split(",");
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
                    // A target equal to this question is dropped and the next rule tried.
                    if (_flag_match) {
                        num_quest = getRandomNum(logic, model.getKey_time());
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        }
                        return num_quest;
                    }
                } else if (logic.contains("|")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String[] target_answer = logic_array[1].split("=")[0].split("[|]");
                    // Any-of rule: another question's saved selection is searched; for this
                    // question, the selected beans.
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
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
                    } else {
                        // The break leaves only the inner loop, so another matching selected
                        // option calls getRandomNum again, and the last draw is kept.
                        for (int j = 0; j < size_select; j++) {
                            for (String _answer : target_answer) {
                                if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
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
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                    // Single comparisons read saved number or percent answers only; the first that
                    // passes triggers the draw.
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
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
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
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
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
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
                } else if (logic.contains("*")) {
                    // A '*' rule jumps straight to the number after '=', with no condition
                    // checked: "Q3:*=Q9" gives 9.
                    num_quest = logic.split("=")[1].substring(1);
                    return num_quest;
                } else if (!logic.contains("R") && !logic.contains("H")) {
                    String[] logic_array = logic.split(":");
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    // Bare option: on this question any selected bean with that number; on
                    // another, only the first saved option.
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
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                //只比较第一个选项
                                if (_rem_array.length > 0 && _rem_array[0].equals(target_answer)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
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
            return num_quest;
        }
        //无跳题逻辑时按抽取题目获取下一题
        if (this.answerActivity_myQuest != null) {
            // No rules: the round draw of the host activity class decides, as in getQuestNum.
            if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity_MyQuest.getRoundNum();
                return num_quest;
            }
            num_quest = null;
        } else if (this.answerActivity != null) {
            if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity.getRoundNum();
                return num_quest;
            }
            num_quest = null;
        } else {
            num_quest = null;
        }
        return num_quest;
    }

    /**
     * 单选题的表达题进行判断
     */
    private void singleEvaluate() {
        // Marks options of a hidden single-choice question from a linked answer, behind the same
        // gate as multiEvaluate. The matcher follows the linked answer's style: choice answers by
        // option number, numeric answers by range, text answers by containment.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        //一题表达之后才做
        if (questModel.is_evaluate() && answerModel == null && questModel.getEvaluate_connect() != 0) {
            int other_quest_id = questModel.getEvaluate_connect();
            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_id", other_quest_id)
                    .findFirst();
            if (otherAnswerModel != null) {
                //如果是单选题或者多选题
                if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE || otherAnswerModel.getStyle() == Constant.STYLE_MULTI) {
                    evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM) {
                    evaluateCompletionNum(otherAnswerModel.getContent());
                } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION)
                    evaluateCompletion(otherAnswerModel.getContent());
            }

        }
        // The multi-question pass runs whenever more_evaluate is set, after any linked pass.
        if (questModel.is_more_evaluate()) {
            //判断多逻辑表达
            moreEvaluate();
        }
    }

    /**
     * Matches option links against the linked answer's option numbers. A '|' link or a ',' link
     * that holds marks its option and stops the scan; a single link marks its option but lets the
     * scan go on, so several single links can mark several options.
     */
    private void evaluateSelectQuest(String otherAnswer) {
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect()))
                continue;

            //含有|符号的为单独使用不考虑&符号,逗号
            if (selectBean.getEvaluate_connect().contains("|")) {
                String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                for (String string : evaluate_array) {
                    boolean flag_in = false;
                    for (String other : otherAnswerNum) {
                        // The first character of each entry is dropped: "A2" is compared as 2.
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
            } else if (!selectBean.getEvaluate_connect().contains(",")) {
                for (String other : otherAnswerNum) {
                    if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                        selectBean.setSeleted(true);
                        break;
                    }
                }
            } else {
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
            }
            if (flag)
                break;
        }

    }

    /*针对数字题*/
    private void evaluateCompletionNum(String content) {
        // Marks the first option whose inclusive bounds hold the linked number: bounds 18 and 30
        // match 18 through 30. A missing bound counts as 0, so an option with neither bound
        // matches only 0.
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {
                int min = 0, max = 0;
                if (!TextUtils.isEmpty(selectBean.getEvaluate_min()))
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max()))
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                if (targetNum >= min && targetNum <= max) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /*针对填空题*/
    private void evaluateCompletion(String content) {
        // Marks the first option whose text contains the linked text answer: "tea" matches "green
        // tea".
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
     * Copies an option's fields into an AnswerQuestBean; the percent branch reads the copy's id to
     * build the stored answer.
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

    /**
     * Next-question logic for a percent question answered automatically with 100. It follows
     * getQuestNum, except that any rule without ':' or '-' is read as "Qa=Qb", the all-of rule
     * returns its target without the current-question check, and several current-question checks
     * treat the score differently, as noted below.
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //随机跳题不相同才跳转否则按逻辑
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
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
            }
            num_quest = null;
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        String logic;
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            for (int i = 0; i < size_logics; i++) {
                logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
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
                    } else{
                        // No ':' and no '-': the rule is read as "Qa=Qb" and applies only when it
                        // names this question.
                        String[] logic_array = logic.split("=");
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
                } else {                    //提交一个目标答案
                    boolean _flag_match;
                    if (logic.contains("+")) {
                        _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                    String[] _remember_array = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                                _flag_match = true;
                                                _flag = true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                } else {
                                    _flag_match = false;
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("&");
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
                                    String[] _remember_array = remember_answer.split(",");
                                    int _flag_total = 0;
                                    for (String _target : target_answer) {
                                        for (String _num : _remember_array) {
                                            if (_target.substring(1, _target.length()).equals(_num)) {
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    if (_flag_total != target_answer.length) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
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
                                    // Here a score of -1 keeps the part true; nextNumLogic passes
                                    // 100, so -1 does not arise from it.
                                    if (scort <= Integer.parseInt(target_content) && scort != -1) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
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
                                } else {         //如果为当前题，分数小于也成立
                                    // The less-than part fails for any score not below the
                                    // threshold, with no -1 check.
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
                                    // An unequal score fails the part unless it is -1.
                                    if (scort != Integer.parseInt(target_content) && scort != -1) {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {//目标题已作答才成立
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String[] _remember_array = _remember_answer.split(",");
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
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains(">")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {         //如果为当前题，分数大于也成立
                            // A score above the threshold matches, with no -1 check.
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
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }

                            }
                        } else {         //如果为当前题，分数小于也成立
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
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {      //如果非当前题，选中
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {         //如果为当前题，分数不等于也成立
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
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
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


                    } else if (logic.contains("&")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("&");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            // All listed options saved: the draw is returned without comparing it
                            // with this question.
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            }
                        }

                        // Falling through leaves num_quest null for the next rule.
                        num_quest = null;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                //只比较第一个选项
                                if (_rem_array.length > 0 && _rem_array[0].equals(target_answer)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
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
            return num_quest;
        }
        //无跳题逻辑时按抽取题目获取下一题
        if (this.answerActivity_myQuest != null) {
            if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity_MyQuest.getRoundNum();
                return num_quest;
            }
            num_quest = null;
        } else if (this.answerActivity != null) {
            if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity.getRoundNum();
                return num_quest;
            }
            num_quest = null;
        } else {
            num_quest = null;
        }
        return num_quest;
    }

    /**
     * 判断目标题是否在选答案
     *
     * @param s_logic
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        // Choice-question version of the condition test. Parts naming this question read selected
        // for '|' and bare options; every other part reads saved answers. Numeric parts compare
        // percent_content of saved number or percent answers.
        boolean flag = false;
        String logic = s_logic.split("=")[0];    //获得判断逻辑
        int size_select = selected.size();
        boolean _flag_match;
        if (logic.contains("+")) {              //判断业务逻辑
            _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) { //当前题，集合中即可
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;
                    // On this question, entries are compared with "A" plus each selected number.
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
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
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(remember_answer)) {
                            _flag_match = false;
                        } else {
                            _flag_match = false;
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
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

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("&");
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
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.substring(1, _target.length()).equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total != target_answer.length) {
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
                    // Each numeric answer for the question must pass; the first failure ends the
                    // scan.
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
                } else {                         //当选本题的目标选项
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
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
                                String[] _remember_array = _remember_answer.split(",");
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
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String[] target_answer = logic_array[1].split("[|]");
            // Any-of on another question searches its saved selection; on this question, the
            // selected beans.
            if (!target_num.equals(current_num)) {
                String remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(remember_answer)) {
                    String[] _remember_array = remember_answer.split(",");
                    for (String _target : target_answer) {
                        boolean _flag = false;
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                flag = true;
                                _flag = true;
                                break;
                            }
                        }
                        if (_flag) {
                            break;
                        }
                    }
                }
            } else {
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {        //业务逻辑
            // Single comparisons return true at the first matching saved answer; no match leaves
            // false.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                return true;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } else if (logic.contains("<")) {        //业务逻辑
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                return true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("#")) {        //业务逻辑
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                return true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (logic.contains(":")) {
            String[] logic_array = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length());
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            // A bare option on this question matches any selected bean; on another, only the first
            // saved option.
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                        return true;
                    }
                }
            } else {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        String _remember_answer = answer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split(",");
                        //只比较第一个选项
                        if (_rem_array.length > 0 && _rem_array[0].equals(target_answer)) {
                            return true;
                        }
                    }
                }
            }
        } else
            flag = true;
        return flag;
    }

    @Override
    public void onDestroy() {
        // Closes the three Realm stores obtained in ini. Live results such as myAnswerAllModels
        // can no longer be read after this.
        super.onDestroy();
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }

    private void insertPercentAnswer(final int _percent, final String _content, final int answer_id, final int answer_num) {
        // Saves or updates the automatic percent answer, found by run and question id rather than
        // by number.
        final RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", answer_id)
                .findAll();
        if (percentAnswer.size() == 0) {               //插入答案
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            // The row is tagged with the fragment's key_time, while the lookup above used
            // questModel's run.
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(Constant.STYLE_PERCENT);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            // percent_content holds the share the rules compare, 100 when called from
            // nextNumLogic.
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = percentAnswer.get(0);
            // Writes only when content, run or number differ.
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
     * Decides whether an option survives the percent filter: true when its text is empty, when it
     * equals one of the comma-separated quoted entries, or when an exception is thrown. Quoted
     * "tea,coffee" keeps "coffee" but not "coffee beans".
     */
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        boolean flag = false;
        try {
            String[] otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)) {
                flag = true;
            } else {
                for (String string : otherContent) {
                    if (string.equals(content)) {
                        flag = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            flag = true;

        }
        return flag;

    }
}
