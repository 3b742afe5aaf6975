package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;

import io.realm.Realm;
import io.realm.RealmResults;
import java.util.ArrayList;

public class Frag_quest_photo extends BaseFragment {
    //data
    private QuestModel questModel;
    private Realm myAnswerRealm;

    private ArrayList<MultiSelectBean> selectFlagData;      //多选标志数组
    private ArrayList<MultiSelectBean> selected;        //多选数组

    /**
     * Decides whether a display rule holds, using the selection on the current question and the
     * answers already stored for earlier ones. Only the text before the first "=" is read; with no
     * "=", the whole string is read. Operators are checked in a fixed order: "+", "|", ">", "<",
     * "#", then ":". A "+" rule that also holds "|" is therefore treated as a combination.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        String[] logic_array;
        //多条件组合逻辑，所有条件都需满足
        if (logic.contains("+")) {
            boolean _flag_match = true;
            // Each part must match. The loop stops at the first part that fails, so later parts
            // are never looked at.
            logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    // The first character of the question part is dropped, and the rest is
                    // compared as text with answer_num. So a part whose number is "012" never
                    // matches question 12.
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");

                    String remember_answer = null;

                    _flag_match = false;
                    // A condition on the question being answered now uses the in-memory selection,
                    // because that answer is not stored yet.
                    if (target_num.equals(current_num)) {
                        loop:
                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                // The current selection is compared as "A" plus the option number.
                                // Stored answers are compared after the token's first character is
                                // dropped, so tokens must carry exactly one leading character.
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    _flag_match = true;
                                    break loop;
                                }
                            }
                        }
                    } else {
                        // Only the first stored answer with this question number is used.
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
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    // Every listed option must be in the stored answer. These tokens are compared
                    // whole, without dropping a leading character.
                    String[] target_answer = _logic.split(":")[1].split("&");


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
                                if (_target.equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total == target_answer.length) {
                            _flag_match = true;
                        } else {
                            _flag_match = false;
                        }
                    } else {
                        _flag_match = false;
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    // The threshold is everything after ">". For a part ending in ">5", the
                    // threshold is 5.
                    String target_content = _logic.split(">")[1];
                    _flag_match = false;
                    // Every stored answer with this number must pass. The first one that fails
                    // stops the scan with false. Content that is not a number is logged and
                    // skipped, and the earlier result stays.
                    for (MyAnswerModel answer : myAnsers) {
                        // Only answers of style 5 or 7 take part in numeric comparisons. Answers
                        // of other styles are ignored.
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(answer.getContent()) > Integer.parseInt(target_content)) {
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
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(answer.getContent()) < Integer.parseInt(target_content)) {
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
                    // "#" tests for equality of the two parsed integers.
                    String target_content = _logic.split("#")[1];
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(answer.getContent()) == Integer.parseInt(target_content)) {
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
                    // A plain single-option part: one leading character is dropped from each side
                    // of ":".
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
                        // Unlike the "|" branch, every stored answer with this number is scanned,
                        // and a match in any of them counts.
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

            // This is true only when every part matched. If no stored answer has the number, that
            // part stays false.
            if (_flag_match) {
                flag = true;
            }
            return flag;
        } else if (logic.contains("|")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            // At least one alternative must be chosen, on the current question or in the stored
            // answer.
            String target_answer[] = logic_array[1].split("[|]");
            if (target_num.equals(current_num)) {
                loop:
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            flag = true;
                            break loop;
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
                // No stored answer, or an empty one, leaves the rule false.
                if (!TextUtils.isEmpty(remember_answer)) {
                    String[] _remember_array = remember_answer.split(",");
                    root:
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
                            break root;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            // The first character after ":" is the operator and is dropped. A rule ending in ":>5"
            // gives the threshold 5.
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && Integer.parseInt(answer.getContent()) > Integer.parseInt(target_content)) {
                            flag = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (logic.contains("<")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && Integer.parseInt(answer.getContent()) < Integer.parseInt(target_content)) {
                            flag = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (logic.contains("#")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && Integer.parseInt(answer.getContent()) == Integer.parseInt(target_content)) {
                            flag = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (logic.contains(":")) {
            logic_array = logic.split(":");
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
                        //只比较记录中的第一个选项
                        if (_rem_array.length > 0) {
                            String _rem = _rem_array[0];
                            if (_rem.equals(target_answer)) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }
            }
        } else {
            // A rule with none of the known operators counts as satisfied.
            flag = true;
        }
        return flag;
    }

    /**
     * 单选后评价
     */
    private void singleEvaluate() {
        // This is the stored answer to this question with the same key_time, if there is one.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate()) {
            // Options are pre-selected only when this question has no stored answer yet. A saved
            // answer is therefore not overridden here. An evaluate_connect of 0 means there is no
            // linked question.
            if (answerModel == null && questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id).findFirst();

                if (otherAnswerModel != null) {
                    // Styles 1 and 2 match by option numbers, style 10 by a number range, and
                    // style 4 by text.
                    if (otherAnswerModel.getStyle() == 1 || otherAnswerModel.getStyle() == 2) {
                        evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                    } else if (otherAnswerModel.getStyle() == 10) {
                        evaluateCompletionNum(otherAnswerModel.getContent());
                    } else if (otherAnswerModel.getStyle() == 4) {
                        evaluateCompletion(otherAnswerModel.getContent());
                    }
                }
            }
        }


        // This is checked separately from is_evaluate, so it runs even when is_evaluate is false.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * 根据单、多选题目进行评价
     */
    private void evaluateSelectQuest(String otherAnswer) {
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;       //标志是否跳出循环
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                // "|" means any one token is enough. A match selects the option and stops the
                // whole loop, so no later option is tried.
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
                        selectBean.setSeleted(true);
                        flag = true;
                    }
                } else {
                    // A single token selects the option but does not stop the outer loop. Several
                    // such options can end up selected.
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

    /**
     * 根据多题目的数字进行评价
     */
    private void evaluateCompletionNum(String content) {
        // Selects the first option whose [min, max] range contains the number, ends included.
        if (!TextUtils.isEmpty(content)) {
            // Content that is not an integer throws NumberFormatException, which is not caught
            // here.
            int targetNum = Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {
                // A missing bound counts as 0, so an option with neither bound set matches only 0.
                // With min "18" and max "30", a content of "25" selects that option.
                int min = 0, max = 0;
                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())) {
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }

                if (targetNum >= min && targetNum <= max) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * 根据多题目的文字进行评价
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

    //复制调查对象
    private AnswerQuestBean copyData(AnswerModel answerModel) {
        // Copies the fields one by one, so a field added to the model must also be added here.
        // Quest_num and Num are both taken from getNum.
        final AnswerQuestBean answerBean = new AnswerQuestBean();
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
}
