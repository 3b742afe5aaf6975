/*
 * Draws one question of style Constant.STYLE_OVER from the locally stored questionnaire: a title
 * in a WebView or TextView, one option with a tick image, and an optional text box. It moves the
 * respondent on when the next button is tapped. The tap saves the answer and the visit order to
 * Realm, then takes the next question number from the question's leftover random list, its rule
 * strings, or the host activity's round draw. nextQuest then redraws this fragment, evaluates
 * hidden choice questions and some percent questions from earlier answers, or hands the number to
 * the host through FragCallbackValues. questModel is shared state that nextQuest replaces as it
 * walks forward, so each helper reads whichever question is current when it runs. Three Realm
 * instances are opened in ini, queried synchronously on the UI thread, written through a mix of
 * synchronous and async transactions, and closed in onDestroy.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Holds one question on screen at a time, but questModel changes as nextQuest walks forward, so
 * the drawn question and questModel agree only after setData. The host activity has to implement
 * FragCallbackValues, and getArguments has to carry key_time, questNum and type before the view is
 * first created.
 */
public class Frag_quest_over extends BaseFragment {

    @BindView(R.id.tvSortNameQuestOver)
    TextView tvSortNameQuestOver;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    @BindView(R.id.tvQuestOver)
    TextView tvQuestOver;
    /**
     * Free-text box shown only when the first option is flagged as other. Its text becomes the
     * saved content of the answer, and getQuestNum searches it for keyword rules.
     */
    @BindView(R.id.etQuestOverOther)
    EditText etQuestOverOther;
    /**
     * Tick image for the single option. flagImageSelect mirrors its state, and only a click
     * listener set by setData can change that flag.
     */
    @BindView(R.id.imgQuestOver)
    ImageView imgQuestOver;
    /**
     * Option picture, loaded through Fresco from OkhttpUtilsRx.ImgUrl plus the option's img path;
     * it is hidden when that path is empty.
     */
    @BindView(R.id.imgQuestContent)
    SimpleDraweeView imgQuestContent;
    /**
     * Shows only the number prefix when the WebView carries an HTML title, or the number and the
     * whole title when it does not.
     */
    @BindView(R.id.tvQuestOverTitle)
    TextView tvQuestOverTitle;
    /**
     * Visible only for questions with an HTML title; the client attached in initWebView swallows
     * every link tap.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;

    /**
     * Root view kept after the first inflate, so a later onCreateView returns the same bound
     * widgets instead of inflating and binding again.
     */
    private View view;

    // Activity回调
    private FragCallbackValues callBackValue;

    // 数据库
    private Realm myAnswerRealm;
    /**
     * Question definitions. Besides the reads, addRandomQuestNum and backNextDelete write leftover
     * random lists into these records through async transactions.
     */
    private Realm questRealm;
    /**
     * Visit order: one MyOrderModel per answered question number and session, appended by
     * insertOrder and trimmed by backNextDelete when the respondent goes back and changes an
     * answer.
     */
    private Realm orderRealm;
    /**
     * Saved answer for the question last drawn by setData, matched on key_time and answer_num;
     * only its first entry is ever read.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * Every saved answer of the session as loaded by the last setData. initTitle, backNextDelete
     * and the $ score rules read it, and it is assigned only in setData, so setData must have run
     * before any of them.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * Handle of the most recent async transaction. Every async write below assigns it, so it
     * refers only to the last one started.
     */
    private RealmAsyncTask transaction;

    /**
     * Question currently being handled. ini sets it through initData, and nextQuest replaces it
     * with the next question and sometimes the one after that, so every helper called afterwards
     * reads the new one.
     */
    private QuestModel questModel;
    /**
     * Only one of these two fields is set, chosen by the type argument. The round-draw fallback at
     * the end of each next-number helper tests which one is non-null.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;

    // 是否选择
    private boolean flag_isSelect = false;

    // 点击事件
    private boolean flagImageSelect = true;

    /**
     * Working copy of the options of a hidden single- or multi-choice question. The evaluate
     * helpers mark entries as selected in place, and the list is cleared before each rebuild.
     */
    private ArrayList<MultiSelectBean> selectFlagData;
    /**
     * Options that remain marked after evaluation, in option order. It is passed to
     * getSingleQuestNum as the current selection of the hidden question.
     */
    private ArrayList<MultiSelectBean> selected;
    /**
     * Session key taken from the arguments. The async answer writes and insertPercentAnswer store
     * this value, while most queries filter on questModel's key_time, so the two have to agree.
     */
    private long key_time = 0;
    /**
     * Number of the first question to draw; initData pairs it with key_time to find the record.
     */
    private int questNum;

    /**
     * Casts the host to FragCallbackValues. A host that does not implement it throws
     * ClassCastException here, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    /**
     * Inflates and binds once per fragment instance, then keeps returning the same view on later
     * calls, for example after the fragment's view is recreated by a pager or back stack.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call may still sit in its old container. It is detached
        // first, because Android throws when a view that already has a parent is added again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First call only: inflate with no parent, register the activity with ExitApplication,
            // bind the widgets, then run ini. ini needs the bound widgets to draw the first
            // question, so ButterKnife.bind must come first.
            view = inflater.inflate(R.layout.quest_view_over, null);
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            ini();
        }

        return view;
    }

    /**
     * Opens the Realm instances, reads the arguments and draws the first question. onCreateView
     * runs it once per fragment instance.
     */
    public void ini() {
        getActivity().getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);

        // These Realm instances belong to the UI thread and are closed in onDestroy.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());

        // The arguments are required: a missing bundle, or a missing type string, makes the calls
        // below throw before anything is drawn.
        final Bundle bundle = getArguments();

        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        // Must match the key_time stored on the questions, answers and visits of this session,
        // since every later query filters on it.
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");

        String type = bundle.getString("type");
        // type chooses which host the fragment serves. Any other value leaves both host fields
        // null, and the only effect is that the round-draw fallback never runs.
        if (type.equals("answerActivity")) {
            answerActivity = ((AnswerActivity) getActivity());
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = ((AnswerActivity_MyQuest) getActivity());
        }

        // Any exception while drawing is printed and swallowed, so a bad question record leaves
        // the layout empty instead of taking the host down.
        try {
            initData(key_time, questNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化问题内容
     */
    public void initData(long _key_time, int quest_num) {
        // Looks up the question by session key and number. When no record exists, findFirst gives
        // null and setData draws nothing.
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time", _key_time).equalTo("num", quest_num)
                .findFirst();
        setData(questModel);
        // Cleared after setData on purpose. setData calls setText on the text box, which fires
        // every text watcher already attached and would otherwise mark the answer as edited before
        // the respondent typed anything.
        flag_isSelect = false;
    }

    /**
     * 初始化题头附加说明
     */
    private void initTitle(String title, String questNumber) {
        // Replaces a [..] reference in the title with the quoted content of an earlier answer. For
        // abc[Q12]def, the part before [ is abc, the part after ] is def, and the bracket text Q12
        // minus its first character gives 12. The saved answer with answer_num 12 supplies its
        // quote content, and the title shown is abc, that content, then def.
        String _before, _after;
        // Titles without [ go to initWebView unchanged.
        if (title.contains("[")) {
            try {
                // With [ at the very start, split returns an empty first piece and a second piece,
                // so _before becomes empty through the first branch. The else only covers titles
                // whose split leaves a single piece.
                String[] _before_array = title.split("\\[");
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                } else {
                    _before = "";
                }
                // split drops trailing empty pieces, so a title ending in ] yields one piece and
                // _after becomes empty.
                String[] _after_array = title.split("]");
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                } else {
                    _after = "";
                }
                // Takes the text between the first [ and the first ] after it, Q12 in the example.
                String qequestMessage = title.split("\\[")[1].split("]")[0];
                // Drops the first character, so Q12 becomes 12. Anything non-numeric throws, and
                // the catch below falls back to the raw title.
                int num = Integer.parseInt(qequestMessage.substring(1));
                boolean _flag_qoute = false;
                // Reads myAnswerAllModels, which setData loads before calling initTitle. The first
                // answer carrying that number wins and the scan stops.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // No earlier answer with that number: the title is shown with the bracket
                // reference still in it.
                if (!_flag_qoute) {
                    initWebView(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or index failure shows the title exactly as given.
                initWebView(title);
            }
        } else {
            initWebView(title);
        }
    }

    /**
     * webView显示html文档. 使其支持图表相关
     * @param htmlText
     */
    private void initWebView(String htmlText) {
        // The label is the question's number text when it is set, otherwise its numeric num.
        String questNumber;
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        // The choice rests on questModel's HTML title, not on the text passed in. setData passes
        // that same HTML title whenever it is set, and the plain title otherwise.
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestOverTitle.setText(questNumber + ". ");
            // Wraps the text with HtmlInitUtils.getWebContent and loads it as UTF-8 HTML with no
            // base URL and no history URL.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            // A new client is set on every call and replaces the one set before.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Link taps are intercepted: returning true stops the WebView from navigating,
                    // and the title stays.
                    return true;
                }

            });
        } else {
            // Plain case: the TextView carries the number and the title together, and the WebView
            // takes no space in the layout.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestOverTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * 设置数据
     *
     * @param model 实体类
     */
    public void setData(QuestModel model) {
        // A null model, as from a failed lookup in initData, leaves the screen exactly as it was.
        if (model != null) {
            questModel = model;

            // 用于设置按钮显示内容
            if (model.is_end()) {
                // is_end decides the button label here, while onClick decides whether to finish by
                // getIs_end.
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }

            // Request all my Answer.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            // Request current quest my Answer.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum())
                    .findAll();

            // The HTML title is preferred over the plain one. Both calls rely on
            // myAnswerAllModels, loaded just above, to resolve a [..] reference.
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }

            // Only the first option is shown. A question without options skips the option part but
            // still gets the tick reset and the text watcher below.
            RealmList<AnswerModel> answerResult = model.getAnswerModels();
            if (answerResult.size() != 0) {
                AnswerModel answerModel = answerResult.get(0);
                tvQuestOver.setText(answerModel.getContent());
                // Emptied before any refill so the previous question's text never carries over.
                // This fires any watcher already attached, which is why callers clear
                // flag_isSelect afterwards.
                etQuestOverOther.setText("");
                // 设置键入框为其他内容时
                if (answerModel.is_other()) {
                    // Other-type option: show the text box and refill it from the saved content,
                    // or show the hint when nothing has been saved yet.
                    etQuestOverOther.setVisibility(View.VISIBLE);
                    // 获取我的回答内容(填空内容)
                    if (myAnswerModels.size() != 0) {
                        MyAnswerModel myAnswer = myAnswerModels.get(0);
                        etQuestOverOther.setText(myAnswer.getContent());
                    } else {
                        etQuestOverOther.setHint("请输入其他内容");
                    }
                } else {
                    etQuestOverOther.setVisibility(View.GONE);
                }

                // An empty image path hides the picture; otherwise Fresco loads it without
                // resizing.
                if (TextUtils.isEmpty(answerModel.getImg())) {
                    imgQuestContent.setVisibility(View.GONE);
                } else {
                    imgQuestContent.setVisibility(View.VISIBLE);
                    imgQuestContent.setController(StaticData.loadFrescoImgNoResize(Uri.parse(OkhttpUtilsRx.ImgUrl + answerModel.getImg()), imgQuestContent));
                }
            }

            // Every drawn question starts with its option ticked, whatever the image currently
            // shows.
            flagImageSelect = true;
            // Only optional questions get a listener from this call. setOnClickListener replaces
            // any listener already on the same image.
            if (!model.is_must()) {
                imgQuestOver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips the flag and swaps the drawable to match: true shows
                        // quest_select, false shows quest_no_select.
                        if (flagImageSelect) {
                            imgQuestOver.setImageResource(R.drawable.quest_no_select);
                            flagImageSelect = false;
                        } else {
                            imgQuestOver.setImageResource(R.drawable.quest_select);
                            flagImageSelect = true;
                        }
                    }
                });
            }

            // Adds a watcher on every setData call. Watchers pile up on the same EditText, but
            // each one only sets flag_isSelect, so several have the same effect as one.
            etQuestOverOther.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any change to the text marks the answer as edited. backNextDelete reads this
                    // mark to decide whether the path visited after this question is discarded.
                    flag_isSelect = true;
                }
            });
        }
    }

    /**
     * Next button: check required input, save the answer, record the visit, then either finish or
     * work out and move to the next question.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {
        // 必填项, 若是其他, 内容不能为空; 若是必填, 则需要选择此项;
        if (questModel.is_must()) {
            // For required questions, a visible but empty text box blocks moving on with a toast.
            // The text check comes before the tick check, so only one toast shows at a time.
            if (TextUtils.isEmpty(etQuestOverOther.getText().toString()) && etQuestOverOther.getVisibility() == View.VISIBLE) {
                ToastUtils.getInstance().showToast("请输入其他项内容");
                return;
            } else if (!flagImageSelect) {
                ToastUtils.getInstance().showToast("此题为必选题");
                return;
            }
        }

        // 保存答案后跳转完成页面或者下一页面
        insertAnswer(questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
        // 返回重新做题时, 删除错位的题目重新初始化;
        backNextDelete();
        // Saving and visit bookkeeping run before the next number is worked out. getIs_end true
        // sends the finish values without consulting any rule.
        if (questModel.getIs_end()) {
            // Finish values: number 0, style 0, false, and the question's URL.
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // Passes the typed text so keyword rules can match it. The returned number, or null,
            // goes to nextQuest.
            String num = getQuestNum(questModel, etQuestOverOther.getText().toString());
            // 遍历获取下一题题号
            nextQuest(num);
        }
    }

    /**
     * 跳转列表内判断方法
     *
     * @param num
     */
    private void nextQuest(String num) {
        // No next number ends the questionnaire with the finish values.
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num",
                    num_quest).equalTo("key_time", questModel.getKey_time())
                    .findAll();
            // If no question carries that number, nothing happens at all: no callback and no
            // redraw.
            int size = questModels.size();
            // 没有对应的下一题时不做任何跳转
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                // questModel moves to the target here, so every helper below reads the target
                // question, not the one just answered.
                questModel = questModels.get(0);

                // Same style as this fragment: a visible question is drawn here, a hidden one is
                // stepped over once.
                if (style == Constant.STYLE_OVER) {
                    // Hidden: its own next number comes from getQuestNum with empty text, and that
                    // question is handed to the host without checking whether it is hidden too.
                    if (questModels.get(0).is_hide()) {
                        // 隐藏状态, 直接取其后的题目
                        String questNum = getQuestNum(questModel, "");
                        try {
                            // A null number from getQuestNum makes parseInt throw
                            // NumberFormatException, which the catch below turns into the finish
                            // values.
                            num_quest = Integer.parseInt(questNum);
                            // 查询获取下项内容;
                            questModels = questRealm.where(QuestModel.class).equalTo("num",
                                    num_quest).equalTo("key_time", questModel.getKey_time())
                                    .findAll();
                            // questModel moves again, now to the question after the hidden one.
                            style = questModels.get(0).getStyle();
                            questModel = questModels.get(0);
                            // 展示下一题的内容
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            // Finish values when no valid next number follows the hidden question.
                            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                        }
                    } else {
                        // 正常状态, 在本页面显示下一题
                        questModel = questModels.get(0);
                        // Redraw in place, then clear the edited mark that setData's setText has
                        // just set.
                        setData(questModel);
                        flag_isSelect = false;
                        // false tells the host the question is already on screen in this fragment;
                        // every other move in nextQuest passes true.
                        callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide()) {
                    // 隐藏的多选题, 根据测评自动选择

                    if (questModel.is_evaluate() && questModel.getEvaluate_connect() != 0) {
                        // Hidden multi-choice with evaluation: rebuild the option list from the
                        // question with nothing marked, let multiEvaluate mark options from the
                        // linked answer, then store the result as this question's answer without
                        // ever showing it.
                        selectFlagData.clear();
                        selected.clear();
                        // Each option is copied into a MultiSelectBean that starts unselected, so
                        // evaluation marks the copies and never touches the stored options.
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
                        // Marks options in selectFlagData from the linked answer and, when
                        // is_more_evaluate is set, through moreEvaluate.
                        multiEvaluate();

                        // Four comma-joined strings built from the marked options in option order.
                        // For marked ids 11 and 14, answerid ends as 11,14, with a trailing comma
                        // that is cut when saved.
                        final StringBuffer select_content = new StringBuffer();
                        final StringBuffer answerid = new StringBuffer();
                        final StringBuffer answerNum = new StringBuffer();
                        final StringBuffer to_question__num = new StringBuffer();
                        // 遍历获取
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

                        // Captured as finals for the async write, because questModel may have
                        // moved on by the time the transaction runs.
                        final int targetNum = questModel.getNum();
                        final int targetId = questModel.getId();
                        // Whether an answer for this question number is already stored decides
                        // between an async insert and a synchronous update.
                        RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();
                        if (targetAnswer.size() == 0) {
                            // No saved answer: insert on a background thread and work out the next
                            // question only in onSuccess, once the record is committed, so the
                            // rules can read it.
                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                    myAnswerModel.setKey_time(key_time);
                                    myAnswerModel.setAnswer_num(targetNum);
                                    myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                    myAnswerModel.setAnswer_id(targetId);
                                    // Math.max keeps substring valid when nothing was marked: an
                                    // empty buffer gives an empty string instead of an end index
                                    // of -1.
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
                                    // Runs after commit. The marked options act as the current
                                    // selection, and the result feeds back into nextQuest, so a
                                    // run of consecutive hidden questions is walked one by one.
                                    String nextNum = getSingleQuestNum(questModel, selected, "");
                                    nextQuest(nextNum);
                                }
                            });
                        } else {
                            // Existing answer: rewritten in a synchronous transaction on this
                            // thread, so the next-number rules read the new values right away.
                            // Style and answer_id keep their stored values.
                            final MyAnswerModel model = targetAnswer.get(0);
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

                            // Worked out right after the synchronous commit, with the marked
                            // options as the selection.
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        // Hidden without evaluation: no answer is stored and the rules run with an
                        // empty selection.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_SINGLE && questModels.get(0).is_hide()) {   // 单选题是否测评
                    // Hidden single-choice with evaluation follows the same path as the
                    // multi-choice case, with singleEvaluate doing the marking.
                    if (questModel.is_evaluate() && questModel.getEvaluate_connect() != 0) {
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

                        // singleEvaluate marks options according to the style of the linked answer
                        // and may add one mark through moreEvaluate.
                        singleEvaluate();
                        final StringBuffer select_content = new StringBuffer();
                        final StringBuffer answerid = new StringBuffer();
                        final StringBuffer answerNum = new StringBuffer();
                        final StringBuffer to_question__num = new StringBuffer();
                        // 遍历获取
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
                        // Always async here: the transaction itself finds or creates the record on
                        // its background Realm, so no lookup is made on this thread first.
                        transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Matches on the key_time field and the hidden question's number,
                                // so a second pass over the same question overwrites its record
                                // instead of adding one.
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
                                // After commit, the marked options drive the next-number rules,
                                // and nextQuest continues from the result.
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuest(nextNum);
                            }
                        });
                    } else {
                        // Without evaluation no answer is written; the rules run with an empty
                        // selection.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_PERCENT) {
                    // 百分比类型跳转
                    boolean isHide = false;

                    // Percent question: reloaded by number and session, then checked whether
                    // evaluation leaves exactly one option, in which case it is answered
                    // automatically with 100 percent.
                    QuestModel percentModel = questRealm.where(QuestModel.class)
                            .equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time())
                            .findFirst();
                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();

                    // 满足条件下的答案集
                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();

                    // 测评时获取关联题的回答, 只剩一个选项时直接作答
                    if (percentModel.is_evaluate()) {
                        // The linked answer is the one in this session whose answer_id equals the
                        // percent question's evaluate_connect.
                        MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", percentModel.getKey_time())
                                .equalTo("answer_id", percentModel.getEvaluate_connect())
                                .findFirst();

                        // Options survive when their content appears among the comma-separated
                        // quote contents of the linked answer, or when their own content is empty.
                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent())) {
                                    percentData.add(copyData(answerModel));
                                }
                            }
                            // Exactly one survivor lets the question be answered without the
                            // respondent; zero or several leave it for the host to show.
                            if (percentData.size() == 1) {
                                isHide = true;
                            }
                        }
                    }

                    if (isHide) {
                        // Saved content is the surviving option's id, a comma and 100; an option
                        // id of 7 gives 7,100.
                        String content = percentData.get(0).getId() + "," + "100";
                        // Written synchronously, so getPercentQuestNum below already sees this
                        // answer.
                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                        // The next number is worked out as if the respondent had entered 100.
                        String percent_next_num = getPercentQuestNum(percentModel, 100);

                        if (percent_next_num != null) {
                            // Looks up the question after the auto-answered one only to pass its
                            // style to the host.
                            int num_quest1 = Integer.parseInt(percent_next_num);
                            long key_time = questModel.getKey_time();
                            final QuestModel nextModel = questRealm.where(QuestModel.class)
                                    .equalTo("num", num_quest1)
                                    .equalTo("key_time", key_time).findFirst();
                            // The host gets the following question's number and style with true,
                            // together with the percent question's URL.
                            callBackValue.SendMessageValue(num_quest1, nextModel.getStyle(), true, percentModel.getUrl());

                        } else {
                            // No next number after the auto-answered percent question ends the
                            // questionnaire.
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        // Not auto-answered: the host shows the percent question itself.
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }
                } else {
                    // 跳转下一页
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }
            }
        }
    }

    /**
     * 返回重新做题时, 删除此问题后续答题时跳转的题目
     */
    private void backNextDelete() {
        // Keeps the visit order in step with the answers. The first time a question is answered it
        // is recorded; when the respondent comes back to it and edits the text, everything visited
        // after it is dropped.
        long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class)
                .equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();

        // First visit of the session: nothing to compare against, so it is just recorded.
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {

            boolean _flag_allready_done = false;
            int index_order = 0;
            // Scans every visit without stopping, so if the number appears more than once,
            // index_order ends at its last occurrence.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            // Not visited before: append it to the order.
            if (!_flag_allready_done) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // 如果返回重新答题, 则删除此题之后的记录
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {
                    // Reached only when the host's back_next_quest_num equals this question and
                    // the text was edited since the question was drawn. Example: visits 3, 5, 8, 9
                    // with current 5 removes the visits to 8 and 9, their saved answers, and the
                    // random lists stored on questions 8 and 9.
                    ArrayList<Integer> delete_num_array = new ArrayList<>();
                    for (int j = index_order + 1; j < size_order; j++) {
                        // Always reads index_order + 1: each committed delete moves the next later
                        // visit into that position of the live results, so the loop runs once per
                        // later visit.
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    // The numbers collected above drive the answer and random-list cleanup that
                    // follows.
                    int size_delete = delete_num_array.size();
                    for (int i = 0; i < size_delete; i++) {
                        // 删除跳转回答内容
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            // The Integer from the list unboxes to int here, so the numbers are
                            // compared by value.
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        // Each removed question's random list is cleared by its own async task.
                        // Only the last task stays in transaction.
                        final int index = i;
                        // 删除随机问题
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Runs on a background Realm and empties the random list of one
                                // removed question; the key_time captured is the current
                                // question's.
                                QuestModel nextModel = realm.where(QuestModel.class)
                                        .equalTo("key_time", key_time)
                                        .equalTo("num", delete_num_array.get(index)).findFirst();
                                nextModel.setRandom_quest_num("");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 记录已答的题号
     *
     * @param key_time
     * @param quest_num
     */
    private void insertOrder(final long key_time, final int quest_num) {
        // Appends one visit record asynchronously; nothing here waits for it to commit.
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
     * 获取下一题的题号
     *
     * @param model   问题模板
     * @param content 输入内容
     * @return 获取最终跳转的题号
     */
    private String getQuestNum(QuestModel model, String content) {
        // 需要返回数据;
        String num_quest = null;

        // Works out the next question number in three stages: a stored random list, then the
        // question's rule strings in order, then the host's round draw when the question has no
        // rules. content is the typed text and is used only by keyword rules. A null result makes
        // nextQuest finish.
        String current_num = String.valueOf(model.getNum());
        // 若有随机题目, 则随机取一题, 并将剩余的题目作为下一题的随机题目;
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // A stored list such as 7,9 was left by an earlier random pick. Math.random scaled by
            // the length and truncated gives an index of 0 or 1.
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];

            // With more than one entry, the rest, here 7 when 9 is picked, is written onto the
            // picked question, so each question of the group is visited once in random order.
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += (random_logic[m] + ",");
                    }
                }
                // Cuts the trailing comma, so 7, becomes 7.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            // A pick equal to this question is dropped and the rules below get their turn.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }

        // Rules are tried in stored order, and the first one that yields a number other than the
        // current one is returned.
        RealmList<LogicModel> logicModels = model.getLogicModels();
        // 取逻辑对象
        int size_logics = logicModels.size();
        // Answers are queried fresh here, so the rules see everything committed on this Realm up
        // to now.
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();
            RealmResults<MyOrderModel> myOrders = orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();

            for (int i = 0; i < size_logics; i++) {
                // Trimmed before parsing. The first character of each number token is always
                // dropped, so Q107 and P107 both mean 107.
                String logic = logicModels.get(i).getLogic().trim();
                // Rules without ':' are random groups, keyword rules or a direct jump from this
                // question.
                if (!logic.contains(":")) {
                    // Q100=P100
                    if (logic.contains("-")) {
                        // R=Q107-Q108-Q109
                        boolean flag = getContantTypeNum(logic, myAnsers);

                        // For R=Q107-Q108-Q109 the left side R passes getContantTypeNum. One of
                        // 107, 108 and 109 is picked and the other two are stored on it as its
                        // random list; picking 108 stores 107,109.
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // 避免跳转本题
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += (logic_array[m].substring(1, logic_array[m].length()) + ",");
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
                        // K@A@B
                        // K@A@B=Q200
                        String[] keywordsArray;
                        // For K@fast@slow=Q200 the keywords are the text after the first @ and
                        // before =, split on @: fast and slow.
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@") + 1).split("[@]");
                        }

                        boolean flagIsContains = false;
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // 判断输入内容中是否包含关键字
                            for (int j = 0; j < keywordsArray.length; j++) {
                                // Typed text containing any non-empty keyword matches: too slow
                                // hits slow.
                                if (content.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    flagIsContains = true;
                                    break;
                                }
                            }

                            if (flagIsContains) {
                                // 存在关键字, 取出后项问题题号
                                if (logic.contains("=")) {
                                    // With =, the number after it minus its first character is
                                    // returned, 200 in the example.
                                    num_quest = logic.split("[=]")[1].substring(1);
                                    return num_quest;
                                }
                                // Without =, whatever num_quest holds is returned; it is null
                                // unless an earlier rule left a value in it.
                                return num_quest;
                            }
                        }
                    } else {
                        // Q100=P100
                        String[] logic_array = logic.split("=");
                        // Direct jump such as Q100=P101: it applies only when the left number is
                        // this question and the right one differs from it.
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();

                        boolean same_flag = false;
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                } else {
                    // Compound rules: every part between + must hold. Each part is tested by the
                    // first symbol it contains in the order | & > < # *, and otherwise as a plain
                    // option match.
                    if (logic.contains("+")) {
                        // P82:O83+O550|O552+P82:A1&A2=Q1001
                        boolean _flag_match = true;
                        // Only the text before = is split into parts; the target after = is read
                        // later by getRandomNum.
                        String[] logic_array = logic.split("=")[0].split("[+]");

                        for (String _logic : logic_array) {
                            // O83+O550|O552
                            if (_logic.contains("|")) {
                                // For Q5:A2|A3 the question is 5 and the options are A2 and A3.
                                // The part holds when question 5's stored selection, such as 2,4,
                                // includes any of them once their first character is dropped.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("[|]");
                                String remember_answer = null;

                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                // No stored answer, or an empty selection, fails the part.
                                if (!TextUtils.isEmpty(remember_answer)) {
                                    _flag_match = false;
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
                                    // 回答的题目为空, 代表跳转内容没有通过
                                    _flag_match = false;
                                }
                                // A passing part moves on to the next one; a failing part stops
                                // the scan with _flag_match false.
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("&")) {
                                // O552&A1
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // Q5:A2&A3 needs every listed option in the stored selection:
                                // 2,3,4 counts 2 of 2 and passes, while 2,4 counts 1 and fails.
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
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains(">")) {
                                // Q2>A100
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // Q7:>50 holds when some number or percent answer of question 7
                                // has a percent value above 50. A non-numeric threshold is printed
                                // and counts as no match.
                                String target_content = _logic.split(">")[1].trim();
                                _flag_match = false;

                                for (MyAnswerModel answer : myAnsers) {
                                    // Only answers stored with the number or percent style are
                                    // looked at; all others are passed over.
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                    && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                _flag_match = true;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("<")) {
                                // Same as the > part, with a strict less-than test.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                _flag_match = false;

                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                    && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                _flag_match = true;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // Same as the > part, with an equality test.
                                String target_content = _logic.split("#")[1].trim();
                                _flag_match = false;

                                for (MyAnswerModel answer : myAnsers) {
                                    if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                        try {
                                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                    && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                _flag_match = true;
                                                break;
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("*")) {
                                // Q1000*
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                _flag_match = false;

                                // Holds when the named question has a stored answer with a
                                // non-empty selection, whatever was chosen. The number is taken
                                // from the text before ':'.
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && !TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;

                            } else {
                                // Q100:P200
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // Plain part Q5:A2 holds when any entry of question 5's stored
                                // selection equals 2; an unanswered question fails it.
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
                        }

                        // 条件全部满足时取跳转题号, 若包含随机标识则随机取题
                        if (_flag_match) {
                            // All parts held. The target may itself be a random group, which
                            // getRandomNum resolves and records.
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                        } else {
                            num_quest = null;
                        }
                    } else if (logic.contains(">")) {
                        // Q100:P1000=P200
                        String[] logic_array = logic.split(":");
                        // For Q7:>50=Q9, the question is the text before ':', and the character
                        // right after ':' is dropped; here that is the sign, which leaves 50 as
                        // the threshold.
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                // Only the first stored answer for that question is compared,
                                // whatever its style, and the scan ends there either way.
                                if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("<")) {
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
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("#")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                // In this single-test form, "#" jumps when the stored percent
                                // value equals the given number.
                                if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("|")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        // Q5:A2|A3=Q9 fires when the stored selection of question 5 contains 2 or
                        // 3.
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        // An unanswered question or an empty selection leaves num_quest as it was.
                        if (!TextUtils.isEmpty(remember_answer)) {
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
                                        // 只要存在一个选中项即满足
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

                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("&")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        // Q5:A2&A3=Q9 fires only when both 2 and 3 are among the stored
                        // selections.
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
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }

                            // All listed options present: jump, unless the target is this
                            // question, in which case the scan goes on to the next rule.
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                if (!current_num.equals(num_quest)) {
                                    return num_quest;
                                } else {
                                    num_quest = null;
                                }
                            }
                        }
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        // Q100:P200
                        String[] logic_array = logic.split(":");
                        // Rules containing R or H are left out here. Q5:A2=Q9 splits into question
                        // 5 and option 2.
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                // Only the first entry of the stored selection is compared, so 2,4
                                // matches A2 but 4,2 does not.
                                if (0 < _rem_array.length) {
                                    String _rem = _rem_array[0];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                }
                            }

                            // Stops at the first stored answer that produced a target.
                            if (num_quest != null) {
                                break;
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    }
                }
            }
        } else {
            // 判断是否为随机题抽题, 若抽题完毕, 跳转问卷列表.
            if (answerActivity_myQuest != null && AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                // No rules at all: when the host is running a round draw, with a last number set
                // and candidates left, the next number comes from its static getRoundNum;
                // otherwise null ends the questionnaire.
                num_quest = AnswerActivity_MyQuest.getRoundNum();
            } else if (answerActivity != null && AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity.getRoundNum();
            } else {
                num_quest = null;
            }
        }
        return num_quest;
    }

    /**
     * 对比回答是否为true
     *
     * @param s_logic    逻辑(恒等于)
     * @param myAnsers   我的全部回答
     * @return
     */
    private boolean getContantTypeNum(String s_logic, RealmResults<MyAnswerModel> myAnsers) {
        // Tests only the left side of a rule against stored answers, using the same forms as
        // getQuestNum's rules, and reports whether it holds.
        boolean flag = false;

        // 只处理=前面的部分
        String logic = s_logic.split("=")[0];
        // Compound left side: every + part must hold, each tested as in getQuestNum.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");

            for (String _logic : logic_array) {
                // O83+O550|O552
                if (_logic.contains("|")) {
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
                        // 回答的题目为空, 代表跳转内容没有通过
                        _flag_match = false;
                    }
                    if (_flag_match) {
                        continue;
                    }
                    // The first failing part ends the scan, so the result is the outcome of the
                    // last part tested.
                    break;
                } else if (_logic.contains("&")) {
                    // O552&A1
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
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
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else if (_logic.contains(">")) {
                    // Q2>A100
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();
                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                    _flag_match = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();
                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                    _flag_match = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();
                    _flag_match = false;

                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                    _flag_match = true;
                                    break;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else {
                    // Q100:P200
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
            }

            // The compound outcome becomes the result.
            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains(">")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            // For Q7:>50, the sign right after ':' is dropped and 50 remains as the threshold.
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    // The first stored answer of question 7 decides: a percent value of 60 gives
                    // true, 40 gives false.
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
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                        flag = true;
                    }
                    break;
                }
            }
        } else if (logic.contains("|")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            // Any one listed option found in the stored selection makes the left side true.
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
                        if (_remember.equals(_target.substring(1, _target.length()))) {
                            // 只要存在一个选中项即满足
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

                // All listed options must be stored: A2&A3 against 2,3 is true.
                if (_flag_total == target_answer.length) {
                    flag = true;
                }
            }
        } else if (logic.equals(":")) {
            // Q100:P200
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();

            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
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
            // A left side such as R, from R=Q107-Q108-Q109, contains none of the tested symbols,
            // reaches this branch and counts as met.
            flag = true;
        }
        return flag;
    }

    /**
     * 获取跳转随机后续题数字
     */
    private String getRandomNum(String _logic, final long key_time) {
        // Resolves the target after =. A single Q9 gives 9; a group Q7-Q8-Q9 gives one member at
        // random and stores the rest on it.
        String num;
        String _quest_num = _logic.split("=")[1];
        if (_quest_num.contains("-")) {
            // 随机取一题, 剩余的题目作为下一题的随机题目
            final String[] random_logic_array = _quest_num.split("-");
            // The index runs from 0 to length minus 1; picking index 2 of Q7-Q8-Q9 returns 9 and
            // stores 7,8 on question 9.
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1);
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += (random_logic_array[m].substring(1) + ",");
                }
            }
            // The trailing comma is cut before the list is stored.
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            // Only the text between the first and second = is read, minus its first character.
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    /**
     * 添加到 随机跳转后续题数字
     */
    private void addRandomQuestNum(final String random_num, final long key_time, final int next_quest_num) {
        // Writes the leftover random list onto the chosen next question, which reads it first when
        // that question is answered. The write is asynchronous and is not awaited. Only this most
        // recent task is kept in transaction.
        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                QuestModel nextModel = realm.where(QuestModel.class)
                        .equalTo("key_time", key_time)
                        .equalTo("num", next_quest_num).findFirst();
                // Overwrites any list already stored on that question.
                nextModel.setRandom_quest_num(random_num);
            }
        });
    }

    /**
     * 插入此次我填写的答案
     */
    private void insertAnswer(final long key_time, final int answer_num, final int style, final int answer_id) {
        // Request current quest my Answer.
        RealmResults<MyAnswerModel> myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", questModel.getNum())
                .findAll();

        // Assumes the question has at least one option: the first option's id is what gets stored
        // as the upload id.
        final String answerId = String.valueOf(questModel.getAnswerModels().get(0).getId());
        final String answerNum = String.valueOf(questModel.getAnswerModels().get(0).getNum());
        // The typed text is saved as content even when the box is hidden, where it is the empty
        // text setData left in it.
        final String content = etQuestOverOther.getText().toString();

        // First answer to this question in the session: inserted asynchronously with its style and
        // id.
        if (myAnswerModels.size() == 0) {
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                    myAnswerModel.setKey_time(key_time);
                    myAnswerModel.setAnswer_num(answer_num);
                    myAnswerModel.setStyle(style);
                    myAnswerModel.setAnswer_id(answer_id);
                    myAnswerModel.setContent(content);
                    // An unticked option leaves the upload id unset on a new record.
                    if (flagImageSelect) {
                        myAnswerModel.setAnswer_upload_id(answerId);
                    }
                }
            });
        } else {
            // Existing answer: updated synchronously on this thread. Style and answer_id keep
            // their stored values, and an unticked option keeps whatever upload id was stored
            // before.
            final MyAnswerModel model = myAnswerModels.get(0);
            myAnswerRealm.beginTransaction();
            model.setKey_time(key_time);
            model.setAnswer_num(answer_num);
            model.setContent(content);
            if (flagImageSelect) {
                model.setAnswer_upload_id(answerId);
            }
            myAnswerRealm.commitTransaction();
        }
    }

    /**
     * @desc 多选评价选中项
     */
    private void multiEvaluate() {
        // Evaluation runs only when this question has no stored answer yet, matched by answer_id
        // equal to the question's id, and a linked question is configured.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        // 原来没有答, 则进行测评
        if (questModel.is_evaluate() && answerModel == null && questModel.getEvaluate_connect() != 0) {
            // 获取关联题
            int other_quest_id = questModel.getEvaluate_connect();
            // The linked answer is the one whose answer_id equals evaluate_connect in this
            // session.
            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_id", other_quest_id)
                    .findFirst();

            if (otherAnswerModel != null) {
                // Option numbers of the linked answer as separated by StringDivisionUtils. Each
                // evaluate token is compared after its first character is dropped, so A2 matches
                // 2.
                String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());

                // 遍历所有答案, 获取相同选项
                for (MultiSelectBean selectBean : selectFlagData) {

                    // Options without an evaluate_connect are never marked here.
                    if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {

                        // 多个答案"|",或其中之一 可以命中
                        // A1|A2
                        if (selectBean.getEvaluate_connect().contains("|")) {
                            // A1|A2 marks the option when the linked answer has 1 or 2.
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
                            // 多个答案, 同时满足 A1,A2
                            String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                            // A1,A2 marks the option only when both are present in the linked
                            // answer.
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
                            // 单一回答, 直接命中
                            for (String other : otherAnswerNum) {
                                // A single token such as A3 marks the option when 3 is present.
                                // Unlike single-choice evaluation, several options can end up
                                // marked.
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

        // Runs whether or not the step above ran, and can add one more mark.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * 获取下一题的题号
     *
     * @param model   问题模板
     * @param select  当前题的选中项
     * @param content 输入内容
     * @return 获取最终跳转的题号
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> select, String content) {
        // 需要返回数据;
        String num_quest = null;

        // Counterpart of getQuestNum for choice questions handled without being shown. select is
        // the set of options marked for this question, and content is always empty from the
        // callers here. It adds ! exclusion rules, $ score rules and unconditional * rules, and
        // rules naming this question test select instead of stored answers.
        String current_num = String.valueOf(model.getNum());
        // 若有随机题目, 则随机取一题, 并将剩余的题目作为下一题的随机题目;
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            // Same random-list handling as getQuestNum: pick one, store the rest on it, and skip a
            // pick equal to this question.
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];

            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += (random_logic[m] + ",");
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        // 多选的选中项
        int size_select = select.size();
        // 取逻辑对象
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();
            RealmResults<MyOrderModel> myOrders = orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();

            for (int i = 0; i < size_logics; i++) {
                // Not trimmed here, unlike getQuestNum, so surrounding spaces stay part of the
                // rule.
                String logic = logicModels.get(i).getLogic();
                if (!logic.contains(":")) {
                    // Q100=P100
                    if (logic.contains("-")) {
                        // R=Q107-Q108-Q109
                        boolean flag = getContantTypeNum(logic, current_num, select, myAnsers);

                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // 避免跳转本题
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += (logic_array[m].substring(1, logic_array[m].length()) + ",");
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
                        // K@A@B
                        // K@A@B=Q200
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            // Unlike getQuestNum, the cut keeps the first @, so K@fast@slow yields
                            // an empty first keyword before fast and slow; the isEmpty checks skip
                            // it.
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }

                        boolean flagIsContains = false;
                        // content is empty from nextQuest, so only the option texts below are
                        // searched.
                        if (!TextUtils.isEmpty(content)) {
                            // 判断输入内容中是否包含关键字
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (content.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {
                                    // 存在关键字, 取出后项问题题号
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            // A marked option whose text contains a keyword ends the search,
                            // returning the target after =, or the current num_quest when the rule
                            // has none.
                            for (MultiSelectBean selectBean : select) {
                                // 判断选中项内容中是否包含关键字
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j])) {
                                        if (selectBean.getContent().contains(keywordsArray[j])) {
                                            flagIsContains = true;
                                            break;
                                        }
                                    }
                                }

                                if (flagIsContains) {
                                    // 存在关键字, 取出后项问题题号
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                    } else if (logic.contains("=")) {
                        // Q100=P100
                        String[] logic_array = logic.split("=");
                        // Q100=Q101 jumps only when 100 is this question and 101 differs from it.
                        num_quest = logic_array[1].substring(1, logic_array[1].length());

                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    } else {
                        // No-colon rules without -, @ or = never produce a number.
                        num_quest = null;
                    }
                } else {
                    // Exclusion rule without +: Q5:A3!=Q9 reads option 3 from between ':' and '!'.
                    // Only the current selection is checked; the question number before ':' is not
                    // compared.
                    if (logic.contains("!") && !logic.contains("+")) {
                        String target_num = null;
                        if (!logic.contains("=")) {
                            target_num = logic.split("[:]")[1].split("[!]")[0];
                        } else {
                            target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                        }
                        boolean flagIsNotSelect = true;
                        // Needs a prefix and at least one digit, so a bare A leaves the rule
                        // without effect.
                        if (target_num.length() > 1) {
                            target_num = target_num.substring(1, target_num.length());
                            for (MultiSelectBean selectBean : select) {
                                if (selectBean.getNum_select() == Integer.parseInt(target_num)) {
                                    flagIsNotSelect = false;
                                    break;
                                }
                            }
                            // 判断是否获取下题题号
                            if (flagIsNotSelect) {
                                // Option 3 not marked: remember 9 and keep scanning, so a later
                                // rule can still replace it; if no later rule returns, 9 is the
                                // result.
                                if (logic.contains("=")) {
                                    num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                                    continue;
                                }
                                // No target after =: return num_quest as it stands, which is often
                                // null.
                                return num_quest;
                            }
                        }
                    } else if (logic.contains("$")) {
                        // 分值逻辑, 累加所列各题的分数后比较
                        String[] logic_string = logic.split("=");
                        // Score rule such as Q1:$+Q2:$>10=Q9, with the target 9 taken after =.
                        String target_num = logic_string[1].substring(1);
                        if (logic.contains(">")) {
                            String[] logic_array = logic_string[0].split("[>]");
                            String target_score = logic_array[1];
                            int other_score = 0;

                            // Parts are split on +, and each part's question number is the text
                            // before ':' minus its first character: 1 and 2 in the example.
                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                // 从我的所有回答中获取对应题号
                                boolean flag = false;
                                // Scores come from myAnswerAllModels, loaded by the last setData;
                                // an empty score counts as 0.
                                for (MyAnswerModel answerModel : myAnswerAllModels) {
                                    if (answerModel.getAnswer_num() == target_quest_num) {
                                        flag = true;
                                        if (!TextUtils.isEmpty(answerModel.getScore())) {
                                            other_score += Integer.parseInt(answerModel.getScore());
                                        }
                                        break;
                                    }
                                }
                                // Any listed question without a stored answer skips this rule
                                // entirely.
                                if (!flag) {
                                    flagUnanswered = true;
                                    break;
                                }
                            }
                            if (!flagUnanswered) {
                                // Scores 4 and 8 sum to 12, which exceeds 10, so 9 is returned
                                // directly, without random handling or the self-jump check.
                                if (other_score > Integer.parseInt(target_score)) {
                                    num_quest = target_num;
                                    return num_quest;
                                }
                            }
                        } else if (logic.contains("<")) {
                            // Same summing, with a strict less-than test.
                            String[] logic_array = logic_string[0].split("[<]");
                            String target_score = logic_array[1];
                            int other_score = 0;

                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                // 从我的所有回答中获取对应题号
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
                            // Same summing with equality, as in Q1:$+Q2:$#12=Q9.
                            String[] logic_array = logic_string[0].split("[#]");
                            String target_score = logic_array[1];
                            int other_score = 0;

                            String[] logic_score_array = logic_array[0].split("[+]");
                            boolean flagUnanswered = false;
                            for (String string : logic_score_array) {
                                int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));
                                // 从我的所有回答中获取对应题号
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
                        // P82:O83+O550|O552+P82:A1&A2=Q1001
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");

                        for (String _logic : logic_array) {
                            // O83+O550|O552
                            if (_logic.contains("|")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                _flag_match = false;

                                // A part naming this question matches against select, spelling
                                // each option as A plus its number, so only tokens written with A
                                // can match.
                                if (target_num.equals(String.valueOf(model.getNum()))) { //此为当前回答的

                                    for (int j = 0; j < size_select; j++) {
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(select.get(j).getNum_select()))) {
                                                _flag_match = true;
                                                break;
                                            }
                                        }
                                        if (_flag_match) {
                                            break;
                                        }
                                    }
                                } else {
                                    // 若不是本题内容, 则调出逻辑数据库;
                                    for (MyAnswerModel answer : myAnsers) {
                                        // Other questions use the stored selection, with the first
                                        // character of each token dropped.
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

                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("&")) {
                                // O552&A1
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                // & parts always read stored answers, even when they name this
                                // question.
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
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains(">")) {
                                // Q2>A100
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                // Q7:>50 part: the threshold is the text after >, not trimmed in
                                // this method.
                                String target_content = _logic.split(">")[1];
                                _flag_match = false;

                                for (MyAnswerModel answer : myAnsers) {
                                    // Percent tests read the percent field. A non-matching answer
                                    // for the named question fails the part at once.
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
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("<")) {
                                // Q2<A100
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
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("#")) {
                                // Q2#A100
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
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("*")) {
                                // Q1000*
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                _flag_match = false;

                                // Holds when the named question has any non-empty stored
                                // selection.
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && !TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;

                            } else {
                                // Q100:P200
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                                _flag_match = false;

                                // Plain part on this question: any marked option with that number
                                // makes it hold.
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(select.get(j).getNum_select()))) {
                                            _flag_match = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // 若不是本题内容, 则调出逻辑数据库;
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

                                if (!_flag_match) {
                                    break;
                                }
                            }
                        }

                        // 条件全部满足时取跳转题号, 若包含随机标识则随机取题
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("|")) {
                        // Top-level any-of rule, as in Q5:A2|A3=Q9.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String[] target_answer = logic_array[1].split("=")[0].split("[|]");
                        // Another question: the first stored answer with that number is searched,
                        // and any listed option in it fires the jump.
                        if (!target_num.equals(String.valueOf(model.getNum()))) {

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
                                        if (_remember.equals(_target.substring(1, _target.length()))) {
                                            // 只要存在一个选中项即满足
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
                        } else {
                            // This question: any marked option spelled A plus its number fires.
                            // The outer loop keeps going, so a later match calls getRandomNum
                            // again and replaces the pick.
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(select.get(j).getNum_select()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        }

                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains(">")) {
                        // Q7:>50=Q9 against number or percent answers; the first matching answer
                        // fires the jump.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];

                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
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
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("<")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];

                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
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
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("#")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];

                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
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

                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("*")) {
                        // Q1000*=Q1001
                        num_quest = logic.split("=")[1].substring(1);
                        // Returns the number after = minus its first character, with no condition,
                        // no random handling and no self-jump check.
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        // Q100:P200
                        String[] logic_array = logic.split(":");
                        // Q5:A2=Q9 gives option 2 and question 5.
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                        String target_num = logic_array[0].substring(1, logic_array[0].length());

                        // When the rule names this question, any marked option equal to 2 fires;
                        // for another question only the first stored selection counts.
                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            // 此为当前回答的
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(select.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break;
                                }
                            }
                        } else {

                            // 若不是本题内容, 则调出逻辑数据库;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
                                    if (0 < _rem_array.length) {
                                        String _rem = _rem_array[0];
                                        if (_rem.equals(target_answer)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                    }
                                }
                                if (num_quest != null) {
                                    break;
                                }
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    }
                }
            }
        } else {
            // 判断是否为随机题抽题, 若抽题完毕, 跳转问卷列表.
            if (answerActivity_myQuest != null && AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                // Rule-less questions fall back to the host's round draw, as in getQuestNum.
                num_quest = AnswerActivity_MyQuest.getRoundNum();
            } else if (answerActivity != null && AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity.getRoundNum();
            } else {
                num_quest = null;
            }
        }
        return num_quest;
    }

    /**
     * 对比回答是否为true
     *
     * @param s_logic    逻辑(恒等于)
     * @param current_num 当前题号
     * @param select     当前题的选中项
     * @param myAnsers   我的全部回答
     * @return
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> select, RealmResults<MyAnswerModel> myAnsers) {
        // 需要返回数据;
        boolean flag = false;

        // 只处理=前面的部分
        String logic = s_logic.split("=")[0];
        // Same left-side tests as the two-argument version, but parts naming current_num read
        // select, where options are spelled A plus their number.
        int size_select = select.size();
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");

            for (String _logic : logic_array) {
                // O83+O550|O552
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;

                    if (target_num.equals(current_num)) { //此为当前回答的

                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(select.get(j).getNum_select()))) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if (_flag_match) {
                                break;
                            }
                        }
                    } else {
                        // 若不是本题内容, 则调出逻辑数据库;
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

                    if (_flag_match) {
                        continue;
                    }
                    // A failing any-of part ends the scan with false.
                    break;
                } else if (_logic.contains("&")) {
                    // O552&A1
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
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
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else if (_logic.contains(">")) {
                    // Q2>A100
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split(">")[1];
                    _flag_match = false;

                    // An answer of the named question whose value fails the test sets false and
                    // stops the scan; answers of other questions are passed over.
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
                    if (_flag_match) {
                        continue;
                    }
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
                    if (_flag_match) {
                        continue;
                    }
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
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else {
                    // Q100:P200
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                    _flag_match = false;

                    // Plain part on this question holds when a marked option carries the number
                    // that follows the token's first character.
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(select.get(j).getNum_select()))) {
                                _flag_match = true;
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
                                        _flag_match = true;
                                        break;
                                    }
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
        } else if (logic.contains("|")) {
            // O552:A1|A2
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String[] target_answer = logic_array[1].split("[|]");
            // Another question: returns true as soon as any listed option is found in its stored
            // selection.
            if (!target_num.equals(current_num)) {
                String remember_answer = null;
                // 若不是本题内容, 则调出逻辑数据库;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(remember_answer)) {
                    String[] _remember_array = remember_answer.split(",");
                    for (String _target : target_answer) {
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                // 只要存在一个选中项即满足
                                return true;
                            }
                        }
                    }
                }
            } else {
                // This question: any marked option spelled A plus its number makes it true.
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(select.get(j).getNum_select()))) {
                            flag = true;
                            break;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {
            // Q7:>50 is true on the first number or percent answer of question 7 above 50. This
            // branch swallows any exception, while the < and # branches catch only
            // NumberFormatException.
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                && answer.getPercent_content() > Integer.parseInt(target_content)) {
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
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                && answer.getPercent_content() < Integer.parseInt(target_content)) {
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
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                && answer.getPercent_content() == Integer.parseInt(target_content)) {
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (logic.contains(":")) {
            // Q100:P200
            String[] logic_array = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length());
            String target_num = logic_array[0].substring(1, logic_array[0].length());

            // Plain Q5:A2 on this question: true when option 2 is marked, false otherwise, without
            // looking at stored answers.
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(select.get(j).getNum_select()))) {
                        return true;
                    }
                }
                return flag;
            }

            // Another question: only the first entry of its stored selection is compared.
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String[] _rem_array = _remember_answer.split(",");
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
            // A left side like R matches none of the forms and counts as met.
            flag = true;
        }
        return flag;
    }


    /**
     * 单选题进行评价
     */
    private void singleEvaluate() {
        // Like multiEvaluate, evaluation only happens when this question has no stored answer and
        // a link is set. What it does then depends on the style of the linked answer.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId())
                .findFirst();
        // 原来没有答, 则进行测评
        if (questModel.is_evaluate() && answerModel == null && questModel.getEvaluate_connect() != 0) {
            // 获取关联题
            int other_quest_id = questModel.getEvaluate_connect();
            MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_id", other_quest_id)
                    .findFirst();

            // 关联题的回答不为空
            if (otherAnswerModel != null) {
                // 判断是否是选择题
                if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE || otherAnswerModel.getStyle() == Constant.STYLE_MULTI) {
                    // Choice-type link: evaluateSelectQuest marks options from the linked answer's
                    // selected numbers.
                    evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());

                } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM) {
                    // 完成次数
                    evaluateCompletionNum(otherAnswerModel.getContent());
                } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION) {
                    // 是否完成
                    evaluateCompletion(otherAnswerModel.getContent());
                }
            }
        }

        // Extra marks from moreEvaluate, when enabled, apply whatever happened with the link
        // above.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * 多逻辑评价
     * 目前支持+和T逻辑
     */
    private void moreEvaluate() {
        // 遍历所有答案, 获取相同选项
        for (MultiSelectBean selectBean : selectFlagData) {
            // Marks at most one option: the first whose evaluate_connect passes. T separates
            // groups, and + joins parts that must all hold within a group.
            boolean flag = false;
            // Options without an expression are skipped.
            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }

            if (selectBean.getEvaluate_connect().contains("T")) {
                // Q1:A2TQ3:$>5 gives the groups Q1:A2 and Q3:$>5. A group that holds sets flag;
                // the first group that fails stops the scan but leaves flag as it was.
                String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                boolean isEvaluate = true;
                for (int i = 0; i < evaluateLogic.length; i++) {
                    if (evaluateLogic[i].contains("+")) {
                        String[] evaluateString = evaluateLogic[i].split("[+]");
                        for (int j = 0; j < evaluateString.length; j++) {
                            // Inside a group, parts are checked until one fails, and isEvaluate
                            // keeps the last result.
                            isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());

                            if (!isEvaluate) {
                                break;
                            }
                        }
                    } else {
                        isEvaluate = compareEvaluateLogic(evaluateLogic[i], selectBean.getNum_select());
                    }
                    if (isEvaluate) {
                        flag = true;
                    } else {
                        break;
                    }
                }
            } else if (selectBean.getEvaluate_connect().contains("+")) {
                // 是否同时满足+条件
                boolean isEvaluate = true;
                // Without T, every + part must hold for the option to be marked.
                String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                for (int j = 0; j < evaluateString.length; j++) {
                    isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());

                    if (!isEvaluate) {
                        break;
                    }
                }
                // A failing part moves on to the next option.
                if (!isEvaluate) {
                    continue;
                }
                flag = true;
            }

            // The first passing option is marked and the scan ends.
            if (flag) {
                selectBean.setSeleted(true);
                break;
            }
        }
    }

    /**
     * 返回测评结果
     * 判断是否满足进入当前题目的标准 , 并返回是否符合
     *
     * @param targetNum
     * @return
     */
    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        boolean flag = false;
        // $ marks score tests: # for equality, < and > for comparison, against another question
        // when the right side contains Q, or against a fixed number otherwise. A $ expression with
        // none of these signs stays false.
        if (evaluateString.contains("$")) {
            // 分值逻辑
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                // Q3:$#Q4 compares the scores of questions 3 and 4.
                if (evaString[1].contains("Q")) {
                    // 两题分值比较
                    flag = compareScore(evaluateString, "#");
                } else {
                    // Strips Q, ':' and $ from the left side, so Q3:$ becomes 3.
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    // Q3:$#5|6 holds when question 3's score text equals 5 or 6.
                    if (evaString[1].contains("|")) {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            // 分值满足其中之一即可
                            String[] scoreAnswer = evaString[1].split("[|]");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                // An empty score never matches.
                                if (TextUtils.isEmpty(answeModel.getScore())) {
                                    continue;
                                }
                                if (answeModel.getScore().equals(scoreAnswer[i])) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            // Q3:$#5 holds when the score text is exactly 5.
                            if (!TextUtils.isEmpty(answeModel.getScore()) && answeModel.getScore().equals(evaString[1])) {
                                flag = true;
                            }
                        }
                    }
                }
            } else if (evaluateString.contains("<")) {
                // Q3:$<Q4 compares two questions; Q3:$<10 compares against 10.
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
            // Q1:A1,A2
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            // 获取问题
            String QNum = evaLogicArray[0];
            // Q1:A1,A2 becomes 1:1,2 once every Q and A is removed; any one of 1 or 2 in the
            // stored selection makes it hold.
            String[] Aanswer = evaLogicArray[1].split(",");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum))
                    .findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    // A multi-entry selection such as 2,5 is split, while a single entry is
                    // compared whole.
                    if (myanswerModel.getAnswer_select_num().contains(",")) {
                        String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                        for (int i = 0; i < Aanswer.length; i++) {
                            for (int j = 0; j < myanswerNum.length; j++) {
                                if (Aanswer[i].equals(myanswerNum[j])) {
                                    flag = true;
                                    return flag;
                                }
                            }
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
            }
        } else if (evaluateString.contains("|")) {
            // Q1:A1|A2
            String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
            // 获取问题
            String QNum = evaLogicArray[0];
            // Q1:A1|A2 with a single stored entry holds if that entry is 1 or 2; with several
            // stored entries, all listed options must be among them.
            String[] Aanswer = evaLogicArray[1].split("[|]");
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Integer.parseInt(QNum))
                    .findFirst();
            if (myanswerModel != null) {
                if (myanswerModel.getAnswer_select_num() != null) {
                    if (!myanswerModel.getAnswer_select_num().contains(",")) {
                        for (int i = 0; i < Aanswer.length; i++) {
                            if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                flag = true;
                                return flag;
                            }
                        }
                    } else {
                        String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                        int equalToCount = 0;
                        for (int i = 0; i < Aanswer.length; i++) {
                            for (int j = 0; j < myanswerNum.length; j++) {
                                if (Aanswer[i].equals(myanswerNum[j])) {
                                    equalToCount++;
                                    break;
                                }
                            }
                        }
                        // Stored 1,2,5 with A1|A2 counts 2 of 2 and holds; stored 1,5 counts 1 and
                        // fails.
                        if (equalToCount == Aanswer.length) {
                            flag = true;
                            return flag;
                        }
                    }
                }
            }
        } else {
            // Q2A1
            int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
            // The Q2A1 form is split by StringDivisionUtils into a question number and an option
            // number.
            int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
            MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", questModel.getKey_time())
                    .equalTo("answer_num", Qnum)
                    .findFirst();
            if (myanswerModel != null && myanswerModel.getAnswer_select_num() != null) {
                // Holds when that option number is among the stored selection, split on commas, or
                // equals a single stored entry.
                if (myanswerModel.getAnswer_select_num().contains(",")) {
                    String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                    for (String answer : answerString) {
                        if (answer.equals(String.valueOf(AanswerNm))) {
                            flag = true;
                            return flag;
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
     * @desc 完成次数 比较
     */
    private void evaluateCompletionNum(String content) {
        // Empty content marks nothing; otherwise the content must parse as an integer.
        if (!TextUtils.isEmpty(content)) {
            int targetNum = Integer.parseInt(content);
            // 遍历所有答案, 获取相同选项
            for (MultiSelectBean selectBean : selectFlagData) {

                // Missing bounds count as 0, so an option with neither bound matches only 0.
                int min = 0;
                int max = 0;

                if (!TextUtils.isEmpty(selectBean.getEvaluate_min())) {
                    min = Integer.parseInt(selectBean.getEvaluate_min());
                }
                if (!TextUtils.isEmpty(selectBean.getEvaluate_max())) {
                    max = Integer.parseInt(selectBean.getEvaluate_max());
                }

                // Inclusive range: min 1 and max 5 match counts 1 through 5. The first matching
                // option is marked and the scan ends.
                if (targetNum >= min && targetNum <= max) {
                    // 多个答案取满足的首个
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * @desc 是否完成  比较
     */
    private void evaluateCompletion(String content) {
        // Marks the first option whose text contains the linked answer's content; empty content
        // marks nothing.
        if (!TextUtils.isEmpty(content)) {
            // 遍历所有答案, 获取相同选项
            for (MultiSelectBean selectBean : selectFlagData) {

                if (selectBean.getContent().contains(content)) {
                    // 多个答案取满足的首个
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    /**
     * 返回两题分值相比较的结果
     *
     * @param evaluateString
     * @param logicFlag
     * @return
     */
    private boolean compareScore(String evaluateString, String logicFlag) {
        // Compares the scores of the two questions named on either side of logicFlag.
        boolean flag = false;
        // logicFlag is #, < or >, none of which is a regex metacharacter, so split cuts on it
        // literally.
        String[] evaString = evaluateString.split(logicFlag);
        // 获取问题
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        // Q3:$>Q4 gives 3 and 4.
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");

        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(firstNum))
                .findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(secondNum))
                .findFirst();
        // Both questions need stored answers; otherwise the result is false.
        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            // Null scores become empty text, which then fails to parse in compareFlag and gives
            // false.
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
     * 返回题目分值与给定分值相比较的结果
     *
     * @param evaluateString
     * @param logicFlag
     * @return
     */
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        // Compares one question's score with a number: Q3:$<10 reads question 3 and 10.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        // 获取问题
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");

        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(QNum))
                .findFirst();
        if (firstAnsweModel != null) {

            String num1 = firstAnsweModel.getScore();
            String num2 = evaString[1];
            if (num1 == null) {
                num1 = "";
            }
            if (num2 == null) {
                num2 = "";
            }

            // The number text is passed as it is, so anything non-numeric gives false.
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    /**
     * 返回两个数相比较的结果: #为相等, >为大于, 其他为小于; 无法解析时返回false
     *
     * @param firstNum
     * @param secondNum
     * @param compareFalg
     * @return
     */
    private boolean compareFlag(String firstNum, String secondNum, String compareFalg) {
        boolean flag = false;
        // Both texts must parse as integers before any comparison; a failure is printed and yields
        // false.
        try {
            int num_1 = Integer.parseInt(firstNum);
            int num_2 = Integer.parseInt(secondNum);

            if (compareFalg.equals("#")) {
                // Equality compares the texts, not the parsed values: 7 and 7 match, while 07 and
                // 7 both parse yet do not match.
                if (firstNum.equals(secondNum)) {
                    // 比较数相等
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
     * @desc 测评后选定单选题
     */
    private void evaluateSelectQuest(String otherAnswer) {
        // Marks options of a single-choice question from the linked answer's selected numbers,
        // split by StringDivisionUtils.
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);

        // 遍历所有答案, 获取相同选项
        for (MultiSelectBean selectBean : selectFlagData) {

            boolean flag = false;

            if (TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                continue;
            }

            // 多个答案"|",或其中之一 可以命中
            // A1|A2
            if (selectBean.getEvaluate_connect().contains("|")) {
                // A1|A2: the first token found marks the option and ends the whole scan.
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
                    } else {
                        flag = false;
                    }
                }
            } else if (selectBean.getEvaluate_connect().contains(",")) {
                // 多个答案, 同时满足 A1,A2
                String[] evaluate_array = selectBean.getEvaluate_connect().split("[,]");
                // A1,A2: every token must be found; success marks the option and ends the scan.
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
                    flag = true;
                }
            } else {
                // 单一回答, 直接命中
                for (String other : otherAnswerNum) {
                    // Single token such as A3: a hit marks the option, but flag stays false, so
                    // the scan continues and a later option can be marked too.
                    if (other.equals(selectBean.getEvaluate_connect().substring(1))) {
                        selectBean.setSeleted(true);
                        break;
                    }
                }
            }

            // Only the | and , forms end the scan after a mark.
            if (flag) {
                break;
            }
        }
    }


    /**
     * @desc 复制答案数据
     */
    private AnswerQuestBean copyData(AnswerModel answerModel) {
        // 新建实体类用于复制数据
        AnswerQuestBean answerBean = new AnswerQuestBean();
        // Field-by-field copy of an option into an AnswerQuestBean; the percent branch of
        // nextQuest reads only the copy's id.
        answerBean.setContent(answerModel.getContent());
        // quest_num and num both receive the option's num.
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
     * 获取百分比跳转后续题数字
     *
     * @param model 问题实体类
     * @param scort 分值
     * @return
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        // Next-number logic for a percent question, with scort standing for the percentage on it.
        // Rules naming this question compare scort, while others read stored percent values.
        // nextQuest calls it with 100, and -1 is given special treatment in several tests below.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // Random list handled as in getQuestNum.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];

            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += (random_logic[m] + ",");
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }

            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }

        RealmList<LogicModel> logicModels = model.getLogicModels();
        // 取逻辑对象
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();
            RealmResults<MyOrderModel> myOrders = orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();

            for (int i = 0; i < size_logics; i++) {
                // Only the random-group and direct-jump forms exist without ':' here; keyword
                // rules are not recognised.
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {
                    // Q100=P100
                    if (logic.contains("-")) {
                        // R=Q107-Q108-Q109
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);

                        // R=Q107-Q108-Q109: the left side R passes, and a random member is picked
                        // and given the rest.
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // 避免跳转本题
                            if (!current_num.equals(num_quest)) {
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num += (logic_array[m].substring(1, logic_array[m].length()) + ",");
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
                        // Q100=P100
                        String[] logic_array = logic.split("=");
                        // Any other no-colon rule is read as Q100=Q101 and fires when the left
                        // number is this question.
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();

                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag && !current_num.equals(num_quest)) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                } else {
                    if (logic.contains("+")) {
                        // P82:O83+O550|O552+P82:A1&A2=Q1001
                        boolean _flag_match = true;
                        // Compound rule: every + part must hold.
                        String[] logic_array = logic.split("=")[0].split("[+]");

                        for (String _logic : logic_array) {
                            // O83+O550|O552
                            if (_logic.contains("|")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String[] target_answer = _logic.split(":")[1].split("\\|");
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
                                    // 回答的题目为空, 代表跳转内容没有通过
                                    _flag_match = false;
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains("&")) {
                                // O552&A1
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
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
                                if (_flag_match) {
                                    continue;
                                }
                                break;
                            } else if (_logic.contains(">")) {
                                // Q2>A100
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();

                                // Part Q20:>50 on another question: some number or percent answer
                                // of it must exceed 50.
                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                        && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // 本题
                                    if (scort <= Integer.parseInt(target_content)
                                            && scort != -1) {
                                        // On this question scort must exceed the threshold; -1
                                        // leaves _flag_match unchanged, so it passes. With scort
                                        // 100 and >50 the part holds.
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();

                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                        && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {

                                    // On this question the < part fails when scort is at least the
                                    // threshold; -1 has no exemption here, but it only fails
                                    // against thresholds of -1 or below.
                                    if (scort >= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();

                                if (!target_num.equals(String.valueOf(model.getNum()))) {
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                                        && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {

                                    // The # part fails when scort differs from the number, with -1
                                    // exempt.
                                    if (scort != Integer.parseInt(target_content)
                                            && scort != -1) {
                                        _flag_match = false;
                                    }
                                }

                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                // Q1000*
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                _flag_match = false;

                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && !TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if (_flag_match) {
                                    continue;
                                }
                                break;

                            } else {
                                // Q100:P200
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
                        }

                        // 条件全部满足时取跳转题号, 若包含随机标识则随机取题
                        if (_flag_match) {
                            // All parts held: resolve the target, possibly from a random group.
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains(">")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        // Q20:>50=Q30 gives the threshold 50 after the sign.
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // 本题
                            if (scort > Integer.parseInt(target_content)) {
                                // On this question, scort 100 exceeds 50, so the target 30 is
                                // taken.
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("<")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                        // Another question: the first stored answer with that number decides.
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // scort below the threshold fires, except -1.
                            if (scort < Integer.parseInt(target_content)
                                    && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("#")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();

                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                        } else {
                            // scort equal to the number fires, except -1.
                            if (scort == Integer.parseInt(target_content)
                                    && scort != -1) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("|")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        // Any listed option in the stored selection fires the jump.
                        if (!TextUtils.isEmpty(remember_answer)) {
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
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    } else if (logic.contains("&")) {
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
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
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            // All listed options present: returns the target directly, without the
                            // self-jump check the other forms use.
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            }
                        }
                        // Otherwise this rule leaves no number.
                        num_quest = null;
                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        // Q100:P200
                        String[] logic_array = logic.split(":");
                        // Plain Q5:A2=Q9 reads only the first stored selection of question 5.
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                if (0 < _rem_array.length) {
                                    String _rem = _rem_array[0];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                }
                            }

                            if (num_quest != null) {
                                break;
                            }
                        }
                        // 避免跳转本题
                        if (num_quest != null) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }
                    }
                }
            }
        } else {
            // 判断是否为随机题抽题, 若抽题完毕, 跳转问卷列表.
            if (answerActivity_myQuest != null && AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                // Rule-less percent questions fall back to the host's round draw.
                num_quest = AnswerActivity_MyQuest.getRoundNum();
            } else if (answerActivity != null && AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                num_quest = AnswerActivity.getRoundNum();
            } else {
                num_quest = null;
            }
        }
        return num_quest;
    }

    /**
     * 对比回答是否为true
     *
     * @param s_logic    逻辑(恒等于)
     * @param current_num 当前题号
     * @param myAnsers   我的全部回答
     * @param scort      百分比
     * @return
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        // 需要返回数据;
        boolean flag = false;

        // 只处理=前面的部分
        String logic = s_logic.split("=")[0];
        // Left-side test for percent questions, where parts naming current_num compare scort
        // instead of stored percent values.
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");

            for (String _logic : logic_array) {
                // O83+O550|O552
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("\\|");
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
                        // 回答的题目为空, 代表跳转内容没有通过
                        _flag_match = false;
                    }
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else if (_logic.contains("&")) {
                    // O552&A1
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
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
                    if (_flag_match) {
                        continue;
                    }
                    break;
                } else if (_logic.contains(">")) {
                    // Q2>A100
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split(">")[1].trim();

                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // 本题
                        if (scort <= Integer.parseInt(target_content)
                                && scort != -1) {
                            // For this question, scort at or below the threshold fails the part,
                            // with -1 exempt.
                            _flag_match = false;
                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();

                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (scort >= Integer.parseInt(target_content)
                                && scort != -1) {
                            // scort at or above the threshold fails the part, with -1 exempt.
                            _flag_match = false;
                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();

                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        if (scort != Integer.parseInt(target_content)
                                && scort != -1) {
                            // scort different from the number fails the part, with -1 exempt.
                            _flag_match = false;
                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else {
                    // Q100:P200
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
            }

            if (_flag_match) {
                flag = true;
            }
        } else if (logic.contains(">")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {
                // For this question, true when scort exceeds the threshold.
                if (scort > Integer.parseInt(target_content)) {
                    flag = true;
                }
            }
        } else if (logic.contains("<")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {
                // True when scort is below the threshold and is not -1.
                if (scort < Integer.parseInt(target_content)
                        && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("#")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();

            if (!target_num.equals(current_num)) {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                            flag = true;
                        }
                        break;
                    }
                }
            } else {
                // For this question, "#" holds when scort equals the number and is not -1.
                if (scort == Integer.parseInt(target_content)
                        && scort != -1) {
                    flag = true;
                }
            }
        } else if (logic.contains("|")) {
            String[] logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String[] target_answer = logic_array[1].split("=")[0].split("\\|");
            String remember_answer = null;

            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            // Any listed option in the stored selection makes it true.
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
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer = answer.getAnswer_select_num();
                    break;
                }
            }
            // All listed options must be present in the stored selection.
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
                    flag = true;
                }
            }
        } else {
            // A left side like R matches none of the forms and counts as met.
            flag = true;
        }
        return flag;
    }

    /**
     * 插入百分比题的答案
     */
    private void insertPercentAnswer(final int _percent, final String _content, final int answer_id, final int answer_num) {
        // 当前我的答题
        RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", answer_id)
                .findAll();
        // Found by answer_id, which nextQuest fills with the percent question's id. It is written
        // synchronously so the rule checks that follow read it at once.
        if (percentAnswer.size() == 0) {
            myAnswerRealm.beginTransaction();
            MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
            // The session key comes from the key_time field, not from questModel.
            myAnswerModel.setKey_time(key_time);
            myAnswerModel.setAnswer_num(answer_num);
            myAnswerModel.setStyle(Constant.STYLE_PERCENT);
            myAnswerModel.setAnswer_id(answer_id);
            myAnswerModel.setContent(_content);
            myAnswerModel.setPercent_content(_percent);
            myAnswerRealm.commitTransaction();
        } else {
            MyAnswerModel model = percentAnswer.get(0);
            // Rewritten only when content, session key or number changed; if none did, the stored
            // percent stays as it was.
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
     * 判断选项内容是否在参考的答案中
     *
     * @param otherAnswer 参考的答案数据
     * @param content     选项内容
     * @return true 内容为空、包含在参考答案中或解析出错; false 不包含
     */
    private boolean evaluateSelectQuest(String otherAnswer, String content) {
        try {
            // The linked answer's quote text is split on commas, as in Apple,Pear.
            String[] otherContent = otherAnswer.split(",");
            // An option with empty content always survives.
            if (TextUtils.isEmpty(content)) {
                return true;
            }
            // Exact match against one of the pieces: Pear survives, Pe does not.
            for (String string : otherContent) {
                if (string.equals(content)) {
                    return true;
                }
            }

        } catch (Exception e) {
            // Any exception, such as a null otherAnswer, counts as a match.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the three instances opened in ini; the RealmResults fields tied to them cannot be
        // read after this.
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }
}
