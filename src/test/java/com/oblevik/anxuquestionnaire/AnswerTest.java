package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerKnownActivity;
import com.oblevik.anxuquestionnaire.activity.answer.CustomGalleryActivity;
import com.oblevik.anxuquestionnaire.activity.topic.QuestBigImgActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoPreviewActivity;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Answering a downloaded questionnaire (the seed's questionnaires 1-3), page by page, from the
 * questionnaire list through its intro.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
    private Application app;
    private Activity answer;
    private long keyTime;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.logIn();
    }

    /** Downloads the questionnaire of the list's row and starts answering it from its intro. */
    private void open(int row) {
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
    private void start(Intent intro) {
        Activity known = Robolectric.buildActivity(AnswerKnownActivity.class, intro).setup().get();
        known.findViewById(R.id.btnKnownStart).performClick();
        Intent start = shadowOf(known).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), start.getComponent().getClassName());
        keyTime = start.getLongExtra("key_time", 0);
        answer = Robolectric.buildActivity(AnswerActivity.class, start).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The view with this id on the page on screen. */
    @SuppressWarnings("unchecked")
    private <T extends View> T shown(int id) {
        List<View> found = new ArrayList<>();
        collect(answer.getWindow().getDecorView(), found);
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
    private void assertPage(int num) {
        List<View> found = new ArrayList<>();
        collect(answer.getWindow().getDecorView(), found);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(num + ". ")) {
                return;
            }
        }
        throw new AssertionError("question " + num + " is not on screen");
    }

    private void next() {
        shown(R.id.tvAnserNext).performClick();
        idle();
    }

    /** Taps the options at these positions of the list with this id. */
    private void pick(int listId, int... positions) {
        AbsListView list = shown(listId);
        for (int position : positions) {
            shadowOf(list).performItemClick(position);
        }
        idle();
    }

    private void type(int id, String text) {
        ((EditText) shown(id)).setText(text);
    }

    /** Types into the rows of the number list (percent and several-number pages). */
    private void typeRows(String... values) {
        ViewGroup list = shown(R.id.listviewPercent);
        for (int i = 0; i < values.length; i++) {
            ((EditText) list.getChildAt(i).findViewById(R.id.etQuestScore)).setText(values[i]);
        }
    }

    /** Confirms the picker that the row with this id opens, at the picker's first choice. */
    private void pickTime(int rowId) {
        shown(rowId).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPickerSure).performClick();
    }

    private MyAnswerModel stored(int num) {
        return MyRealm.getRealmMyAnswer(app).where(MyAnswerModel.class)
                .equalTo("key_time", keyTime).equalTo("answer_num", num).findFirst();
    }

    private void assertStaysWithToast(int num, String toast) {
        next();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertPage(num);
        assertNull(stored(num));
    }

    @Test
    public void theGuideAndTheChoicePagesStoreTheirAnswersAndFollowTheirJumps() {
        open(0);
        assertPage(1);
        shown(R.id.imgQuestCover).performClick();
        Intent video = shadowOf(answer).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(TCVideoPreviewActivity.class, video).setup().get();
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoPreview)).getVideoPath().endsWith("/media/comment/video1.mp4"));

        next();
        assertNotNull(stored(1));
        assertPage(2);
        // an option's downloaded picture opens full screen, and a tap closes it
        ((ViewGroup) shown(R.id.listviewQuestSingle)).getChildAt(0).findViewById(R.id.imgQuestContent).performClick();
        Intent picture = shadowOf(answer).getNextStartedActivity();
        assertTrue(new File(picture.getStringExtra("path")).isFile());
        Activity big = Robolectric.buildActivity(QuestBigImgActivity.class, picture).setup().get();
        big.findViewById(R.id.imgQuestBig).performClick();
        assertTrue(big.isFinishing());
        pick(R.id.listviewQuestSingle, 0);
        next();
        assertEquals("1", stored(2).getAnswer_select_num());
        assertPage(3);
        // "都不喜欢" jumps over question 4 (Q3:A4=Q5)
        pick(R.id.listviewQuestSingle, 3);
        next();
        assertEquals("4", stored(3).getAnswer_select_num());
        assertPage(5);
        RecyclerView grid = shown(R.id.recycleQuestMatrix);
        // the grid's columns after the row titles: 口味 (cells 5-7), 价格 (9-11); 满意 first
        grid.getChildAt(5).performClick();
        grid.getChildAt(9).performClick();
        idle();
        next();
        assertEquals("1,2", stored(5).getAnswer_select_num());
        assertPage(6);
    }

    @Test
    public void theTextAndPhotoPagesStoreTheirAnswersAndTheClosingPageLeadsToTheFinishScreen() throws Exception {
        open(0);
        next();
        // "不吃" jumps to question 4 (Q2:A2=Q4), whose keyword "不吃" jumps to 6
        pick(R.id.listviewQuestSingle, 1);
        next();
        assertPage(4);
        type(R.id.etQuestCompletion, "不吃");
        next();
        assertEquals("不吃", stored(4).getContent());
        assertPage(6);

        MediaStoreOfTheDevice media = Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, "media");
        File album = new File(app.getExternalFilesDir(null), "breakfast.png");
        writePicture(new FileOutputStream(album));
        media.paths.add(album.getPath());
        shown(R.id.addphoto_image).performClick();
        Intent gallery = choosePhoto(0);
        Activity albumScreen = Robolectric.buildActivity(CustomGalleryActivity.class, gallery).setup().get();
        shadowOf((AbsListView) albumScreen.findViewById(R.id.gridGallery)).performItemClick(0);
        shadowOf(answer).receiveResult(gallery, Activity.RESULT_OK, shadowOf(albumScreen).getResultIntent());
        idle();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(R.id.gridview, 1);
        Intent camera = choosePhoto(1);
        writePicture(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(answer).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        next();
        String[] photos = stored(6).getImg_path().split(",");
        assertEquals(album.getPath(), photos[0]);
        assertTrue(new File(photos[1]).getName().startsWith("AnXu"));
        assertPage(7);

        shown(R.id.imgQuestOver).performClick();
        next();
        assertNotNull(stored(7));
        Intent finish = shadowOf(answer).getNextStartedActivity();
        assertEquals("com.oblevik.anxuquestionnaire.activity.answer.AnswerFinishActivity", finish.getComponent().getClassName());
        assertEquals(1, finish.getIntExtra("quest_id", 0));
        assertEquals(keyTime, finish.getLongExtra("key_time", 0));
        assertTrue(answer.isFinishing());
    }

    /** Chooses the row of the photo popup ("从相册中选择", "拍照") and returns what it starts. */
    private Intent choosePhoto(int row) {
        idle();
        AbsListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist);
        shadowOf(choices).performItemClick(row);
        return shadowOf(answer).getNextStartedActivity();
    }

    private static void writePicture(OutputStream out) throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF8800);
        try (OutputStream o = out) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    @Test
    public void theNumberPagesStoreTheirValuesAndAHiddenQuestionIsAnsweredByItsRule() {
        open(1);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(9);
        next();
        assertEquals("20101,9", stored(1).getContent());
        // above 7 jumps over question 2 (Q1:>7=Q3)
        assertPage(3);
        type(R.id.etQuestCompletion, "30");
        next();
        assertEquals("30", stored(3).getContent());
        // the hidden question 4 chose its age group by question 3's answer, and went on
        assertEquals("1", stored(4).getAnswer_select_num());
        assertPage(5);
        pickTime(R.id.linearQuestDate);
        pickTime(R.id.linearQuestTime);
        String time = ((TextView) shown(R.id.tvQuestTime)).getText().toString();
        next();
        assertEquals("1990-01-01 " + time, stored(5).getContent());
        assertPage(6);
        EditText digits = shown(R.id.flag_et);
        for (char c : "11010519491231002X".toCharArray()) {
            digits.setText(String.valueOf(c));
        }
        next();
        assertEquals("11010519491231002X", stored(6).getContent());
        assertPage(7);
        typeRows("7", "8");
        next();
        assertEquals("20701,7^20702,8", stored(7).getContent());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void pagesRefuseWhatTheirChecksRefuseAndStay() {
        open(1);
        next();
        assertPage(2);
        typeRows("60", "50");
        assertStaysWithToast(2, "总分不能超过100");
        typeRows("60", "30");
        next();
        assertEquals("20201,60^20202,30", stored(2).getContent());
        type(R.id.etQuestCompletion, "150");
        assertStaysWithToast(3, "输入的数字超出范围");
        type(R.id.etQuestCompletion, "30");
        next();
        pickTime(R.id.linearQuestDate);
        assertStaysWithToast(5, "请选择时间");
        pickTime(R.id.linearQuestTime);
        next();
        EditText digits = shown(R.id.flag_et);
        for (char c : "1101051949".toCharArray()) {
            digits.setText(String.valueOf(c));
        }
        assertStaysWithToast(6, "请填满数格");
    }

    @Test
    public void aChoicePageRefusesNoChoice() {
        open(0);
        next();
        assertStaysWithToast(2, "请选择答案");
    }

    @Test
    public void goingBackAndChangingAnAnswerDropsTheAnswersOfTheOldPath() {
        open(0);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        assertPage(4);
        assertNotNull(stored(3));

        answer.findViewById(R.id.imgBack).performClick();
        idle();
        assertPage(3);
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        assertPage(2);
        pick(R.id.listviewQuestSingle, 1);
        next();
        assertPage(4);
        assertEquals("2", stored(2).getAnswer_select_num());
        assertNull(stored(3));
        assertEquals(2, MyRealm.getRealmOrder(app).where(MyOrderModel.class).equalTo("key_time", keyTime).findAll().size());
    }

    @Test
    public void stoppingKeepsTheAnswersAndAnsweringGoesOnFromThem() {
        open(0);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        answer.findViewById(R.id.tvRight).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopQuestStopSure).performClick();
        assertTrue(answer.isFinishing());
        assertEquals("1", stored(2).getAnswer_select_num());

        // the downloaded row opens its intro again, and answering shows the last page answered
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerViewQuest);
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        start(shadowOf(main).getNextStartedActivity());
        assertPage(2);
        // back from the first page of the history leaves answering marked unfinished
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        assertTrue(answer.isFinishing());
        assertEquals(1, MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", keyTime).findFirst().getFlag_schedule());
    }

    @Test
    public void aRandomRangeLeavesItsOtherTargetsToThePageItChose() {
        open(2);
        pick(R.id.listviewQuestSingle, 0);
        next();
        // Q1=Q2-Q3: question 2 was chosen and holds the rest of the range
        assertPage(2);
        assertEquals("3", MyRealm.getRealmQuest(app).where(QuestModel.class).equalTo("key_time", keyTime)
                .equalTo("num", 2).findFirst().getRandom_quest_num());
        // question 2 has no rule of its own: the range leads on to question 3
        next();
        assertPage(3);
    }

    /**
     * The device's media store: the pictures on the device, and the files the camera writes (it
     * hands out a content Uri for a file, as Android's media scan does).
     */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        final List<String> paths = new ArrayList<>();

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
