/*
 * Shows one matrix question as a horizontally scrollable grid, records which cells the respondent
 * picks, saves them and chooses the next question. setData loads the question, lays out a GridView
 * whose top row holds the col_list labels and whose left column holds the hor_list labels, and
 * restores cells from a saved answer. The item listener toggles cells under per-row and per-column
 * single-choice flags. onClick matches the chosen cells to answer options by their joined label
 * text, stores them, trims later history in backNextDelete and asks getQuestNum for the next
 * number. A matrix successor is reloaded into this same fragment, and any other successor is
 * handed to the host through FragCallbackValues.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Frag_quest_matrixselect2 extends BaseFragment {
    /**
     * Root view cached across onCreateView calls, so inflation, binding, data loading and listener
     * setup run once per fragment instance and a re-created view hierarchy reuses the same grid.
     */
    private View view;
    @BindView(R.id.tvQuestMatrixTitle)
    TextView tvQuestMatrixTitle;
    @BindView(R.id.gridviewQuestMatrix)
    GridView gridviewQuestMatrix;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;

    private FragCallbackValues callBackValue;
    private QuestMatrixAdapter adapter;
    /**
     * One map per grid cell in row-major order, with list index equal to grid position. Keys:
     * value (label text, empty for body cells), isSelect (Boolean, read by the click handler,
     * onClick and the adapter) and position (the same index, compared with the clicked position).
     */
    private ArrayList<HashMap<String, Object>> data;
    private QuestModel questModel;
    private RealmResults<MyAnswerModel> myAnswerModels;
    private Realm questRealm;
    /**
     * colStyleFlag 0 keeps at most one selected cell per grid row and horStyleFlag 0 at most one
     * per grid column. The click handler tests only for 0, so any other value lets that direction
     * hold several selections.
     */
    private int colStyleFlag, horStyleFlag;//row列 标识 0-单选  1-多选   column 行
    //显示的是矩阵行，column显示的是矩阵列。
    private String[] columnArray, rowArray;//行 列
    private int row_len, colum_len;//行  列
    private int questNum;
    private long key_time;
    /**
     * Read by backNextDelete to tell whether a revisited question had its grid touched. Set by any
     * cell click and reset when the next matrix question is loaded into this fragment.
     */
    private boolean flag_isSelect = false;//标识是当前题否是 选择以后，跳转”下一题“标识
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.horizontal)
    HorizontalScrollView horizontal;
    /**
     * columm is the grid's column count (row_len + 1) and row its row count (colum_len + 1). The
     * index arithmetic divides by columm to get a cell's grid row, and total bounds the cell
     * loops.
     */
    private int total, row, columm;
    private Realm myAnswerRealm;
    /**
     * All saved answers for the current survey key_time, loaded in setData and searched by
     * backNextDelete when answers to later questions are removed.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Holds only the most recent async transaction; every one runs to completion.
     */
    private RealmAsyncTask transaction;
    /**
     * Holds MyOrderModel rows, one per answered question number of a survey, appended by
     * insertOrder and trimmed by backNextDelete.
     */
    private Realm orderRealm;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Casting here makes a host activity that does not implement FragCallbackValues fail at
        // attach time with a ClassCastException, rather than at the first answer.
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root view must first be detached from its old parent, because Android will not
        // add a view that already has a parent to a new container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.quest_view_matrixselect2, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding must precede ini, because setData writes to the title and grid fields that
            // ButterKnife fills here.
            ButterKnife.bind(this, view);
            ini();
            // The listener is registered once. At click time it reads columm, data and the style
            // flags, so a later question loaded by setData needs no new registration.
            setGridVIewitemOnClik();
        }
        return view;
    }

    public void ini() {
        SharedPreferences preferences = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = preferences.getFloat("index", 0);
        data = new ArrayList<>();
        adapter = new QuestMatrixAdapter(getActivity(), data);
        // The three Realm handles opened here are shared by every later step and closed together
        // in onDestroy.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // The arguments bundle must exist and carry key_time (long survey key) and questNum (int
        // question number). A missing key reads as 0.
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        initData(key_time, questNum);
    }

    public void initData(long _key_time, int quest_num) {
        // findFirst returns null when no question matches both key_time and num, and setData then
        // leaves the views untouched.
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time)
                .equalTo("num", quest_num).findFirst();
        setData(questModel);
    }

    public void setData(QuestModel model) {
        if (model != null) {
            questModel = model;
            colStyleFlag = questModel.getCol_style();
            horStyleFlag = questModel.getHor_style();
            //測試代碼//
            Log.e("TAG", "---" + colStyleFlag + "--" + horStyleFlag);
            // The title prefix uses the free-text number if present, else the integer num: an
            // empty number, num 7 and title Colour give 7.Colour.
            String questNum;
            if (!TextUtils.isEmpty(model.getNumber())) {
                questNum = model.getNumber();
            } else {
                questNum = String.valueOf(model.getNum());
            }
            String title = questNum + "." + model.getTitle();
            SpannableStringBuilder spanString = BoldUtils.setBoldTitle(title, getActivity());
            tvQuestMatrixTitle.setText(spanString);
            // The cells are rebuilt from scratch on each load. Clearing first stops a question
            // loaded in place from appending its grid after the previous one.
            data.clear();
            // Saved answer for this exact question. Its answer_select_num holds comma-separated,
            // 1-based positions into the question's answer list, used below to preselect cells.
            // insertAnswer rewrites the first row here instead of creating another.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).
                    equalTo("answer_num", model.getNum()).findAll();
            String s_select_num = "";
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myanswer = myAnswerModels.get(0);
                s_select_num = myanswer.getAnswer_select_num().trim();
            }
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.
                    getKey_time()).findAll();
            // The label arrays are refreshed only when both lists exist. Shuffling reorders the
            // grid rows on each load, but cells are matched to options by text and not by
            // position, so saved answers still find their cells.
            if (model.getCol_list() != null && model.getHor_list() != null) {
                rowArray = model.getCol_list().split(",");
                if (model.is_random()) {
                    List<String> column = Arrays.asList(model.getHor_list().split(","));
                    Collections.shuffle(column);
                    columnArray = column.toArray(new String[column.size()]);
                } else {
                    columnArray = model.getHor_list().split(",");
                }
            }
            row_len = rowArray.length;
            colum_len = columnArray.length;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // With NO_STRETCH, a grid width of exactly columns × item width keeps every column at
            // 200 dp. With 3 top labels at density 2.0, the grid is 4 × 200 × 2 = 1600 px wide and
            // each column is 400 px.
            int gridviewWidth = (int) ((row_len + 1) * (200) * density);
            int itemWidth = (int) (200 * density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
            gridviewQuestMatrix.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
            gridviewQuestMatrix.setNumColumns(row_len + 1);
            gridviewQuestMatrix.setColumnWidth(itemWidth);
            gridviewQuestMatrix.setStretchMode(GridView.NO_STRETCH);
            gridviewQuestMatrix.setAdapter(adapter);
            // The extra row and column hold the labels: 3 top labels and 2 side labels give columm
            // = 4, row = 3 and total = 12 cells.
            row = colum_len + 1;
            columm = row_len + 1;
            total = row * columm;
            Log.e("TAG", "-----" + rowArray.length + "---" + columnArray.length);

            // Row-major fill for top labels a,b,c and side labels x,y: index 0 is the corner, 1–3
            // hold a,b,c and 4 holds x. Indices 5–7 are the cells for ax, bx and cx, index 8 holds
            // y, and 9–11 are ay, by and cy.
            for (int i = 0; i < total; i++) {
                if (i == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", "null");
                    map.put("isSelect", false);
                    map.put("position", i);
                    data.add(map);
                } else if (i <= row_len) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", rowArray[i - 1]);
                    map.put("isSelect", false);
                    map.put("position", i);
                    data.add(map);
                } else if (i % columm == 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("value", columnArray[i / columm - 1]);
                    map.put("isSelect", false);
                    map.put("position", i);
                    data.add(map);
                } else {
                    // Index to coordinates: i = 6 with columm 4 gives _m_row 1 and _m_column 2, so
                    // content is rowArray[1] + columnArray[0], that is b followed by x.
                    int _m_row = i / columm;
                    try {
                        int _m_column = i - _m_row * columm;
                        String content = rowArray[_m_column - 1] + columnArray[_m_row - 1];
                        // A cell starts selected when some saved position points at an answer
                        // option whose content equals the cell text; the first such hit ends the
                        // search for that cell. With no saved answer, every body cell starts
                        // unselected.
                        if (!TextUtils.isEmpty(s_select_num)) {
                            String[] select_num_array = s_select_num.split(",");
                            boolean _flag = false;
                            for (String value : select_num_array) {
                                int _index = Integer.parseInt(value);
                                if (questModel.getAnswerModels().get(_index - 1).getContent().equals(content)) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("value", "");
                                    map.put("isSelect", true);
                                    map.put("position", i);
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
                                data.add(map);
                            }
                        } else {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("value", "");
                            map.put("isSelect", false);
                            map.put("position", i);
                            data.add(map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Column and row counts go to the adapter together with the rebuilt list, once per
            // load.
            adapter.setColumnNum(columm);
            adapter.setRowNum(row);
            adapter.setMoreData(data);
        }
    }

    private void setGridVIewitemOnClik() {
        gridviewQuestMatrix.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks that the grid was touched on this visit, which lets backNextDelete drop
                // later answers when a revisited question is submitted again.
                flag_isSelect = true;
                // Clicked coordinates: position 7 with columm 4 is grid row 1, grid column 3.
                int selectRow = position / columm;
                int selectColumm = position - (position / columm) * columm;
                // First pass: under each single-choice flag, it clears every selected cell in the
                // clicked row or column, the clicked cell included. So in single mode, clicking a
                // selected cell clears it here and reselects it below, while with both flags
                // non-zero a click toggles it.
                for (int i = 0; i < data.size(); i++) {
                    int _m_row = i / columm;
                    int _m_column = i - (i / columm) * columm;
                    if (colStyleFlag == 0) {//单选
                        if ((boolean) data.get(i).get("isSelect")) {
                            if (selectRow == _m_row) {
                                HashMap<String, Object> _map = data.get(i);
                                _map.put("isSelect", false);
                                data.set(i, _map);
                            }
                        }
                    }
                    if (horStyleFlag == 0) {//单选
                        if ((boolean) data.get(i).get("isSelect")) {
                            if (selectColumm == _m_column) {
                                HashMap<String, Object> _map = data.get(i);
                                _map.put("isSelect", false);
                                data.set(i, _map);
                            }
                        }
                    }
                }
                // Second pass: lists the row and column of every cell still selected, so the third
                // pass can refuse a cell whose row or column is already taken.
                ArrayList<Integer> array_row_select = new ArrayList<>();
                ArrayList<Integer> array_column_select = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    if ((boolean) data.get(i).get("isSelect")) {
                        try {
                            int _m_row = i / columm;
                            int _m_column = i - (i / columm) * columm;
                            array_row_select.add(_m_row);
                            array_column_select.add(_m_column);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Third pass: acts only on the clicked body cell. Header indices 0..row_len and
                // label indices (multiples of columm) are skipped, so clicks on labels change
                // nothing. Case: colStyleFlag 0, horStyleFlag 1, cell 6 selected, click 7. Pass
                // one clears 6 because both sit in row 1, nothing remains in row 1, so 7 becomes
                // selected.
                for (int i = 0; i < total; i++) {
                    if (i > rowArray.length && i % columm != 0) {
                        if (position == (int) data.get(i).get("position")) {
                            if ((boolean) data.get(i).get("isSelect")) {
                                HashMap<String, Object> _map = data.get(i);
                                _map.put("isSelect", false);
                                data.set(i, _map);
                            } else {
                                // Both start true, so a direction without a single-choice flag
                                // never blocks the selection.
                                boolean flagSingleCol = true, flagSingleHor = true;
                                if (colStyleFlag == 0) {
                                    int m_row = i / columm;
                                    int m_column = i - (i / columm) * columm;
                                    for (Integer select_row : array_row_select) {
                                        if (m_row == select_row) {
                                            flagSingleCol = false;
                                            break;
                                        }
                                    }
                                }
                                if (horStyleFlag == 0) {
                                    int m_row = i / columm;
                                    int m_column = i - (i / columm) * columm;
                                    for (Integer select_column : array_column_select) {
                                        if (m_column == select_column) {
                                            flagSingleHor = false;
                                            break;
                                        }
                                    }
                                }
                                if (flagSingleCol && flagSingleHor) {
                                    HashMap<String, Object> _map = data.get(i);
                                    _map.put("isSelect", true);
                                    data.set(i, _map);
                                }
                            }
                        }
                    }
                }
                // Passes the edited list back so the adapter shows the new selection state.
                adapter.setMoreData(data);
            }
        });
    }

    /**
     * Next-button handler, wired by the view binder through a debouncing listener. Nothing is
     * saved unless at least one selected cell maps to an option and every grid row has a selected
     * cell.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        ArrayList<Integer> selectNum = new ArrayList<>();
        ArrayList<Integer> selectId = new ArrayList<>();
        RealmList<AnswerModel> _answerModels = questModel.getAnswerModels();
        ArrayList<Integer> _select_index_array = new ArrayList<>();
        ArrayList<String> selectContent = new ArrayList<>();
        int size_data = data.size();
        // Each selected cell's text is compared with every answer option. Every option with equal
        // content adds its num, id and content, so one cell can add several entries or none.
        for (int i = 0; i < size_data; i++) {
            if ((boolean) data.get(i).get("isSelect")) {
                try {
                    int _m_row = i / columm;
                    int _m_column = i - (i / columm) * columm;
                    // Records the grid row of each selected cell whether or not its text matched
                    // an option, so an unmatched cell still counts toward row coverage.
                    _select_index_array.add(_m_row);
                    String content = rowArray[_m_column - 1] + columnArray[_m_row - 1];
                    for (AnswerModel _answerModel : _answerModels) {
                        if (_answerModel.getContent().equals(content)) {
                            selectNum.add(_answerModel.getNum());
                            selectId.add(_answerModel.getId());
                            selectContent.add(_answerModel.getContent());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // No selected cell matched any option, or none is selected; the toast is shown and nothing
        // is written.
        if (selectNum.size() == 0) {
            ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_select_answer));
        } else {
            // The number of distinct grid rows must reach the number of side labels. With labels
            // x,y and cells chosen only in row 1, the set is {1} and 1 < 2, so the per-column
            // toast shows and nothing is stored.
            HashSet<Integer> set = new HashSet<>(_select_index_array);
            if (set.size() < columnArray.length) {//出现空列
                ToastUtils.getInstance().showToast("每列至少选择一个答案");
            } else {
                // Saving runs before getQuestNum, so its fresh query over saved answers for this
                // survey includes this question's row. backNextDelete also runs before any
                // navigation.
                insertAnswer(selectId, selectNum, questModel.getKey_time(),
                        questModel.getNum(), questModel.getStyle(), questModel.getId());
                backNextDelete();
                // An end question and a null result from getQuestNum both send 0, 0, false with
                // the current question's url.
                if (questModel.getIs_end()) {
                    callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                } else {
                    String num = getQuestNum(questModel, selectNum, selectContent);
                    if (num == null) {
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    } else {
                        // getQuestNum returns rule text with one leading character stripped. A
                        // non-numeric remainder makes parseInt throw here.
                        int num_quest = Integer.parseInt(num);
                        RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).
                                equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        // If no question with that number exists in this survey, no message is
                        // sent and the fragment stays on the current question.
                        if (questModels.size() != 0) {
                            int style = questModels.get(0).getStyle();
                            // A matrix successor is shown by reloading this fragment in place.
                            // questModel is replaced before the message is sent, so this branch
                            // sends the successor's url and false. The other branch sends the
                            // current question's url and true.
                            if (style == Constant.STYLE_MATRIX) {
                                questModel = questModels.get(0);
                                flag_isSelect = false;
                                setData(questModel);
                                callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                            } else {
                                callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the chosen option ids and nums as comma-joined strings: ids 12, 15 with nums 2, 5
     * give content 12,15 and answer_select_num 2,5. The trailing comma is cut with length - 1, so
     * at least one entry is needed; onClick calls this only when selectNum is non-empty, and
     * selectId grows with it.
     */
    private void insertAnswer(ArrayList<Integer> selectId, ArrayList<Integer> selectNum, long
            key_time, int answer_num, int style, int answer_id) {
        int size = selectId.size();
        StringBuffer content = new StringBuffer();
        StringBuffer answerNum = new StringBuffer();
        for (int i = 0; i < size; i++) {
            answerNum.append(String.valueOf(selectNum.get(i)) + ",");
            content.append(String.valueOf(selectId.get(i)) + ",");

        }
        // myAnswerModels was queried in setData for the question on screen. With no row saved, a
        // new one is created in a synchronous transaction, so it is visible to queries right after
        // commit.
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
            // An existing row is rewritten only when the id list, key_time or question number
            // differs. style and answer_id keep their first values.
            if (!content.substring(0, content.length() - 1).equals(model.getContent()) ||
                    model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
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
     * Returns the next question number as text, or null. It first consumes the question's
     * random_quest_num pool, then walks the logic rules in order. The first rule whose condition
     * holds and whose target differs from the current number wins; a target equal to the current
     * number is dropped and the search continues.
     */
    private String getQuestNum(QuestModel model, ArrayList<Integer> selected, ArrayList<String> selectContent) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // Pool chain: 4,5,6 drawing index 1 returns 5 and stores 4,6 on question 5. Answering 5
        // may draw 4 and store 6 on question 4, whose one-entry pool then yields 6 with nothing
        // stored, so each pooled number is visited once.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            /**随机在n,n,n中抽题**/
            String[] random_logic = model.getRandom_quest_num().split(",");
            // The index is drawn from 0..length-1. For "4,5,6" any of 4, 5 or 6 can be picked.
            // A single entry always gives index 0.
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += (random_logic[m] + ",");
                    }
                }
                // trim does not change these comma lists, so cutting at the original length - 1
                // removes just the final comma: 4,6, becomes 4,6.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // Drawing the current question itself falls through to the logic rules instead of
            // returning to the same question.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();
        int size_logics = logicModels.size();
        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
        RealmResults<MyOrderModel> myOrders = orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
        // Branch order matters. Colon rules are tested for ! (without +), then +, then |, &, >, <,
        // #, because a compound + rule also contains those symbols and must be read as a whole.
        // Rules with no colon are random (-), keyword (@) or plain jumps.
        for (int i = 0; i < size_logics; i++) {
            String logic = logicModels.get(i).getLogic().trim();
            if (!logic.contains(":")) {
                if (logic.contains("-")) {//随机跳题
                    // getContantTypeNum checks only the condition left of =. When it holds, one
                    // target right of = is drawn, each dash piece losing its first character, and
                    // the rest are stored on the drawn question.
                    boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                    if (flag) {//表示有随机的结构；

                        String[] logic_array = logic.split("=")[1].split("-");
                        // Same 0..length-1 range as above.
                        int random_num_index = (int) (Math.random() * logic_array.length);
                        num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                        if (!current_num.equals(num_quest)) {
                            String s_random_num = "";
                            for (int m = 0; m < logic_array.length; m++) {
                                if (m != random_num_index) {
                                    s_random_num += (logic_array[m].substring(1, logic_array[m].length()) + ",");
                                }
                            }
                            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                            addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                            break;//匹配到有随机跳转的内容了
                        } else {
                            num_quest = null;
                        }
                    }
                } else if (logic.contains("@")) {//开放题关键词跳转
                    // Keywords are the @-separated words after the first @, cut at = when a target
                    // is given. A rule matches when any selected option text contains any
                    // non-empty keyword.
                    String[] keywordsArray;
                    if (logic.contains("=")) {
                        keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[=]")[0].split("[@]");
                    } else {
                        keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[@]");
                    }

                    boolean flagIsContains = false;
                    if (keywordsArray != null && keywordsArray.length != 0) {
                        for (String stringSelect : selectContent) {//得到选择内容
                            for (int j = 0; j < keywordsArray.length; j++) {//匹配关键词
                                if (!TextUtils.isEmpty(stringSelect) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    if (stringSelect.contains(keywordsArray[j])) {
                                        flagIsContains = true;
                                        break;
                                    }
                                }

                            }
                            if (flagIsContains) {
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1);
                                    break;
                                } else {
                                    // Without a target, the search ends here and returns whatever
                                    // num_quest holds at this point.
                                    return num_quest;
                                }
                            }
                        }
                    }
                    // Only a matched rule with a target stops the outer loop. Unlike the other
                    // branches, its target is not compared with the current number.
                    if (flagIsContains && num_quest != null) {
                        break;
                    }

                } else {
                    // Plain jump such as x3=x8, where each side drops its first character. It
                    // fires only when the left side equals this question and the right side
                    // differs; otherwise num_quest is reset and the next rule is tried.
                    String[] logic_array = logic.split("=");
                    num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                    String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                    boolean same_flag = false;
                    if (current_num.equals(_current_logic)) {
                        same_flag = true;
                    }
                    if (same_flag && !current_num.equals(num_quest)) {//跳转的当前题 均位于本题，等再做逻辑判断
                        break;
                    } else {
                        num_quest = null;
                    }
                }

            } else if (logic.contains("!") && !logic.contains("+")) {//高级者1，多个强制跳转中加入了非
                // Negated rule x3:A2!=x9: the option between : and ! drops its first character,
                // giving 2. The rule fires when no selected option number equals 2, then jumps to
                // 9, or stops with no number if there is no =. An option shorter than two
                // characters never fires.
                String target_num;
                if (logic.contains("=")) {
                    target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                } else {
                    target_num = logic.split("[:]")[1].split("[!]")[0];
                }
                boolean flagIsNotSelect = true;
                if (target_num.length() > 1) {
                    target_num = target_num.substring(1, target_num.length());
                    for (Integer numSelect : selected) {
                        if (numSelect == Integer.parseInt(target_num)) {
                            flagIsNotSelect = false;
                            break;
                        }
                    }

                    if (flagIsNotSelect) {
                        if (logic.contains("=")) {
                            num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                            break;
                        } else {
                            break;
                        }
                    }
                }
            } else if (logic.contains("+")) {
                // Compound AND: the text left of = is split on +, and each part is tested by its
                // own operator. The first failing part stops the scan with _flag_match false. Only
                // when every part passes does getRandomNum pick a target.
                boolean _flag_match = true;
                String[] logic_array = logic.split("=")[0].split("[+]");
                for (String _logic : logic_array) {
                    // Any-of part: passes when a listed option is among this question's selections
                    // (written A plus the number), or, for another question, among its saved
                    // answer_select_num values after each option drops its first character.
                    if (_logic.contains("|")) {//选中
                        String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                        String[] target_answer = _logic.split(":")[1].split("[|]");
                        String remember_answer = null;
                        _flag_match = false;
                        if (target_num.equals(String.valueOf(model.getNum()))) {//选项逻辑在本题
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
                            if (TextUtils.isEmpty(remember_answer)) {//记住选项为空
                                _flag_match = false;
                            } else {
                                _flag_match = false;
                                String[] _remember_array = remember_answer.split(",");
                                for (String _target : target_answer) {
                                    boolean _flag = false;
                                    for (String _remember : _remember_array) {
                                        if (_remember.equals(_target.substring(1, _target.length()))) {//只有 |    有交集即可，没有交集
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
                        //判定结束 target_num=1 : A1|A2
                        if (!_flag_match) {//当前子逻辑未能匹配，
                            break;
                        }
                    } else if (_logic.contains("&")) {//全选中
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
                            if (TextUtils.isEmpty(remember_answer)) {//记住选项为空
                                _flag_match = false;
                            } else {
                                String[] _remember_array = remember_answer.split(",");
                                int _flag_total = 0;
                                for (String _target : target_answer) {
                                    for (String _num : _remember_array) {
                                        if (_target.substring(1, _target.length()).equals(_num)) {//对逻辑排序  ，如果考虑到大小关系 那么应该先排序 规范化，进行判定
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
                            // For this question, the selected numbers are joined in the order
                            // onClick collected them and compared with the digits of the option
                            // list. Selections 2 then 3 give 23 and match A2&A3; 3 then 2 give 32
                            // and do not.
                            StringBuffer select_buffer = new StringBuffer();
                            for (int j = 0; j < size_select; j++) {
                                select_buffer.append(selected.get(j));
                            }
                            _flag_match = false;
                            try {
                                String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                                if (num_logic.equals(select_buffer.toString().trim())) {//严格按照顺序设置，不需要调整顺序，就是小编必须规整编码把
                                    _flag_match = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!_flag_match) {//当前子逻辑未能匹配，
                            break;
                        }
                    } else if (_logic.contains(">")) {
                        String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                        String target_content = _logic.split(">")[1].trim();
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if ((answer.getStyle() == Constant.STYLE_NUMBER) || (answer.getStyle() == Constant.STYLE_PERCENT)) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() > (Integer.parseInt(target_content))) {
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
                        String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                        String target_content = _logic.split("<")[1].trim();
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
                        String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                        String target_content = _logic.split("#")[1].trim();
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
                    } else {//单选博弈
                        String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                        String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                        if (target_num.equals(String.valueOf(model.getNum()))) {//选项逻辑在本题，验证本题供选择的选项
                            _flag_match = false;
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j)))) {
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
                                        if (target_answer.equals(_remenber_num)) {//只要包含有一点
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
                // getRandomNum also stores leftover dash targets, so that write happens even when
                // the drawn number equals the current one and is then dropped.
                if (_flag_match) {
                    num_quest = getRandomNum(logic, model.getKey_time());
                    if (!current_num.equals(num_quest)) {
                        break;
                    } else {
                        num_quest = null;
                    }
                }

            } else if (logic.contains("|")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                String[] target_answer = logic_array[1].split("=")[0].split("\\|");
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
                    for (int j = 0; j < size_select; j++) {
                        for (String _answer : target_answer) {
                            if (_answer.equals("A" + String.valueOf(selected.get(j)))) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                break;
                            }
                        }
                    }
                }
                if (num_quest != null && !current_num.equals(num_quest)) {
                    break;
                } else {
                    num_quest = null;
                }
            } else if (logic.contains("&")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                String[] target_answer = logic_array[1].split("=")[0].split("&");
                String remember_answer = "";
                //target_answer = A2 & A3 最后没判断 target_num 是否是 [2,3]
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
                                if (_target.substring(1, _target.length()).equals(_num)) {//对逻辑排序  ，如果考虑到大小关系 那么应该先排序 规范化，进行判定
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total == target_answer.length) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            break;
                        }
                    }
                } else {
                    StringBuffer select_buffer = new StringBuffer();
                    for (int j = 0; j < size_select; j++) {
                        select_buffer.append(selected.get(j));
                    }
                    try {
                        String num_logic = getNumOfString(logic.split("=")[0].split(":")[1]).trim();
                        if (num_logic.equals(select_buffer.toString())) {//严格按照顺序设置，不需要调整顺序，就是小编必须规整编码把
                            num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (num_quest != null && !current_num.equals(num_quest)) {
                    break;
                } else {
                    num_quest = null;
                }
            } else if (logic.contains(">")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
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
                if (num_quest != null && !current_num.equals(num_quest)) {
                    break;
                } else {
                    num_quest = null;
                }
            } else if (logic.contains("<")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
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
                if (num_quest != null && !current_num.equals(num_quest)) {
                    break;
                } else {
                    num_quest = null;
                }
            } else if (logic.contains("#")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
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
                if (num_quest != null && !current_num.equals(num_quest)) {
                    break;
                } else {
                    num_quest = null;
                }
            } else {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                if (target_num.equals(String.valueOf(model.getNum()))) {//选项逻辑在本题
                    for (int j = 0; j < size_select; j++) {
                        if (target_answer.equals(String.valueOf(selected.get(j)))) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            break;
                        }
                    }
                } else {
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _rem_array = _remember_answer.split(",");
                            for (int j = 0; j < (1 < _rem_array.length ? 1 : _rem_array.length); j++) {
                                String _rem = _rem_array[j];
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
                    break;
                } else {
                    num_quest = null;
                }
            }
        }
        // Null here means neither the pool nor any rule produced a different question; onClick
        // treats it like an end question.
        return num_quest;
    }

    /**
     * Evaluates only the condition left of = of a random-jump rule, using the same grammar as
     * getQuestNum, and reports whether it holds without drawing or storing anything. A condition
     * with no colon counts as true, which makes the jump unconditional.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<Integer> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        // Compound parts are tested as in getQuestNum's + branch, with the question compared as
        // the current_num string.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("[|]");
                    String remember_answer = null;
                    _flag_match = false;
                    if (target_num.equals(current_num)) {//选项逻辑在本题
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
                        if (TextUtils.isEmpty(remember_answer)) {//记住选项为空
                            _flag_match = false;
                        } else {
                            _flag_match = false;
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {//只有 |    有交集即可，没有交集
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
                    //判定结束 target_num=1 : A1|A2
                    if (!_flag_match) {//当前子逻辑未能匹配，
                        break;
                    }
                } else if (_logic.contains("&")) {//全选中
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
                        if (TextUtils.isEmpty(remember_answer)) {//记住选项为空
                            _flag_match = false;
                        } else {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {//对逻辑排序  ，如果考虑到大小关系 那么应该先排序 规范化，进行判定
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
                        StringBuffer select_buffer = new StringBuffer();
                        for (int j = 0; j < size_select; j++) {
                            select_buffer.append(selected.get(j));
                        }
                        _flag_match = false;
                        try {
                            String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                            if (num_logic.equals(select_buffer.toString().trim())) {//严格按照顺序设置，不需要调整顺序，就是小编必须规整编码把
                                _flag_match = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!_flag_match) {//当前子逻辑未能匹配，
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
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("[<]")[1].trim();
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
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("[#]")[1].trim();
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
                } else {//单选博弈
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    if (target_num.equals(current_num)) {//选项逻辑在本题，验证本题供选择的选项
                        _flag_match = false;
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j)))) {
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
                                    if (target_answer.equals(_remenber_num)) {//只要包含有一点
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
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("\\|");
            if (!target_num.equals(current_num)) {
                String remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(remember_answer)) {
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
                            flag = true;
                            break;
                        }
                    }
                }
            } else {
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j)))) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        } else if (logic.contains("&")) {
            String[] logic_array = logic.split("[:]");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("[&]");
            String remember_answer = "";
            //target_answer = A2 & A3 最后没判断 target_num 是否是 [2,3]
            if (!target_num.equals(current_num)) {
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
                            if (_target.substring(1, _target.length()).equals(_num)) {//对逻辑排序  ，如果考虑到大小关系 那么应该先排序 规范化，进行判定
                                _flag_total++;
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
                    String num_logic = getNumOfString(logic.split("[:]")[1]).trim();
                    if (num_logic.equals(select_buffer.toString())) {//严格按照顺序设置，不需要调整顺序，就是小编必须规整编码把
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (logic.contains(">")) {
            String[] logic_array = logic.split("[:]");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                flag = true;
                                break;
                            } else {
                                flag = false;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("<")) {
            String[] logic_array = logic.split("[:]");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                flag = true;
                                break;
                            } else {
                                flag = false;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("#")) {
            String[] logic_array = logic.split("[:]");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                flag = true;
                                break;
                            } else {
                                flag = false;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // With a colon, this is the single-option test, which reads only the first saved value
            // of another question; without a colon, the random jump has no condition.
            if (logic.contains(":")) {
                String[] logic_array = logic.split("[:]");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                String target_answer = logic_array[1].split("[=]")[0].substring(1, logic_array[1].split("[=]")[0].length()).trim();
                if (target_num.equals(current_num)) {//选项逻辑在本题
                    for (int j = 0; j < size_select; j++) {
                        if (target_answer.equals(String.valueOf(selected.get(j)))) {
                            flag = true;
                            break;
                        }
                    }
                } else {
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _rem_array = _remember_answer.split("[,]");
                            for (int j = 0; j < (1 < _rem_array.length ? 1 : _rem_array.length); j++) {
                                String _rem = _rem_array[j];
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
        }
        return flag;
    }

    /**
     * Reads the target side after the first =. A dash list draws one entry at random, drops its
     * first character and stores the rest on the drawn question; a single target just drops its
     * first character, so =x8 returns 8.
     */
    private String getRandomNum(String _logic, long key_time) {
        String num;
        String _quest_num = _logic.split("[=]")[1];
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("[-]");
            // Index range 0..length-1, as in getQuestNum. For targets ending in 5, 6 and 7, any of
            // them can be drawn, and the other two numbers are stored, such as "6,7" or "5,7".
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += (random_logic_array[m].substring(1, random_logic_array[m].length()) + ",");
                }
            }
            // As in getQuestNum, cutting at length - 1 removes only the trailing comma of the
            // leftover list.
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            num = _logic.split("[=]")[1].substring(1, _logic.split("[=]")[1].length());
        }
        return num;
    }

    /**
     * Writes the leftover targets onto the chosen question in an async transaction, replacing any
     * pool it had. getQuestNum draws from that pool when that question is answered. The parameters
     * are captured by the anonymous transaction, which Java allows because they are never
     * reassigned.
     */
    private void addRandomQuestNum(String random_num, long key_time, int next_quest_num) {
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * Keeps the per-survey answer order and appends this question the first time it is answered.
     * When the question is already in the order and is AnswerActivity.back_next_quest_num, and the
     * grid was touched on this visit, every later order row is dropped. For each dropped question,
     * its first saved answer is deleted and its random pool is emptied.
     */
    private void backNextDelete() {//返回修改
        Log.e("TAG", "-back_next_quest_num--" + AnswerActivity.back_next_quest_num);
        long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The scan does not stop at the first hit, so with duplicate rows index_order is the
            // last one for this question.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {//正常首次答题
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                //回退当前题是下一个未完成的题
                if (AnswerActivity.back_next_quest_num == questModel.getNum()) {
                    if (flag_isSelect) {
                        ArrayList<Integer> delete_num_array = new ArrayList<>();
                        // Each pass reads and deletes the row at index_order + 1, and the loop
                        // runs size_order - index_order - 1 times, once per later row: with five
                        // rows and this question at index 1, three rows are removed.
                        for (int j = index_order + 1; j < size_order; j++) {//移出order保存的题
                            delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                            MyOrderModel orderModer = orderModels.get(index_order + 1);
                            orderRealm.beginTransaction();
                            orderModer.deleteFromRealm();
                            orderRealm.commitTransaction();
                        }
                        int size_delete = delete_num_array.size();
                        for (int i = 0; i < size_delete; i++) {//移出已答内容与随机题
                            // Only the first saved answer found for each dropped question number
                            // is deleted.
                            for (int j = 0; j < myAnswerAllModels.size(); j++) {
                                MyAnswerModel answer = myAnswerAllModels.get(j);
                                if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                    myAnswerRealm.beginTransaction();
                                    answer.deleteFromRealm();
                                    myAnswerRealm.commitTransaction();
                                    break;
                                }
                            }
                            // A copy of i, because the anonymous transaction can capture only
                            // effectively final locals.
                            int index = i;
                            transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    QuestModel model = realm.where(QuestModel.class).equalTo("key_time", key_time)
                                            .equalTo("num", delete_num_array.get(index)).findFirst();
                                    model.setRandom_quest_num("");
                                }
                            });
                        }
                    }
                }
            }
        }

    }

    /**
     * Appends one order row in an async transaction on orderRealm, holding the question number and
     * the survey key.
     */
    private void insertOrder(long key_time, int quest_num) {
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
     * Keeps only the characters '0' to '9' (codes 48 to 57) in their order: A2&A3 gives 23, and
     * null or empty input gives an empty string.
     */
    private String getNumOfString(String value) {
        String num = "";
        if (value == null || "".equals(value)) {
            return "";
        }
        for (int i = 0; i < value.length(); i++) {
            if ((value.charAt(i) >= 48) && (value.charAt(i) <= 57)) {
                num += value.charAt(i);
            }
        }
        return num;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three Realms are opened together in ini, so a non-null questRealm is taken as a sign
        // that all three are open.
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }
}
