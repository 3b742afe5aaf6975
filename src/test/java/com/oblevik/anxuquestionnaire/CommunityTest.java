/*
 * Exercises the community tab and the topic screens against the backend stub, and provides helpers
 * that the comment tests share. openCommunity and openTopic build the main screen or a topic
 * screen and wait until their data has arrived; texts flattens a view tree into its visible
 * strings; rowWith polls until a list has a row showing a given text. Every wait goes through
 * Backend.idleUntil, which runs the main looper so that replies from background calls land. Tests
 * then assert on counts and texts from the stub's seeded store and on the intents started toward
 * other screens.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.activity.topic.AllAboutMeCommentActivity;
import com.oblevik.anxuquestionnaire.activity.topic.AllCommentActivity;
import com.oblevik.anxuquestionnaire.activity.topic.BigImgActivity;
import com.oblevik.anxuquestionnaire.activity.topic.SecondCommentActivity;
import com.oblevik.anxuquestionnaire.activity.topic.TopicActivity;
import com.oblevik.anxuquestionnaire.activity.topic.videoRecord.TCVideoPreviewActivity;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * Reset per test by Backend.start; tests read its base URL and store.
     */
    private BackendStub server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.logIn();
    }

    /** The main screen's community tab, once its topics have arrived. */
    static Activity openCommunity() {
        // Waits only until the topic list shows any text at all, so callers must still wait for
        // the specific rows they need.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMainCommunity).performClick();
        idleUntil(() -> texts(main.findViewById(R.id.recyclerCommunity)).size() > 0);
        return main;
    }

    /** A topic opened from the community tab, once its latest comments have arrived. */
    static Activity openTopic(String title) {
        Activity main = openCommunity();
        // The row click is recorded as a started intent; the topic screen is built from it and
        // then waits until its title, which comes from the backend, is filled.
        rowWith(main.findViewById(R.id.recyclerCommunity), title).performClick();
        Activity topic = Robolectric.buildActivity(TopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> ((TextView) topic.findViewById(R.id.tvTitleTopic)).getText().length() > 0);
        return topic;
    }

    /** The screen the activity started last, set up. */
    static Activity next(Activity from, Class<? extends Activity> type) {
        // Takes the oldest unconsumed started intent, so each call must match the screen that the
        // last tap opened.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown in a view and all views in it. */
    static List<String> texts(View view) {
        // Depth-first, parent before children; a view that is not VISIBLE contributes nothing, and
        // neither do its children. Any TextView subclass counts, but only when its text is
        // non-empty.
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The row of a list that shows the text, once it is there; a RecyclerView is scrolled through its rows. */
    static View rowWith(ViewGroup list, String text) {
        // The one-element array lets the lambda keep the row it found; the assignment sits inside
        // the condition, so the last poll's result is returned.
        View[] found = new View[1];
        idleUntil(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    private static View find(ViewGroup list, String text) {
        // For a RecyclerView there is one pass per adapter item, each scrolled to and idled so
        // that its row is bound; any other ViewGroup gets a single pass over the children it has
        // now. For example, with 3 items the list is scrolled to positions 0, 1 and 2 and its
        // children are checked after each scroll.
        int rows = list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount() : 1;
        for (int row = 0; row < rows; row++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    // Returns the list's direct child, the whole row, even when the match is a
                    // view deep inside it.
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void theUserBrowsesTheCategoriesAndACategorysTopics() {
        Activity main = openCommunity();
        RecyclerView topics = main.findViewById(R.id.recyclerCommunity);
        // The category list must show exactly these two names, in this order.
        idleUntil(() -> texts(main.findViewById(R.id.recyclerCommunitySort)).equals(List.of("生活", "健康")));
        assertEquals(3, topics.getAdapter().getItemCount());
        assertTrue(texts(rowWith(topics, "周末去哪儿玩？")).contains("新消息回复：2"));

        // Picking the second category narrows the list to its single topic, whose first text is
        // its title.
        rowWith(main.findViewById(R.id.recyclerCommunitySort), "健康").performClick();
        idleUntil(() -> topics.getAdapter().getItemCount() == 1);
        assertEquals("如何坚持运动", texts(topics).get(0));

        // tvRight clears the filter, bringing back all three topics, and then hides itself.
        TextView all = main.findViewById(R.id.tvRight);
        all.performClick();
        idleUntil(() -> topics.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, all.getVisibility());
        // rows are reused for other topics: a topic's new replies still show
        assertTrue(texts(rowWith(topics, "周末去哪儿玩？")).contains("新消息回复：2"));
    }

    @Test
    public void aTopicShowsItsBodyCountAndLatestCommentsAndMarksItsRepliesRead() {
        // The badge count starts at 5, so opening the topic must leave 3, taking off its two
        // unread replies.
        UrlVO.saveInt("redCountNum", 5, RuntimeEnvironment.getApplication());
        Activity topic = openTopic("周末去哪儿玩？");
        // The topic lists three latest comments.
        idleUntil(() -> ((ViewGroup) topic.findViewById(R.id.listviewTopic)).getChildCount() == 3);

        // The WebView shadow records the last loadDataWithBaseURL; its body must point the image
        // src at the stub's media URL.
        String body = shadowOf((android.webkit.WebView) topic.findViewById(R.id.webViewTopic)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("src=\"" + server.baseUrl() + "/media/topic/body.png\""));
        idleUntil(() -> ((TextView) topic.findViewById(R.id.tvTopicComments)).getText().toString().equals("评论（4条评论）"));
        List<String> shown = texts(topic.findViewById(R.id.listviewTopic));
        assertTrue(shown.toString(), shown.containsAll(List.of("公园的视频", "拍了几张照片", "李四：照片真好看", "共1条回复>")));
        // the topic's two unread replies to the user are read now, and off the badge count
        assertEquals(3, UrlVO.getInt("redCountNum", topic));
        // The store marks comments 6 and 9 as read by user 1.
        assertTrue(server.store().comment(6).read.contains(1) && server.store().comment(9).read.contains(1));
    }

    /** The comment list that a link of a topic opens, once its first page has arrived. */
    private static RecyclerView comments(String topicTitle, int link, Class<? extends Activity> type) {
        Activity topic = openTopic(topicTitle);
        topic.findViewById(link).performClick();
        // The link's screen must be of the given type; the wait ends once its first page has at
        // least one row.
        RecyclerView list = next(topic, type).findViewById(R.id.recyclerAll);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void allCommentsArriveTenAPageAsTheListIsScrolled() {
        RecyclerView list = comments("如何坚持运动", R.id.tvTopicLookAll, AllCommentActivity.class);
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolls 500 px at a time, at most 20 times, stopping as soon as the count leaves 10; the
        // idle after each scroll lets the list's scroll handling run.
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() == 10; i++) {
            list.scrollBy(0, 500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The second page adds one comment, for 11 in all.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        assertTrue(texts(rowWith(list, "每天跑步半小时")).contains("李四：坚持就是胜利"));
    }

    @Test
    public void aPulledDownCommentListReloadsItsFirstPage() {
        RecyclerView list = comments("如何坚持运动", R.id.tvTopicLookAll, AllCommentActivity.class);
        // Keeps the texts shown on the first page so they can be compared after the reload.
        List<String> firstPage = texts(list);
        list.scrollBy(0, 300);
        shadowOf(Looper.getMainLooper()).idle();
        // Calls the refresh listener directly, since the gesture itself cannot finish without a
        // drawn screen.
        Backend.pullDown((SwipeRefreshLayout) list.getParent());
        list.scrollBy(0, -300);
        idleUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the reload, the top of the list must show the same texts, in the same order, as
        // before.
        assertEquals(firstPage, texts(list));
    }

    @Test
    public void theCommentsAboutMeAreThoseIWroteOrThatHaveRepliesByOrToMe() {
        // The topic's tvRight opens the list of comments about the user, expected to hold these
        // three.
        RecyclerView list = comments("周末去哪儿玩？", R.id.tvRight, AllAboutMeCommentActivity.class);
        assertEquals(3, list.getAdapter().getItemCount());
        for (String comment : List.of("去公园散步。", "拍了几张照片", "公园的视频")) {
            // rowWith fails after 30 s if one of the three comments never shows.
            rowWith(list, comment);
        }
    }

    @Test
    public void aCommentsReplyThreadOpensFromItsReplies() {
        Activity topic = openTopic("周末去哪儿玩？");
        View row = rowWith(topic.findViewById(R.id.listviewTopic), "拍了几张照片");
        // The reply area inside a comment's row opens that comment's thread; its title shows how
        // many replies it holds.
        row.findViewById(R.id.linearSecondComment).performClick();
        Activity thread = next(topic, SecondCommentActivity.class);
        TextView title = thread.findViewById(R.id.tvTitle);
        idleUntil(() -> title.getText().toString().equals("共1条留言"));
        assertTrue(texts(thread.findViewById(R.id.recyclerAll)).containsAll(List.of("拍了几张照片", "李四", "照片真好看")));
    }

    @Test
    public void aCommentsPhotosOpenFullSize() {
        Activity topic = openTopic("周末去哪儿玩？");
        // The comment's grid holds two photos; tapping the one at position 1 opens the full-size
        // viewer.
        GridView grid = rowWith(topic.findViewById(R.id.listviewTopic), "拍了几张照片").findViewById(R.id.gridViewItem);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity big = next(topic, BigImgActivity.class);
        assertEquals(2, ((ViewPager) big.findViewById(R.id.viewPagerBigImg)).getAdapter().getCount());
        // The viewer pages through both photos, and its index label reads "1/2".
        assertEquals("1/2", ((TextView) big.findViewById(R.id.tvBigImgIndex)).getText().toString());
    }

    @Test
    public void aVoiceCommentPlaysWhileItsMarkIsAnimated() {
        String url = server.baseUrl() + "/media/comment/voice1.mp3";
        // The player reports 3000 ms for this URL, so playback ends after three seconds of looper
        // time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity topic = openTopic("周末去哪儿玩？");
        View row = rowWith(topic.findViewById(R.id.listviewTopic), "3");
        row.findViewById(R.id.linearVideo).performClick();
        // The row is looked up again because the list may have rebuilt it; while playing, its mark
        // is an AnimationDrawable.
        ImageView mark = rowWith(topic.findViewById(R.id.listviewTopic), "3").findViewById(R.id.imagePlayAudio);
        assertTrue(mark.getDrawable() instanceof AnimationDrawable);

        // idleFor moves the looper's clock past the 3 s length, so completion runs and the mark is
        // no longer animated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        mark = rowWith(topic.findViewById(R.id.listviewTopic), "3").findViewById(R.id.imagePlayAudio);
        assertTrue(!(mark.getDrawable() instanceof AnimationDrawable));
    }

    @Test
    public void aVideoCommentOpensInThePlayer() {
        Activity topic = openTopic("周末去哪儿玩？");
        rowWith(topic.findViewById(R.id.listviewTopic), "公园的视频").findViewById(R.id.relativeVideo).performClick();
        Intent play = shadowOf(topic).getNextStartedActivity();
        assertEquals(TCVideoPreviewActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video's and the cover's full URLs at the stub as its path and
        // coverpath extras.
        assertEquals(server.baseUrl() + "/media/comment/video1.mp4", play.getStringExtra("path"));
        assertEquals(server.baseUrl() + "/media/comment/video1.png", play.getStringExtra("coverpath"));
    }
}
