package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;

import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * 拍照
 */
public class Frag_quest_photo extends BaseFragment {
    /**
     * Queried for stored answers by key_time. It must be set before getPercentQuestNum runs on a
     * question with logic rules.
     */
    private Realm myAnswerRealm;
    private Realm orderRealm;
    /**
     * Round mode uses this activity only when answerActivity_myQuest is null.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;

    /**
     * 找最终的提及跳转question
     *
     * @param model 当前的question
     * @return question_num
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        // Returns the question number to jump to, or null when nothing applies. The steps run in a
        // fixed order: random jump list first, then each logic rule in stored order, and finally
        // round mode, which is used only when the question has no rules. The first rule whose
        // target differs from the current question wins. scort is this question's score, and -1 is
        // treated as no score by several checks.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // A random jump list takes priority over all logic rules.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {//如果有随机跳转
            String[] random_logic = model.getRandom_quest_num().split(",");
            // The cast truncates toward zero. With a single entry the index is always 0.
            int random_num_index = (int) (Math.random() * (random_logic.length - 1));
            num_quest = random_logic[random_num_index];
            // The alternatives not chosen are recorded only when there was more than one entry.
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                // Drops the trailing comma. For "3,5,7" with index 0, the built string is "5,7,"
                // and this leaves "5,7".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // A random target equal to the current question is not a jump, so the logic rules are
            // tried next.
            if (!current_num.equals(num_quest)) {//最终要跳转的目的地
                return num_quest;
            }
            num_quest = null;
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();//当前的所有logic个数
        int size_logics = logicModels.size();
        // With no logic rules, the method falls through to round mode in the else branch below.
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                // Rules without ':' test no stored answer. They are either a '-' target list or a
                // plain current-question-to-target mapping.
                if (!logic.contains(":")) {
                    // The text after '=' is a '-' separated list of targets. Each target loses its
                    // first character before use.
                    if (logic.contains("-")) {//常量
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * (logic_array.length - 1));
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {//最终要跳转的目的地
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                // Same trailing-comma trim as for the random list. The unchosen
                                // targets are recorded together with the chosen one.
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else {//没有[]
                        // Form a=b: both sides drop their first character. The rule fires only
                        // when the left side names the current question.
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
                } else {
                    // Conditions joined by '+' must all hold. _flag_match starts true, so every
                    // branch below must clear it when its part fails. The loop stops at the first
                    // failing part.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        // Each part is classified by the first operator it contains, in the order
                        // |, &, >, <, #, *. A part containing two of these is handled only by the
                        // earlier branch.
                        for (String _logic : logic_array) {
                            // This part holds if any listed option, minus its first character,
                            // appears among the comma-separated selections stored for that
                            // question.
                            if (_logic.contains("|")) {//或
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                // The first stored answer with the matching number is used. Later
                                // duplicates are ignored.
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                // No stored selection for the question means the part fails.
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
                            } else if (_logic.contains("&")) {//且
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // Every listed option must be among the stored selections. Options
                                // are compared as they stand, with no leading character removed.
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
                                            if (_target.equals(_num)) {
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    // For example, with targets 1&3 and stored "1,2,3",
                                    // _flag_total is 2 and equals the length, so the part holds.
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
                                // A part naming the current question compares against scort. A
                                // part naming any other question compares against stored
                                // percent_content.
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    // On the current question the part fails when the score is at
                                    // or below the bound, or when there is no score (-1). This
                                    // parseInt is outside any try, so a non-numeric bound throws
                                    // out of the method.
                                    if (scort <= Integer.parseInt(target_content) || scort == -1) {
                                        _flag_match = false;
                                    }
                                } else {//除了当前题
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        // Only answers of style 5 or 7 are compared by
                                        // percent_content. A non-numeric bound there is caught,
                                        // and that answer is skipped.
                                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    if (scort >= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    }
                                } else {//除了当前题
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    if (scort != Integer.parseInt(target_content) && scort != -1) {
                                        _flag_match = false;
                                    }
                                } else {//除了当前题
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    _flag_match = false;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        // '*' holds when the named question has any non-empty
                                        // stored selection.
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
                                // A plain part holds when the stored selections contain the given
                                // option, with its first character dropped, exactly.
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
                        // When all parts hold, the target is taken from the whole rule by
                        // getRandomNum. It is still rejected if it equals the current question.
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else {
                        if (logic.contains(">")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            // The bound sits between ':' and '='. For x3:>50=y7, logic_array[1] is
                            // ">50=y7", dropping the first character gives "50=y7", and the split
                            // yields "50". target_num is "3".
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            if (target_num.equals(String.valueOf(model.getNum()))) {//当前的
                                if (scort > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } else {//除了当前题
                                // Only the first stored answer with this number is checked. The
                                // loop breaks whether or not the bound is met.
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                            }
                            // num_quest stays null unless the bound was met. Either way it is
                            // reset before the next rule.
                            if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        } else if (logic.contains("<")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            if (target_num.equals(String.valueOf(model.getNum()))) {//当前的
                                // A missing score (-1) never satisfies '<' on the current
                                // question.
                                if (scort < Integer.parseInt(target_content) && scort != -1) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } else {//除了当前题
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                            }
                            if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        } else if (logic.contains("#")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            if (target_num.equals(String.valueOf(model.getNum()))) {//当前的
                                // On the current question the rule fires when the score differs
                                // from the value, and never when there is no score (-1).
                                if (scort != Integer.parseInt(target_content) && scort != -1) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } else {//除了当前题
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (Integer.parseInt(target_content) != answer.getPercent_content()) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                            }
                            if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        } else {
                            // A single '|' condition fires when any one listed option is selected.
                            // The first match ends both loops.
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
                                if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                    return num_quest;
                                }
                                num_quest = null;
                            } else if (logic.contains("&")) {
                                String[] logic_array = logic.split(":");
                                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                // A single '&' condition fires only when every listed option is
                                // selected. On a match it returns at once.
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
                                            if (_target.equals(_num)) {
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
                                if (current_num.equals(num_quest) || TextUtils.isEmpty(num_quest)) {
                                    num_quest = null;
                                } else {//最终要跳转的目的地
                                    return num_quest;
                                }
                            } else if (!logic.contains("R") && !logic.contains("H")) {//=[]
                                String[] logic_array = logic.split(":");
                                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String[] _rem_array = _remember_answer.split(",");
                                        // Only the first stored selection is compared with the
                                        // target option.
                                        if (0 < _rem_array.length) {
                                            String _rem = _rem_array[0];
                                            if (_rem.equals(target_answer)) {
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                            }
                                        }
                                    }
                                    // Stops at the first answer that produced a target.
                                    if (num_quest != null) {
                                        break;
                                    }
                                }
                                if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                    return num_quest;
                                }
                                num_quest = null;
                            }
                        }
                    }
                }
            }
        } else {
            // answerActivity_myQuest is checked first; answerActivity is only consulted when it is
            // null. Round mode needs both a nonzero mRoundLastNum and a non-empty
            // mRoundTargetSelect. These are static fields, shared by all instances.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    return AnswerActivity_MyQuest.getRoundNum();
                }
            } else if (answerActivity != null && AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                return AnswerActivity.getRoundNum();
            }
        }
        // Null means no jump applies.
        return num_quest;
    }

}
