/*
 * Shows one percent or number-entry question of a survey, stores what the user enters, and chooses
 * the next question. ini reads the survey key and question number from the arguments and opens
 * three Realm stores. setData loads the question, builds one editable row per option through
 * QuestPercentAdapter, and refills the rows from any saved answer. While the user types,
 * onTextChangedListener fills in the last empty row toward a 100-point total, or checks order and
 * repeats. onClick checks the rows, saves them as 'id,value' pairs joined by '^', records the
 * visit order, and getQuestNum reads the question's logic strings against saved answers to pick
 * the next number. nextQuest then reuses this fragment for another percent question, answers
 * hidden questions automatically, or hands the number and style to the host activity through
 * FragCallbackValues.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.oblevik.anxuquestionnaire.adapter.QuestPercentAdapter;
import com.oblevik.anxuquestionnaire.customView.MyListView;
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
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State is shared across questions. setData rebuilds questModel, data, contentList and
 * contentArray each time this same instance shows a new percent question. Many methods read
 * questModel directly instead of taking the question as a parameter. The class also receives row
 * edits from the adapter through OnTextChangedListener.
 */
public class Frag_quest_percent extends BaseFragment implements QuestPercentAdapter.OnTextChangedListener {
    /**
     * Holds the title when the question has an HTML title; initWebView hides it otherwise and puts
     * the plain title into tvQuestPercentTitle.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * onClick, setSort, isRepeatNum and setAutoEditText read rows back by child position, each
     * through its etQuestScore EditText. Child i is paired with data.get(i).
     */
    @BindView(R.id.listviewPercent)
    MyListView listviewCompletion;
    /**
     * Holds the question number followed by '. ', plus the title text when no HTML title is shown.
     */
    @BindView(R.id.tvQuestPercentTitle)
    TextView tvQuestPercentTitle;
    /**
     * Hint line set in setData: the 100-point rule for the percent style, or the start-end range
     * for the number style. Other styles leave it as it was.
     */
    @BindView(R.id.tvPercentNum)
    TextView tvPercentNum;
    /**
     * Its label reads as a finish button when the question is marked as the end, otherwise as a
     * next button. A click runs onClick.
     */
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Copied from the question's distinct style in setData. onTextChangedListener uses it to
     * choose between the 100-point autofill and the order and repeat checks.
     */
    private int mStyleDistinctPerNum;
    /**
     * The host activity, cast in onAttach. Each route that leaves this question calls
     * SendMessageValue with a question number, a style, a flag and the question's URL.
     */
    private FragCallbackValues callBackValue;
    /**
     * Root view kept across onCreateView calls, so binding and ini run once per fragment instance.
     */
    private View view;

    /**
     * Question definitions, saved answers and visit order live in three separate Realm instances,
     * opened in ini and closed in onDestroy.
     */
    private Realm questRealm, myAnswerRealm, orderRealm;
    /**
     * Handle of the most recent async transaction; each new async write replaces it.
     */
    private RealmAsyncTask transaction;
    /**
     * Saved answer records for the question on screen, queried in setData to refill the inputs.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * All saved answers of the survey, loaded in setData. They fill bracketed title placeholders,
     * feed the score sums of '$' rules and are searched for records to delete in backNextDelete.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Set when the adapter reports an edit and cleared in setData. backNextDelete deletes later
     * answers only while it is true.
     */
    private boolean flag_isSelect = false;

    /**
     * Survey key from the arguments. Order queries and several writes use this field rather than
     * the key stored on questModel.
     */
    private long key_time = 0;
    private int questNum;
    /**
     * Refill strings, one per row in the same order as data; an empty string leaves the row blank.
     */
    private ArrayList<String> contentList;

    /**
     * The question being handled. nextQuest reassigns it to the next question before working on
     * that one, so later calls see the new question.
     */
    private QuestModel questModel;
    /**
     * Rows shown by the adapter, built by initAnswerData from questModel's options; its order
     * defines row positions everywhere else.
     */
    private ArrayList<AnswerQuestBean> data;//listview集合
    private QuestPercentAdapter adapter;

    /**
     * Option beans rebuilt when a hidden single or multiple-choice question is answered
     * automatically; the evaluate methods mark beans as selected.
     */
    private ArrayList<MultiSelectBean> selectFlagData;
    /**
     * The marked beans from selectFlagData, handed to getSingleQuestNum as the current selection.
     */
    private ArrayList<MultiSelectBean> selected;

    /**
     * Only one of these two is set, depending on the 'type' argument. getQuestNum and
     * getSingleQuestNum read the round number from the class whose reference is not null.
     */
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private AnswerActivity answerActivity;

    /**
     * Sort styles compared with mFlagSort, which setData copies from the question; 0 means no
     * order check.
     */
    private final int SORT_FORM_MIN_TO_MAX = 1;
    private final int SORT_FORM_MAX_TO_MIN = 2;
    private int mFlagSort = 0;

    /**
     * One single-entry map per row, keyed by the row index, holding the last text reported for
     * that row. setAutoEditText sums these to find what the last empty row needs.
     */
    private ArrayList<HashMap<Integer, String>> contentArray = new ArrayList<>();
    /**
     * Index of the only empty row after the last autofill pass, or 100 when zero or several rows
     * are empty.
     */
    private int _isEmptyPosition = 100;

    /**
     * The cast here makes a host that does not implement FragCallbackValues fail at attach time
     * with ClassCastException, rather than at the first navigation.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    /**
     * A fragment whose view already exists returns the same view. The view is first removed from
     * its old parent, because a View can have only one parent and adding it again would throw.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated without a parent; the container attaches it after this method returns.
            view = inflater.inflate(R.layout.quest_view_percent, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding must come before ini, which uses the bound list and text views.
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    /**
     * Sets up the adapter and stores, reads the arguments and shows the first question. The
     * arguments must hold 'key_time', 'questNum' and 'type'. A missing bundle or type string makes
     * this throw NullPointerException.
     */
    public void ini() {

        SharedPreferences share = getActivity().getSharedPreferences("index",
                getActivity().MODE_PRIVATE);

        share.getFloat("index", 0);
        // The adapter is built on the same list object that setData later clears and refills.
        data = new ArrayList<>();
        adapter = new QuestPercentAdapter(getActivity(), data);
        listviewCompletion.setAdapter(adapter);

        contentList = new ArrayList<>();
        // The stores must be open before initData, whose queries run on them.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());

        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();

        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");


        // Any other type leaves both activity references null. getQuestNum and getSingleQuestNum
        // then return null for a question with no rules.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }


        // Only the first question comes through here; later ones arrive through nextQuest.
        initData(key_time, questNum);
    }

    /**
     * findFirst returns null when no question has this key and number. setData then changes
     * nothing, and the list stays empty.
     */
    public void initData(final long _key_time, int quest_num) {

        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();
        setData(questModel);
    }

    /**
     * Called by the adapter when a row's text changes, and any edit marks the question as changed
     * for backNextDelete. A percent question with the 100 rule gets its last empty row filled. A
     * number question with a sort style gets the order check and then the repeat check. A number
     * question with sort style 0 gets neither check. Exceptions are swallowed, so none reaches the
     * adapter.
     */
    @Override
    public void onTextChangedListener(int position, String content) {
        try {
            flag_isSelect = true;
            if (mStyleDistinctPerNum == Constant.STYLE_PERCENT) {
                if (questModel.is_sum100()) {
                    setAutoEditText(position, content);
                }
            } else if (mStyleDistinctPerNum == Constant.STYLE_NUMBER && mFlagSort != 0) {
                setSort(mFlagSort);
                isRepeatNum( questModel.is_repeat());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Replaces the first bracketed placeholder in the title with the quote text saved for the
     * question it names. For 'Pick from [Q3] now', the part before is 'Pick from ', the part after
     * is ' now', and the number is 3 ('Q3' minus its first character). If question 3's saved
     * answer quotes 'Tea', the title becomes 'Pick fromTeanow', because both pieces are trimmed
     * and joined without spaces.
     */
    private void initTitle(String title,String questNumber) {
        if(title.contains("[")){
            try{
                String[] _before_array=title.split("\\[");

                String _before="";
                // A title starting with '[' gives an empty first piece, and the before-part stays
                // empty.
                if(_before_array.length>1){
                    _before=_before_array[0];
                }
                String[] _after_array=title.split("]");

                String _after="";
                // With nothing after ']', split drops the trailing empty piece, so the array has
                // one element and the after-part stays empty.
                if(_after_array.length>1){
                    _after=_after_array[1];
                }

                // Only the first '[' ... ']' pair is read. A non-numeric placeholder throws, and
                // the catch shows the raw title.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                // Stays false when no saved answer belongs to that number, so the raw title,
                // brackets included, is shown.
                boolean _flag_qoute=false;
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute=true;
                        String _title=_before.trim()+myAnswer.getQuote_content()+_after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                if(!_flag_qoute){
                    initWebView(title);
                }
            }catch (Exception e){
                e.printStackTrace();
                initWebView(title);
            }
        }else{
            initWebView(title);
        }
    }

    /**
     * Chooses the display form from questModel, not from the text passed in. When the model has an
     * HTML title, the text goes to the WebView and the label holds only the number. Otherwise the
     * WebView is hidden and the label holds the number and the text. The number is the model's
     * text number when set, else its numeric num, giving for example '3. '.
     */
    private void initWebView(String htmlText){
        String questNumber;
        if(!TextUtils.isEmpty(questModel.getNumber())){
            questNumber=questModel.getNumber();
        }else{
            questNumber=String.valueOf(questModel.getNum());
        }

        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestPercentTitle.setText(questNumber+". ");
            // The text passes through HtmlInitUtils.getWebContent first. With a null base URL the
            // WebView uses about:blank as the base.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // Tapped links do not navigate: returning true stops the WebView from loading the URL,
            // and the title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestPercentTitle.setText(questNumber+". "+htmlText);
        }
    }

    /**
     * Rebuilds the whole screen for model. initData calls it for the first question, and nextQuest
     * calls it for later percent questions shown in this same fragment; a null model is ignored.
     * Order matters: myAnswerAllModels must be loaded before initTitle quotes from it.
     * initAnswerData must fill data before contentArray and contentList are sized from it. The
     * adapter is told about the new content at the end.
     */
    public void setData(QuestModel model) {
        if (model != null) {
            questModel = model;
            // A question marked as the end labels the button as a finish button.
            if(model.is_end()){
                tvAnserNext.setText("完成答题");
            }else{
                tvAnserNext.setText("下一题");
            }
            // Loaded before initTitle, which looks up quote content among these answers.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            // Clearing drops the previous question's rows and values before the new ones are
            // built.
            contentList.clear();
            contentArray.clear();
            data.clear();

            // Resets the autofill state so a row index from the previous question is not reused.
            _isEmptyPosition = 100;
            // Read before the rows are built; 0 turns off the order check in
            // onTextChangedListener.
            mFlagSort = questModel.getSort_style();
            initAnswerData();
            mStyleDistinctPerNum = model.getDistinctStyle();
            if (mStyleDistinctPerNum == Constant.STYLE_PERCENT) {
                tvPercentNum.setVisibility(View.VISIBLE);
                tvPercentNum.setText("分数上限总和为100分");
            } else if (mStyleDistinctPerNum == Constant.STYLE_NUMBER) {
                tvPercentNum.setVisibility(View.VISIBLE);

                tvPercentNum.setText("数字填写的范围是：" + questModel.getStart() + "-" + questModel.getEnd());
            }
            // Every row starts with a null value, so setAutoEditText counts it as empty until the
            // user types into it. Rows refilled from a saved answer also start as null here.
            for (int i = 0; i < data.size(); i++) {
                HashMap<Integer, String> map = new HashMap<>();
                map.put(i, null);
                contentArray.add(map);
            }
            // Saved answer for this exact question, used below to refill the rows.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).equalTo("answer_num", model.getNum()).findAll();
            // The HTML title is used when present, and initWebView then shows it in the WebView.
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(),String.valueOf(model.getNum()));
            }
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                // The saved content has the form onClick writes: 'id,value' pairs joined by '^'.
                // For '12,30^13,70', the row whose option id is 13 gets '70'. A row whose id
                // appears in no pair gets an empty string, so contentList keeps one entry per row
                // in row order.
                String[] percent_content = myAnswer.getContent().trim().split("\\^");

                for (AnswerQuestBean answerBean : data) {
                    // flag is reset for each pair and kept true by the break on a match, so after
                    // the loop it tells whether this row found its pair.
                    boolean flag = false;
                    for (String _content : percent_content) {
                        flag = false;
                        if (!TextUtils.isEmpty(_content)) {
                            String _id = _content.split(",")[0];
                            String _score = _content.split(",")[1];
                            if (String.valueOf(answerBean.getId()).equals(_id)) {

                                contentList.add(_score);
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (!flag) {

                        contentList.add("");
                    }
                }
            } else {
                // With no saved answer, every row starts blank.
                for (AnswerQuestBean bean : data) {
                    contentList.add("");
                }
            }
            // The question starts as unchanged; only a later edit sets the flag again.
            flag_isSelect = false;
            adapter.setFlag_isChange(false);
            // The refill strings go to the adapter before it is given the rows, the decimal
            // setting and the listener.
            adapter.setContent(contentList);
            adapter.setMoreData(data);
            adapter.setDouble(questModel.is_float());
            adapter.setOnTextChangedListener(this);


        }
    }

    /**
     * Fills data with one row per option of questModel. An evaluating question can have a linked
     * answer, matched by answer_id against the question's evaluate_connect. When that answer has
     * quote content, only options named in it are kept. With no linked answer or empty quote
     * content, every option is listed.
     */
    private void initAnswerData() {
        RealmList<AnswerModel> answerModelData = questModel.getAnswerModels();
        if (questModel.is_evaluate()) {
            // The link is stored as the other question's id, so the lookup matches answer_id, not
            // answer_num.
            MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getEvaluate_connect()).findFirst();
            if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                for (AnswerModel answerModel : answerModelData) {
                    if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                        data.add(copyData(answerModel));//放入listview
                    }
                }
            } else {
                for (AnswerModel answerModel : answerModelData) {
                    data.add(copyData(answerModel));//放入listview
                }
            }
        } else {
            for (AnswerModel answerModel : answerModelData) {
                data.add(copyData(answerModel));//放入listview
            }
        }
    }

    /**
     * Tells whether an option belongs to the linked answer's comma-separated quote text. For quote
     * 'Red,Blue', option 'Blue' is kept and 'Green' is dropped. An option with empty content is
     * kept, and so is any option whose test throws an exception.
     */
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        try {
            String[] otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)) {
                return true;
            }
            for(String string :otherContent){
                if(string.equals(content)){
                    return true;
                }
            }

        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Moves each option field the adapter uses from the Realm object into a new AnswerQuestBean.
     * The bean's quest number and num both take the option's num.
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
     * Keeps a 100-point total. It stores the text reported for one row, then counts empty rows and
     * sums the rest. When exactly one row is empty, that row receives 100 minus the sum. With rows
     * of 30 and 50 and the third empty, the third shows '20'; if the filled rows already add up to
     * 110, it shows '0'. Any exception, such as a decimal that parseInt rejects, ends the method
     * silently.
     */
    private void setAutoEditText(int position, String content) {
        try {

            Log.e("contentArray", "-content--" + content);
            // An edit reported for the row that was last auto-filled is skipped while that row is
            // on record as the only empty one. So if the setText below reports back through the
            // listener, it does not start another pass.
            if (_isEmptyPosition == 100 || _isEmptyPosition != position) {
                // The map for this row is updated in place and set back at the same index.
                HashMap<Integer, String> hashMap = contentArray.get(position);
                hashMap.put(position, content);
                contentArray.set(position, hashMap);
                Log.e("contentArray", "---" + contentArray.toString());
                int _total_count = 0;
                int _isEmptyCount = 0;
                // Each pass recounts every row from contentArray, so the result depends only on
                // the latest text of each row.
                for (int i = 0; i < contentArray.size(); i++) {
                    HashMap<Integer, String> map = contentArray.get(i);
                    String _content = map.get(i);
                    // _isEmptyPosition ends on the last empty index found, and it is kept only
                    // when exactly one row is empty.
                    if (TextUtils.isEmpty(_content)) {
                        _isEmptyCount++;
                        _isEmptyPosition = i;
                    } else {
                        _total_count += Integer.parseInt(_content);
                    }
                }
                if (_isEmptyCount != 1) {
                    _isEmptyPosition = 100;
                }

                // With no empty row, _isEmptyPosition is 100. In a list with fewer children
                // getChildAt then returns null, the call on it lands in the catch, and nothing is
                // written.
                if (_isEmptyCount == 1 || _isEmptyCount == 0) {
                    Log.e("contentArray", "_isEmptyPosition=" + _isEmptyPosition);
                    // The child index is used as the row index, the same pairing onClick uses.
                    LinearLayout layout_before = (LinearLayout) listviewCompletion.getChildAt(_isEmptyPosition);
                    EditText et_before = (EditText) layout_before.findViewById(R.id.etQuestScore);
                    // A remainder below zero is shown as '0' instead of a negative number.
                    if (100 - _total_count >= 0) {
                        String _needEditNum = String.valueOf(100 - _total_count);
                        Log.e("contentArray", "_needEditNum=" + _needEditNum);
                        et_before.setText(_needEditNum);
                        HashMap<Integer, String> map = contentArray.get(_isEmptyPosition);
                        hashMap.put(_isEmptyPosition, _needEditNum);
                        contentArray.set(_isEmptyPosition, map);
                    } else {
                        et_before.setText("0");
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Warns when two neighbouring filled rows break the required order. It shows one toast for the
     * first break found and changes no values. In descending order, rows 9, 5, 7 stop at the pair
     * 5 and 7. A pair with an empty side is skipped, so 9, empty, 12 passes.
     */
    private void setSort(int flag) {
        // The loop stops one short of the last child, because each pass also reads child i + 1.
        for (int i = 0; i < listviewCompletion.getChildCount() - 1; i++) {
            LinearLayout layout_current = (LinearLayout) listviewCompletion.getChildAt(i);
            EditText et_current = (EditText) layout_current.findViewById(R.id.etQuestScore);
            String value_current = et_current.getText().toString().trim();
            int current_content;
            // An empty row is read as 0, but the comparisons below also need both texts non-empty,
            // so this 0 does not decide anything.
            if (TextUtils.isEmpty(value_current)) {
                current_content = 0;

            } else {
                // A non-integer row throws NumberFormatException, which onTextChangedListener
                // catches.
                current_content = Integer.parseInt(value_current);

            }
            LinearLayout layout_next = (LinearLayout) listviewCompletion.getChildAt(i + 1);
            EditText et_next = (EditText) layout_next.findViewById(R.id.etQuestScore);
            String value_next = et_next.getText().toString().trim();
            int next_content;
            if (TextUtils.isEmpty(value_next)) {
                next_content = 0;
            } else {
                next_content = Integer.parseInt(value_next);
            }
            // A flag other than the two sort constants shows nothing.
            if (flag == SORT_FORM_MAX_TO_MIN) {
                if (!TextUtils.isEmpty(value_current) && !TextUtils.isEmpty(value_next) && current_content < next_content) {
                    ToastUtils.getInstance().showToast("请按照从大到小的顺序输入");
                    return;
                }
            } else {
                if (flag == SORT_FORM_MIN_TO_MAX) {
                    if (!TextUtils.isEmpty(value_current) && !TextUtils.isEmpty(value_next) && current_content > next_content) {
                        ToastUtils.getInstance().showToast("请按照从小到大的顺序输入");
                        return;
                    }
                }
            }


        }
    }


    /**
     * Warns once when two neighbouring rows hold the same number, unless the question allows
     * repeats. Only neighbours are compared on each pass of the outer loop: 4, 4, 6 warns at the
     * first pair, while 4, 6, 4 shows no toast.
     */
    private void isRepeatNum(boolean isRepeat) {
        boolean flag = false;
        if (isRepeat) {
            return;
        }
        for (int i = 0; i < listviewCompletion.getChildCount() - 1; i++) {
            // The inner range shrinks by one on each outer pass; each comparison still pairs child
            // j with child j + 1.
            for (int j = 0; j < listviewCompletion.getChildCount() - 1 - i; j++) {
                LinearLayout layout_current = (LinearLayout) listviewCompletion.getChildAt(j);
                EditText et_current = (EditText) layout_current.findViewById(R.id.etQuestScore);
                String value_current = et_current.getText().toString().trim();
                int current_content;
                if (TextUtils.isEmpty(value_current)) {
                    // Empty rows read as -1 as the first of a pair and -2 as the second, so two
                    // neighbouring empty rows do not count as equal.
                    current_content = -1;

                } else {
                    current_content = Integer.parseInt(value_current);

                }
                LinearLayout layout_next = (LinearLayout) listviewCompletion.getChildAt(j + 1);
                EditText et_next = (EditText) layout_next.findViewById(R.id.etQuestScore);
                String value_next = et_next.getText().toString().trim();
                int next_content;
                if (TextUtils.isEmpty(value_next)) {
                    next_content = -2;
                } else {
                    next_content = Integer.parseInt(value_next);
                }
                if (current_content == next_content) {
                    flag = true;
                    ToastUtils.getInstance().showToast("输入的数字不能有重复");
                    break;
                }

            }
            // The outer loop ends after the first warning, so at most one toast is shown.
            if (flag) {
                return;
            }
        }
    }

    /**
     * Validates and stores the answer, then records the path and moves on. For a required question,
     * or an optional one with a row filled, percent_content starts at 0 and sums the rows. For an
     * optional one left empty it stays -1 and an empty content is stored unchecked; -1 is the
     * no-score value the jump rules test for.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        int percent_content = -1;
        String content = "";
        boolean typed = false;
        // typed becomes true when any row holds non-blank text; below, it decides whether an
        // optional question is checked.
        for (int i = 0; i < listviewCompletion.getChildCount(); i++) {
            typed |= !TextUtils.isEmpty(((EditText) listviewCompletion.getChildAt(i).findViewById(R.id.etQuestScore)).getText().toString().trim());
        }
        if (questModel.is_must() || typed) {
            percent_content = 0;
            // With word_num equal to 999, every row must be filled and valid; otherwise only
            // filled rows count.
            if (questModel.getWord_num() == 999) {
                for (int i = 0; i < listviewCompletion.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) listviewCompletion.getChildAt(i);
                    EditText et = (EditText) layout.findViewById(R.id.etQuestScore);
                    String value = et.getText().toString().trim();
                    // For a decimal question, each value must parse as a decimal with exactly
                    // float_num digits after the point, as StaticData counts them.
                    if (questModel.is_float()) {
                        boolean isDouble = StaticData.isDouble(value);
                        if (!isDouble) {
                            ToastUtils.getInstance().showToast("您输入的数值必须全部为小数");
                            return;
                        }
                        int doubleNum = StaticData.getDoubleCount(value);
                        if (doubleNum != questModel.getFloat_num()) {
                            ToastUtils.getInstance().showToast("您输入的数值必须为" + questModel.getFloat_num() + "位小数");
                            return;
                        }

                    }
                    // Empty text, or a value outside the question's start-end range, rejects the
                    // whole answer. With start 0 and end 10, '12' is refused.
                    if (TextUtils.isEmpty(value) || !(Double.parseDouble(value) >= questModel.getStart()) || !(Double.parseDouble(value) <= questModel.getEnd())) {

                        ToastUtils.getInstance().showToast("您输入的数值不符合要求，请重新输入");
                        return;
                    }

                    try {
                        // The pair is appended before the integer parse. So '2.5' is stored in
                        // content but adds nothing to percent_content, because its parse fails and
                        // is caught.
                        content += data.get(i).getId() + "," + value + "^";
                        percent_content += Integer.parseInt(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // Here the parse comes first, so a row that is not an integer, such as '2.5', is
                // left out of both the sum and the stored content. Empty rows are skipped.
                for (int i = 0; i < listviewCompletion.getChildCount(); i++) {
                    LinearLayout layout = (LinearLayout) listviewCompletion.getChildAt(i);
                    EditText et = (EditText) layout.findViewById(R.id.etQuestScore);
                    String value = et.getText().toString().trim();

                    if (!TextUtils.isEmpty(value)) {
                        try {
                            percent_content += Integer.parseInt(value);
                            content += data.get(i).getId() + "," + value + "^";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                // For a 100-point question, a total above 100 stops the click with a toast; a
                // total below 100 is accepted.
                if (questModel.is_sum100()) {
                    if (percent_content > 100) {
                        //判断分数大于100分
                        if (percent_content != 0) {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_total_score));
                            return;
                        }
                    }

                }

            }
            // An answer with no pair at all, such as a required question with every row empty, is
            // refused.
            if (TextUtils.isEmpty(content)) {

                ToastUtils.getInstance().showToast("请输入数值");
                return;
            } else {
                // Drops the trailing '^': '12,30^13,70^' becomes '12,30^13,70'.
                content = content.substring(0, content.length() - 1).trim();
            }


        }
        // Saved synchronously, before backNextDelete and the jump rules, which query saved
        // answers. percent_content goes in as the question's numeric value: -1 when an optional
        // question was left empty, the row total otherwise.
        insertAnswer(percent_content, content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());


        // Records this question in the visit order, or removes the later path when the user came
        // back and changed it.
        backNextDelete();
        // The end question sends 0, 0 and false, the same values nextQuest sends when no next
        // question is found.
        if (questModel.getIs_end()) {
            //传递下一题目的位置、事务类型和问卷状态
            callBackValue.SendMessageValue(0, 0, false,questModel.getUrl());
        } else {
            // The row total is passed as scort, so rules on this question compare it directly; -1
            // meets the '#' tests that accept it.
            String num = getQuestNum(questModel, percent_content);
            nextQuest(num);
        }
    }

    /**
     * Opens the question numbered num in the same survey. null sends the finishing values. When no
     * question has that number, nothing is sent. A percent question is shown in this fragment
     * through setData. Hidden questions of several styles are answered automatically and skipped.
     * Any other question goes to the host with flag true.
     */
    private void nextQuest(String num) {
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false,questModel.getUrl());
        } else {
            // A num that is not an integer throws NumberFormatException here.
            int num_quest = Integer.parseInt(num);
            // Several matches are possible; the first is used.
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
            int size = questModels.size();
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                // From here on questModel is the next question, so getQuestNum, the evaluate
                // methods and a later onClick work on it.
                questModel = questModels.get(0);

                if (style == Constant.STYLE_PERCENT) {

                    // A percent question without a linked question is shown here directly, and the
                    // host is told with flag false.
                    if (!questModel.is_evaluate() || questModel.getEvaluate_connect() == 0) {

                        flag_isSelect = false;
                        setData(questModel);
                        callBackValue.SendMessageValue(num_quest, style, false,questModel.getUrl());
                    } else {
                        // For a linked percent question, the option list is filtered the way
                        // initAnswerData does. If exactly one option remains, the question is
                        // answered automatically instead of being shown.
                        boolean isHide=false;
                        // Queried again by number and key; this is the same question questModel
                        // already holds.
                        QuestModel percentModel= questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst();
                        RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                        ArrayList<AnswerQuestBean> percentData=new ArrayList<AnswerQuestBean>();
                        if (percentModel.is_evaluate()) {
                            MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", percentModel.getKey_time()).equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();
                            if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                                for (AnswerModel answerModel : answerModelData) {
                                    if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                        percentData.add(copyData(answerModel));
                                    }
                                }
                                // Only exactly one remaining option hides the question; none or
                                // several leave it to be shown.
                                if(percentData.size()==1){
                                    isHide=true;
                                }
                            }
                        }

                        if (isHide) {

                            // All 100 points go to the single remaining option: for option id 41
                            // the content is '41,100'. The value 100 is also what the question's
                            // jump rules receive.
                            String content=percentData.get(0).getId()+",100";
                            insertPercentAnswer(100,content,percentModel.getId(),percentModel.getNum());
                            String percent_next_num=getQuestNum(percentModel,100);
                            if(percent_next_num!=null){
                                long keyTime=questModel.getKey_time();
                                QuestModel nextModel= questRealm.where(QuestModel.class).equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                                // The host gets the question after the skipped one, that
                                // question's style and flag true.
                                callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true,percentModel.getUrl());
                            }else{
                                callBackValue.SendMessageValue(0, 0, false,percentModel.getUrl());
                            }

                        } else {
                            // With several options left, the question is shown here like an
                            // unlinked one.
                            flag_isSelect = false;
                            setData(questModel);
                            callBackValue.SendMessageValue(num_quest, style, false,questModel.getUrl());
                        }
                    }


                } else if (style == Constant.STYLE_OVER) {
                    // A hidden question of this style is skipped with -1 as its value, so rules on
                    // it see no score. Only one hop is taken: the question after it goes to the
                    // host even if it is hidden too.
                    if (questModels.get(0).is_hide()) {
                        String hide_next_num = getQuestNum(questModel, -1);
                        if (hide_next_num == null) {
                            callBackValue.SendMessageValue(0, 0, false,questModel.getUrl());
                            return;
                        }
                        // num_quest and questModel move to the question after the hidden one
                        // before the host is told.
                        num_quest = Integer.parseInt(hide_next_num);
                        questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);
                        callBackValue.SendMessageValue(num_quest, style,true,questModel.getUrl());

                    } else {

                        //从这里必须得传题号和选项
                        callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI) {
                    // A hidden multiple-choice question is answered automatically and skipped.
                    // Without a link it gets an empty selection. With a link, multiEvaluate marks
                    // options from the linked answer, and the marks are saved before moving on.
                    if (questModels.get(0).is_hide()) {
                        if (!questModel.is_evaluate() || questModel.getEvaluate_connect() == 0) {
                            selected.clear();
                            // Recursion: nextQuest handles whatever follows, including another
                            // hidden question.
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        } else {
                            selectFlagData.clear();
                            selected.clear();
                            // One bean per option, all unmarked, so only the evaluate methods
                            // decide the selection.
                            for (AnswerModel answerModel : questModel.getAnswerModels()) {
                                MultiSelectBean multi = new MultiSelectBean();
                                multi.setNum_select(answerModel.getNum());
                                multi.setId_select((answerModel.getId()));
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
                            // Marks beans in selectFlagData from the linked answer and from
                            // more-evaluate rules.
                            multiEvaluate();
                            final StringBuffer select_content = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();//跳转的问题编号
                            // Marked beans are joined with trailing commas. For options 2 and 4
                            // with ids 21 and 23, answerNum becomes '2,4,' and answerid '21,23,';
                            // the trailing commas are cut before saving.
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

                            // Captured as plain values for the async transaction, which runs on
                            // another thread where this thread's Realm objects, questModel
                            // included, cannot be used.
                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();

                            // Looked up by question number within the survey; an existing record
                            // is updated below instead of adding a second one.
                            final RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();

                            // A new record is written asynchronously, and navigation waits for
                            // onSuccess, which runs after the commit. An existing record is
                            // updated synchronously, and navigation follows at once.
                            if (targetAnswer.size() == 0) {
                                transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        // The transaction receives its own Realm instance, so the
                                        // record is created there.
                                        MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                        myAnswerModel.setKey_time(key_time);
                                        myAnswerModel.setAnswer_num(targetNum);
                                        myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                        myAnswerModel.setAnswer_id(targetId);
                                        myAnswerModel.setAnswer_upload_id(cutLastComma(answerid));
                                        myAnswerModel.setAnswer_select_num(cutLastComma(answerNum));
                                        myAnswerModel.setScore("");
                                        myAnswerModel.setQuote_content(cutLastComma(select_content));
                                        myAnswerModel.setContent("");
                                        myAnswerModel.setTo_question__num(cutLastComma(to_question__num));
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    // onSuccess runs back on the thread that started the
                                    // transaction, where questModel and the stores may be used
                                    // again.
                                    @Override
                                    public void onSuccess() {
                                        String nextNum = getSingleQuestNum(questModel, selected, "");
                                        nextQuest(nextNum);
                                    }
                                });
                            } else {
                                MyAnswerModel model = targetAnswer.get(0);
                                myAnswerRealm.beginTransaction();
                                model.setKey_time(key_time);
                                model.setAnswer_num(questModel.getNum());
                                // Math.max keeps substring from receiving -1 when nothing was
                                // marked, so an empty selection is stored as an empty string
                                // instead of throwing.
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
                        }
                    } else {
                        //从这里必须得传题号和选项
                        callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_SINGLE) {
                    // The same automatic answer for a hidden single-choice question, with
                    // singleEvaluate choosing the marks.
                    if (questModels.get(0).is_hide()) {
                        if (!questModel.is_evaluate() || questModel.getEvaluate_connect() == 0) {
                            selected.clear();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        } else {
                            selectFlagData.clear();
                            selected.clear();
                            for (AnswerModel answerModel : questModel.getAnswerModels()) {
                                MultiSelectBean multi = new MultiSelectBean();
                                multi.setNum_select(answerModel.getNum());
                                multi.setId_select((answerModel.getId()));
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
                            // Marks beans from the linked answer according to that answer's style,
                            // then applies more-evaluate rules.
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


                            // An existing record for this question is reused, otherwise a new one
                            // is created.
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    // Queried inside the transaction's own Realm, which finds the
                                    // existing record or creates one, so the write path is the
                                    // same either way.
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
                        }
                    } else {
                        //从这里必须得传题号和选项
                        callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                    }
                } else {
                    // Every other style goes straight to the host with flag true.
                    callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                }
            }
        }
    }


    /**
     * Picks the next question after a percent or number question, or returns null when no rule
     * leads anywhere. scort is this question's numeric value, -1 when left empty. Rules that name
     * this question compare scort; rules on other questions read percent_content or
     * answer_select_num from saved answers. A pending random list comes first. The round fallback
     * applies when the question has no rules. Otherwise the first rule in list order that matches
     * and does not point back to this question wins.
     */
    private String getQuestNum(QuestModel model, int scort) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // A random list left on this question by an earlier jump is used first. For '5,7,9' with
        // index 1, the next question is 7, and '5,9' is stored on question 7 for its own draw
        // later.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");

            // Math.random() is below 1, so the index stays within the array.
            int random_num_index = (int) (Math.random() * random_logic.length);

            num_quest = random_logic[random_num_index];

            // With a single entry there is nothing left to pass on.
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // Removes the trailing comma of the joined list.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            // A draw equal to this question is dropped, and the rules below decide instead.
            if (current_num.equals(num_quest)) {
                num_quest = null;
            } else {
                return num_quest;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        // With no rules, the round state held statically by the host activity class decides. A
        // mRoundLastNum of 0 or an empty mRoundTargetSelect means no next question; otherwise
        // getRoundNum supplies one.
        if (size_logics == 0) {

            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum == 0 || AnswerActivity_MyQuest.mRoundTargetSelect.size() == 0) {
                    return null;
                }
                return AnswerActivity_MyQuest.getRoundNum();
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum == 0 || AnswerActivity.mRoundTargetSelect.size() == 0) {
                    return null;
                }
                return AnswerActivity.getRoundNum();

            } else {
                return null;
            }

        }

        // Every saved answer of the survey. Rules find a question's record by comparing its
        // number, as a string, with answer_num.
        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();

        orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();

        // Rules are tried in list order, and the first that yields a question other than this one
        // wins.
        for (int i = 0; i < size_logics; i++) {
            // Each rule string is trimmed before it is parsed.
            String logic = logicModels.get(i).getLogic().trim();


            if (logic.contains(":")) {
                // A compound rule: the parts before '=' joined by '+' must all hold, checked in
                // order until one fails. For 'S2:A1+S6:>50=Q8', the parts are 'S2:A1' and
                // 'S6:>50'.
                if (logic.contains("+")) {
                    boolean _flag_match = true;
                    String[] logic_array = logic.split("=")[0].split("[+]");
                    for (String _logic : logic_array) {
                        // '|' part: holds when any listed option is in that question's saved
                        // selection. For 'S4:A2|A5' with saved '1,5', 'A5' minus its first
                        // character matches '5'. No saved selection fails the part.
                        if (_logic.contains("|")) {
                            // The question number is the text before ':' minus its first
                            // character, so 'S4' gives '4'.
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
                        }else if (_logic.contains("&")) {
                            // '&' part: every listed option must be in the saved selection.
                            // 'S4:A2&A5' with saved '2,5,7' counts 2 of 2 and holds.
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
                        }
                        else if (_logic.contains(">")) {
                            // '>' part: for another question, any saved number or percent record
                            // of it above the bound holds; for this question, scort is compared.
                            // In 'S6:>50' the bound is '50', the text after '>'.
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

                                // The empty branch keeps _flag_match as it was; only a failed
                                // comparison clears it.
                                if (scort > Integer.parseInt(target_content)) {
                                } else {
                                    _flag_match = false;
                                }

                            }
                            if (!_flag_match) {
                                break;
                            }
                        } else if (_logic.contains("<")) {
                            // '<' part, read like '>'. Here scort is compared as it is, so -1 lies
                            // below any bound above -1.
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

                                if (scort < Integer.parseInt(target_content)) {
                                } else {
                                    _flag_match = false;
                                }

                            }
                            if (!_flag_match) {
                                break;
                            }
                        } else if (_logic.contains("#")) {

                            // '#' part: equality. For this question, a scort of -1 also holds, so
                            // an optional question left empty passes.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                            String target_content = _logic.split("#")[1].trim();
                            if (!target_num.equals(String.valueOf(model.getNum()))) {
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                //allready match anwers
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

                            // '*' part: holds when that question has a saved record with a
                            // non-empty selection.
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
                            // Plain part such as 'S2:A1': holds when option '1' is anywhere in
                            // question 2's saved selection.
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
                    // A matched compound rule takes its target from the text after '=', drawing at
                    // random when several targets are joined by '-'. A target equal to this
                    // question moves on to the next rule.
                    if (_flag_match) {
                        num_quest = getRandomNum(logic, model.getKey_time());

                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else {

                        continue;
                    }
                } else if (logic.contains(">")) {
                    // Single '>' rule such as 'S6:>50=Q8': the bound is the text after the sign
                    // and before '=', here '50'. For another question, only its first saved record
                    // is compared, whatever its style.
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
                    // A target equal to this question is dropped, and the scan goes on to the next
                    // rule.
                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }


                } else if (logic.contains("<")) {
                    // Single '<' rule, read like '>'. When it names this question, -1 does not
                    // qualify.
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
                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }


                } else if (logic.contains("#")) {

                    // Single '#' rule: it jumps when the value differs from the given number, the
                    // opposite of the '#' part inside a compound rule. For this question, an equal
                    // scort or -1 means no jump. For 'S5:#3=Q9' on question 5 with scort 4, the
                    // target is 9.
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                } else {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {

                        if (scort == Integer.parseInt(target_content) || scort == -1) {

                        } else {
                            num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;

                        } else {
                            return num_quest;
                        }
                    }

                } else if (logic.contains("|")) {
                    // Single '|' rule: 'S4:A2|A5=Q9' jumps to 9 when question 4's saved selection
                    // holds 2 or 5.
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
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }


                } else if (logic.contains("&")) {
                    // Single '&' rule: all listed options must be saved. A match returns at once,
                    // without the check against this question's number that the other forms make.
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

                } else if (logic.contains("R") || logic.contains("H")) {
                    //R、H 类逻辑在此不处理
                } else {
                    // Remaining ':' rules, such as 'S4:A2=Q9', compare only the first option of
                    // the saved selection, so saved '5,2' does not match 'A2'.
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _rem_array = _remember_answer.split(",");
                            //只比较第一个已选答案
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
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }


                }
            } else if (logic.contains("-")) {
                // A rule without ':' that holds '-', such as 'S4=Q3-Q5'. getContantTypeNum tests
                // the part before '=', then one target is drawn and the others are stored on it as
                // its random list. A draw equal to this question moves on to the next rule without
                // trying the other targets.
                boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                if (flag) {
                    String[] logic_array = logic.split("=")[1].split("-");

                    // Index drawn uniformly over the targets; for two targets each is picked about
                    // half the time.
                    int random_num_index = (int) (Math.random() * logic_array.length);
                    num_quest = (logic_array[random_num_index]).substring(1, logic_array[random_num_index].length());

                    if (current_num.equals(num_quest)) {
                        num_quest = null;
                    } else {
                        String s_random_num = "";
                        for (int m = 0; m < logic_array.length; m++) {
                            if (m != random_num_index) {
                                s_random_num += (logic_array[m]).substring(1, logic_array[m].length()) + ",";
                            }
                        }
                        s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                        addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                        return num_quest;
                    }
                }

            } else {
                // Plain 'S4=Q9': jumps to 9 only while question 4 is the one being answered and 9
                // is not this question.
                String[] logic_array = logic.split("=");
                num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                boolean same_flag = false;
                String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                if (current_num.equals(_current_logic)) {
                    same_flag = true;
                }
                if (same_flag && !current_num.equals(num_quest)) {
                    return num_quest;
                }
                num_quest = null;
            }
        }

        // null here means no rule produced a question other than this one.
        return num_quest;
    }

    /**
     * Tests the condition before '=' of a random-target rule, using the same part forms as
     * getQuestNum, with some differences. A single '#' condition holds on equality for another
     * question. For this question it holds only when scort differs from the number and is not -1.
     * A '#' part inside a compound needs equality, with no -1 exception. '<' on this question does
     * not hold on -1. A condition with none of the markers, such as 'S4' in 'S4=Q3-Q5', holds.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        boolean flag = false;
        // Only the text before the first '=' is tested; the targets after it are handled by the
        // caller.
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");//线对串进行拆分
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
                }else if (_logic.contains("&")) {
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
                }

                else if (_logic.contains(">")) {//S8:>40


                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();

                    // The current number arrives here as a string argument, not from a model.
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

                        if (scort > Integer.parseInt(target_content)) {
                        } else {
                            _flag_match = false;
                        }

                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {//:<40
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

                        // Unlike the '<' part in getQuestNum, -1 on this question fails the part.
                        if (scort < Integer.parseInt(target_content) && scort != -1) {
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
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                            //allready match anwers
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

                        // Only exact equality keeps the part; -1 gets no special treatment here.
                        if (scort == Integer.parseInt(target_content)) {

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
                flag = true;
            }
            // A compound condition returns here; the single forms below fall through to the final
            // return.
            return flag;
        }else if (logic.contains(">")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            // For another question only its first saved record is compared, since the loop breaks
            // on the first number match.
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

                // An optional question left empty, with scort -1, does not satisfy a '<' condition
                // on itself.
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

                // Inverted test: an equal scort, or -1, leaves the flag false, and any other value
                // sets it.
                if (scort == Integer.parseInt(target_content) || scort == -1) {

                } else {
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
                        // A match on any listed option returns true at once.
                        if (_remember.equals(_target.substring(1, _target.length()))) {
                            flag = true;
                            _flag = true;
                            break;
                        }
                    }
                    if (_flag) {
                        return true;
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
                // All listed options must be found in the saved selection before this returns
                // true.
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
                    // Only the first saved option is compared with the target.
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
     * Reads the target after '=' minus its first character, so 'S4:A2=Q9' gives '9'. For
     * 'Q3-Q5-Q7', one target is drawn; when 5 is drawn, the rest, '3,7', is stored on question 5
     * through addRandomQuestNum.
     */
    private String getRandomNum(String _logic, final long key_time) {
        String num;
        // The text after the first '=' holds one target or several joined by '-'.
        String _quest_num = _logic.split("=")[1];
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("-");
            final int random_num_index = (int) (Math.random() * random_logic_array.length);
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
     * Stores the remaining targets on question next_quest_num in a background transaction.
     * getQuestNum or getSingleQuestNum draws from that list when that question is answered. This
     * method returns before the write is done.
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looked up inside the transaction's own Realm by survey key and question number.
                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    //跳过后剩余题目随机数等记录重置
    private void backNextDelete() {
        // Keeps the visit order for the survey, and a question answered for the first time is
        // appended. When the question is already on record, it equals AnswerActivity's
        // back_next_quest_num and the user edited a row, every later entry is removed. Each
        // removed entry's saved answer and stored random list go with it, so the path is rebuilt
        // from the new answer.
        Log.e("TAG", "-back_next_quest_num--" + AnswerActivity.back_next_quest_num);
        // Queried with the fragment's key_time field, which comes from the arguments.
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // If the number appears more than once, index_order ends on the last occurrence.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                //回到本题并修改了答案时，删除其后的作答顺序、答案及随机题号记录
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {
                    // Numbers of the removed entries, collected so their answers and random lists
                    // can be cleared afterwards.
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();

                    // The loop runs once per later entry, and each pass reads the entry at
                    // index_order + 1. For order 1, 3, 4, 7 answered at 3, it runs twice.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }


                    // For each removed number, the first saved answer with that answer_num is
                    // deleted, and that question's random list is cleared asynchronously.
                    int size_delete = delete_num_array.size();
                    for (int i = 0; i < size_delete; i++) {
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            // The Integer from the list is unboxed for this comparison, so values
                            // are compared, not references.
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }

                        // A final copy of the loop index, for use inside the transaction.
                        final int index = i;
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel model = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                model.setRandom_quest_num("");
                            }
                        });

                    }
                }
            }
        }
    }

    /**
     * Appends one order entry in a background transaction; the entry is written after this method
     * returns.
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
     * Saves this question's value synchronously. The lookup uses questModel's key and number, not
     * the parameters. A new record also gets style and answer id. An existing one is rewritten
     * only when the content, key or number differs, so a new total with identical content text
     * leaves percent_content as it was.
     */
    private void insertAnswer(final int _percent, final String _content, final long key_time, final int answer_num, final int style, final int answer_id) {
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", questModel.getNum()).findAll();
        if (myAnswerModels.size() == 0) {
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(style);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = myAnswerModels.get(0);
            // String.valueOf turns a null content into the text 'null' before comparing.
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
     * Saves the automatic 100-point answer of a skipped linked percent question. Unlike
     * insertAnswer, the record is found by answer_id, and a new one takes the fragment's key_time
     * field.
     */
    private void insertPercentAnswer(final int _percent, final String _content, final int answer_id, final int answer_num) {
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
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
    //关联选项跳转
    private void multiEvaluate() {
        // Marks options of a hidden multiple-choice question from its linked answer. It acts only
        // when the question evaluates, has no saved answer of its own (matched by answer_id
        // against its id) and links a non-zero question. An option's evaluate_connect names
        // options of the linked answer, each with its first character removed: 'A2|A5' needs 2 or
        // 5, 'A2,A5' needs both, 'A3' needs 3. Several options can be marked.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate() && answerModel == null&&questModel.getEvaluate_connect() != 0) {
            int other_quest_id = questModel.getEvaluate_connect();
            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
            if (otherAnswerModel != null) {

                // StringDivisionUtils splits the saved selection string into option numbers.
                String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                for (MultiSelectBean selectBean : selectFlagData) {
                    // An option with no connection text is left unmarked by this pass.
                    if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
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
                                // Each listed option must match a saved number, so the count must
                                // reach the list's length.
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
        // More-evaluate rules run whether or not the linked pass above marked anything.
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }
    /**
     * Marks the first option whose more-evaluate rule holds, then stops, so this marks at most one
     * option. Parts joined by '+' must all hold, and 'T' separates groups of such parts.
     */
    private void moreEvaluate(){
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            // With 'T', flag turns true once a group holds and is not cleared when a later group
            // fails. So for 'aTb', the option is marked when a holds, whatever b gives. The loop
            // stops at the first group that fails.
            if( selectBean.getEvaluate_connect().contains("T")){

                String[] evaluateLogic=selectBean.getEvaluate_connect().split("T");
                boolean isEvaluate=true;
                for(int i=0;i<evaluateLogic.length;i++){

                    if(evaluateLogic[i].contains("+")){

                        String[] evaluateString=evaluateLogic[i].split("[+]");
                        for(int j=0;j<evaluateString.length;j++){

                            // Parts of one group stop at the first that fails.
                            isEvaluate=compareEvaluateLogic(evaluateString[j],selectBean.getNum_select());
                            if(!isEvaluate){
                                break;
                            }
                        }
                    }else{
                        isEvaluate=compareEvaluateLogic(evaluateLogic[i],selectBean.getNum_select());
                    }
                    if(!isEvaluate){
                        break;
                    }else{flag=true;}
                }


            }else if( selectBean.getEvaluate_connect().contains("+")){

                // Without 'T', all '+' parts must hold. An option with neither 'T' nor '+' is not
                // marked here.
                boolean isEvaluate=true;
                String[] evaluateString=selectBean.getEvaluate_connect().split("[+]");
                for(int j=0;j<evaluateString.length;j++) {

                    isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                    if(!isEvaluate){
                        break;
                    }
                }
                if(!isEvaluate){
                    continue;
                }else{flag=true;}
            }
            if (flag) {
                selectBean.setSeleted(true);
                break;
            }
        }
    }
    /**
     * Tests one condition against saved answers of the survey. '$' conditions compare saved
     * scores; ',' and '|' conditions and the bare form compare saved option numbers. A '$'
     * condition without '#', '<' or '>' gives false.
     */
    private boolean compareEvaluateLogic(String evaluateString,int targetNum){
        boolean flag=false;
        if(evaluateString.contains("$")){
            if(evaluateString.contains("#")){
                // '$' with '#': if the right side names a question, both saved scores must be
                // equal. Otherwise question QNum's saved score must equal the value or one of its
                // '|' values. For '$Q3#5|6', a score of 6 on question 3 holds.
                String[] evaString = evaluateString.split("#");
                if(evaString[1].contains("Q")){
                    flag=compareScore(evaluateString,"#");
                }else{
                    String QNum=evaString[0].replace("Q","").replace(":","").replace("$","");
                    if(evaString[1].contains("|")){
                        MyAnswerModel answeModel= myAnswerRealm.where(MyAnswerModel.class).equalTo
                                ("key_time",questModel.getKey_time()).equalTo
                                ("answer_num",Integer.parseInt(QNum)).findFirst();
                        if(answeModel!=null){
                            String[] scoreAnswer =evaString[1].split("\\|");
                            for(int i=0;i<scoreAnswer.length;i++){
                                // Scores are compared as text, and an empty or missing score does
                                // not match.
                                if(!TextUtils.isEmpty(answeModel.getScore())&& answeModel.getScore().equals(scoreAnswer[i])){
                                    return true;
                                }
                            }
                        }
                    }else {
                        MyAnswerModel answeModel= myAnswerRealm.where(MyAnswerModel.class).equalTo
                                ("key_time",questModel.getKey_time()).equalTo
                                ("answer_num",Integer.parseInt(QNum)).findFirst();
                        if(answeModel!=null){
                            if(!TextUtils.isEmpty(answeModel.getScore())&& answeModel.getScore().equals(evaString[1])){
                                flag=true;
                            }
                        }
                    }
                }
            }else if(evaluateString.contains("<")){
                // '$' with '<' or '>': compared with another question's score when the right side
                // contains 'Q', otherwise with the constant after the sign.
                if(evaluateString.split("<")[1].contains("Q")){
                    flag=compareScore(evaluateString,"<");
                }else {
                    flag=compareSingleScore(evaluateString,"<");
                }
            }else if(evaluateString.contains(">")){
                if( evaluateString.split(">")[1].contains("Q")){
                    flag=compareScore(evaluateString,">");
                }else {
                    flag=compareSingleScore(evaluateString,">");
                }
            }
        }else if(evaluateString.contains(",")){
            // ',' form: 'Q3:A1,A4' becomes '3:1,4' once every 'Q' and 'A' is removed. It holds
            // when 1 or 4 is in question 3's saved selection.
            String[] evaLogicArray=evaluateString.replace("Q","").replace("A","").split(":");
            String QNum=evaLogicArray[0];
            String[] Aanswer=evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo
                    ("key_time",questModel.getKey_time()).equalTo
                    ("answer_num",Integer.parseInt(QNum)).findFirst();
            // A missing record or a null selection fails the test.
            if(myanswerModel!=null&&myanswerModel.getAnswer_select_num()!=null) {
                if(myanswerModel.getAnswer_select_num().contains(",")){
                    String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                    for(int i=0;i<Aanswer.length;i++){
                        for(int j=0;j<myanswerNum.length;j++){
                            if(Aanswer[i].equals(myanswerNum[j])){
                                return true;
                            }
                        }
                    }
                }else{
                    for(int i=0;i<Aanswer.length;i++){
                        if(Aanswer[i].equals(myanswerModel.getAnswer_select_num())){
                            return true;
                        }
                    }
                }
            }
        }else if(evaluateString.contains("|")){

            // '|' form, read the same way but judged by selection size. A single saved option must
            // equal one listed value, while a saved list must contain every listed value. For
            // 'Q3:A1|A4', saved '4' holds and saved '4,7' does not.
            String[] evaLogicArray=evaluateString.replace("Q","").replace("A","").split(":");
            String QNum=evaLogicArray[0];
            String[] Aanswer=evaLogicArray[1].split("\\|");
            MyAnswerModel myanswerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo
                    ("key_time",questModel.getKey_time()).equalTo
                    ("answer_num",Integer.parseInt(QNum)).findFirst();
            if(myanswerModel!=null&&myanswerModel.getAnswer_select_num()!=null) {

                if(!myanswerModel.getAnswer_select_num().contains(",")){
                    for(int i=0;i<Aanswer.length;i++){
                        if(Aanswer[i].equals(myanswerModel.getAnswer_select_num())){
                            return true;
                        }
                    }
                }else{
                    String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                    int equalToCount=0;
                    for(int i=0;i<Aanswer.length;i++){
                        for(int j=0;j<myanswerNum.length;j++){
                            if(Aanswer[i].equals(myanswerNum[j])){
                                equalToCount++;
                                break;
                            }
                        }
                    }
                    if(equalToCount==Aanswer.length){
                        flag=true;
                    }
                }
            }
        }else{
            // Bare form: StringDivisionUtils extracts the question and option numbers, and the
            // test holds when that option is in the question's saved selection.
            int Qnum=StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm=StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo
                    ("key_time",questModel.getKey_time()).equalTo
                    ("answer_num",Qnum).findFirst();
            if( myanswerModel!=null&& myanswerModel.getAnswer_select_num()!=null) {
                if(myanswerModel.getAnswer_select_num().contains(",")){
                    String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                    for(String answer:answerString){
                        if(answer.equals(String.valueOf(AanswerNm))){
                            return true;
                        }
                    }
                }else  if( myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))){
                    flag=true;
                }
            }
        }
        return flag;
    }
    /**
     * Compares the saved scores of the two questions named on either side of logicFlag, after 'Q',
     * ':' and '$' are removed; '$Q3>$Q4' compares question 3's score with question 4's. A missing
     * record on either side gives false. A missing score becomes an empty string that compareFlag
     * cannot parse, which also gives false.
     */
    private boolean compareScore(String evaluateString,String logicFlag) {
        boolean flag=false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum=evaString[0].replace("Q","").replace(":","").replace("$","");
        String secondNum=evaString[1].replace("Q","").replace(":","").replace("$","");
        MyAnswerModel firstAnsweModel= myAnswerRealm.where(MyAnswerModel.class).equalTo
                ("key_time",questModel.getKey_time()).equalTo
                ("answer_num",Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel= myAnswerRealm.where(MyAnswerModel.class).equalTo
                ("key_time",questModel.getKey_time()).equalTo
                ("answer_num",Integer.parseInt(secondNum)).findFirst();
        if(firstAnsweModel!=null&& secondAnsweModel!=null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
             if(num1==null){
                 num1="";
             }
            if(num2==null){
                num2="";
            }

             flag =compareFlag(num1,num2,logicFlag);
        }

        return flag;
    }

    /**
     * Like compareScore, but the right side is the literal text after the sign: '$Q3>10' holds
     * when question 3's saved score parses above 10.
     */
    private boolean compareSingleScore(String evaluateString,String logicFlag) {
        boolean flag=false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum=evaString[0].replace("Q","").replace(":","").replace("$","");
        MyAnswerModel firstAnsweModel= myAnswerRealm.where(MyAnswerModel.class).equalTo
                ("key_time",questModel.getKey_time()).equalTo
                ("answer_num",Integer.parseInt(QNum)).findFirst();
        if(firstAnsweModel!=null) {
            String num1 = firstAnsweModel.getScore();
            String num2 =  evaString[1];
            if(num1==null){
                num1="";
            }
            if(num2==null){
                num2="";
            }

            flag =compareFlag(num1,num2,logicFlag);
        }

        return flag;
    }
    /**
     * Both texts must parse as integers, or the result is false. '#' then compares the texts, not
     * the numbers, so '05' and '5' are not equal. Any flag other than '#' and '>' is treated as
     * '<'.
     */
    private boolean compareFlag(String firstNum,String secondNum,String compareFalg){
        boolean flag=false;
        try {

            int num_1=Integer.parseInt(firstNum);
            int num_2=Integer.parseInt(secondNum);
            if(compareFalg.equals("#")){
                //#
                if(firstNum.equals(secondNum)){
                    flag=true;
                }
            }else if(compareFalg.equals(">")){
                //>
                if(num_1>num_2){
                    flag=true;
                }
            }else {
                //<
                if(num_1<num_2){
                    flag=true;
                }
            }

        }catch (Exception e) {
            e.printStackTrace();

        }
        return flag;
    }

    /**
     * Picks the next question after a single or multiple-choice question this fragment answered
     * automatically. selected holds the marked options, and inputContent the typed text for '@'
     * rules; every call in this class passes an empty inputContent. The order of checks follows
     * getQuestNum: a pending random list, then the round fallback when there are no rules, then
     * the rules in list order.
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected,String inputContent) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // The random list on this question is drawn from and passed on exactly as in
            // getQuestNum.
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
        int size_select = selected.size();
        int size_logics = logicModels.size();
        // No rules: the host activity's round state decides, as in getQuestNum.
        if (size_logics == 0) {
            if (answerActivity_myQuest != null) {

                if (AnswerActivity_MyQuest.mRoundLastNum == 0 || AnswerActivity_MyQuest.mRoundTargetSelect.size() == 0) {
                    return null;
                }
                return AnswerActivity_MyQuest.getRoundNum();
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum == 0 || AnswerActivity.mRoundTargetSelect.size() == 0) {
                    return null;
                }
                return AnswerActivity.getRoundNum();

            } else {
                return null;
            }
        }


        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();

        orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();

        for (int i = 0; i < size_logics; i++) {
            // Unlike in getQuestNum, the rule text is not trimmed.
            String logic = logicModels.get(i).getLogic();
            if (logic.contains(":")) {
                // '!' rule without '+': fires when the named option is not selected. For
                // 'S1:Q11!=Q5', the option is 11. If no selected bean has number 11, target 5 is
                // recorded and scanning continues, so a later rule may return first or reset it.
                // Without '=', the rule returns num_quest as it stands.
                if (logic.contains("!")&&!logic.contains("+")) {//S1!=>S1:Q11!=2

                    String target_num;
                    if(logic.contains("=")){
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    }else{
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }//:Q11!
                    boolean flagIsNotSelect = true;
                    // A one-character name is skipped, because removing its first character would
                    // leave nothing.
                    if (target_num.length() > 1) {
                        target_num = target_num.substring(1, target_num.length());//Q11=>11
                        for (MultiSelectBean selectBean : selected) {
                            if ((selectBean.getNum_select() == Integer.parseInt(target_num))) {
                                flagIsNotSelect = false;
                                break;
                            }
                        }
                        if (flagIsNotSelect) {
                            if(logic.contains("=")){
                                num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                                continue;
                            }else {
                                return num_quest;
                            }
                        }
                    }
                }else if(logic.contains("$")){
                    //按所列题目的分数之和判断跳转


                    String[] logic_string=logic.split("=");
                    // '$' rule: sums the saved scores of the questions before the sign and
                    // compares the sum with the number after it. For 'Q2:$+Q5:$>10=Q9', scores 4
                    // and 8 give 12, above 10, so the target is 9. An empty score counts as 0, and
                    // a listed question with no saved answer stops the rule. The target is not
                    // checked against this question.
                    String target_num=logic_string[1].substring(1);
                    if(logic.contains(">")){
                        String[] logic_array=logic_string[0].split("[>]");
                        String target_score = logic_array[1];
                        //编写ABC的分数相加计算方法
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        // Set when a listed question has no saved answer, which blocks the jump.
                        boolean flagUnanswered=false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag = false;
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {
                                    //匹配则记录，否则查找下一个
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if (!flag) {
                                //有一个未答题则跳出
                                flagUnanswered = true;
                                break;
                            }
                        }
                        if (!flagUnanswered) {
                            if (other_score >Integer.parseInt(target_score)) {
                                num_quest=target_num;
                                return num_quest;
                            }
                        }

                    }else if(logic.contains("<")){
                        String[] logic_array=logic_string[0].split("[<]");
                        String target_score = logic_array[1];
                        //编写ABC的分数相加计算方法
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered=false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag = false;
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {
                                    //匹配则记录，否则查找下一个
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if (!flag) {
                                //有一个未答题则跳出
                                flagUnanswered = true;
                                break;
                            }
                        }
                        if (!flagUnanswered) {
                            if (other_score < Integer.parseInt(target_score)) {
                                num_quest=target_num;
                                return num_quest;
                            }
                        }
                    }else if(logic.contains("#")){
                        String[] logic_array=logic_string[0].split("[#]");
                        String target_score = logic_array[1];
                        //编写ABC的分数相加计算方法
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered=false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag = false;
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {
                                    //匹配则记录，否则查找下一个
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if (!flag) {
                                //有一个未答题则跳出
                                flagUnanswered = true;
                                break;
                            }
                        }
                        if (!flagUnanswered) {
                            if (other_score == Integer.parseInt(target_score)) {
                                num_quest=target_num;
                                return num_quest;
                            }
                        }
                    }

                }else if (logic.contains("+")) {
                    // Compound rule as in getQuestNum, but a part on this question reads the
                    // current selection instead of saved answers.
                    boolean _flag_match=true;
                    String[] logic_array = logic.split("=")[0].split("[+]");
                    for(String _logic:logic_array){
                        if(_logic.contains("|")){

                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("\\|");
                            String remember_answer = null;
                            _flag_match=false;
                            // For this question, a listed name equal to 'A' plus a selected number
                            // holds the part, so 'A3|A4' holds when option 4 is selected.
                            if (target_num.equals(String.valueOf(model.getNum()))) {
                                //当前页的| 前后选项，表示选项A和选项B有交集

                                for (int j = 0; j < size_select; j++) {
                                    for(String _target_answer:target_answer){
                                        //SA1 = ,判断是否等于A1
                                        if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match=true;
                                            break;
                                        }
                                    }
                                    if(_flag_match){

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
                                    _flag_match=false;
                                } else {
                                    _flag_match=false;
                                    String[] _remember_array = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                                _flag_match=true;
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
                            if(!_flag_match){
                                break;
                            }

                        }else if(_logic.contains("&")){

                            // '&' part: all listed options must be in that question's saved
                            // selection; the current selection is not consulted.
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
                                _flag_match=false;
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
                                    _flag_match=false;
                                }
                            }


                            if(!_flag_match){
                                break;
                            }

                        }
                        else if(_logic.contains(">")){
                            // Numeric part: every saved number or percent record of that question
                            // must pass, because a failing record clears the flag and stops the
                            // loop; with no record the part fails. No scort is compared here.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());//S1:>50
                            String target_content = _logic.split(">")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                                    try{
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                _flag_match=true;
                                            }else{
                                                _flag_match=false;
                                                break;
                                            }
                                        }
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }


                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("<")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content = _logic.split("<")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                                    try{
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                _flag_match=true;
                                            }else{
                                                _flag_match=false;
                                                break;
                                            }
                                        }
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }


                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("#")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content = _logic.split("#")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                                    try{
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                _flag_match=true;
                                            }else{
                                                _flag_match=false;
                                                break;
                                            }
                                        }
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }


                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("*")){

                            // '*' part: that question has a saved, non-empty selection.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            _flag_match=false;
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
                        }else{

                            // Plain part: for this question the option must be selected; otherwise
                            // it must be in the saved selection.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());

                            _flag_match=false;
                            if (target_num.equals(current_num)) {
                                //如果等于当前页的号码，那么只检查是否选取目标答案
                                for (int j = 0; j < size_select; j++) {
                                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                        _flag_match=true;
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
                                                _flag_match=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (!_flag_match ) {

                                break;
                            }
                        }

                    }
                    // A matched compound rule draws its target as in getQuestNum, and a target
                    // equal to this question moves on to the next rule.
                    if(_flag_match){
                        num_quest = getRandomNum(logic, model.getKey_time());

                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    }else{

                        continue;
                    }


                } else if (logic.contains("|")) {
                    // Single '|' rule: the saved selection of another question, or the current
                    // selection with the 'A' prefix for this one.
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String[] target_answer = logic_array[1].split("=")[0].split("[|]");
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
                        //当前页的| 前后选项，表示选项A和选项B有交集

                        for (int j = 0; j < size_select; j++) {

                            for(String _answer:target_answer){
                                //SA1 = ,判断是否等于A1
                                if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }

                        }
                    }

                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }

                } else if (logic.contains(">")) {//S1:>50

                    // Single numeric rules compare any saved number or percent record of that
                    // question. Here '#' means equality, unlike the single '#' rule of
                    // getQuestNum.
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];

                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                            try{
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }


                        }
                    }
                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }
                } else if (logic.contains("<")) {//S1:<50
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];

                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                            try{
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }


                        }
                    }
                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }
                } else if (logic.contains("#")) {

                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                            try{
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }


                        }
                    }
                    if (num_quest != null) {
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    }
                } else if (logic.contains("*")) {
                    // '*' rule jumps to its target without testing anything and without the check
                    // against this question, so 'S3:*=Q7' gives '7'.
                    num_quest = logic.split("=")[1].substring(1);
                    return num_quest;
                } else if (logic.contains("R") || logic.contains("H")) {
                    //R、H 类逻辑在此不处理
                } else {//S1:A38=Q33

                    // 'S1:A38=Q33': for this question, any selected option 38 matches; for another
                    // question, only the first saved option is compared.
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                    if (target_num.equals(String.valueOf(model.getNum()))) {
                        //如果等于当前页的号码，那么只检查是否选取目标答案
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
                                //只比较第一个已选答案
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
                        if (current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else {
                        continue;
                    }

                }
            }else if (logic.contains("-")) {
                // Random-target rule without ':'; the selection-aware getContantTypeNum tests the
                // condition.
                boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                if (flag) {
                    String[] logic_array = logic.split("=")[1].split("-");

                    int random_num_index = (int) (Math.random() * logic_array.length);
                    num_quest = (logic_array[random_num_index]).substring(1, logic_array[random_num_index].length());

                    if (current_num.equals(num_quest)) {
                        num_quest = null;
                    } else {
                        String s_random_num = "";
                        for (int m = 0; m < logic_array.length; m++) {
                            if (m != random_num_index) {
                                s_random_num += (logic_array[m]).substring(1, logic_array[m].length()) + ",";
                            }
                        }
                        s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                        addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                        return num_quest;
                    }
                }
            }else if(logic.contains("@")){//S1:Q11@照顾宠物@初次养宠=Q16
                // '@' rule: keywords after the first '@' are matched against the typed text or the
                // content of a selected option. For 'S1:Q11@cats@dogs=Q16', the split gives an
                // empty first keyword, which the emptiness checks skip, then 'cats' and 'dogs'. A
                // selected option whose content contains either keyword jumps to 16.
                String[] keywordsArray;
                if(logic.contains("=")){
                    keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                }else{
                    keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                }
                boolean flagIsContains = false;
                // Every call in this class passes an empty string, so this typed-text check is
                // skipped and only selected options decide.
                if(!TextUtils.isEmpty(inputContent)){
                    for (int j = 0;j < keywordsArray.length; j++){
                        if(inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])){

                            if(logic.contains("=")){
                                num_quest = logic.split("[=]")[1].substring(1);
                            }

                            return num_quest;
                        }
                    }
                }
                if (keywordsArray == null || keywordsArray.length == 0)
                    continue;
                //S1:Q11@照顾宠物@初次养宠=Q16,获取前方S1的选项
                for (MultiSelectBean selectBean : selected) {
                    for (int j = 0;j < keywordsArray.length; j++){
                        if(!TextUtils.isEmpty(selectBean.getContent())&&!TextUtils.isEmpty(keywordsArray[j])&&
                                selectBean.getContent().contains(keywordsArray[j])){
                            flagIsContains = true;
                            break;
                        }
                    }
                    // The first selected option containing a keyword ends the method; without '=',
                    // num_quest is returned as it stands.
                    if(flagIsContains){

                        if(logic.contains("=")){
                            num_quest = logic.split("[=]")[1].substring(1);
                        }
                        return num_quest;
                    }
                }
            }
            else if (logic.contains("=")) {
                // Plain 'S4=Q9' rule, as in getQuestNum. A rule that names another question resets
                // num_quest, which also clears a target left by an earlier '!' rule.
                String[] logic_array = logic.split("=");
                num_quest = logic_array[1].substring(1, logic_array[1].length());


                boolean same_flag = false;
                String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();

                if (current_num.equals(_current_logic)) {
                    same_flag = true;

                }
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
                num_quest = null;
            }


        }


        return num_quest;
    }

    /**
     * Selection-aware test of the condition of a random-target rule. A part or condition on this
     * question reads the current selection. Numeric parts need every saved record of the question
     * to pass, while single numeric conditions need any one. A condition with no markers holds.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        // Only the text before the first '=' is tested.
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        if (logic.contains("+")) {
            boolean _flag_match=true;
            String[] logic_array = logic.split("[+]");//线对串进行拆分
            for(String _logic:logic_array){
                if(_logic.contains("|")){

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match=false;
                    // Parts on this question check selected option numbers with an 'A' prefix
                    // instead of saved answers.
                    if (target_num.equals(current_num)) {
                        //当前页的| 前后选项，表示选项A和选项B有交集

                        for (int j = 0; j < size_select; j++) {
                            for(String _target_answer:target_answer){
                                //SA1 = ,判断是否等于A1
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    _flag_match=true;
                                    break;
                                }


                            }
                            if(_flag_match){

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
                            _flag_match=false;
                        } else {
                            _flag_match=false;
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
                                        _flag_match=true;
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
                    if(!_flag_match){
                        break;
                    }

                }else if(_logic.contains("&")){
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
                        _flag_match=false;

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
                            _flag_match=false;
                        }
                    }
                    if(!_flag_match){
                        break;
                    }
                }
                else if(_logic.contains(">")){//S8:>40


                    // Every saved number or percent record of that question must exceed the bound;
                    // one that does not stops the loop with the part failed.
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split(">")[1];
                    _flag_match=false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                            try{
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        _flag_match=true;
                                    }else{
                                        _flag_match=false;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }


                        }
                    }
                    if(!_flag_match){
                        break;
                    }
                }else if(_logic.contains("<")){//:<40
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("<")[1];
                    _flag_match=false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                            try{
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        _flag_match=true;
                                    }else{
                                        _flag_match=false;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }


                        }
                    }
                    if(!_flag_match){
                        break;
                    }
                }else if(_logic.contains("#")){
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("#")[1];
                    _flag_match=false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                            try{
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        _flag_match=true;
                                    }else{
                                        _flag_match=false;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }


                        }
                    }
                    if(!_flag_match){
                        break;
                    }
                }else{
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                    _flag_match=false;
                    if (target_num.equals(current_num)) {
                        //如果等于当前页的号码，那么只检查是否选取目标答案
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                _flag_match=true;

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
                                        _flag_match=true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(!_flag_match){
                        break;
                    }
                }
            }
            if(_flag_match){
                flag=true;
            }
        } else if (logic.contains("|")) {


            String[] logic_array = logic.split(":");
            // Question number from the text before ':', first character removed.
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String[] target_answer = logic_array[1].split("[|]");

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
                            return true;
                        }
                    }
                }
            } else {
                //当前页的| 前后选项，表示选项A和选项B有交集

                for (int j = 0; j < size_select; j++) {

                    // For this question, each selected option is compared with the listed names,
                    // 'A' plus its number.
                    for(String _answer:target_answer){
                        //SA1 = ,判断是否等于A1
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            flag = true;
                            break;
                        }
                    }

                }
            }


        } else if (logic.contains(">")) {
            // Single numeric condition: any one saved number or percent record of that question
            // passing is enough.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                    try{
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                flag = true;
                                break;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }


        } else if (logic.contains("<")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                    try{
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                flag = true;
                                break;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("#")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER||answer.getStyle() == Constant.STYLE_PERCENT) {
                    try{
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                flag = true;
                                break;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }

        } else if (logic.contains(":")) {
            // Single ':' condition: any selected option counts for this question; for another
            // question only the first saved option is compared.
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
                        //只比较第一个已选答案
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
            // A condition with none of the markers holds.
            flag = true;
        }

        return flag;

    }
    /**
     * Marks options of a hidden single-choice question from its linked answer, under the same
     * conditions as multiEvaluate. The linked answer's style picks the test: option numbers for
     * single and multiple choice, a numeric range for a number completion, a text match for a text
     * completion. Other styles mark nothing. More-evaluate rules run afterwards.
     */
    private void singleEvaluate(){
        MyAnswerModel  answerModel= myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate() &&answerModel==null&& questModel.getEvaluate_connect() != 0) {
            int other_quest_id = questModel.getEvaluate_connect();
            MyAnswerModel otherAnswerModel= myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
            if(otherAnswerModel!=null){
                // Choice answers are compared by their saved option numbers.
                if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE||otherAnswerModel.getStyle() == Constant.STYLE_MULTI){
                    evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                }else if(otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM){
                    // Completion answers are compared by their saved content text.
                    evaluateCompletionNum(otherAnswerModel.getContent());
                }else if(otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION){
                    evaluateCompletion(otherAnswerModel.getContent());

                }

            }



        }
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }
    /**
     * Same option tests as multiEvaluate, but the scan stops after a '|' or ',' option is marked,
     * so at most one of those is marked. An option with a single name is marked without stopping
     * the scan.
     */
    private void evaluateSelectQuest(String otherAnswer){
        String[] otherAnswerNum =StringDivisionUtils.getAnswerNumArray(otherAnswer);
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
                            flag = true;
                            break;
                        }
                    }
                    if (flag_in) {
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
            if(flag){
                break;
            }
        }
    }
    /**
     * Marks the first option whose evaluate_min to evaluate_max range, both ends included, holds
     * the typed number. For 25, an option with 18 and 30 is marked. A missing bound counts as 0,
     * so an option with both bounds empty matches only 0.
     */
    private void evaluateCompletionNum(String content){
        if(!TextUtils.isEmpty(content)) {
            // Empty content is skipped by the check above; other text must parse as an integer.
            int targetNum=Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {
                int min=0;
                int max=0;
                if(!TextUtils.isEmpty(selectBean.getEvaluate_min())){
                    min=Integer.parseInt(selectBean.getEvaluate_min());
                }
                if(!TextUtils.isEmpty(selectBean.getEvaluate_max())){
                    max=Integer.parseInt(selectBean.getEvaluate_max());
                }
                if(targetNum>=min&&targetNum<=max){
                    selectBean.setSeleted(true);
                    break;
                }

            }
        }
    }
    /**
     * Marks the first option whose content contains the typed text, so 'tea' marks an option
     * reading 'green tea'.
     */
    private void evaluateCompletion(String content){
        if(!TextUtils.isEmpty(content)){
            for (MultiSelectBean selectBean : selectFlagData) {
                if(selectBean.getContent().contains(content)){
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

	@Override
    public void onDestroy() {
        // Closes the three stores opened in ini; Realm throws IllegalStateException on any later
        // use of a closed instance.
        super.onDestroy();
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }

    /**
     * Drops the trailing comma, so '2,4,' becomes '2,4'. An empty buffer gives an empty string
     * instead of calling substring(0, -1).
     */
    private String cutLastComma(StringBuffer buffer) {
        return buffer.length() == 0 ? "" : buffer.substring(0, buffer.length() - 1);
    }


}
