package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * Fragment for a matrix-select question. It receives item clicks from MatrixRecyclerAdapter and
 * reads and writes answer records in Realm, grouped by key_time.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener{

    private long key_time = 0;
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private QuestModel questModel;
    private Realm myAnswerRealm;
    private Realm orderRealm;

    /** 查询百分比问题的下个问题 */
    private String getPercentQuestNum(QuestModel model, int scort){
        // Returns the number of the question to jump to after the current one, or null when no
        // jump applies. It never returns the current question's own number: each candidate equal
        // to current_num is discarded. scort is the value entered for the current question, and -1
        // gets special handling in some branches below.
        String current_num_quest = null;
        String current_num = String.valueOf(model.getNum());
        /** 判断随机出题池是否存在 */
        if(!TextUtils.isEmpty(model.getRandom_quest_num())){
            /** 如果存在则执行随机 */
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * (random_logic.length-1));
            current_num_quest = random_logic[random_num_index];
            // The drawn number is removed from the pool, and the rest is stored again with
            // addRandomQuestNum under the same key_time, so a later call draws only from what is
            // left. For example, pool "4,6,9" with index 1 returns "6" and stores "4,9".
            if(random_logic.length>1){
                /** 数量大于1个则更新下个随机池 */
                String s_random_num = "";
                for(int m=0;m<random_logic.length;m++){
                    if(m==random_num_index){
                        continue;
                    }else{
                        s_random_num+=random_logic[m]+",";
                    }
                }
                // Cuts the trailing comma added by the loop, so "4,9," becomes "4,9".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length()-1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(current_num_quest));
            }
            // A drawn number equal to the current question is not used; the method falls through
            // to the regular rules with a null result.
            if(!current_num.equals(current_num_quest))
                return current_num_quest;
            else{
                current_num_quest = null;
            }
        }
        /** 如果不存在则走常规逻辑 */
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        // With no rules, only the round feature can give a target. answerActivity_myQuest is
        // checked first, and when it is non-null answerActivity is never consulted.
        // current_num_quest is always null at this point.
        if(size_logics==0){
            /** 如果存在圆桌功能则使用 */
            if(answerActivity_myQuest!=null){
                if(answerActivity_myQuest.mRoundLastNum!=0&&answerActivity_myQuest.mRoundTargetSelect.size()!=0){
                    return answerActivity_myQuest.getRoundNum();
                }
            }else if(answerActivity!=null){
                if(answerActivity.mRoundLastNum!=0&&answerActivity.mRoundTargetSelect.size()!=0){
                    return answerActivity.getRoundNum();
                }
            }
            return current_num_quest;
        }
        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", model.getKey_time()).findAll();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo
                ("key_time", model.getKey_time()).findAll();
        // Rules are tried in stored order. The first rule that gives a target different from the
        // current question wins, and the rest are skipped.
        for(int i=0;i<size_logics;i++){
            String logic = logicModels.get(i).getLogic().trim();
            // Rules without ':' do not test a recorded answer. Rules with '-' list several targets
            // to pick from at random. The others are plain "left=right" jumps.
            if(!logic.contains(":")){
                if(logic.contains("-")){
                    /** 判断是否包含 等于地址 */
                    boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                    if(flag){
                        /** 存在 */
                        String[] logic_array = logic.split("=")[1].split("-");
                        int random_num_index = (int) (Math.random() * (logic_array.length-1));
                        current_num_quest = (logic_array[random_num_index]).substring(1, (logic_array[random_num_index]).length());
                        if(!current_num.equals(current_num_quest)){
                            String s_random_num = "";
                            for(int m=0;m<logic_array.length;m++){
                                if(m==random_num_index){
                                    continue;
                                }else{
                                    s_random_num+=(logic_array[m]).substring(1, (logic_array[m]).length())+",";
                                }
                            }
                            s_random_num = s_random_num.trim().substring(0, s_random_num.length()-1);
                            addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt
                                    (current_num_quest));
                            return current_num_quest;
                        }else{
                            current_num_quest = null;
                        }
                    }
                }else{
                    /** 存储复杂逻辑的 等于地址 */
                    String[] logic_array = logic.split("=");
                    current_num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                    boolean same_flag = false;
                    /** 需要处理这个题目有可能是当前题目的情况 */
                    String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                    if(current_num.equals(_current_logic)){
                        /** 表示这个题目就是逻辑题题号 */
                        same_flag = true;
                    }
                    if(same_flag&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }
            }else{
                /** 判断是否含有复杂逻辑 */
                if(logic.contains("+")){
                    /** 处理含有复杂逻辑的逻辑句 */
                    boolean _flag_match = true;
                    String[] logic_array = logic.split("=")[0].split("[+]");
                    /** 循环每段逻辑判断 */
                    for(String _logic : logic_array){
                        // An '|' segment holds when any listed option, with its first character
                        // cut off, is among the comma-separated selections recorded for the target
                        // question. A target with no recorded answer fails.
                        if(_logic.contains("|")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String[] target_answer = _logic.split(":")[1].split("\\|");
                            String remember_answer = null;

                            for(MyAnswerModel answer : myAnsers){
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            if(!TextUtils.isEmpty(remember_answer)){
                                _flag_match = false;
                                String[] _remember_array = remember_answer.split(",");
                                for(String _target : target_answer){
                                    boolean _flag = false;
                                    for(String _remember : _remember_array){
                                        if(_remember.equals(_target.substring(1, _target.length()))){
                                            _flag_match = true;
                                            _flag = true;
                                            break;
                                        }
                                    }
                                    if(_flag){
                                        break;
                                    }
                                }
                            }else{
                                _flag_match = false;
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("&")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            // An '&' segment needs every listed option among the recorded
                            // selections. Here the tokens are compared as written, with no first
                            // character cut off.
                            String[] target_answer = _logic.split(":")[1].split("&");
                            String remember_answer = null;

                            for(MyAnswerModel answer : myAnsers){
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            if(TextUtils.isEmpty(remember_answer)){
                                _flag_match = false;
                            }else{
                                String[] _remember_array = remember_answer.split(",");
                                int _flag_total = 0;
                                for(String _target : target_answer){
                                    for(String _num : _remember_array){
                                        if(_target.equals(_num)){
                                            _flag_total++;
                                            break;
                                        }
                                    }
                                }
                                if(_flag_total!=target_answer.length){
                                    _flag_match = false;
                                }
                            }
                            if(_flag_match){
                                continue;
                            }else{
                                break;
                            }
                        }else if(_logic.contains(">")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            // If the target is another question, only stored answers of style 5 or
                            // 7 count. A percent_content above the number passes. Parse errors
                            // inside this loop are printed and skipped.
                            String target_content = _logic.split(">")[1].trim();

                            if(!target_num.equals(String.valueOf(model.getNum()))){
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(answer.getStyle()==5||answer.getStyle()==7){
                                        try{
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num
                                                    ()))&&answer.getPercent_content()>Integer.parseInt
                                                    (target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // For the current question the test uses scort, and a scort of -1
                                // passes. This parse is outside any try, so a
                                // NumberFormatException propagates to the caller.
                                if(!(scort>Integer.parseInt(target_content)||scort==-1)){
                                    _flag_match = false;
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("<")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String target_content = _logic.split("<")[1].trim();

                            if(!target_num.equals(String.valueOf(model.getNum()))){
                                _flag_match=false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(answer.getStyle()==5||answer.getStyle()==7){
                                        try{
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))&& answer.getPercent_content()<Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // For the current question, a scort equal to or above the number
                                // fails this segment.
                                if(scort>=Integer.parseInt(target_content)){
                                    _flag_match = false;
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else if(_logic.contains("#")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0]
                                    .length()).trim();
                            String target_content = _logic.split("#")[1].trim();

                            if(!target_num.equals(String.valueOf(model.getNum()))){
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(answer.getStyle()==5||answer.getStyle()==7){
                                        try{
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))&& answer.getPercent_content()==Integer.parseInt(target_content)){
                                                _flag_match = false;
                                                break;
                                            }
                                        }catch (NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }else{
                                // For the current question, the segment passes when scort equals
                                // the number or scort is -1.
                                if(scort!=Integer.parseInt(target_content)&&scort!=-1){
                                    _flag_match = false;
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }else{
                            // A '*' segment passes when the target question has any non-empty
                            // recorded selection. Its target number is not trimmed.
                            if(_logic.contains("*")){
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());

                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if(target_num.equals(String.valueOf(answer.getAnswer_num()))&& !TextUtils.isEmpty(answer.getAnswer_select_num())){
                                        /** 如果有回答 */
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }

                            // Default segment: one option, after its first character is cut off.
                            // It passes when any recorded selection of the target question equals
                            // it.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();

                            _flag_match = false;
                            for(MyAnswerModel answer : myAnsers){
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _remember_array = _remember_answer.split(",");
                                    for(String _remenber_num : _remember_array){
                                        if(target_answer.equals(_remenber_num)){
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if(!_flag_match){
                                break;
                            }
                        }
                    }
                    // A matched '+' rule draws its target with getRandomNum. If that target is the
                    // current question, the next rule is tried.
                    if(_flag_match){
                        current_num_quest = getRandomNum(logic, model.getKey_time());
                        if(current_num.equals(current_num_quest)){
                            current_num_quest = null;
                            continue;
                        }
                        return current_num_quest;
                    }else{
                        continue;
                    }
                }else if(logic.contains(">")){
                    /** 处理大于条件逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    // The compared number is the text between ':' and '=', minus its first
                    // character.
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split
                            ("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        // Only the first stored answer for the target question is compared,
                        // whatever its style.
                        for(MyAnswerModel answer : myAnsers){
                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                if(answer.getPercent_content()>Integer.parseInt(target_content)){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {
                        if(scort>Integer.parseInt(target_content)){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }else if(logic.contains("<")){
                    /** 处理小于条件逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split
                            ("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        for(MyAnswerModel answer : myAnsers){
                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                if(answer.getPercent_content()<Integer.parseInt(target_content)){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {
                        // Unlike the '>' rule, a scort of -1 never triggers this jump for the
                        // current question.
                        if(scort<Integer.parseInt(target_content)&&scort!=-1){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }else if(logic.contains("#")){
                    /** 处理等于条件逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split
                            ("=")[0].trim();
                    if (!target_num.equals(String.valueOf(model.getNum()))) {
                        for(MyAnswerModel answer : myAnsers){
                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                // The jump is taken when the stored value differs from the number.
                                // For the current question, a scort of -1 never jumps.
                                if(Integer.parseInt(target_content)!=answer.getPercent_content()){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                    } else {
                        if(scort!=Integer.parseInt(target_content)&&scort!=-1){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }else if(logic.contains("|")){
                    /** 处理多个选项任意选中后的逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    // The target is drawn as soon as any listed option, with its first character
                    // cut off, is among the recorded selections.
                    String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                    String remember_answer = null;
                    for(MyAnswerModel answer : myAnsers){
                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if(!TextUtils.isEmpty(remember_answer)){
                        String[] _remember_array = remember_answer.split(",");
                        for(String _target : target_answer){
                            boolean _flag = false;
                            for(String _remember : _remember_array){
                                if(_remember.equals(_target.substring(1, _target.length()))){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                    _flag = true;
                                    break;
                                }
                            }
                            if(_flag){
                                break;
                            }
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                        continue;
                    }
                }else if(logic.contains("&")){
                    /** 处理多个选项全部都选中后的逻辑 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String[] target_answer = logic_array[1].split("=")[0].split("&");
                    String remember_answer = null;
                    for(MyAnswerModel answer : myAnsers){
                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if(!TextUtils.isEmpty(remember_answer)){
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        // Options are compared as written. The jump needs all of them, counted
                        // once each, among the recorded selections.
                        for(String _target : target_answer){
                            for(String _num : _remember_array){
                                if(_target.equals(_num)){
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        // On a full match the drawn target is returned directly.
                        if(_flag_total==target_answer.length){
                            current_num_quest = getRandomNum(logic, model.getKey_time());
                            return current_num_quest;
                        }
                    }
                    if(!(current_num.equals(current_num_quest)||current_num_quest==null)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                        continue;
                    }
                }else if(!logic.contains("R")&&!logic.contains("H")){
                    /** 单个选项的逻辑，只比较记录的第一个选项；含 R 或 H 的逻辑在这里不处理 */
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1]
                            .split("=")[0].length()).trim();
                    for(MyAnswerModel answer : myAnsers){
                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _rem_array = _remember_answer.split(",");
                            if(0<_rem_array.length){
                                String _rem = _rem_array[0];
                                if(_rem.equals(target_answer)){
                                    current_num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            }
                        }
                        // Stops scanning answers once a target has been drawn.
                        if(current_num_quest!=null){
                            break;
                        }
                    }
                    if(current_num_quest!=null&&!current_num.equals(current_num_quest)){
                        return current_num_quest;
                    }else{
                        current_num_quest = null;
                    }
                }
            }
        }
        // Null here means no rule applied.
        return current_num_quest;
    }

    /** 录入百分比问题填写的信息 */
    private void insertPercentAnswer(int _percent, String _content, int answer_id, int answer_num){
        // The lookup uses questModel's key_time, but the record is written with this fragment's
        // key_time field.
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo
                ("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
        // A new record is always stored with style 7, the percent style that the '>', '<' and '#'
        // rules read back.
        if(percentAnswer.size()==0){
            /** 录入 */
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(7);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();
        }else{
            MyAnswerModel model = percentAnswer.get(0);
            // An existing record is rewritten only when the content, key_time or answer_num
            // differs. A changed _percent with the same content is not written. String.valueOf
            // turns a null _content into the text "null" for this comparison.
            if(!String.valueOf(_content).equals(model.getContent())||model
                    .getKey_time()!=key_time||answer_num!=model.getAnswer_num()){
                /** 更新 */
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setPercent_content(_percent);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * Returns true when content is null or empty, or when it equals one of the comma-separated
     * entries of otherAnswer. For example, "1,3,4" with "3" gives true and with "2" gives false.
     * Any exception, including the one thrown by split on a null otherAnswer, also gives true.
     */
    private boolean evaluateSelectQuest(String otherAnswer,String content) {
        boolean flag = false;
        try {
            String []otherContent = otherAnswer.split(",");
            if (TextUtils.isEmpty(content)){
                return true;
            }
            for (String string : otherContent) {
                if (string.equals(content)) {
                    flag = true;
                    break;
                }
            }
        }catch (Exception e){
            flag = true;
        }
        return flag;
    }

}
