package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;
import java.util.ArrayList;

/**
 * Question fragment that stores one answer per question in Realm, with an image path and location.
 * It checks jump and preselection rules against answers already stored under the same key_time.
 */
public class Frag_quest_photo extends BaseFragment{

private QuestModel questModel;

private Realm questRealm;
private Realm myAnswerRealm;

private RealmAsyncTask transaction;

private RealmResults<MyAnswerModel> myAnswerModels;

/**
 * mAddress, mLat2 and mLon2 are copied into every answer that insertAnswer creates or updates.
 */
private String mAddress;
    double mLat2;
    double mLon2;

/**
 * Options of this question. The evaluation methods only ever set an option's selected flag to true
 * and never clear it.
 */
private ArrayList<MultiSelectBean> selectFlagData;
    private boolean getContantTypeNum(String s_logic,RealmResults<MyAnswerModel> myAnsers) {
        boolean flag=false;
        // Only the condition part before "=" is evaluated. A string with no "=" is taken whole.
        // One with no operator and no ":" falls to the final else and counts as met.
        String logic=s_logic.split("=")[0];
        // Branch order matters. "+" must be tested first because its parts may contain any other
        // operator. ":" comes last because every condition form contains it.
        if (logic.contains("+")){
            // Parts joined by "+" must all hold. _flag_match starts true and the loop stops at the
            // first part that fails.
            boolean _flag_match=true;
            String[] logic_array=logic.split("[+]");
            for (String _logic:logic_array){
                if (_logic.contains("|")){
                    // A part looks like "<prefix><question num>:<answers>". The first character
                    // before ":" is dropped, so "Q3:A2|A5" targets answer_num 3.
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String[] target_answer=_logic.split(":")[1].split("\\|");
                    String remember_answer=null;
                    for (MyAnswerModel answer:myAnsers){
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer=answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(remember_answer)){
                        _flag_match=false;
                        String[] _remember_array=remember_answer.split(",");
                        for (String _target:target_answer){
                            boolean _flag=false;
                            for (String _remember:_remember_array){
                                // Each "|" alternative also loses its first character, so "A2|A5"
                                // matches a stored selection of "2" or "5" in the comma-separated
                                // answer_select_num.
                                if (_remember.equals(_target.substring(1,_target.length()))){
                                    _flag_match=true;
                                    _flag=true;
                                    break;
                                }
                            }
                            if (_flag){
                                break;
                            }
                        }
                    }else {
                        _flag_match=false;
                    }
                    if (!_flag_match){
                        break;
                    }
                }else if (_logic.contains("&")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String[] target_answer=_logic.split(":")[1].split("&");
                    String remember_answer=null;
                    for (MyAnswerModel answer:myAnsers){
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer=answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)){
                        _flag_match=false;
                    }else {
                        String[] _remember_array=remember_answer.split(",");
                        int _flag_total=0;
                        for (String _target:target_answer){
                            for (String _num:_remember_array){
                                // The "&" targets are compared whole, with no character dropped.
                                // Every one must appear among the stored selections.
                                if (_target.equals(_num)){
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total!=target_answer.length){
                            _flag_match=false;
                        }
                    }
                    if (!_flag_match){
                        break;
                    }
                }else if (_logic.contains(">")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    // In the "+" form the threshold is everything after the operator, so "Q4:>50"
                    // gives "50". Only answers of style 5 or 7 are compared.
                    String target_content=_logic.split(">")[1].trim();
                    _flag_match=false;
                    for (MyAnswerModel answer:myAnsers){
                        if (answer.getStyle()==5||answer.getStyle()==7){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    if (answer.getPercent_content()>Integer.parseInt(target_content)){
                                        _flag_match=true;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match){
                        break;
                    }
                }else if (_logic.contains("<")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_content=_logic.split("<")[1].trim();
                    _flag_match=false;
                    for (MyAnswerModel answer:myAnsers){
                        if (answer.getStyle()==5||answer.getStyle()==7){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    if (answer.getPercent_content()<Integer.parseInt(target_content)){
                                        _flag_match=true;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match){
                        break;
                    }
                }else if (_logic.contains("#")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_content=_logic.split("#")[1].trim();
                    _flag_match=false;
                    for (MyAnswerModel answer:myAnsers){
                        if (answer.getStyle()==5||answer.getStyle()==7){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    if (answer.getPercent_content()==Integer.parseInt(target_content)){
                                        _flag_match=true;
                                        break;
                                    }
                                }
                            }catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match){
                        break;
                    }
                }else {
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_answer=_logic.split(":")[1].substring(1,_logic.split(":")[1].length()).trim();
                    _flag_match=false;
                    for (MyAnswerModel answer:myAnsers){
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            String _remember_answer= answer.getAnswer_select_num();
                            String[] _remember_array=_remember_answer.split(",");
                            for (String _remenber_num:_remember_array){
                                if (target_answer.equals(_remenber_num)){
                                    _flag_match=true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!_flag_match){
                        break;
                    }
                }
            }
            if (_flag_match){
                flag = true;
            }
        }else if (logic.contains(">")){
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            // The single-condition form drops the first character after ":", so "Q4:>50" gives
            // "50". parseInt is not guarded here, so a non-numeric threshold throws
            // NumberFormatException to the caller.
            String target_content=logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    if (answer.getPercent_content()>Integer.parseInt(target_content)){
                        flag = true;
                    }
                    // Only the first answer with this number is compared. If none exists the
                    // condition is false.
                    break;
                }
            }
        }else if (logic.contains("<")){
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content=logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    if (answer.getPercent_content()<Integer.parseInt(target_content)){
                        flag = true;
                    }
                    break;
                }
            }
        }else if (logic.contains("#")){
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content=logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    // In this single-condition form "#" holds when the percent differs from the
                    // value, whereas inside "+" it requires equality.
                    if (Integer.parseInt(target_content)!=answer.getPercent_content()){
                        flag = true;
                    }
                    break;
                }
            }
        }else if (logic.contains("|")){
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String[] target_answer=logic_array[1].split("\\|");
            String remember_answer=null;
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    remember_answer=answer.getAnswer_select_num();
                    break;
                }
            }
            // A missing or empty stored selection leaves the condition false.
            if (!TextUtils.isEmpty(remember_answer)){
                String[] _remember_array=remember_answer.split(",");
                for (String _target:target_answer){
                    boolean _flag=false;
                    for (String _remember:_remember_array){
                        if (_remember.equals(_target.substring(1,_target.length()))){
                            flag=true;
                            _flag=true;
                            break;
                        }
                    }
                    if (_flag){
                        break;
                    }
                }
            }
        }else if (logic.contains("&")){
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String[] target_answer=logic_array[1].split("&");
            String remember_answer=null;
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    remember_answer=answer.getAnswer_select_num();
                    break;
                }
            }
            if (!TextUtils.isEmpty(remember_answer)){
                String[] _remember_array=remember_answer.split(",");
                int _flag_total=0;
                for (String _target:target_answer){
                    for (String _num:_remember_array){
                        if (_target.equals(_num)){
                            _flag_total++;
                            break;
                        }
                    }
                }
                if (_flag_total==target_answer.length){
                    flag=true;
                }
            }
        }else if (logic.contains(":")){
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_answer=logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    String _remember_answer= answer.getAnswer_select_num();
                    String[] _rem_array=_remember_answer.split(",");
                    // only the first stored selection is compared
                    if (0<_rem_array.length){
                        String _rem=_rem_array[0];
                        if (_rem.equals(target_answer)){
                            flag=true;
                        }
                    }
                    // Later answers with the same number are still checked until one matches.
                    if (flag) {
                        break;
                    }
                }
            }
        }else {
            flag = true;
        }
        return flag;
    }

    private String getRandomNum(String _logic, long key_time) {
        // Everything after the first "=" is the jump target. A logic string without "=" throws
        // ArrayIndexOutOfBoundsException here.
        String _quest_num=_logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")){
            String[] random_logic_array=_quest_num.split("-");
            // The -1 keeps the index in 0..length-2, so with "5-7-9" it is 0 or 1 and "9" is never
            // the chosen question.
            int random_num_index= (int) (Math.random()*(random_logic_array.length-1));
            num=random_logic_array[random_num_index];
            String s_random_num="";
            for (int m=0;m<random_logic_array.length;m++){
                if (m!=random_num_index){
                    s_random_num += random_logic_array[m] +",";
                }
            }
            // Drops the trailing comma. Choosing "5" from "5-7-9" builds "7,9," and stores "7,9".
            s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
            // The numbers not chosen are saved on the chosen question under the same key_time. The
            // chosen entry is used as it stands, with no prefix character removed.
            addRandomQuestNum(s_random_num,key_time,Integer.parseInt(num));
        }else {
            // Without "-", the first character of the target is dropped, so "=Q5" yields "5".
            num=_logic.split("=")[1].substring(1,_logic.split("=")[1].length());
        }
        return num;
    }

    private void addRandomQuestNum(final String random_num,final long key_time,final int next_quest_num) {
        transaction=questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel=realm.where(QuestModel.class).equalTo("key_time",key_time).equalTo("num",next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * The existing answer is found by questModel's key_time and num, not by the key_time and
     * answer_num arguments. Those arguments are only written into the record.
     */
    private void insertAnswer(final String imgPath, final String _content,final long key_time,final int answer_num, final int style, final int answer_id) {
        final RealmResults<MyAnswerModel> myAnswerModels=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",questModel.getKey_time()).equalTo("answer_num",questModel.getNum()).findAll();
        if (myAnswerModels.size()==0){
            // A new answer is written asynchronously. The transaction field holds only the most
            // recent async task.
            transaction=myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel=realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                    myAnswerModel.setImg_path(imgPath);
                    myAnswerModel.setContent(_content);
                    // These location fields are read from the fragment when the transaction runs,
                    // not when insertAnswer is called.
                    myAnswerModel.setLat(mLat2);
                    myAnswerModel.setLng(mLon2);
                    myAnswerModel.setAddress(mAddress);
                }
            });
        }else {
            MyAnswerModel model=myAnswerModels.get(0);
            // An existing answer is rewritten synchronously, and only when content, key_time or
            // answer_num differ. Style, answer_id and img_path keep their stored values. _content
            // must be non-null.
            if (!_content.equals(model.getContent())||model.getKey_time()!=key_time||answer_num!=model.getAnswer_num()){
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setLat(mLat2);
                model.setLng(mLon2);
                model.setAddress(mAddress);
                myAnswerRealm.commitTransaction();
            }
        }
    }
    private void multiEvaluate() {//选择题自我互斥和互相关联判断逻辑
        MyAnswerModel answerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",questModel.getKey_time()).equalTo("answer_id",questModel.getId()).findFirst();
        // Preselection from a linked question runs only while this question has no stored answer,
        // so a saved choice is not changed by this step.
        if (questModel.is_evaluate()&&answerModel==null){
            if (questModel.getEvaluate_connect()!=0){
                // evaluate_connect on the question is the id of the other question whose stored
                // selections drive preselection. A value of 0 means no link.
                int other_quest_id=questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",questModel.getKey_time()).equalTo("answer_id",other_quest_id).findFirst();
                if (otherAnswerModel!=null){
                    String[] otherAnswerNum=StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for (MultiSelectBean selectBean : selectFlagData) {
                        if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())){
                            if (selectBean.getEvaluate_connect().contains("|")){//表示互斥
                                // Any one listed option chosen in the other question selects this
                                // option. Each token loses its first character, so "A2|A4" matches
                                // "2" or "4".
                                String[] evaluate_array=selectBean.getEvaluate_connect().split("[|]");
                                loop:
                                for (String string : evaluate_array) {
                                    boolean flag_in=false;
                                    for (String other : otherAnswerNum) {
                                        if (other.equals(string.substring(1))){
                                            selectBean.setSeleted(true);
                                            flag_in=true;
                                            break;
                                        }
                                    }
                                    if (flag_in){
                                        break loop;
                                    }
                                }
                            }else if (selectBean.getEvaluate_connect().contains(",")){//表示相关联
                                // Every listed option must have been chosen in the other question.
                                String[] evaluate_array=selectBean.getEvaluate_connect().split("[,]");
                                int equalToCount=0;
                                for (String string : evaluate_array) {
                                    for (String other : otherAnswerNum) {
                                        if (other.equals(string.substring(1))){
                                            equalToCount++;
                                            break;
                                        }
                                    }
                                }
                                if (equalToCount==evaluate_array.length){
                                    selectBean.setSeleted(true);
                                }
                            }else {
                                for (String other : otherAnswerNum) {
                                    if (other.equals(selectBean.getEvaluate_connect().substring(1))){
                                        selectBean.setSeleted(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This runs even when an answer is already stored, so multi-condition rules apply on every
        // call.
        if (questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }

    /**
     * 多重逻辑判断实现方法
     */
    private void moreEvaluate() {
        // Options whose evaluate_connect contains neither "T" nor "+" are left unchanged here.
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean isEvaluate = true;
            boolean flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())){
                if (selectBean.getEvaluate_connect().contains("T")){
                    // Groups split by "T" are checked in order, and the loop stops at the first
                    // failing group. flag stays true after any passing group, so the option is
                    // selected whenever the first group passes.
                    String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                    logic:
                    for (int i=0;i<evaluateLogic.length;i++){
                                if (evaluateLogic[i].contains("+")) {
                                    String[] evaluateString = evaluateLogic[i].split("[+]");
                                    for (int j=0;j<evaluateString.length;j++){
                                        isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                                        if (!isEvaluate) {
                                            break;
                                        }
                                    }
                                }else {
                                    isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                                }
                                if (!isEvaluate){
                                    break logic;
                                }else {
                                    flag = true;
                                }
                    }
                }else if (selectBean.getEvaluate_connect().contains("+")){//表示相关联
                    // A failure here returns from the whole method, so options after this one are
                    // not examined.
                    String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                    for (int j=0;j<evaluateString.length;j++){
                        isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                        if (!isEvaluate) {
                            break;
                        }
                    }
                    if (!isEvaluate){
                        return;
                    }else {
                        flag = true;
                    }
                }
                if (flag){
                    selectBean.setSeleted(true);
                    // At most one option is selected per call. The loop stops at the first option
                    // it selects.
                    break;
                }
            }
        }
    }
}
