package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;

import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;

import io.realm.Realm;

public class Frag_quest_photo extends BaseFragment {

    private Realm myAnswerRealm;
    private QuestModel questModel;

    //判斷答案邏輯是否成立

    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        boolean flag = false;

        // Expressions with "$" compare stored scores; without it they compare selected answer
        // numbers. Checks run in the order "#", "<", ">", so a string holding several of these
        // takes the first.
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {//兩個分數比較
                    flag = compareScore(evaluateString, "#");
                } else {
                    // Given "$Q3:#5", the split yields "$Q3:" and "5", so question 3's score must
                    // equal "5".
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {//兩個答案比較：或
                        // Lookups only see answers sharing questModel's key_time. A question
                        // number that is not an int throws NumberFormatException here; only
                        // compareFlag catches parse errors.
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            // The pipe must be escaped because split takes a regex; "#", "<" and
                            // ">" are literal in a regex, so those splits need no escaping.
                            String[] scoreAnswer = evaString[1].split("\\|");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore())) {
                                    if (answeModel.getScore().equals(scoreAnswer[i])) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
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
                if (evaluateString.split("<")[1].contains("Q")) {//兩個分數比較
                    flag = compareScore(evaluateString, "<");
                } else {
                    flag = compareSingleScore(evaluateString, "<");
                }
            } else if (evaluateString.contains(">")) {
                if (evaluateString.split(">")[1].contains("Q")) {//兩個分數比較
                    flag = compareScore(evaluateString, ">");
                } else {
                    flag = compareSingleScore(evaluateString, ">");
                }
            }
        } else {
            if (evaluateString.contains(",")) {
                // This removes every "Q" and "A", so "Q3:A1,2" becomes "3:1,2", giving question 3
                // and answers "1" and "2". With ",", any one listed answer being selected is
                // enough.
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
                                        // Setting both indexes to their limits ends both loops
                                        // after the first match.
                                        j = myanswerNum.length;
                                        i = Aanswer.length;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < Aanswer.length; i++) {
                                if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                    flag = true;
                                    i = Aanswer.length;
                                }
                            }
                        }
                    }
                }
            } else if (evaluateString.contains("|")) {
                // With "|", every listed answer must be among the selections, unlike ",".
                String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
                String QNum = evaLogicArray[0];
                String[] Aanswer = evaLogicArray[1].split("\\|");
                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Integer.parseInt(QNum))
                        .findFirst();
                if (myanswerModel != null) {
                    if (myanswerModel.getAnswer_select_num() != null) {
                        if (myanswerModel.getAnswer_select_num().contains(",")) {
                            String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                            int equalToCount = 0;
                            for (int i = 0; i < Aanswer.length; i++) {
                                for (int j = 0; j < myanswerNum.length; j++) {
                                    if (Aanswer[i].equals(myanswerNum[j])) {
                                        equalToCount++;
                                        // Leaves the inner loop so that one required answer is
                                        // counted at most once.
                                        j = myanswerNum.length;
                                    }
                                }
                            }
                            if (equalToCount == Aanswer.length) {//每個都要相符，才是true
                                flag = true;
                            }
                        } else {
                            // With a single stored selection, matching any one listed answer is
                            // enough here, even under "|".
                            for (int i = 0; i < Aanswer.length; i++) {
                                if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                    flag = true;
                                    i = Aanswer.length;
                                }
                            }
                        }
                    }
                }
            } else {
                // A plain "Q:A" expression names one answer, which may be the only selection or
                // one of several comma-separated ones.
                int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
                int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Qnum)
                        .findFirst();
                if (myanswerModel != null) {
                    if (myanswerModel.getAnswer_select_num() != null) {
                        if (myanswerModel.getAnswer_select_num().contains(",")) {//如果有多選
                            String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                            for (String answer : answerString) {
                                if (answer.equals(String.valueOf(AanswerNm))) {
                                    flag = true;
                                    break;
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
        }
        return flag;
    }

    private boolean compareScore(String evaluateString, String logicFlag) {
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
        // If either question has no stored answer, the result is false.
        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            // Null scores become "", so compareFlag's parse fails and returns false.
            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    //判斷答案邏輯是否成立
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        // The left side names a question; the right side is a literal number compared with that
        // question's score.
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(QNum))
                .findFirst();
        if (firstAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];

            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * Both values must parse as int, or the catch returns false; an empty score (stored null)
     * therefore never matches. For "#" the text is compared, not the ints, so "5" and "05" differ.
     * Any flag other than "#" or ">" is treated as "<".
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
                if (num_1 > num_2)
                    flag = true;
            } else if (num_1 < num_2)
                flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
