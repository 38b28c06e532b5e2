/*
 * Tests the viewer's live screen against the shared test server. Each test opens a fresh room
 * owned by anchor 1 and enters it as viewer 37. Tests cover the header, chat, likes, the product
 * and audience sheets, comment paging, socket events, co-hosting, and the password and paid entry
 * gates. open passes a LiveInfoBean parsed from JSON as STREAM_INFO and runs the whole lifecycle.
 * Entry, player and socket work continue asynchronously, so assertions poll server state or views
 * through await. pushType 0 opens directly, 1 asks for payment and 2 asks for a password.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.utils.GsonUtil;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    /**
     * Static, so every test in the run gets a new room id and never meets a room left on the
     * server by an earlier test.
     */
    private static int nextRoom = 2000;
    private String roomId;
    private Rooms.Room room;
    private LivePlayActivity activity;
    private ActivityController<LivePlayActivity> controller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the screen does not stop at a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.users.add("t-37", 37, "观众甲", "观众甲", "", "sig-37");
        server.users.add("t-1", 1, "主播", "主播", "", "sig-1");
        PrefsUtils.saveToken(app, "t-37");
        // The stored user matches server user 37, including its sig-37 signature.
        PrefsUtils.saveUserInfoJson(app, "{\"userId\":37,\"userName\":\"观众甲\",\"nickname\":\"观众甲\",\"userSign\":\"sig-37\"}");
        roomId = String.valueOf(nextRoom++);
    }

    @After
    public void tearDown() {
        WebSocketClient.getInstance().disconnect();
        // Waits until the server has dropped this viewer's socket, so nothing carries over into
        // the next test's room.
        await(() -> server.chat.members(roomId).isEmpty());
    }

    private LivePlayActivity open(int pushType, String extra) {
        // Every room gets password 8888. Only pushType 2 asks for it.
        room = server.rooms.open(roomId, 1, "今晚直播", pushType, "8888");
        // watchCount carries the room id, which the room number view must show exactly. liveState
        // 7 is what the like counter starts at, and seatCount 5 gives the 5人次 figure.
        LiveInfoBean info = GsonUtil.getBeanFromJson("{\"watchCount\":" + roomId + ",\"title\":\"今晚直播\",\"seatCount\":5,"
                + "\"liveState\":7,\"pushType\":" + pushType + extra + "}", LiveInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class)
                .putExtra("STREAM_INFO", info).putExtra("STREAM_TYPE", 3).putExtra("STREAM_TIME", "20:00");
        controller = Robolectric.buildActivity(LivePlayActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    private static String tip() {
        // Waits for the tip and reads all text in its window. Unlike the helper in
        // LivePushCameraActivityTest, it leaves the dialog showing.
        await(() -> TipDialogUtils.tipDialog != null);
        return text(TipDialogUtils.tipDialog.getWindow().getDecorView());
    }


    /**
     * Sets the text and focus the way a user would, then sends only a key-up of Enter, which is
     * enough to trigger a send.
     */
    private void pressEnter(String text) {
        EditText input = activity.binding.viewsLayout.messageLayout.inputEdt;
        input.setText(text);
        input.requestFocus();
        shadowOf(activity).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void opensTheRoomEntersItAndCloses() {
        open(0, "");
        assertEquals("今晚直播", activity.binding.viewsLayout.liveHeader.nicknameTv.getText().toString());
        assertEquals("房间号:" + roomId, activity.binding.viewsLayout.roomIdTv.getText().toString());
        assertEquals("7", activity.binding.viewsLayout.messageLayout.likeTv.getText().toString());
        // Entering the room and creating the player are both asynchronous, so the test waits for
        // both.
        assertTrue(await(() -> room.online.contains(37) && activity.player != null));
        // 5 comes from seatCount, and 1 from viewer 37 now being online.
        assertTrue(await(() -> "5人次 · 1在线".contentEquals(activity.binding.viewsLayout.viewerShipTv.getText())));

        activity.binding.viewsLayout.closeIv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatIsSentWithEnterButNotWhenEmptyOrMuted() {
        open(0, "");
        await(() -> room.online.contains(37));
        // Empty input must not reach the server: history still holds exactly one message after the
        // next send.
        pressEnter("");
        pressEnter("大家好");
        // The adapter holds one item from before any send plus the sent message, so index 1 is the
        // viewer's own message.
        assertTrue(await(() -> room.history.size() == 1 && activity.messageAdapter.getItemCount() == 2));
        assertEquals("大家好", room.history.get(0).get("content"));
        assertEquals("观众甲", activity.messageAdapter.getMessage(1).getName());
        assertEquals("", activity.binding.viewsLayout.messageLayout.inputEdt.getText().toString());

        server.rooms.mute(roomId, 37, true);
        // The server-side mute reaches the screen only when it reloads its users, so loadLiveUsers
        // is called directly. chatStatus "1" marks the viewer as muted.
        activity.loadLiveUsers(false);
        await(() -> "1".equals(activity.chatStatus));
        pressEnter("还能说话吗");
        // While muted, the send is blocked on the device with a dialog, and the server history
        // keeps its single message.
        assertEquals("当前直播禁言中，无法发言。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        assertEquals(1, room.history.size());
    }

    @Test
    public void audienceEmojiLikeProductsAndMessageToggle() {
        open(0, "");
        server.rooms.addProduct(roomId, 1, "保温杯", "", 39, 59, true);
        server.rooms.addProduct(roomId, 2, "茶叶", "", 88, 99, true);
        // Product 3 is off the shelf, so the viewer's product sheet lists two items.
        server.rooms.addProduct(roomId, 3, "未上架", "", 1, 2, false);
        await(() -> room.online.contains(37));

        activity.binding.viewsLayout.viewerShipTv.performClick();
        // The audience sheet lists viewer 37 only.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && adapterCount(ShadowDialog.getLatestDialog(), R.id.recyclerview) == 1));
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView emojis = activity.binding.viewsLayout.emojiRecyclerview;
        activity.binding.viewsLayout.messageLayout.emojiIv.performClick();
        assertEquals(View.VISIBLE, emojis.getVisibility());
        // Measured and laid out by hand, so the list creates child views that can be clicked.
        emojis.measure(0, 0);
        emojis.layout(0, 0, 700, 400);
        emojis.getChildAt(0).performClick();
        // An emoji is inserted into the input as a bracketed code.
        assertTrue(activity.binding.viewsLayout.messageLayout.inputEdt.getText().toString().matches("\\[.+]"));

        activity.binding.viewsLayout.messageLayout.likeTv.performClick();
        // A tap raises the shown count from 7 to 8 and the server's count to 1.
        assertTrue(await(() -> room.likes == 1 && "8".contentEquals(activity.binding.viewsLayout.messageLayout.likeTv.getText())));

        activity.binding.viewsLayout.messageLayout.cartIv.performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> adapterCount(products, R.id.recyclerview) == 2));
        ((EditText) products.findViewById(R.id.search_edt)).setText("茶");
        products.findViewById(R.id.search_iv).performClick();
        // Searching 茶 keeps one of the two shelved products.
        assertTrue(await(() -> adapterCount(products, R.id.recyclerview) == 1));

        activity.binding.viewsLayout.messageLayout.msgStatusIv.performClick();
        assertEquals(View.GONE, activity.binding.viewsLayout.messageLayout.recyclerview.getVisibility());
    }

    private static int adapterCount(Dialog dialog, int id) {
        RecyclerView list = dialog.findViewById(id);
        // Returns -1 while the list is missing or has no adapter, so await keeps polling instead
        // of matching a real count.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void messageHistoryPagesAndRefreshes() {
        open(0, "");
        // Twelve messages are placed straight into the server history. The popup's first page
        // shows ten.
        for (int i = 0; i < 12; i++) {
            room.history.add(Map.of("type", "0", "nickname", "观众" + i, "content", "第" + i + "条"));
        }
        activity.binding.viewsLayout.messageLayout.discussIv.performClick();
        assertTrue(await(() -> activity.popupWindow != null));
        View popup = activity.popupWindow.getContentView();
        RecyclerView list = popup.findViewById(R.id.recyclerview);
        DiscussAdapter adapter = (DiscussAdapter) list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        assertEquals("第0条", adapter.getItem(0).getContent());

        // loadComments returns true when it asks for a page that exists. Page 2 brings the
        // remaining two, and page 3 returns false. Page 1 replaces the list with the first ten
        // again.
        assertTrue(activity.loadComments(2, popup.findViewById(R.id.empty_layout), adapter));
        assertTrue(await(() -> adapter.getItemCount() == 12));
        assertFalse(activity.loadComments(3, popup.findViewById(R.id.empty_layout), adapter));
        activity.loadComments(1, popup.findViewById(R.id.empty_layout), adapter);
        assertTrue(await(() -> adapter.getItemCount() == 10));
    }

    @Test
    public void socketEventsReachTheScreenAndTheAnchorsInviteStartsCoHosting() {
        open(0, "");
        await(() -> room.online.contains(37));
        // the stand-in's player refuses for want of a licence; the room's socket lies behind that check
        activity.subscribeMessages();
        // One member: this viewer's socket has joined the room's chat.
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));

        ChatMessage chat = new ChatMessage();
        chat.setType("0");
        chat.setNickname("主播");
        chat.setContent("欢迎");
        server.chat.broadcast(roomId, chat);
        // The broadcast message joins the one item present since entry.
        assertTrue(await(() -> activity.messageAdapter.getItemCount() == 2));

        server.rooms.addProduct(roomId, 5, "围巾", "", 66, 99, false);
        // Shelving pushes the product to viewers. The card shows price 66 and original price 99,
        // each with one decimal.
        server.rooms.shelve(roomId, 5);
        assertTrue(await(() -> activity.binding.viewsLayout.messageLayout.productLayout.getRoot().getVisibility() == View.VISIBLE));
        assertEquals("￥66.0", activity.binding.viewsLayout.messageLayout.productLayout.priceTv.getText().toString());
        assertEquals("￥99.0", activity.binding.viewsLayout.messageLayout.productLayout.price2Tv.getText().toString());

        server.rooms.mute(roomId, 37, true);
        // Unlike the chat test above, the mute now arrives over the socket, with no user reload
        // needed.
        assertTrue(await(() -> "1".equals(activity.chatStatus)));

        server.rooms.invite(roomId, 37);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // Accepting marks the viewer as linking on the server and creates a pusher on the screen.
        assertTrue(await(() -> Boolean.TRUE.equals(room.audience.get(37).get("linking")) && activity.pusher != null));
        assertEquals("1", activity.inviteId);

        activity.binding.cloudVideoViews.subVideoView1.stopLinkButton.performClick();
        // Stopping the link clears linking on the server and releases the pusher.
        assertTrue(await(() -> Boolean.FALSE.equals(room.audience.get(37).get("linking")) && activity.pusher == null));
    }

    @Test
    public void leavingWhileThePlayerIsDownClosesTheSocketAndTheCoHostsCamera() {
        open(0, "");
        await(() -> room.online.contains(37));
        // the stand-in's player refuses for want of a licence, as a broken-off stream does
        activity.subscribeMessages();
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
        // co-hosting as it runs with a licence: camera and microphone on
        V2TXLivePusherImpl pusher = new V2TXLivePusherImpl(activity, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        pusher.startCamera(true);
        pusher.startMicrophone();
        activity.pusher = pusher;

        // Back finishes the screen and closes the socket, even though the player never started.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(await(() -> server.chat.members(roomId).isEmpty()));
        // After the full teardown, both private flags on the pusher must be false.
        controller.pause().stop().destroy();
        assertFalse(ReflectionHelpers.<Boolean>getField(pusher, "cameraOn") || ReflectionHelpers.<Boolean>getField(pusher, "microphoneOn"));
    }

    @Test
    public void aPasswordRoomAsksForTheRightPassword() {
        open(2, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty password gets a tip before any request is made. A wrong one gets the server's
        // error. 8888 enters the room and closes the dialog.
        dialog.findViewById(R.id.join_tv).performClick();
        assertEquals("请输入密码", tip());
        ((EditText) dialog.findViewById(R.id.password_edt)).setText("1234");
        dialog.findViewById(R.id.join_tv).performClick();
        assertTrue(await(() -> "密码错误".equals(text(TipDialogUtils.tipDialog.getWindow().getDecorView()))));
        ((EditText) dialog.findViewById(R.id.password_edt)).setText("8888");
        dialog.findViewById(R.id.join_tv).performClick();
        assertTrue(await(() -> room.online.contains(37)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPaidRoomIsEnteredOnlyOncePaid() {
        // Paid room: the ￥9.9 price shown matches the longitude value of 9.9 given here.
        open(1, ",\"longitude\":9.9,\"latitude\":19.9");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("今晚直播的付费直播", ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("￥9.9", ((TextView) dialog.findViewById(R.id.price_tv)).getText().toString());

        // Until the server marks viewer 37 as paid, buying ends in the not-completed tip and the
        // viewer does not enter.
        dialog.findViewById(R.id.buy_tv).performClick();
        assertEquals("支付未完成", tip());
        assertFalse(room.online.contains(37));

        // Once paid, the same button enters the room and the player is created.
        server.rooms.markPaid(roomId, 37);
        dialog.findViewById(R.id.buy_tv).performClick();
        assertTrue(await(() -> room.online.contains(37)));
        assertNotNull(activity.player);
    }
}
