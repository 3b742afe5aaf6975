package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerFinishActivity;
import com.oblevik.anxuquestionnaire.activity.answer.CityActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerKnownActivity;
import com.oblevik.anxuquestionnaire.activity.answer.CustomGalleryActivity;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendStub;

/**
 * Test support: the steps of answering a downloaded questionnaire (the seed's questionnaires 1-3)
 * as the logged-in user, from the questionnaire list through its intro, page by page.
 */
public abstract class Answering {
    protected BackendStub server;
    protected Application app;
    /** The answering screen, and the key of what it stores. */
    protected Activity answer;
    protected long keyTime;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.logIn();
    }

    /** Downloads the questionnaire of the list's row and starts answering it from its intro. */
    protected void open(int row) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerViewQuest);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopQuestDownload).performClick();
        Intent[] intro = new Intent[1];
        idleUntil(() -> (intro[0] = shadowOf(main).getNextStartedActivity()) != null);
        start(intro[0]);
    }

    /** Starts answering from the intro screen the intent opens. */
    protected void start(Intent intro) {
        Activity known = Robolectric.buildActivity(AnswerKnownActivity.class, intro).setup().get();
        known.findViewById(R.id.btnKnownStart).performClick();
        Intent start = shadowOf(known).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), start.getComponent().getClassName());
        keyTime = start.getLongExtra("key_time", 0);
        answer = Robolectric.buildActivity(AnswerActivity.class, start).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The view with this id on the page on screen. */
    protected <T extends View> T shown(int id) {
        return shown(answer, id);
    }

    /** The view with this id among those on screen in this activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view.getId() == id) {
                return (T) view;
            }
        }
        return null;
    }

    private static void collect(View view, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Asserts that the page on screen is question num: its number starts a title on screen. */
    protected void assertPage(int num) {
        List<View> found = new ArrayList<>();
        collect(answer.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(num + ". ")) {
                return;
            }
        }
        throw new AssertionError("question " + num + " is not on screen");
    }

    protected void next() {
        shown(R.id.tvAnserNext).performClick();
        idle();
    }

    /** Taps the options at these positions of the list with this id. */
    protected void pick(int listId, int... positions) {
        AbsListView list = shown(listId);
        for (int position : positions) {
            shadowOf(list).performItemClick(position);
        }
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) shown(id)).setText(text);
    }

    protected MyAnswerModel stored(int num) {
        return MyRealm.getRealmMyAnswer(app).where(MyAnswerModel.class)
                .equalTo("key_time", keyTime).equalTo("answer_num", num).findFirst();
    }

    /** Chooses the row of the photo popup ("从相册中选择", "拍照") and returns what it starts. */
    protected Intent choosePhoto(int row) {
        idle();
        AbsListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist);
        shadowOf(choices).performItemClick(row);
        return shadowOf(answer).getNextStartedActivity();
    }

    protected static void writePicture(OutputStream out) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF8800);
        try (OutputStream o = out) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Answers the seed's short questionnaire 3 (list row 2) to its end: the first options, no text. */
    protected void answerTheShortOne() {
        onTheShortOneQuestion2Follows();
        open(2);
        pick(R.id.listviewQuestSingle, 0);
        next();
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
    }

    /** Questionnaire 3 goes from question 1 to 2 and on to 3, where the seed draws 2 or 3 first. */
    protected void onTheShortOneQuestion2Follows() {
        server.store().questionnaire(3).questions.get(0).add("logic", new JsonParser().parse("['Q1=Q2']"));
        server.store().questionnaire(3).questions.get(1).add("logic", new JsonParser().parse("['Q2=Q3']"));
    }

    /** Goes questionnaire 1 (row 0) on its short path to its photo page: no fruit (Q2 to Q4), no breakfast (Q4 to Q6). */
    protected void toThePhotoPage() {
        open(0);
        next();
        pick(R.id.listviewQuestSingle, 1);
        next();
        type(R.id.etQuestCompletion, "不吃");
        next();
    }

    /** Answers questionnaire 1 to its end on its short path: the given picture from the album, the closing page. */
    protected void answerWithAPhoto(File picture) throws Exception {
        toThePhotoPage();
        addFromAlbum(picture);
        next();
        shown(R.id.imgQuestOver).performClick();
        next();
    }

    /** The finish screen the last page opened, once the areas it asked for have arrived. */
    protected AnswerFinishActivity finishScreen() {
        AnswerFinishActivity finish = Robolectric.buildActivity(AnswerFinishActivity.class,
                shadowOf(answer).getNextStartedActivity()).setup().get();
        waitForAreas(finish);
        return finish;
    }

    /** Runs the main looper until the screen or fragment holds the areas it asked for (its cityData). */
    protected static void waitForAreas(Object holder) {
        idleUntil(() -> {
            try {
                Field areas = holder.getClass().getDeclaredField("cityData");
                areas.setAccessible(true);
                return !((List<?>) areas.get(holder)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Takes the area screen the host starts, taps the area of this row there (or, for -1, its back
     * arrow) and hands the host its result.
     */
    protected static void chooseArea(Activity host, int row) {
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent pick = shadowOf(host).getNextStartedActivity();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        if (row < 0) {
            city.findViewById(R.id.imgBack).performClick();
        } else {
            ListView list = city.findViewById(R.id.listviewCity);
            list.getAdapter().getView(row, null, list).findViewById(R.id.linearCity).performClick();
        }
        assertTrue(city.isFinishing());
        shadowOf(host).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        idle();
    }

    /** Submits from the finish screen: the area of this row, then this choice ("仅问卷", "问卷与录音"). */
    protected void submit(AnswerFinishActivity finish, int areaRow, int choice) {
        finish.findViewById(R.id.tvFinishSubmit).performClick();
        chooseArea(finish, areaRow);
        shadowOf((AbsListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist))
                .performItemClick(choice);
    }

    /** Puts a picture into this file on the device and adds it to the photo page from the album. */
    protected void addFromAlbum(File picture) throws Exception {
        MediaStoreOfTheDevice media = Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, "media");
        writePicture(new FileOutputStream(picture));
        media.paths.add(picture.getPath());
        shown(R.id.addphoto_image).performClick();
        Intent gallery = choosePhoto(0);
        Activity albumScreen = Robolectric.buildActivity(CustomGalleryActivity.class, gallery).setup().get();
        shadowOf((AbsListView) albumScreen.findViewById(R.id.gridGallery)).performItemClick(0);
        shadowOf(answer).receiveResult(gallery, Activity.RESULT_OK, shadowOf(albumScreen).getResultIntent());
        idle();
    }

    /**
     * The device's media store: the pictures on the device, and the files the camera writes (it
     * hands out a content Uri for a file, as Android's media scan does).
     */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        public final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                if (args == null || args[0].equals(paths.get(i))) {
                    Object[] row = new Object[projection.length];
                    for (int k = 0; k < projection.length; k++) {
                        row[k] = MediaStore.Images.Media.DATA.equals(projection[k]) ? paths.get(i) : (Object) (i + 1);
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        private Uri add(String path) {
            paths.add(path);
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size()));
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return add(values.getAsString(MediaStore.Images.Media.DATA));
        }

        /** The media scan of a file. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            File file = new File(paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
