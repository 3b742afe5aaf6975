package com.oblevik.anxuquestionnaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendStub;

/**
 * Test support: the backend stand-in and the app's login. One stand-in serves all the tests of a
 * Robolectric sandbox, since the app reads its address (UrlEntity.BaseUrl) once and keeps it as long
 * as the sandbox lives; each test gets it back at its seed. The app's calls run on background
 * threads and post their replies to the main looper, which {@link #idleUntil} runs.
 */
public final class Backend {
    /** The seeded user. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private static BackendStub server;

    private Backend() {
    }

    /** Call at the start of each test (@Before), before the app calls its backend or is clicked. */
    public static BackendStub start() {
        if (server == null) {
            server = BackendStub.start(0);
            System.setProperty("anxu.baseUrl", server.baseUrl());
        }
        server.reset();
        // ButterKnife's click debouncer turns itself back on by a message to the main looper; a test
        // that ended before that message ran would leave every bound click of the next test dead
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Logs the seeded user in through the app's LoginActivity, and drops the screen it opens. */
    public static void logIn() {
        logIn(PHONE, PASSWORD);
    }

    /** Logs this seeded user in through the app's LoginActivity, and drops the screen it opens. */
    public static void logIn(String phone, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etLoginPhone, phone);
        type(login, R.id.etLoginPwd, password);
        login.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> phone.equals(UrlVO.getShareData("phone", login)));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The main screen as the logged-in user opens it, turned to its "mine" tab. */
    public static Activity mineTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMainMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The user pulls a list down: SwipeRefreshLayout hands the finished gesture to its listener (its
     * spinner's animation needs a drawn screen, so the gesture itself never finishes here).
     */
    public static void pullDown(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply from the backend stand-in within 30 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
