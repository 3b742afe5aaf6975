package com.oblevik.anxuquestionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertNotNull(main.findViewById(R.id.activity_main));
        ViewGroup tabBar = main.findViewById(R.id.linearMainTab);
        assertEquals(4, tabBar.getChildCount());
        assertEquals(app.getString(R.string.main_tab_quest), ((TextView) tabBar.getChildAt(0)).getText().toString());
        assertTrue(app.getSharedPreferences("index", 0).getFloat("index", 0) > 0);
        assertTrue(UrlVO.getFloat("WIDTH", app) > 0);
    }
}
