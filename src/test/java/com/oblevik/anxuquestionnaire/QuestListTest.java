/*
 * Checks the questionnaire list on the main screen against the stub backend: paging, the
 * attached-file icons, the located city, downloading a questionnaire into Realm and the intro
 * screen it opens. It also covers a new download after a server change, an expired session and the
 * user type. Each test starts the stub and logs in, and a location fix set by a test is cleared
 * afterwards. Rows are read through the RecyclerView's view holders after the main looper is
 * idled. download taps a row, confirms the popup and waits for the intro activity to start,
 * returning its intent, whose key_time identifies the stored copy in both Realm stores.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerKnownActivity;
import com.oblevik.anxuquestionnaire.activity.answer.WebActivity;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendStub;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class QuestListTest {
    private BackendStub server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.logIn();
    }

    @After
    public void noFix() {
        // The fix is a static field, so it is reset after each test to keep one test's location
        // out of the next.
        LocationClient.fix = null;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.recyclerViewQuest);
    }

    private static View row(Activity main, int position) {
        // Idling first lets the adapter bind; findViewHolderForAdapterPosition yields null for a
        // row that is not laid out, and the next call would then fail.
        shadowOf(Looper.getMainLooper()).idle();
        return list(main).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsTheQuestionnairesPageByPageAndTheLocatedCity() {
        // Nine extra questionnaires with ids 10 to 18 are added to the stub's own, making the list
        // longer than one page.
        for (int i = 0; i < 9; i++) {
            Store.Questionnaire q = new Store.Questionnaire();
            q.id = 10 + i;
            q.name = "问卷" + q.id;
            q.modifyDate = "2017-09-01T00:00:00Z";
            server.store().questionnaires.add(q);
        }
        BDLocation fix = new BDLocation();
        fix.setCity("合肥市");
        fix.setAddrStr("安徽省合肥市蜀山区");
        fix.setLatitude(31.86);
        fix.setLongitude(117.27);
        LocationClient.fix = fix;

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stub's three plus these nine make twelve; the first page shows ten and the rest come
        // on scroll.
        idleUntil(() -> list(main).getAdapter().getItemCount() == 10);

        View first = row(main, 0);
        assertEquals("日常生活调查", text(first, R.id.tvQuestTitle));
        assertEquals("2017-08-01", text(first, R.id.tvQuestTime));
        // the kinds of all attached files show: q1 has one of each, q2 a PDF only
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgQuestFileWord).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgQuestFilePdf).getVisibility());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.imgQuestFileWord).getVisibility());
        // the location's first fix comes a second after the screen started the location
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView city = main.findViewById(R.id.tvQuestCity);
        idleUntil(() -> "合肥市".equals(city.getText().toString()));
        // The full address, latitude and longitude are kept in shared preferences under city, lat
        // and lng, while the screen shows only the city.
        assertEquals("安徽省合肥市蜀山区", UrlVO.getShareData("city", app));
        assertEquals("31.86", UrlVO.getShareData("lat", app));
        assertEquals("117.27", UrlVO.getShareData("lng", app));

        // Scrolling to the last loaded row fetches the next page, which brings the count to
        // twelve.
        list(main).scrollToPosition(9);
        idleUntil(() -> list(main).getAdapter().getItemCount() == 12);
    }

    /** Taps a row that is not downloaded yet and confirms the download popup. */
    private Intent download(Activity main, int position) {
        row(main, position).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopQuestDownload).performClick();
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(AnswerKnownActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static int downloadIcon(View row) {
        // Reads which mipmap the row's download icon was created from, telling no_download and
        // already_download apart.
        return shadowOf(((ImageView) row.findViewById(R.id.imgQuestDownload)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDownloadStoresTheQuestionsAndTheirPicturesAndOpensTheIntro() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(main).getAdapter().getItemCount() == 3);
        assertEquals(R.mipmap.no_download, downloadIcon(row(main, 0)));

        Intent intent = download(main, 0);
        // key_time names this downloaded copy in both Realm stores.
        long keyTime = intent.getLongExtra("key_time", 0);
        assertEquals(R.mipmap.already_download, downloadIcon(row(main, 0)));

        Activity known = Robolectric.buildActivity(AnswerKnownActivity.class, intent).setup().get();
        assertEquals("日常生活调查", ((TextView) known.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("了解大家的饮食与生活习惯，约需三分钟。", ((TextView) known.findViewById(R.id.tvKnownContent)).getText().toString());
        assertEquals("2017-08-01", ((TextView) known.findViewById(R.id.tvKnownTime)).getText().toString());
        // The intro lists four attached files.
        assertEquals(4, ((ListView) known.findViewById(R.id.listviewKnownFile)).getAdapter().getCount());

        Realm realm = MyRealm.getRealmQuest(app);
        RealmResults<QuestModel> questions = realm.where(QuestModel.class).equalTo("key_time", keyTime).findAll();
        // The copy holds seven questions, all tagged with the same key_time.
        assertEquals(7, questions.size());
        QuestModel second = realm.where(QuestModel.class).equalTo("key_time", keyTime).equalTo("num", 2).findFirst();
        assertEquals("您平时吃水果吗？", second.getTitle());
        assertEquals(3, second.getAnswerModels().size());
        assertEquals(2, second.getLogicModels().size());
        File picture = new File(second.getAnswerModels().get(0).getImg());
        // An answer picture is stored as a local file whose bytes equal the stub server's media
        // file.
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/media/quest/yes.png")), Files.readAllBytes(picture.toPath())));
        QuestIdModel stored = MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", keyTime).findFirst();
        // The id record marks the copy as standard and ties it to questionnaire 1.
        assertEquals(Constant.QUEST_STANDARD, stored.getFlag_schedule());
        assertEquals(1, stored.getQuest_id());
    }

    @Test
    public void aQuestionnaireWithMissingPicturesIsStillStoredAndOpened() {
        // Every answer picture of questionnaire 1 is repointed to quest/missing.png, so each
        // picture fetch during the download targets that path.
        for (JsonObject question : server.store().questionnaire(1).questions) {
            if (question.has("answer")) {
                for (JsonElement answer : question.getAsJsonArray("answer")) {
                    if (answer.getAsJsonObject().has("img")) {
                        answer.getAsJsonObject().addProperty("img", "quest/missing.png");
                    }
                }
            }
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(main).getAdapter().getItemCount() == 3);

        long keyTime = download(main, 0).getLongExtra("key_time", 0);
        Realm realm = MyRealm.getRealmQuest(app);
        // Failed pictures do not stop the questions and their answers from being stored.
        assertEquals(7, realm.where(QuestModel.class).equalTo("key_time", keyTime).findAll().size());
        QuestModel second = realm.where(QuestModel.class).equalTo("key_time", keyTime).equalTo("num", 2).findFirst();
        assertEquals("您平时吃水果吗？", second.getTitle());
        assertEquals(3, second.getAnswerModels().size());
    }

    @Test
    public void aDownloadedRowOpensTheIntroWhoseFilesOpenAndDownload() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(main).getAdapter().getItemCount() == 3);
        long keyTime = download(main, 0).getLongExtra("key_time", 0);

        // taps less than a second after the download are ignored
        Thread.sleep(1100);
        row(main, 0).performClick();
        // A downloaded row opens the intro directly, with the stored key_time and the
        // questionnaire id.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerKnownActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyTime, intent.getLongExtra("key_time", 0));
        assertEquals(1, intent.getIntExtra("quest_id", 0));
        Activity known = Robolectric.buildActivity(AnswerKnownActivity.class, intent).setup().get();
        ListView files = known.findViewById(R.id.listviewKnownFile);
        // Position 3 of the file list holds the PDF.
        View pdf = files.getAdapter().getView(3, null, files);
        assertEquals("访员手册.pdf", text(pdf, R.id.tvKownFileName));

        // The view icon opens the file's server URL in the web screen.
        pdf.findViewById(R.id.imgKownItem).performClick();
        Intent web = shadowOf(known).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(server.baseUrl() + "/media/files/manual.pdf",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // The download icon saves the file under its display name in the external files folder;
        // the test polls until the file exists.
        pdf.findViewById(R.id.imgDownloadKownItem).performClick();
        File saved = new File(known.getExternalFilesDir(null), "访员手册.pdf");
        idleUntil(saved::exists);
        assertTrue(Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/media/files/manual.pdf")), Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void aChangedQuestionnaireIsDownloadedAgainBesideTheFirstCopy() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(main).getAdapter().getItemCount() == 3);
        long first = download(main, 1).getLongExtra("key_time", 0);

        // Changing questionnaire 2's modify time on the server makes the stored copy out of date.
        server.store().questionnaire(2).modifyDate = "2017-09-01T00:00:00Z";
        // A pull-to-refresh reloads the list, after which the row shows as not downloaded again.
        Backend.pullDown(main.findViewById(R.id.swipeRefreshLayout));
        idleUntil(() -> list(main).getAdapter().getItemCount() == 3);
        assertEquals(R.mipmap.no_download, downloadIcon(row(main, 1)));
        // Waits past the one-second tap guard before tapping the row again.
        Thread.sleep(1100);
        long second = download(main, 1).getLongExtra("key_time", 0);
        assertNotEquals(first, second);
        assertEquals(R.mipmap.already_download, downloadIcon(row(main, 1)));

        // Both copies keep an id record, and the first copy's seven questions stay in Realm.
        assertEquals(2, MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("quest_id", 2).findAll().size());
        Realm realm = MyRealm.getRealmQuest(app);
        assertEquals(7, realm.where(QuestModel.class).equalTo("key_time", first).findAll().size());
        // a number question with two answers is kept as a percentage question
        QuestModel last = realm.where(QuestModel.class).equalTo("key_time", second).equalTo("num", 7).findFirst();
        assertEquals(7, last.getStyle());
        assertEquals(999, last.getWord_num());
        assertEquals(5, last.getDistinctStyle());
    }

    @Test
    public void anExpiredSessionOpensTheLoginWhenAQuestionnaireIsTapped() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> list(main).getAdapter().getItemCount() == 3);
        // Emptying the stub's sessions makes the logged-in session unknown to the server.
        server.store().sessions.clear();

        row(main, 0).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // The refused call from the row tap sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theUserTypeIsTakenFromTheCompleteProfile() {
        // The type is changed only on the server, so it can reach shared preferences only through
        // the profile the main screen fetches.
        server.store().userByPhone(Backend.PHONE).user_type = "3";
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The stored type and the loaded list are awaited together, since both arrive
        // asynchronously.
        idleUntil(() -> "3".equals(UrlVO.getShareData("user_type", app)) && list(main).getAdapter().getItemCount() == 3);
    }
}
