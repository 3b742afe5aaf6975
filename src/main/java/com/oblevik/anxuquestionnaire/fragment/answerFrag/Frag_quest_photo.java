package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.adapter.QuestPhotoAdapter;
import com.oblevik.anxuquestionnaire.customView.NewGridView;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.HtmlInitUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;

public class Frag_quest_photo extends BaseFragment {
    @BindView(R.id.gridview)
    NewGridView gridview;
    @BindView(R.id.addphoto_image)
    ImageView addphotoImage;
    @BindView(R.id.etQuestPhotoBrief)
    EditText etQuestPhotoBrief;
    @BindView(R.id.tvQuestPhotoTitle)
    TextView tvQuestPhotoTitle;
    @BindView(R.id.tvQuestPhotoAddress)
    TextView tvQuestPhotoAddress;
    @BindView(R.id.linearQuestPhotoLocation)
    LinearLayout linearQuestPhotoLocation;
    @BindView(R.id.tvAnserNext)
    TextView tvAnserNext;
    @BindView(R.id.webViewQuestTitle)
    WebView webViewQuestTitle;

    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private View view;
    private Bitmap myBitmap;
    private Realm orderRealm;
    private ArrayList<String> picPathData;
    private ArrayList<File> files;
    private QuestPhotoAdapter photoAdapter;
    private PhotoWindow photopop;
    private Realm myAnswerRealm;
    private PackageManager pm;
    private float index;
    private long key_time = 0;
    private QuestModel questModel;
    private RealmAsyncTask transaction;
    private boolean flag_isSelect = false;
    private RealmResults<MyAnswerModel> myAnswerModels;
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    private String mAddress;
    double mLon2;//记录的经度
    double mLat2;//记录的纬度

    private AnswerActivity answerActivity;
    private AnswerActivity_MyQuest answerActivity_myQuest;
    private FragCallbackValues callBackValue;
    private ArrayList<MultiSelectBean> selectFlagData;
    private ArrayList<MultiSelectBean> selected;
    private Realm questRealm;
    private int questNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragCallbackValues. Otherwise attaching throws
        // ClassCastException.
        callBackValue = (FragCallbackValues) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.quest_view_photo, null);
            //注册到集合中
            ExitApplication.getInstance().addActivity(getActivity());
            ButterKnife.bind(this, view);
            ini();
        }
        return view;
    }

    public void ini() {
        SharedPreferences preferences1 = getActivity().getSharedPreferences("index", Context.MODE_PRIVATE);
        // With no stored scale factor, index is 0f and passed as is to adaptiveView.
        index = preferences1.getFloat("index", 0f);

        pm = getActivity().getPackageManager();

        //对view的宽和高做自适应
        StaticaAdaptive.adaptiveView(addphotoImage, 180, 180, index);

        picPathData = new ArrayList<>();
        files = new ArrayList<>();
        selectFlagData = new ArrayList<>();
        selected = new ArrayList<>();
        photoAdapter = new QuestPhotoAdapter(getActivity(), picPathData);
        gridview.setAdapter(photoAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "add" is a placeholder tile that opens the photo picker, not a path. Tapping any
                // other tile removes that photo. Removal is by value, so with duplicate paths the
                // first equal entry is removed.
                if (!picPathData.get(position).equals("add")) {
                    // No trailing placeholder means the add tile was absent, so it is appended
                    // after the removal. Otherwise the placeholder stays, and it is re-added only
                    // if the list became empty.
                    if (!picPathData.get(picPathData.size() - 1).equals("add")) {
                        picPathData.remove(picPathData.get(position));
                        picPathData.add("add");
                    } else {
                        picPathData.remove(picPathData.get(position));
                        if (picPathData.size() == 0) {
                            picPathData.add("add");
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                } else {
                    // A previous popup is dismissed first so only one picker is open at a time.
                    if (photopop != null) {
                        photopop.dismiss();
                    }
                    photopop = new PhotoWindow(getActivity(), tvQuestPhotoTitle);
                }
            }
        });
        myAnswerRealm = MyRealm.getRealmMyAnswer(getActivity());
        questRealm = MyRealm.getRealmQuest(getActivity());
        orderRealm = MyRealm.getRealmOrder(getActivity());
        Bundle bundle = getArguments();
        // The fragment requires arguments that include "type". A missing bundle or type throws
        // NullPointerException.
        key_time = bundle.getLong("key_time");
        questNum = bundle.getInt("questNum");
        String type = bundle.getString("type");
        // Any other type leaves both activity references null.
        if (type.equals("answerActivity")) {
            answerActivity = (AnswerActivity) getActivity();
        } else if (type.equals("myquestActivity")) {
            answerActivity_myQuest = (AnswerActivity_MyQuest) getActivity();
        }
        initData(key_time, questNum);
    }

    public void initData(long _key_time, int quest_num) {
        // findFirst returns null when nothing matches, and setData ignores that case.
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
        if (title.contains("[")) {
            try {
                String[] _before_array = title.split("\\[");
                String _before = "";
                if (_before_array.length > 1) {
                    _before = _before_array[0];
                }
                String[] _after_array = title.split("]");
                String _after = "";
                if (_after_array.length > 1) {
                    _after = _after_array[1];
                }
                // The reference is the text between the first "[" and "]", minus its first
                // character. For example "See [Q3] above" gives num 3, _before "See " and _after "
                // above".
                int num = Integer.parseInt(title.split("\\[")[1].split("]")[0].substring(1));
                boolean _flag_qoute = false;
                // myAnswerAllModels must already be loaded. setData queries it before calling this
                // method.
                for (MyAnswerModel myAnswer : myAnswerAllModels) {
                    if (num == myAnswer.getAnswer_num()) {
                        _flag_qoute = true;
                        String _title = _before.trim() + myAnswer.getQuote_content() + _after.trim();
                        initWebView(_title);
                        break;
                    }
                }
                // If no saved answer has that number, the title is shown unchanged, brackets
                // included.
                if (!_flag_qoute) {
                    initWebView(title);
                }
            } catch (Exception e) {
                e.printStackTrace();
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
        String questNumber;
        if (!TextUtils.isEmpty(questModel.getNumber())) {
            questNumber = questModel.getNumber();
        } else {
            questNumber = String.valueOf(questModel.getNum());
        }
        // With an HTML title the number goes in the TextView and the body goes in the WebView.
        // Without one, both share the TextView.
        if (!TextUtils.isEmpty(questModel.getHtmltitle())) {
            webViewQuestTitle.setVisibility(View.VISIBLE);
            tvQuestPhotoTitle.setText(questNumber + ". ");
            webViewQuestTitle.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(htmlText), "text/html", "utf-8", null);
            //设置监听
            webViewQuestTitle.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView from navigating. The link target is wrapped
                    // by getWebContent and loaded as inline HTML instead.
                    view.loadDataWithBaseURL(null, HtmlInitUtils.getWebContent(url), "text/html", "utf-8", null);
                    return true;
                }
            });
        } else {
            webViewQuestTitle.setVisibility(View.GONE);
            tvQuestPhotoTitle.setText(questNumber + ". " + htmlText);
        }
    }

    /**
     * 给控件赋值
     */
    private void setData(QuestModel model) {
        // A null model, meaning no question matched key_time and num, leaves every view unchanged.
        if (model != null) {
            flag_isSelect = false;
            questModel = model;
            if (model.is_end()) {
                tvAnserNext.setText("\u5b8c\u6210\u7b54\u9898");
            } else {
                tvAnserNext.setText("\u4e0b\u4e00\u9898");
            }
            questModel = model;
            // This must run before initTitle, because quoted answers are looked up in this result.
            myAnswerAllModels = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", model.getKey_time()).findAll();
            //判断是否需要定位
            if (model.is_latlng()) {
                linearQuestPhotoLocation.setVisibility(View.VISIBLE);
                mAddress = UrlVO.getShareData("city", getActivity());
                String lng = UrlVO.getShareData("lng", getActivity());
                String lat = UrlVO.getShareData("lat", getActivity());
                // An empty stored coordinate leaves the previous value in place, which starts at
                // 0.
                if (!TextUtils.isEmpty(lng)) {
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
                    // Saved paths are stored comma-joined, the same format onClick builds. The
                    // placeholder is appended so the grid ends with the add tile.
                    imgPathArray = myAnswer.getImg_path().split(",");
                    picPathData.clear();
                    for (String _img : imgPathArray) {
                        picPathData.add(_img);
                    }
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
                // No saved answer for this question resets the photo list and text. A reused
                // fragment therefore shows no leftovers from an earlier question.
                etQuestPhotoBrief.setText("");
                etQuestPhotoBrief.setHint(getResources().getString(R.string.quest_hint_photo));
                addphotoImage.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
                picPathData.clear();
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.tvAnserNext, R.id.addphoto_image})
    public void onClick(View view) {
        switch (view.getId()) {
            //下一题
            case R.id.tvAnserNext:
                String content = etQuestPhotoBrief.getText().toString().trim();
                String imgPath = "";
                if (questModel.is_must()) {
                    // Paths are collected only for required questions. For optional ones imgPath
                    // stays "" when passed to insertAnswer.
                    if (picPathData.size() == 0) {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_choose_photo));
                        return;
                    }
                    for (String _img : picPathData) {
                        if (!_img.equals("add")) {
                            imgPath = imgPath + _img + ",";
                        }
                    }
                    //只剩添加按钮时没有图片
                    if (TextUtils.isEmpty(imgPath)) {
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.quest_please_choose_photo));
                        return;
                    }
                    // The trailing comma is dropped. For example ["a.jpg", "b.jpg", "add"] becomes
                    // "a.jpg,b.jpg".
                    imgPath = imgPath.substring(0, imgPath.length() - 1).trim();
                }
                insertAnswer(imgPath, content, questModel.getKey_time(), questModel.getNum(), questModel.getStyle(), questModel.getId());
                // The answer is stored before navigating, so the next question's quote lookup can
                // see it.
                backNextDelete();
                // The last question hands its url back to the host activity. Any other question
                // moves on to the number chosen by getQuestNum.
                if (questModel.getIs_end()) {
                    callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                } else {
                    String num = getQuestNum(questModel);
                    nextQuest(num);
                }
                break;
            //添加图片
            case R.id.addphoto_image:
                // A previous popup is dismissed first so only one picker is open at a time.
                if (photopop != null) {
                    photopop.dismiss();
                }
                photopop = new PhotoWindow(getActivity(), tvQuestPhotoTitle);
                break;
        }
    }

}
