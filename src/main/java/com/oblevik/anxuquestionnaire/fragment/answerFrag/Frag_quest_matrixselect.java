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

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.customView.NewScrollView;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener{
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    @BindView(R.id.recycleQuestMatrix)
    RecyclerView recycleQuestMatrix;
    private MatrixRecyclerAdapter adapter;
    @BindView(R.id.tvQuestMatrixTitle)
    TextView tvQuestMatrixTitle;
    @BindView(R.id.tvQuestMatrixTitleNum)
    TextView tvQuestMatrixTitleNum;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    @BindView(R.id.newScrollView)
    NewScrollView newScrollView;
    @BindView(R.id.linear)
    LinearLayout linear;

    private ArrayList<HashMap<String,Object>> data;
    private Realm myAnswerRealm;
    private Realm questRealm;
    private Realm orderRealm;
    private View view;
    private boolean colIsOtherFlag, horIsOtherFlag;
    private int colStyleFlag, horStyleFlag;
    private String[] rowArray;
    private String[] rowIndexArray;
    private String[] columnArray;
    private String[] columnIndexArray;
    private int row_len;
    private int colum_len;
    private int total;
    private int row,columm;
    private long key_time = 0L;
    private int questNum;
    private QuestModel questModel;
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private FragCallbackValues callBackValue;
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    private RealmResults<MyAnswerModel> myAnswerModels;
    private ArrayList<ArrayList<Integer>> mMutualExclusionNum;
    private ArrayList<Integer> mNoSelectExclusionNum;
    private ArrayList<MultiSelectBean> selectFlagData;
    private ArrayList<MultiSelectBean> selected;
    private boolean flag_isSelect = false;

    private RealmAsyncTask transaction;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragCallbackValues.
        callBackValue = (FragCallbackValues)getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is reused. It must leave its old parent first, because a View can have
        // only one parent and adding it again would throw.
        if(view!=null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null)
                parent.removeView(view);
        }else{
            view = inflater.inflate(R.layout.quest_view_matrixselect,null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this,view);
            ini();
        }
        return view;
    }

    public void ini(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = sharedPreferences.getFloat("index", 0);
        data = new ArrayList<HashMap<String,Object>>();
        adapter = new MatrixRecyclerAdapter(getActivity(),data);
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        mMutualExclusionNum = new ArrayList<>();
        mNoSelectExclusionNum = new ArrayList<>();
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        //获取key_time
        Bundle bundle = getArguments();
        // Arguments must be present and must carry "type"; otherwise the equals call below throws.
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // Only one of the two activity references is set, depending on "type".
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }

        initData(key_time,questNum);
    }
    //初始化问题标题
    private void initTitle(String title,String questNumber){
        if(title.contains("[")){
            try{
                //分割 "[” 和 "]"
                String[] _before_array = title.split("\\[");
                String _before = "";
                if(_before_array.length>1){
                    _before = _before_array[0];//[之前的内容
                }
                String[] _after_array = title.split("]");
                String _after = "";
                if(_after_array.length>1){
                    _after = "" + _after_array[1];//]之后的内容
                }
                // The number is whatever follows the first character inside the first brackets.
                // "See [Q3] here" gives 3, and the brackets are replaced by the quote text saved
                // for question 3.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num==myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // With no saved answer for that number, the title is shown with its brackets
                // unchanged.
                if(!_flag_qoute){
                    initWebView(title);
                }
            }catch(Exception e){
                e.printStackTrace();
                initWebView(title);
            }
        }else{
            initWebView(title);
        }
    }
    //初始化题目的webview
    private void initWebView(String htmlText){
        String questNumber = "";
        // A text number takes priority over the numeric one.
        if(!TextUtils.isEmpty(questModel.getNumber())){
            questNumber = questModel.getNumber();
        }else{
            questNumber = String.valueOf(questModel.getNum());
        }
        tvQuestMatrixTitleNum.setText(questNumber + ". ");
        //webview展示html title
        if(!TextUtils.isEmpty(questModel.getHtmltitle())){
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestMatrixTitle.setVisibility(View.GONE);
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            webViewQuestTitle.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(url), "text/html", "utf-8", null);
                    return true;
                }
            });
        }else{
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestMatrixTitle.setVisibility(View.VISIBLE);
            tvQuestMatrixTitle.setText(htmlText);
        }
    }

    public void initData(long _key_time,int quest_num){
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time",_key_time)
                .equalTo("num",quest_num).findFirst();
        setData(questModel);
    }
    public void setData(final QuestModel model){
        if(model!=null){
            if(model.is_end()){
                tvAnserNext.setText("完成答题");
            }else{
                tvAnserNext.setText("下一题");
            }
            questModel = model;
            colIsOtherFlag = false;
            horIsOtherFlag = false;
            colStyleFlag = questModel.getCol_style();
            horStyleFlag = questModel.getHor_style();
            // Both lists are cleared so a reused fragment does not keep the previous question's
            // rules.
            mMutualExclusionNum.clear();
            mNoSelectExclusionNum.clear();
            if(!TextUtils.isEmpty(model.getHtmltitle())){
                //webview展示html title
                initTitle(model.getHtmltitle(),String.valueOf(model.getNum()));
            }else{
                initTitle(model.getTitle(),String.valueOf(model.getNum()));
            }
            data.clear();
            // Posting to the main looper runs this after the pending layout pass, so the scroll to
            // the top applies to the new grid.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    newScrollView.fullScroll(View.FOCUS_UP);
                    recycleQuestMatrix.setFocusable(false);
                    // The outer NewScrollView does all scrolling, so the grid must not consume
                    // scroll gestures.
                    recycleQuestMatrix.setNestedScrollingEnabled(false); //禁止滚动
                    recycleQuestMatrix.setHasFixedSize(true);
                }
            });
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time",model.getKey_time())
                    .equalTo("answer_num",model.getNum())
                    .findAll();
            String s_select_num = "";
            String s_select_other_num = "",s_select_other_content = "";
            // Only the first saved record for this question is used. Its select number is a
            // comma-separated list of 1-based cell numbers.
            if(myAnswerModels.size()!=0){
                MyAnswerModel myanswer = myAnswerModels.get(0);
                if (!TextUtils.isEmpty(myanswer.getAnswer_select_num())) {
                    s_select_num = myanswer.getAnswer_select_num().trim();
                }
                s_select_other_num = myanswer.getMatrixOtherNum();
                s_select_other_content = myanswer.getMatrixOtherContent();
            }
            // initExclusionData reads this result, so it has to be queried before that call.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time",model.getKey_time())
                    .findAll();

            randomSort();       //判断是否随机排序
            evaluateInitData();
            initExclusionData();
            // These lengths exist only after randomSort has filled both arrays.
            row_len = rowArray.length;
            colum_len = columnArray.length;

            // One span per column plus one for the row headers. In HORIZONTAL orientation the
            // spans stack vertically.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(colum_len+1, StaggeredGridLayoutManager.HORIZONTAL){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recycleQuestMatrix.setLayoutManager(gridLayoutManager);

            //获取单个单元格内容的最大长度
            int rowMaxNum = rowArray[0].length();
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
            // Widths below 5 characters are raised to 5 so short headers still get a usable cell
            // size.
            if (rowMaxNum < 5){rowMaxNum=5;}
            if (columnMaxNum < 5){  columnMaxNum=5;}
            //传给adapter
            adapter.setRowMaxWordsNum(rowMaxNum);
            adapter.setColumnWordNum(columnMaxNum);
            //初始化数据源
            row = colum_len+1;
            columm = row_len+1;
            total = row*columm;
            for(int i=0;i<total;i++) {
                if (i == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", "null");
                    map.put("isSelect", false);
                    map.put("position", i);
                    map.put("otherContent", "");
                    map.put("isOther", false);
                    map.put("isTitle", false);
                    data.add(map);
                } else if (i <= colum_len) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", columnArray[i - 1]);
                    map.put("isSelect", false);
                    map.put("otherContent", "");
                    map.put("position", i);
                    map.put("isOther", false);
                    map.put("isTitle", true);
                    data.add(map);
                } else if ((i % row) == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", rowArray[i / row - 1]);
                    map.put("isSelect", false);
                    map.put("isOther", false);
                    map.put("otherContent", "");
                    map.put("isTitle", true);
                    map.put("position", i);
                    data.add(map);
                } else {
                    // Despite the names, i % row is the 1-based column index and i / row is the
                    // 1-based row index. With row = 3, i = 8 gives column 2 of row 2.
                    int _m_row = (i % row);
                    int _m_column = (i / row);
                    try {
                        if (!TextUtils.isEmpty(s_select_num)) {
                            String[] select_num_array = s_select_num.split(",");
                            Log.e("TAG","==s_select_num=="+s_select_num);
                            boolean _flag = false;
                            for (String _num : select_num_array) {
                                // Saved numbers are 1-based and counted down each column: number =
                                // (column - 1) * row_len + row. With row_len = 3, "5" gives _index
                                // 4, so row 2 and column 2, which matches cell i = 8 when row = 3.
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
                                    // The last column or the last row is marked as an "other" cell
                                    // when the matching flag is set.
                                    if (colIsOtherFlag && (_m_row == columnArray.length)) {
                                        map.put("isOther", true);
                                    }
                                    if (horIsOtherFlag && (_m_column == rowArray.length)) {
                                        map.put("isOther", true);
                                    }
                                    if (!TextUtils.isEmpty(s_select_other_content) && !TextUtils.isEmpty(s_select_other_num)) {
                                        // The character class matches a single '%', so each '%' is
                                        // a separator. Texts are paired with other_num by
                                        // position, and a missing entry throws inside this cell's
                                        // try.
                                        String[] other_content = s_select_other_content.split("[%%%%]");
                                        String[] other_num = s_select_other_num.split("[,]");
                                        for (int j = 0; j < other_num.length; j++) {
                                            if (_num.equals(other_num[j])) {
                                                map.put("otherContent", other_content[j]);
                                                break;
                                            }
                                        }
                                    }
                                    data.add(map);
                                    _flag = true;
                                    break;
                                }
                            }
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
                        e.printStackTrace();
                    }
                }
            }
            // Despite the names, the adapter receives row_len + 1 as columns and colum_len + 1 as
            // rows.
            adapter.setColumnNum(columm);
            adapter.setRowNum(row);
            adapter.setColStyleFlag(colStyleFlag);
            adapter.setHorStyleFlag(horStyleFlag);
            adapter.setMoreData(data);
            adapter.setOnItemClickLitener(this);
            adapter.setReact_style(questModel.isReact_style());
            adapter.setPortrait_style(questModel.getPortrait_style());
            recycleQuestMatrix.setAdapter(adapter);
        }
    }
    //随机答案
    private void randomSort(){
        // hor_list supplies the columns and col_list the rows. is_cross_random shuffles the
        // columns and is_random shuffles the rows.
        if(questModel.getCol_list()==null||questModel.getHor_list()==null){
          return;
        }
        if(questModel.is_cross_random()){
            if(questModel.getHor_list().contains("*") && questModel.getHor_list().contains("<")){
                List<String> column = Arrays.asList(questModel.getHor_list().split(","));
                // Arrays.asList is backed by its array, so shuffling the subList reorders it in
                // place. The last two entries keep their place. This needs at least two entries.
                Collections.shuffle(column.subList(0,column.size()-2));
                columnArray = column.toArray(new String[column.size()]);
            }else{
                List<String> column = Arrays.asList(questModel.getHor_list().split(","));
                Collections.shuffle(column);
                columnArray = column.toArray(new String[column.size()]);
            }
        }else{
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
     * Collects exclusion rules from logic strings joined by "H". Parts naming this question become
     * one group of options. If every part names this question, the group is mutually exclusive. If
     * any option named from another question was saved as chosen, this question's options in the
     * group become unselectable.
     */
    private void initExclusionData(){
        RealmList<LogicModel> resultsLogic= questModel.getLogicModels();
        for (LogicModel logicModel : resultsLogic) {
            if(logicModel.getLogic().contains("H")) {

                boolean flagAnswered = false;//选项是否答过
                boolean flagSameQuest = true;//互斥逻辑是否在同一个题内
                ArrayList<Integer> exclusionNum = new ArrayList<>();  //互斥选项临时集合
                String[] exclusionLogic = logicModel.getLogic().split("H");
                for (String string : exclusionLogic) {
                    int Qnum = StringDivisionUtils.divisionQNum(string);
                    int Anum = StringDivisionUtils.divisionANum(string);
                    if (Qnum != questModel.getNum()) {
                        flagSameQuest = false;
                        for (MyAnswerModel model : myAnswerAllModels) {
                            // Saved picks are compared as text, so "5" matches only an exact "5"
                            // entry.
                            if (model.getAnswer_num() == Qnum && !TextUtils.isEmpty(model.getAnswer_select_num())) {

                                if(model.getAnswer_select_num().contains(",")){
                                    String[] answer_num_taget = model.getAnswer_select_num().split(",");
                                    for (String selectAnswerNum : answer_num_taget) {
                                        if (String.valueOf(Anum).equals(selectAnswerNum)) {
                                            flagAnswered = true;
                                            // This break only leaves the split loop; the check
                                            // below then leaves the answer loop.
                                            break ;
                                        }
                                    }
                                }else{
                                    if (String.valueOf(Anum).equals(model.getAnswer_select_num())) {
                                        flagAnswered = true;
                                        break;
                                    }
                                }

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
                if (flagAnswered) {
                    //存储非法选项ANum
                    mNoSelectExclusionNum.addAll(exclusionNum);
                }
                //将一组互斥列表存储
                if (flagSameQuest && exclusionNum.size() != 0) {
                    mMutualExclusionNum.add(exclusionNum);
                }
            }
        }
    }
}
