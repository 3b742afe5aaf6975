/*
 * Shows one phone-number question of a questionnaire, stores the typed number in Realm and works
 * out which question comes next. ini reads key_time and questNum from the arguments, opens three
 * Realms and calls initData, which looks the question up and hands it to setData to fill the title
 * and any saved answer. On the next button, onClick saves the answer (insertAnswer), updates the
 * visit order and prunes later progress when the user went back and edited this one
 * (backNextDelete), then picks the next question with getQuestNum and reports it through
 * FragCallbackValues. getQuestNum reads a leftover random draw first and then the question's jump
 * rules, with getContantTypeNum, getRandomNum and addRandomQuestNum evaluating conditions and
 * drawing among branches. The steps share state through fields: the current questModel, the answer
 * results loaded by setData and flag_isSelect, which the phone field's listener sets.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.customView.PhoneEditText;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.utils.BoldSpanUtils.BoldUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * 描述：手机号输入界面
 */

public class Frag_quest_phone extends BaseFragment {

    /**
     * Inflated once and reused: onCreateView returns this same view when the fragment's view is
     * recreated, so Butter Knife binding and ini run only on first creation.
     */
    private View view;
    /**
     * The host activity, cast in onAttach; every navigation result of onClick is sent through it.
     */
    private FragCallbackValues callBackValue;

    /**
     * There are three separate Realm instances: answers, questions and visit order. All are opened
     * in ini and closed in onDestroy.
     */
    private Realm myAnswerRealm, questRealm, orderRealm;

    /**
     * Filled by setData: myAnswerModels holds this question's stored answers, of which only index
     * 0 is used, and myAnswerAllModels all answers of the questionnaire. insertAnswer and
     * backNextDelete read them, so setData must have run with a non-null model before onClick.
     */
    private RealmResults<MyAnswerModel> myAnswerModels, myAnswerAllModels;

    @BindView(R.id.tvQuestPhoneTitle)
    TextView tvQuestPhoneTitle;
    @BindView(R.id.kurtetQuestPhone)
    PhoneEditText kurtetQuestPhone;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;


    /**
     * Set to true when the phone field's KurtListener fires and reset when onClick moves to a
     * STYLE_OVER question; backNextDelete prunes later progress only while it is true.
     */
    private boolean flag_isSelect = false;//判断此题下一道题是否跳转选择

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement FragCallbackValues.
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view != null) {

            // A reused view may still be attached to the previous container; it is detached first
            // because Android refuses to add a view that already has a parent.
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeView(view);
            }

        } else {

            // Inflated with a null root, so the root element's layout_ attributes get no parent to
            // apply to.
            view = inflater.inflate(R.layout.quest_view_phone, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding has to come before ini, because setData writes into the bound TextView and
            // PhoneEditText.
            ButterKnife.bind(this, view);

            ini();

        }

        return view;
    }

    /**
     * key_time selects the questionnaire and questNum the question within it; ini copies both from
     * the arguments, and getLong and getInt give 0 for a missing key.
     */
    private long key_time = 0;
    private int questNum;

    public void ini() {

        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);

        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());

        // getArguments must not be null here, so the fragment has to be created with a Bundle
        // carrying key_time and questNum.
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");

        initData(key_time, questNum);

    }


    /**
     * The question on screen; set by initData and setData, and replaced in onClick when the next
     * question is a STYLE_OVER one shown in this same fragment.
     */
    private QuestModel questModel;


    public void initData(long _key_time, int quest_num) {

        // findFirst returns null when no question has this key_time and num; setData then does
        // nothing, the views stay empty and questModel stays null.
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();

        setData(questModel);

    }

    public void setData(QuestModel model) {

        if (model != null) {

            questModel = model;

            String questNum;

            // The label prefers the question's own number text and falls back to its numeric num;
            // with number empty and num 7 the title reads "7." followed by the title text.
            if (TextUtils.isEmpty(model.getNumber())) {

                questNum = String.valueOf(model.getNum());

            } else {

                questNum = model.getNumber();

            }

            SpannableStringBuilder spanString = BoldUtils.setBoldTitle(questNum + "." + model.getTitle(), getActivity());

            tvQuestPhoneTitle.setText(spanString);


            // Answers belong to a question through key_time and answer_num equal to the question's
            // num; only the first match is read here and by insertAnswer.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum())
                    .findAll();


            if (myAnswerModels.size() != 0) {

                MyAnswerModel myAnswer = myAnswerModels.get(0);

                // Refills the field with the saved number when the question is revisited;
                // otherwise it is cleared, so text typed for a previous question shown in this
                // reused view does not remain.
                kurtetQuestPhone.setValues(myAnswer.getContent());

            } else {

                kurtetQuestPhone.setValues("");

            }

            // All answers of the questionnaire, kept for backNextDelete, which deletes those of
            // questions visited after this one.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            // A fresh listener is set on each setData call; its keyword callback marks the answer
            // as edited, which backNextDelete needs before it prunes later progress.
            kurtetQuestPhone.setKurtListener(new PhoneEditText.KurtListener() {
                @Override
                public void keyword(String value) {

                    flag_isSelect = true;

                }
            });

        }

    }


    @OnClick(R.id.tvAnserNext)
    public void onClick() {

        // Only the empty string blocks progress with a toast; any other value returned by
        // getValues is saved as is.
        String content = kurtetQuestPhone.getValues();

        if ("".equals(content)) {

            ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_edit_phone));

        } else {


            //插入我的填写答案数据
            insertAnswer(content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());

            // Runs after the answer is saved and before the next question is chosen, so the order
            // includes this question and the later answers it deletes synchronously are already
            // gone when getQuestNum reads stored answers.
            backNextDelete();


            // An end question skips rule evaluation and sends num 0, style 0 and false with its
            // url; the same message is sent when no rule yields a next question.
            if (questModel.getIs_end()) {

                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());

            } else {

                //获取下一道题的num/style
                String num = getQuestNum(questModel);

                if (num == null) {

                    callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());

                } else {

                    // getQuestNum returns numbers as text; a value that is not a plain integer
                    // makes parseInt throw NumberFormatException here.
                    int num_quest = Integer.parseInt(num);

                    // If no question of this questionnaire has that num, size is 0 and nothing is
                    // sent, so the screen stays on the current question.
                    RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class)
                            .equalTo("num", num_quest)
                            .equalTo("key_time", questModel.getKey_time())
                            .findAll();

                    int size = questModels.size();

                    if (size != 0) {

                        int style = questModels.get(0).getStyle();

                        // A STYLE_OVER next question is shown in this fragment itself: questModel
                        // is switched and setData refills the title and field before the host is
                        // told, with false as third argument.
                        if (style == Constant.STYLE_OVER) {

                            questModel = questModels.get(0);

                            // Cleared so an edit made on the previous question does not count as
                            // an edit of the new one.
                            flag_isSelect = false;

                            setData(questModel);

                            callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());

                        } else {

                            // Any other style is handed to the host with true; questModel was not
                            // replaced, so the url sent is that of the question just answered.
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());

                        }

                    }

                }

            }


        }

    }


    /**
     * Holds only the most recently started async transaction; pending writes are never cancelled.
     */
    private RealmAsyncTask transaction;

    /**
     * Keeps MyOrderModel rows as the visit order of this questionnaire. With no rows, or with this
     * question absent from them, it appends the question; when it is present and the user came
     * back and edited it, every row after it is deleted together with those questions' answers and
     * leftover random lists.
     */
    private void backNextDelete() {

        final long key_time = questModel.getKey_time();

        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();

        int size_order = orderModels.size();

        if (size_order == 0) {
            //为此问卷第一道题

            insertOrder(questModel.getKey_time(), questModel.getNum());

        } else {

            // The scan runs to the end, so if this question is listed twice index_order ends at
            // its last occurrence.
            boolean _flag_allready_done = false;

            int index_order = 0;

            for (int i = 0; i < size_order; i++) {

                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {

                    _flag_allready_done = true;
                    index_order = i;

                }

            }

            if (!_flag_allready_done) {
                //说明没做过答这道题

                insertOrder(questModel.getKey_time(), questModel.getNum());

            } else {

                //在进行上一页问卷再次点击后，应该删除后面的曾经做过的数据

                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {

                    // Pruning needs both conditions: AnswerActivity.back_next_quest_num equals
                    // this num and flag_isSelect is true; a revisit without an edit keeps the
                    // later order and answers.
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();

                    // Realm results are live, so after each synchronous delete the next later row
                    // moves into index_order + 1; the loop runs size_order - index_order - 1
                    // times. With order 3, 5, 7, 9 and current question 5 at index 1 it runs
                    // twice, removing 7 and then 9 and recording both in delete_num_array.
                    for (int j = index_order + 1; j < size_order; j++) {

                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());

                        //删除问卷进程数据
                        final MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();

                    }


                    int size_delete = delete_num_array.size();

                    //删除答案数据
                    for (int i = 0; i < size_delete; i++) {

                        // For each removed question only the first matching answer in
                        // myAnswerAllModels is deleted before the scan stops.
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {

                            final MyAnswerModel answer = myAnswerAllModels.get(j);
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {

                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();

                                break;

                            }


                        }


                        // Copied into a final local so the anonymous transaction, which runs
                        // later, reads delete_num_array at this position.
                        final int index = i;

                        //问题randomNum更新
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Runs on a background Realm and empties the removed question's
                                // random_quest_num, so getQuestNum no longer takes the
                                // leftover-draw branch for it.
                                QuestModel questModel = realm.where(QuestModel.class)
                                        .equalTo("key_time", key_time)
                                        .equalTo("num", delete_num_array.get(index))
                                        .findFirst();

                                questModel.setRandom_quest_num("");

                            }
                        });

                    }

                }

            }

        }


    }

    /**
     * Appends an order row asynchronously; the write completes on a background thread, so a query
     * made right after this call may not see the row yet.
     */
    private void insertOrder(final long key_time, final int quest_num) {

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
     * Returns the next question num as text, or null when nothing applies. A non-empty
     * random_quest_num is tried first; otherwise the LogicModel rules are checked in list order
     * and the first that yields a num different from the current one wins. Rules containing ':'
     * test earlier answers, rules with '-' and no ':' draw among branches once a condition holds,
     * and the rest are plain jumps from a given question num.
     */
    private String getQuestNum(QuestModel model) {

        String num_quest = null;

        // Compared as text with every candidate, so a rule or draw leading back to the current
        // question is discarded rather than repeating it.
        String current_num = String.valueOf(model.getNum());

        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {//说明此次进入是来随机数的


            String[] random_logic = model.getRandom_quest_num().split(",");

            // The index falls in 0..length-1. With three entries it is 0, 1 or 2; with a single
            // entry it is 0.
            int random_num_index = (int) (Math.random() * random_logic.length);

            // The stored tokens already lack their first character, so they are used as stored.
            num_quest = random_logic[random_num_index];

            // The entries not drawn are joined with commas.
            // They are stored on the drawn question, so answering that question later draws from
            // what is left.
            if (random_logic.length > 1) {


                // If index 1 is drawn from "12,15,18", num_quest is "15", the loop builds "12,18,"
                // and the substring below drops the trailing comma, leaving "12,18" to be stored
                // on question 15; the drawn entry must be a plain integer for parseInt.
                String s_random_num = "";

                for (int m = 0; m < random_logic.length; m++) {

                    if (m != random_num_index) {

                        //随机未抽中的题目保存下来
                        s_random_num = s_random_num + random_logic[m] + ",";

                    }

                }

                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);

                //保存未中奖序列
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));


            }

            // A draw equal to the current question is dropped and the rule list below is consulted
            // instead; this question's own random_quest_num is not changed either way.
            if (!current_num.equals(num_quest)) {

                return num_quest;

            }
            num_quest = null;

        }


        // Stored answers are queried once, before the loop, and every rule below tests against
        // them.
        RealmList<LogicModel> logicModels = model.getLogicModels();

        int size_logics = logicModels.size();

        RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();

        orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();

        for (int i = 0; i < size_logics; i++) {

            // The branch for each rule is chosen by the characters it contains, tested in the
            // order '+', '>', '<', '#', '|', '&' and then the single-option form, so a rule
            // containing several of them goes to the first.
            String logic = logicModels.get(i).getLogic().trim();

            //例如5：0>20%=8，5：2=10，5：0#5最后这个数字为整数
            if (logic.contains(":")) {

                // Compound rule: the text before '=' is split on '+' into parts that must all
                // hold, and the first failing part ends the scan with _flag_match false; each part
                // is classified by its own operator in the same order as single rules.
                if (logic.contains("+")) {

                    boolean _flag_match = true;
                    String[] logic_array = logic.split("=")[0].split("[+]");

                    for (String _logic : logic_array) {

                        if (_logic.contains("|")) {

                            // The target question is the text before ':' less its first character;
                            // every part kind below slices it the same way.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                            String[] target_answer = _logic.split(":")[1].split("[|]");

                            String remember_answer = null;

                            for (MyAnswerModel answer : myAnsers) {

                                //找到目标题与答案
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    remember_answer = answer.getAnswer_select_num();

                                    break;

                                }

                            }

                            // With no stored selection for the target the part fails; otherwise it
                            // holds when any listed option, less its first character, equals one
                            // of the comma-separated selected options.
                            if (!TextUtils.isEmpty(remember_answer)) {

                                _flag_match = false;
                                //任一答案符合即可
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

                        } else if (_logic.contains("&")) {

                            // "&" requires every listed option to be among the selected ones.
                            // These tokens are compared without their first character.
                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                            String[] target_answer = _logic.split(":")[1].split("&");

                            String remember_answer = null;

                            for (MyAnswerModel answer : myAnsers) {

                                //找到目标题与答案
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    remember_answer = answer.getAnswer_select_num();

                                    break;

                                }

                            }

                            if (TextUtils.isEmpty(remember_answer)) {

                                _flag_match = false;

                            } else {
                                //逻辑所有答案都符合才能下一步
                                String[] _remember_array = remember_answer.split(",");

                                // _flag_total counts listed options found among the selections,
                                // once per listing, and the part holds only when it equals the
                                // number of options listed.
                                int _flag_total = 0;

                                for (String _target : target_answer) {

                                    for (String _num : _remember_array) {

                                        if (_target.substring(1, _target.length()).equals(_num)) {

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

                                break;

                            }

                        } else if (_logic.contains(">")) {
                            //逻辑所有答案都符合才能下一步

                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                            // The bound is the text after '>'; it is compared with percent_content
                            // of an answer to the target whose style is STYLE_NUMBER or
                            // STYLE_PERCENT, and a bound that is not an integer is caught, printed
                            // and leaves the part unmatched.
                            String target_content = _logic.split(">")[1].trim();

                            _flag_match = false;

                            for (MyAnswerModel answer : myAnsers) {

                                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {

                                    try {

                                        //找到目标题与答案
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {

                                                _flag_match = true;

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
                            //逻辑所有答案都符合才能下一步

                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                            // Same scan as the '>' part with the comparison reversed.
                            String target_content = _logic.split("<")[1].trim();

                            _flag_match = false;

                            for (MyAnswerModel answer : myAnsers) {

                                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {

                                    try {

                                        //找到目标题与答案
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {

                                                _flag_match = true;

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
                            //逻辑所有答案都符合才能下一步

                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                            // Same scan again, holding only when percent_content equals the bound.
                            String target_content = _logic.split("#")[1].trim();

                            _flag_match = false;

                            for (MyAnswerModel answer : myAnsers) {

                                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {

                                    try {

                                        //找到目标题与答案
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {

                                                _flag_match = true;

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

                            //例如：1:3
                        } else {
                            //逻辑所有答案都符合才能下一步

                            String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                            // Default part: the option after ':', less its first character, must
                            // equal any one of the target's selected options, not only the first.
                            String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();

                            _flag_match = false;

                            for (MyAnswerModel answer : myAnsers) {

                                //找到目标题与答案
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

                    // With every part held, the target after '=' is resolved by getRandomNum,
                    // which may draw among '-'-separated branches and store the leftovers; a
                    // result different from the current num ends the search.
                    if (_flag_match) {

                        //例如5：1,3,12,4-8-17=9
                        num_quest = getRandomNum(logic, model.getKey_time());

                        if (!current_num.equals(num_quest)) {

                            break;

                        }

                    }

                } else if (logic.contains(">")) {

                    // Single comparison rule: the bound is the text after ':' less its first
                    // character, cut at '='. Only the first stored answer for the target is
                    // tested, with no style check, and the scan stops there whether or not the
                    // rule fires; a bound that is not an integer throws NumberFormatException out
                    // of this method.
                    String[] logic_array = logic.split(":");

                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {

                                //例如5：0>20=8,8是num
                                num_quest = getRandomNum(logic, model.getKey_time());

                            }

                            break;

                        }

                    }

                    // A rule that did not fire or points back to the current question resets
                    // num_quest and moves to the next rule; any other result is returned.
                    if (num_quest == null || current_num.equals(num_quest)) {
                        num_quest = null;
                        continue;
                    } else {

                        break;

                    }

                } else if (logic.contains("<")) {

                    // Same as the '>' rule with the comparison reversed.
                    String[] logic_array = logic.split(":");

                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {

                                //例如5：0<20=8,8是num
                                num_quest = getRandomNum(logic, model.getKey_time());

                            }

                            break;

                        }

                    }

                    if (num_quest == null || current_num.equals(num_quest)) {
                        num_quest = null;
                        continue;
                    } else {

                        break;

                    }

                } else if (logic.contains("#")) {

                    String[] logic_array = logic.split(":");

                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

                    String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            // The standalone "#" rule fires when percent_content equals the
                            // number.
                            if (Integer.parseInt(target_content) == answer.getPercent_content()) {

                                //例如5：0#20=8,8是num
                                num_quest = getRandomNum(logic, model.getKey_time());

                            }

                            break;

                        }

                    }

                    if (num_quest == null || current_num.equals(num_quest)) {
                        num_quest = null;
                        continue;
                    } else {

                        break;

                    }

                } else if (logic.contains("|")) {

                    // Single '|' rule: the options after ':' are cut at '=' and split on '|', and
                    // the rule fires when any of them, less its first character, is among the
                    // target's selected options.
                    String[] logic_array = logic.split(":");

                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

                    String[] target_answer = logic_array[1].split("=")[0].split("\\|");

                    String remember_answer = null;

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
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

                                    // getRandomNum runs on the first hit, so its leftover write
                                    // happens even when the drawn num turns out to equal the
                                    // current one.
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


                    if (num_quest == null || current_num.equals(num_quest)) {
                        num_quest = null;
                        continue;
                    } else {

                        break;

                    }

                } else if (logic.contains("&")) {

                    // Single '&' rule: every listed option must be selected; when it does not
                    // fire, num_quest is still null from earlier rules and the loop moves on.
                    String[] logic_array = logic.split(":");

                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

                    String[] target_answer = logic_array[1].split("=")[0].split("&");

                    String remember_answer = null;

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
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

                                if (_target.substring(1, _target.length()).equals(_num)) {

                                    _flag_total++;

                                    break;

                                }

                            }

                        }

                        if (_flag_total == target_answer.length) {


                            num_quest = getRandomNum(logic, model.getKey_time());

                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                                continue;
                            } else {

                                break;

                            }

                        }

                    }


                } else {

                    // Single-option rule: only the first selected option of the target is
                    // compared, unlike compound parts, which accept a match anywhere in the
                    // selection.
                    String[] logic_array = logic.split(":");

                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

                    String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            String _remember_answer = answer.getAnswer_select_num();

                            String[] _rem_array = _remember_answer.split(",");

                            //只比较第一个选中的答案
                            if (0 < _rem_array.length) {

                                String _rem = _rem_array[0];

                                if (_rem.equals(target_answer)) {

                                    num_quest = getRandomNum(logic, model.getKey_time());

                                }

                            }

                        }

                        // Stops scanning once a target was resolved; if the first answer found for
                        // the target did not match, later answers with the same answer_num are
                        // still examined.
                        if (num_quest != null) {

                            break;

                        }

                    }

                    if (num_quest == null || current_num.equals(num_quest)) {
                        num_quest = null;
                        continue;
                    } else {

                        break;

                    }

                }

                //例如4-9-16=15
            } else if (logic.contains("-")) {

                // Random-branch rule without ':': getContantTypeNum decides whether the condition
                // before '=' holds, then one branch after '=' is drawn.
                boolean flag = getContantTypeNum(logic, myAnsers);

                if (flag) {

                    String[] logic_array = logic.split("=")[1].split("-");

                    // The index range is 0..length-1.
                    int random_num_index = (int) (Math.random() * logic_array.length);

                    // Each branch is used less its first character; with three branches reading 8,
                    // 12 and 17 after that character and index 2 drawn, num_quest is "17" and
                    // "8,12" is stored on question 17.
                    num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());


                    // A draw equal to the current question stores nothing and the next rule is
                    // tried, so each rule gets a single draw per call.
                    if (!current_num.equals(num_quest)) {

                        String s_random_num = "";

                        for (int m = 0; m < logic_array.length; m++) {

                            if (m != random_num_index) {

                                //随机未抽中的题目保存下来
                                s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";

                            }

                        }

                        // With a single branch nothing is left over and no random list is written.
                        if (logic_array.length > 1) {

                            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);

                            //保存未中奖序列
                            addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));

                        }

                        break;

                    } else {
                        num_quest = null;
                    }

                }


                //例如5=22
            } else {

                // Plain jump rule: it applies only when the left side, less its first character,
                // equals the current num; with current num 5, a left side reading 5 after that
                // character and a right side reading 22, the result is "22".
                String[] logic_array = logic.split("=");

                num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();

                boolean same_flag = false;

                String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();

                if (current_num.equals(_current_logic)) {

                    same_flag = true;

                }

                if (same_flag && !current_num.equals(num_quest)) {

                    break;

                } else {
                    num_quest = null;
                }

            }

        }

        // null here means no source gave a different question, and onClick then sends the same
        // message as for an end question.
        return num_quest;

    }

    /**
     * Evaluates the condition of a random-branch rule, the text before '=', against the stored
     * answers and returns whether it holds. The branches follow getQuestNum's condition forms, and
     * a compound '+' condition needs every part to hold.
     */
    private boolean getContantTypeNum(String s_logic, RealmResults<MyAnswerModel> myAnsers) {

        boolean flag = false;

        String logic = s_logic.split("=")[0];

        //例如5：1,3,12,4-8-17=9
        if (logic.contains("+")) {

            // As in getQuestNum, the first failing part stops the scan and leaves _flag_match
            // false.
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");

            for (String _logic : logic_array) {

                if (_logic.contains("|")) {

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                    String[] target_answer = _logic.split(":")[1].split("[|]");

                    String remember_answer = null;

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            remember_answer = answer.getAnswer_select_num();

                            break;

                        }

                    }

                    if (!TextUtils.isEmpty(remember_answer)) {

                        _flag_match = false;
                        //任一答案符合即可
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

                } else if (_logic.contains("&")) {

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                    String[] target_answer = _logic.split(":")[1].split("&");

                    String remember_answer = null;

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                            remember_answer = answer.getAnswer_select_num();

                            break;

                        }

                    }

                    if (TextUtils.isEmpty(remember_answer)) {

                        _flag_match = false;

                    } else {
                        //逻辑所有答案都符合才能下一步
                        String[] _remember_array = remember_answer.split(",");

                        int _flag_total = 0;

                        for (String _target : target_answer) {

                            for (String _num : _remember_array) {

                                if (_target.substring(1, _target.length()).equals(_num)) {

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

                        break;

                    }

                } else if (_logic.contains(">")) {
                    //逻辑所有答案都符合才能下一步

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                    String target_content = _logic.split(">")[1].trim();

                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {

                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {

                            try {

                                //找到目标题与答案
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {

                                        _flag_match = true;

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
                    //逻辑所有答案都符合才能下一步

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                    String target_content = _logic.split("<")[1].trim();

                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {

                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {

                            try {

                                //找到目标题与答案
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {

                                        _flag_match = true;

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
                    //逻辑所有答案都符合才能下一步

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                    String target_content = _logic.split("#")[1].trim();

                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {

                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {

                            try {

                                //找到目标题与答案
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {

                                        _flag_match = true;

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

                    //例如：1:3
                } else {
                    //逻辑所有答案都符合才能下一步

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();

                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();

                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {

                        //找到目标题与答案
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

            if (_flag_match) {

                flag = true;

            }


        } else if (logic.contains(">")) {

            // Here the bound is the text after ':' less its first character, and only the first
            // stored answer for the target is compared before the loop stops.
            String[] logic_array = logic.split(":");

            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {

                //找到目标题与答案
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {

                        flag = true;

                    }

                    break;

                }

            }

        } else if (logic.contains("<")) {

            String[] logic_array = logic.split(":");

            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {

                //找到目标题与答案
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {

                        flag = true;

                    }

                    break;

                }

            }

        } else if (logic.contains("#")) {

            String[] logic_array = logic.split(":");

            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {

                //找到目标题与答案
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                    // As in getQuestNum, a standalone "#" holds when the value is equal.
                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {

                        flag = true;

                    }

                    break;

                }

            }

        } else if (logic.contains("|")) {

            // Holds when any listed option, less its first character, is among the selected
            // options; with no stored selection flag stays false.
            String[] logic_array = logic.split(":");

            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String[] target_answer = logic_array[1].split("\\|");

            String remember_answer = null;

            for (MyAnswerModel answer : myAnsers) {

                //找到目标题与答案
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

                            flag = true;

                            _flag = true;

                            break;
                        }

                    }

                    if (_flag) {

                        break;

                    }

                }

            }

        } else if (logic.contains("&")) {

            String[] logic_array = logic.split(":");

            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String[] target_answer = logic_array[1].split("&");

            String remember_answer = null;

            for (MyAnswerModel answer : myAnsers) {

                //找到目标题与答案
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

                        if (_target.substring(1, _target.length()).equals(_num)) {

                            _flag_total++;

                            break;

                        }

                    }

                }

                if (_flag_total == target_answer.length) {


                    // Returns at once when every listed option is selected; otherwise flag stays
                    // false.
                    return true;

                }

            }


        } else if (logic.equals(":")) {

            String[] logic_array = logic.split(":");

            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {

                //找到目标题与答案
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {

                    String _remember_answer = answer.getAnswer_select_num();

                    String[] _rem_array = _remember_answer.split(",");

                    //只比较第一个选中的答案
                    if (0 < _rem_array.length) {

                        String _rem = _rem_array[0];

                        if (_rem.equals(target_answer)) {

                            flag = true;

                        }

                    }

                }

                if (flag) {

                    break;

                }

            }


        } else {

            // A condition matched by none of the tests above, including one with no operator at
            // all, counts as met.
            flag = true;

        }

        return flag;

    }


    /**
     * Resolves the target after '=' of a rule that fired. With several '-'-separated branches one
     * is drawn at random and used less its first character, and the undrawn ones go to the drawn
     * question through addRandomQuestNum; a single target is returned less its first character and
     * nothing is stored.
     */
    private String getRandomNum(String _logic, long key_time) {

        String num;

        String _quest_num = _logic.split("=")[1];

        if (_quest_num.contains("-")) {

            String[] random_logic_array = _quest_num.split("-");

            // The index lies in 0..length-1; with two branches it is 0 or 1, and drawing 1 leaves
            // branch 0 as the only stored leftover.
            int random_num_index = (int) (Math.random() * random_logic_array.length);

            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());

            String s_random_num = "";

            for (int m = 0; m < random_logic_array.length; m++) {

                if (m != random_num_index) {

                    //随机未抽中的题目保存下来
                    s_random_num = s_random_num + random_logic_array[m].substring(1, random_logic_array[m].length()) + ",";

                }

            }

            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);

            //保存未中奖序列
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));

        } else {

            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());

        }

        return num;

    }

    /**
     * Stores a comma-separated leftover list on question next_quest_num of the questionnaire, so
     * that when that question is answered getQuestNum draws from this list first. The write
     * completes later on a background thread, and its handle replaces transaction.
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {

        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                QuestModel nextModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);

            }
        });

    }


    /**
     * Saves the typed content for the current question. With no stored answer in myAnswerModels a
     * new MyAnswerModel is created asynchronously; otherwise the first stored answer is updated
     * synchronously, and only when its content, key_time or answer_num differs, so resubmitting
     * the same number writes nothing.
     */
    private void insertAnswer(final String _content, final long key_time, final int answer_num
            , final int style, final int answer_id) {

        if (myAnswerModels.size() == 0) {

            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    // style and answer_id are set only on creation; the update path leaves them
                    // unchanged.
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                    myAnswerModel.setContent(_content);

                }
            });


        } else {

            MyAnswerModel model = myAnswerModels.get(0);

            if (!_content.equals(model.getContent())
                    || model.getKey_time() != key_time
                    || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                myAnswerRealm.commitTransaction();
            }

        }

    }

    /**
     * Pending async writes are left to complete. The closes pair with the opens in ini.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }
}
