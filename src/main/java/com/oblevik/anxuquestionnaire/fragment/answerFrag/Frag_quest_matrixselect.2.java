package com.oblevik.anxuquestionnaire.fragment.answerFrag;
import android.text.TextUtils;
import android.view.View;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Matrix question. data holds one map per cell in column-major order, so cell i sits at row i %
 * row and column i / row. Each map carries "isSelect", "isOther", "otherContent" and "position".
 * colStyleFlag == 0 allows one pick per row; horStyleFlag == 0 allows one pick per column.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener {

    private FragCallbackValues callBackValue;
    private boolean flag_isSelect = false;  //判断是否有选择任何一个item

    private QuestModel questModel;
    private ArrayList<HashMap<String, Object>> data;
    private MatrixRecyclerAdapter adapter;

    private Realm myAnswerRealm;

    private int row;  //列表行数

    private int total;

    private String[] rowArray;
    private String[] columnArray;

    private int colStyleFlag;
    private int horStyleFlag;

    private int row_len;  //每行题目数
    private ArrayList<Integer> mNoSelectExclusionNum;  //无法选择的选项
    private ArrayList<ArrayList<Integer>> mMutualExclusionNum;  //互斥选项
    private boolean colIsOtherFlag = false;  //列标签是否存在其它
    private boolean horIsOtherFlag = false;  //行标签是否存在其它

    //初始化选择项数据
    private void evaluateInitData() {
        // Any exception, such as a null quote_content or an edited entry without "@@", abandons
        // linking silently. rowArray and columnArray are only reassigned after their loop
        // finishes, so a failure leaves the original labels in place. "Other" flags already set
        // stay set, and the list checks after the loop are skipped.
        try {//防止没法转型不能解析
            if (questModel.getEvaluate_react() == 1) {  //题目联动
                int other_quest_id = questModel.getEvaluate_connect();  //引用的题目id
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id).findFirst();
                ArrayList<String> dataList = new ArrayList<>();
                if (otherAnswerModel != null) {
                    // Row labels are kept in rowArray's own order and only if they appear in this
                    // comma list. For example, rowArray {A,B,C} with quote "C,A" gives {A,C}. If
                    // there is no referenced answer, rowArray is left unfiltered.
                    String[] otherContent = otherAnswerModel.getQuote_content().split(",");  //引用其它的选择项数组
                    /**
                     * 自己答题的其它内容
                     */
                    List<String> otherContentAnswerList = new ArrayList<>();
                    if (!TextUtils.isEmpty(otherAnswerModel.getMatrixContent())) {  //有其它内容
                        // Entries have the form "label@@text". If a kept label has an entry, the
                        // typed text replaces the label. With "A@@foo", the example above becomes
                        // {foo,C}.
                        String[] otherAnswerArray = otherAnswerModel.getMatrixContent().split("%%%%");
                        otherContentAnswerList = Arrays.asList(otherAnswerArray);
                    }
                    for (int i = 0; i < rowArray.length; i++) {  //遍历后台设好的选择项
                        for (String otherString : otherContent) {  //遍历引用的选择项
                            if (!TextUtils.isEmpty(rowArray[i]) && !TextUtils.isEmpty(otherString)) {
                                //内容相等
                                if (rowArray[i].equals(otherString)) {
                                    if (otherContentAnswerList.size() != 0) {
                                        boolean isEqualContent = false;
                                        for (String otherEditContent : otherContentAnswerList) {
                                            String[] otherArray = otherEditContent.split("@@");
                                            if (otherArray[0].equals(otherString)) {  //校验是否自己有编辑的内容
                                                dataList.add(otherArray[1]);
                                                // The "other" test uses the original label, not the
                                                // replacement text, because typed text need not
                                                // contain "<" and "*".
                                                if (rowArray[i].contains("<") && rowArray[i].contains("*")) {  //选择项是其它
                                                    horIsOtherFlag = true;  //行标签存在其它
                                                }
                                                isEqualContent = true;
                                                break;
                                            }
                                        }
                                        if (!isEqualContent) {
                                            dataList.add(rowArray[i]);
                                            if (rowArray[i].contains("<") && rowArray[i].contains("*")) {  //选择项是其它
                                                horIsOtherFlag = true;  //行标签存在其它
                                            }
                                        }
                                        // This break stops scanning the quote list once the label
                                        // is matched, so each row label is added at most once.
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
                    // The filtered labels become the row labels from here on, so row counts and
                    // the required-answer check in onClick use the reduced list.
                    rowArray = dataList.toArray(new String[dataList.size()]);  //使用筛选过的标签作为填充内容
                }
                // In this mode only rows are linked, so the column "other" flag comes from the
                // full hor_list string.
                if (questModel.getHor_list().contains("*") && questModel.getHor_list().contains("<")) {   //列标签包含其它
                    colIsOtherFlag = true;
                }
            } else if (questModel.getEvaluate_react() == 2) {  //选项联动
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
                    columnArray = dataList.toArray(new String[dataList.size()]);  //使用筛选过的标签作为填充内容
                }
                // In this mode only columns are linked, so the row "other" flag comes from the
                // full col_list string.
                if (questModel.getCol_list().contains("*") && questModel.getCol_list().contains("<")) {   //行标签包含其它
                    horIsOtherFlag = true;
                }
            } else {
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


    @Override
    public void onItemClick(View view, int position) {
        flag_isSelect = true;

        // For example, with row = 4, position 9 is row 1, column 2.
        int selectRow = position % row;   //选中的行
        int selectColumm = position / row;   //选中的列

        RealmList<AnswerModel> _answerModels = questModel.getAnswerModels();

        ArrayList<Integer> selectNum = new ArrayList<>();
        int selectAnswerNum = 0;
        for (AnswerModel _answerModel : _answerModels) {
            // Answer numbers start at 1 and fill row_len per line, and both results get +1. With
            // row_len = 3, num 5 gives 2 and 2. Because of the +1, grid row 0 and column 0 never
            // match an answer, so a click there leaves selectAnswerNum at 0.
            int _index = _answerModel.getNum() - 1;
            int answer_num_column = _index / row_len + 1;
            int answer_num_row = _index % row_len + 1;
            if (selectRow == answer_num_column && selectColumm == answer_num_row) {
                selectAnswerNum = _answerModel.getNum();
                break;
            }
        }
        // selectNum is collected before the click is applied, so the exclusion checks below see
        // the selection as it was before this click.
        int size_data = data.size();
        for (int i = 0; i < size_data; i++) {
            if ((boolean) data.get(i).get("isSelect")) {
                try {
                    int _m_row = i % row;
                    int _m_column = i / row;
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
            for (Integer noSelectNum : mNoSelectExclusionNum) {
                if (noSelectNum == selectAnswerNum) {
                    ToastUtils.getInstance().showToast("该选项无法选择");
                    return;
                }
            }
        }
        //选项互斥
        if (mMutualExclusionNum.size() != 0) {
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
                            if (!(boolean) data.get(i).get("isSelect")) {  //判断是否选中项是否不为true
                                ToastUtils.getInstance().showToast("该选项无法选择");
                                return;
                            }
                        }
                    }
                }

            }
        }


        // Selected cells in the clicked row or column are cleared first in single-choice mode.
        // Because of this, the check further down finds the row or column empty, and the new cell
        // replaces the old one. It also means a click on an already selected cell re-selects it
        // instead of toggling it off.
        for (int i = 0; i < data.size(); i++) {
            int _m_row = i % row;
            int _m_column = i / row;

            if (colStyleFlag == 0) {
                if (((boolean) data.get(i).get("isSelect")) && selectRow == _m_row) {
                    HashMap<String, Object> map = new HashMap<>();
                    map = data.get(i);
                    map.put("isSelect", false);  //不选中状态

                    // Text typed into a deselected "other" cell is cleared, because onClick
                    // records otherContent for every selected cell whose text is not empty.
                    if ((boolean) data.get(i).get("isOther")) {
                        map.put("otherContent", "");
                    }

                    data.set(i, map);
                }
            }
            if (horStyleFlag == 0) {
                if (((boolean) data.get(i).get("isSelect")) && selectColumm == _m_column) {
                    HashMap<String, Object> map = new HashMap<>();
                    map = data.get(i);
                    if ((boolean) data.get(i).get("isOther")) {
                        map.put("otherContent", "");
                    }

                    map.put("isSelect", false);  //不选中状态
                    data.set(i, map);
                }
            }
        }

        // These lists are built after the clearing above, so they hold only the selections that
        // survived it.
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
                if (position == (int) data.get(i).get("position")) {
                    if ((boolean) data.get(i).get("isSelect")) {   //判断是选中状态
                        HashMap<String, Object> map = new HashMap<>();
                        map = data.get(i);
                        map.put("isSelect", false);  //不选中状态
                        data.set(i, map);
                    }
                    //变成选中状态
                    else {
                        //如果是单选行/列，判断是否在选中行/列里面有item
                        boolean flagSingleCol = true;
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
                        if (horStyleFlag == 0) {
                            int m_column = i / row;
                            for (Integer select_column : array_column_select) {
                                if (m_column == select_column) {
                                    flagSingleHor = false;
                                    break;
                                }
                            }
                        }

                        // A cell is selected only when no selection remains in its row (if rows
                        // are single-choice) or in its column (if columns are single-choice).
                        if (flagSingleCol && flagSingleHor) {   //同行及同列中均没有选中项时才允许选中
                            HashMap<String, Object> map = new HashMap<>();
                            map = data.get(i);
                            map.put("isSelect", true);  //选中状态
                            data.set(i, map);
                        }
                    }
                }
            }
        }
        // The adapter receives the same list with its maps changed in place.
        adapter.setMoreData(data);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @OnClick(R.id.nextQuest)
    public void onClick() {
        // One pass over the grid gathers the number, id and content of each selected cell, plus
        // any "other" text with its answer number.
        ArrayList<Integer> selectNum = new ArrayList<>();  //将选中的序号加入到集合中
        ArrayList<Integer> selectId = new ArrayList<>();  //将选中的id加入到集合中
        RealmList<AnswerModel> _answerModels = questModel.getAnswerModels();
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
                    // _select_row_array receives the column index i / row, and
                    // _select_column_array receives the row index i % row. The checks below depend
                    // on this pairing.
                    _select_row_array.add(_m_column);
                    _select_column_array.add(_m_row);
                    for (AnswerModel _answerModel : _answerModels) {
                        int _index = _answerModel.getNum() - 1;
                        int answer_num_column = _index / row_len + 1;
                        int answer_num_row = _index % row_len + 1;
                        if (_m_row == answer_num_column && _m_column == answer_num_row) {
                            selectNum.add(_answerModel.getNum());
                            selectId.add(_answerModel.getId());
                            selectContent.add(_answerModel.getContent());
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
            if (selectNum.size() == 0) {
                ToastUtils.getInstance().showToast(getResources().getString(R.string.toast_please_select_answer));
                return;
            } else {
                // When only rows are single-choice, the distinct row indexes picked must number at
                // least columnArray.length.
                if (colStyleFlag == 0 && horStyleFlag != 0) {
                    if (new HashSet<>(_select_column_array).size() < columnArray.length) {
                        ToastUtils.getInstance().showToast("每行至少选择一个答案");
                        return;
                    }
                }
                // When only columns are single-choice, the distinct column indexes picked must
                // number at least rowArray.length. When both or neither are single-choice, having
                // any selection is enough.
                if (colStyleFlag != 0 && horStyleFlag == 0) {
                    if (new HashSet<>(_select_row_array).size() < rowArray.length) {
                        ToastUtils.getInstance().showToast("每列至少选择一个答案");
                        return;
                    }
                }
            }
        }
        // Answers are stored before branching, so the last question is saved too.
        insertAnswer(selectId, selectNum, select_other_num, select_other_content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
        //判断是否重新答题，删除多余答案
        backNextDelete();

        if (questModel.getIs_end()) {
            // The last question hands its url to the host instead of moving on to another
            // question.
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            String num = getQuestNum(questModel, selectNum, selectContent);
            nextQuest(num);

        }
    }
}
