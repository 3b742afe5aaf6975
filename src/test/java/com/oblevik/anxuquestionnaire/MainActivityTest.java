/*
 * Checks the main screen for a user who is logged in. Before each test the stub backend is started
 * and a login is made, so MainActivity stays open instead of handing on to the login screen. The
 * first test checks the launch intent, the tab bar, the screen metrics saved at start-up, and the
 * application instance. The second checks that tab areas are added to the main frame only when a
 * tab is visited, and are not added twice after the activity is recreated.
 */
package com.oblevik.anxuquestionnaire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void logIn() {
        Backend.start();
        Backend.logIn();
    }

    @Test
    public void launcherOpensTheMainScreenWithItsTabBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher is MainActivity itself.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertNotNull(main.findViewById(R.id.activity_main));
        ViewGroup tabBar = main.findViewById(R.id.linearMainTab);
        assertEquals(4, tabBar.getChildCount());
        assertEquals(app.getString(R.string.main_tab_quest), ((TextView) tabBar.getChildAt(0)).getText().toString());
        // Only positivity is checked here: the float "index" in the preferences named "index", and
        // the WIDTH value that UrlVO keeps.
        assertTrue(app.getSharedPreferences("index", 0).getFloat("index", 0) > 0);
        assertTrue(UrlVO.getFloat("WIDTH", app) > 0);
        assertSame(app, ExitApplication.getInstance());
    }

    /** The areas the main screen holds, and how many of them are shown. */
    private static int[] areasAndShown(Activity main) {
        ViewGroup areas = main.findViewById(R.id.framelayoutMain);
        int shown = 0;
        for (int i = 0; i < areas.getChildCount(); i++) {
            // Only VISIBLE counts as shown, so GONE and INVISIBLE areas both count as hidden.
            shown += areas.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return new int[]{areas.getChildCount(), shown};
    }

    @Test
    public void aRecreatedMainScreenHoldsEachAreaOnceAndShowsOne() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tvMainCommunity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // as a rotation does: the screen opens again on its first tab
        main.recreate();
        // Right after recreation the frame holds two areas with one shown, and the shown one is
        // the questionnaire list of the first tab.
        assertArrayEquals(new int[]{2, 1}, areasAndShown(main.get()));
        assertTrue(main.get().findViewById(R.id.recyclerViewQuest).isShown());

        for (int tab : new int[]{R.id.tvMainVote, R.id.tvMainMine, R.id.tvMainCommunity}) {
            main.get().findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With every tab visited there are four areas, one per tab, and only the last one chosen
        // is visible. An area added again on a revisit would push the count above four.
        assertArrayEquals(new int[]{4, 1}, areasAndShown(main.get()));
        assertTrue(main.get().findViewById(R.id.recyclerCommunity).isShown());
    }
}
