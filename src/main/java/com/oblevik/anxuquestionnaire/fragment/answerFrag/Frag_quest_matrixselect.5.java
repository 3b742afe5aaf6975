package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;
import android.util.Log;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Matrix-select question page: evaluates jump conditions, picks random question numbers,
 * records the answer order and applies evaluation links between questions.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener{
    /** 一条问题 */
    private QuestModel questModel;
    /** 问题表 */
    private Realm questRealm;
    /** 关联回答表 */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /** 关联异步事务 */
    private RealmAsyncTask transaction;
    /** 答案表 */
    private Realm myAnswerRealm;
    /** 答题顺序表 */
    private Realm orderRealm;
    /** 多选表 */
    private ArrayList<MultiSelectBean> selectFlagData;
    /** 当前页被选表 */
    private ArrayList<MultiSelectBean> selected;
    /** 是否选中 */
    private boolean flag_isSelect = false;

    /**
     * 判断跳转逻辑是否满足
     * @param s_logic 当前逻辑
     * @param current_num 当前问题编号
     * @param selected 选中值
     * @param myAnsers 作答数据
     * @return 是否满足逻辑
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<Integer> selected, RealmResults<MyAnswerModel> myAnsers){
        boolean flag = false;
        @SuppressWarnings("UnusedAssignment")
        String target_num = null;
        String[] target_answer;
        int size_select = selected.size();
        String remember_answer = null;
        // Only the condition to the left of "=" is used here. The jump target after "=" is read in
        // getRandomNum. Without "=", the whole string is the condition.
        String logic = s_logic.split("=")[0];
        //组合逻辑
        if(logic.contains("+")){
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for(String _logic:logic_array){
                if(_logic.contains("|")){
                    // The first character before ":" is a tag. The rest, trimmed, is the question
                    // number that is compared with current_num and answer_num.
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_answer = _logic.split(":")[1].split("[|]");
                    remember_answer = null;
                    _flag_match = false;
                    if(target_num.equals(current_num)){
                        // When the rule names this question, the unsaved selection on this page is
                        // tested instead of stored answers. Each selected value v is compared as
                        // "A"+v.
                        for(int j=0;j<size_select;j++) {
                            for(String _target_answer:target_answer){
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j)))){
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if(_flag_match) {
                                break;
                            }
                        }
                    }else {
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
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    // Stored numbers carry no tag, so one leading character is
                                    // stripped from each rule answer: "A2" is compared as "2".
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
                        }
                    }
                    // In combined logic every part must match. The first failing part ends the
                    // loop with _flag_match false.
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else if(_logic.contains("&")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_answer = _logic.split(":")[1].split("&");
                    remember_answer = null;
                    int _flag_total = 0;
                    if(!target_num.equals(current_num)){
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if(TextUtils.isEmpty(remember_answer)){
                            _flag_match = false;
                        }else{
                            String[] _remember_array = remember_answer.split(",");
                            for(String _target:target_answer){
                                for(String _num:_remember_array){
                                    if(_target.equals(_num)){
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            if(_flag_total != target_answer.length){
                                _flag_match = false;
                            }
                        }
                    }else{

                        // Same digit comparison as the single "&" case, but both sides are trimmed
                        // here.
                        StringBuffer select_buffer = new StringBuffer();
                        for (int j = 0; j < size_select; j++) {
                            select_buffer.append(selected.get(j));
                        }
                        _flag_match = false;
                        try {
                            String num_logic = getNumOfString(_logic.split(":")[1]).trim();
                            if (num_logic.equals(select_buffer.toString().trim())) {
                                _flag_match = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(_flag_match){
                    }else{
                        break;
                    }
                }else if(_logic.contains(">")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        // Only answers with style 5 or 7 are compared on percent_content. A
                        // threshold that is not an integer is logged, and that answer is skipped.
                        if (answer.getStyle() == 5 || answer.getStyle() == 7){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if(answer.getPercent_content()>Integer.parseInt(target_content)){
                                        _flag_match = true;
                                    }else{
                                        _flag_match = false;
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
                        break;
                    }
                }else if(_logic.contains("<")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("[<]")[1].trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if(answer.getPercent_content()<Integer.parseInt(target_content)){
                                        _flag_match = true;
                                    }else{
                                        _flag_match = false;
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
                        break;
                    }
                }else if(_logic.contains("#")){
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("[#]")[1].trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7){
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                        _flag_match = true;
                                    }else{
                                        _flag_match = false;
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
                        break;
                    }
                }else{
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer_one = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    if(target_num.equals(current_num)){
                        _flag_match = false;
                        for(int j=0;j<size_select;j++){
                            if(target_answer_one.equals(String.valueOf(selected.get(j)))){
                                _flag_match = true;
                                break;
                            }
                        }
                    }else {
                        _flag_match = false;
                        for(MyAnswerModel _answerModer:myAnsers){
                            if(target_num.equals(String.valueOf(_answerModer.getAnswer_num()))){
                                String _remember_answer = _answerModer.getAnswer_select_num();
                                String[] _remember_array = _remember_answer.split(",");
                                for(String _remenber_num:_remember_array){
                                    if(target_answer_one.equals(_remenber_num)){
                                        _flag_match = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(_flag_match){
                    }else{
                        break;
                    }
                }
            }
            // The result is the value left by the last part evaluated. A break makes this false.
            if(_flag_match){
                flag = true;
            }
            return flag;
        }
        else if(logic.contains("|")){
            String [] logic_array = logic.split(":");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            target_answer = logic_array[1].split("\\|");
            if(!target_num.equals(current_num)) {
                remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (TextUtils.isEmpty(remember_answer)) {
                    return false;
                } else {
                    // Any one listed answer found among the stored numbers is enough. If there is
                    // no stored answer for the target question, the result is false.
                    String[] _remember_array = remember_answer.split("[,]");
                    for (String _target : target_answer) {
                        boolean _flag = false;
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                _flag = true;
                                break;
                            }
                        }
                        if (_flag) {
                            return true;
                        }
                    }
                }
            }else{
                // Any selected value equal to an "A"-tagged rule answer sets flag. Other values do
                // not clear it.
                for(int j=0;j<size_select;j++){
                    for(String _answer:target_answer){
                        if(_answer.equals("A"+String.valueOf(selected.get(j)))){
                            flag = true;
                            break;
                        }
                    }
                }
            }
        }
        else if(logic.contains("&")){
            String [] logic_array = logic.split("[:]");
            target_num= logic_array[0].substring(1,logic_array[0].length()).trim();
            target_answer = logic_array[1].split("[&]");
            remember_answer = "";
            int _flag_total = 0;
            if(!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (TextUtils.isEmpty(remember_answer)) {
                    return false;
                } else {
                    String[] _remember_array = remember_answer.split(",");
                    for (String _target : target_answer) {
                        for (String _num : _remember_array) {
                            if (_target.equals(_num)) {
                                _flag_total++;
                                break;
                            }
                        }
                    }
                    // All "&" tokens must appear among the stored numbers. Otherwise the method
                    // falls through and returns false.
                    if (_flag_total == target_answer.length) {
                        return true;
                    }
                }
            }else{

                // The selected values are joined with no separator and compared with the digits of
                // the rule. "A1&A3" gives "13", which matches a selection of [1,3] but not [3,1],
                // so the order counts.
                StringBuffer select_buffer = new StringBuffer();
                for(int j=0;j<size_select;j++){
                    select_buffer.append(selected.get(j));
                }
                try{
                    String num_logic = getNumOfString(logic.split("[:]")[1]).trim();
                    if(num_logic.equals(select_buffer.toString())){
                        flag = true;
                    }else{
                        return flag;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(logic.contains(">")){
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            // substring(1) drops the operator. For ":>60" the threshold is 60, and an answer with
            // percent_content 75 returns true.
            String target_content = logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == 5 || answer.getStyle() == 7){
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if(answer.getPercent_content()>Integer.parseInt(target_content)){
                                return true;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(logic.contains("<")){
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == 5 || answer.getStyle() == 7){
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if(answer.getPercent_content()<Integer.parseInt(target_content)){
                                return true;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(logic.contains("#")){
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == 5 || answer.getStyle() == 7){
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                return true;
                            }
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }
        }else if(logic.contains(":")) {
            String [] logic_array = logic.split("[:]");
            target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_answer_one =  logic_array[1].split("[=]")[0] .substring(1,logic_array[1].split("[=]")[0].length()).trim();
            if(target_num.equals(current_num)){
                for(int j=0;j<size_select;j++){
                    if(target_answer_one.equals(String.valueOf(selected.get(j)))){
                        return true;
                    }
                }
            }else {
                for(MyAnswerModel _answerModer:myAnsers){
                    if(target_num.equals(String.valueOf(_answerModer.getAnswer_num()))){
                        String _remember_answer = _answerModer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split("[,]");
                        // Only the first stored number is compared. A stored "2,5" matches rule
                        // answer 2 but not 5.
                        if(0<_rem_array.length) {
                            String _rem = _rem_array[0];
                            if (_rem.equals(target_answer_one)){
                                flag = true;
                            }
                        }
                        if(flag){
                            break;
                        }
                    }
                }
            }
        }else {
            // A condition with no operator and no ':' always counts as satisfied.
            return true;
        }
        return flag;
    }

    /**
     * 获取随机编码
     * @param _logic 当前逻辑
     * @param key_time 时间戳
     * @return 跳转题号
     */
    private String getRandomNum(String _logic, long key_time){

        // The text right of "=" is either a single tagged question number or tagged candidates
        // joined by "-".
        String _quest_num = _logic.split("[=]")[1];
        String num;
        if(_quest_num.contains("-")){
            String[] random_logic_array = _quest_num.split("[-]");
            // The index runs from 0 to length-2. For "X4-X7-X9" (length 3) it is 0 or 1, so the
            // last candidate in the list is never drawn.
            int random_num_index = (int)(Math.random()*(random_logic_array.length-1));
            num = random_logic_array[random_num_index].substring(1,random_logic_array[random_num_index].length());
            /*筛选剔除出被抽取的随机题编码*/
            String s_random_num = "";
            for(int m=0;m<random_logic_array.length;m++){
                if(m!=random_num_index){
                    s_random_num = s_random_num + random_logic_array[m].substring(1,random_logic_array[m].length()) + ",";
                }
            }
            // Drops the trailing comma. Drawing index 0 from "X4-X7-X9" leaves "7,9," here and
            // returns "7,9".
            s_random_num = s_random_num.trim().substring(0,s_random_num.length()-1);
            // The drawn question stores the remaining candidates, and its number is returned as
            // the jump target. num must parse as an int.
            addRandomQuestNum(s_random_num,key_time,Integer.parseInt(num));
        }else{
            // A single target loses its one-character tag, and nothing is stored for random
            // questions.
            num = _logic.split("[=]")[1].substring(1,_logic.split("[=]")[1].length());
        }
        return num;
    }

    /**
     * 添加随机题编码
     * @param random_num 随机值
     * @param key_time 时间戳
     * @param next_quest_num 移交题号
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num){
        // This runs asynchronously, so the new random_quest_num is not visible when getRandomNum
        // returns. The transaction field holds only the most recently started task.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The question is looked up by both key_time and num, because question numbers
                // repeat across questionnaires.
                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * 返回清楚之下全部记录（随机题）
     */
    private void backNextDelete(){
        Log.e("TAG","-back_next_quest_num--" + AnswerActivity.back_next_quest_num );
        /*如果存在回退题*/
        final long key_time = questModel.getKey_time();
        final RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if(size_order==0){
            // With no order records for this questionnaire yet, the current question becomes the
            // first entry.
            insertOrder(questModel.getKey_time(),questModel.getNum());
        }else{
            /*判断跟新部分题*/
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The loop does not break, so index_order ends at the last record of this question.
            for(int i=0;i<size_order;i++){
                if(questModel.getNum() == orderModels.get(i).getQuest_num()){
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            /*如果未插入的话*/
            if(!_flag_allready_done){
                // The insert is asynchronous, so orderModels in this call does not include the new
                // record.
                insertOrder(questModel.getKey_time(),questModel.getNum());
            }else{
                /*判断回退目标是否是当前题*/
                if(AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect){
                    /*对实体删除*/
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // Runs only when the back-jump target is this question and something is
                    // selected. The slot index_order+1 is read each time because the results are
                    // live: after each commit, the next later record moves into that slot. The
                    // loop count is size_order, taken before any delete, so every record after
                    // this question is removed.
                    for(int j=index_order+1;j<size_order;j++){
                        delete_num_array.add(orderModels.get(index_order+1).getQuest_num());
                        final MyOrderModel orderModer = orderModels.get(index_order+1);
                        // Each delete commits in its own synchronous transaction, so the live
                        // results shift before the next pass.
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    int size_delete = delete_num_array.size();
                    for(int i=0;i<size_delete;i++){
                        // Only the first stored answer for each removed question number is
                        // deleted.
                        for(int j=0;j<myAnswerAllModels.size();j++){
                            final MyAnswerModel answer = myAnswerAllModels.get(j);
                            if(delete_num_array.get(i) == answer.getAnswer_num()){
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }

                        // The loop index is copied to a final local so the anonymous transaction
                        // can read it.
                        final int index = i;
                        // One async transaction per removed question clears its stored random
                        // candidates. Each start overwrites transaction.
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel model = realm.where(QuestModel.class).equalTo("key_time",key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                model.setRandom_quest_num("");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 插入记录
     * @param key_time 时间戳
     * @param quest_num 题号
     */
    private void insertOrder(final long key_time, final int quest_num){
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    /**
     * 取出数字
     * @param value 文字
     * @return 数字
     */
    private String getNumOfString(String value){
        // Keeps only ASCII '0'..'9' (48..57) in their original order. "A1&A3" gives "13". A null
        // or empty input gives "".
        String num = "";
        if(value!=null && !"".equals(value)){
            for(int  i=0; i< value.length(); i++){
                if (value.charAt(i) >= 48 && value.charAt(i) <= 57){
                    num += value.charAt(i);
                }
            }
        }else{
            num = "";
        }
        return num;
    }

    /**
     * Marks options in selectFlagData whose evaluate_connect rule is met by the linked question's
     * stored answer.
     */
    private void multiEvaluate(){
        /*关联联动*/
        final MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        // Presets are applied only when this question has no stored answer yet, so a page that was
        // answered before keeps its saved selection.
        if(questModel.is_evaluate() && answerModel==null){
            int other_quest_id = questModel.getEvaluate_connect();  //获取关联问题id
            // An evaluate_connect of 0 means there is no linked question.
            if(other_quest_id != 0){
                final MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                if(otherAnswerModel!=null){
                    String [] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for(MultiSelectBean selectBean:selectFlagData){
                        if(!TextUtils.isEmpty(selectBean.getEvaluate_connect())){
                            // "|" marks the option if any listed answer was chosen in the linked
                            // question. "," requires all of them. A single value requires that
                            // one. Each listed value loses one leading character before comparing.
                            if(selectBean.getEvaluate_connect().contains("|")){
                                String [] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                                for(String string:evaluate_array){
                                    boolean flag_in = false;
                                    for(String other:otherAnswerNum){
                                        if(other.equals(string.substring(1))){
                                            selectBean.setSeleted(true);
                                            flag_in = true;
                                            break;
                                        }
                                    }
                                    if(flag_in){
                                        break;
                                    }
                                }
                            }else if(selectBean.getEvaluate_connect().contains(",")){
                                String [] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                                int equalToCount = 0;
                                for(String string:evaluate_array){
                                    for(String other:otherAnswerNum){
                                        if(other.equals(string.substring(1))){
                                            equalToCount++;
                                            break;
                                        }
                                    }
                                }
                                // The option is marked only when every comma-separated entry was
                                // found.
                                if(equalToCount == evaluate_array.length){
                                    selectBean.setSeleted(true);
                                }
                            }else {
                                for(String other:otherAnswerNum){
                                    if(other.equals(selectBean.getEvaluate_connect().substring(1))){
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
        // Runs whether or not presets were applied above.
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }

    /**
     * Passes the linked question's stored answer to a handler chosen by its style: 1 or 2 pass
     * select numbers, 10 and 4 pass content. Any other style changes nothing.
     */
    private void singleEvaluate(){
        /*关联联动*/
        final MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if(questModel.is_evaluate() && answerModel==null) {
            int other_quest_id = questModel.getEvaluate_connect();  //获取关联问题id
            if (other_quest_id != 0) {
                final MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                if (otherAnswerModel != null) {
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
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }
}
