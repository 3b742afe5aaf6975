package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * One instance can serve several fill-in questions in a row. When the next question is also a
 * completion question, nextQuest swaps questModel and calls setData on the same views instead of
 * asking the host for a new screen. setData is therefore where the per-question view state is set
 * again: button label, length filter, input type, text and text watcher.
 */
public class Frag_quest_completion extends BaseFragment {
    @BindView(R.id.tvQuestCompletionTitle)
    TextView tvQuestCompletionTitle;
    @BindView(R.id.tvQuestCompleWordNum)
    TextView tvQuestCompleWordNum;
    @BindView(R.id.etQuestCompletion)
    EditText etQuestCompletion;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Visible only when the question has an HTML title. In that case tvQuestCompletionTitle
     * carries just the number prefix; otherwise initWebView hides this view and puts number and
     * plain title together in the text view.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * Three separate Realm instances: questions, this user's answers and the visit order. All are
     * opened in ini() and closed in onDestroy.
     */
    private Realm questRealm;
    private Realm myAnswerRealm;
    private Realm orderRealm;
    /**
     * Survey key taken from the arguments. Every query filters on a key_time, and the asynchronous
     * writes for hidden choice questions and insertPercentAnswer store this field rather than
     * questModel's key, so the two have to agree.
     */
    private long key_time = 0L;
    /**
     * Number of the first question this fragment loads. It is read once in ini and is not updated
     * when nextQuest moves on to other questions.
     */
    private int questNum;
    /**
     * Question being shown or processed. setData and nextQuest both reassign it, and nextQuest
     * also points it at hidden questions it answers automatically, so after a callback it can
     * refer to a question this fragment never displayed.
     */
    private QuestModel questModel;
    /**
     * ini sets exactly one of these two host references, chosen by the type argument, and leaves
     * the other null. They are only tested for null, to pick which activity's static round state
     * the no-rule fallback in the next-number methods reads.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    /**
     * Host activity seen as FragCallbackValues. SendMessageValue(num, style, flag, url) is how
     * each navigation result leaves this fragment; the code sends 0, 0, false when the survey ends
     * or no further question is found.
     */
    private FragCallbackValues callBackValue;
    /**
     * Root view kept across onCreateView calls, so the bound views, their text and the loaded
     * question survive the fragment's view being recreated.
     */
    private View view;
    /**
     * Handle of the most recently started asynchronous Realm write. Each async write in this class
     * assigns it, so it refers only to the latest one.
     */
    private RealmAsyncTask transaction;
    /**
     * Set by the text watcher on any user edit made after setData, and cleared by nextQuest before
     * it loads another fill-in question. backNextDelete deletes the history that followed a
     * revisited question only when this is true, so a revisit that leaves the text untouched keeps
     * the later path.
     */
    private boolean flag_isSelect = false;
    /**
     * Working copy of a hidden choice question's options. nextQuest rebuilds it with every option
     * unselected; singleEvaluate, multiEvaluate and their helpers then mark options through
     * setSeleted.
     */
    private ArrayList<MultiSelectBean> selectFlagData;
    /**
     * Options from selectFlagData that ended up selected. getSingleQuestNum checks conditions that
     * name the hidden question itself against their option numbers, and '@' rules against their
     * texts.
     */
    private ArrayList<MultiSelectBean> selected;
    /**
     * Stored answer rows for the question on screen, matched by key_time and number. setData uses
     * the first one to refill the text box.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * All stored answers of this survey, loaded in setData. Realm results stay live, so deletions
     * in backNextDelete show up in it. initTitle reads quote_content from it, backNextDelete
     * deletes from it, and the '$' score rules of getSingleQuestNum sum scores from it.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Kept so setData can detach the previous watcher before it writes text into the box. Without
     * that, refilling a saved answer would fire afterTextChanged and look like a user edit.
     */
    private TextWatcher textWatcher;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragCallbackValues; otherwise this cast throws a
        // ClassCastException as soon as the fragment is attached.
        callBackValue = (FragCallbackValues) getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the view already exists, it is reused and only detached from its old parent,
        // because a View can sit in one parent at a time. ButterKnife binding and ini do not run
        // again on this path, so the arguments are read only once.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First creation: inflate without a parent, register the host activity with
            // ExitApplication, bind the annotated views, then load data. bind has to come before
            // ini because ini and setData write to those views.
            view = inflater.inflate(R.layout.quest_view_completion, null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    /**
     * Opens the Realms, reads the arguments and loads the first question. getArguments must hold
     * key_time, questNum and a non-null type string: a missing bundle or type throws here, before
     * the question is loaded.
     */
    public void ini() {
        SharedPreferences preDef = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        preDef.getFloat("index", 0);
        // Each Realm comes from MyRealm for the host activity. All three stay open for the life of
        // the fragment and are closed together in onDestroy.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // These lists are reused for every hidden choice question that nextQuest handles, and are
        // cleared before each use.
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // A type matching neither string leaves both activity references null; the next-number
        // methods then skip their round-number fallback.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        // Any exception while loading is printed and swallowed, which leaves the views as
        // inflated. A question that is simply not found does not throw: setData ignores a null
        // model.
        try {
            initData(key_time, questNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * findFirst returns the question with this survey key and number, or null when none matches;
     * in that case setData changes nothing and the screen stays empty.
     */
    public void initData(long _key_time, int quest_num) {
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();
        setData(questModel);
    }

    /**
     * Replaces one bracketed reference in the title with an earlier answer's quote_content. For
     * 'You chose [Q3] before' the text is split around the brackets, number 3 is parsed, and if
     * question 3 has a stored quote 'Tea' the title becomes 'You chose' + 'Tea' + 'before'. Both
     * outer pieces are trimmed before the join, so no spaces are kept around the quote. Any parse
     * or index failure falls back to the raw title.
     */
    private void initTitle(String title, String questNumber) {
        if (title.contains("[")) {
            try {
                String[] _before_array = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                String[] _after_array = title.split("]");
                String _after = "";
                // split drops trailing empty strings, so for 'Rate [Q3]' the split on ']' gives a
                // single part and _after stays empty.
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }
                // Only the first bracket pair is used: part 1 of the split on '[' is cut at ']',
                // and substring(1) drops a one-letter prefix, so 'Q12' gives 12. A non-numeric
                // remainder throws NumberFormatException, which the catch below turns into the raw
                // title.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                // The first stored answer with that number wins. myAnswerAllModels must already be
                // loaded; setData queries it just before calling this method.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // No stored answer for the referenced number: the title is shown with the bracket
                // text as written.
                if (!_flag_qoute) {
                    initWebView(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
                initWebView(title);
            }
        } else {
            initWebView(title);
        }
    }

    /**
     * Shows htmlText under a number label. The label is the question's number string when it is
     * set, and otherwise its numeric num, so num 7 with no number string gives '7. '. Whether the
     * WebView is used depends on questModel's HTML title being non-empty, not on htmlText.
     */
    private void initWebView(String htmlText) {
        String questNumber;
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestCompletionTitle.setText(questNumber + ". ");
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A tapped link is not followed: returning true keeps the WebView, and the title
                    // it shows, as they are.
                    return true;
                }
            });
        } else {
            // Plain-text case. Hiding the WebView keeps an earlier HTML question's content off the
            // screen when this fragment moves on to a plain question.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestCompletionTitle.setText(questNumber + ". " + htmlText);

        }
    }

    /**
     * Fills the screen from model and attaches a fresh text watcher; a null model is ignored. The
     * steps are ordered: answers are queried before initTitle, which needs myAnswerAllModels, and
     * the old watcher is removed before any setText.
     */
    public void setData(QuestModel model) {
        if (model != null) {
            questModel = model;
            // is_end selects the button label only. onClick checks getIs_end separately to decide
            // whether to finish instead of looking for a next question.
            if (model.is_end()) {
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }
            //限制字符的数量,当为数字时即是数字的位数
            tvQuestCompleWordNum.setText("限" + String.valueOf(model.getWord_num()) + "字以内");
            // LengthFilter caps the text at word_num characters while typing or pasting, so with
            // word_num 20 input stops at the 20th character, and a word_num of 0 admits no text.
            // setFilters replaces the previous filter array rather than adding to it.
            etQuestCompletion.setFilters(new InputFilter[]{new InputFilter.LengthFilter(model.getWord_num())});
            // Both queries are scoped to the model's key_time: the first feeds initTitle's quotes,
            // the second the prefill of this question's own answer.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).equalTo("answer_num", model.getNum()).findAll();
            // The HTML title is used when present, otherwise the plain title; either way it passes
            // through initTitle so bracket references are resolved.
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }
            // Removing the previous watcher first keeps the programmatic setText below from firing
            // afterTextChanged and marking the question as edited.
            if (textWatcher != null) {
                etQuestCompletion.removeTextChangedListener(textWatcher);
            }
            // A stored answer refills the box; otherwise the box is emptied and given a hint, so
            // text left from the previous fill-in question does not carry over.
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                etQuestCompletion.setText(myAnswer.getContent());
            } else {
                etQuestCompletion.setText("");
                etQuestCompletion.setHint("请输入您的内容");
            }
            // is_num questions get a numeric keyboard through TYPE_CLASS_NUMBER; all others get
            // plain text input.
            if (model.is_num()) {
                etQuestCompletion.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                etQuestCompletion.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            //监听文本变化
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any change after the watcher is attached counts as an edit, including
                    // deleting all the text.
                    flag_isSelect = true;
                }
            };
            // Attached last, after every programmatic text change above, so only user input
            // reaches it.
            etQuestCompletion.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Validates, saves and moves on, in a fixed order: insertAnswer writes the text,
     * backNextDelete records or trims the visit order, and only then is the next step chosen,
     * either the finishing message for the last question or getQuestNum followed by nextQuest. A
     * failed check shows a toast and returns before anything is saved.
     */
    @OnClick({R.id.tvAnserNext})
    public void onClick() {
        String content = etQuestCompletion.getText().toString();
        // Emptiness and length are enforced only for required questions; an optional question may
        // be left empty and is still saved, as an empty answer.
        if (questModel.is_must()) {
            if ("".equals(content)) {
                ToastUtils.getInstance().showToast("请输入您的内容");
                return;
            } else if (content.length() > questModel.getWord_num()) {
                ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_toast_word_num));
                return;
            } else if (content.length() < questModel.getWord_less()) {
                ToastUtils.getInstance().showToast("您输入的文字太少啦");
                return;
            }
        }
        // The character-set checks run on any non-empty text, required or not. When both flags are
        // set, is_chinese is checked and is_english is not.
        if (!TextUtils.isEmpty(content)) {
            if (questModel.is_chinese()) {
                // The class matches every character that is not an ASCII letter or digit, and
                // replaceAll deletes those, so what remains is the letters and digits. '你好' leaves
                // '' and passes; '你好a1' leaves 'a1' and is refused. Punctuation and spaces never
                // cause a refusal here.
                String regEx = "[^a-zA-Z0-9]";
                Pattern p = Pattern.compile(regEx);
                String str = p.matcher(content).replaceAll("").trim();
                if (str.length() != 0) {
                    ToastUtils.getInstance().showToast("您只能输入中文，不能包含字母和数字");
                    return;
                }
            } else if (questModel.is_english()) {
                // The class matches every character outside the listed Chinese range, punctuation
                // and digits, and replaceAll deletes those, so what remains are characters from
                // that set. 'hello' strips to '' and passes; 'hello你' leaves '你' and is refused,
                // as does 'hello1'.
                String regEx = "[^一-龥_~!@#$%^&*()+<>?:,./;’，。、‘：“《》？~！@#￥%……（）0-9]";
                Pattern p = Pattern.compile(regEx);
                String str = p.matcher(content).replaceAll("").trim();
                if (str.length() != 0) {
                    ToastUtils.getInstance().showToast("您只能输入英文，不能包含汉字和数字");
                    return;
                }
            }
        }
        // Saved under the question's own key, number, style and id. When a row for this question
        // already exists, insertAnswer updates it instead of adding another.
        insertAnswer(content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
        // Runs after the save and before the next number is chosen: it appends this question to
        // the visit order or, on an edited revisit, deletes the order rows and answers that came
        // after it.
        backNextDelete();
        // The last question ends the survey here: the host gets 0, 0, false and the question's
        // url, and no logic rule is evaluated.
        if (questModel.getIs_end()) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // content is passed so '@' keyword rules can match the text just typed. A null from
            // getQuestNum makes nextQuest send the finishing message.
            String num = getQuestNum(questModel, content);
            nextQuest(num);
        }
    }

    /**
     * Turns a question number into the next step. It looks the question up in the same survey and
     * dispatches on style: another completion question is shown by this fragment; hidden
     * STYLE_OVER, STYLE_SINGLE and STYLE_MULTI questions are answered by rule without being shown;
     * a STYLE_PERCENT question with one option left is answered with 100; everything else goes to
     * the host. The hidden choice cases call nextQuest again, so a chain of hidden questions is
     * walked in one go.
     */
    private void nextQuest(String num) {
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // Rule targets arrive with their letter prefix already removed, so '=C17' arrives as
            // '17'. A non-numeric string throws NumberFormatException here.
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();

            int size = questModels.size();
            // When no question in the survey has that number, nothing is sent to the host and
            // nothing else happens.
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                questModel = questModels.get(0);
                // A fill-in question stays in this fragment: flag_isSelect is cleared so the new
                // question starts unedited, setData redraws the views, and the host is told the
                // new number and style with false.
                if (style == Constant.STYLE_COMPLETION) {
                    flag_isSelect = false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {
                    //隐藏的题目，直接根据它的逻辑跳到下一题
                    String questNum = getQuestNum(questModel, "");
                    // A hidden STYLE_OVER question is skipped by running its own rules with empty
                    // content. The question those rules point to is reported with true, whatever
                    // its style. A null result, or a number with no question, throws into the
                    // catch and ends the survey.
                    try {
                        num_quest = Integer.parseInt(questNum);
                        questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    } catch (Exception e) {
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_SINGLE && questModels.get(0).is_hide() == true) {//单选，多选隐藏的显示逻辑
                    // With evaluate flags, the hidden single-choice question is answered from
                    // earlier answers: options are copied unselected, singleEvaluate marks some of
                    // them, and the chosen ones are stored before the next number is worked out.
                    if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                        selectFlagData.clear();
                        selected.clear();
                        // Each MultiSelectBean copies one AnswerModel option, including
                        // evaluate_connect, evaluate_min and evaluate_max, which the evaluate
                        // methods test; setSeleted(false) starts every option unchosen.
                        for (AnswerModel answerModel : questModel.getAnswerModels()) {
                            MultiSelectBean multi = new MultiSelectBean();
                            multi.setNum_select(answerModel.getNum());
                            multi.setId_select(answerModel.getId());
                            multi.setIs_other(answerModel.getIs_other());
                            multi.setTo_question__num(answerModel.getTo_question__num());
                            multi.setContent(answerModel.getContent());
                            multi.setScore(answerModel.getScore());
                            multi.setSeleted(false);
                            multi.setEvaluate_max(answerModel.getEvaluate_max());
                            multi.setEvaluate_min(answerModel.getEvaluate_min());
                            multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(multi);
                        }
                        singleEvaluate();
                        StringBuffer select_content = new StringBuffer();
                        StringBuffer answerid = new StringBuffer();
                        StringBuffer answerNum = new StringBuffer();
                        StringBuffer to_question__num = new StringBuffer();
                        // Selected options are joined with trailing commas that dropLastComma
                        // removes later. With options 2 and 4 chosen, answer_select_num becomes
                        // '2,4', the ids are joined the same way, and quote_content is their
                        // texts, such as 'Red,Blue'.
                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {
                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }
                        //保存数据
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // The write runs on Realm's background thread and looks the row up inside
                        // the transaction, so it updates this question's existing answer or
                        // creates one. score and content are cleared. targetNum and targetId hold
                        // this question's values, since questModel is a field that later steps
                        // reassign.
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                MyAnswerModel myAnswerModel = realm.where(MyAnswerModel.class).equalTo("key_time", key_time).equalTo("answer_num", targetNum).findFirst();
                                if (myAnswerModel == null) {
                                    myAnswerModel = realm.createObject(MyAnswerModel.class);
                                }
                                myAnswerModel.setKey_time(key_time);
                                myAnswerModel.setAnswer_num(targetNum);
                                myAnswerModel.setStyle(Constant.STYLE_SINGLE);
                                myAnswerModel.setAnswer_id(targetId);
                                myAnswerModel.setAnswer_upload_id(dropLastComma(answerid));
                                myAnswerModel.setAnswer_select_num(dropLastComma(answerNum));
                                myAnswerModel.setScore("");
                                myAnswerModel.setQuote_content(dropLastComma(select_content));
                                myAnswerModel.setContent("");
                                myAnswerModel.setTo_question__num(dropLastComma(to_question__num));
                            }
                        }, new Realm.Transaction.OnSuccess() {
                            @Override
                            public void onSuccess() {
                                // The next number is worked out only after the commit has
                                // succeeded, and nextQuest then continues the walk from there.
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuest(nextNum);
                            }
                        });
                    } else {
                        //直接选跳转，不需要保存数据
                        selected.clear();
                        // selected is emptied, so rule conditions that test this question's own
                        // options find none chosen.
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide() == true) {//单选，多选隐藏的显示逻辑
                    // Same flow as the single-choice case, except that multiEvaluate can mark
                    // several options and the save path depends on whether a row already exists.
                    if (questModel.is_evaluate() || questModel.is_more_evaluate()) {
                        selectFlagData.clear();
                        selected.clear();
                        for (AnswerModel answerModel : questModel.getAnswerModels()) {
                            MultiSelectBean multi = new MultiSelectBean();
                            multi.setNum_select(answerModel.getNum());
                            multi.setId_select(answerModel.getId());
                            multi.setIs_other(answerModel.getIs_other());
                            multi.setTo_question__num(answerModel.getTo_question__num());
                            multi.setContent(answerModel.getContent());
                            multi.setScore(answerModel.getScore());
                            multi.setSeleted(false);
                            multi.setEvaluate_max(answerModel.getEvaluate_max());
                            multi.setEvaluate_min(answerModel.getEvaluate_min());
                            multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                            selectFlagData.add(multi);
                        }
                        multiEvaluate();
                        StringBuffer select_content = new StringBuffer();
                        StringBuffer answerid = new StringBuffer();
                        StringBuffer answerNum = new StringBuffer();
                        StringBuffer to_question__num = new StringBuffer();
                        for (int j = 0; j < selectFlagData.size(); j++) {
                            MultiSelectBean bean = selectFlagData.get(j);
                            if (bean.isSeleted()) {
                                select_content.append(bean.getContent()).append(",");
                                answerid.append(bean.getId_select() + ",");
                                answerNum.append(bean.getNum_select() + ",");
                                to_question__num.append(bean.getTo_question__num() + ",");
                                selected.add(bean);
                            }
                        }

                        //检查数据库中是否有相同数据
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // Checked on the calling thread before writing. With no row, the answer is
                        // created asynchronously and the walk continues in onSuccess; with a row,
                        // it is updated synchronously and the walk continues at once.
                        RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();
                        if (targetAnswer.size() == 0) {
                            //不存在，直接保存
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                                                                    @Override
                                                                                    public void execute(Realm realm) {
                                                                                        MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                                                                        myAnswerModel.setKey_time(key_time);
                                                                                        myAnswerModel.setAnswer_num(targetNum);
                                                                                        myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                                                                        myAnswerModel.setAnswer_id(targetId);
                                                                                        myAnswerModel.setAnswer_upload_id(dropLastComma(answerid));
                                                                                        myAnswerModel.setAnswer_select_num(dropLastComma(answerNum));
                                                                                        myAnswerModel.setScore("");
                                                                                        myAnswerModel.setQuote_content(dropLastComma(select_content));
                                                                                        myAnswerModel.setContent("");
                                                                                        myAnswerModel.setTo_question__num(dropLastComma(to_question__num));
                                                                                    }
                                                                                }
                                    , new Realm.Transaction.OnSuccess() {
                                        @Override
                                        public void onSuccess() {
                                            String nextNum = getSingleQuestNum(questModel, selected, "");
                                            nextQuest(nextNum);
                                        }
                                    }

                            );


                        } else {
                            // The update path rewrites the selections, ids and quote and clears
                            // score and content, but leaves the row's style and answer_id as they
                            // were.
                            MyAnswerModel model = targetAnswer.get(0);
                            myAnswerRealm.beginTransaction();
                            model.setKey_time(key_time);
                            model.setAnswer_num(questModel.getNum());
                            model.setAnswer_select_num(dropLastComma(answerNum));
                            model.setAnswer_upload_id(dropLastComma(answerid));
                            model.setScore("");
                            model.setQuote_content(dropLastComma(select_content));
                            model.setContent("");
                            model.setTo_question__num(dropLastComma(to_question__num));
                            myAnswerRealm.commitTransaction();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        // Not evaluated: nothing is stored and no option counts as chosen, so
                        // conditions on this question's own options fail and only other conditions
                        // can fire.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_PERCENT) {
                    // A percent question is skipped only when it evaluates against another
                    // question and exactly one of its options survives that filter; otherwise the
                    // host shows it.
                    boolean isHide = false;
                    final QuestModel percentModel = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst();
                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                    final ArrayList<AnswerQuestBean> percentData = new ArrayList<>();
                    // The linked answer is found by answer_id equal to evaluate_connect. An option
                    // is kept when its text equals one of the comma-separated entries of that
                    // answer's quote_content. With quote 'Red,Blue' and options Red, Green and
                    // Blue, two survive; with quote 'Red', only one does.
                    if (percentModel.is_evaluate()) {
                        MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", percentModel.getKey_time()).equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();
                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                    percentData.add(copyData(answerModel));
                                }
                            }
                            if (percentData.size() == 1) {
                                //唯一的
                                isHide = true;
                            }
                        }
                    }
                    if (isHide) {
                        //唯一答案，需要存入数据库
                        String content = percentData.get(0).getId() + "," + 100;
                        // The lone surviving option gets the whole 100: content is its id, a comma
                        // and 100, such as '57,100', and percent_content is 100. The row is
                        // written synchronously, before the rules run.
                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                        // 100 is passed as scort, the value that this question's own '>', '<' and
                        // '#' conditions are compared with.
                        String percent_next_num = getPercentQuestNum(percentModel, 100);
                        if (percent_next_num != null) {
                            long keyTime = questModel.getKey_time();
                            QuestModel nextModel = questRealm.where(QuestModel.class).equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                            // The question after the percent question is reported with its own
                            // style and true. The url sent is the percent question's.
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        // More than one option left, or no evaluate link: the percent question
                        // itself is reported with true so that the host can show it.
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }
                } else {
                    // Any other style goes to the host with true, including STYLE_OVER,
                    // STYLE_SINGLE and STYLE_MULTI questions that are not hidden.
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }
            }
        }
    }

    //后退后重新作答时，删除该题之后的答题顺序和答案记录
    private void backNextDelete() {

        // This local key_time shadows the field. It is captured by the asynchronous clearing
        // below.
        final long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        // With no order rows for this survey yet, the current question becomes the first entry.
        if (size_order == 0) {
            //数据库第一条记录，则直接插入
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            //查看是否有相同记录
            for (int i = 0; i < size_order; i++) {
                // index_order ends at the last position whose question number matches, because the
                // loop keeps overwriting it.
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    //有重复记录
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            // A question not yet in the order is appended. A question already in it is a revisit
            // and is not appended again.
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // The history after a revisited question is dropped only when the question is the
                // one recorded in AnswerActivity.back_next_quest_num and the user edited the text.
                // AnswerActivity's static field is read whichever host type is active.
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {
                    //删除该题之后的顺序记录
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // orderModels is a live Realm result, so each committed delete moves the next
                    // row into position index_order + 1. The loop reads that position size_order -
                    // index_order - 1 times and so deletes every row after the revisited one,
                    // recording each deleted number. With order 3, 5, 8, 9 and a revisit of 5, it
                    // deletes 8 and then 9.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    int size_delete = delete_num_array.size();
                    // For each removed number, the first answer row with that number is deleted
                    // and the question's random queue is cleared in the background, so a later
                    // path through that question starts without leftovers from the discarded one.
                    for (int i = 0; i < size_delete; i++) {
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        final int index = i;
                        // Each pass overwrites transaction with the last of these clearing tasks.
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel questModel = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                questModel.setRandom_quest_num("");

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Removes the last character, which every caller fills with a trailing comma: '2,4,' becomes
     * '2,4'. An empty buffer gives '' instead of failing on substring(0, -1).
     */
    private String dropLastComma(StringBuffer buffer) {
        return buffer.length() == 0 ? "" : buffer.substring(0, buffer.length() - 1);
    }

    /**
     * Appends one visit-order row in the background. backNextDelete treats a survey's rows as the
     * path walked so far and searches them by quest_num.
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
     * Picks the next question after a fill-in answer. A pending random queue on the question is
     * served first. After that, the question's logic rules are tried in order, and the first one
     * that fires with a target other than the current number wins. A question with no rules at all
     * falls back to the host's round number. A null result means no jump, which nextQuest turns
     * into the finishing message.
     */
    private String getQuestNum(QuestModel model, String content) {
        String num_quest = null;
        //穿插+逻辑跳题
        String current_num = String.valueOf(model.getNum());
        // random_quest_num is a comma list of question numbers still to be visited. One entry is
        // drawn; when more than one exists, the rest are moved onto the drawn question by
        // addRandomQuestNum. With '5,8,9' and index 1, 8 is returned and '5,9' is stored on
        // question 8.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            // The index is (int)(random * length), so it lies in 0..length-1. Three entries
            // give index 0, 1 or 2; a single entry gives 0.
            int random_num_index = (int) (Math.random() * random_logic.length);
            // The queue holds bare question numbers, as addRandomQuestNum stores them.
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                //有两个以上穿插，重新弄成字符串保存到该问题
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // If the drawn number is this question's own, the queue result is dropped and the
            // logic rules decide instead.
            if (!current_num.equals(num_quest)) {
                //表示是有穿插的，且与当前问题不相同，返回相应的题目编号
                return num_quest;
            } else {
                num_quest = null;
            }
        }

        // Each LogicModel holds one rule string. Rules with ':' test stored answers of a named
        // question, where each code loses its first character, so 'C401:A9' means question 401,
        // option 9. Rules without ':' are '-' random groups, '@' keyword rules, or plain 'A1=B2'
        // jumps.
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            // All answers of this survey are read once and shared by every rule below.
            final RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                // Each rule is trimmed before parsing, so surrounding spaces do not end up in the
                // cut numbers.
                String logic = logicModels.get(i).getLogic().trim();
                if (logic.contains(":")) {
                    // '+' joins parts that must all hold. Each part is dispatched on the first
                    // operator it contains, in the order '|', '&', '>', '<', '#', '*', plain. The
                    // loop stops at the first failing part, so allReadyDone is true after it only
                    // when every part passed.
                    if (logic.contains("+")) {
                        //多个条件全部满足才跳转，例如 C401:A9+C161:A6=C17
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        boolean allReadyDone = true;
                        for (String logic_son : logic_array) {
                            if (logic_son.contains("|")) {
                                // For 'C401:A9|A10', the question part 'C401' loses its first
                                // character to give '401', and the option list splits on '|' into
                                // 'A9' and 'A10'.
                                String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();//目标的题目
                                String[] target_answer = logic_son.split(":")[1].split("[|]");//这个题目的答案中所能满足跳转条件的选项
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        //取出目标题目当时的选值
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                // Only the first stored answer for that question is used. Its
                                // answer_select_num is a comma list such as '3,9', and the part
                                // passes when any listed option without its first character, here
                                // '9', is in it. An empty or missing selection fails the part.
                                if (!TextUtils.isEmpty(remember_answer)) {
                                    allReadyDone = false;
                                    String[] _remember_array = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                                allReadyDone = true;
                                                _flag = true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                } else {
                                    allReadyDone = false;
                                }
                                if (!allReadyDone) {
                                    //跳出外置循环
                                    break;
                                }
                            } else {
                                // '&' needs every listed option: for 'C5:A2&A3' with stored
                                // '2,3,7' the count reaches 2 of 2 and the part passes, while
                                // stored '2,7' counts 1 and fails.
                                if (logic_son.contains("&")) {
                                    //目标题目必须同时选中所有选项
                                    String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                    String[] target_answer = logic_son.split(":")[1].split("&");
                                    String remember_answer = null;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            remember_answer = answer.getAnswer_select_num();
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(remember_answer)) {
                                        allReadyDone = false;
                                    } else {
                                        String[] _remember_array = remember_answer.split(",");
                                        int _flag_total = 0;
                                        for (String _target : target_answer) {
                                            for (String _num : _remember_array) {
                                                if (_target.substring(1, _target.length()).equals(_num)) {
                                                    _flag_total += 1;
                                                    break;
                                                }
                                            }
                                        }
                                        if (_flag_total != target_answer.length) {
                                            allReadyDone = false;
                                        }
                                    }
                                    if (!allReadyDone) {
                                        break;
                                    }
                                } else {
                                    //对比</>/#等特殊符号，比较百分比题或打分题的值
                                    if (logic_son.contains(">")) {
                                        // 'C27:>66' splits on '>' into 'C27:' and '66'. The part
                                        // passes if any stored STYLE_PERCENT or STYLE_NUMBER
                                        // answer for question 27 has percent_content above 66.
                                        // Answers of other styles are ignored, and a threshold
                                        // that is not a number is printed and skipped.
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_content = logic_son.split(">")[1].trim();
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                try {
                                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                            allReadyDone = true;
                                                            break;
                                                        }
                                                    }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("<")) {
                                        // Strict less-than version: 'C27:<66' passes on any
                                        // matching percent or number answer below 66.
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_content = logic_son.split("<")[1].trim();
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                try {
                                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                            allReadyDone = true;
                                                            break;
                                                        }
                                                    }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("#")) {
                                        // Equality version: 'C27:#66' passes when a matching
                                        // percent or number answer holds exactly 66.
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_content = logic_son.split("#")[1].trim();
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                try {
                                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                        if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                            allReadyDone = true;
                                                            break;
                                                        }
                                                    }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("*")) {
                                        //只要目标题目有选值即可
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        // '*' needs only a non-empty stored selection for that
                                        // question, whatever was chosen; the text after '*' is not
                                        // read.
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else {
                                        //判断目标
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        // Plain part such as 'C5:A2': both sides lose their first
                                        // character, giving question '5' and option '2'. The part
                                        // passes when any stored row for question 5 includes '2'
                                        // among its selections.
                                        String target_answer = logic_son.split(":")[1].substring(1, logic_son.split(":")[1].length()).trim();
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                String _remember_answer = answer.getAnswer_select_num();
                                                String[] _remember_array = _remember_answer.split(",");
                                                for (String _remenber_num : _remember_array) {
                                                    if (target_answer.equals(_remenber_num)) {
                                                        allReadyDone = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // All parts passed: getRandomNum reads the target after '=', drawing from
                        // a '-' group if there is one. A target equal to this question's number is
                        // dropped and the loop tries the next rule.
                        if (allReadyDone) {
                            //完成了所有的选项
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains(">")) {//类似于C27:>66=B4这种
                        // Single comparison 'C27:>66=B4': the text after ':' is '>66=B4',
                        // substring(1) removes the operator, and the split on '=' leaves '66'.
                        // Only the first stored answer for question 27 is compared, whatever its
                        // style, so a percent_content of 70 returns '4' and 60 does not.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
                                if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {//类似于C27:<66=B4这种
                        // '<' version: with 'C27:<66=B4', a first stored percent_content of 50
                        // returns '4'.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
                                if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) {//类似于C27:#66=B4这种
                        // '#' version: 'C27:#66=B4' returns '4' only when the first stored value
                        // is exactly 66.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
                                if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) {//类似于B19:A1|A2=C5这种，目标题目选中任意一个选项即跳题
                        // 'B19:A1|A2=C5' returns '5' when the first stored answer for question 19
                        // includes option 1 or 2. getRandomNum runs at the first match and both
                        // loops then stop.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");// A1|A2
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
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
                                        //说明当前问题有满足跳题条件
                                        _flag = true;
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("&")) {//类似于B1:A2&A3=C28
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        // "B1:A2&A3=C28" splits into "A2" and "A3". Both must be found, minus
                        // their first character, among the stored comma-separated choices.
                        String[] target_answer = logic_array[1].split("=")[0].split("&");// A2&A3
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1).equals(_num)) {
                                        _flag_total += 1;
                                        break;
                                    }
                                }
                            }
                            // All listed options found: the target is drawn. A partial match
                            // leaves num_quest as it was and the loop moves on to the next rule.
                            if (_flag_total == target_answer.length) {
                                //记录的目标问题指定答案已选择完毕
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if (!current_num.equals(num_quest)) {
                                    return num_quest;
                                } else {
                                    num_quest = null;
                                }
                            }
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        //判断单选跳题.类似于A25:A2=C212
                        String[] logic_array = logic.split(":");
                        // Single-choice rule 'A25:A2=C212': question '25' and option '2' are cut
                        // from the text left of '='. Rules containing R or H anywhere are not
                        // handled by any branch of this chain.
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        for (MyAnswerModel answer : myAnsers) {
                            //找到目标题目
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                //只比较第一个选值
                                for (int k = 0; k < _rem_array.length; k++) {
                                    // The loop body always ends in break, so only the first stored
                                    // selection is compared: stored '2,5' matches option 2, stored
                                    // '5,2' does not.
                                    String _rem = _rem_array[k];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if (num_quest != null) {
                                break;
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                } else {
                    // Rules without ':' that contain '-' name a random group after '=', such as
                    // 'A3=C5-C6-C7'. getContantTypeNum tests the left side, and a plain left side
                    // like 'A3' has none of its operators and passes. One target is drawn and the
                    // rest are stored on it as a queue, so drawing '6' stores '5,7' on question 6.
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // When the drawn target is this question, nothing is stored and the
                            // next rule is tried.
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("@")) {
                        //输入内容包含关键词则跳转
                        String[] keywordsArray;
                        // Keyword rule: the text after the first '@' up to '=' is split on '@'
                        // into keywords. 'A3@good@bad=C9' gives 'good' and 'bad', so typing 'not
                        // bad' matches 'bad' and returns '9'. Empty keywords never match.
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[@]");
                        }
                        boolean flagIsContains = false;
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (content.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    flagIsContains = true;
                                    break;
                                }
                            }
                            if (flagIsContains) {
                                // A matching keyword rule returns at once and ends rule
                                // evaluation. Without '=' there is no target, and num_quest is
                                // returned as it stands.
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;
                            }
                        }
                    } else {
                        // 跳题判断 例如 A1=B2
                        String[] logic_array = logic.split("=");
                        // Plain jump 'A1=B2' fires only when its left number equals this
                        // question's number. On question 1 it returns '2'; on any other question
                        // it is skipped, so a list of such rules works as a per-question goto.
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        boolean same_flag = false;
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        }
                        num_quest = null;
                    }
                }
            }
            return num_quest;
        } else {
            //没有跳转逻辑，判断是否有轮次跳转
            if (answerActivity_myQuest != null) {
                // Round fallback, used only when the question has no rules at all. With a non-zero
                // mRoundLastNum and a non-empty mRoundTargetSelect, the host class's static
                // getRoundNum supplies the next number. Which class is read follows the host
                // reference set in ini.
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity.getRoundNum();
                    return num_quest;
                }
            }
            //默认情况下，直接传入null给nextQuest判断
            return null;
        }
    }

    /**
     * Decides whether the condition before '=' of a '-' random-group rule holds, using stored
     * answers only. It mirrors the condition forms of getQuestNum without targets: '+'
     * combinations, single '>', '<' and '#' comparisons, '|' any option and '&' all options.
     * getQuestNum calls it only for rules without ':', and a left side with none of these
     * operators returns true.
     */
    private boolean getContantTypeNum(String s_logic, RealmResults<MyAnswerModel> myAnsers) {
        // Only the text before the first '=' is examined; the caller handles the target list.
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {
            //多个条件全部满足才返回true
            boolean allReadyDone = true;
            String[] logic_array = logic.split("[+]");
            for (String logic_son : logic_array) {

                if (logic_son.contains("|")) {
                    //目标题目选中任意一个选项即可
                    String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();

                    String[] target_answer = logic_son.split(":")[1].split("\\|");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            //取出目标题目当时的选值
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(remember_answer)) {
                        allReadyDone = false;
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    _flag = true;
                                    allReadyDone = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    } else {
                        allReadyDone = false;
                    }
                    if (!allReadyDone) {
                        //跳出外置循环
                        break;
                    }
                } else {
                    if (logic_son.contains("&")) {
                        //目标题目必须同时选中所有选项
                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                        String[] target_answer = logic_son.split(":")[1].split("&");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(remember_answer)) {
                            allReadyDone = false;
                        } else {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total += 1;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total != target_answer.length) {
                                allReadyDone = false;
                            }
                        }
                        if (!allReadyDone) {
                            break;
                        }
                    } else {
                        if (logic_son.contains(">")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_content = logic_son.split(">")[1].trim();
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                allReadyDone = true;
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else if (logic_son.contains("<")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_content = logic_son.split("<")[1].trim();
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                allReadyDone = true;
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else if (logic_son.contains("#")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_content = logic_son.split("#")[1].trim();
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                                allReadyDone = true;
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else {
                            //判断目标
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_answer = logic_son.split(":")[1].substring(1, logic_son.split(":")[1].length()).trim();
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _remember_array = _remember_answer.split(",");
                                    for (String _remenber_num : _remember_array) {
                                        if (target_answer.equals(_remenber_num)) {
                                            allReadyDone = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        }
                    }
                }
            }
            if (allReadyDone) {
                return true;
            }
        } else if (logic.contains(">")) {
            //类似于C27:>66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            // The first stored answer for the question decides: the method returns at that answer
            // whether the comparison holds or not, and reaches the final return false when there
            // is no such answer.
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                        return true;
                    }
                    return false;
                }
            }

        } else if (logic.contains("<")) {//类似于C27:<66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                        return true;
                    }
                    return false;
                }
            }

        } else if (logic.contains("#")) {//类似于C27:#66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                        return true;

                    }
                    return false;
                }
            }

        } else if (logic.contains("|")) {//类似于B19:A1|A2这种，目标题目选中任意一个选项即可
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String[] target_answer = logic_array[1].split("\\|");// A1|A2
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            if (!TextUtils.isEmpty(remember_answer)) {
                String[] _remember_array = remember_answer.split(",");
                for (String _target : target_answer) {
                    for (String _remember : _remember_array) {
                        if (_remember.equals(_target.substring(1, _target.length()))) {
                            //说明当前问题有满足跳题条件
                            return true;
                        }
                    }
                }
            }
        } else if (logic.contains("&")) {//类似于B1:A2&A3
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("&");// A2&A3
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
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
                            _flag_total += 1;
                            break;
                        }
                    }
                }
                if (_flag_total == target_answer.length) {
                    //记录的目标问题指定答案已选择完毕
                    return true;
                }
            }

        } else if (logic.equals(":")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            boolean flag = false;
            for (MyAnswerModel answer : myAnsers) {
                //找到目标题目
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
                    for (int k = 0; k < _rem_array.length; k++) {
                        String _rem = _rem_array[k];
                        if (_rem.equals(target_answer)) {
                            flag = true;
                        }
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
            return flag;
        } else {
            // No operator in the condition: the check passes.
            return true;
        }
        return false;
    }

    /**
     * Returns the jump target after "=". A single target loses its first character, so
     * "A25:A2=C212" gives "212". A "-" group returns one entry, also minus its first character,
     * and stores the rest the same way, comma-joined, on that question.
     */
    private String getRandomNum(String _logic, long key_time) {
        String num;
        String _quest_num = _logic.split("=")[1];
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("-");
            // Same index range as in getQuestNum: 0..length-1.
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1);
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num = s_random_num + random_logic_array[m].substring(1) + ",";
                }
            }
            // The rebuilt remainder, such as '5,7,' minus its last character, becomes the queue
            // stored on the drawn question, in the same comma format that the next-number methods
            // read back from random_quest_num.
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    /**
     * Stores the remaining queue on the question just drawn, in the background. When that
     * question's next number is computed, the stored list is drawn from and the rest is passed on
     * again: '5,8,9' draws 8 and stores '5,9' on 8, which draws 5 and stores '9' on 5, which then
     * returns 9. A queue of one entry is returned without being moved, so it stays on its
     * question.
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
     * Saves a fill-in answer and writes the text to both content and quote_content, so later
     * titles can quote it through initTitle. The lookup uses questModel's key and number rather
     * than the arguments, so callers pass values for that same question, as onClick does.
     */
    private void insertAnswer(final String _content, final long key_time, final int answer_num, final int style, final int answer_id) {

        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", questModel.getNum()).findAll();

        if (myAnswerModels.size() == 0) {
            // A new row is created in the background; an existing row is updated synchronously
            // below.
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                    myAnswerModel.setQuote_content(_content);
                    myAnswerModel.setContent(_content);
                }
            });

        } else {
            MyAnswerModel model = myAnswerModels.get(0);
            // The update is skipped when nothing changed. style and answer_id are written by this
            // method only when the row is first created.
            if (!_content.equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setQuote_content(_content);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * 多选题根据关联题目的答案自动选中选项
     */
    private void multiEvaluate() {
        // Auto-selection happens only while this question has no stored answer, matched by
        // answer_id equal to its id, and only when evaluate_connect names another question's id.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        // The question's evaluate_connect holds the linked question's id, while each option's
        // evaluate_connect holds option codes such as 'A2'.
        if (questModel.is_evaluate() && answerModel == null && questModel.getEvaluate_connect() != 0) {
            int other_quest_id = questModel.getEvaluate_connect();
            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
            if (otherAnswerModel != null) {
                //正式开始选定问题
                String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                // Each option that has its own evaluate_connect is tested against the linked
                // selections: 'A1|A3' selects it if 1 or 3 was chosen, 'A1,A3' only if both were,
                // and 'A2' if 2 was. Every matching option is selected, so several can end up
                // chosen.
                for (MultiSelectBean selectBean : selectFlagData) {
                    if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                        if (selectBean.getEvaluate_connect().contains("|")) {
                            String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                            for (String string : evaluate_array) {
                                boolean flag_in = false;
                                for (String other : otherAnswerNum) {
                                    if (other.equals(string.substring(1))) {
                                        selectBean.setSeleted(true);
                                        flag_in = true;
                                        break;
                                    }
                                }
                                if (flag_in) {
                                    break;
                                }
                            }
                        } else if (selectBean.getEvaluate_connect().contains(",")) {
                            String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                            int equalToCount = 0;
                            for (String string : evaluate_array) {
                                for (String other : otherAnswerNum) {
                                    if (other.equals(string.substring(1))) {
                                        equalToCount += 1;
                                        break;
                                    }
                                }
                            }
                            if (equalToCount == evaluate_array.length) {
                                selectBean.setSeleted(true);
                            }
                        } else {
                            for (String other : otherAnswerNum) {
                                if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                                    selectBean.setSeleted(true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Options with expression rules go through moreEvaluate as well, whether or not the step
        // above applied.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * Counterpart of getQuestNum for a choice question answered automatically. selected holds the
     * options chosen for the current question: conditions naming this question are checked against
     * their option numbers, and other questions against stored answers. inputContent feeds '@'
     * keyword rules, and nextQuest passes ''. It adds '!' (option not chosen), '$' (score sums)
     * and a bare '*' jump, and shares the queue and round fallbacks.
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        String num_quest = null;
        //穿插+逻辑跳题
        String current_num = String.valueOf(model.getNum());
        // Same random-queue handling as in getQuestNum.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                //有两个以上穿插，重新弄成字符串保存到该问题
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {
                //表示是有穿插的，且与当前问题不相同，返回相应的题目编号
                return num_quest;
            } else {
                num_quest = null;
            }
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            //有逻辑判断
            final RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {

                // Unlike getQuestNum, the rule string is not trimmed here, so leading or trailing
                // spaces stay part of the cut numbers.
                String logic = logicModels.get(i).getLogic();

                if (!logic.contains(":")) {
                    if (logic.contains("-")) {
                        // The overload taking current_num and selected checks the condition with
                        // this question's chosen options in play.
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            } else {
                                //相同代表该道题
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("@")) {
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            // substring starts at the '@' itself, so split yields a leading empty
                            // keyword, which the isEmpty checks skip: 'A3@good@bad=C9' gives '',
                            // 'good' and 'bad'.
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }
                        //包含关键词则跳转
                        if (!TextUtils.isEmpty(inputContent)) {
                            // Typed text is searched first; nextQuest passes '', so this step does
                            // nothing there.
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    //看是否有等号后面的值，有则进行跳题
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                        boolean flagIsContains = false;
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // Next, each selected option's text is searched for any keyword: with
                            // 'Blue car' selected, the keyword 'car' returns the target. The first
                            // matching option returns at once.
                            for (MultiSelectBean selectBean : selected) {
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j])
                                            && selectBean.getContent().contains(keywordsArray[j])) {
                                        flagIsContains = true;
                                        break;
                                    }
                                }
                                //当前选项包含关键词，可以结束后续判断，准备跳题
                                if (flagIsContains) {
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("=")) {
                        // 跳题判断 例如 A1=B2
                        String[] logic_array = logic.split("=");
                        // Plain 'A1=B2' jump: it fires only on its own question and only when the
                        // target differs from it; otherwise num_quest is cleared and the next rule
                        // is tried.
                        num_quest = logic_array[1].substring(1, logic_array[1].length());
                        //判断该题的当前逻辑的跳转题号是否和本题相同，如果相同则跳到下一题
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (!same_flag || current_num.equals(num_quest)) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    } else {
                        // A rule with no ':', '-', '@' or '=' has no target and is ignored.
                        num_quest = null;
                    }
                } else {
                    // '!' without '+' tests that an option of this question was not chosen.
                    if (logic.contains("!") && !logic.contains("+")) {
                        //要求本题未选中某选项，例如 C2:A2!=C3
                        String target_num;
                        if (logic.contains("=")) {
                            // 'C2:A2!=C3' splits at '=' into 'C2:A2!' and 'C3'; the text after ':'
                            // up to '!' is 'A2', which becomes '2'. The question named before ':'
                            // is not read, because the option number is compared with the current
                            // selection only.
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        } else {
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        }
                        boolean flagIsNotSelect = true;//默认该选项没有选中
                        if (target_num.length() > 1) {
                            target_num = target_num.substring(1, target_num.length());
                            for (MultiSelectBean selectBean : selected) {
                                if (selectBean.getNum_select() == Integer.parseInt(target_num)) {
                                    flagIsNotSelect = false;
                                    break;
                                }
                            }
                            // An unchosen option sets the target, here '3', without returning:
                            // later rules can still overwrite or clear num_quest, and it is
                            // returned at the end only if none does. A '!' rule without '='
                            // returns num_quest as it stands and ends the loop.
                            if (flagIsNotSelect) {
                                //判断该题是否存在=号
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                                } else {
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("$")) {
                        //积分判断逻辑
                        String[] logic_string = logic.split("=");
                        // Score rule shaped like 'C3:$+C4:$>10=C9': the target after '=' is '9',
                        // and the left side splits at the operator into the question list
                        // 'C3:$+C4:$' and the threshold '10'.
                        String target_num = logic_string[1].substring(1);
                        if (logic.contains(">")) {
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1];
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                // Scores come from myAnswerAllModels, using the first row per
                                // question, and an empty score adds 0. For questions 3 and 4 with
                                // scores '6' and '5' the sum is 11, which exceeds 10, so '9' is
                                // returned. A listed question without a stored answer stops the
                                // check with no jump.
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                if (!flag) {
                                    //当前的判断选项没有进行选值，不对积分进行判断
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                if (other_score > Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        } else if (logic.contains("<")) {
                            // '<' version: the sum must be below the threshold, and every listed
                            // question still needs a stored answer.
                            String[] logic_array = logic_string[0].split("[<]");
                            String target_score = logic_array[1];
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                if (!flag) {
                                    //当前的判断选项没有进行选值，不对积分进行判断
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                if (other_score < Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        } else if (logic.contains("#")) {
                            // '#' version: the sum must equal the threshold exactly.
                            String[] logic_array = logic_string[0].split("[#]");
                            String target_score = logic_array[1];
                            int other_score = 0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                boolean flag = false;
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                if (!flag) {
                                    //当前的判断选项没有进行选值，不对积分进行判断
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                if (other_score == Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("+")) {
                        //多个条件全部满足才跳转，例如 C401:A9+C161:A6=C17
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        // '+' combination as in getQuestNum, except that parts naming this
                        // question are checked against selected.
                        boolean allReadyDone = true;
                        for (String logic_son : logic_array) {
                            if (logic_son.contains("|")) {
                                String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());//目标的题目
                                String[] target_answer = logic_son.split(":")[1].split("[|]");//这个题目的答案中所能满足跳转条件的选项
                                String remember_answer = null;
                                allReadyDone = false;
                                // Codes for this question's own options are compared whole with
                                // 'A' plus the option number, so the letter must be 'A' here,
                                // while codes for other questions only lose their first character.
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                                allReadyDone = true;
                                                break;
                                            }
                                        }
                                        if (allReadyDone) {
                                            //跳出循环
                                            break;
                                        }
                                    }
                                } else {
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            //取出目标题目当时的选值
                                            remember_answer = answer.getAnswer_select_num();
                                            break;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(remember_answer)) {
                                        allReadyDone = false;
                                        String[] _remember_array = remember_answer.split(",");
                                        for (String _target : target_answer) {
                                            boolean _flag = false;
                                            for (String _remember : _remember_array) {
                                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                                    allReadyDone = true;
                                                    _flag = true;
                                                    break;
                                                }
                                            }
                                            if (_flag) {
                                                break;
                                            }
                                        }
                                    } else {
                                        allReadyDone = false;
                                    }
                                }
                                if (!allReadyDone) {
                                    //跳出外置循环
                                    break;
                                }
                            } else {
                                if (logic_son.contains("&")) {
                                    //目标题目必须同时选中所有选项
                                    String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                    String[] target_answer = logic_son.split(":")[1].split("&");
                                    String remember_answer = null;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            remember_answer = answer.getAnswer_select_num();
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(remember_answer)) {
                                        allReadyDone = false;
                                    } else {
                                        String[] _remember_array = remember_answer.split(",");
                                        int _flag_total = 0;
                                        for (String _target : target_answer) {
                                            for (String _num : _remember_array) {
                                                if (_target.substring(1, _target.length()).equals(_num)) {
                                                    _flag_total += 1;
                                                    break;
                                                }
                                            }
                                        }
                                        if (_flag_total != target_answer.length) {
                                            allReadyDone = false;
                                        }
                                    }
                                    if (!allReadyDone) {
                                        break;
                                    }
                                } else {
                                    //对比</>/#等特殊符号，比较百分比题或打分题的值
                                    if (logic_son.contains(">")) {
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        String target_content = logic_son.split(">")[1];
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                try {
                                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                        // Every stored style 7 or 5 answer for the target
                                                        // must pass, and the first failing one stops the
                                                        // check. Its score is read from percent_content.
                                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                            allReadyDone = true;
                                                        } else {
                                                            allReadyDone = false;
                                                            break;
                                                        }
                                                    }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("<")) {
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        String target_content = logic_son.split("<")[1];
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                try {
                                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                            allReadyDone = true;
                                                        } else {
                                                            allReadyDone = false;
                                                            break;
                                                        }
                                                    }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("#")) {
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        String target_content = logic_son.split("#")[1];
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                try {
                                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                        if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                            allReadyDone = true;
                                                        } else {
                                                            allReadyDone = false;
                                                            break;
                                                        }
                                                    }
                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("*")) {
                                        //只要目标题目有选值即可
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else {
                                        //判断目标
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        String target_answer = logic_son.split(":")[1].substring(1, logic_son.split(":")[1].length());
                                        allReadyDone = false;
                                        // A plain part on this question passes when its option
                                        // number is among selected; on another question it passes
                                        // when any stored row for it includes the option.
                                        if (target_num.equals(String.valueOf(model.getNum()))) {
                                            for (int j = 0; j < size_select; j++) {
                                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            for (MyAnswerModel answer : myAnsers) {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                    String _remember_answer = answer.getAnswer_select_num();
                                                    String[] _remember_array = _remember_answer.split(",");
                                                    for (String _remenber_num : _remember_array) {
                                                        if (target_answer.equals(_remenber_num)) {
                                                            allReadyDone = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Same target handling as in getQuestNum: a target equal to this question
                        // is dropped and the loop continues.
                        if (allReadyDone) {
                            //完成了所有的选项
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("|")) {//类似于B19:A1|A2=C5这种，目标题目选中任意一个选项即跳题
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String[] target_answer = logic_array[1].split("=")[0].split("[|]");// A1|A2
                        // A rule like 'B19:A1|A2=C5' on another question reads that question's
                        // first stored answer. On this question it reads selected and compares 'A'
                        // plus the option number, so 'C10:A1|A3=C3' fires when option 1 or 3 is
                        // chosen.
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            String remember_answer = null;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    //取出目标题目当时的选值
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
                                            //说明当前问题有满足跳题条件
                                            _flag = true;
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break;
                                        }
                                    }
                                    if (_flag) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            //当前问题的答案判断,C10:A1|A3=C3
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains(">")) {
                        //类似于C27:>66=B4这种
                        String[] logic_array = logic.split(":");
                        // Single comparison such as 'C27:>66=B4', giving '66' and target '4'. Any
                        // matching stored answer above 66 fires, not just the first one found.
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        for (MyAnswerModel answer : myAnsers) {
                            // Only answers stored with style 7 or 5 are compared, using their
                            // stored percent value; a parse failure skips that answer.
                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {//类似于C27:<66=B4这种
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) {//类似于C27:#66=B4这种
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("*")) {
                        // '*' needs no condition here: the target after '=' is returned as soon as
                        // the rule is reached, so 'C5:*=C9' returns '9', even when that equals
                        // this question's number.
                        num_quest = logic.split("=")[1].substring(1);
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        //判断单选跳题.类似于A25:A2=C212
                        String[] logic_array = logic.split(":");
                        // 'A25:A2=C212' on this question looks for option 2 in selected; on
                        // another question only the first stored selection is compared.
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }
                        } else {
                            for (MyAnswerModel answer : myAnsers) {
                                //找到目标题目
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
                                    //只比较第一个选值
                                    for (int k = 0; k < _rem_array.length; k++) {
                                        String _rem = _rem_array[k];
                                        if (_rem.equals(target_answer)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                                if (num_quest != null) {
                                    break;
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }
            return num_quest;

        } else {
            //没有跳转逻辑，判断是否有轮次跳转
            if (answerActivity_myQuest != null) {
                // Same round fallback as in getQuestNum, reached only when the question has no
                // rules.
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity.getRoundNum();
                    return num_quest;
                }
            }
            //默认情况下，直接传入null给nextQuest判断
            return null;
        }
    }

    /**
     * Condition check for '-' random groups in getSingleQuestNum. Parts naming current_num are
     * tested against selected, the rest against stored answers. Inside '+', each '>', '<' or '#'
     * part needs every matching stored percent or number answer to pass, while a single comparison
     * succeeds on any one. A condition with no operator and no ':' returns true.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        if (logic.contains("+")) {
            //多个条件全部满足才返回true
            boolean allReadyDone = true;
            String[] logic_array = logic.split("[+]");
            for (String logic_son : logic_array) {

                if (logic_son.contains("|")) {
                    //目标题目选中任意一个选项即可
                    String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                    String[] target_answer = logic_son.split(":")[1].split("\\|");
                    String remember_answer = null;
                    allReadyDone = false;
                    // Codes for the current question must read 'A' plus the option number, such as
                    // 'A3' for option 3.
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    allReadyDone = true;
                                    break;
                                }
                            }
                            if (allReadyDone) {
                                //跳出循环
                                break;
                            }
                        }
                    } else {
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)) {
                            allReadyDone = false;
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
                                        allReadyDone = true;
                                        _flag = true;
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        } else {
                            allReadyDone = false;
                        }
                    }
                    if (!allReadyDone) {
                        //跳出外置循环
                        break;
                    }
                } else {
                    if (logic_son.contains("&")) {
                        //目标题目必须同时选中所有选项
                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                        String[] target_answer = logic_son.split(":")[1].split("&");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(remember_answer)) {
                            allReadyDone = false;
                        } else {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total += 1;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total != target_answer.length) {
                                allReadyDone = false;
                            }
                        }
                        if (!allReadyDone) {
                            break;
                        }
                    } else {
                        //对比</>/#等特殊符号，比较百分比题或打分题的值
                        if (logic_son.contains(">")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                            String target_content = logic_son.split(">")[1];
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                allReadyDone = true;
                                            } else {
                                                allReadyDone = false;
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else if (logic_son.contains("<")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                            String target_content = logic_son.split("<")[1];
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                allReadyDone = true;
                                            } else {
                                                allReadyDone = false;
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else if (logic_son.contains("#")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                            String target_content = logic_son.split("#")[1];
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                allReadyDone = true;
                                            } else {
                                                allReadyDone = false;
                                                break;
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else {
                            //判断目标
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                            String target_answer = logic_son.split(":")[1].substring(1, logic_son.split(":")[1].length());
                            allReadyDone = false;
                            if (target_num.equals(current_num)) {
                                for (int j = 0; j < size_select; j++) {
                                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                        allReadyDone = true;
                                        break;
                                    }
                                }
                            } else {
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String[] _remember_array = _remember_answer.split(",");
                                        for (String _remenber_num : _remember_array) {
                                            if (target_answer.equals(_remenber_num)) {
                                                allReadyDone = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        }
                    }
                }
            }
            if (allReadyDone) {
                return true;
            }
        } else if (logic.contains("|")) {//类似于B19:A1|A2这种，目标题目选中任意一个选项即可
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String[] target_answer = logic_array[1].split("[|]");// A1|A2
            if (!target_num.equals(current_num)) {
                String remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        //取出目标题目当时的选值
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(remember_answer)) {
                    String[] _remember_array = remember_answer.split(",");
                    for (String _target : target_answer) {
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                //说明当前问题有满足跳题条件
                                return true;
                            }
                        }
                    }
                }
            } else {
                //当前问题的答案判断,C10:A1|A3=C3
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            return true;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {
            //类似于C27:>66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            //取出目标题目当时的选值
                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("<")) {//类似于C27:<66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            //取出目标题目当时的选值
                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                return true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("#")) {//类似于C27:#66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            //取出目标题目当时的选值
                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                return true;
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains(":")) {
            //判断目标题目是否选中指定选项
            String[] logic_array = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length());
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            // With ':' but no other operator, 'C5:A2' on this question passes when option 2 is
            // selected; on another question only the first selection of each stored row for it is
            // compared.
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                        return true;
                    }
                }
            } else {
                for (MyAnswerModel answer : myAnsers) {
                    //找到目标题目
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        String _remember_answer = answer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split(",");
                        //只比较第一个选值
                        for (int k = 0; k < _rem_array.length; k++) {
                            String _rem = _rem_array[k];
                            if (_rem.equals(target_answer)) {
                                flag = true;
                            }
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
                return flag;
            }
        } else {
            // No operator and no ':', as with a bare left side such as 'A3': the check passes.
            return true;
        }
        return flag;
    }

    /**
     * 单选题根据关联题目的答案自动选中选项
     */
    private void singleEvaluate() {
        // Auto-selects options of a hidden single-choice question from the question linked by
        // evaluate_connect, again only while this question has no stored answer. How options are
        // matched depends on the style of the linked answer.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate() && answerModel == null && questModel.getEvaluate_connect() != 0) {
            int other_quest_id = questModel.getEvaluate_connect();
            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
            // Choice answers are matched by option codes in evaluateSelectQuest,
            // STYLE_COMPLITION_NUM answers by the numeric ranges of evaluateCompletionNum, and
            // STYLE_COMPLETION answers by text containment in evaluateCompletion. Answers of other
            // styles select nothing here.
            if (otherAnswerModel != null) {
                //正式开始选定问题
                if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE || otherAnswerModel.getStyle() == Constant.STYLE_MULTI) {
                    //之前是一个选择题
                    evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM) {
                    //计算题
                    evaluateCompletionNum(otherAnswerModel.getContent());
                } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION) {
                    //判断文本输入
                    evaluateCompletion(otherAnswerModel.getContent());
                }
            }
        }
        // Expression rules handled by moreEvaluate can add a selection on top of the linked match.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * 按选项的逻辑表达式选中第一个满足条件的选项
     */
    private void moreEvaluate() {
        boolean flag;
        for (MultiSelectBean selectBean : selectFlagData) {
            flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                // 'T' splits the expression into groups that are checked in order. Each group is
                // one term or several '+'-joined terms that must all hold, and checking stops at
                // the first failing group.
                if (selectBean.getEvaluate_connect().contains("T")) {
                    boolean isEvaluate = true;
                    String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                    for (int i = 0; i < evaluateLogic.length; i++) {
                        if (evaluateLogic[i].contains("+")) {
                            String[] evaluateString = evaluateLogic[i].split("[+]");
                            for (int j = 0; j < evaluateString.length; j++) {
                                isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                                if (!isEvaluate) {
                                    break;
                                }
                            }
                        } else {
                            isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                        }
                        if (!isEvaluate) {
                            break;
                        } else {
                            flag = true;
                        }
                    }
                } else if (selectBean.getEvaluate_connect().contains("+")) {
                    //所有条目都要符合
                    boolean isEvaluate = true;
                    // Without 'T', a '+' expression needs every term to hold. An expression with
                    // neither 'T' nor '+' is not evaluated here, so this method never selects its
                    // option.
                    String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                    for (int j = 0; j < evaluateString.length; j++) {
                        isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                        if (!isEvaluate) {
                            break;
                        }
                    }
                    if (isEvaluate) {
                        flag = true;
                    } else {
                        continue;
                    }
                }
                // The loop ends at the first option whose expression held, so this method selects
                // at most one option.
                if (flag) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * 单选，多选判断逻辑表达式
     *
     * @param evaluateString
     * @return
     */
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        boolean flag = false;
        // '$' terms compare stored scores: '#' for equality, '<' and '>' for order. When the right
        // side contains 'Q', it is another question's score; otherwise it is a literal value.
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {
                //例如 $Q3:#$Q11，Q3的分数和Q11的分数一样
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    // For '$Q3:#5', the left part '$Q3:' loses Q, ':' and '$' and gives '3'.
                    // Question 3's stored score must then equal the string '5' exactly, so a
                    // stored '05' does not match.
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        //例如 $Q3:#2|3，Q3的分数是2或者3
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            // Each alternative after '#' is compared as a string with the stored
                            // score; a missing row or an empty score never matches.
                            String[] scoreAnswer = evaString[1].split("[|]");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(scoreAnswer[i])) {
                                    return true;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null && !TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(evaString[1])) {
                            //当前选项的积分等于答案积分
                            flag = true;
                        }
                    }
                }
            } else if (evaluateString.contains("<")) {
                if (evaluateString.split("<")[1].contains("Q")) {
                    flag = compareScore(evaluateString, "<");
                } else {
                    flag = compareSingleScore(evaluateString, "<");
                }
            } else if (evaluateString.contains(">")) {
                if (evaluateString.split(">")[1].contains("Q")) {
                    flag = compareScore(evaluateString, ">");
                } else {
                    flag = compareSingleScore(evaluateString, ">");

                }
            }
        } else if (evaluateString.contains(",")) {
            //例如 Q3:A1,2 ,Q3选中其中任意一个都表示命中
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            // ',' term: 'Q3:A1,2' has every Q and A removed, leaving '3:1,2', and the term holds
            // when option 1 or 2 is among question 3's stored selections.
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                if (myanswerModel.getAnswer_select_num().contains(",")) {
                    String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                    for (int i = 0; i < Aanswer.length; i++) {
                        for (int j = 0; j < myanswerNum.length; j++) {
                            if (Aanswer[i].equals(myanswerNum[j])) {
                                return true;
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < Aanswer.length; i++) {
                        if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                            return true;
                        }
                    }
                }
            }
        } else if (evaluateString.contains("|")) {
            //例如 Q3:A1|2，多选时需要全部选中，单选时选中任意一个
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("[|]");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                // Against stored '1,2,5', the term 'Q3:A1|2' finds both 1 and 2 and holds; stored
                // '1,5' finds only one and fails; a single stored '2' passes on its own.
                if (myanswerModel.getAnswer_select_num().contains(",")) {
                    String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                    int equalToCount = 0;
                    for (int i = 0; i < Aanswer.length; i++) {
                        for (int j = 0; j < myanswerNum.length; j++) {
                            if (Aanswer[i].equals(myanswerNum[j])) {
                                equalToCount += 1;
                                break;
                            }
                        }
                    }
                    if (equalToCount == Aanswer.length) {
                        //该项完全选中
                        flag = true;
                    }
                } else {
                    for (int i = 0; i < Aanswer.length; i++) {
                        if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                            return true;
                        }
                    }
                }
            }
        } else {
            //例如 Q37:A2，目标题目选中A2
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            // Single term 'Q37:A2': the question and option numbers come from StringDivisionUtils,
            // and the term holds when that option is among question 37's stored selections.
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Qnum).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                if (myanswerModel.getAnswer_select_num().contains(",")) {
                    //这是多选
                    String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                    for (String answer : answerString) {
                        if (answer.equals(String.valueOf(AanswerNm))) {
                            return true;
                        }
                    }
                } else {
                    if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 比较两个题目的分数是否满足逻辑
     *
     * @param evaluateString
     * @return
     */
    private boolean compareScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        // '$Q3:>$Q11' splits at the operator, and both sides lose Q, ':' and '$', giving 3 and 11.
        // Both questions need stored rows; a null score becomes '', which fails to parse in
        // compareFlag and so gives false.
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(secondNum)).findFirst();
        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            if (num1 == null) {
                num1 = "";
            }
            if (num2 == null) {
                num2 = "";
            }
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * 比较单独一个题目分数和数值满足逻辑
     *
     * @param evaluateString
     * @return
     */
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        // '$Q3:<4' compares question 3's stored score with the literal 4; no stored row gives
        // false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
        if (firstAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];
            if (num1 == null) {
                num1 = "";
            }
            if (num2 == null) {
                num2 = "";
            }
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * @param firstNum
     * @param secondNum
     * @param compareFalg
     * @return
     */
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
        // Both strings must parse as ints, or the result is false, as for an empty score. '#' then
        // compares the strings themselves, so '7' and '07' differ; '>' compares the numbers, and
        // any other flag is treated as '<'.
        boolean flag = false;
        try {
            int num_1 = Integer.parseInt(firstNum);
            int num_2 = Integer.parseInt(secondNum);
            if (compareFalg.equals("#")) {
                if (firstNum.equals(secondNum)) {
                    flag = true;
                }
            } else if (compareFalg.equals(">")) {
                if (num_1 > num_2) {
                    flag = true;
                }
            } else {
                if (num_1 < num_2) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Marks options whose evaluate_connect matches the linked question's selections, as split by
     * StringDivisionUtils.getAnswerNumArray. A '|' list needs one hit and a ',' list needs all of
     * them, with each code compared after dropping its first character; a single code selects its
     * option on a direct hit.
     */
    private void evaluateSelectQuest(String otherAnswer) {
        //处理达到条件的选择
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                if (selectBean.getEvaluate_connect().contains("|")) {
                    String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                    for (String string : evaluate_array) {
                        boolean flag_in = false;
                        for (String other : otherAnswerNum) {
                            if (other.equals(string.substring(1))) {
                                selectBean.setSeleted(true);
                                flag_in = true;
                                break;
                            }
                        }
                        if (flag_in) {
                            flag = true;
                            break;
                        }
                    }

                } else if (selectBean.getEvaluate_connect().contains(",")) {
                    String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                    int equalToCount = 0;
                    for (String string : evaluate_array) {
                        for (String other : otherAnswerNum) {
                            if (other.equals(string.substring(1))) {
                                equalToCount += 1;
                                break;
                            }
                        }
                    }
                    if (equalToCount == evaluate_array.length) {
                        selectBean.setSeleted(true);
                        flag = true;
                    }
                } else {
                    for (String other : otherAnswerNum) {
                        if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                            selectBean.setSeleted(true);
                            break;
                        }
                    }
                }
            }
            // The walk over options stops after an option chosen through a '|' or ',' list. An
            // option chosen by a single code does not set flag, so later options are still tested.
            if (flag) {
                break;
            }
        }
    }

    /**
     * Picks the first option whose inclusive range from evaluate_min to evaluate_max contains the
     * linked numeric answer; missing bounds count as 0. With content '25', ranges 0-18 and 19-30
     * select the second, and an option with both bounds empty matches only 0. content has to parse
     * as an int.
     */
    private void evaluateCompletionNum(String content) {
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);
            for (MultiSelectBean selectBean : selectFlagData) {
                int min = 0, max = 0;
                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())) {
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }
                if (targetNum >= min && targetNum <= max) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }

    }

    /**
     * Selects the first option whose text contains the linked typed answer, so the answer 'tea'
     * selects 'Green tea'. An empty answer selects nothing.
     */
    private void evaluateCompletion(String content) {
        if (!TextUtils.isEmpty(content)) {
            for (MultiSelectBean selectBean : selectFlagData) {
                if (selectBean.getContent().contains(content)) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }

    }

    /**
     * Copies one option into an AnswerQuestBean field by field. nextQuest only counts these copies
     * and reads the id of the single survivor.
     */
    private AnswerQuestBean copyData(AnswerModel answerModel) {
        AnswerQuestBean answerBean = new AnswerQuestBean();
        answerBean.setContent(answerModel.getContent());
        answerBean.setQuest_num(answerModel.getNum());
        answerBean.setTo_question__num(answerModel.getTo_question__num());
        answerBean.setFrom_question_answer__num(answerModel.getFrom_question_answer__num());
        answerBean.setFrom_question_answer(answerModel.getFrom_question_answer());
        answerBean.setFrom_question__num(answerModel.getFrom_question__num());
        answerBean.setFrom_question(answerModel.getFrom_question());
        answerBean.setNum(answerModel.getNum());
        answerBean.setId(answerModel.getId());
        answerBean.setIs_other(answerModel.getIs_other());
        answerBean.setIs_other_num(answerModel.is_other_num());
        answerBean.setOther_max_num(answerModel.getOther_max_num());
        answerBean.setUnit(answerModel.getUnit());
        answerBean.setScore(answerModel.getScore());
        answerBean.setImg(answerModel.getImg());
        answerBean.setOther_min_num(answerModel.getOther_min_num());
        answerBean.setEvaluate_max(answerModel.getEvaluate_max());
        answerBean.setEvaluate_min(answerModel.getEvaluate_min());
        answerBean.setEvaluate_connect(answerModel.getEvaluate_connect());
        return answerBean;
    }

    /**
     * Counterpart of getQuestNum for a percent question answered automatically. scort is the value
     * given to the question itself, and nextQuest passes 100. Conditions naming this question
     * compare scort instead of stored answers, and some of those comparisons treat -1 specially.
     * Rules without ':' support only '-' groups and plain jumps.
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        String num_quest = null;
        //穿插+逻辑跳题
        String current_num = String.valueOf(model.getNum());
        // Same random-queue handling as in getQuestNum.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                //有两个以上穿插，重新弄成字符串保存到该问题
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {
                //表示是有穿插的，且与当前问题不相同，返回相应的题目编号
                return num_quest;
            } else {
                num_quest = null;
            }
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            final RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                if (logic.contains(":")) {
                    // '+' combination as in getQuestNum, except that the '>', '<' and '#' parts
                    // naming this question test scort.
                    if (logic.contains("+")) {
                        //多个条件全部满足才跳转
                        boolean allReadyDone = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String logic_son : logic_array) {
                            if (logic_son.contains("|")) {
                                String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();//目标的题目
                                String[] target_answer = logic_son.split(":")[1].split("\\|");//这个题目的答案中所能满足跳转条件的选项
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        //取出目标题目当时的选值
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(remember_answer)) {
                                    allReadyDone = false;
                                    String[] _remember_array = remember_answer.split(",");
                                    for (String _target : target_answer) {
                                        boolean _flag = false;
                                        for (String _remember : _remember_array) {
                                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                                allReadyDone = true;
                                                _flag = true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                } else {
                                    allReadyDone = false;
                                }
                                if (!allReadyDone) {
                                    //跳出外置循环
                                    break;
                                }
                            } else {
                                if (logic_son.contains("&")) {
                                    //目标题目必须同时选中所有选项
                                    String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                    String[] target_answer = logic_son.split(":")[1].split("&");
                                    String remember_answer = null;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            remember_answer = answer.getAnswer_select_num();
                                            break;
                                        }
                                    }
                                    if (TextUtils.isEmpty(remember_answer)) {
                                        allReadyDone = false;
                                    } else {
                                        String[] _remember_array = remember_answer.split(",");
                                        int _flag_total = 0;
                                        for (String _target : target_answer) {
                                            for (String _num : _remember_array) {
                                                if (_target.substring(1, _target.length()).equals(_num)) {
                                                    _flag_total += 1;
                                                    break;
                                                }
                                            }
                                        }
                                        if (_flag_total != target_answer.length) {
                                            allReadyDone = false;
                                        }
                                    }
                                    if (!allReadyDone) {
                                        break;
                                    }
                                } else {
                                    //对比</>/#等特殊符号，比较百分比题或打分题的值
                                    if (logic_son.contains(">")) {
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_content = logic_son.split(">")[1].trim();
                                        // A '>' part naming another question passes when any
                                        // matching percent or number answer is above the
                                        // threshold.
                                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                                            allReadyDone = false;
                                            for (MyAnswerModel answer : myAnsers) {
                                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                    try {
                                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                                allReadyDone = true;
                                                                break;
                                                            }
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (scort <= Integer.parseInt(target_content) || scort == -1) {
                                            allReadyDone = false;
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("<")) {
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_content = logic_son.split("<")[1].trim();
                                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                                            allReadyDone = false;
                                            for (MyAnswerModel answer : myAnsers) {
                                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                    try {
                                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                                allReadyDone = true;
                                                                break;
                                                            }
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (scort >= Integer.parseInt(target_content)) {
                                            allReadyDone = false;
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("#")) {
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_content = logic_son.split("#")[1].trim();
                                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                                            allReadyDone = false;
                                            for (MyAnswerModel answer : myAnsers) {
                                                if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                                    try {
                                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                            if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                                allReadyDone = true;
                                                                break;
                                                            }
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                                            allReadyDone = false;
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else if (logic_son.contains("*")) {
                                        //只要目标题目有选值即可
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length());
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    } else {
                                        //判断目标
                                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                                        String target_answer = logic_son.split(":")[1].substring(1, logic_son.split(":")[1].length()).trim();
                                        allReadyDone = false;
                                        for (MyAnswerModel answer : myAnsers) {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                String _remember_answer = answer.getAnswer_select_num();
                                                String[] _remember_array = _remember_answer.split(",");
                                                for (String _remenber_num : _remember_array) {
                                                    if (target_answer.equals(_remenber_num)) {
                                                        allReadyDone = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (!allReadyDone) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (allReadyDone) {
                            //完成了所有的选项
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains(">")) {//类似于C27:>66=B4这种
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        // A single '>' rule naming another question reads that question's first
                        // stored answer, whatever its style. On this question it jumps when scort
                        // exceeds the threshold, so scort 100 with 'C8:>50=C12' on question 8
                        // returns '12'.
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    //取出目标题目当时的选值
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            if (scort > Integer.parseInt(target_content)) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("<")) {//类似于C27:<66=B4这种
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    //取出目标题目当时的选值
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // On this question, '<' jumps when scort is below the threshold and is
                            // not -1.
                            if (scort < Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("#")) {//类似于C27:#66=B4这种
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    //取出目标题目当时的选值
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // On this question, "#" jumps when scort equals the number and is not
                            // -1.
                            if (scort == Integer.parseInt(target_content) && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) {//类似于B19:A1|A2=C5这种，目标题目选中任意一个选项即跳题
                        String[] logic_array = logic.split(":");
                        // The '|' and '&' rules read stored selections only, even when they name
                        // this question.
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");// A1|A2
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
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
                                        //说明当前问题有满足跳题条件
                                        _flag = true;
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains("&")) {//类似于B1:A2&A3=C28
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("&");// A2&A3
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                //取出目标题目当时的选值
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
                                        _flag_total += 1;
                                        break;
                                    }
                                }
                            }
                            // This '&' version returns the drawn target at once, without comparing
                            // it with the current number.
                            if (_flag_total == target_answer.length) {
                                //记录的目标问题指定答案已选择完毕
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            }
                        }
                        num_quest = null;

                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        //判断单选跳题.类似于A25:A2=C212
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        for (MyAnswerModel answer : myAnsers) {
                            //找到目标题目
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                //只比较第一个选值
                                for (int k = 0; k < _rem_array.length; k++) {
                                    String _rem = _rem_array[k];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if (num_quest != null) {
                                break;
                            }
                        }
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                } else {
                    if (logic.contains("-")) {
                        // The overload taking scort checks the condition of the '-' group.
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else {
                        // 跳题判断 例如 A1=B2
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
                }
            }
            return num_quest;

        } else {
            //没有跳转逻辑，判断是否有轮次跳转
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                    return num_quest;
                }
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    num_quest = AnswerActivity.getRoundNum();
                    return num_quest;
                }
            }
            //默认情况下，直接传入null给nextQuest判断
            return null;
        }
    }

    /**
     * Condition check for '-' groups in getPercentQuestNum. Like the other two overloads it reads
     * only the text before '=', but parts naming current_num compare scort. Inside '+', a scort of
     * -1 on this question never fails a '>', '<' or '#' part.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {
            //多个条件全部满足才返回true
            boolean allReadyDone = true;
            String[] logic_array = logic.split("[+]");
            for (String logic_son : logic_array) {

                if (logic_son.contains("|")) {
                    //目标题目选中任意一个选项即可
                    String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                    String[] target_answer = logic_son.split(":")[1].split("\\|");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            //取出目标题目当时的选值
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(remember_answer)) {
                        allReadyDone = false;
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    _flag = true;
                                    allReadyDone = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    } else {
                        allReadyDone = false;
                    }
                    if (!allReadyDone) {
                        //跳出外置循环
                        break;
                    }
                } else {
                    if (logic_son.contains("&")) {
                        //目标题目必须同时选中所有选项
                        String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                        String[] target_answer = logic_son.split(":")[1].split("&");
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(remember_answer)) {
                            allReadyDone = false;
                        } else {
                            String[] _remember_array = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target : target_answer) {
                                for (String _num : _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total += 1;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total != target_answer.length) {
                                allReadyDone = false;
                            }
                        }
                        if (!allReadyDone) {
                            break;
                        }
                    } else {
                        //对比</>/#等特殊符号，比较百分比题或打分题的值
                        if (logic_son.contains(">")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_content = logic_son.split(">")[1].trim();
                            // A part naming another question uses stored percent or number
                            // answers; one on this question leaves allReadyDone unchanged unless
                            // scort fails the comparison.
                            if (!target_num.equals(current_num)) {
                                allReadyDone = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                                allReadyDone = false;
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else if (logic_son.contains("<")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_content = logic_son.split("<")[1].trim();
                            if (!target_num.equals(current_num)) {
                                allReadyDone = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (scort >= Integer.parseInt(target_content) && scort != -1) {
                                allReadyDone = false;
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else if (logic_son.contains("#")) {
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_content = logic_son.split("#")[1].trim();
                            if (!target_num.equals(current_num)) {
                                allReadyDone = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_PERCENT || answer.getStyle() == Constant.STYLE_NUMBER) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    allReadyDone = true;
                                                    break;
                                                }
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                                allReadyDone = false;
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        } else {
                            //判断目标
                            String target_num = logic_son.split(":")[0].substring(1, logic_son.split(":")[0].length()).trim();
                            String target_answer = logic_son.split(":")[1].substring(1, logic_son.split(":")[1].length()).trim();
                            allReadyDone = false;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _remember_array = _remember_answer.split(",");
                                    for (String _remenber_num : _remember_array) {
                                        if (target_answer.equals(_remenber_num)) {
                                            allReadyDone = true;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (!allReadyDone) {
                                break;
                            }
                        }
                    }
                }
            }
            if (allReadyDone) {
                return true;
            }
        } else if (logic.contains(">")) {
            //类似于C27:>66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            // A single comparison on another question returns at that question's first stored
            // answer. On this question, '>' needs scort above the threshold, while '<' and '#'
            // also need scort other than -1.
            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        //取出目标题目当时的选值
                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                            return true;
                        }
                        return false;
                    }
                }
            } else {
                if (scort > Integer.parseInt(target_content)) {
                    return true;
                }
            }

        } else if (logic.contains("<")) {//类似于C27:<66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        //取出目标题目当时的选值
                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                            return true;
                        }
                        return false;
                    }
                }
            } else {
                if (scort < Integer.parseInt(target_content) && scort != -1) {
                    return true;
                }
            }

        } else if (logic.contains("#")) {//类似于C27:#66这种
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        //取出目标题目当时的选值
                        if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                            return true;

                        }
                        return false;
                    }
                }
            } else {
                if (scort == Integer.parseInt(target_content) && scort != -1) {
                    return true;
                }
            }

        } else if (logic.contains("|")) {//类似于B19:A1|A2这种，目标题目选中任意一个选项即可
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();

            String[] target_answer = logic_array[1].split("=")[0].split("\\|");// A1|A2
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            if (!TextUtils.isEmpty(remember_answer)) {
                String[] _remember_array = remember_answer.split(",");
                for (String _target : target_answer) {
                    for (String _remember : _remember_array) {
                        if (_remember.equals(_target.substring(1, _target.length()))) {
                            //说明当前问题有满足跳题条件
                            return true;
                        }
                    }
                }
            }
        } else if (logic.contains("&")) {//类似于B1:A2&A3
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("&");// A2&A3
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    //取出目标题目当时的选值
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
                            _flag_total += 1;
                            break;
                        }
                    }
                }
                if (_flag_total == target_answer.length) {
                    //记录的目标问题指定答案已选择完毕
                    return true;
                }
            }
        } else if (logic.contains(":")) {
            // A ':' part is checked against stored answers only, comparing the first selection of
            // each stored row for the named question.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                //找到目标题目
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
                    for (int k = 0; k < _rem_array.length; k++) {
                        String _rem = _rem_array[k];
                        if (_rem.equals(target_answer)) {
                            return true;
                        }
                        break;
                    }
                }
            }
        } else {
            return true;
        }
        return flag;
    }

    /**
     * Stores a percent answer synchronously, matched by answer_id (the question id) within
     * questModel's survey. A new row gets STYLE_PERCENT. An existing row is rewritten only when
     * content, key or number differ, and it keeps its style.
     */
    private void insertPercentAnswer(int _percent, String _content, int answer_id, final int answer_num) {
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
        if (percentAnswer.size() == 0) {
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            // The row takes the fragment's key_time field, while the lookup above used
            // questModel's key.
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(Constant.STYLE_PERCENT);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();

        } else {
            MyAnswerModel model = percentAnswer.get(0);
            if (!String.valueOf(_content).equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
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
     * @param otherAnswer
     * @param content
     * @return true表示显示该选项
     */
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        // Starts true, so an option with empty text is always kept. Otherwise the option is kept
        // only when its text equals one comma-separated entry of otherAnswer: 'Red,Blue' keeps
        // 'Blue' and drops 'Green'. Any exception, such as one caused by a null otherAnswer, keeps
        // the option.
        boolean flag = true;
        try {
            String[] otherContent = otherAnswer.split(",");
            if (!TextUtils.isEmpty(content)) {
                for (String string : otherContent) {
                    if (string.equals(content)) {
                        return flag;
                    }
                }
                //包含不了这个选项，表示隐藏
                flag = false;
            }
        } catch (Exception e) {
            flag = true;
        }
        return flag;
    }

    /**
     * Nothing is released here: the root view, bindings and Realms live on in the fields, so
     * onCreateView can return the same view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * ini opens the three Realms together, so the null check on questRealm alone guards all three
     * close calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three Realm instances are closed here, so no query on them may run after the
        // fragment is destroyed. A kept view keeps using them until then.
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }
}
