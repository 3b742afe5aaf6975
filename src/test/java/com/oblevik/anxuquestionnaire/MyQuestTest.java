/*
 * Creates local questionnaires through the answering helpers inherited from Answering, then opens
 * the my-questionnaires list from the mine tab. It checks the list's tabs, resuming, batch and
 * repeat uploads, and deletion against two sources: the four Realm stores, keyed by key_time, and
 * the stub server's list of submissions. keyTime is read after each helper call as the key of the
 * questionnaire just handled, and local and stored look rows up by it. Uploads go through popup
 * windows and an area chooser. The tests wait with idleUntil until both the local flags and the
 * server's list show the result.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity_MyQuest;
import com.oblevik.anxuquestionnaire.activity.personData.MyQuestionnaireActivity;
import com.oblevik.anxuquestionnaire.fragment.myQuestFrag.Frag_myquest_Submitted;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * "My questionnaires", reached from the "mine" tab, on questionnaires answered through the app: the
 * three states, going on with an unfinished one, batch upload, deleting, and uploading again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyQuestTest extends Answering {
    /**
     * Rebuilt by every openMine call, so a test sees the list as it stands at that moment.
     */
    private MyQuestionnaireActivity mine;

    /** Downloads the questionnaire of this list row and backs out of its first page: unfinished. */
    private long backOut(int row) {
        open(row);
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        return keyTime;
    }

    /** Answers questionnaire 3 and submits it "仅问卷" in the area 成华区; its recording stays. */
    private long submitTheShortOne() {
        answerTheShortOne();
        submit(finishScreen(), 1, 0);
        idleUntil(() -> server.store().submissions.size() == 1 && "1".equals(server.store().submissions.get(0).state));
        return keyTime;
    }

    private void openMine() {
        Activity main = Backend.mineTab();
        main.findViewById(R.id.relMineQuest).performClick();
        // The list screen is built from the intent the mine tab started, so it receives exactly
        // the extras the app passes.
        mine = Robolectric.buildActivity(MyQuestionnaireActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
    }

    private void click(int id) {
        mine.findViewById(id).performClick();
        idle();
    }

    /** The rows of the tab on screen. */
    private View row(int position) {
        // A holder exists only for a row that is laid out, and is null otherwise.
        return ((RecyclerView) shown(mine, R.id.recyclerViewQuest)).findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> rows() {
        RecyclerView list = shown(mine, R.id.recyclerViewQuest);
        List<String> names = new ArrayList<>();
        // Every row's title is read. The lists here are short enough that all rows are laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.tvQuestTitle)).getText().toString());
        }
        return names;
    }

    private View popup(int id) {
        // Reads from the popup window the application showed last, so the popup must still be the
        // newest one.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private QuestIdModel local(long key) {
        return MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", key).findFirst();
    }

    /** Rows stored under this key in all four realms. */
    private long stored(long key) {
        // Adds up the matches in QuestIdModel, QuestModel, MyAnswerModel and MyOrderModel, each
        // from its own Realm. A sum of 0 means that every row under the key is gone.
        return MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", key).findAll().size()
                + MyRealm.getRealmQuest(app).where(QuestModel.class).equalTo("key_time", key).findAll().size()
                + MyRealm.getRealmMyAnswer(app).where(MyAnswerModel.class).equalTo("key_time", key).findAll().size()
                + MyRealm.getRealmOrder(app).where(MyOrderModel.class).equalTo("key_time", key).findAll().size();
    }

    private Frag_myquest_Submitted submittedTab() {
        // Finds the fragment behind the submitted tab, so it can be handed to waitForAreas.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof Frag_myquest_Submitted) {
                return (Frag_myquest_Submitted) f;
            }
        }
        throw new AssertionError("no submitted tab");
    }

    @Test
    public void theTabsListTheQuestionnairesByTheirState() {
        // This builds one questionnaire of each state: a submitted one, a finished one that was
        // not submitted, and the row-0 questionnaire left unfinished. The list opens on the
        // unfinished tab.
        submitTheShortOne();
        answerTheShortOne();
        finishScreen();
        backOut(0);
        openMine();
        assertEquals("[日常生活调查]", rows().toString());
        click(R.id.relativeNoSubmit);
        assertEquals("[快速满意度调查]", rows().toString());
        click(R.id.relativeSubmitted);
        assertEquals("[快速满意度调查]", rows().toString());
    }

    @Test
    public void aSubmittedRowShowsItsQuestionnairesOnlineDate() {
        submitTheShortOne();
        openMine();
        click(R.id.relativeSubmitted);
        // The date shown is the questionnaire's online date, not the day it was answered or
        // submitted.
        assertEquals("2017-08-10", ((TextView) row(0).findViewById(R.id.tvQuestTime)).getText().toString());
    }

    @Test
    public void anUnfinishedOneGoesOnFromItsLastPageAndMovesOnWhenFinished() {
        onTheShortOneQuestion2Follows();
        open(2);
        pick(R.id.listviewQuestSingle, 0);
        next();
        next();
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        answer.findViewById(R.id.imgBack).performClick();
        idle();
        long key = keyTime;
        openMine();
        row(0).performClick();
        Intent resume = shadowOf(mine).getNextStartedActivity();
        // The inherited answer field is replaced by the resumed screen, so next, pick and
        // finishScreen act on it.
        answer = Robolectric.buildActivity(AnswerActivity_MyQuest.class, resume).setup().get();
        idle();
        // the two pages answered are its history, and the last of them is on screen
        assertEquals("2/3", ((TextView) answer.findViewById(R.id.tvAnswerQuestNum)).getText().toString());
        assertPage(2);
        next();
        pick(R.id.listviewQuestSingle, 1);
        next();
        finishScreen();
        // The answer screen's result code is passed back to the list by hand, as it would arrive
        // on return. This is what makes the list reload.
        shadowOf(mine).receiveResult(resume, shadowOf(answer).getResultCode(), null);
        idle();
        // Finished but not uploaded: the flag becomes QUEST_NO_SUBMIT, and the row moves from the
        // unfinished tab to the no-submit tab.
        assertEquals(Constant.QUEST_NO_SUBMIT, local(key).getFlag_schedule());
        assertEquals("[]", rows().toString());
        click(R.id.relativeNoSubmit);
        assertEquals("[快速满意度调查]", rows().toString());
    }

    @Test
    public void severalChosenAreUploadedWithTheirRecordingsAndMoveToSubmitted() throws Exception {
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "first.png"));
        finishScreen();
        long first = keyTime;
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "second.png"));
        finishScreen();
        long second = keyTime;
        // The recording paths are read before the upload, because the upload deletes both files.
        File[] recordings = {new File(local(first).getRecord_url()), new File(local(second).getRecord_url())};
        openMine();
        click(R.id.relativeNoSubmit);
        // tvRight switches the list into choosing mode, where clicking a row toggles its selection
        // instead of opening it.
        click(R.id.tvRight);
        row(0).performClick();
        row(1).performClick();
        click(R.id.tvMyQuestUpload);
        // Chooses to upload the questionnaire together with its recording, then confirms.
        popup(R.id.linearPopQuestAndRecord).performClick();
        popup(R.id.tvPopMyQuestSure).performClick();
        // rows: C, 朝阳区 (11), ...
        chooseArea(mine, 1);
        List<Store.Submission> sent = server.store().submissions;
        // Waits for both submissions to have state "1" and one picture each, and for both local
        // rows to be marked as submitted, for the questionnaire and for the recording.
        idleUntil(() -> sent.size() == 2 && local(first).getIs_has_record_or_submit() == Constant.RECORD_SUBMITTED
                && local(first).getFlag_schedule() == Constant.QUEST_SUBMITTED && local(second).getFlag_schedule() == Constant.QUEST_SUBMITTED
                && local(second).getIs_has_record_or_submit() == Constant.RECORD_SUBMITTED
                && "1".equals(sent.get(0).state) && "1".equals(sent.get(1).state)
                && sent.get(0).photos.get(0).imgs.size() == 1 && sent.get(1).photos.get(0).imgs.size() == 1);
        // Each submission carries the chosen area 11, four answers and one recording.
        for (Store.Submission s : sent) {
            assertEquals("11", s.area_pk);
            assertEquals(4, s.answers.size());
            assertEquals(1, s.recordings.size());
        }
        // After a successful upload, the recordings are removed from the device.
        assertFalse(recordings[0].exists() || recordings[1].exists());
        click(R.id.relativeSubmitted);
        assertEquals("[日常生活调查, 日常生活调查]", rows().toString());
    }

    @Test
    public void localQuestionnairesAreDeletedWithTheirRecordings() {
        long submitted = submitTheShortOne();
        long unfinished = backOut(0);
        File[] recordings = {new File(local(submitted).getRecord_url()), new File(local(unfinished).getRecord_url())};
        assertTrue(recordings[0].exists() && recordings[1].exists());
        openMine();
        // a long press on an unfinished one
        row(0).performLongClick();
        // In the long-press popup this entry deletes the row. Its text is "删除", as
        // aLongPressOnAnUnfinishedOneOnlyOffersToDeleteIt checks.
        popup(R.id.tvPopQuestDownload).performClick();
        idle();
        // Deletion clears the row from all four Realms and removes its recording file.
        assertEquals(0, stored(unfinished));
        assertFalse(recordings[1].exists());
        assertEquals("[]", rows().toString());
        // the chosen ones of the submitted tab
        click(R.id.relativeSubmitted);
        click(R.id.tvRight);
        row(0).performClick();
        click(R.id.tvMyQuestUpload);
        // In choosing mode on the submitted tab, the same popup entry deletes the chosen rows.
        popup(R.id.tvPopQuestDownload).performClick();
        idle();
        assertEquals(0, stored(submitted));
        assertFalse(recordings[0].exists());
        assertEquals("[]", rows().toString());
    }

    @Test
    public void aLongPressOnAnUnfinishedOneOnlyOffersToDeleteIt() {
        backOut(0);
        openMine();
        View row = row(0);
        // A real touch is held past the long-press timeout, with 100 ms to spare, so the view's
        // own long-press detection runs rather than performLongClick.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals("删除", ((TextView) popup(R.id.tvPopQuestDownload)).getText().toString());
        // No screen is started, so the press was not also taken as a tap that opens the
        // questionnaire.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void uploadingWithNothingChosenSendsNothing() {
        answerTheShortOne();
        finishScreen();
        openMine();
        click(R.id.relativeNoSubmit);
        click(R.id.tvRight);
        click(R.id.tvMyQuestUpload);
        // Confirming with no row chosen starts nothing, uploads nothing and leaves the row in the
        // list.
        popup(R.id.tvPopMyQuestSure).performClick();
        idle();
        assertNull(shadowOf(mine).getNextStartedActivity());
        assertTrue(server.store().submissions.isEmpty());
        assertEquals("[快速满意度调查]", rows().toString());
    }

    @Test
    public void aSubmittedOneUploadsItsRecordingOnceAndItsAnswersAgain() throws Exception {
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "breakfast.png"));
        submit(finishScreen(), 1, 0);
        List<Store.Submission> sent = server.store().submissions;
        long key = keyTime;
        // the state follows the photo's picture, and then the questionnaire counts as submitted
        idleUntil(() -> sent.size() == 1 && !sent.get(0).photos.isEmpty() && sent.get(0).photos.get(0).imgs.size() == 1
                && local(key).getFlag_schedule() == Constant.QUEST_SUBMITTED);
        // The recording is still on the device, because this first submission left it behind.
        File recording = new File(local(key).getRecord_url());
        openMine();
        click(R.id.relativeSubmitted);
        TextView label = row(0).findViewById(R.id.tvQuestRecordFlag);
        // "提交录音" labels a submitted row whose recording can still be uploaded.
        assertEquals("提交录音", label.getText().toString());

        label.performClick();
        // The area list has to be loaded in the submitted tab before the popup is used.
        waitForAreas(submittedTab());
        popup(R.id.tvPopQuestDownload).performClick();
        chooseArea(mine, 1);
        idleUntil(() -> local(key).getIs_has_record_or_submit() == Constant.RECORD_SUBMITTED && !recording.exists());
        // The recording upload is a second submission, carrying one recording.
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(1).recordings.size());
        assertEquals("录音已提交", ((TextView) row(0).findViewById(R.id.tvQuestRecordFlag)).getText().toString());
        // it is gone from the device: no second upload
        row(0).findViewById(R.id.tvQuestRecordFlag).performClick();
        assertEquals("录音文件不存在", ShadowToast.getTextOfLatestToast());

        // A tap on the row itself starts the answers' upload again. tvPopQuestDownloadCancle takes
        // that path, and area row 2 gives area_pk 31, while row 1 gave 11.
        row(0).performClick();
        waitForAreas(submittedTab());
        popup(R.id.tvPopQuestDownloadCancle).performClick();
        chooseArea(mine, 2);
        // the state comes after the photo answer and its picture
        idleUntil(() -> "问卷上传成功".equals(ShadowToast.getTextOfLatestToast()) && sent.get(2).photos.get(0).imgs.size() == 1);
        assertEquals("1", sent.get(2).state);
        assertEquals("31", sent.get(2).area_pk);
        // The third submission again holds all four answers, with state "1" coming after the
        // picture.
        assertEquals(4, sent.get(2).answers.size());
    }

    @Test
    public void aRefusedRecordingUploadClosesItsProgressAndKeepsTheRecording() {
        long key = submitTheShortOne();
        File recording = new File(local(key).getRecord_url());
        // the server takes no more uploads of this questionnaire from this user
        server.store().questionnaire(3).limit = 1;
        openMine();
        click(R.id.relativeSubmitted);
        row(0).findViewById(R.id.tvQuestRecordFlag).performClick();
        waitForAreas(submittedTab());
        popup(R.id.tvPopQuestDownload).performClick();
        chooseArea(mine, 1);
        // The progress dialog closing is the sign that the refused reply was handled.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(recording.exists());
        // Only the first submission reached the stub, and the label still offers the recording
        // upload.
        assertEquals(1, server.store().submissions.size());
        assertEquals("提交录音", ((TextView) row(0).findViewById(R.id.tvQuestRecordFlag)).getText().toString());
    }

    @Test
    public void onlyQuestionnairesOfOneKindCanBeChosenTogether() {
        backOut(0);
        backOut(2);
        openMine();
        click(R.id.tvRight);
        row(0).performClick();
        row(1).performClick();
        // A row of a different questionnaire is refused with a toast, and the first row stays
        // chosen.
        assertEquals("只能选择同一套文件上传", ShadowToast.getTextOfLatestToast());
        assertTrue(row(0).findViewById(R.id.imgMyquestSelect).isSelected());
        assertFalse(row(1).findViewById(R.id.imgMyquestSelect).isSelected());
        // once nothing is chosen, one of another kind may be
        row(0).performClick();
        row(1).performClick();
        assertTrue(row(1).findViewById(R.id.imgMyquestSelect).isSelected());
        // Leaves choosing mode.
        click(R.id.tvRight);
    }

    @Test
    public void aRowSubmittedWithoutARecordingChoiceShowsNoRecordingLabelInARowsHolderThatHadOne() throws Exception {
        submitTheShortOne();
        // questionnaire 1 goes up from the unsubmitted tab, questionnaire only: no recording state
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "breakfast.png"));
        finishScreen();
        long key = keyTime;
        openMine();
        click(R.id.relativeNoSubmit);
        click(R.id.tvRight);
        row(0).performClick();
        click(R.id.tvMyQuestUpload);
        popup(R.id.linearPopOnlyQuest).performClick();
        popup(R.id.tvPopMyQuestSure).performClick();
        chooseArea(mine, 1);
        idleUntil(() -> local(key).getFlag_schedule() == Constant.QUEST_SUBMITTED);
        click(R.id.relativeSubmitted);
        RecyclerView list = shown(mine, R.id.recyclerViewQuest);
        // the short one's row, with its label, is bound again to the other row
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        assertEquals("提交录音", ((TextView) holder.itemView.findViewById(R.id.tvQuestRecordFlag)).getText().toString());
        // Binding the same holder to row 1 must hide the label it showed for row 0, because a row
        // uploaded without a recording choice sets the label INVISIBLE instead of keeping the old
        // text.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.tvQuestRecordFlag).getVisibility());
    }
}
