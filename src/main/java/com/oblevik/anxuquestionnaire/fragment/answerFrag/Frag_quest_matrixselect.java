package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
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
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.customView.NewScrollView;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Matrix question. data holds one map per cell in column-major order, so cell i sits at row i %
 * row and column i / row. Each map carries "isSelect", "isOther", "otherContent" and "position".
 * colStyleFlag == 0 allows one pick per row; horStyleFlag == 0 allows one pick per column.
 *
 * Answer page for matrix questions. It also walks past hidden questions that follow it, filling in
 * their answers where they can be worked out, before the activity is told which question to show.
 *
 * Fragment for matrix-select questions. It receives item clicks from MatrixRecyclerAdapter and
 * works out the next question from that question's rules.
 *
 * Matrix-select question page: evaluates jump conditions, picks random question numbers,
 * records the answer order and applies evaluation links between questions.
 *
 * Evaluates a matrix question's preset rules against answers already stored in Realm and marks the
 * matching rows in selectFlagData.
 *
 * Answers a matrix-select question and works out which question comes next. getSingleQuestNum
 * tries three sources in order: the random question list, the round-based jump when there are no
 * logic rules, and then each logic rule in list order. The first rule that fires and points to a
 * question other than the current one decides the result.
 *
 * Fragment for a matrix-select question. It receives item clicks from MatrixRecyclerAdapter and
 * reads and writes answer records in Realm, grouped by key_time.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener{
    /**
     * Shown instead of tvQuestMatrixTitle when the question has an HTML title; initWebView
     * switches the visibility of the two on every call.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * The grid itself. setData gives it a new layout manager and sets the adapter again for every
     * question, because the span count depends on how many column labels the question has.
     */
    @BindView(R.id.recycleQuestMatrix)
    RecyclerView recycleQuestMatrix;
    /**
     * Created once in ini around the data list object. Later questions refill that same list and
     * hand it back through setMoreData, so the adapter never needs to be replaced.
     */
    private MatrixRecyclerAdapter adapter;
    /**
     * Plain-text title, used when the question has no HTML title; it receives the
     * bracket-substituted text from initTitle.
     */
    @BindView(R.id.tvQuestMatrixTitle)
    TextView tvQuestMatrixTitle;
    /**
     * Shows the question number followed by a dot. The number text of the question is preferred,
     * and the numeric num is used only when that text is empty.
     */
    @BindView(R.id.tvQuestMatrixTitleNum)
    TextView tvQuestMatrixTitleNum;
    /**
     * Next button. Its label is chosen from is_end in setData, and its click runs onClick through
     * the ButterKnife binding.
     */
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Outer scroll container. setData scrolls it to the top after each rebuild and turns off
     * nested scrolling of the grid, so this view does all the scrolling.
     */
    @BindView(R.id.newScrollView)
    NewScrollView newScrollView;
    @BindView(R.id.linear)
    LinearLayout linear;

    /**
     * Backing list of the grid: one map per position, in position order, with the keys value,
     * isSelect, isOther, otherContent, isTitle and position. Label entries have isTitle true and
     * carry their text in value, while answer cells start with an empty value. The list object is
     * shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<HashMap<String,Object>> data;
    /** 答案表 */
    private Realm myAnswerRealm;//填写答案的数据库
    /** 问题表 */
    private Realm questRealm;//问题数据库
    /** 答题顺序表 */
    private Realm orderRealm;
    /**
     * Root view kept across onCreateView calls, so the page is inflated, bound and filled only
     * once per fragment instance and keeps its ticks when the view is re-created.
     */
    private View view;
    //列标签是否存在其它
    //行标签是否存在其它
    private boolean colIsOtherFlag, horIsOtherFlag;
    /**
     * Copied from the question's col_style and hor_style in setData. Only the value 0 is tested,
     * both when clearing ticks in onItemClick and in the required test of onClick.
     */
    private int colStyleFlag, horStyleFlag;
    /**
     * Row labels taken from col_list, possibly shuffled by randomSort and narrowed by
     * evaluateInitData. Entry k is shown at position (k + 1) * row, and an answer cell at position
     * i belongs to entry i / row - 1.
     */
    private String[] rowArray;
    private String[] rowIndexArray;
    /**
     * Column labels taken from hor_list. Entry k is shown at position k + 1, and an answer cell at
     * position i belongs to entry i % row - 1.
     */
    private String[] columnArray;
    private String[] columnIndexArray;
    /**
     * Label counts taken after randomSort and evaluateInitData have finished. Answer numbers run
     * through the row labels first: number n sits at column index (n - 1) / row_len + 1 and row
     * index (n - 1) % row_len + 1.
     */
    private int row_len;  //每行题目数
    private int colum_len;
    /**
     * Number of grid positions, labels and corner included, equal to row * columm.
     */
    private int total;
    /**
     * row = colum_len + 1 is the span count, the number of positions per line, so position i lies
     * in line i / row at place i % row. columm = row_len + 1 is the number of such lines.
     */
    private int row,columm;  //列表行数
    /**
     * Session key read from the fragment arguments. Every Realm query in this class filters by a
     * session key, and the records written here are stamped with this one.
     */
    private long key_time = 0L;//时间戳
    /**
     * Number of the first question to load, read from the fragment arguments.
     */
    private int questNum;//问题序号
    /** 一条问题 */
    private QuestModel questModel;
    /**
     * At most one of these two is set in ini, from the type argument. The one that is set decides
     * whose static round state the next-question methods consult when a question has no logic
     * strings.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    /**
     * The host activity, cast in onAttach. Every navigation result, including the end of the
     * questionnaire, is reported through SendMessageValue.
     */
    private FragCallbackValues callBackValue;
    /** 关联回答表 */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Saved answer records of the question on screen, loaded in setData; only the first record
     * restores the ticks and the typed other texts.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * Groups of this question's answer numbers built by initExclusionData. Once any member of a
     * group is ticked, onItemClick refuses clicks on the members that are not ticked.
     */
    private ArrayList<ArrayList<Integer>> mMutualExclusionNum;  //互斥选项
    /**
     * Answer numbers of this question that onItemClick refuses outright, because a linked option
     * of another question was already picked in this session.
     */
    private ArrayList<Integer> mNoSelectExclusionNum;  //无法选择的选项
    /** 多选表 */
    private ArrayList<MultiSelectBean> selectFlagData;
    /** 当前页被选表 */
    private ArrayList<MultiSelectBean> selected;
    //判断是否有选择任何一个item
    //是否正常选择了答案
    /** 是否选中 */
    private boolean flag_isSelect = false;

    /** 关联异步事务 */
    private RealmAsyncTask transaction;
    /**
     * The host activity must implement FragCallbackValues; the cast throws ClassCastException
     * otherwise. Doing it on attach makes the reference available before any click can reach
     * onClick or nextQuest.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues)getActivity();

    }

    /**
     * Inflates and binds only on the first call. Later calls reuse the cached view, so ini and
     * initData run once per fragment instance and the grid keeps its state when the view is
     * re-created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view!=null){
            // A cached view may still be attached to the container of an earlier view; it is
            // removed first, because adding a view that already has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null)
                parent.removeView(view);
        }else{
            // Inflated without a parent; the fragment manager attaches whatever view this method
            // returns.
            view = inflater.inflate(R.layout.quest_view_matrixselect,null);
            // Registers the host activity with the shared ExitApplication instance, once per
            // fragment instance because this branch runs only on the first call.
            ExitApplication.getInstance().addActivity(getActivity());
            // ButterKnife must bind the @BindView fields and the click handler before ini, since
            // setData writes to those views.
            ButterKnife.bind(this,view);
            ini();
        }
        return view;
    }

    /**
     * Opens the three Realm instances, creates the shared lists, reads the fragment arguments and
     * loads the first question. The adapter and lists are created before initData because setData
     * fills them and the adapter wraps data.
     */
    public void ini(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = sharedPreferences.getFloat("index", 0);
        data = new ArrayList<HashMap<String,Object>>();
        // The adapter holds the same list object as data, so setData can clear and refill it in
        // place and then pass it back through setMoreData.
        adapter = new MatrixRecyclerAdapter(getActivity(),data);
        // The three Realm instances come from MyRealm and stay open until onDestroy closes them
        // together.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // The exclusion and evaluate lists are created once here and only cleared later, since
        // setData and nextQuest reuse them for each question.
        mMutualExclusionNum = new ArrayList<>();
        mNoSelectExclusionNum = new ArrayList<>();
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        //获取key_time
        Bundle bundle = getArguments();
        // getArguments must not be null here. Bundle getters return 0 for absent numeric keys, so
        // a missing key_time or questNum selects no question and setData does nothing.
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // type must be present, because equals is called on it. A value other than the two known
        // names leaves both activity references null, which turns off the round-based fallback in
        // the next-question methods.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }

        // The first question is loaded by number within the session; later questions are loaded by
        // nextQuest rather than by this method.
        initData(key_time,questNum);
    }
    //初始化问题标题
    private void initTitle(String title,String questNumber){
        // A bracket marks a reference to another question's answer. For the title "Pick [Q3]
        // again", the text inside the brackets loses its first character, num becomes 3, and the
        // saved answer with answer_num 3 supplies quote_content, giving "Pick" + quote + "again".
        if(title.contains("[")){
            try{
                //分割 "[” 和 "]"
                String[] _before_array = title.split("\\[");
                // _before stays empty when the split yields one piece, which happens when the
                // bracket ends the title; the parse below then throws and the catch shows the raw
                // title.
                String _before = "";
                if(_before_array.length>1){
                    _before = _before_array[0];//[之前的内容
                }
                // _after is the text between the first and second closing bracket, so only the
                // first bracket pair is ever replaced.
                String[] _after_array = title.split("]");
                String _after = "";
                if(_after_array.length>1){
                    _after = _after_array[1];//]之后的内容
                }
                // Only the first bracket pair is read. A non-numeric inner text throws
                // NumberFormatException, and the catch below shows the title unchanged.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                // The first saved answer whose question number matches supplies the quoted text;
                // the loop stops there.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num==myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        // Both surrounding parts are trimmed, so spaces next to the bracket are
                        // dropped from the shown title.
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // No saved answer for the referenced question leaves the bracket text visible as
                // it is.
                if(!_flag_qoute){
                    initWebView(title);
                }
            }catch(Exception e){
                // Any failure while parsing or substituting falls back to showing the raw title,
                // so a malformed reference never blocks the page.
                e.printStackTrace();
                initWebView(title);
            }
        }else{
            initWebView(title);
        }
    }
    //初始化题目的webview
    private void initWebView(String htmlText){
        // Fills the number label and then shows htmlText either as HTML in the WebView or as plain
        // text, depending on whether the question has an HTML title.
        String questNumber = "";
        if(!TextUtils.isEmpty(questModel.getNumber())){
            questNumber = questModel.getNumber();
        }else{
            questNumber = String.valueOf(questModel.getNum());
        }
        // The label is the number text followed by a dot and a space, for example "3. " when the
        // number text is empty and num is 3.
        tvQuestMatrixTitleNum.setText(questNumber + ". ");
        //webview展示html title
        if(!TextUtils.isEmpty(questModel.getHtmltitle())){
            // The HTML title and the plain title are never visible together; one is set to GONE.
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestMatrixTitle.setVisibility(View.GONE);
            // A null base URL renders the string from memory; the text first passes through
            // HtmlInitUtils.getWebContent, and it is loaded as UTF-8.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // The client is set after loading, so it also covers links the user taps later.
            webViewQuestTitle.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true tells the WebView that the URL was handled, and since nothing
                    // else is done, taps on links inside the title do not navigate anywhere.
                    return true;
                }
            });
        }else{
            // Without an HTML title the plain TextView shows the same text, with any bracket
            // reference already substituted.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestMatrixTitle.setVisibility(View.VISIBLE);
            tvQuestMatrixTitle.setText(htmlText);
        }
    }

    /**
     * Looks up the question by session and number. findFirst returns null when none matches, and
     * setData then leaves the page untouched.
     */
    public void initData(long _key_time,int quest_num){
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time",_key_time)
                .equalTo("num",quest_num).findFirst();
        setData(questModel);
    }
    /**
     * Rebuilds the whole page for one question. The order matters: randomSort fills rowArray and
     * columnArray, evaluateInitData may narrow them and sets the other flags, initExclusionData
     * needs myAnswerAllModels, and only then are the lengths, layout and cells computed from the
     * final arrays.
     */
    public void setData(final QuestModel model){
        if(model!=null){
            // The next button reads differently on the last question, so the user can see that the
            // next press ends the questionnaire.
            if(model.is_end()){
                tvAnserNext.setText("完成答题");
            }else{
                tvAnserNext.setText("下一题");
            }
            // questModel is replaced before any helper runs, because randomSort, evaluateInitData,
            // initExclusionData and initWebView all read the field rather than the parameter.
            questModel = model;
            // Both other flags and both exclusion lists are reset, because this fragment is reused
            // when the next question is also a matrix question and would otherwise carry the
            // previous question's state.
            colIsOtherFlag = false;
            horIsOtherFlag = false;
            colStyleFlag = questModel.getCol_style();
            horStyleFlag = questModel.getHor_style();
            mMutualExclusionNum.clear();
            mNoSelectExclusionNum.clear();
            // The HTML title wins when both titles exist; either way initTitle substitutes bracket
            // references first.
            if(!TextUtils.isEmpty(model.getHtmltitle())){
                //webview展示html title
                initTitle(model.getHtmltitle(),String.valueOf(model.getNum()));
            }else{
                initTitle(model.getTitle(),String.valueOf(model.getNum()));
            }
            // data is cleared in place; the adapter still refers to this same list until
            // setMoreData is called below.
            data.clear();
            // Posting defers the scroll and the RecyclerView settings until the current message
            // has finished, so the outer NewScrollView ends at the top of the rebuilt page and
            // does all the scrolling.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    newScrollView.fullScroll(View.FOCUS_UP);
                    recycleQuestMatrix.setFocusable(false);
                    recycleQuestMatrix.setNestedScrollingEnabled(false); //禁止滚动
                    recycleQuestMatrix.setHasFixedSize(true);
                }
            });
            // The saved answer of this question, if any, restores the ticks and the other texts
            // below; only its first record is read.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time",model.getKey_time())
                    .equalTo("answer_num",model.getNum())
                    .findAll();
            String s_select_num = "";
            String s_select_other_num = "",s_select_other_content = "";
            // With no saved record all three strings stay empty, which makes every answer cell
            // start unticked.
            if(myAnswerModels.size()!=0){
                MyAnswerModel myanswer = myAnswerModels.get(0);
                if (!TextUtils.isEmpty(myanswer.getAnswer_select_num())) {
                    s_select_num = myanswer.getAnswer_select_num().trim();
                }
                // These two may be null; the restore below tests them with TextUtils.isEmpty
                // before splitting.
                s_select_other_num = myanswer.getMatrixOtherNum();
                s_select_other_content = myanswer.getMatrixOtherContent();
            }
            // All answers of the session feed initExclusionData, the quote lookup in initTitle on
            // later questions and the score sums in getSingleQuestNum.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time",model.getKey_time())
                    .findAll();

            // randomSort must run first: evaluateInitData and initExclusionData work on the arrays
            // it produces.
            randomSort();       //判断是否随机排序
            evaluateInitData();
            initExclusionData();
            // The lengths are read only after evaluateInitData, so a narrowed label list gives a
            // smaller grid.
            row_len = rowArray.length;
            colum_len = columnArray.length;

            // The span count equals row, the number of positions per line that the i % row and i /
            // row arithmetic below assumes. Vertical scrolling of the grid is switched off so the
            // outer scroll view handles it.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(colum_len+1, StaggeredGridLayoutManager.HORIZONTAL){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recycleQuestMatrix.setLayoutManager(gridLayoutManager);

            //获取单个单元格内容的最大长度
            int rowMaxNum = rowArray[0].length();
            // The longest label of each array, but never less than 5 characters, is handed to the
            // adapter. For row labels of lengths 2, 7 and 4 rowMaxNum is 7; for lengths 2 and 3 it
            // is raised to 5.
            int columnMaxNum = columnArray[0].length();
            for(int i=1;i<row_len;i++) {
                if (rowMaxNum < rowArray[i].length()) {
                    rowMaxNum = rowArray[i].length();
                }
            }
            for(int i=1;i<colum_len;i++) {
                if (columnMaxNum < columnArray[i].length()) {
                    columnMaxNum = columnArray[i].length();
                }
            }
            // The minimum of 5 applies to each array separately.
            if (rowMaxNum < 5){rowMaxNum=5;}
            if (columnMaxNum < 5){  columnMaxNum=5;}
            //传给adapter
            adapter.setRowMaxWordsNum(rowMaxNum);
            adapter.setColumnWordNum(columnMaxNum);
            //初始化数据源
            row = colum_len+1;
            columm = row_len+1;
            // row and columm include the label line. With 3 row labels and 2 column labels, row =
            // 3, columm = 4 and total = 12.
            total = row*columm;
            // Position 0 is the empty corner, positions 1 to colum_len carry the column labels,
            // each multiple of row carries rowArray[i / row - 1], and the rest are answer cells.
            // With row = 3 and columm = 4: 1 and 2 are column labels, 3, 6 and 9 are row labels,
            // and 4, 5, 7, 8, 10 and 11 are cells.
            for(int i=0;i<total;i++) {
                if (i == 0) {
                    // The corner entry is neither a title nor selectable content; its value is the
                    // text "null".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", "null");
                    map.put("isSelect", false);
                    map.put("position", i);
                    map.put("otherContent", "");
                    map.put("isOther", false);
                    map.put("isTitle", false);
                    data.add(map);
                } else if (i <= colum_len) {
                    // The column label test comes before the multiple-of-row test; position row
                    // itself is greater than colum_len, so the two ranges never overlap.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", columnArray[i - 1]);
                    map.put("isSelect", false);
                    map.put("otherContent", "");
                    map.put("position", i);
                    map.put("isOther", false);
                    map.put("isTitle", true);
                    data.add(map);
                } else if ((i % row) == 0) {
                    // Row label: i / row is at least 1 here, so rowArray[i / row - 1] starts at
                    // entry 0 for position row.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", rowArray[i / row - 1]);
                    map.put("isSelect", false);
                    map.put("isOther", false);
                    map.put("otherContent", "");
                    map.put("isTitle", true);
                    map.put("position", i);
                    data.add(map);
                } else {
                    // _m_row is the 1-based column-label index and _m_column the 1-based row-label
                    // index of this cell, so answer number n belongs here when n - 1 = (_m_row -
                    // 1) * row_len + (_m_column - 1).
                    int _m_row = (i % row);
                    int _m_column = (i / row);
                    try {
                        if (!TextUtils.isEmpty(s_select_num)) {
                            // The saved selection is a comma list of answer numbers, as
                            // insertAnswer writes it.
                            String[] select_num_array = s_select_num.split(",");
                            Log.e("TAG","==s_select_num=="+s_select_num);
                            boolean _flag = false;
                            for (String _num : select_num_array) {
                                // For row_len = 3, stored number 4 gives _index 3, answer_num_row
                                // 1 and answer_num_column 2, so it matches the cell with _m_column
                                // 1 and _m_row 2, which is position 5 when row = 3.
                                int _index = Integer.parseInt(_num) - 1;
                                int answer_num_row = (_index % row_len) + 1;
                                int answer_num_column = (_index / row_len) + 1;
                                if ((answer_num_row == _m_column) && (answer_num_column == _m_row)) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("value", "");
                                    map.put("isSelect", true);
                                    map.put("position", i);
                                    map.put("otherContent", "");
                                    map.put("isOther", false);
                                    map.put("isTitle", false);
                                    // The last column label, or the last row label, is treated as
                                    // the other entry when evaluateInitData set the matching flag;
                                    // such cells may carry typed text in otherContent.
                                    if (colIsOtherFlag && (_m_row == columnArray.length)) {
                                        map.put("isOther", true);
                                    }
                                    if (horIsOtherFlag && (_m_column == rowArray.length)) {
                                        map.put("isOther", true);
                                    }
                                    if (!TextUtils.isEmpty(s_select_other_content) && !TextUtils.isEmpty(s_select_other_num)) {
                                        // Texts are separated by "%%%%". They are paired with
                                        // other_num by position, and a missing entry throws inside
                                        // this cell's try.
                                        String[] other_content = s_select_other_content.split("%%%%");
                                        // Both lists are split every time a ticked cell is
                                        // restored; the other numbers are compared as strings with
                                        // the saved selection entry.
                                        String[] other_num = s_select_other_num.split("[,]");
                                        for (int j = 0; j < other_num.length; j++) {
                                            // The saved text is restored only for the option
                                            // number that was stored with it, so an other cell
                                            // that was ticked without text restores empty.
                                            if (_num.equals(other_num[j])) {
                                                map.put("otherContent", other_content[j]);
                                                break;
                                            }
                                        }
                                    }
                                    data.add(map);
                                    _flag = true;
                                    // One match is enough; this cell is added here, and the
                                    // unmatched branch below adds it when no saved number maps to
                                    // it.
                                    break;
                                }
                            }
                            // Unticked cells still get the other marking, so the adapter can offer
                            // a text field on them once ticked.
                            if (!_flag) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("value", "");
                                map.put("isSelect", false);
                                map.put("position", i);
                                map.put("otherContent", "");
                                map.put("isOther", false);
                                map.put("isTitle", false);
                                if (colIsOtherFlag && (_m_row == columnArray.length)) {
                                    map.put("isOther", true);
                                }
                                if (horIsOtherFlag && (_m_column == rowArray.length)) {
                                    map.put("isOther", true);
                                }
                                data.add(map);
                            }

                        } else {
                            // With no saved selection every cell starts unticked, marked as other
                            // only by the two flags.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("value", "");
                            map.put("isSelect", false);
                            map.put("position", i);
                            map.put("otherContent", "");
                            map.put("isOther", false);
                            map.put("isTitle", false);
                            if (colIsOtherFlag && (_m_row == columnArray.length)) {
                                map.put("isOther", true);
                            }
                            if (horIsOtherFlag && (_m_column == rowArray.length)) {
                                map.put("isOther", true);
                            }
                            data.add(map);
                        }
                    }
                    catch(Exception e){
                        // A failure in one cell is printed and the loop goes on with the next
                        // position.
                        e.printStackTrace();
                    }
                }
            }
            // The adapter receives the grid size, both single-pick flags and the two style values
            // of the question before the rebuilt list is handed over.
            adapter.setColumnNum(columm);
            adapter.setRowNum(row);
            adapter.setColStyleFlag(colStyleFlag);
            adapter.setHorStyleFlag(horStyleFlag);
            adapter.setMoreData(data);
            adapter.setOnItemClickLitener(this);
            adapter.setReact_style(questModel.isReact_style());
            adapter.setPortrait_style(questModel.getPortrait_style());
            // Setting the adapter last makes the grid lay out the fully built data with the new
            // layout manager.
            recycleQuestMatrix.setAdapter(adapter);
        }
    }
    //随机答案
    private void randomSort(){
        // Both label lists must be present; when either is missing the method returns and the
        // arrays keep whatever they held before.
        if(questModel.getCol_list()==null||questModel.getHor_list()==null){
          return;
        }
        // is_cross_random shuffles the column labels from hor_list, while is_random below shuffles
        // the row labels from col_list; the two flags are independent.
        if(questModel.is_cross_random()){
            if(questModel.getHor_list().contains("*") && questModel.getHor_list().contains("<")){
                List<String> column = Arrays.asList(questModel.getHor_list().split(","));
                // When the list holds both '*' and '<', the last two entries keep their places and
                // only the entries before them are shuffled; for five entries, entries 0 to 2 move
                // and entries 3 and 4 stay. Arrays.asList is backed by the split array, so
                // shuffling the subList reorders that list in place.
                Collections.shuffle(column.subList(0,column.size()-2));
                columnArray = column.toArray(new String[column.size()]);
            }else{
                List<String> column = Arrays.asList(questModel.getHor_list().split(","));
                // Without the marker every entry is shuffled. Each setData call shuffles again, so
                // the order can differ each time the question is rebuilt.
                Collections.shuffle(column);
                columnArray = column.toArray(new String[column.size()]);
            }
        }else{
            // Without shuffling both branches keep the list order exactly as stored.
            if(questModel.getHor_list().contains("*") && questModel.getHor_list().contains("<")){
                List<String> column = Arrays.asList(questModel.getHor_list().split(","));
                columnArray = column.toArray(new String[column.size()]);
            }else{
                List<String> column = Arrays.asList(questModel.getHor_list().split(","));
                columnArray = column.toArray(new String[column.size()]);
            }
        }

        if(questModel.is_random()){
            if(questModel.getCol_list().contains("*") && questModel.getCol_list().contains("<")){
                List<String> column = Arrays.asList(questModel.getCol_list().split(","));
                // Same rule for the row labels: with both markers present the last two entries
                // stay in place.
                Collections.shuffle(column.subList(0,column.size()-2));
                rowArray = column.toArray(new String[column.size()]);
            }else{
                List<String> column = Arrays.asList(questModel.getCol_list().split(","));
                Collections.shuffle(column);
                rowArray = column.toArray(new String[column.size()]);
            }
        }else{
            if(questModel.getCol_list().contains("*") && questModel.getCol_list().contains("<")){
                List<String> column = Arrays.asList(questModel.getCol_list().split(","));
                rowArray = column.toArray(new String[column.size()]);
            }else{
                List<String> column = Arrays.asList(questModel.getCol_list().split(","));
                rowArray = column.toArray(new String[column.size()]);
            }
        }
    }

    /**
     * Builds the two exclusion lists from logic strings containing 'H'. Each part between the 'H's
     * names a question and an option through StringDivisionUtils. Parts naming this question add
     * their option to exclusionNum; parts naming another question test whether that option was
     * picked there.
     */
    private void initExclusionData(){
        RealmList<LogicModel> resultsLogic= questModel.getLogicModels();
        for (LogicModel logicModel : resultsLogic) {
            if(logicModel.getLogic().contains("H")) {

                // flagAnswered is never reset inside a rule, so one picked outside option is
                // enough to block the whole group.
                boolean flagAnswered = false;//选项是否答过
                boolean flagSameQuest = true;//互斥逻辑是否在同一个题内
                ArrayList<Integer> exclusionNum = new ArrayList<>();  //互斥选项临时集合
                String[] exclusionLogic = logicModel.getLogic().split("H");
                for (String string : exclusionLogic) {
                    int Qnum = StringDivisionUtils.divisionQNum(string);
                    int Anum = StringDivisionUtils.divisionANum(string);
                    // Once any part names another question the rule can no longer form a mutual
                    // group, even if other parts name this question.
                    if (Qnum != questModel.getNum()) {
                        flagSameQuest = false;
                        for (MyAnswerModel model : myAnswerAllModels) {
                            // Only records with a non-empty selection are examined.
                            if (model.getAnswer_num() == Qnum && !TextUtils.isEmpty(model.getAnswer_select_num())) {

                                // A multi-value record is split on commas; a single value is
                                // compared whole, so option 1 does not match a record of "12".
                                if(model.getAnswer_select_num().contains(",")){
                                    String[] answer_num_taget = model.getAnswer_select_num().split(",");
                                    for (String selectAnswerNum : answer_num_taget) {
                                        if (String.valueOf(Anum).equals(selectAnswerNum)) {
                                            flagAnswered = true;
                                            break ;
                                        }
                                    }
                                }else{
                                    if (String.valueOf(Anum).equals(model.getAnswer_select_num())) {
                                        flagAnswered = true;
                                        break;
                                    }
                                }

                                // Stops scanning records after the first hit; the remaining parts
                                // of the rule are still read so that exclusionNum is complete.
                                if (flagAnswered) {
                                    break;
                                }
                            }
                        }
                    } else {
                        //获取相互排斥的选项num
                        exclusionNum.add(StringDivisionUtils.divisionANum(string));
                    }
                }
                // Every option of this question in the rule becomes unclickable once the outside
                // option was picked.
                if (flagAnswered) {
                    //存储非法选项ANum
                    mNoSelectExclusionNum.addAll(exclusionNum);
                }
                //将一组互斥列表存储
                if (flagSameQuest && exclusionNum.size() != 0) {
                    // The two outcomes never both happen for one rule: flagAnswered can only be
                    // set by a part naming another question, which also clears flagSameQuest.
                    mMutualExclusionNum.add(exclusionNum);
                }
            }
        }
    }

    //初始化选择项数据
    private void evaluateInitData() {
        // Narrows the labels to those quoted by another question's answer. evaluate_react 1
        // narrows rowArray, 2 narrows columnArray, and any other value keeps both. The linked
        // answer is found by answer_id equal to evaluate_connect within this session; without it
        // the labels stay as randomSort left them. Any exception is swallowed, and because each
        // narrowed array is assigned only after its loop, a failure inside the loop leaves that
        // array unchanged.
        try {//防止没法转型不能解析
            if (questModel.getEvaluate_react() == 1) {  //题目联动
                int other_quest_id = questModel.getEvaluate_connect();  //引用的题目id
                // evaluate_connect holds a question id, matched against answer_id rather than
                // answer_num.
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id).findFirst();
                ArrayList<String> dataList = new ArrayList<>();
                if (otherAnswerModel != null) {
                    // quote_content holds the linked question's chosen labels separated by commas.
                    // A row label survives only if it equals one of them: for rowArray [a, b, c]
                    // and quote_content "c,a" the result is [a, c], in rowArray order.
                    String[] otherContent = otherAnswerModel.getQuote_content().split(",");  //引用其它的选择项数组
                    /**
                     * 自己答题的其它内容
                     */
                    List<String> otherContentAnswerList = new ArrayList<>();
                    if (!TextUtils.isEmpty(otherAnswerModel.getMatrixContent())) {  //有其它内容
                        // Each entry is a label, then "@@", then the text the user typed for it.
                        // When a surviving label has such an entry, the typed text is shown
                        // instead of the label. An entry without "@@" throws at otherArray[1] and
                        // ends the narrowing through the catch.
                        String[] otherAnswerArray = otherAnswerModel.getMatrixContent().split("%%%%");
                        otherContentAnswerList = Arrays.asList(otherAnswerArray);
                    }
                    for (int i = 0; i < rowArray.length; i++) {  //遍历后台设好的选择项
                        for (String otherString : otherContent) {  //遍历引用的选择项
                            // Empty labels on either side are never matched, so empty split
                            // entries do not add blank rows.
                            if (!TextUtils.isEmpty(rowArray[i]) && !TextUtils.isEmpty(otherString)) {
                                //内容相等
                                if (rowArray[i].equals(otherString)) {
                                    if (otherContentAnswerList.size() != 0) {
                                        boolean isEqualContent = false;
                                        for (String otherEditContent : otherContentAnswerList) {
                                            String[] otherArray = otherEditContent.split("@@");
                                            if (otherArray[0].equals(otherString)) {  //校验是否自己有编辑的内容
                                                dataList.add(otherArray[1]);
                                                // A label containing both '<' and '*' is the other
                                                // choice; finding it sets horIsOtherFlag, so setData
                                                // marks the cells of the last row label as other.
                                                if (rowArray[i].contains("<") && rowArray[i].contains("*")) {  //选择项是其它
                                                    horIsOtherFlag = true;  //行标签存在其它
                                                }
                                                isEqualContent = true;
                                                break;
                                            }
                                        }
                                        // A quoted label with no typed text keeps its original
                                        // label text.
                                        if (!isEqualContent) {
                                            dataList.add(rowArray[i]);
                                            if (rowArray[i].contains("<") && rowArray[i].contains("*")) {  //选择项是其它
                                                horIsOtherFlag = true;  //行标签存在其它
                                            }
                                        }
                                        // After the label is added, the inner loop stops, so each
                                        // row label is added at most once.
                                        break;
                                    } else {
                                        dataList.add(rowArray[i]);
                                        if (rowArray[i].contains("<") && rowArray[i].contains("*")) {  //选择项是其它
                                            horIsOtherFlag = true;  //行标签存在其它
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The narrowed list replaces rowArray only when the linked answer exists;
                    // row_len is taken from this array later in setData.
                    rowArray = dataList.toArray(new String[dataList.size()]);  //使用筛选过的标签作为填充内容
                }
                // The side that was not narrowed still gets its other flag from the raw list.
                if (questModel.getHor_list().contains("*") && questModel.getHor_list().contains("<")) {   //列标签包含其它
                    colIsOtherFlag = true;
                }
            } else if (questModel.getEvaluate_react() == 2) {  //选项联动
                // Same narrowing applied to the column labels, setting colIsOtherFlag instead.
                int other_quest_id = questModel.getEvaluate_connect();  //引用的题目id
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id).findFirst();
                ArrayList<String> dataList = new ArrayList<>();
                if (otherAnswerModel != null) {
                    String[] otherContent = otherAnswerModel.getQuote_content().split(",");  //引用其它的选择项数组
                    /**
                     * 自己答题的其它内容
                     */
                    ArrayList<String> otherContentAnswerList = new ArrayList<>();
                    if (!TextUtils.isEmpty(otherAnswerModel.getMatrixContent())) {  //有其它内容
                        String[] otherAnswerArray = otherAnswerModel.getMatrixContent().split("%%%%");
                        otherContentAnswerList = new ArrayList<>(Arrays.asList(otherAnswerArray));
                    }
                    // Column labels are kept in columnArray order, as the row labels are above.
                    for (int i = 0; i < columnArray.length; i++) {  //遍历后台设好的选择项
                        for (String otherString : otherContent) {  //遍历引用的选择项

                            if (!TextUtils.isEmpty(columnArray[i]) && !TextUtils.isEmpty(otherString)) {
                                //内容相等
                                if (columnArray[i].equals(otherString)) {
                                    if (otherContentAnswerList.size() != 0) {
                                        boolean isEqualContent = false;
                                        for (String otherEditContent : otherContentAnswerList) {
                                            String[] otherArray = otherEditContent.split("@@");
                                            if (otherArray[0].equals(otherString)) {  //校验是否自己有编辑的内容
                                                dataList.add(otherArray[1]);
                                                if (columnArray[i].contains("<") && columnArray[i].contains("*")) {  //选择项是其它
                                                    colIsOtherFlag = true;  //列标签存在其它
                                                }
                                                isEqualContent = true;
                                                break;
                                            }
                                        }
                                        if (!isEqualContent) {
                                            dataList.add(columnArray[i]);
                                            if (columnArray[i].contains("<") && columnArray[i].contains("*")) {  //选择项是其它
                                                colIsOtherFlag = true;  //列标签存在其它
                                            }
                                        }
                                    } else {
                                        dataList.add(columnArray[i]);
                                        if (columnArray[i].contains("<") && columnArray[i].contains("*")) {  //选择项是其它
                                            colIsOtherFlag = true;  //列标签存在其它
                                        }
                                        break;
                                    }

                                }
                            }
                        }
                    }
                    // The narrowed list replaces columnArray, and colum_len in setData follows
                    // from it.
                    columnArray = dataList.toArray(new String[dataList.size()]);  //使用筛选过的标签作为填充内容
                }
                // Here the row side is not narrowed, so its other flag comes from col_list
                // directly.
                if (questModel.getCol_list().contains("*") && questModel.getCol_list().contains("<")) {   //行标签包含其它
                    horIsOtherFlag = true;
                }
            } else {
                // No linkage: each other flag follows the raw list of its side.
                if (questModel.getCol_list().contains("*") && questModel.getCol_list().contains("<")) {   //行标签包含其它
                    horIsOtherFlag = true;
                }
                if (questModel.getHor_list().contains("*") && questModel.getHor_list().contains("<")) {   //列标签包含其它
                    colIsOtherFlag = true;
                }
            }
        } catch (Exception e) {  //抓取异常关掉联动
        }

    }

    /**
     * Handles a click on any grid position. It finds the answer number of the clicked cell and of
     * every ticked cell, refuses the click when the option is blocked or belongs to an exclusion
     * group that already has a tick, clears ticks forbidden by the single-pick flags, and finally
     * toggles the clicked cell. The maps are changed in place and the list is handed back to the
     * adapter at the end.
     */
    @Override
    public void onItemClick(View view, int position) {
        // flag_isSelect records that the user changed this page, which allows backNextDelete to
        // drop the answers recorded after this question.
        flag_isSelect = true;

        // selectRow is the 1-based column-label index and selectColumm the 1-based row-label
        // index; position 5 with row = 3 gives selectRow 2 and selectColumm 1.
        int selectRow = position % row;   //选中的行
        int selectColumm = position / row;   //选中的列

        RealmList<AnswerModel> _answerModels = questModel.getAnswerModels();

        ArrayList<Integer> selectNum = new ArrayList<>();
        int selectAnswerNum = 0;
        // selectAnswerNum stays 0 for label positions and the corner, since every answer number
        // maps to indexes of at least 1.
        for (AnswerModel _answerModel : _answerModels) {
            int _index = _answerModel.getNum() - 1;
            int answer_num_column = _index / row_len + 1;
            int answer_num_row = _index % row_len + 1;
            if (selectRow == answer_num_column && selectColumm == answer_num_row) {
                selectAnswerNum = _answerModel.getNum();
                break;
            }
        }
        int size_data = data.size();
        // selectNum lists the answer numbers ticked before this click, in position order.
        for (int i = 0; i < size_data; i++) {
            if ((boolean) data.get(i).get("isSelect")) {
                try {
                    int _m_row = i % row;
                    int _m_column = i / row;
                    // A ticked cell with no matching AnswerModel adds nothing to selectNum.
                    for (AnswerModel _answerModel : _answerModels) {
                        int _index = _answerModel.getNum() - 1;
                        int answer_num_column = _index / row_len + 1;
                        int answer_num_row = _index % row_len + 1;
                        if (_m_row == answer_num_column && _m_column == answer_num_row) {
                            selectNum.add(_answerModel.getNum());
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //无法选择的选项直接提示
        if (mNoSelectExclusionNum.size() != 0) {
            // A blocked option is refused with a toast before any state changes.
            for (Integer noSelectNum : mNoSelectExclusionNum) {
                if (noSelectNum == selectAnswerNum) {
                    ToastUtils.getInstance().showToast("该选项无法选择");
                    return;
                }
            }
        }
        //选项互斥
        if (mMutualExclusionNum.size() != 0) {
            // For each group, flag becomes true when any member is already ticked. A click on an
            // unticked member of such a group is then refused, while a click on the ticked member
            // passes so it can be changed. With group [1, 2] and 1 ticked, clicking 2 shows the
            // toast and clicking 1 goes on.
            for (int i = 0; i < mMutualExclusionNum.size(); i++) {  //遍历循环，判断要插入的选项是否在互斥选项里面
                ArrayList<Integer> excluList = mMutualExclusionNum.get(i);
                boolean flag = false;
                for (int j = 0; j < excluList.size(); j++) {
                    for (int targetAnswerNum : selectNum) {
                        if (targetAnswerNum == excluList.get(j)) {
                            flag = true;   //互斥选项已经有选择过了
                            break;
                        }
                    }
                }
                if (flag) {
                    //选项互斥成立，判断选中项是否带是true，反之选中项是false的时，这样只能操作之前的选项
                    for (int j = 0; j < excluList.size(); j++) {  //遍历循环，判断是否有该答案
                        if (excluList.get(j) == selectAnswerNum) {  //说明有答案
                            // The test reads the clicked cell's state before any clearing below.
                            if (!(boolean) data.get(position).get("isSelect")) {  //判断是否选中项是否不为true
                                ToastUtils.getInstance().showToast("该选项无法选择");
                                return;
                            }
                        }
                    }
                }

            }
        }


        // For single-pick lines every tick that shares the clicked cell's line is cleared first,
        // the clicked cell included. Because of that, the toggle below finds the clicked cell
        // unticked and ticks it again, so in single-pick mode a click on a ticked cell leaves it
        // ticked.
        for (int i = 0; i < data.size(); i++) {
            int _m_row = i % row;
            int _m_column = i / row;

            if (colStyleFlag == 0) {
                if (((boolean) data.get(i).get("isSelect")) && selectRow == _m_row) {
                    HashMap<String, Object> map = data.get(i);
                    map.put("isSelect", false);  //不选中状态

                    // The typed text of a cleared other cell is emptied, so text from an earlier
                    // choice is not saved with a later one.
                    if ((boolean) data.get(i).get("isOther")) {
                        map.put("otherContent", "");
                    }

                    data.set(i, map);
                }
            }
            // The two passes are independent; with both styles at 0 the clicked cell's line and
            // place are both cleared.
            if (horStyleFlag == 0) {
                if (((boolean) data.get(i).get("isSelect")) && selectColumm == _m_column) {
                    HashMap<String, Object> map = data.get(i);
                    if ((boolean) data.get(i).get("isOther")) {
                        map.put("otherContent", "");
                    }

                    map.put("isSelect", false);  //不选中状态
                    data.set(i, map);
                }
            }
        }

        // Lines and places that still hold ticks after the clearing pass; they decide below
        // whether the clicked cell may be ticked.
        ArrayList<Integer> array_row_select = new ArrayList<>();
        ArrayList<Integer> array_column_select = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) { //遍历集合，如果有某行/列整齐选完则不允许再有选择该列/ 行选项
            if ((boolean) data.get(i).get("isSelect")) {   //判断是选中状态
                try {
                    int _m_row = i % row;   //选中的行
                    int _m_column = i / row;   //选中的列
                    array_row_select.add(_m_row);
                    array_column_select.add(_m_column);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < total; i++) {
            if (i != 0 || i <= columnArray.length || (i % row == 0)) {
                // Only the entry whose stored position equals the clicked position is toggled;
                // setData stores each entry's own index as its position.
                if (position == (int) data.get(i).get("position")) {
                    // A ticked cell is cleared here, but its otherContent is kept; onClick saves
                    // only ticked cells, so the kept text is ignored until the cell is ticked
                    // again.
                    if ((boolean) data.get(i).get("isSelect")) {   //判断是选中状态
                        HashMap<String, Object> map = data.get(i);
                        map.put("isSelect", false);  //不选中状态
                        data.set(i, map);
                    }
                    //变成选中状态
                    else {
                        //如果是单选行/列，判断是否在选中行/列里面有item
                        boolean flagSingleCol = true;
                        // In single-pick mode the clicked cell's line must hold no other tick.
                        if (colStyleFlag == 0) {
                            int m_row = i % row;
                            for (Integer select_row : array_row_select) {
                                if (m_row == select_row) {
                                    flagSingleCol = false;
                                    break;
                                }
                            }
                        }
                        boolean flagSingleHor = true;
                        // Same test across the other direction when horStyleFlag is 0.
                        if (horStyleFlag == 0) {
                            int m_column = i / row;
                            for (Integer select_column : array_column_select) {
                                if (m_column == select_column) {
                                    flagSingleHor = false;
                                    break;
                                }
                            }
                        }

                        // Both tests pass whenever the matching style is not 0. In single-pick
                        // mode they also pass, since the clicked cell's lines were emptied by the
                        // clearing pass.
                        if (flagSingleCol && flagSingleHor) {   //同行及同列中均没有选中项时才允许选中
                            HashMap<String, Object> map = data.get(i);
                            map.put("isSelect", true);  //选中状态
                            data.set(i, map);
                        }
                    }
                }
            }
        }
        // setMoreData passes the same list back so the adapter redraws the changed cells.
        adapter.setMoreData(data);
    }

    /**
     * Long presses on the grid have no effect on this page.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Saves the page and moves on. Each ticked cell is mapped back to its AnswerModel by the
     * position rule used in setData, collecting numbers, ids, contents and typed texts in matching
     * order. Required questions are checked, the answer is written, backNextDelete trims later
     * answers when needed, and then the host is told to finish or nextQuest resolves the next
     * number.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        ArrayList<Integer> selectNum = new ArrayList<>();  //将选中的序号加入到集合中
        ArrayList<Integer> selectId = new ArrayList<>();  //将选中的id加入到集合中
        RealmList<AnswerModel> _answerModels = questModel.getAnswerModels();
        // _select_row_array collects row-label indexes (_m_column) and _select_column_array
        // collects column-label indexes (_m_row) of the ticked cells.
        ArrayList<Integer> _select_row_array = new ArrayList<>();  //记录有选择的行
        ArrayList<Integer> _select_column_array = new ArrayList<>(); //记录有选择的列

        ArrayList<Integer> select_other_num = new ArrayList<>();  //记录有选择其它的序号
        ArrayList<String> select_other_content = new ArrayList<>();  //记录有选择其它的内容

        ArrayList<String> selectContent = new ArrayList<>();  //记录有选择了的内容

        int size_data = data.size();
        for (int i = 0; i < size_data; i++) {
            if ((boolean) data.get(i).get("isSelect")) {
                try {
                    int _m_row = i % row;
                    int _m_column = i / row;
                    _select_row_array.add(_m_column);
                    _select_column_array.add(_m_row);
                    // The four selection lists grow together, so index k of each describes the
                    // same ticked option.
                    for (AnswerModel _answerModel : _answerModels) {
                        int _index = _answerModel.getNum() - 1;
                        int answer_num_column = _index / row_len + 1;
                        int answer_num_row = _index % row_len + 1;
                        if (_m_row == answer_num_column && _m_column == answer_num_row) {
                            selectNum.add(_answerModel.getNum());
                            selectId.add(_answerModel.getId());
                            selectContent.add(_answerModel.getContent());
                            // Only cells with typed text are recorded as other answers, so an
                            // other cell ticked without text saves just its number.
                            if (!TextUtils.isEmpty(data.get(i).get("otherContent").toString())) {
                                select_other_num.add(_answerModel.getNum());
                                select_other_content.add(data.get(i).get("otherContent").toString());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        //判断是否必填
        if (questModel.is_must()) {
            // A required question needs at least one tick before any line rule is checked.
            if (selectNum.size() == 0) {
                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_select_answer));
                return;
            } else {
                // With one pick per column label, a required answer needs a tick for every column
                // label. For 3 column labels and ticks at indexes 1 and 3 the set has 2 entries,
                // so the page is refused.
                if (colStyleFlag == 0 && horStyleFlag != 0) {
                    if (new HashSet<>(_select_column_array).size() < columnArray.length) {
                        ToastUtils.getInstance().showToast("每行至少选择一个答案");
                        return;
                    }
                }
                // The mirror rule for one pick per row label. When both styles are 0, or neither
                // is, only the at-least-one test above applies.
                if (colStyleFlag != 0 && horStyleFlag == 0) {
                    if (new HashSet<>(_select_row_array).size() < rowArray.length) {
                        ToastUtils.getInstance().showToast("每列至少选择一个答案");
                        return;
                    }
                }
            }
        }
        // The answer is stored even when nothing is ticked on an optional question, keyed by
        // session and question number.
        insertAnswer(selectId, selectNum, select_other_num, select_other_content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
        //判断是否重新答题，删除多余答案
        backNextDelete();

        // An end question skips every rule and reports 0 with the question's url.
        if (questModel.getIs_end()) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // selectContent lets keyword rules match the texts of the ticked options; selectNum
            // carries their numbers.
            String num = getQuestNum(questModel, selectNum, selectContent);
            nextQuest(num);

        }
    }

    /**
     * 跳转到下一题
     * @param next_num 下一题的序号，为null时结束
     */
    private void nextQuest(String next_num){
        // Resolves a next question number into an action. Visible questions other than matrix
        // questions are handed to the host; hidden ones are handled here and may lead to further
        // calls of this method through the next-question lookups.
        int num,style;
        // A null number means no rule chose a next question, which ends the questionnaire through
        // the same callback as an end question.
        if(next_num==null){//跳出循环
            callBackValue.SendMessageValue(0,0,false,questModel.getUrl());
        }else{
            // The number must be numeric; parseInt throws here otherwise.
            num = Integer.parseInt(next_num);
            //判断一下下一题是什么题
            RealmResults<QuestModel> results = questRealm.where(QuestModel.class).equalTo("num", num)
                    .equalTo("key_time",questModel.getKey_time()).findAll();
            int size = results.size();
            // When no question has that number nothing is reported and the page stays as it is.
            if(size!=0) {
                style = results.get(0).getStyle();
                // questModel now points to the next question for every branch below, so the
                // lookups, the evaluate helpers and later saves all work on that question.
                questModel = results.get(0);
                // A following matrix question reuses this fragment: the click flag is cleared, the
                // page is rebuilt in place, and the host is told with false as third argument,
                // where the other branches pass true.
                if(style == Constant.STYLE_MATRIX){

                    flag_isSelect = false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num,style,false,questModel.getUrl());
                }else if(style == Constant.STYLE_OVER&&results.get(0).is_hide()){//是隐藏状态
                    ArrayList<Integer> list_num = new ArrayList<>();//选中的答案序号
                    ArrayList<String> list_content = new ArrayList<>();//选择其他的内容
                    //判断是否有逻辑跳转，定位到下一ID
                    String next_num_quest = getQuestNum(questModel, list_num, list_content);
                    try {
                        num = Integer.parseInt(next_num_quest);
                        results = questRealm.where(QuestModel.class).equalTo("num", num)
                                .equalTo("key_time",questModel.getKey_time()).findAll();
                        style = results.get(0).getStyle();
                        questModel = results.get(0);
                        callBackValue.SendMessageValue(num, style,true,questModel.getUrl());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        callBackValue.SendMessageValue(0, 0,false,questModel.getUrl());
                    }
                }else if(style == Constant.STYLE_MULTI&&results.get(0).is_hide()) {//是多选题并题目隐藏状态

                    // A hidden multiple-choice question with evaluation settings is answered
                    // automatically from earlier answers. The beans start unticked, multiEvaluate
                    // ticks those whose conditions hold, the ticked beans are written as comma
                    // lists, and the next number comes from this question's rules.
                    if(questModel.is_evaluate()||questModel.is_more_evaluate()) {//是否有评估题

                        //初始化点选的答案
                        selectFlagData.clear();
                        // The shared lists are cleared first, since they may still hold the beans
                        // of an earlier hidden question.
                        selected.clear();
                        RealmList<AnswerModel> all_answer = questModel.getAnswerModels();
                        for (AnswerModel answerModel : all_answer) {
                            MultiSelectBean bean = new MultiSelectBean();
                            bean.setNum_select(answerModel.getNum());
                            bean.setId_select(answerModel.getId());
                            bean.setIs_other(answerModel.getIs_other());
                            bean.setTo_question__num(answerModel.getTo_question__num());
                            bean.setContent(answerModel.getContent());
                            bean.setScore(answerModel.getScore());
                            bean.setSeleted(false);
                            bean.setEvaluate_max(answerModel.getEvaluate_max());
                            bean.setEvaluate_min(answerModel.getEvaluate_min());
                            bean.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(bean);
                        }//是否有影响的选项答案
                        // After this call the ticked beans carry the automatic answer.
                        multiEvaluate();
                        StringBuffer select_content = new StringBuffer();//保存选中的答案的内容
                        StringBuffer answerid = new StringBuffer();//保存选中的答案的ID
                        StringBuffer answerNum = new StringBuffer();//保存选中的答案的序号
                        StringBuffer to_question__num = new StringBuffer();//保存选中选项跳转的问题序号

                        // Each selected bean adds a value and a comma to four parallel lists, and
                        // the last comma is cut off later. For example, ids 5 and 8 become "5,8,"
                        // and then "5,8". With no bean selected, the four fields are stored as "".
                        for (int j = 0; j < selectFlagData.size(); j++) {
                            // The four buffers stay parallel: entry k of each describes the same
                            // ticked bean.
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {//判断是否为选中答案

                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        // Copied into final locals so the anonymous transaction captures fixed
                        // values.
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        RealmResults<MyAnswerModel> models = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", targetNum).findAll();
                        // A missing record is created in the background and navigation continues
                        // once it is committed; an existing record is updated synchronously below.
                        if (models.size() == 0) {
                            // executeTransactionAsync runs execute on a background Realm and calls
                            // onSuccess on this thread after the commit, so the next question is
                            // resolved only once the answer exists.
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                    // key_time is the fragment's field; questions are loaded
                                    // through questModel's own key_time, which started from this
                                    // value, so both name the same session.
                                    myAnswerModel.setKey_time(key_time);
                                    myAnswerModel.setAnswer_num(targetNum);
                                    myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                    myAnswerModel.setAnswer_id(targetId);
                                    // cutLastChar drops the trailing comma and gives an empty
                                    // string when nothing was ticked.
                                    myAnswerModel.setAnswer_upload_id(cutLastChar(answerid));
                                    myAnswerModel.setAnswer_select_num(cutLastChar(answerNum));
                                    myAnswerModel.setScore("");
                                    myAnswerModel.setQuote_content(cutLastChar(select_content));
                                    myAnswerModel.setContent("");
                                    myAnswerModel.setTo_question__num(cutLastChar(to_question__num));
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // selected holds the ticked beans, so rules on this hidden
                                    // question see the automatic answer.
                                    String nextNum = getSingleQuestNum(questModel, selected, "");
                                    nextQuest(nextNum);
                                }
                            });
                        } else if (answerNum.length() == 0) {
                            // The evaluation is skipped once a record exists, so an empty result
                            // keeps the saved selection.
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        } else {
                            // answerNum is not empty here, so every buffer ends with a comma that
                            // substring removes.
                            MyAnswerModel answerModel = models.get(0);
                            myAnswerRealm.beginTransaction();
                            answerModel.setKey_time(key_time);
                            answerModel.setAnswer_num(questModel.getNum());
                            answerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                            answerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                            answerModel.setScore("");
                            answerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                            answerModel.setContent("");
                            answerModel.setTo_question__num(to_question__num.substring(0,to_question__num.length()-1));
                            myAnswerRealm.commitTransaction();
                            // The update is committed before the next number is looked up.
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    }else {//没有评估题
                        // Without evaluation settings the hidden question gets no answer record;
                        // its rules run with an empty selection.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                }else if(style == Constant.STYLE_SINGLE&&results.get(0).is_hide()) {//是单选题并且属于隐藏状态

                    // Same flow for a hidden single-choice question, with singleEvaluate choosing
                    // the ticks.
                    if(questModel.is_evaluate()||questModel.is_more_evaluate()) {//是否有评估题

                        //初始化点选的答案
                        selectFlagData.clear();
                        selected.clear();
                        RealmList<AnswerModel> all_answer = questModel.getAnswerModels();
                        for (AnswerModel answerModel : all_answer) {
                            MultiSelectBean bean = new MultiSelectBean();
                            bean.setNum_select(answerModel.getNum());
                            bean.setId_select(answerModel.getId());
                            bean.setIs_other(answerModel.getIs_other());
                            bean.setTo_question__num(answerModel.getTo_question__num());
                            bean.setContent(answerModel.getContent());
                            bean.setScore(answerModel.getScore());
                            bean.setSeleted(false);
                            bean.setEvaluate_max(answerModel.getEvaluate_max());
                            bean.setEvaluate_min(answerModel.getEvaluate_min());
                            bean.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(bean);
                        }//是否有影响的选项答案
                        // singleEvaluate reads the linked answer's style to choose how to tick.
                        singleEvaluate();
                        StringBuffer select_content = new StringBuffer();//保存选中的答案的内容
                        StringBuffer answerid = new StringBuffer();//保存选中的答案的ID
                        StringBuffer answerNum = new StringBuffer();//保存选中的答案的序号
                        StringBuffer to_question__num = new StringBuffer();//保存选中选项跳转的问题序号

                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {//判断是否为选中答案

                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // The single-choice path reuses an existing record for this question, or
                        // creates one when there is none.
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The lookup runs inside the background transaction, so it sees
                                // the record as committed at that moment.
                                MyAnswerModel myAnswerModel = realm.where(MyAnswerModel.class)
                                        .equalTo("key_time", key_time)
                                        .equalTo("answer_num", targetNum).findFirst();
                                if (myAnswerModel == null) {
                                    myAnswerModel = realm.createObject(MyAnswerModel.class);
                                } else if (answerNum.length() == 0) {
                                    // The evaluation is skipped once a record exists, so an empty
                                    // result keeps the saved selection.
                                    return;
                                }
                                myAnswerModel.setKey_time(key_time);
                                myAnswerModel.setAnswer_num(targetNum);
                                myAnswerModel.setStyle(Constant.STYLE_SINGLE);
                                myAnswerModel.setAnswer_id(targetId);
                                myAnswerModel.setAnswer_upload_id(cutLastChar(answerid));
                                myAnswerModel.setAnswer_select_num(cutLastChar(answerNum));
                                myAnswerModel.setScore("");
                                myAnswerModel.setQuote_content(cutLastChar(select_content));
                                myAnswerModel.setContent("");
                                myAnswerModel.setTo_question__num(cutLastChar(to_question__num));
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // onSuccess runs on this thread after the commit, whether or not
                                // execute changed anything.
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuest(nextNum);
                            }
                        });
                    }else {//没有评估题
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                }else if(style == Constant.STYLE_PERCENT){//是百分比题

                    // A percent question linked to another answer is skipped when exactly one of
                    // its options survives: that option is saved with 100 and navigation continues
                    // from the percent question's own rules. In every other case the host shows
                    // the percent question.
                    boolean is_question = false;
                    QuestModel pert_model = questRealm.where(QuestModel.class).equalTo("num", num)
                            .equalTo("key_time",questModel.getKey_time()).findFirst();
                    // The local data list shadows the grid's field; it only collects the surviving
                    // percent options.
                    RealmList<AnswerModel> models = pert_model.getAnswerModels();
                    ArrayList<AnswerQuestBean> data = new ArrayList<>();
                    //是否有评估
                    if(pert_model.is_evaluate()) {
                        // The linked answer is found by answer_id equal to the percent question's
                        // evaluate_connect.
                        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", pert_model.getKey_time())
                                .equalTo("answer_id", pert_model.getEvaluate_connect()).findFirst();
                        if(answerModel!=null){//关联题目已有答案

                            // An empty quote leaves the percent question to be shown normally.
                            if(!TextUtils.isEmpty(answerModel.getQuote_content())) {//不允许为空
                                for (AnswerModel quest : models) {
                                    //判断该问题是否要显示
                                    boolean f = evaluateSelectQuest(answerModel.getQuote_content(), quest.getContent());
                                    // evaluateSelectQuest keeps an option whose content appears in
                                    // the quote, and also keeps options with empty content.
                                    if (f){
                                        //显示该选项
                                        data.add(copyData(quest));
                                    }
                                }
                                // Only the single-survivor case is skipped; zero or several
                                // survivors show the question.
                                if(data.size()==1){//只有一项
                                    is_question = true;
                                }
                            }
                        }
                    }
                    //只剩一项时直接保存为百分百并跳过该题
                    if(is_question){//符合条件,存入数据库
                        //保存该题为百分百
                        String content = data.get(0).getId()+","+100;
                        // The saved content is the option id and 100 joined by a comma, for
                        // example "42,100" for id 42.
                        insertPercentAnswer(100,content,pert_model.getId(),pert_model.getNum());
                        //进入下一题
                        String percent_next_num = getPercentQuestNum(pert_model,100);
                        //判断下一题是多少？
                        if(percent_next_num!=null){
                            // The local key_time shadows the field; both hold this questionnaire's
                            // session.
                            long key_time = questModel.getKey_time();
                            QuestModel next_model = questRealm.where(QuestModel.class).equalTo("num",Integer.parseInt(percent_next_num))
                                    .equalTo("key_time",key_time).findFirst();
                            // The host is sent to the question after the percent one, with that
                            // question's style.
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num),
                                    next_model.getStyle(),true,pert_model.getUrl());
                        }else{//跳出
                            // No rule fired on the percent question, so the questionnaire ends
                            // with its url.
                            callBackValue.SendMessageValue(0, 0,false,pert_model.getUrl());
                        }
                    }else{
                        // The percent question is shown by the host; this fragment does not store
                        // anything for it.
                        callBackValue.SendMessageValue(num,style,true,pert_model.getUrl());
                    }
                }else {

                    // Any other style, and visible single or multiple questions, are shown by the
                    // host.
                    callBackValue.SendMessageValue(num, style,true,questModel.getUrl());
                }
            }
        }
    }

    /**
     * 增加答案
     * @param selectId 选中的答案的ID
     * @param selectNum 选中的答案的序号
     * @param selectOtherNum 填写了其他内容的选项序号
     * @param selectOtherContent 填写的其他内容
     * @param key_time 时间戳
     * @param question_num 问题序号
     * @param q_style 问题类型
     * @param answerId 问题ID
     */
    private void insertAnswer(ArrayList<Integer> selectId, ArrayList<Integer> selectNum,
                              ArrayList<Integer> selectOtherNum, ArrayList<String> selectOtherContent,
                              long key_time, int question_num, int q_style, int answerId){

        // The record of this question is found by session and question number, the same key the
        // restore in setData reads.
        RealmResults<MyAnswerModel> results = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num",questModel.getNum()).findAll();
        // selectId sets the count, so selectNum must have at least as many entries. The
        // values from selectNum go to answer_select_num, and the values from selectId go to
        // content.
        int size = selectId.size();
        StringBuffer content = new StringBuffer();//保存选中的答案的ID
        StringBuffer answerNum = new StringBuffer();//保存选中的答案的序号
        StringBuffer other_content = new StringBuffer();//保存填写的其他内容
        StringBuffer other_content_num = new StringBuffer();//保存填写了其他内容的选项序号
        // Each selected number and id gets a trailing comma, for example ids 31 and 35 become
        // "31,35,", cut back to "31,35" below.
        for (int i = 0; i < size; i++) {
            answerNum.append(String.valueOf(selectNum.get(i))+",");
            content.append(String.valueOf(selectId.get(i))+",");
        }
        // Texts and numbers are written in the same order so setData can pair them by index. Each
        // text ends with %%%%, hence the four-character cut below: texts "x" and "y" on options 2
        // and 5 give "x%%%%y" and "2,5".
        for(int i=0;i<selectOtherNum.size();i++){
            other_content.append(selectOtherContent.get(i)+"%%%%");
            other_content_num.append(String.valueOf(selectOtherNum.get(i))+",");
        }
        // A new record gets the style and the question id as answer_id besides the selection.
        if(results.size()==0){//不存在就增加
            myAnswerRealm.beginTransaction();
            MyAnswerModel answerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            answerModel.setKey_time(key_time);
            answerModel.setAnswer_num(question_num);
            answerModel.setStyle(q_style);
            answerModel.setAnswer_id(answerId);
            // The length test skips the setter when nothing was ticked, so the field stays unset
            // on a new record.
            if(!TextUtils.isEmpty(answerNum.toString())&&answerNum.length()>1) {
                answerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
            }
            if(!TextUtils.isEmpty(content.toString())&&content.length()>1) {
                answerModel.setContent(content.substring(0, content.length() - 1));
            }
            // The other fields are written only when at least one text was typed.
            if(!TextUtils.isEmpty(other_content.toString())) {//该选项有不为空的其他项
                answerModel.setMatrixOtherContent(other_content.substring(0, other_content.length() - 4));
                answerModel.setMatrixOtherNum(other_content_num.substring(0, other_content_num.length() - 1));
            }
            myAnswerRealm.commitTransaction();
        }else{//存在就修改
            MyAnswerModel answerModel = results.get(0);
            // The record is only rewritten when the content, key_time or question number differs.
            // A change only in the selected numbers or the other texts is not saved when the
            // content matches. An empty selectId is compared as an empty string.
            if(!cutLastChar(content).equals(answerModel.getContent())
                    ||answerModel.getKey_time()!=key_time||question_num!=answerModel.getAnswer_num()) {

                myAnswerRealm.beginTransaction();
                answerModel.setKey_time(key_time);
                answerModel.setAnswer_num(question_num);
                // As in the insert branch, an empty selection skips these setters, so the record
                // keeps its earlier selection and ids.
                if (!TextUtils.isEmpty(answerNum.toString()) && answerNum.length() > 1) {
                    answerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                }
                if (!TextUtils.isEmpty(content.toString()) && content.length() > 1) {
                    answerModel.setContent(content.substring(0, content.length() - 1));
                }
                // Without typed texts the earlier other texts and numbers stay in the record.
                if(!TextUtils.isEmpty(other_content.toString())) {//该选项有不为空的其他项
                    answerModel.setMatrixOtherContent(other_content.substring(0, other_content.length() - 4));
                    answerModel.setMatrixOtherNum(other_content_num.substring(0, other_content_num.length() - 1));
                }
                // Style and answer_id are not rewritten on update; they were set when the record
                // was created.
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * 获取题目的下一个跳转
     */
    private String getQuestNum(QuestModel model, ArrayList<Integer> selected, ArrayList<String> selectContent){
        // Resolves the next question for the matrix page from Integer option numbers. A random
        // pool on the question is tried first; otherwise each logic string is tried in list order,
        // and a branch that finds a number other than the current one normally leaves the loop.
        // With no logic strings at all, the host's round state may supply the number. null means
        // no jump, which nextQuest treats as the end.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());

        if(!TextUtils.isEmpty(model.getRandom_quest_num())){
            String[] random_logic = model.getRandom_quest_num().split(",");
            // For pool "4,7,9" an index of 1 draws 7 and stores "4,9" on question 7, so the next
            // draw from question 7 can only be 4 or 9. A one-entry pool is returned without
            // storing anything.
            int random_num_index = (int)(Math.random() * random_logic.length);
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
            // A pool entry equal to the current number is dropped, and the logic strings decide
            // instead.
            if(!current_num.equals(num_quest)){
                return num_quest;
            }else{
                num_quest = null;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();

        int size_select = selected.size();
        int size_logics = logicModels.size();

        if(size_logics != 0){
            // All answers of the session are read once and shared by every rule in the loop.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();

            for (int i = 0; i < size_logics; i++) {
                /*接着的都是跳题的代码逻辑*/
                String logic = logicModels.get(i).getLogic().trim();
                if(!logic.contains(":")){
                    if(logic.contains("-")){
                        // 第二种情况：同类跳题，从=后以-分隔的题号中随机跳出一题
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if(flag){
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int)(Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if(!current_num.equals(num_quest)){
                                String s_random_num = "";
                                for(int m = 0; m < logic_array.length; m++){
                                    if(m != random_num_index){
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length())+",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                break;
                            }else{
                                // A draw equal to the current question falls through to the next
                                // rule without storing a pool.
                                num_quest = null;
                            }
                        }
                    }else{
                        if(logic.contains("@")){
                            // 关键字跳转  选择当前题的选项内容中有关键字  @关键字1@关键字2=#6 如果关键字均没有，不会跳题
                            String[] keywordsArray;
                            if(logic.contains("=")){
                                // Keywords are the text after the first '@' up to '=', split on
                                // '@'. The first ticked content containing any keyword fires the
                                // rule.
                                keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[=]")[0].split("[@]");
                            }else{
                                keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[@]");
                            }
                            boolean flagIsContains = false;
                            if(keywordsArray != null && keywordsArray.length != 0){
                                for(String stringSelect : selectContent){
                                    for(int j = 0; j < keywordsArray.length; j++){
                                        if(!TextUtils.isEmpty(stringSelect) && !TextUtils.isEmpty(keywordsArray[j]) && stringSelect.contains(keywordsArray[j])){
                                            flagIsContains = true;
                                            break;
                                        }
                                    }
                                    if(flagIsContains){
                                        break;
                                    }
                                }
                            }
                            if(flagIsContains){
                                // With '=' the target is the text after '=' minus its first
                                // character, and the loop goes on to later rules without breaking;
                                // a later rule can therefore replace or clear num_quest.
                                if(logic.contains("=")){
                                    num_quest = logic.split("[=]")[1].substring(1); // #后一位数字为题号
                                }else{
                                    // Without '=' the loop stops and num_quest keeps its earlier
                                    // value.
                                    break;
                                }
                            }

                        }else{
                            // 直接跳转：当前题号与=前的题号一致时，跳至=后的题号
                            String[] logic_array = logic.split("=");
                            // For the rule "X3=X7" on question 3 the target is 7; the first
                            // character of each side is dropped before comparing.
                            num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                            String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                            boolean same_flag = false;
                            if(current_num.equals(_current_logic)){
                                same_flag = true;
                            }
                            // The rule fires only on the question named on its left side and only
                            // when it points elsewhere.
                            if(same_flag && !current_num.equals(num_quest)){
                                break;
                            }else{
                                num_quest = null;
                            }
                        }
                    }
                }else{
                    if(logic.contains("!") && !logic.contains("+")){
                        // 不选跳题：没有选择:和!之间指定的选项时跳题
                        String target_num;
                        if(logic.contains("=")){
                            // target_num is the text between ':' and '!', which still carries its
                            // first character here.
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        }else{
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        }

                        boolean flagIsNotSelect = true;
                        // A target shorter than two characters leaves the rule without effect.
                        if(target_num.length() > 1){
                            target_num = target_num.substring(1, target_num.length());
                            for(Integer numSelect : selected){
                                if(numSelect == Integer.parseInt(target_num)){
                                    flagIsNotSelect = false;
                                    break;
                                }
                            }
                            // The rule fires when the named option is not among the ticks. With
                            // '=' the target is set and the loop continues; without it the loop
                            // stops.
                            if(flagIsNotSelect){
                                if(logic.contains("=")){
                                    num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length()); // #后一位数字为题号
                                }else{
                                    break;
                                }
                            }
                        }
                    }else{
                        // 第五：多重逻辑，多个条件用+连接，全部满足才跳题
                        if(logic.contains("+")){
                            boolean _flag_match = true;
                            // Each '+' segment must hold for the rule to fire. The segment loop
                            // stops at the first one that fails, leaving _flag_match false.
                            // Segment kinds are tried in this order: '|', '&', '>', '<', '#', '*',
                            // and otherwise a single option.
                            String[] logic_array = logic.split("=")[0].split("[+]");
                            for(String _logic : logic_array){
                                if(_logic.contains("|")){
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String[] target_answer = _logic.split(":")[1].split("[|]");
                                    String remember_answer = null;
                                    _flag_match = false;

                                    // 当前题
                                    if(target_num.equals(String.valueOf(model.getNum()))){
                                        // 判断是否符合逻辑
                                        for(int j = 0; j < size_select; j++){
                                            for(String _target_answer : target_answer){
                                                if(_target_answer.equals("A"+String.valueOf(selected.get(j)))){
                                                    _flag_match = true;
                                                    break;
                                                }
                                            }
                                            if(_flag_match){
                                                break;
                                            }
                                        }
                                    }else{
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                remember_answer = answer.getAnswer_select_num();
                                                break;
                                            }
                                        }

                                        if(!TextUtils.isEmpty(remember_answer)){
                                            _flag_match = false;
                                            String[] _remember_array = remember_answer.split(",");
                                            for(String _target : target_answer){
                                                boolean _flag = false;
                                                for(String _remember : _remember_array){
                                                    if(_remember.equals(_target.substring(1, _target.length()))){
                                                        _flag_match = true;
                                                        _flag = true;
                                                        break;
                                                    }
                                                }
                                                if(_flag){
                                                    break;
                                                }
                                            }
                                        }else{
                                            _flag_match = false;
                                        }
                                    }

                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("&")){
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String[] target_answer = _logic.split(":")[1].split("&");
                                    String remember_answer = null;

                                    if(target_num.equals(String.valueOf(model.getNum()))){
                                        // For the current question the digits of the option list
                                        // must equal the ticks written back to back in position
                                        // order; for another question every listed option must be
                                        // in its record.
                                        StringBuffer select_buffer = new StringBuffer();
                                        // 当前题是矩阵题：获取当前题的选项串
                                        for(int j = 0; j < size_select; j++){
                                            select_buffer.append(selected.get(j));
                                        }

                                        _flag_match = false;
                                        try{
                                            // 跟规则串对比， 即 1:A1&A2=#3   选项拼接成串，12等于 1:A1&A2
                                            String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                                            if(num_logic.equals(select_buffer.toString().trim())){
                                                _flag_match = true;
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();

                                        }
                                    }else{
                                        // 遍历已经回答的题,根据目标题号获取曾经回答过的选项,逗号隔开
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                remember_answer = answer.getAnswer_select_num();
                                                break;
                                            }
                                        }

                                        // A missing or empty record fails the segment.
                                        if(!TextUtils.isEmpty(remember_answer)){
                                            // 判断曾经选择的选项里面是否包含规则串中的全部目标选项
                                            String[] _remember_array = remember_answer.split(",");
                                            int _flag_total = 0;
                                            for(String _target : target_answer){
                                                for(String _num : _remember_array){
                                                    if(_target.substring(1, _target.length()).equals(_num)){
                                                        _flag_total = _flag_total+1;
                                                        break;
                                                    }
                                                }
                                            }
                                            if(_flag_total != target_answer.length){
                                                _flag_match = false;
                                            }
                                        }else{
                                            _flag_match = false;
                                        }
                                    }

                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains(">")){
                                    // 期待填空 1:T1>10;分值>10
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String target_content =  _logic.split(">")[1].trim();
                                    // Only number and percent records count. The segment holds
                                    // when each record of the target question is above the value
                                    // and fails at the first that is not; a value that does not
                                    // parse is printed and skipped.
                                    _flag_match = false;

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() > Integer.parseInt(target_content)){
                                                        _flag_match = true;
                                                        continue;
                                                    }else{
                                                        _flag_match = false;
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("<")){
                                    // 期待填空 1:T1<10;分值<10
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    // Same test with '<' on getPercent_content.
                                    String target_content =  _logic.split("<")[1].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() < Integer.parseInt(target_content)){
                                                        _flag_match = true;
                                                        continue;
                                                    }else{
                                                        _flag_match = false;
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("#")){
                                    // 期待填空 1:T1#10;分值等于10
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    // Same test with equality on getPercent_content.
                                    String target_content =  _logic.split("#")[1].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                                        _flag_match = true;
                                                        continue;
                                                    }else{
                                                        _flag_match = false;
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("*")){
                                    // 必答判断：目标题有作答即满足
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                    // A '*' segment holds when the target question has a record
                                    // with a non-empty selection.
                                    _flag_match = false;
                                    for(MyAnswerModel answer : myAnsers){
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num())) && !TextUtils.isEmpty(answer.getAnswer_select_num())){
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else{
                                    // 目标题号
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    // 目标值选项
                                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();

                                    // 当前题
                                    if(target_num.equals(String.valueOf(model.getNum()))){
                                        // 判断是否符合逻辑
                                        _flag_match = false;
                                        // A single option: for the current question it must equal
                                        // one of the ticks as a number string, and for another
                                        // question it must appear in that question's comma list.
                                        for(int j = 0; j < size_select; j++){
                                            if(target_answer.equals(String.valueOf(selected.get(j)))){
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                    }else{
                                        // 遍历已经回答的题，对比符合逻辑
                                        _flag_match = false;
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                // 目标题曾经选择的选项
                                                String _remember_answer = answer.getAnswer_select_num();
                                                String[] _remenber_array = _remember_answer.split(",");
                                                for(String _remenber_num : _remenber_array){
                                                    if(target_answer.equals(_remenber_num)){
                                                        _flag_match = true;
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
                            // All segments held. getRandomNum picks the target, and a target equal
                            // to the current question lets the next rule try.
                            if(_flag_match){
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if(!current_num.equals(num_quest)){
                                    break;
                                }else{
                                    num_quest = null;
                                }
                            }
                        }else{
                            if(logic.contains("|")){
                                // 第三种情况：多条件，目标题选择了所列任一选项时跳题
                                String[] logic_array = logic.split(":");
                                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                // The options are the text after ':' up to '=', split on '|'.
                                String[] target_answer = logic_array[1].split("=")[0].split("\\|");

                                // 非当前题
                                if(!target_num.equals(String.valueOf(model.getNum()))){
                                    // Another question's first record in the session supplies the
                                    // selection to compare.
                                    String remember_answer = null;
                                    for(MyAnswerModel answer : myAnsers){
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            remember_answer = answer.getAnswer_select_num();
                                            break;
                                        }
                                    }
                                    if(!TextUtils.isEmpty(remember_answer)){
                                        String[] _remember_array = remember_answer.split(",");
                                        for(String _target : target_answer){
                                            boolean _flag = false;
                                            for(String _remember : _remember_array){
                                                if(_remember.equals(_target.substring(1, _target.length()))){
                                                    num_quest = getRandomNum(logic, model.getKey_time());
                                                    _flag = true;
                                                    break;
                                                }
                                            }
                                            if(_flag){
                                                break;
                                            }
                                        }
                                    }
                                }else{
                                    // 如果是当前题的跳题,判断选项串是否有符合规则串的选项
                                    for(int j = 0; j < size_select; j++){
                                        // For the current question each tick is compared as 'A'
                                        // plus its number.
                                        for(String _answer : target_answer){
                                            if(_answer.equals("A"+String.valueOf(selected.get(j)))){
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                                break;
                                            }
                                        }
                                    }
                                }

                                // A number that points back to the current question is discarded,
                                // and the next rule is tried.
                                if(num_quest != null){
                                    if(!current_num.equals(num_quest)){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }
                            }else{
                                if(logic.contains("&")){
                                    // 第四种情况：多条件，目标题同时选择所列选项时跳题
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    String[] target_answer = logic_array[1].split("=")[0].split("&");

                                    // remember_answer starts empty, so a question with no record
                                    // fails the test.
                                    String remember_answer = "";

                                    if(!target_num.equals(String.valueOf(model.getNum()))){
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                remember_answer = answer.getAnswer_select_num();
                                                break;
                                            }
                                        }
                                        if(!TextUtils.isEmpty(remember_answer)){
                                            // 判断曾经选择的选项里面是否包含规则串中的全部目标选项
                                            String[] _remember_array = remember_answer.split(",");
                                            int _flag_total = 0;
                                            for(String _target : target_answer){
                                                for(String _num : _remember_array){
                                                    if(_target.substring(1, _target.length()).equals(_num)){
                                                        _flag_total = _flag_total+1;
                                                        break;
                                                    }
                                                }
                                            }
                                            // Every listed option must appear in the record, each
                                            // counted once.
                                            if(_flag_total == target_answer.length){
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                                break;
                                            }
                                        }
                                    }else{
                                        StringBuffer select_buffer = new StringBuffer();
                                        // 当前题是矩阵题：获取当前题的选项串
                                        for(int j = 0; j < size_select; j++){
                                            // Ticks are concatenated without separators, in the
                                            // position order onClick collected them.
                                            select_buffer.append(selected.get(j));
                                        }

                                        try{
                                            // 跟规则串对比， 即 1:A1&A2=#3   选项拼接成串，12等于 1:A1&A2
                                            String num_logic = getNumOfString(logic.split("=")[0].split(":")[1]).trim();
                                            if(num_logic.equals(select_buffer.toString())){
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();

                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else if(logic.contains(">")){
                                    // 期待填空 1:T1>10;分值>10
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    // The value after ':' loses its first character and stops at
                                    // '='. Any number or percent record of the target question
                                    // above it fires the rule.
                                    String target_content =  logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() > Integer.parseInt(target_content)){
                                                        num_quest = getRandomNum(logic, model.getKey_time());
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else if(logic.contains("<")){
                                    // 期待填空 1:T1<10;分值<10
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    // Same with '<' on getPercent_content.
                                    String target_content =  logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() < Integer.parseInt(target_content)){
                                                        num_quest = getRandomNum(logic, model.getKey_time());
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else if(logic.contains("#")){
                                    // 期待填空 1:T1#10;分值等于10
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    // Same with equality on getPercent_content.
                                    String target_content =  logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                                        num_quest = getRandomNum(logic, model.getKey_time());
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else{
                                    // Rules containing 'R' or 'H' are skipped here; 'H' rules are
                                    // read by initExclusionData.
                                    if(!logic.contains("R") && !logic.contains("H")){
                                        // 单选项逻辑跳转
                                        String[] logic_array = logic.split(":");
                                        // 获取目标题号
                                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                        // 获取目标题目的回答选项内容
                                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                                        // 当前题
                                        if(target_num.equals(String.valueOf(model.getNum()))){
                                            // 判断是否符合逻辑
                                            for(int j = 0; j < size_select; j++){
                                                // On the current question any tick equal to the
                                                // option fires the rule.
                                                if(target_answer.equals(String.valueOf(selected.get(j)))){
                                                    num_quest = getRandomNum(logic, model.getKey_time());
                                                    break;
                                                }
                                            }
                                        }else{

                                            // 遍历已经回答的题，对比符合逻辑
                                            for(MyAnswerModel answer: myAnsers){
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    String _remember_answer = answer.getAnswer_select_num();

                                                    // For another question only the first recorded value
                                                    // is compared, so a record "3,5" fires a rule on
                                                    // option 3 but not on option 5.
                                                    String[] _rem_array = _remember_answer.split(",");
                                                    if(0 < _rem_array.length){
                                                        String _rem = _rem_array[0];
                                                        if(_rem.equals(target_answer)){
                                                            // 目标题曾经选择的选项->获取数组并且取第一个，和规则串里的对比
                                                            num_quest = getRandomNum(logic, model.getKey_time());
                                                        }
                                                    }

                                                }

                                                if(num_quest != null){
                                                    break;
                                                }
                                            }
                                        }
                                        if((num_quest != null) && (!current_num.equals(num_quest))){
                                            break;
                                        }else{
                                            num_quest = null;
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            }
        }else if(answerActivity_myQuest != null){
            // 没有跳题逻辑时，按轮次获取下一题
            if(AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0){
                // Round jumps apply only when the question has no logic strings and the activity's
                // static round state is active: mRoundLastNum non-zero and mRoundTargetSelect
                // non-empty.
                num_quest = AnswerActivity_MyQuest.getRoundNum();
            }
        }else if(answerActivity != null){
            if(AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0){
                num_quest = AnswerActivity.getRoundNum();
            }
        }

        // null when nothing fired; nextQuest ends the questionnaire on null.
        return num_quest;
    }

    /**
     * 判断跳转逻辑是否满足
     * @param s_logic 当前逻辑
     * @param current_num 当前问题编号
     * @param selected 选中值
     * @param myAnsers 作答数据
     * @return 是否满足逻辑
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<Integer> selected, RealmResults<MyAnswerModel> myAnsers){
        // Only the condition before '=' is examined. The branches mirror the rule kinds of
        // getQuestNum, and a condition using none of '+', '|', '&', '>', '<', '#' or ':' counts as
        // met.
        boolean flag = false;
        @SuppressWarnings("UnusedAssignment")
        String target_num = null;
        String[] target_answer;
        int size_select = selected.size();
        String remember_answer = null;
        String logic = s_logic.split("=")[0];
        //组合逻辑
        if(logic.contains("+")){
            // Each segment leaves the loop as soon as it fails, so the result is true only when
            // every segment held.
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for(String _logic:logic_array){
                if(_logic.contains("|")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_answer = _logic.split(":")[1].split("[|]");
                    remember_answer = null;
                    _flag_match = false;
                    // The current question's ticks are compared as 'A' plus the number.
                    if(target_num.equals(current_num)){
                        for(int j=0;j<size_select;j++) {
                            for(String _target_answer:target_answer){
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j)))){
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if(_flag_match) {
                                break;
                            }
                        }
                    }else {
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
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else if(_logic.contains("&")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_answer = _logic.split(":")[1].split("&");
                    remember_answer = null;
                    int _flag_total = 0;
                    // For another question every listed option must be recorded, each counted
                    // once.
                    if(!target_num.equals(current_num)){
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if(TextUtils.isEmpty(remember_answer)){
                            _flag_match = false;
                        }else{
                            String[] _remember_array = remember_answer.split(",");
                            for(String _target:target_answer){
                                for(String _num:_remember_array){
                                    if(_target.substring(1, _target.length()).equals(_num)){
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            if(_flag_total != target_answer.length){
                                _flag_match = false;
                            }
                        }
                    }else{

                        // For the current question the digits of the options must equal the ticks
                        // written back to back.
                        StringBuffer select_buffer = new StringBuffer();
                        for (int j = 0; j < size_select; j++) {
                            select_buffer.append(selected.get(j));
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
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else if(_logic.contains(">")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
                    // A '>' segment fails at the first record of the target question that is not
                    // above the value.
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if(answer.getPercent_content()>Integer.parseInt(target_content)){
                                        _flag_match = true;
                                    }else{
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else if(_logic.contains("<")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("[<]")[1].trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if(answer.getPercent_content()<Integer.parseInt(target_content)){
                                        _flag_match = true;
                                    }else{
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else if(_logic.contains("#")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("[#]")[1].trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                        _flag_match = true;
                                    }else{
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else{
                    // A single option: on the current question it must be one of the ticks, on
                    // another it must be in the record.
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer_one = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    if(target_num.equals(current_num)){
                        _flag_match = false;
                        for(int j=0;j<size_select;j++){
                            if(target_answer_one.equals(String.valueOf(selected.get(j)))){
                                _flag_match = true;
                                break;
                            }
                        }
                    }else {
                        _flag_match = false;
                        for(MyAnswerModel _answerModer:myAnsers){
                            if(target_num.equals(String.valueOf(_answerModer.getAnswer_num()))){
                                String _remember_answer = _answerModer.getAnswer_select_num();
                                String[] _remember_array = _remember_answer.split(",");
                                for(String _remenber_num:_remember_array){
                                    if(target_answer_one.equals(_remenber_num)){
                                        _flag_match = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(_flag_match){
                    }else{
                        break;
                    }
                }
            }
            if(_flag_match){
                flag = true;
            }
            return flag;
        }
        else if(logic.contains("|")){
            // An '|' condition returns true at the first listed option found in the other
            // question's record; on the current question flag is set when any tick matches.
            String [] logic_array = logic.split(":");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            target_answer = logic_array[1].split("\\|");
            if(!target_num.equals(current_num)) {
                remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (TextUtils.isEmpty(remember_answer)) {
                    return false;
                } else {
                    String[] _remember_array = remember_answer.split("[,]");
                    for (String _target : target_answer) {
                        boolean _flag = false;
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                _flag = true;
                                break;
                            }
                        }
                        if (_flag) {
                            return true;
                        }
                    }
                }
            }else{
                for(int j=0;j<size_select;j++){
                    for(String _answer:target_answer){
                        if(_answer.equals("A"+String.valueOf(selected.get(j)))){
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        else if(logic.contains("&")){
            // For another question true needs every listed option in the record.
            String [] logic_array = logic.split("[:]");
            target_num= logic_array[0].substring(1,logic_array[0].length()).trim();
            target_answer = logic_array[1].split("[&]");
            remember_answer = "";
            int _flag_total = 0;
            if(!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (TextUtils.isEmpty(remember_answer)) {
                    return false;
                } else {
                    String[] _remember_array = remember_answer.split(",");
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
            }else{

                StringBuffer select_buffer = new StringBuffer();
                for(int j=0;j<size_select;j++){
                    select_buffer.append(selected.get(j));
                }
                // On the current question a digit mismatch returns false at once.
                try{
                    String num_logic = getNumOfString(logic.split("[:]")[1]).trim();
                    if(num_logic.equals(select_buffer.toString())){
                        flag = true;
                    }else{
                        return flag;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(logic.contains(">")){
            // '>' returns true when any number or percent record of the target question exceeds
            // the value; records not above it are passed over.
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if(answer.getPercent_content()>Integer.parseInt(target_content)){
                                return true;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(logic.contains("<")){
            // Same with '<'.
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if(answer.getPercent_content()<Integer.parseInt(target_content)){
                                return true;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(logic.contains("#")){
            // Same with equality.
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT){
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                return true;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(logic.contains(":")) {
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            // The option is the text after ':' up to '=', minus its first character.
            String target_answer_one =  logic_array[1].split("[=]")[0] .substring(1,logic_array[1].split("[=]")[0].length()).trim();
            if(target_num.equals(current_num)){
                for(int j=0;j<size_select;j++){
                    if(target_answer_one.equals(String.valueOf(selected.get(j)))){
                        return true;
                    }
                }
            }else {
                // For another question only its first recorded value is compared.
                for(MyAnswerModel _answerModer:myAnsers){
                    if(target_num.equals(String.valueOf(_answerModer.getAnswer_num()))){
                        String _remember_answer = _answerModer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split("[,]");
                        if(0<_rem_array.length) {
                            String _rem = _rem_array[0];
                            if (_rem.equals(target_answer_one)){
                                flag = true;
                            }
                        }
                        if(flag){
                            break;
                        }
                    }
                }
            }
        }else {
            // No recognised marker: the condition counts as met.
            return true;
        }
        return flag;
    }

    /**
     * 获取随机编码
     * @param _logic 当前逻辑
     * @param key_time 时间戳
     * @return 跳转题号
     */
    private String getRandomNum(String _logic, long key_time){

        // Only the text after the first '=' is used. Without '-' it is returned minus its first
        // character, so "...=X7" gives "7"; with '-' one target is drawn and the rest become the
        // drawn question's pool.
        String _quest_num = _logic.split("[=]")[1];
        String num;
        if(_quest_num.contains("-")){
            String[] random_logic_array = _quest_num.split("[-]");
            // The index runs from 0 to length-1. For "X4-X7-X9" (length 3) it is 0, 1 or 2.
            int random_num_index = (int)(Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1,random_logic_array[random_num_index].length());
            /*筛选剔除出被抽取的随机题编码*/
            String s_random_num = "";
            for(int m=0;m<random_logic_array.length;m++){
                if(m!=random_num_index){
                    s_random_num = s_random_num + random_logic_array[m].substring(1,random_logic_array[m].length()) + ",";
                }
            }
            s_random_num = s_random_num.trim().substring(0,s_random_num.length()-1);
            // The pool is stored on the drawn question, not on the current one, so the next draw
            // happens from there.
            addRandomQuestNum(s_random_num,key_time,Integer.parseInt(num));
        }else{
            num = _logic.split("[=]")[1].substring(1,_logic.split("[=]")[1].length());
        }
        return num;
    }

    /**
     * 添加随机题编码
     * @param random_num 随机值
     * @param key_time 时间戳
     * @param next_quest_num 移交题号
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num){
        // Writes the pool on the question with this session and number in a background
        // transaction. The handle replaces the one in transaction, and no success callback is
        // attached, so callers continue without waiting for the write.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                // An empty string clears the pool, which is how backNextDelete resets questions
                // after a change.
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * 返回清楚之下全部记录（随机题）
     */
    private void backNextDelete(){
        Log.e("TAG","-back_next_quest_num--" + AnswerActivity.back_next_quest_num );
        /*如果存在回退题*/
        final long key_time = questModel.getKey_time();
        // The order table lists the question numbers answered in this session. The first answer of
        // a session inserts this question, and a question not yet listed is appended.
        final RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if(size_order==0){
            insertOrder(questModel.getKey_time(),questModel.getNum());
        }else{
            /*判断跟新部分题*/
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The loop does not break, so index_order ends at the last record holding this
            // question.
            for(int i=0;i<size_order;i++){
                if(questModel.getNum() == orderModels.get(i).getQuest_num()){
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            /*如果未插入的话*/
            if(!_flag_allready_done){
                insertOrder(questModel.getKey_time(),questModel.getNum());
            }else{
                /*判断回退目标是否是当前题*/
                if(AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect){
                    /*对实体删除*/
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // Runs only when the activity's static back_next_quest_num names this question
                    // and the user clicked a cell here. Every order record after index_order is
                    // deleted; the loop always reads index_order + 1 because each deletion removes
                    // that record from the live result. For order [2, 5, 8, 9] on question 5, the
                    // records for 8 and 9 go.
                    for(int j=index_order+1;j<size_order;j++){
                        delete_num_array.add(orderModels.get(index_order+1).getQuest_num());
                        final MyOrderModel orderModer = orderModels.get(index_order+1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    // For each removed number, the first answer record of that question is deleted
                    // and its random pool is cleared in a background transaction, so a later visit
                    // starts without a pool.
                    int size_delete = delete_num_array.size();
                    for(int i=0;i<size_delete;i++){
                        for(int j=0;j<myAnswerAllModels.size();j++){
                            // myAnswerAllModels is a live result; the break right after the delete
                            // keeps the index j valid.
                            final MyAnswerModel answer = myAnswerAllModels.get(j);
                            if(delete_num_array.get(i) == answer.getAnswer_num()){
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }

                        // index is copied to a final local for the anonymous transaction.
                        final int index = i;
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel model = realm.where(QuestModel.class).equalTo("key_time",key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                model.setRandom_quest_num("");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 插入记录
     * @param key_time 时间戳
     * @param quest_num 题号
     */
    private void insertOrder(final long key_time, final int quest_num){
        // Creates the order record in a background transaction with no callbacks attached.
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    /** Returns the text without its last character, or "" when it is empty. */
    private String cutLastChar(StringBuffer buffer){
        return buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "";
    }

    /**
     * 取出数字
     * @param value 文字
     * @return 数字
     */
    private String getNumOfString(String value){
        // Keeps only the characters '0' to '9', codes 48 to 57, in their order; "A12&A3" gives
        // "123", and null or empty input gives "".
        String num = "";
        if(value!=null && !"".equals(value)){
            for(int  i=0; i< value.length(); i++){
                if (value.charAt(i) >= 48 && value.charAt(i) <= 57){
                    num += value.charAt(i);
                }
            }
        }else{
            num = "";
        }
        return num;
    }

    /**
     * Ticks beans of a hidden multiple-choice question from a linked answer. It runs only when
     * is_evaluate is set and this question has no record under its own id as answer_id, so a saved
     * answer is never recomputed. Several beans may be ticked, and moreEvaluate runs afterwards if
     * is_more_evaluate is set.
     */
    private void multiEvaluate(){
        /*关联联动*/
        final MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if(questModel.is_evaluate() && answerModel==null){
            int other_quest_id = questModel.getEvaluate_connect();  //获取关联问题id
            // An evaluate_connect of 0 skips the linkage.
            if(other_quest_id != 0){
                final MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                if(otherAnswerModel!=null){
                    String [] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for(MultiSelectBean selectBean:selectFlagData){
                        if(!TextUtils.isEmpty(selectBean.getEvaluate_connect())){
                            // With '|' a bean is ticked when any listed option, minus its first
                            // character, is in the linked answer; "X2|X5" with linked selection 5
                            // ticks it.
                            if(selectBean.getEvaluate_connect().contains("|")){
                                String [] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                                for(String string:evaluate_array){
                                    boolean flag_in = false;
                                    for(String other:otherAnswerNum){
                                        if(other.equals(string.substring(1))){
                                            selectBean.setSeleted(true);
                                            flag_in = true;
                                            break;
                                        }
                                    }
                                    if(flag_in){
                                        break;
                                    }
                                }
                            }else if(selectBean.getEvaluate_connect().contains(",")){
                                // With ',' every listed option must be in the linked answer.
                                String [] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                                int equalToCount = 0;
                                for(String string:evaluate_array){
                                    for(String other:otherAnswerNum){
                                        if(other.equals(string.substring(1))){
                                            equalToCount++;
                                            break;
                                        }
                                    }
                                }
                                if(equalToCount == evaluate_array.length){
                                    selectBean.setSeleted(true);
                                }
                            }else {
                                // A single option is compared after dropping its first character.
                                for(String other:otherAnswerNum){
                                    if(other.equals(selectBean.getEvaluate_connect().substring(1))){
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
        // moreEvaluate may tick one more bean on top of these.
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }

    /**
     * Same guard as multiEvaluate. The linked answer's style picks the rule: selected option
     * numbers for single or multiple questions, a numeric range for STYLE_COMPLITION_NUM and a
     * text match for STYLE_COMPLETION.
     */
    private void singleEvaluate(){
        /*关联联动*/
        final MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if(questModel.is_evaluate() && answerModel==null) {
            int other_quest_id = questModel.getEvaluate_connect();  //获取关联问题id
            if (other_quest_id != 0) {
                final MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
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
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }

    /**
     * Walks beans in order, ticks only the first whose evaluate_connect holds, then stops. Strings
     * with neither 'T' nor '+' never tick here.
     */
    private void moreEvaluate() {
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            if (selectBean.getEvaluate_connect().contains("T")) {
                // 'T' splits the string into parts, and a part with '+' needs all its pieces. The
                // loop stops at the first failing part while flag keeps the value set by earlier
                // passing parts, so with parts p0 and p1, p0 passing ticks the bean whatever p1
                // gives.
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
                    }
                    flag = true;
                }
            } else if (selectBean.getEvaluate_connect().contains("+")) {
                boolean isEvaluate = true;
                // Without 'T', a '+' string needs every piece to hold.
                String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                for (int j = 0; j < evaluateString.length; j++) {
                    isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                    if (!isEvaluate) {
                        break;
                    }
                }
                // A failing "+" rule passes over this bean only; the beans after it are checked.
                if (!isEvaluate) {
                    continue;
                }
                flag = true;
            }
            if (flag) {
                selectBean.setSeleted(true);
                break;
            }
        }
    }

    /**
     * 计算简单的评估逻辑
     *
     * @return 返回bool
     */
    private boolean compareEvaluateLogic(String evaluateString, int answerNum) {
        // Tests one piece of an evaluation string against the stored answers of this session.
        // Pieces with '$' compare scores, pieces with ',' or '|' compare recorded option numbers,
        // and other pieces are parsed by StringDivisionUtils into one question and one option.
        // answerNum is not read.
        boolean flag = false;
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                // When the right side of '#' holds 'Q', two questions' scores are compared;
                // otherwise the score of one question is matched with the literal.
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                }else {
                    // The question number is the left side with every 'Q', ':' and '$' removed;
                    // for "$Q4:#3" it is "4" and the score must equal "3".
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    // With '|' the stored score may equal any listed value, compared as text.
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).
                                equalTo("key_time", questModel.getKey_time()).
                                equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("[|]");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore())) {
                                    if (answeModel.getScore().equals(scoreAnswer[i])) {
                                        flag = true;
                                        return flag;
                                    }
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).
                                equalTo("key_time", questModel.getKey_time()).
                                equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            if (!TextUtils.isEmpty(answeModel.getScore())) {
                                if (answeModel.getScore().equals(evaString[1])) {
                                    flag = true;
                                }
                            }
                        }
                    }
                }
            } else if (evaluateString.contains("<")) {
                // Order tests compare with another question's score when the right side holds 'Q',
                // otherwise with the literal.
                if(evaluateString.split("<")[1].contains("Q")){
                    flag=compareScore(evaluateString,"<");
                }else {
                    flag = compareSingleScore(evaluateString, "<");
                }
            } else if (evaluateString.contains(">")) {
                if(evaluateString.split(">")[1].contains("Q")){
                    flag=compareScore(evaluateString,">");
                }else{
                    flag = compareSingleScore(evaluateString, ">");
                }
            }
        } else if (evaluateString.contains(",")) {
            // Every 'Q' and 'A' is removed before splitting, so "Q2:A1,A3" becomes question 2 with
            // options 1 and 3; a record "3,4" matches through option 3.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo
                    ("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel!=null&&myanswerModel.getAnswer_select_num() != null) {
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
        } else if (evaluateString.contains("|")) {
            // Here every listed option must be in a multi-value record: "Q2:A1|A3" with record
            // "1,3" is true and with "1,4" false, while a single-value record "3" is true.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("[|]");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo
                    ("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel!=null&&myanswerModel.getAnswer_select_num() != null) {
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
                            flag = true;
                            return flag;
                        }
                    }
                }
            }
        } else {
            // The option must be among the recorded values of that question.
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).
                    equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Qnum).findFirst();
            if (myanswerModel!=null&&myanswerModel.getAnswer_select_num() != null) {
                //可能是单选的一条最大数量的答案 也存在多条默认单选的答案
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
        return flag;
    }

    /**
     * 比较两个问题得分大小 一般用于 xx#xx<xx>xx使用两个问题比较大小
     */
    private boolean compareScore(String evaluateString, String logicFlag) {
        // The two question numbers are the sides of logicFlag with 'Q', ':' and '$' removed. Both
        // questions need a record, and a missing score becomes "", which makes compareFlag return
        // false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).
                equalTo("key_time", questModel.getKey_time()).
                equalTo("answer_num", Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class).
                equalTo("key_time", questModel.getKey_time()).
                equalTo("answer_num", Integer.parseInt(secondNum)).findFirst();
        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag =compareFlag(num1,num2,logicFlag);
        }
        return flag;
    }

    /**
     * 比较问题得分大小 一般用于 xx>10，xx<10
     */
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        // Compares one question's stored score with the literal on the right of logicFlag; a
        // missing record gives false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).
                equalTo("key_time", questModel.getKey_time()).
                equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
        if (firstAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];
            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag =compareFlag(num1,num2,logicFlag);
        }
        return flag;
    }

    /**
     * 根据logicflag比较两个数大小，返回bool
     * @param firstNum 第一个数
     * @param secondNum 第二个数
     * @param compareFalg 逻辑符号
     * @return bool
     */
    private boolean compareFlag(String firstNum,String secondNum,String compareFalg){
        // Both strings must parse as int or the result is false. '#' compares the original text,
        // so "05" and "5" are not equal, while '>' and any other flag compare the parsed values.
        boolean flag =false;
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
        }catch (Exception e){
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 选择性评估 此处否定评估复杂逻辑 只有简单的 A1|A2 A1,A2
     */
    private void evaluateSelectQuest(String otherAnswer) {
        // Ticks beans from the linked question's selected numbers. A bean ticked through a '|' or
        // ',' rule ends the walk, while a bean ticked through a single option does not set flag,
        // so later beans may still be ticked.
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
                    flag = true;
                    selectBean.setSeleted(true);
                }
            } else {
                //包括A1,A2|A3 暂时不写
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
     * 根据内容补全 评估
     */
    private void evaluateCompletionNum(String content) {
        // content must be an integer, or parseInt throws. The first bean whose range holds the
        // number is ticked; an empty bound counts as 0, so a bean with no bounds matches only 0.
        // For ranges 0-17 and 18-30, content "25" ticks the second.
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {
                int min=0;
                int max=0;
                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())){
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }
                if (targetNum>=min&&targetNum<=max){
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * 根据内容补全 评估
     */
    private void evaluateCompletion(String content) {
        // Ticks the first bean whose content contains the typed text as a case-sensitive
        // substring.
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
     * Field-by-field copy into AnswerQuestBean; quest_num and num both take the option's num.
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

    //获取当前题目下要显示的下一道题
    //考虑了随机题项、题目跳转设置
    //获得当前题目的题号
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Selections arrive as MultiSelectBean, so option numbers come from getNum_select. Every
        // call in this class passes "" as inputContent, so keyword rules test only the ticked
        // contents.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        //如果有随机题项，获取当前随机后的题号
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if(random_logic.length>1){
                String s_random_num="";
                for(int m=0;m<random_logic.length;m++){
                    if(m!=random_num_index){
                        s_random_num= s_random_num+random_logic[m]+",";
                    }
                }
                s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
                //存储随机题项
                addRandomQuestNum(s_random_num,model.getKey_time(),Integer.parseInt(num_quest));
            }
            //判断题号是否相同（防止随机题项中有重复项目导致没有跳转的错误），若不同则跳转
            if(!current_num.equals(num_quest)) {
                return num_quest;
            }else{
                num_quest = null;
            }
        }


        //按照逻辑判断应当显示的下一题题号
        //获取当前题目的逻辑列表
        RealmList<LogicModel> logicModels = model.getLogicModels();
        //获取当前已选择列表
        int size_select = selected.size();
        int size_logics = logicModels.size();
        // Without logic strings only the round state can supply a number; otherwise null ends the
        // search.
        if(size_logics==0){
            //进行到了回合制的轮次内，进行回合内跳转
            if(answerActivity_myQuest!=null){
                if(AnswerActivity_MyQuest.mRoundLastNum!=0 && AnswerActivity_MyQuest.mRoundTargetSelect.size()!=0){
                    num_quest= AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                }
            }else if(answerActivity!=null){
                if(AnswerActivity.mRoundLastNum!=0 && AnswerActivity.mRoundTargetSelect.size()!=0){
                    num_quest= AnswerActivity.getRoundNum();
                    return num_quest;
                }
            }


            return null;
        }

        //取出所有被跳转题目的所有回答情况
        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", model.getKey_time()).findAll();
        orderRealm.where(MyOrderModel.class)
                .equalTo("key_time", model.getKey_time()).findAll();

        //遍历逻辑
        for(int i=0;i<size_logics;i++){
            // Rules are not trimmed here, unlike in getQuestNum.
            String logic = logicModels.get(i).getLogic();
            //多选逻辑
            if (!logic.contains(":")) {
                //判断是否为单选逻辑
                if (logic.contains("-")) {
                    // getContantSingleTypeNum tests the condition before '='. A draw equal to the
                    // current question moves on with continue before any pool is stored.
                    boolean flag = getContantSingleTypeNum(logic, current_num,selected,myAnsers);
                    if(flag){
                        //获取分割后的结果
                        String[] logic_array=logic.split("=")[1].split("-");
                        //获取随机数
                        int random_num_index= (int) (Math.random() * logic_array.length);
                        num_quest=logic_array[random_num_index].substring(1,logic_array[random_num_index].length());
                        //判断得到的题号是否相等
                        if(current_num.equals(num_quest)){
                            num_quest=null;
                            continue;
                        }

                        String s_random_num="";
                        for(int m=0;m<logic_array.length;m++){
                            if(m!=random_num_index){
                                s_random_num= s_random_num+logic_array[m].substring(1,logic_array[m].length())+",";
                            }
                        }
                        s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
                        //存储随机题项
                        addRandomQuestNum(s_random_num,model.getKey_time(),Integer.parseInt(num_quest));
                        return num_quest;

                    }
                } else if (logic.contains("@")) {
                    //截取字符串
                    String[] keywordsArray;
                    if(logic.contains("=")){
                        int at_index= logic.indexOf("@");
                        // Keywords are cut from the first '@' on, so splitting "@a@b" on '@'
                        // yields an empty first entry, which the emptiness tests skip.
                        String _logic = logic.substring(at_index);
                        //判断最后一个部分是否还有等号存在
                        keywordsArray= _logic.split("[=]")[0].split("[@]");
                    }else{
                        //获取第一个@及其后的所有字符
                        int at_index= logic.indexOf("@");
                        String _logic = logic.substring(at_index);
                        keywordsArray=_logic.split("[@]");
                    }
                    boolean flagIsContains = false;
                    if(!TextUtils.isEmpty(inputContent)){
                        for(int j=0;j<keywordsArray.length;j++){
                            if(inputContent.contains(keywordsArray[j])&&!TextUtils.isEmpty(keywordsArray[j])){
                                // A match returns at once: the target after '=' minus its first
                                // character, or null when the rule has no '=', which ends the
                                // search.
                                if(logic.contains("=")){
                                    num_quest= logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;
                            }
                        }
                    }

                    if (keywordsArray != null && keywordsArray.length != 0) {
                        for (MultiSelectBean selectBean : selected) {
                            for (int j=0;j<keywordsArray.length;j++) {
                                if(!TextUtils.isEmpty(selectBean.getContent())&&!TextUtils.isEmpty(keywordsArray[j])&&selectBean.getContent().contains(keywordsArray[j])){
                                    flagIsContains=true;
                                    break;
                                }
                            }
                            if(flagIsContains){
                                if(logic.contains("=")){
                                    num_quest= logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;
                            }
                        }
                    }
                } else if(logic.contains("=")){
                    // Direct jump, as in getQuestNum: it fires only on the question named left of
                    // '='.
                    String[] logic_array= logic.split("=");
                    num_quest=logic_array[1].substring(1,logic_array[1].length());

                    boolean same_flag=false;
                    String _current_logic=logic_array[0].substring(1,logic_array[0].length()).trim();
                    if(current_num.equals(_current_logic)){
                        same_flag=true;
                    }

                    if(same_flag&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else{
                        num_quest=null;
                    }

                }else{
                    // A rule without ':' and with none of these markers does nothing.
                    num_quest=null;
                }
            } else {
                // With '=' the target is kept and the loop continues, so a later rule can replace
                // it; without '=' the method returns num_quest as it stands.
                if (logic.contains("!") && !logic.contains("+") ) {
                    String target_num;
                    if(logic.contains("=")){
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    }else{
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }
                    boolean flagIsNotSelect = true;
                    if(target_num.length()>1){
                        target_num = target_num.substring(1, target_num.length());
                        for (MultiSelectBean selectBean : selected) {
                            if (selectBean.getNum_select() ==Integer.parseInt(target_num)) {
                                flagIsNotSelect = false;
                                break;
                            }
                        }
                        if (flagIsNotSelect) {
                            if(logic.contains("=")){
                                num_quest =logic.split("[=]")[1].substring(1,logic.split("[=]")[1].length());
                                continue;
                            }
                            return num_quest;
                        }
                    }
                }else if(logic.contains("$")){
                    // Score sums: the part before '=' is split on '>', '<' or '#', and its left
                    // side on '+' into question references whose number follows the first
                    // character before ':'. Every referenced question needs a record in
                    // myAnswerAllModels, and empty scores count as 0. For questions 2 and 4 with
                    // scores 3 and 5 and a rule value 6, the sum 8 exceeds 6 and the target is
                    // returned.
                    String[] logic_string=logic.split("=");
                    String target_num=logic_string[1].substring(1);
                    if(logic.contains(">")){
                        String[] logic_array=logic_string[0].split("[>]");
                        String target_score=logic_array[1];
                        int other_score=0;
                        String[] logic_score_array=logic_array[0].split("[+]");

                        //判断所有本轮的题目是否都已经答题了
                        boolean flagUnanswered=false;
                        for(String string:logic_score_array){
                            int target_quest_num=Integer.parseInt(string.split(":")[0].substring(1));
                            //判断每道题目是否都答题了
                            boolean flag=false;
                            for(MyAnswerModel answerModel:myAnswerAllModels){
                                if(answerModel.getAnswer_num()==target_quest_num){
                                    flag=true;
                                    if(!TextUtils.isEmpty(answerModel.getScore())){
                                        other_score+=Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if(!flag){
                                flagUnanswered=true;
                                break;
                            }
                        }
                        if(!flagUnanswered&&other_score>Integer.parseInt(target_score)){
                            num_quest=target_num;
                            //多个逻辑可能触发时，返回第一个触发的逻辑
                            return num_quest;
                        }
                    }else if(logic.contains("<")){
                        String[] logic_array=logic_string[0].split("[<]");
                        String target_score=logic_array[1];
                        int other_score=0;
                        String[] logic_score_array=logic_array[0].split("[+]");
                        //判断所有本轮的题目是否都已经答题了
                        boolean flagUnanswered=false;
                        for(String string:logic_score_array){
                            int target_quest_num=Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag=false;
                            for(MyAnswerModel answerModel:myAnswerAllModels){
                                if(answerModel.getAnswer_num()==target_quest_num){
                                    flag=true;
                                    if(!TextUtils.isEmpty(answerModel.getScore())){
                                        other_score+=Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if(!flag){
                                flagUnanswered=true;
                                break;
                            }
                        }
                        if(!flagUnanswered&&other_score<Integer.parseInt(target_score)){
                            num_quest=target_num;
                            return num_quest;
                        }
                    }else if(logic.contains("#")){
                        String[] logic_array=logic_string[0].split("[#]");
                        String target_score=logic_array[1];
                        int other_score=0;
                        String[] logic_score_array=logic_array[0].split("[+]");
                        //判断所有本轮的题目是否都已经答题了
                        boolean flagUnanswered=false;
                        for(String string:logic_score_array){
                            int target_quest_num=Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag=false;
                            for(MyAnswerModel answerModel:myAnswerAllModels){
                                if(answerModel.getAnswer_num()==target_quest_num){
                                    flag=true;
                                    if(!TextUtils.isEmpty(answerModel.getScore())){
                                        other_score+=Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if(!flag){
                                flagUnanswered=true;
                                break;
                            }
                        }
                        if(!flagUnanswered&&other_score==Integer.parseInt(target_score)){
                            num_quest=target_num;
                            return num_quest;
                        }
                    }
                } else if(logic.contains("+")){
                    // '+' rules need every segment to hold, as in getQuestNum.
                    boolean _flag_match=true;
                    String[] logic_array= logic.split("=")[0].split("[+]");
                    for(String _logic : logic_array){
                        if(_logic.contains("|")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("\\|");
                            //目标题是当前问题
                            String remember_answer=null;
                            //判断是否有目标题的答案
                            _flag_match=false;
                            //判断当前进行跳转的问题是不是目标题
                            if(target_num.equals(String.valueOf(model.getNum()))){
                                //是目标题
                                for(int j=0;j<size_select;j++){
                                    for(String _target_answer:target_answer){
                                        if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match=true;
                                            break;
                                        }
                                    }
                                    if(_flag_match){
                                        break;
                                    }
                                }
                            }else {
                                //不是目标题，取出之前回答的答案进行判断
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match=false;
                                } else {
                                    //有回答的答案
                                    _flag_match=false;
                                    String[] _remember_array=remember_answer.split(",");
                                    for(String _target:target_answer){
                                        //判断是否有回答当前的目标答案
                                        boolean _flag=false;
                                        for(String _remember:_remember_array){
                                            if(_remember.equals(_target.substring(1,_target.length()))){
                                                _flag_match=true;
                                                _flag=true;
                                                break;
                                            }
                                        }
                                        if(_flag){
                                            break;
                                        }
                                    }
                                }

                            }
                            //判断跳转结果
                            if(_flag_match){
                                continue;
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        }else if(_logic.contains("&")){
                            // '&' segments read only stored records, even for the current
                            // question.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("&");
                            String remember_answer=null;
                            //判断是否有目标题的答案
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            //取出目标题目的回答，和新获得的回答进行包含判断
                            if (TextUtils.isEmpty(remember_answer)) {
                                _flag_match=false;
                            } else {
                                String[] _remember_array = remember_answer.split(",");
                                int _flag_total = 0;
                                for (String _target : target_answer
                                        ) {
                                    boolean _flag = false;
                                    for (String _num : _remember_array
                                            ) {
                                        if (_target.substring(1, _target.length()).equals(_num)) {
                                            _flag_total += 1;
                                            _flag = true;
                                            break;
                                        }
                                    }
                                    if (_flag) {
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                                if (_flag_total == target_answer.length) {
                                    //满足包含条件
                                    _flag_match = true;
                                } else {
                                    //不满足包含条件，不跳转
                                    _flag_match = false;
                                }
                            }

                            if(_flag_match){
                                continue;
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }
                        } else if(_logic.contains(">")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content =_logic.split(">")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                    try{
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            if(answer.getPercent_content()> Integer.parseInt(target_content)){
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

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        } else if(_logic.contains("<")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content =_logic.split("<")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                    try{
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            if(answer.getPercent_content()< Integer.parseInt(target_content)){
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

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        } else if(_logic.contains("#")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content =_logic.split("#")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                    try{
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            if(answer.getPercent_content()==Integer.parseInt(target_content)){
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

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        }
                        else if(_logic.contains("*")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                //按照问题选择项选择跳转
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                    _flag_match=true;
                                    break;
                                }
                            }

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }
                        }
                        else{
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                            _flag_match=false;
                            if(target_num.equals(String.valueOf(model.getNum()))){
                                for(int j=0;j<size_select;j++){

                                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                        _flag_match=true;
                                        break;
                                    }
                                }
                            }else{
                                for (MyAnswerModel answer : myAnsers) {
                                    //按照问题选择项选择跳转
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String [] _remember_array=_remember_answer.split(",");
                                        for(String _remenber_num:_remember_array){
                                            if(target_answer.equals(_remenber_num)){
                                                _flag_match=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }
                        }
                    }

                    // All segments held; a draw equal to the current question lets later rules
                    // try.
                    if(_flag_match){
                        //进行完整的检查后无问题，进行题项随机
                        num_quest=getRandomNum(logic,model.getKey_time());
                        if(current_num.equals(num_quest)){
                            num_quest=null;
                            continue;
                        }
                        return num_quest;
                    }
                }
                else if(logic.contains("|")){
                    // '|' rule: the current question is compared through getNum_select, others
                    // through their records.
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String[] target_answer = logic_array[1].split("=")[0].split("[|]");
                    //目标题是当前问题
                    if(!target_num.equals(String.valueOf(model.getNum()))){
                        //不是目标题，取出之前回答的答案进行判断
                        String remember_answer=null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            //有回答的答案
                            String[] _remember_array=remember_answer.split(",");
                            for(String _target:target_answer){
                                //判断是否有回答当前的目标答案
                                boolean _flag=false;
                                for(String _remember:_remember_array){
                                    if(_remember.equals(_target.substring(1,_target.length()))){
                                        //随机选跳转项
                                        num_quest=getRandomNum(logic,model.getKey_time());
                                        _flag=true;
                                        break;
                                    }
                                }
                                if(_flag){
                                    break;
                                }
                            }
                        }
                    }else{
                        //是目标题
                        for(int j=0;j<size_select;j++){
                            for(String _answer:target_answer){
                                if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }
                        }
                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }
                }
                //取出之前回答的问题的答案进行大于逻辑跳转
                else if(logic.contains(">")){
                    // Any number or percent record above the value fires; a value that fails to
                    // parse is printed and skipped.
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content =logic_array[1].substring(1,logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                            try{
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()> Integer.parseInt(target_content)){
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }

                }
                else if(logic.contains("<")){
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content =logic_array[1].substring(1,logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                            try{
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()< Integer.parseInt(target_content)){
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }

                }
                else if(logic.contains("#")){
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content =logic_array[1].substring(1,logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                            try{
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()==Integer.parseInt(target_content)){
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }
                }else if(logic.contains("*")){
                    // A '*' rule with ':' returns its target without testing anything once it is
                    // reached.
                    num_quest=logic.split("=")[1].substring(1);
                    return num_quest;

                }else if(!logic.contains("R")&&!logic.contains("H")){
                    // Single option; for another question only the first recorded value is
                    // compared.
                    String[] logic_array= logic.split(":");
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                    String target_num = logic_array[0].substring(1, logic_array[0].length());

                    //目标题是当前问题
                    if(target_num.equals(String.valueOf(model.getNum()))){
                        for(int j=0;j<size_select;j++){

                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                //随机选跳转项
                                num_quest=getRandomNum(logic,model.getKey_time());
                                break;
                            }
                        }
                    }else{
                        //不是目标题，取出之前回答的答案进行判断
                        for (MyAnswerModel answer : myAnsers) {
                            //按照问题选择项选择跳转
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String [] _rem_array=_remember_answer.split(",");
                                if(0<_rem_array.length){
                                    String _rem=_rem_array[0];
                                    if(_rem.equals(target_answer)){
                                        //随机选跳转项
                                        num_quest=getRandomNum(logic,model.getKey_time());
                                    }
                                }

                            }
                            if (num_quest != null) {
                                break;
                            }
                        }
                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }
                }
            }
        }

        return num_quest;
    }

    /** 查询百分比问题的下个问题 */
    private String getPercentQuestNum(QuestModel model, int scort){
        // Next-question lookup for a percent question, with scort as that question's own value.
        // The flow matches getQuestNum: pool first, then round state when there are no rules, then
        // each rule in order, with scort standing in for records when a rule names the percent
        // question itself.
        String current_num_quest = null;
        String current_num = String.valueOf(model.getNum());
        /** 判断随机出题池是否存在 */
        if(!TextUtils.isEmpty(model.getRandom_quest_num())){
            /** 如果存在则执行随机 */
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            current_num_quest = random_logic[random_num_index];
            if(random_logic.length>1){
                /** 数量大于1个则更新下个随机池 */
                String s_random_num = "";
                for(int m=0;m<random_logic.length;m++){
                    if(m==random_num_index){
                        continue;
                    }else{
                        s_random_num+=random_logic[m]+",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length()-1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(current_num_quest));
            }
            if(!current_num.equals(current_num_quest))
                return current_num_quest;
            else{
                current_num_quest = null;
            }
        }
        /** 如果不存在则走常规逻辑 */
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if(size_logics==0){
            /** 如果存在圆桌功能则使用 */
            if(answerActivity_myQuest!=null){
                // Reached through the instance, but mRoundLastNum, mRoundTargetSelect and
                // getRoundNum are the static members used in getQuestNum.
                if(answerActivity_myQuest.mRoundLastNum!=0&&answerActivity_myQuest.mRoundTargetSelect.size()!=0){
                    return answerActivity_myQuest.getRoundNum();
                }
            }else if(answerActivity!=null){
                if(answerActivity.mRoundLastNum!=0&&answerActivity.mRoundTargetSelect.size()!=0){
                    return answerActivity.getRoundNum();
                }
            }
            return current_num_quest;
        }
        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", model.getKey_time()).findAll();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo
                ("key_time", model.getKey_time()).findAll();
        for(int i=0;i<size_logics;i++){
            String logic = logicModels.get(i).getLogic().trim();
            if(!logic.contains(":")){
                if(logic.contains("-")){
                    /** 判断是否包含 等于地址 */
                    boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                    if(flag){
                        /** 存在 */
                        String[] logic_array = logic.split("=")[1].split("-");
                        int random_num_index = (int) (Math.random() * logic_array.length);
                        current_num_quest = (logic_array[random_num_index]).substring(1, (logic_array[random_num_index]).length());
                        if(!current_num.equals(current_num_quest)){
                            String s_random_num = "";
                            for(int m=0;m<logic_array.length;m++){
                                if(m==random_num_index){
                                    continue;
                                }else{
                                    s_random_num+=(logic_array[m]).substring(1, (logic_array[m]).length())+",";
                                }
                            }
                            s_random_num = s_random_num.trim().substring(0, s_random_num.length()-1);
                            addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt
                                    (current_num_quest));
                            return current_num_quest;
                        }else{
                            current_num_quest = null;
                        }
                    }
                }else{
                    /** 存储复杂逻辑的 等于地址 */
                    String[] logic_array = logic.split("=");
                    // Direct jump: fires only on the question named left of '='.
                    current_num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                    boolean same_flag = false;
                    /** 需要处理这个题目有可能是当前题目的情况 */
                    String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                    if(current_num.equals(_current_logic)){
                        /** 表示这个题目就是逻辑题题号 */
                        same_flag = true;
                    }
                    if(same_flag&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }
            }else{
                /** 判断是否含有复杂逻辑 */
                if(logic.contains("+")){
                    /** 处理含有复杂逻辑的逻辑句 */
                    boolean _flag_match = true;
                    // '+' segments; each failing segment stops the segment loop.
                    String[] logic_array = logic.split("=")[0].split("[+]");
                    /** 循环每段逻辑判断 */
                    for(String _logic : logic_array){
                        if(_logic.contains("|")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String[] target_answer = _logic.split(":")[1].split("\\|");
                            String remember_answer = null;

                            for(MyAnswerModel answer : myAnsers){
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            if(!TextUtils.isEmpty(remember_answer)){
                                _flag_match = false;
                                String[] _remember_array = remember_answer.split(",");
                                for(String _target : target_answer){
                                    boolean _flag = false;
                                    for(String _remember : _remember_array){
                                        if(_remember.equals(_target.substring(1, _target.length()))){
                                            _flag_match = true;
                                            _flag = true;
                                            break;
                                        }
                                    }
                                    if(_flag){
                                        break;
                                    }
                                }
                            }else{
                                _flag_match = false;
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("&")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            // An '&' segment needs every listed option among the recorded
                            // selections. The tokens are compared without their first character.
                            String[] target_answer = _logic.split(":")[1].split("&");
                            String remember_answer = null;

                            for(MyAnswerModel answer : myAnsers){
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            if(TextUtils.isEmpty(remember_answer)){
                                _flag_match = false;
                            }else{
                                String[] _remember_array = remember_answer.split(",");
                                int _flag_total = 0;
                                for(String _target : target_answer){
                                    for(String _num : _remember_array){
                                        if(_target.substring(1, _target.length()).equals(_num)){
                                            _flag_total++;
                                            break;
                                        }
                                    }
                                }
                                if(_flag_total!=target_answer.length){
                                    _flag_match = false;
                                }
                            }
                            if(_flag_match){
                                continue;
                            }else{
                                break;
                            }
                        }else if(_logic.contains(">")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String target_content = _logic.split(">")[1].trim();

                            if(!target_num.equals(String.valueOf(model.getNum()))){
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                        try{
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num
                                                    ()))&&answer.getPercent_content()>Integer.parseInt
                                                    (target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // For the percent question itself the '>' segment passes when
                                // scort is above the value or scort is -1.
                                if(!(scort>Integer.parseInt(target_content)||scort==-1)){
                                    _flag_match = false;
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("<")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String target_content = _logic.split("<")[1].trim();

                            if(!target_num.equals(String.valueOf(model.getNum()))){
                                _flag_match=false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                        try{
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))&& answer.getPercent_content()<Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // '<' on the percent question fails once scort reaches the value,
                                // so -1 passes whenever the value is above -1.
                                if(scort>=Integer.parseInt(target_content)){
                                    _flag_match = false;
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("#")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String target_content = _logic.split("#")[1].trim();

                            if(!target_num.equals(String.valueOf(model.getNum()))){
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                        try{
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))&& answer.getPercent_content()==Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // '#' on the percent question fails when scort differs from the
                                // value, unless scort is -1.
                                if(scort!=Integer.parseInt(target_content)&&scort!=-1){
                                    _flag_match = false;
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else{
                            if(_logic.contains("*")){
                                // A '*' segment passes when the target question has a non-empty
                                // recorded selection.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());

                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(target_num.equals(String.valueOf(answer.getAnswer_num()))&& !TextUtils.isEmpty(answer.getAnswer_select_num())){
                                        /** 如果有回答 */
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }

                            // Single option, read from stored records only.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();

                            _flag_match = false;
                            for(MyAnswerModel answer : myAnsers){
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _remember_array = _remember_answer.split(",");
                                    for(String _remenber_num : _remember_array){
                                        if(target_answer.equals(_remenber_num)){
                                            _flag_match = true;
                                            break;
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
                        current_num_quest = getRandomNum(logic, model.getKey_time());
                        if(current_num.equals(current_num_quest)){
                            current_num_quest = null;
                            continue;
                        }
                        return current_num_quest;
                    }else{
                        continue;
                    }
                }else if(logic.contains(">")){
                    /** 处理大于条件逻辑 */
                    String[] logic_array = logic.split(":");
                    // For another question only its first record decides. For the percent question
                    // itself the jump needs scort above the value; nextQuest passes 100, so a
                    // value of 90 fires and 100 does not.
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split
                            ("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        for(MyAnswerModel answer : myAnsers){
                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                if(answer.getPercent_content()>Integer.parseInt(target_content)){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {
                        if(scort>Integer.parseInt(target_content)){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }else if(logic.contains("<")){
                    /** 处理小于条件逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split
                            ("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        for(MyAnswerModel answer : myAnsers){
                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                if(answer.getPercent_content()<Integer.parseInt(target_content)){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {
                        // '<' on the percent question needs scort below the value and not -1.
                        if(scort<Integer.parseInt(target_content)&&scort!=-1){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }else if(logic.contains("#")){
                    /** 处理等于条件逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split
                            ("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        for(MyAnswerModel answer : myAnsers){
                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                // The jump is taken when the stored value equals the number.
                                // For the current question, a scort of -1 never jumps.
                                if(Integer.parseInt(target_content) == answer.getPercent_content()){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {
                        // For the percent question itself this jump is taken when scort differs
                        // from the number; with scort 100 and a value of 50 it fires.
                        if(scort!=Integer.parseInt(target_content)&&scort!=-1){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }else if(logic.contains("|")){
                    /** 处理多个选项任意选中后的逻辑 */
                    String[] logic_array = logic.split(":");
                    // '|' rule: only stored records are compared, even for the percent question
                    // itself.
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                    String remember_answer = null;
                    for(MyAnswerModel answer : myAnsers){
                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if(!TextUtils.isEmpty(remember_answer)){
                        String[] _remember_array = remember_answer.split(",");
                        for(String _target : target_answer){
                            boolean _flag = false;
                            for(String _remember : _remember_array){
                                if(_remember.equals(_target.substring(1, _target.length()))){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                    _flag = true;
                                    break;
                                }
                            }
                            if(_flag){
                                break;
                            }
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                        continue;
                    }
                }else if(logic.contains("&")){
                    /** 处理多个选项全部都选中后的逻辑 */
                    String[] logic_array = logic.split(":");
                    // '&' rule: read from stored records; all options must be present.
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String[] target_answer = logic_array[1].split("=")[0].split("&");
                    String remember_answer = null;
                    for(MyAnswerModel answer : myAnsers){
                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if(!TextUtils.isEmpty(remember_answer)){
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        // Options are compared without their first character. The jump needs all
                        // of them, counted once each, among the recorded selections.
                        for(String _target : target_answer){
                            for(String _num : _remember_array){
                                if(_target.substring(1, _target.length()).equals(_num)){
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if(_flag_total==target_answer.length){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                            return current_num_quest;
                        }
                    }
                    if(!(current_num.equals(current_num_quest)||current_num_quest==null)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                        continue;
                    }
                }else if(!logic.contains("R")&&!logic.contains("H")){
                    /** 单个选项的逻辑，只比较记录的第一个选项；含 R 或 H 的逻辑在这里不处理 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1]
                            .split("=")[0].length()).trim();
                    for(MyAnswerModel answer : myAnsers){
                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            String _remember_answer = answer.getAnswer_select_num();
                            // Only the first recorded value is compared.
                            String[] _rem_array = _remember_answer.split(",");
                            if(0<_rem_array.length){
                                String _rem = _rem_array[0];
                                if(_rem.equals(target_answer)){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            }
                        }
                        if(current_num_quest!=null){
                            break;
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }
            }
        }
        return current_num_quest;
    }

    /** 录入百分比问题填写的信息 */
    private void insertPercentAnswer(int _percent, String _content, int answer_id, int answer_num){
        // Finds the percent record by answer_id, the question id, rather than by question number.
        // It is created when missing; an existing record is rewritten only when content, session
        // or number differ.
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo
                ("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
        if(percentAnswer.size()==0){
            /** 录入 */
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            // key_time here is the fragment's field, which names the same session as the query
            // above.
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(Constant.STYLE_PERCENT);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();
        }else{
            MyAnswerModel model = percentAnswer.get(0);
            if(!String.valueOf(_content).equals(model.getContent())||model
                    .getKey_time()!=key_time||answer_num!=model.getAnswer_num()){
                /** 更新 */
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
     * Decides whether a percent option stays visible: true when the option content is empty, when
     * it equals one of the comma-separated quoted contents, or when the lookup throws, for example
     * on a null quote.
     */
    private boolean evaluateSelectQuest(String otherAnswer,String content) {
        boolean flag = false;
        try {
            String []otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)){
                return true;
            }
            for (String string : otherContent) {
                if (string.equals(content)) {
                    flag = true;
                    break;
                }
            }
        }catch (Exception e){
            flag = true;
        }
        return flag;
    }

    /**
     * Score-aware condition test for percent rules. Within '+' segments the '|', '&' and
     * single-option kinds read stored records only, while '>', '<' and '#' use scort when the
     * segment names the current question.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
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
                } else if (_logic.contains("&")) {//选项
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
                    } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                        _flag_match = false;
                    }
                    if (!_flag_match) {//当并行的条件中出现不满足的条件时，就可以直接跳转了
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
        } else {
            // For another question only its first record decides; for the current one scort must
            // exceed the value.
            if (logic.contains(">")) {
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
                    // -1 never passes '<' here.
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
                    // '#' on the current question needs an exact match and scort not -1.
                    if (scort == Integer.parseInt(target_content) && scort != -1) {
                        flag = true;
                    }
                }
            } else {//包含逻辑
                if (logic.contains("|")) {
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
                                if (_target.substring(1, _target.length()).equals(_num)) {//被请求的答案中包含了条件的答案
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
                    // Single option; only the first recorded value is compared.
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _rem_array = _remember_answer.split(",");
                            if (0 < _rem_array.length) {
                                String _rem = _rem_array[0];
                                if (_rem.equals(target_answer)) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // A condition with no marker counts as met.
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 获取逻辑状态，依据单选题进行的逻辑
     *
     * @param s_logic     当前的逻辑
     * @param current_num 当前的题号
     * @param selected    当前选择的选项
     * @param myAnsers    已经作答的题目
     */

    private boolean getContantSingleTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        // MultiSelectBean counterpart of the three-argument getContantTypeNum: ticks are compared
        // through getNum_select, and '&' segments inside '+' read stored records only.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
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
                } else if (_logic.contains("&")) {//选项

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
                    // every matching answer has to satisfy the condition
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // These terms compare getPercent_content.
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
                flag = true;
            } else {
                flag = false;
            }

        } else {
            // '|' condition: the current question's ticks are compared as 'A' plus the number.
            if (logic.contains("|")) {//包含逻辑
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
                    if (TextUtils.isEmpty(remember_answer)) {
                        flag = false;
                    } else {
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                // '>' returns true when any number or percent record exceeds the value.
                if (logic.contains(">")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length());
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                    return true;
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
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                    return true;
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
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                    return true;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {//判断是否符合条件逻辑
                    // Single option; for another question only its first recorded value is
                    // compared.
                    if (logic.contains(":")) {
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
                                    if (0 < _rem_array.length) {
                                        String _rem = _rem_array[0];
                                        if (_rem.equals(target_answer)) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // No recognised marker: the condition counts as met.
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * The three Realm instances are closed together when the fragment is destroyed. None of them
     * may be used after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only questRealm is tested because ini opens all three together.
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }
}
