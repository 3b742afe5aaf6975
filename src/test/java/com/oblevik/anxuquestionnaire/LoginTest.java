/*
 * Drives the login and forgotten-password screens against a stub backend that is started fresh for
 * each test. The tests type into fields, click buttons, and then idle until a condition holds,
 * because the server's replies arrive later than the click. Results are checked in three places:
 * toasts, the values UrlVO keeps in shared data, and the stub's store of sessions, SMS codes and
 * users. Screens are chained by next, which reads the intent an activity started, asserts its
 * class and builds that activity from the same intent.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.PASSWORD;
import static com.oblevik.anxuquestionnaire.Backend.PHONE;
import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static com.oblevik.anxuquestionnaire.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.login.ForgetPwActivity;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.activity.login.ResetPwActivity;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Each test gets a new stub, and its store shows what the app actually sent.
     */
    private BackendStub server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The screen the activity started, built from the intent it started it with. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The test fails if a different screen was started. If nothing was started, the intent is
        // null and the test fails with a NullPointerException instead.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void logIn(Activity login, String phone, String pwd) {
        type(login, R.id.etLoginPhone, phone);
        type(login, R.id.etLoginPwd, pwd);
        // The click only starts the login, so callers wait for its effect themselves.
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void theLauncherSendsTheUserToLogInAndTheLoginOpensTheMainScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // With no stored login, the main screen finishes at once and hands on to the login screen.
        assertTrue(main.isFinishing());
        Activity login = next(main, LoginActivity.class);

        logIn(login, PHONE, PASSWORD);
        // The login screen finishing is the sign that the server's reply was handled.
        idleUntil(login::isFinishing);

        assertEquals(PHONE, UrlVO.getShareData("phone", app));
        assertEquals("1", UrlVO.getShareData("userId", app));
        // The session id the app saved must map to user 1 in the stub's sessions, so the app kept
        // an id that the server actually issued.
        assertEquals(Integer.valueOf(1), server.store().sessions.get(UrlVO.getShareData("JSESSIONID", app)));
        assertFalse(next(login, MainActivity.class).isFinishing());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordLogsNobodyIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone and then an empty password are each rejected by a toast that is already
        // present with no idling, so these checks happen on the device.
        logIn(login, "", PASSWORD);
        assertEquals(app.getString(R.string.login_phone), ShadowToast.getTextOfLatestToast());
        logIn(login, PHONE, "");
        assertEquals(app.getString(R.string.login_pwd), ShadowToast.getTextOfLatestToast());

        // A wrong password does reach the server, so the test waits for the server's error toast.
        logIn(login, PHONE, "wrong");
        idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        // After a failed login the stored phone reads as the empty string.
        assertEquals("", UrlVO.getShareData("phone", app));
        assertTrue(server.store().sessions.isEmpty());
    }

    @Test
    public void aForgottenPasswordIsSetAnewWithTheSmsCodeAndThenLogsIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvLoginForget).performClick();
        Activity forget = next(login, ForgetPwActivity.class);

        type(forget, R.id.etForgetPwPhone, PHONE);
        forget.findViewById(R.id.btnForgetPwGetCode).performClick();
        // The stub records the code it issued for each phone, and the test reads it as the user
        // would read the SMS.
        idleUntil(() -> server.store().codes.containsKey(PHONE));
        type(forget, R.id.etForgetPwCode, server.store().codes.get(PHONE));
        // "Next" asks for the code until the code request's reply has reached the screen
        idleUntil(() -> {
            forget.findViewById(R.id.btnForgetPwNext).performClick();
            // peek leaves the started intent in place, so next can take it afterwards.
            return shadowOf(forget).peekNextStartedActivity() != null;
        });
        Activity reset = next(forget, ResetPwActivity.class);
        // On the forgotten-password path the reset screen hides the old-password field.
        assertEquals(View.GONE, reset.findViewById(R.id.etResetPwOld).getVisibility());
        type(reset, R.id.etResetPwNew, "abc789");
        reset.findViewById(R.id.btnResetPwSure).performClick();
        idleUntil(reset::isFinishing);
        assertEquals("abc789", server.store().userByPhone(PHONE).password);

        // After a reset the app returns to login, and the new password is used to log in there.
        Activity again = next(reset, LoginActivity.class);
        logIn(again, PHONE, "abc789");
        idleUntil(again::isFinishing);
        assertEquals(PHONE, UrlVO.getShareData("phone", app));
    }

    @Test
    public void noCodeIsIssuedForAnUnknownPhoneAndAWrongCodeChangesNothing() {
        Activity forget = Robolectric.buildActivity(ForgetPwActivity.class).setup().get();
        // No user in the stub has this phone number.
        type(forget, R.id.etForgetPwPhone, "13700000000");
        forget.findViewById(R.id.btnForgetPwGetCode).performClick();
        idleUntil(() -> "您的手机号还未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().codes.isEmpty());
        type(forget, R.id.etForgetPwCode, "000000");
        // No code was ever issued, so Next refuses right away with a toast and starts nothing.
        forget.findViewById(R.id.btnForgetPwNext).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        // The reset screen is built directly with the extras the forgotten-password screen would
        // pass, so a wrong code reaches the server.
        Intent wrongCode = new Intent(app, ResetPwActivity.class)
                .putExtra("from", "forget_pwd").putExtra("phone", PHONE).putExtra("code", "000000");
        Activity reset = Robolectric.buildActivity(ResetPwActivity.class, wrongCode).setup().get();
        type(reset, R.id.etResetPwNew, "abc789");
        reset.findViewById(R.id.btnResetPwSure).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The server rejects the wrong code, so the user's password stays as it was.
        assertEquals(PASSWORD, server.store().userByPhone(PHONE).password);
    }
}
