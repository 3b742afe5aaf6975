/*
 * Shows one matrix question as a grid of option cells, saves the chosen cells as an answer, and
 * works out which question comes next. ini opens three Realm stores and loads the question named
 * by the fragment arguments. setData builds the grid from the question's two comma lists and
 * restores a saved answer, and a click toggles a cell and clears the rest of its row. onClick
 * saves the answer, prunes the recorded answer order when a revisited question changed, evaluates
 * the question's logic rules in getQuestNum and tells the host activity the next question,
 * rebuilding this fragment in place when that question is also a matrix one.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.adapter.QuestMatrixAdapter;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.utils.BoldSpanUtils.BoldUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One instance can show several matrix questions in turn, because onClick swaps questModel and
 * calls setData again when the next question is also a matrix question.
 */
public class Frag_quest_matrixselect1 extends BaseFragment {
    @BindView(R.id.tvQuestMatrixTitle)
    TextView tvQuestMatrixTitle;
    @BindView(R.id.gridviewQuestMatrix)
    GridView gridviewQuestMatrix;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.horizontal)
    HorizontalScrollView horizontal;
    /**
     * Inflated root kept across onCreateView calls. Once it is set, later calls return it without
     * binding views or loading data again.
     */
    private View view;
    /**
     * Question currently shown. It is set by initData and setData, and replaced in onClick before
     * a following matrix question is displayed. Every save and rule lookup reads its key_time and
     * num.
     */
    private QuestModel questModel;
    /**
     * Last asynchronous Realm transaction started by addRandomQuestNum, backNextDelete or
     * insertOrder. Each new call overwrites it, so only the latest task is referenced.
     */
    private RealmAsyncTask transaction;
    /**
     * Saved answers for the current question, queried again in each setData. insertAnswer uses its
     * size to choose between creating a record and updating the first one.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * All saved answers with the current key_time, queried in setData. backNextDelete searches it
     * for the answers of the questions it removes from the order.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Realm handles obtained in ini and closed in onDestroy. Every query and write in this class
     * goes through these and questRealm.
     */
    private Realm myAnswerRealm, orderRealm;
    private QuestMatrixAdapter adapter;
    /**
     * Header labels. rowArray comes from col_list and fills the top label row; columnArray comes
     * from hor_list and fills the left label column. Both keep their previous values when a
     * question has either list null.
     */
    private String[] rowArray, columnArray;
    /**
     * row_len and colum_len are the label counts. columm = row_len + 1 is the number of grid
     * columns, row = colum_len + 1 the number of grid rows, and total = row × columm the number of
     * cells. questNum is the question number read from the arguments.
     */
    private int row, columm, total, row_len, colum_len, questNum;
    /**
     * One map per grid cell, in row-major order, with keys "value" (label text), "isSelect"
     * (Boolean) and "position" (the cell's own index). The same list object is given to the
     * adapter in ini and again through setMoreData after every change.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * Set true by any grid click and reset to false only when onClick moves on to another matrix
     * question. backNextDelete requires it before pruning later answers.
     */
    private boolean flag_isSelect = false;
    private Realm questRealm;
    /**
     * Filter value read from the arguments. The question, answer and order queries in this class
     * all match on a key_time field.
     */
    private long key_time = 0;
    /**
     * Host activity as FragCallbackValues. SendMessageValue receives the next question number, its
     * style, a boolean and the current question's url.
     */
    private FragCallbackValues callBackValue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragCallbackValues, otherwise this cast throws
        // ClassCastException while attaching.
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view. It is detached from any previous parent, since a view may have
        // only one parent, and returned as it is, so the grid data and selections are kept.
        if (this.view != null) {
            ViewGroup parent = (ViewGroup) this.view.getParent();
            if (parent != null) {
                parent.removeView(this.view);
            }
            return this.view;
        }
        // Inflated without a root; the fragment framework attaches the returned view.
        this.view = inflater.inflate(R.layout.quest_view_matrixselect2, null);
        ExitApplication.getInstance().addActivity(getActivity());
        // Views must be bound before ini, because setData writes to the title and grid fields. The
        // item listener is attached after the adapter has been set.
        ButterKnife.bind(this, this.view);
        ini();
        setGridVIewitemOnClik();
        return this.view;
    }

    public void ini() {
        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        data = new ArrayList<>();
        adapter = new QuestMatrixAdapter(getActivity(), data);
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        Bundle bundle = getArguments();
        // The arguments must carry key_time and questNum. Bundle getters return 0 for a missing
        // key.
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        initData(key_time, questNum);
    }

    public void initData(long _key_time, int quest_num) {
        // findFirst gives null when no question matches both key_time and num. setData then leaves
        // the screen untouched.
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();
        setData(questModel);
    }

    public void setData(QuestModel model) {
        if (model != null) {
            questModel = model;
            // The title is the number, a dot and the title text; for example, number 4 and title
            // "Rate each item" give "4.Rate each item". It is styled through BoldUtils before
            // display.
            String title = model.getNumber() + "." + model.getTitle();
            SpannableStringBuilder spanString = BoldUtils.setBoldTitle(title, getActivity());
            tvQuestMatrixTitle.setText(spanString);
            // The list is cleared and refilled in place, so the adapter, which holds this same
            // list, sees the new cells.
            data.clear();
            String s_select_num = "";
            // A saved answer for this question restores the selection: an answer_select_num of
            // "2,5" marks answer cells 2 and 5. Only the first matching record is read.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).equalTo("answer_num", model.getNum()).findAll();
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myanswer = myAnswerModels.get(0);
                s_select_num = myanswer.getAnswer_select_num().trim();
            }
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            if (model.getCol_list() != null && model.getHor_list() != null) {
                rowArray = model.getCol_list().split(",");
                columnArray = model.getHor_list().split(",");
            }
            row_len = rowArray.length;
            colum_len = columnArray.length;
            // The grid width is row_len + 1 columns of 100 dp converted with the screen density.
            // For example, 3 labels at density 2.0 give 4 × 100 × 2 = 800 px in total and 200 px
            // per column. NO_STRETCH keeps every column at that width instead of spreading the
            // columns to fill the grid.
            int size = row_len + 1;
            int length = 100;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            int gridviewWidth = (int) (size * length * density);
            int itemWidth = (int) (length * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridviewQuestMatrix.setLayoutParams(params);
            gridviewQuestMatrix.setNumColumns(row_len + 1);
            gridviewQuestMatrix.setColumnWidth(itemWidth);
            gridviewQuestMatrix.setStretchMode(GridView.NO_STRETCH);
            gridviewQuestMatrix.setAdapter(adapter);
            row = colum_len + 1;
            columm = row_len + 1;
            total = row * columm;
            // Cells are built by index. Index 0 is the corner, with value "null"; 1..row_len hold
            // the rowArray labels; each multiple of columm starts a grid row with a columnArray
            // label; all the others are answer cells. With col_list "a,b,c" and hor_list "p,q":
            // columm is 4, row is 3 and total is 12. Index 4 shows p, index 8 shows q, and 5–7 and
            // 9–11 are answer cells.
            for (int i = 0; i < total; i++) {
                HashMap<String, Object> map;
                if (i == 0) {
                    map = new HashMap<>();
                    map.put("value", "null");
                    map.put("isSelect", false);
                    map.put("position", i);
                    data.add(map);
                } else if (i <= row_len) {
                    map = new HashMap<>();
                    map.put("value", rowArray[i - 1]);
                    map.put("isSelect", false);
                    map.put("position", i);
                    data.add(map);
                } else if (i % columm == 0) {
                    map = new HashMap<>();
                    map.put("value", columnArray[i / columm - 1]);
                    map.put("isSelect", false);
                    map.put("position", i);
                    data.add(map);
                } else {
                    // Answer cells are numbered from 1, row by row, skipping the label column.
                    // With row_len 3: index 5 gives 1 + 0×3 = 1, index 7 gives 3, index 9 gives 1
                    // + 1×3 = 4, and index 11 gives 6. onClick uses the same formula, and these
                    // numbers are what answer_select_num stores.
                    int select_num = (i % columm) + (i / columm - 1) * row_len;
                    if (!TextUtils.isEmpty(s_select_num)) {
                        // A cell counts as selected only when its number equals one saved entry
                        // exactly as text. The saved string is split again for every answer cell.
                        String[] select_num_array = s_select_num.split(",");
                        boolean _flag = false;
                        for (String _num : select_num_array) {
                            if (String.valueOf(select_num).equals(_num)) {
                                _flag = true;
                                map = new HashMap<>();
                                map.put("value", "");
                                map.put("isSelect", true);
                                map.put("position", i);
                                data.add(map);
                                break;
                            }
                        }
                        if (!_flag) {
                            map = new HashMap<>();
                            map.put("value", "");
                            map.put("isSelect", false);
                            map.put("position", i);
                            data.add(map);
                        }
                    } else {
                        map = new HashMap<>();
                        map.put("value", "");
                        map.put("isSelect", false);
                        map.put("position", i);
                        data.add(map);
                    }
                }
            }
            adapter.setColumnNum(columm);
            adapter.setRowNum(row);
            adapter.setMoreData(data);
        }
    }

    private void setGridVIewitemOnClik() {
        // A click toggles the clicked answer cell and clears any other selected answer cell in the
        // same grid row, so that row ends with at most one selection. Clicking a label cell
        // toggles nothing, but clicking a left label still clears its own row. flag_isSelect is
        // set either way.
        gridviewQuestMatrix.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                flag_isSelect = true;
                // The grid row of the click, counted from 1: with columm 4, position 10 gives 10 /
                // 4 + 1 = 3.
                int selectRow = position / columm + 1;
                for (int i = 0; i < total; i++) {
                    // Limits changes to answer cells. Index 0, the top label row (1..row_len) and
                    // the left label column (multiples of columm) are skipped.
                    if (i != 0 && i > rowArray.length && i % columm != 0) {
                        // Each cell's stored position equals its index, so this finds the clicked
                        // cell itself.
                        if (position == (int) data.get(i).get("position")) {
                            if ((Boolean) data.get(i).get("isSelect") == true) {
                                HashMap<String, Object> map = data.get(i);
                                map.put("isSelect", false);
                                data.set(i, map);
                            } else {
                                HashMap<String, Object> map = data.get(i);
                                map.put("isSelect", true);
                                data.set(i, map);
                            }
                        } else if (i / columm + 1 == selectRow) { //只取单独的某一行
                            if ((Boolean) data.get(i).get("isSelect") == true) {
                                HashMap<String, Object> map = data.get(i);
                                map.put("isSelect", false);
                                data.set(i, map);
                            }
                        }
                    }
                }
                // Hands the changed list back to the adapter so the grid shows the new selection.
                adapter.setMoreData(data);
            }
        });
    }

    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        // selectNum collects answer cell numbers and selectId the ids of the matching answer
        // records. Both grow together, so index i in one matches index i in the other.
        ArrayList<Integer> selectNum = new ArrayList<>();
        ArrayList<Integer> selectId = new ArrayList<>();
        int size_data = data.size();
        for (int i = 0; i < size_data; i++) {
            if ((boolean) data.get(i).get("isSelect")) {
                // Same numbering as in setData. The answer record used is the question's answer
                // list entry at number − 1, so cell 4 maps to index 3.
                int select_num = (i % columm) + (i / columm - 1) * row_len;
                try {
                    AnswerModel model = questModel.getAnswerModels().get(select_num - 1);
                    selectId.add(model.getId());
                    selectNum.add(select_num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // When nothing usable is selected, the user gets a toast and nothing is saved or
        // navigated.
        if (selectNum.size() == 0) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_select_answer));
            return;
        }
        // The order matters. The answer is committed first, then backNextDelete records or prunes
        // the answer order, and only then does getQuestNum query the saved answers. The rules
        // therefore see this answer and not the ones just removed.
        insertAnswer(selectId, selectNum, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
        backNextDelete();
        if (questModel.getIs_end()) { //判断是否是最后一题
            // For the last question the host receives 0, 0, false and this question's url. The
            // same call is made below when getQuestNum finds no number.
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            String num = getQuestNum(questModel, selectNum);
            if (num == null) { //如果所有条件都不满足 则认为是最后一题
                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
            } else {
                // The rule text gives the number as a string. The next question is looked up by
                // that number within the same key_time.
                int num_quest = Integer.parseInt(num);
                RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                int size = questModels.size();
                // If no question has that number, the method ends here without any callback.
                if (size != 0) {
                    int style = questModels.get(0).getStyle();
                    switch (style) {
                        case Constant.STYLE_MATRIX: //矩阵单选
                            // Another matrix question reuses this fragment. questModel is swapped,
                            // the click flag is reset and the grid is rebuilt before the host is
                            // told, with false as the third argument.
                            questModel = questModels.get(0);
                            flag_isSelect = false;
                            setData(questModel);
                            callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                            break;
                        default:
                            // Any other style is passed to the host with true and the current
                            // question's url.
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Stores the selection as two comma-joined strings: cell numbers go to answer_select_num and
     * record ids to content. For example, cells 2 and 5 with ids 31 and 34 give "2,5" and "31,34".
     * Both lists must be non-empty for the trailing comma to be cut; onClick returns early
     * otherwise.
     */
    private void insertAnswer(ArrayList<Integer> selectId, ArrayList<Integer> selectNum, long key_time, int answer_num, int style, int answer_id) {
        int size = selectId.size();
        StringBuffer content = new StringBuffer();
        StringBuffer answerNum = new StringBuffer();
        for (int i = 0; i < size; i++) {
            answerNum.append(String.valueOf(selectNum.get(i)) + ",");
            content.append(String.valueOf(selectId.get(i)) + ",");
        }
        // No saved answer exists for this question yet. A new record is created in a synchronous
        // transaction, with the style and with the question id as answer_id.
        if (myAnswerModels.size() == 0) {
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(style);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
            myAnswerModel.setContent(content.substring(0, content.length() - 1));
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = myAnswerModels.get(0);
            // An existing record is rewritten only when the ids, the key_time or the question
            // number differ. Style and answer_id keep their first saved values.
            if (!content.substring(0, content.length() - 1).equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                model.setContent(content.substring(0, content.length() - 1));
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * 根据选中的选项返回下一题的题号
     */
    private String getQuestNum(QuestModel model, ArrayList<Integer> selected) {
        // Walks the question's logic rules in order and returns the first next-question number
        // that qualifies, passing over any that equals the current question. A rule without ':'
        // names its target directly or, with '-', chooses among alternatives. A rule with ':'
        // tests the answers to this or earlier questions. A rule's target is the text after '='.
        // Question and option tokens there and in conditions start with one prefix character,
        // which is dropped.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        if (TextUtils.isEmpty(model.getRandom_quest_num())) { //判断是否已经有随机到的题号
            RealmList<LogicModel> logicModels = model.getLogicModels();
            int size_select = selected.size();
            int size_logics = logicModels.size();
            // Queried after onClick has saved this answer and pruned later ones. It holds the
            // current question's answer as well as every other answer still recorded.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();

            // A later rule is tried only when an earlier one yields nothing usable. num_quest may
            // still hold a value left by an earlier rule.
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                /*****************可选项不包含":"字符串***********************/
                if (!logic.contains(":")) {
                    if (!logic.contains("-")) { //判断是否包含分支逻辑
                        // Plain target: for a rule ending "=x7", the part after '=' is "x7", and
                        // dropping the first character leaves "7".
                        String logic_array[] = logic.split("=");
                        num_quest = logic_array[1];
                        num_quest = num_quest.substring(1, num_quest.length()).trim();
                        boolean same_flag = true; //是否有相同的答案数值
                        // The target is passed over when any saved answer with this key_time
                        // already has that question number, and also when it is the current
                        // question.
                        for (MyAnswerModel _answer : myAnsers) {
                            if (num_quest.equals(String.valueOf(_answer.getAnswer_num()))) {
                                same_flag = false;
                                break;
                            }
                        }
                        if (same_flag) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                    } else {
                        // With '-', the target holds alternatives. getContantTypeNum first decides
                        // whether the condition before '=' holds.
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            // (int)(Math.random() * n) gives an index in 0..n-1, so with
                            // three alternatives it is 0, 1 or 2. The alternatives not picked are
                            // written onto the chosen question's random_quest_num.
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index];
                            num_quest = num_quest.substring(1, num_quest.length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                // The alternatives not picked are stripped of their prefix and
                                // joined, and the trailing comma is cut. For "x5-x6-x7" with index
                                // 1, the pick is "6" and "5,7" is stored.
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                // The remainder is written onto the picked question. When that
                                // question is answered, its random_quest_num is non-empty, so its
                                // next question is drawn from these numbers instead of from its
                                // rules.
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                        }
                    }
                }
                /*****************可选项包含":"字符串***********************/
                else {
                    // Compound condition: the part before '=' is split on '+', and every clause
                    // must hold. _flag_match starts true, and the loop stops at the first failing
                    // clause.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            // Any-of clause, true when one option token is chosen. For the current
                            // question, a token must equal "A" plus a selected cell number. For
                            // another question, the token without its first character must appear
                            // in that question's saved answer_select_num.
                            if (_logic.contains("|")) { //只要其中含有一个分支即可
                                // The question number is the text before ':' without its first
                                // character.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j)))) {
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
                            } else if (_logic.contains("&")) { //只有其中含有所有分支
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
                                                    _flag_total = _flag_total + 1;
                                                    break;
                                                }
                                            }
                                        }
                                        if (_flag_total == target_answer.length) {

                                        } else {
                                            _flag_match = false;
                                        }
                                    }
                                } else {
                                    // For the current question, the selected numbers are joined
                                    // without separators and compared with the digits of the
                                    // clause after ':'. Selections 1 and 3 give "13", which
                                    // matches a clause part "A1&A3".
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) { //大于
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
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
                            } else if (_logic.contains("<")) { //小于
                                // Less-than clause, checked like '>' except that _flag_match is
                                // not reset first. With no matching numeric answer, the clause
                                // keeps the true value left by the clauses before it and passes.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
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
                            } else if (_logic.contains("#")) { //等于
                                // Equal clause, marked by '#'. It follows the same rules as '<',
                                // including passing when no matching numeric answer exists.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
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
                                //存放目标答案的题号
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                //存放目标答案的选项
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                                // Single-option clause. For the current question, any selected
                                // cell number may equal the option. For an earlier question, any
                                // entry in its saved answer_select_num may, not just the first.
                                if (target_num.equals(String.valueOf(model.getNum()))) { //如果目标答案在当前题的话
                                    _flag_match = false;
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(selected.get(j)))) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } else { //如果目标答案在已经上传过的话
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
                        // All clauses held. getRandomNum reads the target and, if there are '-'
                        // alternatives, picks one and stores the rest.
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("|")) {
                        String[] logic_array = logic.split(":");
                        //目标答案的题号
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                        //判断新建的集合中是否存在题号和选项
                        if (target_num.equals(String.valueOf(model.getNum()))) { // 如果目标分支在当前题

                            // Each selected cell is checked against every token. The break leaves
                            // only the token loop, so each further matching selection calls
                            // getRandomNum again and the last result stands.
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(selected.get(j)))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        } else { //如果目标答案在已经上传过的话
                            // For an earlier question, only its saved answer_select_num is
                            // checked, and getRandomNum runs once, for the first token found
                            // there.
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
                        // When no qualifying number comes out of this rule, the scan moves on to
                        // the next rule.
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("&")) {
                        String[] logic_array = logic.split(":");
                        //目标答案的题号
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        //存放目标答案的选项
                        String[] target_answer = logic_array[1].split("=")[0].split("&");
                        //判断新建的集合中是否存在题号和选项
                        String remember_answer = "";
                        if (!target_num.equals(String.valueOf(model.getNum()))) { //不是当前题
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
                                            _flag_total = _flag_total + 1;
                                            break;
                                        }
                                    }
                                }
                                // When all tokens are in the earlier question's saved answer, the
                                // target is returned at once, without the current-question check
                                // the other branches apply.
                                if (_flag_total == target_answer.length) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    return num_quest;
                                }
                            }
                        } else {
                            // For the current question, the joined selection must equal the digits
                            // of the condition, as in the compound '&' clause.
                            StringBuffer select_buffer = new StringBuffer();
                            for (int j = 0; j < size_select; j++) {
                                select_buffer.append(selected.get(j));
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
                            }
                        }
                    } else if (logic.contains(">")) { //大于
                        String[] logic_array = logic.split(":");
                        //目标答案的题号
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        //存放目标答案的选项
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("<")) { //小于
                        String[] logic_array = logic.split(":");
                        //目标答案的题号
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        //存放目标答案的选项
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("#")) { //等于
                        String[] logic_array = logic.split(":");
                        //目标答案的题号
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        //存放目标答案的选项
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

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
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        }
                    } else {
                        String[] logic_array = logic.split(":");
                        //目标答案的题号
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        //存放目标答案的选项
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        //判断新建的集合中是否存在题号和选项
                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j)))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }
                        } else {
                            // For an earlier question, the loop stops at the first answer that has
                            // produced a number.
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
                                    //只比较已记录答案的第一个选项
                                    if (0 < _rem_array.length) {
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
                            }
                        }
                    }
                }
            }
            // Reached when no rule returned. It gives the last value any rule assigned, or null if
            // none did; onClick treats null as the end.
            return num_quest;
        } else { //已经随机到了题号
            // One stored alternative is taken at an index in 0..n-1, and the others are
            // passed on to the chosen question. A single entry is returned with nothing passed on.
            String[] random_logic = model.getRandom_quest_num().split(",");
            //题号出现的指数 随机到对应的指数的题号
            int random_num_index = (int) (Math.random() * random_logic.length);
            // The stored alternatives already had their prefixes removed, so the pick is used as
            // it is. Unlike the rule branches, it is returned even if it equals the current
            // question.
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
            return num_quest;
        }
    }

    /**
     * Decides whether the condition before '=' of a '-' rule holds. It uses the same clause kinds
     * as getQuestNum, but compares question numbers with current_num, and a single numeric
     * condition succeeds on the first NUMBER or PERCENT answer that passes. getQuestNum calls it
     * only for rules without ':'. For those, the result is true unless the condition contains '+',
     * '|', '&', '>', '<' or '#'.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<Integer> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        // Only the text before the first '=' is examined, so the target alternatives never affect
        // the result.
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) { //只要其中含有一个分支即可
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j)))) {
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
                } else if (_logic.contains("&")) { //只有其中含有所有分支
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
                                        _flag_total = _flag_total + 1;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total == target_answer.length) {

                            } else {
                                _flag_match = false;
                            }
                        }
                    } else {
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
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) { //大于
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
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
                } else if (_logic.contains("<")) { //小于
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();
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
                } else if (_logic.contains("#")) { //等于
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();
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
                    //存放目标答案的题号
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    //存放目标答案的选项
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    if (target_num.equals(current_num)) { //如果目标答案在当前题的话
                        _flag_match = false;
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j)))) {
                                _flag_match = true;
                                break;
                            }
                        }
                    } else { //如果目标答案在已经上传过的话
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
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains("|")) {
            String[] logic_array = logic.split(":");
            //目标答案的题号
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("\\|");
            //判断新建的集合中是否存在题号和选项
            if (target_num.equals(current_num)) { // 如果目标分支在当前题

                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j)))) {
                            flag = true;
                            break;
                        }
                    }
                }
            } else { //如果目标答案在已经上传过的话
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
        } else if (logic.contains("&")) {
            // All-of condition, with the same two tests as the '&' rule in getQuestNum.
            String[] logic_array = logic.split(":");
            //目标答案的题号
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            //存放目标答案的选项
            String[] target_answer = logic_array[1].split("&");
            //判断新建的集合中是否存在题号和选项
            String remember_answer = "";
            if (!target_num.equals(current_num)) { //不是当前题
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
                                _flag_total = _flag_total + 1;
                                break;
                            }
                        }
                    }
                    if (_flag_total == target_answer.length) {
                        flag = true;
                    }
                }
            } else {
                StringBuffer select_buffer = new StringBuffer();
                for (int j = 0; j < size_select; j++) {
                    select_buffer.append(selected.get(j));
                }
                try {
                    String num_logic = getNumOfString(logic.split(":")[1]).trim();
                    if (num_logic.equals(select_buffer.toString())) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (logic.contains(">")) { //大于
            String[] logic_array = logic.split(":");
            //目标答案的题号
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            //存放目标答案的选项
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                flag = true;
                                return flag;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("<")) { //小于
            String[] logic_array = logic.split(":");
            //目标答案的题号
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            //存放目标答案的选项
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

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
        } else if (logic.contains("#")) { //等于
            String[] logic_array = logic.split(":");
            //目标答案的题号
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            //存放目标答案的选项
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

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
        } else if (logic.contains(":")) { // 如果不包含分支定义的标识
            String[] logic_array = logic.split(":");
            //目标答案的题号
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            //存放目标答案的选项
            String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
            //判断新建的集合中是否存在题号和选项
            if (target_num.equals(current_num)) {
                // Single-option condition. For the current question, any selected cell number may
                // match.
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j)))) {
                        flag = true;
                        return flag;
                    }
                }
            } else {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        String _remember_answer = answer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split(",");
                        //只比较已记录答案的第一个选项
                        if (0 < _rem_array.length && _rem_array[0].equals(target_answer)) {
                            flag = true;
                            return flag;
                        }
                    }
                }
            }
        } else { //如果没有包含条件的标识 全都是选项的数字 那么就认为数字对了之后答案就对了
            flag = true;
        }
        return flag;
    }

    /**
     * 取出逻辑中的下一题题号，有分支时随机选取一个并保存其余的题号
     */
    private String getRandomNum(String _logic, long key_time) {
        // Returns the target after "=" without its first character. With "-" alternatives, one is
        // picked at index 0..n-1 and the rest are stored on the picked question. E.g. four
        // alternatives give index 0, 1, 2 or 3.
        String num;
        // The target is the text after the first '='; anything after a second '=' is ignored.
        String _quest_num = _logic.split("=")[1];
        if (_quest_num.contains("-")) { //有分支
            String logic_array[] = _quest_num.split("-");
            //题号出现的指数 随机到对应的指数的题号
            int random_num_index = (int) (Math.random() * logic_array.length);
            num = logic_array[random_num_index];
            num = num.substring(1, num.length());
            // For "x5-x6", index 0 gives "5" and stores "6" on question 5; index 1 gives "6" and
            // stores "5" on question 6.
            String s_random_num = "";
            for (int m = 0; m < logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                }
            }
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            // Without alternatives, only the prefix is dropped, so "x9" becomes "9". No trim is
            // applied here.
            num = _logic.split("=")[1];
            num = num.substring(1, num.length());
        }
        return num;
    }

    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
        // Writes the remaining alternatives onto question next_quest_num of this key_time in a
        // background transaction, replacing its earlier random_quest_num. The question is looked
        // up again inside the transaction, because Realm objects cannot cross threads and the
        // transaction runs on its own Realm instance.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    private void backNextDelete() {
        // Keeps the order in which questions were answered. A question not yet listed is appended.
        // A listed question is pruned only when back_next_quest_num names it and a cell was
        // clicked since it was loaded. Pruning removes every later entry together with its saved
        // answer and stored alternatives.
        long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false; //是否已经记录过该题
            int index_order = 0;
            // The loop does not stop at the first match, so with repeated entries index_order
            // points at the last one.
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
                    ArrayList<Integer> delete_num_array = new ArrayList<>(); //用来保存已经回答过答案的答案号
                    // Runs once for each entry after index_order. Each pass records and deletes
                    // the entry at index_order + 1 in its own synchronous transaction, taking its
                    // number before the deletion.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }

                    int size_delete = delete_num_array.size();
                    for (int i = 0; i < size_delete; i++) {
                        // For each removed question, the first saved answer with that number in
                        // myAnswerAllModels is deleted.
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        // Each call replaces the transaction field with the last of these
                        // background transactions.
                        final int index = i;
                        //删除对应的随机题号
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                nextModel.setRandom_quest_num("");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 保存记录的题号
     */
    private void insertOrder(final long key_time, final int quest_num) {
        // Appends one order record in a background transaction. A query made before it commits
        // does not include the record.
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
     * 获取字符串中的数字
     */
    private String getNumOfString(String value) {
        // Keeps only the characters '0' to '9' (codes 48 to 57), in order: "A1&A3" gives "13".
        // Null or empty input gives "".
        String num = "";
        if (value != null && !"".equals(value)) {
            for (int i = 0; i < value.length(); i++) {
                if (value.charAt(i) >= 48 && value.charAt(i) <= 57) {
                    num = num + value.charAt(i);
                }
            }
        } else {
            num = "";
        }
        return num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the three instances opened in ini. questModel and the RealmResults fields come
        // from these instances and cannot be read after they close.
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }
}
