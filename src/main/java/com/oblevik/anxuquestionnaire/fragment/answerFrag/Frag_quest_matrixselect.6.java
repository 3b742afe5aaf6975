package com.oblevik.anxuquestionnaire.fragment.answerFrag;
import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Evaluates a matrix question's preset rules against answers already stored in Realm and marks the
 * matching rows in selectFlagData.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener {
    private Realm myAnswerRealm;


    private QuestModel questModel;

    /**
     * The evaluation methods here only ever set seleted to true and never clear it.
     */
    private ArrayList<MultiSelectBean> selectFlagData;

    private void moreEvaluate() {
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            // "T" joins groups that are checked in order, and "+" joins terms within a group that
            // must all pass. The loop stops at the first failing group or term.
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
                // A failing "+" rule leaves the whole bean loop, so beans after it are not
                // checked.
                if (!isEvaluate) {
                    break;
                }
                flag = true;
            }
            // Only the first bean whose rule passes is selected. Rules with neither "T" nor "+"
            // are never evaluated here.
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
        boolean flag = false;
        // Branch order matters: a "$" rule is always read as a score rule even when it also holds
        // "|" or ",". So "$Q2#3|4" compares question 2's score with 3 or 4, not its selected
        // answers.
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                // A right side naming a question compares two questions' scores. Otherwise the
                // right side is one score or several "|"-separated scores to match exactly.
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                }else {
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        // Answers are looked up per questionnaire by key_time plus the question
                        // number, so rules only see answers from the same questionnaire.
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
        boolean flag =false;
        try {
            int num_1 = Integer.parseInt(firstNum);
            int num_2 = Integer.parseInt(secondNum);
            // "#" compares the raw strings, so "05" and "5" are not equal. Both strings must still
            // parse as ints, or the catch below returns false.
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
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }
            // "|" rules select the bean on the first listed answer found in otherAnswer and stop
            // the scan. substring(1) drops the leading letter, so "A3" matches "3".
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
        if (!TextUtils.isEmpty(content)) {
            for (MultiSelectBean selectBean : selectFlagData) {
                if (selectBean.getContent().contains(content)) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    private AnswerQuestBean copyData(AnswerModel answerModel) {
        AnswerQuestBean answerBean = new AnswerQuestBean();
        answerBean.setContent(answerModel.getContent());
        // Quest_num and Num are both filled from getNum().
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
}
