/*
 * Shows one fixed-length character-entry question, restores a stored answer into its cells, saves
 * the entry to Realm and picks the next question. onCreateView inflates once and runs ini, which
 * reads the scale factor index and the arguments, opens the answer, question and order Realms and
 * passes the matching QuestModel to setData. Characters typed into flag_et are pushed into the
 * shared lists result and result1 that feed the two PswInputView rows. onClick saves via
 * insertAnswer, records order via backNextDelete, then gets the next number from getQuestNum and
 * either redraws itself or reports through the host's FragCallbackValues.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.customView.PswInputView;
import com.oblevik.anxuquestionnaire.customView.customEditText.DetectDelEventEditText;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * 身份证 题型可用
 */
public class Frag_quest_IDCard extends BaseFragment {

    /**
     * Inflated layout kept across onCreateView calls, so a recreated fragment view returns the
     * same widgets and their entered state instead of inflating and binding again.
     */
    private View view;

    /**
     * The host activity, cast in onAttach; a host that does not implement FragCallbackValues fails
     * there with ClassCastException. onClick reports every navigation through it.
     */
    private FragCallbackValues callBackValue;
    @BindView(R.id.tvQuestIDCardTitle)
    TextView tvQuestIDCardTitle;
    @BindView(R.id.relativeNum)
    RelativeLayout relativeNum;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;
    /**
     * Second row of cells, shown only when word_num exceeds 11; it holds the characters from
     * position 11 on.
     */
    @BindView(R.id.psw_input1)
    PswInputView psw_input1;
    /**
     * First row of cells, holding at most 11 characters.
     */
    @BindView(R.id.psw_input)
    PswInputView psw_input;
    /**
     * Input field that receives keystrokes; the watcher moves each change into the cell lists and
     * empties the field, and its delete listener removes the last filled cell.
     */
    @BindView(R.id.flag_et)
    DetectDelEventEditText flag_et;


    /**
     * Opened in ini and closed together in onDestroy; questRealm holds QuestModel rows, orderRealm
     * MyOrderModel rows and myAnswerRealm MyAnswerModel rows, all filtered by key_time.
     */
    private Realm questRealm;
    private Realm orderRealm;
    private Realm myAnswerRealm;

    /**
     * myAnswerModels holds the stored answer rows for the current question only, and
     * myAnswerAllModels every answer row with the same key_time; both are re-queried in setData,
     * and initTitle and backNextDelete read the latter.
     */
    private RealmResults<MyAnswerModel> myAnswerModels, myAnswerAllModels;
    /**
     * Question currently shown; onClick replaces it when moving on, and puts the previous one back
     * if a hidden-question hop finds nothing.
     */
    private QuestModel questModel;


    /**
     * Question num read from the arguments; later navigation uses questModel's own num instead.
     */
    private int questNum;
    /**
     * ini sets only one of the two host fields, chosen by the type argument; getQuestNum's
     * fallback for questions without logic rules looks at whichever one is non-null.
     */
    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    /**
     * Becomes true when the user types or deletes, and is reset when the fragment redraws for the
     * next question; backNextDelete prunes later records only while it is true.
     */
    private boolean flag_isSelect = false;
    /**
     * Questionnaire identifier that filters every query in all three Realms.
     */
    private long key_time = 0;
    /**
     * Handle of the most recent asynchronous write; each new write overwrites it.
     */
    private RealmAsyncTask transaction;
    /**
     * Scale factor read from shared preferences. Every cell width and height that setData sets is
     * multiplied by it, so an absent value, read as 0, gives zero-sized cells.
     */
    float index;

    /**
     * Runs before onCreateView, so callBackValue is set before any click can reach onClick.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    /**
     * Returns the cached view when it exists. A view can have only one parent, so the cached view
     * is first detached from the container it was added to earlier; adding it again while still
     * attached would throw IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.quest_view_idcard, null);
            ExitApplication.getInstance().addActivity(getActivity());
            // Binding has to come before ini, because setData at once reads the layout params of
            // the bound cell views.
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    /**
     * Must run after binding. The arguments must include key_time, questNum and type. A missing
     * type throws NullPointerException at equals, and a type other than the two checked leaves
     * both host fields null.
     */
    public void ini() {
        SharedPreferences spFirst = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        index = spFirst.getFloat("index", 0);

        // All three Realms must be open before initData, because the lookups in setData and
        // initTitle use them.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        // getArguments must not be null; getLong and getInt return 0 for absent keys.
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else {
            if (type.equals("myquestActivity")) {
                answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
            }
        }
        initData(key_time, questNum);
    }

    /**
     * findFirst returns null when no question has this key_time and num; setData then does
     * nothing, so the cells stay unsized and no input listeners are attached.
     */
    public void initData(long _key_time, int quest_num) {

        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time", _key_time)
                .equalTo("num", quest_num)
                .findFirst();
        setData(questModel);
    }

    /**
     * 判断题目里是否有引用
     */
    private void initTitle(String title, String questNumber) {

        // Titles without '[' skip reference handling. _after is only the text between the first
        // and second ']', so 'A[Q3]B]C' gives before 'A', after 'B' and num 3, and the trailing
        // 'C' is dropped. Both ends are trimmed before joining.
        if (title.contains("[")) {
            try {
                String _before_array[] = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                String _after_array[] = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }
                // The text between the first "[" and the first "]", minus its first character,
                // must parse as a question number. For example, "A[Q3]B" gives before "A", after
                // "B" and num 3, and the title becomes "A" + quote content of answer 3 + "B". If
                // no answer 3 is stored, the raw title is shown. A reference that fails to parse
                // is logged, and the raw title is shown.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                // myAnswerAllModels must already be queried, as setData does just before it calls
                // here; the first answer with the referenced num supplies the quoted text.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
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
     * The display mode follows questModel's htmltitle, not the text passed in. With an html title
     * the number goes into the TextView and htmlText into the WebView; otherwise both go into the
     * TextView, e.g. num 5 with no number string and plain title 'Name' shows '5. Name'.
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
            tvQuestIDCardTitle.setText(questNumber + ". ");
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8",
                    null);
            // Returning true tells the WebView the app handles the URL; since nothing else is
            // done, tapping a link in the title does not navigate.
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
        } else {
            // Hiding the WebView with GONE also removes its space from the layout, so the TextView
            // alone carries number and title.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestIDCardTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * Lays out the cells for model, restores its stored answer, renders the title and attaches the
     * input listeners. It runs from ini and again from onClick when the next question has the same
     * style, which is why the cell lists are reset first. A null model leaves everything
     * unchanged.
     */
    public void setData(QuestModel model) {
        if (model != null) {
            // The casts require psw_input and psw_input1 to sit in a RelativeLayout and
            // relativeNum in a LinearLayout; any other parent type throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) psw_input.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) psw_input1.getLayoutParams();
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) relativeNum.getLayoutParams();
            questModel = model;
            // The button text depends on whether this question is marked as the last one.
            if (model.is_end()) {
                tvAnserNext.setText("完成答题");
            } else {
                tvAnserNext.setText("下一题");
            }
            // Cleared so characters from a previously shown question do not remain in the cells.
            result.clear();
            result1.clear();

            // More than 11 cells are split: 11 on the first row and the rest on the second. E.g.
            // word_num 18 with index 1.0 gives a first row 690 wide with 11 cells, a second row
            // (int)(690 / 11 * 7) = 439 wide and 62 high holding 7 cells, and a container 180
            // high.
            if (model.getWord_num() > 11) {
                params.width = (int) (index * 690);
                psw_input.setLayoutParams(params);
                psw_input.setCount(11);
                Log.e("TAG", "---" + model.getWord_num());
                if (model.getWord_num() == 12) {
                    // With exactly 12 cells, the second row's single cell is sized like any other
                    // cell, scaled with index.
                    params1.width = (int) (index * 690 / 11 * (model.getWord_num() - 11));
                    params1.height = (int) (index * 690 / 11);
                } else {
                    params1.width = (int) (index * 690 / 11 * (model.getWord_num() - 11));
                    params1.height = (int) (index * 690 / 11);
                }
                psw_input1.setLayoutParams(params1);
                // setCount gives each row its number of cells; in this branch the two counts add
                // up to word_num.
                psw_input1.setCount(model.getWord_num() - 11);
                psw_input.setLayoutParams(params);
                params3.height = (int) (index * 180);
                relativeNum.setLayoutParams(params3);
                psw_input1.setVisibility(View.VISIBLE);
                psw_input.setVisibility(View.VISIBLE);
            } else {
                psw_input1.setVisibility(View.GONE);
                psw_input.setVisibility(View.VISIBLE);
                params3.height = (int) (index * 90);
                relativeNum.setLayoutParams(params3);
                psw_input.setCount(model.getWord_num());

                params.width = (int) (index * 690 / 11 * model.getWord_num());
                params.height = (int) (index * 690 / 11);
                psw_input.setLayoutParams(params);
            }


            // Both queries run before initTitle and before the restore below, which read their
            // results.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum())
                    .findAll();
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();

            // The html title is preferred when present; the plain title is used otherwise.
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }


            // Only the first stored row for this question is restored. With more than 11 cells,
            // characters 0 to 10 fill row one and the rest fill row two, so the stored content
            // must be at least 11 long or charAt throws; onClick stores only content whose length
            // equals word_num, which meets this while word_num is unchanged.
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                if (model.getWord_num() > 11) {
                    for (int i = 0; i < 11; i++) {
                        result.add(String.valueOf(myAnswer.getContent().charAt(i)));
                    }
                    psw_input.setResult(result);
                    for (int i = 11; i < myAnswer.getContent().length(); i++) {
                        result1.add(String.valueOf(myAnswer.getContent().charAt(i)));
                    }
                    psw_input1.setResult(result1);
                } else {
                    // With 11 cells or fewer, every stored character goes to row one.
                    psw_input1.setVisibility(View.GONE);
                    psw_input.setVisibility(View.VISIBLE);
                    for (int i = 0; i < myAnswer.getContent().length(); i++) {
                        result.add(String.valueOf(myAnswer.getContent().charAt(i)));

                    }
                    psw_input.setResult(result);
                }
            }
            // The watcher and the delete listener below share result and result1 with the restore
            // above, so typing continues after the restored characters.
            flag_et.addTextChangedListener(watch);
            // On delete, row two loses its last cell first, and row one shrinks only once row two
            // is empty. E.g. with 11 + 2 entered, two deletes empty row two and a third removes
            // cell 11 of row one. flag_isSelect is set even when both lists are already empty.
            flag_et.setDelListener(new DetectDelEventEditText.DelEventListener() {
                @Override
                public boolean delEvent() {
                    if (result1.isEmpty() || result1.size() == 0) {
                        if (!result.isEmpty() && result.size() != 0) {
                            result.remove(result.size() - 1);
                            psw_input.setResult(result);
                        }
                    } else {
                        result1.remove(result1.size() - 1);
                        psw_input1.setResult(result1);

                    }
                    flag_isSelect = true;
                    return false;
                }
            });
        }
    }

    /**
     * Characters of row one and row two, one entry per cell. As field initializers they exist
     * before setData first runs, even though they are declared after it.
     */
    ArrayList<String> result = new ArrayList<>();
    ArrayList<String> result1 = new ArrayList<>();
    /**
     * Turns each change in flag_et into a cell entry; only afterTextChanged does any work.
     */
    TextWatcher watch = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete call at the end changes the text again, which calls this method once more
            // with empty text; this check makes that second pass do nothing.
            if (s.toString().length() != 0) {
                flag_isSelect = true;
                // The row to fill is chosen by whether row two is visible, which setData sets from
                // word_num > 11; row one fills to 11 entries before row two gets any.
                if (psw_input1.getVisibility() == View.VISIBLE) {
                    if (result.size() < 11) {
                        // The whole current text, trimmed, becomes one entry; it normally holds a
                        // single character, since the field is emptied after every change.
                        result.add(s.toString().trim());
                        psw_input.setResult(result);
                    } else {
                        // Row two is capped at word_num - 11 entries, e.g. 7 for word_num 18;
                        // input beyond the cap is dropped but still cleared from the field.
                        if (result1.size() < questModel.getWord_num() - 11) {
                            result1.add(s.toString().trim());
                            psw_input1.setResult(result1);
                        }
                    }
                } else {
                    // Single-row case: entries are capped at word_num.
                    if (result.size() < questModel.getWord_num()) {
                        result.add(s.toString().trim());
                        psw_input.setResult(result);
                    }
                }
                // Emptying the field keeps keystrokes separate, so the next change again carries a
                // single character.
                s.delete(0, s.length());
            }
        }
    };


    /**
     * Bound to the next button by the ViewBinder. questModel must be set, so this relies on
     * setData having received a non-null model.
     */
    @OnClick(R.id.tvAnserNext)
    public void onClick() {

        // Required questions, and optional ones with input, are checked and saved. The answer must
        // be exactly word_num characters across both rows. An empty optional question is not stored.
        if (questModel.is_must() || !TextUtils.isEmpty(psw_input.getResult().trim())) {
            String content;
            // Row two counts only while it is visible, that is, when word_num exceeds 11.
            if (psw_input1.getVisibility() == View.VISIBLE) {
                content = psw_input.getResult().trim() + psw_input1.getResult().trim();
            } else {
                content = psw_input.getResult().trim();
            }
            // Content can be empty here only for a required question, because an optional one
            // enters this block only when row one has input.
            if ("".equals(content)) {
                ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_edit_content));
                return;
            }
            // E.g. word_num 18 with 17 characters entered shows a toast and returns before
            // anything is stored, recorded or navigated.
            if (content.length() != questModel.getWord_num()) {
                ToastUtils.getInstance().showToast("请填满数格");
                return;
            } else {
                insertAnswer(content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
            }
        }
        // Runs on every click that passes validation, including one on an empty optional question,
        // so this question is recorded in the answer order before navigating.
        backNextDelete();//判断是否需要删除之后选的题
        if (questModel.getIs_end()) {
            // The last question ends navigation with zeros for num and style and the question's
            // url.
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // getQuestNum may also schedule writes of leftover random choices onto the chosen
            // question.
            String num = getQuestNum(questModel);
            if (num == null) {
                // No next number from the logic is handled the same way as the last question.
                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
            } else {
                // The number returned by the logic must be numeric; parseInt throws otherwise.
                int num_quest = Integer.parseInt(num);
                RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class)
                        .equalTo("num", num_quest)
                        .equalTo("key_time", questModel.getKey_time())
                        .findAll();
                // When no question has that num, nothing is sent and questModel stays the current
                // one.
                int size = questModels.size();
                if (size != 0) {
                    int style = questModels.get(0).getStyle();
                    // Saved so the hidden-question branch can put it back if its hop finds
                    // nothing.
                    QuestModel current = questModel;
                    questModel = questModels.get(0);
                    // A next question of this fragment's own style is shown by redrawing in place:
                    // flag_isSelect is reset, setData re-lays the cells, and the host is told with
                    // false as the third argument. Every other style is passed to the host with
                    // true.
                    if (style == Constant.STYLE_IDCARD) {
                        flag_isSelect = false;
                        setData(questModel);
                        callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                    } else if (style == Constant.STYLE_OVER) {
                        // A hidden style-11 question is skipped by one more hop that uses its own
                        // next number. A null number is handled as reaching the last question, and
                        // a number with no question sends nothing.
                        if (questModels.get(0).is_hide()) {
                            String hide_num = getQuestNum(questModel);
                            if (hide_num == null) {
                                callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                                return;
                            }
                            num_quest = Integer.parseInt(hide_num);
                            questModels = questRealm.where(QuestModel.class)
                                    .equalTo("num", num_quest)
                                    .equalTo("key_time", questModel.getKey_time())
                                    .findAll();
                            if (questModels.size() == 0) {
                                questModel = current;
                                return;
                            }
                            style = questModels.get(0).getStyle();
                            questModel = questModels.get(0);
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                        }
                    } else {
                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                    }
                }
            }
        }
    }

    /**
     * 记录答题顺序；回退后重新作答时删除之后的记录和答案
     */
    private void backNextDelete() {
        // Copied into a final local so the async transaction below can read it.
        final long key_time = questModel.getKey_time();
        final RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class)
                .equalTo("key_time", key_time)
                .findAll();

        int size_order = orderModels.size();
        // No order is recorded yet for this questionnaire, so this question becomes the first
        // entry.
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // Scans every entry; if this num occurs more than once, index_order ends at its last
            // position.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (!_flag_allready_done) {//不存在
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // Pruning needs both conditions: the static AnswerActivity.back_next_quest_num
                // equals this question, and flag_isSelect is true. Otherwise a revisited question
                // keeps the order entries and answers recorded after it.
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {
                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // Each pass reads and deletes whatever entry sits at index_order + 1,
                    // collecting its quest_num first, for size_order - index_order - 1 passes;
                    // e.g. order 2, 5, 7, 9 with 5 re-answered runs two passes.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        // Each deletion is its own synchronous transaction on orderRealm.
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    int size_delete = delete_num_array.size();
                    // For each removed question, the first stored answer with that num is deleted,
                    // and its random_quest_num is cleared so getQuestNum reads its logic rules
                    // again instead of a leftover random list.
                    for (int i = 0; i < size_delete; i++) {
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {
                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            // The Integer from the list is unboxed, so this compares numbers with
                            // the int answer num.
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        // Copied into a final local because the anonymous transaction runs later
                        // on a background thread and reads the list at this position.
                        final int index = i;
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                QuestModel questModer = realm.where(QuestModel.class)
                                        .equalTo("key_time", key_time)
                                        .equalTo("num", delete_num_array.get(index)).findFirst();
                                questModer.setRandom_quest_num("");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Appends one order record asynchronously, so a query made right after this call may not
     * include it yet.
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
     * 获取下一题的num
     * num: 若有数据,即使题目num直接返回
     * - : 若有数据.从随机数返回一个num并把剩余num 递交给next_model 保存
     * ~~ ：没数据.走逻辑 并且把返回的num进行下题存储
     * null ：不跳了
     */
    private String getQuestNum(QuestModel model) {
        // Stays null when no rule applies; onClick treats null like reaching the last question.
        String num_quest = null;//不跳
        String current_num = String.valueOf(model.getNum());
        // A stored random list takes priority over the logic rules. One comma-separated entry is
        // picked uniformly and the others are written onto the picked question; e.g. '4,7,9'
        // picking index 1 returns '7' and stores '4,9' on question 7.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) { //根据随机设置来 下一条
            String random_logic[] = model.getRandom_quest_num().split(",");
            // Math.random() is below 1, so the index stays within the array.
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num += random_logic[m] + ",";
                    }
                }
                // Drops the trailing comma, e.g. '4,9,' becomes '4,9'.
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // A pick equal to the current num is discarded and the logic rules are tried instead;
            // any leftover list has already been scheduled for writing.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }

        // Rules are tried in stored order and the first one that yields a number wins; all answers
        // and order rows of this questionnaire are loaded once for the checks.
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();//跳转逻辑
                // Rules without ':' carry no option condition: either a random jump containing '-'
                // or a plain 'from=to' jump. Each side drops its first character before use.
                if (!logic.contains(":")) {
                    if (logic.contains("-")) { //随机跳转
                        // getContantTypeNum checks the part before '='; e.g. 'Q3=Q4-Q6' yields
                        // condition 'Q3', which has no operator and so passes, and one of '4' and
                        // '6' is drawn. This branch returns in every case, so later rules are not
                        // tried.
                        boolean flag = getContantTypeNum(logic, myAnsers);
                        if (flag) {
                            String logic_array[] = logic.split("=")[1].split("-");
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
                            } else {
                                // A pick equal to the current num returns null without storing the
                                // other choices.
                                num_quest = null;
                            }
                            return num_quest;
                        } else {
                            return num_quest;
                        }
                    } else {

                        // Plain jump: e.g. 'Q3=Q8' returns '8' when the current num is 3 and is
                        // skipped when it is 2. A rule pointing to the current question is skipped
                        // as well.
                        String logic_array[] = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        boolean same_flag = false;
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();//逻辑需要的前置条件的题号
                        if (current_num.equals(_current_logic)) {
                            same_flag = true;
                        }
                        if (same_flag) {
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                            num_quest = null;
                        } else {
                            num_quest = null;
                        }

                    }
                } else {
                    // Compound condition: every '+'-separated clause must match, and the first
                    // failing clause stops the loop. Each clause is dispatched by the first
                    // operator found in the order |, &, >, <, #, *, with a plain option match as
                    // the default.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String logic_array[] = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {
                                // Any-of clause, e.g. 'Q2:A1|A3' targets question 2 with options
                                // '1' and '3'; a stored selection '3,5' matches. An empty or
                                // missing stored selection fails.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer[] = _logic.split(":")[1].split("[|]");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer=answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (!TextUtils.isEmpty(remember_answer)){
                                    _flag_match = false;
                                    String _remember_array[] = remember_answer.split(",");
                                    for (String _target :
                                            target_answer) {
                                        boolean _flag=false;
                                        for (String _remember :
                                                _remember_array) {
                                            // For "|" and "&" the option's leading character is
                                            // stripped before comparing.
                                            if (_remember.equals(_target.substring(1,_target.length()))) {
                                                _flag_match = true;
                                                _flag=true;
                                                break;
                                            }
                                        }
                                        if (_flag) {
                                            break;
                                        }
                                    }
                                }else {
                                    _flag_match=false;
                                }
                                if (!_flag_match){
                                    break;
                                }
                            } else if (_logic.contains("&")) {
                                // All-of clause, e.g. 'Q2:A1&A3' needs both '1' and '3' among the
                                // stored selections: '1,3,5' counts 2 of 2 and matches, while
                                // '1,5' counts 1 and fails.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_answer[] = _logic.split(":")[1].split("&");
                                String remember_answer =null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer=answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                if (TextUtils.isEmpty(remember_answer)){
                                    _flag_match=false;
                                }else{
                                    String _remember_array[] = remember_answer.split(",");
                                    int _flag_total = 0;
                                    for (String _target :
                                            target_answer) {
                                        for (String _num :
                                                _remember_array) {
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
                                if (_flag_match){
                                    continue;
                                }else{
                                    break;
                                }
                            } else if (_logic.contains(">")) {
                                // Number clause, e.g. 'Q4:>50': only answers of number or percent
                                // style are checked, and one with answer_num 4 and percent_content
                                // above 50 matches. A bound that does not parse is logged for each
                                // answer checked and never matches.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                _flag_match=false;
                                out:
                                for (MyAnswerModel answer :
                                        myAnsers) {
                                    if (answer.getStyle() != Constant.STYLE_NUMBER&&answer.getStyle() != Constant.STYLE_PERCENT) {
                                        continue;
                                    }
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()>Integer.parseInt(target_content)) {
                                            _flag_match=true;
                                            break out;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (!_flag_match){
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                // Same as the '>' clause, matching when percent_content is below
                                // the bound.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                _flag_match=false;
                                out:
                                for (MyAnswerModel answer :
                                        myAnsers) {
                                    if (answer.getStyle() != Constant.STYLE_NUMBER&&answer.getStyle() != Constant.STYLE_PERCENT) {
                                        continue;
                                    }
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()<Integer.parseInt(target_content)) {
                                            _flag_match=true;
                                            break out;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();                                    }
                                }
                                if (!_flag_match){
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                // Same as the '>' clause, matching when percent_content equals the
                                // bound.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                _flag_match=false;
                                out:
                                for (MyAnswerModel answer :
                                        myAnsers) {
                                    if (answer.getStyle() != Constant.STYLE_NUMBER&&answer.getStyle() != Constant.STYLE_PERCENT) {
                                        continue;
                                    }
                                    try {
                                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()==Integer.parseInt(target_content)) {
                                            _flag_match=true;
                                            break out;
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();                                    }
                                }
                                if (!_flag_match){
                                    break;
                                }
                            } else if (_logic.contains("*")) {
                                // Answered clause, e.g. 'Q2:*', matches when question 2 has any
                                // non-empty stored selection; the target number here is not
                                // trimmed.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());//问题的题号
                                _flag_match = false;
                                out:
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (!TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                            _flag_match = true;
                                            break out;
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
                                // Default clause, e.g. 'Q2:A3', matches when '3' is any one of
                                // question 2's comma-separated stored selections.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();//问题的题号
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                                _flag_match = false;
                                out:
                                for (MyAnswerModel answer :
                                        myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        String _remember_answer = answer.getAnswer_select_num();
                                        String _remember_array[] = _remember_answer.split(",");
                                        for (String _remenber_num : _remember_array) {
                                            if (target_answer.equals(_remenber_num)) {
                                                _flag_match = true;
                                                break out;
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            }
                        }
                        // Only a fully matched compound rule yields a destination; otherwise the
                        // next rule is tried.
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            return num_quest;
                        } else {
                            num_quest = null;
                        }

                    } else if (logic.contains(">")) {
                        // Top-level comparison, e.g. 'Q4:>50=Q9' gives target 4 and bound 50; the
                        // first stored answer numbered 4 decides whatever its style, and a value
                        // of 60 jumps to '9'.
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer :
                                myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        // A null num_quest here means the rule did not match, so the loop moves on
                        // to the next rule.
                        if (num_quest == null) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("<")) {
                        // Same as the '>' rule, matching when percent_content is below the bound.
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer :
                                myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        if (num_quest == null) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("#")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                        for (MyAnswerModel answer :
                                myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                // At the top level, "#" jumps when percent_content equals the
                                // bound.
                                if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                                break;
                            }
                        }
                        if (num_quest == null) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("|")) {
                        // Top-level any-of, e.g. 'Q2:A1|A3=Q7' jumps to '7' when question 2's
                        // stored selections include '1' or '3'; the destination is resolved at the
                        // first matching option.
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();//问题的逻辑
                        String target_answer[] = logic_array[1].split("=")[0].split("\\|");
                        String remember_answer = null;//存储的结果
                        for (MyAnswerModel answer :
                                myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer=answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)){
                            String _remember_array[] = remember_answer.split(",");
                            for (String _target :
                                    target_answer) {
                                boolean _flag=false;
                                for (String _remember :
                                        _remember_array) {
                                    if (_remember.equals(_target.substring(1,_target.length()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        _flag=true;
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }

                        if (num_quest == null) {
                            num_quest = null;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("&")) {
                        // Top-level all-of: the destination is taken only when every listed option
                        // is stored; otherwise, or with no stored selection, the next rule is
                        // tried.
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();//问题的逻辑
                        String target_answer[] = logic_array[1].split("=")[0].split("&");
                        String remember_answer = null;//存储的结果
                        for (MyAnswerModel answer :
                                myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer=answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(remember_answer)){
                            String _remember_array[] = remember_answer.split(",");
                            int _flag_total = 0;
                            for (String _target :
                                    target_answer) {
                                for (String _num :
                                        _remember_array) {
                                    if (_target.substring(1, _target.length()).equals(_num)) {
                                        _flag_total++;
                                        break;
                                    }
                                }
                            }
                            if (_flag_total == target_answer.length) {
                                num_quest = getRandomNum(logic, model.getKey_time());
                                return num_quest;
                            } else {
                                num_quest = null;
                            }
                        }


                    } else if (!logic.contains("R") && !logic.contains("H")) {
                        String logic_array[] = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();//问题的题号
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();
                        for (MyAnswerModel answer :
                                myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String _rem_array[] = _remember_answer.split(",");
                                // 只比较第一个已选项
                                if (_rem_array.length > 0) {
                                    String _rem = _rem_array[0];
                                    if (_rem.equals(target_answer)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                }
                            }
                            // The scan stops at the first answer whose first selection matched.
                            if (num_quest != null) {
                                break;
                            }
                        }
                        if (num_quest != null) {
                            return num_quest;
                        } else {
                            num_quest = null;
                        }
                    }
                }
            }

        } else if (answerActivity_myQuest == null) {
            if (answerActivity == null) {
                num_quest = null;
            } else {
                if (answerActivity.mRoundLastNum == 0 || answerActivity.mRoundTargetSelect.size() == 0) {
                    num_quest = null;
                } else {
                    num_quest = answerActivity.getRoundNum();
                }
            }
        } else {
            if (answerActivity_myQuest.mRoundLastNum == 0 || answerActivity_myQuest.mRoundTargetSelect.size() == 0) {
                num_quest = null;
            } else {
                num_quest = answerActivity_myQuest.getRoundNum();
            }
        }
        return num_quest;

    }

    /**
     * Resolves the destination after the first '=' of a rule, dropping its first character.
     * Several '-'-separated destinations are drawn uniformly and the rest stored on the chosen
     * question; e.g. '=Q7-Q8-Q9' picking index 2 returns '9' and stores '7,8' on question 9, while
     * '=Q7' returns '7'.
     */
    private String getRandomNum(String _logic, long key_time) {
        String _quest_num = _logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")) {
            String random_logic_array[] = _quest_num.split("-");
            int random_num_index = (int) (Math.random() * random_logic_array.length);
            num = random_logic_array[random_num_index].substring(1, random_logic_array[random_num_index].length());
            String s_random_num = "";
            for (int m = 0; m < random_logic_array.length; m++) {
                if (m != random_num_index) {
                    s_random_num += random_logic_array[m].substring(1, random_logic_array[m].length()) + ",";
                }
            }
            // The trailing comma is removed before the list is stored.
            s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
            addRandomQuestNum(s_random_num, key_time, Integer.parseInt(num));
        } else {
            num = _logic.split("=")[1].substring(1, _logic.split("=")[1].length());
        }
        return num;
    }

    /**
     * Checks the condition part of a rule with the same clause grammar as getQuestNum and returns
     * true on a match. The label out sits on the whole if chain, so break out skips to the final
     * return with flag still false. A condition with none of the recognized operators returns
     * true.
     */
    private boolean getContantTypeNum(final String s_logic, final RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String target_num, target_content;
        // Only the text before the first '=' is examined, e.g. 'Q3=Q4-Q6' becomes 'Q3'.
        String logic = s_logic.split("=")[0];
        out:
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String logic_array[] = logic.split("[+]");
            for (String _logic : logic_array) {
                // The clause forms mirror those in getQuestNum's compound branch; a failing clause
                // leaves the whole check through break out.
                if (_logic.contains("|")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer[] = _logic.split(":")[1].split("[|]");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer=answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(remember_answer)){
                        _flag_match = false;
                        String _remember_array[] = remember_answer.split(",");
                        for (String _target :
                                target_answer) {
                            boolean _flag=false;
                            for (String _remember :
                                    _remember_array) {
                                if (_remember.equals(_target.substring(1,_target.length()))) {
                                    _flag_match = true;
                                    _flag=true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    } else{
                        _flag_match = false;
                    }

                    if (!_flag_match){
                        break out;
                    }

                } else if (_logic.contains("&")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_answer[] = _logic.split(":")[1].split("&");
                    String remember_answer = null;//存储的结果
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer=answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)){
                        _flag_match = false;
                    }else{
                        String _remember_array[] = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target :
                                target_answer) {
                            for (String _num :
                                    _remember_array) {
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
                    if (_flag_match){
                        continue;
                    }else{
                        break out;
                    }
                } else if (_logic.contains(">")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_content = _logic.split(">")[1].trim();
                    _flag_match=false;
                    // The inner label out1 ends only the answer scan; the outer out still ends the
                    // whole check.
                    out1:
                    for (MyAnswerModel answer :
                            myAnsers) {
                        if (answer.getStyle() != Constant.STYLE_NUMBER&&answer.getStyle() != Constant.STYLE_PERCENT) {
                            continue;
                        }

                        try {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()>Integer.parseInt(target_content)) {
                                _flag_match=true;
                                break out1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();                        }
                    }
                    if (!_flag_match){
                        break out;
                    }
                } else if (_logic.contains("<")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_content = _logic.split("<")[1].trim();
                    _flag_match=false;
                    out1:
                    for (MyAnswerModel answer :
                            myAnsers) {
                        if (answer.getStyle() != Constant.STYLE_NUMBER&&answer.getStyle() != Constant.STYLE_PERCENT) {
                            continue;
                        }
                        try {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()<Integer.parseInt(target_content)) {
                                _flag_match=true;
                                break out1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();                        }
                    }
                    if (!_flag_match){
                        break out;
                    }
                } else if (_logic.contains("#")) {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    target_content = _logic.split("#")[1].trim();
                    _flag_match=false;
                    out1:
                    for (MyAnswerModel answer :
                            myAnsers) {
                        if (answer.getStyle() != Constant.STYLE_NUMBER&&answer.getStyle() != Constant.STYLE_PERCENT) {
                            continue;
                        }
                        try {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))&&answer.getPercent_content()==Integer.parseInt(target_content)) {
                                _flag_match=true;
                                break out1;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();                        }
                    }
                    if (!_flag_match){
                        break out;
                    }
                } else {
                    target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();//问题的题号
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    _flag_match = false;
                    find:
                    for (MyAnswerModel answer :
                            myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String _remember_array[] = _remember_answer.split(",");
                            for (String _remenber_num : _remember_array) {
                                if (target_answer.equals(_remenber_num)) {
                                    _flag_match = true;
                                    break find;
                                }
                            }
                        }
                    }
                    if (!_flag_match) {
                        break out;
                    }
                }
            }
            // Reached only when the loop ran to its end, which means every clause matched.
            if (_flag_match) {
                flag = true;
            }
            return flag;
        } else if (logic.contains(">")) {
            // Top-level comparisons: the bound drops its first character, so 'Q4:>50' gives 50,
            // and the first stored answer numbered 4 decides.
            String logic_array[] = logic.split(":");

            target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                        flag = true;
                    }
                    break;
                }
            }
            return flag;
        } else if (logic.contains("<")) {
            String logic_array[] = logic.split(":");
            target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                        flag = true;
                    }
                    break;
                }
            }
            return flag;
        } else if (logic.contains("#")) {
            String logic_array[] = logic.split(":");
            target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    // As in getQuestNum, a top-level "#" matches when the value equals the
                    // bound.
                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                        flag = true;
                    }
                    break;
                }
            }
            return flag;
        } else if (logic.contains("|")) {
            String logic_array[] = logic.split(":");
            target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
            String target_answer[] = logic_array[1].split("\\|");
            String remember_answer = null;//存储的结果
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer=answer.getAnswer_select_num();
                    break;
                }
            }
            // A missing or empty stored selection leaves flag false.
            if (TextUtils.isEmpty(remember_answer)){

            }else{
                String _remember_array[] = remember_answer.split(",");
                for (String _target :
                        target_answer) {
                    boolean _flag=false;
                    for (String _remember :
                            _remember_array) {
                        if (_remember.equals(_target.substring(1,_target.length()))) {
                            flag = true;
                            _flag=true;
                            break;
                        }
                    }
                    if (_flag) {
                        break ;
                    }
                }
            }
            return flag;

        } else if (logic.contains("&")) {
            String logic_array[] = logic.split(":");
            target_num = logic_array[0].substring(1, logic_array[0].length()).trim();//问题的逻辑
            String target_answer[] = logic_array[1].split("&");
            String remember_answer = null;//存储的结果
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    remember_answer=answer.getAnswer_select_num();
                    break;
                }
            }
            if (TextUtils.isEmpty(remember_answer)){
            }else{
                String _remember_array[] = remember_answer.split(",");
                int _flag_total = 0;
                for (String _target :
                        target_answer) {
                    for (String _num :
                            _remember_array) {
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
            return flag;

        } else if (logic.equals(":")) {//题目选项逻辑，单选
            String logic_array[] = logic.split(":");

            target_num = logic_array[0].substring(1, logic_array[0].length()).trim();//问题的逻辑
            String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
            for (MyAnswerModel answer : myAnsers) {
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                    String _remember_answer = answer.getAnswer_select_num();
                    String _rem_array[] = _remember_answer.split(",");
                    // 只比较第一个已选项
                    if (_rem_array.length > 0) {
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
            return flag;
        } else {
            return true;
        }
        // Reached after break out from a failing compound clause, so it returns false.
        return flag;
    }

    /**
     * Writes the leftover choices onto question next_quest_num asynchronously; getQuestNum reads
     * them first when that question is left. The question must exist for key_time, since findFirst
     * returns null otherwise.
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
     * Creates the answer row asynchronously when setData found none for this question; otherwise
     * it updates the first row found, synchronously. style and answer_id are set only on creation,
     * and an update changes key_time, answer_num and content.
     */
    private void insertAnswer(final String _content, final long key_time, final int answer_num, final int style, final int answer_id) {
        if (myAnswerModels.size() == 0) {
            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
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
            // Writes only when something differs, so pressing next again with the same content
            // causes no write.
            if (!_content.equals(model.getContent()) || model.getKey_time() != key_time || answer_num != model.getAnswer_num()) {
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                myAnswerRealm.commitTransaction();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending async writes are left to complete. These are the three Realm instances opened
        // in ini. They stay open while the cached view is reused.
        if (questRealm != null) {
            questRealm.close();
            myAnswerRealm.close();
            orderRealm.close();
        }
    }


}
