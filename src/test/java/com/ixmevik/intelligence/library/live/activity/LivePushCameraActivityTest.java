/*
 * Tests the anchor's camera screen against the shared test server. Each test registers anchor 1
 * and viewers 37 and 38, opens a fresh room, starts the screen with that room's info and waits
 * until its chat has joined. Viewers' actions are played out two ways: post sends the same form
 * requests their app makes, and push broadcasts chat messages of a given type into the room.
 * Without a licence the engine never pushes, so tests needing a live anchor put a LicensedPusher
 * in through reflection, and playing marks a linked viewer's view as playing. post and tip are
 * package-level so LiveAnchorEndActivityTest can reuse them.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.live.widget.LiveSubVideoView;
import com.ixmevik.intelligence.library.utils.GsonUtil;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import app.binding.LivePushCameraBinding;
import app.message.ChatMessage;
import app.util.PrefsUtils;
import app.util.TipDialogUtils;
import chat.ChatManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Rooms;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.text;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static com.ixmevik.intelligence.library.TestMyApplication.withoutAudienceList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePushCameraActivityTest {
    /**
     * Static, so every test gets a room id unused by earlier tests in the run.
     */
    private static int nextRoom = 3000;
    private final Application app = RuntimeEnvironment.getApplication();
    private String roomId;
    private Rooms.Room room;
    private LivePushCameraActivity activity;
    private LivePushCameraBinding views;

    /** The engine as it runs with a licence, which the stand-in lacks: pushing, keeping the mix and quality it is given. */
    static class LicensedPusher extends V2TXLivePusherImpl {
        /**
         * The last mix the screen sent. Tests read its mixStreams to check slot positions and
         * sizes.
         */
        V2TXLiveDef.V2TXLiveTranscodingConfig mix;
        /**
         * The last encoder setting. Definition choices are checked through its videoResolution.
         */
        V2TXLiveDef.V2TXLiveVideoEncoderParam quality;

        LicensedPusher() {
            super(RuntimeEnvironment.getApplication(), V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        }

        @Override
        public int isPushing() {
            // Always 1, so the screen behaves as if live and applies microphone, definition and
            // mix changes.
            return 1;
        }

        @Override
        public void setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
            // Only stored here, never passed on to the engine.
            mix = config;
        }

        @Override
        public void setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
            quality = param;
        }
    }

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.users.add("t-1", 1, "主播小美", "主播小美", "", "sig-1");
        server.users.add("t-37", 37, "小明", "小明", "", "sig-37");
        server.users.add("t-38", 38, "小红", "小红", "", "sig-38");
        PrefsUtils.saveToken(app, "t-1");
        PrefsUtils.saveUserInfoJson(app, "{\"userId\":1,\"userName\":\"主播小美\",\"nickname\":\"主播小美\",\"avatar\":\"\"}");
        roomId = String.valueOf(nextRoom++);
        room = server.rooms.open(roomId, 1, "春季新品直播", 0, null);
        // tipDialog is static. Clearing it stops an earlier test's tip from satisfying tip() or an
        // assertNull here.
        TipDialogUtils.tipDialog = null;
    }

    @After
    public void tearDown() {
        ChatManager.getInstance().disconnect();
        // Waits until the server has dropped the anchor's chat, so no member carries over into the
        // next test.
        await(() -> server.chat.members(roomId).isEmpty());
    }

    /** Opens the screen as Helper.jump does for the anchor, and waits until its chat has joined the room. */
    private void open() {
        start();
        // One member: the anchor's own chat connection.
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
    }

    private void start() {
        // watchCount carries the room id, and seatCount 5 gives the 5人次 figure. The intent sets
        // STREAM_TYPE 0 with default audio quality.
        LiveInfoBean info = GsonUtil.getBeanFromJson("{\"watchCount\":" + roomId + ",\"title\":\"春季新品直播\",\"seatCount\":5}", LiveInfoBean.class);
        Intent intent = new Intent(app, LivePushCameraActivity.class).putExtra("STREAM_INFO", info).putExtra("STREAM_TYPE", 0)
                .putExtra("AUDIO_QUALITY", V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
        activity = Robolectric.buildActivity(LivePushCameraActivity.class, intent).setup().get();
        // binding is private, so it is read by reflection after every start.
        views = ReflectionHelpers.getField(activity, "binding");
    }

    private LicensedPusher licensed() {
        LicensedPusher pusher = new LicensedPusher();
        // Overwrites the current activity's pusher field, so it must run after start. Each reopen
        // needs a new call.
        ReflectionHelpers.setField(activity, "pusher", pusher);
        return pusher;
    }

    /** A linked viewer's picture as it plays with a licence. */
    private static void playing(LiveSubVideoView view) {
        // Overrides only isPlaying, so the slot reports a playing stream while everything else
        // behaves as usual.
        view.player = new V2TXLivePlayerImpl(view.getContext()) {
            @Override
            public int isPlaying() {
                return 1;
            }
        };
    }

    /** What a viewer's app sends to the server. */
    static void post(String path, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // form holds name and value pairs in order. An odd length fails on the missing value.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // Runs synchronously and closes the response, so the server has handled the request by the
        // time post returns. The body of the answer is ignored.
        new OkHttpClient().newCall(new Request.Builder().url(server.url(path)).post(body.build()).build()).execute().close();
    }

    private void enter(int userId) throws IOException {
        post("live/enter", "roomId", roomId, "userId", String.valueOf(userId));
    }

    /**
     * These tests use type 0 for chat, 1 after a viewer enters, 2 after a viewer leaves or a mute
     * changes, and 3 for a like.
     */
    private static void push(String roomId, String type, String userId, String value) {
        ChatMessage message = new ChatMessage();
        message.setType(type);
        message.setUserId(userId);
        message.setNickname("小明");
        message.setContent("你好");
        message.setValue(value);
        server.chat.broadcast(roomId, message);
    }

    static String tip() {
        await(() -> TipDialogUtils.tipDialog != null);
        String text = text(TipDialogUtils.tipDialog.getWindow().getDecorView());
        // Dismissing after reading lets the next call wait for the next tip rather than reread
        // this one; consecutive tip calls below rely on that.
        TipDialogUtils.dismissDialog();
        return text;
    }


    private static int rows(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // Returns -1 while the list is missing or has no adapter, so await keeps polling.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static View row(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // Measured and laid out by hand, so the first row exists as a child view to click.
        list.measure(0, 0);
        list.layout(0, 0, 700, 1000);
        return list.getChildAt(0);
    }

    private void pressEnter(String text) {
        EditText input = views.viewsLayout.chatInput.inputEdt;
        input.setText(text);
        shadowOf(activity).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void opensOnTheRoomPreviewsTheCameraAndClosesWhileNotLive() {
        open();
        assertEquals("春季新品直播", views.viewsLayout.liveHeader.nicknameTv.getText().toString());
        assertEquals("房间号:" + roomId, views.viewsLayout.roomIdTv.getText().toString());
        // 0 online: nobody has entered this room yet.
        assertEquals("5人次 · 0在线", views.viewsLayout.viewerShipTv.getText().toString());
        // The chat bar stays hidden until the live starts.
        assertEquals(View.GONE, views.viewsLayout.chatInput.getRoot().getVisibility());
        // Selected means the camera is on. A tap shows the close-camera tip and deselects it.
        assertTrue(views.settingsLayout.liveCameraTv.isSelected());

        views.settingsLayout.liveCameraTv.performClick();
        assertEquals("关闭摄像头", tip());
        assertFalse(views.settingsLayout.liveCameraTv.isSelected());

        views.viewsLayout.closeIv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChatMessageWhileThePermissionPromptIsOpenIsKeptAndTheChatJoinsTheRoomOnceGranted() {
        // With camera denied, the screen stops at the permission prompt before it reads the room.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        start();
        // the room is read only once the prompt is answered, so the chat binds to none first
        assertTrue(await(() -> server.chat.members("").size() == 1));
        // A chat message sent to the empty room must still be counted while the prompt is open.
        push("", "0", "37", null);
        assertTrue(await(() -> ReflectionHelpers.<Integer>getField(activity, "messageCount") == 1));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Answering the prompt shows the kept message beside the welcome notice (2 items) and
        // rebinds the chat to the real room.
        activity.onRequestPermissionsResult(10000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, views.viewsLayout.chatInput.recyclerview.getAdapter().getItemCount());
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
    }

    @Test
    public void startLiveCountsDownAndThePushIsRefusedForWantOfALicence() {
        open();
        // After the countdown ends at 1, the push fails with the licence tip. The start panel
        // hides and the chat bar shows, but the input stays unfocusable because nothing is
        // pushing.
        views.viewsLayout.liveStartLayout.startPushBtn.performClick();
        assertEquals("Licence已过期", tip());
        assertEquals(View.GONE, views.viewsLayout.liveStartLayout.getRoot().getVisibility());
        assertEquals(View.VISIBLE, views.viewsLayout.chatInput.getRoot().getVisibility());
        assertEquals("1", views.countdownTv.getText().toString());
        assertEquals(View.GONE, views.countdownLayout.getVisibility());
        assertFalse(activity.isPushing());
        assertFalse(views.viewsLayout.chatInput.inputEdt.isFocusable());
    }

    @Test
    public void cameraMirrorBeautyDefinitionAndSettingsPanels() {
        open();
        V2TXLivePusher pusher = ReflectionHelpers.getField(activity, "pusher");
        // Both rotate buttons, on the start panel and the settings panel, flip between front and
        // back camera. The camera starts at the front.
        views.viewsLayout.liveStartLayout.liveRotateTv.performClick();
        assertFalse(pusher.getDeviceManager().isFrontCamera());
        views.settingsLayout.liveRotateTv.performClick();
        assertTrue(pusher.getDeviceManager().isFrontCamera());
        views.viewsLayout.liveStartLayout.liveMirrorTv.performClick();
        // The first mirror press sets mirrorMode to 2. The settings panel's press returns it to 0.
        assertEquals(2, (int) ReflectionHelpers.<Integer>getField(activity, "mirrorMode"));
        views.settingsLayout.liveMirrorTv.performClick();
        assertEquals(0, (int) ReflectionHelpers.<Integer>getField(activity, "mirrorMode"));

        views.viewsLayout.liveStartLayout.liveBeautyTv.performClick();
        assertEquals(View.VISIBLE, views.beautyLayout.getRoot().getVisibility());
        // The seek bar's progress is copied into the label.
        views.beautyLayout.seekBar.setProgress(7);
        assertEquals("7", views.beautyLayout.progressTv.getText().toString());
        views.beautyLayout.closeMenuIv.performClick();
        assertEquals(View.GONE, views.beautyLayout.getRoot().getVisibility());

        views.viewsLayout.liveStartLayout.liveHdTv.performClick();
        assertEquals(View.VISIBLE, views.hdLayout.getRoot().getVisibility());
        // While not live, choosing a definition shows no tip.
        views.hdLayout.definitionGroup.check(R.id.definition3_btn);
        assertNull(TipDialogUtils.tipDialog);
        views.hdLayout.closeMenuIv.performClick();
        assertEquals(View.GONE, views.hdLayout.getRoot().getVisibility());

        views.viewsLayout.liveStartLayout.liveMoreTv.performClick();
        assertEquals(View.VISIBLE, views.settingsLayout.getRoot().getVisibility());
        views.settingsLayout.liveBeautyTv.performClick();
        assertEquals(View.GONE, views.settingsLayout.getRoot().getVisibility());
        assertEquals(View.VISIBLE, views.beautyLayout.getRoot().getVisibility());
        // Choosing beauty or definition closes the settings panel, so moreIv reopens it before the
        // next choice.
        views.viewsLayout.chatInput.moreIv.performClick();
        views.settingsLayout.liveHdTv.performClick();
        assertEquals(View.GONE, views.settingsLayout.getRoot().getVisibility());
        assertEquals(View.VISIBLE, views.hdLayout.getRoot().getVisibility());
        views.viewsLayout.chatInput.moreIv.performClick();
        views.settingsLayout.closeMenuIv.performClick();
        assertEquals(View.GONE, views.settingsLayout.getRoot().getVisibility());
    }

    @Test
    public void microphoneAndDefinitionApplyOnlyWhileLive() {
        open();
        // Without a live push, the microphone toggle shows nothing.
        views.settingsLayout.liveMicTv.performClick();
        assertNull(TipDialogUtils.tipDialog);

        LicensedPusher pusher = licensed();
        views.settingsLayout.liveMicTv.performClick();
        assertEquals("打开麦克风", tip());
        assertTrue(views.settingsLayout.liveMicTv.isSelected());
        // Definition 3 is applied as 1280x720 through setVideoQuality, and a tip confirms the
        // switch.
        views.hdLayout.definitionGroup.check(R.id.definition3_btn);
        assertEquals("已切换至高清", tip());
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720, pusher.quality.videoResolution);
    }

    @Test
    public void mutingTheAudienceCoversLaterViewersAndFollowsTheirFlag() throws IOException {
        // Viewer 37 enters before the screen opens. The audience mute must cover them and also
        // viewer 38, who enters afterwards.
        enter(37);
        open();
        views.settingsLayout.liveSilentTv.performClick();
        assertEquals("观众禁言已开启", tip());
        assertEquals(1, room.audience.get(37).get("muted"));
        assertEquals("解除观众禁言", views.settingsLayout.liveSilentTv.getText().toString());
        enter(38);
        assertEquals(1, room.audience.get(38).get("muted"));

        // After 37 is unmuted on the server, a type 2 message makes the screen reread the
        // audience, and the button returns to its mute label.
        server.rooms.mute(roomId, 37, false);
        push(roomId, "2", "38", null);
        assertTrue(await(() -> "观众禁言".contentEquals(views.settingsLayout.liveSilentTv.getText())));
        assertEquals("5人次 · 2在线", views.viewsLayout.viewerShipTv.getText().toString());
        views.settingsLayout.liveSilentTv.performClick();
        // Pressing again turns the audience mute back on.
        assertEquals("观众禁言已开启", tip());
    }

    @Test
    public void anAudiencePageWithoutAListShowsTheEmptySheet() {
        open();
        // The click happens inside withoutAudienceList, so the sheet gets an answer without a list
        // and shows 0 rows with the empty layout visible.
        withoutAudienceList(() -> {
            views.viewsLayout.viewerShipTv.performClick();
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && rows(ShadowDialog.getLatestDialog()) == 0));
        });
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aViewerIsInvitedFromTheAudienceSheetCoHostsAndIsStopped() throws IOException {
        enter(37);
        open();
        LicensedPusher pusher = licensed();
        // Opens the audience sheet, where each row offers a link action.
        views.settingsLayout.liveStudentsTv.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && rows(ShadowDialog.getLatestDialog()) == 1));
        View row = row(ShadowDialog.getLatestDialog());
        assertEquals("连麦", ((TextView) row.findViewById(R.id.link_tv)).getText().toString());
        row.performClick();
        assertEquals("已发出连麦邀请", tip());

        // Viewer 37 accepts invite 1 with answer type 1.
        post("live/link/answer", "roomId", roomId, "userId", "37", "inviteId", "1", "type", "1");
        LiveSubVideoView slot = views.cloudVideoViews.subVideoView1;
        assertTrue(await(() -> slot.getVisibility() == View.VISIBLE));
        assertEquals("小明", slot.nameView.getText().toString());
        // This slot is not marked playing and the mix holds a single stream. In the next test, a
        // playing slot adds a second one.
        assertEquals(1, pusher.mix.mixStreams.size());

        slot.stopLinkButton.performClick();
        assertTrue(await(() -> slot.getVisibility() == View.GONE));
        // Stopping sets linking to false on the server.
        assertEquals(false, room.audience.get(37).get("linking"));

        // after a licensed push the screen places the viewers who co-host already
        room.audience.get(37).put("linking", true);
        // loadLinkRequests is private, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(activity, "loadLinkRequests");
        assertTrue(await(() -> slot.getVisibility() == View.VISIBLE));
        assertEquals("小明", slot.nameView.getText().toString());
    }

    @Test
    public void theMixFollowsTheLinkedViewersUntilTheSlotsRunOut() throws IOException {
        enter(37);
        enter(38);
        open();
        LicensedPusher pusher = licensed();
        // Slot 1 is marked playing before its viewer is added, so the viewer enters the mix.
        playing(views.cloudVideoViews.subVideoView1);
        activity.addSubViewUser(views.cloudVideoViews.subVideoView1, "38", "小红");
        V2TXLiveDef.V2TXLiveMixStream linked = pusher.mix.mixStreams.get(1);
        assertEquals("38", linked.userId);
        assertEquals(V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureVideo, linked.inputType);
        // The anchor's stream at index 0 is 180 wide, and the first viewer starts right after it
        // at x 180, mixed as pure video.
        assertEquals(180, linked.x);
        assertEquals(180, pusher.mix.mixStreams.get(0).width);
        assertEquals(View.VISIBLE, views.cloudVideoViews.videoTopV.getVisibility());

        playing(views.cloudVideoViews.subVideoView2);
        activity.addSubViewUser(views.cloudVideoViews.subVideoView2, "39", "小刚");
        playing(views.cloudVideoViews.subVideoView3);
        activity.addSubViewUser(views.cloudVideoViews.subVideoView3, "40", "小丽");
        // Three viewers fill the three slots, giving four streams. The third viewer sits at x 0, y
        // 300.
        assertEquals(4, pusher.mix.mixStreams.size());
        assertEquals(300, pusher.mix.mixStreams.get(3).y);
        assertEquals(0, pusher.mix.mixStreams.get(3).x);

        views.viewsLayout.viewerShipTv.performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && rows(ShadowDialog.getLatestDialog()) == 2));
        // A fourth invite is refused with the three-viewer limit tip.
        row(ShadowDialog.getLatestDialog()).performClick();
        assertEquals("最多只能连麦3个观众", tip());

        // Answer type 2 from viewer 38 ends that link. Slot 1 hides and the mix drops to three
        // streams.
        post("live/link/answer", "roomId", roomId, "userId", "38", "inviteId", "1", "type", "2");
        assertTrue(await(() -> views.cloudVideoViews.subVideoView1.getVisibility() == View.GONE));
        assertEquals(3, pusher.mix.mixStreams.size());
    }

    @Test
    public void chatWithEnterButNotEmptyEmojiAndTheMessageToggle() {
        open();
        RecyclerView messages = views.viewsLayout.chatInput.recyclerview;
        pressEnter("");
        // The markup is sent and stored unchanged, and the row shows it as literal text.
        pressEnter("<b>大家好</b>");
        assertTrue(await(() -> room.history.size() == 1 && messages.getAdapter().getItemCount() == 2));
        assertEquals("<b>大家好</b>", room.history.get(0).get("content"));
        messages.measure(0, 0);
        messages.layout(0, 0, 700, 1000);
        // Row 0 is the welcome notice, and row 1 the anchor's message with the name prefix.
        assertTrue(text(messages.getChildAt(0)).startsWith("通知: 欢迎来到直播间"));
        assertEquals("主播小美：<b>大家好</b>", text(messages.getChildAt(1)));
        assertEquals("", views.viewsLayout.chatInput.inputEdt.getText().toString());

        RecyclerView emojis = views.viewsLayout.emojiRecyclerview;
        views.viewsLayout.chatInput.emojiIv.performClick();
        assertEquals(View.VISIBLE, emojis.getVisibility());
        emojis.measure(0, 0);
        emojis.layout(0, 0, 700, 400);
        emojis.getChildAt(0).performClick();
        assertTrue(views.viewsLayout.chatInput.inputEdt.getText().toString().matches("\\[.+]"));

        views.viewsLayout.chatInput.msgStatusIv.performClick();
        assertEquals(View.GONE, messages.getVisibility());
    }

    @Test
    public void productsAreSearchedAndPutOnTheShelf() {
        server.rooms.addProduct(roomId, 1, "保温杯", "", 39, 59, true);
        server.rooms.addProduct(roomId, 2, "羊毛围巾", "", 88, 129, false);
        open();
        views.viewsLayout.chatInput.cartIv.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> rows(sheet) == 2));
        ((EditText) sheet.findViewById(R.id.search_edt)).setText("围巾");
        sheet.findViewById(R.id.search_iv).performClick();
        assertTrue(await(() -> rows(sheet) == 1));

        row(sheet).performClick();
        assertEquals("上架成功", tip());
        assertEquals(true, room.products.get(2).get("hasShelves"));
        assertEquals("已上架", ((TextView) row(sheet).findViewById(R.id.shelves_tv)).getText().toString());
    }

    @Test
    public void chatJoinLeaveAndLikeMessagesReachTheScreen() throws IOException {
        open();
        RecyclerView messages = views.viewsLayout.chatInput.recyclerview;
        // An array, so the anonymous listener can increment it. Each added child is one heart.
        int[] hearts = {0};
        views.viewsLayout.chatInput.flowLikeView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // a like during the preview, while the chat bar is hidden, shows no heart
        push(roomId, "3", "37", null);
        // Messages are handled in order, so waiting for this chat message also proves the earlier
        // like was handled without a heart.
        push(roomId, "0", "37", null);
        assertTrue(await(() -> messages.getAdapter().getItemCount() == 2));
        assertEquals(0, hearts[0]);

        // After the failed start the chat bar is visible, so later likes do show hearts.
        views.viewsLayout.liveStartLayout.startPushBtn.performClick();
        assertEquals("Licence已过期", tip());
        enter(37);
        push(roomId, "1", "37", null);
        assertTrue(await(() -> "5人次 · 1在线".contentEquals(views.viewsLayout.viewerShipTv.getText())));
        assertEquals("小明:加入直播间", views.viewsLayout.chatInput.welcomeTv.getText().toString());
        // Advancing the main looper by 3.1 s after the join hides the welcome banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.GONE, views.viewsLayout.chatInput.welcomeTv.getVisibility());

        post("live/leave", "roomId", roomId, "userId", "37");
        push(roomId, "2", "37", null);
        // The leave post and a type 2 message bring the online count back to 0.
        assertTrue(await(() -> "5人次 · 0在线".contentEquals(views.viewsLayout.viewerShipTv.getText())));
        push(roomId, "3", "37", null);
        assertTrue(await(() -> hearts[0] == 1));
    }

    @Test
    public void deletingTheLiveAsksFirst() {
        open();
        // Delete asks first. Cancel only closes the dialog, while confirm removes the room on the
        // server and finishes the screen.
        views.settingsLayout.liveDeleteTv.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除当前直播？", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.cancel_tv).performClick();
        assertFalse(dialog.isShowing());

        views.settingsLayout.liveDeleteTv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(await(activity::isFinishing));
        assertNull(server.rooms.room(roomId));
    }

    @Test
    public void whileLiveBackAsksToStopWhichOpensTheSummaryOrToPause() {
        open();
        // With a pusher that reports pushing, back opens the stop-or-pause dialog instead of
        // closing.
        licensed();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close icon dismisses the dialog without leaving the screen.
        dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(dialog.isShowing());
        activity.onBackPressed();
        // Stop finishes the screen and opens the summary for this room id.
        ShadowDialog.getLatestDialog().findViewById(R.id.live_stop_tv).performClick();
        assertTrue(await(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveAnchorEndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(roomId, next.getStringExtra("roomId"));

        // A fresh screen is opened for the same room. Pause finishes it without opening the
        // summary.
        open();
        licensed();
        views.viewsLayout.closeIv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.live_pause_tv).performClick();
        assertTrue(await(activity::isFinishing));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
