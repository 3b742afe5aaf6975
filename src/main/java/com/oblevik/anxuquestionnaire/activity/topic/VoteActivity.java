/*
 * Shows one vote topic and lets the user pick and submit an option. onCreate binds the views, then
 * initView reads the VoteBean extra and fills the WebView with either the topic's HTML content,
 * with images rewritten by getNewContent, or its URL. Only afterwards does getVoteOptionList fetch
 * the options, because it uses the vote_id that initView sets. The vote button opens a popup over
 * the shared option list, where a row tap marks a provisional selection and submitting sends it
 * through makeVote, which on success closes the popup and fetches the counts again.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.adapter.VotePopAdapter;
import com.oblevik.anxuquestionnaire.entityClass.VoteBean;
import com.oblevik.anxuquestionnaire.entityClass.VotePopBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.utils.Json;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VoteActivity extends BaseActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.webViewTopic)
    WebView webViewTopic;
    @BindView(R.id.tvVoteBtn)
    TextView tvVoteBtn;
    @BindView(R.id.activity_topic)
    RelativeLayout activityTopic;
    /**
     * Stays 0 when no VoteBean extra was passed, and that 0 is then sent to the option request.
     */
    private int vote_id;
    private String url;
    private String content;
    /**
     * Filled in place by getVoteOptionList and shared with the popup adapter, so row taps edit
     * these beans directly; a count may include one provisional vote from the current selection.
     */
    private ArrayList<VotePopBean> voteBeanArrayList;
    private View popView;
    private PopupWindow mpopupwindow;
    /**
     * 适配比例
     */
    private float index;
    /**
     * 0 means nothing has been chosen since the popup opened: showVotePop resets it and a row tap
     * sets it to that option's id.
     */
    private int voteOptionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_vote);
        ExitApplication.getInstance().addActivity(this);
        // Must run before initView, which writes to tvTitle and webViewTopic.
        ButterKnife.bind(this);
        initView();
        getVoteOptionList(vote_id);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        SharedPreferences preferences = getSharedPreferences("index", Activity.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved under "index"; the value is passed to
        // StaticaAdaptive when the popup is sized.
        index = preferences.getFloat("index", 0f);
        VoteBean voteBean = (VoteBean) getIntent().getSerializableExtra("voteBean");
        if (voteBean != null) {
            vote_id = voteBean.getId();
            url = voteBean.getUrl();
            content = voteBean.getContent();
            tvTitle.setText(voteBean.getTitle());
        }
        voteBeanArrayList = new ArrayList<>();

        // The fallback address matters only when content is also empty, because non-empty content
        // is rendered instead of any URL.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.265.com/?c=ydexp";
        }
        if (TextUtils.isEmpty(content)) {
            // 加载需要显示的网页
            webViewTopic.loadUrl(url);
            // 设置支持 JavaScript
            webViewTopic.getSettings().setJavaScriptEnabled(true);
            // 设置支持视图缩放
            webViewTopic.getSettings().setUseWideViewPort(true);// 适应屏幕
            webViewTopic.getSettings().setLoadWithOverviewMode(true);// 页面在控件中展开

            // 设置 Web 视图
            webViewTopic.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);// 使用自己的 WebView 组件来响应Url 加载事件，而不是使用默认浏览器器加载页面
                    return true;// return true，使用 WebView 来响应链接点击，这样 WebView 就会改变自己的内容到新的 URL
                }
            });
        } else {
            // With a null base URL, relative paths cannot resolve against the server, so image src
            // values are made absolute by getNewContent before loading.
            webViewTopic.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
            // 设置 Web 视图
            webViewTopic.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 使用自己的 WebView 组件来响应Url 加载事件，而不是使用默认浏览器器加载页面
                    view.loadUrl(url);
                    return true;// return true，使用 WebView 来响应链接点击，这样 WebView 就会改变自己的内容到新的 URL
                }
            });
        }

    }

    /**
     * 处理html，使其适配屏幕大小
     *
     * @param htmltext
     * @return
     */
    public String getNewContent(String htmltext) {
        // Each img tag gets width 100% and height auto so it scales to the WebView's width, and
        // its src is prefixed with OkhttpUtilsRx.BaseUrl; for example, src "upload/a.jpg" becomes
        // BaseUrl followed by "upload/a.jpg". The re-serialized document is returned, so Jsoup
        // adds html, head and body wrappers when the fragment lacks them.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
            String imgUrl = element.attr("src");
            imgUrl = OkhttpUtilsRx.BaseUrl + imgUrl;
            element.attr("src", imgUrl);
        }
        return doc.toString();
    }

    /**
     * imgBack closes the activity and tvVoteBtn opens the option popup.
     */
    @OnClick({R.id.imgBack, R.id.tvVoteBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tvVoteBtn:
                showVotePop();
                break;
        }
    }

    /**
     * 获取投票选项
     *
     * @param voteId
     */
    private void getVoteOptionList(int voteId) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the list the popup adapter reads only changes on the UI thread.
        OkhttpUtilsRx
                .getNetworkService()
                .getVoteOptionList(voteId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ArrayList<VotePopBean>>() {
                    @Override
                    public void onNext(ArrayList<VotePopBean> value) {
                        // Clearing and then calling addAll keeps the same list object that an open
                        // VotePopAdapter holds; errors are ignored and leave the previous options
                        // in place.
                        voteBeanArrayList.clear();
                        voteBeanArrayList.addAll(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 显示投票popup
     */
    private void showVotePop() {
        popView = getLayoutInflater().inflate(R.layout.vote_pop_layout, null);
        LinearLayout linearVotePop = (LinearLayout) popView.findViewById(R.id.linearVotePop);
        TextView tvSubmmit = (TextView) popView.findViewById(R.id.tvVotePopSummit);
        ListView listView = (ListView) popView.findViewById(R.id.listviewVotePop);
        // Reset so that a choice from an earlier popup is not submitted unless a row is tapped
        // again.
        voteOptionId = 0;
        // Undoes the provisional +1 that an earlier row tap left on its bean, so the counts match
        // what the server returned; for example, an option at 4 that was tapped shows 5 and goes
        // back to 4 here.
        for (VotePopBean bean : voteBeanArrayList) {
            if (bean.isFlag_is_select()) {
                bean.setVote_num(bean.getVote_num() - 1);
                bean.setFlag_is_select(false);
            }
        }
        final VotePopAdapter votePopAdapter = new VotePopAdapter(this, voteBeanArrayList);
        // Finds the largest count; for example, counts 3, 7 and 5 give 7, and setMaxNum receives
        // 8, leaving room for the one vote a tap adds to the leading option.
        int max_vote_num = 0;
        for (VotePopBean votePopBean : voteBeanArrayList) {
            if (votePopBean.getVote_num() > max_vote_num) {
                max_vote_num = votePopBean.getVote_num();
            }
        }
        votePopAdapter.setMaxNum(max_vote_num + 1);
        listView.setAdapter(votePopAdapter);

        // 适配界面
        StaticaAdaptive.adaptiveView(linearVotePop, 750, 519, index);
        StaticaAdaptive.adaptiveView(tvSubmmit, 750, 80, index);

        // 显示PopupWindow
        mpopupwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mpopupwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mpopupwindow.setBackgroundDrawable(dw);
        mpopupwindow.showAtLocation(activityTopic, Gravity.BOTTOM, 0, 0);

        // 点击弹框区域外弹框消失
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // y is in popView coordinates, the same space as the panel's top and bottom, so a
                // release above or below the panel dismisses the popup; returning true consumes
                // every touch on the backdrop.
                int y = (int) motionEvent.getY();
                int top = popView.findViewById(R.id.linearVotePop).getTop();
                int bottom = popView.findViewById(R.id.linearVotePop).getBottom();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top
                            || y > bottom) {
                        mpopupwindow.dismiss();
                        StaticData.full(VoteActivity.this, false);
                    }
                }
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one option may be selected, so any earlier selection loses its provisional
                // vote before the tapped row gains one; for example, tapping B after A takes A
                // from 6 back to 5 and B from 2 to 3.
                for (VotePopBean bean : voteBeanArrayList) {
                    if (bean.isFlag_is_select()) {
                        bean.setVote_num(bean.getVote_num() - 1);
                        bean.setFlag_is_select(false);
                    }
                }
                VotePopBean votePopBean = voteBeanArrayList.get(position);
                votePopBean.setFlag_is_select(true);
                votePopBean.setVote_num(votePopBean.getVote_num() + 1);
                voteOptionId = votePopBean.getId();
                voteBeanArrayList.set(position, votePopBean);
                // The beans were changed in place, so the adapter must be told to redraw the new
                // counts and selection.
                votePopAdapter.notifyDataSetChanged();
            }
        });

        tvSubmmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 means no option has been tapped since the popup was opened.
                if (voteOptionId == 0) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_please_choose_vote));
                } else {
                    makeVote(voteOptionId);
                }
            }
        });
    }

    /**
     * 投票
     *
     * @param voteId
     */
    private void makeVote(int voteId) {
        // Sends only the chosen option id, and the result arrives on the main thread.
        OkhttpUtilsRx
                .getNetworkService()
                .makeVote(voteId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        Json json = new Json();
                        // On success, the popup closes and the options are fetched again, so the
                        // displayed counts come from the server instead of the local +1.
                        if (json.getReturnBoolean(value.toString(), "success")) {
                            ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_success));
                            mpopupwindow.dismiss();
                            getVoteOptionList(vote_id);
                        } else {
                            // Each known error code shows its own message, and any other code
                            // gives no feedback.
                            int err_code = json.getReturnInt(value.toString(), "err_code");
                            if (err_code == 1001) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_fail_1001));
                            } else if (err_code == 1002) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_fail_1002));
                            } else if (err_code == 1003) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_fail_1003));
                            } else if (err_code == 1004) {
                                ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_fail_1004));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request failure shows the generic failure message and leaves the popup
                        // open, so the user can submit again.
                        ToastUtils.getInstance().showToast(getResources().getString(R.string.vote_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
