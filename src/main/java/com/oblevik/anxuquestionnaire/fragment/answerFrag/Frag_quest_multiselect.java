/*
 * Shows one multiple-choice question of a questionnaire session, restores and checks the user's
 * picks, saves them to Realm and decides which question comes next. setData builds option beans
 * from the QuestModel, filters, hides and shuffles them, applies exclusion and auto-selection
 * rules, and installs the click handler. onClick validates the picks and calls insertAnswer; once
 * the answer is saved, a handler message runs nestQuest. nestQuest updates the visit order through
 * backNextDelete, asks getQuestNum or getPercentQuestNum to evaluate the question's logic strings,
 * auto-answers and skips hidden questions by calling itself again, and reports the result through
 * the activity's FragCallbackValues. Every query is keyed by key_time, which ties together the
 * questions, saved answers and visit records of one session across the three Realm instances
 * opened in ini.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.adapter.QuestMultiselectAdapter;
import com.oblevik.anxuquestionnaire.customView.MyListView;
import com.oblevik.anxuquestionnaire.customView.MyScrollView;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerGroupModel;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Description: 多选题
 */

public class Frag_quest_multiselect extends BaseFragment {

    /**
     * ButterKnife fills these view fields during the first onCreateView. They are null before that
     * bind, and a reused root view keeps the same bound references, so later calls to setData draw
     * into the same widgets.
     */
    @BindView(R.id.tvQuestSingleTitle)
    TextView tvQuestSingleTitle;
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    @BindView(R.id.listviewQuestSingle)
    MyListView listviewQuestSingle;
    @BindView(R.id.newScrollView)
    MyScrollView newScrollView;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Root view inflated once and kept for the fragment's lifetime, so later onCreateView calls
     * return the already populated view instead of inflating and loading the question again.
     */
    private View view;
    /**
     * Host activity cast to FragCallbackValues in onAttach. Every routing outcome in nestQuest
     * ends with a SendMessageValue call on it, either with a question number and style or with (0,
     * 0, false) to end.
     */
    private FragCallbackValues callBackValue;
    /**
     * Only one of these two fields is set in ini, chosen by the 'type' argument. getQuestNum and
     * getPercentQuestNum check which is non-null to decide whose static round state to read and
     * write.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;

    //还原数据
    private ArrayList<MultiSelectBean> selectData;
    /**
     * Options actually displayed, in display order. The adapter holds this same list, and
     * selectData is built from it in the same order, so a list position indexes both lists.
     */
    private ArrayList<AnswerQuestBean> data;
    /**
     * Every option of the question in stored order, including those left out by the from-question
     * filter. The shuffle step looks beans up here by option number minus one.
     */
    private ArrayList<AnswerQuestBean> tempData;
    /**
     * Current question. nestQuest reassigns it to the next question before reloading or
     * auto-answering, so after navigation it no longer matches the questNum argument.
     */
    private QuestModel questModel;
    private QuestMultiselectAdapter questMultiselectAdapter;
    /**
     * Three separate Realm instances for saved answers, question definitions and visit order. They
     * are opened in ini and closed together in onDestroy.
     */
    private Realm myAnswerRealm;
    private Realm questRealm;
    private Realm orderRealm;
    /**
     * Session key read from the arguments. Besides queries, it is written into records created by
     * the async transactions in nestQuest and by insertPercentAnswer.
     */
    private long key_time = 0;
    /**
     * Refreshed in setData. The restore loop reads only the first element's answer_select_num,
     * even if several records exist.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;//当前问题的原答案集合
    /**
     * Loaded once per setData call. initTitle, the option filters, initExclusionData, the
     * score-sum rules in getQuestNum and backNextDelete all read it, so it reflects saved answers
     * as of the last setData.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;//所有问题的答案集合
    /**
     * Question number from the arguments. Only the first initData call uses it; later questions
     * reach this fragment through nestQuest.
     */
    private int questNum;
    /**
     * Handle of the most recent async transaction. Each new transaction overwrites it.
     */
    private RealmAsyncTask transaction;
    /**
     * Set true whenever the user toggles an option through the adapter. backNextDelete reads it to
     * tell whether a revisited question was changed. nestQuest resets it to false when it loads
     * the next multi-select question into this fragment.
     */
    private boolean flag_isSelect = false;
    /**
     * Each inner list is a group of option numbers of this question. Once any member of a group is
     * selected, no other member of that group can be newly selected. initExclusionData fills it.
     */
    private ArrayList<ArrayList<Integer>> mMutualExclusionNum; //互斥的选项
    /**
     * Option numbers that cannot be newly selected because a linked answer to another question was
     * given. An option in this list that is already selected can still be cleared.
     */
    private ArrayList<Integer> mNoSelectExclusionNum; //不能选的选项
    /**
     * Options that the evaluate rules selected and locked. The click handler refuses to toggle any
     * option whose number appears here, whether to select or to clear it.
     */
    private ArrayList<MultiSelectBean> evaluateAnswerArray;

    /**
     * The cast throws ClassCastException at attach time if the host activity does not implement
     * FragCallbackValues, so a wrong host fails at attach rather than at the first navigation.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    /**
     * Inflates, binds and loads only on the first call. Later calls return the cached view, so the
     * question shown is whatever ini or the last setData left, and ExitApplication receives the
     * activity only once.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //复用已创建的视图，避免切换页面时重新初始化
        if (view != null) {
            // A View can have only one parent, so the cached view is detached from its previous
            // container before it is returned. Returning it while it is still attached would make
            // the framework's addView throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated with a null root, so no layout params from the container are applied to the
            // root view.
            view = inflater.inflate(R.layout.quest_view_single, null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            // ini must run after bind because it sets the adapter on the bound list view and ends
            // by loading the question into the bound views.
            ini();
        }
        return view;
    }

    /**
     * Creates the lists, adapter and Realm instances, then loads the question named by the
     * arguments. getArguments must hold key_time, questNum and a non-null 'type'; a null 'type'
     * makes the equals call throw.
     */
    public void ini() {
        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        selectData = new ArrayList<>();
        data = new ArrayList<>();
        tempData = new ArrayList<>();
        mMutualExclusionNum = new ArrayList<>();
        mNoSelectExclusionNum = new ArrayList<>();
        evaluateAnswerArray = new ArrayList<>();
        // The adapter receives the data list object itself. setData refills this same list and
        // passes it again through setMoreData, so no second list is ever created.
        questMultiselectAdapter = new QuestMultiselectAdapter(getActivity(), data);
        questMultiselectAdapter.setMultiple(true);
        //checkbox相当于listview.setChoiceMode(multPleChoice)
        listviewQuestSingle.setAdapter(questMultiselectAdapter);

        // Each instance is opened once per fragment and reused by every query and transaction
        // until onDestroy closes all three.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());

        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // Any value other than the two names leaves both activity fields null. getQuestNum and
        // getPercentQuestNum then skip all round-logic reads and writes and, without logic
        // strings, return null.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        initData(key_time, questNum);
    }

    //初始化数据
    public void initData(long _key_time, int quest_num) {
        // Looks up the question by session key and number. If none exists, findFirst gives null
        // and setData does nothing, leaving the views empty. Any exception thrown while building
        // the view is printed and swallowed, so a partly built screen can remain.
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time", _key_time)
                .equalTo("num", quest_num)
                .findFirst();
        try {
            setData(questModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces a bracketed reference in the title with the option text saved for an earlier
     * question, then renders the result. For 'Which of [Q3] do you use' with question 3 answered,
     * target is 'Q3', num is 3, and the title becomes 'Which of' + quote_content + 'do you use';
     * both outer parts are trimmed and no space is added back.
     */
    private void initTitle(String title, String questNumber) {
        if (title.contains("[")) { //选项引用上一题
            try {
                String[] _before_array = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                String[] _after_array = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }
                String target = title.split("\\[")[1].split("]")[0];
                // substring(1) drops the first character of the bracket text, so 'Q3' gives 3. A
                // remainder that is not a number throws NumberFormatException and reaches the
                // catch below.
                int num = Integer.parseInt(target.substring(1));
                boolean _flag_qoute = false;
                // Uses the first saved answer of the session whose answer_num equals num. Its
                // quote_content is the comma-joined option text saved by insertAnswer, so several
                // picks appear as 'Apple,Pear' inside the title.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // No saved answer for the referenced question: the raw title, brackets included,
                // is shown.
                if (!_flag_qoute) {
                    initWebView(title);
                }
            } catch (Exception e) {
                // If the reference cannot be parsed (no ']' or a non-number), the exception is
                // logged and the raw title is shown.
                e.printStackTrace();
                initWebView(title);
            }
        } else {
            initWebView(title);
        }
    }

    /**
     * Shows the question number and the title. questModel's HTML title field decides between the
     * WebView and the plain TextView, not the text passed in, so a substituted plain title still
     * goes to the WebView when an HTML title exists.
     */
    private void initWebView(String htmlText) {
        String questNumber;
        // The displayed number prefers the question's 'number' text and falls back to its numeric
        // num; an empty number with num 7 shows '7. '.
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestSingleTitle.setText(questNumber + ". ");
            // A null base URL gives relative links in the HTML no base to resolve against.
            // HtmlInitUtils.getWebContent produces the page text that is loaded.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // Returning true stops the WebView from navigating to a tapped link; the title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            // Without an HTML title the WebView is hidden, and the number and text share the
            // single TextView.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestSingleTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * Assigns group names to options. For each group whose 'group' text lists option numbers, each
     * with one leading character as in r3,r4,r5, the first bean in display order whose number is
     * in that list gets the group's name as sortName, and the scan for that group stops. With
     * display order 4,3,5, only option 4 is labeled. It runs after hiding and shuffling, so the
     * label lands on whichever member is now first.
     */
    private void sortGroup() {
        for (AnswerGroupModel answerGroupModel : questModel.getAnswerGroupModels()) {
            if (!TextUtils.isEmpty(answerGroupModel.getGroup())) {
                String group = answerGroupModel.getGroup(); //r3,r4,r5
                String[] group_array = group.split(",");
                for (AnswerQuestBean bean : data) {
                    boolean flag = false;
                    for (int m = 0; m < group_array.length; m++) {
                        // substring(1) drops the leading letter of each token. A token that is not
                        // one letter followed by digits throws NumberFormatException out of
                        // setData.
                        int targetNum = Integer.parseInt(group_array[m].substring(1, group_array[m].length()));
                        if (bean.getNum() == targetNum) {
                            bean.setSortName(answerGroupModel.getName());
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the whole screen for model: it clears all per-question lists, builds option beans,
     * filters and orders them, sets the title, exclusion groups and restored or auto-selected
     * state, then hands both lists to the adapter and installs the click handler. initData calls
     * it first, and nestQuest calls it again to show the next multi-select question in this same
     * fragment. A null model leaves every field and view unchanged.
     */
    public void setData(final QuestModel model) {
        if (model != null) {
            questModel = model;
            // The button label depends on whether this question is marked as the last one.
            if (model.is_end()) {
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }
            // All saved answers of the session. The steps below match their answer_num, which is a
            // question number, against question references in options and titles.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            selectData.clear();//多选有联动效果使用
            // Clearing is required because the same fragment is reused by nestQuest; without it,
            // options and rules of the previous question would stay in the lists.
            data.clear();
            tempData.clear();
            evaluateAnswerArray.clear();
            mMutualExclusionNum.clear();
            mNoSelectExclusionNum.clear();

            // Focus goes to the scroll view and the list is made unfocusable, so focus stays on
            // the scroll view rather than on the list when the new rows are laid out.
            newScrollView.setFocusable(true);
            newScrollView.setFocusableInTouchMode(true);
            newScrollView.requestFocus();
            listviewQuestSingle.setFocusable(false);
            newScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

            // The scroll to the top is posted with a 200 ms delay, so it runs after this method
            // returns and after the view has been laid out with the new rows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    newScrollView.fullScroll(View.FOCUS_UP);
                }
            }, 200);

            for (AnswerModel answerModel : model.getAnswerModels()) {
                String _isOtherInputString = "";
                String _stringOther = "";
                if (answerModel.getIs_other()) { //该选项是否是输入框
                    // Prefills the typed text from the first saved answer whose answer_num, as a
                    // string, equals this option's quest_num. Its content becomes the text and its
                    // answer_upload_id the stored id; with no match both stay empty strings.
                    for (MyAnswerModel myAnswer : myAnswerAllModels) {
                        if (String.valueOf(myAnswer.getAnswer_num()).equals(String.valueOf(answerModel.getQuest_num()))) {
                            _isOtherInputString = myAnswer.getContent();
                            _stringOther = myAnswer.getAnswer_upload_id();
                            break;
                        }
                    }
                }
                // Options tied to another question are shown only if that question's saved answer
                // lists the required option number. With from_question__num '2',
                // from_question_answer__num '3' and question 2 saved as '1,3', the option is
                // shown; with '1,4' it is left out of data but still added to tempData, so
                // tempData holds every option.
                if (answerModel.getFrom_question__num() != null) {
                    boolean _flag_show = false;
                    // All saved answers with the referenced number are scanned, and any one whose
                    // comma list contains the option number is enough to show it.
                    for (MyAnswerModel myAnswer : myAnswerAllModels) {
                        if (String.valueOf(myAnswer.getAnswer_num()).equals(answerModel.getFrom_question__num())) {
                            String[] answer_num_array = myAnswer.getAnswer_select_num().split(",");
                            for (String _num : answer_num_array) {
                                if (answerModel.getFrom_question_answer__num().equals(_num)) {
                                    _flag_show = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Both branches build the same bean from the stored option; they differ only
                    // in whether it always enters data.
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
                    answerBean.setOtherInputString(_isOtherInputString);
                    answerBean.setOtherInputSelectId(_stringOther.toString());
                    answerBean.setIs_other_num(answerModel.is_other_num());
                    answerBean.setOther_max_num(answerModel.getOther_max_num());
                    answerBean.setUnit(answerModel.getUnit());
                    answerBean.setScore(answerModel.getScore());
                    answerBean.setImg(answerModel.getImg());
                    answerBean.setOther_min_num(answerModel.getOther_min_num());
                    answerBean.setEvaluate_max(answerModel.getEvaluate_max());
                    answerBean.setEvaluate_min(answerModel.getEvaluate_min());
                    answerBean.setEvaluate_connect(answerModel.getEvaluate_connect());
                    answerBean.setIs_other_chinese(answerModel.is_other_chinese());
                    answerBean.setIs_other_english(answerModel.is_other_english());
                    if (_flag_show) {
                        data.add(answerBean);
                    }
                    tempData.add(answerBean);
                } else {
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
                    answerBean.setOtherInputString(_isOtherInputString);
                    answerBean.setOtherInputSelectId(_stringOther.toString());
                    answerBean.setIs_other_num(answerModel.is_other_num());
                    answerBean.setOther_max_num(answerModel.getOther_max_num());
                    answerBean.setUnit(answerModel.getUnit());
                    answerBean.setScore(answerModel.getScore());
                    answerBean.setImg(answerModel.getImg());
                    answerBean.setOther_min_num(answerModel.getOther_min_num());
                    answerBean.setEvaluate_max(answerModel.getEvaluate_max());
                    answerBean.setEvaluate_min(answerModel.getEvaluate_min());
                    answerBean.setEvaluate_connect(answerModel.getEvaluate_connect());
                    answerBean.setIs_other_chinese(answerModel.is_other_chinese());
                    answerBean.setIs_other_english(answerModel.is_other_english());
                    // Unconditioned options go into both lists, so data and tempData keep the same
                    // relative order, with data missing only the filtered options.
                    tempData.add(answerBean);
                    data.add(answerBean);
                }
            }
            //显示隐藏答案
            ArrayList<Integer> index_array_remove = new ArrayList<>();
            // Hides options that an earlier answer routed here. A saved single-select answer whose
            // to_question__num is this question and whose quote_content equals the option text
            // hides it. For a saved multi-select answer the two comma lists are read in parallel:
            // to_question__num '7,9' with quote_content 'Apple,Pear' on question 9 hides the
            // option 'Pear'. Positions are collected first so data does not change while it is
            // being indexed.
            for (int m = 0; m < data.size(); m++) {
                boolean _flag_hide = false;
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (myAnswer.getStyle() == Constant.STYLE_SINGLE) {
                        if (myAnswer.getTo_question__num() != null) {
                            String to_question_num = myAnswer.getTo_question__num();
                            String queote_content = myAnswer.getQuote_content();
                            if (String.valueOf(model.getNum()).equals(to_question_num)) {
                                if (queote_content.equals(data.get(m).getContent())) {
                                    _flag_hide = true;
                                    break;
                                }
                            }
                        }
                    } else if (myAnswer.getStyle() == Constant.STYLE_MULTI) {
                        if (myAnswer.getTo_question__num() != null) {
                            String[] to_question_num = myAnswer.getTo_question__num().split(",");
                            String[] queote_content = myAnswer.getQuote_content().split(",");
                            for (int i = 0; i < to_question_num.length; i++) {
                                if (String.valueOf(model.getNum()).equals(to_question_num[i])) {
                                    if (queote_content[i].equals(data.get(m).getContent())) {
                                        _flag_hide = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (_flag_hide) {
                        break;
                    }
                }
                if (_flag_hide) {
                    index_array_remove.add(m);
                }
            }
            // Removes the collected positions, which are in ascending order. After each removal
            // every later position has moved left by one, so the i-th collected index is reduced
            // by i. Hiding positions 1 and 3 of [a,b,c,d] removes b, then the element now at index
            // 2, which is d, leaving [a,c].
            int _index = 0;
            for (int i = 0; i < index_array_remove.size(); i++) {
                if (i == 0) {
                    AnswerQuestBean answerQuestBean = data.get(index_array_remove.get(i)); //i-_index
                    data.remove(answerQuestBean);
                } else {
                    if (index_array_remove.get(i) != 0) {
                        _index++;
                        AnswerQuestBean answerQuestBean = data.get(index_array_remove.get(i) - _index); //i-_index
                        data.remove(answerQuestBean);
                    }
                }
            }

            //排序
            RealmList<AnswerGroupModel> group = model.getAnswerGroupModels();
            // Shuffles the options listed in each group's 'sort' text among the positions they
            // already occupy in data; options outside the list keep their places.
            if (group.size() != 0) {
                for (AnswerGroupModel groupModel : group) {
                    if (!TextUtils.isEmpty(groupModel.getSort())) {
                        String sort = groupModel.getSort();
                        String[] sort_array = sort.split(",");
                        String[] tempArr_num = new String[sort_array.length];
                        String[] random_num_array = new String[sort_array.length];
                        // Seeded from the current time, so each load of the question, including a
                        // return to it, can produce a different order.
                        Random random = new Random(new Date().getTime());

                        //获取最小的选项值
                        int min_num = Integer.parseInt(sort_array[0].substring(1, sort_array[0].length()));
                        for (int i = 0; i < sort_array.length; i++) {
                            String _num = sort_array[i].substring(1, sort_array[i].length());
                            tempArr_num[i] = _num;
                            if (Integer.parseInt(_num) < min_num) {
                                min_num = Integer.parseInt(_num);
                            }
                        }
                        // Draws without replacement: each slot keeps picking random indexes until
                        // it hits a number not yet used, then sets that pool entry to null. For
                        // sort 'r2,r3,r5' the pool is [2,3,5] and the result might be [5,2,3].
                        for (int i = 0; i < random_num_array.length; i++) {
                            while (random_num_array[i] == null) {
                                int randomIndex = random.nextInt(tempArr_num.length);//在数组中取值
                                if (tempArr_num[randomIndex] != null) {
                                    random_num_array[i] = tempArr_num[randomIndex];
                                    tempArr_num[randomIndex] = null;
                                }
                            }
                        }

                        // Keeps only the shuffled numbers still present in data, in shuffled
                        // order, so options hidden or filtered above do not take part in the swap.
                        ArrayList<String> lastNumArray = new ArrayList<>();
                        for (int i = 0; i < random_num_array.length; i++) {
                            for (AnswerQuestBean bean : data) {
                                if (random_num_array[i].equals(String.valueOf(bean.getNum()))) {
                                    lastNumArray.add(random_num_array[i]);
                                    break;
                                }
                            }
                        }
                        // Writes the shuffled options into the positions held by group members, in
                        // order: the i-th group position gets the i-th shuffled number. With
                        // numbers [1,2,3,4,5] and shuffled [5,2,3], the group positions are 1, 2
                        // and 4, and data becomes [1,5,2,4,3]. Positions are recounted each round
                        // by membership, which works because every bean written in is itself a
                        // group member.
                        for (int i = 0; i < lastNumArray.size(); i++) {
                            int index = 0;
                            int slot = 0;
                            for (int j = 0; j < data.size(); j++) {
                                AnswerQuestBean bean = data.get(j);
                                if (lastNumArray.contains(String.valueOf(bean.getNum()))) {
                                    if (slot == i) {
                                        index = j;
                                        break;
                                    }
                                    slot++;
                                }
                            }
                            // The bean comes from tempData at option number minus one, which
                            // relies on option numbers starting at 1 and tempData being stored in
                            // number order.
                            data.set(index, tempData.get(Integer.parseInt(lastNumArray.get(i)) - 1));
                        }
                    }
                }
            }
            //列表分组
            sortGroup();
            // The HTML title is used when present, otherwise the plain title; bracket references
            // are resolved in either.
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }

            // Runs after myAnswerAllModels is loaded, because the linked-answer checks for other
            // questions read it.
            initExclusionData(); //选项互斥

            // Saved answer for exactly this question. When present, its first record's option
            // numbers restore the checked state below.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum())
                    .findAll();
            // Builds selectData in the same order as data, one entry per displayed option, so
            // selectData.get(position) and data.get(position) describe the same option in the
            // click handler. A saved '2,5' marks options 2 and 5 selected; every other option, and
            // every option when nothing is saved, starts unselected.
            int size_answer = data.size();
            for (int i = 0; i < size_answer; i++) {
                if (myAnswerModels.size() != 0) {
                    // Read for every option; only the first record's option list is consulted.
                    String answer_num = myAnswerModels.get(0).getAnswer_select_num();
                    String[] answer_num_array = answer_num.split(",");
                    int len_answerid = answer_num_array.length;
                    boolean _flag = false;
                    for (int j = 0; j < len_answerid; j++) {
                        if (answer_num_array[j].equals(String.valueOf(data.get(i).getNum()))) {
                            _flag = true;
                            break;
                        }
                    }
                    if (_flag) {
                        MultiSelectBean multi = new MultiSelectBean();
                        multi.setNum_select(data.get(i).getNum());
                        multi.setId_select(data.get(i).getId());
                        multi.setIs_other(data.get(i).getIs_other());
                        multi.setTo_question__num(data.get(i).getTo_question__num());
                        multi.setContent(data.get(i).getContent());
                        multi.setScore(data.get(i).getScore());
                        multi.setSeleted(true);
                        multi.setEvaluate_max(data.get(i).getEvaluate_max());
                        multi.setEvaluate_min(data.get(i).getEvaluate_min());
                        multi.setEvaluate_connect(data.get(i).getEvaluate_connect());
                        selectData.add(multi);
                    } else {
                        MultiSelectBean multi = new MultiSelectBean();
                        multi.setNum_select(data.get(i).getNum());
                        multi.setId_select(data.get(i).getId());
                        multi.setIs_other(data.get(i).getIs_other());
                        multi.setTo_question__num(data.get(i).getTo_question__num());
                        multi.setContent(data.get(i).getContent());
                        multi.setSeleted(false);
                        multi.setEvaluate_max(data.get(i).getEvaluate_max());
                        multi.setEvaluate_min(data.get(i).getEvaluate_min());
                        multi.setEvaluate_connect(data.get(i).getEvaluate_connect());
                        multi.setScore(data.get(i).getScore());
                        selectData.add(multi);
                    }
                } else {
                    //初始化所有选项都是非选择状态
                    MultiSelectBean multi = new MultiSelectBean();
                    multi.setNum_select(data.get(i).getNum());
                    multi.setId_select(data.get(i).getId());
                    multi.setIs_other(data.get(i).getIs_other());
                    multi.setTo_question__num(data.get(i).getTo_question__num());
                    multi.setContent(data.get(i).getContent());
                    multi.setScore(data.get(i).getScore());
                    multi.setSeleted(false);
                    multi.setEvaluate_max(data.get(i).getEvaluate_max());
                    multi.setEvaluate_min(data.get(i).getEvaluate_min());
                    multi.setEvaluate_connect(data.get(i).getEvaluate_connect());
                    selectData.add(multi);
                }
            }
            // Auto-selection runs after the restore and can add checks on top of restored ones.
            // Its first part acts only when no answer for this question id is saved, while
            // moreEvaluate runs whenever is_more_evaluate is set.
            initEvaluate();
            // Both lists go to the adapter only after every selection change above, so the first
            // draw shows the final state.
            questMultiselectAdapter.setSelectData(selectData);
            questMultiselectAdapter.setMoreData(data);
            // A new listener is installed on every setData. It captures this call's model, so the
            // maximum count always comes from the question currently shown.
            listviewQuestSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Checks run in a fixed order, and each refusal shows a toast and returns
                    // before anything is toggled: locked evaluated options, options blocked by
                    // another question, mutual-exclusion groups, then the maximum count. Clearing
                    // an option that is already selected skips the two blocking checks but not the
                    // lock.
                    if (evaluateAnswerArray.size() != 0) {
                        for (MultiSelectBean evaBean : evaluateAnswerArray) {
                            if (evaBean.getNum_select() == data.get(position).getNum()) {
                                ToastUtils.getInstance().showToast("该选项为赋值选项，无法更改");
                                return;
                            }
                        }
                    }
                    if (mNoSelectExclusionNum.size() != 0) {
                        if (!selectData.get(position).isSeleted()) {
                            for (Integer noSelectNum : mNoSelectExclusionNum) {
                                if (noSelectNum == data.get(position).getNum()) {
                                    ToastUtils.getInstance().showToast("该选项无法选择");
                                    return;
                                }
                            }
                        }
                    }
                    // If any member of a group is selected, newly selecting another member of that
                    // group is refused. With group [1,4] and option 1 checked, tapping option 4
                    // shows a toast; tapping option 1 again clears it.
                    if (mMutualExclusionNum.size() != 0) {
                        if (!selectData.get(position).isSeleted()) {
                            for (int i = 0; i < mMutualExclusionNum.size(); i++) { //每组互斥选项
                                ArrayList<Integer> excluList = mMutualExclusionNum.get(i);
                                boolean flag = false;
                                for (int j = 0; j < excluList.size(); j++) { //互斥选项
                                    for (MultiSelectBean bean : selectData) {
                                        if (bean.getNum_select() == excluList.get(j)) {
                                            if (bean.isSeleted()) {
                                                flag = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (flag) {
                                    for (int j = 0; j < excluList.size(); j++) { //互斥选项
                                        if (excluList.get(j) == data.get(position).getNum()) {
                                            if (!selectData.get(position).isSeleted()) {
                                                ToastUtils.getInstance().showToast("该选项无法选择");
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The limit is multiple_end, counted from selectData. With multiple_end 3 and
                    // three options checked, a fourth tap is refused, while unchecking is always
                    // allowed.
                    MultiSelectBean indexSelectBean = selectData.get(position);
                    if (!indexSelectBean.isSeleted()) {
                        int count = 0;
                        for (MultiSelectBean selectBean : selectData) {
                            if (selectBean.isSeleted()) {
                                count++;
                            }
                        }
                        if (count >= model.getMultiple_end()) {
                            ToastUtils.getInstance().showToast("选项最多只能选择" + model.getMultiple_end() + "个");
                        } else {
                            // The adapter toggles the tapped row, and flag_isSelect records that
                            // the answer changed since the question was loaded.
                            flag_isSelect = true;
                            questMultiselectAdapter.changeSelection(view, position);
                        }
                    } else {
                        flag_isSelect = true;
                        questMultiselectAdapter.changeSelection(view, position);
                    }
                }
            });
        }
    }

    //处理选项互斥
    private void initExclusionData() {
        // Builds the exclusion rules from logic strings containing 'H'. Each string is split on
        // 'H' into tokens that StringDivisionUtils turns into a question number and an option
        // number. Tokens for this question contribute option numbers, and tokens for other
        // questions are checked against saved answers. If every token names this question, the
        // numbers form one mutual-exclusion group; if any other-question token matches a saved
        // answer, this question's numbers are added to the blocked list.
        RealmList<LogicModel> resultsLogic = questModel.getLogicModels();
        for (LogicModel logicModel : resultsLogic) {
            if (logicModel.getLogic().contains("H")) {
                boolean flagAnswered = false;
                boolean flagSameQuest = true;
                ArrayList<Integer> exclusionNum = new ArrayList<>();
                String[] exclusionLogic = logicModel.getLogic().split("H");
                for (String string : exclusionLogic) {
                    int Qnum = StringDivisionUtils.divisionQNum(string);
                    int Anum = StringDivisionUtils.divisionANum(string);
                    // Example on question 5: tokens read as (2,3) and (5,1) block option 1 when
                    // question 2's saved answer includes 3, while tokens read as (5,1) and (5,4)
                    // form the group [1,4].
                    if (Qnum != questModel.getNum()) { //如果是其他问题,判断是否回答
                        flagSameQuest = false;
                        for (MyAnswerModel model : myAnswerAllModels) {
                            // A saved answer counts only if its option list is non-empty. A list
                            // containing commas is split and searched; a single value is compared
                            // whole.
                            if (model.getAnswer_num() == Qnum &&
                                    !TextUtils.isEmpty(model.getAnswer_select_num())) {
                                if (model.getAnswer_select_num().contains(",")) {
                                    String[] answer_num_taget = model.getAnswer_select_num().split(",");
                                    for (String selectAnswerNum : answer_num_taget) {
                                        if (String.valueOf(Anum).equals(selectAnswerNum)) {
                                            flagAnswered = true;
                                            break;
                                        }
                                    }
                                } else {
                                    if (String.valueOf(Anum).equals(model.getAnswer_select_num())) {
                                        flagAnswered = true;
                                        break;
                                    }
                                }
                            }
                            if (flagAnswered) {
                                break;
                            }
                        }
                    } else { //如果是当前问题
                        exclusionNum.add(StringDivisionUtils.divisionANum(string));
                    }
                }
                // A rule that mixes this question with others never becomes a mutual-exclusion
                // group, because flagSameQuest was cleared; it can only block options.
                if (flagAnswered) { //回答过其他问题
                    mNoSelectExclusionNum.addAll(exclusionNum);
                }
                if (flagSameQuest) {
                    if (exclusionNum.size() != 0) {
                        mMutualExclusionNum.add(exclusionNum);
                    }
                }
            }
        }
        // Logs the resulting blocked numbers and groups under the tag ExclusionNum at error level
        // on every load.
        for (int i = 0; i < mNoSelectExclusionNum.size(); i++) {
            Log.e("ExclusionNum", "--mNoSelectExclusionNum-" + String.valueOf(mNoSelectExclusionNum.get(i)));
        }
        for (int i = 0; i < mMutualExclusionNum.size(); i++) {
            Log.e("ExclusionNum", "--mMutualExclusionNum-" + mMutualExclusionNum.get(i).toString());
        }
    }

    //赋值过程
    private void initEvaluate() {
        // Auto-selects options from another question's answer. It acts only when is_evaluate is
        // set and no answer is saved for this question's id; evaluate_connect names the other
        // question by id, and StringDivisionUtils splits that question's answer_select_num into
        // option numbers.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        if (questModel.is_evaluate() && answerModel == null) {
            if (questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id)
                        .findFirst();
                // When the linked question has no saved answer, every option keeps its restored
                // state.
                if (otherAnswerModel != null) {
                    String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for (MultiSelectBean selectBean : selectData) {
                        // Each option's evaluate_connect takes one of three forms, each entry
                        // having one leading character before its number: 'A1|A3' selects the
                        // option if any listed number was chosen, 'A1,A3' requires all of them,
                        // and a single entry requires that one. 'A1,A3' against chosen [1,3,4]
                        // selects; against [1,4] it does not.
                        if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                            // This form marks the option selected without adding it to
                            // evaluateAnswerArray, so the user can still uncheck it; the other two
                            // forms lock the option.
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
                                    evaluateAnswerArray.add(selectBean);
                                }
                            } else {
                                for (String other : otherAnswerNum) {
                                    if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                                        selectBean.setSeleted(true);
                                        evaluateAnswerArray.add(selectBean);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs regardless of the branch above whenever is_more_evaluate is set, including when
        // this question already has a saved answer.
        if (questModel.is_more_evaluate()) { //是否是多选技术类型的题型  //T+<100+...
            moreEvaluate();
        }
    }

    private void moreEvaluate() {
        // Selects at most one option: the first option in selectData order whose evaluate_connect
        // rule holds is selected, added to evaluateAnswerArray and the loop stops. Only rules
        // containing 'T' or '+' are examined; options with other rules or no rule are skipped.
        for (MultiSelectBean selectBean : selectData) {
            boolean flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                // 'T' separates parts, each either a single term or a '+' conjunction of terms
                // checked by compareEvaluateLogic. Parts are checked in order, the loop ends at
                // the first part that fails, and flag is set after each part that passes.
                if (selectBean.getEvaluate_connect().contains("T")) {
                    String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                    boolean isEvaluate = true;
                    for (int i = 0; i < evaluateLogic.length; i++) { //循环T逻辑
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
                        }
                        flag = true;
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
                    if (!isEvaluate){
                        continue;
                    }
                    flag = true;
                }
                if (flag) {
                    selectBean.setSeleted(true);
                    evaluateAnswerArray.add(selectBean);
                    break;
                }
            }
        }
    }

    //比较逻辑
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        // Evaluates one term against saved answers of the session and returns false whenever the
        // referenced answer is missing. Terms containing '$' compare scores; otherwise ',' and '|'
        // list option numbers, and anything else is tested as a single question and option pair.
        boolean flag = false;
        if (evaluateString.contains("$")) {         //获取分数值
            if (evaluateString.contains("#")) {     //比较分数
                // 'Q1:$#4' splits into 'Q1:$' and '4', so question 1's saved score must equal '4'
                // as text. A right side that contains 'Q' instead compares the saved scores of two
                // questions through compareScore.
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    //获取这道题的分数值 Q14:$A132 Q1:$4
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    // 'Q1:$#3|4' accepts a saved score of either 3 or 4. An empty or null saved
                    // score never matches.
                    if (evaString[1].contains("|")) { //是或的判断
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("[|]");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore()) &&
                                        answeModel.getScore().equals(scoreAnswer[i])) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            if (!TextUtils.isEmpty(answeModel.getScore()) &&
                                    answeModel.getScore().equals(evaString[1])) {
                                flag = true;
                            }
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
        } else if (evaluateString.contains(",")) {  // Q3:A1,A3 (选中A1或A3选项)
            // Removing every 'Q' and 'A' turns 'Q3:A1,A3' into '3:1,3', giving question 3 and
            // options 1 and 3; the term holds if any of them is among the saved picks, whether the
            // saved answer has one pick or several.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum))
                    .findFirst();
            if (myanswerModel != null) {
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
        } else if (evaluateString.contains("|")) { // Q3:A11|A12
            // 'Q3:A11|A12' becomes question 3 with options 11 and 12. Against a single saved pick,
            // any listed option matching is enough; against several saved picks, every listed
            // option must be among them, so '11,12,14' matches and '11,14' does not.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("[|]");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum))
                    .findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (!myanswerModel.getAnswer_select_num().contains(",")) { //单选
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                flag = true;
                                return flag;
                            }
                        }
                    } else { //多选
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
                            flag = true;
                        }
                    }
                }
            }
        } else { //Q1:A2
            // A single pair read by StringDivisionUtils. A saved comma list matches if any pick
            // equals the option number; a single saved value must equal it exactly.
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Qnum)
                    .findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) { //多选题是否包含这些值
                        String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                        for (String answer : answerString) {
                            if (answer.equals(String.valueOf(AanswerNm))) {
                                flag = true;
                                return flag;
                            }
                        }
                    } else {//单选的比较
                        if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    //比较分数   Q14:$A132#Q1:$A132
    private boolean compareScore(String evaluateString, String logicFlag) {
        // Compares the saved scores of the two questions named on either side of logicFlag.
        // 'Q14:$>Q1:$' reads questions 14 and 1 after removing 'Q', ':' and '$'. Both answers must
        // exist; a null score becomes an empty string, which compareFlag cannot parse, so the
        // result is false.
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

    //比较分数
    private boolean compareSingleScore(String evaluateString, String logicFlag) { //  Q10:$<100
        // Like compareScore, but the right side is a literal: 'Q10:$<100' compares question 10's
        // saved score with 100. A missing answer gives false.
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
     * Parses both values as int first; if either fails, the exception is printed and false is
     * returned. '#' then compares the original strings, so '7' and '7' match; '>' compares
     * numerically, and any other flag means '<'. ('120', '100', '>') is true, and ('100', '100',
     * '<') is false.
     */
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
        boolean flag = false;
        try {
            int num_1 = Integer.parseInt(firstNum);
            int num_2 = Integer.parseInt(secondNum);
            if (compareFalg.equals("#")) { //相等
                if (firstNum.equals(secondNum)) {
                    flag = true;
                }
            } else if (compareFalg.equals(">")) {
                if (num_1 > num_2) {
                    flag = true;
                }
            } else {
                if (num_1 < num_2) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 点击选择下一步
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        // Collects the adapter's selection, validates it, builds the strings to save and calls
        // insertAnswer, whose completion starts navigation. Any failed check shows a toast and
        // returns without saving anything.
        ArrayList<MultiSelectBean> selected = questMultiselectAdapter.getSelected();

        StringBuilder edit_contentBuilder = new StringBuilder();
        // answerScore adds the score text of every checked option in selectData, with an empty
        // score adding nothing; two checked options scored '3' and '5' give 8.
        int answerScore = 0;
        String select_content = "";//选中选项对于的内容集合
        String editString = "";
        String otherContentString = "";
        StringBuilder otherContent = new StringBuilder();

        if (selected.size() != 0) {
            boolean flag_is_other = false;
            int count = 0;
            // Count and score come from selectData flags, so options auto-selected by the evaluate
            // rules count toward the minimum and the score as well.
            for (MultiSelectBean selectBean : selectData) {
                if (selectBean.isSeleted()) {
                    if (!TextUtils.isEmpty(selectBean.getScore())) {
                        answerScore += Integer.parseInt(selectBean.getScore());
                    }
                    count++;
                }
            }

            // The minimum is multiple_start. It is checked only when something is selected; an
            // empty selection goes on to the is_must check below.
            if (count < questModel.getMultiple_start()) {
                ToastUtils.getInstance().showToast("选项至少选择" + questModel.getMultiple_start() + "个");
                return;
            }

            // Walks data in display order, so select_content lists option texts in screen order,
            // such as 'Apple,Pear'. The break stops the inner scan at the first selected entry
            // with the same number.
            for (int i = 0; i < data.size(); i++) {
                AnswerQuestBean model = data.get(i);
                for (int j = 0; j < selected.size(); j++) {
                    MultiSelectBean bean = selected.get(j);
                    if (bean.isSeleted()) {
                        if (bean.getNum_select() == model.getNum()) {
                            select_content += model.getContent() + ",";
                            if (model.getIs_other()) {
                                flag_is_other = true;
                                // getChildAt(i) indexes the list's current child views, so reading
                                // the typed text relies on child i being the row for data position
                                // i.
                                LinearLayout layout = (LinearLayout) listviewQuestSingle.getChildAt(i);
                                EditText et = (EditText) layout.findViewById(R.id.etQuestMultiOther);
                                if (TextUtils.isEmpty(et.getText().toString())) {
                                    ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_hint_answer));
                                    return;
                                }
                                // With is_other_num set, the text is read as an integer that must
                                // lie within [other_min_num, other_max_num]; otherwise its length
                                // must lie in that range. The check applies only when both bounds
                                // are non-zero: with min 2 and max 10, 'abc' passes as text and
                                // 'a' is refused.
                                if (data.get(i).is_other_num()) {  //判断是否限制填写的数量
                                    if (data.get(i).getOther_max_num() != 0 && data.get(i).getOther_min_num() != 0) {
                                        if (Integer.parseInt(et.getText().toString()) > data.get(i).getOther_max_num() ||
                                                Integer.parseInt(et.getText().toString()) < data.get(i).getOther_min_num()) {
                                            ToastUtils.getInstance().showToast("您输入的字数不在范围之内");
                                            return;
                                        }
                                    }
                                } else {
                                    if (data.get(i).getOther_max_num() != 0 && data.get(i).getOther_min_num() != 0) {
                                        if (et.getText().toString().length() > data.get(i).getOther_max_num() ||
                                                et.getText().toString().length() < data.get(i).getOther_min_num()) {
                                            ToastUtils.getInstance().showToast("您输入的字数不在范围之内");
                                            return;
                                        }
                                    }
                                }
                                // Each typed text is followed by '%%%%', and otherContent records
                                // 'option text@@typed text%%%%' for each other-input option, such
                                // as 'Other@@bike%%%%'.
                                edit_contentBuilder.append(et.getText().toString()).append("%%%%");
                                otherContent.append(bean.getContent()).append("@@").append(et.getText().toString()).append("%%%%");
                            }
                            break;
                        }
                    }
                }
            }
            if (flag_is_other) {
                if (TextUtils.isEmpty(edit_contentBuilder.toString())) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_hint_answer));
                    return;
                }
            }
            // Drops the final four-character separator, so 'foo%%%%bar%%%%' becomes 'foo%%%%bar'.
            // Text shorter than four characters after trimming is only trimmed.
            if (edit_contentBuilder.toString().trim().length() >= 4) {
                editString = edit_contentBuilder.toString().substring(0, edit_contentBuilder.length() - 4);
            } else {
                editString = edit_contentBuilder.toString().trim();
            }
            if (otherContent.toString().contains("%%%%")) {
                otherContentString = otherContent.toString().substring(0, otherContent.length() - 4);
            } else {
                otherContentString = otherContent.toString().trim();
            }
            // Removes the comma added after the last option text.
            select_content = select_content.substring(0, select_content.length() - 1);
        }

        // A required question refuses an empty selection. An optional one saves even with nothing
        // selected, in which case the option, text and extra strings are empty and the score is
        // '0'. selectData is passed, and insertAnswer keeps only its checked entries.
        if (questModel.is_must()) { //必填
            if (selected.size() == 0) {
                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_select_answer));
            } else {
                insertAnswer(selectData, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId(), select_content,
                        editString, String.valueOf(answerScore), otherContentString, true);
            }
        } else { //非必填  (包含逻辑跳问)
            insertAnswer(selectData, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId(), select_content,
                    editString, String.valueOf(answerScore), otherContentString, true);
        }
    }

    //跳下一题
    private void nestQuest(final ArrayList<MultiSelectBean> selected, String edit_contentBuilder) {
        // Decides and reports the question after the one just saved. backNextDelete runs first, so
        // the visit order is updated before routing. Hidden questions are answered automatically
        // and skipped by calling nestQuest again from the hidden question, so several hidden
        // questions in a row are passed through one after another.
        backNextDelete();
        if (questModel.getIs_end()) {
            // is_end ends routing even if the question has logic strings; the activity receives
            // (0, 0, false) with this question's URL.
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            //判断是否有乱序
            String num = getQuestNum(questModel, selected, edit_contentBuilder);
            if (num == null) {
                // A null number from getQuestNum ends routing the same way.
                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
            } else {
                // The next number comes back as text and is parsed here; all lookups below use the
                // same session key.
                int num_quest = Integer.parseInt(num);
                RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class)
                        .equalTo("num", num_quest)
                        .equalTo("key_time", questModel.getKey_time())
                        .findAll();
                // If no question has that number, nothing is reported and the screen stays as it
                // is.
                int size = questModels.size();
                if (size != 0) {
                    int style = questModels.get(0).getStyle();
                    // From here on questModel is the next question, so the auto-answer steps,
                    // initEvaluate, singleEvaluate and the recursive nestQuest all act on it.
                    questModel = questModels.get(0);
                    if (style == Constant.STYLE_MULTI) {
                        // A hidden multi-select question with evaluate rules is answered from
                        // those rules without being shown: selectData is rebuilt from the
                        // question's stored options, all unchecked, and initEvaluate applies the
                        // rules.
                        if (questModels.get(0).is_hide()) { //隐藏多选题
                            if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                                selectData.clear();
                                // selected is cleared and refilled below with the auto-checked
                                // beans, which become the selection that getQuestNum sees in the
                                // recursive call.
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
                                    selectData.add(multi);
                                }
                                //多选赋值过程
                                initEvaluate();

                                final StringBuffer select_content = new StringBuffer();
                                final StringBuffer answerid = new StringBuffer();
                                final StringBuffer answerNum = new StringBuffer();
                                final StringBuffer to_question__num = new StringBuffer();
                                for (int j = 0; j < selectData.size(); j++) {
                                    MultiSelectBean bean = selectData.get(j);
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
                                // The auto-answer is written asynchronously with empty score and
                                // content, and a new record is created each time. Each list loses
                                // its trailing comma, and an empty list leaves its field unset.
                                // nestQuest runs again only after the write succeeds, so the next
                                // question's rules can read this answer.
                                transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                        myAnswerModel.setKey_time(key_time);
                                        myAnswerModel.setAnswer_num(targetNum);
                                        myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                        myAnswerModel.setAnswer_id(targetId);
                                        myAnswerModel.setScore("");
                                        myAnswerModel.setContent("");
                                        if (answerid.length() > 1) {
                                            myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                        }
                                        if (answerNum.length() > 1) {
                                            myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                        }
                                        if (select_content.length() > 1) {
                                            myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                        }
                                        if (to_question__num.length() > 1) {
                                            myAnswerModel.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));
                                        }
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // Continues from the hidden question with its
                                        // auto-selected beans and no typed text.
                                        nestQuest(selected, "");
                                    }
                                });
                            } else {
                                // A hidden multi-select question without evaluate rules is skipped
                                // with an empty selection and no saved answer.
                                selected.clear();
                                nestQuest(selected, "");
                            }
                        } else {
                            // A visible multi-select question is shown in this same fragment:
                            // setData reloads it and the activity is told with false as the third
                            // argument, while the other visible styles pass true.
                            flag_isSelect = false;
                            setData(questModel);
                            callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                        }
                    } else if (style == Constant.STYLE_OVER) {
                        // A hidden end page is skipped by routing from it with an empty selection.
                        // If that gives no number, Integer.parseInt(null) throws
                        // NumberFormatException and the flow ends with (0, 0, false).
                        if (questModels.get(0).is_hide()) {
                            ArrayList<MultiSelectBean> selectedNull = new ArrayList<>();
                            String questNum = getQuestNum(questModel, selectedNull, "");
                            try {
                                num_quest = Integer.parseInt(questNum);
                                questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest)
                                        .equalTo("key_time", questModel.getKey_time()).findAll();
                                style = questModels.get(0).getStyle();
                                questModel = questModels.get(0);
                                callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                            }
                        } else {
                            // A visible end page is reported with true as the third argument.
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                        }
                    } else if (style == Constant.STYLE_SINGLE) {
                        if (questModels.get(0).is_hide()) { //隐藏单选题
                            // A hidden single-select question is auto-answered only when
                            // is_evaluate is set and evaluate_connect is non-zero. singleEvaluate
                            // picks the options, and unlike the multi-select case the transaction
                            // updates an existing record for the question number instead of always
                            // adding one.
                            if (questModel.is_evaluate() && questModel.getEvaluate_connect() != 0) {
                                selectData.clear();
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
                                    selectData.add(multi);
                                }
                                //判断是否是赋值题型
                                singleEvaluate();
                                final StringBuffer select_content = new StringBuffer();
                                final StringBuffer answerid = new StringBuffer();
                                final StringBuffer answerNum = new StringBuffer();
                                final StringBuffer to_question__num = new StringBuffer();
                                for (int j = 0; j < selectData.size(); j++) {
                                    MultiSelectBean bean = selectData.get(j);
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
                                transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // Reuses the record saved for this question number when
                                        // one exists, so repeated passes through the hidden
                                        // question overwrite one record.
                                        MyAnswerModel myAnswerModel = realm.where(MyAnswerModel.class).equalTo("key_time", key_time).equalTo("answer_num", targetNum).findFirst();
                                        if (myAnswerModel == null) {
                                            myAnswerModel = realm.createObject(MyAnswerModel.class);
                                        }
                                        myAnswerModel.setKey_time(key_time);
                                        myAnswerModel.setAnswer_num(targetNum);
                                        myAnswerModel.setStyle(Constant.STYLE_SINGLE);
                                        myAnswerModel.setAnswer_id(targetId);
                                        myAnswerModel.setScore("");
                                        myAnswerModel.setContent("");
                                        if (answerid.length() > 1) {
                                            myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                        }
                                        if (answerNum.length() > 1) {
                                            myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                        }
                                        if (select_content.length() > 1) {
                                            myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                        }
                                        if (to_question__num.length() > 1) {
                                            myAnswerModel.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));
                                        }
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        nestQuest(selected, "");
                                    }
                                });
                            } else {
                                selected.clear();
                                nestQuest(selected, "");
                            }
                        } else {
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                        }
                    } else if (style == Constant.STYLE_PERCENT) {
                        // A percent question linked to another question is answered automatically
                        // when exactly one of its options matches that question's saved texts: the
                        // option gets 100, stored as 'id,100', and routing continues from the
                        // percent question through getPercentQuestNum. In every other case the
                        // question is reported for display.
                        boolean isHide = false;
                        QuestModel percentModel = questRealm.where(QuestModel.class)
                                .equalTo("num", num_quest)
                                .equalTo("key_time", questModel.getKey_time())
                                .findFirst();
                        final RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                        final ArrayList<AnswerQuestBean> percentData = new ArrayList<>();
                        if (percentModel.is_evaluate()) {
                            MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                    .equalTo("key_time", percentModel.getKey_time())
                                    .equalTo("answer_id", percentModel.getEvaluate_connect())
                                    .findFirst();
                            if (otherAnswer != null) {
                                if (!TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                                    for (AnswerModel answerModel : answerModelData) {
                                        // evaluateSelectQuest accepts an option whose text is
                                        // empty or equals one of the comma-separated saved texts.
                                        if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                            percentData.add(copyData(answerModel));
                                        }
                                    }
                                    if (percentData.size() == 1) {
                                        isHide = true;
                                    }
                                }
                            }
                        }
                        if (isHide) {
                            // The content joins the single matching option's id and the value 100,
                            // such as '42,100'.
                            final String content = percentData.get(0).getId() + "," + 100;
                            insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                            // 100 is passed as the score, so rules that compare the percent
                            // question's own value use 100.
                            String percent_next_num = getPercentQuestNum(percentModel, 100);
                            if (percent_next_num != null) {
                                QuestModel nextModel = questRealm.where(QuestModel.class)
                                        .equalTo("num", Integer.parseInt(percent_next_num))
                                        .equalTo("key_time", questModel.getKey_time())
                                        .findFirst();
                                // The question after the percent one is looked up only to report
                                // its style.
                                callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                            } else {
                                callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                            }
                        } else {
                            // A percent question that is not auto-answered is reported for display
                            // with its own URL.
                            callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                        }
                    } else {
                        // Every other style is reported for display with true as the third
                        // argument.
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    }
                }
            }
        }
    }

    /**
     * @param model            当前问题的model
     * @param selected         当前问题已选答案
     * @param inputContent     当前问题填写的内容 ，主要是为了单选和多选的填空使用
     * @return num      下一题的题号（已经完成跳题功能）
     */
    private String getQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Evaluates the question's routing rules and returns the next question number as text, or
        // null to end. A pending random list on the question is used first; otherwise each logic
        // string is tried in stored order, and the matching kinds return as soon as they produce a
        // different question. With no logic strings, the round state kept by the host activity can
        // supply the number.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // random_quest_num holds candidates left from an earlier random draw. One is drawn, the
        // others are stored on the drawn question through addRandomQuestNum, and the draw is
        // returned unless it equals this question. Candidates '11,13' on question 12 might return
        // '13' and store '11' on question 13.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");//1,3,4,5
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];//Q5
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                // Cuts the trailing comma, so '1,4,5,' becomes '1,4,5'.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        // size_select counts the entries of selected as passed in; the checks below read
        // getNum_select directly from them.
        int size_select = selected.size();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            // A fresh query of all saved answers of the session. The score-sum branch below reads
            // myAnswerAllModels instead, which was loaded by the last setData.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();//所有问题的填写答案
            RealmResults<MyOrderModel> orderResults = orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();//浏览的问题的题号
            for (int i = 0; i < size_logics; i++) {
                // Rules are trimmed and tried in stored order, so an earlier matching rule wins.
                String logic = logicModels.get(i).getLogic().trim();
                // Rules without ':' do not test options of a question: '-' draws randomly from a
                // list, '@' matches keywords, and a plain '=' jumps unconditionally.
                if (!logic.contains(":")) { //判断是否含有回答的逻辑
                    if (logic.contains("-")) {
                        // A '-' rule applies when getContantTypeNum accepts its left side. One
                        // target of the right side, such as 'Q11-Q12-Q13', is drawn and the others
                        // are stored on it; if the drawn question already has a saved answer,
                        // routing ends with null instead of going there.
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                boolean same_flag = true;
                                for (MyAnswerModel _answer : myAnsers) {
                                    if (num_quest.equals(String.valueOf(_answer.getAnswer_num()))) {
                                        same_flag = false;
                                        break;
                                    }
                                }
                                if (same_flag) {
                                    return num_quest;
                                }
                                return null;
                            }
                        }
                    } else if (logic.contains("@")) { //填空题 识别关键词
                        // Keywords are the '@'-separated words after the first '@', up to any '='.
                        // For 'Q4@bike@car=Q9' they are 'bike' and 'car'; typed text containing
                        // either, or else a selected option whose text contains either, returns
                        // '9'. Without '=' a match returns whatever num_quest already holds.
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[@]");
                        }
                        boolean flagIsContains = false;
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            if (!TextUtils.isEmpty(inputContent)) {
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    // Empty keywords never match, so the empty entry from '@@' is
                                    // skipped.
                                    if (inputContent.contains(keywordsArray[j])&&!TextUtils.isEmpty(keywordsArray[j])) {
                                        flagIsContains = true;
                                        if (logic.contains("=")) {
                                            num_quest = logic.split("[=]")[1].substring(1);
                                        }
                                        break;
                                    }
                                }
                                if (flagIsContains) {
                                    return num_quest;
                                }
                            }
                            for (MultiSelectBean selectBean : selected) { //判断多选里面的填空是否也含有关键词
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent())&&
                                            !TextUtils.isEmpty(keywordsArray[j])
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
                    } else if (logic.contains("=")) { //Q1=Q2 (无条件跳题)  跳转至固定问题
                        // 'Q1=Q2' applies only on question 1 and returns '2'. A rule naming
                        // another question, or pointing back at this one, is ignored and num_quest
                        // is reset.
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                        num_quest = null;
                    }
                } else { //有回答
                    // A '!' rule without '+' fires when an option is not selected. For 'Q5:A3!=Q9'
                    // the option is 3; if 3 is not selected, num_quest becomes '9' but scanning
                    // continues, so a later rule may replace or reset it. Without '=' the current
                    // num_quest is returned at once. An option part of one character is skipped.
                    if (logic.contains("!") && !logic.contains("+")) { //排斥题 单独处理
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
                        if (flagIsNotSelect) { //没有选择后续的选项
                            if (logic.contains("=")) {
                                num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                            } else {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("$")) { //计分机制  Q1+Q2+Q3=Q10:$<100+Q9:$#100 #标志这个是跳设定的问题
                        String[] logic_string = logic.split("=");
                        // target_num drops the first character of the text after '='.
                        String target_num = logic_string[1].substring(1);
                        if (logic.contains(">")) {
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1]; //目标分数线
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false; //是否有未回答的题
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
                        } else if (logic.contains("<")) {
                            String[] logic_array = logic_string[0].split("[<]");
                            String target_score = logic_array[1]; //目标分数线
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false; //是否有未回答的题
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
                        } else if (logic.contains("#")) {
                            String[] logic_array = logic_string[0].split("[#]");
                            String target_score = logic_array[1]; //目标分数线
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false; //是否有未回答的题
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

                    } else if (logic.contains("R") && logic.contains("(")) {
                        String[] logic_string = logic.split("[()]");
                        String[] logic_data = logic_string[1].split("R");
                        int targetAnswerNum = 0;
                        for (String sLogic : logic_data) {
                            int target_answer_num = StringDivisionUtils.divisionEqualToANum(sLogic);
                            int target_quest_num = StringDivisionUtils.divisionEqualToQNum(sLogic);
                            for (MultiSelectBean bean : selected) {
                                if (bean.isSeleted()) {
                                    if (bean.getNum_select() == target_answer_num) {
                                        num_quest = String.valueOf(target_quest_num);
                                        targetAnswerNum = target_answer_num;
                                        break;
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(num_quest)) {
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(num_quest)) {
                            if (answerActivity_myQuest != null) {
                                // The return number is the text after ')' without its first two
                                // characters, so '=Q12' gives 12.
                                AnswerActivity_MyQuest.mRoundLastNum = Integer.parseInt(logic_string[2].substring(2, logic_string[2].length()));
                                AnswerActivity_MyQuest.mRoundTargetSelect.addAll(selected);
                            } else if (answerActivity != null) {
                                AnswerActivity.mRoundLastNum = Integer.parseInt(logic_string[2].substring(2, logic_string[2].length()));
                                AnswerActivity.mRoundTargetSelect.addAll(selected);
                            }
                            for (String sLogic : logic_data) {
                                int target_answer_num = StringDivisionUtils.divisionEqualToANum(sLogic);
                                int target_quest_num = StringDivisionUtils.divisionEqualToQNum(sLogic);
                                for (MultiSelectBean bean : selected) {
                                    if (bean.isSeleted()) {
                                        if (bean.getNum_select() == target_answer_num && target_answer_num != targetAnswerNum) {
                                            HashMap<String, Integer> map = new HashMap<>();
                                            map.put("QNum", target_quest_num);
                                            map.put("ANum", target_answer_num);
                                            if (answerActivity_myQuest != null) {
                                                AnswerActivity_MyQuest.mRoundLogic.add(map);
                                            } else if (answerActivity != null) {
                                                AnswerActivity.mRoundLogic.add(map);
                                            }
                                        }
                                    }
                                }
                            }
                            return num_quest;
                        }
                    } else if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            // For this question the options come from the current selection, for
                            // others from the saved answer; a missing saved answer fails the term.
                            // 'Q2:A1|A4' with question 2 saved as '4,5' holds.
                            if (_logic.contains("|")) { // Q1:A1|A2+Q2:A3+Q3:A1|A2|A3  这种多选有或有且的条件
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        boolean _flag = false;
                                        for (String _target_answer : target_answer) {
                                            // Listed options keep their leading 'A' and are
                                            // compared with 'A' plus each selected number.
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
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
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("&");
                                String remember_answer = null;
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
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
                                } else {
                                    // For this question '&' compares digit strings: the selected
                                    // option numbers concatenated in selection order must equal
                                    // the digits of the term, so 'A1&A3' (digits '13') matches
                                    // selections 1 then 3.
                                    StringBuffer select_buffer = new StringBuffer();
                                    for (int j = 0; j < size_select; j++) {
                                        select_buffer.append(selected.get(j).getNum_select());
                                    }
                                    _flag_match = false;
                                    try {
                                        String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                                        if (num_logic.equals(select_buffer.toString().trim())) {
                                            _flag_match = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) { //Q2:>10+Q3:<20 这种选项带有比较符号的
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim(); //可能为选中(忽略选项值)
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim(); //可能为选中(忽略选项值)
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim(); //可能为选中(忽略选项值)
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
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
                            } else {
                                // A single-option term such as 'Q3:A2' checks the current
                                // selection when it names this question; otherwise any saved pick
                                // equal to 2 in any saved record for question 3 matches.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                                //判断是否在本题内完成选择
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } else {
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
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            }
                        }
                        // A target equal to this question is not returned; num_quest keeps it and
                        // scanning continues with the next rule.
                        if (_flag_match) { //判断是否回答之前的问题
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) { //Q1:A1|A2=Q2
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("&")) { //Q1:A1&A2&A3=Q6
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("&");
                        String remember_answer = null;
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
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
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    return num_quest;
                                }
                            }
                        } else {
                            StringBuffer select_buffer = new StringBuffer();
                            for (int j = 0; j < size_select; j++) {
                                select_buffer.append(selected.get(j).getNum_select());
                            }
                            try {
                                String num_logic = getNumOfString(logic.split("=")[0].split(":")[1]).trim();
                                if (num_logic.equals(select_buffer.toString())) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains(">")) {//Q10:$>100=Q20
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {//Q10:$<100=Q20
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) { //Q10:$=100=Q30
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("*")) { //不跳题,改造跳下一题
                        num_quest = logic.split("=")[1].substring(1);
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) { //Q1:A2=Q10
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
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
                                    //只比较已选答案中的第一个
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }
            // Reached when no rule returned: the result is null unless a rule above left a value,
            // such as a '!' rule with '='.
            return num_quest;
        } else {
            // Without logic strings, an active round in the host activity's static state (a
            // non-zero return number and a stored selection) supplies the next number; otherwise
            // routing ends.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else {
                num_quest = null;
            }
            return num_quest;
        }
    }

    //判断是否是内容关联
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        // Tests the left side of a rule, the text before '=', against the current selection and
        // saved answers, and returns whether it holds. It recognizes the same term kinds as the
        // ':' branches of getQuestNum; a left side with none of '+', '|', '&', '>', '<', '#' or
        // ':' is accepted, so 'Q1' from 'Q1=Q11-Q13' returns true.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        // '+' joins terms that must all hold; the loop stops at the first failing term, and flag
        // copies the final result.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                // Any listed option is enough, from the current selection on this question or from
                // the saved answer of another; a missing saved answer fails the term.
                if (_logic.contains("|")) { // Q1:A1|A2+Q2:A3+Q3:A1|A2|A3  这种多选有或有且的条件
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            boolean _flag = false;
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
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
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("&");
                    String remember_answer = null;
                    if (!target_num.equals(current_num)) {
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
                    } else {
                        // On this question, '&' compares the concatenated selected numbers with
                        // the digits of the term, so selections 2 then 5 match 'A2&A5'.
                        StringBuffer select_buffer = new StringBuffer();
                        for (int j = 0; j < size_select; j++) {
                            select_buffer.append(selected.get(j).getNum_select());
                        }
                        _flag_match = false;
                        try {
                            String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                            if (num_logic.equals(select_buffer.toString().trim())) {
                                _flag_match = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) { //Q2:>10+Q3:<20 这种选项带有比较符号的
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim(); //可能为选中(忽略选项值)
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim(); //可能为选中(忽略选项值)
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim(); //可能为选中(忽略选项值)
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                    if (!_flag_match) {
                        break;
                    }
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    //判断是否在本题内完成选择
                    if (target_num.equals(current_num)) {
                        _flag_match = false;
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                _flag_match = true;
                                break;
                            }
                        }
                    } else {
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
                    }
                    if (!_flag_match) {
                        break;
                    }
                }
            }
            if (_flag_match) { //判断是否回答之前的问题
                flag = true;
            } else {
                flag = false;
            }
        } else if (logic.contains("|")) { //Q1:A1|A2=Q2
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("=")[0].split("\\|");
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            flag = true;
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
                                _flag = true;
                                flag = true;
                                break;
                            }
                        }
                        if (_flag) {
                            break;
                        }
                    }
                }

            }
        } else if (logic.contains("&")) { //Q1:A1&A2&A3=Q6
            // '&' on another question needs every listed option in the saved answer, so 'Q2:A1&A3'
            // holds for '1,3,4'; on this question the digit-string comparison is used instead.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("&");

            String remember_answer = null;
            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
            } else {
                StringBuffer select_buffer = new StringBuffer();
                for (int j = 0; j < size_select; j++) {
                    select_buffer.append(selected.get(j).getNum_select());
                }
                try {
                    String num_logic = getNumOfString(logic.split("=")[0].split(":")[1]).trim();
                    if (num_logic.equals(select_buffer.toString())) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

        } else if (logic.contains(">")) {//Q10:$>100=Q20
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
                try {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                            && answer.getPercent_content() > Integer.parseInt(target_content)) {
                        flag = true;
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (logic.contains("<")) {//Q10:$<100=Q20
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
                try {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                            && answer.getPercent_content() < Integer.parseInt(target_content)) {
                        flag = true;
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (logic.contains("#")) { //Q10:$=100=Q30
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
                try {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                            && answer.getPercent_content() == Integer.parseInt(target_content)) {
                        flag = true;
                        break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (logic.contains(":")) { //Q1:A2
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                        flag = true;
                        break;
                    }
                }
            } else {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        //只比较已选答案中的第一个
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
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the target after '='. A target list split on '-', such as 'Q11-Q15-Q20', yields one
     * random entry without its first character, and the other entries are stored on the chosen
     * question, '11,20' when 15 is drawn, so a later visit draws from them. A single 'Q7' yields
     * '7'.
     */
    private String getRandomNum(String _logic, long key_time) {
        String _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) { //产生随机数// Q1+!Q3+!Q4=Q11-Q20
            String[] random_logic_array = _quest_num.split("-");
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num = s_random_num + random_logic_array[m].substring(1, random_logic_array[m].length()) + ",";
                }
            }
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    /**
     * @param random_num     剩余数字
     * @param key_time       时间戳
     * @param next_quest_num 当前数字
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
        // Writes the remaining candidates onto the chosen question in an async transaction;
        // getQuestNum and getPercentQuestNum read them when that question is left. Drawing 12 from
        // 11, 12, 13 stores '11,13' on 12; leaving 12 might draw 13 and store '11' on it; leaving
        // 13 returns 11 and stores nothing, since a single candidate is not passed on.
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

    //插入当前问题的答案
    private void insertAnswer(final ArrayList<MultiSelectBean> selected, final long key_time, final int answer_num,
                              final int style, final int answer_id, final String select_content, final String edit_content,
                              final String score, final String otherContent, final boolean isToNestQuest) {
        // Saves this question's answer and then, when isToNestQuest is set, posts message 0 with
        // the typed text so the handler runs nestQuest. The existing record is looked up by the
        // current questModel rather than by the key_time and answer_num parameters.
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", questModel.getNum())
                .findAll();
        int size = selected.size();
        final StringBuffer answerid = new StringBuffer();
        final StringBuffer answerNum = new StringBuffer();
        final StringBuffer to_question__num = new StringBuffer();

        // Only checked entries are kept, each list comma-joined in selectData order: ids '31,34',
        // numbers '1,4' and their to-question values in parallel.
        for (int i = 0; i < size; i++) {
            if (selected.get(i).isSeleted()) {
                answerid.append(selected.get(i).getId_select() + ",");
                answerNum.append(selected.get(i).getNum_select() + ",");
                to_question__num.append(selected.get(i).getTo_question__num() + ",");
            }
        }
        //去掉末尾的逗号，未选择任何选项时为空
        final String answerIdString = answerid.length() > 0 ? answerid.substring(0, answerid.length() - 1) : "";
        final String answerNumString = answerNum.length() > 0 ? answerNum.substring(0, answerNum.length() - 1) : "";
        final String toQuestionNumString = to_question__num.length() > 0
                ? to_question__num.substring(0, to_question__num.length() - 1) : "";
        // No record yet: one is created asynchronously, and the navigation message is sent only
        // after the write succeeds, so nestQuest and getQuestNum see the new answer.
        if (myAnswerModels.size() == 0) {
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                    myAnswerModel.setAnswer_upload_id(answerIdString);
                    myAnswerModel.setAnswer_select_num(answerNumString);
                    myAnswerModel.setScore(score);
                    myAnswerModel.setMatrixContent(otherContent);
                    myAnswerModel.setQuote_content(select_content);
                    myAnswerModel.setContent(edit_content);
                    myAnswerModel.setTo_question__num(toQuestionNumString);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (isToNestQuest) { //调用下一题处理逻辑
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        message.obj = edit_content;
                        handler.sendMessage(message);
                    }
                }
            });
        } else {
            final MyAnswerModel model = myAnswerModels.get(0);
            // An existing record whose option numbers already equal the new ones is not rewritten,
            // and navigation proceeds directly.
            if (answerNumString.equals(model.getAnswer_select_num())
                    && model.getKey_time() == key_time
                    && answer_num == model.getAnswer_num()) {
                if (isToNestQuest) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = edit_content;
                    handler.sendMessage(message);
                }
            } else {
                // Otherwise the record is updated synchronously on this thread before navigation;
                // its style and answer_id keep their stored values.
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setAnswer_upload_id(answerIdString);
                model.setAnswer_select_num(answerNumString);
                model.setScore(score);
                model.setMatrixContent(otherContent);
                model.setQuote_content(select_content);
                model.setContent(edit_content);
                model.setTo_question__num(toQuestionNumString);
                myAnswerRealm.commitTransaction();

                if (isToNestQuest) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = edit_content;
                    handler.sendMessage(message);
                }
            }
        }
    }

    //记录浏览的题目
    private void insertOrder(final long key_time, final int quest_num) {
        // Appends one visit record for the session and question asynchronously; backNextDelete
        // treats the result order of these records as the visit order.
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    //回退后重新作答时删除之后的浏览记录、答案和随机题号数据
    private void backNextDelete() {
        // Keeps the visit order in step with the answers. A first visit to the question adds an
        // order record. On a revisit, if this question equals the activity's back_next_quest_num
        // and the selection changed, every later order record is deleted, together with the first
        // saved answer of each deleted question and its stored random candidates, so the path
        // after this question is rebuilt.
        final long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class)
                .equalTo("key_time", key_time)
                .findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // If the question occurs more than once, index_order ends at its last record.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                if (AnswerActivity.back_next_quest_num == questModel.getNum()) {//只有回退下一题的问题才进行以下判断
                    if (flag_isSelect) { //是否发生改变
                        final ArrayList<Integer> delete_num_array = new ArrayList<>();
                        // Each round deletes the record right after index_order. It relies on the
                        // live results dropping each deleted record after commit, so the next
                        // later record moves into that position; the loop runs once per later
                        // record.
                        for (int j = index_order + 1; j < size_order; j++) {
                            try {
                                delete_num_array.add((orderModels.get(index_order + 1).getQuest_num()));
                                final MyOrderModel orderModer = orderModels.get(index_order + 1);
                                orderRealm.beginTransaction();
                                orderModer.deleteFromRealm();
                                orderRealm.commitTransaction();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        int size_delete = delete_num_array.size();
                        for (int i = 0; i < size_delete; i++) {
                            // Only the first saved answer per deleted question number is removed.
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
                            // Clears random_quest_num on each deleted question, one async
                            // transaction per question.
                            transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    QuestModel nextModel = realm.where(QuestModel.class)
                                            .equalTo("key_time", key_time)
                                            .equalTo("num", delete_num_array.get(index))
                                            .findFirst();
                                    nextModel.setRandom_quest_num("");
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the three Realm instances opened in ini. They are opened together, so checking one
     * for null covers all three.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }

    /**
     * 提取字符串中的数字字符
     */
    private String getNumOfString(String value) {
        // Keeps only the characters '0' to '9', codes 48 to 57, in their original order: 'A1&A3'
        // gives '13', and null or empty input gives ''.
        String num = "";
        if (value == null || "".equals(value)) {
            return "";
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) >= 48 && value.charAt(i) <= 57) {
                num += value.charAt(i);
            }
        }
        return num;
    }

    /**
     * 处理handler的消息
     */
    private Handler handler = new Handler() {
        // Created with the no-argument Handler constructor, so it is bound to the looper of the
        // thread that constructs the fragment. Message 0 runs nestQuest with the adapter's current
        // selection and the typed text from msg.obj; other codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //nestQuest操作
                    nestQuest(questMultiselectAdapter.getSelected(), msg.obj.toString());
                    break;

            }
        }
    };

    //更新百分比题目
    private void insertPercentAnswer(final int _percent, final String _content, final int answer_id, final int answer_num) {
        // Stores a percent question's answer synchronously. It creates a record with percent
        // style, the 'id,percent' content and the numeric percent, or updates the existing record
        // for that question id when the content, session or question number differ.
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", answer_id)
                .findAll();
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
            final MyAnswerModel model = percentAnswer.get(0);
            if (!String.valueOf(_content).equals(model.getContent())
                    || model.getKey_time() != key_time
                    || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setPercent_content(_percent);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    //判断是否需要赋值
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        // Decides whether an option of the percent question matches the linked answer's texts. An
        // empty option text always matches; otherwise it must equal one comma-separated part, so
        // 'Pear' matches 'Apple,Pear'. Any exception also yields true.
        boolean flag = false;

        try {
            String[] otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)) {
                return true;
            }
            for (String string : otherContent) {
                if (string.equals(content)) {
                    flag = true;
                    break;
                }
            }
        } catch (Exception e) {
            flag = true;
        }
        return flag;
    }

    //生成新的数据
    private AnswerQuestBean copyData(AnswerModel answerModel) {
        // Builds a display bean from a stored option with the same fields as setData's beans,
        // except the prefilled other-input text and id and the chinese and english input flags,
        // which keep the bean's defaults.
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

    //跳转类型百分比控制
    private String getPercentQuestNum(QuestModel model, int scort) {
        // Routing for a percent question, where scort stands for the question's own value whenever
        // a rule names the percent question itself, and -1 in scort exempts most of those
        // self-comparisons. The random-candidate step and rule order match getQuestNum, but option
        // tests read only saved answers, and the ':'-free rules handled are '-' and plain '='.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");//1,3,4,5
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];//Q5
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
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();//所有问题的填写答案
            RealmResults<MyOrderModel> orderResults = orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();//浏览的问题的题号
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) { //判断是否含有回答的逻辑
                    if (logic.contains("-")) {
                        // Calls the overload that takes scort. Unlike getQuestNum, a drawn target
                        // is returned even when that question already has a saved answer.
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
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
                            num_quest = null;
                        }
                    } else { //Q1=Q2 (无条件跳题)  跳转至固定问题
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                        num_quest = null;
                    }
                } else { //有回答

                    // '+' conjunction for percent routing: option terms read saved answers only,
                    // and value terms on this question compare scort instead of a saved answer.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) { // Q1:A1|A2+Q2:A3+Q3:A1|A2|A3  这种多选有或有且的条件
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
                            } else if (_logic.contains(">")) { //Q2:>10+Q3:<20 这种选项带有比较符号的
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim(); //可能为选中(忽略选项值)
                                // 'Qn:>v' on another question checks its saved number or percent
                                // answer. On this question it fails only when scort is not above v
                                // and scort is not -1; with scort 100, 'Q8:>50' on question 8
                                // holds.
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                                } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                                    _flag_match = false;
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim(); //可能为选中(忽略选项值)
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                                } else if (scort >= Integer.parseInt(target_content)) {
                                    _flag_match = false;
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim(); //可能为选中(忽略选项值)
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                                } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                                    _flag_match = false;
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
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
                        if (_flag_match) { //判断是否回答之前的问题
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains(">")) {//Q10:$>100=Q20
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        // A standalone 'Qn:>v=Qk' compares another question's first saved record
                        // with that number, whatever its style; on this question scort is
                        // compared, so 'Q8:>50=Q12' with scort 100 returns '12'.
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
                            if (scort > Integer.parseInt(target_content)) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {//Q10:$<100=Q20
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
                            // With scort -1, this self-comparison never routes.
                            if (scort < Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }

                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) { //Q10:$=100=Q30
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

                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) { //Q1:A1|A2=Q2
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("&")) { //Q1:A1&A2&A3=Q6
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
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) { //Q1:A2=Q10
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //只比较已选答案中的第一个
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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }
            return num_quest;
        } else {
            // Without logic strings, the host activity's round state supplies the number exactly
            // as in getQuestNum.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity.getRoundNum();
                    return num_quest;
                } else {
                    num_quest = null;
                }
            } else {
                num_quest = null;
            }

            return num_quest;
        }
    }

    //判断是否是内容关联（百分比题型）
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        // Percent-question version of the left-side test: option terms use only saved answers, and
        // a value term naming the current question compares scort. A left side with no recognized
        // marker is accepted as met.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                // Any listed option among another question's saved picks satisfies the term; a
                // missing saved answer fails it.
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
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                    } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                        _flag_match = false;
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
                            if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                    } else if (scort >= Integer.parseInt(target_content) && scort != -1) {
                        _flag_match = false;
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
                            if (answer.getStyle() != Constant.STYLE_NUMBER && answer.getStyle() != Constant.STYLE_PERCENT) continue;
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
                    } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                        _flag_match = false;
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
            } else {
                flag = false;
            }
        } else if (logic.contains(">")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            // On another question the first saved record with that number decides, whatever its
            // style; a value not above the threshold leaves false.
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

    //内容赋值
    private void singleEvaluate() {
        // Auto-selection for a hidden single-select question, driven by the style of the linked
        // question's saved answer: option numbers for single or multi-select, a number range for
        // numeric completion, and text containment for text completion. Like initEvaluate it acts
        // only when is_evaluate is set and this question has no saved answer, and moreEvaluate
        // still runs whenever it is enabled.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        if (questModel.is_evaluate() && answerModel == null) {
            if (questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id)
                        .findFirst();
                if (otherAnswerModel != null) {
                    // A linked answer of any other style leaves every option unselected.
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
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    private void evaluateSelectQuest(String otherAnswer) {
        // Matches option rules against the linked question's option numbers, each entry dropping
        // its first character, so 'A2' matches picks [2]. '|' selects when any entry matches and
        // ',' when all do, and either ends the loop after that selection; a single entry selects
        // on a match and lets the loop continue, so that form can select more than one option.
        boolean flag = false;
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectData) {
            flag = false;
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
            } else {
                if (selectBean.getEvaluate_connect().contains(",")) {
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
            }
            if (flag) {
                break;
            }
        }
    }

    //自动选择输入值
    private void evaluateCompletionNum(String content) {
        // Selects the first option whose range [evaluate_min, evaluate_max] contains the typed
        // number: 25 falls in min '18' and max '30'. A missing bound counts as 0, so an option
        // without a max accepts only values at or below 0.
        if (TextUtils.isEmpty(content)) return;
        int targetNum = Integer.parseInt(content);
        for (MultiSelectBean selectBean : selectData) {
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
                return;
            }
        }
    }

    //选项是否包含
    private void evaluateCompletion(String content) {
        // Selects the first option whose text contains the typed text, so typed 'bus' selects
        // 'city bus'. Empty text selects nothing.
        if (TextUtils.isEmpty(content)) return;
        for (MultiSelectBean selectBean : selectData) {
            if (selectBean.getContent().contains(content)) {
                selectBean.setSeleted(true);
                return;
            }
        }
    }
}
