package com.oblevik.anxuquestionnaire.activity.answer;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.Answering;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.realmModel.MyRealm;
import com.oblevik.anxuquestionnaire.realmModel.QuestIdModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Finishing a questionnaire: the finish screen, the area, and the upload chain into the stand-in.
 * (In this package to wait for the finish screen's areas, which it keeps without showing them.)
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitTest extends Answering {
    /** The finish screen the last page opened, once its areas have arrived. */
    private AnswerFinishActivity finishScreen() {
        AnswerFinishActivity finish = Robolectric.buildActivity(AnswerFinishActivity.class,
                shadowOf(answer).getNextStartedActivity()).setup().get();
        idleUntil(() -> !finish.cityData.isEmpty());
        return finish;
    }

    /** Taps submit and hands the finish screen what the area screen returns after the tap on this row. */
    private void chooseArea(AnswerFinishActivity finish, int row) {
        finish.findViewById(R.id.tvFinishSubmit).performClick();
        Intent pick = shadowOf(finish).getNextStartedActivity();
        CityActivity city = Robolectric.buildActivity(CityActivity.class, pick).setup().get();
        if (row < 0) {
            city.findViewById(R.id.imgBack).performClick();
        } else {
            ListView list = city.findViewById(R.id.listviewCity);
            list.getAdapter().getView(row, null, list).findViewById(R.id.linearCity).performClick();
        }
        assertTrue(city.isFinishing());
        shadowOf(finish).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        idle();
    }

    /** Chooses the area of this row, then this choice of the submit popup ("仅问卷", "问卷与录音"). */
    private void submit(AnswerFinishActivity finish, int areaRow, int choice) {
        chooseArea(finish, areaRow);
        shadowOf((AbsListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist))
                .performItemClick(choice);
    }

    private QuestIdModel local() {
        return MyRealm.getRealmQuestId(app).where(QuestIdModel.class).equalTo("key_time", keyTime).findFirst();
    }

    private String button(AnswerFinishActivity finish) {
        return ((TextView) finish.findViewById(R.id.tvFinishSubmit)).getText().toString();
    }

    @Test
    public void submittingTheQuestionnaireOnlySendsEveryAnswerAndPhoto() throws Exception {
        answerWithAPhoto(new File(app.getExternalFilesDir(null), "breakfast.png"));
        AnswerFinishActivity finish = finishScreen();
        // rows: C, 朝阳区 (11), 成华区, H, 海淀区 ...
        submit(finish, 1, 0);
        List<Store.Submission> sent = server.store().submissions;
        // no reward page: the button goes; the photo's picture may come after the state
        idleUntil(() -> finish.findViewById(R.id.tvFinishSubmit).getVisibility() == View.GONE
                && sent.get(0).photos.get(0).imgs.size() == 1);
        Store.Submission submission = sent.get(0);
        assertEquals("11", submission.area_pk);
        assertEquals("1", submission.state);
        List<String> questions = new ArrayList<>();
        for (Store.Answer a : submission.answers) {
            questions.add(a.questionpk + ":" + a.answerid + ":" + a.content);
        }
        assertEquals("[101:null:null, 102:10202:, 104:null:不吃, 107:10701:null]", questions.toString());
        assertEquals("106", submission.photos.get(0).questionpk);
        assertTrue(submission.recordings.isEmpty());
        assertEquals(3, local().getFlag_schedule());
        assertEquals(1, local().getIs_has_record_or_submit());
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
        idleUntil(() -> button(finish).equals("领取奖励"));
        Store.Submission submission = server.store().submissions.get(0);
        assertEquals("31", submission.area_pk);
        assertEquals(1, submission.recordings.size());
        assertTrue(server.store().uploads.get(submission.recordings.get(0)).length > 0);
        assertFalse(recording.exists());
        assertEquals(2, local().getIs_has_record_or_submit());

        finish.findViewById(R.id.tvFinishSubmit).performClick();
        Intent page = shadowOf(finish).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/media/topic/body.png", page.getStringExtra("web_url"));
    }

    @Test
    public void withoutAnAreaNothingIsSentAndPastItsUploadLimitTheAppSaysSo() {
        // questionnaire 3 allows one upload per user, and this user has made it before
        Store.Submission earlier = new Store.Submission();
        earlier.id = 1;
        earlier.user = 1;
        earlier.questionnaire = 3;
        server.store().submissions.add(earlier);
        answerTheShortOne();
        AnswerFinishActivity finish = finishScreen();

        chooseArea(finish, -1);
        assertNull(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist));

        submit(finish, 1, 0);
        idleUntil(() -> "问卷上传已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.store().submissions.size());
        assertEquals("提交问卷", button(finish));
    }
}
