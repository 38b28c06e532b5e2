/*
 * Drives the video call screen end to end under Robolectric against a second TRTC user acting as
 * the remote party. Each test takes a fresh room number, grants or withholds the four runtime
 * permissions, and either launches the call directly with room and user extras or goes through the
 * entry form in TestActivity. Assertions read the call's public widgets and fields, toasts, the
 * tip dialog, and the event strings the peer records in peerHears. tearDown clears the system
 * properties and the shared TRTCCloud and makes the peer leave, so no call state leaks into the
 * next test.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevik.intelligence.library.R;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.Inflater;

import app.util.TipDialogUtils;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCallingActivityTest {
    /**
     * Order matters: the permission test compares the activity's request against this array
     * element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Static so the counter keeps rising across tests in one run; each test gets its own room and
     * cannot meet a peer left over from an earlier test.
     */
    private static int nextRoom = 4000;
    private int roomId;
    private TRTCCloud peer;
    /**
     * Filled with event strings the peer reports, such as "video 1001 true" or "left 1001", which
     * the tests poll for with await.
     */
    private final List<String> peerHears = new ArrayList<>();

    @Before
    public void setUp() {
        roomId = nextRoom++;
    }

    @After
    public void tearDown() {
        System.clearProperty("trtc.sdk_app_id");
        System.clearProperty("trtc.secret");
        // Destroying the shared instance makes the next test's activity get a new TRTCCloud rather
        // than one still in the previous room.
        TRTCCloud.destroySharedInstance();
        // Null when a test never created a peer.
        if (peer != null) peer.exitRoom();
    }

    private static void grant() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Starts the call directly with the current room id and the given user id, skipping the form;
     * an empty user id is used to make room entry fail.
     */
    private ActivityController<VideoCallingActivity> open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallingActivity.class)
                .putExtra("room_id", String.valueOf(roomId)).putExtra("user_id", userId);
        return Robolectric.buildActivity(VideoCallingActivity.class, intent).setup();
    }

    @Test
    public void theFormOpensTheCallWhichShowsTheRemoteUserAndEndsWithBack() throws Exception {
        grant();
        // The call reads the app id and secret from these properties to sign the user; the
        // signature decoded below must carry this app id.
        System.setProperty("trtc.sdk_app_id", "1400000001");
        System.setProperty("trtc.secret", "abc");
        peer = peer("1002", roomId, peerHears);
        TestActivity form = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.input_room_id)).setText(String.valueOf(roomId));
        ((EditText) form.findViewById(R.id.input_user_id)).setText("1001");
        // Clicking enter on the form does not build the call itself; it only queues an intent,
        // which is captured here and launched by hand.
        form.findViewById(R.id.room_in).performClick();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(VideoCallingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<VideoCallingActivity> controller = Robolectric.buildActivity(VideoCallingActivity.class, started).setup();
        VideoCallingActivity call = controller.get();
        assertEquals("房间号：" + roomId, call.nicknameText.getText().toString());
        // The peer hearing video turned on for 1001 proves the call entered the same room and
        // started publishing.
        assertTrue(await(() -> peerHears.contains("video 1001 true")));
        // The signature uses '*', '-' and '_' in place of '+', '/' and '=', so they are mapped
        // back to the standard Base64 alphabet before decoding.
        String sig = TRTCCloud.sharedInstance(call).getUserSig().replace('*', '+').replace('-', '/').replace('_', '=');
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.getDecoder().decode(sig));
        // The inflated JSON is assumed to fit in 512 bytes; inflate returns how many bytes it
        // wrote, and only that prefix is turned into a String.
        byte[] json = new byte[512];
        JSONObject decoded = new JSONObject(new String(json, 0, inflater.inflate(json), StandardCharsets.UTF_8));
        assertEquals("1001 1400000001", decoded.getString("TLS.identifier") + " " + decoded.getLong("TLS.sdkappid"));
        View remote = call.findViewById(R.id.trtc_view_1);
        assertTrue(await(() -> remote.getVisibility() == View.VISIBLE));

        // When the peer stops its camera, the remote view must go back to GONE, so visibility
        // follows the remote video state and not just entry into the room.
        peer.stopLocalPreview();
        assertTrue(await(() -> remote.getVisibility() == View.GONE));

        call.findViewById(R.id.iv_back).performClick();
        assertTrue(call.isFinishing());
        // The back click only finishes the activity; leaving the room is checked after destroy,
        // and no other screen may be started on the way out.
        controller.pause().stop().destroy();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(await(() -> peerHears.contains("left 1001")));
    }

    @Test
    public void buttonsMuteSwitchAndRouteTheCall() {
        grant();
        peer = peer("1002", roomId, peerHears);
        VideoCallingActivity call = open("1001").get();
        // Waits until the local audio is known to be on before muting, so the later "false" events
        // cannot come from the initial state.
        await(() -> peerHears.contains("audio 1001 true"));

        call.muteAudioButton.performClick();
        call.muteVideoButton.performClick();
        assertTrue(await(() -> peerHears.containsAll(List.of("audio 1001 false", "video 1001 false"))));
        assertTrue(call.muteAudioButton.isSelected());

        call.switchCameraButton.performClick();
        call.audioRouteButton.performClick();
        // One click on switch camera moves to the back camera, and one click on the route button
        // selects it.
        assertFalse(call.deviceManager.isFrontCamera());
        assertTrue(call.audioRouteButton.isSelected());
    }

    @Test
    public void theCallWaitsForPermissionsAndTellsOfADenial() {
        VideoCallingActivity call = open("1001").get();
        // Without granted permissions the activity asks for all four and does not create a
        // TRTCCloud until they come back.
        ShadowActivity.PermissionsRequest request = shadowOf(call).getLastRequestedPermission();
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        assertNull(call.trtcCloud);

        // Any denied entry is enough: the first permission is denied, the other three are 0, which
        // is PERMISSION_GRANTED, yet the call still stays uncreated and the tip dialog appears.
        call.onRequestPermissionsResult(10000, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertNull(call.trtcCloud);
        ArrayList<View> tip = new ArrayList<>();
        TipDialogUtils.tipDialog.getWindow().getDecorView().findViewsWithText(tip, "权限已被您拒绝", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());

        grant();
        // new int[4] is all zeros, meaning every permission is granted; this answer builds the
        // call and fills in the room title.
        call.onRequestPermissionsResult(10000, PERMISSIONS, new int[4]);
        assertEquals("房间号：" + roomId, ((TextView) call.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(call.trtcCloud != null);
    }

    @Test
    public void aFailedEntryIsShownAndReleasesTheCall() {
        grant();
        VideoCallingActivity call = open("").get();
        // Entering with an empty user id fails asynchronously; the error handler shows the SDK
        // message with code -3301 as a toast and drops trtcCloud.
        assertTrue(await(() -> call.trtcCloud == null));
        assertEquals("onError: enterRoom without a userId[-3301]", ShadowToast.getTextOfLatestToast());

        // With trtcCloud gone these clicks must do nothing: no button turns selected and the
        // screen stays open so the error can be read.
        call.muteAudioButton.performClick();
        call.muteVideoButton.performClick();
        call.switchCameraButton.performClick();
        call.audioRouteButton.performClick();
        assertFalse(call.muteAudioButton.isSelected() || call.audioRouteButton.isSelected());
        assertFalse(call.isFinishing());
    }

    @Test
    public void aFormWithoutARoomIdClosesTheCallWithATip() {
        grant();
        TestActivity form = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.input_user_id)).setText("1001");
        form.findViewById(R.id.room_in).performClick();
        // The form still launches the call without a room id; the call itself rejects it with a
        // toast and finishes straight away.
        VideoCallingActivity call = Robolectric.buildActivity(VideoCallingActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("房间号无效", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void leavingTheScreenAsksForTheOverlay() {
        grant();
        ActivityController<VideoCallingActivity> controller = open("1001");
        // Stopping the screen while a call is up asks, via startActivityForResult, for the
        // draw-over-other-apps setting for this package.
        controller.pause().stop();
        Intent overlay = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + controller.get().getPackageName(), overlay.getDataString());
    }
}
