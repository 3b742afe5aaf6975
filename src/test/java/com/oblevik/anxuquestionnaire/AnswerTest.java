/*
 * Drives the answering screen through downloaded questionnaires under Robolectric and checks, page
 * by page, what each kind of question stores in Realm and where its jump rules lead. Each test
 * calls open or a path helper, which sets answer and keyTime, then fills the page on screen and
 * calls next. It then asserts the question shown with assertPage and the stored row with
 * stored(num). Several tests first replace one question of the stub server's seed with a parsed
 * JSON object, which must happen before open downloads the questionnaire.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonParser;
import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerFinishActivity;
import com.oblevik.anxuquestionnaire.activity.topic.QuestBigImgActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoPreviewActivity;
import com.oblevik.anxuquestionnaire.adapter.QuestPercentAdapter;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.utils.TimeUtils;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Answering a downloaded questionnaire (the seed's questionnaires 1-3), page by page, from the
 * questionnaire list through its intro.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest extends Answering {
    /** Types into the rows of the number list (percent and several-number pages). */
    private void typeRows(String... values) {
        // shown only finds visible views, so this reaches the list on the current page; values go
        // to rows by position, so there must be no more values than rows on screen.
        ViewGroup list = shown(R.id.listviewPercent);
        for (int i = 0; i < values.length; i++) {
            ((EditText) list.getChildAt(i).findViewById(R.id.etQuestScore)).setText(values[i]);
        }
    }

    /** Confirms the picker that the row with this id opens, at the picker's first choice. */
    private void pickTime(int rowId) {
        // The dialog appears only after the looper runs, so idle must come before the latest
        // dialog is fetched; confirming without scrolling keeps the picker's starting value, which
        // for the date page stores as 1990-01-01.
        shown(rowId).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPickerSure).performClick();
    }

    /** Types the number into the ID-number page's digit boxes, one character at a time. */
    private void typeIdNumber(String number) {
        // Each setText puts a single character into the box, so this depends on the page moving on
        // to its next box after every character; the tests read the whole number back as stored
        // content.
        EditText digits = shown(R.id.flag_et);
        for (char c : number.toCharArray()) {
            digits.setText(String.valueOf(c));
        }
    }

    /** Goes questionnaire 2 (row 1) to its date page: 9 points (Q1 to Q3), 30 years (Q4 answered by its rule). */
    private void toTheDatePage() {
        // Progress 9 is above 7, so Q1's rule skips Q2; typing 30 on Q3 lets hidden Q4 store its
        // group and pass on, leaving date page 5 on screen.
        open(1);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(9);
        next();
        type(R.id.etQuestCompletion, "30");
        next();
    }

    /**
     * The toast check comes after next so it reads the page's own refusal; asserting nothing
     * stored shows the page checks before it writes any row.
     */
    private void assertStaysWithToast(int num, String toast) {
        next();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertPage(num);
        assertNull(stored(num));
    }

    @Test
    public void theGuideAndTheChoicePagesStoreTheirAnswersAndFollowTheirJumps() {
        // Row 0 of the list is questionnaire 1, whose first page is the guide with a cover video.
        open(0);
        assertPage(1);
        shown(R.id.imgQuestCover).performClick();
        // The cover tap starts the video preview; building that screen from the same intent shows
        // which file it plays.
        Intent video = shadowOf(answer).getNextStartedActivity();
        Activity player = Robolectric.buildActivity(TCVideoPreviewActivity.class, video).setup().get();
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoPreview)).getVideoPath().endsWith("/media/comment/video1.mp4"));

        // The guide page has nothing to fill, yet next still stores a row for question 1.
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
        // Stored select numbers count options from one, so position 0 is stored as "1".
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
        // idle runs the main looper so both cell taps are handled before next reads the grid.
        idle();
        next();
        // Both picked cells come back in one stored row for question 5, joined by a comma.
        assertEquals("1,2", stored(5).getAnswer_select_num());
        assertPage(6);
    }

    @Test
    public void theTextAndPhotoPagesStoreTheirAnswersAndTheClosingPageLeadsToTheFinishScreen() throws Exception {
        open(0);
        // Question 1 is the guide, so next alone moves on to question 2.
        next();
        // "不吃" jumps to question 4 (Q2:A2=Q4), whose keyword "不吃" jumps to 6
        pick(R.id.listviewQuestSingle, 1);
        next();
        assertPage(4);
        type(R.id.etQuestCompletion, "不吃");
        next();
        assertEquals("不吃", stored(4).getContent());
        assertPage(6);

        // The album picture goes into the app's external files directory, so its stored path can
        // be compared with album.getPath.
        File album = new File(app.getExternalFilesDir(null), "breakfast.png");
        addFromAlbum(album);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(R.id.gridview, 1);
        Intent camera = choosePhoto(1);
        // The test plays the camera: it writes a PNG through the Uri the page put in EXTRA_OUTPUT
        // and returns RESULT_OK with no data, so the page must find the picture by that Uri alone.
        writePicture(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(answer).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        next();
        // Photos are stored as one comma-joined string in the order added: the album file first,
        // then the camera file, whose name starts with AnXu.
        String[] photos = stored(6).getImg_path().split(",");
        assertEquals(album.getPath(), photos[0]);
        assertTrue(new File(photos[1]).getName().startsWith("AnXu"));
        assertPage(7);

        // The closing page needs its image tapped before next; next then stores question 7, starts
        // the finish screen with this questionnaire and key_time, and finishes answering.
        shown(R.id.imgQuestOver).performClick();
        next();
        assertNotNull(stored(7));
        Intent finish = shadowOf(answer).getNextStartedActivity();
        assertEquals(AnswerFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(1, finish.getIntExtra("quest_id", 0));
        assertEquals(keyTime, finish.getLongExtra("key_time", 0));
        assertTrue(answer.isFinishing());
    }

    @Test
    public void theNumberPagesStoreTheirValuesAndAHiddenQuestionIsAnsweredByItsRule() {
        // Row 1 is questionnaire 2, whose pages hold the slider, number, date, ID and
        // several-number questions.
        open(1);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(9);
        next();
        // A slider's content is the answer id and the score joined by a comma, here 20101 and 9.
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
        // The time picker's starting choice follows the clock, so the expected content is built
        // from the time the page shows rather than fixed.
        String time = ((TextView) shown(R.id.tvQuestTime)).getText().toString();
        next();
        // Date and time are stored as one string joined by a space.
        assertEquals("1990-01-01 " + time, stored(5).getContent());
        assertPage(6);
        typeIdNumber("11010519491231002X");
        next();
        assertEquals("11010519491231002X", stored(6).getContent());
        assertPage(7);
        typeRows("7", "8");
        next();
        // Several-number rows are joined with ^, each as answer id, comma, value; this is the last
        // page, so answering finishes.
        assertEquals("20701,7^20702,8", stored(7).getContent());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void theDaysToAPastDateThatANumberPageFillsInCountThirtyDaysAMonth() {
        // The expected counts use 30 days a month: if today is the 15th, day 1 two months back
        // gives 60 + 15 - 1 = 74 and day 28 gives 47.
        int today = Calendar.getInstance().get(Calendar.DATE);
        for (int day : new int[]{1, 28}) {
            Calendar date = Calendar.getInstance();
            // Moving to day 1 before going back keeps add from clamping, as going from the 31st
            // into a shorter month would.
            date.set(Calendar.DATE, 1);
            date.add(Calendar.MONTH, -2);
            // The string has no zero padding, and the month is one more than Calendar's, which
            // counts months from 0.
            assertEquals(60 + today - day, TimeUtils.getDayFromTime(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + day));
            // a year back, in this month
            date.add(Calendar.MONTH, -10);
            // Twelve months back the count is 365 + today - day, so a whole year counts 365 days,
            // not twelve months of 30: on the 15th, day 28 gives 352.
            assertEquals(365 + today - day, TimeUtils.getDayFromTime(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + day));
        }
    }

    @Test
    public void pagesRefuseWhatTheirChecksRefuseAndStay() {
        // Without a score above 7 on Q1's slider, next goes on to question 2, the percent page.
        open(1);
        next();
        assertPage(2);
        // 60 + 50 = 110 is over 100, so the percent page refuses and stays.
        typeRows("60", "50");
        assertStaysWithToast(2, "总分不能超过100");
        // 60 + 30 = 90 is within 100, so it is accepted and stored below as two rows joined with
        // ^.
        typeRows("60", "30");
        next();
        assertEquals("20201,60^20202,30", stored(2).getContent());
        // 150 is outside question 3's number range, so it is refused; 30 fits.
        type(R.id.etQuestCompletion, "150");
        assertStaysWithToast(3, "输入的数字超出范围");
        type(R.id.etQuestCompletion, "30");
        next();
        // Only the date is picked, so the date page refuses until the time is picked too.
        pickTime(R.id.linearQuestDate);
        assertStaysWithToast(5, "请选择时间");
        pickTime(R.id.linearQuestTime);
        next();
        // Ten characters leave digit boxes empty, so the ID page refuses until every box is
        // filled.
        typeIdNumber("1101051949");
        assertStaysWithToast(6, "请填满数格");
    }

    @Test
    public void aSliderRefusesAScoreThatBreaksItsRangeRule() {
        // question 5 becomes a slider whose score must stay below question 3's answer (Q3>Q5)
        server.store().questionnaire(2).questions.set(4, new JsonParser().parse("{id:205, style:5, title:'睡几小时',"
                + " is_must:true, start:0, end:100, answer:[{content:'小时'}], logic:['Q5=Q6', 'Q3>Q5']}").getAsJsonObject());
        open(1);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(9);
        next();
        type(R.id.etQuestCompletion, "30");
        next();
        assertPage(5);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(30);
        // Q3 was answered 30, so Q3>Q5 allows at most 29: 30 is refused, while 29 is stored as
        // 20501,29.
        assertStaysWithToast(5, "输入的数字超出范围");
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(29);
        next();
        assertEquals("20501,29", stored(5).getContent());
        assertPage(6);
    }

    @Test
    public void aSliderRefusesAScoreThatBreaksARangeRuleOnAnEarlierSlider() {
        // question 2 becomes a slider whose score must stay below question 1's (Q1>Q2)
        server.store().questionnaire(2).questions.set(1, new JsonParser().parse("{id:202, style:5, title:'再打分',"
                + " is_must:true, start:0, end:10, answer:[{content:'分'}], logic:['Q2=Q3', 'Q1>Q2']}").getAsJsonObject());
        open(1);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(5);
        next();
        assertPage(2);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(5);
        // Question 1 scored 5, so Q1>Q2 allows question 2 at most 4: an equal 5 is refused, while
        // 4 is stored.
        assertStaysWithToast(2, "输入的数字超出范围");
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(4);
        next();
        assertEquals("20201,4", stored(2).getContent());
        assertPage(3);
    }

    @Test
    public void anOptionalIdNumberAnsweredInFullIsStored() {
        // question 1 becomes an ID-number question that may be left empty
        server.store().questionnaire(2).questions.set(0, new JsonParser().parse("{id:201, style:9, title:'身份证号（可不填）',"
                + " is_must:false, word_num:18, logic:['Q1=Q2']}").getAsJsonObject());
        // Even with is_must false, a number typed into every box is stored as question 1's
        // content.
        open(1);
        typeIdNumber("11010519491231002X");
        next();
        assertEquals("11010519491231002X", stored(1).getContent());
        assertPage(2);
    }

    @Test
    public void anOptionalPhotoPageStoresItsPhotosAndTheirChangeOnTheWayBack() throws Exception {
        // question 6 becomes a photo question that may be left without photos
        server.store().questionnaire(1).questions.set(5, new JsonParser().parse("{id:106, style:6, title:'早餐照片（可不拍）',"
                + " is_must:false, logic:['Q6=Q7']}").getAsJsonObject());
        // toThePhotoPage reaches question 6 through the no-fruit and no-breakfast jumps.
        toThePhotoPage();
        File first = new File(app.getExternalFilesDir(null), "first.png");
        addFromAlbum(first);
        next();
        assertEquals(first.getPath(), stored(6).getImg_path());
        assertPage(7);
        // Going back from 7 shows question 6 again with its first photo kept, so the camera adds a
        // second one rather than replacing it.
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        // a second photo, from the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pick(R.id.gridview, 1);
        Intent camera = choosePhoto(1);
        writePicture(app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(answer).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        next();
        // After the way back the stored path list holds both photos, with the first unchanged in
        // front.
        String[] photos = stored(6).getImg_path().split(",");
        assertEquals(2, photos.length);
        assertEquals(first.getPath(), photos[0]);
    }

    @Test
    public void aHiddenClosingQuestionAfterAPercentagePageFinishesAnswering() {
        // question 3 becomes a hidden closing question
        server.store().questionnaire(2).questions.set(2, new JsonParser().parse("{id:203, style:11, title:'确认',"
                + " is_hide:true, is_end:true, answer:[{content:'是'}]}").getAsJsonObject());
        // Question 1 passes at its starting score and question 2 takes a valid 90 percent; hidden
        // closing question 3 then ends answering without a page of its own.
        open(1);
        next();
        typeRows("60", "30");
        next();
        assertTrue(answer.isFinishing());
    }

    @Test
    public void aHiddenMultiChoiceQuestionThatPicksNothingIsStoredEmptyAndPassedAgainOnTheWayBack() {
        // question 6 becomes a hidden multi-choice question that picks by question 3's 苹果 or 香蕉,
        // so "都不喜欢" leaves it nothing to pick
        server.store().questionnaire(1).questions.set(5, new JsonParser().parse("{id:106, style:2, title:'隐藏多选',"
                + " is_hide:true, is_evaluate:true, evaluate_connect:103, answer:[{content:'甲', evaluate_connect:'A1'},"
                + " {content:'乙', evaluate_connect:'A2'}], logic:['Q6=Q7']}").getAsJsonObject());
        open(0);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        // Option 4 of question 3 matches neither A1 nor A2, so hidden question 6 has nothing to
        // pick; it stores an empty selection, not no row, and goes on to 7.
        pick(R.id.listviewQuestSingle, 3);
        next();
        RecyclerView grid = shown(R.id.recycleQuestMatrix);
        grid.getChildAt(5).performClick();
        grid.getChildAt(9).performClick();
        idle();
        next();
        assertEquals("", stored(6).getAnswer_select_num());
        assertPage(7);
        // Back from 7 passes over hidden 6 to 5; answering 5 again runs 6 once more and stores it
        // empty again.
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        assertPage(5);
        next();
        assertEquals("", stored(6).getAnswer_select_num());
        assertPage(7);
    }

    @Test
    public void aChoicePageChoosesTheOptionWhoseJoinedRuleHoldsAfterOneWhoseRuleFails() {
        // question 3 becomes a single choice whose options choose themselves by question 2's answer
        server.store().questionnaire(1).questions.set(2, new JsonParser().parse("{id:103, style:1, title:'推荐',"
                + " is_must:true, is_more_evaluate:true, answer:[{content:'甲', evaluate_connect:'Q2:A2+Q2:A2'},"
                + " {content:'乙', evaluate_connect:'Q2:A1+Q2:A1'}], logic:['Q3=Q4']}").getAsJsonObject());
        // Question 2 takes option 1 (A1), so on question 3 甲's rule, needing A2 twice, fails, and
        // 乙's, needing A1 twice, holds.
        open(0);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        assertPage(3);
        // Next is pressed with no tap: the page has already chosen the option whose rule holds,
        // and it is stored as "2".
        next();
        assertEquals("2", stored(3).getAnswer_select_num());
    }

    @Test
    public void aChoicePageRefusesNoChoice() {
        open(0);
        next();
        // Question 2 is left with no option tapped, so next shows the choose-an-answer toast and
        // stores nothing.
        assertStaysWithToast(2, "请选择答案");
    }

    @Test
    public void goingBackAndChangingAnAnswerDropsTheAnswersOfTheOldPath() {
        // The first path is 1, then 2 with option 1, then 3 with option 1, ending on question 4.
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
        // Option 2 on question 2 jumps straight to 4, so question 3 leaves the path.
        pick(R.id.listviewQuestSingle, 1);
        next();
        assertPage(4);
        assertEquals("2", stored(2).getAnswer_select_num());
        // The answer stored for question 3 on the old path is dropped, not kept.
        assertNull(stored(3));
        // With question 3 dropped, the order store holds two rows for this key_time.
        assertEquals(2, MyRealm.getRealmOrder(app).where(MyOrderModel.class).equalTo("key_time", keyTime).findAll().size());
    }

    @Test
    public void stoppingKeepsTheAnswersAndAnsweringGoesOnFromThem() {
        open(0);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        // tvRight opens the stop popup; confirming it closes answering, while question 2's stored
        // answer stays.
        answer.findViewById(R.id.tvRight).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvPopQuestStopSure).performClick();
        assertTrue(answer.isFinishing());
        assertEquals("1", stored(2).getAnswer_select_num());

        // the downloaded row opens its intro again, and answering shows the last page answered
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerViewQuest);
        // The list fills from the server asynchronously, so the looper runs until all three rows
        // exist before row 0 is tapped.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // start builds the intro and answering screens again from the started intent, and
        // answering resumes on question 2, the last page answered.
        start(shadowOf(main).getNextStartedActivity());
        assertPage(2);
        // back from the first page of the history leaves answering marked unfinished
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        assertTrue(answer.isFinishing());
        // The first back returns to question 1, and the second leaves answering with flag_schedule
        // set to QUEST_NO_FINISH.
        assertEquals(Constant.QUEST_NO_FINISH, MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", keyTime).findFirst().getFlag_schedule());
    }

    @Test
    public void aRandomRangeLeavesItsOtherTargetsToThePageItChose() {
        open(2);
        pick(R.id.listviewQuestSingle, 0);
        next();
        // Q1=Q2-Q3: either question may be drawn, and it holds the rest of the range
        int drawn = "3".equals(randomQuestNum(2)) ? 2 : 3;
        assertEquals(String.valueOf(5 - drawn), randomQuestNum(drawn));
        assertPage(drawn);
        // question 2 has no rule of its own: the range leads on to question 3 (which ends the
        // questionnaire)
        if (drawn == 2) {
            next();
            assertPage(3);
        }
    }

    @Test
    public void aRollingNumberPageAfterAnotherAsksOneRoundForEachCounted() {
        // question 3 counts the children, and questions 4 and 5 each ask a number of every child
        server.store().questionnaire(2).questions.set(2, new JsonParser().parse("{id:203, style:10, title:'几个孩子',"
                + " is_must:true, start:1, end:10, logic:['Q3=Q4']}").getAsJsonObject());
        // Questions 4 and 5 roll by id 203, which is question 3's id, so each asks one round for
        // every child counted there.
        for (int num : new int[]{4, 5}) {
            server.store().questionnaire(2).questions.set(num - 1, new JsonParser().parse("{id:20" + num + ", style:10,"
                    + " title:'第@@个孩子', is_must:true, start:1, end:200, is_rolling:true, rolling_connect:203,"
                    + " logic:['Q" + num + "=Q" + (num + 1) + "']}").getAsJsonObject());
        }
        open(1);
        ((SeekBar) shown(R.id.seekBarQuest)).setProgress(9);
        next();
        // Question 3 takes 2, so question 4 asks twice (5 and 6) and question 5 asks twice (100
        // and 110).
        for (String value : new String[]{"2", "5", "6", "100", "110"}) {
            type(R.id.etQuestCompletion, value);
            next();
        }
        // Each rolling question stores the values of its rounds joined by commas, in the order
        // typed.
        assertEquals("5,6", stored(4).getContent());
        assertEquals("100,110", stored(5).getContent());
        assertPage(6);
    }

    @Test
    public void anOptionalPercentagePageStoresTheRowsTyped() {
        server.store().questionnaire(2).questions.set(1, new JsonParser().parse("{id:202, style:7, title:'时间分配（可不填）',"
                + " start:0, end:100, answer:[{content:'工作', unit:'%'}, {content:'休息', unit:'%'}], logic:['Q2=Q3']}").getAsJsonObject());
        open(1);
        next();
        typeRows("60", "30");
        next();
        assertEquals("20201,60^20202,30", stored(2).getContent());
        // Left optional, the page still stores the typed rows and their percent total, 60 + 30 =
        // 90.
        assertEquals(90, stored(2).getPercent_content());
    }

    @Test
    public void aPercentageRowBoundAgainReportsEachEditOnce() {
        open(1);
        next();
        ListView list = shown(R.id.listviewPercent);
        QuestPercentAdapter adapter = (QuestPercentAdapter) list.getAdapter();
        // Row 0 is bound again below with its own view, as reuse during scrolling does, and one
        // edit must still give one report, not one for each binding.
        View row = list.getChildAt(0);
        // as scrolling does, the row is bound again
        adapter.getView(0, row, list);
        // The looper runs two seconds after binding and again after typing, so any delayed text
        // reports arrive before the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-element array lets the lambda count, since a captured local must be effectively
        // final.
        int[] reports = new int[1];
        adapter.setOnTextChangedListener((position, text) -> reports[0]++);
        ((EditText) row.findViewById(R.id.etQuestScore)).setText("40");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, reports[0]);
    }

    @Test
    public void aHiddenPercentageAfterATimePageFollowsItsJoinedRuleOnItsOwnScore() {
        // question 6 becomes a percentage whose one option left by question 4's 青年 takes all 100
        server.store().questionnaire(2).questions.set(5, new JsonParser().parse("{id:206, style:7, title:'时间分配',"
                + " is_evaluate:true, evaluate_connect:204, answer:[{content:'青年'}, {content:'中年'}],"
                + " logic:['Q6:>50+Q4:A1=Q7']}").getAsJsonObject());
        toTheDatePage();
        pickTime(R.id.linearQuestDate);
        pickTime(R.id.linearQuestTime);
        // Hidden question 6 keeps only the option that matches question 4's stored 1 (青年, from 30
        // years) and gives it all 100.
        next();
        // With 100 above 50 and Q4 at A1, the joined rule Q6:>50+Q4:A1 holds and leads to 7.
        assertEquals(100, stored(6).getPercent_content());
        assertPage(7);
    }

    @Test
    public void aHiddenChoiceAfterANumberPageChoosesTheOptionWhoseJoinedRuleHoldsAfterOneWhoseRuleFails() {
        server.store().questionnaire(2).questions.set(1, new JsonParser().parse("{id:202, style:1, title:'运动吗',"
                + " is_must:true, answer:[{content:'是'}, {content:'否'}], logic:['Q2=Q3']}").getAsJsonObject());
        server.store().questionnaire(2).questions.set(3, new JsonParser().parse("{id:204, style:1, title:'推荐',"
                + " is_hide:true, is_more_evaluate:true, answer:[{content:'甲', evaluate_connect:'Q2:A2+Q2:A2'},"
                + " {content:'乙', evaluate_connect:'Q2:A1+Q2:A1'}], logic:['Q4=Q5']}").getAsJsonObject());
        open(1);
        next();
        pick(R.id.listviewQuestSingle, 0);
        next();
        // Question 2 was answered A1, so hidden question 4 fails 甲's rule, holds 乙's and stores
        // "2" on its way to 5.
        type(R.id.etQuestCompletion, "30");
        next();
        assertEquals("2", stored(4).getAnswer_select_num());
        assertPage(5);
    }

    @Test
    public void goingBackToANumberPageAndChangingItDropsEveryLaterAnswer() {
        toTheDatePage();
        pickTime(R.id.linearQuestDate);
        pickTime(R.id.linearQuestTime);
        next();
        typeIdNumber("11010519491231002X");
        next();
        assertPage(7);
        // Going back passes over hidden question 4: from 7 to 6, to 5, then to 3.
        for (int page : new int[]{6, 5, 3}) {
            answer.findViewById(R.id.imgBack).performClick();
            idle();
            assertPage(page);
        }
        // Changing question 3 from 30 to 31 still leads to 5, yet every later answer is dropped.
        type(R.id.etQuestCompletion, "31");
        next();
        assertPage(5);
        assertEquals("31", stored(3).getContent());
        assertNull(stored(5));
        assertNull(stored(6));
    }

    /**
     * Reads this answering's stored question with this number; a number with no stored question
     * fails with a null dereference instead of returning null.
     */
    private String randomQuestNum(int num) {
        return MyRealm.getRealmQuest(app).where(QuestModel.class).equalTo("key_time", keyTime)
                .equalTo("num", num).findFirst().getRandom_quest_num();
    }


}
