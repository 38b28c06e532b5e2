/*
 * Exercises the replay player component inside a bare Robolectric activity, with a test server
 * that holds users, rooms, chat sockets and uploaded recordings. Each test gets a fresh room, then
 * calls open, which hands the component a token and a JSON room description. The test then drives
 * the bound views and checks three things: what the server received, what the views show, and
 * which event maps the component sends back through the SDK instance's listener. Main-looper time
 * is advanced by hand, so timed progress and auto-hiding controls can be checked exactly.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.activity.LiveAnchorEndActivity;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.DiscussAdapter;
import app.adapter.MessageAdapter;
import app.binding.VodPlayerBinding;
import app.util.PrefsUtils;
import chat.ChatManager;
import io.dcloud.feature.uniapp.UniSDKInstance;
import server.Rooms;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static com.ixmevik.intelligence.library.live.widget.LivePlayerViewTest.PERMISSIONS;
import static com.ixmevik.intelligence.library.live.widget.LivePlayerViewTest.event;
import static com.ixmevik.intelligence.library.live.widget.LivePlayerViewTest.post;
import static com.ixmevik.intelligence.library.live.widget.LivePlayerViewTest.pull;
import static com.ixmevik.intelligence.library.live.widget.LivePlayerViewTest.rows;
import static com.ixmevik.intelligence.library.live.widget.LivePlayerViewTest.tapRow;
import static com.ixmevik.intelligence.library.TestMyApplication.withoutAudienceList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveVodPlayerViewTest {
    /**
     * Static, so each test in the run opens a different room id on the shared server, and one
     * test's chat history, likes or members never show up in another.
     */
    private static int nextRoom = 4000;
    /**
     * Holds the "detail" map of every event the component posts, in order, and lastEvent reads the
     * newest.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private String roomId;
    private Rooms.Room room;
    private AppCompatActivity page;
    private LiveVodPlayerView view;
    private VodPlayerBinding binding;

    @Before
    public void setUp() {
        // PERMISSIONS comes from the live player test. Granting it here lets playback start
        // straight away, and playbackWaitsForThePermissions denies it again to test the other
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Registers two viewers (37 and 38) and user 1, under the tokens the tests pass to
        // setToken. User 1 is the id the room below is opened with.
        server.users.add("t-37", 37, "观众甲", "观众甲", "", "sig-37");
        server.users.add("t-38", 38, "观众乙", "观众乙", "", "sig-38");
        server.users.add("t-1", 1, "主播", "主播", "", "sig-1");
        roomId = String.valueOf(nextRoom++);
        // Keeps the server-side room, so tests can read its history, likes, products and audience
        // directly.
        room = server.rooms.open(roomId, 1, "春季新品", 0, null);
    }

    @After
    public void tearDown() {
        // Waits until the server sees no members left in the room, so a chat socket never lives on
        // into the next test. Tests that already destroyed the view just find the room empty.
        ChatManager.getInstance().disconnect();
        await(() -> server.chat.members(roomId).isEmpty());
    }

    /** The page embeds the component and hands it a user's token and the room's recording, which lasts 60 s. */
    @SuppressWarnings("unchecked")
    private void open(String token, String role, int ownerId) throws Exception {
        // The view gets its length from the metadata registered on the next line, not from these
        // bytes, so 16 bytes are enough for any file.
        String recording = server.putFile("replay-" + roomId + ".mp4", new byte[16]);
        // Registers 60000 ms for this address, so the seek bar's max is expected to be 60000.
        ShadowMediaMetadataRetriever.addMetadata(recording, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(page);
        // Every event goes into the list in order. Only the "detail" part is kept, because the
        // tests compare actions and ids, not event types.
        instance.setEventListener((type, params) -> events.add((Map<String, Object>) params.get("detail")));
        view = new LiveVodPlayerView(instance, null, null);
        page.setContentView(view.getHostView());
        // Taken by reflection right after construction, so the tests can reach every bound child
        // view.
        binding = field("binding");
        view.setToken(token, "");
        // initData must follow the token lookup: this waits until the component has stored the
        // user info it got for the token.
        assertTrue(await(() -> PrefsUtils.getUserInfo(page) != null));
        // The JSON fields are used as the tests need them: watchCount carries the room id,
        // liveState the like count shown (7), seatCount the visit count (5), cover the role and
        // address the recording. ownerId decides between the replay view and the live-room anchor
        // view.
        view.initData("{\"watchCount\":" + roomId + ",\"title\":\"春季新品\",\"seatCount\":5,\"liveState\":7,\"ownerId\":" + ownerId
                + ",\"cover\":\"" + role + "\",\"address\":\"" + recording + "\"}");
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        // Reads a private field of the component. The unchecked cast only fails later, where the
        // caller uses the value as the wrong type.
        Field field = LiveVodPlayerView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(view);
    }

    private Map<String, Object> lastEvent() {
        // Throws IndexOutOfBoundsException when no event has arrived yet, so callers must first
        // know one was sent.
        return events.get(events.size() - 1);
    }

    private static void idleFor(long ms) {
        // Advances the paused main looper's clock, so delayed posts such as progress ticks and
        // hide timers run as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Progress is reported every half second. */
    private static void assertNear(int expectedMs, int actualMs) {
        // A 500 ms tolerance: for example, an expected 2000 passes for any progress from 1500 to
        // 2500.
        assertTrue(expectedMs + " ~ " + actualMs, Math.abs(expectedMs - actualMs) <= 500);
    }

    private void pressEnter(String text) {
        EditText input = binding.messageLayout.inputEdt;
        input.setText(text);
        input.requestFocus();
        // The component only acts on Enter while the input is the activity's current focus, so the
        // shadow activity is told so as well.
        shadowOf(page).setCurrentFocus(input);
        // Only a key-up is sent, which is enough for the component to send or refuse the message.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private MessageAdapter messages() {
        return (MessageAdapter) binding.messageLayout.recyclerview.getAdapter();
    }

    @Test
    public void playsTheReplayFromTheTokenAndTheRoomAndGoesBack() throws Exception {
        open("t-37", "ROLE_AUDIENCE", 2);
        // A viewer who is not the owner gets the replay title, which is the room title with "(回放)"
        // appended.
        assertEquals("春季新品(回放)", binding.liveTopLayout.liveHeader.nicknameTv.getText().toString());
        assertEquals("房间号:" + roomId, binding.liveTopLayout.roomIdTv.getText().toString());
        assertEquals("7", binding.messageLayout.likeTv.getText().toString());
        // The online count comes from the server, so it is awaited. It is 0 because open does not
        // wait for the chat socket to join.
        assertTrue(await(() -> "5人次 · 0在线".contentEquals(binding.liveTopLayout.viewerShipTv.getText())));
        idleFor(2000);
        assertEquals(60000, binding.seekBar.getMax());
        // After 2000 ms of looper time, playback has moved about 2000 ms into the 60000 ms
        // recording.
        assertNear(2000, binding.seekBar.getProgress());

        binding.liveTopLayout.closeIv.performClick();
        // The close button on a replay sends action "0" straight away, with no confirm dialog.
        assertEquals("0", lastEvent().get("action"));
    }

    @Test
    public void playbackWaitsForThePermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        open("t-37", "ROLE_AUDIENCE", 2);
        // The component asks for the permissions with request code 10000.
        assertEquals(10000, shadowOf(page).getLastRequestedPermission().requestCode);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. One denial is enough for a toast,
        // and no player is created.
        view.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{-1, 0, 0, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("系统的的相关权限已被您拒绝"));
        assertNull(field("mVodPlayer"));

        // An all-zero array means every permission was granted, so the player is now created and
        // reads the 60000 ms length.
        view.onRequestPermissionsResult(10000, PERMISSIONS, new int[4]);
        idleFor(1000);
        assertEquals(60000, binding.seekBar.getMax());
    }

    @Test
    public void tappingTheVideoShowsPlayPauseAndTheSeekBarForFiveSeconds() throws Exception {
        open("t-37", "ROLE_AUDIENCE", 2);
        SeekBar seekBar = binding.seekBar;
        // A tap on the video switches the bottom area from the message layout to the seek bar and
        // play/pause controls.
        binding.playTxCloudView.performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.GONE, binding.messageLayout.getRoot().getVisibility());

        // Calls the listener as a user drag to 30000 ms would (fromUser is true), so playback
        // seeks there. After 500 ms it should be near 30500.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        idleFor(500);
        assertNear(30500, seekBar.getProgress());

        binding.playPauseIv.performClick();
        // While paused, the button shows the play icon and progress stays where it stopped.
        assertEquals(R.mipmap.ic_video_play, shadowOf(binding.playPauseIv.getDrawable()).getCreatedFromResId());
        int paused = seekBar.getProgress();
        idleFor(2000);
        assertEquals(paused, seekBar.getProgress());
        binding.playPauseIv.performClick();
        idleFor(1000);
        assertNear(paused + 1000, seekBar.getProgress());

        // 500 + 2000 + 1000 + 1500 adds up to 5000 ms since the video tap, so the controls hide on
        // that mark even though play/pause was pressed twice in between.
        idleFor(1500);
        assertEquals(View.GONE, seekBar.getVisibility());
        assertEquals(View.VISIBLE, binding.messageLayout.getRoot().getVisibility());
    }

    @Test
    public void chatIsSentWithEnterButNotWhenEmptyOrMuted() throws Exception {
        open("t-37", "ROLE_AUDIENCE", 2);
        // An empty Enter sends nothing, so afterwards the server history holds only the second
        // message.
        pressEnter("");
        pressEnter("回放真好");
        // The list expects two rows once the one message has been sent.
        assertTrue(await(() -> room.history.size() == 1 && messages().getItemCount() == 2));
        assertEquals("观众甲", room.history.get(0).get("nickname"));
        // The input is cleared once the message has gone out.
        assertEquals("", binding.messageLayout.inputEdt.getText().toString());

        // The mute reaches the component over the chat socket, so the socket must have joined
        // before the server mutes user 37.
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
        server.rooms.mute(roomId, 37, true);
        assertTrue(await(() -> {
            try {
                // mMuteChat turns "1" once the mute notice arrives. The lambda can't throw checked
                // exceptions, so a failed reflection read turns into an AssertionError.
                return "1".equals(field("mMuteChat"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        pressEnter("还能说话吗");
        // While muted, Enter shows a dialog with the mute notice, and the server history stays at
        // one message.
        assertEquals("当前直播禁言中，无法发言。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        assertEquals(1, room.history.size());
    }

    @Test
    public void likesEmojiProductsUsersAndTheMessageToggle() throws Exception {
        server.rooms.addProduct(roomId, 1, "保温杯", "", 39, 59, true);
        // Product 3 is added unshelved, so a viewer's product list shows only the cup, which is
        // why one row is expected.
        server.rooms.addProduct(roomId, 3, "未上架", "", 1, 2, false);
        // User 38 enters the room through the server API, so the audience list has one row.
        post("t-38", "live/enter", "roomId", roomId, "userId", "38");
        open("t-37", "ROLE_AUDIENCE", 2);
        // The more button, which opens the anchor's settings, is hidden for a viewer.
        assertEquals(View.GONE, binding.messageLayout.moreIv.getVisibility());

        binding.messageLayout.likeTv.performClick();
        assertEquals(1, binding.messageLayout.flowLikeView.getChildCount());
        // A like shows one floating heart at once. The server count and the label (7 to 8) follow
        // asynchronously.
        assertTrue(await(() -> room.likes == 1 && "8".contentEquals(binding.messageLayout.likeTv.getText())));

        binding.messageLayout.emojiIv.performClick();
        tapRow(binding.emojiRecyclerview, 0, 0);
        // Tapping the first emoji puts a bracketed emoji token into the input.
        assertTrue(binding.messageLayout.inputEdt.getText().toString().matches("\\[.+]"));

        binding.messageLayout.cartIv.performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> rows(products) == 1));
        tapRow(products.findViewById(R.id.recyclerview), 0, 0);
        assertEquals("保温杯", lastEvent().get("goodsName"));

        binding.liveTopLayout.viewerShipTv.performClick();
        assertTrue(await(() -> rows(ShadowDialog.getLatestDialog()) == 1));
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0, 0);
        // Tapping an audience row reports action "2" with that user's id. Tapping the header
        // reports the same action with an empty id.
        assertEquals(Map.of("action", "2", "userId", "38"), lastEvent());
        binding.liveTopLayout.liveHeader.getRoot().performClick();
        assertEquals(Map.of("action", "2", "userId", ""), lastEvent());

        binding.messageLayout.msgStatusIv.performClick();
        // The message toggle starts out selected. One click deselects it and hides the message
        // list.
        assertFalse(binding.messageLayout.msgStatusIv.isSelected());
        assertEquals(View.GONE, binding.messageLayout.recyclerview.getVisibility());
    }

    @Test
    public void anAudiencePageWithoutItsListShowsAnEmptyDialog() throws Exception {
        open("t-37", "ROLE_AUDIENCE", 2);
        withoutAudienceList(() -> {
            binding.liveTopLayout.viewerShipTv.performClick();
            // Under withoutAudienceList the audience request yields no rows, and the dialog shows
            // its empty layout instead.
            assertTrue(await(() -> rows(ShadowDialog.getLatestDialog()) == 0));
        });
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void messageHistoryPagesRefreshesAndCloses() throws Exception {
        open("t-37", "ROLE_AUDIENCE", 2);
        for (int i = 0; i < 12; i++) {
            // Twelve messages are stored on the server before the popup is opened, so it must page
            // them.
            room.history.add(Map.of("type", "0", "nickname", "观众" + i, "content", "第" + i + "条"));
        }
        binding.messageLayout.discussIv.performClick();
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("全部消息(12)", ((TextView) content.findViewById(R.id.label_tv)).getText().toString());
        DiscussAdapter adapter = (DiscussAdapter) ((RecyclerView) content.findViewById(R.id.recyclerview)).getAdapter();
        // The first page holds 10 of the 12 messages, while the label already shows the total of
        // 12.
        assertEquals(10, adapter.getItemCount());
        // Measure and layout give the pull layout a real size. Without them the simulated pulls
        // would not trigger loading.
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 1000, content.getMeasuredHeight());

        QMUIPullLayout pullLayout = content.findViewById(R.id.pull_layout);
        // Pulling up by 500 loads the last 2 messages, and another pull up shows the
        // no-more-records text.
        pull(pullLayout, 500);
        assertTrue(await(() -> adapter.getItemCount() == 12));
        pull(pullLayout, 500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_record),
                ((TextView) content.findViewById(R.id.load_more_tv)).getText().toString());
        // Pulling down refreshes from the start and drops back to the 10-message first page.
        pull(pullLayout, -500);
        assertTrue(await(() -> adapter.getItemCount() == 10));

        content.findViewById(R.id.close_iv).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void socketMessagesReachTheView() throws Exception {
        open("t-37", "ROLE_AUDIENCE", 2);
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));

        // A type "0" message from the anchor and a type "3" message from user 38 each add a row.
        // The type "3" message also raises the like label from 7 to 8.
        server.chat.broadcast(roomId, event("0", "1", "主播", null));
        server.chat.broadcast(roomId, event("3", "38", "观众乙", null));
        assertTrue(await(() -> messages().getItemCount() == 2 && "8".contentEquals(binding.messageLayout.likeTv.getText())));

        server.rooms.addProduct(roomId, 5, "围巾", "", 66, 99, false);
        // Shelving sends a product card over the socket. Prices are shown with a "￥" sign and one
        // decimal, so 66 shows as "￥66.0".
        server.rooms.shelve(roomId, 5);
        View card = binding.messageLayout.productLayout.getRoot();
        assertTrue(await(() -> card.getVisibility() == View.VISIBLE));
        assertEquals("围巾", binding.messageLayout.productLayout.nameTv.getText().toString());
        assertEquals("￥66.0", binding.messageLayout.productLayout.priceTv.getText().toString());
        assertEquals("￥99.0", binding.messageLayout.productLayout.price2Tv.getText().toString());
        card.performClick();
        assertEquals("围巾", lastEvent().get("goodsName"));
        // The card hides by itself 5000 ms after it appears.
        idleFor(5000);
        assertEquals(View.GONE, card.getVisibility());

        // Destroying the activity disconnects the chat, which the server sees as the room
        // emptying.
        view.onActivityDestroy();
        assertTrue(await(() -> server.chat.members(roomId).isEmpty()));
    }

    @Test
    public void theAnchorShelvesMutesListsAndDeletes() throws Exception {
        server.rooms.addProduct(roomId, 3, "未上架", "", 1, 2, false);
        post("t-38", "live/enter", "roomId", roomId, "userId", "38");
        open("t-1", "ROLE_ANCHOR", 2);
        // The anchor gets no message-history button.
        assertEquals(View.GONE, binding.messageLayout.discussIv.getVisibility());

        binding.messageLayout.likeTv.performClick();
        // The anchor's own like click never reaches the server, but likes from viewers still
        // update the label.
        assertFalse(await(() -> room.likes > 0));
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
        server.chat.broadcast(roomId, event("3", "38", "观众乙", null));
        assertTrue(await(() -> "8".contentEquals(binding.messageLayout.likeTv.getText())));

        binding.messageLayout.cartIv.performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        // For the anchor the product list shows the unshelved product 3. Tapping it shelves it on
        // the server and shows a toast.
        assertTrue(await(() -> rows(products) == 1));
        tapRow(products.findViewById(R.id.recyclerview), 0, 0);
        assertTrue(await(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(true, room.products.get(3).get("hasShelves"));

        View settings = binding.settingsLayout.getRoot();
        binding.messageLayout.moreIv.performClick();
        assertEquals(View.VISIBLE, settings.getVisibility());
        binding.settingsLayout.liveSilentTv.performClick();
        assertTrue(await(() -> "观众禁言已开启".equals(ShadowToast.getTextOfLatestToast())));
        // Muting from settings marks viewer 38 as muted on the server and flips the label to the
        // undo text. The anchor can still send chat.
        assertEquals(1, room.audience.get(38).get("muted"));
        assertEquals("解除观众禁言", binding.settingsLayout.liveSilentTv.getText().toString());
        pressEnter("主播还能说话");
        assertTrue(await(() -> room.history.size() == 1));

        binding.settingsLayout.liveStudentsTv.performClick();
        // Opening the viewer list hides the settings panel first.
        assertEquals(View.GONE, settings.getVisibility());
        assertTrue(await(() -> rows(ShadowDialog.getLatestDialog()) == 1));
        ShadowDialog.getLatestDialog().dismiss();

        binding.settingsLayout.liveDeleteTv.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除当前直播？", ((TextView) confirm.findViewById(R.id.message_tv)).getText().toString());
        confirm.findViewById(R.id.confirm_tv).performClick();
        // Confirming the delete removes the room on the server and then sends action "0", so both
        // are awaited together.
        assertTrue(await(() -> server.rooms.room(roomId) == null && !events.isEmpty()));
        assertEquals("0", lastEvent().get("action"));
    }

    @Test
    public void theAnchorOfALiveRoomPausesOrStopsIt() throws Exception {
        // When ownerId matches the token's user id (1), the component shows the room as a live
        // room: the title gets "直播" appended and tapping the video shows no seek bar.
        open("t-1", "ROLE_ANCHOR", 1);
        assertEquals("春季新品直播", binding.liveTopLayout.liveHeader.nicknameTv.getText().toString());
        binding.playTxCloudView.performClick();
        assertEquals(View.GONE, binding.seekBar.getVisibility());

        binding.liveTopLayout.closeIv.performClick();
        // Closing asks whether to pause or stop. Pause sends action "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.live_pause_tv).performClick();
        assertEquals("0", lastEvent().get("action"));

        binding.liveTopLayout.closeIv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.live_stop_tv).performClick();
        // Stop sends a second event and starts LiveAnchorEndActivity with the room id.
        assertTrue(await(() -> events.size() == 2));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveAnchorEndActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(roomId, started.getStringExtra("roomId"));
    }
}
