/*
 * Exercises the video call component through its page-facing methods, with Robolectric in place of
 * the real Android framework. A peer helper puts a second call client into the same room and
 * records what that peer hears. enterRoom answers true or false through a callback, and its events
 * go to the page as "type action [playerList]" strings that the tests compare. Permission handling
 * is tested on both paths: entering at once when granted, and showing a tip and waiting for the
 * system result when not.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixmevik.intelligence.library.R;
import com.tencent.trtc.TRTCCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.peer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCallViewTest {
    /**
     * Each test uses a new room number, so peers left over from an earlier test never join this
     * test's call.
     */
    private static int nextRoom = 3000;
    private int roomId;
    private Activity page;
    private VideoCallView call;
    private View view;
    /**
     * Collects what enterRoom's callback answers: true once the call is entered, false once the
     * user gives up on missing permissions.
     */
    private final List<Object> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final List<String> peerHears = new ArrayList<>();

    @Before
    public void setUp() {
        roomId = nextRoom++;
        page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setTheme(R.style.AppTheme);
        UniSDKInstance instance = new UniSDKInstance(page);
        instance.setEventListener((type, params) -> {
            Map<?, ?> detail = (Map<?, ?>) params.get("detail");
            // Builds strings such as "onCallBack 7 [\"1002\"]". The player list is added only when
            // the event carries one.
            events.add(type + " " + detail.get("action") + (detail.containsKey("playerList") ? " " + detail.get("playerList") : ""));
        });
        call = new VideoCallView(instance, null, null);
        view = call.getHostView();
    }

    @After
    public void tearDown() {
        // The call client is a shared instance, so it is destroyed here to give each test a fresh
        // one.
        TRTCCloud.destroySharedInstance();
    }

    private void grant() {
        // These three permissions are enough for enterRoom to go ahead without asking.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void enter(int callType) {
        // callType 2 is a video call and 1 a voice call. Each answer goes into the answers list.
        call.enterRoom("1001", "", "小明", 1400000000, "sig", roomId, callType, answers::add);
    }

    @Test
    public void videoCallEntersAndReportsRemoteUsersJoiningAndLeaving() {
        grant();
        // The peer joins before this side enters, so the first remote-user event already lists
        // 1002.
        TRTCCloud peer = peer("1002", roomId, peerHears);
        enter(2);
        assertEquals(List.of(true), answers);
        assertTrue(await(() -> events.contains("onCallBack 7 [\"1002\"]")));
        assertEquals(View.VISIBLE, view.findViewById(R.id.trtc_view_1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loading_layout).getVisibility());
        // In a video call the peer hears both video and audio from 1001 turned on.
        assertTrue(await(() -> peerHears.containsAll(List.of("video 1001 true", "audio 1001 true"))));

        peer.exitRoom();
        // When the peer leaves, event 7 arrives again with an empty list and the small remote view
        // hides.
        assertTrue(await(() -> events.contains("onCallBack 7 []")));
        assertEquals(View.GONE, view.findViewById(R.id.trtc_view_1).getVisibility());
        // the page pauses and resumes the video: the preview comes back in the large view
        call.muteVideo(false);
        call.muteVideo(true);
        // After the round trip the local preview is drawn in the main view.
        assertEquals(view.findViewById(R.id.txcvv_main), ReflectionHelpers.getField(TRTCCloud.sharedInstance(page), "localView"));

        peerHears.clear();
        // A new peer is needed here, because the first one has left and someone has to see 1001
        // leave.
        peer("1003", roomId, peerHears);
        call.exitRoom();
        assertTrue(await(() -> peerHears.contains("left 1001")));
    }

    @Test
    public void voiceCallShowsTheNameAndCountsRemoteUsersByAudio() {
        grant();
        peer("1002", roomId, peerHears);
        enter(1);
        assertEquals("小明", ((TextView) view.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_head).getVisibility());
        // A voice call shows the name and avatar instead of video and uses the audio button row.
        // The peer only hears audio.
        assertEquals(View.GONE, view.findViewById(R.id.txcvv_main).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_buttons_video).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_buttons_audio).getVisibility());
        assertTrue(await(() -> events.contains("onCallBack 7 [\"1002\"]")));
        assertTrue(await(() -> peerHears.contains("audio 1001 true")));
        assertFalse(peerHears.contains("video 1001 true"));
    }

    @Test
    public void pageCallsChangeTheCallAndTheButtons() {
        grant();
        peer("1002", roomId, peerHears);
        enter(2);
        // Once a video call is entered, the mute-audio button is selected and the audio-route
        // button is not.
        assertTrue(view.findViewById(R.id.btn_mute_audio).isSelected());
        assertFalse(view.findViewById(R.id.btn_audio_route).isSelected());

        call.muteAudio(false);
        call.muteVideo(false);
        // Each page call changes both the call, as the peer sees it, and the matching button's
        // selected state.
        assertTrue(await(() -> peerHears.containsAll(List.of("audio 1001 false", "video 1001 false"))));
        assertFalse(view.findViewById(R.id.btn_mute_audio).isSelected());
        assertFalse(view.findViewById(R.id.btn_mute_video).isSelected());

        call.audioRoute(false);
        call.switchCamera(false);
        call.setRecording(true);
        call.setCallingTime("01:05");
        assertTrue(view.findViewById(R.id.btn_audio_route2).isSelected());
        // switchCamera(false) moves to the back camera.
        assertFalse(TRTCCloud.sharedInstance(page).getDeviceManager().isFrontCamera());
        assertTrue(view.findViewById(R.id.btn_record).isSelected());
        assertEquals("01:05", ((TextView) view.findViewById(R.id.tv_calling_time)).getText().toString());

        page.finish();
        // Destroying the activity leaves the room, and the peer hears 1001 leave.
        call.onActivityDestroy();
        assertTrue(await(() -> peerHears.contains("left 1001")));
    }

    @Test
    public void buttonsReportTheirActionToThePage() {
        int[] buttons = {R.id.btn_hangup, R.id.btn_record2, R.id.btn_mute_audio, R.id.btn_mute_video,
                R.id.btn_audio_route, R.id.btn_switch_camera, R.id.btn_hangup2};
        for (int id : buttons) {
            // No room is entered here: clicking a button only reports its action.
            view.findViewById(id).performClick();
        }
        // Both hang-up buttons report 1. Record, the mute buttons, the audio route and the camera
        // switch report 2 to 6 in that order.
        assertEquals(List.of("onCallBack 1", "onCallBack 2", "onCallBack 3", "onCallBack 4", "onCallBack 5",
                "onCallBack 6", "onCallBack 1"), events);
    }

    @Test
    public void missingPermissionsShowTheTipAskAndEnterOnlyWhenGranted() {
        enter(2);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Without permissions, enterRoom shows a tip dialog and asks the system. It gives no
        // answer until a result comes back.
        assertTrue(((TextView) tip.findViewById(R.id.text)).getText().toString().startsWith("音视频通话权限"));
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // The request also asks for READ_MEDIA_VIDEO, which grant() does not grant.
        assertEquals(List.of(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), List.of(request.requestedPermissions));
        grant();
        call.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Running the looper lets the component close the tip and enter, and it answers true once.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        assertEquals(List.of(true), answers);

        answers.clear();
        shadowOf(page.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        enter(2);
        // A denied result gives no answer right away. The false answer only comes when the user
        // closes the dialog that follows.
        call.onRequestPermissionsResult(request.requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(answers.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false), answers);
    }
}
