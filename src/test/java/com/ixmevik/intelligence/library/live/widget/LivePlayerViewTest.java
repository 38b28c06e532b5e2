/*
 * Robolectric tests drive LivePlayerView end to end against the shared in-process server from
 * TestMyApplication. open() creates a room on that server, mounts the component on a bare
 * activity, sets the viewer's token, waits for the stored profile and then feeds initData. Each
 * test acts on views reached through the private binding field, then polls with await until server
 * state (online set, history, likes, audience) or the UI matches. Events the component sends to
 * the page are collected in events, and lastEvent reads the newest. setUp grants permissions and
 * seeds users before each test, and tearDown disconnects the chat so the next room starts with no
 * members.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.DiscussAdapter;
import app.adapter.MessageAdapter;
import app.binding.LivePlayBinding;
import app.message.ChatMessage;
import app.util.PrefsUtils;
import chat.ChatManager;
import io.dcloud.feature.uniapp.UniSDKInstance;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Rooms;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static com.ixmevik.intelligence.library.TestMyApplication.withoutAudienceList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerViewTest {
    /**
     * The same array is granted in setUp, denied in the permission test and handed back to
     * onRequestPermissionsResult, so its order lines up with the grant-results array there.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Static, so it keeps counting across tests in one run and every test gets its own room: 3000
     * for the first test, 3001 for the next.
     */
    private static int nextRoom = 3000;
    /**
     * Holds only the detail map of each event the instance emits, in the order they were emitted.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private String roomId;
    private Rooms.Room room;
    private AppCompatActivity page;
    private LivePlayerView view;
    private LivePlayBinding binding;

    @Before
    public void setUp() {
        // Granting all four up front lets open() go straight into the room; the permission test
        // undoes this with denyPermissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // User 37 (token t-37) is the viewer the component logs in as; user 38 (token t-38) acts
        // as a second viewer through post() and socket events.
        server.users.add("t-37", 37, "观众甲", "观众甲", "", "sig-37");
        server.users.add("t-38", 38, "观众乙", "观众乙", "", "sig-38");
        roomId = String.valueOf(nextRoom++);
    }

    @After
    public void tearDown() {
        // ChatManager is a singleton, so its socket would outlive the test; the await waits until
        // the server shows the room empty before the next test starts.
        ChatManager.getInstance().disconnect();
        await(() -> server.chat.members(roomId).isEmpty());
    }

    /** The page embeds the component, hands it the viewer's token (its user is fetched) and the room. */
    @SuppressWarnings("unchecked")
    private void open(int pushType, String extra) throws Exception {
        // Owner 1, password 8888; the tests pass pushType 1 for a paid room and 2 for a password
        // room, and the password test checks 8888.
        room = server.rooms.open(roomId, 1, "今晚直播", pushType, "8888");
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(page);
        // The listener keeps each event's detail map, and lastEvent and the Map.of comparisons
        // match against it.
        instance.setEventListener((type, params) -> events.add((Map<String, Object>) params.get("detail")));
        view = new LivePlayerView(instance, null, null);
        page.setContentView(view.getHostView());
        // binding is private, so it is read by reflection to reach the inflated views.
        Field field = LivePlayerView.class.getDeclaredField("binding");
        field.setAccessible(true);
        binding = (LivePlayBinding) field.get(view);
        // Setting the token starts the user fetch; the await below holds initData back until
        // PrefsUtils has the profile.
        view.setToken("t-37", "");
        assertTrue(await(() -> PrefsUtils.getUserInfo(page) != null));
        // With roomId 3000 and pushType 0 this is
        // {"watchCount":3000,"title":"今晚直播","seatCount":5,"liveState":7,"pushType":0}. A non-empty
        // extra must start with a comma to append fields.
        view.initData("{\"watchCount\":" + roomId + ",\"title\":\"今晚直播\",\"seatCount\":5,\"liveState\":7,\"pushType\":" + pushType + extra + "}");
    }

    private Map<String, Object> lastEvent() {
        // Throws IndexOutOfBoundsException if no event has been emitted yet.
        return events.get(events.size() - 1);
    }

    private void pressEnter(String text) {
        EditText input = binding.viewsLayout.messageLayout.inputEdt;
        input.setText(text);
        input.requestFocus();
        // The shadow activity's current focus is set as well as the view's, so the Enter handler
        // finds the input focused; only the ACTION_UP of Enter is dispatched.
        shadowOf(page).setCurrentFocus(input);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private MessageAdapter messages() {
        return (MessageAdapter) binding.viewsLayout.messageLayout.recyclerview.getAdapter();
    }

    /** Lays the list out and taps its row. */
    static void tapRow(RecyclerView list, int row, int id) {
        // A list in a dialog or popup has no child rows until it is measured and laid out; the
        // fixed 1000×2000 box makes room for the rows to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // row indexes the laid-out children, not adapter positions; id 0 taps the row itself, and
        // any other id taps that child inside the row.
        View item = list.getChildAt(row);
        (id == 0 ? item : item.findViewById(id)).performClick();
    }

    static int rows(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.recyclerview);
        // Returns -1 when there is no list or adapter, which keeps that case apart from an empty
        // adapter (0), as the empty-audience test needs.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** A finger drags the list past its end (its start when dy is negative) by dy and lets go. */
    static void pull(QMUIPullLayout layout, int dy) {
        RecyclerView list = layout.findViewById(R.id.recyclerview);
        // A positive dy scrolls to the last row and a negative one to the first, so the drag
        // overflows at that end.
        list.scrollToPosition(dy > 0 ? list.getAdapter().getItemCount() - 1 : 0);
        // Re-measuring and laying out at the current size applies the scroll position before the
        // nested-scroll sequence starts.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // These four calls replay the nested-scroll sequence a touch drag sends: start, accept,
        // the overscroll, then stop, which releases the pull.
        layout.onStartNestedScroll(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        layout.onNestedScrollAccepted(list, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // dy goes in the unconsumed slot because the list is already at its end and cannot take
        // the scroll itself.
        layout.onNestedScroll(list, 0, 0, 0, dy, ViewCompat.TYPE_TOUCH, new int[2]);
        layout.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH);
        // Gives the release animation, and any load or refresh it triggers, one second of
        // main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** What another viewer's app sends, as that viewer. */
    static void post(String token, String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // form holds name and value pairs in turn; an odd length throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        // execute() blocks until the response arrives, so the server has handled the request when
        // post returns; close() releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(server.url(path)).header("Authorization", "bearer " + token)
                .post(body.build()).build()).execute().close();
    }

    static ChatMessage event(String type, String userId, String nickname, String data) {
        ChatMessage message = new ChatMessage();
        message.setType(type);
        message.setUserId(userId);
        message.setNickname(nickname);
        message.setData(data);
        return message;
    }

    /** The room's socket lies behind the video stand-in's licence check: joined directly. */
    private void connectChat() throws Exception {
        // connectWebSocket is private and is invoked by reflection; the await then expects exactly
        // one member, this viewer, in the room.
        Method connect = LivePlayerView.class.getDeclaredMethod("connectWebSocket");
        connect.setAccessible(true);
        connect.invoke(view);
        assertTrue(await(() -> server.chat.members(roomId).size() == 1));
    }

    @Test
    public void entersTheRoomFromTheTokenAndTheRoomAndCloses() throws Exception {
        open(0, "");
        assertEquals("今晚直播", binding.viewsLayout.liveHeader.nicknameTv.getText().toString());
        assertEquals("房间号:" + roomId, binding.viewsLayout.roomIdTv.getText().toString());
        // The like count starts at 7, the liveState value passed in initData; later likes take it
        // to 8.
        assertEquals("7", binding.viewsLayout.messageLayout.likeTv.getText().toString());
        // User 37 joins room.online once the component has entered the room on the server.
        assertTrue(await(() -> room.online.contains(37)));
        assertTrue(await(() -> "5人次 · 1在线".contentEquals(binding.viewsLayout.viewerShipTv.getText())));
        assertTrue(await(() -> "Licence已过期".equals(ShadowToast.getTextOfLatestToast())));

        binding.viewsLayout.closeIv.performClick();
        // The close button emits an event with action "0" to the page.
        assertEquals("0", lastEvent().get("action"));
    }

    @Test
    public void permissionsAreAskedForAndTheRoomWaitsForThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        open(0, "");
        // With permissions denied, open() requests them with request code 10000 instead of
        // entering the room.
        assertEquals(10000, shadowOf(page).getLastRequestedPermission().requestCode);
        // The first result is denied and the rest are granted (0 is PERMISSION_GRANTED); one
        // denial is enough for the refusal toast and for the room to stay unentered.
        view.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("系统的的相关权限已被您拒绝"));
        assertFalse(await(() -> room.online.contains(37)));

        // new int[4] is all zeros, so every permission counts as granted and entry now goes ahead.
        view.onRequestPermissionsResult(10000, PERMISSIONS, new int[4]);
        assertTrue(await(() -> room.online.contains(37)));
    }

    @Test
    public void chatIsSentWithEnterButNotWhenEmptyOrMuted() throws Exception {
        open(0, "");
        assertTrue(await(() -> room.online.contains(37)));
        // An empty input sends nothing, which is why history holds only one entry after the next
        // send.
        pressEnter("");
        pressEnter("大家好");
        // Reaching two rows in the message list means the sent line was added to the row already
        // there.
        assertTrue(await(() -> room.history.size() == 1 && messages().getItemCount() == 2));
        assertEquals("观众甲", room.history.get(0).get("nickname"));
        assertEquals("观众甲", messages().getMessage(1).getName());
        // A successful send clears the input.
        assertEquals("", binding.viewsLayout.messageLayout.inputEdt.getText().toString());

        // Muting changes only server state; the test opens the audience dialog and waits for its
        // one row before typing again.
        server.rooms.mute(roomId, 37, true);
        binding.viewsLayout.viewerShipTv.performClick();
        assertTrue(await(() -> rows(ShadowDialog.getLatestDialog()) == 1));
        pressEnter("还能说话吗");
        // A muted send shows this dialog text, and room.history stays at one entry.
        assertEquals("当前直播禁言中，无法发言。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        assertEquals(1, room.history.size());
    }

    @Test
    public void theAudienceAndTheHostOpenTheirUserPages() throws Exception {
        open(0, "");
        assertTrue(await(() -> room.online.contains(37)));
        binding.viewsLayout.viewerShipTv.performClick();
        assertTrue(await(() -> rows(ShadowDialog.getLatestDialog()) == 1));
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0, 0);
        // Tapping a viewer row emits action "2" with that viewer's userId, here 37.
        assertEquals(Map.of("action", "2", "userId", "37"), lastEvent());

        binding.viewsLayout.liveHeader.getRoot().performClick();
        // Tapping the host header emits the same action with an empty userId.
        assertEquals(Map.of("action", "2", "userId", ""), lastEvent());
    }

    @Test
    public void anAudiencePageWithoutItsListShowsAnEmptyDialog() throws Exception {
        open(0, "");
        assertTrue(await(() -> room.online.contains(37)));
        withoutAudienceList(() -> {
            binding.viewsLayout.viewerShipTv.performClick();
            // rows() reads 0 here, not -1: the dialog still has its list and adapter, with no
            // entries.
            assertTrue(await(() -> rows(ShadowDialog.getLatestDialog()) == 0));
        });
        // The empty layout is still visible after the block has ended.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void emojiLikeProductsAndMessageToggle() throws Exception {
        open(0, "");
        server.rooms.addProduct(roomId, 1, "保温杯", "", 39, 59, true);
        server.rooms.addProduct(roomId, 2, "茶叶", "", 88, 99, true);
        assertTrue(await(() -> room.online.contains(37)));

        binding.viewsLayout.messageLayout.emojiIv.performClick();
        assertEquals(View.VISIBLE, binding.viewsLayout.emojiRecyclerview.getVisibility());
        // Tapping the first emoji puts a bracketed token into the input, which is what the regex
        // checks.
        tapRow(binding.viewsLayout.emojiRecyclerview, 0, 0);
        assertTrue(binding.viewsLayout.messageLayout.inputEdt.getText().toString().matches("\\[.+]"));

        // a like gives hearts; the next one takes the like back, without hearts (the server counts both)
        FlowLikeView hearts = binding.viewsLayout.messageLayout.flowLikeView;
        binding.viewsLayout.messageLayout.likeTv.performClick();
        // One heart view appears at once, before the server answers.
        assertEquals(1, hearts.getChildCount());
        // The first like takes the server count to 1 and the shown count from 7 to 8.
        assertTrue(await(() -> room.likes == 1 && "8".contentEquals(binding.viewsLayout.messageLayout.likeTv.getText())));
        int shown = hearts.getChildCount();
        binding.viewsLayout.messageLayout.likeTv.performClick();
        // The second tap adds no heart; the await below still expects the server count to reach 2.
        assertEquals(shown, hearts.getChildCount());
        assertTrue(await(() -> room.likes == 2));

        binding.viewsLayout.messageLayout.cartIv.performClick();
        Dialog products = ShadowDialog.getLatestDialog();
        // Both products added above are listed before any search.
        assertTrue(await(() -> rows(products) == 2));
        ((EditText) products.findViewById(R.id.search_edt)).setText("茶");
        products.findViewById(R.id.search_iv).performClick();
        // Searching for 茶 leaves one row, product 2, 茶叶.
        assertTrue(await(() -> rows(products) == 1));
        tapRow(products.findViewById(R.id.recyclerview), 0, 0);
        assertEquals("1", lastEvent().get("action"));
        // productId is the int passed to addProduct, so it is compared as the Integer 2.
        assertEquals(2, lastEvent().get("productId"));
        assertEquals("茶叶", lastEvent().get("goodsName"));

        binding.viewsLayout.messageLayout.msgStatusIv.performClick();
        // The message toggle hides the chat list.
        assertEquals(View.GONE, binding.viewsLayout.messageLayout.recyclerview.getVisibility());
    }

    @Test
    public void messageHistoryPagesRefreshesAndOpensAUserPage() throws Exception {
        open(0, "");
        for (int i = 0; i < 12; i++) {
            // userId is "5" followed by the index, so row 3 carries userId 53, which the avatar
            // tap at the end checks.
            room.history.add(Map.of("type", "0", "userId", "5" + i, "nickname", "观众" + i, "content", "第" + i + "条"));
        }
        binding.viewsLayout.messageLayout.discussIv.performClick();
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The label shows the full count of 12, while the first page holds only 10 rows.
        assertEquals("全部消息(12)", ((TextView) content.findViewById(R.id.label_tv)).getText().toString());
        RecyclerView list = content.findViewById(R.id.recyclerview);
        DiscussAdapter adapter = (DiscussAdapter) list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        // Exact width of 1000 and unspecified height, then laid out at the measured height, so the
        // pull layout has real bounds for pull().
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        content.layout(0, 0, 1000, content.getMeasuredHeight());

        QMUIPullLayout pullLayout = content.findViewById(R.id.pull_layout);
        // The first pull past the end loads the remaining two, going from 10 to 12 rows.
        pull(pullLayout, 500);
        assertTrue(await(() -> adapter.getItemCount() == 12));
        pull(pullLayout, 500);
        // A second pull finds nothing more and shows the no_more_record text.
        assertEquals(getString(R.string.no_more_record), ((TextView) content.findViewById(R.id.load_more_tv)).getText().toString());
        pull(pullLayout, -500);
        // Pulling at the start refreshes the list back to the first page of 10.
        assertTrue(await(() -> adapter.getItemCount() == 10));

        // Taps the avatar in the fourth laid-out row; the event must carry userId 53 and the popup
        // must close.
        tapRow(list, 3, R.id.head_iv);
        assertEquals(Map.of("action", "2", "userId", "53"), lastEvent());
        assertFalse(popup.isShowing());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void socketMessagesReachTheView() throws Exception {
        open(0, "");
        assertTrue(await(() -> room.online.contains(37)));
        // Joins the socket directly so that the broadcasts below reach the view.
        connectChat();

        // A type "0" event from user 1 adds one chat row, bringing the list to two.
        server.chat.broadcast(roomId, event("0", "1", "主播", null));
        assertTrue(await(() -> messages().getItemCount() == 2));
        server.chat.broadcast(roomId, event("1", "38", "观众乙", null));
        // A type "1" event shows the join banner with the sender's nickname.
        assertTrue(await(() -> "观众乙:加入直播间".contentEquals(binding.viewsLayout.messageLayout.welcomeTv.getText())));
        assertEquals(View.VISIBLE, binding.viewsLayout.messageLayout.welcomeTv.getVisibility());
        server.chat.broadcast(roomId, event("3", "38", "观众乙", null));
        // A type "3" event adds a like, so the count goes from 7 to 8.
        assertTrue(await(() -> "8".contentEquals(binding.viewsLayout.messageLayout.likeTv.getText())));

        // Product 5 is added with its last flag false and then shelved; the card must then show
        // prices 66 and 99 as ￥66.0 and ￥99.0.
        server.rooms.addProduct(roomId, 5, "围巾", "", 66, 99, false);
        server.rooms.shelve(roomId, 5);
        View card = binding.viewsLayout.messageLayout.productLayout.getRoot();
        assertTrue(await(() -> card.getVisibility() == View.VISIBLE));
        assertEquals("围巾", binding.viewsLayout.messageLayout.productLayout.nameTv.getText().toString());
        assertEquals("￥66.0", binding.viewsLayout.messageLayout.productLayout.priceTv.getText().toString());
        assertEquals("￥99.0", binding.viewsLayout.messageLayout.productLayout.price2Tv.getText().toString());
        // Tapping the card emits the product event; closeIv then hides the card.
        card.performClick();
        assertEquals("围巾", lastEvent().get("goodsName"));
        binding.viewsLayout.messageLayout.productLayout.closeIv.performClick();
        assertEquals(View.GONE, card.getVisibility());

        // onActivityDestroy closes the socket, which shows on the server as the room's member list
        // emptying.
        view.onActivityDestroy();
        assertTrue(await(() -> server.chat.members(roomId).isEmpty()));
    }

    @Test
    public void theAnchorsInviteStartsCoHostingAndOtherCoHostsTakeSeats() throws Exception {
        open(0, "");
        assertTrue(await(() -> room.online.contains(37)));
        connectChat();

        // The server's invite reaches the viewer over the socket and opens a confirm dialog.
        server.rooms.invite(roomId, 37);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("主播邀请你连麦", ((TextView) invite.findViewById(R.id.message_tv)).getText().toString());
        invite.findViewById(R.id.confirm_tv).performClick();
        // Accepting sets linking for user 37 on the server and shows the first seat.
        assertTrue(await(() -> Boolean.TRUE.equals(room.audience.get(37).get("linking"))
                && binding.cloudVideoViews.subVideoView1.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, binding.cloudVideoViews.videoTopV.getVisibility());

        // User 38 enters and answers the link with type 1 over HTTP; the second seat should then
        // show user 38 and their nickname.
        post("t-38", "live/enter", "roomId", roomId, "userId", "38");
        post("t-38", "live/link/answer", "roomId", roomId, "userId", "38", "type", "1");
        LiveSubVideoView seat = binding.cloudVideoViews.subVideoView2;
        assertTrue(await(() -> seat.getVisibility() == View.VISIBLE));
        assertEquals("38", seat.getLinkUserId());
        assertEquals("观众乙", seat.nameView.getText().toString());
        // the stand-in's play and push never start for want of a licence: they are stopped all the same
        V2TXLivePlayerImpl player = seat.player;
        // A type "11" event whose data is "38" removes that co-host: the seat hides and its
        // player's url field is cleared.
        server.chat.broadcast(roomId, event("11", null, null, "38"));
        assertTrue(await(() -> seat.getVisibility() == View.GONE));
        assertNull(ReflectionHelpers.getField(player, "url"));

        V2TXLivePusherImpl pusher = binding.cloudVideoViews.subVideoView1.pusher;
        // Before stopping, the first seat's pusher must have its camera or microphone on.
        assertTrue(capturing(pusher));
        // Stopping the link must clear linking on the server, turn both capture flags off and null
        // the seat's pusher.
        binding.cloudVideoViews.subVideoView1.stopLinkButton.performClick();
        assertTrue(await(() -> Boolean.FALSE.equals(room.audience.get(37).get("linking"))
                && binding.cloudVideoViews.subVideoView1.getVisibility() == View.GONE));
        assertFalse(capturing(pusher));
        assertNull(binding.cloudVideoViews.subVideoView1.pusher);

        // invited again, the viewer closes the page while co-hosting
        server.rooms.invite(roomId, 37);
        // Waits for a dialog other than the first invite that is showing.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != invite && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(await(() -> binding.cloudVideoViews.subVideoView1.pusher != null));
        V2TXLivePusherImpl again = binding.cloudVideoViews.subVideoView1.pusher;
        // Destroying the page while co-hosting must still turn capture off on the new pusher.
        view.onActivityDestroy();
        assertFalse(capturing(again));
    }

    private static boolean capturing(V2TXLivePusherImpl pusher) {
        // True if either private flag is on, so capture counts as stopped only when both are off.
        return ReflectionHelpers.<Boolean>getField(pusher, "cameraOn") || ReflectionHelpers.<Boolean>getField(pusher, "microphoneOn");
    }

    @Test
    public void aPasswordRoomAsksForTheRightPassword() throws Exception {
        open(2, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joining with an empty password only shows a toast.
        dialog.findViewById(R.id.join_tv).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.password_edt)).setText("1234");
        dialog.findViewById(R.id.join_tv).performClick();
        // A wrong password shows a toast and leaves the dialog open; 8888 then enters the room and
        // dismisses it.
        assertTrue(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) dialog.findViewById(R.id.password_edt)).setText("8888");
        dialog.findViewById(R.id.join_tv).performClick();
        assertTrue(await(() -> room.online.contains(37)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPaidRoomIsEnteredOnlyOncePaid() throws Exception {
        // extra appends longitude 9.9 and latitude 19.9; the dialog then shows ￥9.9, the longitude
        // value, as the price.
        open(1, ",\"longitude\":9.9,\"latitude\":19.9");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("今晚直播的付费直播", ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("￥9.9", ((TextView) dialog.findViewById(R.id.price_tv)).getText().toString());

        dialog.findViewById(R.id.buy_tv).performClick();
        // Before markPaid the purchase fails with a toast and user 37 stays out of the room.
        assertTrue(await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(room.online.contains(37));

        // Once the server marks 37 as paid, the same button enters the room and closes the dialog.
        server.rooms.markPaid(roomId, 37);
        dialog.findViewById(R.id.buy_tv).performClick();
        assertTrue(await(() -> room.online.contains(37)));
        assertFalse(dialog.isShowing());
    }
}
