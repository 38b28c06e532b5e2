/*
 * Tests the summary screen an anchor sees after a live ends. The screen is started through
 * LiveAnchorEndActivity.start from another activity, loads the room's figures from the test server
 * and shows them. It can save a share card to the gallery and then close. Each room's history is
 * first built by posting the same form requests viewers send, using post from
 * LivePushCameraActivityTest. Tips are read, and dismissed, through that class's tip. A room the
 * server does not know shows the server's message as a tip, and no card is saved for it.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.util.List;

import app.util.PrefsUtils;
import app.util.TipDialogUtils;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static com.ixmevik.intelligence.library.live.activity.LivePushCameraActivityTest.post;
import static com.ixmevik.intelligence.library.live.activity.LivePushCameraActivityTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveAnchorEndActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers anchor 1 with token t-1 and stores the same token and user locally, so the
        // screen's requests are made as that anchor.
        server.users.add("t-1", 1, "主播小美", "主播小美", "", "sig-1");
        PrefsUtils.saveToken(app, "t-1");
        PrefsUtils.saveUserInfoJson(app, "{\"userId\":1,\"userName\":\"主播小美\",\"nickname\":\"主播小美\",\"avatar\":\"\"}");
    }

    /** Opens the summary as the anchor's screen does when the live is stopped. */
    private LiveAnchorEndActivity open(String roomId) {
        // start only fires an intent from the given activity. That intent is taken from the
        // launcher's shadow and replayed into a real LiveAnchorEndActivity.
        Activity anchorScreen = Robolectric.buildActivity(Activity.class).setup().get();
        LiveAnchorEndActivity.start(anchorScreen, roomId);
        return Robolectric.buildActivity(LiveAnchorEndActivity.class, shadowOf(anchorScreen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsWhatTheLiveCameToSavesTheCardAndCloses() throws Exception {
        server.rooms.open("3900", 1, "春季新品直播", 0, null);
        // Two distinct viewers, one like and one chat message. The summary below expects 2 views,
        // 1 like and 1 remark.
        post("live/enter", "roomId", "3900", "userId", "37");
        post("live/enter", "roomId", "3900", "userId", "38");
        post("live/like", "roomId", "3900");
        post("live/chat/send", "roomId", "3900", "userId", "37", "content", "好看");
        post("live/start", "roomId", "3900", "state", "1", "userId", "1");
        // Sleeps just over one second between start and stop, so the duration reads 00:00:01.
        Thread.sleep(1100);
        post("live/stop", "roomId", "3900");

        LiveAnchorEndActivity activity = open("3900");
        // Only the view count is awaited. The other fields are asserted at once, so they must
        // already be filled when the count appears.
        assertTrue(await(() -> "2".contentEquals(activity.binding.browseTimesTv.getText())));
        assertEquals("1", activity.binding.likeTv.getText().toString());
        assertEquals("00:00:01", activity.binding.liveDurationTv.getText().toString());
        assertEquals("1", activity.binding.remarksTv.getText().toString());
        assertEquals("主播小美", activity.binding.nameTv.getText().toString());
        assertEquals("─────   主播小美 的直播间    ─────", activity.binding.liveRoomTv.getText().toString());

        ShadowContentResolver gallery = shadowOf(app.getContentResolver());
        // Fixes the id given to the next insert, so the image URI the screen writes to is the one
        // whose output stream is captured below.
        gallery.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        gallery.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        activity.binding.subscribeBtn.performClick();
        assertEquals("已保存至相册", tip());
        List<ShadowContentResolver.InsertStatement> inserts = gallery.getInsertStatements();
        ContentValues saved = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals("live_share.png", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // A PNG file begins with one byte and then the ASCII letters PNG, so bytes 1 to 3 prove a
        // PNG image was written.
        assertEquals("PNG", new String(picture.toByteArray(), 1, 3));

        activity.binding.closeIv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCardNotYetShownIsNotSaved() {
        Activity anchorScreen = Robolectric.buildActivity(Activity.class).setup().get();
        LiveAnchorEndActivity.start(anchorScreen, "3999");
        // Stops at resume, skipping postCreate and the visible step, so the card has not been
        // shown when save is pressed. No gallery insert may follow.
        LiveAnchorEndActivity activity = Robolectric.buildActivity(LiveAnchorEndActivity.class,
                shadowOf(anchorScreen).getNextStartedActivity()).create().start().resume().get();
        assertEquals("直播间不存在", tip());
        activity.binding.subscribeBtn.performClick();
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        TipDialogUtils.dismissDialog();
    }

    @Test
    public void aRoomTheServerDoesNotKnowShowsItsAnswer() {
        open("3999");
        assertEquals("直播间不存在", tip());
    }
}
