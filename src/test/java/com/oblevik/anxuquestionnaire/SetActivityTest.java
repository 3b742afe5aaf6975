/*
 * Exercises the settings screen reached from the main screen's mine tab: changing the password, a
 * wrong old password, logout, clearing the cache and sharing the app. Each test starts the stub
 * backend and logs in. openSettings switches to the mine tab, idles so the switch takes effect,
 * clicks the settings row and builds the settings activity from the started intent. resetPassword
 * opens the reset screen from settings, fills both fields and submits, leaving any waiting to the
 * caller. Results are read from the stub's store, the latest toast, shared preferences and the
 * static lists that collect what was sent for sharing.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.PASSWORD;
import static com.oblevik.anxuquestionnaire.Backend.PHONE;
import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static com.oblevik.anxuquestionnaire.Backend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.activity.login.ResetPwActivity;
import com.oblevik.anxuquestionnaire.activity.personData.SetActivity;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    /**
     * Link expected in every share, as the WeChat page URL and as both URLs of each one-key share.
     */
    private static final String LINK = "http://sj.qq.com/myapp/detail.htm?apkName=com.oblevik.anxuquestionnaire";

    private BackendStub server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.logIn();
    }

    /** Settings as the user opens them: the main screen's "mine" tab, its settings row. */
    private Activity openSettings() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMainMine).performClick();
        // Idling lets the tab switch take effect before its settings row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.relMineSet).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SetActivity.class, intent).setup().get();
    }

    private static Activity resetPassword(Activity set, String oldPwd, String newPwd) {
        set.findViewById(R.id.relSetChangePw).performClick();
        Intent intent = shadowOf(set).getNextStartedActivity();
        // Opened from settings, the reset screen is told it serves a password change.
        assertEquals("reset_pwd", intent.getStringExtra("from"));
        Activity reset = Robolectric.buildActivity(ResetPwActivity.class, intent).setup().get();
        type(reset, R.id.etResetPwOld, oldPwd);
        type(reset, R.id.etResetPwNew, newPwd);
        reset.findViewById(R.id.btnResetPwSure).performClick();
        return reset;
    }

    @Test
    public void theUserChangesThePassword() {
        Activity reset = resetPassword(openSettings(), PASSWORD, "new456");
        // The reset screen finishes only after the server accepts the change.
        idleUntil(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("new456", server.store().userByPhone(PHONE).password);
    }

    @Test
    public void aWrongOldPasswordChangesNothing() {
        resetPassword(openSettings(), "wrong", "new456");
        // The refusal comes back as a toast, and the stored password stays as it was.
        idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, server.store().userByPhone(PHONE).password);
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLogin() {
        Activity set = openSettings();
        set.findViewById(R.id.relSetLogout).performClick();

        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout empties the phone number in shared preferences.
        assertEquals("", UrlVO.getShareData("phone", app));
        // calls carry no session any more: the server refuses a password change
        shadowOf(Looper.getMainLooper()).idle();
        Activity reset = resetPassword(set, PASSWORD, "new456");
        idleUntil(() -> "提交失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The reset screen stays open after the failure toast.
        assertFalse(reset.isFinishing());
        assertEquals(PASSWORD, server.store().userByPhone(PHONE).password);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws IOException {
        // A 5000-byte file in the cache's image_cache folder gives a known size.
        File cached = new File(app.getCacheDir(), "image_cache/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[5000]);
        }
        Activity set = openSettings();
        TextView size = set.findViewById(R.id.tvSetCache);
        // 5000 / 1024 is about 4.88, shown as 4k, so the part of a kilobyte is dropped.
        assertEquals("4k", size.getText().toString());

        set.findViewById(R.id.relSetChear).performClick();

        // The file is gone and the label reads 0k right after the click, with no looper run in
        // between.
        assertFalse(cached.exists());
        assertEquals("0k", size.getText().toString());
    }

    @Test
    public void theAppIsSharedWithItsTitleAndLinkOnEveryPlatform() {
        // The collecting lists are static, so they are emptied before the screen sends anything.
        WXAPIFactory.sent.clear();
        OnekeyShare.shown.clear();
        Activity set = openSettings();
        int[] rows = {R.id.linearPopInviteWeixin, R.id.linearPopInvitePengyouquan, R.id.tvPopInviteWeibo,
                R.id.linearPopInviteQQ, R.id.tvPopInviteCancle};
        // The share popup is opened anew before each row is tapped, and the looper is idled after
        // each tap.
        for (int row : rows) {
            set.findViewById(R.id.relSetShare).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Five taps yield two WeChat requests, the first to a chat and the second to the timeline,
        // each with the same title, link and a non-empty thumbnail.
        assertEquals(2, WXAPIFactory.sent.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(i);
            assertEquals(i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals("示例调查", req.message.title);
            assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertTrue(req.message.thumbData.length > 0);
        }
        // WeChat's answer comes back through the app's WXEntryActivity
        Intent answer = shadowOf(set).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        String[] platforms = new String[3];
        for (int i = 0; i < 3; i++) {
            OnekeyShare share = OnekeyShare.shown.get(i);
            platforms[i] = share.platform;
            assertEquals("示例调研", share.title);
            assertEquals(LINK, share.url);
            assertEquals(LINK, share.titleUrl);
            // Each one-key share names an image file that exists and is not empty.
            assertTrue(new File(share.imagePath).length() > 0);
        }
        // The three platforms are recorded in this order.
        assertArrayEquals(new String[]{"SinaWeibo", "QQ", "QZone"}, platforms);
    }
}
