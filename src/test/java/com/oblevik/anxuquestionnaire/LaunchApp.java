/*
 * Starts the activity that the manifest marks as the launcher, the same way a home screen would.
 * If that activity finishes at once and starts another, the run follows that one hop. It then lets
 * the main looper run for two seconds so the screen can settle. The visible view tree is printed
 * with indentation, ids, texts and sizes, and the decor view is drawn into a bitmap that is saved
 * as a PNG. The only assertion is that a launcher activity exists, so the run passes whatever the
 * screen shows.
 */
package com.oblevik.anxuquestionnaire;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, outside the test suite (README): the launcher activity of the
 * manifest, started as the launcher starts it; prints the view tree on screen and saves a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package filter limits the query to this app's own activities. The action and
        // category are the ones a launcher asks for.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertFalse("a launcher activity in the manifest", found.isEmpty());
        // If several activities qualify, the first one the package manager returns is used.
        String name = found.get(0).activityInfo.name;
        main.setClassName(app, name);
        // setup() takes the activity through create, start, resume and visible. Class.forName
        // turns the manifest name into the class that Robolectric needs.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // a launcher that hands on (the login, for a user who has not logged in) shows the next screen
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one hop is followed. If the second activity also hands on, its own screen is what
        // gets printed.
        if (activity.isFinishing() && next != null) {
            name = next.getComponent().getClassName();
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
        }
        View decor = activity.getWindow().getDecorView();
        // Telling the view root that the app is visible lets layout and drawing run when the
        // looper is idled.
        decor.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("=== " + name + " ===");
        print(decor, 0);
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The system property app.screenshot overrides the default path. mkdirs creates the
        // missing directories, such as target/screenshots.
        File file = new File(System.getProperty("app.screenshot", "target/screenshots/launcher.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, int depth) {
        // Both INVISIBLE and GONE views are skipped together with their whole subtree, so the
        // printout lists only what can be on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with a resource entry prints by its entry name. An id without one makes
                // the lookup throw, and the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException generatedId) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // At depth 1, a line reads like: two spaces, TextView #title "Hi" [720x96], where the size
        // is the laid-out width by height.
        System.out.println(line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
