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
 * Answers a matrix-select question and works out which question comes next. getSingleQuestNum
 * tries three sources in order: the random question list, the round-based jump when there are no
 * logic rules, and then each logic rule in list order. The first rule that fires and points to a
 * question other than the current one decides the result.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener {

    //获取当前题目下要显示的下一道题
    //考虑了随机题项、题目跳转设置
    //获得当前题目的题号
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // null means "no jump decided". Most branches reset it to null when their rule does not
        // fire, so one rule's result does not leak into the next.
        String num_quest = null;
        // Kept as a string because every candidate is parsed out of rule text. A candidate equal
        // to this number is never returned from the random, "-", "=", "|", ">", "<", "#",
        // single-answer or "+" branches, so the page does not jump to itself.
        String current_num = String.valueOf(model.getNum());
        //如果有随机题项，获取当前随机后的题号
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * (random_logic.length - 1));
            num_quest = random_logic[random_num_index];
            if(random_logic.length>1){
                String s_random_num="";
                for(int m=0;m<random_logic.length;m++){
                    if(m!=random_num_index){
                        s_random_num= s_random_num+random_logic[m]+",";
                    }
                }
                // Drops the trailing comma left by the loop. For example, "4,6,9" with index 1
                // picked builds "4,9," and this step turns it into "4,9".
                s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
                //存储随机题项
                addRandomQuestNum(s_random_num,model.getKey_time(),Integer.parseInt(num_quest));
            }
            //判断题号是否相同（防止随机题项中有重复项目导致没有跳转的错误），若不同则跳转
            if(!current_num.equals(num_quest)) {
                return num_quest;
            }
        }


        //按照逻辑判断应当显示的下一题题号
        //获取当前题目的逻辑列表
        RealmList<LogicModel> logicModels = model.getLogicModels();
        //获取当前已选择列表
        int size_select = selected.size();
        int size_logics = logicModels.size();
        // With no logic rules, the only way to jump is the round mechanism. It needs a non-zero
        // mRoundLastNum and a non-empty mRoundTargetSelect on the activity type that hosts this
        // fragment. answerActivity_myQuest is checked first, so it wins if both are set.
        if(size_logics==0){
            //进行到了回合制的轮次内，进行回合内跳转
            if(answerActivity_myQuest!=null){
                if(AnswerActivity_MyQuest.mRoundLastNum!=0 && AnswerActivity_MyQuest.mRoundTargetSelect.size()!=0){
                    num_quest= AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                }
            }else if(answerActivity!=null){
                if(AnswerActivity.mRoundLastNum!=0 && AnswerActivity.mRoundTargetSelect.size()!=0){
                    num_quest= AnswerActivity.getRoundNum();
                    return num_quest;
                }
            }


            // No rules and no active round: no jump from this question.
            return null;
        }

        //取出所有被跳转题目的所有回答情况
        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", model.getKey_time()).findAll();
        orderRealm.where(MyOrderModel.class)
                .equalTo("key_time", model.getKey_time()).findAll();

        //遍历逻辑
        for(int i=0;i<size_logics;i++){
            String logic = logicModels.get(i).getLogic();
            //多选逻辑
            if (!logic.contains(":")) {
                //判断是否为单选逻辑
                if (logic.contains("-")) {
                    // Whether a "-" rule fires is decided by getContantSingleTypeNum. The targets
                    // are the dash-separated tokens after "=", each with its first character
                    // dropped.
                    boolean flag = getContantSingleTypeNum(logic, current_num,selected,myAnsers);
                    if(flag){
                        //获取分割后的结果
                        String[] logic_array=logic.split("=")[1].split("-");
                        //获取随机数
                        int random_num_index= (int) (Math.random()* (logic_array.length-1));
                        num_quest=logic_array[random_num_index].substring(1,logic_array[random_num_index].length());
                        //判断得到的题号是否相等
                        if(current_num.equals(num_quest)){
                            num_quest=null;
                            continue;
                        }

                        String s_random_num="";
                        for(int m=0;m<logic_array.length;m++){
                            if(m!=random_num_index){
                                s_random_num= s_random_num+logic_array[m].substring(1,logic_array[m].length())+",";
                            }
                        }
                        // Same trailing-comma trim as for the random list. The unpicked targets
                        // are stored against the picked one.
                        s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
                        //存储随机题项
                        addRandomQuestNum(s_random_num,model.getKey_time(),Integer.parseInt(num_quest));
                        return num_quest;

                    }
                } else if (logic.contains("@")) {
                    //截取字符串
                    String[] keywordsArray;
                    // Keywords are the "@"-separated pieces starting at the first "@", cut at the
                    // first "=" when one is present. Because the text starts with "@", the first
                    // piece is always empty; the isEmpty checks below skip it. For "...@ab@cd=x8"
                    // the keywords are "", "ab" and "cd", and the target is "8".
                    if(logic.contains("=")){
                        int last_index= logic.indexOf("@");
                        String _logic = logic.substring(last_index);
                        //判断最后一个部分是否还有等号存在
                        keywordsArray= _logic.split("[=]")[0].split("[@]");
                    }else{
                        //获取第一个@及其后的所有字符
                        int last_index= logic.indexOf("@");
                        String _logic = logic.substring(last_index);
                        keywordsArray=_logic.split("[@]");
                    }
                    boolean flagIsContains = false;
                    // Typed text is checked before the selected options, so a keyword in the input
                    // wins even if an option would also match.
                    if(!TextUtils.isEmpty(inputContent)){
                        for(int j=0;j<keywordsArray.length;j++){
                            if(inputContent.contains(keywordsArray[j])&&!TextUtils.isEmpty(keywordsArray[j])){
                                if(logic.contains("=")){
                                    num_quest= logic.split("[=]")[1].substring(1);
                                }
                                // Without "=", the match returns whatever num_quest currently
                                // holds.
                                return num_quest;
                            }
                        }
                    }

                    // Fires when any selected option's content contains any non-empty keyword.
                    // Options with empty content are ignored.
                    if (keywordsArray != null && keywordsArray.length != 0) {
                        for (MultiSelectBean selectBean : selected) {
                            for (int j=0;j<keywordsArray.length;j++) {
                                if(!TextUtils.isEmpty(selectBean.getContent())&&!TextUtils.isEmpty(keywordsArray[j])&&selectBean.getContent().contains(keywordsArray[j])){
                                    flagIsContains=true;
                                    break;
                                }
                            }
                            if(flagIsContains){
                                if(logic.contains("=")){
                                    num_quest= logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;
                            }
                        }
                    }
                } else if(logic.contains("=")){
                    // The left side minus its first character must equal the current question
                    // number. The right side minus its first character is the target. For "x3=x7"
                    // on question 3 the target is "7".
                    String[] logic_array= logic.split("=");
                    num_quest=logic_array[1].substring(1,logic_array[1].length());

                    boolean same_flag=false;
                    String _current_logic=logic_array[0].substring(1,logic_array[0].length()).trim();
                    if(current_num.equals(_current_logic)){
                        same_flag=true;
                    }

                    if(same_flag&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else{
                        num_quest=null;
                    }

                }else{
                    num_quest=null;
                }
            } else {
                // Rules with ":" start here. This branch handles "!" without "+", which fires when
                // the option between ":" and "!" is not among the current selections.
                if (logic.contains("!") && !logic.contains("+") ) {
                    String target_num;
                    if(logic.contains("=")){
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    }else{
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }
                    boolean flagIsNotSelect = true;
                    // The token's first character is a prefix, so a token of one character names
                    // no option, and the rule is skipped.
                    if(target_num.length()>1){
                        target_num = target_num.substring(1, target_num.length());
                        for (MultiSelectBean selectBean : selected) {
                            if (selectBean.getNum_select() ==Integer.parseInt(target_num)) {
                                flagIsNotSelect = false;
                                break;
                            }
                        }
                        // With "=", the target is stored and the loop continues, so a later rule
                        // can still return first or overwrite it. Without "=", num_quest is
                        // returned as it stands.
                        if (flagIsNotSelect) {
                            if(logic.contains("=")){
                                num_quest =logic.split("[=]")[1].substring(1,logic.split("[=]")[1].length());
                                continue;
                            }
                            return num_quest;
                        }
                    }
                }else if(logic.contains("$")){
                    String[] logic_string=logic.split("=");
                    String target_num=logic_string[1].substring(1);
                    if(logic.contains(">")){
                        String[] logic_array=logic_string[0].split("[>]");
                        String target_score=logic_array[1];
                        int other_score=0;
                        String[] logic_score_array=logic_array[0].split("[+]");

                        //判断所有本轮的题目是否都已经答题了
                        boolean flagAnswered=false;
                        for(String string:logic_score_array){
                            int target_quest_num=Integer.parseInt(string.split(":")[0].substring(1));
                            //判断每道题目是否都答题了
                            boolean flag=false;
                            // Scores come from myAnswerAllModels, not myAnsers. For example,
                            // scores "3" and "4" on two listed questions sum to 7, and a threshold
                            // of 5 fires the ">" form.
                            for(MyAnswerModel answerModel:myAnswerAllModels){
                                if(answerModel.getAnswer_num()==target_quest_num){
                                    flag=true;
                                    if(!TextUtils.isEmpty(answerModel.getScore())){
                                        other_score+=Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if(!flag){
                                flagAnswered=true;
                                break;
                            }
                        }
                        // The comparison is strict. A sum equal to the threshold does not fire the
                        // ">" form.
                        if(!flagAnswered&&other_score>Integer.parseInt(target_score)){
                            num_quest=target_num;
                            //多个逻辑可能触发时，返回第一个触发的逻辑
                            return num_quest;
                        }
                    }else if(logic.contains("<")){
                        String[] logic_array=logic_string[0].split("[<]");
                        String target_score=logic_array[1];
                        int other_score=0;
                        String[] logic_score_array=logic_array[0].split("[+]");
                        //判断所有本轮的题目是否都已经答题了
                        boolean flagAnswered=false;
                        for(String string:logic_score_array){
                            int target_quest_num=Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag=false;
                            for(MyAnswerModel answerModel:myAnswerAllModels){
                                if(answerModel.getAnswer_num()==target_quest_num){
                                    flag=true;
                                    if(!TextUtils.isEmpty(answerModel.getScore())){
                                        other_score+=Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if(!flag){
                                flagAnswered=true;
                                break;
                            }
                        }
                        if(!flagAnswered&&other_score<Integer.parseInt(target_score)){
                            num_quest=target_num;
                            return num_quest;
                        }
                    }else if(logic.contains("#")){
                        String[] logic_array=logic_string[0].split("[#]");
                        String target_score=logic_array[1];
                        int other_score=0;
                        String[] logic_score_array=logic_array[0].split("[+]");
                        //判断所有本轮的题目是否都已经答题了
                        boolean flagAnswered=false;
                        for(String string:logic_score_array){
                            int target_quest_num=Integer.parseInt(string.split(":")[0].substring(1));
                            boolean flag=false;
                            for(MyAnswerModel answerModel:myAnswerAllModels){
                                if(answerModel.getAnswer_num()==target_quest_num){
                                    flag=true;
                                    if(!TextUtils.isEmpty(answerModel.getScore())){
                                        other_score+=Integer.parseInt(answerModel.getScore());
                                    }
                                    break;
                                }
                            }
                            if(!flag){
                                flagAnswered=true;
                                break;
                            }
                        }
                        if(!flagAnswered&&other_score==Integer.parseInt(target_score)){
                            num_quest=target_num;
                            return num_quest;
                        }
                    }
                } else if(logic.contains("+")){
                    boolean _flag_match=true;
                    String[] logic_array= logic.split("=")[0].split("[+]");
                    for(String _logic : logic_array){
                        // "|" condition: any one of the listed answers is enough. For the current
                        // question, each listed token is compared with "A" plus a selected option
                        // number. For an earlier question, the token minus its first character is
                        // compared with each comma-separated stored selection.
                        if(_logic.contains("|")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("\\|");
                            //目标题是当前问题
                            String remember_answer=null;
                            //判断是否有目标题的答案
                            _flag_match=false;
                            //判断当前进行跳转的问题是不是目标题
                            if(target_num.equals(String.valueOf(model.getNum()))){
                                //是目标题
                                for(int j=0;j<size_select;j++){
                                    for(String _target_answer:target_answer){
                                        if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match=true;
                                            break;
                                        }
                                    }
                                    if(_flag_match){
                                        break;
                                    }
                                }
                            }else {
                                //不是目标题，取出之前回答的答案进行判断
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match=false;
                                } else {
                                    //有回答的答案
                                    _flag_match=false;
                                    String[] _remember_array=remember_answer.split(",");
                                    for(String _target:target_answer){
                                        //判断是否有回答当前的目标答案
                                        boolean _flag=false;
                                        for(String _remember:_remember_array){
                                            if(_remember.equals(_target.substring(1,_target.length()))){
                                                _flag_match=true;
                                                _flag=true;
                                                break;
                                            }
                                        }
                                        if(_flag){
                                            break;
                                        }
                                    }
                                }

                            }
                            //判断跳转结果
                            if(_flag_match){
                                continue;
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        }else if(_logic.contains("&")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String[] target_answer = _logic.split(":")[1].split("&");
                            String remember_answer=null;
                            //判断是否有目标题的答案
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            //取出目标题目的回答，和新获得的回答进行包含判断
                            if (TextUtils.isEmpty(remember_answer)) {
                                _flag_match=false;
                            } else {
                                String[] _remember_array = remember_answer.split(",");
                                int _flag_total = 0;
                                for (String _target : target_answer
                                        ) {
                                    boolean _flag = false;
                                    for (String _num : _remember_array
                                            ) {
                                        if (_target.equals(_num)) {
                                            _flag_total += 1;
                                            _flag = true;
                                            break;
                                        }
                                    }
                                    if (_flag) {
                                        continue;
                                    } else {
                                        break;
                                    }
                                }
                                // The count stops at the first missing token. For example, tokens
                                // "1&3" against stored "1,2,3" count 2, which equals the length,
                                // so the condition holds.
                                if (_flag_total == target_answer.length) {
                                    //满足包含条件
                                    _flag_match = true;
                                } else {
                                    //不满足包含条件，不跳转
                                    _flag_match = false;
                                }
                            }

                            if(_flag_match){
                                continue;
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }
                        } else if(_logic.contains(">")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content =_logic.split(">")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if(answer.getStyle()==5||answer.getStyle()==7){
                                    try{
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            if(Integer.parseInt(answer.getContent())> Integer.parseInt(target_content)){
                                                _flag_match=true;
                                            }else{
                                                _flag_match=false;
                                                break;
                                            }
                                        }
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // An empty body on a match lets the loop go on to the next condition.
                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        } else if(_logic.contains("<")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content =_logic.split("<")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if(answer.getStyle()==5||answer.getStyle()==7){
                                    try{
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            if(Integer.parseInt(answer.getContent())< Integer.parseInt(target_content)){
                                                _flag_match=true;
                                            }else{
                                                _flag_match=false;
                                                break;
                                            }
                                        }
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        } else if(_logic.contains("#")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_content =_logic.split("#")[1];
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                if(answer.getStyle()==5||answer.getStyle()==7){
                                    try{
                                        if(target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                            if(Integer.parseInt(answer.getContent())==Integer.parseInt(target_content)){
                                                _flag_match=true;
                                            }else{
                                                _flag_match=false;
                                                break;
                                            }
                                        }
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }

                        }
                        else if(_logic.contains("*")){
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            _flag_match=false;
                            for (MyAnswerModel answer : myAnsers) {
                                //按照问题选择项选择跳转
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                    _flag_match=true;
                                    break;
                                }
                            }

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }
                        }
                        else{
                            // Fallback single-answer condition, with the answer after ":" minus
                            // its first character. For an earlier question, any of its stored
                            // comma-separated selections may match.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                            _flag_match=false;
                            if(target_num.equals(String.valueOf(model.getNum()))){
                                for(int j=0;j<size_select;j++){

                                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                        _flag_match=true;
                                        break;
                                    }
                                }
                            }else{
                                for (MyAnswerModel answer : myAnsers) {
                                    //按照问题选择项选择跳转
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String [] _remember_array=_remember_answer.split(",");
                                        for(String _remenber_num:_remember_array){
                                            if(target_answer.equals(_remenber_num)){
                                                _flag_match=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            if(_flag_match){
                            }else{
                                //不满足包含条件，不跳转
                                break;
                            }
                        }
                    }

                    // All conditions held. getRandomNum picks the target using the rule text and
                    // this questionnaire's key_time.
                    if(_flag_match){
                        //进行完整的检查后无问题，进行题项随机
                        num_quest=getRandomNum(logic,model.getKey_time());
                        if(current_num.equals(num_quest)){
                            num_quest=null;
                            continue;
                        }
                        return num_quest;
                    }
                }
                else if(logic.contains("|")){
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String[] target_answer = logic_array[1].split("=")[0].split("[|]");
                    //目标题是当前问题
                    if(!target_num.equals(String.valueOf(model.getNum()))){
                        //不是目标题，取出之前回答的答案进行判断
                        String remember_answer=null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            //有回答的答案
                            String[] _remember_array=remember_answer.split(",");
                            for(String _target:target_answer){
                                //判断是否有回答当前的目标答案
                                boolean _flag=false;
                                for(String _remember:_remember_array){
                                    // Stored selections hold bare numbers, so the listed token's
                                    // prefix character is dropped before comparing.
                                    if(_remember.equals(_target.substring(1,_target.length()))){
                                        //随机选跳转项
                                        num_quest=getRandomNum(logic,model.getKey_time());
                                        _flag=true;
                                        break;
                                    }
                                }
                                if(_flag){
                                    break;
                                }
                            }
                        }
                    }else{
                        //是目标题
                        for(int j=0;j<size_select;j++){
                            for(String _answer:target_answer){
                                if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }
                        }
                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }
                }
                //取出之前回答的问题的答案进行大于逻辑跳转
                else if(logic.contains(">")){
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content =logic_array[1].substring(1,logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if(answer.getStyle()==5||answer.getStyle()==7){
                            try{
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))&&Integer.parseInt(answer.getContent())> Integer.parseInt(target_content)){
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }

                }
                else if(logic.contains("<")){
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content =logic_array[1].substring(1,logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if(answer.getStyle()==5||answer.getStyle()==7){
                            try{
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))&&Integer.parseInt(answer.getContent())< Integer.parseInt(target_content)){
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }

                }
                else if(logic.contains("#")){
                    String[] logic_array= logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content =logic_array[1].substring(1,logic_array[1].length()).split("=")[0];
                    for (MyAnswerModel answer : myAnsers) {
                        if(answer.getStyle()==5||answer.getStyle()==7){
                            try{
                                if(target_num.equals(String.valueOf(answer.getAnswer_num()))&&Integer.parseInt(answer.getContent())==Integer.parseInt(target_content)){
                                    //随机选跳转项
                                    num_quest=getRandomNum(logic,model.getKey_time());
                                    break;
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }

                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }
                }else if(logic.contains("*")){
                    num_quest=logic.split("=")[1].substring(1);
                    return num_quest;

                }else if(!logic.contains("R")&&!logic.contains("H")){
                    String[] logic_array= logic.split(":");
                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                    String target_num = logic_array[0].substring(1, logic_array[0].length());

                    //目标题是当前问题
                    if(target_num.equals(String.valueOf(model.getNum()))){
                        for(int j=0;j<size_select;j++){

                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                //随机选跳转项
                                num_quest=getRandomNum(logic,model.getKey_time());
                                break;
                            }
                        }
                    }else{
                        //不是目标题，取出之前回答的答案进行判断
                        for (MyAnswerModel answer : myAnsers) {
                            //按照问题选择项选择跳转
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String [] _rem_array=_remember_answer.split(",");
                                // For an earlier question, only the first stored selection is
                                // compared. With "2,5" stored, a rule asking for "5" does not
                                // fire.
                                if(0<_rem_array.length){
                                    String _rem=_rem_array[0];
                                    if(_rem.equals(target_answer)){
                                        //随机选跳转项
                                        num_quest=getRandomNum(logic,model.getKey_time());
                                    }
                                }

                            }
                            // Stops scanning at the first stored answer that produced a target.
                            if (num_quest != null) {
                                break;
                            }
                        }
                    }

                    if(num_quest!=null&&!current_num.equals(num_quest)){
                        return num_quest;
                    }else {
                        num_quest=null;
                    }
                }
            }
        }

        // Reached when no rule returned. This is null unless a "!" rule with "=" left a target
        // behind.
        return num_quest;
    }


    /**
     * Options chosen on this page, by option number and content.
     */
    private ArrayList<MultiSelectBean> selected;


    /**
     * All stored answers, used only by the "$" score-sum rules.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    private Realm myAnswerRealm, orderRealm;

    /**
     * The null checks on these two decide which activity's static round state is read.
     */
    private AnswerActivity answerActivity;

    private AnswerActivity_MyQuest answerActivity_myQuest;
}
