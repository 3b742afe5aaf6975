/*
 * Drives the personal-profile screen under Robolectric against a stub backend and checks what
 * reaches the server's store. Each test starts the stub, logs in and waits on the mine tab until
 * the nickname has loaded. openProfile then launches the profile from that tab's row and keeps the
 * intent, so the tab can later be handed the profile's result. Text fields are changed through the
 * edit screen, whose result is fed back to the profile by hand, and choice fields through a popup
 * list. save clicks the finish button and waits until the profile finishes with its success toast,
 * and the stored user is then read back from the stub by phone number.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.PHONE;
import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static com.oblevik.anxuquestionnaire.Backend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.login.EditNameActivity;
import com.oblevik.anxuquestionnaire.activity.personData.PersonDataActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendStub;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonDataTest {
    /**
     * Stub backend started for each test; its store is where the saved profile and uploads are
     * checked.
     */
    private BackendStub server;
    private Activity main;
    /**
     * Intent that started the profile, kept so that the main tab can receive the profile's result
     * for that same request.
     */
    private Intent profileIntent;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.logIn();
        main = Backend.mineTab();
        // The nickname arrives from the server asynchronously, so setup polls until the tab shows
        // it before any test opens the profile.
        idleUntil(() -> "张三".equals(text(main, R.id.tvMineNick)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The profile as the user opens it: the "mine" tab's row. */
    private Activity openProfile() {
        main.findViewById(R.id.relMinePerson).performClick();
        // The tab starts the profile for a result; Robolectric only records the start, so the
        // intent is taken from the shadow and the activity is built from it.
        profileIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PersonDataActivity.class, profileIntent).setup().get();
    }

    /** A bound click, and the main looper run so that the next bound click is taken. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the row's edit screen and goes back, which hands it to the profile. */
    private static void edit(Activity profile, int row, String text) {
        click(profile, row);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
        type(edit, R.id.etEditName, text);
        click(edit, R.id.imgBack);
        // Going back must finish the edit screen, or no result would have been set.
        assertTrue(edit.isFinishing());
        ShadowActivity shadow = shadowOf(edit);
        // The edit screen's result code and data reach the profile through receiveResult, which
        // finds the pending request by the intent that started it.
        shadowOf(profile).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Picks the row of the popup list that the row of the profile opened. */
    private static void choose(Activity profile, int row, int position) {
        click(profile, row);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.selectlist);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private void save(Activity profile) {
        click(profile, R.id.btnPerInforFinish);
        // The save goes through the server, so the profile finishes only after the reply; the
        // toast is checked after that.
        idleUntil(profile::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUserEditsTheProfileAndTheServerReturnsIt() {
        Activity profile = openProfile();
        // Before any edit, the profile shows the job the stub user already has.
        assertEquals("调查员", text(profile, R.id.tvPersonDataJob));
        edit(profile, R.id.relPersonDataName, "王五");
        edit(profile, R.id.relPersonDataAge, "31");
        edit(profile, R.id.relPersonDataCity, "南京");
        edit(profile, R.id.relPersonDataJob, "记者");
        edit(profile, R.id.relPersonDataCompany, "新华社");
        // Position 1 of the sex list is stored as "1" and shown as the second label; position 0 of
        // the user-type list is stored as "0".
        choose(profile, R.id.relPersonDataSex, 1);
        choose(profile, R.id.relPersonDataUse, 0);
        assertEquals("女", text(profile, R.id.tvPersonDataSex));
        save(profile);

        Store.User u = server.store().userByPhone(PHONE);
        // The arrays pair each typed value with its stored field; sex and user type are stored as
        // list positions, not as labels.
        assertArrayEquals(new String[]{"王五", "31", "南京", "记者", "新华社", "1", "0"},
                new String[]{u.nick, u.age, u.city, u.job, u.com, u.sex, u.user_type});
        // the row shows the nickname handed back, and the profile fetched anew holds the rest
        shadowOf(main).receiveResult(profileIntent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertEquals("王五", text(main, R.id.tvMineNick));
        // The reopened profile fills from the server asynchronously, so it is reopened until the
        // new city shows, and only then is a fresh copy checked.
        idleUntil(() -> "南京".equals(text(openProfile(), R.id.tvPersonDataCity)));
        Activity again = openProfile();
        assertEquals("女", text(again, R.id.tvPersonDataSex));
        assertEquals("普通用户", text(again, R.id.tvPersonDataUse));
        assertEquals("新华社", text(again, R.id.tvPersonDataCompany));
    }

    @Test
    public void anEmptyEditReturnsNothingAndTheSaveKeepsWhatWasNotChanged() {
        Activity profile = openProfile();
        // An empty text from the edit screen leaves the age as the server sent it.
        edit(profile, R.id.relPersonDataAge, "");
        assertEquals("30", text(profile, R.id.tvPersonDataAge));
        // sex and user type go out as the profile shows them, though the user picked neither
        save(profile);
        Store.User u = server.store().userByPhone(PHONE);
        // Nickname and age keep their stored values, while sex "0" and user type "1" are the
        // values the profile showed when it opened.
        assertArrayEquals(new String[]{"张三", "30", "0", "1"}, new String[]{u.nick, u.age, u.sex, u.user_type});
    }

    @Test
    public void aPickedAvatarIsSavedWithTheProfile() throws IOException {
        Activity profile = openProfile();
        click(profile, R.id.relPersonDataIcon);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // the picker hands back the Uri of the chosen picture
        File picture = new File(profile.getExternalFilesDir(null), "me.png");
        // An 800x600 PNG is written to the app's external files folder to act as the picture the
        // gallery hands back.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery file's size is taken before the save to show afterwards that the app did not
        // rewrite it.
        long original = picture.length();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        save(profile);

        Store.User u = server.store().userByPhone(PHONE);
        // The server files the upload under a key that starts with avatar/ and ends with the
        // picked file's name.
        assertTrue(u.img.startsWith("avatar/") && u.img.endsWith("me.png"));
        byte[] png = server.store().uploads.get(u.img);
        assertFalse(png == null);
        // the picture is sent scaled down, and the one in the gallery is left as it was
        assertEquals(original, picture.length());
        // The uploaded bytes match the copy the app wrote under the same name in its cache folder,
        // so that copy is what is sent.
        assertEquals(new File(profile.getCacheDir(), "me.png").length(), png.length);
    }
}
