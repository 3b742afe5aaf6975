package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.topic.VoteActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendStub;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {
    private static final TimeZone ZONE = TimeZone.getDefault();
    private BackendStub server;

    @Before
    public void setUp() {
        // the device's time zone, which the times of the list are shown in
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        server = Backend.start();
        Backend.logIn();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(ZONE);
    }

    /** The vote tab of the main screen, once its first page is on screen. */
    private static RecyclerView voteList() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMainVote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerVote);
        idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** Opens the vote of a row of the list, as a tap on the row does. */
    private static Activity open(int row) {
        RecyclerView list = voteList();
        list.getChildAt(row).performClick();
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(VoteActivity.class, intent).setup().get();
    }

    /**
     * Opens the options popup with the vote button, as the user does: again until its rows show
     * what is awaited (the options' reply has come).
     */
    private static ListView options(Activity vote, Predicate<ListView> shown) {
        ListView[] list = new ListView[1];
        idleUntil(() -> {
            vote.findViewById(R.id.tvVoteBtn).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            list[0] = pop.getContentView().findViewById(R.id.listviewVotePop);
            if (shown.test(list[0])) {
                return true;
            }
            pop.dismiss();
            return false;
        });
        return list[0];
    }

    /** The share bar of an option's row, as the popup shows it. */
    private static NumberProgressBar bar(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.progressbarVote);
    }

    /** Picks an option of the popup (none when row < 0) and submits. */
    private static void vote(ListView list, int row) {
        if (row >= 0) {
            list.performItemClick(null, row, row);
        }
        ((View) list.getParent()).findViewById(R.id.tvVotePopSummit).performClick();
    }

    private static ListView voteOptions(Activity vote) {
        return options(vote, l -> l.getCount() > 0);
    }

    /** The ballots the stand-in keeps of the logged-in user. */
    private int myBallots() {
        int n = 0;
        for (Store.Ballot b : server.store().ballots) {
            n += b.user == server.store().userByPhone(Backend.PHONE).id ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theUserBrowsesAndPagesTheVotes() {
        RecyclerView list = voteList();
        assertEquals(10, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("最受欢迎的周末活动", ((TextView) first.findViewById(R.id.tvQuestTitle)).getText().toString());
        assertEquals("选出你最喜欢的周末活动", ((TextView) first.findViewById(R.id.tvQuestContent)).getText().toString());
        assertEquals("2017-08-02 16:00", ((TextView) first.findViewById(R.id.tvQuestTime)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgVote).getVisibility());

        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollBy(0, 100000);
        TextView last = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tvQuestTitle);
        assertEquals("周末起床时间", last.getText().toString());

        // pulled down at the top, the list starts again from its first page
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.pullDown((SwipeRefreshLayout) list.getParent());
        assertEquals("刷新完成", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void aRefreshWhileTheNextPageIsOnItsWayShowsTheFirstPageAlone() {
        RecyclerView list = voteList();
        // each request is answered as it is made, so the next page's reply waits on the main
        // thread before the refresh's, with the list already cleared
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            list.scrollBy(0, 100000);
            Backend.pullDown((SwipeRefreshLayout) list.getParent());
        } finally {
            RxJavaPlugins.reset();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最受欢迎的周末活动", ((TextView) list.getChildAt(0).findViewById(R.id.tvQuestTitle)).getText().toString());
    }

    @Test
    public void openingAVoteShowsItsPageOrItsAddress() {
        Activity vote = open(0);
        assertEquals("最受欢迎的周末活动", ((TextView) vote.findViewById(R.id.tvTitle)).getText().toString());
        String page = shadowOf((WebView) vote.findViewById(R.id.webViewTopic)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("每人限投一票。"));
        assertTrue(page, page.contains("src=\"" + server.baseUrl() + "/media/vote/v1.png\""));

        Activity ended = open(1);
        assertEquals(server.baseUrl() + "/media/vote/v2.png",
                shadowOf((WebView) ended.findViewById(R.id.webViewTopic)).getLastLoadedUrl());
    }

    @Test
    public void votingRaisesTheChosenOptionsCount() {
        Activity vote = open(0);
        ListView list = voteOptions(vote);
        assertEquals(5, bar(list, 0).getProgress());
        assertEquals(6, bar(list, 0).getMax());
        // a tap counts the option on the device; a tap on another moves that count over
        list.performItemClick(null, 0, 0);
        assertEquals(6, bar(list, 0).getProgress());
        vote(list, 1);
        assertEquals(5, bar(list, 0).getProgress());
        assertEquals(4, bar(list, 1).getProgress());

        idleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, server.store().votes.get(0).options.get(1).vote_num);
        // the reloaded options show the server's count
        options(vote, l -> bar(l, 1).getProgress() == 4);
        assertEquals(1, myBallots());
    }

    @Test
    public void aSecondVoteIsRefused() {
        Activity vote = open(0);
        vote(voteOptions(vote), 1);
        idleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));

        vote(voteOptions(vote), 2);
        idleUntil(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store().votes.get(0).options.get(2).vote_num);
        assertEquals(1, myBallots());
    }

    @Test
    public void submittingWithNoOptionChosenAsksForOne() {
        Activity vote = open(0);
        vote(voteOptions(vote), -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, myBallots());
    }

    @Test
    public void aPickIsForgottenWhenThePopupIsOpenedAgain() {
        Activity vote = open(0);
        voteOptions(vote).performItemClick(null, 1, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        vote(voteOptions(vote), -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, myBallots());
    }

    @Test
    public void eachRefusalShowsItsOwnMessage() {
        vote(voteOptions(open(1)), 0);
        idleUntil(() -> "投票已结束".equals(ShadowToast.getTextOfLatestToast()));

        // an option the server dropped after it was shown
        Activity vote = open(0);
        ListView list = voteOptions(vote);
        server.store().votes.get(0).options.remove(2);
        vote(list, 2);
        idleUntil(() -> "该投票选项不存在".equals(ShadowToast.getTextOfLatestToast()));

        // a session the server no longer knows
        server.store().sessions.clear();
        vote(list, 1);
        idleUntil(() -> "请先登录后再投票".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, myBallots());
    }
}
