package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Answer page for matrix questions. It also walks past hidden questions that follow it, filling in
 * their answers where they can be worked out, before the activity is told which question to show.
 */
public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener{

    private Realm questRealm;//问题数据库
    private Realm myAnswerRealm;//填写答案的数据库
    private RealmAsyncTask transaction;
    private int questNum;//问题序号
    private long key_time = 0;//时间戳
    private ArrayList<MultiSelectBean> selected;
    private ArrayList<MultiSelectBean> selectFlagData;
    private RealmResults<MyAnswerModel> myAnswerModels;
    private FragCallbackValues callBackValue;

    private QuestModel questModel;

    private boolean flag_isSelect = false;//是否正常选择了答案

    /**
     * 跳转到下一题
     * @param next_num 下一题的序号，为null时结束
     */
    private void nextQuest(String next_num){
        int num,style;
        if(next_num==null){//跳出循环
            // 0, 0, false is the message this class sends whenever the chain of questions ends.
            callBackValue.SendMessageValue(0,0,false,questModel.getUrl());
        }else{
            num = Integer.parseInt(next_num);
            //判断一下下一题是什么题
            RealmResults<QuestModel> results = questRealm.where(QuestModel.class).equalTo("num", num)
                    .equalTo("key_time",questModel.getKey_time()).findAll();
            int size = results.size();
            // If no question in this questionnaire has the number, nothing is sent to the
            // callback.
            if(size!=0) {
                style = results.get(0).getStyle();
                questModel = results.get(0);
                // The next question is style 3 too, so this fragment is reused. The selection flag
                // is reset before the new data is shown.
                if(style == 3){

                    flag_isSelect = false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num,style,false,questModel.getUrl());
                }else if(style == 11&&results.get(0).is_hide()){//是隐藏状态
                    ArrayList<Integer> list_num = new ArrayList<>();//选中的答案序号
                    ArrayList<String> list_content = new ArrayList<>();//选择其他的内容
                    //判断是否有逻辑跳转，定位到下一ID
                    String next_num_quest = getQuestNum(questModel, list_num, list_content);
                    // Integer.parseInt(null) also throws NumberFormatException, so a hidden
                    // question with no jump target ends the questionnaire through the catch below.
                    try {
                        num = Integer.parseInt(next_num_quest);
                        results = questRealm.where(QuestModel.class).equalTo("num", num)
                                .equalTo("key_time",questModel.getKey_time()).findAll();
                        style = results.get(0).getStyle();
                        questModel = results.get(0);
                        callBackValue.SendMessageValue(num, style,true,questModel.getUrl());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        callBackValue.SendMessageValue(0, 0,false,questModel.getUrl());
                    }
                }else if(style == 2&&results.get(0).is_hide()) {//是多选题并题目隐藏状态

                    // The answer to a hidden question is only derived when it is tied to an
                    // evaluation. Otherwise the question is skipped with an empty selection.
                    if(questModel.is_evaluate()||questModel.is_more_evaluate()) {//是否有评估题

                        //初始化点选的答案
                        selectFlagData.clear();
                        selected.clear();
                        RealmList<AnswerModel> all_answer = questModel.getAnswerModels();
                        for (AnswerModel answerModel : all_answer) {
                            MultiSelectBean bean = new MultiSelectBean();
                            bean.setNum_select(answerModel.getNum());
                            bean.setId_select(answerModel.getId());
                            bean.setIs_other(answerModel.getIs_other());
                            bean.setTo_question__num(answerModel.getTo_question__num());
                            bean.setContent(answerModel.getContent());
                            bean.setScore(answerModel.getScore());
                            bean.setSeleted(false);
                            bean.setEvaluate_max(answerModel.getEvaluate_max());
                            bean.setEvaluate_min(answerModel.getEvaluate_min());
                            bean.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(bean);
                        }//是否有影响的选项答案
                        // Only the beans that are flagged selected after this call are saved and
                        // used to choose the next question.
                        multiEvaluate();
                        StringBuffer select_content = new StringBuffer();//保存选中的答案的内容
                        StringBuffer answerid = new StringBuffer();//保存选中的答案的ID
                        StringBuffer answerNum = new StringBuffer();//保存选中的答案的序号
                        StringBuffer to_question__num = new StringBuffer();//保存选中选项跳转的问题序号

                        // Each selected bean adds a value and a comma to four parallel lists, and
                        // the last comma is cut off later. For example, ids 5 and 8 become "5,8,"
                        // and then "5,8". At least one bean must be selected, or substring(0, -1)
                        // throws.
                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {//判断是否为选中答案

                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        // These values are copied into finals because the async transaction runs
                        // on a background thread. The Realm objects of this thread cannot be read
                        // there.
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        RealmResults<MyAnswerModel> models = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", targetNum).findAll();
                        // With no saved answer, a new record is written asynchronously, and the
                        // next question is resolved only in onSuccess, after the write has
                        // committed. An existing record is updated synchronously, and the chain
                        // goes on at once.
                        if (models.size() == 0) {
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                    myAnswerModel.setKey_time(key_time);
                                    myAnswerModel.setAnswer_num(targetNum);
                                    myAnswerModel.setStyle(2);
                                    myAnswerModel.setAnswer_id(targetId);
                                    myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                    myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                    myAnswerModel.setScore("");
                                    myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                    myAnswerModel.setContent("");
                                    myAnswerModel.setTo_question__num(to_question__num.substring(0,to_question__num.length()-1));
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Calling nextQuest again lets a run of hidden questions be
                                    // resolved one after another, each one saved before the next
                                    // is looked up.
                                    String nextNum = getSingleQuestNum(questModel, selected, "");
                                    nextQuest(nextNum);
                                }
                            });
                        } else {
                            MyAnswerModel answerModel = models.get(0);
                            myAnswerRealm.beginTransaction();
                            answerModel.setKey_time(key_time);
                            // This branch leaves the style and answer_id of the existing record
                            // unchanged.
                            answerModel.setAnswer_num(questModel.getNum());
                            answerModel.setAnswer_select_num(String.valueOf(answerNum.substring(0, answerNum.length() - 1)));
                            answerModel.setAnswer_upload_id(String.valueOf(answerid.substring(0, answerid.length() - 1)));
                            answerModel.setScore("");
                            answerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                            answerModel.setContent("");
                            answerModel.setTo_question__num(to_question__num.substring(0,to_question__num.length()-1));
                            myAnswerRealm.commitTransaction();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    }else {//没有评估题
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                }else if(style == 1&&results.get(0).is_hide()) {//是单选题并且属于隐藏状态

                    if(questModel.is_evaluate()||questModel.is_more_evaluate()) {//是否有评估题

                        //初始化点选的答案
                        selectFlagData.clear();
                        selected.clear();
                        RealmList<AnswerModel> all_answer = questModel.getAnswerModels();
                        for (AnswerModel answerModel : all_answer) {
                            MultiSelectBean bean = new MultiSelectBean();
                            bean.setNum_select(answerModel.getNum());
                            bean.setId_select(answerModel.getId());
                            bean.setIs_other(answerModel.getIs_other());
                            bean.setTo_question__num(answerModel.getTo_question__num());
                            bean.setContent(answerModel.getContent());
                            bean.setScore(answerModel.getScore());
                            bean.setSeleted(false);
                            bean.setEvaluate_max(answerModel.getEvaluate_max());
                            bean.setEvaluate_min(answerModel.getEvaluate_min());
                            bean.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(bean);
                        }//是否有影响的选项答案
                        singleEvaluate();
                        StringBuffer select_content = new StringBuffer();//保存选中的答案的内容
                        StringBuffer answerid = new StringBuffer();//保存选中的答案的ID
                        StringBuffer answerNum = new StringBuffer();//保存选中的答案的序号
                        StringBuffer to_question__num = new StringBuffer();//保存选中选项跳转的问题序号

                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {//判断是否为选中答案

                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // The single-choice path does not look for an existing record. It creates
                        // a new one each time it runs.
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                myAnswerModel.setKey_time(key_time);
                                myAnswerModel.setAnswer_num(targetNum);
                                myAnswerModel.setStyle(2);
                                myAnswerModel.setAnswer_id(targetId);
                                myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                myAnswerModel.setScore("");
                                myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                myAnswerModel.setContent("");
                                myAnswerModel.setTo_question__num(to_question__num.substring(0,to_question__num.length()-1));
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuest(nextNum);
                            }
                        });
                    }else {//没有评估题
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                }else if(style == 7){//是百分比题

                    // For a percentage question tied to an evaluation, only the options that match
                    // the quoted answer of the linked question are kept. If exactly one is left,
                    // it gets 100 percent and the question is skipped.
                    boolean is_question = false;
                    QuestModel pert_model = questRealm.where(QuestModel.class).equalTo("num", num)
                            .equalTo("key_time",questModel.getKey_time()).findFirst();
                    RealmList<AnswerModel> models = pert_model.getAnswerModels();
                    ArrayList<AnswerQuestBean> data = new ArrayList<>();
                    //是否有评估
                    if(pert_model.is_evaluate()) {
                        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", pert_model.getKey_time())
                                .equalTo("answer_id", pert_model.getEvaluate_connect()).findFirst();
                        if(answerModel!=null){//关联题目已有答案

                            // If the linked answer is missing or has empty quote content, no
                            // option is filtered and the question is shown normally.
                            if(!TextUtils.isEmpty(answerModel.getQuote_content())) {//不允许为空
                                for (AnswerModel quest : models) {
                                    //判断该问题是否要显示
                                    boolean f = evaluateSelectQuest(answerModel.getQuote_content(), quest.getContent());
                                    if (f){
                                        //显示该选项
                                        data.add(copyData(quest));
                                    }
                                }
                                if(data.size()==1){//只有一项
                                    is_question = true;
                                }
                            }
                        }
                    }
                    //只剩一项时直接保存为百分百并跳过该题
                    if(is_question){//符合条件,存入数据库
                        //保存该题为百分百
                        String content = data.get(0).getId()+","+100;
                        insertPercentAnswer(100,content,pert_model.getId(),pert_model.getNum());
                        //进入下一题
                        String percent_next_num = getPercentQuestNum(pert_model,100);
                        //判断下一题是多少？
                        if(percent_next_num!=null){
                            // This local hides the key_time field. The lookup uses the key_time of
                            // the current question.
                            long key_time = questModel.getKey_time();
                            QuestModel next_model = questRealm.where(QuestModel.class).equalTo("num",Integer.parseInt(percent_next_num))
                                    .equalTo("key_time",key_time).findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num),
                                    next_model.getStyle(),true,pert_model.getUrl());
                        }else{//跳出
                            callBackValue.SendMessageValue(0, 0,false,pert_model.getUrl());
                        }
                    }else{
                        // The percentage question is shown with its options unfiltered here.
                        callBackValue.SendMessageValue(num,style,true,pert_model.getUrl());
                    }
                }else {

                    // Every other style, and any style 1, 2 or 11 question that is not hidden, is
                    // handed to the activity to display.
                    callBackValue.SendMessageValue(num, style,true,questModel.getUrl());
                }
            }
        }
    }

    /**
     * 增加答案
     * @param answerNum 选中的答案的ID
     * @param selectContent 选中的答案的序号
     * @param selectOtherNum 填写了其他内容的选项序号
     * @param selectOtherContent 填写的其他内容
     * @param key_time 时间戳
     * @param question_num 问题序号
     * @param q_style 问题类型
     * @param answerId 问题ID
     */
    private void insertAnswer(ArrayList<Integer> answerNum, ArrayList<Integer> selectContent,
                              ArrayList<Integer> selectOtherNum, ArrayList<String> selectOtherContent,
                              long key_time, int question_num, int q_style, int answerId){

        // The existing record is found by the key_time and number of questModel, not by the
        // key_time and question_num parameters. The writes below use the parameters.
        RealmResults<MyAnswerModel> results = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num",questModel.getNum()).findAll();
        // answerNum sets the count, so selectContent must have at least as many entries. The
        // values from selectContent go to answer_select_num, and the values from answerNum go to
        // content.
        int size = answerNum.size();
        StringBuffer select_content = new StringBuffer();//保存选中的答案的ID
        StringBuffer answerid = new StringBuffer();//保存选中的答案的序号
        StringBuffer other_content = new StringBuffer();//保存填写的其他内容
        StringBuffer other_content_num = new StringBuffer();//保存填写了其他内容的选项序号
        for (int i = 0; i < size; i++) {
            answerid.append(String.valueOf(selectContent.get(i))+",");
            select_content.append(String.valueOf(answerNum.get(i))+",");
        }
        // selectOtherContent must be at least as long as selectOtherNum. The texts are joined with
        // "%%%%" because the texts themselves may contain commas.
        for(int i=0;i<selectOtherNum.size();i++){
            other_content.append(String.valueOf(selectOtherContent.get(i))+"%%%%");
            other_content_num.append(String.valueOf(selectOtherNum.get(i))+",");
        }
        if(results.size()==0){//不存在就增加
            myAnswerRealm.beginTransaction();
            MyAnswerModel answerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            answerModel.setKey_time(key_time);
            answerModel.setAnswer_num(question_num);
            answerModel.setStyle(q_style);
            answerModel.setAnswer_id(answerId);
            // A field is only written when at least one entry was added. An empty list leaves the
            // field unset.
            if(!TextUtils.isEmpty(answerid.toString())&&answerid.length()>1) {
                answerModel.setAnswer_select_num(answerid.substring(0, answerid.length() - 1));
            }
            if(!TextUtils.isEmpty(select_content.toString())&&select_content.length()>1) {
                answerModel.setContent(select_content.substring(0, select_content.length() - 1));
            }
            if(!TextUtils.isEmpty(other_content.toString())) {//该选项有不为空的其他项
                // Four characters are cut to remove the trailing "%%%%". For example, "a%%%%b%%%%"
                // becomes "a%%%%b".
                answerModel.setMatrixOtherContent(other_content.substring(0, other_content.length() - 4));
                answerModel.setMatrixOtherNum(other_content_num.substring(0, other_content_num.length() - 1));
            }
            myAnswerRealm.commitTransaction();
        }else{//存在就修改
            MyAnswerModel answerModel = results.get(0);
            // The record is only rewritten when the content, key_time or question number differs.
            // A change only in the selected numbers or the other texts is not saved when the
            // content matches. answerNum must not be empty here, or substring(0, -1) throws.
            if(!select_content.substring(0, select_content.length() - 1).equals(answerModel.getContent())
                    ||answerModel.getKey_time()!=key_time||question_num!=answerModel.getAnswer_num()) {

                myAnswerRealm.beginTransaction();
                answerModel.setKey_time(key_time);
                answerModel.setAnswer_num(question_num);
                // Style and answer_id are not updated for an existing record.
                if (!TextUtils.isEmpty(answerid.toString()) && answerid.length() > 1) {
                    answerModel.setAnswer_select_num(answerid.substring(0, answerid.length() - 1));
                }
                if (!TextUtils.isEmpty(select_content.toString()) && select_content.length() > 1) {
                    answerModel.setContent(select_content.substring(0, select_content.length() - 1));
                }
                if(!TextUtils.isEmpty(other_content.toString())) {//该选项有不为空的其他项
                    answerModel.setMatrixOtherContent(other_content.substring(0, other_content.length() - 4));
                    answerModel.setMatrixOtherNum(other_content_num.substring(0, other_content_num.length() - 1));
                }
                myAnswerRealm.commitTransaction();
            }
        }
    }
}
