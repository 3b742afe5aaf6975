package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;

import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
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
 * Fragment for matrix-select questions. It receives item clicks from MatrixRecyclerAdapter and
 * works out the next question from that question's rules.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener {

    /**
     * Both Realm instances must be open before getQuestNum runs on a question that has logic
     * rules.
     */
    private Realm orderRealm, myAnswerRealm;
    private ArrayList<MultiSelectBean> selected;
    /**
     * At most one activity reference is expected to be set, and it selects which static round
     * state the fallback reads.
     */
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private AnswerActivity answerActivity;

    /**
     * 获取题目的下一个跳转
     */
    private String getQuestNum(QuestModel model, ArrayList<Integer> selected, ArrayList<String> selectContent){
        // Decides the next question number for this matrix question, or returns null when no rule
        // applies. The random list is checked first, then the logic rules in list order, with the
        // first matching rule winning. The round-based fallback is used only when the question has
        // no logic rules at all. Numbers are compared as strings, so "05" does not equal "5".
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());

        // random_quest_num is a comma list of candidate numbers. One entry is chosen, and when the
        // list has more than one entry, the remaining entries are recorded with the chosen number
        // through addRandomQuestNum. If the chosen entry is the current question, evaluation falls
        // through to the logic rules.
        if(!TextUtils.isEmpty(model.getRandom_quest_num())){
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int)(Math.random()*(random_logic.length - 1));
            num_quest = random_logic[random_num_index];

            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                // At least one entry was appended, each followed by a comma, so the string is
                // non-empty. Cutting its last character removes the trailing comma, giving "3,7"
                // from "3,7,".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                // Every entry in the list must be an integer, or parseInt throws
                // NumberFormatException.
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if(!current_num.equals(num_quest)){
                return num_quest;
            }else{
                num_quest = null;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();

        // The selection count is read once. The selected list must not change while rules are
        // evaluated.
        int size_select = selected.size();
        int size_logics = logicModels.size();

        if(size_logics != 0){
            // The answers already saved under the same key_time are used by every rule that names
            // another question.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();

            for (int i = 0; i < size_logics; i++) {
                /*接着的都是跳题的代码逻辑*/
                String logic = logicModels.get(i).getLogic().trim();
                if(!logic.contains(":")){
                    if(logic.contains("-")){
                        // 第二种情况：同类跳题，从=后以-分隔的题号中随机跳出一题
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if(flag){
                            // The targets after '=' are split on '-', and each token loses its
                            // first character. For example, "=#3-#5-#7" gives "3", "5" and "7".
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int)(Math.random()*(logic_array.length - 1));
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // A pick equal to the current question is discarded, and the next rule
                            // is tried instead of jumping to itself.
                            if(!current_num.equals(num_quest)){
                                String s_random_num = "";
                                for(int m = 0; m < logic_array.length; m++){
                                    if(m != random_num_index){
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length())+",";
                                    }
                                }
                                // The list is non-empty and ends with a comma, so dropping the
                                // last character leaves the unpicked numbers, such as "3,7".
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                break;
                            }else{
                                num_quest = null;
                            }
                        }
                    }else{
                        if(logic.contains("@")){
                            // 关键字跳转  选择当前题的选项内容中有关键字  @关键字1@关键字2=#6 如果关键字均没有，不会跳题
                            String[] keywordsArray;
                            if(logic.contains("=")){
                                // From "@kw1@kw2=#6", the text after the first '@' is
                                // "kw1@kw2=#6". Keeping what comes before '=' and splitting on '@'
                                // gives ["kw1", "kw2"].
                                keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[=]")[0].split("[@]");
                            }else{
                                keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[@]");
                            }
                            boolean flagIsContains = false;
                            if(keywordsArray != null && keywordsArray.length != 0){
                                for(String stringSelect : selectContent){
                                    for(int j = 0; j < keywordsArray.length; j++){
                                        // A match is a plain substring test of any keyword against
                                        // any selected option's text. Empty texts and empty
                                        // keywords are skipped.
                                        if(!TextUtils.isEmpty(stringSelect) && !TextUtils.isEmpty(keywordsArray[j]) && stringSelect.contains(keywordsArray[j])){
                                            flagIsContains = true;
                                            break;
                                        }
                                    }
                                    if(flagIsContains){
                                        break;
                                    }
                                }
                            }
                            // As in the not-select rule, a match with '=' assigns a target but
                            // does not stop the loop. A match without '=' stops evaluation without
                            // setting a target.
                            if(flagIsContains){
                                if(logic.contains("=")){
                                    // Drops the leading character of the target, so "#6" becomes
                                    // "6".
                                    num_quest = logic.split("[=]")[1].substring(1); // #后一位数字为题号
                                }else{
                                    break;
                                }
                            }

                        }else{
                            // 直接跳转：当前题号与=前的题号一致时，跳至=后的题号
                            String[] logic_array = logic.split("=");
                            // Direct jump of the form "#5=#8": when the current question is 5, the
                            // next question is 8. The first character of each side is removed
                            // before comparing.
                            num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                            String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                            boolean same_flag = false;
                            if(current_num.equals(_current_logic)){
                                same_flag = true;
                            }
                            // A rule pointing at the current question itself is ignored, and the
                            // next rule is tried.
                            if(same_flag && !current_num.equals(num_quest)){
                                break;
                            }else{
                                num_quest = null;
                            }
                        }
                    }
                }else{
                    if(logic.contains("!") && !logic.contains("+")){
                        // 不选跳题：没有选择:和!之间指定的选项时跳题
                        String target_num;
                        if(logic.contains("=")){
                            // From "#2:A3!=#5", the text before '=' is "#2:A3!". The piece after
                            // ':' is "A3!", and the piece before '!' is "A3". The 'A' is removed
                            // below.
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        }else{
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        }

                        boolean flagIsNotSelect = true;
                        // A target of one character or less has no option number, and the rule is
                        // skipped.
                        if(target_num.length() > 1){
                            target_num = target_num.substring(1, target_num.length());
                            // Only the current question's selections are checked here. The
                            // question number before ':' is not read, so this rule always refers
                            // to the question being answered.
                            for(Integer numSelect : selected){
                                // The right side is an int, so numSelect is unboxed and compared
                                // by value. The text after the one-letter prefix must be an
                                // integer, or parseInt throws NumberFormatException.
                                if(numSelect == Integer.parseInt(target_num)){
                                    flagIsNotSelect = false;
                                    break;
                                }
                            }
                            // The loop keeps going after a target is assigned, so a later rule can
                            // overwrite num_quest or set it back to null. Without '=' there is no
                            // target, and a match stops rule evaluation with num_quest left as it
                            // was.
                            if(flagIsNotSelect){
                                if(logic.contains("=")){
                                    num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length()); // #后一位数字为题号
                                }else{
                                    break;
                                }
                            }
                        }
                    }else{
                        // 第五：多重逻辑，多个条件用+连接，全部满足才跳题
                        if(logic.contains("+")){
                            // Multiple conditions joined by '+', all taken from the text before
                            // the first '='. Each part is handled by the first operator it
                            // contains, checked in the order '|', '&', '>', '<', '#', '*', then a
                            // plain single option. Changing that order changes how a part
                            // containing two operators is read. The first part that fails breaks
                            // out, so _flag_match holds the result of the whole chain.
                            boolean _flag_match = true;
                            String[] logic_array = logic.split("=")[0].split("[+]");
                            for(String _logic : logic_array){
                                if(_logic.contains("|")){
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String[] target_answer = _logic.split(":")[1].split("[|]");
                                    String remember_answer = null;
                                    _flag_match = false;

                                    // 当前题
                                    if(target_num.equals(String.valueOf(model.getNum()))){
                                        // 判断是否符合逻辑
                                        for(int j = 0; j < size_select; j++){
                                            for(String _target_answer : target_answer){
                                                // The current question's options are written in
                                                // rules as "A" plus the option number, such as "A3".
                                                if(_target_answer.equals("A"+String.valueOf(selected.get(j)))){
                                                    _flag_match = true;
                                                    break;
                                                }
                                            }
                                            if(_flag_match){
                                                break;
                                            }
                                        }
                                    }else{
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                remember_answer = answer.getAnswer_select_num();
                                                break;
                                            }
                                        }

                                        // If the target question has no stored answer, this part
                                        // fails.
                                        if(!TextUtils.isEmpty(remember_answer)){
                                            _flag_match = false;
                                            String[] _remember_array = remember_answer.split(",");
                                            for(String _target : target_answer){
                                                boolean _flag = false;
                                                for(String _remember : _remember_array){
                                                    // Stored answers are comma-separated option numbers
                                                    // without the "A", so the rule option loses its
                                                    // first character before comparing.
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
                                    }

                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("&")){
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String[] target_answer = _logic.split(":")[1].split("&");
                                    String remember_answer = null;

                                    if(target_num.equals(String.valueOf(model.getNum()))){
                                        StringBuffer select_buffer = new StringBuffer();
                                        // 当前题是矩阵题：获取当前题的选项串
                                        for(int j = 0; j < size_select; j++){
                                            select_buffer.append(selected.get(j));
                                        }

                                        _flag_match = false;
                                        try{
                                            // 跟规则串对比， 即 1:A1&A2=#3   选项拼接成串，12等于 1:A1&A2
                                            String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                                            if(num_logic.equals(select_buffer.toString().trim())){
                                                _flag_match = true;
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();

                                        }
                                    }else{
                                        // 遍历已经回答的题,根据目标题号获取曾经回答过的选项,逗号隔开
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                remember_answer = answer.getAnswer_select_num();
                                                break;
                                            }
                                        }

                                        if(!TextUtils.isEmpty(remember_answer)){
                                            // 判断曾经选择的选项里面是否包含规则串中的全部目标选项
                                            String[] _remember_array = remember_answer.split(",");
                                            int _flag_total = 0;
                                            for(String _target : target_answer){
                                                for(String _num : _remember_array){
                                                    if(_target.equals(_num)){
                                                        _flag_total = _flag_total+1;
                                                        break;
                                                    }
                                                }
                                            }
                                            if(_flag_total != target_answer.length){
                                                _flag_match = false;
                                            }
                                        }else{
                                            _flag_match = false;
                                        }
                                    }

                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains(">")){
                                    // 期待填空 1:T1>10;分值>10
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String target_content =  _logic.split(">")[1].trim();
                                    _flag_match = false;

                                    for(MyAnswerModel answer : myAnsers){
                                        // Only stored answers of style 5 or 7 take part in numeric
                                        // comparisons against getPercent_content. The threshold
                                        // must parse as an int, and a NumberFormatException only
                                        // skips that answer.
                                        if(answer.getStyle() == 5 || answer.getStyle() == 7){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() > Integer.parseInt(target_content)){
                                                        _flag_match = true;
                                                        // The scan keeps going, so another stored answer
                                                        // with the same number that fails the test turns the
                                                        // part back to false.
                                                        continue;
                                                    }else{
                                                        _flag_match = false;
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("<")){
                                    // 期待填空 1:T1<10;分值<10
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String target_content =  _logic.split("<")[1].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == 5 || answer.getStyle() == 7){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() < Integer.parseInt(target_content)){
                                                        _flag_match = true;
                                                        continue;
                                                    }else{
                                                        _flag_match = false;
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("#")){
                                    // 期待填空 1:T1#10;分值等于10
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    String target_content =  _logic.split("#")[1].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == 5 || answer.getStyle() == 7){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                                        _flag_match = true;
                                                        continue;
                                                    }else{
                                                        _flag_match = false;
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else if(_logic.contains("*")){
                                    // 必答判断：目标题有作答即满足
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                    _flag_match = false;
                                    for(MyAnswerModel answer : myAnsers){
                                        // This part is satisfied when the target question has a
                                        // stored, non-empty selection.
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num())) && !TextUtils.isEmpty(answer.getAnswer_select_num())){
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }else{
                                    // 目标题号
                                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                    // 目标值选项
                                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();

                                    // 当前题
                                    if(target_num.equals(String.valueOf(model.getNum()))){
                                        // 判断是否符合逻辑
                                        _flag_match = false;
                                        for(int j = 0; j < size_select; j++){
                                            if(target_answer.equals(String.valueOf(selected.get(j)))){
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                    }else{
                                        // 遍历已经回答的题，对比符合逻辑
                                        _flag_match = false;
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                // 目标题曾经选择的选项
                                                String _remember_answer = answer.getAnswer_select_num();
                                                String[] _remenber_array = _remember_answer.split(",");
                                                for(String _remenber_num : _remenber_array){
                                                    if(target_answer.equals(_remenber_num)){
                                                        _flag_match = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if(!_flag_match){
                                        break;
                                    }
                                }
                            }
                            if(_flag_match){
                                // The jump target comes from getRandomNum applied to the whole
                                // rule string.
                                num_quest = getRandomNum(logic, model.getKey_time());
                                // A computed target equal to the current question is discarded,
                                // and the next rule is tried.
                                if(!current_num.equals(num_quest)){
                                    break;
                                }else{
                                    num_quest = null;
                                }
                            }
                        }else{
                            if(logic.contains("|")){
                                // 第三种情况：多条件，目标题选择了所列任一选项时跳题
                                String[] logic_array = logic.split(":");
                                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                // The options listed between ':' and '=' are split on '|', and any
                                // one of them being selected is enough.
                                String[] target_answer = logic_array[1].split("=")[0].split("\\|");

                                // 非当前题
                                if(!target_num.equals(String.valueOf(model.getNum()))){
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
                                                // Stored options have no prefix, so "A3" in the rule
                                                // is compared as "3".
                                                if(_remember.equals(_target.substring(1, _target.length()))){
                                                    num_quest = getRandomNum(logic, model.getKey_time());
                                                    _flag = true;
                                                    break;
                                                }
                                            }
                                            if(_flag){
                                                break;
                                            }
                                        }
                                    }
                                }else{
                                    // 如果是当前题的跳题,判断选项串是否有符合规则串的选项
                                    for(int j = 0; j < size_select; j++){
                                        for(String _answer : target_answer){
                                            if(_answer.equals("A"+String.valueOf(selected.get(j)))){
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                                break;
                                            }
                                        }
                                    }
                                }

                                // A target equal to the current question is cleared so that the
                                // loop continues with the next rule.
                                if(num_quest != null){
                                    if(!current_num.equals(num_quest)){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }
                            }else{
                                if(logic.contains("&")){
                                    // 第四种情况：多条件，目标题同时选择所列选项时跳题
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    // All options listed between ':' and '=' must appear among the
                                    // stored options of the target question.
                                    String[] target_answer = logic_array[1].split("=")[0].split("&");

                                    String remember_answer = "";

                                    if(!target_num.equals(String.valueOf(model.getNum()))){
                                        for(MyAnswerModel answer : myAnsers){
                                            if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                remember_answer = answer.getAnswer_select_num();
                                                break;
                                            }
                                        }
                                        if(!TextUtils.isEmpty(remember_answer)){
                                            // 判断曾经选择的选项里面是否包含规则串中的全部目标选项
                                            String[] _remember_array = remember_answer.split(",");
                                            int _flag_total = 0;
                                            for(String _target : target_answer){
                                                for(String _num : _remember_array){
                                                    if(_target.equals(_num)){
                                                        _flag_total = _flag_total+1;
                                                        break;
                                                    }
                                                }
                                            }
                                            // A target is set only when every listed option was
                                            // found at least once.
                                            if(_flag_total == target_answer.length){
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                                break;
                                            }
                                        }
                                    }else{
                                        StringBuffer select_buffer = new StringBuffer();
                                        // 当前题是矩阵题：获取当前题的选项串
                                        for(int j = 0; j < size_select; j++){
                                            select_buffer.append(selected.get(j));
                                        }

                                        try{
                                            // 跟规则串对比， 即 1:A1&A2=#3   选项拼接成串，12等于 1:A1&A2
                                            String num_logic = getNumOfString(logic.split("=")[0].split(":")[1]).trim();
                                            if(num_logic.equals(select_buffer.toString())){
                                                num_quest = getRandomNum(logic, model.getKey_time());
                                            }
                                        }catch(Exception e){
                                            e.printStackTrace();

                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else if(logic.contains(">")){
                                    // 期待填空 1:T1>10;分值>10
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    // The first character after ':' is dropped, and the value is
                                    // read up to '='. It must parse as an int for any answer to
                                    // match.
                                    String target_content =  logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == 5 || answer.getStyle() == 7){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() > Integer.parseInt(target_content)){
                                                        num_quest = getRandomNum(logic, model.getKey_time());
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else if(logic.contains("<")){
                                    // 期待填空 1:T1<10;分值<10
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    String target_content =  logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == 5 || answer.getStyle() == 7){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() < Integer.parseInt(target_content)){
                                                        num_quest = getRandomNum(logic, model.getKey_time());
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else if(logic.contains("#")){
                                    // 期待填空 1:T1#10;分值等于10
                                    String[] logic_array = logic.split(":");
                                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                    String target_content =  logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                                    for(MyAnswerModel answer : myAnsers){
                                        if(answer.getStyle() == 5 || answer.getStyle() == 7){
                                            try{
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                                        num_quest = getRandomNum(logic, model.getKey_time());
                                                        break;
                                                    }
                                                }
                                            }catch(NumberFormatException e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    if((num_quest != null) && (!current_num.equals(num_quest))){
                                        break;
                                    }else{
                                        num_quest = null;
                                    }
                                }else{
                                    // Rules containing 'R' or 'H' are not evaluated in this method
                                    // and never produce a jump here.
                                    if(!logic.contains("R") && !logic.contains("H")){
                                        // 单选项逻辑跳转
                                        String[] logic_array = logic.split(":");
                                        // 获取目标题号
                                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                                        // 获取目标题目的回答选项内容
                                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                                        // 当前题
                                        if(target_num.equals(String.valueOf(model.getNum()))){
                                            // 判断是否符合逻辑
                                            for(int j = 0; j < size_select; j++){
                                                // Current-question option numbers are compared as
                                                // text against the rule option.
                                                if(target_answer.equals(String.valueOf(selected.get(j)))){
                                                    num_quest = getRandomNum(logic, model.getKey_time());
                                                    break;
                                                }
                                            }
                                        }else{

                                            // 遍历已经回答的题，对比符合逻辑
                                            for(MyAnswerModel answer: myAnsers){
                                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                                    String _remember_answer = answer.getAnswer_select_num();

                                                    String[] _rem_array = _remember_answer.split(",");
                                                    if(0 < _rem_array.length){
                                                        // Only the first option stored for the target
                                                        // question is compared. If the stored answer is
                                                        // "3,5", then "3" can match and "5" cannot.
                                                        String _rem = _rem_array[0];
                                                        if(_rem.equals(target_answer)){
                                                            // 目标题曾经选择的选项->获取数组并且取第一个，和规则串里的对比
                                                            num_quest = getRandomNum(logic, model.getKey_time());
                                                        }
                                                    }

                                                }

                                                // The scan of stored answers stops at the first one
                                                // that produced a target.
                                                if(num_quest != null){
                                                    break;
                                                }
                                            }
                                        }
                                        if((num_quest != null) && (!current_num.equals(num_quest))){
                                            break;
                                        }else{
                                            num_quest = null;
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            }
        }else if(answerActivity_myQuest != null){
            // 没有跳题逻辑时，按轮次获取下一题
            if(AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0){
                num_quest = AnswerActivity_MyQuest.getRoundNum();
            }
        }else if(answerActivity != null){
            if(AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0){
                num_quest = AnswerActivity.getRoundNum();
            }
        }

        // Null means no rule or round produced a next question.
        return num_quest;
    }
}
