/*
 * Drives the finish screen of an answered questionnaire through the inherited Answering helpers,
 * then checks two sides: what the server's store received (submission, area, answers, photos,
 * recordings, uploads) and the local Realm record found by keyTime. Each test uses idleUntil to
 * wait for a visible outcome, such as the button's label, a toast or a store entry, before it
 * asserts. Some tests change the seeded store, the logged-in user or the recording file before or
 * after answering, to reach the recording, missing-file and upload-limit paths.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.answer.AnswerFinishActivity;
import com.oblevik.anxuquestionnaire.activity.answer.WebActivity;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;
import com.oblevik.anxuquestionnaire.staticData.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Finishing a questionnaire: the finish screen, the area, and the upload chain into the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest extends Answering {
    /**
     * Queries Realm again on each call, so assertions see flags written after the upload;
     * findFirst gives null when no record has this key_time.
     */
    private QuestIdModel local() {
        return MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", keyTime).findFirst();
    }

    /**
     * The label tells the screen's state: "提交问卷" before a successful submit, "领取奖励" once an
     * interviewer's upload is done.
     */
    private String button(AnswerFinishActivity finish) {
        return ((TextView) finish.findViewById(R.id.tvFinishSubmit)).getText().toString();
    }

    @Test
    public void submittingTheQuestionnaireOnlySendsEveryAnswerAndPhoto() throws Exception {
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "breakfast.png"));
        AnswerFinishActivity finish = finishScreen();
        // rows: C, 朝阳区 (11), 成华区, H, 海淀区 ...
        submit(finish, 1, 0);
        // This is the store's own list, not a copy, so the wait below sees entries as they arrive.
        List<Store.Submission> sent = server.store().submissions;
        // no reward page: the button goes once the state has followed the photo's picture
        idleUntil(() -> finish.findViewById(R.id.tvFinishSubmit).getVisibility() == View.GONE
                && sent.get(0).photos.get(0).imgs.size() == 1);
        Store.Submission submission = sent.get(0);
        assertEquals("11", submission.area_pk);
        assertEquals("1", submission.state);
        List<String> questions = new ArrayList<>();
        for (Store.Answer a : submission.answers) {
            questions.add(a.questionpk + ":" + a.answerid + ":" + a.content);
        }
        // Each answer prints as questionpk:answerid:content: 101 has neither, 102 is choice 10202
        // with empty text, 104 is the text 不吃, and 107 is choice 10701. Question 106 is absent
        // here because it is sent among the photos.
        assertEquals("[101:null:null, 102:10202:, 104:null:不吃, 107:10701:]", questions.toString());
        assertEquals("106", submission.photos.get(0).questionpk);
        assertTrue(submission.recordings.isEmpty());
        // The questionnaire is flagged submitted, while the record flag stays unsent because no
        // recording went up.
        assertEquals(Constant.QUEST_SUBMITTED, local().getFlag_schedule());
        assertEquals(Constant.RECORD_NO_SUBMIT, local().getIs_has_record_or_submit());
    }

    @Test
    public void theTextTypedOnTheClosingPageIsSentAsItsAnswer() throws Exception {
        // the closing page's option asks for text
        server.store().questionnaire(1).questions.get(6).getAsJsonArray("answer").get(0).getAsJsonObject().addProperty("is_other", true);
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "breakfast.png"));
        // Answering stops at the closing page with this prompt because that text is still empty,
        // so the test types it and moves on itself.
        assertEquals("请输入其他项内容", ShadowToast.getTextOfLatestToast());
        type(R.id.etQuestOverOther, "访员已核实");
        next();
        submit(finishScreen(), 1, 0);
        List<Store.Submission> sent = server.store().submissions;
        idleUntil(() -> sent.size() == 1 && "1".equals(sent.get(0).state));
        // Index 3 is the fourth answer, the same position that question 107 holds in the first
        // test.
        Store.Answer closing = sent.get(0).answers.get(3);
        assertEquals("107:访员已核实", closing.questionpk + ":" + closing.content);
    }

    @Test
    public void anInterviewerSubmitsTheRecordingTooAndTheRewardButtonOpensItsPage() {
        answerTheShortOne();
        // user_type "1": recorded from the start of answering to its last page
        File recording = new File(local().getRecord_url());
        assertTrue(recording.length() > 0);
        AnswerFinishActivity finish = finishScreen();
        // rows: C, 成华区 (31), W, 武侯区
        submit(finish, 1, 1);
        // The reward label appears only once the whole chain, recording included, has finished.
        idleUntil(() -> button(finish).equals("领取奖励"));
        Store.Submission submission = server.store().submissions.get(0);
        assertEquals("31", submission.area_pk);
        assertEquals(1, submission.recordings.size());
        // The recording entry names a stored upload whose bytes must not be empty.
        assertTrue(server.store().uploads.get(submission.recordings.get(0)).length > 0);
        // After a successful upload the local file is deleted and the record is flagged as
        // submitted.
        assertFalse(recording.exists());
        assertEquals(Constant.RECORD_SUBMITTED, local().getIs_has_record_or_submit());

        // Once uploaded, the same button opens the reward page in WebActivity, built on the
        // server's base URL.
        finish.findViewById(R.id.tvFinishSubmit).performClick();
        Intent page = shadowOf(finish).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/media/topic/body.png", page.getStringExtra("web_url"));
    }

    @Test
    public void anOrdinaryUserIsNotRecordedAndIsOfferedTheQuestionnaireOnly() {
        // the seed's second user has user_type "0"
        Backend.logIn("13900000000", "654321");
        answerTheShortOne();
        assertTrue(TextUtils.isEmpty(local().getRecord_url()));
        AnswerFinishActivity finish = finishScreen();
        finish.findViewById(R.id.tvFinishSubmit).performClick();
        chooseArea(finish, 1);
        AbsListView choices = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist);
        assertEquals(1, choices.getAdapter().getCount());
    }

    @Test
    public void anInterviewerWhoseRecordingIsGoneStillGetsTheQuestionnaireSubmitted() {
        answerTheShortOne();
        // The assert makes sure the file really existed and was removed, so the later checks test
        // the missing-file path.
        assertTrue(new File(local().getRecord_url()).delete());
        AnswerFinishActivity finish = finishScreen();
        submit(finish, 1, 1);
        // the state is confirmed, and with no recording file left the upload ends there
        idleUntil(() -> local().getFlag_schedule() == Constant.QUEST_SUBMITTED);
        // One more idle lets any step still queued after the flag change run before the button and
        // dialog are checked.
        idle();
        assertEquals("领取奖励", button(finish));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, server.store().submissions.size());
        assertTrue(server.store().submissions.get(0).recordings.isEmpty());
    }

    @Test
    public void withoutAnAreaNothingIsSentAndPastItsUploadLimitTheAppSaysSoAndKeepsItUnsubmitted() {
        // questionnaire 3 allows one upload per user, and this user has made it before
        Store.Submission earlier = new Store.Submission();
        // Only user 1 and questionnaire 3 are set, enough for the store to count an earlier upload
        // of this questionnaire.
        earlier.id = 1;
        earlier.user = 1;
        earlier.questionnaire = 3;
        server.store().submissions.add(earlier);
        answerTheShortOne();
        AnswerFinishActivity finish = finishScreen();

        finish.findViewById(R.id.tvFinishSubmit).performClick();
        chooseArea(finish, -1);
        // With no area chosen, the latest popup holds no choice list, so the questionnaire choice
        // never opens.
        assertNull(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist));

        submit(finish, 1, 0);
        idleUntil(() -> "问卷上传已达上限".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still the one seeded entry, so the refused submission was not stored, and
        // the label and local flag stay unsubmitted.
        assertEquals(1, server.store().submissions.size());
        assertEquals("提交问卷", button(finish));
        assertEquals(Constant.QUEST_NO_SUBMIT, local().getFlag_schedule());
    }
}
