/*
 * Drives the comment screen end to end against the backend stub. Each test opens a topic from the
 * community tab, taps a view that starts CommentActivity, fills it in and sends it, then checks
 * both the stub's Store and what the topic's list shows. open() keeps the started intent in the
 * shared field request, and submit() hands the comment screen's result code back to the topic
 * through that same intent, so for each comment open must run before submit, and topic must be set
 * before either. Photos, recordings and videos reach the app through files in its files dir and
 * Robolectric's media shadows.
 */
package com.oblevik.anxuquestionnaire;

import static com.oblevik.anxuquestionnaire.Backend.idleUntil;
import static com.oblevik.anxuquestionnaire.CommunityTest.openTopic;
import static com.oblevik.anxuquestionnaire.CommunityTest.rowWith;
import static com.oblevik.anxuquestionnaire.CommunityTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.activity.topic.CommentActivity;
import com.oblevik.anxuquestionnaire.activity.topic.PhotosActivity;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendStub;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * Most tests open this topic, and openTopic finds its row by exact text, so the title must
     * match the seeded topic's title character for character.
     */
    private static final String TOPIC = "周末去哪儿玩？";

    /**
     * Reset by Backend.start for each test; its store() is read to check what the app sent.
     */
    private BackendStub server;
    /**
     * The topic screen each test opens; open() and submit() read it, so a test sets it first.
     */
    private Activity topic;
    /**
     * The intent that the last open() started; submit() passes it back to the topic with
     * receiveResult.
     */
    private Intent request;

    @Before
    public void setUp() {
        // Must come before logIn, because the login talks to the stub and start() resets its store
        // and turns ButterKnife's click debouncer back on.
        server = Backend.start();
        Backend.logIn();
        // Robolectric's external storage is reported as mounted, so any check of
        // Environment.getExternalStorageState in the app sees storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The comment screen, opened by a tap on the view (in the topic's screen) that starts it. */
    private Activity open(View tap) {
        // Robolectric records the started activity instead of launching it; getNextStartedActivity
        // takes it off that record, and the class check fails at once if the tap opened some other
        // screen.
        tap.performClick();
        request = shadowOf(topic).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), request.getComponent().getClassName());
        // Building from the same intent gives the comment screen the extras the topic put in it,
        // such as which comment a reply is for.
        return Robolectric.buildActivity(CommentActivity.class, request).setup().get();
    }

    /** Sends the comment with the text; once the screen has closed, the topic gets its result. */
    private void submit(Activity comment, String text) {
        Backend.type(comment, R.id.etComment, text);
        // Runs pending main-looper messages, among them ButterKnife's re-enable after the tap that
        // opened this screen; without it the send click below would be swallowed.
        shadowOf(Looper.getMainLooper()).idle();
        comment.findViewById(R.id.tvRight).performClick();
        // Sending goes through background calls whose replies are posted to the main looper, so
        // the screen only finishes once idleUntil has run them; it fails after 30 s.
        idleUntil(comment::isFinishing);
        // Robolectric does not deliver a finished activity's result to its caller by itself; this
        // call runs the topic's onActivityResult with the comment screen's code and no data, which
        // the later row checks rely on.
        shadowOf(topic).receiveResult(request, shadowOf(comment).getResultCode(), null);
    }

    /**
     * The final entry of the store's comment list, which is the comment just sent as long as the
     * store appends new comments; on an empty list get(-1) throws.
     */
    private Store.Comment last() {
        return server.store().comments.get(server.store().comments.size() - 1);
    }

    /**
     * Writes the bytes into the app's files dir under this name, replacing any earlier file of
     * that name; for example, "clip.mp4" gets the eight bytes the video test later expects to see
     * uploaded.
     */
    private static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Creates the file empty, then reopens it (which truncates it) and writes a 40×30 ARGB bitmap
     * as PNG, a lossless format for which the quality of 100 has no effect.
     */
    private static File png(String name) throws IOException {
        File file = file(name, new byte[0]);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void theUserCommentsOnATopicAndRepliesToAComment() {
        // Sends a comment on the topic, then a reply to an existing comment, and checks that the
        // store links the reply to its parent and to the user it answers.
        topic = openTopic(TOPIC);
        submit(open(topic.findViewById(R.id.layoutComment)), "我也想去");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // rowWith waits up to 30 s for the row, so it fails the test if the new comment never
        // appears in the list.
        rowWith(topic.findViewById(R.id.listviewTopic), "我也想去");

        // The row showing "3" is the seeded voice comment that the community tests also use; its
        // reply icon opens the comment screen addressed to that comment's author.
        View voice = rowWith(topic.findViewById(R.id.listviewTopic), "3");
        Activity reply = open(voice.findViewById(R.id.imgComments));
        assertEquals("@李四", ((EditText) reply.findViewById(R.id.etComment)).getHint().toString());
        submit(reply, "好听");
        // The reply shows inside its parent's row as author, full-width colon, text; the row is
        // looked up again on each poll because the list may rebuild its rows after the result.
        idleUntil(() -> texts(rowWith(topic.findViewById(R.id.listviewTopic), "3")).contains("张三：好听"));
        // The reply's parent is comment 3 and its to_user is user 2, the author named in the hint.
        assertEquals(3, last().parent);
        assertEquals(2, last().to_user);
    }

    @Test
    public void theFirstCommentOnATopicBringsItsCountAndTheLinkToAllComments() {
        // This topic starts with no comments, so the test first waits until both the count label
        // and the link to all comments are hidden.
        topic = openTopic("早餐吃什么");
        idleUntil(() -> topic.findViewById(R.id.tvTopicComments).getVisibility() == View.GONE
                && topic.findViewById(R.id.tvTopicLookAll).getVisibility() == View.GONE);
        submit(open(topic.findViewById(R.id.layoutComment)), "包子和豆浆");
        rowWith(topic.findViewById(R.id.listviewTopic), "包子和豆浆");
        // Once the first comment is listed, the count label reads one comment and the all-comments
        // link is shown.
        idleUntil(() -> topic.findViewById(R.id.tvTopicComments).getVisibility() == View.VISIBLE);
        assertEquals("评论（1条评论）", ((TextView) topic.findViewById(R.id.tvTopicComments)).getText().toString());
        assertEquals(View.VISIBLE, topic.findViewById(R.id.tvTopicLookAll).getVisibility());
    }

    /** Picks the files in the photo screen, opened from the comment's photo strip. */
    private static void pick(Activity comment, File... files) {
        // Switches the comment screen to its photo strip; the idle then lets the strip lay out its
        // first item and lets ButterKnife take the next click.
        comment.findViewById(R.id.imagePopImage).performClick();
        RecyclerView strip = comment.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        strip.getChildAt(0).findViewById(R.id.imgAddPhoto).performClick();

        // The add button starts PhotosActivity, which in turn starts a picker; that picker's
        // intent is answered with RESULT_OK and a ClipData holding one file URI per file.
        Intent pick = shadowOf(comment).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), pick.getComponent().getClassName());
        Activity photos = Robolectric.buildActivity(PhotosActivity.class, pick).setup().get();
        Intent picked = new Intent();
        // newRawUri takes the first URI with an empty label; each further file is added as its own
        // item, so the ClipData ends up with files.length items.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(files[0])));
        for (int i = 1; i < files.length; i++) {
            picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // PhotosActivity finishes once it has the picked files; the comment screen's strip is
        // updated without any receiveResult on it.
        assertTrue(photos.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // The strip shows one item per picked file plus its add button; two files give 3.
        assertEquals(files.length + 1, strip.getAdapter().getItemCount());
    }

    @Test
    public void aCommentCarriesTheTwoPhotosPickedForIt() throws IOException {
        // Picks two PNGs, sends, and checks that the store records an image comment with two
        // uploaded images and that the topic's row shows both.
        topic = openTopic(TOPIC);
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        pick(comment, png("a.png"), png("b.png"));

        submit(comment, "两张照片");
        assertEquals(Constant.COMMENT_TYPE_IMAGE, last().type);
        assertEquals(2, last().imgs.size());
        // The image entries are keys into the store's uploads map, so this proves the first
        // image's bytes reached the stub.
        assertTrue(server.store().uploads.containsKey(last().imgs.get(0)));
        GridView grid = rowWith(topic.findViewById(R.id.listviewTopic), "两张照片").findViewById(R.id.gridViewItem);
        assertEquals(2, grid.getCount());
    }

    @Test
    public void thePhotosPickedForACommentAreLeftAsTheyWereOnTheDevice() throws IOException {
        // a JPEG, as a camera makes; the upload sends a scaled PNG copy
        File photo = file("a.jpg", new byte[0]);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] before = Files.readAllBytes(photo.toPath());
        topic = openTopic(TOPIC);
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        pick(comment, photo);

        submit(comment, "一张照片");
        assertEquals(1, last().imgs.size());
        // The file on disk must be byte-for-byte what was written before picking and sending.
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
    }

    /** Holds the record button for a second of recording. */
    private static void recordASecond(Activity comment) {
        // Switches to the record panel; recording runs while the button is held, between its down
        // and up events.
        comment.findViewById(R.id.imagePopRecord).performClick();
        View hold = comment.findViewById(R.id.imgCommentBeforeRecord);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, all zero
        // here but the action.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TextView time = comment.findViewById(R.id.tvCommentRecordTime);
        // Waits on wall-clock time through idleUntil until the timer label reads one second; the
        // up event then stops recording at that length.
        idleUntil(() -> time.getText().toString().equals("1'"));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aVoiceCommentIsRecordedUploadedAndListedWithItsLength() {
        // Records one second, sends, and checks the store's media entry, the upload of the
        // recording and the row's voice mark.
        topic = openTopic(TOPIC);
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        recordASecond(comment);

        submit(comment, "听听这个");
        assertEquals(Constant.COMMENT_TYPE_AUDIO, last().type);
        // video_time holds the recording's length in seconds as text, here "1" for the one-second
        // hold.
        assertEquals("1", last().media.get(0).video_time);
        // Stripping the stub's media prefix from the URL leaves the upload key, which must start
        // with "vod/" and map to non-empty bytes.
        String stored = last().media.get(0).url.replace(server.baseUrl() + "/media/", "");
        assertTrue(stored, stored.startsWith("vod/") && server.store().uploads.get(stored).length > 0);
        View row = rowWith(topic.findViewById(R.id.listviewTopic), "听听这个");
        assertEquals(View.VISIBLE, row.findViewById(R.id.linearVideo).getVisibility());
        // The row's length label shows the same "1" the store holds.
        assertEquals("1", ((TextView) row.findViewById(R.id.tvAudioTime)).getText().toString());
    }

    @Test
    public void aRecordingPlaysAgainAfterItWasStopped() {
        // Every media player reports a 3000 ms duration and a preparation delay of 0, as MediaInfo
        // takes duration then delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        topic = openTopic(TOPIC);
        // the comment screen's player throws where a device's would, e.g. on setDataSource after stop
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener runs for each new player, so player[0] ends up holding the most
        // recently created one.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> {
            player[0] = created;
            shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        });
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        recordASecond(comment);
        // Lets the main looper finish handling the end of recording before the play button is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView play = comment.findViewById(R.id.imgCommentAfterRecord);
        for (int i = 0; i < 3; i++) { // plays, stops, plays again
            play.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        }
        // After three clicks the last created player must be playing, and the button's drawable
        // must be the one built from comment_audio_play.
        assertTrue(player[0].isPlaying());
        assertEquals(R.mipmap.comment_audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPickedVideoIsUploadedWithItsCoverAndListed() throws IOException {
        // These eight bytes are the whole clip; the upload check below expects exactly this
        // length.
        File clip = file("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The metadata retriever shadow returns this 32×24 bitmap for the clip at time 0, from
        // which the cover is made.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        topic = openTopic(TOPIC);
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        comment.findViewById(R.id.imagePopVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        // Opens a popup choice list; the click below picks its entry at position 1 with id 1.
        comment.findViewById(R.id.imgCommentAddVideo).performClick();
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.selectlist);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // Answers the activity the choice started with RESULT_OK and the clip's file URI as data.
        shadowOf(comment).receiveResult(shadowOf(comment).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));

        submit(comment, "看视频");
        Store.Media media = last().media.get(0);
        assertEquals(Constant.COMMENT_TYPE_VIDEO, last().type);
        String video = media.url.replace(server.baseUrl() + "/media/", "");
        String cover = media.video_pic_url.replace(server.baseUrl() + "/media/", "");
        // The stored video is the eight bytes written, and the cover is a separate upload whose
        // key ends in ".png".
        assertEquals(8, server.store().uploads.get(video).length);
        assertTrue(cover, cover.endsWith(".png") && server.store().uploads.containsKey(cover));
        View row = rowWith(topic.findViewById(R.id.listviewTopic), "看视频");
        assertEquals(View.VISIBLE, row.findViewById(R.id.relativeVideo).getVisibility());
    }

    @Test
    public void aVideoCommentWithoutAVideoLeavesTheScreenUsable() {
        // Switches to the video panel but picks nothing, then sends text only; the upload fails
        // and the screen must stay open and usable.
        topic = openTopic(TOPIC);
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        comment.findViewById(R.id.imagePopVideo).performClick();
        Backend.type(comment, R.id.etComment, "没有视频");
        shadowOf(Looper.getMainLooper()).idle();
        comment.findViewById(R.id.tvRight).performClick();
        idleUntil(() -> "文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must no longer be showing once the failure toast has appeared, or the
        // screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(comment.isFinishing());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        topic = openTopic(TOPIC);
        // Counts the store's comments first, so the check below proves the refused send reached no
        // comment in the store.
        int before = server.store().comments.size();
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        comment.findViewById(R.id.tvRight).performClick();
        // The refusal is checked right after the click with no idle, so it happens on the main
        // thread before any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        assertEquals(before, server.store().comments.size());
    }

    @Test
    public void aCommentOnATopicThatIsGoneIsRefusedWithTheServersReason() {
        topic = openTopic(TOPIC);
        Activity comment = open(topic.findViewById(R.id.layoutComment));
        // Topic 1 is removed from the store after the comment screen opened, so the stub refuses
        // the send and its reason is shown as the toast.
        server.store().topics.remove(server.store().topic(1));
        Backend.type(comment, R.id.etComment, "还在吗");
        comment.findViewById(R.id.tvRight).performClick();
        idleUntil(() -> "提交失败，话题或评论已不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
    }

    @Test
    public void aClientUserMayNotComment() {
        // the user logs in again, now as a client
        UrlVO.clearShareData("phone", RuntimeEnvironment.getApplication());
        // The seeded user becomes a client in the store, so the second login returns that user
        // type.
        server.store().user(1).user_type = Constant.USER_TYPE_CLIENT;
        Backend.logIn();
        topic = openTopic(TOPIC);
        // A client sees no comment bar, and the reply icon on a comment starts no activity.
        assertEquals(View.GONE, topic.findViewById(R.id.layoutComment).getVisibility());
        rowWith(topic.findViewById(R.id.listviewTopic), "3").findViewById(R.id.imgComments).performClick();
        assertNull(shadowOf(topic).getNextStartedActivity());
    }
}
