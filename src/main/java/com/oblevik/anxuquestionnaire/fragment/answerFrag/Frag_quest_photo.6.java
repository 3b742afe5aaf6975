package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import java.util.ArrayList;

/**
 * Photo question page. It holds the answer and order realms and works out which question follows
 * the current one.
 */
public class Frag_quest_photo extends BaseFragment {
    private Realm myAnswerRealm;

    private RealmResults<MyAnswerModel> myAnswerAllModels;
    private Realm orderRealm;
    private ArrayList<MultiSelectBean> selected;

    /**
     * Only one of these drives the round fallback, and answerActivity_myQuest wins when both are
     * set.
     */
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private AnswerActivity answerActivity;

    /**
     * 用来查找下一题的题号
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Returns the next question number as a string, or null when nothing applies. The random
        // list is tried first. Then each logic rule is tried in list order, and the first rule
        // that yields a usable number wins. If the question has no logic, the round numbering is
        // used instead. Most branches throw away a result equal to the current question number, so
        // the answer does not jump back to itself.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // random_quest_num is a comma list such as "4,7,9". One entry becomes the next question.
        // The others are passed to addRandomQuestNum along with the chosen number. If the chosen
        // entry is the current question, the code falls through to the logic rules.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            //从随机题号中取一个作为下一题，其余的题号记录下来
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * (random_logic.length - 1));
            num_quest = random_logic[random_num_index];
            // With a single entry there is nothing left over to record.
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // Drops the trailing comma. For example, "4,9," becomes "4,9".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();
        int size_logics = logicModels.size();
        if (size_logics != 0) {//逻辑数量非0
            // Answers already recorded for this questionnaire's key_time. The cross-question rules
            // below read them.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            //判断是第几个逻辑  i为序
            for (int i = 0; i < size_logics; i++) {
                LogicModel logicModel = logicModels.get(i);
                String logic = logicModel.getLogic();
                // Rules without ":" are one of three forms: a dash list, a keyword rule with "@",
                // or a plain A2=A9.
                if (!logic.contains(":")) {
                    // A dash list, like ...=A3-A5-A7, picks one target at random once
                    // getContantTypeNum accepts the rule. The first character of each entry is
                    // dropped, giving "3", "5" and "7".
                    if (logic.contains("-")) {//条件满足时从多个题号中随机取一个
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * (logic_array.length - 1));
                            // Drops the leading letter, so "A5" becomes "5".
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                            // Cleared so that the self-referencing pick does not leak into later
                            // rules.
                            num_quest = null;
                        }
                    } else if (logic.contains("@")) {//关键字逻辑  不需要按钮关联，直接在逻辑的编辑框内输入了关键字
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }

                        boolean flagIsContains = false;
                        // Typed input is checked before the contents of the selected options.
                        // Without "=", a match returns num_quest unchanged.
                        if (!TextUtils.isEmpty(inputContent)) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {//输入的内容
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            for (MultiSelectBean selectBean : selected) {
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j])) {//当前题目答案存在被选择的可能
                                        if (selectBean.getContent().contains(keywordsArray[j])) {
                                            flagIsContains = true;
                                            break;
                                        }
                                    }
                                }
                                if (flagIsContains) {
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                    } else {//如A2=A9
                        // Plain rule, like A2=A9. It fires only when the left number, without its
                        // letter, is the current question. It then returns "9" unless 9 is the
                        // current question.
                        if (logic.contains("=")) {
                            String[] logic_array = logic.split("=");
                            num_quest = logic_array[1].substring(1, logic_array[1].length());
                            boolean same_flag = false;
                            String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                            if (current_num.equals(_current_logic)) {
                                same_flag = true;
                            }
                            if (same_flag) {
                                if (!current_num.equals(num_quest)) {
                                    return num_quest;
                                } else {
                                    num_quest = null;
                                }
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                } else if (logic.contains("!") && !logic.contains("+")) {//选项未被选择的逻辑
                    String target_num;
                    if (logic.contains("=")) {
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    } else {
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }
                    boolean flagIsNotSelect = true;
                    // Needs at least a prefix letter plus a number. The remainder is passed to
                    // Integer.parseInt, so it must be digits.
                    if (target_num.length() > 1) {
                        target_num = target_num.substring(1, target_num.length());
                        for (MultiSelectBean selectBean : selected) {
                            if (selectBean.getNum_select() == Integer.parseInt(target_num)) {//当前题目答案存在被选择的可能
                                flagIsNotSelect = false;
                                break;
                            }
                        }
                        if (flagIsNotSelect) {
                            if (logic.contains("=")) {
                                num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                            } else {
                                return num_quest;
                            }
                        }
                    }
                } else if (logic.contains("$")) {//分数逻辑  多个题目的分数之和与某值比较
                    String[] logic_string = logic.split("=");
                    String target_num = logic_string[1].substring(1);
                    if (logic.contains(">")) {//大于某值时
                        String[] logic_array = logic_string[0].split("[>]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagAnswered = false;
                        for (String string : logic_score_array) {
                            // The question number is the text before ":" without its first letter,
                            // so "Q12:x" gives 12. Scores are summed from myAnswerAllModels, not
                            // from the key_time-filtered myAnsers.
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));//判断该题目是否被回答了 没回答过当前题不做处理
                            boolean flag = false;
                            itemAnswerQuest:
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {//当前题有被回答
                                    flag = true;
                                    // An answered question with an empty score counts as 0 but
                                    // still counts as answered. Scores must parse as ints, because
                                    // a NumberFormatException is not caught here.
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {//有分数的情况才进行加总计算
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break itemAnswerQuest;
                                }
                            }
                            // If any question in the sum has no answer, the whole rule is skipped,
                            // whatever the partial total is.
                            if (!flag) {//当前题不处理
                                flagAnswered = true;
                                break;
                            }
                        }
                        if (!flagAnswered && other_score > Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    } else if (logic.contains("<")) {//小于某值时
                        String[] logic_array = logic_string[0].split("[<]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagAnswered = false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));//判断该题目是否被回答了 没回答过当前题不做处理
                            boolean flag = false;
                            itemAnswerQuest:
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {//当前题有被回答
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {//有分数的情况才进行加总计算
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break itemAnswerQuest;
                                }
                            }
                            if (!flag) {//当前题不处理
                                flagAnswered = true;
                                break;
                            }
                        }
                        if (!flagAnswered && other_score < Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    } else if (logic.contains("#")) {//等于某值时
                        String[] logic_array = logic_string[0].split("[#]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagAnswered = false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));//判断该题目是否被回答了 没回答过当前题不做处理
                            boolean flag = false;
                            itemAnswerQuest:
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {//当前题有被回答
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {//有分数的情况才进行加总计算
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break itemAnswerQuest;
                                }
                            }
                            if (!flag) {//当前题不处理
                                flagAnswered = true;
                                break;
                            }
                        }
                        if (!flagAnswered && other_score == Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    }
                } else {//关联题目选项的逻辑
                    // Compound rule: terms joined by "+" must all match, like A5:A1|A3+A6:A2=Q9.
                    // Only the part before "=" is split. The loop stops at the first term that
                    // fails, so _flag_match holds the result of the last term that was checked.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        itemSingle:
                        for (String _logic : logic_array) {
                            // "|" term. For the current question, the live selections are compared
                            // as "A" plus the option number. For any other question, the first
                            // recorded answer for it is used, and its comma values are compared
                            // with each option minus its first character.
                            if (_logic.contains("|")) {//有|的 且如A5|A6|A7
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {//关联当前问题
                                    itemSelect_local:
                                    for (int j = 0; j < size_select; j++) {
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                                _flag_match = true;
                                                break itemSelect_local;
                                            }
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
                                        itemTarget:
                                        for (String _target : target_answer) {
                                            boolean _flag = false;
                                            itemRemember:
                                            for (String _remember : _remember_array) {
                                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                                    _flag_match = true;
                                                    _flag = true;
                                                    break itemRemember;
                                                }
                                            }
                                            if (_flag) {
                                                break itemTarget;
                                            }
                                        }
                                    }
                                }
                                //这个是整个逻辑内出现有一个选项没匹配成功就立刻中断
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else if (_logic.contains("&")) {//有&的 且如A5&A6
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
                                            if (_target.equals(_num)) {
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
                                    break itemSingle;
                                }
                            } else if (_logic.contains(">")) {//有>的 且如A5>5
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_content = _logic.split(">")[1];
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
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
                                    break itemSingle;
                                }
                            } else if (_logic.contains("<")) {//有<的 且如A5<5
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
                                    break itemSingle;
                                }
                            } else if (_logic.contains("#")) {//有#的 且如A5#5
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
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
                                    break itemSingle;
                                }
                            } else if (_logic.contains("*")) {//有*的 且如A5*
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
                                    break itemSingle;
                                }
                            } else {//最普通默认的必须相等
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {//关联当前问题
                                    itemSelect_local:
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match = true;
                                            break itemSelect_local;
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
                                //这个是整个逻辑内出现有一个选项没匹配成功就立刻中断
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            }
                        }
                        //所有条件都匹配成功才取下一题
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) {    //如:A7|A8=Q4
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String[] target_answer = logic_array[1].split("=")[0].split("[|]");//A1|A2|A3=A9
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            //不是会和本题联动的就在记录的数据库去做对比
                            String remember_answer = null;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    remember_answer = answer.getAnswer_select_num();//可能多选 那么就是1,3,5
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(remember_answer)) {
                                String[] _remember_array = remember_answer.split(",");
                                itemTarget:
                                for (String _target : target_answer) {
                                    boolean _flag = false;
                                    itemRemember:
                                    for (String _remember : _remember_array) {
                                        if (_remember.equals(_target.substring(1, _target.length()))) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            _flag = true;
                                            break itemRemember;
                                        }
                                    }
                                    if (_flag) {
                                        break itemTarget;
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        }
                        // No match, or a self-jump, moves on to the next rule instead of
                        // returning.
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains(">")) {//如A5>5
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        itemSelect_local:
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (Integer.parseInt(answer.getContent()) > Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break itemSelect_local;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("<")) {//如A5<5
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        itemSelect_local:
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (Integer.parseInt(answer.getContent()) < Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break itemSelect_local;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("#")) {//如A5#5
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        itemSelect_local:
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (Integer.parseInt(answer.getContent()) == Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break itemSelect_local;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("*")) {//如A5*
                        num_quest = logic.split("=")[1].substring(1);
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) {//仅支持一个选项的逻辑  如:A7=Q8，含R或H的逻辑在此不处理
                        String[] logic_array = logic.split(":");
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            itemSelect_local:
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break itemSelect_local;
                                }
                            }
                        } else {
                            itemSelect_local:
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    // For another question, only the first recorded option counts.
                                    // A recorded "2,5" matches target 2, but "5,2" does not.
                                    String[] _rem_array = _remember_answer.split(",");
                                    //只对比记录的第一个选项
                                    if (0 < _rem_array.length) {
                                        String _rem = _rem_array[0];
                                        if (_rem.equals(target_answer)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                    }
                                }
                                if (num_quest != null) {
                                    break itemSelect_local;
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    }
                }
            }
        } else {//没有逻辑时，在轮次题中取轮次的下一题号
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    return num_quest = AnswerActivity_MyQuest.getRoundNum();
                }
                return null;
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    return num_quest = AnswerActivity.getRoundNum();
                }
                return null;
            } else {
                return null;
            }
        }
        // Reached when no rule returned. The value is null unless a negation rule left a target in
        // num_quest.
        return num_quest;
    }
}
