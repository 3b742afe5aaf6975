/*
 * Shows one single-choice question of a survey run, stores the option the user picks and works out
 * which question comes next. ini opens three Realm stores (questions, stored answers, visit
 * order), reads the run's key_time and question number from the arguments and hands the question
 * to setData. setData builds the option list, drops options that earlier answers exclude, names
 * groups and preselects options from earlier answers or linked-question rules. The next button
 * validates the choice and any typed text, insertAnswer writes a MyAnswerModel, and a Handler
 * message then runs nestQuest. nestQuest logs the visit, evaluates the question's logic strings in
 * getQuestNum and then reloads this fragment for another single-choice question, answers hidden
 * questions without showing them, or passes the target number and style to the host through
 * FragCallbackValues.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.oblevik.anxuquestionnaire.adapter.QuestSingleAdapter;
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
import java.util.Random;

public class Frag_quest_single extends BaseFragment {


    /**
     * All five views are injected by ButterKnife.bind in onCreateView before ini runs. Rows of
     * this list are later fetched with getChildAt by position, in the item click listener and in
     * onClick, to reach each row's other-input EditText, so the order of rows on screen is
     * expected to follow the order of data.
     */
    @BindView(R.id.listviewQuestSingle)
    MyListView listviewQuestSingle;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * The number of the question always appears here; the title text appears here too only when
     * the question has no HTML title, and otherwise webViewQuestTitle shows it (see initWebView).
     */
    @BindView(R.id.tvQuestSingleTitle)
    TextView tvQuestSingleTitle;
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * Given focus and scrolled back to the top each time setData shows a question, since the same
     * fragment instance can display several questions in turn.
     */
    @BindView(R.id.newScrollView)
    MyScrollView newScrollView;
    /**
     * The inflated root is cached, so binding and ini run only once per fragment instance and the
     * current question survives a view being recreated.
     */
    private View view;
    /**
     * data is the adapter's backing list and holds the options actually shown, in display order.
     * tempData holds every option built for the question, including from-question options that
     * stayed hidden, in model order. The group step reads tempData.get(number - 1), which finds
     * the right bean only when option numbers run 1, 2, 3 and so on in model order.
     */
    private ArrayList<AnswerQuestBean> data, tempData;
    /**
     * Built in ini over the data list itself, so setData fills data in place and calls
     * notifyDataSetChanged instead of making a new adapter; getSelected on it is where onClick and
     * the handler read the chosen options.
     */
    private QuestSingleAdapter questSingleAdapter;
    /**
     * Opened in ini through MyRealm and closed together in onDestroy. questRealm reads QuestModel
     * rows and gets random lists written back, myAnswerRealm holds the MyAnswerModel rows of the
     * run, and orderRealm holds the MyOrderModel visit sequence.
     */
    private Realm questRealm, myAnswerRealm, orderRealm;
    /**
     * myAnswerAllModels is every stored answer with this key_time, refreshed in setData and read
     * by title quoting, hidden-option removal, exclusion checks, score rules and backNextDelete.
     * myAnswerModels is only the current question's own stored answer, used for preselection.
     */
    private RealmResults<MyAnswerModel> myAnswerModels, myAnswerAllModels;
    private RealmAsyncTask transaction;
    /**
     * The question being handled. nestQuest reassigns it to the jump target before deciding what
     * to do, so initEvaluate, multiEvaluate, insertAnswer and recursive nestQuest calls that
     * follow act on the target, not on the question the user just answered.
     */
    private QuestModel questModel;
    /**
     * Marks that the current question's selection was made or changed, by a tap or by an
     * evaluation rule. insertAnswer rewrites an existing stored answer only while it is true,
     * backNextDelete prunes later answers only while it is true, and nestQuest clears it after
     * loading a new single-choice question into this fragment.
     */
    private boolean flag_isSelect = false;
    /**
     * The run identifier read from the arguments. Every MyAnswerModel and MyOrderModel written
     * here gets this value, and insertAnswer compares it with a stored answer's key_time to decide
     * whether a rewrite is needed.
     */
    private long key_time = 0;
    /**
     * The starting question number from the arguments, used only for the first initData call;
     * later questions come from nestQuest.
     */
    private int questNum;
    /**
     * At most one of these two host references is set, by ini, depending on the type argument;
     * getQuestNum asks whichever is non-null for a round target when a question has no logic
     * rules.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    /**
     * The host activity cast in onAttach; nestQuest reports each jump through SendMessageValue
     * with the target number, its style, a boolean and the question's url.
     */
    private FragCallbackValues callBackValue;
    /**
     * One MultiSelectBean per entry of data, at the same index, carrying the selected state handed
     * to the adapter with setSelectData. The tap listener indexes it by list position, so it has
     * to be rebuilt whenever data changes, as setData does.
     */
    private ArrayList<MultiSelectBean> selectFlagData;
    private String content;
    private ArrayList<Integer> mMutualExclusionNum;                     //互斥选项 互斥的主选项
    private ArrayList<Integer> mOtherMutualExclusionNum;                //互斥选项的 与主选项互斥的其他选项
    private boolean mFlagMutualExclu = false;                           //互斥flag 是不是有答案的选项与互斥选项存在互斥关系
    /**
     * Set by moreEvaluate and the evaluate matchers when their rule selects an option. While it is
     * true the tap listener refuses every tap with a toast, so a preselected answer cannot be
     * changed by hand; setData clears it for each question.
     */
    private boolean isEvaluationFlag = false;

    /**
     * The host activity must implement FragCallbackValues; the cast throws ClassCastException for
     * any other activity as soon as the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is detached from its old parent first because a View can have only one
        // parent; handing it back while still attached would make the new container throw when
        // adding it.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(R.layout.quest_view_single, null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            // ini must come after ButterKnife.bind, since it sets the adapter on
            // listviewQuestSingle and setData then touches the other bound views.
            ini();
            return view;
        }
    }

    /**
     * Reads the arguments key_time (long), questNum (int) and type (String); type must be present,
     * since calling equals on a null type throws. The three Realms are opened before initData
     * because initData queries questRealm at once.
     */
    public void ini() {
        SharedPreferences sp = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = sp.getFloat("index", 0);
        data = new ArrayList<>();
        tempData = new ArrayList<>();
        selectFlagData = new ArrayList<>();
        mMutualExclusionNum = new ArrayList<>();
        mOtherMutualExclusionNum = new ArrayList<>();
        questSingleAdapter = new QuestSingleAdapter(getActivity(), data);
        listviewQuestSingle.setAdapter(questSingleAdapter);
        orderRealm = MyRealm.getRealmOrder(getActivity());
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // "answerActivity" keeps the host as AnswerActivity and "myquestActivity" as
        // AnswerActivity_MyQuest; any other value leaves both references null, and getQuestNum
        // then has no round fallback for questions without logic.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        initData(key_time, questNum);
    }

    /**
     * Message 0 is posted only by insertAnswer once the current question's answer is stored or
     * confirmed. Its obj carries the other-input text, and the handler continues with nestQuest on
     * the adapter's current selection, so every write path, synchronous or async, resumes through
     * this one place.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null obj becomes empty text, so nestQuest never receives null input text
                    // from this path.
                    String content = "";
                    Object object = msg.obj;
                    if (object != null) {
                        content = object.toString();
                    }
                    nestQuest(questSingleAdapter.getSelected(), content);
                    break;

            }
        }
    };

    /**
     * findFirst returns null when no question has this key_time and number; setData then returns
     * at once and the fragment keeps its empty layout.
     */
    public void initData(long _key_time, int quest_num) {
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time", _key_time)
                .equalTo("num", quest_num)
                .findFirst();
        setData(questModel);
    }

    //题干
    private void initTitle(String title) {
        // A title containing '[' may quote an earlier answer. The text between the first '[' and
        // the next ']' loses its first character and the rest is parsed as a question number; the
        // first stored answer with that answer_num supplies quote_content, placed between the
        // trimmed text before and after the brackets. Example: 'You chose [Q3] today' with answer
        // 3 quoting 'tea' gives 'You choseteatoday', because both sides are trimmed.
        if (title.contains("[")) {
            try {
                String _before, _after;
                String[] _before_array = title.split("\\[");
                _before = "";
                // The length checks cover brackets at the ends: a title ending in ']' splits into
                // one piece on ']' because String.split drops trailing empty strings, so _after
                // stays empty; a leading '[' yields an empty first piece, which is used as it is.
                if (_before_array.length > 1) {
                    _before = title.split("\\[")[0];
                }
                String[] _after_array = title.split("]");
                _after = "";
                if (_after_array.length > 1) {
                    _after = title.split("]")[1];
                }

                // An unreadable token, such as text after its first character that is not a
                // number, or a '[' with nothing after it, throws inside the try; the catch then
                // shows the title unchanged, brackets included.
                String _content = title.split("\\[")[1].split("]")[0];
                String code_num = _content.substring(1);
                int num = Integer.parseInt(code_num);
                boolean _flag_qoute = false;
                // When no stored answer has the quoted number, the raw title is shown, brackets
                // included.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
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
     * The number label prefers the question's number string and falls back to its numeric num,
     * e.g. an empty number with num 7 gives '7. '. Which view shows the text depends on whether
     * the question has an HTML title, not on htmlText itself, so a quoted plain title still goes
     * to the TextView.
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
            tvQuestSingleTitle.setText(questNumber + ". ");
            // The text is wrapped by HtmlInitUtils.getWebContent and loaded as UTF-8 HTML with no
            // base URL, while the TextView keeps only the number and a dot.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // Link taps are not followed, and the title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestSingleTitle.setText(questNumber + ". " + htmlText);
        }
    }

    //处理答案的分组（自定义名称）
    private void sortGroup() {
        // Gives options a group display name. Each group string is a comma list of tokens whose
        // first character is dropped and the rest parsed as an option number, e.g. 'A2,A5' gives 2
        // and 5. For each group the scan stops at the first bean in data whose number is in the
        // list, so only that bean receives the group's name as sortName; a token that is not a
        // number after its first character throws NumberFormatException.
        for (AnswerGroupModel answerGroupModel : questModel.getAnswerGroupModels()) {
            if (!TextUtils.isEmpty(answerGroupModel.getGroup())) {
                String[] group_array = answerGroupModel.getGroup().split(",");
                for (AnswerQuestBean bean : data) {
                    boolean flag = false;
                    for (int m = 0; m < group_array.length; m++) {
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
     * Rebuilds the screen for one question in this same fragment, which nestQuest also relies on
     * when it moves to another single-choice question. The steps run as: reset state, build option
     * beans, drop options excluded by earlier answers, apply group sorting and names, set the
     * title, load exclusion data, build selection beans, apply evaluation rules, refresh the
     * adapter and install the tap listener. A null model returns before anything changes.
     */
    public void setData(QuestModel models) {
        if (models == null) {
            return;
        }
        // is_end questions label the button with the finishing text and others with the
        // next-question text; nestQuest checks the same flag through getIs_end to end the run.
        if (models.is_end()) {
            tvAnserNext.setText("完成答题");
        } else {
            tvAnserNext.setText("下一题");
        }
        // questModel is set before any helper runs, because initWebView, sortGroup,
        // initExclusionData and initEvaluate read the field rather than the parameter. The
        // all-answers query that follows runs once here and is shared by the title, hiding,
        // exclusion and score steps.
        questModel = models;

        //查询题目的所有的答案
        myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", models.getKey_time()).findAll();

        //释放清零
        selectFlagData.clear();
        // Everything the previous question left behind is cleared because setData can run again on
        // the same fragment; a stale entry in selectFlagData would shift its indexes away from
        // those of data, and a stale exclusion or evaluation flag would block taps on the new
        // question.
        data.clear();
        tempData.clear();
        mMutualExclusionNum.clear();
        mOtherMutualExclusionNum.clear();
        mFlagMutualExclu = false;
        isEvaluationFlag = false;
        //清除listView焦点
        newScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // The scroll view takes focus for itself ahead of its children, so no other-input EditText
        // of the earlier rows keeps focus on the new question.
        newScrollView.setFocusable(true);
        newScrollView.setFocusableInTouchMode(true);
        newScrollView.requestFocus();

        //强制返回顶部
        Handler handler = new Handler();
        // The jump to the top is posted with a 200 ms delay, so it runs after setData has returned
        // and the adapter has been told about the new rows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newScrollView.fullScroll(View.FOCUS_UP);
            }
        }, 200);

        //问题的选项model
        int otherCount = -1;
        RealmList<AnswerModel> dataModel = models.getAnswerModels();
        for (AnswerModel answerModel : dataModel) {
            String _isOtherInputString = "";

            //处理填空选项
            if (answerModel.getIs_other()) {
                // otherCount counts the other-input options seen so far, starting from -1 so the
                // first is 0, and picks that option's piece of the stored text, which joins
                // several inputs with '%%%%'. Example: stored content 'red%%%%12' gives 'red' to
                // the first other option and '12' to the second; a third finds no piece, the index
                // error is swallowed and its text stays empty.
                otherCount++;
                // The stored answer used is the first one whose answer_num equals this option's
                // quest_num; content without the separator is given whole to every other-input
                // option.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (String.valueOf(myAnswer.getAnswer_num()).equals(String.valueOf(answerModel.getQuest_num()))) {
                        if (myAnswer.getContent().contains("%%%%")) {
                            String[] ss = myAnswer.getContent().split("%%%%");
                            try {
                                _isOtherInputString = ss[otherCount];
                            } catch (Exception e) {

                            }
                        } else {
                            _isOtherInputString = myAnswer.getContent();
                        }
                        break;
                    }
                }
            }

            //处理AB选项
            if (answerModel.getFrom_question__num() != null) {
                boolean _flag_show = false;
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

                //展示答案
                AnswerQuestBean answerBean;
                // The bean copies every display field from the model plus the other-input text
                // found above, including otherInputString and the english and chinese input flags.
                // Every from-question option lands in tempData whether shown or not, so tempData
                // keeps all options in model order.
                answerBean = new AnswerQuestBean();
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
                answerBean.setOtherInputString(_isOtherInputString);
                answerBean.setOther_min_num(answerModel.getOther_min_num());
                answerBean.setEvaluate_max(answerModel.getEvaluate_max());
                answerBean.setEvaluate_min(answerModel.getEvaluate_min());
                answerBean.setEvaluate_connect(answerModel.getEvaluate_connect());
                answerBean.setIs_other_english(answerModel.is_other_english());
                answerBean.setIs_other_chinese(answerModel.is_other_chinese());
                //ab选项 不展示数据
                if (_flag_show) {
                    data.add(answerBean);
                }

                //temp_data缓存所有的答案（AB相关选项）
                tempData.add(answerBean);

                //处理普通选项
            } else {
                // Options without a from-question link are always shown and are added to tempData
                // and data in the same order.
                AnswerQuestBean answerBean;
                answerBean = new AnswerQuestBean();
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
                answerBean.setOtherInputString(_isOtherInputString);
                answerBean.setOther_min_num(answerModel.getOther_min_num());
                answerBean.setEvaluate_max(answerModel.getEvaluate_max());
                answerBean.setEvaluate_min(answerModel.getEvaluate_min());
                answerBean.setEvaluate_connect(answerModel.getEvaluate_connect());
                answerBean.setIs_other_english(answerModel.is_other_english());
                answerBean.setIs_other_chinese(answerModel.is_other_chinese());
                tempData.add(answerBean);
                data.add(answerBean);
            }
        }

        //跳出问题，处理隐藏的子问题（子问题选项）
        ArrayList<Integer> index_array_remove = new ArrayList<>();
        // An option is dropped when an earlier stored answer sent the user to this question while
        // quoting text equal to the option's content. Single-style answers hold one target number
        // and one quote; multi-style answers hold comma lists of targets and quotes read pairwise
        // by index. Example: a multi answer with targets '6,9' and quotes 'tea,milk' hides the
        // option 'milk' on question 9 only.
        for (int m = 0; m < data.size(); m++) {
            boolean _flag_hide = false;
            for (MyAnswerModel myAnswer : myAnswerAllModels) {
                //处理单选
                if (myAnswer.getStyle() == Constant.STYLE_SINGLE) {
                    if (myAnswer.getTo_question__num() != null) {
                        String to_question_num = myAnswer.getTo_question__num();
                        String queote_content = myAnswer.getQuote_content();
                        if (String.valueOf(models.getNum()).equals(to_question_num)) {
                            if (queote_content.equals(data.get(m).getContent())) {
                                _flag_hide = true;
                                break;
                            }
                        }
                    }
                    //处理多选
                } else if (myAnswer.getStyle() == Constant.STYLE_MULTI) {
                    if (!TextUtils.isEmpty(myAnswer.getTo_question__num())) {
                        String[] to_question_num = myAnswer.getTo_question__num().split(",");
                        String[] queote_content = myAnswer.getQuote_content().split(",");
                        for (int i = 0; i < to_question_num.length; i++) {
                            if (String.valueOf(models.getNum()).equals(to_question_num[i])) {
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

        //删除 子问题选项
        int _index = 0;
        // The indexes were collected in ascending order against the list before any removal, so
        // after the first removal each later index is shifted down by the number of removals
        // already made. Example: indexes 1, 3 and 4 remove positions 1, then 3 - 1 = 2, then 4 - 2
        // = 2. Each bean is fetched by its adjusted index and then removed by reference.
        for (int i = 0; i < index_array_remove.size(); i++) {
            if (i == 0) {
                AnswerQuestBean answerQuestBean = data.get(index_array_remove.get(i));
                data.remove(answerQuestBean);
            } else {
                if (index_array_remove.get(i) == 0) {
                    continue;
                } else {
                    _index++;
                    AnswerQuestBean answerQuestBean = data.get(index_array_remove.get(i) - _index);
                    data.remove(answerQuestBean);
                }
            }
        }

        //问题答案的排序功能（分组）
        RealmList<AnswerGroupModel> group = models.getAnswerGroupModels();
        // Groups with a sort string list tokens whose first character is dropped to give option
        // numbers, e.g. 'A1,A3,A4' gives 1, 3 and 4. Those numbers are drawn in random order, the
        // ones still present in data are kept in that order, and each is then written back to the
        // position of data that holds it, using tempData's bean for that number.
        if (group.size() != 0) {
            for (AnswerGroupModel groupModel : group) {
                if (!TextUtils.isEmpty(groupModel.getSort())) {
                    String[] sort_array = groupModel.getSort().split(",");
                    String[] tempArr_num = new String[sort_array.length];
                    String[] random_num_array = new String[sort_array.length];
                    // The generator is seeded with the current time in milliseconds.
                    Random random = new Random(new Date().getTime());
                    int min_num = Integer.parseInt(sort_array[0].substring(1, sort_array[0].length()));
                    for (int i = 0; i < sort_array.length; i++) {
                        String _num = sort_array[i].substring(1, sort_array[i].length());
                        tempArr_num[i] = _num;
                        if (Integer.parseInt(_num) < min_num) {
                            min_num = Integer.parseInt(_num);
                        }
                    }
                    for (int i = 0; i < random_num_array.length; i++) {

                        //随机数字重复判断
                        while (random_num_array[i] == null) {
                            // Draws slots until an untaken one turns up and nulls each slot it
                            // takes, so random_num_array ends as a permutation of tempArr_num and
                            // the search for each slot ends once a free one is found. Example:
                            // ['1','3','4'] may become ['4','1','3'].
                            int randomIndex = random.nextInt(tempArr_num.length);
                            if (tempArr_num[randomIndex] != null) {
                                random_num_array[i] = tempArr_num[randomIndex];
                                tempArr_num[randomIndex] = null;
                            }
                        }
                    }

                    //判断数据中问题的排序是否有问题
                    ArrayList<String> lastNumArray = new ArrayList<>();
                    // Numbers no longer in data, such as hidden from-question options or options
                    // excluded above, are dropped here, so lastNumArray can be shorter than the
                    // sort string.
                    for (int i = 0; i < random_num_array.length; i++) {
                        for (AnswerQuestBean bean : data) {
                            if (random_num_array[i].equals(String.valueOf(bean.getNum()))) {
                                lastNumArray.add(random_num_array[i]);
                                break;
                            }
                        }
                    }
                    // For each kept number the first position in data holding an option with that
                    // number is located and set to tempData.get(number - 1); since lastNumArray
                    // holds only numbers found in data, the fallback index 0 is never used.
                    for (int i = 0; i < lastNumArray.size(); i++) {
                        int size = data.size();
                        int index = 0;
                        for (int j = 0; j < size; j++) {
                            AnswerQuestBean bean = data.get(j);
                            if (lastNumArray.get(i).equals(String.valueOf(bean.getNum()))) {
                                index = j;
                                break;
                            }
                        }
                        data.set(index, tempData.get(Integer.parseInt(lastNumArray.get(i)) - 1));
                    }
                }
            }
        }

        //处理答案的分组（自定义名称）
        sortGroup();
        //题干
        if (!TextUtils.isEmpty(models.getHtmltitle())) {
            // The HTML title is preferred when set, otherwise the plain title; both pass through
            // initTitle, so either can quote an earlier answer in brackets.
            initTitle(models.getHtmltitle());
        } else {
            initTitle(models.getTitle());
        }

        //互斥选项 初始化
        initExclusionData();

        // Exclusion data has just been loaded from the logic rules and myAnswerAllModels. This
        // query fetches the question's own stored answer, and an option starts selected when its
        // number, as text, equals the stored answer_select_num. Example: a stored '3' preselects
        // option 3 on a return visit; with no stored answer every option starts unselected.
        myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", models.getKey_time()).equalTo("answer_num", models.getNum()).findAll();
        // size is captured as a final for the tap listener, which loops over selectFlagData with
        // it; both lists hold exactly size entries once this loop ends.
        final int size = data.size();
        for (int i = 0; i < size; i++) {
            // The two branches build the same bean and differ only in the selected flag.
            if (myAnswerModels.size() != 0 && String.valueOf(data.get(i).getNum()).equals(myAnswerModels.get(0).getAnswer_select_num())) {
                MultiSelectBean multi = new MultiSelectBean();
                multi.setNum_select(data.get(i).getNum());
                multi.setSeleted(true);
                multi.setId_select(data.get(i).getId());
                multi.setIs_other(data.get(i).getIs_other());
                multi.setTo_question__num(data.get(i).getTo_question__num());
                multi.setContent(data.get(i).getContent());
                multi.setScore(data.get(i).getScore());
                multi.setEvaluate_max(data.get(i).getEvaluate_max());
                multi.setEvaluate_min(data.get(i).getEvaluate_min());
                multi.setEvaluate_connect(data.get(i).getEvaluate_connect());
                selectFlagData.add(multi);
            } else {
                MultiSelectBean multi = new MultiSelectBean();
                multi.setNum_select(data.get(i).getNum());
                multi.setSeleted(false);
                multi.setId_select(data.get(i).getId());
                multi.setIs_other(data.get(i).getIs_other());
                multi.setTo_question__num(data.get(i).getTo_question__num());
                multi.setContent(data.get(i).getContent());
                multi.setScore(data.get(i).getScore());
                multi.setEvaluate_max(data.get(i).getEvaluate_max());
                multi.setEvaluate_min(data.get(i).getEvaluate_min());
                multi.setEvaluate_connect(data.get(i).getEvaluate_connect());
                selectFlagData.add(multi);
            }
        }

        //处理评价型问题
        initEvaluate();
        // initEvaluate has already marked evaluation-driven selections in selectFlagData; the
        // adapter is then refreshed and handed the selection list.
        questSingleAdapter.notifyDataSetChanged();
        questSingleAdapter.setSelectData(selectFlagData);

        //选中item
        listviewQuestSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A new listener replaces the old one on every setData, so it always captures the
            // current size, the current question's exclusion lists and its flags.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // flag_isSelect is raised before the checks, so even a refused tap marks the
                // question as touched for insertAnswer and backNextDelete.
                flag_isSelect = true;
                //配置关系 选项禁止更改
                if (isEvaluationFlag) {
                    // An option preselected by an evaluation rule is locked; the tap is refused
                    // and the selection stays as it was.
                    ToastUtils.getInstance().showToast("该选项为赋值选项，无法更改");
                    return;
                }

                // The tapped row's other-input box loses focus before the selection changes.
                LinearLayout lineLayout_listview = (LinearLayout) listviewQuestSingle.getChildAt(position);
                EditText et = (EditText) lineLayout_listview.findViewById(R.id.etQuestSingleOther);
                et.clearFocus();

                // Every selection is cleared first, which keeps at most one option selected, as a
                // single-choice question needs.
                for (int i = 0; i < size; i++) {
                    if (selectFlagData.get(i).isSeleted()) {
                        MultiSelectBean bean = selectFlagData.get(i);
                        bean.setSeleted(false);
                        selectFlagData.set(i, bean);
                    }
                }

                //存在互斥选项 点击之后需要判断 选中的是不是 互斥项
                if (mMutualExclusionNum.size() != 0 && mFlagMutualExclu) {
                    // When this question has exclusive options and an earlier answer picked a
                    // conflicting option, tapping one of the exclusive options shows a toast and
                    // returns; since all selections were cleared above, selectFlagData is left
                    // with nothing selected. Other options are selected as usual, and typed
                    // other-input text is kept on this path.
                    MultiSelectBean bean = selectFlagData.get(position);
                    boolean flag = false;
                    for (Integer num : mMutualExclusionNum) {
                        if (bean.getNum_select() == num) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        ToastUtils.getInstance().showToast("该选项无法选择");
                        return;
                    } else {
                        bean.setSeleted(true);
                        selectFlagData.set(position, bean);
                        questSingleAdapter.setSelectData(selectFlagData);
                    }
                } else {
                    // Without an active exclusion the tapped option is selected and the cached
                    // other-input text of every option is wiped, so no option keeps text from an
                    // earlier choice.
                    MultiSelectBean bean = selectFlagData.get(position);
                    bean.setSeleted(true);
                    selectFlagData.set(position, bean);
                    questSingleAdapter.setSelectData(selectFlagData);

                    //清空输入内容缓存
                    for (AnswerQuestBean bean1 : data) {
                        bean1.setOtherInputString("");
                    }
                }

            }
        });
    }

    //初始化互斥关系
    private void initExclusionData() {
        //分割互斥项的逻辑
        int exclusionNum = 0;
        // Logic rules containing 'H' are split on it and each piece is parsed with
        // StringDivisionUtils into a question number and an option number. A piece for this
        // question adds its option to mMutualExclusionNum; a piece for another question adds its
        // option to mOtherMutualExclusionNum and records that question in exclusionNum. Only the
        // last other question seen is kept, and exclusionNum stays 0 when there is none.
        RealmList<LogicModel> resultsLogic = questModel.getLogicModels();
        for (LogicModel logicModel : resultsLogic) {
            if (logicModel.getLogic().contains("H")) {
                String[] exclusionLogic = logicModel.getLogic().split("H");
                for (String string : exclusionLogic) {
                    int num = StringDivisionUtils.divisionQNum(string);
                    Log.e("NUM", "---" + num);
                    Log.e("NUM", "--questModel.getNum()-" + questModel.getNum());
                    if (num != questModel.getNum()) {
                        exclusionNum = num;
                        mOtherMutualExclusionNum.add(StringDivisionUtils.divisionANum(string));
                        continue;
                    }
                    mMutualExclusionNum.add(StringDivisionUtils.divisionANum(string));
                }
            }
        }

        //具有互斥项的问题答案 开始check
        for (MyAnswerModel model : myAnswerAllModels) {
            // The stored answer of exclusionNum is then searched: if any of its selections equals
            // one of the other-question options, mFlagMutualExclu is set and the search stops. A
            // comma list is split and a single value compared whole. Example: other options [5]
            // with a stored '2,5' set the flag; a stored '2' does not.
            if (model.getAnswer_num() == exclusionNum && !TextUtils.isEmpty(model.getAnswer_select_num())) {
                if (model.getAnswer_select_num().contains(",")) {
                    String[] answer_num_taget = model.getAnswer_select_num().split(",");
                    for (Integer num : mOtherMutualExclusionNum) {
                        for (String numString : answer_num_taget) {
                            if (String.valueOf(num).equals(numString)) {
                                mFlagMutualExclu = true;
                                break;
                            }
                        }
                        if (mFlagMutualExclu) {
                            break;
                        }
                    }
                } else {
                    for (Integer num : mOtherMutualExclusionNum) {
                        if (String.valueOf(num).equals(model.getAnswer_select_num())) {
                            mFlagMutualExclu = true;
                            break;
                        }
                    }
                }
            }
            if (mFlagMutualExclu) {
                break;
            }
        }
    }


    //处理评价型问题(互相赋值)
    private void initEvaluate() {
        //查询是否回答过此题
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();

        //查询被帖题答案
        if (questModel.is_evaluate() && answerModel == null) {
            // Preselection from a linked question runs only when this question is an evaluate
            // question with no stored answer of its own, looked up by answer_id equal to the
            // question id, so a return visit keeps the user's earlier choice. The linked
            // question's stored answer is found with evaluate_connect as its answer_id; with 0 or
            // no stored answer nothing is preselected.
            if (questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id)
                        .findFirst();
                if (otherAnswerModel != null) {
                    // The linked answer's style picks the matcher: single or multi answers pass
                    // their selected numbers, numeric completions pass their content as a number
                    // and text completions their content as text; any other style preselects
                    // nothing.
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

        //多关联
        if (questModel.is_more_evaluate()) {
            // The multi-link rules run whether or not the question has a stored answer, after the
            // single link above, and may add one more selection.
            moreEvaluate();
        }
        // nestQuest also calls this for hidden questions outside setData, and this call hands the
        // adapter whatever selectFlagData holds at that point.
        questSingleAdapter.setSelectData(selectFlagData);
    }

    //多选答案对应单选答案的逻辑
    private void moreEvaluate() {
        // Selects at most one option: the first whose evaluate_connect rule holds, after which the
        // scan stops and isEvaluationFlag and flag_isSelect are set. A rule with 'T' is split into
        // alternatives of which any one may hold; each alternative, and a rule with '+' but no
        // 'T', is split on '+' into parts that must all hold. Example: 'p1+p2Tp3' holds when p1
        // and p2 hold, or when p3 holds. A rule with neither character is passed over.
        boolean isEvaluate = false;
        boolean flag = false;
        for (MultiSelectBean selectBean : selectFlagData) {
            flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            if (selectBean.getEvaluate_connect().contains("T")) {
                String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                isEvaluate = true;
                for (int i = 0; i < evaluateLogic.length; i++) {
                    if (evaluateLogic[i].contains("+")) {
                        String[] evaluateString = evaluateLogic[i].split("[+]");
                        for (int j = 0; j < evaluateString.length; j++) {
                            // compareEvaluateLogic decides each part; the first false part stops
                            // the inner loop, so isEvaluate ends true only when every part held.
                            isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                            if (!isEvaluate) {
                                break;
                            }

                        }
                    } else {
                        isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());

                    }
                    if (isEvaluate) {
                        flag = true;
                    }
                }

            } else if (selectBean.getEvaluate_connect().contains("+")) {
                isEvaluate = true;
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
                isEvaluationFlag = true;
                flag_isSelect = true;
                break;
            }
        }
    }

    //比较逻辑
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        // Decides one condition string against the stored answers of this run; targetNum is not
        // read. Conditions with '$' compare scores; otherwise ',' means any listed option, '|'
        // means all listed options against a multi answer, and anything else is one question and
        // option read through StringDivisionUtils. The checks run in that order, so a string
        // holding both ',' and '|' goes to the ',' branch.
        boolean flag = false;
        if (evaluateString.contains("$")) {
            //判断是否是问题间比较题、
            //判断是否是评分题
            if (evaluateString.contains("#")) {
                // With '#' the sides must be equal. A right side containing 'Q' names another
                // question, compared by stored score in compareScore; otherwise the right side is
                // one score or several joined by '|', and the left question's stored score text
                // must equal one of them. Example: 'Q3$#2|4' is true when question 3 stored the
                // score '4'.
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                                .getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("\\|");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore())) {
                                    if (answeModel.getScore().equals(scoreAnswer[i])) {
                                        return true;
                                    }
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                                .getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            if (!TextUtils.isEmpty(answeModel.getScore())) {
                                if (answeModel.getScore().equals(evaString[1])) {
                                    return true;
                                }
                            }
                        }
                    }
                }

            } else if (evaluateString.contains("<")) {
                // With '<' or '>' a right side containing 'Q' compares two questions' stored
                // scores, and otherwise the left question's stored score is compared with the
                // literal number on the right.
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
            //判断是否是多选题
            //5,7,13:3|6
        } else if (evaluateString.contains(",")) {
            // Strips every 'Q' and 'A', splits on ':' and reads the question number and its comma
            // list of options; true when the question's stored selection shares any of them.
            // Example: 'Q5:A3,A7' gives question 5 with options 3 and 7; a stored '7,9' or '3'
            // returns true, a stored '4' false.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                    .getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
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
            }

        } else if (evaluateString.contains("|")) {
            // Same parsing with '|' between the options. Against a stored comma list every listed
            // option must be present; against a single stored value one equal option is enough.
            // Example: 'Q5:A3|A7' is true for '3,7,9' and for '7', false for '3,9'.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("\\|");

            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                    .getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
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
                            flag = true;
                        }
                    } else {
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                return true;
                            }
                        }
                    }
                }
            }

        } else {
            // A single condition read by StringDivisionUtils as a question and an option; true
            // when that question's stored selection, single value or comma list, contains the
            // option.
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                    .getKey_time())
                    .equalTo("answer_num", Qnum).findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                        for (String answer : answerString) {
                            if (answer.equals(String.valueOf(AanswerNm))) {
                                return true;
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

    //比较两个数字
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
        // Both strings must parse as ints, or the parse failure is caught and the result is false;
        // that covers the empty strings callers pass for missing scores. '#' then compares the
        // text, so '05' and '5' both parse but do not match; '>' means greater and any other flag
        // less. Example: '7', '5' and '>' give true.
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
                if (num_1 < num_2) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    //根据分数比较
    private boolean compareScore(String evaluateString, String logicFlag) {
        // Splits on the flag and removes 'Q', ':' and '$' from each side to get two question
        // numbers, which must parse, or NumberFormatException leaves this method. Both questions
        // need a stored answer, or the result is false; null scores become empty and then compare
        // false. Example: 'Q3$>Q4$' with stored scores '7' and '5' gives true.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                .getKey_time())
                .equalTo("answer_num", Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                .getKey_time())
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
            return flag;
        }
        return flag;
    }

    //查询分数高低
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        // Only the left side names a question; the right side is used as written. Example:
        // 'Q3$<10' reads question 3's stored score and, with '7', gives 7 < 10, true; with no
        // stored answer for question 3 the result is false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel
                .getKey_time())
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
            return flag;
        }
        return flag;
    }

    //处理单选、多选的逻辑
    //处理互相赋值的选择题
    private void evaluateSelectQuest(String otherAnswer) {
        // Marks options whose evaluate_connect matches the linked question's selected numbers, as
        // returned by StringDivisionUtils.getAnswerNumArray. Each token loses its first character
        // before comparison. With '|' any present token selects the option and ends the scan; with
        // ',' every token must be present, and a match also ends the scan. A single-token match
        // selects the option but neither ends the scan nor sets isEvaluationFlag.
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            // Example: evaluate_connect 'A2|A5' with linked selections ['5'] compares '2' and '5'
            // and selects the option on '5'.
            if (selectBean.getEvaluate_connect().contains("|")) {                                                                //例如5,6,12:1|3,6:4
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
                //判断是否是多选逻辑处理
                if (!selectBean.getEvaluate_connect().contains(",")) {                                                     //单选逻辑处理
                    for (String other : otherAnswerNum) {
                        if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                            selectBean.setSeleted(true);
                            break;
                        }
                    }
                } else {
                    // Example: 'A2,A5' needs both '2' and '5' among the linked selections; ['5']
                    // alone counts 1 of 2 and leaves the option unselected.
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
            }
            if (flag) {
                isEvaluationFlag = true;
                flag_isSelect = true;
                break;
            }
        }
    }

    //处理数字间通配逻辑
    private void evaluateCompletionNum(String content) {
        // The linked answer's content must be integer text, or parseInt throws. The first option
        // whose evaluate_min to evaluate_max range holds it, both ends inclusive, is selected;
        // blank bounds count as 0, so an option with both blank matches only 0. Example: content
        // '25' selects an option with bounds '18' and '30'.
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {
                int min = 0, max = 0;
                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())) {
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }
                if (targetNum >= min && targetNum <= max) {
                    selectBean.setSeleted(true);
                    isEvaluationFlag = true;
                    flag_isSelect = true;
                    break;
                }
            }
        }
    }

    //处理字母间通配逻辑
    private void evaluateCompletion(String content) {
        // Selects the first option whose content contains the linked text answer. Example: a
        // linked 'tea' selects an option 'green tea'; empty text selects nothing.
        if (!TextUtils.isEmpty(content)) {
            for (MultiSelectBean selectBean : selectFlagData) {
                if (selectBean.getContent().contains(content)) {
                    selectBean.setSeleted(true);
                    isEvaluationFlag = true;
                    flag_isSelect = true;
                    break;
                }
            }
        }
    }

    /**
     * Handles the next button. A required question with nothing selected shows a toast and stops;
     * an optional one with nothing selected skips storing and calls nestQuest with empty text.
     * When the first selected option is an other-input option, the first non-empty other-input row
     * is read and checked, and insertAnswer then stores the choice and, through the handler,
     * continues to nestQuest.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        String select_content = "";
        String to_question_num = "";
        StringBuilder edit_content = new StringBuilder();
        String edit_content_string = "";
        // The adapter's selected list is read once and reused for validation, for collecting the
        // option text and as the option stored by insertAnswer.
        ArrayList<MultiSelectBean> selected = questSingleAdapter.getSelected();
        if (questModel.is_must()) {
            if (selected.size() == 0) {
                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_select_answer));
                return;
            } else {//有被选中选项
                // Only the first selected option decides whether typed text is needed; for a
                // single-choice question it is the only one.
                if (selected.get(0).getIs_other()) {//选中其他选项
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getIs_other()) {
                            // Rows are fetched by their index in data, so the EditText read
                            // belongs to the i-th option as displayed.
                            LinearLayout lineLayout_listview = (LinearLayout) listviewQuestSingle.getChildAt(i);
                            EditText et = (EditText) lineLayout_listview.findViewById(R.id.etQuestSingleOther);
                            String value = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(value)) {
                                // The first non-empty input is appended with the '%%%%' separator
                                // and the loop stops after it, so at most one piece is collected;
                                // rows with blank text are passed over.
                                edit_content.append(value).append("%%%%");
                                // Number inputs are parsed and must lie within other_min_num to
                                // other_max_num inclusive, but only when both bounds are non-zero.
                                // Example: bounds 1 and 10 with input '12' show a toast and
                                // nothing is stored.
                                if (data.get(i).is_other_num()) {//输入的是数字判断范围
                                    //存在范围就判断是否在范围中
                                    if (data.get(i).getOther_max_num() != 0 && data.get(i).getOther_min_num() != 0) {
                                        //输入的内容超过范围
                                        if (Integer.parseInt(value) > data.get(i).getOther_max_num() ||
                                                Integer.parseInt(value) < data.get(i).getOther_min_num()) {
                                            ToastUtils.getInstance().showToast("您输入的数字不在范围之内");
                                            return;
                                        }
                                    }
                                } else {//输入字母选项字数判定
                                    // Text inputs are checked by character count against the same
                                    // bounds, under the same both-non-zero rule. Example: bounds 2
                                    // and 20 reject a one-character input.
                                    if (data.get(i).getOther_max_num() != 0 && data.get(i).getOther_min_num() != 0) {
                                        //输入的内容超过范围
                                        if (value.length() > data.get(i).getOther_max_num() ||
                                                value.length() < data.get(i).getOther_min_num()) {
                                            ToastUtils.getInstance().showToast("您输入的字数不在范围之内");
                                            return;
                                        }
                                    }
                                }
                                break;
                            }
                        }

                    }
                    // Choosing an other-input option without typing anything shows the answer hint
                    // and stops.
                    if (edit_content.toString().length() == 0) {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_hint_answer));
                        return;
                    }
                }
                //处理选中tag
                for (AnswerQuestBean model : data) {
                    // select_content concatenates the content of every selected option in data
                    // order and to_question_num keeps the last one's target; for single choice
                    // both come from the one selected option.
                    for (MultiSelectBean bean : selected) {
                        if (bean.isSeleted() && bean.getNum_select() == model.getNum()) {
                            select_content += model.getContent();
                            to_question_num = model.getTo_question__num();
                            break;
                        }
                    }
                }
                // The trailing separator is cut off by dropping the last four characters. Example:
                // '12%%%%' becomes '12'; with no input the text stays empty.
                if (edit_content.toString().contains("%%%%")) {
                    edit_content_string = edit_content.toString().substring(0, edit_content.toString().length() - 4);
                } else {
                    edit_content_string = edit_content.toString();
                }
                // isToNestQuest is true, so once the answer is written or confirmed the handler
                // goes on to nestQuest.
                insertAnswer(selected.get(0), edit_content_string, select_content, to_question_num, true);
            }

        } else {
            // The optional branch runs the same checks as the required one; the only difference is
            // that an empty selection is allowed and goes straight to nestQuest without writing
            // any answer.
            if (selected.size() != 0) {//有被选中选项
                if (selected.get(0).getIs_other()) {//选中其他选项
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getIs_other()) {
                            LinearLayout lineLayout_listview = (LinearLayout) listviewQuestSingle.getChildAt(i);
                            EditText et = (EditText) lineLayout_listview.findViewById(R.id.etQuestSingleOther);
                            String value = et.getText().toString().trim();
                            if (!TextUtils.isEmpty(value)) {
                                edit_content.append(value).append("%%%%");
                                //是否判别字符输入长度
                                if (data.get(i).is_other_num()) {//输入的是数字判断范围
                                    //存在范围就判断是否在范围中
                                    if (data.get(i).getOther_max_num() != 0 && data.get(i).getOther_min_num() != 0) {
                                        //输入的内容超过范围
                                        if (Integer.parseInt(value) > data.get(i).getOther_max_num() ||
                                                Integer.parseInt(value) < data.get(i).getOther_min_num()) {
                                            ToastUtils.getInstance().showToast("您输入的数字不在范围之内");
                                            return;
                                        }
                                    }
                                } else {//输入字母选项字数判定
                                    if (data.get(i).getOther_max_num() != 0 && data.get(i).getOther_min_num() != 0) {
                                        //输入的内容超过范围
                                        if (value.length() > data.get(i).getOther_max_num() ||
                                                value.length() < data.get(i).getOther_min_num()) {
                                            ToastUtils.getInstance().showToast("您输入的字数不在范围之内");
                                            return;
                                        }
                                    }
                                }

                                break;
                            }
                        }

                    }
                    if (edit_content.toString().length() == 0) {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_hint_answer));
                        return;
                    }
                }
                //处理选中tag内容
                for (AnswerQuestBean model : data) {
                    for (MultiSelectBean bean : selected) {
                        if (bean.isSeleted() && bean.getNum_select() == model.getNum()) {
                            select_content += model.getContent();
                            to_question_num = model.getTo_question__num();
                            break;
                        }
                    }
                }
                if (edit_content.toString().contains("%%%%")) {
                    edit_content_string = edit_content.toString().substring(0, edit_content.toString().length() - 4);
                } else {
                    edit_content_string = edit_content.toString();
                }
                insertAnswer(selected.get(0), edit_content_string, select_content, to_question_num, true);
            } else {
                // No answer is stored, and any earlier stored answer for this question stays as it
                // was.
                nestQuest(selected, edit_content_string);
            }
        }
    }

    /**
     * Moves on from questModel. backNextDelete runs first so the visit sequence, and any pruning,
     * reflect the question just left. An end question, or a question whose rules give no target,
     * is reported to the host as number 0 and style 0. Otherwise the target is loaded, questModel
     * switches to it, and its style and hidden flag decide whether it is shown here, shown by the
     * host, answered automatically or skipped by a recursive call.
     */
    private void nestQuest(ArrayList<MultiSelectBean> selected, String edit_content) {
        backNextDelete();
        if (questModel.getIs_end()) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // getQuestNum sees the question just answered, the live selection and the typed text,
            // before questModel is replaced.
            String num = getQuestNum(questModel, selected, edit_content);
            if (num == null) {
                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
            } else {
                // The target text must be numeric; filtering by the same key_time keeps the search
                // within this run.
                int num_quest = Integer.parseInt(num);
                RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class)
                        .equalTo("num", num_quest)
                        .equalTo("key_time", questModel.getKey_time())
                        .findAll();
                int size = questModels.size();
                if (size != 0) {
                    // From here questModel is the target question, so insertAnswer, initEvaluate
                    // and the recursive nestQuest calls below store and evaluate against the
                    // target.
                    int style = questModels.get(0).getStyle();
                    questModel = questModels.get(0);
                    if (style == Constant.STYLE_SINGLE) {
                        // A visible single-choice target is loaded into this fragment with
                        // setData; a hidden one is answered by evaluation rules when it has any,
                        // and skipped otherwise.
                        if (questModel.is_hide()) {
                            //是否需要多关联处理单选
                            if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                                // The selection list is rebuilt, unselected, from all of the
                                // hidden question's options, so initEvaluate can mark them without
                                // the display list data being rebuilt.
                                selectFlagData.clear();
                                for (AnswerModel answerModel : questModel.getAnswerModels()) {
                                    MultiSelectBean multi = new MultiSelectBean();
                                    multi.setNum_select(answerModel.getNum());
                                    multi.setSeleted(false);
                                    multi.setId_select(answerModel.getId());
                                    multi.setIs_other(answerModel.getIs_other());
                                    multi.setTo_question__num(answerModel.getTo_question__num());
                                    multi.setContent(answerModel.getContent());
                                    multi.setScore(answerModel.getScore());
                                    multi.setEvaluate_max(answerModel.getEvaluate_max());
                                    multi.setEvaluate_min(answerModel.getEvaluate_min());
                                    multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                                    selectFlagData.add(multi);
                                }
                                initEvaluate();
                                String select_content = "";
                                String to_question_num = "";
                                // The first selected option is stored; when nothing got selected a
                                // fresh MultiSelectBean is stored instead, and select_content and
                                // the target stay empty.
                                MultiSelectBean selectAnswer = new MultiSelectBean();
                                for (MultiSelectBean bean : selectFlagData) {
                                    if (bean.isSeleted()) {
                                        select_content += bean.getContent();
                                        to_question_num = bean.getTo_question__num();
                                        selectAnswer = bean;
                                        break;
                                    }
                                }
                                // selected is replaced by the stored option; the handler message
                                // that insertAnswer sends then continues with nestQuest from the
                                // hidden question.
                                selected.clear();
                                selected.add(selectAnswer);
                                insertAnswer(selectAnswer, "", select_content, to_question_num, true);
                            } else {
                                // With no evaluation rules the hidden question is skipped: its own
                                // rules run with an empty selection and no answer is written for
                                // it.
                                selected.clear();
                                nestQuest(selected, "");
                            }
                        } else {
                            // The same question is read again and displayed in place.
                            // flag_isSelect is cleared so the new question counts as untouched,
                            // and the host is given the number and style with false as the third
                            // argument.
                            setData(questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst());
                            flag_isSelect = false;
                            callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                        }
                    } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {
                        // A hidden question of the over style is passed by: its rules run with an
                        // empty selection and no text, and the question they point to is reported
                        // to the host with true as the third argument; when there is no target, 0
                        // and 0 are reported.
                        ArrayList<MultiSelectBean> selectedNull = new ArrayList<>();
                        num = getQuestNum(questModel, selectedNull, "");
                        if (num == null) {
                            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                        } else {
                            num_quest = Integer.parseInt(num);
                            questModels = questRealm.where(QuestModel.class)
                                    .equalTo("num", num_quest)
                                    .equalTo("key_time", questModel.getKey_time())
                                    .findAll();
                            style = questModels.get(0).getStyle();
                            questModel = questModels.get(0);
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                        }
                    } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide()) {
                        //是否需要多关联处理 多选
                        if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                            // A hidden multi-choice question with evaluation rules is answered for
                            // the user: its options are rebuilt unselected, multiEvaluate marks
                            // every matching option, and the marked options are joined into comma
                            // lists of ids, numbers, contents and targets, and also collected into
                            // selected.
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
                            multiEvaluate();
                            // The buffers are final so the async transaction below can read them.
                            final StringBuffer select_content_buffer = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();
                            for (int j = 0; j < selectFlagData.size(); j++) {
                                MultiSelectBean bean = selectFlagData.get(j);
                                if (bean.isSeleted()) {
                                    select_content_buffer.append(bean.getContent()).append(",");
                                    answerid.append(bean.getId_select() + ",");
                                    answerNum.append(bean.getNum_select() + ",");
                                    to_question__num.append(bean.getTo_question__num() + ",");
                                    selected.add(bean);
                                }
                            }
                            //插入答案
                            final int targetNum = questModel.getNum();
                            // Number and id are copied into finals because questModel is a field
                            // that later calls may reassign before the async write runs.
                            final int targetId = questModel.getId();
                            RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                    .equalTo("key_time", questModel.getKey_time())
                                    .equalTo("answer_num", targetNum).findAll();
                            // A new answer is written asynchronously and nestQuest continues only
                            // in OnSuccess, after the write, so rules evaluated next find the
                            // stored selection. An existing answer is updated synchronously and
                            // nestQuest continues at once.
                            if (targetAnswer.size() == 0) {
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
                                        // Each non-empty buffer ends with a comma, which substring
                                        // drops; with nothing selected the field is left unset.
                                        // Example: answerNum '2,5,' is stored as '2,5'.
                                        if (answerid.length() > 1) {
                                            //选中的id
                                            myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                        }
                                        if (answerNum.length() > 1) {
                                            //选中的number
                                            myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                        }
                                        if (select_content_buffer.length() > 1) {
                                            myAnswerModel.setQuote_content(select_content_buffer.substring(0, select_content_buffer.length() - 1));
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
                                // The existing row keeps its answer_id and style; key_time,
                                // number, score, content, ids, numbers, quotes and targets are
                                // rewritten.
                                MyAnswerModel model = targetAnswer.get(0);
                                myAnswerRealm.beginTransaction();
                                model.setKey_time(key_time);
                                model.setAnswer_num(questModel.getNum());
                                model.setScore("");
                                model.setContent("");
                                if (answerid.length() > 1) {
                                    model.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                }

                                if (answerNum.length() > 1) {
                                    model.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                }
                                if (select_content_buffer.length() > 1) {
                                    model.setQuote_content(select_content_buffer.substring(0, select_content_buffer.length() - 1));
                                }
                                if (to_question__num.length() > 1) {
                                    model.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));
                                }
                                myAnswerRealm.commitTransaction();
                                nestQuest(selected, "");
                            }
                        } else {
                            // Without evaluation rules the hidden multi-choice question is skipped
                            // with an empty selection and no stored answer.
                            selected.clear();
                            nestQuest(selected, "");
                        }

                        //处理百分比问题跳转
                    } else if (style == Constant.STYLE_PERCENT) {
                        // For a percent target the host shows it, unless a linked answer leaves it
                        // one option. When the percent question is an evaluate question whose
                        // linked answer quoted text, the options kept are those whose content
                        // appears in that quote list; exactly one kept option means the question
                        // is answered without being shown.
                        boolean isHide = false;
                        QuestModel percentModel = questRealm.where(QuestModel.class)
                                .equalTo("num", num_quest)
                                .equalTo("key_time", questModel.getKey_time())
                                .findFirst();
                        RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                        ArrayList<AnswerQuestBean> percentData = new ArrayList<>();

                        //处理是否需要隐藏（需要查询被评价选项的答案）
                        if (percentModel.is_evaluate()) {
                            MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                    .equalTo("key_time", percentModel.getKey_time())
                                    .equalTo("answer_id", percentModel.getEvaluate_connect())
                                    .findFirst();
                            if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                                for (AnswerModel answerModel : answerModelData) {
                                    // The two-string evaluateSelectQuest keeps an option whose
                                    // content is in the comma-separated quote list; blank content
                                    // is always kept.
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
                            // The lone option gets the full 100, stored as its id and the value,
                            // e.g. id 42 gives '42,100', and the next question comes from
                            // getPercentQuestNum with 100 as the question's own value.
                            String content = percentData.get(0).getId() + ",100";
                            insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                            String percent_next_num = getPercentQuestNum(percentModel, 100);
                            if (percent_next_num != null) {
                                long keyTime = questModel.getKey_time();
                                QuestModel nextModel = questRealm.where(QuestModel.class)
                                        .equalTo("num", Integer.parseInt(percent_next_num))
                                        .equalTo("key_time", keyTime)
                                        .findFirst();
                                // The percent question's successor is reported with its own style
                                // and true; with no successor, 0 and 0 are reported.
                                callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                            } else {
                                callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                            }

                        } else {
                            // The host shows the percent question itself.
                            callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                        }

                    } else {
                        // Every other style, including visible over and multi questions, is
                        // reported for the host to show, with true as the third argument.
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    }
                }
            }
        }
    }

    //处理隐藏多选问题的多关联
    private void multiEvaluate() {
        // Marks options of a hidden multi-choice question from its linked question in the same
        // token forms as evaluateSelectQuest, but reads the linked answer's selected numbers
        // without checking its style and keeps going after each match, so every option whose rule
        // holds ends up selected. isEvaluationFlag is not set here; moreEvaluate, which runs
        // afterwards for multi-link questions, can still add one selection.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        //查询被贴提问
        if (questModel.is_evaluate() && answerModel == null) {
            if (questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id)
                        .findFirst();
                if (otherAnswerModel != null) {
                    // Reached only when the question is an evaluate question without its own
                    // stored answer and its linked question has one.
                    String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for (MultiSelectBean selectBean : selectFlagData) {
                        if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                            continue;
                        }
                        //判断是否是或逻辑处理
                        if (selectBean.getEvaluate_connect().contains("|")) {                                                                //例如5,6,12:1|3,6:4
                            // Any listed token matching a linked selection, once its first
                            // character is dropped, selects the option; the break leaves only the
                            // token loop.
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
                        } else {
                            //判断是否是多选逻辑处理
                            if (selectBean.getEvaluate_connect().contains(",")) {
                                // Every comma-separated token must be among the linked selections.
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
                                //单选逻辑处理
                                for (String other : otherAnswerNum) {//其他答案被选中的逻辑
                                    // A single token is compared after its first character is
                                    // dropped.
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

        //多关联
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * Returns the next question number as text, or null when nothing applies. A pending random
     * list on the question is used first; then each logic string is tried in order, and most
     * branches return only a target different from the current number, so a rule pointing back at
     * the same question is passed over. A question with no rules falls back to the host's round
     * target.
     */
    private String getQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // random_quest_num is a comma list saved by an earlier random jump. One entry is chosen
        // and the others are saved on the chosen question by addRandomQuestNum, so a list like
        // '4,6,9' leads through all three in random order: choosing 6 saves '4,9' on question 6.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            // The index falls in 0..length-1, or is 0 for a one-entry list. Example: with three
            // entries, Math.random() * 3 truncates to 0, 1 or 2.
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // The trailing comma is removed. Example: '4,9,' becomes '4,9'.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // Choosing the current number falls through to the logic rules.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }
        // Rules are tried in list order; the stored answers of the run are fetched once and shared
        // by every rule.
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic();
                // Rules without ':' are a '-' random group guarded by getContantTypeNum, a '@'
                // keyword rule or a plain 'Qa=Qb' jump.
                if (!logic.contains(":")) {
                    // The condition before '=' is checked by getContantTypeNum, which is true for
                    // a bare question token. Example: 'Q3=Q5-Q8' takes 5 or 8 at random and saves
                    // the other on the chosen question; taking the current number leaves num_quest
                    // null and moves on.
                    if (logic.contains("-")) {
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
                        //自定义关键字跳转
                    } else if (logic.contains("@")) {
                        // Keywords are the text from the first '@', cut at '=' when present, split
                        // on '@'; the leading empty piece is skipped by the isEmpty checks.
                        // Example: 'Q3@cat@dog=Q9' gives '', 'cat' and 'dog'.
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            keywordsArray = (logic.substring(logic.indexOf("@"))).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = (logic.substring(logic.indexOf("@"))).split("[@]");
                        }

                        boolean flagIsContains = false;
                        //填空检索
                        if (!TextUtils.isEmpty(inputContent)) {
                            // The typed text is searched first. Example: 'my dog' contains 'dog',
                            // so the rule above returns '9'. Without '=', the current num_quest is
                            // returned, which is null unless an earlier '!' rule set it.
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    if (logic.contains("=")) {
                                        return logic.split("[=]")[1].substring(1);
                                    } else {
                                        return num_quest;
                                    }
                                }
                            }
                        }

                        //多选检索
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // Then the contents of the selected options are searched for a
                            // keyword, with the same return rule.
                            for (MultiSelectBean selectBean : selected) {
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
                                        return logic.split("[=]")[1].substring(1);
                                    } else {
                                        return num_quest;
                                    }
                                }
                            }
                        }
                    } else if (logic.contains("=")) {
                        // Example: 'Q3=Q7' returns '7' when the current question is 3; each side
                        // loses its first character and the left side is trimmed.
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length());
                        boolean same_flag = false;
                        String _current_logic = (logic_array[0].substring(1, logic_array[0].length())).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else {
                        // Any other rule without ':' gives nothing.
                        num_quest = null;
                    }
                } else {
                    //不能被选中的逻辑类型 !
                    if (logic.contains("!") && !logic.contains("+")) {
                        // A '!' rule without '+' matches when an option is not selected. The token
                        // after ':' and before '!' loses its first character and is compared with
                        // the live selection. Example: 'Q3:A2!=Q8' matches when option 2 is not
                        // selected and puts '8' in num_quest.
                        String target_num;
                        if (logic.contains("=")) {
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        } else {
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        }

                        boolean flagIsNotSelect = true;
                        // A one-character token is too short to hold a number, and the rule is
                        // then passed over.
                        if (target_num.length() > 1) {
                            target_num = target_num.substring(1, target_num.length());
                            for (MultiSelectBean selectBean : selected) {
                                if (selectBean.getNum_select() == Integer.parseInt(target_num)) {
                                    flagIsNotSelect = false;
                                    break;
                                }
                            }
                            //跳出答案没选中
                            if (flagIsNotSelect) {
                                // With '=' the target only goes into num_quest and the loop goes
                                // on; later rules may return or clear it, and if none does it is
                                // returned at the end. Without '=', the current num_quest is
                                // returned.
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                                    continue;
                                } else {
                                    return num_quest;
                                }
                            }
                        }


                        //评分题的逻辑 ；比较A和B分数的大小 大于小于等于
                    } else if (logic.contains("$")) {
                        // A '$' rule sums the stored scores of the '+'-joined questions on the
                        // left and compares the total with the number after '>', '<' or '#', where
                        // '#' means equal. Example: 'Q2:$+Q5:$>10=Q12' with scores 6 and 7 gives
                        // 13 > 10 and returns '12'. Scores come from myAnswerAllModels loaded by
                        // setData, and the target is returned even when it equals the current
                        // number.
                        String[] logic_string = logic.split("=");
                        String target_num = logic_string[1].substring(1);
                        //大于
                        if (logic.contains(">")) {
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1];
                            int other_score = 0;
                            //解析比较逻辑
                            String[] logic_score_array = logic_array[0].split("[+]");
                            // flagUnanswered is set when a listed question has no stored answer, and
                            // the rule is then skipped. A stored answer with an empty score counts
                            // as 0.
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
                            if (!flagUnanswered) {
                                if (other_score > Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }


                        } else if (logic.contains("<")) {
                            // The same sum, compared with '<'.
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
                            if (!flagUnanswered) {
                                if (other_score < Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }


                        } else if (logic.contains("#")) {
                            // The same sum, compared for equality.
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
                            if (!flagUnanswered) {
                                if (other_score == Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }

                        }
                    } else {
                        // Every '+' part must hold, and the first failing part ends the check.
                        // Part forms: '|' any listed option, '&' all listed options, '>', '<' and
                        // '#' compare percent_content, '*' any non-empty stored selection,
                        // otherwise one option. '|' and single-option parts naming the current
                        // question read the live selection; all other parts read stored answers.
                        // Example: 'Q1:A4+Q3:A10=Q9' on question 1 holds when option 4 is selected
                        // and question 3's stored selection includes 10, and returns '9'.
                        if (logic.contains("+")) {
                            boolean _flag_match = true;
                            String[] logic_array = logic.split("=")[0].split("[+]");
                            for (String _logic : logic_array) {
                                // The flag is reset at the start of the part so only this part's
                                // result decides; for another question the first stored answer
                                // with that number is used, and finding none fails the part.
                                if (_logic.contains("|")) {
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                    String[] target_answer = _logic.split(":")[1].split("\\|");
                                    String remember_answer = null;
                                    _flag_match = false;
                                    if (target_num.equals(String.valueOf(model.getNum()))) {
                                        for (int j = 0; j < size_select; j++) {
                                            boolean _flag = false;
                                            for (String _target_answer : target_answer) {
                                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {// 选中或
                                                    _flag_match = true;
                                                    _flag = true;
                                                    break;
                                                }
                                            }
                                            if (_flag)
                                                break;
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
                                                if (_flag)
                                                    break;
                                            }
                                        }
                                    }
                                    if (!_flag_match)
                                        break;
                                } else if (_logic.contains("&")) {
                                    // Example: 'Q8:A6&A8&A9' needs 6, 8 and 9 all in question 8's
                                    // stored selection; this part reads storage even when question
                                    // 8 is the current one.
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
                                    if (!_flag_match)
                                        break;
                                } else if (_logic.contains(">")) {
                                    // The flag turns true on a stored value that passes and the
                                    // check stops, false, at the first stored value that fails;
                                    // with no stored value for the question it stays false. A
                                    // limit that is not a number is caught and passed over.
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                    String target_content = _logic.split(">")[1];
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        // Numeric parts look only at stored answers of style 5 or
                                        // 7 and read their percent_content.
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    if (answer.getPercent_content() > Integer.parseInt
                                                            (target_content)) {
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
                                                    if (answer.getPercent_content() < Integer.parseInt
                                                            (target_content)) {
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
                                                    if (answer.getPercent_content() == Integer.parseInt
                                                            (target_content)) {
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
                                } else if (_logic.contains("*")) {  //是否回答了此回答
                                    // The '*' part holds when the named question has a stored
                                    // answer with a non-empty selection.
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
                                    // Example: a part 'Q3:A10' for another question looks for '10'
                                    // in question 3's stored comma list; for the current question
                                    // it looks at the live selection.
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
                            // A match takes its target through getRandomNum; a target equal to the
                            // current number sends the loop on to the next rule.
                            if (_flag_match) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if (current_num.equals(num_quest)) {
                                    num_quest = null;
                                    continue;
                                } else {
                                    return num_quest;
                                }
                            }
                        } else if (logic.contains("|")) {
                            // Example: 'Q4:A2|A6=Q10' holds, when question 4 is current, if 2 or 6
                            // is selected, and otherwise if question 4's stored selection contains
                            // 2 or 6; it returns '10'.
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length());
                            String[] target_answer = logic_array[1].split("=")[0].split("[|]");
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
                                        if (_flag)
                                            break;
                                    }
                                }
                            }
                            if (num_quest != null && !current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else if (logic.contains(">")) {
                            // Holds when the named question's stored percent_content is greater
                            // than the number after ':', whose first character is dropped.
                            // Example: 'Q6:>50=Q9' with a stored 60 returns '9'; only numeric and
                            // percent answers count.
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length());
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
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
                            // A target equal to the current number, or no match, clears num_quest
                            // and the loop goes on.
                            if (num_quest != null && !current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else if (logic.contains("<")) {
                            // Same as the '>' rule with less-than: 'Q6:<50=Q9' returns '9' for a
                            // stored 40.
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length());
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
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
                            // Same with equality: 'Q6:#50=Q9' returns '9' for a stored 50.
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length());
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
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

                        } else if (logic.contains("*")) {
                            // A '*' rule here has no condition: the target after '=' loses its
                            // first character and is returned, e.g. 'Q2:*=Q7' gives '7'.
                            num_quest = logic.split("=")[1].substring(1);
                            return num_quest;
                        } else if (!logic.contains("R") && !logic.contains("H")) {
                            String[] logic_array = logic.split(":");
                            String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0]
                                    .length());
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
                                        for (int _index_ = 0; _index_ < _rem_array.length; _index_++) {
                                            String _rem = _rem_array[_index_];
                                            if (_rem.equals(target_answer)) {
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                            }
                                            break;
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
            }
        } else {
            // A question without rules asks the host for a round target when its mRoundLastNum is
            // non-zero and mRoundTargetSelect is not empty; when answerActivity_myQuest is set,
            // answerActivity is not consulted. Otherwise the result is null.
            if (answerActivity_myQuest != null) {
                if (answerActivity_myQuest.mRoundLastNum != 0 && answerActivity_myQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                    return num_quest;
                }
            } else if (answerActivity != null) {
                if (answerActivity.mRoundLastNum != 0 && answerActivity.mRoundTargetSelect.size() != 0) {
                    //循环问答跳转 是否是第一组的最后一个
                    num_quest = answerActivity.getRoundNum();
                    return num_quest;
                }
            }
            num_quest = null;
        }
        return num_quest;
    }

    /**
     * Returns the target after "=". Example: "…=Q8" gives "8". "…=Q3-Q5-Q7" gives 3, 5 or 7
     * (index 0..length-1), and the remaining targets are stored on the chosen question.
     */
    private String getRandomNum(String _logic, long key_time) {
        // Only the text between the first and a second '=' is read.
        String _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("-");
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += random_logic_array[m].substring(1, random_logic_array[m].length()) + ",";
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
     * Decides the condition part, before '=', of a '-' random rule for getQuestNum and returns
     * whether it holds; the target part is ignored. It takes the same forms as the ':' rules
     * there, with current_num choosing whether '|' and single-option checks read the live
     * selection or stored answers. A condition with no operator and no ':' holds.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        if (logic.contains("+")) {                                                       //1:A4+3:A10+8:A12
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {                                              //4:A6|A8 (只要选中回答即为成功)|3:A6|A7(或逻辑，满足其中一个即可)
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    // _flag_match starts false for this part; the live selection is searched when
                    // the part names the current question, the stored answer otherwise.
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            boolean _flag = false;
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {// 选中或
                                    _flag_match = true;
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag)
                                break;
                        }
                        //答过的题目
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
                                if (_flag)
                                    break;
                            }
                        }
                    }
                    if (!_flag_match)
                        break;
                } else if (_logic.contains("&")) {//8:A6&A8&A9  (同时选中三个选项)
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
                    if (!_flag_match)
                        break;
                } else if (_logic.contains(">")) {
                    // A failing stored value ends the part false and a passing one sets it true;
                    // answers that are neither numeric nor percent style are passed over.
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
                    // Example: 'Q3:A10' with current question 3 checks whether option 10 is
                    // selected now; for another question its stored comma list is searched.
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
            // The '+' condition holds only when the check ran through every part without failing.
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains("|")) {
            // Example: 'Q4:A6|A8' holds when option 6 or 8 is selected on the current question 4,
            // or, for another question 4, found in its stored selection.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String[] target_answer = logic_array[1].split("[|]");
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
            }
        } else if (logic.contains(">")) {//6:100>50
            // Example: 'Q6:>50' holds when question 6 has a stored numeric or percent answer above
            // 50; the first character after ':' is dropped before parsing.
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
            // A single 'Qa:Ab' condition, read from the live selection when a is the current
            // question and from a's stored answer otherwise.
            String[] logic_array = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length());
            String target_num = logic_array[0].substring(1, logic_array[0].length());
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
                        String _remember_answer = answer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split(",");
                        for (int _index_ = 0; _index_ < _rem_array.length; _index_++) {
                            String _rem = _rem_array[_index_];
                            if (_rem.equals(target_answer)) {
                                flag = true;
                            }
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
            }
        } else {
            // No operator and no ':' means no condition, so the rule always holds.
            flag = true;
        }
        return flag;
    }

    /**
     * Stores the chosen option for questModel and, when isToNestQuest, posts message 0 so the
     * handler continues with nestQuest. With no stored answer a new row is written asynchronously
     * and the message goes out only after it succeeds. With a stored answer and flag_isSelect the
     * row is rewritten synchronously unless option id, key_time and number already match. With a
     * stored answer but no new selection nothing is written and the message carries empty text.
     */
    private void insertAnswer(final MultiSelectBean selectBean, final String edit_content, final
    String select_content, final String to_question_num, final boolean isToNestQuest) {
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",
                questModel.getKey_time())
                .equalTo("answer_num", questModel.getNum())
                .findAll();
        if (myAnswerModels.size() == 0) {
            // Style, id and number are copied into finals because the async transaction runs later
            // on a background Realm thread, by which time questModel may have changed.
            final int style = questModel.getStyle();
            final int id = questModel.getId();
            final int num = questModel.getNum();
            // The handle is kept in `transaction`; each new async write replaces it.
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(id);
                    myAnswerModel.setAnswer_num(num);
                    // One option is stored: its number and id as text, its score, the quoted
                    // content and its jump target, plus the typed text.
                    myAnswerModel.setAnswer_select_num(String.valueOf(selectBean.getNum_select()));
                    myAnswerModel.setAnswer_upload_id(String.valueOf(selectBean.getId_select()));
                    myAnswerModel.setScore(selectBean.getScore());
                    myAnswerModel.setQuote_content(select_content);
                    myAnswerModel.setContent(edit_content);
                    myAnswerModel.setTo_question__num(to_question_num);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // The message is sent only after a successful write, so nestQuest finds the
                    // new answer when it evaluates rules.
                    if (isToNestQuest) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        if (TextUtils.isEmpty(edit_content)) {
                            message.obj = "";
                        } else {
                            message.obj = edit_content;
                        }
                        handler.sendMessage(message);
                    }
                }
            });
        } else if (flag_isSelect) {
            MyAnswerModel model = myAnswerModels.get(0);
            // Same option, run and question: nothing is rewritten and the handler is told at once.
            if (String.valueOf(selectBean.getId_select()).equals(model.getAnswer_upload_id()) && key_time ==
                    model.getKey_time() && questModel.getNum() == model.getAnswer_num()) {
                if (isToNestQuest) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = edit_content;
                    handler.sendMessage(message);
                }
            } else {
                // The row is updated in place, including key_time and number; its answer_id and
                // style stay as first written.
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(questModel.getNum());
                model.setAnswer_select_num(String.valueOf(selectBean.getNum_select()));
                model.setAnswer_upload_id(String.valueOf(selectBean.getId_select()));
                model.setScore(selectBean.getScore());
                model.setQuote_content(select_content);
                model.setContent(edit_content);
                model.setTo_question__num(to_question_num);
                myAnswerRealm.commitTransaction();
                if (isToNestQuest) {
                    Message message = handler.obtainMessage();
                    message.what = 0;
                    message.obj = edit_content;
                    handler.sendMessage(message);
                }
            }
        } else {
            // No tap or evaluation touched the question, so the earlier stored answer is kept and
            // the handler gets empty text rather than the typed text.
            if (isToNestQuest) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = "";
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Saves the remaining random targets on the question the jump goes to, found by key_time and
     * number, as an async write; getQuestNum and getPercentQuestNum read the list back when that
     * question is left.
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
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
     * Appends one visit record, question number plus key_time, asynchronously; the records form
     * the visit sequence that backNextDelete searches and trims.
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

    //跳转题目的逻辑
    private void backNextDelete() {
        // Keeps the visit sequence. The first visit to a question appends it. When the question is
        // already in the sequence, the static AnswerActivity.back_next_quest_num equals its number
        // and the selection was touched, the method deletes the order record found at index_order
        // + 1 once per record that followed it, removes the first stored answer of each question
        // so collected and clears those questions' random lists, so answers from the path taken
        // before are dropped.
        long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time)
                .findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The last matching position is kept when a number appears more than once.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {
                    MyOrderModel orderModer;
                    ArrayList<Integer> delete_num_array = new ArrayList<>();
                    MyAnswerModel answer;
                    QuestModel model;
                    // The loop runs once per record after index_order and reads position
                    // index_order + 1 on each pass, collecting each record's question number
                    // before deleting it.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    int size_delete = delete_num_array.size();
                    for (int i = 0; i < size_delete; i++) {
                        // For each collected question only the first stored answer with that
                        // number is deleted.
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            answer = myAnswerAllModels.get(j);
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        // Each collected question's random list is set to empty text, so leaving
                        // that question again goes by its rules rather than an old random list.
                        questRealm.beginTransaction();
                        model = questRealm.where(QuestModel.class)
                                .equalTo("key_time", key_time)
                                .equalTo("num", delete_num_array.get(i))
                                .findFirst();
                        model.setRandom_quest_num("");
                        questRealm.commitTransaction();
                    }
                }
            }

        }
    }

    //处理百分百的答案存储
    private void insertPercentAnswer(int _percent, String _content, int answer_id, int answer_num) {
        // Stores a percent answer synchronously, keyed by the question id as answer_id. A new row
        // gets key_time, number, style, content and value; an existing row is rewritten only when
        // content, key_time or number differs, so writing the same values twice changes nothing.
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
            MyAnswerModel model = percentAnswer.get(0);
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

    //处理被评价选题的选项逻辑
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        // True when content is empty, equals one of the comma-separated entries, or when the split
        // throws, as on a null list; false otherwise. Example: 'tea,milk' with 'milk' gives true,
        // with 'coffee' false.
        try {
            String[] otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)) {
                return true;
            }
            for (String string : otherContent) {
                if (string.equals(content)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Copies an option's display fields, without otherInputString or the english and chinese
     * flags, for percent options kept by a linked answer; only the id of the copy is read
     * afterwards.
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
     * getQuestNum's flow for a percent question, with scort as the question's own value:
     * conditions naming the question itself compare scort, others read stored percent_content or
     * selections. Rule strings are trimmed, live selections are not used, and there are no
     * separate branches for the '@', '!', '$' and bare '*' forms. The only call here passes 100,
     * after a single remaining option was given the full value.
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // Same random-list handling as in getQuestNum.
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
            if (current_num.equals(num_quest)) {
                num_quest = null;
            } else {
                return num_quest;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                // Rules without ':' are either a '-' random group checked by the score-aware
                // getContantTypeNum or a plain 'Qa=Qb' jump; the target is trimmed.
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
                    } else {
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = (logic_array[0].substring(1, logic_array[0].length())).trim();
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
                                // Unlike getQuestNum's '|' part, this reads only stored answers,
                                // whichever question it names.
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
                                        if (_flag)
                                            break;
                                    }
                                } else {
                                    _flag_match = false;
                                }
                                if (!_flag_match)
                                    break;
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
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains(">")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                // A part naming another question needs a stored numeric or percent
                                // answer above the number; a part naming this question fails only
                                // when scort is at most the number and not -1. Example: 'Q7:>50'
                                // on question 7 with scort 100 holds.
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
                                } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                                    _flag_match = false;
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
                                } else if (scort >= Integer.parseInt(target_content)) {
                                    // A part on this question fails when scort is at least the
                                    // number, e.g. 100 against 'Q7:<50'.
                                    _flag_match = false;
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
                                    // On this question the part holds when scort equals the number
                                    // or is -1.
                                    if (scort == Integer.parseInt(target_content) || scort == -1) {

                                    } else {
                                        _flag_match = false;
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {  //是否回答了此回答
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
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                                continue;
                            } else {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains(">")) {//12:35>13
                        // For another question the first stored answer with that number decides,
                        // whatever its style; for this question scort is compared. Example:
                        // 'Q7:>50=Q9' on question 7 with scort 100 returns '9'.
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
                            // On this question scort must be below the number and not -1.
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
                            // On this question scort must equal the number and not be -1.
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
                        // Reads only stored answers; any listed option found in the named
                        // question's stored selection gives the target.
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
                                if (_flag)
                                    break;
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
                        // "&" entries lose their letter before they are compared with the stored
                        // numbers. All of them must be present.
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
                            // The target is returned as soon as every option is present, even when
                            // it equals the current number.
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            }

                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        // A single-option rule read from stored answers only.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, (logic_array[1].split("=")[0])
                                .length()).trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                for (int _index_ = 0; _index_ < _rem_array.length; _index_++) {
                                    String _rem = _rem_array[_index_];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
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
            // Same round fallback as in getQuestNum for a question with no rules.
            if (answerActivity_myQuest != null) {
                if (answerActivity_myQuest.mRoundLastNum != 0 && answerActivity_myQuest.mRoundTargetSelect.size() !=
                        0) {
                    num_quest = answerActivity_myQuest.getRoundNum();
                    return num_quest;
                }
            } else if (answerActivity != null) {
                if (answerActivity.mRoundLastNum != 0 && answerActivity.mRoundTargetSelect.size() !=
                        0) {
                    //循环问答跳转 是否是第一组的最后一个
                    num_quest = answerActivity.getRoundNum();
                    return num_quest;
                }
            }

        }
        return num_quest;
    }

    /**
     * 根据百分数跳转题目逻辑的处理
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int
            scort) {
        // Score-aware condition check used by getPercentQuestNum: it reads stored answers only,
        // and '>', '<' and '#' parts naming the current question compare scort. Tokens are trimmed
        // and a condition with no operator and no ':' holds. Unlike the selection-based version it
        // also accepts a standalone '&' condition.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {                                                       //1:A4+3:A10+8:A12
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {                                              //4:A6|A8 (只要选中回答即为成功)|3:A6|A7(或逻辑，满足其中一个即可)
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
                            if (_flag)
                                break;
                        }
                    } else {
                        _flag_match = false;
                    }

                    if (!_flag_match)
                        break;
                } else if (_logic.contains("&")) {//8:A6&A8&A9  (同时选中三个选项)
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

                    if (!_flag_match)
                        break;
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
                    // Another question needs a stored numeric or percent answer passing the
                    // comparison; the current question compares scort, where -1 never fails the
                    // part.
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
                    } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                        // Example: scort 100 against 'Q7:>50' on question 7 keeps the part true;
                        // scort 40 ends it false.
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
                    } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                        // Equality on the current question: any scort other than the number fails
                        // the part, except -1.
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
            // Reached with the flag still true only when no part failed.
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains(">")) {//12:35>13
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, (logic_array[1].length())).trim();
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
                // Example: 'Q12:>35' with current question 12 and scort 100 holds; for another
                // question the first stored answer with that number decides.
                if (scort > Integer.parseInt(target_content)) {
                    flag = true;
                }
            }
        } else if (logic.contains("<")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, (logic_array[1].length())).trim();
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
                // Less-than on the current question also needs scort not to be -1.
                if (scort < Integer.parseInt(target_content) && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("#")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, (logic_array[1].length())).trim();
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
                    // Returns true at the first listed option found in the stored selection.
                    if (_flag) {
                        return true;
                    }
                }
            }
        } else if (logic.contains("&")) {
            // Example: 'Q8:A6&A8' holds when 6 and 8 are both in question 8's stored selection.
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
                    return true;
                }

            }
        } else if (logic.contains(":")) {
            // A single 'Qa:Ab' condition read from a's stored selection.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
                    for (int _index_ = 0; _index_ < _rem_array.length; _index_++) {
                        String _rem = _rem_array[_index_];
                        if (_rem.equals(target_answer)) {
                            flag = true;
                        }
                        break;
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the three Realms that ini opened. questRealm is opened last there, so a non-null
        // questRealm means the other two are open as well; when the view was never created none
        // was opened and nothing is closed.
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }
}
