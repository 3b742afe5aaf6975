/*
 * A date and time picker question screen that also runs the survey's branching engine.
 * onCreateView inflates the layout once and calls ini, which reads the question from the fragment
 * arguments and fills the rows through setData. Pressing the next button saves the picked text
 * through insertAnswer. nestQuest then records the visit in backNextDelete, resolves a target with
 * getQuestNum and hands it to nextQuest. nextQuest reassigns the shared questModel while it steps
 * through hidden questions, so later parsers read that field rather than the question first shown.
 * The rule parsers getQuestNum, getSingleQuestNum and getPercentQuestNum read one rule grammar,
 * and each saves leftover random targets through addRandomQuestNum.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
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
import com.oblevik.anxuquestionnaire.utils.BoldSpanUtils.BoldUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.mypicker.DatePickerDialog;
import com.oblevik.anxuquestionnaire.utils.mypicker.DateUtil;
import com.oblevik.anxuquestionnaire.utils.mypicker.TimePickerDialog;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one date/time question. Besides saving its own answer, it works out the next
 * question: it walks the stored jump rules and auto-answers hidden follow-up questions, then
 * reports the result to the host activity through FragCallbackValues. Questions, answers and the
 * visit order are read from three separate Realm instances, opened in ini() and closed in
 * onDestroy().
 */
public class Frag_quest_time extends BaseFragment {
    /**
     * Only one of the two host references is set, chosen by the "type" argument in ini. The rule
     * parsers check answerActivity_myQuest first and read its round fields (mRoundLastNum,
     * mRoundTargetSelect, getRoundNum); otherwise they read answerActivity's. If neither is set, a
     * question with no rules resolves to no target.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private View view;
    /**
     * Set in onAttach from the host activity. The ways out of this question end in
     * SendMessageValue(number, style, flag, url). The pair (0, 0, false) is sent when no target
     * number came back or the current question is an end question.
     */
    private FragCallbackValues callBackValue;
    /**
     * questRealm holds the question definitions and also the random-target lists written by
     * addRandomQuestNum. myAnswerRealm holds the stored answers. orderRealm holds the visit order
     * kept by backNextDelete. All queries filter by a survey key_time, so several surveys can
     * share these stores.
     */
    private Realm questRealm;
    private Realm myAnswerRealm;
    private Realm orderRealm;
    /**
     * Holds only the most recently started async transaction. Each executeTransactionAsync call
     * overwrites it; pending writes are never cancelled.
     */
    private RealmAsyncTask transaction;
    /**
     * A live query of every answer stored for the current survey, refreshed by setData each time a
     * question is shown. initTitle searches it for quote text, backNextDelete deletes from it, and
     * the "$" score-sum rules in getSingleQuestNum add up scores from it.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * This question's own stored answer rows, matched by survey key and answer_num. setData uses
     * only the first row to refill the date and time fields.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * The current question. nextQuest overwrites it while it steps past hidden questions, so after
     * a walk it can hold a question other than the one last shown by setData. onClick, nestQuest,
     * backNextDelete, insertAnswer and the evaluate helpers all read this field, not a parameter.
     */
    private QuestModel questModel;
    private Dialog dateDialog;
    private Dialog timeDialog;
    /**
     * A digit string copied from questModel when a picker opens. setData tests it digit by digit
     * with contains, and so do the picker callbacks: 1, 2 and 3 turn on the date row and its
     * fields, and 4, 5 and 6 turn on the time row and its fields.
     */
    private String date_format;
    private Dialog chooseDialog;
    /**
     * setData resets it to false for each question shown. backNextDelete removes later visits and
     * answers only while it is true, so a value from one question does not carry over to the next.
     */
    private boolean flag_isSelect = false;
    /**
     * The question number from the arguments. ini uses it with key_time to load the first
     * question; later navigation uses questModel instead.
     */
    private int questNum;
    /**
     * The survey key read from the arguments. Queries elsewhere filter by
     * questModel.getKey_time(), while the asynchronous answer writes in nextQuest,
     * insertPercentAnswer and the single-choice path copy this field onto the rows they create.
     */
    private long key_time = 0;
    /**
     * A scratch list of options for a hidden single or multiple choice question, rebuilt in
     * nextQuest from the question's AnswerModels. The evaluate helpers mark entries as selected,
     * and the marked entries are then copied into selected, which getSingleQuestNum reads as the
     * current picks.
     */
    private ArrayList<MultiSelectBean> selectFlagData;
    private ArrayList<MultiSelectBean> selected;
    @BindView(R.id.tvQuestTimeTitle)
    TextView tvQuestTimeTitle;
    @BindView(R.id.tvQuestDate)
    TextView tvQuestDate;
    @BindView(R.id.tvQuestTime)
    TextView tvQuestTime;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Shown only when the question has an HTML title. initWebView loads the title text into it
     * after initTitle has put any quoted answer in place; otherwise it is hidden and the label
     * carries the title.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * Both rows' visibilities, set in setData from date_format, also act as state. onClick reads
     * them to decide which picked values a required question needs, and setData reads them to
     * decide which parts of a stored answer go back into the fields.
     */
    @BindView(R.id.linearQuestDate)
    LinearLayout linearQuestDate;
    @BindView(R.id.linearQuestTime)
    LinearLayout linearQuestTime;

    /**
     * A main-thread handler where message 0 calls nestQuest. insertAnswer posts this message after
     * a required answer is stored. For a new answer it is posted from the async transaction's
     * onSuccess, so the jump logic runs after the write has committed and can see the new row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    nestQuest();
                    break;
            }
        }
    };

    /**
     * The host activity must implement FragCallbackValues. The cast throws ClassCastException
     * otherwise, and it fails at attach time rather than later when navigation first reports a
     * target.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field across onCreateView calls. A reused view is first
        // removed from its old parent, because adding a view that already has a parent throws
        // IllegalStateException. ini, and so the Realm opening and data loading, runs only on the
        // first inflation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated with a null root, so no container layout params are generated for the
            // layout's root view; the fragment manager attaches the returned view itself.
            view = inflater.inflate(R.layout.quest_view_time, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Views must be bound before ini runs, because initData calls setData, which writes
            // into the bound TextViews and rows at once.
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    public void ini() {
        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0f);

        // The three Realm handles must be open before initData, which queries questRealm and then,
        // through setData, myAnswerRealm. onDestroy closes all three.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        // The arguments must carry key_time, questNum and type. A missing bundle or a missing type
        // makes this code throw before initData, and that exception is not inside the try below.
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // Any type other than these two leaves both host references null. getQuestNum and
        // getPercentQuestNum then return null for a question without rules, and getSingleQuestNum
        // does the same through its own else branch.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        // A question missing from the store comes back from findFirst as null, and setData skips
        // it. Any other exception while loading is only printed, which leaves the views as they
        // were inflated.
        try {
            initData(key_time, questNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化问卷数据
    public void initData(long _key_time, int quest_num) {
        // key_time plus num identifies one question in questRealm. findFirst returns null when
        // there is no match, and setData then leaves the screen unchanged.
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();
        setData(questModel);
    }

    /**
     * Puts a quoted answer in place of a reference written in square brackets. The text between
     * "[" and the first "]" after it, minus its first character, is parsed as a question number,
     * and that question's stored quote_content replaces the bracketed part. Example: "You picked
     * [Q3] today", where answer 3 quotes "Red", gives "You pickedRedtoday", because both outer
     * halves are trimmed before they are joined.
     */
    private void initTitle(String title, String questNumber) {
        if (title.contains("[")) {
            try {
                String[] _before_array = title.split("\\[");
                String _before = "";
                // Both halves default to empty. split drops trailing empty strings, so a title
                // that ends at "[" or "]" gives a one-element array, and the length checks avoid
                // an index error. For a title that starts with "[", the text before it is the
                // empty first element.
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }

                String[] _after_array = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }

                // A failed parse jumps to the catch, which shows the raw title.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                String _title;
                // myAnswerAllModels must already be loaded for this survey; setData loads it just
                // before it calls initTitle. The first answer whose answer_num equals the parsed
                // number supplies the quote.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // No stored answer for the referenced question: the raw title, brackets included,
                // is shown as it stands.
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
     * The number label uses the question's text number when it is set and falls back to its
     * numeric num. Either way it overwrites the bold title that setData put into the label before
     * calling initTitle.
     */
    private void initWebView(String htmlText) {
        String questNumber;
        // getNumber may be empty for some questions, and then String.valueOf(getNum()) is shown;
        // for example num 7 gives the label "7. ".
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        // The choice depends on whether the question has an HTML title, not on the text passed in.
        // With one, the passed text goes to the WebView and the label keeps only "N. ". Without
        // one, number and text share the label.
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestTimeTitle.setText(questNumber + ". ");
            // The text is passed through HtmlInitUtils.getWebContent and loaded as UTF-8 HTML with
            // a null base URL. This replaces any title the WebView showed for an earlier question
            // in this reused view.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // Tapped links are never followed: returning true stops the WebView from navigating on
            // its own, and the title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            // Hiding the WebView here matters because the fragment's view is reused across
            // questions; a stale HTML title from an earlier question would otherwise stay visible.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestTimeTitle.setText(questNumber + ". " + htmlText);
        }
    }

    //为问卷选题赋上数据
    public void setData(QuestModel model) {
        // Null is ignored, which leaves the previous question on screen. This happens when
        // initData's lookup finds nothing.
        if (model != null) {
            // flag_isSelect is reset for every question shown, so the delete decision in
            // backNextDelete starts out false for each question.
            flag_isSelect = false;
            questModel = model;
            // is_end only picks the button label here: the finish label for an end question, the
            // next label otherwise. nestQuest checks getIs_end again when it routes.
            if (model.is_end()) {
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }
            SpannableStringBuilder spanString = BoldUtils.setBoldTitle(model.getNumber() + "." + model.getTitle(), getActivity());
            tvQuestTimeTitle.setText(spanString);
            // Loaded before initTitle, because the quote lookup iterates this list. It also
            // replaces the list that backNextDelete and the score-sum rules will read.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();

            // date_format must not be null, since contains is called on it directly. Example:
            // "123456" shows both rows, "45" shows only the time row, and "12" shows only the date
            // row.
            if (model.getDate_format().contains("1") || model.getDate_format().contains("2") || model.getDate_format().contains("3")) {
                linearQuestDate.setVisibility(View.VISIBLE);
            } else {
                linearQuestDate.setVisibility(View.GONE);
            }
            if (model.getDate_format().contains("5") || model.getDate_format().contains("4") || model.getDate_format().contains("6")) {
                linearQuestTime.setVisibility(View.VISIBLE);
            } else {
                linearQuestTime.setVisibility(View.GONE);
            }

            // This question's own answer is matched by answer_num, not by id. The date and time
            // text is written under that number by insertAnswer.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).equalTo("answer_num", model.getNum()).findAll();

            //初始化标题
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }

            // A stored answer is the text onClick saved: date and time joined by one space, then
            // split on spaces here. Stored "d t" fills the date field with d and the time field
            // with t. A time-only question saves " t", so content[0] is empty and content[1] still
            // holds the time.
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                String[] content = myAnswer.getContent().split(" ");
                // Stored text with fewer parts than there are visible rows raises an index error.
                // It is caught and printed, and any row filled before the failure keeps its new
                // text.
                try {
                    if (linearQuestDate.getVisibility() == View.VISIBLE) {
                        tvQuestDate.setText(content[0]);
                    }
                    if (linearQuestTime.getVisibility() == View.VISIBLE) {
                        tvQuestTime.setText(content[1]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No answer yet: the text is cleared so that the choose hint shows. onClick counts
                // both empty text and the hint string as not yet picked.
                tvQuestDate.setText("");
                tvQuestTime.setText("");
                tvQuestDate.setHint(getResources().getString(R.string.quest_choose));
                tvQuestTime.setHint(getResources().getString(R.string.quest_choose));
            }
        }

    }


    @OnClick({R.id.tvAnserNext, R.id.linearQuestDate, R.id.linearQuestTime})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAnserNext:
                // Both fields are read whatever their visibility and joined with one space. This
                // is the format setData later splits back into the date and time parts.
                String date = tvQuestDate.getText().toString();
                String time = tvQuestTime.getText().toString();
                //必答题需先选择日期和时间
                if (questModel.is_must()) {
                    // A required question checks only the visible rows. Either row being empty, or
                    // still holding the choose string, blocks saving and shows a toast; nothing is
                    // stored and navigation does not start.
                    if (linearQuestDate.getVisibility() == View.VISIBLE && ("".equals(date) || date.equals(getResources().getString(R.string.quest_choose)))) {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_choose_time));
                    } else if (linearQuestTime.getVisibility() == View.VISIBLE && ("".equals(time) || time.equals(getResources().getString(R.string.quest_choose)))) {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_choose_time));
                    } else {
                        // Passing true makes insertAnswer post message 0 after the answer is
                        // stored, so nestQuest runs only after the write for a new answer has
                        // finished.
                        insertAnswer(date + " " + time, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId(), true);
                    }
                } else {
                    // An optional question passes false and calls nestQuest directly instead of
                    // going through the handler, so navigation does not wait for the asynchronous
                    // insert of a new answer to finish.
                    insertAnswer(date + " " + time, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId(), false);
                    nestQuest();
                }
                break;
            case R.id.linearQuestDate:
                // The date picker always opens preset from one fixed string parsed by
                // DateUtil.getDateForString, not from the text already in the date field. The list
                // it returns holds three numbers that showDateDialog reads by index.
                List<Integer> times = DateUtil.getDateForString("1990-01-01");
                showDateDialog(times);
                break;
            case R.id.linearQuestTime:
                showTimePick();
                break;
        }
    }

    //判断题的类型跳转到相应题
    private void nestQuest() {
        // Order bookkeeping runs first, so the current question is logged or pruned before any
        // jump is resolved.
        backNextDelete();

        // An end question reports (0, 0, false) straight away, whatever its rules are. Otherwise
        // getQuestNum's result goes to nextQuest, where null leads to the same report.
        if (questModel.getIs_end()) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            String num = getQuestNum(questModel);
            nextQuest(num);
        }
    }

    /**
     * num is a question number as text from a rule parser. Null ends with (0, 0, false); other
     * non-numeric text makes Integer.parseInt throw. A number with no question in this survey
     * matches nothing, and no message is sent.
     */
    private void nextQuest(String num) {
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).
                    equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();

            int size = questModels.size();
            if (size != 0) {
                // The target becomes questModel before its style is checked, so every branch below
                // reads the target's own rules, options, evaluate settings and URL, not those of
                // the question that was answered.
                int style = questModels.get(0).getStyle();
                questModel = questModels.get(0);

                // Another date/time question is shown in this same fragment by setData, which
                // reuses the views, and the host is then told the number and style with flag
                // false.
                if (style == Constant.STYLE_TIME) {
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {
                    // A hidden STYLE_OVER question is skipped without being displayed: its own
                    // next target is resolved once with getQuestNum, and the question found is
                    // reported with flag true, whatever its style. A null or non-numeric target
                    // makes parseInt throw NumberFormatException, which the catch turns into (0,
                    // 0, false).
                    String questNum = getQuestNum(questModel);
                    try {
                        num_quest = Integer.parseInt(questNum);
                        questModels = questRealm.where(QuestModel.class).
                                equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide()) {//type==2 就是多选逻辑
                    // A hidden multiple choice question with evaluate rules is answered
                    // automatically. Its options are rebuilt from the question's AnswerModels,
                    // multiEvaluate marks some of them, the marked ones are stored as this
                    // question's answer, and then the jump is resolved from them.
                    if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                        selectFlagData.clear();
                        selected.clear();
                        for (AnswerModel answerModel : questModel.getAnswerModels()) {
                            // Every option starts unselected, so only the evaluate helpers decide
                            // which ones count as picked.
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
                        // multiEvaluate reads questModel, which at this point is the hidden
                        // question, and marks entries in selectFlagData in place.
                        multiEvaluate();

                        // Each marked option adds its text, id, number and jump target, each
                        // followed by a comma. The substring calls in the writes drop that last
                        // comma, and Math.max keeps an empty buffer at end index 0 instead of -1.
                        // Example: marked options 2 and 4 give answer_select_num "2,4".
                        StringBuffer select_content = new StringBuffer();
                        StringBuffer answerid = new StringBuffer();
                        StringBuffer answerNum = new StringBuffer();
                        StringBuffer to_question__num = new StringBuffer();

                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {
                                select_content.append(bean.getContent() + ",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        // Copied into final locals for the transaction body, which runs on a
                        // background thread with its own Realm, where the managed questModel from
                        // this thread cannot be read.
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();

                        RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();
                        // With no stored answer, the row is created asynchronously and the jump
                        // continues in onSuccess, which Realm delivers on this looper thread after
                        // the commit. An existing answer is updated synchronously, and the jump
                        // continues at once.
                        if (targetAnswer.size() == 0) {
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // New rows copy the key_time field from the arguments, while
                                    // the query above filters by questModel's key_time. The style
                                    // is fixed to multiple choice and the id taken from the
                                    // question.
                                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                    myAnswerModel.setKey_time(key_time);
                                    myAnswerModel.setAnswer_num(targetNum);
                                    myAnswerModel.setStyle(Constant.STYLE_MULTI);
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
                                    // getSingleQuestNum receives the marked options as selected,
                                    // so rules that test this hidden question's own picks match
                                    // what was chosen automatically. inputContent is empty because
                                    // there is no typed text.
                                    String nextNum = getSingleQuestNum(questModel, selected, "");
                                    nextQuest(nextNum);
                                }
                            });
                        } else {
                            // The update path rewrites the answer fields but leaves style and
                            // answer_id as they were first stored.
                            MyAnswerModel model = targetAnswer.get(0);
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
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        // With no evaluate rules nothing is stored and selected is emptied, so a
                        // rule that tests this question's own picks finds none, and only rules on
                        // other stored answers or the random list can fire.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_SINGLE && questModels.get(0).is_hide()) {//type==1 就是单选逻辑
                    // A hidden single choice question follows the same flow as the multiple choice
                    // branch, but singleEvaluate marks the options. Here the write is always
                    // asynchronous: the row is looked up inside the transaction and created when
                    // missing, so one path covers both new and existing answers.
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

                        StringBuffer select_content = new StringBuffer();
                        StringBuffer answerid = new StringBuffer();
                        StringBuffer answerNum = new StringBuffer();
                        StringBuffer to_question__num = new StringBuffer();

                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {
                                select_content.append(bean.getContent() + ",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // The jump waits for onSuccess in both cases, because this branch has no
                        // synchronous update path.
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // This lookup runs on the transaction's background Realm instance
                                // and uses the final targetNum and the key_time field, not
                                // questModel.
                                MyAnswerModel myAnswerModel = realm.where(MyAnswerModel.class).equalTo("key_time", key_time).equalTo("answer_num", targetNum).findFirst();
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
                } else if (style == Constant.STYLE_PERCENT) {
                    // A percentage question, hidden or not, is answered here only when it is
                    // evaluate-linked and exactly one of its options matches the linked answer's
                    // quote text. That option then gets 100 percent, and the jump is taken from
                    // it. Otherwise the host is told to display the question.
                    int answer_percent = 0;
                    boolean isHide = false;
                    // Reloaded by number and survey key; this is the same question that questModel
                    // now holds.
                    QuestModel percentModel = questRealm.where(QuestModel.class).equalTo("num", num_quest)
                            .equalTo("key_time", questModel.getKey_time()).findFirst();
                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();
                    if (percentModel.is_evaluate()) {
                        // The linked answer is found by answer_id equal to this question's
                        // evaluate_connect value, that is, by question id rather than by question
                        // number.
                        MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", percentModel.getKey_time())
                                .equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();
                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                // evaluateSelectQuest(String, String) keeps an option whose
                                // content is one of the comma-separated quote entries. An option
                                // with empty content passes too, so it counts toward the total.
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                    percentData.add(copyData(answerModel));
                                }
                            }
                            // Exactly one surviving option makes the answer forced. Zero or
                            // several options leave the question for the user to answer.
                            if (percentData.size() == 1) {
                                isHide = true;
                            }
                        }
                    }
                    if (isHide) {
                        answer_percent = 100;
                        // The stored content is "<option id>,100"; for example, option id 57 gives
                        // "57,100". percent_content is set to 100 as well.
                        String content = percentData.get(0).getId() + "," + 100;
                        insertPercentAnswer(answer_percent, content, percentModel.getId(), percentModel.getNum());
                        // The next target is resolved with scort 100, so rules that name this
                        // question compare against the forced value. The target must exist in this
                        // survey, because its style is read from the result of findFirst without a
                        // null check.
                        String percent_next_num = getPercentQuestNum(percentModel, 100);
                        if (percent_next_num != null) {
                            long keyTime = questModel.getKey_time();
                            QuestModel nextModel = questRealm.where(QuestModel.class)
                                    .equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }


                } else {
                    // Any other style, including a hidden question of a style not handled above
                    // and any visible question other than date/time, goes to the host for display
                    // with flag true and the target's URL.
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }
            }
        }
    }

    private void getStyleOverNum(QuestModel model) {
        String num = getQuestNum(model);
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, model.getUrl());
        } else {
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).
                    equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();

            int size = questModels.size();
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                if (style == Constant.STYLE_TIME) {
                    questModel = questModels.get(0);
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {
                    getStyleOverNum(questModels.get(0));
                } else {
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }
            }
        }
    }

    //记录答题顺序；返回后重新作答时删除本题之后记录的顺序和答案
    private void backNextDelete() {
        // The order table holds one row per visited question number, in insertion order. A
        // question not yet listed is appended asynchronously. A listed question is left alone
        // unless it equals the host's back_next_quest_num and flag_isSelect is true; then every
        // later row is removed, together with the matching stored answers and those questions'
        // random lists.
        final long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The scan does not stop at a match, so if a number appears more than once,
            // index_order is its last position.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            // Only appended when absent, so revisiting a question after going back does not add a
            // second row for it.
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else if (AnswerActivity.back_next_quest_num == questModel.getNum()) {
                if (flag_isSelect) {
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // Each deleteFromRealm shrinks the live orderModels, so index_order + 1 names
                    // the next row to remove, and the loop counter only fixes how many removals
                    // happen. Example: order 1, 3, 5, 8 with the current question 3 at index 1
                    // loops twice, removing 5 and then 8.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        final MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    final int size_delete = delete_num_array.size();
                    for (int i = 0; i < size_delete; i++) {
                        // Per removed question, only the first stored answer with that number is
                        // deleted, and the inner loop then breaks.
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            final MyAnswerModel answer = myAnswerAllModels.get(j);
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        final int index = i;
                        // Clears the random list left on each removed question, so that when the
                        // question is reached again its next target comes from its rules instead
                        // of old leftovers. Each clear is its own asynchronous transaction.
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel nextModel = realm.where(QuestModel.class)
                                        .equalTo("key_time", key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                nextModel.setRandom_quest_num("");
                            }
                        });
                    }
                }
            }
        }
    }

    private void insertOrder(final long key_time, final int quest_num) {
        // Appends one (key_time, quest_num) row asynchronously and returns at once; nestQuest does
        // not wait for the row to be written.
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    //判断填写类型的题下一题到哪题
    private String getQuestNum(QuestModel model) {
        // Returns the next question number as text, or null. The order of checks is: a stored
        // random list wins; otherwise, if there are no rules, the host's round target is used when
        // present; otherwise the rules are tried in order, and the first whose condition holds and
        // whose target is not this question decides. Conditions here test stored answers only.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // A random list is left on this question by an earlier draw in addRandomQuestNum, as bare
        // question numbers.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // The list holds bare numbers, without a leading letter, so entries are used as drawn
            // and only the rule targets below need substring(1).
            String[] random_logic = model.getRandom_quest_num().split(",");

            // The index runs from 0 to length - 1, and a single entry always gives index 0.
            // Example: "4,6,9" gives index 0, 1 or 2. With 1 the
            // target is "6", and the other entries are saved onto question 6 as "4,9".
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                // The cut removes the trailing comma added after the last kept entry; "4,9,"
                // becomes "4,9".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            //避免循环执行
            if (current_num.equals(num_quest)) {
                // A drawn entry equal to this question's own number is dropped, and the rules
                // below are tried instead, so a random list cannot keep returning to the same
                // question.
                num_quest = null;
            } else {
                return num_quest;
            }

        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        //说用本题没有逻辑，正常下一题
        if (size_logics == 0) {
            // Round state lives on the host. With a nonzero mRoundLastNum and a non-empty
            // mRoundTargetSelect, the host's getRoundNum supplies the target; otherwise null is
            // returned at once.
            if (answerActivity_myQuest != null) {
                if (answerActivity_myQuest.mRoundLastNum != 0 && answerActivity_myQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                } else {
                    return null;
                }
            } else if (answerActivity != null) {
                if (answerActivity.mRoundLastNum != 0 && answerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity.getRoundNum();
                } else {
                    return null;
                }
            }
        } else {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                // A rule has a condition before "=" and a target after it, and every target loses
                // one leading character through substring(1). Rules without ":" are random draws
                // (a "-" list in the target) or direct N1=N2 links. Rules with ":" name a
                // question, then an answer test. Surrounding whitespace is trimmed here, but not
                // in getSingleQuestNum.
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {
                    // Random rule: the condition goes to the two-argument getContantTypeNum, and a
                    // condition with none of its markers counts as met. One target is then drawn
                    // from the "-" list and the rest are saved onto it. Example: "=Q5-Q8" drawing
                    // index 0 jumps to 5 and stores "8" on question 5.
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            //避免循环执行
                            if (current_num.equals(num_quest)) {
                                // Drawing this question itself drops the result without saving any
                                // leftovers, and the loop moves on to the next rule.
                                num_quest = null;
                            } else {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                break;
                            }
                        }
                    } else {                   //N1=N2
                        // Direct link: it applies only when the left number, minus its first
                        // character, is this question. Example: "Q5=Q9" on question 5 gives "9".
                        // On any other question num_quest is reset to null and the next rule is
                        // tried.
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag) {
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                } else {   //跳转====N：!==N1=N2
                    // Compound rule: the parts joined by "+" must all hold, and the loop stops at
                    // the first part that fails. Each part's marker picks its test: "|" any listed
                    // option stored, "&" all listed options stored, ">" "<" "#" compare a numeric
                    // answer's percent_content, "*" any stored selection at all, and a plain part
                    // one exact stored number.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            // Example: the part "Q2:A1|A4" with stored "3,4" matches, because 4
                            // equals "A4" minus its first character. An empty or missing stored
                            // selection fails the part.
                            if (_logic.contains("|")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("[|]");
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
                                // Example: "Q2:A1&A3" needs both 1 and 3 in the stored list.
                                // "1,3,5" passes; "1,5" gives a count of 1 against 2 and fails.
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
                                                _flag_total += 1;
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
                                // The limit is the text after ">", trimmed. Only answers stored
                                // with STYLE_NUMBER or STYLE_PERCENT are compared, and a
                                // non-numeric limit is caught per answer, which leaves the part
                                // false.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                // Holds when the named question has any non-empty stored
                                // selection, whatever the selected numbers are.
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
                                // The expected number is the text after ":" minus its first
                                // character, compared with each stored selected number. Example:
                                // "Q2:A3" matches stored "1,3".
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
                        // A fully matched compound rule gets its target from getRandomNum, which
                        // also handles a "-" list. A target equal to this question is dropped, and
                        // the next rule is tried.
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            //避免循环执行
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        }
                    } else {
                        // A single condition with ":": the character right after ":" is the
                        // operator, and the limit runs from there to "=". Example: "Q4:>50=Q9"
                        // gives limit 50, and answer 4 with percent_content 60 jumps to 9. Only
                        // the first stored answer with that number is compared, and a non-numeric
                        // limit throws NumberFormatException out of this method.
                        if (logic.contains(">")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("<")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("#")) {
                            // A single "#" rule here means "equal": it jumps when
                            // percent_content equals the number.
                            String[] logic_array = logic.split(":");
                            // Same layout as the ">" form; for example, "Q4:#50=Q9" jumps to 9
                            // only when answer 4's percent_content is exactly 50.
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("|")) {
                            // Any listed option found among the stored numbers fires the rule.
                            // Example: "Q2:A1|A4=Q6" with stored "4" gives 6.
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

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("&")) {
                            // All listed options must be stored. A target equal to this question
                            // leaves num_quest null, and the loop simply moves on to the next
                            // rule.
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
                                            _flag_total += 1;
                                            break;
                                        }
                                    }
                                }
                                if (_flag_total == target_answer.length) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    if (current_num.equals(num_quest)) {
                                        num_quest = null;
                                    } else {
                                        break;
                                    }
                                }

                            }
                        } else if (logic.contains("R") || logic.contains("H")) {
                            // Any single-condition rule whose text contains an "R" or an "H"
                            // anywhere is skipped by this parser.
                            continue;
                        } else {
                            // Only the first entry of the stored selection is compared. Example:
                            // "Q2:A3=Q7" matches stored "3,5" but not "5,3".
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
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

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return num_quest;
    }

    //随机或者==N1=N2
    private boolean getContantTypeNum(String s_logic, RealmResults<MyAnswerModel> myAnsers) {
        // Checks the condition part of a random rule, the text before "=", against stored answers
        // only. Same markers as getQuestNum, and a single "#" again means "equal". A condition
        // that matches none of the tested forms counts as true.
        boolean flag = false;
        // Only the text before the first "=" is tested. Example: "Q3:>10=Q5-Q6" tests "Q3:>10",
        // which holds when answer 3's percent_content is above 10.
        String logic = s_logic.split("=")[0];
        // The same AND walk over "+" parts as in getQuestNum; flag is set only when every part
        // held.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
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
                                    _flag_total += 1;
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
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();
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
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();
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
                flag = true;
            }
        } else if (logic.contains(">")) {
            // The single numeric tests read the first stored answer with the named number and,
            // unlike the compound parts, do not filter it by answer style.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                        flag = true;
                    }
                    break;
                }
            }
        } else if (logic.contains("<")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                        flag = true;
                    }
                    break;
                }
            }
        } else if (logic.contains("#")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                        flag = true;
                    }
                    break;
                }
            }
        } else if (logic.contains("|")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("\\|");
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
                            _flag_total += 1;
                            break;
                        }
                    }
                }
                if (_flag_total == target_answer.length) {
                    flag = true;
                }
            }
        } else if (logic.equals(":")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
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

    //获取随机后跳转的题目
    private String getRandomNum(String _logic, long key_time) {
        // The target part is the text after the first "=". With a "-" list, one entry is drawn
        // uniformly, its first character is dropped, and the other entries are saved on the drawn
        // question. Example: "=Q5-Q8-Q11" drawing index 2 returns "11" and stores "5,8" on
        // question 11. Without "-", "=Q7" returns "7".
        String _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("-");
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());

            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num = s_random_num + random_logic_array[m].substring(1, random_logic_array[m].length()) + ",";
                }
            }
            // The cut removes the trailing comma; with two entries, the leftover is a single
            // number such as "5".
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    //记录有随机出题逻辑的题
    private void addRandomQuestNum(String random_num, final long key_time, final int next_quest_num) {
        // Saves the leftover targets on the drawn question asynchronously. When that question next
        // resolves a jump, the random-list branch at the top of each parser draws from them first,
        // so successive visits walk through the remaining listed questions in random order. A
        // number missing from the survey makes findFirst return null inside the transaction.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class)
                        .equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });

    }

    //插入用户选择的答案
    private void insertAnswer(final String _content, final long key_time, final int answer_num, final int style, final int answer_id, final boolean isToNestQuest) {
        // Adds or updates this question's text answer. The lookup uses questModel's key_time and
        // num rather than the parameters, which the callers take from questModel anyway. A new row
        // is written asynchronously; an existing row is updated synchronously only when content,
        // key_time or number changed. When isToNestQuest is true, message 0 is posted on every
        // path.
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", questModel.getNum()).findAll();
        if (myAnswerModels.size() == 0) {
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setContent(_content);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // onSuccess runs on the calling looper thread after the commit, so nestQuest,
                    // reached through the handler, sees the new row.
                    if (isToNestQuest) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                }
            });
        } else {
            MyAnswerModel model = myAnswerModels.get(0);
            if (!_content.equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                myAnswerRealm.commitTransaction();
                if (isToNestQuest) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } else {
                if (isToNestQuest) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Marks options of a hidden multiple choice question from its evaluate link. answerModel is
     * this question's own stored answer, looked up by answer_id equal to the question id. When one
     * exists, the link pass is skipped and only moreEvaluate can mark options.
     */
    private void multiEvaluate() {
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId())
                .findFirst();
        if (questModel.is_evaluate()) {
            if (answerModel == null) {
                if (questModel.getEvaluate_connect() != 0) {
                    int other_quest_id = questModel.getEvaluate_connect();
                    MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                            .equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id)
                            .findFirst();
                    if (otherAnswerModel != null) {
                        // The linked answer's selected numbers come from
                        // StringDivisionUtils.getAnswerNumArray. Each option's evaluate_connect is
                        // then read as a "|" any-of list, a "," all-of list, or a single code, and
                        // each code loses its first character. This pass never stops early, so
                        // several options can be marked.
                        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                        for (MultiSelectBean selectBean : selectFlagData) {
                            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                                continue;
                            }
                            // Example: connect "A2|A5" marks the option when the linked answer
                            // includes 2 or 5, while "A2,A5" needs both.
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

        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }


    }

    /**
     * Option rules: "T" splits the rule into groups, and every "+" part of a group must pass
     * compareEvaluateLogic. Groups are checked in order until one fails, and the option is marked
     * once any group has passed. The scan ends at the first option marked. Options with no rule,
     * or whose plain "+" rule fails, are skipped.
     */
    private void moreEvaluate() {
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            // Example: "Q2:A1+Q3:A2TQ4:A5" splits into the groups "Q2:A1+Q3:A2" and "Q4:A5". If
            // the first group passes, flag is already true, so the option is marked even when the
            // second group then fails.
            if (selectBean.getEvaluate_connect().contains("T")) {
                String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                boolean isEvaluate = true;
                for (int i = 0; i < evaluateLogic.length; i++) {
                    if (evaluateLogic[i].contains("+")) {
                        String[] evaluateString = evaluateLogic[i].split("[+]");
                        for (int j = 0; j < evaluateString.length; j++) {
                            isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                            if (!isEvaluate) {
                                break;
                            }
                        }
                    } else {
                        isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                    }
                    if (!isEvaluate) {
                        break;
                    } else {
                        flag = true;
                    }
                }

            } else if (selectBean.getEvaluate_connect().contains("+")) {
                boolean isEvaluate = true;
                String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                for (int j = 0; j < evaluateString.length; j++) {
                    isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                    if (!isEvaluate) {
                        break;
                    }
                }
                if (isEvaluate) {
                    flag = true;
                } else {
                    continue;
                }
            }
            if (flag) {
                selectBean.setSeleted(true);
                break;
            }
        }
    }

    /**
     * Tests one evaluate code against this survey's stored answers and returns true on the first
     * form that holds. "$" codes compare scores: "#" means equal, "<" and ">" compare order,
     * against another question's score when the right side names a Q and otherwise against a
     * literal. The other forms compare selection numbers.
     */
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        boolean flag = false;
        // Example: "$Q2:#3|5" strips Q, ":" and "$" to get question 2, then returns true when its
        // stored score equals "3" or "5". The comparison is on text, so a score of "05" does not
        // match "5".
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("\\|");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(scoreAnswer[i])) {
                                    return true;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null && !TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(evaString[1])) {
                            return true;
                        }
                    }
                }
            } else if (evaluateString.contains("<")) {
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
            // After Q and A are removed, the text before ":" is the question number and the text
            // after it is the list. Example: "Q2:A1,A4" becomes question 2 with list [1, 4], and
            // it holds when any stored selected number is in that list.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                if (myanswerModel.getAnswer_select_num().contains(",")) {
                    String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                    for (int i = 0; i < Aanswer.length; i++) {
                        for (int j = 0; j < myanswerNum.length; j++) {
                            if (Aanswer[i].equals(myanswerNum[j])) {
                                return true;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < Aanswer.length; i++) {
                        if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                            return true;
                        }
                    }
                }
            }
        } else if (evaluateString.contains("|")) {
            // Here "|" is all-of when the stored selection has several numbers: "Q2:A1|A4" holds
            // for stored "1,4" but not for "1,3". When a single number is stored, it holds if that
            // number is in the list, so stored "4" passes.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("\\|");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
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
                    }
                    if (equalToCount == Aanswer.length) {
                        return true;
                    }
                } else {
                    for (int i = 0; i < Aanswer.length; i++) {
                        if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // A single code: StringDivisionUtils splits it into a question number and an answer
            // number, and it holds when that answer number appears in the question's stored
            // selection.
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Qnum).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                if (myanswerModel.getAnswer_select_num().contains(",")) {
                    String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                    for (String answer : answerString) {
                        if (answer.equals(String.valueOf(AanswerNm))) {
                            return true;
                        }
                    }
                } else {
                    if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                        return true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Compares the stored scores of two questions. Example: "$Q2:<Q3" reads questions 2 and 3 and
     * is true when score 2 is below score 3. A missing or empty score becomes "", which fails
     * compareFlag's parse and gives false, and so does a missing answer row.
     */
    private boolean compareScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(secondNum)).findFirst();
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
     * The right side is the literal after the operator. Example: "$Q2:>5" is true when question
     * 2's stored score is above 5; a missing answer row gives false.
     */
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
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
     * Both sides must parse as ints, or the result is false. "#" then compares the original
     * strings, so "05" and "5" differ. Any flag other than "#" and ">" is handled as "<".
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
            } else if (num_1 < num_2) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 得到单选、多选、有偏向逻辑、填空题、百分比填空单题中单选、多选填空能到达的目标题
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Same order as getQuestNum, but a condition on this question's own number tests the
        // current picks in selected instead of stored answers. It also reads keyword "@", negative
        // "!" and score-sum "$" rules. A match returns at once, and a self-target is dropped so
        // the next rule can be tried.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //首先判断本题有没有随机标
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");

            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            //避免循环执行
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;

        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();
        int size_logics = logicModels.size();
        //说用本题没有逻辑，正常下一题
        if (size_logics == 0) {
            if (answerActivity_myQuest != null) {
                if (answerActivity_myQuest.mRoundLastNum != 0 && answerActivity_myQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                } else {
                    return null;
                }
            } else if (answerActivity != null) {
                if (answerActivity.mRoundLastNum != 0 && answerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity.getRoundNum();
                } else {
                    return null;
                }
            } else {
                num_quest = null;
            }
        } else {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic();

                if (!logic.contains(":")) {
                    if (logic.contains("-")) {
                        // The four-argument getContantTypeNum receives current_num and selected,
                        // so a random rule's condition can test this question's current picks
                        // before they are stored.
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            //避免循环执行
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("@")) {
                        // Keywords are the "@"-separated pieces after the first "@", up to "=",
                        // and empty pieces are ignored. Keywords are checked after "-", so a rule
                        // with a hyphen is read as a random rule. Example: "@car@bus=Q8" with a
                        // picked option reading "Blue bus" returns "8".
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }
                        boolean flagIsContains = false;
                        if (!TextUtils.isEmpty(inputContent)) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                        if (keywordsArray == null || keywordsArray.length == 0) {
                            continue;
                        }
                        for (MultiSelectBean selectBean : selected) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j]) && selectBean.getContent().contains(keywordsArray[j])) {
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
                    } else if (logic.contains("=")) {
                        // Direct link, as in getQuestNum, except that the target is not trimmed
                        // here. It applies only when the left number is this question and the
                        // target is a different question.
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length());
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }

                        //避免循环执行
                        if (same_flag) {
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else {
                        // A rule with none of "-", "@" or "=", and no ":", gives no target.
                        num_quest = null;
                    }
                } else {   //跳转====N：!==N1=N2
                    // 未选中指定选项(!)的跳转逻辑，不含多逻辑组合
                    if (logic.contains("!") && !logic.contains("+")) {
                        // The option is the text between ":" and "!", minus its first character;
                        // the question named before ":" is not compared. Example: "Q3:A2!=Q9" sets
                        // 9 when option 2 is not among the current picks, without returning, so a
                        // later rule can still replace or clear it. Option text of one character
                        // skips the rule.
                        String target_num;
                        if (logic.contains("=")) {
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        } else {
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        }
                        boolean flagIsNotSelect = true;
                        if (target_num.length() > 1) {
                            target_num = target_num.substring(1, target_num.length());
                        } else {
                            continue;
                        }

                        for (MultiSelectBean selectBean : selected) {
                            if (selectBean.getNum_select() == Integer.parseInt(target_num)) {
                                flagIsNotSelect = false;
                                break;
                            }
                        }
                        //没有选择！==这个选项，就存在跳转
                        if (flagIsNotSelect) {
                            if (logic.contains("=")) {
                                num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                            } else {
                                return num_quest;
                            }
                        } else {
                            continue;
                        }
                    } else if (logic.contains("$")) {
                        // Scores of the listed questions are summed from myAnswerAllModels, and an
                        // empty score adds 0. If a listed question has no stored answer, the rule
                        // is skipped. Example: "Q1:$+Q2:$>7=Q10" with scores 4 and 5 sums to 9,
                        // which is above 7, so "10" is returned. Any rule containing "$" is read
                        // here before the compound branch.
                        String[] logic_string = logic.split("=");
                        String target_num = logic_string[1].substring(1);
                        if (logic.contains(">")) {
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1];
                            String[] logic_score_array = logic_array[0].split("[+]");
                            int other_score = 0;
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score = other_score + Integer.parseInt(answerModel.getScore());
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
                        } else if (logic.contains("<")) {
                            String[] logic_array = logic_string[0].split("[<]");
                            String target_score = logic_array[1];
                            String[] logic_score_array = logic_array[0].split("[+]");
                            int other_score = 0;
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score = other_score + Integer.parseInt(answerModel.getScore());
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
                        } else if (logic.contains("#")) {
                            String[] logic_array = logic_string[0].split("[#]");
                            String target_score = logic_array[1];
                            String[] logic_score_array = logic_array[0].split("[+]");
                            int other_score = 0;
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score = other_score + Integer.parseInt(answerModel.getScore());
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
                    } else {
                        // Compound rule as in getQuestNum, but "|" and plain parts that name this
                        // question test selected. The numeric parts here set false and stop at the
                        // first answer with that number that fails its comparison.
                        if (logic.contains("+")) {
                            boolean _flag_match = true;
                            String[] logic_array = logic.split("=")[0].split("[+]");
                            for (String _logic : logic_array) {
                                if (_logic.contains("|")) {
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                    String[] target_answer = _logic.split(":")[1].split("\\|");
                                    String remember_answer = null;
                                    _flag_match = false;

                                    // A part that names this question matches the current picks by
                                    // comparing "A" plus the option number with each listed code,
                                    // so such codes must start with exactly "A". Parts on other
                                    // questions just drop the first character.
                                    if (target_num.equals(String.valueOf(model.getNum()))) {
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
                                                    _flag_total += 1;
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
                                } else if (_logic.contains("*")) {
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
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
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
                                num_quest = getRandomNum(logic, model.getKey_time());
                                //避免循环执行
                                if (current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
                                }
                            }
                        } else {
                            // Single "|" condition. For this question the live picks are tested,
                            // and the break leaves only the inner loop, so each further matching
                            // pick calls getRandomNum again and the last draw is kept. For other
                            // questions, the first stored answer with that number is tested.
                            if (logic.contains("|")) {
                                String[] logic_array = logic.split(":");
                                String target_num = logic_array[0].substring(1, logic_array[0].length());
                                String[] target_answer = logic_array[1].split("=")[0].split("[|]");
                                // 判断逻辑内逻辑背题于 该逻辑被答的题
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        for (String _answer : target_answer) {
                                            if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                                break;
                                            }
                                        }
                                    }
                                } else {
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
                                }


                                //避免循环执行
                                if (num_quest == null || current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
                                }
                            } else if (logic.contains(">")) {
                                // Compares only answers stored with STYLE_NUMBER or STYLE_PERCENT;
                                // the limit is the text after the operator, up to "=". A
                                // non-numeric limit is caught and printed, which leaves num_quest
                                // null.
                                String[] logic_array = logic.split(":");
                                String target_num = logic_array[0].substring(1, logic_array[0].length());
                                String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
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

                                //避免循环执行
                                if (num_quest == null || current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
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

                                //避免循环执行
                                if (num_quest == null || current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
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

                                //避免循环执行
                                if (num_quest == null || current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
                                }
                            } else if (logic.contains("*")) {
                                // A single-condition "*" rule returns the target after "=" with no
                                // answer check and no self-target check.
                                num_quest = logic.split("=")[1].substring(1);
                                return num_quest;
                            } else if (logic.contains("R") || logic.contains("H")) {
                                // As in getQuestNum, rule text containing "R" or "H" is passed
                                // over.
                                continue;
                            } else {
                                // For this question, any current pick equal to the expected number
                                // fires the rule. For another question, only the first entry of
                                // its stored selection is compared.
                                String[] logic_array = logic.split(":");
                                String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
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
                                            String _remember_answer = answer.getAnswer_select_num();
                                            String[] _rem_array = _remember_answer.split(",");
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


                                //避免循环执行
                                if (num_quest == null || current_num.equals(num_quest)) {
                                    num_quest = null;
                                } else {
                                    return num_quest;
                                }
                            }
                        }
                    }
                }
            }
        }
        return num_quest;
    }

    //单选、多选、有偏向逻辑中是否需要选项作为跳转题逻辑的判断
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        // The condition test for random rules in getSingleQuestNum. Parts that name current_num
        // read the live selected list ("A" plus the number for "|" lists, the bare number
        // otherwise), and other parts read stored answers. Example: "Q4:A2|A3" on question 4 with
        // option 3 picked returns true.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        // An AND over "+" parts that stops at the first failure; the result is true only if the
        // last part tested passed, which, given the early stop, means every part passed.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;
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
                                    _flag_total += 1;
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
                return true;
            } else {
                return flag;
            }
        } else {
            // Single "|" condition: on this question, any current pick in the list returns true;
            // on another question, any listed option among the stored numbers does.
            if (logic.contains("|")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length());
                String[] target_answer = logic_array[1].split("[|]");
                if (target_num.equals(current_num)) {
                    for (int j = 0; j < size_select; j++) {
                        for (String _answer : target_answer) {
                            if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                return true;
                            }
                        }
                    }
                } else {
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
                            for (String _remember : _remember_array) {
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } else if (logic.contains(">")) {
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
            } else if (logic.contains("<")) {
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
            } else if (logic.contains("#")) {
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
                // A plain ":" condition: on this question, any pick equal to the number holds; on
                // another question, only the first stored entry is compared.
                String[] logic_array = logic.split(":");
                String target_answer = logic_array[1].substring(1, logic_array[1].length());
                String target_num = logic_array[0].substring(1, logic_array[0].length());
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
                            if (_rem_array.length > 0) {
                                String _rem = _rem_array[0];
                                if (_rem.equals(target_answer)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } else {
                // A condition of none of the tested forms counts as met, so the random draw goes
                // ahead.
                flag = true;
            }

            return flag;
        }
    }

    //特指 百分比填空单题的偏向跳转
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        // Condition check for random rules in getPercentQuestNum; parts naming current_num compare
        // scort instead of a stored answer. For single conditions on the current question, "<" and
        // "#" (equal here) ignore a scort of -1.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        // "+" parts that name other questions test stored answers just as the two-argument version
        // does. "|", "&" and plain parts read stored answers even for current_num.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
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
                                    _flag_total += 1;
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
                    // A numeric part on another question needs a numeric stored answer,
                    // STYLE_NUMBER or STYLE_PERCENT, that passes the comparison; a part on
                    // current_num is decided by the scort test in the else branch.
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (scort > Integer.parseInt(target_content) && scort == -1) {

                        } else {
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
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (scort < Integer.parseInt(target_content) && scort == -1) {

                        } else {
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
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (scort == Integer.parseInt(target_content) && scort == -1) {

                        } else {
                            _flag_match = false;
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
                return true;
            } else {
                return flag;
            }
        } else if (logic.contains(">")) {
            // Single numeric conditions on current_num compare scort directly. Example: "Q6:>80"
            // with scort 100 holds. On another question, the first stored answer with that number
            // is compared.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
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
                if (scort > Integer.parseInt(target_content)) {
                    flag = true;
                }
            }
        } else if (logic.contains("<")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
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
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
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
            // "|" and "&" conditions read only stored answers, whichever question they name.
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
                            _flag_total += 1;
                            break;
                        }
                    }
                }
                if (_flag_total == target_answer.length) {
                    return true;
                }
            }
        } else if (logic.contains(":")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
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

    //记录 百分比填空单题偏向跳转
    private void insertPercentAnswer(final int _percent, final String _content, final int answer_id, final int answer_num) {
        // A synchronous add-or-update keyed by answer_id, the question id, whereas insertAnswer
        // keys by number. Because it commits before it returns, the row is in place when
        // getPercentQuestNum queries the stored answers right after it.
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).
                equalTo("answer_id", answer_id).findAll();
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
            // Updated only when content, key_time or number differ; percent_content is rewritten
            // along with them.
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

    //判断评估逻辑点选择的选题是否为 限定的单个类型填空选题
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        // Returns true when content is empty or equals one of the comma-separated entries of
        // otherAnswer. Any exception, such as a null otherAnswer, also gives true. Example:
        // "Red,Blue" keeps an option "Blue" and drops "Green".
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

    /**
     * The single choice counterpart of multiEvaluate. The linked answer's stored style picks the
     * matcher: selection numbers for single or multiple choice, a numeric range for
     * STYLE_COMPLITION_NUM, and text containment for STYLE_COMPLETION. Other styles mark nothing,
     * and an existing own answer skips this pass.
     */
    private void singleEvaluate() {
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId())
                .findFirst();
        if (questModel.is_evaluate()) {
            if (answerModel == null) {
                if (questModel.getEvaluate_connect() != 0) {
                    int other_quest_id = questModel.getEvaluate_connect();
                    MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                            .equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id)
                            .findFirst();
                    if (otherAnswerModel != null) {
                        // The linked answer is found by answer_id equal to evaluate_connect and
                        // must exist for this survey; otherwise nothing is marked here.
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
     * Marks options whose evaluate_connect matches the linked selection: "|" any-of, "," all-of,
     * or else one code, each code losing its first character. The scan stops after the first
     * option marked through a "|" or "," code. An option marked through a single code does not
     * stop it, so later options can be marked too.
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
     * Marks the first option whose evaluate_min to evaluate_max range contains the linked number,
     * with both ends inclusive. A blank bound counts as 0, so an option with no bounds matches
     * only 0. Example: content "25" marks an option with min 18 and max 30.
     */
    private void evaluateCompletionNum(String content) {
        if (!TextUtils.isEmpty(content)) {
            // A non-numeric linked content, or a non-numeric bound, throws NumberFormatException
            // out of singleEvaluate.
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
     * Marks the first option whose text contains the linked free text. For example, linked "bus"
     * marks an option reading "Take the bus".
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
     * Copies the AnswerModel fields into an AnswerQuestBean; quest_num and num both take the
     * option's num. In nextQuest only the copy's id is read afterwards, to build the "<id>,100"
     * content.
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
     * 得到单选、多选、填空、有偏向逻辑的百分比填空题的下一题跳转
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        // Same walk as getQuestNum, for a percentage question answered automatically. Rules naming
        // this question compare scort, which nextQuest passes as 100. Random-list entries are used
        // exactly as stored, and a single "#" means "equal".
        String num_quest = null;
        // Same walk as getQuestNum, for a percentage question that was answered automatically.
        // Rules and conditions that name this question compare scort instead of a stored answer,
        // and other conditions read stored answers.
        String current_num = String.valueOf(model.getNum());
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");

            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            //避免循环执行
            if (current_num.equals(num_quest)) {
                num_quest = null;
            } else {
                return num_quest;
            }

        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics == 0) {
            if (answerActivity_myQuest != null) {
                if (answerActivity_myQuest.mRoundLastNum != 0 && answerActivity_myQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                } else {
                    return null;
                }
            } else if (answerActivity != null) {
                if (answerActivity.mRoundLastNum != 0 && answerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity.getRoundNum();
                } else {
                    return null;
                }
            }
        } else {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {
                    if (logic.contains("-")) {
                        // The condition check uses the scort-aware getContantTypeNum, so a random
                        // rule can depend on the forced value of this question.
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            //避免循环执行
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                break;
                            }
                        }
                    } else {                   //N1=N2
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag) {
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                } else {   //跳转====N：!==N1=N2
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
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
                                                _flag_total += 1;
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
                                // On another question, a numeric stored answer must pass the
                                // comparison. On this question the part fails unless scort is
                                // above the limit or equals -1, and a passing part leaves the
                                // running result as it was.
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                        && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // With scort 100 from nextQuest, a ">" part on this question
                                    // passes for any limit below 100.
                                    if (scort > Integer.parseInt(target_content) || scort == -1) {

                                    } else {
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
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                        && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    if (scort < Integer.parseInt(target_content)) {

                                    } else {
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
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                        && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    if (scort == Integer.parseInt(target_content) || scort == -1) {

                                    } else {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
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
                            //避免循环执行
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        }
                    } else {
                        if (logic.contains(">")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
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
                                // Example: "Q6:>80=Q12" on question 6 with scort 100 resolves to
                                // 12 through getRandomNum. On another question, the first stored
                                // answer with that number is compared instead.
                                if (scort > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            }

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("<")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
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

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("#")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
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

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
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


                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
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
                                            _flag_total += 1;
                                            break;
                                        }
                                    }
                                }
                                // Once every listed option is stored, the target is taken and the
                                // rule loop ends right here.
                                if (_flag_total == target_answer.length) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        } else if (logic.contains("R") || logic.contains("H")) {
                            continue;
                        } else {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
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

                            //避免循环执行
                            if (num_quest == null || current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
        return num_quest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing invalidates questModel, the RealmResults fields and any managed objects they
        // returned, so none of them may be touched after this point.
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }

    // 可选时间
    private void showDateDialog(List<Integer> date) {
        // date holds three numbers from DateUtil.getDateForString, and each is passed minus one to
        // the select setters. The upper limit is today's year, month and day from DateUtil, and
        // date_format tells the builder which fields to offer.
        date_format = questModel.getDate_format();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(getActivity());
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dates) {
                String date_format = questModel.getDate_format();
                // The selected parts are joined with "-", the second and third zero-padded below
                // 10, and the last "-" is cut. Example: picks 7 and 3 with format "23" give
                // "07-03". This dialog opens only from the date row, which shows only when the
                // format has a date digit, so the builder is not empty before the cut.
                StringBuilder _date = new StringBuilder();
                if (date_format.contains("1")) {
                    _date.append(dates[0] + "-");
                }
                if (date_format.contains("2")) {
                    _date.append((dates[1] > 9 ? dates[1] : "0" + dates[1]) + "-");
                }
                if (date_format.contains("3")) {
                    _date.append((dates[2] > 9 ? dates[2] : "0" + dates[2]) + "-");
                }
                tvQuestDate.setText(_date.toString().substring(0, _date.length() - 1));
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear((date.get(0) - 1)).setSelectMonth((date.get(1) - 1)).setSelectDay((date.get(2) - 1));
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        builder.setDataFormat(date_format);
        dateDialog = builder.create();
        dateDialog.show();
    }

    private void showTimePick() {
        // The listener reads the date_format field when a time is picked, which is the value set
        // here unless showDateDialog has reassigned the field in between.
        date_format = questModel.getDate_format();
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(getActivity(), date_format);
        timeDialog = builder.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int[] times) {
                // Parts are joined with ":" in digit order 4, 5, 6, without padding, so 9 and 5
                // with format "45" give "9:5". The time row shows only when a time digit is
                // present, so the builder is not empty before the last ":" is cut.
                StringBuilder time = new StringBuilder();
                if (date_format.contains("4")) {
                    time.append(times[0] + ":");
                }
                if (date_format.contains("5")) {
                    time.append(times[1] + ":");
                }
                if (date_format.contains("6")) {
                    time.append(times[2] + ":");
                }

                tvQuestTime.setText(time.toString().substring(0, time.toString().length() - 1));
            }

            @Override
            public void onCancel() {

            }
        }).create();
        timeDialog.show();
    }
}
