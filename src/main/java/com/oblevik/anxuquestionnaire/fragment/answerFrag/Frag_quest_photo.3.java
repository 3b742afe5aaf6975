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
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Handles jump logic for this question page: getQuestNum picks the next question, and insertOrder
 * stores a question number asynchronously. answerActivity and answerActivity_myQuest are
 * alternative hosts.
 */
public class Frag_quest_photo extends BaseFragment {
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;

    private Realm myAnswerRealm;
    private RealmAsyncTask transaction;
    private Realm orderRealm;

    //插入下一题题号
    private void insertOrder(final long key_time, final int quest_num) {
        // The write runs on Realm's background thread and must use the realm passed to execute,
        // not orderRealm. The returned task is kept in transaction so it can be cancelled, and a
        // second call replaces the earlier reference. Each call creates a new row, so repeating
        // the same values stores duplicates.
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    //获取问卷上的跳题逻辑，得出下一题题号
    private String getQuestNum(QuestModel model) {
        // Returns the next question number as a string, or null to continue in order. Sources are
        // tried in a fixed order: the random list first, then each jump rule in stored order. The
        // round state of the host activity is used only when the question has no rules. The first
        // result that differs from the current question wins.
        String num_quest = null; //下一题题号（为空不跳，不空则根据值跳题）

        //记录当前题的题号
        String current_num = String.valueOf(model.getNum());
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            //在随机题数内生成一个随机数作为跳转的题号
            int random_num_index = (int) (Math.random() * (random_logic.length - 1));
            // Every entry carries a one-character prefix before the question number. substring(1)
            // drops it, so only the number is returned.
            num_quest = random_logic[random_num_index].substring(1, random_logic[random_num_index].length());
            //为下一次选题准备题号
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m].substring(1, random_logic[m].length()) + ",";
                    }
                }
                // The built string always ends in a comma, which this cuts off. For entries
                // numbered 3, 5 and 7 with index 0, this returns "3" and hands on "5,7".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                // The remaining numbers are handed on together with the chosen one, but only when
                // there was more than one entry. parseInt throws NumberFormatException if the
                // stripped entry is not an integer.
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // A random pick equal to the current question is discarded, and the jump rules below
            // are tried instead.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();//提取跳转设置
        int size_logics = logicModels.size();
        // Answers for this key_time are loaded once and shared by all rules. Rules run in list
        // order, and the first one that yields a number other than the current question returns
        // it.
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();//提取我的答案
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                // The part before ":" names the question to check, behind a one-character prefix.
                // The jump target follows "=".
                if (logic.contains(":")) {//出现逻辑关联
                    if (logic.contains("+")) {//选择包含多个答案类型
                        boolean _flag_match = true;//判定是否满足逻辑的变量
                        // Everything before "=" is split on "+", and every part must hold; the
                        // first failing part stops the check. Each part is classified by the first
                        // of "|", "&", ">", "<", "#", "*" it contains, tested in that order;
                        // otherwise it is a single option.
                        String[] logic_array = logic.split("=")[0].split("[+]");//去掉跳转部分并分解设置信息
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {//有或说明题目设置了或和且
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("[|]");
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
                                            // Each option loses its first character before
                                            // comparison. One matching selection satisfies the
                                            // part, and an unanswered question fails it.
                                            if (_remember.equals(_target.substring(1, _target.length()))) {//包含或操作，则直接跳出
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
                                if (!_flag_match) {//只要有一条不满足，则直接跳出该规则循环
                                    break;
                                }
                                continue;
                            }
                            if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // Unlike the "|" form, "&" options are compared as written,
                                // without dropping a first character. Every listed option must
                                // appear among the selections.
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
                                if (_flag_match) {
                                    continue;
                                } else {
                                    break;
                                }
                            }
                            if(_logic.contains(">")){
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    // Numeric parts only consider answers of style 5 or 7 and
                                    // compare getPercent_content with the number after the
                                    // operator. A number that does not parse is logged and leaves
                                    // the part unmatched.
                                    if((answer.getStyle() == 5 || answer.getStyle() == 7) &&
                                            target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        try{
                                            if(answer.getPercent_content() > Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch(NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }
                            if(_logic.contains("<")){
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if((answer.getStyle() == 5 || answer.getStyle() == 7) &&
                                            target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        try{
                                            if(answer.getPercent_content() < Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch(NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }
                            if(_logic.contains("#")){
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if((answer.getStyle() == 5 || answer.getStyle() == 7) &&
                                            target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        try{
                                            if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch(NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }
                            if(_logic.contains("*")){//该题只要作答即满足
                                // This question number is not trimmed, unlike the other branches,
                                // so a space before ":" keeps it from matching.
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length());
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && !TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if(!_flag_match){//只要有一条不满足，则直接跳出该规则循环
                                    break;
                                }
                                continue;
                            }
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
                        if (_flag_match) {//只有设置的关联都满足才会进入跳转
                            // The target comes from getRandomNum on the whole rule string. A
                            // result equal to the current question is dropped, and the next rule
                            // is tried.
                            num_quest = getRandomNum(logic, model.getKey_time());//下一题题号
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        }
                        continue;
                    }else {
                        // A single condition is classified by the first of ">", "<", "#", "|", "&"
                        // it contains, tested in that order. Only the first stored answer for the
                        // named question is examined.
                        if(logic.contains(">")){
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
                            // The threshold is the text after ":", minus its first character, and
                            // cut at "=". Unlike the "+" form, there is no style check, and a
                            // non-numeric threshold throws NumberFormatException out of this
                            // method.
                            String target_content = logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        if(logic.contains("<")){
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        if(logic.contains("#")){
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // Here "#" jumps when the value differs from the target.
                                    // Inside a "+" rule, "#" instead requires the value to be
                                    // equal.
                                    if (Integer.parseInt(target_content) != answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        if (logic.contains("|")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            // Each option loses its first character before comparison, and one
                            // matching selection is enough to jump.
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
                                        if (_remember.equals(_target.substring(1, _target.length()))) {//包含或操作，则直接跳出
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
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        if (logic.contains("&")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            // As in the "+" form, "&" options are compared as written, and the
                            // jump needs every one of them among the selections.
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
                                    if (current_num.equals(num_quest)) {
                                        num_quest = null;
                                    } else {
                                        return num_quest;
                                    }
                                }
                            }
                            continue;
                        }

                        // Rules containing "R" or "H" that get this far are skipped. The operator
                        // checks above run first, so such a rule that also holds "|", "&", ">",
                        // "<" or "#" is still handled there.
                        if (logic.contains("R") || logic.contains("H")) {
                            continue;
                        }

                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        // The option is the text between ":" and "=", with its first character
                        // dropped.
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                        //只比较该题答案中的第一个选项
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                for (String _rem : _rem_array) {
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            // Stop scanning answers once a target has been found.
                            if (num_quest != null) {
                                break;
                            }
                        }
                    }
                    if(num_quest != null){
                        if(current_num.equals(num_quest)){
                            num_quest = null;
                        }else {
                            return num_quest;
                        }
                    }
                } else {//没有逻辑关联
                    // Without ":", a rule with "-" lists several targets after "=", joined by "-".
                    // getContantTypeNum decides whether the rule applies. A target is then drawn
                    // and the rest handed on, in the same way as the random list above.
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            // Same range as above: the index falls in 0..length-2.
                            int random_num_index = (int) (Math.random() * (logic_array.length - 1));
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                //为下一次选题准备题号
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else {
                        // Otherwise the rule is an unconditional jump. The source before "=" and
                        // the target after it each lose one prefix character. The rule fires only
                        // when the source is the current question and the target is not. A rule
                        // without "=" throws ArrayIndexOutOfBoundsException here.
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic) && !current_num.equals(num_quest)) {
                            return num_quest;
                        }
                        num_quest = null;
                    }
                }
            }
            return num_quest;
        } else {
            // The MyQuest host is checked first. Each host needs a non-zero mRoundLastNum and a
            // non-empty mRoundTargetSelect. Both are static, so they are shared by every instance.
            if(answerActivity_myQuest != null){
                if(AnswerActivity_MyQuest.mRoundLastNum != 0 &&
                        AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0){
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                }
            }else if(answerActivity != null){
                if(AnswerActivity.mRoundLastNum != 0 &&
                        AnswerActivity.mRoundTargetSelect.size() != 0){
                    num_quest = AnswerActivity.getRoundNum();
                }
            }
        }

        return num_quest;
    }

}
