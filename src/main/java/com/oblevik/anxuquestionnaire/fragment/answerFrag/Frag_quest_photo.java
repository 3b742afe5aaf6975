/*
 * Saves the answer to a photo question, meaning image paths, a note and an optional stored
 * location, as one MyAnswerModel row per key_time and question number, then works out the next
 * question and reports it. Three Realms opened in ini and closed in onDestroy hold the data:
 * questRealm keeps question definitions and random queues, myAnswerRealm keeps answers, and
 * orderRealm keeps visit order. On submit, insertAnswer, backNextDelete and getQuestNum run in
 * that order, and nextQuest acts on the result. nextQuest shows photo questions in place, hands
 * other styles to the host through FragCallbackValues, and answers hidden questions automatically
 * where the evaluate rules allow, recursing until it stops.
 */
package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.activity.answer.CustomGalleryActivity;
import com.oblevik.anxuquestionnaire.adapter.QuestPhotoAdapter;
import com.oblevik.anxuquestionnaire.adapter.SelectAdapter;
import com.oblevik.anxuquestionnaire.customView.NewGridView;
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
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.StringDivisionUtils;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Answer page for a photo question. Photos come back through onActivityResult (1 for camera, 2 for
 * album), and nextQuest walks to the following question, skipping or auto-answering hidden ones.
 *
 * Handles jump logic for this question page: getQuestNum picks the next question, and insertOrder
 * stores a question number asynchronously. answerActivity and answerActivity_myQuest are
 * alternative hosts.
 *
 * Question fragment that stores one answer per question in Realm, with an image path and location.
 * It checks jump and preselection rules against answers already stored under the same key_time.
 *
 * Photo question page. It holds the answer and order realms and works out which question follows
 * the current one.
 *
 * 拍照
 */
public class Frag_quest_photo extends BaseFragment {
    /**
     * Grid bound to picPathData through photoAdapter. Once any photo exists it replaces
     * addphotoImage as the entry point. Tapping a cell removes that photo, and tapping the "add"
     * cell opens a new PhotoWindow.
     */
    @BindView(R.id.gridview)
    NewGridView gridview;
    /**
     * Standalone add button, shown while no photo is chosen. ini scales it to 180 by 180 with the
     * stored index factor. A click opens PhotoWindow, the same as the grid's "add" cell.
     */
    @BindView(R.id.addphoto_image)
    ImageView addphotoImage;
    /**
     * Free-text note saved as the answer's content next to the image paths. onClick trims it
     * before saving. setData refills it from a stored answer, or clears it and restores the photo
     * hint when there is none.
     */
    @BindView(R.id.etQuestPhotoBrief)
    EditText etQuestPhotoBrief;
    /**
     * Shows the question number followed by ". ", plus the plain title when the question has no
     * HTML title. It is also the anchor view that every PhotoWindow is shown against.
     */
    @BindView(R.id.tvQuestPhotoTitle)
    TextView tvQuestPhotoTitle;
    /**
     * Shows mAddress, the city text that setData reads from shared data. It is filled only for
     * questions whose is_latlng flag is on.
     */
    @BindView(R.id.tvQuestPhotoAddress)
    TextView tvQuestPhotoAddress;
    /**
     * Row holding the address. setData shows it for is_latlng questions and hides it otherwise.
     * insertAnswer writes the coordinate and address fields with every answer, whatever values
     * they currently hold.
     */
    @BindView(R.id.linearQuestPhotoLocation)
    LinearLayout linearQuestPhotoLocation;
    /**
     * Submit button. setData gives it one of two labels depending on whether the question is
     * marked as the end, and onClick routes it to the save-and-advance branch.
     */
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    /**
     * Renders the HTML title through HtmlInitUtils when the question has one. Otherwise it is
     * hidden and the title falls back to the plain text view.
     */
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;

    /**
     * Request code PhotoWindow uses to start CustomGalleryActivity. onActivityResult expects the
     * chosen file as a path string in the result intent's "path" extra.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request code for the system camera. The result intent is not read here: the camera is asked
     * to write to the IMGface file on external storage, and onActivityResult loads that file.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    /**
     * Root view cached across onCreateView calls. The layout is therefore inflated, bound and set
     * up through ini only once per fragment instance, even when the view is re-attached.
     */
    private View view;
    /**
     * Bitmap decoded from the picked or captured image, kept only long enough to write a PNG copy.
     * onActivityResult recycles it and sets it back to null at the end of every successful result.
     */
    private Bitmap myBitmap;
    private Realm orderRealm;
    /**
     * Paths shown in the grid. The literal "add" stays as the last entry whenever photos exist; it
     * becomes the add-photo cell and is skipped when onClick joins the paths for saving.
     */
    private ArrayList<String> picPathData;
    /**
     * PNG copies written for gallery picks are appended here. The grid itself receives the
     * original gallery paths through picPathData, not these copies.
     */
    private ArrayList<File> files;
    private QuestPhotoAdapter photoAdapter;
    /**
     * The chooser popup currently shown, if any. Each new one dismisses the previous one before
     * replacing this reference, so at most one is on screen.
     */
    private PhotoWindow photopop;
    private Realm myAnswerRealm;
    /**
     * Package manager that PhotoWindow uses to check camera and storage permissions before
     * starting either picker.
     */
    private PackageManager pm;
    /**
     * Scale factor read once from the "index" preferences, 0 when missing. Every
     * StaticaAdaptive.adaptiveView call here passes it, including those in PhotoWindow.
     */
    private float index;
    /**
     * Session key taken from the arguments. Automatic answers, single-question order rows and
     * random-queue resets written in this file are stored or looked up under it.
     */
    private long key_time = 0;
    //data
    private QuestModel questModel;
    /**
     * Handle of the most recent asynchronous Realm write. Every executeTransactionAsync call in
     * this file overwrites it, so only the last task remains referenced.
     */
    private RealmAsyncTask transaction;
    /**
     * Set only when onActivityResult adds a photo, and cleared by setData. backNextDelete prunes
     * later answers only while it is true, so revisiting a question without adding a photo keeps
     * everything answered after it.
     */
    private boolean flag_isSelect = false;
    /**
     * Stored answer rows for the current question in its session. setData reads the first one to
     * refill the form.
     */
    private RealmResults<MyAnswerModel> myAnswerModels;
    /**
     * Every stored answer of the session, loaded in setData before the title is built. initTitle
     * quotes from it, backNextDelete deletes from it, and the score rules in getSingleQuestNum sum
     * over it.
     */
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    /**
     * City text read from shared data in setData for location questions, and written into every
     * answer that insertAnswer saves.
     */
    private String mAddress;
    /**
     * Parsed from the stored "lng" text. When that text is empty it keeps its previous value, or 0
     * if it was never set.
     */
    double mLon2;//记录的经度
    /**
     * Parsed from the stored "lat" text under the same rule. An empty value leaves the previous
     * number in place.
     */
    double mLat2;//记录的纬度

    /**
     * Set in ini when the "type" argument is "answerActivity". Its static round fields supply the
     * next number when a question has no jump rules at all.
     */
    private AnswerActivity answerActivity;
    /**
     * Set instead of answerActivity when "type" is "myquestActivity". The round fallbacks in the
     * resolvers check this field first.
     */
    private AnswerActivity_MyQuest answerActivity_myQuest;
    /**
     * Host activity cast to a callback in onAttach. Each SendMessageValue call passes a question
     * number, its style, a flag and the question's url. This file sends 0 and 0 when it finds no
     * next question.
     */
    private FragCallbackValues callBackValue;
    /**
     * Every option of the hidden question being answered automatically, copied into beans that
     * start unselected. The evaluate helpers mark some of them selected.
     */
    private ArrayList<MultiSelectBean> selectFlagData;      //多选标志数组
    /**
     * Beans marked selected, in option order. getSingleQuestNum compares their option numbers and
     * texts with rules that name the current question.
     */
    private ArrayList<MultiSelectBean> selected;        //多选数组
    /**
     * Realm holding the QuestModel rows and the random_quest_num queue stored on each of them.
     */
    private Realm questRealm;
    /**
     * Question number from the arguments. It is used only for the first initData lookup, and later
     * questions are reached through nextQuest.
     */
    private int questNum;

    /**
     * Casts the host activity to FragCallbackValues. A host that does not implement it throws
     * ClassCastException here, before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned for re-attachment.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated without a parent, so the layout parameters of its root element are not
            // applied. ButterKnife must bind before ini runs, because ini uses the bound views.
            view = inflater.inflate(R.layout.quest_view_photo, null);
            //注册到集合中
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    /**
     * Prepares the page in a fixed order: read the scale factor, set up the grid and its click
     * handling, open the three Realms, read the arguments, then call initData. The Realms must be
     * open before initData queries them. The arguments must contain "key_time", "questNum" and a
     * non-null "type".
     */
    public void ini() {
        SharedPreferences preferences1 = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        index = preferences1.getFloat("index", 0f);

        pm = getActivity().getPackageManager();

        //对view的宽和高做自适应
        StaticaAdaptive.adaptiveView(addphotoImage, 180, 180, index);

        // The lists are created before the adapter because QuestPhotoAdapter is constructed with
        // picPathData, and the click handler below edits that same list.
        picPathData = new ArrayList<>();
        files = new ArrayList<>();
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        photoAdapter = new QuestPhotoAdapter(getActivity(), picPathData);
        gridview.setAdapter(photoAdapter);
        // Tapping a photo cell removes that path, and tapping the "add" cell opens a new
        // PhotoWindow. Removal goes by value, so when the same path appears twice the first copy
        // is removed.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!picPathData.get(position).equals("add")) {
                    // When the last entry is not the "add" cell, one is appended after the removal
                    // so the grid keeps an add entry. Example: ["/a.png", "/b.png"] with "/a.png"
                    // tapped becomes ["/b.png", "add"].
                    if (!picPathData.get(picPathData.size() - 1).equals("add")) {
                        picPathData.remove(picPathData.get(position));
                        picPathData.add("add");
                    } else {
                        // Otherwise the sentinel is already last. The path is removed, and "add"
                        // is re-added only if nothing at all is left. Example: ["/a.png", "add"]
                        // becomes ["add"].
                        picPathData.remove(picPathData.get(position));
                        if (picPathData.size() == 0) {
                            picPathData.add("add");
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                } else {
                    if (photopop != null) {
                        photopop.dismiss();
                    }
                    photopop = new PhotoWindow(getActivity(), tvQuestPhotoTitle);
                }
            }
        });
        // These three instances are the ones onDestroy closes. No other method in this file opens
        // a Realm.
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        Bundle bundle = getArguments();
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        // Chooses which host field is set. Any other value leaves both null, and then the
        // resolvers have no round fallback. A missing "type" throws NullPointerException on the
        // equals call.
        String type = bundle.getString("type");
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        initData(key_time, questNum);
    }

    /**
     * Finds the question by session key and number. When nothing matches, findFirst returns null
     * and setData leaves the page unchanged.
     */
    public void initData(long _key_time, int quest_num) {
        questModel = questRealm.where(QuestModel.class)
                .equalTo("key_time", _key_time)
                .equalTo("num", quest_num)
                .findFirst();
        setData(questModel);
    }

    /**
     * 将题目中引用的题号替换为该题的答案内容
     *
     * @param title
     */
    private void initTitle(String title, String questNumber) {
        // Replaces one bracketed question reference with that question's quoted answer. Example:
        // "Pick [Q3] now" splits into "Pick " and " now", and the reference "Q3" loses its first
        // character to give 3. If answer 3 quotes "red", the title shown is "Pickrednow", because
        // both halves are trimmed before joining.
        if (title.contains("[")) {
            try {
                String[] _before_array = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                // _after is the piece right after the first "]", and ends at the next "]" if there
                // is one. A title with two references therefore keeps only the text up to the
                // second "]".
                String[] _after_array = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }
                // A reference whose text after its first character is not a number throws here,
                // and so does a title with nothing after its "[". In both cases the catch shows
                // the raw title.
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                // The first stored answer with that number supplies the quote. Without one, the
                // raw title is shown with its brackets.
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
     * 给题目赋值
     *
     * @param htmlText
     */
    private void initWebView(String htmlText) {
        // The label prefers the question's own number text and falls back to its numeric position.
        // An empty number text shows, for example, "4. " for question 4.
        String questNumber;
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        // HTML mode depends on whether the question has an htmltitle. setData passes the htmltitle
        // whenever one exists, so this branch always renders text built from it.
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestPhotoTitle.setText(questNumber + ". ");
            // Loaded as UTF-8 text/html with a null base URL, after HtmlInitUtils wraps the text.
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            //设置监听
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView from navigating, and the title stays.
                    return true;
                }
            });
        } else {
            // Without an HTML title, the number and the title share the text view and the WebView
            // is removed from the layout.
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestPhotoTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * 给控件赋值
     */
    private void setData(QuestModel model) {
        // A null question is ignored, and the page keeps whatever it showed before.
        if (model != null) {
            // Clearing the flag here means backNextDelete treats a revisited question as changed
            // only if a photo is added after this point.
            flag_isSelect = false;
            questModel = model;
            if (model.is_end()) {
                tvAnserNext.setText("\u5b8c\u6210\u7b54\u9898");
            } else {
                tvAnserNext.setText("\u4e0b\u4e00\u9898");
            }
            questModel = model;
            // Loaded before initTitle, which searches these rows for a quoted answer. If this
            // query came later, initTitle would read the previous question's list, or null on the
            // first question.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            //判断是否需要定位
            if (model.is_latlng()) {
                linearQuestPhotoLocation.setVisibility(View.VISIBLE);
                // City and coordinates come from UrlVO.getShareData under the keys "city", "lng"
                // and "lat". Empty coordinate text leaves mLon2 and mLat2 as they were.
                mAddress = UrlVO.getShareData("city", getActivity());
                String lng = UrlVO.getShareData("lng", getActivity());
                String lat = UrlVO.getShareData("lat", getActivity());
                if (!TextUtils.isEmpty(lng)) {
                    // Double.parseDouble throws NumberFormatException on non-numeric text, and
                    // nothing here catches it.
                    mLon2 = Double.parseDouble(lng);
                }
                if (!TextUtils.isEmpty(lat)) {
                    mLat2 = Double.parseDouble(lat);
                }
                tvQuestPhotoAddress.setText(mAddress);
            } else {
                //不需要定位
                linearQuestPhotoLocation.setVisibility(View.GONE);
            }
            //优先使用html标题
            if (!TextUtils.isEmpty(model.getHtmltitle())) {
                initTitle(model.getHtmltitle(), String.valueOf(model.getNum()));
            } else {
                initTitle(model.getTitle(), String.valueOf(model.getNum()));
            }
            // Only the first matching row is read below, so any further row for the same session
            // and number is ignored here.
            myAnswerModels = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .equalTo("answer_num", model.getNum())
                    .findAll();
            if (myAnswerModels.size() != 0) {
                MyAnswerModel myAnswer = myAnswerModels.get(0);
                if (!TextUtils.isEmpty(myAnswer.getContent())) {
                    etQuestPhotoBrief.setText(myAnswer.getContent());
                }
                if (!TextUtils.isEmpty(myAnswer.getImg_path())) {
                    String[] imgPathArray;
                    // img_path is the comma-joined form that onClick saves. Splitting restores the
                    // list, and "add" is appended so the grid ends with the add cell. Example:
                    // "/a.png,/b.png" gives ["/a.png", "/b.png", "add"].
                    imgPathArray = myAnswer.getImg_path().split(",");
                    picPathData.clear();
                    for (String _img : imgPathArray) {
                        picPathData.add(_img);
                    }
                    // A path text made only of commas splits into nothing. That case lands in the
                    // else branch, which shows the single add button.
                    if (picPathData.size() != 0) {
                        picPathData.add("add");
                        addphotoImage.setVisibility(View.GONE);
                        photoAdapter.setMoreData(picPathData);
                        gridview.setVisibility(View.VISIBLE);
                    } else {
                        addphotoImage.setVisibility(View.VISIBLE);
                        gridview.setVisibility(View.GONE);
                    }
                } else {
                    addphotoImage.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                }
            } else {
                // No stored answer: the note is cleared, the hint restored, and the list emptied
                // without an "add" entry, because the grid is hidden and addphotoImage takes over.
                etQuestPhotoBrief.setText("");
                etQuestPhotoBrief.setHint(getResources().getString(R.string.quest_hint_photo));
                addphotoImage.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
                picPathData.clear();
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the submit button and the standalone add button; ButterKnife routes both ids here.
     */
    @OnClick({R.id.tvAnserNext, R.id.addphoto_image})
    public void onClick(View view) {
        switch (view.getId()) {
            //下一题
            case R.id.tvAnserNext:
                // Joins every real path with a trailing comma and skips the "add" cell. Example:
                // ["/a.png", "/b.png", "add"] gives "/a.png,/b.png," before the trim below.
                String content = etQuestPhotoBrief.getText().toString().trim();
                String imgPath = "";
                for (String _img : picPathData) {
                    if (!_img.equals("add")) {
                        imgPath = imgPath + _img + ",";
                    }
                }
                // Required questions need at least one photo before insertAnswer is called.
                //只剩添加按钮时没有图片
                if (questModel.is_must() && TextUtils.isEmpty(imgPath)) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_choose_photo));
                    return;
                }
                // Drops the final comma, so the example above is stored as "/a.png,/b.png". An
                // optional question with no photo stores an empty path.
                if (!TextUtils.isEmpty(imgPath)) {
                    imgPath = imgPath.substring(0, imgPath.length() - 1).trim();
                }
                // When no row exists yet, insertAnswer writes asynchronously, so the rule checks
                // below may not yet see the new row. An existing row is updated synchronously,
                // before the rules run.
                insertAnswer(imgPath, content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
                // Records the visit order before the next target is chosen. On a revisited
                // question with a newly added photo, it also prunes the questions answered after
                // it, so their old answers cannot steer the rules.
                backNextDelete();
                // An end question reports 0 and 0 without checking any rule. Otherwise
                // getQuestNum's result, which may be null, goes to nextQuest.
                if (questModel.getIs_end()) {
                    callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                } else {
                    String num = getQuestNum(questModel);
                    nextQuest(num);
                }
                break;
            //添加图片
            case R.id.addphoto_image:
                // Same popup as the grid's add cell. The earlier one is dismissed first, so at
                // most one is on screen.
                if (photopop != null) {
                    photopop.dismiss();
                }
                photopop = new PhotoWindow(getActivity(), tvQuestPhotoTitle);
                break;
        }
    }

    /**
     * Acts on a resolved question number. A null number ends the questionnaire and an unknown
     * number does nothing. A photo question is shown in this fragment, and hidden questions are
     * answered or skipped here with the walk recursing. Every other case goes to the host with its
     * style.
     */
    private void nextQuest(String num) {


        // Null comes from a resolver that found neither a rule target nor a round number. The host
        // gets the same 0, 0 message that an end question sends.
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // The number must be a decimal integer. getQuestNum and the other resolvers return
            // bare numbers such as "9".
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
            int size = questModels.size();
            // When no question has that number nothing is sent, so the page stays on the current
            // question.
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                questModel = questModels.get(0);

                // Another photo question reuses this fragment: setData refills the page for it,
                // and the host is told with the flag false.
                if (style == Constant.STYLE_PHOTO) {

                    flag_isSelect = false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == Constant.STYLE_OVER && questModels.get(0).is_hide()) {

                    // A hidden end-style question is passed over. Its own jump target is resolved,
                    // and that question is reported with the flag true. Example: hidden end
                    // question 6 with the rule "Q6=Q9" reports question 9 and its style.
                    String questNum = getQuestNum(questModel);

                    // A null target makes parseInt throw, and an unknown number makes get(0)
                    // throw. Both land in the catch, which reports the end of the questionnaire.
                    try {
                        num_quest = Integer.parseInt(questNum);
                        questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);

                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());


                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    }
                } else if (style == Constant.STYLE_MULTI && questModels.get(0).is_hide()) {
                    // An automatic answer is built only when the hidden question is an evaluate
                    // question linked to another one through evaluate_connect. Otherwise nothing
                    // is selected, and only rules that do not depend on this question's options
                    // can fire.
                    if (questModel.is_evaluate()) {

                        if (questModel.getEvaluate_connect() != 0) {


                            // 每选择一个答案设置选项
                            selectFlagData.clear();
                            selected.clear();
                            // Every option is copied into a fresh, unselected bean, so
                            // multiEvaluate can mark some of them without writing to the Realm
                            // objects.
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
                            // multiEvaluate marks beans from the linked question's answer. For
                            // more_evaluate questions it also runs moreEvaluate's combined rules.
                            multiEvaluate();


                            final StringBuffer select_content = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();
                            // Walks the beans in option order and appends each selected one's
                            // text, id, option number and target to the four comma lists. It also
                            // collects the bean in selected for the rule check that follows.
                            for (int j = 0; j < selectFlagData.size(); j++) {
                                MultiSelectBean bean = selectFlagData.get(j);
                                if (bean.isSeleted()) {

                                    select_content.append(bean.getContent()).append(",");
                                    answerid.append(bean.getId_select() + ",");
                                    answerNum.append(bean.getNum_select() + ",");
                                    to_question__num.append(bean.getTo_question__num()+",");
                                    selected.add(bean);
                                }
                            }

                            // Copied into finals for the transaction below, which runs on a Realm
                            // background thread and must not read questModel, a Realm object bound
                            // to this thread.
                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();
                            final RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();
                            // No stored row yet: it is created asynchronously, and the walk
                            // continues in onSuccess. Realm calls onSuccess on this thread after
                            // the commit, so the next rule check reads the new row.
                            if (targetAnswer.size() == 0) {

                                transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                                                                        @Override
                                                                                        public void execute(Realm realm) {
                                                                                            MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                                                                            // The row is stored under the fragment's key_time
                                                                                            // field from the arguments. The lookup above used
                                                                                            // questModel's key_time.
                                                                                            myAnswerModel.setKey_time(key_time);
                                                                                            myAnswerModel.setAnswer_num(targetNum);
                                                                                            myAnswerModel.setStyle(Constant.STYLE_MULTI);
                                                                                            myAnswerModel.setAnswer_id(targetId);
                                                                                            // Each buffer ends with a comma that is cut off
                                                                                            // here. Example: selected ids 3 and 7 give "3,7,"
                                                                                            // and store "3,7". An empty buffer stores "".
                                                                                            myAnswerModel.setAnswer_upload_id(answerid.substring(0, Math.max(0, answerid.length() - 1)));
                                                                                            myAnswerModel.setAnswer_select_num(answerNum.substring(0, Math.max(0, answerNum.length() - 1)));
                                                                                            // Score and free text are left empty for automatic
                                                                                            // answers, so the score-sum rules add nothing for
                                                                                            // this question.
                                                                                            myAnswerModel.setScore("");
                                                                                            myAnswerModel.setQuote_content(select_content.substring(0, Math.max(0, select_content.length() - 1)));
                                                                                            myAnswerModel.setContent("");
                                                                                            myAnswerModel.setTo_question__num(to_question__num.substring(0, Math.max(0, to_question__num.length() - 1)));

                                                                                        }
                                                                                    }, new Realm.Transaction.OnSuccess() {
                                                                                        @Override
                                                                                        public void onSuccess() {

                                                                                            // Resolves the hidden question's target from its
                                                                                            // automatic selections and no typed input, then
                                                                                            // recurses into nextQuest with it.
                                                                                            String nextNum = getSingleQuestNum(questModel, selected, "");
                                                                                            nextQuest(nextNum);

                                                                                        }
                                                                                    }
                                );

                            } else {
                                // An existing row is updated in place, synchronously, and the walk
                                // continues at once. Its style and answer_id keep their stored
                                // values.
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
                                nextQuest(nextNum);
                            }
                        } else {
                            // Linked question not set: nothing is selected, so only rules that do
                            // not test this question's own options can produce a target.
                            selected.clear();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        // A hidden multi question without evaluate is passed over the same way,
                        // with an empty selection.
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_SINGLE && questModels.get(0).is_hide()) {
                    // Same preparation as the multi branch, except that singleEvaluate picks the
                    // test from the style of the linked answer.
                    if (questModel.is_evaluate()) {

                        if (questModel.getEvaluate_connect() != 0) {


                            // 每选择一个答案设置选项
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
                            // singleEvaluate may mark beans from a linked single or multi answer,
                            // a number-completion answer or a text-completion answer, and then
                            // from more_evaluate rules.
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
                                    to_question__num.append(bean.getTo_question__num()+",");
                                    selected.add(bean);
                                }
                            }

                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();

                            // Unlike the multi branch, this always writes asynchronously and looks
                            // the row up inside the transaction. A row is created only when none
                            // exists for the session and number, so a repeat pass updates instead
                            // of adding a row.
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

                                                                                        // Runs on this thread once the write is committed,
                                                                                        // then resolves the target and follows it.
                                                                                        String nextNum = getSingleQuestNum(questModel, selected, "");
                                                                                        nextQuest(nextNum);

                                                                                    }
                                                                                }
                            );
                        } else {
                            // Linked question not set: nothing is selected and the rules decide
                            // alone.
                            selected.clear();

                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        // Without evaluate, the hidden single question is passed over with an
                        // empty selection.
                        selected.clear();


                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == Constant.STYLE_PERCENT) {

                    // Percent questions are checked whether or not is_hide is set. One counts as
                    // hidden only when evaluation leaves exactly one option.
                    boolean isHide = false;

                    // Looked up again by number and session, which finds the same row questModel
                    // now points at.
                    final QuestModel percentModel = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst();

                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();

                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();

                    if (percentModel.is_evaluate()) {
                        // The linked answer is the row whose answer_id equals evaluate_connect.
                        // Its quote_content is the comma list of chosen option texts, the form the
                        // automatic single and multi writes above store.
                        final MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", percentModel.getKey_time()).equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();

                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                // Keeps options whose text is empty or appears in that list.
                                // Example: a linked quote "Red,Blue" with options "Red" and
                                // "Green" keeps only "Red", so the question is answered
                                // automatically.
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent()))
                                    percentData.add(copyData(answerModel));
                            }
                            if (percentData.size() == 1) {
                                isHide = true;
                            }
                        }
                    }

                    // The single remaining option takes the whole share. Example: option id 12 is
                    // saved as content "12,100" with a percent of 100, and getPercentQuestNum then
                    // resolves the target with a score of 100.
                    if (isHide) {
                        String content = percentData.get(0).getId() + ",100";
                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                        String percent_next_num = getPercentQuestNum(percentModel, 100);
                        if (percent_next_num != null) {
                            long keyTime = questModel.getKey_time();
                            // The target's style is read from its own row, so the host learns
                            // which kind of page to show next.
                            QuestModel nextModel = questRealm.where(QuestModel.class).equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        // Otherwise the host shows the percent question itself, with the flag
                        // true.
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }

                } else {
                    // Every other style reaches the host here with the flag true, and so does an
                    // end, single or multi question that is not hidden.
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }

            }
        }
    }

    /**
     * Receives both picker results, and ignores anything but RESULT_OK. Each branch writes a PNG
     * copy to external storage, puts a path before the "add" cell and sets flag_isSelect. The
     * decoded bitmap is recycled afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            // The grid is shown as soon as a result arrives, before it is known whether the image
            // loads.
            gridview.setVisibility(View.VISIBLE);
            switch (requestCode) {

                // If decoding or writing fails, a toast is shown instead. The path list is edited
                // only after the copy has been written.
                case PHOTO_REQUEST_CAMERA:// 拍照完成回调
                    // The flag is set only after the photo has been copied and added, so a failed
                    // decode does not count as a new selection for backNextDelete.
                    // The camera result is read back from the fixed file IMGface on external
                    // storage, then written to a new file with a random 6-character suffix.
                    File tempFile = new File(Environment.getExternalStorageDirectory(),
                            "IMGface");
                    Uri _imguri = Uri.parse("file://" + tempFile.getPath());
                    try {
                        myBitmap = StaticData.loadingImageBitmap(getActivity(), StaticaAdaptive.getRealFilePath(getActivity(), _imguri), 480);
                        // Unlike the gallery branch, this file name has no ".png" ending, although
                        // the bitmap is written as PNG.
                        File picFile = new File(Environment.getExternalStorageDirectory(),
                                "AnXu" + StaticaAdaptive.getStringRandom(6)
                        );
                        // The stream is closed in finally, so a failed compress still releases the
                        // file. The exception then reaches the catch below.
                        FileOutputStream out = new FileOutputStream(picFile);
                        try {
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }


                        // The "add" cell is taken off, the new path appended, and "add" put back.
                        // Example: ["/a.png", "add"] becomes ["/a.png", "/new.png", "add"].
                        if (picPathData.size() != 0 && "add".equals(picPathData.get(picPathData.size() - 1))) {
                            picPathData.remove(picPathData.size() - 1);
                        }
                        Uri nowuri = Uri.parse("file://" + picFile.getPath());

                        // Unlike the gallery branch, the grid receives the path of the new copy,
                        // resolved from its file URI by StaticData.getImageAbsolutePath.
                        String path = StaticData.getImageAbsolutePath(getActivity(), nowuri);

                        picPathData.add(path);
                        picPathData.add("add");
                        addphotoImage.setVisibility(View.GONE);
                        photoAdapter.setMoreData(picPathData);
                        flag_isSelect = true;

                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                        Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
                    }


                    break;
                // 从相册中取图片
                case PHOTO_REQUEST_GALLERY:
                    try {
                        // The gallery activity's pick arrives as a path string in the "path"
                        // extra. A null intent or extra makes the decode fail, and the catch shows
                        // a toast.
                        String path = data.getStringExtra("path");
                        myBitmap = StaticData.loadingImageBitmap(getActivity(), path, 480);
                        File file = new File(Environment.getExternalStorageDirectory(),
                                "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }
                        // files keeps the copy, while the list below receives the original gallery
                        // path.
                        files.add(file);

                        if (picPathData.size() != 0 && "add".equals(picPathData.get(picPathData.size() - 1))) {
                            picPathData.remove(picPathData.size() - 1);
                        }
                        picPathData.add(path);
                        picPathData.add("add");
                        addphotoImage.setVisibility(View.GONE);
                        photoAdapter.notifyDataSetChanged();
                        flag_isSelect = true;

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "图片加载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Runs after either branch, so no bitmap is held once the copy is on disk.
            if ((myBitmap != null) && !myBitmap.isRecycled()) {
                myBitmap.recycle();
                myBitmap = null;
            }
        }
    }

    /**
     * Keeps the session's order list of questions left through the next button. A question not yet
     * listed is appended. A listed question is a step back: when back_next_quest_num matches it
     * and a photo was added since setData, every later order entry, its stored answer and its
     * random queue are removed, so that branch is answered afresh.
     */
    private void backNextDelete() {
        // Final copy of the session key for the asynchronous queue reset below.
        final long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            // The loop does not stop at the first hit, so index_order ends as the last position
            // that holds this question's number.
            for (int i = 0; i < size_order; i++) {
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (_flag_allready_done == false) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // AnswerActivity.back_next_quest_num is read even when the host is
                // AnswerActivity_MyQuest.
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {

                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    // Runs once for each entry after index_order. Each pass reads position
                    // index_order + 1 after the previous delete. Example: order 1, 2, 3, 4 with
                    // current question 2 at index 1 gives two passes, each recording and deleting
                    // the entry found at index 2.
                    for (int j = index_order + 1; j < size_order; j++) {
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    int size_delete = delete_num_array.size();

                    // For each removed number, the first stored answer with that number is
                    // deleted; the break stops after one. That question's random queue is then
                    // cleared asynchronously, so a fresh pick is made on its next visit.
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
                        // Each asynchronous transaction captures its own copy of the index,
                        // because the anonymous class cannot use the changing loop variable.
                        final int index = i;
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                                                                             @Override
                                                                             public void execute(Realm realm) {
                                                                                 QuestModel quest = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                                                                 quest.setRandom_quest_num("");
                                                                             }
                                                                         }
                        );
                    }
                }
            }
        }
    }

    //插入下一题题号
    private void insertOrder(final long key_time, final int quest_num) {
        // The write runs on Realm's background thread and must use the realm passed to execute,
        // not orderRealm. The returned task is kept in transaction, and a second call replaces
        // the earlier reference. Each call creates a new row, so repeating
        // the same values stores duplicates.
        transaction = orderRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                MyOrderModel model = realm.createObject(MyOrderModel.class);
                model.setQuest_num(quest_num);
                model.setKey_time(key_time);
            }
        });
    }

    //获取问卷上的跳题逻辑，得出下一题题号
    private String getQuestNum(QuestModel model) {
        // Resolves the photo question's target in three stages: any pending random queue, then
        // each LogicModel rule in order with the first usable target winning, and, when there are
        // no rules at all, the host's round number. Targets equal to the current number are
        // ignored. The result is a bare number text or null.
        String num_quest = null; //下一题题号（为空不跳，不空则根据值跳题）

        //记录当前题的题号
        String current_num = String.valueOf(model.getNum());
        // A queue left by an earlier random jump is used first. Example: queue "4,6,8" with index
        // 1 picks "6", and "4,8" is saved as question 6's queue, so the next pick comes from those
        // two.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            String[] random_logic = model.getRandom_quest_num().split(",");
            //在随机题数内生成一个随机数作为跳转的题号
            int random_num_index = (int) (Math.random() * random_logic.length);
            // The queue holds bare question numbers, as addRandomQuestNum stores them.
            num_quest = random_logic[random_num_index];
            //为下一次选题准备题号
            if (random_logic.length > 1) {
                // A queue with one number is used without writing a new one, which ends the chain
                // of random picks.
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                // Drops the trailing comma. Example: picking index 1 from "4,6,8" builds "4,8,"
                // and keeps "4,8".
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            // A pick equal to the current number is discarded, and the rules below decide instead.
            if (!current_num.equals(num_quest)) {
                return num_quest;
            } else {
                num_quest = null;
            }
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();//提取跳转设置
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            // Every stored answer of the session. Each rule part searches these rows by question
            // number.
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time())
                    .findAll();//提取我的答案
            for (int i = 0; i < size_logics; i++) {
                // Rules are trimmed. Those containing ":" test answers to named questions, and the
                // rest are plain or random jumps handled further down.
                String logic = logicModels.get(i).getLogic().trim();
                if (logic.contains(":")) {//出现逻辑关联
                    // A "+" rule needs every part before "=" to hold, and the first failing part
                    // stops the loop with _flag_match false. Example: "Q2:A1|A3+Q4:A2=Q9" has the
                    // parts "Q2:A1|A3" and "Q4:A2", and jumps to 9 only when both hold.
                    if (logic.contains("+")) {//选择包含多个答案类型
                        boolean _flag_match = true;//判定是否满足逻辑的变量
                        String[] logic_array = logic.split("=")[0].split("[+]");//去掉跳转部分并分解设置信息
                        for (String _logic : logic_array) {
                            // The question number is the text before ":" minus its first
                            // character, and each option also loses its first character. Example:
                            // "Q2:A1|A3" with stored selections "3,5" matches on option 3. An
                            // unanswered question 2 fails the part.
                            if (_logic.contains("|")) {//有或说明题目设置了或和且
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
                                            if (_remember.equals(_target.substring(1, _target.length()))) {//包含或操作，则直接跳出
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
                                if (!_flag_match) {//只要有一条不满足，则直接跳出该规则循环
                                    break;
                                }
                                continue;
                            }
                            if (_logic.contains("&")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                // As in the "|" form, "&" options lose their first character
                                // before comparing. Every listed option must appear among the
                                // selections.
                                String[] target_answer = _logic.split(":")[1].split("&");
                                String remember_answer = null;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        remember_answer = answer.getAnswer_select_num();
                                        break;
                                    }
                                }
                                // An unanswered question fails the part. Example: "Q2:A1&A3" holds
                                // for stored selections "1,3,4" but not for "1,4".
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
                                } else {
                                    break;
                                }
                            }
                            // Number comparison against percent_content, for number-style or
                            // percent-style answers to the named question. Any passing row is
                            // enough. A non-numeric value is logged and counts as no match.
                            // Example: "Q5:>30" holds when question 5 stored 45.
                            if(_logic.contains(">")){
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if((answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) &&
                                            target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        try{
                                            if(answer.getPercent_content() > Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch(NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }
                            // Same as the ">" part, with less-than. Example: "Q5:<30" holds when
                            // question 5 stored 12 and fails for exactly 30.
                            if(_logic.contains("<")){
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if((answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) &&
                                            target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        try{
                                            if(answer.getPercent_content() < Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch(NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }
                            // Same as the ">" part, with equality. Example: "Q5:#30" holds only
                            // when question 5 stored exactly 30.
                            if(_logic.contains("#")){
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                _flag_match = false;
                                for(MyAnswerModel answer : myAnsers){
                                    if((answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) &&
                                            target_num.equals(String.valueOf(answer.getAnswer_num()))){
                                        try{
                                            if(answer.getPercent_content() == Integer.parseInt(target_content)){
                                                _flag_match = true;
                                                break;
                                            }
                                        }catch(NumberFormatException e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                if(!_flag_match){
                                    break;
                                }
                                continue;
                            }
                            // The part holds when the named question has a non-empty stored
                            // selection. The text after ":" is not read.
                            if(_logic.contains("*")){//该题只要作答即满足
                                String target_num = _logic.split(":")[0].substring(1,_logic.split(":")[0].length());
                                _flag_match = false;
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && !TextUtils.isEmpty(answer.getAnswer_select_num())) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                                if(!_flag_match){//只要有一条不满足，则直接跳出该规则循环
                                    break;
                                }
                                continue;
                            }
                            // Default part, naming one option. Example: "Q2:A3" holds when
                            // question 2's stored selections include 3, such as "1,3".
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
                        if (_flag_match) {//只有设置的关联都满足才会进入跳转
                            // getRandomNum returns the target after "=". When the target lists
                            // several numbers joined by "-", it returns one random pick and queues
                            // the rest.
                            num_quest = getRandomNum(logic, model.getKey_time());//下一题题号
                            if (current_num.equals(num_quest)) {
                                num_quest = null;
                            } else {
                                return num_quest;
                            }
                        }
                        continue;
                    }else {
                        // Single-condition forms. They read only the first stored row for the
                        // number and, unlike the "+" form, do not check its style. Example:
                        // "Q5:>30=Q9" takes the value "30" by dropping ">" and cutting at "=",
                        // then jumps to 9 when question 5 stored more than 30.
                        if(logic.contains(">")){
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // Integer.parseInt is not guarded in these single forms, so a
                                    // non-numeric value throws out of getQuestNum.
                                    if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        // Same as the single ">" form, with less-than. A stored number equal to
                        // the value does not jump.
                        if(logic.contains("<")){
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        if(logic.contains("#")){
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1,logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1,logic_array[1].length()).split("=")[0].trim();
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // Here "#" jumps when the value equals the target, as inside
                                    // a "+" rule.
                                    if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                    }
                                    break;
                                }
                            }
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        // Example: "Q2:A1|A3=Q9" cuts the options at "=", drops their first
                        // characters, compares them with question 2's stored selections, and jumps
                        // on the first one found.
                        if (logic.contains("|")) {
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
                            if (!TextUtils.isEmpty(remember_answer)) {
                                String[] _remember_array = remember_answer.split(",");
                                for (String _target : target_answer) {
                                    boolean _flag = false;
                                    for (String _remember : _remember_array) {
                                        if (_remember.equals(_target.substring(1, _target.length()))) {//包含或操作，则直接跳出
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
                            if(num_quest != null){
                                if(current_num.equals(num_quest)){
                                    num_quest = null;
                                }else {
                                    return num_quest;
                                }
                            }
                            continue;
                        }
                        if (logic.contains("&")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            // As in the "+" form, "&" options lose their first character, and
                            // the jump needs every one of them among the selections.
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
                                if (_flag_total == target_answer.length) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    if (current_num.equals(num_quest)) {
                                        num_quest = null;
                                    } else {
                                        return num_quest;
                                    }
                                }
                            }
                            continue;
                        }

                        // Rules holding "R" or "H" are not handled by this method and are skipped.
                        if (logic.contains("R") || logic.contains("H")) {
                            continue;
                        }

                        // Single-option form. Example: "Q2:A3=Q9" gives question "2" and option
                        // "3".
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length()).trim();

                        //只比较该题答案中的第一个选项
                        for (MyAnswerModel answer : myAnsers) {
                            // Rows for other questions are skipped, and the search stops once a
                            // target is set.
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _rem_array = _remember_answer.split(",");
                                for (String _rem : _rem_array) {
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
                    // Applies the self-target check to the single-option form. The other forms in
                    // this branch have already returned or continued.
                    if(num_quest != null){
                        if(current_num.equals(num_quest)){
                            num_quest = null;
                        }else {
                            return num_quest;
                        }
                    }
                } else {//没有逻辑关联
                    // A "-" rule without ":" goes through getContantTypeNum, which returns true
                    // when the condition holds no operator it knows. Example: "Q1=Q5-Q7" always
                    // fires, picks 5 or 7, and queues the other number on the picked question.
                    if (logic.contains("-")) {
                        boolean flag = getContantTypeNum(logic, myAnsers);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            // Same range as above: the index falls in 0..length-1.
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            // Each entry loses its first character, so "Q5" becomes "5".
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            // A pick equal to the current question is discarded without saving any
                            // queue.
                            if (!current_num.equals(num_quest)) {
                                //为下一次选题准备题号
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else {
                        // Plain jump "Qa=Qb", taken only on question a. Example: on question 3,
                        // "Q3=Q8" gives "8"; on question 4 the same rule gives nothing.
                        String[] logic_array = logic.split("=");
                        num_quest = logic_array[1].substring(1, logic_array[1].length()).trim();
                        String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                        if (current_num.equals(_current_logic) && !current_num.equals(num_quest)) {
                            return num_quest;
                        }
                        num_quest = null;
                    }
                }
            }
            // Reached after all rules, holding null when none of them gave a usable target.
            return num_quest;
        } else {
            // No rules at all: the host activity's static round state supplies the next number,
            // but only when its last round number is non-zero and its target selection list is not
            // empty.
            if(answerActivity_myQuest != null){
                if(AnswerActivity_MyQuest.mRoundLastNum != 0 &&
                        AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0){
                    num_quest = AnswerActivity_MyQuest.getRoundNum();
                }
            }else if(answerActivity != null){
                if(AnswerActivity.mRoundLastNum != 0 &&
                        AnswerActivity.mRoundTargetSelect.size() != 0){
                    num_quest = AnswerActivity.getRoundNum();
                }
            }
        }

        return num_quest;
    }

    /**
     * Decides whether the condition before "=" holds, reading only stored answers. Operators are
     * tried in the order "+", ">", "<", "#", "|", "&", then ":". A condition with none of them
     * counts as met.
     */
    private boolean getContantTypeNum(String s_logic,RealmResults<MyAnswerModel> myAnsers) {
        boolean flag=false;
        // Only the text before the first "=" is tested; the caller deals with the target part.
        String logic=s_logic.split("=")[0];
        if (logic.contains("+")){
            boolean _flag_match=true;
            String[] logic_array=logic.split("[+]");
            for (String _logic:logic_array){
                if (_logic.contains("|")){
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
                                if (_target.substring(1, _target.length()).equals(_num)){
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
                    String target_content=_logic.split(">")[1].trim();
                    _flag_match=false;
                    for (MyAnswerModel answer:myAnsers){
                        // Inside "+", the style filter comes before the number check, so rows of
                        // other styles are never compared.
                        if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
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
                        if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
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
                        if (answer.getStyle()==Constant.STYLE_NUMBER||answer.getStyle()==Constant.STYLE_PERCENT){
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
            // Example: "Q5:>30" gives the value "30" after dropping ">". Only the first row for
            // question 5 is compared, whatever its style.
            String[] logic_array=logic.split(":");
            String target_num=logic_array[0].substring(1,logic_array[0].length()).trim();
            String target_content=logic_array[1].substring(1,logic_array[1].length()).trim();
            for (MyAnswerModel answer:myAnsers){
                if (target_num.equals(String.valueOf(answer.getAnswer_num()))){
                    if (answer.getPercent_content()>Integer.parseInt(target_content)){
                        flag = true;
                    }
                    break;
                }
            }
        }else if (logic.contains("<")){
            // Same as ">", with less-than. A non-numeric value throws NumberFormatException here.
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
                    // In this single-condition form "#" holds when the percent equals the
                    // value, as inside "+".
                    if (Integer.parseInt(target_content) == answer.getPercent_content()){
                        flag = true;
                    }
                    break;
                }
            }
        }else if (logic.contains("|")){
            // Example: "Q2:A1|A3" holds when option 1 or 3 is among question 2's stored
            // selections.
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
            // Example: "Q2:A1&A3" holds only when both 1 and 3 are among question 2's stored
            // selections.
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
                        if (_target.substring(1, _target.length()).equals(_num)){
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
            // Example: "Q2:A3" holds when question 2's first stored selection is 3.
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
                    if (flag) {
                        break;
                    }
                }
            }
        }else {
            // A condition with no operator, such as "Q1", is treated as met.
            flag = true;
        }
        return flag;
    }

    /**
     * Returns the target named after the first "=", with its first character removed. Example:
     * "Q2:A1=Q9" gives "9". With several targets joined by "-", it draws one at random and queues
     * the rest on the drawn question.
     */
    private String getRandomNum(String _logic, long key_time) {
        String _quest_num=_logic.split("=")[1];
        String num;
        if (_quest_num.contains("-")){
            String[] random_logic_array=_quest_num.split("-");
            // The index falls in 0..length-1, so with "Q5-Q7-Q9" it is 0, 1 or 2. Each entry loses
            // its first character.
            int random_num_index= (int) (Math.random() * random_logic_array.length);
            num=random_logic_array[random_num_index].substring(1);
            String s_random_num="";
            for (int m=0;m<random_logic_array.length;m++){
                if (m!=random_num_index){
                    s_random_num += random_logic_array[m].substring(1) +",";
                }
            }
            // Drops the trailing comma. Choosing "5" from "Q5-Q7-Q9" builds "7,9," and stores "7,9".
            s_random_num=s_random_num.trim().substring(0,s_random_num.length()-1);
            // The numbers not chosen are saved on the chosen question under the same key_time.
            addRandomQuestNum(s_random_num,key_time,Integer.parseInt(num));
        }else {
            num=_logic.split("=")[1].substring(1,_logic.split("=")[1].length());
        }
        return num;
    }

    /**
     * Stores the numbers not picked as the random queue of question next_quest_num in the same
     * session. The next resolver that leaves that question uses the queue before its rules. The
     * write is asynchronous, and its handle replaces transaction.
     */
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
     * Writes the photo answer: image paths, note, session, number, style, question id, coordinates
     * and address. The lookup uses questModel rather than the parameters; onClick takes both from
     * the same question.
     */
    private void insertAnswer(final String imgPath, final String _content,final long key_time,final int answer_num, final int style, final int answer_id) {
        final RealmResults<MyAnswerModel> myAnswerModels=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",questModel.getKey_time()).equalTo("answer_num",questModel.getNum()).findAll();
        // A new row is written asynchronously, with mLat2, mLon2 and mAddress as setData last left
        // them.
        if (myAnswerModels.size()==0){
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
                    myAnswerModel.setLat(mLat2);
                    myAnswerModel.setLng(mLon2);
                    myAnswerModel.setAddress(mAddress);
                }
            });
        }else {
            MyAnswerModel model=myAnswerModels.get(0);
            // An existing answer is rewritten synchronously, and only when content, img_path,
            // key_time or answer_num differ. Style and answer_id keep their stored values.
            // _content must be non-null.
            if (!_content.equals(model.getContent())||!imgPath.equals(model.getImg_path())||model.getKey_time()!=key_time||answer_num!=model.getAnswer_num()){
                myAnswerRealm.beginTransaction();
                model.setKey_time(key_time);
                model.setAnswer_num(answer_num);
                model.setContent(_content);
                model.setImg_path(imgPath);
                model.setLat(mLat2);
                model.setLng(mLon2);
                model.setAddress(mAddress);
                myAnswerRealm.commitTransaction();
            }
        }
    }

    /**
     * Pre-selects options of the hidden multi question from the answer to its linked question.
     * This happens only when the question has no stored answer of its own. more_evaluate questions
     * then also go through moreEvaluate.
     */
    private void multiEvaluate() {//选择题自我互斥和互相关联判断逻辑
        // The question's own answer is found by answer_id equal to its id, which is how the
        // automatic writes in nextQuest store it.
        MyAnswerModel answerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",questModel.getKey_time()).equalTo("answer_id",questModel.getId()).findFirst();
        if (questModel.is_evaluate()&&answerModel==null){
            if (questModel.getEvaluate_connect()!=0){
                int other_quest_id=questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel=myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time",questModel.getKey_time()).equalTo("answer_id",other_quest_id).findFirst();
                if (otherAnswerModel!=null){
                    // Each bean's evaluate_connect is tested against the linked answer's selected
                    // option numbers, as split by StringDivisionUtils.
                    String[] otherAnswerNum=StringDivisionUtils.getAnswerNumArray(otherAnswerModel.getAnswer_select_num());
                    for (MultiSelectBean selectBean : selectFlagData) {
                        if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())){
                            // Any listed option, minus its first character, that is among the
                            // linked selections marks the bean. Example: connect "A1|A2" with
                            // linked selection 2 marks it.
                            if (selectBean.getEvaluate_connect().contains("|")){//表示互斥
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
                                // Every listed option must be among the linked selections.
                                // Example: "A1,A2" marks the bean for linked selections 1 and 2,
                                // but not for 1 alone.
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
                                // A single option such as "A3" marks the bean when 3 was selected.
                                // Several beans can be marked in one pass.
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
        if (questModel.is_more_evaluate()){
            moreEvaluate();
        }
    }

    /**
     * 多重逻辑判断实现方法
     */
    private void moreEvaluate() {
        // Tests each bean's evaluate_connect as combined rules made of compareEvaluateLogic
        // checks: "T" separates groups, and "+" joins checks that must all pass. The first bean
        // that qualifies is selected and the loop stops, so this marks at most one bean.
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean isEvaluate = true;
            boolean flag = false;
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())){
                if (selectBean.getEvaluate_connect().contains("T")){
                    String[] evaluateLogic = selectBean.getEvaluate_connect().split("T");
                    logic:
                    for (int i=0;i<evaluateLogic.length;i++){
                                // Within a group every "+" check must pass; the first failure ends
                                // the group.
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
                                // A failing group stops the "T" loop. flag becomes true once a
                                // group passes and no later failure resets it, so the outcome
                                // rests on the first group.
                                if (!isEvaluate){
                                    break logic;
                                }else {
                                    flag = true;
                                }
                    }
                }else if (selectBean.getEvaluate_connect().contains("+")){//表示相关联
                    // Without "T" the whole text is one "+" group. A connect text with neither "T"
                    // nor "+" is not tested here.
                    String[] evaluateString = selectBean.getEvaluate_connect().split("[+]");
                    for (int j=0;j<evaluateString.length;j++){
                        isEvaluate = compareEvaluateLogic(evaluateString[j], selectBean.getNum_select());
                        if (!isEvaluate) {
                            break;
                        }
                    }
                    if (!isEvaluate){
                        continue;
                    }else {
                        flag = true;
                    }
                }
                if (flag){
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    //判斷答案邏輯是否成立

    private boolean compareEvaluateLogic(String evaluateString, int targetNum) {
        // Tests one rule fragment against the session's stored answers. With "$" it compares
        // scores, using "#" for equals, ">" and "<". Without "$" it tests option selections.
        boolean flag = false;

        if (evaluateString.contains("$")) {
            // Example: "Q3:$#5" strips "Q", ":" and "$" from the left side to get question 3, and
            // is true when its stored score is "5". "Q3:$#5|6" accepts either score. A right side
            // holding "Q" compares two questions' scores instead.
            if (evaluateString.contains("#")) {
                String[] evaString = evaluateString.split("#");
                if (evaString[1].contains("Q")) {//兩個分數比較
                    flag = compareScore(evaluateString, "#");
                } else {
                    String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
                    if (evaString[1].contains("|")) {//兩個答案比較：或
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            String[] scoreAnswer = evaString[1].split("\\|");
                            for (int i = 0; i < scoreAnswer.length; i++) {
                                if (!TextUtils.isEmpty(answeModel.getScore())) {
                                    if (answeModel.getScore().equals(scoreAnswer[i])) {
                                        flag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        MyAnswerModel answeModel = myAnswerRealm.where(MyAnswerModel.class)
                                .equalTo("key_time", questModel.getKey_time())
                                .equalTo("answer_num", Integer.parseInt(QNum))
                                .findFirst();
                        if (answeModel != null) {
                            if (!TextUtils.isEmpty(answeModel.getScore())) {
                                if (answeModel.getScore().equals(evaString[1])) {
                                    flag = true;
                                }
                            }
                        }
                    }
                }
            } else if (evaluateString.contains("<")) {
                // Example: "Q3:$<Q4:$" compares two stored scores, while "Q3:$<10" compares
                // question 3's score with 10.
                if (evaluateString.split("<")[1].contains("Q")) {//兩個分數比較
                    flag = compareScore(evaluateString, "<");
                } else {
                    flag = compareSingleScore(evaluateString, "<");
                }
            } else if (evaluateString.contains(">")) {
                if (evaluateString.split(">")[1].contains("Q")) {//兩個分數比較
                    flag = compareScore(evaluateString, ">");
                } else {
                    flag = compareSingleScore(evaluateString, ">");
                }
            }
        } else {
            // Example: "Q2:A1,A3" becomes "2:1,3" once "Q" and "A" are removed. It is true when
            // option 1 or 3 is among question 2's stored selections. Setting i and j to their
            // lengths ends both loops after the first hit.
            if (evaluateString.contains(",")) {
                String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
                String QNum = evaLogicArray[0];
                String[] Aanswer = evaLogicArray[1].split(",");
                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Integer.parseInt(QNum))
                        .findFirst();
                if (myanswerModel != null) {
                    if (myanswerModel.getAnswer_select_num() != null) {
                        if (myanswerModel.getAnswer_select_num().contains(",")) {
                            String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                            for (int i = 0; i < Aanswer.length; i++) {
                                for (int j = 0; j < myanswerNum.length; j++) {
                                    if (Aanswer[i].equals(myanswerNum[j])) {
                                        flag = true;
                                        j = myanswerNum.length;
                                        i = Aanswer.length;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < Aanswer.length; i++) {
                                if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                    flag = true;
                                    i = Aanswer.length;
                                }
                            }
                        }
                    }
                }
            } else if (evaluateString.contains("|")) {
                // Example: "Q2:A1|A3" is read the same way. When several selections are stored,
                // every listed option must be among them; with one stored selection, any listed
                // option equal to it is enough.
                String[] evaLogicArray = evaluateString.replace("Q", "").replace("A", "").split(":");
                String QNum = evaLogicArray[0];
                String[] Aanswer = evaLogicArray[1].split("\\|");
                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Integer.parseInt(QNum))
                        .findFirst();
                if (myanswerModel != null) {
                    if (myanswerModel.getAnswer_select_num() != null) {
                        if (myanswerModel.getAnswer_select_num().contains(",")) {
                            String[] myanswerNum = myanswerModel.getAnswer_select_num().split(",");
                            int equalToCount = 0;
                            for (int i = 0; i < Aanswer.length; i++) {
                                for (int j = 0; j < myanswerNum.length; j++) {
                                    if (Aanswer[i].equals(myanswerNum[j])) {
                                        equalToCount++;
                                        j = myanswerNum.length;
                                    }
                                }
                            }
                            if (equalToCount == Aanswer.length) {//每個都要相符，才是true
                                flag = true;
                            }
                        } else {
                            for (int i = 0; i < Aanswer.length; i++) {
                                if (Aanswer[i].equals(myanswerModel.getAnswer_select_num())) {
                                    flag = true;
                                    i = Aanswer.length;
                                }
                            }
                        }
                    }
                }
            } else {
                // Plain single-option fragment. The question and option numbers come from
                // StringDivisionUtils, and a comma-joined selection matches when any of its
                // entries equals the option.
                int Qnum = StringDivisionUtils.divisionQNum(evaluateString);
                int AanswerNm = StringDivisionUtils.divisionANum(evaluateString);
                MyAnswerModel myanswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_num", Qnum)
                        .findFirst();
                if (myanswerModel != null) {
                    if (myanswerModel.getAnswer_select_num() != null) {
                        if (myanswerModel.getAnswer_select_num().contains(",")) {//如果有多選
                            String[] answerString = myanswerModel.getAnswer_select_num().split(",");
                            for (String answer : answerString) {
                                if (answer.equals(String.valueOf(AanswerNm))) {
                                    flag = true;
                                    break;
                                }
                            }
                        } else {
                            if (myanswerModel.getAnswer_select_num().equals(String.valueOf(AanswerNm))) {
                                flag = true;
                            }
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Compares the stored scores of the two questions named on either side of logicFlag. Example:
     * "Q2:$>Q4:$" reads questions 2 and 4, and is true when score 2 exceeds score 4. A missing
     * answer on either side gives false.
     */
    private boolean compareScore(String evaluateString, String logicFlag) {
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String firstNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        String secondNum = evaString[1].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(firstNum))
                .findFirst();
        MyAnswerModel secondAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(secondNum))
                .findFirst();
        if (firstAnsweModel != null && secondAnsweModel != null) {
            String num1 = firstAnsweModel.getScore();
            String num2 = secondAnsweModel.getScore();
            // Null scores become "", which compareFlag cannot parse, so the result is false.
            num1 = num1 == null ? "" : num1;
            num2 = num2 == null ? "" : num2;
            flag = compareFlag(num1, num2, logicFlag);
        }
        return flag;
    }

    //判斷答案邏輯是否成立
    private boolean compareSingleScore(String evaluateString, String logicFlag) {
        // Example: "Q2:$>10" compares question 2's stored score with the literal 10. A missing
        // answer gives false.
        boolean flag = false;
        String[] evaString = evaluateString.split(logicFlag);
        String QNum = evaString[0].replace("Q", "").replace(":", "").replace("$", "");
        MyAnswerModel firstAnsweModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_num", Integer.parseInt(QNum))
                .findFirst();
        if (firstAnsweModel != null) {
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
     * themselves, so "05" and "5" count as unequal. ">" compares the numbers, and any other flag
     * is treated as "<".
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
                if (num_1 > num_2)
                    flag = true;
            } else if (num_1 < num_2)
                flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 用来查找下一题的题号
     */
    private String getSingleQuestNum(QuestModel model, ArrayList<MultiSelectBean> selected, String inputContent) {
        // Resolves the target after a single or multi question, using stored answers and the given
        // selections. Parts naming the current question read the selected beans, "@" rules search
        // typed input and option texts, "!" rules test for unselected options, and "$" rules sum
        // stored scores. The remaining forms follow getQuestNum.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // Same queue handling as getQuestNum: one number is drawn, the rest are saved on the drawn
        // question, and a draw equal to the current number falls through to the rules.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {
            //从随机题号中取一个作为下一题，其余的题号记录下来
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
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
            if (!current_num.equals(num_quest)) {
                return num_quest;
            }
            num_quest = null;
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();
        int size_select = selected.size();
        int size_logics = logicModels.size();
        if (size_logics != 0) {//逻辑数量非0
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            //判断是第几个逻辑  i为序
            for (int i = 0; i < size_logics; i++) {
                LogicModel logicModel = logicModels.get(i);
                String logic = logicModel.getLogic();
                if (!logic.contains(":")) {
                    // "-" conditions here use the getContantTypeNum variant that also looks at the
                    // current selections.
                    if (logic.contains("-")) {//条件满足时从多个题号中随机取一个
                        boolean flag = getContantTypeNum(logic, current_num, selected, myAnsers);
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
                            }
                            num_quest = null;
                        }
                    } else if (logic.contains("@")) {//关键字逻辑  不需要按钮关联，直接在逻辑的编辑框内输入了关键字
                        // Keyword rule. Example: "Q3@red@blue=Q7" keeps the text from the first
                        // "@", cuts it at "=", and splits on "@" into "", "red" and "blue". Empty
                        // keywords are skipped, and a selected option whose text contains "red"
                        // gives "7". Without "=", a match returns without setting a target.
                        String[] keywordsArray;
                        if (logic.contains("=")) {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[=]")[0].split("[@]");
                        } else {
                            keywordsArray = logic.substring(logic.indexOf("@")).split("[@]");
                        }

                        boolean flagIsContains = false;
                        // Every call in this file passes an empty inputContent, so only the
                        // option-text check below can match.
                        if (!TextUtils.isEmpty(inputContent)) {
                            for (int j = 0; j < keywordsArray.length; j++) {
                                if (inputContent.contains(keywordsArray[j]) && !TextUtils.isEmpty(keywordsArray[j])) {//输入的内容
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                        if (keywordsArray != null && keywordsArray.length != 0) {
                            for (MultiSelectBean selectBean : selected) {
                                for (int j = 0; j < keywordsArray.length; j++) {
                                    if (!TextUtils.isEmpty(selectBean.getContent()) && !TextUtils.isEmpty(keywordsArray[j])) {//当前题目答案存在被选择的可能
                                        if (selectBean.getContent().contains(keywordsArray[j])) {
                                            flagIsContains = true;
                                            break;
                                        }
                                    }
                                }
                                if (flagIsContains) {
                                    if (logic.contains("=")) {
                                        num_quest = logic.split("[=]")[1].substring(1);
                                    }
                                    return num_quest;
                                }
                            }
                        }
                    } else {//如A2=A9
                        // Plain jump, taken only when the part before "=" minus its first
                        // character is the current number. Example: on question 2, "A2=A9" gives
                        // "9".
                        if (logic.contains("=")) {
                            String[] logic_array = logic.split("=");
                            num_quest = logic_array[1].substring(1, logic_array[1].length());
                            boolean same_flag = false;
                            String _current_logic = logic_array[0].substring(1, logic_array[0].length()).trim();
                            if (current_num.equals(_current_logic)) {
                                same_flag = true;
                            }
                            if (same_flag) {
                                if (!current_num.equals(num_quest)) {
                                    return num_quest;
                                } else {
                                    num_quest = null;
                                }
                            } else {
                                num_quest = null;
                            }
                        } else {
                            num_quest = null;
                        }
                    }
                } else if (logic.contains("!") && !logic.contains("+")) {//选项未被选择的逻辑
                    // Fires when an option is not selected on the current question. Example:
                    // "Q3:A2!=Q8" reads "A2" and drops its first character. When no selected bean
                    // has option 2 it sets the target 8 without returning, so later rules may
                    // still replace or clear it.
                    String target_num;
                    if (logic.contains("=")) {
                        target_num = logic.split("[=]")[0].split("[:]")[1].split("[!]")[0];
                    } else {
                        target_num = logic.split("[:]")[1].split("[!]")[0];
                    }
                    boolean flagIsNotSelect = true;
                    // An option text of one character is ignored, and the rule does nothing.
                    if (target_num.length() > 1) {
                        target_num = target_num.substring(1, target_num.length());
                        for (MultiSelectBean selectBean : selected) {
                            if (selectBean.getNum_select() == Integer.parseInt(target_num)) {//当前题目答案存在被选择的可能
                                flagIsNotSelect = false;
                                break;
                            }
                        }
                        if (flagIsNotSelect) {
                            if (logic.contains("=")) {
                                num_quest = logic.split("[=]")[1].substring(1, logic.split("[=]")[1].length());
                            } else {
                                return num_quest;
                            }
                        }
                    }
                } else if (logic.contains("$")) {//分数逻辑  多个题目的分数之和与某值比较
                    // Score-sum rule over stored answers. Example: "Q2:$+Q4:$>10=Q9" sums the
                    // scores of questions 2 and 4, and jumps to 9 when the sum exceeds 10, as with
                    // 4 and 7. If either question has no answer row the rule does nothing. An
                    // empty score adds 0.
                    String[] logic_string = logic.split("=");
                    String target_num = logic_string[1].substring(1);
                    if (logic.contains(">")) {//大于某值时
                        String[] logic_array = logic_string[0].split("[>]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered = false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));//判断该题目是否被回答了 没回答过当前题不做处理
                            boolean flag = false;
                            itemAnswerQuest:
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {//当前题有被回答
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {//有分数的情况才进行加总计算
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break itemAnswerQuest;
                                }
                            }
                            if (!flag) {//当前题不处理
                                flagUnanswered = true;
                                break;
                            }
                        }
                        if (!flagUnanswered && other_score > Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    } else if (logic.contains("<")) {//小于某值时
                        // Same summing as the ">" form, jumping when the total is below the value.
                        String[] logic_array = logic_string[0].split("[<]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered = false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));//判断该题目是否被回答了 没回答过当前题不做处理
                            boolean flag = false;
                            itemAnswerQuest:
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {//当前题有被回答
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {//有分数的情况才进行加总计算
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break itemAnswerQuest;
                                }
                            }
                            if (!flag) {//当前题不处理
                                flagUnanswered = true;
                                break;
                            }
                        }
                        if (!flagUnanswered && other_score < Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    } else if (logic.contains("#")) {//等于某值时
                        // Same summing, jumping only when the total equals the value exactly.
                        String[] logic_array = logic_string[0].split("[#]");
                        String target_score = logic_array[1];
                        int other_score = 0;
                        String[] logic_score_array = logic_array[0].split("[+]");
                        boolean flagUnanswered = false;
                        for (String string : logic_score_array) {
                            int target_quest_num = Integer.parseInt(string.split(":")[0].substring(1));//判断该题目是否被回答了 没回答过当前题不做处理
                            boolean flag = false;
                            itemAnswerQuest:
                            for (MyAnswerModel answerModel : myAnswerAllModels) {
                                if (answerModel.getAnswer_num() == target_quest_num) {//当前题有被回答
                                    flag = true;
                                    if (!TextUtils.isEmpty(answerModel.getScore())) {//有分数的情况才进行加总计算
                                        other_score += Integer.parseInt(answerModel.getScore());
                                    }
                                    break itemAnswerQuest;
                                }
                            }
                            if (!flag) {//当前题不处理
                                flagUnanswered = true;
                                break;
                            }
                        }
                        if (!flagUnanswered && other_score == Integer.parseInt(target_score)) {
                            num_quest = target_num;
                            return num_quest;
                        }
                    }
                } else {//关联题目选项的逻辑
                    // "+" rule: every part must hold. Parts naming the current question test the
                    // selected beans, and other parts test stored answers as in getQuestNum.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        itemSingle:
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {//有|的 且如A5|A6|A7
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String[] target_answer = _logic.split(":")[1].split("\\|");
                                String remember_answer = null;
                                _flag_match = false;
                                // On the current question, each option text is compared whole with
                                // "A" plus a selected option number. Example: the part "Q5:A1|A2"
                                // on question 5 holds when option 2 is selected.
                                if (target_num.equals(String.valueOf(model.getNum()))) {//关联当前问题
                                    itemSelect_local:
                                    for (int j = 0; j < size_select; j++) {
                                        for (String _target_answer : target_answer) {
                                            if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                                _flag_match = true;
                                                break itemSelect_local;
                                            }
                                        }
                                    }
                                } else {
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
                                        itemTarget:
                                        for (String _target : target_answer) {
                                            boolean _flag = false;
                                            itemRemember:
                                            for (String _remember : _remember_array) {
                                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                                    _flag_match = true;
                                                    _flag = true;
                                                    break itemRemember;
                                                }
                                            }
                                            if (_flag) {
                                                break itemTarget;
                                            }
                                        }
                                    }
                                }
                                //这个是整个逻辑内出现有一个选项没匹配成功就立刻中断
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else if (_logic.contains("&")) {//有&的 且如A5&A6
                                // "&" parts read only stored answers, even when they name the
                                // current question.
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
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else if (_logic.contains(">")) {//有>的 且如A5>5
                                // A row for the named question whose value fails the comparison
                                // sets the part false and stops the search, while a passing row
                                // sets it true. Rows of other numbers or styles are skipped.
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
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else if (_logic.contains("<")) {//有<的 且如A5<5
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
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else if (_logic.contains("#")) {//有#的 且如A5#5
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
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else if (_logic.contains("*")) {//有*的 且如A5*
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
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            } else {//最普通默认的必须相等
                                // Example: "Q5:A2" on question 5 holds when option 2 is selected.
                                // On any other question it checks question 5's stored selections.
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                                String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                                _flag_match = false;
                                if (target_num.equals(String.valueOf(model.getNum()))) {//关联当前问题
                                    itemSelect_local:
                                    for (int j = 0; j < size_select; j++) {
                                        if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                            _flag_match = true;
                                            break itemSelect_local;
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
                                //这个是整个逻辑内出现有一个选项没匹配成功就立刻中断
                                if (!_flag_match) {
                                    break itemSingle;
                                }
                            }
                        }
                        //所有条件都匹配成功才取下一题
                        if (_flag_match) {
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else if (logic.contains("|")) {    //如:A7|A8=Q4
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String[] target_answer = logic_array[1].split("=")[0].split("[|]");//A1|A2|A3=A9
                        // Other questions are checked against stored selections. On the current
                        // question every matching selected option calls getRandomNum, since the
                        // inner break leaves only the option loop.
                        if (!target_num.equals(String.valueOf(model.getNum()))) {
                            //不是会和本题联动的就在记录的数据库去做对比
                            String remember_answer = null;
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    remember_answer = answer.getAnswer_select_num();//可能多选 那么就是1,3,5
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(remember_answer)) {
                                String[] _remember_array = remember_answer.split(",");
                                itemTarget:
                                for (String _target : target_answer) {
                                    boolean _flag = false;
                                    itemRemember:
                                    for (String _remember : _remember_array) {
                                        if (_remember.equals(_target.substring(1, _target.length()))) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            _flag = true;
                                            break itemRemember;
                                        }
                                    }
                                    if (_flag) {
                                        break itemTarget;
                                    }
                                }
                            }
                        } else {
                            for (int j = 0; j < size_select; j++) {
                                for (String _answer : target_answer) {
                                    if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        break;
                                    }
                                }
                            }
                        }
                        // A missing target, or one equal to the current number, moves on to the
                        // next rule.
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains(">")) {//如A5>5
                        // Example: "Q5:>30=Q9" reads "30", and jumps to 9 when a number or percent
                        // answer to question 5 stored more than 30. A non-numeric value is logged
                        // and ignored.
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        itemSelect_local:
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break itemSelect_local;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("<")) {//如A5<5
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        itemSelect_local:
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break itemSelect_local;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("#")) {//如A5#5
                        String[] logic_array = logic.split(":");
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0];
                        itemSelect_local:
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() == Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                            break itemSelect_local;
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    } else if (logic.contains("*")) {//如A5*
                        // Returns the text after "=" minus its first character, without testing
                        // the named question or comparing with the current number. Example:
                        // "Q5:*=Q9" gives "9".
                        num_quest = logic.split("=")[1].substring(1);
                        return num_quest;
                    } else if (!logic.contains("R") && !logic.contains("H")) {//仅支持一个选项的逻辑  如:A7=Q8，含R或H的逻辑在此不处理
                        String[] logic_array = logic.split(":");
                        String target_answer = logic_array[1].split("=")[0].substring(1, logic_array[1].split("=")[0].length());
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        // On the current question any selected option can match. For other
                        // questions, only the first stored selection is compared.
                        if (target_num.equals(String.valueOf(model.getNum()))) {
                            itemSelect_local:
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                    break itemSelect_local;
                                }
                            }
                        } else {
                            itemSelect_local:
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
                                    //只对比记录的第一个选项
                                    if (0 < _rem_array.length) {
                                        String _rem = _rem_array[0];
                                        if (_rem.equals(target_answer)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                    }
                                }
                                if (num_quest != null) {
                                    break itemSelect_local;
                                }
                            }
                        }
                        if (num_quest == null || current_num.equals(num_quest)) {
                            num_quest = null;
                            continue;
                        } else {
                            return num_quest;
                        }
                    }
                }
            }
        } else {//没有逻辑时，在轮次题中取轮次的下一题号
            // With no rules the host's round state decides, and null leads nextQuest to end the
            // questionnaire.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    return AnswerActivity_MyQuest.getRoundNum();
                }
                return null;
            } else if (answerActivity != null) {
                if (AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                    return AnswerActivity.getRoundNum();
                }
                return null;
            } else {
                return null;
            }
        }
        return num_quest;
    }

    /**
     * Like the two-argument variant, but parts naming current_num are tested against the selected
     * beans instead of stored answers. The order is "+", "|", ">", "<", "#", ":". A condition with
     * none of them counts as met.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        int size_select = selected.size();
        String[] logic_array;
        //多条件组合逻辑，所有条件都需满足
        if (logic.contains("+")) {
            boolean _flag_match = true;
            logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");

                    String remember_answer = null;

                    _flag_match = false;
                    // Example: the part "Q5:A1|A2" with current_num "5" holds when a selected bean
                    // has option 1 or 2.
                    if (target_num.equals(current_num)) {
                        loop:
                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    _flag_match = true;
                                    break loop;
                                }
                            }
                        }
                    } else {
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
                            _flag_match = false;
                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("&")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("&");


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
                        if (_flag_total == target_answer.length) {
                            _flag_match = true;
                        } else {
                            _flag_match = false;
                        }
                    } else {
                        _flag_match = false;
                    }

                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    // A row for the named question that fails the comparison makes the part false
                    // at once.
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
                    if (!_flag_match) {
                        break;
                    }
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
                    if (!_flag_match) {
                        break;
                    }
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
                    if (!_flag_match) {
                        break;
                    }
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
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
            return flag;
        } else if (logic.contains("|")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_answer[] = logic_array[1].split("[|]");
            if (target_num.equals(current_num)) {
                loop:
                for (int j = 0; j < size_select; j++) {
                    for (String _answer : target_answer) {
                        if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                            flag = true;
                            break loop;
                        }
                    }
                }
            } else {
                String remember_answer = null;
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        remember_answer = answer.getAnswer_select_num();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(remember_answer)) {
                    String[] _remember_array = remember_answer.split(",");
                    root:
                    for (String _target : target_answer) {
                        boolean _flag = false;
                        for (String _remember : _remember_array) {
                            if (_remember.equals(_target.substring(1, _target.length()))) {
                                _flag = true;
                                break;
                            }
                        }
                        if (_flag) {
                            flag = true;
                            break root;
                        }
                    }
                }
            }
        } else if (logic.contains(">")) {
            // Example: "Q5:>30" holds when a number or percent answer to question 5 exceeds 30. A
            // non-numeric value is logged and ignored.
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                            flag = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (logic.contains("<")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                            flag = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (logic.contains("#")) {
            logic_array = logic.split(":");
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            String target_content = logic_array[1].substring(1, logic_array[1].length());

            for (MyAnswerModel answer : myAnsers) {
                if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                    try {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                            flag = true;
                            break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (logic.contains(":")) {
            // Example: "Q5:A2" on question 5 checks the selected beans. On another question, only
            // question 5's first stored selection is compared.
            logic_array = logic.split(":");
            String target_answer = logic_array[1].substring(1, logic_array[1].length());
            String target_num = logic_array[0].substring(1, logic_array[0].length());
            if (target_num.equals(current_num)) {
                for (int j = 0; j < size_select; j++) {
                    if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                        flag = true;
                        break;
                    }
                }
            } else {
                for (MyAnswerModel answer : myAnsers) {
                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                        String _remember_answer = answer.getAnswer_select_num();
                        String[] _rem_array = _remember_answer.split(",");
                        //只比较记录中的第一个选项
                        if (_rem_array.length > 0) {
                            String _rem = _rem_array[0];
                            if (_rem.equals(target_answer)) {
                                flag = true;
                            }
                        }
                        if (flag) {
                            break;
                        }
                    }
                }
            }
        } else {
            // A condition with no operator, such as "Q1", counts as met.
            flag = true;
        }
        return flag;
    }

    /**
     * 单选后评价
     */
    private void singleEvaluate() {
        // Pre-selects options of the hidden single question. When it has no answer of its own and
        // is linked through evaluate_connect, the linked answer's style picks the test: options
        // for single or multi answers, a number range for number completion, and contained text
        // for text completion.
        MyAnswerModel answerModel = myAnswerRealm.where(MyAnswerModel.class)
                .equalTo("key_time", questModel.getKey_time())
                .equalTo("answer_id", questModel.getId()).findFirst();
        if (questModel.is_evaluate()) {
            if (answerModel == null && questModel.getEvaluate_connect() != 0) {
                int other_quest_id = questModel.getEvaluate_connect();
                MyAnswerModel otherAnswerModel = myAnswerRealm.where(MyAnswerModel.class)
                        .equalTo("key_time", questModel.getKey_time())
                        .equalTo("answer_id", other_quest_id).findFirst();

                if (otherAnswerModel != null) {
                    if (otherAnswerModel.getStyle() == Constant.STYLE_SINGLE || otherAnswerModel.getStyle() == Constant.STYLE_MULTI) {
                        evaluateSelectQuest(otherAnswerModel.getAnswer_select_num());
                    } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLITION_NUM) {
                        evaluateCompletionNum(otherAnswerModel.getContent());
                    } else if (otherAnswerModel.getStyle() == Constant.STYLE_COMPLETION) {
                        evaluateCompletion(otherAnswerModel.getContent());
                    }
                }
            }
        }


        // more_evaluate rules run whether or not the linked test ran.
        if (questModel.is_more_evaluate()) {
            moreEvaluate();
        }
    }

    /**
     * 根据单、多选题目进行评价
     */
    private void evaluateSelectQuest(String otherAnswer) {
        // Marks beans whose evaluate_connect matches the linked selections. A bean marked through
        // a "|" or "," rule stops the loop, while a plain single-option match lets later beans be
        // marked too.
        String[] otherAnswerNum = StringDivisionUtils.getAnswerNumArray(otherAnswer);
        for (MultiSelectBean selectBean : selectFlagData) {
            boolean flag = false;       //标志是否跳出循环
            if (!TextUtils.isEmpty(selectBean.getEvaluate_connect())) {
                if (selectBean.getEvaluate_connect().contains("|")) {
                    // Example: connect "A1|A3" with linked selection "3" marks the bean and ends
                    // the pass.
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
                    // Every listed option must be selected. Example: "A1,A3" needs both 1 and 3
                    // among the linked selections.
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
            if (flag) {
                break;
            }
        }
    }

    /**
     * 根据多题目的数字进行评价
     */
    private void evaluateCompletionNum(String content) {
        // The linked text is parsed as an integer, and the first bean whose range holds it is
        // selected. Example: content "7" with min "5" and max "10" selects that bean. Empty bounds
        // count as 0, so a bean with neither bound matches only 0. Non-numeric content throws
        // NumberFormatException.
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
     * 根据多题目的文字进行评价
     */
    private void evaluateCompletion(String content) {
        // The first bean whose option text contains the linked answer is selected. Example: linked
        // text "apple" selects the option "green apple".
        if (!TextUtils.isEmpty(content)) {
            for (MultiSelectBean selectBean : selectFlagData) {
                if (selectBean.getContent().contains(content)) {
                    selectBean.setSeleted(true);
                    break;
                }
            }
        }
    }

    //复制调查对象
    private AnswerQuestBean copyData(AnswerModel answerModel) {
        // Builds a detached AnswerQuestBean field by field from the option. nextQuest reads only
        // the id of these copies.
        final AnswerQuestBean answerBean = new AnswerQuestBean();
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
     * 找最终的提及跳转question
     *
     * @param model 当前的question
     * @return question_num
     */
    private String getPercentQuestNum(QuestModel model, int scort) {
        // Resolves the target after a percent question from its score, where -1 stands for no
        // score. Parts naming this question compare the score directly. The other forms follow
        // getQuestNum, with "-" conditions checked by the score-aware getContantTypeNum.
        String num_quest = null;
        String current_num = String.valueOf(model.getNum());
        // Same queue handling as getQuestNum: draw one, save the rest on the drawn question, and
        // ignore a draw equal to the current number.
        if (!TextUtils.isEmpty(model.getRandom_quest_num())) {//如果有随机跳转
            String[] random_logic = model.getRandom_quest_num().split(",");
            int random_num_index = (int) (Math.random() * random_logic.length);
            num_quest = random_logic[random_num_index];
            if (random_logic.length > 1) {
                String s_random_num = "";
                for (int m = 0; m < random_logic.length; m++) {
                    if (m != random_num_index) {
                        s_random_num = s_random_num + random_logic[m] + ",";
                    }
                }
                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
            }
            if (!current_num.equals(num_quest)) {//最终要跳转的目的地
                return num_quest;
            }
            num_quest = null;
        }
        RealmList<LogicModel> logicModels = model.getLogicModels();//当前的所有logic个数
        int size_logics = logicModels.size();
        if (size_logics != 0) {
            RealmResults<MyAnswerModel> myAnsers = myAnswerRealm.where(MyAnswerModel.class)
                    .equalTo("key_time", model.getKey_time()).findAll();
            orderRealm.where(MyOrderModel.class).equalTo("key_time", model.getKey_time()).findAll();
            for (int i = 0; i < size_logics; i++) {
                String logic = logicModels.get(i).getLogic().trim();
                if (!logic.contains(":")) {
                    // "-" rules use the getContantTypeNum variant that compares the score for
                    // parts naming this question.
                    if (logic.contains("-")) {//常量
                        boolean flag = getContantTypeNum(logic, current_num, myAnsers, scort);
                        if (flag) {
                            String[] logic_array = logic.split("=")[1].split("-");
                            int random_num_index = (int) (Math.random() * logic_array.length);
                            num_quest = logic_array[random_num_index].substring(1, logic_array[random_num_index].length());
                            if (!current_num.equals(num_quest)) {//最终要跳转的目的地
                                String s_random_num = "";
                                for (int m = 0; m < logic_array.length; m++) {
                                    if (m != random_num_index) {
                                        s_random_num = s_random_num + logic_array[m].substring(1, logic_array[m].length()) + ",";
                                    }
                                }
                                s_random_num = s_random_num.trim().substring(0, s_random_num.length() - 1);
                                addRandomQuestNum(s_random_num, model.getKey_time(), Integer.parseInt(num_quest));
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else {//没有[]
                        // Plain jump, taken only on the question named before "=". Example: on
                        // question 7, "Q7=Q9" gives "9".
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
                } else {
                    // "+" rule: all parts must hold, and parts naming this question test scort
                    // instead of stored answers.
                    if (logic.contains("+")) {
                        boolean _flag_match = true;
                        String[] logic_array = logic.split("=")[0].split("[+]");
                        for (String _logic : logic_array) {
                            if (_logic.contains("|")) {//或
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
                                    _flag_match = false;
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("&")) {//且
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains(">")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split(">")[1].trim();
                                // On this question the part fails when the score is not above the
                                // value, or is -1. Example: "Q7:>50" holds for a score of 100.
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    if (scort <= Integer.parseInt(target_content) || scort == -1) {
                                        _flag_match = false;
                                    }
                                } else {//除了当前题
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("<")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("<")[1].trim();
                                // On this question the part fails when the score is not below the
                                // value. A score of -1 is not excluded here.
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    if (scort >= Integer.parseInt(target_content)) {
                                        _flag_match = false;
                                    }
                                } else {//除了当前题
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("#")) {
                                String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                                String target_content = _logic.split("#")[1].trim();
                                // On this question the part fails only when the score differs from
                                // the value and is not -1, so a missing score lets it hold.
                                if (target_num.equals(String.valueOf(model.getNum()))) {
                                    if (scort != Integer.parseInt(target_content) && scort != -1) {
                                        _flag_match = false;
                                    }
                                } else {//除了当前题
                                    _flag_match = false;
                                    for (MyAnswerModel answer : myAnsers) {
                                        if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT) {
                                            try {
                                                if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                                    _flag_match = true;
                                                    break;
                                                }
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                if (!_flag_match) {
                                    break;
                                }
                            } else if (_logic.contains("*")) {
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
                                if (!_flag_match) {
                                    break;
                                }
                            } else {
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
                            num_quest = getRandomNum(logic, model.getKey_time());
                            if (!current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        }
                    } else {
                        // Example: on question 7, "Q7:>50=Q9" with score 100 gives "9". For
                        // another question, the first stored row for it is compared, whatever its
                        // style.
                        if (logic.contains(">")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            if (target_num.equals(String.valueOf(model.getNum()))) {//当前的
                                if (scort > Integer.parseInt(target_content)) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } else {//除了当前题
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                            }
                            if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        } else if (logic.contains("<")) {
                            // Same as ">" with less-than. A score of -1 never matches on this
                            // question.
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            if (target_num.equals(String.valueOf(model.getNum()))) {//当前的
                                if (scort < Integer.parseInt(target_content) && scort != -1) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } else {//除了当前题
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                            }
                            if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        } else if (logic.contains("#")) {
                            String[] logic_array = logic.split(":");
                            String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                            String target_content = logic_array[1].substring(1, logic_array[1].length()).split("=")[0].trim();
                            if (target_num.equals(String.valueOf(model.getNum()))) {//当前的
                                // On the current question the rule fires when the score equals
                                // the value, and never when there is no score (-1).
                                if (scort == Integer.parseInt(target_content) && scort != -1) {
                                    num_quest = getRandomNum(logic, model.getKey_time());
                                }
                            } else {//除了当前题
                                for (MyAnswerModel answer : myAnsers) {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                        if (Integer.parseInt(target_content) == answer.getPercent_content()) {
                                            num_quest = getRandomNum(logic, model.getKey_time());
                                        }
                                        break;
                                    }
                                }
                            }
                            if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                return num_quest;
                            }
                            num_quest = null;
                        } else {
                            // Stored selections only. Example: "Q2:A1|A3=Q9" jumps when option 1
                            // or 3 is among question 2's selections.
                            if (logic.contains("|")) {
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
                                if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                    return num_quest;
                                }
                                num_quest = null;
                            } else if (logic.contains("&")) {
                                // A full match returns the drawn target at once, without the
                                // self-target check the other forms make.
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
                                    if (_flag_total == target_answer.length) {
                                        num_quest = getRandomNum(logic, model.getKey_time());
                                        return num_quest;
                                    }
                                }
                                if (current_num.equals(num_quest) || TextUtils.isEmpty(num_quest)) {
                                    num_quest = null;
                                } else {//最终要跳转的目的地
                                    return num_quest;
                                }
                            } else if (!logic.contains("R") && !logic.contains("H")) {//=[]
                                // Example: "Q2:A3=Q9" jumps when question 2's first stored
                                // selection is 3. "R" and "H" rules are passed over.
                                String[] logic_array = logic.split(":");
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
                                if (num_quest != null && !current_num.equals(num_quest)) {//最终要跳转的目的地
                                    return num_quest;
                                }
                                num_quest = null;
                            }
                        }
                    }
                }
            }
        } else {
            // Round fallback when there are no rules, as in getQuestNum.
            if (answerActivity_myQuest != null) {
                if (AnswerActivity_MyQuest.mRoundLastNum != 0 && AnswerActivity_MyQuest.mRoundTargetSelect.size() != 0) {
                    return AnswerActivity_MyQuest.getRoundNum();
                }
            } else if (answerActivity != null && AnswerActivity.mRoundLastNum != 0 && AnswerActivity.mRoundTargetSelect.size() != 0) {
                return AnswerActivity.getRoundNum();
            }
        }
        return num_quest;
    }

	/**
	 * 计算跳题逻辑：+ 表示各条件同时满足，| 表示满足其一，& 表示全部选中，> < # 为数值比较
	 * */
	private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
		boolean flag = false;
		// Only the condition before the first "=" is tested.
		s_logic = s_logic.split("=")[0];
		// include +
		if (s_logic.contains("+")) {
			boolean _flag_match = true;
			String[] logic_array = s_logic.split("[+]");
			for (String _logic : logic_array) {
				// include |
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
						_flag_match = false;
					}
					if (!_flag_match) {
						break;
					}
				} else {
					// include &
					if (_logic.contains("&")) {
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
						} else {
							break;
						}
					}
					// include >
					else if (_logic.contains(">")) {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_content = _logic.split(">")[1].trim();
						// For other questions the stored number or percent answers are compared.
						// For this question the score must exceed the value and must not be -1.
						if (!target_num.equals(current_num)) {
							_flag_match = false;
							for (MyAnswerModel answer : myAnsers) {
								if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT)
									try {
										if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
											_flag_match = true;
											break;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
							}
						} else {
							// The empty branch leaves _flag_match as it was, which is true because
							// a failing part would already have broken out of the loop.
							if (scort > Integer.parseInt(target_content) && scort != -1) {

							} else {
								_flag_match = false;
							}
						}
						if (!_flag_match) {
							break;
						}
					}
					// include <
					else if (_logic.contains("<")) {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_content = _logic.split("<")[1].trim();
						if (!target_num.equals(current_num)) {
							_flag_match = false;
							for (MyAnswerModel answer : myAnsers) {
								if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT)
									try {
										if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
											_flag_match = true;
											break;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
							}
						} else {
							if (scort < Integer.parseInt(target_content) && scort != -1) {

							} else {
								_flag_match = false;
							}
						}
						if (!_flag_match) {
							break;
						}
					}
					// include #
					else if (_logic.contains("#")) {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_content = _logic.split("#")[1].trim();
						if (!target_num.equals(current_num)) {
							_flag_match = false;
							for (MyAnswerModel answer : myAnsers) {
								if (answer.getStyle() == Constant.STYLE_NUMBER || answer.getStyle() == Constant.STYLE_PERCENT)
									try {
										if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
											_flag_match = true;
											break;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
							}
						} else {
							if (scort == Integer.parseInt(target_content) && scort != -1) {
							} else {
								_flag_match = false;
							}
						}
						if (!_flag_match) {
							break;
						}
					}
					// 如果是单独的选项
					else {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
						_flag_match = false;
						for (MyAnswerModel answer : myAnsers) {
							// 先匹配题号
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
			}
			if (_flag_match) {
				flag = true;
			}
			return flag;
		}
		// include >
		else if (s_logic.contains(">")) {
			// Single ">" form. Another question's first stored row is compared whatever its style,
			// while this question compares scort directly. Example: "Q7:>50" holds for a score of
			// 100.
			String[] logic_array = s_logic.split(":");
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
				if (scort > Integer.parseInt(target_content)) {
					flag = true;
				}
			}
		}
		// include <
		else if (s_logic.contains("<")) {
			String[] logic_array = s_logic.split(":");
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
				if (scort < Integer.parseInt(target_content) && scort != -1) {
					flag = true;
				}
			}
		} else if (s_logic.contains("#")) {
			// Equality form. A score of -1 never matches on this question.
			String[] logic_array = s_logic.split(":");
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
				if (scort == Integer.parseInt(target_content) && scort != -1) {
					flag = true;
				}
			}
		} else if (s_logic.contains("|")) {
			// Example: "Q2:A1|A3" holds when option 1 or 3 is among question 2's stored
			// selections.
			String[] logic_array = s_logic.split(":");
			String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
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
		} else if (s_logic.contains("&")) {
			// Example: "Q2:A1&A3" holds only when both options are among question 2's stored
			// selections.
			String[] logic_array = s_logic.split(":");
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
				if (_flag_total == target_answer.length) {
					flag = true;
				}
			}
		} else if (s_logic.contains("&")) {
			String[] logic_array = s_logic.split(":");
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
			// A condition with no operator counts as met.
			flag = true;
		}
		return flag;
	}

	/**
	 * Writes the automatic percent answer synchronously. The row is found by answer_id, the
	 * question id, in questModel's session, and a new one is created under the fragment's key_time
	 * field. An existing row is rewritten only when its content, session or number differs.
	 */
	private void insertPercentAnswer(int _percent, String _content, int answer_id, int answer_num) {
		RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
		if (percentAnswer.size() == 0) {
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
			MyAnswerModel _percentAnswer = percentAnswer.get(0);
			// String.valueOf turns a null content into "null", so the comparison cannot throw.
			if (!String.valueOf(_content).equals(_percentAnswer.getContent()) || _percentAnswer.getKey_time() != this.key_time || answer_num != _percentAnswer.getAnswer_num()) {
				myAnswerRealm.beginTransaction();
				_percentAnswer.setKey_time(key_time);
				_percentAnswer.setAnswer_num(answer_num);
				_percentAnswer.setContent(_content);
				_percentAnswer.setPercent_content(_percent);
				myAnswerRealm.commitTransaction();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// All three Realm instances are closed here, so nothing in this fragment may use them
		// after the fragment is destroyed.
		if (questRealm != null) {
			// The three Realms are opened together in ini, so a non-null questRealm is taken to
			// mean all three are open.
			questRealm.close();
			myAnswerRealm.close();
			orderRealm.close();
		}
	}

	// content 为空、包含在 otherAnswer 中或解析出错时返回 true
	private boolean evaluateSelectQuest(String otherAnswer, String content) {
		String[] otherContent;
		boolean flag = true;
		try {
			// Example: otherAnswer "red,blue" with content "blue" gives true, and with "green"
			// gives false. A null otherAnswer throws on split, and the catch returns true.
			otherContent = otherAnswer.split(",");
			if (TextUtils.isEmpty(content)) {
				return true;
			} else {
				for (String string : otherContent) {
					if (string.equals(content)) {
						return true;
					}
				}
				flag = false;
			}
		} catch (Exception e) {
			flag = true;
		}
		return flag;
	}

	// 拍照弹出选框窗口
	public class PhotoWindow extends android.widget.PopupWindow {

		private SelectAdapter adapter;
		private Button cancelbtn;
		private ListView selectlist;
		private ImageView popbackimg, cancelline;

		/**
		 * Full-screen chooser that shows itself from the constructor, anchored at the top of
		 * parent, so creating one is enough to display it. Position 0 opens the gallery and any
		 * other position the camera, once all three permissions pass.
		 */
		public PhotoWindow(Context mContext, View parent) {
			// The parent passed to super becomes the initial content view, and setContentView
			// below replaces it.
			super(parent);
			View view = View.inflate(mContext, R.layout.select_pop_window, null);

			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Focusable so the list receives taps. Touches outside do not dismiss it.
			this.setFocusable(true);
			this.setOutsideTouchable(false);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.TOP, 0, 0);
			this.update();

			popbackimg = (ImageView) view.findViewById(R.id.popbackimg);
			cancelbtn = (Button) view.findViewById(R.id.cancelbtn);
			cancelline = (ImageView) view.findViewById(R.id.cancelline);
			selectlist = (ListView) view.findViewById(R.id.selectlist);

			// Scaled with the same index factor as the page.
			StaticaAdaptive.adaptiveView(cancelline, 713, 0, index);
			StaticaAdaptive.adaptiveView(cancelbtn, 713, 120, index);
			StaticaAdaptive.adaptiveView(selectlist, 713, 0, index);

			popbackimg.setImageBitmap(StaticData.readBitMap(mContext, R.drawable.popback));
			// Entry order matters: position 0 is the gallery entry, and any other position the
			// camera.
			String[] typearr = { "从相册中选择", "拍照" };
			adapter = new SelectAdapter(getActivity(), typearr);
			selectlist.setAdapter(adapter);
			selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Dismissed before the permission checks, so a refused permission leaves only
					// its toast.
					dismiss();
					// Camera, read and write permissions must all be granted before either option runs.
					boolean permission = (pm.checkPermission("android.permission.CAMERA", "com.oblevik.anxuquestionnaire") == PackageManager.PERMISSION_GRANTED);
					if (permission) {
						permission = (pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.oblevik.anxuquestionnaire") == PackageManager.PERMISSION_GRANTED);
						if (permission) {
							permission = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.oblevik.anxuquestionnaire") == PackageManager.PERMISSION_GRANTED);
							if (!permission) {
								Toast.makeText(getActivity(), "未获得手机读取文件的权限", Toast.LENGTH_SHORT).show();
							} else {
								if (position == 0) {
									//如果是相册
									Intent i = new Intent(getActivity(), CustomGalleryActivity.class);
									// Started from the fragment, so the result returns to this
									// fragment's onActivityResult with PHOTO_REQUEST_GALLERY.
									startActivityForResult(i, PHOTO_REQUEST_GALLERY);
									dismiss();
								} else {
									//如果是照相
									Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera is told to write IMGface on external storage only
									// when hasSdcard is true. onActivityResult reads that same
									// file either way.
									if (StaticaAdaptive.hasSdcard()) {
										imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "IMGface")));
									}
									startActivityForResult(imageCaptureIntent, PHOTO_REQUEST_CAMERA);
									dismiss();
								}
							}
						} else {
							Toast.makeText(getActivity(), "未获得手机读取文件的权限", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "未获得手机相机权限", Toast.LENGTH_SHORT).show();
					}

				}
			});
			// Cancel only closes the popup and starts nothing.
			cancelbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

}
