/*
 * Settings screen: it shows the app version and cache size and lets the user change the password,
 * clear the cache, share the app, log out or go back. onCreate binds the views and registers the
 * activity with ExitApplication. initView then reads a stored value, builds the share popup, fills
 * the labels and registers with the WeChat API. Every bound tap reaches onClick, which switches on
 * the view id. In the popup, the WeChat rows go to getWXIshare, which needs api, and the other
 * rows go to showShare, which opens the ShareSDK one-key share for a named platform.
 */
package com.oblevik.anxuquestionnaire.activity.personData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.activity.login.ResetPwActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.CleanCacheManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

public class SetActivity extends BaseActivity {


    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.tvSetVersion)
    TextView tvSetVersion;
    @BindView(R.id.relSetVersion)
    RelativeLayout relSetVersion;
    @BindView(R.id.relSetChangePw)
    RelativeLayout relSetChangePw;
    @BindView(R.id.tvSetCache)
    TextView tvSetCache;
    @BindView(R.id.relSetChear)
    RelativeLayout relSetChear;
    @BindView(R.id.activity_set)
    LinearLayout activitySet;
    @BindView(R.id.relSetShare)
    RelativeLayout relSetShare;
    @BindView(R.id.relSetLogout)
    RelativeLayout relSetLogout;

    /**
     * Created and registered in initView; getWXIshare sends through it, so it must be set before
     * any WeChat row can be tapped.
     */
    private IWXAPI api;

    /**
     * Read from the "index" preferences file, 0 when absent; InviteWindow passes it to
     * StaticaAdaptive.adaptiveView along with 750 and 100.
     */
    private float index;

    /**
     * Set by each showShare call to the logo file on external storage.
     */
    File shareFile;


    private InviteWindow inviteWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_set);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set; any missing required id throws here.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        SharedPreferences sharedPreferences = getSharedPreferences("index", Context.MODE_PRIVATE);
        // index must be read before the InviteWindow constructor below, because that constructor
        // reads this field when it sizes the rows.
        index = sharedPreferences.getFloat("index", 0);
        inviteWindow = new InviteWindow(this, tvTitle);
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.personal_set));
        // getVersion falls back to the bare prefix, so this label is always set.
        tvSetVersion.setText(getVersion());
        try {
            // If measuring the cache throws, the label keeps whatever text the layout gives it.
            tvSetCache.setText(CleanCacheManager.getTotalCacheSize(this));
        } catch (Exception e) {

        }
        api = WXAPIFactory.createWXAPI(this, StaticData.WeChat_APP_ID, true);
        api.registerApp(StaticData.WeChat_APP_ID);

    }

    @OnClick({R.id.imgBack, R.id.relSetVersion, R.id.relSetChangePw, R.id.relSetLogout, R.id.relSetChear, R.id.relSetShare})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relSetChangePw:
                Intent intent = new Intent(this, ResetPwActivity.class);
                intent.putExtra("from", "reset_pwd");
                startActivity(intent);
                break;
            case R.id.relSetChear:
                try {
                    CleanCacheManager.clearAllCache(this);
                    // On success the label is set directly instead of measuring again; if clearing
                    // throws, the old size stays shown.
                    tvSetCache.setText("0k");
                } catch (Exception e) {

                }
                break;
            case R.id.relSetShare:
                // inviteWindow is created in initView, so in practice it is set by the time a tap
                // arrives.
                if (inviteWindow != null) {
                    inviteWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.relSetLogout:
                // Logging out removes the stored "phone" and "JSESSIONID" values, so the next
                // screen starts without a session.
                UrlVO.clearShareData("phone", this);
                UrlVO.clearShareData("JSESSIONID", this);

                Intent intent1 = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the whole back stack, this activity
                // included, so Back from the login screen cannot return here.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }
//分享

    private void showShare(String name) {
        // name selects the target platform through setPlatform below.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("示例调研");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.oblevik.anxuquestionnaire");

        oks.setText("示例市场调研公司开发的一款基于手机移动端的问卷app。");
        Bitmap enableLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.share_logo);

        // The image is attached only if compress reported success and nothing threw; otherwise the
        // share goes out without an image.
        boolean logoWritten = false;
        try {
            // The file name is fixed, so each call overwrites the previous logo in the external
            // storage root.
            shareFile = new File(Environment.getExternalStorageDirectory(), "demosharelogo.jpg");
            FileOutputStream out = new FileOutputStream(shareFile);
            boolean compressed;
            try {
                compressed = enableLogo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            logoWritten = compressed;
        } catch (Exception e) {
            System.out.println(e.getMessage());

        }

        if (logoWritten) {
            oks.setImagePath(shareFile.getPath());
        }
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://sj.qq.com/myapp/detail.htm?apkName=com.oblevik.anxuquestionnaire");
        oks.setPlatform(name);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * The result is the version_name string followed by the manifest versionName; for example, a
     * prefix of "Version " and a name of 1.2 give "Version 1.2". If the lookup fails, only the
     * prefix is returned.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;

            return getString(R.string.version_name) + version;

        } catch (Exception e) {
            e.printStackTrace();
            return getString(R.string.version_name);
        }
    }

    /**
     * As an inner class it reads the outer index field and calls getWXIshare and showShare
     * directly.
     */
    public class InviteWindow extends PopupWindow {
        public InviteWindow(Context mContext, View parent) {
            super(parent);
            View view = View.inflate(mContext, R.layout.pop_invite_friend, null);
            // A full-screen size lets the dimmed background cover the screen and lets the touch
            // listener see taps outside the panel.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            // ARGB colour: black at alpha 0xb0 (176 of 255), which dims the screen behind the
            // panel.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            view.setBackgroundDrawable(dw);
            LinearLayout linearPopInviteWeixin = (LinearLayout) view.findViewById(R.id.linearPopInviteWeixin);
            LinearLayout linearPopInvitePengyouquan = (LinearLayout) view.findViewById(R.id.linearPopInvitePengyouquan);
            LinearLayout tvPopInviteWeibo = (LinearLayout) view.findViewById(R.id.tvPopInviteWeibo);
            LinearLayout linearPopInviteQQ = (LinearLayout) view.findViewById(R.id.linearPopInviteQQ);
            TextView tvPopInviteCancle = (TextView) view.findViewById(R.id.tvPopInviteCancle);

            // Every row is resized with the same 750 and 100 arguments and the stored index.
            StaticaAdaptive.adaptiveView(linearPopInviteWeixin, 750, 100, index);
            StaticaAdaptive.adaptiveView(linearPopInvitePengyouquan, 750, 100, index);
            StaticaAdaptive.adaptiveView(tvPopInviteWeibo, 750, 100, index);
            StaticaAdaptive.adaptiveView(tvPopInviteCancle, 750, 100, index);
            StaticaAdaptive.adaptiveView(linearPopInviteQQ, 750, 100, index);

            linearPopInviteWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An argument of 0 sends to a single WeChat chat.
                    getWXIshare(0);

                    dismiss();
                }
            });
            linearPopInvitePengyouquan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An argument of 1 posts to the WeChat timeline instead of a chat.
                    getWXIshare(1);
                    dismiss();
                }
            });
            tvPopInviteWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(SinaWeibo.NAME);
                    dismiss();
                }
            });
            linearPopInviteQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(QQ.NAME);
                    dismiss();
                }
            });
            tvPopInviteCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(QZone.NAME);
                    dismiss();
                }
            });
            // Close the popup when touching outside the share panel
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // getTop and getBottom are in the panel's parent coordinates, which match the
                    // touch y when the panel sits directly in the root; for example, with top 900
                    // and bottom 1334, a touch at y 500 dismisses the popup and one at 1000 does
                    // not. Returning true consumes every touch on the root.
                    int y = (int) motionEvent.getY();
                    int t = view.findViewById(R.id.linearPopInvite).getTop();
                    int b = view.findViewById(R.id.linearPopInvite).getBottom();
                    if (y < t || y > b) {
                        dismiss();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * When i is 0 the page goes to a chat session; any other value posts it to the timeline. The
     * current time in milliseconds serves as the transaction tag, and the send needs api to have
     * been created in initView.
     */
    private void getWXIshare(int i) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://sj.qq.com/myapp/detail.htm?apkName=com.oblevik.anxuquestionnaire";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "示例调查";
        msg.description = "示例调查示例调查示例调查示例调查示例调查";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Renders the drawable at its intrinsic size, using ARGB_8888 unless it reports itself opaque,
     * in which case it uses RGB_565; a 48×48 translucent drawable gives a 48×48 ARGB_8888 bitmap.
     * Drawables with no intrinsic size report -1, and createBitmap rejects that.
     */
    public Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }
}
