/*
 * Exercises the replay screen against an in-process test server that keeps users, rooms, products,
 * chat history and websocket chat membership. setUp registers a viewer and an anchor, signs in as
 * the viewer and opens a fresh room; open then launches VodPlayerActivity through its start method
 * with a 60-second fake recording. Tests drive the screen through its view binding, advance the
 * main looper clock to move playback, and check both the widgets and the server's room state,
 * often polling with await because network and socket replies come back asynchronously. tearDown
 * disconnects the websocket and waits until the room has no chat members, so the next test's
 * membership counts start from zero.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.utils.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.adapter.DiscussAdapter;
import app.message.ChatMessage;
import app.util.PrefsUtils;
import app.util.TipDialogUtils;
import app.websocket.WebSocketClient;
import server.Rooms;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.text;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static com.ixmevik.intelligence.library.TestMyApplication.withoutAudienceList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {
    /**
     * Static so every test in a run gets a distinct room id.
     */
    private static int nextRoom = 6000;
    private String roomId;
    private Rooms.Room room;
    private VodPlayerActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers the viewer (id 37) and the anchor (id 1) on the server with their tokens, so
        // either can be signed in later.
        server.users.add("t-37", 37, "观众甲", "观众甲", "", "sig-37");
        server.users.add("t-1", 1, "主播", "主播", "", "sig-1");
        signIn("t-37", 37, "观众甲");
        roomId = String.valueOf(nextRoom++);
        // The server room is owned by user 1; tests read and change this Room object directly to
        // set up history, audience and mute state.
        room = server.rooms.open(roomId, 1, "春季新品", 0, null);
    }

    @After
    public void tearDown() {
        WebSocketClient.getInstance().disconnect();
        // Waits for the server to drop the socket; otherwise the next room's member counts could
        // include this connection.
        await(() -> server.chat.members(roomId).isEmpty());
    }

    private static void signIn(String token, int userId, String name) {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.saveToken(app, token);
        // The activity reads the signed-in user from these prefs; the token decides which server
        // user the requests act as.
        PrefsUtils.saveUserInfoJson(app, "{\"userId\":" + userId + ",\"userName\":\"" + name + "\",\"nickname\":\"" + name + "\"}");
    }

    /** Opens the replay as Helper does for a room whose live status is 2; the recording lasts 60 s. */
    private VodPlayerActivity open(String role) {
        // putFile returns the address the player loads; the 16 bytes are never decoded, so the
        // length is supplied by the metadata shadow below.
        String recording = server.putFile("replay-" + roomId + ".mp4", new byte[16]);
        // This duration sets the seek bar maximum: 60000 ms gives getMax() == 60000.
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        // The fields carry values as the screen reads them: the room id goes in watchCount, the
        // role string in cover, and liveState 7 appears as the starting like count, which is why a
        // like turns it into "8".
        LiveInfoBean info = GsonUtil.getBeanFromJson("{\"watchCount\":" + roomId + ",\"title\":\"春季新品\",\"liveState\":7,"
                + "\"ownerId\":2,\"cover\":\"" + role + "\",\"address\":\"" + recording + "\"}", LiveInfoBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues an intent on the host; it is captured and the replay is built from it,
        // so the extras are the ones start writes.
        VodPlayerActivity.start(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        activity = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup().get();
        return activity;
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock so posted playback and hide timers run as if that much
        // time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Progress is reported every half second. */
    private static void assertNear(int expectedMs, int actualMs) {
        // Allows 500 ms either way: with 2000 expected, any progress from 1500 to 2500 passes.
        assertTrue(expectedMs + " ~ " + actualMs, Math.abs(expectedMs - actualMs) <= 500);
    }

    private static boolean tipIs(String message) {
        // Polls until the shared tip dialog exists and all its text equals the message, since the
        // tip appears only after the server replies.
        return await(() -> TipDialogUtils.tipDialog != null && message.equals(text(TipDialogUtils.tipDialog.getWindow().getDecorView())));
    }


    private static int adapterCount(Dialog dialog, int id) {
        RecyclerView list = dialog.findViewById(id);
        // Returns -1 when the list or its adapter is missing, so "no list yet" is never mistaken
        // for an empty list (0).
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private void pressEnter(String text) {
        EditText input = activity.binding.messageLayout.inputEdt;
        input.setText(text);
        input.requestFocus();
        // Robolectric does not track focus from requestFocus alone; the activity's current focus
        // is set by hand so the key handler finds the input.
        shadowOf(activity).setCurrentFocus(input);
        // Only the key-up event is sent, so the send action must react to ACTION_UP of Enter.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void opensTheReplayPlaysTheRecordingAndCloses() {
        open("ROLE_AUDIENCE");
        assertEquals("春季新品  回放", activity.binding.liveTopLayout.liveHeader.nicknameTv.getText().toString());
        assertEquals("7", activity.binding.messageLayout.likeTv.getText().toString());
        idleFor(2000);
        assertEquals(60000, activity.binding.seekBar.getMax());
        // After 2 s of looper time the playback has advanced about 2000 ms of the 60000 ms
        // recording.
        assertNear(2000, activity.binding.seekBar.getProgress());

        activity.binding.liveTopLayout.closeIv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheVideoShowsPlayPauseAndTheSeekBarForFiveSeconds() {
        open("ROLE_AUDIENCE");
        SeekBar seekBar = activity.binding.seekBar;
        // Tapping the video swaps the message layout for the playback controls.
        activity.binding.playTxCloudView.performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.GONE, activity.binding.messageLayout.getRoot().getVisibility());

        // Acts as a user drag to 30000 ms; after another 500 ms the progress has moved on to about
        // 30500.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        idleFor(500);
        assertNear(30500, seekBar.getProgress());

        activity.binding.playPauseIv.performClick();
        // Pausing swaps the icon to the play image, and progress then stays exactly the same
        // through 2 s of idle time.
        assertEquals(R.mipmap.ic_video_play, shadowOf(activity.binding.playPauseIv.getDrawable()).getCreatedFromResId());
        int paused = seekBar.getProgress();
        idleFor(2000);
        assertEquals(paused, seekBar.getProgress());
        activity.binding.playPauseIv.performClick();
        idleFor(1000);
        assertNear(paused + 1000, seekBar.getProgress());

        // By now 500 + 2000 + 1000 + 1500 = 5000 ms have passed since the tap, so the controls
        // hide and the message layout comes back.
        idleFor(1500);
        assertEquals(View.GONE, seekBar.getVisibility());
        assertEquals(View.VISIBLE, activity.binding.messageLayout.getRoot().getVisibility());
    }

    @Test
    public void chatIsSentWithEnterButNotWhenEmptyOrMuted() {
        open("ROLE_AUDIENCE");
        // An empty input is sent nowhere, so the server history below holds only the second
        // message.
        pressEnter("");
        pressEnter("回放真好");
        // The adapter holds two items once the message arrives, with the sent message at index 1;
        // the input is cleared after sending.
        assertTrue(await(() -> room.history.size() == 1 && activity.messageAdapter.getItemCount() == 2));
        assertEquals("回放真好", room.history.get(0).get("content"));
        assertEquals("观众甲", activity.messageAdapter.getMessage(1).getName());
        assertEquals("", activity.binding.messageLayout.inputEdt.getText().toString());

        // Waits for this screen to join the room's chat before muting, so the mute event reaches
        // it over the socket.
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
        server.rooms.mute(roomId, 37, true);
        assertTrue(await(() -> "1".equals(activity.muteStatus)));
        pressEnter("还能说话吗");
        assertEquals("当前直播禁言中，无法发言。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        // While muted, Enter shows the mute dialog and nothing new reaches the server history.
        assertEquals(1, room.history.size());
    }

    @Test
    public void likesEmojisAndTheMessageToggle() {
        open("ROLE_AUDIENCE");
        activity.binding.messageLayout.likeTv.performClick();
        // One like raises the server count to 1 and the shown count from 7 to 8.
        assertTrue(await(() -> room.likes == 1 && "8".contentEquals(activity.binding.messageLayout.likeTv.getText())));

        RecyclerView emojis = activity.binding.emojiRecyclerview;
        activity.binding.messageLayout.emojiIv.performClick();
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // A RecyclerView creates no child views until measured and laid out, so the first emoji
        // can only be clicked after this.
        emojis.measure(0, 0);
        emojis.layout(0, 0, 700, 400);
        emojis.getChildAt(0).performClick();
        // Picking an emoji inserts a bracketed token into the input.
        assertTrue(activity.binding.messageLayout.inputEdt.getText().toString().matches("\\[.+]"));

        // The message list starts shown with the toggle selected; one click deselects it and hides
        // the list.
        assertTrue(activity.binding.messageLayout.msgStatusIv.isSelected());
        activity.binding.messageLayout.msgStatusIv.performClick();
        assertFalse(activity.binding.messageLayout.msgStatusIv.isSelected());
        assertEquals(View.GONE, activity.binding.messageLayout.recyclerview.getVisibility());
    }

    @Test
    public void theCartListsTheShelvedProductsAndSearches() {
        server.rooms.addProduct(roomId, 1, "保温杯", "", 39, 59, true);
        server.rooms.addProduct(roomId, 2, "茶叶", "", 88, 99, true);
        // The last product is not on the shelf, so the viewer's cart lists only the first two.
        server.rooms.addProduct(roomId, 3, "未上架", "", 1, 2, false);
        open("ROLE_AUDIENCE");
        // The settings button is hidden for a viewer; the anchor test checks the reverse for the
        // cart button.
        assertEquals(View.GONE, activity.binding.messageLayout.moreIv.getVisibility());

        activity.binding.messageLayout.cartIv.performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> adapterCount(products, R.id.recyclerview) == 2));
        ((EditText) products.findViewById(R.id.search_edt)).setText("茶");
        // Searching for the query leaves one matching product.
        products.findViewById(R.id.search_iv).performClick();
        assertTrue(await(() -> adapterCount(products, R.id.recyclerview) == 1));
    }

    @Test
    public void messageHistoryPagesAndCloses() {
        open("ROLE_AUDIENCE");
        for (int i = 0; i < 12; i++) {
            // Added after opening, so the history is loaded from the server only when the
            // discussion button is clicked.
            room.history.add(Map.of("type", "0", "nickname", "观众" + i, "content", "第" + i + "条"));
        }
        activity.binding.messageLayout.discussIv.performClick();
        assertTrue(await(() -> activity.popupWindow != null));
        View popup = activity.popupWindow.getContentView();
        assertEquals("全部消息(12)", ((TextView) popup.findViewById(R.id.label_tv)).getText().toString());
        DiscussAdapter adapter = (DiscussAdapter) ((RecyclerView) popup.findViewById(R.id.recyclerview)).getAdapter();
        // The label shows all 12 messages, but the first page shows 10.
        assertEquals(10, adapter.getItemCount());

        // Page 2 loads the remaining two and returns true; page 3 has nothing left and returns
        // false.
        assertTrue(activity.loadComments(2, popup.findViewById(R.id.empty_layout), adapter));
        assertTrue(await(() -> adapter.getItemCount() == 12));
        assertFalse(activity.loadComments(3, popup.findViewById(R.id.empty_layout), adapter));

        popup.findViewById(R.id.close_iv).performClick();
        // Closing the popup also clears the field, so the next click builds a new popup.
        assertNull(activity.popupWindow);
    }

    @Test
    public void socketEventsReachTheScreen() {
        open("ROLE_AUDIENCE");
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));

        ChatMessage chat = new ChatMessage();
        // Type "0" is a chat line and type "3" a like; each moves a different part of the screen.
        chat.setType("0");
        chat.setNickname("主播");
        chat.setContent("欢迎回看");
        server.chat.broadcast(roomId, chat);
        ChatMessage like = new ChatMessage();
        like.setType("3");
        server.chat.broadcast(roomId, like);
        assertTrue(await(() -> activity.messageAdapter.getItemCount() == 2
                && "8".contentEquals(activity.binding.messageLayout.likeTv.getText())));

        // Added off the shelf and then shelved, so the product card is driven by the shelve event
        // alone.
        server.rooms.addProduct(roomId, 5, "围巾", "", 66, 99, false);
        server.rooms.shelve(roomId, 5);
        View card = activity.binding.messageLayout.productLayout.getRoot();
        assertTrue(await(() -> card.getVisibility() == View.VISIBLE));
        assertEquals("围巾", activity.binding.messageLayout.productLayout.nameTv.getText().toString());
        // Prices show with one decimal after the currency sign: 66 becomes "￥66.0".
        assertEquals("￥66.0", activity.binding.messageLayout.productLayout.priceTv.getText().toString());
        assertEquals("￥99.0", activity.binding.messageLayout.productLayout.price2Tv.getText().toString());
        activity.binding.messageLayout.productLayout.closeIv.performClick();
        assertEquals(View.GONE, card.getVisibility());

        // A mute sent from the server reaches the screen over the socket without any user action.
        server.rooms.mute(roomId, 37, true);
        assertTrue(await(() -> "1".equals(activity.muteStatus)));
    }

    @Test
    public void theAnchorsSettingsMuteListMembersAndDelete() {
        // Puts the viewer in the room's audience with muted 0, so the anchor's controls have one
        // member to mute and list.
        room.audience.put(37, new HashMap<>(Map.of("userId", 37, "nickname", "观众甲", "muted", 0)));
        signIn("t-1", 1, "主播");
        open("ROLE_ANCHOR");
        // The anchor sees no cart button but gets the settings menu behind the more button.
        assertEquals(View.GONE, activity.binding.messageLayout.cartIv.getVisibility());
        View settings = activity.binding.settingsLayout.getRoot();
        activity.binding.messageLayout.moreIv.performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        activity.binding.settingsLayout.closeMenuIv.performClick();
        assertEquals(View.GONE, settings.getVisibility());

        // Each click on the silence item flips every audience member's muted flag on the server
        // (1, then back to 0) and swaps the item's label.
        activity.binding.settingsLayout.liveSilentTv.performClick();
        assertTrue(tipIs("观众禁言已开启"));
        assertEquals(1, room.audience.get(37).get("muted"));
        assertEquals("解除观众禁言", activity.binding.settingsLayout.liveSilentTv.getText().toString());
        activity.binding.settingsLayout.liveSilentTv.performClick();
        assertTrue(tipIs("观众禁言已关闭"));
        assertEquals(0, room.audience.get(37).get("muted"));

        activity.binding.messageLayout.moreIv.performClick();
        // Opening the member list closes the settings menu and shows a dialog listing the one
        // audience member.
        activity.binding.settingsLayout.liveStudentsTv.performClick();
        assertEquals(View.GONE, settings.getVisibility());
        assertTrue(await(() -> adapterCount(ShadowDialog.getLatestDialog(), R.id.recyclerview) == 1));
        assertEquals("学员列表", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.label_tv)).getText().toString());

        activity.binding.settingsLayout.liveDeleteTv.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除当前直播？", ((TextView) confirm.findViewById(R.id.message_tv)).getText().toString());
        // Confirming deletion removes the room on the server and finishes the screen.
        confirm.findViewById(R.id.confirm_tv).performClick();
        assertTrue(await(() -> server.rooms.room(roomId) == null && activity.isFinishing()));
    }

    @Test
    public void aMembersPageWithoutAListShowsTheEmptySheet() {
        signIn("t-1", 1, "主播");
        open("ROLE_ANCHOR");
        // With the server returning no audience list, the members dialog still gets an adapter,
        // with 0 items rather than -1, and shows its empty layout.
        withoutAudienceList(() -> {
            activity.binding.settingsLayout.liveStudentsTv.performClick();
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && adapterCount(ShadowDialog.getLatestDialog(), R.id.recyclerview) == 0));
        });
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.empty_layout).getVisibility());
    }

}
