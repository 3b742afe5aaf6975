/*
 * Shows one guide page of a questionnaire: a title, an optional video cover and guide HTML. On the
 * next tap it works out which question follows. onCreateView() builds the view once, and ini()
 * loads the first question through initData() and setData(). A tap stores an answer record and the
 * visit order. Then getQuestNum() tests the question's rule strings against stored answers, and
 * nextQuestNum() acts on the number it returns. Hidden questions are answered from linked answers
 * and stepped over, guide targets are redrawn here, and other targets or the end go to the host
 * through FragCallbackValues.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoPreviewActivity;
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
import com.oblevik.anxuquestionnaire.utils.BitmapUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Works against three Realms: questions with their rule strings and random pools in questRealm,
 * stored answers in myAnswerRealm, and the visit order in orderRealm. Every query is scoped by a
 * questionnaire's key_time. Records are matched by question number (num, answer_num) or by
 * question id (answer_id). The bodies passed to executeTransactionAsync run on a Realm worker
 * thread with their own Realm instance, so they look records up again instead of using the objects
 * held in this class.
 */
public class Frag_quest_guide extends BaseFragment {
    /**
     * These views are bound once, on the first inflation in onCreateView(), and stay null until
     * then. setData() and initWebView() can only run after binding, which is why ini() is called
     * right after ButterKnife.bind().
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    @BindView(R.id.webViewQuestGuide)
    WebView webViewQuestGuide;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    @BindView(R.id.relativeVideo)
    RelativeLayout relativeVideo;
    @BindView(R.id.imgQuestCover)
    ImageView imgQuestCover;
    @BindView(R.id.tvQuestGuideTitle)
    TextView tvQuestGuideTitle;

    //realm
    private Realm questRealm;

    /**
     * Inflated layout kept for the life of the fragment instance. Because it is reused, ini() and
     * the first data load run only once. A later onCreateView() returns the same widgets with
     * whatever page they last showed, for example a guide page reached through nextQuestNum().
     */
    private View view;

    //回调
    private FragCallbackValues callBackValue;
    /**
     * Questionnaire key taken from the arguments. Most queries use questModel.getKey_time()
     * instead. This field is what the evaluation transactions and insertPercentAnswer() write into
     * new records, so it has to equal the key of the questions being walked, or later key_time
     * queries will not find those records.
     */
    private long key_time = 0;
    /**
     * Number of the first question to show, read from the arguments and passed to initData() once
     * in ini().
     */
    private int questNum;
    private Realm myAnswerRealm, orderRealm;

    /**
     * All stored answers for the key_time of the question last shown through setData(), reloaded
     * on each call there. initTitle() takes quote text from it, the "$" score rules of
     * getSingleQuestNum() add scores from it, and backNextDelete() deletes records through it.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * The question being worked on. setData() sets it to the page on screen, and nextQuestNum()
     * replaces it with each target it resolves. While hidden questions are being stepped over, it
     * names the hidden question, not the page on screen. onClick(), insertAnswer(),
     * backNextDelete(), the evaluate helpers and insertPercentAnswer() all read it.
     */
    private QuestModel questModel;
    /**
     * selectFlagData holds one entry per option of a hidden choice question while it is answered
     * automatically, and the evaluate helpers mark entries as selected. selected then collects the
     * marked entries, both to build the stored record and as the current choice passed to
     * getSingleQuestNum(). Both lists are cleared before each hidden question is processed.
     */
    private ArrayList<MultiSelectBean> selectFlagData, selected;
    /**
     * Handle of the latest async Realm write; pending writes are never cancelled.
     */
    private RealmAsyncTask transaction;
    /**
     * Gate for the rewind part of backNextDelete(): later order entries and their answers are
     * removed only while this is true. nextQuestNum() sets it to false whenever a guide page
     * follows.
     */
    private boolean flag_isSelect=false;
    private boolean flagImageSelect=true;
    /**
     * At most one of these two fields is set, in ini(), from the "type" argument. The non-null one
     * decides which activity's static round state the next-number methods consult for a question
     * without rules.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    /**
     * The host activity must implement FragCallbackValues. Otherwise the cast throws
     * ClassCastException as soon as the fragment attaches, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once. When onCreateView() runs again, for example after the fragment's
        // view was torn down while the fragment stayed, the cached view is first removed from its
        // old parent. A view that still has a parent cannot be attached to a new container; the
        // framework would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflating with a null root means no layout parameters are taken from the container.
            // Binding must come before ini(), because ini() ends in setData(), which writes to the
            // bound views.
            view = inflater.inflate(R.layout.quest_view_guide, null);
            //把activity 放到list
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            //初始化
           ini();
        }
        return view;
    }
    /**
     * Opens the three Realm instances from MyRealm that every query in this class uses;
     * onDestroy() closes them.
     */
    public void ini(){
        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // The arguments must hold "key_time", "questNum" and "type". With no bundle, or no "type"
        // string, the calls below throw NullPointerException. This part is outside the try block,
        // so the fragment then fails to create its view.
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type=bundle.getString("type");
        // "type" chooses the host class the activity is cast to, and a mismatched host throws
        // ClassCastException here. Any other value leaves both activity fields null. Then a
        // question with no rules and no random pool gives no next number, which ends the
        // questionnaire.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        // Any exception during the lookup or while filling the views is printed and swallowed. The
        // page then stays partly or wholly empty instead of crashing.
        try {
            initData(key_time, questNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 加载数据
     */
    public void initData(long _key_time, int quest_num) {
        // findFirst() gives null when no question of this questionnaire has that number. setData()
        // ignores a null model, so the inflated layout is shown unchanged.
        questModel = questRealm.where(QuestModel.class).equalTo("key_time", _key_time).equalTo("num", quest_num).findFirst();
        setData(questModel);
    }
    //初始化题目
    private void initTitle(String title,String questNumber) {
        // A title holding "[...]" quotes an earlier answer. For "A[Q3]B", the text between the
        // brackets loses its first character and "3" is parsed. If a stored record for question 3
        // exists, its quote_content replaces the brackets, so with quote "Red" the title becomes
        // "ARedB". Spaces next to the brackets are trimmed away. Only the first bracket pair is
        // read. If no stored record has that number, the raw title is shown. If the bracket
        // content is not a letter followed by an integer, the exception is printed and the raw
        // title is shown.
        if (title.contains("[")) {
            try {
                String _before = "";
                String[]_before_array=title.split("\\[");
                if (_before_array.length>1){
                    _before=_before_array[0];
                }
                String _after = "";
                String[]_after_array=title.split("]");
                if (_after_array.length>1
                        ){
                    _after=_after_array[1];
                }
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute=false;
                // myAnswerAllModels must already be loaded; setData() queries it just before
                // calling this method. The loop takes the first stored record with the quoted
                // number and stops there.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute=true;
                        String _title = _before.trim()  +myAnswer.getQuote_content() +_after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                if (!_flag_qoute){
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
     * 加载webView
     * @param htmlText
     */
    private void initWebView(String htmlText) {
        String questNumber;
        // The label prefers the question's number text and falls back to its sequence number. A
        // number text "2a" shows "2a. ", while an empty number text with num 3 shows "3. ".
        if (!TextUtils.isEmpty(questModel.getNumber())){
            questNumber=questModel.getNumber();
        }else {
            questNumber=String.valueOf(questModel.getNum());
        }
        // The branch follows the model's htmltitle, not htmlText. With an HTML title, the label
        // holds only the number and htmlText, after quote substitution, goes to the WebView.
        // Without one, the WebView is hidden and the text joins the label, as in "3. How old are
        // you?".
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestGuideTitle.setText(questNumber+". " );
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // A tapped link is not followed. Returning true keeps the WebView from navigating, and
            // the title stays.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestGuideTitle.setText(questNumber+". "+htmlText);
        }
    }

    //初始化填写指导
    public void setData(final QuestModel model) {
        // A null model, as from a failed lookup in initData(), leaves every view as it was,
        // including the button text of the previous page.
        if (model != null) {
            questModel = model;
            // The button text follows is_end(): a last question offers to finish, any other the
            // next question. When the button is tapped, onClick() makes the matching choice
            // through getIs_end().
            if (model.is_end()){
                tvAnserNext.setText("完成答题");
            }else {
                tvAnserNext.setText("下一题");
            }
            // Both answer queries are rerun on every call, so after nextQuestNum() redraws a later
            // guide page they refer to that page's questionnaire and number. myAnswerAllModels has
            // to be assigned before initTitle() below, which reads it.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum()).findAll();

            // An HTML title wins when present, the plain title otherwise. Either one passes
            // through the quote substitution in initTitle() before display.
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                //初始化标题
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }
            // Without a video URL the video block is hidden. With one, a thumbnail is made from
            // the URL, and a tap on the cover opens TCVideoPreviewActivity with the URL in the
            // "path" extra. The listener captures model, so it opens this page's video until a
            // later setData() sets a new listener.
            if (TextUtils.isEmpty(questModel.getVideourl())) {
                relativeVideo.setVisibility(View.GONE);
            } else {
                relativeVideo.setVisibility(View.VISIBLE);
                imgQuestCover.setImageBitmap(BitmapUtils.createVideoThumbnail(model.getVideourl(), 1));
                imgQuestCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TCVideoPreviewActivity.class);
                        intent.putExtra("path", model.getVideourl());
                        startActivity(intent);
                    }
                });
            }
            // The guide HTML is optional, and its WebView is hidden when it is empty. When
            // present, it is loaded like the title, and tapped links are kept from navigating by
            // returning true.
            if (TextUtils.isEmpty(model.getHtmlanswer())) {
                webViewQuestGuide.setVisibility(View.GONE);
            } else {
                webViewQuestGuide.setVisibility(View.VISIBLE);
                webViewQuestGuide.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(model.getHtmlanswer()), "text/html", "utf-8", null);
                webViewQuestGuide.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * 下一题
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        // The order of steps matters: the answer record and the visit order are written for the
        // page being left before nextQuestNum() can replace questModel with a later question. Both
        // writes read questModel, so running them after the walk would record the wrong question.
        insertAnswer(questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());//存储我的答案
        backNextDelete();
        // A last question sends (0, 0, false, url), the same message used whenever no next
        // question is found, with the url of questModel at that moment.
        if (questModel.getIs_end()) {
            callBackValue.SendMessageValue(0, 0, false,questModel.getUrl());
        } else {
            // An empty content string is passed, so "@" keyword rules cannot match from a guide
            // page. "".contains(k) is false for every non-empty keyword, and empty keywords are
            // skipped by the isEmpty check.
            String num = getQuestNum(questModel, "");
            nextQuestNum(num);
        }
    }


    /**
     * Acts on a target number. null ends the questionnaire. Otherwise the question is loaded and,
     * by its style, redrawn here, reported to the host, or answered automatically and stepped
     * over. In the last case this method calls itself with the number that follows, so a chain of
     * hidden questions is walked partly through async callbacks. If no question carries the
     * number, no message is sent.
     */
    private void nextQuestNum(String num) {
        int style;
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false,questModel.getUrl());
        } else {

            // num has to be an integer text. Integer.parseInt throws NumberFormatException
            // otherwise, and nothing here catches it, so rule targets must reduce to digits once
            // their first character is cut.
            int num_quest = Integer.parseInt(num);

            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
            int size = questModels.size();
            if (size != 0) {
                style = questModels.get(0).getStyle();
                // From here on, questModel is the target. Every helper below and the next
                // onClick() work on it, not on the page that was left.
                questModel = questModels.get(0);
                // A guide target is redrawn in this fragment and reported with false as the third
                // argument. Branches that hand a non-guide target to the host pass true.
                // flag_isSelect is cleared for the new page.
                if (style == Constant.STYLE_GUIDE) {
                    questModel = questModels.get(0);
                    flag_isSelect=false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false,questModel.getUrl());
                } else if (style == Constant.STYLE_OVER) {
                    // A hidden end question is stepped over: its own rules give the next number,
                    // and that question is reported with true. A null number makes
                    // Integer.parseInt throw NumberFormatException, which is caught and sends the
                    // end message. The question reached this way is reported as it is, without
                    // checking whether it is hidden too.
                    if (questModels.get(0).is_hide()) {

                        String questNum = getQuestNum(questModel, "");
                        int questNumInt;
                        try {
                            questNumInt = Integer.parseInt(questNum);
                            questModels = questRealm.where(QuestModel.class).equalTo("num", questNumInt).equalTo("key_time", questModel.getKey_time()).findAll();
                            style = questModels.get(0).getStyle();
                            questModel = questModels.get(0);
                            callBackValue.SendMessageValue(questNumInt, style, true,questModel.getUrl());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            callBackValue.SendMessageValue(0, 0, false,questModel.getUrl());
                        }
                    } else {
                        // A visible end question is handed to the host with true, like other
                        // targets that are not guide pages.
                        callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI) {
                    //是否隐藏
                    if (questModels.get(0).is_hide()) {

                        // Automatic answering needs is_evaluate() or is_more_evaluate() on the
                        // hidden question. Without either, no record is stored for it and its
                        // rules run with an empty selection.
                        if (questModel.is_evaluate() || questModel.is_more_evaluate()) {//如果有互评属性
                            selectFlagData.clear();
                            selected.clear();
                            // One entry per option, each starting unselected and carrying the
                            // option's number, id, content, score, range bounds and
                            // evaluate_connect text. The evaluate helpers below read these fields
                            // to decide which entries to mark.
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

                            // multiEvaluate() marks entries from the linked question's answer and
                            // may add one more through moreEvaluate(). With no linked answer
                            // nothing is marked, and an empty answer is stored.
                            multiEvaluate();
                            final StringBuffer select_content = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();

                            // Each selected entry adds its content, id, option number and
                            // to_question__num, each followed by a comma. The substring(0,
                            // Math.max(0, length - 1)) calls below drop the last comma and give ""
                            // when nothing is selected. For example, options 2 and 4 with ids 11
                            // and 13 and contents Red and Blue give answer_upload_id "11,13",
                            // answer_select_num "2,4" and quote_content "Red,Blue".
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
                            // Copied into final locals because the anonymous transaction can only
                            // capture final variables. Its body runs later on a worker thread and
                            // reads these copies, not questModel.
                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();
                            RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();
                            // A missing record is created asynchronously, and the walk goes on
                            // only in OnSuccess, after the write has committed. No error callback
                            // is given, so a failed write stops the walk with no message. An
                            // existing record is updated in a synchronous transaction, and the
                            // walk goes on at once.
                            if (targetAnswer.size() == 0) {
                                transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                    @Override
                                    public void execute(Realm realm) {
                                        MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                        myAnswerModel.setKey_time(key_time);
                                        myAnswerModel.setAnswer_num(targetNum);
                                        myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                        myAnswerModel.setAnswer_id(targetId);
                                        myAnswerModel.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                                        myAnswerModel.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                                        myAnswerModel.setScore("");
                                        myAnswerModel.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                                        myAnswerModel.setContent("");
                                        myAnswerModel.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));
                                    }
                                }, new Realm.Transaction.OnSuccess() {
                                    @Override
                                    public void onSuccess() {
                                        // Realm delivers OnSuccess on the thread that started the
                                        // transaction, here the main thread, so the recursive call
                                        // can touch views.
                                        String nextNum = getSingleQuestNum(questModel, selected, "");
                                        nextQuestNum(nextNum);
                                    }
                                });
                            } else {
                                // The update path keeps the record's style and answer_id as they
                                // were, while the create path sets both.
                                MyAnswerModel model = targetAnswer.get(0);
                                myAnswerRealm.beginTransaction();
                                model.setKey_time(key_time);
                                model.setAnswer_num(questModel.getNum());
                                model.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                                model.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                                model.setScore("");
                                model.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                                model.setContent("");
                                model.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));
                                myAnswerRealm.commitTransaction();
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuestNum(nextNum);
                            }

                        } else {
                            // Without linked-answer rules nothing is stored. Rules that need one
                            // of this question's options to be chosen cannot match the empty
                            // selection, while "!" rules about it see every option as unchosen.
                            selected.clear();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuestNum(nextNum);
                        }

                    } else {
                        // A visible choice question is opened by the host; automatic answering
                        // applies only to hidden ones.
                        callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_SINGLE) {
                    //是否隐藏
                    if (questModels.get(0).is_hide()) {

                        // Same flow as the multiple choice branch, except that singleEvaluate()
                        // marks the options and a single find-or-create write runs in every case.
                        if (questModel.is_evaluate() || questModel.is_more_evaluate()) {//如果有互评属性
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

                            // Several entries can still end up marked here, through
                            // evaluateSelectQuest() or moreEvaluate(), and all of them are stored
                            // joined with commas.
                            singleEvaluate();
                            final StringBuffer select_content = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();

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
                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();
                            // An existing record for this question is reused, otherwise a new one
                            // is created, and it is stored with style 2 as in the style-2 branch.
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
                                    myAnswerModel.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                                    myAnswerModel.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                                    myAnswerModel.setScore("");
                                    myAnswerModel.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                                    myAnswerModel.setContent("");
                                    myAnswerModel.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));
                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // As in the multiple choice branch, the walk continues only
                                    // after the write commits; a failed write ends it without a
                                    // message.
                                    String nextNum = getSingleQuestNum(questModel, selected, "");
                                    nextQuestNum(nextNum);
                                }
                            });


                        } else {
                            selected.clear();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuestNum(nextNum);
                        }

                    } else {
                        // A visible single choice question goes to the host with true.
                        callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_PERCENT) {

                    // isHide turns true only when the question is evaluated against a linked
                    // answer and exactly one option survives the filter below.
                    boolean isHide = false;

                    // The question is read again by number and key_time. percentModel carries the
                    // rest of this branch, while questModel already points to the same question.
                    QuestModel percentModel = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst();
                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();
                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();

                    // The linked record is found by answer_id equal to evaluate_connect, that is,
                    // by question id. Its quote_content holds the chosen contents joined with
                    // commas. An option survives when its content is empty or equals one of them.
                    // Example: quote "Red,Blue" with options Red, Green and an empty one keeps Red
                    // and the empty one, two in all, so the question is shown.
                    if (percentModel.is_evaluate()) {
                        MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", percentModel.getKey_time()).equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();
                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                    percentData.add(copyData(answerModel));
                                }
                            }
                            if (percentData.size() == 1) {
                                isHide = true;
                            }
                        }
                    }
                    if (isHide) {

                        // The only surviving option gets the whole share: content is its id, a
                        // comma and 100, as in "11,100" for option id 11, and percent_content is
                        // 100. The write is synchronous, so the rule walk right after already sees
                        // it.
                        String content = percentData.get(0).getId() + "," + 100;

                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());

                        // The next number is worked out with scort 100, so score rules that
                        // name this same question compare 100 rather than a stored record.
                        String percent_next_num = getPercentQuestNum(percentModel, 100);
                        // A null next number sends the end message. Otherwise the next question is
                        // looked up for its style so the host can open it. It is reported with
                        // true and not checked for being hidden.
                        if (percent_next_num != null) {
                            long keyTime = questModel.getKey_time();
                            QuestModel nextModel = questRealm.where(QuestModel.class).equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true,percentModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(0, 0, false,percentModel.getUrl());
                        }

                    } else {

                        // No linked answer, or zero or several surviving options, shows the score
                        // question normally through the host.
                        callBackValue.SendMessageValue(num_quest, style, true,percentModel.getUrl());

                    }
                } else {
                    // Any other style is handed to the host as it is, with true as the third
                    // argument.
                    callBackValue.SendMessageValue(num_quest, style, true,questModel.getUrl());
                }

            }


        }

    }
    /*
    * 问卷跳转回退功能
    * */
    private void backNextDelete() {
        // Keeps the visit order of this questionnaire. A question not yet in the order is appended
        // through insertOrder(). A question already there that equals
        // AnswerActivity.back_next_quest_num, with flag_isSelect set, has the order entries after
        // it removed. The stored answers of those questions are deleted and their random pools
        // emptied.
        final long key_time = questModel.getKey_time();
        final RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The loop has no break, so index_order ends at the last entry with this number. For
            // example, order 1, 3, 5, 3 with question 3 gives index 3.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                //回退到上一题的时候，可以更改答案，并清空下边答过的题
                if (AnswerActivity.back_next_quest_num == questModel.getNum()) {
                    if (flag_isSelect){

                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // The loop runs size_order - index_order - 1 times. Every pass reads and
                    // deletes the entry at index_order + 1, each in its own transaction. With
                    // order 1, 3, 5, 8 and question 3 it makes two passes. The numbers read are
                    // collected for the cleanup below.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());

                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    //删除已答的数据
                    int size_delete = delete_num_array.size();
                    // For each removed number, only the first matching record in myAnswerAllModels
                    // is deleted. That question's random pool is then set to "" in an async write
                    // on questRealm, whose body looks the question up again by key_time and
                    // number.
                    for (int i = 0; i < size_delete; i++) {
                        //清空答案
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            if (delete_num_array.get(i) ==
                                    answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        final int index=i;
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel model = realm.where(QuestModel.class)
                                        .equalTo("key_time", key_time)
                                        .equalTo("num", delete_num_array.get(index)).findFirst();
                                model.setRandom_quest_num("");
                            }
                        });
                    }
                    }

                }
            }
        }

    }

    /**
     * 答题顺序
     */
    private void insertOrder(long key_time, int quest_num) {
        // Appends one order record per call, holding only quest_num and key_time, in an async
        // write. This method does no duplicate check itself; backNextDelete() does that before
        // calling it.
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
     * 获取下一题的num
     *
     * @return 如果有就跳转，没有返回null
     */
    private String getQuestNum(QuestModel model, String content) {
        // Picks the next number for model from, in order: its random pool, the host's round state
        // when it has no rules, and its rule strings. It returns the first number that differs
        // from model's own, or null when there is none. content is typed text, read only by "@"
        // keyword rules. Rules name questions and options with a one-character prefix that is cut
        // off, "Q5" giving 5 and "A3" option 3. The text after "=" names the target.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());

        //先判断有没有随机抽的题目
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // The pool is a comma list of remaining targets, bare question numbers.
            String[] random_logic = model.getRandom_quest_num().split(",");
            // Math.random() is always below 1, so the index runs from 0 to length - 1. With 4
            // entries it is 0, 1, 2 or 3; with a single entry it is 0.
            int random_num_index = (int) (Math.random() * random_logic.length);
            // Pool "31,32,33" with index 1 draws "32". The other two are joined as "31,33" and
            // written as the pool of question 32, not of model, so drawing continues from the
            // question reached. A pool with one entry is used without any write.
            num_quest = random_logic[random_num_index];
            //更新没抽完的题目
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // trim() leaves the text unchanged because it ends in a comma, so cutting one
                // character off the original length removes exactly that comma.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            //判断随机抽到的是不是当前这个问题
            if (!current_num.equals(num_quest))
                return num_quest;
            else num_quest = null;
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();

        // Without rules the host's round state decides. A non-zero mRoundLastNum and a non-empty
        // mRoundTargetSelect let getRoundNum() supply the number. Anything else returns null, as
        // does a fragment whose "type" set neither activity field.
        if (size_logics == 0) {
            if (answerActivity_myQuest!=null){
                if (AnswerActivity_MyQuest.mRoundLastNum!=0&&AnswerActivity_MyQuest.mRoundTargetSelect.size()!=0){
                    return AnswerActivity_MyQuest.getRoundNum();
                }else {
                    return null;
                }
            }else if (answerActivity!=null){
                if (AnswerActivity.mRoundLastNum!=0&&AnswerActivity.mRoundTargetSelect.size()!=0){
                    return AnswerActivity.getRoundNum();
                }else {
                    return null;
                }
            }else {
                return null;
            }
        } else {

            // All stored answers of this questionnaire. The rule tests scan it in order and mostly
            // use the first record carrying the named question number.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            //规则过滤
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                //先判断是否是最终的幕布填空
                if (!logic.contains(":")) {
                    //逻辑完成，可以跳转到线上填写的问题
                    if (logic.contains("-")) {
                        // The condition before "=" decides whether a draw happens. For
                        // "Q5=Q31-Q32-Q33", the condition "Q5" has no operator, so
                        // getContantTypeNum() counts it as met. The targets become "31", "32" and
                        // "33", and one of the three is drawn.
                        boolean flag = getContantTypeNum(logic, myAnsers);
                        //实现随机抽取题目，并存入数据库中
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // A draw equal to the current question writes nothing, and the loop
                            // goes on. Otherwise the rest of the list becomes the drawn question's
                            // pool, as in the pool step above.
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
                            } else num_quest = null;

                        }
                    } else if (logic.contains("@")) {//关键字逻辑
                        // Keywords are what follows the first "@", cut at "=" and split on "@".
                        // "Q2@cat@dog=Q9" gives cat and dog, and content containing either returns
                        // "9". Without "=", all the remaining text is keywords, and a match
                        // returns whatever num_quest holds.
                        String[] keywordsArray;
                        if (logic.contains("=")){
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
                                //逻辑完成，可以跳转到线上填写的问题
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;
                            }

                        }
                    } else {//A1=B2 这种特殊的逻辑
                        //逻辑样式A1=B2
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        //排除：:1=:2
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic))
                            same_flag = true;
                        //和当前这题做对比，剔除自己跳自己
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else num_quest = null;
                    }

                } else {//符合逻辑选择跳题 比如$2>4=31 #1=A1
                    //数字逻辑判断
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        //多个选项的条件同时满足,必须满足所有条件才能跳题
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {
                                // For "Q2:A1|A3" the question is "2" and the options are A1 and
                                // A3. The part holds when question 2's stored answer_select_num,
                                // such as "3,4", lists 1 or 3 once their first character is cut. A
                                // missing or empty record fails the part.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("[|]");

                                //遍历搜索存档
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                //搜索出记录
                                if (!TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                    //记录中存在目标选项数据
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
                                        if (_flag)
                                            break;
                                    }
                                } else {
                                    _flag_match = false;
                                }
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("&")) {
                                // All listed options must be stored: "Q2:A1&A3" needs both 1 and
                                // 3, so "1,3,4" passes and "1,4" fails.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("&");

                                //遍历搜索存档
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                //搜索出记录
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    //记录中存在目标选项数据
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
                                    if (_flag_total != target_answer.length)
                                        _flag_match = false;
                                }
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains(">")) {//比较分值大小
                                // Score parts take the text after the operator, already cut at
                                // "=", and look only at records of the number or score style.
                                // "Q4:>50" holds when such a record for question 4 has
                                // percent_content above 50. A threshold that is not an integer is
                                // printed, and the part fails.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();

                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num())) && (answer.getPercent_content() > Integer.parseInt(target_content))) {
                                                _flag_match = true;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();

                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num())) && (answer.getPercent_content() < Integer.parseInt(target_content))) {
                                                _flag_match = true;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("#")) {//jugle score
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();

                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num())) && (answer.getPercent_content() == Integer.parseInt(target_content))) {
                                                _flag_match = true;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("*")) {//填过了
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
                                if (!_flag_match)
                                    break;
                            } else {
                                // A plain part such as "Q2:A3" holds when question 2's stored list
                                // contains "3".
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

                                if (!_flag_match)
                                    break;
                            }
                        }

                        //最终判断
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest))
                                return num_quest;
                        } else
                            num_quest = null;

                    } else if (logic.contains(">")) {//单独的打分跳题:1>60
                        // Single score rule "Q4:>60=Q31": the threshold is the text after ":"
                        // minus its first character, cut at "=", here 60. Only the first record
                        // for question 4 is read, whatever its style, so 75 jumps to "31" and 60
                        // does not. Without a record the rule is passed over.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                if ((answer.getPercent_content() > Integer.parseInt(target_content))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }


                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    } else if (logic.contains("<")) {
                        // Same as the ">" form with less than: "Q4:<20=Q31" jumps when question
                        // 4's first record has percent_content below 20.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }

                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    } else if (logic.contains("#")) {
                        // A single "#" rule jumps when question 4's percent_content equals the
                        // given number.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }


                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    } else if (logic.contains("|")) {
                        //多个选项满足跳到其中一题目:1:A1|A2|A3=31|43
                        // Q1，A1|A2|A3 逻辑意思为，当Q1选择了A1或A2或A3的时候，跳题上一个选题有选择即跳题
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                        //遍历搜索存档
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        //搜索出记录
                        if (!TextUtils.isEmpty(remember_answer)) {
                            //记录中存在目标选项数据
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        _flag = true;
                                        break;
                                    }
                                }
                                if (_flag)
                                    break;
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;

                    } else if (logic.contains("&")) {
                        // Tokens in "&" rules lose their first character, as inside "+" rules.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("&");
                        //遍历搜索存档
                        String remember_answer = null;
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        //搜索出记录
                        if (!TextUtils.isEmpty(remember_answer)) {
                            //记录中存在目标选项数据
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
                            // Every listed option must be in the stored list: "Q2:A1&A3=Q31" jumps
                            // to "31" with "1,3" stored but not with "1".
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if (!current_num.equals(num_quest))
                                    return num_quest;
                                else num_quest = null;
                            }
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        //A1=31
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                for (int m = 0; m < _rem_array.length; m++) {
                                    String _rem = _rem_array[m];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                            if (num_quest != null)
                                break;
                        }
                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    }
                }
            }
            // null when no rule produced a usable number. nextQuestNum() then sends the end
            // message.
            return num_quest;
        }
    }

    /**
     * 填空判断题目
     *
     * @param myAnsers
     * @return
     */
    private boolean getContantTypeNum(String s_logic, final RealmResults<MyAnswerModel> myAnsers) {
        // Tests only the condition of a "-" rule, the text before "=", against stored answers, and
        // says whether it holds. The "+" form tests its parts as getQuestNum() does. Single ">",
        // "<" and "#" forms cut the first character after ":" and read only the first record of
        // the named question. "|" needs any listed option to be stored, "&" all of them.
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        //数字逻辑判断
        if (logic.contains("+")) {
            boolean _flag_match = true;
            //多个选项的条件同时满足
            String[] logic_array = logic.split("[+]");

            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("[|]");

                    //遍历搜索存档
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    //搜索出记录
                    if (!TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                        //记录中存在目标选项数据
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
                            if (_flag)
                                break;
                        }
                    } else {
                        _flag_match = false;
                    }
                    if (!_flag_match)
                        break;
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("&");

                    //遍历搜索存档
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    //搜索出记录
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {
                        //记录中存在目标选项数据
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
                        if (_flag_total != target_answer.length)
                            _flag_match = false;
                    }
                    if (!_flag_match)
                        break;
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();

                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && (answer.getPercent_content() > Integer.parseInt(target_content))) {
                                    _flag_match = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match)
                        break;
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();

                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && (answer.getPercent_content() < Integer.parseInt(target_content))) {
                                    _flag_match = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match)
                        break;
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();

                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && (answer.getPercent_content() == Integer.parseInt(target_content))) {
                                    _flag_match = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match)
                        break;
                } else {
                    //响应数字逻辑的多条件判断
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
                    if (!_flag_match)
                        break;
                }
            }

            //最终判断
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains(">")) {//单独的打分跳题:1>60


            // "Q4:>60" splits into "Q4" and ">60", and cutting one character from each gives
            // question "4" and threshold 60. A threshold that does not parse throws
            // NumberFormatException, which is not caught here.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if ((answer.getPercent_content() > Integer.parseInt(target_content))) {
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
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if ((answer.getPercent_content() < Integer.parseInt(target_content))) {
                        flag = true;
                    }
                    break;
                }
            }
        } else if (logic.contains("#")) {
            //jugle score
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                        flag = true;
                    }
                    break;
                }
            }
        } else if (logic.contains("|")) {
            //多个选项满足跳到其中一题目:1:A1|A2|A3=31|43
            // Q1，A1|A2|A3 逻辑意思为，当Q1选择了A1或A2或A3的时候，跳题上一个选题有选择即跳题
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("=")[0].split("\\|");
            //遍历搜索存档
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            //搜索出记录
            if (!TextUtils.isEmpty(remember_answer)) {
                //记录中存在目标选项数据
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
                    if (_flag)
                        break;
                }
            }

        } else if (logic.contains("&")) {
            // "&" returns true as soon as every listed option appears in the stored list;
            // otherwise flag stays false.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("&");
            //遍历搜索存档
            String remember_answer = null;
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            //搜索出记录
            if (!TextUtils.isEmpty(remember_answer)) {
                //记录中存在目标选项数据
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
                    return true;
                }
            }
        } else if (logic.equals(":")) {
            //A1=31
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
                    for (int m = 0; m < _rem_array.length; m++) {
                        String _rem = _rem_array[m];
                        if (_rem.equals(target_answer)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (flag)
                    break;
            }
        } else flag = true;

        return flag;
    }

    /**
     * 多选随机的方法
     *
     * @param _logic
     * @param key_time
     */
    private String getRandomNum(String _logic, long key_time) {
        // Picks the jump target from the text after the first "=". "…=Q31" loses its first
        // character and gives "31". "…=Q31-Q32-Q33" draws one entry, and each entry loses its
        // first character. If "31" is drawn, the others, "32,33", are written onto question 31
        // as its pool.
        String _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) {
            String[] random_logic_array = _quest_num.split("-");
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1);
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += random_logic_array[m].substring(1) + ",";
                }
            }
            // The pool is written even when the drawn number equals the current question and the
            // caller then discards the draw.
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        return num;
    }

    /**
     * 出话入库
     *
     * @param random_num
     * @param key_time
     * @param next_quest_num
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
        // Stores the remaining pool on the question with that number in the same questionnaire,
        // asynchronously; the next-number methods use it up when that question is left. The body
        // finds the question again through the worker thread's own Realm.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class)
                        .equalTo("key_time", key_time)
                        .equalTo("num", next_quest_num).findFirst();
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * Makes sure a record exists for the page being left. A new record gets only key_time, number,
     * style and question id, in an async write; options, score and quote stay unset. The lookup
     * uses questModel, so the arguments must describe the same question, as they do when onClick()
     * passes them.
     */
    private void insertAnswer(final long key_time, final int answer_num, final int style, final int answer_id) {
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm
                .where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", questModel.getNum()).findAll();
        if (myAnswerModels.size() == 0) {
            //不存在，执行添加
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                }
            });

        } else {
            //存在数据
            MyAnswerModel model = myAnswerModels.get(0);
            // The record found already carries questModel's key_time and number, so this update
            // runs only when the arguments differ from questModel.
            if (!(model.getKey_time() == key_time && answer_num == model.getAnswer_num())) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                myAnswerRealm.commitTransaction();
            }
        }
    }


    /**
     * Marks options of a hidden multiple choice question from a linked answer. It acts only when
     * the question is evaluated and has no record of its own yet, looked up by answer_id equal to
     * its id. evaluate_connect must also name a question id that has a record. Every option is
     * checked, so several can be marked.
     */
    private void multiEvaluate() {
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate() && answerModel == null) {//如果有互评，并且没有答过
            if (questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();

                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                if (otherAnswerModel != null) {
                    String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for (MultiSelectBean selectBean : selectFlagData) {

                        // Each option's evaluate_connect lists options of the linked question,
                        // each with its first character cut. "A2|A5" marks the option when 2 or 5
                        // was chosen there, "A2,A5" needs both, and "A2" needs 2.
                        if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                            if (selectBean.getEvaluate_connect().contains("|")) {//多答案组合互斥条件 或者的关系
                                String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                                //如果有一个满足
                                for (String string : evaluate_array) {
                                    boolean flag_in = false;
                                    for (String other : otherAnswerNum) {
                                        if (other.equals(string.substring(1))) {
                                            selectBean.setSeleted(true);
                                            flag_in = true;
                                            break;
                                        }
                                    }
                                    if (flag_in)
                                        break;
                                }

                            } else if (selectBean.getEvaluate_connect().contains(",")) {//多答案组合条件 与的关系
                                String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                                int equalToCount = 0;
                                for (String string : evaluate_array) {
                                    for (String other : otherAnswerNum) {
                                        if (other.equals(string.substring(1))) {
                                            equalToCount++;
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
        }

        // The one-to-many rules run afterwards whether or not anything was marked, and they can
        // mark one more option.
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }

    /**
     * Variant of getQuestNum() for a choice question that was just answered automatically. Rules
     * naming this question test the options in selected instead of a stored record. "@" keywords
     * are searched for in inputContent and in the contents of the selected options. It also
     * handles "!" rules for unchosen options, "$" score sums and "*" jumps. Rule text is used
     * untrimmed here.
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());

        //先判断有没有随机抽的题目
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            //更新没抽完的题目
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            //判断随机抽到的是不是当前这个问题
            if (!current_num.equals(num_quest))
                return num_quest;
            num_quest = null;
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        // size_select is the number of options chosen for this question; rule parts that name it
        // loop over selected up to this count.
        int size_select = selected.size();
        int size_logics = logicModels.size();

        if (size_logics == 0) {
            if (answerActivity_myQuest!=null){
                if (AnswerActivity_MyQuest.mRoundLastNum!=0&&AnswerActivity_MyQuest.mRoundTargetSelect.size()!=0){
                    return AnswerActivity_MyQuest.getRoundNum();
                }else {
                    return null;
                }
            }else if (answerActivity!=null){
                if (AnswerActivity.mRoundLastNum!=0&&AnswerActivity.mRoundTargetSelect.size()!=0){
                    return AnswerActivity.getRoundNum();
                }else {
                    return null;
                }
            }else {
                return null;
            }
        } else {

            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            //规则过滤
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic();

                //先判断是否是最终的幕布填空
                if (!logic.contains(":")) {//纯数字
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
                        //实现随机抽取题目，并存入数据库中
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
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
                            } else num_quest = null;
                        }
                    } else if (logic.contains("@")) {//关键字逻辑
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            // Here the substring keeps the first "@", so splitting "@cat@dog"
                            // gives an empty first keyword, which the isEmpty checks skip. The
                            // keywords are still cat and dog.
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }
                        boolean flagIsContains = false;
                        // Typed text is checked first. The callers in this class pass "", so only
                        // the contents of the selected options decide.
                        if (!TextUtils.isEmpty(inputContent)) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    flagIsContains = true;
                                    break;
                                }
                            }
                            if (flagIsContains) {
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;
                            }
                        }

                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // With "Q2@cat@dog=Q9", a selected option whose content is "black cat"
                            // returns "9". Without "=", a match returns whatever num_quest holds.
                            for (MultiSelectBean selectBean : selected) {
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j]) && selectBean.getContent().contains(keywordsArray[j])) {
                                        flagIsContains = true;
                                        break;
                                    }
                                }
                                if (flagIsContains) {
                                    break;
                                }
                            }

                            if (flagIsContains) {
                                //逻辑完成，可以跳转到线上填写的问题
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1);
                                }
                                return num_quest;

                            }
                        }
                    } else if (logic.contains("=")) {
                        //逻辑样式A1=B2
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length());
                        //排除：:1=:2
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic))
                            same_flag = true;
                        //和当前这题做对比，剔除自己跳自己
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        }
                        //其余样式，线上答卷，跳题跳到线下
                        else
                            num_quest = null;
                    } else {
                        // A rule with none of ":", "-", "@" or "=" gives no number, and the loop
                        // moves on.
                        num_quest = null;
                    }
                } else if (logic.contains("!") && !logic.contains("+")){//判断选中题

                    // "!" rule, as in "Q2:A3!=Q9": the option comes from between ":" and "!", "A3"
                    // giving 3, and an option text of one character is ignored. When option 3 is
                    // not in selected, a rule with "=" stores "9" in num_quest and goes on to the
                    // next rule, which may replace or clear it; if none does, "9" is returned at
                    // the end. A rule without "=" returns num_quest at once.
                    String target_num=null;
                    if (logic.contains("=")){
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    } else {
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }
                    boolean flagIsNotSelect=true;
                    if (target_num.length()>1){
                        target_num=target_num.substring(1,target_num.length());
                        for (MultiSelectBean selectBean : selected) {//是否被选中
                            if (selectBean.getNum_select()==Integer.parseInt(target_num)){
                                flagIsNotSelect=false;
                                break;
                            }
                        }
                        if (flagIsNotSelect){
                            if (logic.contains("=")){
                                num_quest = logic.split("[=]")[1].substring(1,logic.split("[=]")[1].length());
                                continue;
                            }else {
                                return num_quest;
                            }
                        }
                    }
                } else {//符合逻辑选择跳题
                    // A "$" rule sums stored scores. "Q3:$+Q4:$>10=Q31" adds the scores of
                    // questions 3 and 4 and jumps to "31" when the sum is above 10, e.g. "4" + "8"
                    // = 12. Empty scores add 0. Every listed question needs a record or the rule
                    // fails; flagUnanswered turns true exactly when one is missing.
                    if (logic.contains("$")){//根据假设结果跳题
                        String[] logic_string = logic.split("=");
                        String target_num = logic_string[1].substring(1);
                        if (logic.contains(">")){
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1];
                            int other_score=0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered=false;

                            for (String string:logic_score_array) {

                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                //是否有过答题记录
                                boolean flag = false;
                                // Scores come from myAnswerAllModels, loaded in setData() for the
                                // shown page's questionnaire. A non-numeric stored score makes
                                // parseInt throw, and nothing here catches it.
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
                                    flagUnanswered=true;
                                    break;
                                }
                            }

                            if (!flagUnanswered&&other_score > Integer.parseInt(target_score)) {
                                num_quest = target_num;
                                return num_quest;
                            }

                        } else if (logic.contains("<")){
                            // Same as the ">" form with less than: "Q3:$+Q4:$<5=Q20" with scores 1
                            // and 2 sums to 3, which is below 5, so "20" is returned.
                            String[] logic_array = logic_string[0].split("[<]");
                            String target_score = logic_array[1];
                            int other_score=0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered=false;
                            for (String string:logic_score_array) {


                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                //是否有过答题记录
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
                                    flagUnanswered=true;
                                    break;
                                }
                            }

                            if (!flagUnanswered&&other_score < Integer.parseInt(target_score)) {
                                num_quest = target_num;
                                return num_quest;
                            }

                        } else if (logic.contains("#")){
                            // Equality form: "Q3:$+Q4:$#6=Q20" jumps when the sum is exactly 6,
                            // for example scores 2 and 4. An empty score adds 0.
                            String[] logic_array = logic_string[0].split("[#]");
                            String target_score = logic_array[1];
                            int other_score=0;
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered=false;
                            for (String string:logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                //是否有过答题记录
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
                                    flagUnanswered=true;
                                    break;
                                }
                            }

                            if (!flagUnanswered&&other_score == Integer.parseInt(target_score)) {
                                num_quest = target_num;
                                return num_quest;
                            }

                        }

                    }else if (logic.contains("+")){//数字逻辑判断
                        // Unlike getQuestNum(), "|" and plain parts that name this question test
                        // selected. "Q5:A2|A4" holds when option 4 is selected, compared as "A"
                        // plus its number. Score parts hold only when at least one score-style
                        // record exists for the question and every such record passes, because a
                        // failing record clears the flag and stops the scan.
                        boolean _flag_match = true;
                        //多个选项的条件同时满足
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {
                                // Question numbers in these parts are not trimmed, so "2 " with a
                                // trailing space never equals a stored "2".
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;

                                //搜索选中的
                                _flag_match=false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                        if (_flag_match)
                                            break;
                                    }


                                } else {


                                    //遍历搜索存档
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                            remember_answer = answer.getAnswer_select_num();
                                            break;
                                        }
                                    }

                                    //搜索出记录
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {
                                    _flag_match = false;

                                    //记录中存在目标选项数据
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
                                        if (_flag)
                                            break;
                                    }
                                }

                                }

                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String[] target_answer = _logic.split(":")[1].split("&");

                                //遍历搜索存档
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                //搜索出记录
                                if (TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
                                } else {


                                    //记录中存在目标选项数据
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
                                    if (_flag_total != target_answer.length)
                                        _flag_match = false;
                                }
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains(">")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_content = _logic.split(">")[1];

                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() > Integer.parseInt(target_content)) {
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
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_content = _logic.split("<")[1];

                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() < Integer.parseInt(target_content)) {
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
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_content = _logic.split("#")[1];

                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                                if (answer.getPercent_content() == Integer.parseInt(target_content)) {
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
                                if (!_flag_match)
                                    break;
                            } else if (_logic.contains("*")) {//判断被目标题是否答过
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
                                if (!_flag_match)
                                    break;
                            } else {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());


                                //搜索选中的
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } else {
                                    //遍历搜索存档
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

                                if (!_flag_match)
                                    break;
                            }
                        }

                        //最终判断
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest))
                                return num_quest;
                            else num_quest = null;
                        }
                    }else if (logic.contains("|")) {//样式:1:A1|A2|A3=31|23
                        // For the current question, the options are compared with "A" plus the
                        // selected numbers, so "Q5:A1|A4=Q31" fires when option 4 is selected.
                        // Another question is tested against its stored list, as in getQuestNum().
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String[] target_answer = logic_array[1].split("=")[0].split("[|]");//A1|A2|A3 逻辑意思为，当Q1选择了A1或A2或A3的时候，跳题上一个选题有选择即跳题
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            //遍历搜索存档
                            String remember_answer = null;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    remember_answer = answer.getAnswer_select_num();
                                    break;
                                }
                            }
                            //搜索出记录
                            if (!TextUtils.isEmpty(remember_answer)) {
                                //记录中存在目标选项数据
                                String[] _remember_array = remember_answer.split(",");
                                for (String _target : target_answer) {
                                    boolean _flag = false;
                                    for (String _remember : _remember_array) {
                                        if (_remember.equals(_target.substring(1, _target.length()))) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            _flag = true;
                                            break;
                                        }
                                    }
                                    if (_flag)
                                        break;
                                }
                            }
                        } else {
                            //搜索选中的
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;

                    }else if (logic.contains(">")) {//单独的打分跳题:1>60
                        // Unlike getQuestNum(), the single score forms here read only records of
                        // the number or score style and fire on any matching record. "Q4:>60=Q31"
                        // jumps when such a record for question 4 has a value above 60. A
                        // non-integer threshold is printed and skipped.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    } else if (logic.contains("<")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    } else if (logic.contains("#")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    } else if (logic.contains("*")) {//被填过,直接进行跳题
                        num_quest = logic.split("=")[1].substring(1);
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        //A1=31
                        String[] logic_array = logic.split(":");
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                        String target_num = logic_array[0].substring(1, logic_array[0].length());

                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            //搜索选中的
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }
                        } else {
                            //遍历搜索存档
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
                                    for (int m = 0; m < _rem_array.length; m++) {
                                        String _rem = _rem_array[m];
                                        if (_rem.equals(target_answer)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break;
                                        }
                                    }
                                }
                                if (num_quest != null)
                                    break;
                            }
                        }
                        if (num_quest != null && !current_num.equals(num_quest))
                            return num_quest;
                        else num_quest = null;
                    }
                }
            }
            return num_quest;
        }
    }


    /**
     * Condition check for "-" rules in getSingleQuestNum(). Parts that name current_num test the
     * options in selected, with "|" options compared as "A" plus the number; others use stored
     * answers. Single ">", "<" and "#" forms return true at the first score-style record that
     * passes. A plain "Q5:A2" condition on the current question holds when option 2 is selected.
     * Anything else counts as met.
     */
    private boolean getContantTypeNum(String s_logic, final String current_num, ArrayList<MultiSelectBean> selected, final RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        //数字逻辑判断
        if (logic.contains("+")) {
            boolean _flag_match = true;
            //多个选项的条件同时满足
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;

                    //搜索选中的
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if (_flag_match)
                                break;
                        }


                    } else {


                        //遍历搜索存档
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }

                        //搜索出记录
                        if (TextUtils.isEmpty(remember_answer)) {
                            _flag_match = false;
                        } else {
                            _flag_match = false;

                            //记录中存在目标选项数据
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
                                if (_flag)
                                    break;
                            }
                        }

                    }

                    if (!_flag_match)
                        break;
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("&");

                    //遍历搜索存档
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    //搜索出记录
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {


                        //记录中存在目标选项数据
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
                        if (_flag_total != target_answer.length)
                            _flag_match = false;
                    }
                    if (!_flag_match)
                        break;
                } else if (_logic.contains(">")) {
                    // Inside a "+" condition a score part fails as soon as one score-style record
                    // for the named question misses the threshold, and it needs at least one such
                    // record to pass.
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split(">")[1];

                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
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
                    if (!_flag_match)
                        break;
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("<")[1];

                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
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
                    if (!_flag_match)
                        break;
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("#")[1];

                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() == Integer.parseInt(target_content)) {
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
                    if (!_flag_match)
                        break;
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());


                    //搜索选中的
                    _flag_match = false;
                    // A plain part on current_num holds when the option number is among the
                    // selected entries; for other questions it holds when the stored list contains
                    // it.
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                _flag_match = true;
                                break;
                            }
                        }
                    } else {
                        //遍历搜索存档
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

                    if (!_flag_match)
                        break;
                }
            }

            //最终判断
            if (_flag_match) {
                flag = true;
            }

        } else if (logic.contains("|")) {//样式:1:A1|A2|A3=31|23
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String[] target_answer = logic_array[1].split("[|]");//A1|A2|A3 逻辑意思为，当Q1选择了A1或A2或A3的时候，跳题上一个选题有选择即跳题
            if (!target_num.equals(current_num)) {
                //遍历搜索存档
                String remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                //搜索出记录
                if (!TextUtils.isEmpty(remember_answer)) {
                    //记录中存在目标选项数据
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
                        if (_flag)
                            break;
                    }
                }
            } else {
                //搜索选中的
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {//单独的打分跳题:1>60
            // Single ">" condition: true at the first score-style record for the named question
            // above the threshold, so "Q4:>60" holds when one has 75. A failing parse is printed
            // and the scan goes on.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("<")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains("#")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());
            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains(":")) {
            // Plain condition "Q5:A2": on current_num it holds when option 2 is selected,
            // otherwise when the named question's stored list contains "2".
            String[] logic_array = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length());
            String target_num = logic_array[0].substring(1, logic_array[0].length());

            if (target_num.equals(current_num)) {
                //搜索选中的
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                        return true;
                    }
                }
            } else {
                //遍历搜索存档
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        String _remember_answer = answer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split(",");
                        for (int m = 0; m < _rem_array.length; m++) {
                            String _rem = _rem_array[m];
                            if (_rem.equals(target_answer)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag)
                        break;
                }
            }


        } else flag = true;

        return flag;
    }

    /**
     * Marks options of a hidden single choice question from a linked answer, picking the test by
     * the linked record's style. Option answers go to evaluateSelectQuest(), number answers to
     * evaluateCompletionNum(), and text answers to evaluateCompletion(). Like multiEvaluate(), it
     * acts only when this question has no record yet and evaluate_connect names a question that
     * has one. Other linked styles mark nothing.
     */
    private void singleEvaluate() {
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate() && answerModel == null) {//如果有互评，并且没有答过
            if (questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();

                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", other_quest_id).findFirst();
                if (otherAnswerModel != null) {
                    if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE || otherAnswerModel.getStyle() == Constant.STYLE_MULTI) {
                        //选项题
                        evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                    } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM) {
                        //数字题
                        evaluateCompletionNum(otherAnswerModel.getContent());
                    } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION) {
                        //填空题

                        evaluateCompletion(otherAnswerModel.getContent());
                    }
                }
            }
        }
        if(questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }
    //一对多互评
    private void moreEvaluate() {

        // Options are checked in order, and only the first whose rule passes is marked before the
        // loop stops. Options whose evaluate_connect holds neither "T" nor "+" are not considered
        // here.
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                if (selectBean.getEvaluate_connect().contains("T")) {
                    //字符串以T开头，被切割的第一个字符串是空""
                    String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                    // Each "T" segment is either a "+" list, whose conditions must all pass, or a
                    // single condition. The loop stops at the first failing segment. flag is set
                    // after each passing segment, and a later failure does not clear it.
                    boolean isEvaluate = true;
                    for (int i = 0; i < evaluateLogic.length; i++) {
                        //遍历，有满足的则放心，如果有一个不满足，则跳出循环，并且不会进行后面的逻辑
                        if (evaluateLogic[i].contains("+")) {//多条件逻辑 Q7$>Q8+Q9$=A1
                            String[] evaluateString = evaluateLogic[i].split("[+]");
                            for (int j = 0; j < evaluateString.length; j++) {
                                isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                                if (!isEvaluate) break;
                            }
                        } else{
                            isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                        }
                        if (!isEvaluate) {
                            break;
                        }
                        flag = true;
                    }

                } else if (selectBean.getEvaluate_connect().contains("+")) {//多条件逻辑 1+2+3 Q1A2+Q1A3+Q1A4
                    // Without "T", a "+" list needs every condition to pass before the option is
                    // marked; the first failure moves on to the next option.
                    boolean isEvaluate = true;
                    String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                    for (int j = 0; j < evaluateString.length; j++) {
                        isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                        if (!isEvaluate) break;
                    }
                    if (!isEvaluate) {
                        continue;
                    }
                    flag = true;
                }

            }
            if (flag){
                selectBean.setSeleted(true);
                break;
            }

        }
    }
    //解析互评逻辑
    private boolean compareEvaluateLogic(String evaluateString,int targetNum) {
        // Tests one condition against the stored answers of questModel's questionnaire, looked up
        // by question number. "$" conditions compare scores: against another question when the
        // right side contains "Q", otherwise against given values. Without "$", "," and "|" list
        // options of one question, and any other form is split by StringDivisionUtils.
        boolean flag = false;
        if (evaluateString.contains("$")) {
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {
                    flag = compareScore(evaluateString, "#");
                } else {
                    // "Q3:$#5|6" strips "Q", ":" and "$" from the left side, giving question 3,
                    // and passes when its stored score is "5" or "6". Scores are compared as text,
                    // so "06" does not equal "6".
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("[|]");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(scoreAnswer[i])) {
                                    flag=true;
                                    return flag;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
                        if (answeModel != null && !TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(evaString[1])) {
                            flag=true;
                        }
                    }
                }
            } else if (evaluateString.contains("<")) {
                if (evaluateString.split("<")[1].contains("Q")) {
                    // "Q3:$<Q4:$" compares two stored scores through compareScore(), while
                    // "Q3:$<40" compares one score with 40 through compareSingleScore(); ">" works
                    // the same way.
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
            // "Q2:A1,A3" loses every "Q" and "A" and splits into question "2" and options "1" and
            // "3". "," means any of them, so a stored "3,5" passes, as does a single stored "1".
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {//在多条件时每一个条件都必须要问过
                if (myanswerModel.getAnswer_select_num().contains(",")) {//有多个答案的时候判断
                    String[] myanswerNum =myanswerModel.getAnswer_select_num().split(",");
                    for (int i = 0; i < Aanswer.length; i++) {
                       for (int j = 0; j < myanswerNum.length; j++) {
                            if (Aanswer[i].equals(myanswerNum[j])) {
                                flag = true;
                                return flag;
                            }
                        }
                    }
                }else {
                    for (int i = 0; i < Aanswer.length; i++) {
                        if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                            flag = true;
                            return flag;
                        }
                    }
                }
            }
        } else if (evaluateString.contains("|")) {
            // With "|" the meaning depends on the stored answer. For "Q2:A1|A3", a stored list
            // with several options must contain both, so "1,3" passes and "1,4" fails. A single
            // stored option passes when it is either one, as "3" does.
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            String QNum = evaLogicArray[0];
            String[] Aanswer = evaLogicArray[1].split("[|]");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                if (myanswerModel.getAnswer_select_num().contains(",")) {//多选互评
                    String[] myanswerNum =myanswerModel.getAnswer_select_num().split(",");
                    int equalToCount = 0;
                    for (int i = 0; i < Aanswer.length; i++) {
                        for (int j = 0; j < myanswerNum.length; j++) {
                            if (Aanswer[i].equals(myanswerNum[j])) {
                                equalToCount++;
                                break;
                            }
                        }
                    }
                    if (equalToCount == Aanswer.length) {
                        flag = true;
                    }

                } else {
                    for (int i = 0; i < Aanswer.length; i++) {
                        if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                            flag = true;
                            return flag;
                        }
                    }
                }
            }
        } else {
            // The question and option numbers come from StringDivisionUtils; the condition holds
            // when that option number is in the stored list.
            int Qnum=StringDivisionUtils.divisionQNum(evaluateString);
            int AanswerNm=StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Qnum).findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                if (myanswerModel.getAnswer_select_num().contains(",")) {//多答案判断
                    String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                    for (String answer : answerString) {
                        if (answer.equals(String.valueOf(AanswerNm))) {
                            flag = true;
                            return flag;
                        }
                    }
                } else {
                    if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                        flag=true;
                    }
                }
            }
        }
        return flag;
    }
    //比较分值大小 <和>
    private boolean compareScore(String evaluateString, String logicFlag) {
        // Both sides lose every "Q", ":" and "$", so "Q7:$>Q8:$" compares the scores of questions
        // 7 and 8. A missing record on either side gives false. A null score becomes "", which
        // fails to parse in compareFlag() and also gives false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(firstNum)).findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(secondNum)).findFirst();
        if (firstAnsweModel != null && secondAnsweModel != null){
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    //比较分值大小 <和>
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        // The right side is used as written: "Q3:$<40" compares question 3's stored score with 40.
        // A missing record gives false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", Integer.parseInt(QNum)).findFirst();
        if (firstAnsweModel != null){
            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];
            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * Both texts must parse as integers, or the result is false. "#" then compares the texts
     * themselves, so "05" and "5" both parse but are not equal. ">" compares the numbers, and any
     * other flag is treated as less than. Example: "7" > "12" is false, while "7" < "12" is true.
     */
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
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

    //互评，选择题
    private void evaluateSelectQuest(String otherAnswer) {


        // Marks options of a single choice question from the linked option numbers. A "|" or ","
        // match marks the option and ends the loop. A single-token match marks it, but the loop
        // goes on, so later options can be marked too.
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);

        for (MultiSelectBean selectBean : selectFlagData) {

            boolean flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                if (selectBean.getEvaluate_connect().contains("|")) {//多答案组合互斥条件 或者的关系
                    String[] evaluate_array = selectBean.getEvaluate_connect().split("[|]");
                    //遍历多答案组合条件中的答案
                    for (String string : evaluate_array) {
                        boolean flag_in = false;
                        for (String other : otherAnswerNum) {
                            if (other.equals(string.substring(1))) {
                                selectBean.setSeleted(true);
                                flag_in = true;
                                break;
                            }
                        }
                        //满足答案组合中的一个答案即可立刻为true跳脱循环
                        if (flag_in){
                            flag=true;
                            break;
                        }

                    }

                } else if (selectBean.getEvaluate_connect().contains(",")) {//多答案组合条件 与的关系
                    String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                    int equalToCount = 0;
                    for (String string : evaluate_array) {
                        for (String other : otherAnswerNum) {
                            if (other.equals(string.substring(1))) {
                                equalToCount++;
                                break;
                            }
                        }
                    }
                    if (equalToCount == evaluate_array.length) {
                        selectBean.setSeleted(true);
                        flag=true;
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
            if (flag){
                break;
            }

        }
    }

    //互评，数字题
    private void evaluateCompletionNum(String content) {

        // content must be integer text, or parseInt throws. Empty bounds count as 0, so an option
        // with both bounds empty matches only 0. The first option whose inclusive range holds the
        // number is marked: 25 with bounds 18 and 30 marks it, 31 does not.
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);

            for (MultiSelectBean selectBean : selectFlagData) {
                int min = 0;
                int max = 0;
                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())) {
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }

                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }

                if (targetNum >= min && targetNum <=  max) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    //互评，填空题
    private void evaluateCompletion(String content) {

        // The first option whose content contains the linked text is marked, so "tea" marks "green
        // tea". Empty text marks nothing.
        if (!TextUtils.isEmpty(content)) {

            for (MultiSelectBean selectBean : selectFlagData) {

                if (selectBean.getContent().contains(content)) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    //互评，主观题
    //内容为空或与其他答案中的某项相同时返回true
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        // Any exception while splitting, as for a null otherAnswer, also gives true. The match is
        // exact, so "Red " does not equal "Red".
        boolean flag = false;
        try {
            String[] otherContent = otherAnswer.split(",");

            if (TextUtils.isEmpty(content)) {
                return true;
            }
            for (String string : otherContent) {
                if (string.equals(content)) {
                    return true;
                }
            }
        } catch (Exception e) {
            flag = true;
        }
        return flag;
    }

    /**
     * 产生指定分数
     * @param _model
     * @param scort
     * @return
     */
    private String getPercentQuestNum(QuestModel _model,int scort){
        // Same structure as getQuestNum(), for a score question. scort is the score just
        // worked out for this question, and rules that name its own number compare against
        // scort instead of its record. A value of -1 means no score; the single "<" and "#"
        // forms on this question do not fire for it. Pool entries are used as stored.
        String num_quest=null;
        String current_num=String.valueOf(_model.getNum());
        //先判断有没有随机抽的题目
        if (!TextUtils.isEmpty(_model.getRandom_quest_num())) {
            String[]random_logic= _model.getRandom_quest_num().split(",");
            int random_num_index= (int) (Math.random()*random_logic.length);
            num_quest=random_logic[random_num_index];
            //更新没抽完的题目
            if (random_logic.length>1) {
                String s_random_num="";
                for (int m=0;m<random_logic.length;m++){
                    if (m!=random_num_index){
                        s_random_num+=random_logic[m]+",";
                    }
                }
                s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
                addRandomQuestNum(s_random_num, _model.getKey_time(), Integer.parseInt(num_quest));
            }
            //判断随机抽到的是不是当前这个问题
            if ((!current_num.equals(num_quest)))
                return num_quest;
            else num_quest=null;
        }
        RealmList<LogicModel>logicModels=_model.getLogicModels();
        int size_logics=logicModels.size();

        // Without rules, the host's round state decides exactly as in getQuestNum().
        if (size_logics==0){
            if (answerActivity_myQuest!=null){
                if (AnswerActivity_MyQuest.mRoundLastNum!=0&&AnswerActivity_MyQuest.mRoundTargetSelect.size()!=0){
                    return AnswerActivity_MyQuest.getRoundNum();
                }else {
                    return null;
                }
            }else if (answerActivity!=null){
                if (AnswerActivity.mRoundLastNum!=0&&AnswerActivity.mRoundTargetSelect.size()!=0){
                    return AnswerActivity.getRoundNum();
                }else {
                    return null;
                }
            }else {
                return null;
            }

        }else {

            RealmResults<MyAnswerModel>myAnsers=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",_model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time",_model.getKey_time()).findAll();
            //规则过滤
            for (int i=0;i<size_logics;i++){
                String logic=logicModels.get(i).getLogic().trim();
                //先判断是否是最终的幕布填空
                if (!logic.contains(":")){
                    //逻辑完成，可以跳转到线上填写的问题
                    if (logic.contains("-")){
                        // The "-" condition is checked by the overload that takes scort.
                        boolean flag=getContantTypeNum(logic,current_num,myAnsers,scort);
                        //实现随机抽取题目，并存入数据库中
                        if (flag){
                            String[] logic_array=logic.split("=")[1].split("-");
                            int random_num_index= (int) (Math.random()*logic_array.length);

                            num_quest=logic_array[random_num_index].substring(1,logic_array[random_num_index].length());

                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, _model.getKey_time(), Integer.parseInt(num_quest));

                                return num_quest;
                            }else num_quest=null;
                        }
                    }else {
                        //样式A1=B2 / ：1=:2
                        String[] logic_array=logic.split("=");
                        num_quest=logic_array[1].substring(1,logic_array[1].length()).trim();
                        //排除：:1=:2
                        boolean same_flag=false;
                        String _current_logic=logic_array[0].substring(1,logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic))
                            same_flag=true;
                        //问题逻辑的跳转和当前问题做对比，不一致跳转
                        if ((same_flag&&!current_num.equals(num_quest))){
                            return num_quest;
                        }else num_quest=null;
                    }
                }else {
                    if (logic.contains("+")){//多个选项的条件同时满足
                        boolean _flag_match=true;
                        String[] logic_array=logic.split("=")[0].split("[+]");
                        for (String _logic:logic_array){
                            if (_logic.contains("|")){
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String[] target_answer=_logic.split(":")[1].split("\\|");

                                //遍历搜索存档
                                String remember_answer=null;
                                for (MyAnswerModel answer:myAnsers){
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        remember_answer=answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                //搜索出记录
                                if (!TextUtils.isEmpty(remember_answer)){
                                    _flag_match=false;
                                    //记录中存在目标选项数据
                                    String[] _remember_array=remember_answer.split(",");
                                    for (String _target:target_answer){
                                        boolean _flag=false;
                                        for (String _remember:_remember_array){
                                            if (_remember.equals(_target.substring(1,_target.length()))){
                                                _flag_match=true;
                                                _flag=true;
                                                break;
                                            }
                                        }
                                        if (_flag)
                                            break;
                                    }
                                }else {
                                    _flag_match=false;
                                }
                                if (!_flag_match)
                                    break;
                            }else if (_logic.contains("&")){
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String[] target_answer=_logic.split(":")[1].split("&");

                                //遍历搜索存档
                                String remember_answer=null;
                                for (MyAnswerModel answer:myAnsers){
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        remember_answer=answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                //搜索出记录
                                if (TextUtils.isEmpty(remember_answer)){
                                    _flag_match=false;
                                }else {
                                    //记录中存在目标选项数据
                                    String[] _remember_array=remember_answer.split(",");
                                    int _flag_total=0;
                                    for (String _target:target_answer){
                                        for (String _num:_remember_array){
                                            if (_target.substring(1, _target.length()).equals(_num)){
                                                _flag_total++;
                                                break;
                                            }
                                        }
                                    }
                                    if (_flag_total!=target_answer.length)
                                        _flag_match=false;
                                }
                                if (!_flag_match)
                                    break;
                            }else if (_logic.contains(">")){
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content=_logic.split(">")[1].trim();
                                // For this question the part fails only when scort is at or below
                                // the threshold and not -1. With scort 100, ">60" passes and
                                // ">100" fails; -1 always passes.
                                if (!target_num.equals(String.valueOf(_model.getNum()))) {
                                    _flag_match=false;
                                    for (MyAnswerModel answer:myAnsers){
                                        if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    _flag_match=true;
                                                    break;
                                                }
                                            }catch (NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                                    _flag_match=false;
                                }
                                if (!_flag_match)
                                    break;
                            }else if (_logic.contains("<")){
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content=_logic.split("<")[1].trim();
                                // For this question the part fails when scort is at or above the
                                // threshold. -1 is not excepted here, but it is below any
                                // threshold of 0 or more, so it passes those.
                                if (!target_num.equals(String.valueOf(_model.getNum()))) {
                                    _flag_match=false;
                                    for (MyAnswerModel answer:myAnsers){
                                        if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    _flag_match=true;
                                                    break;
                                                }
                                            }catch (NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else if (scort >= Integer.parseInt(target_content)) {
                                    _flag_match=false;
                                }
                                if (!_flag_match)
                                    break;
                            }else if (_logic.contains("#")){
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content=_logic.split("#")[1].trim();
                                // For this question the part fails when scort differs from the
                                // number and is not -1: with 100, "#100" passes and "#90" fails.
                                if (!target_num.equals(String.valueOf(_model.getNum()))) {
                                    _flag_match=false;
                                    for (MyAnswerModel answer:myAnsers){
                                        if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    _flag_match=true;
                                                    break;
                                                }
                                            }catch (NumberFormatException e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                                    _flag_match=false;
                                }
                                if (!_flag_match)
                                    break;
                            }else if (_logic.contains("*")){//填过了
                                // "*" part as in getQuestNum(): the named question needs a record
                                // with stored options.
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length());
                                _flag_match=false;
                                for (MyAnswerModel answer:myAnsers){
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && !TextUtils.isEmpty(answer.getAnswer_select_num())){
                                        _flag_match=true;
                                        break;
                                    }
                                }
                                if (!_flag_match)
                                    break;
                            }else {
                                String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_answer=_logic.split(":")[1].substring(1,_logic.split(":")[1].length()).trim();

                                _flag_match=false;
                                for (MyAnswerModel answer:myAnsers){
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        String _remember_answer=answer.getAnswer_select_num();
                                        String[] _remember_array=_remember_answer.split(",");
                                        for (String _remenber_num:_remember_array){
                                            if (target_answer.equals(_remenber_num)){
                                                _flag_match=true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match)
                                    break;
                            }
                        }

                        //最终判断
                        if (_flag_match){
                            num_quest=getRandomNum(logic,_model.getKey_time());
                            if (!current_num.equals(num_quest))
                                return num_quest;
                            else num_quest=null;
                        }

                    }else if (logic.contains(">")){//判断是否大于选择
                        String[]logic_array=logic.split(":");
                        String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
                        String target_content=logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();

                        // For another question, only its first record is read, as in
                        // getQuestNum(); 75 against ">60" fires.
                        if (!target_num.equals(String.valueOf(_model.getNum()))) {
                            for (MyAnswerModel answer:myAnsers){

                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, _model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A single ">" rule on this question compares scort: with 100 and
                            // "Q7:>60=Q31", 100 > 60, so the rule fires.
                            if (scort > Integer.parseInt(target_content)) {
                                num_quest = getRandomNum(logic, _model.getKey_time());
                            }
                        }
                        if (num_quest != null && !(current_num.equals(num_quest)))
                            return num_quest;
                        else num_quest = null;

                    }else if (logic.contains("<")) {//判断是否小于选择

                        String[]logic_array=logic.split(":");
                        String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
                        String target_content=logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();

                        // "<" on this question fires when scort is below the threshold and not -1:
                        // 40 against "<50" fires, -1 does not.
                        if (!target_num.equals(String.valueOf(_model.getNum()))) {
                            for (MyAnswerModel answer:myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()) ) ){
                                    if ((answer.getPercent_content() < Integer.parseInt(target_content))){
                                        num_quest=getRandomNum(logic,_model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        }else {
                            if ( scort< Integer.parseInt(target_content)&&scort!=-1){
                                num_quest=getRandomNum(logic,_model.getKey_time());
                            }
                        }

                        if (num_quest!=null&&!(current_num.equals(num_quest)))
                            return num_quest;
                        else num_quest=null;
                    }else if (logic.contains("#")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        if (!target_num.equals(String.valueOf(_model.getNum()))) {
                            for (MyAnswerModel answer:myAnsers) {

                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()){
                                        num_quest=getRandomNum(logic,_model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        }else {
                            if (scort!=Integer.parseInt(target_content) && scort!=-1){
                                num_quest = getRandomNum(logic,_model.getKey_time());
                            }
                        }


                        if (num_quest!=null&&!(current_num.equals(num_quest)))
                            return num_quest;
                        else num_quest=null;

                    }else if (logic.contains("|")){
                        //多个选项满足跳其中一个:1:A1|A2|A3|A4=31|43
                        String[] logic_array=logic.split(":");
                        String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
                        //获取选中的答案替换成数字
                        String[] target_answer=logic_array[1].split("=")[0].split("\\|");

                        //遍历搜索存档
                        String remember_answer=null;
                        for (MyAnswerModel answer:myAnsers){
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                remember_answer=answer.getAnswer_select_num();
                                break;
                            }
                        }
                        //搜索出记录
                        if (!TextUtils.isEmpty(remember_answer)){
                            //记录中存在目标选项数据
                            String[] _remember_array=remember_answer.split(",");
                            for (String _target:target_answer){
                                boolean _flag=false;
                                for (String _remember:_remember_array){
                                    if (_remember.equals(_target.substring(1,_target.length()))){
                                        num_quest= getRandomNum(logic,_model.getKey_time());
                                        _flag=true;
                                        break;
                                    }
                                }
                                if (_flag)
                                    break;
                            }
                        }

                        if (num_quest!=null&&!(current_num.equals(num_quest)))
                            return num_quest;
                        else num_quest=null;
                    }else if (logic.contains("&")){
                        // All listed options must be stored; then getRandomNum() gives the target.
                        String[] logic_array=logic.split(":");
                        String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
                        //获取选中的答案替换成数字
                        String[] target_answer=logic_array[1].split("=")[0].split("&");

                        //遍历搜索存档
                        String remember_answer=null;
                        for (MyAnswerModel answer:myAnsers){
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                remember_answer=answer.getAnswer_select_num();
                                break;
                            }
                        }
                        //搜索出记录
                        if (!TextUtils.isEmpty(remember_answer)){
                            //记录中存在目标选项数据
                            String[] _remember_array=remember_answer.split(",");
                            int _flag_total=0;
                            for (String _target:target_answer){
                                for (String _num:_remember_array){
                                    if (_target.substring(1, _target.length()).equals(_num)){
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total==target_answer.length){
                                num_quest=getRandomNum(logic,_model.getKey_time());
                                return num_quest;
                            }
                        }
                        num_quest=null;
                    }else if (!logic.contains("R")&&!logic.contains("H")){

                        // Plain option rule checked against stored answers, "Q2:A3=Q31" firing
                        // when question 2 has option 3 stored.
                        String[] logic_array=logic.split(":");
                        //问题对应答案
                        String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
                        //跳题筛选答案
                        String target_answer=logic_array[1].split("=")[0].substring(1,logic_array[1].split("=")[0].length()).trim();

                        //遍历搜索存档
                        for (MyAnswerModel answer:myAnsers){
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                //存档答案的num
                                String _remember_answer=answer.getAnswer_select_num();
                                String[] _rem_array=_remember_answer.split(",");
                                for (int m=0;m<_rem_array.length;m++){
                                    String _rem=_rem_array[m];
                                    if (_rem.equals(target_answer)){
                                        num_quest= getRandomNum(logic,_model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if (num_quest!=null)
                                break;
                        }
                        if (num_quest!=null&&!(current_num.equals(num_quest)))
                            return num_quest;
                        else num_quest=null;

                    }
                }
            }

            return num_quest;
        }

    }

    /**
     * 填空判断题目
     * @param myAnsers
     * @return
     */
    private boolean getContantTypeNum(String s_logic,final String current_num, final RealmResults<MyAnswerModel>myAnsers,int scort) {
        // Checks the condition of a "-" rule for getPercentQuestNum(), using the part before "=".
        // Single ">", "<" and "#" conditions on current_num compare scort instead of a
        // record. A condition without any known operator counts as met.
        boolean flag=false;
        String logic=s_logic.split("=")[0];
        //数字逻辑判断
        if (logic.contains("+")) {
            boolean _flag_match=true;
            //多个选项的条件同时满足
            String[] logic_array=logic.split("[+]");

            for (String _logic:logic_array){
                if (_logic.contains("|")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String[] target_answer=_logic.split(":")[1].split("\\|");

                    //遍历搜索存档
                    String remember_answer=null;
                    for (MyAnswerModel answer:myAnsers){
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer=answer.getAnswer_select_num();
                            break;
                        }
                    }
                    //搜索出记录
                    if (!TextUtils.isEmpty(remember_answer)){
                        _flag_match=false;
                        //记录中存在目标选项数据
                        String[] _remember_array=remember_answer.split(",");
                        for (String _target:target_answer){
                            boolean _flag=false;
                            for (String _remember:_remember_array){
                                if (_remember.equals(_target.substring(1,_target.length()))){
                                    _flag_match=true;
                                    _flag=true;
                                    break;
                                }
                            }
                            if (_flag)
                                break;
                        }
                    }else {
                        _flag_match=false;
                    }
                    if (!_flag_match)
                        break;
                }
                else if (_logic.contains("&")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String[] target_answer=_logic.split(":")[1].split("&");

                    //遍历搜索存档
                    String remember_answer=null;
                    for (MyAnswerModel answer:myAnsers){
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            remember_answer=answer.getAnswer_select_num();
                            break;
                        }
                    }
                    //搜索出记录
                    if (TextUtils.isEmpty(remember_answer)){
                        _flag_match=false;
                    }else {

                        //记录中存在目标选项数据
                        String[] _remember_array=remember_answer.split(",");
                        int _flag_total=0;
                        for (String _target:target_answer){
                            for (String _num:_remember_array){
                                if (_target.substring(1, _target.length()).equals(_num)){
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total!=target_answer.length)
                            _flag_match=false;
                    }
                    if (!_flag_match)
                        break;
                }else if (_logic.contains(">")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_content=_logic.split(">")[1].trim();

                    // A ">" part on current_num fails only when scort is at or below the threshold
                    // and not -1, the same rule as in getPercentQuestNum().
                    if (!target_num.equals(current_num)) {
                        _flag_match=false;
                        for (MyAnswerModel answer:myAnsers){
                            if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        _flag_match=true;
                                        break;
                                    }
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (scort <= Integer.parseInt(target_content) && scort != -1) {
                        _flag_match=false;
                    }
                    if (!_flag_match)
                        break;
                }else if (_logic.contains("<")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_content=_logic.split("<")[1].trim();

                    // Here "<" on current_num also excepts -1: the part fails when scort is at or
                    // above the threshold and scort is not -1.
                    if (!target_num.equals(current_num)) {
                        _flag_match=false;
                        for (MyAnswerModel answer:myAnsers){
                            if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        _flag_match=true;
                                        break;
                                    }
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (scort >= Integer.parseInt(target_content) && scort != -1) {
                        _flag_match=false;
                    }
                    if (!_flag_match)
                        break;
                }else if (_logic.contains("#")){
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_content=_logic.split("#")[1].trim();

                    // A "#" part on current_num fails when scort differs from the number and is
                    // not -1.
                    if (!target_num.equals(current_num)) {
                        _flag_match=false;
                        for (MyAnswerModel answer:myAnsers){
                            if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        _flag_match=true;
                                        break;
                                    }
                                }catch (NumberFormatException e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (scort != Integer.parseInt(target_content) && scort != -1) {
                        _flag_match=false;
                    }
                    if (!_flag_match)
                        break;
                } else {
                    //响应数字逻辑的多条件判断
                    String target_num=_logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                    String target_answer=_logic.split(":")[1].substring(1,_logic.split(":")[1].length()).trim();

                    _flag_match=false;
                    for (MyAnswerModel answer:myAnsers){
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                            String _remember_answer=answer.getAnswer_select_num();
                            String[] _remember_array=_remember_answer.split(",");
                            for (String _remenber_num:_remember_array){
                                if (target_answer.equals(_remenber_num)){
                                    _flag_match=true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!_flag_match)
                        break;
                }
            }

            //最终判断
            if (_flag_match){
                flag=true;
            }
        }else if (logic.contains(">")){//单独的打分跳题:1>60


            String[]logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content=logic_array[1].substring(1,logic_array[1].length()).trim();

            // With scort 100, the condition "Q7:>60" on question 7 holds, because its
            // threshold is ">60" with the first character dropped.
            if (target_num.equals(current_num)) {
                if (scort > Integer.parseInt(target_content)) {
                    flag=true;
                }
            } else {
                for (MyAnswerModel answer:myAnsers){
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                        if ((answer.getPercent_content() > Integer.parseInt(target_content))) {
                            flag=true;
                        }
                        break;
                    }
                }
            }
        }else if (logic.contains("<")) {

            String[]logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content=logic_array[1].substring(1,logic_array[1].length()).trim();

            // "<" on current_num holds when scort is below the threshold and not -1; other
            // questions use their first record's percent_content.
            if (target_num.equals(current_num)) {
                if (scort < Integer.parseInt(target_content)&& scort!=-1) {
                    flag=true;
                }
            } else {

                for (MyAnswerModel answer:myAnsers){
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                        if ((answer.getPercent_content() < Integer.parseInt(target_content))) {
                            flag=true;
                        }
                        break;
                    }
                }
            }
        }else if (logic.contains("#")) {
            //jugle score
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            if (target_num.equals(current_num)) {
                if (scort != Integer.parseInt(target_content)&&scort!=-1) {
                    flag = true;
                }
            } else {
                for (MyAnswerModel answer:myAnsers) {

                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                            flag=true;
                        }
                        break;
                    }
                }
            }
        }else if (logic.contains("|")){
            //多个选项满足并列跳其中一个:1:A1|A2|A3=31|43
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            //获取选中的答案替换成数字
            String[] target_answer=logic_array[1].split("=")[0].split("\\|");

            //遍历搜索存档
            String remember_answer=null;
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    remember_answer=answer.getAnswer_select_num();
                    break;
                }
            }
            //搜索出记录
            if (!TextUtils.isEmpty(remember_answer)){
                //记录中存在目标选项数据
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
                    if (_flag)
                        break;
                }
            }
        }else if (logic.contains("&")){
            // "&" condition: true as soon as every listed option is stored.
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String[] target_answer=logic_array[1].split("&");

            //遍历搜索存档
            String remember_answer=null;
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    remember_answer=answer.getAnswer_select_num();
                    break;
                }
            }
            //搜索出记录
            if (!TextUtils.isEmpty(remember_answer)){
                //记录中存在目标选项数据
                String[] _remember_array=remember_answer.split(",");
                int _flag_total=0;
                for (String _target:target_answer){
                    for (String _num:_remember_array){
                        if (_target.substring(1, _target.length()).equals(_num)){
                            _flag_total++;
                            break;
                        }
                    }
                }
                if (_flag_total==target_answer.length){
                    return true;
                }
            }
        }else if (logic.contains(":")){
            String[]logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_answer=logic_array[1].substring(1,logic_array[1].length()).trim();

            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    //存档答案的num
                    String _remember_answer=answer.getAnswer_select_num();
                    String[] _rem_array=_remember_answer.split(",");
                    for (int m=0;m<_rem_array.length;m++){
                        String _rem=_rem_array[m];
                        if (_rem.equals(target_answer)){
                            flag= true;
                        }
                        break;
                    }
                }
                if (flag)
                    break;
            }
        } else flag=true;

        return flag;
    }


    //存储算出的分值
    private void insertPercentAnswer(final int _percent, final String _content, final int answer_id, final int answer_num) {
        // Stores the computed share of a score question synchronously, so the getPercentQuestNum()
        // call that follows already sees it. The record is found by answer_id, which holds the
        // question id. A new record gets the score style, content such as "11,100", and
        // percent_content. An existing record is rewritten only when its content, key_time or
        // number differ. key_time here is the fragment's field from the arguments, not
        // questModel's.
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", answer_id).findAll();

        if (percentAnswer.size() == 0) {
            //不存在，执行添加
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(Constant.STYLE_PERCENT);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();

        } else {
            //存在数据
            MyAnswerModel model = percentAnswer.get(0);

            if (!String.valueOf(_content).equals(model.getContent()) ||
                    !(model.getKey_time() == key_time && answer_num == model.getAnswer_num())) {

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
     * Copies an option into an AnswerQuestBean. In this class the copies only count the options
     * that survive the linked-answer filter and supply the id of the single survivor. Both
     * quest_num and num receive the option's number.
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

    @Override
    public void onDestroy() {
        // The three Realms are opened together in ini(), so testing one is enough; if ini() never
        // ran, all are null and nothing is closed. Results and objects obtained from these Realms
        // can no longer be used once they are closed.
        super.onDestroy();
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }
}
