/*
 * Runs a video call. onCreate reads room_id and user_id from the intent; once permissions are
 * available, initViews binds the controls and startCall joins the room with the local camera and
 * speech-quality audio. The inner listener tracks which remote users publish video in
 * remoteUserIds and maps them in order onto remoteVideoViews. Each toggle method changes SDK state
 * and mirrors it in its button's selected flag. releaseCloud tears the call down and sets
 * trtcCloud to null, which onClick checks before touching controls; it runs on destroy and after a
 * failed room entry.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import config.TrtcConfig;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.base.BaseActivity;
import com.ixmevik.intelligence.library.base.OnPermissionGrantedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoCallingActivity extends BaseActivity implements View.OnClickListener, OnPermissionGrantedListener {

    public TextView nicknameText;
    public TXCloudVideoView localVideoView;
    public TextView muteAudioButton;
    public TextView switchCameraButton;
    public TextView audioRouteButton;
    public TextView muteVideoButton;

    public TRTCCloud trtcCloud;                       // SDK 核心类
    public TXDeviceManager deviceManager;
    public String userId;                 // 用户 ID
    public String roomId;                 // 房间 ID
    public boolean frontCamera = true;    // 当前是否是前置摄像头
    /**
     * Display slots for remote video, filled in order by refreshRemoteViews. Users beyond its size
     * get no view.
     */
    public List<TXCloudVideoView> remoteVideoViews;
    /**
     * IDs of remote users currently publishing video. onUserVideoAvailable keeps this list free of
     * duplicates.
     */
    public List<String>           remoteUserIds;
    public int                    userCount = 0;
    /**
     * Tracks the route chosen by toggleSpeaker. It starts as speakerphone, and the route button is
     * selected while the earpiece is in use.
     */
    public boolean                speakerOn = true;

    public final UmengNotifyClick notifyClickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage msg) {
            // The raw body of the clicked push message is only logged here.
            final String body = msg.getRaw().toString();
            Log.d("VideoCallingActivity", "body: " + body);
            if (!TextUtils.isEmpty(body)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_calling);
        notifyClickHandler.onCreate(this, getIntent());
        readIntentExtras();
        // When permissions are not yet granted, this activity is passed as the listener, and setup
        // waits for onPermissionGranted, which runs the same initViews-then-startCall pair.
        if (requestPermissions(VideoCallingActivity.this)){
            initViews();
            startCall();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifyClickHandler.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseCloud handles trtcCloud already being null after a failed room entry and still
        // destroys the shared SDK instance.
        releaseCloud();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Overlay permission is checked only when the screen leaves the foreground without
        // finishing. Closing the screen skips the check.
        if (!isFinishing()) checkOverlayPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Relies on startCall having set deviceManager. onClick only reaches this after confirming
     * trtcCloud is non-null, which startCall sets just before deviceManager.
     */
    public final void toggleSpeaker() {
        if (speakerOn) {
            speakerOn = false;
            deviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece);
        } else {
            speakerOn = true;
            deviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
        }

        // Selected means earpiece. Switching from speaker sets speakerOn to false, so the button
        // becomes selected.
        audioRouteButton.setSelected(!speakerOn);
    }

    public final void toggleMute() {
        // The button's selected flag is the only mute state. Unselected means audio is live, so
        // the first tap mutes and selects it.
        boolean isChecked = muteAudioButton.isSelected();
        if (!isChecked) {
            trtcCloud.muteLocalAudio(true);
        } else {
            trtcCloud.muteLocalAudio(false);
        }
        muteAudioButton.setSelected(!isChecked);
    }

    public final void toggleVideo() {
        boolean isChecked = muteVideoButton.isSelected();
        if (!isChecked) {
            // Hiding video stops the preview entirely. Showing it again restarts the preview with
            // the current frontCamera value, so a camera switch made while hidden is kept.
            trtcCloud.stopLocalPreview();
        } else {
            trtcCloud.startLocalPreview(frontCamera, localVideoView);
        }
        muteVideoButton.setSelected(!isChecked);
    }

    public final void toggleCamera() {
        // The flag is flipped before the call so deviceManager receives the new facing, with true
        // meaning the front camera.
        frontCamera = !frontCamera;
        deviceManager.switchCamera(frontCamera);
    }

    @Override
    public void onClick(View view) {
        // Back is checked first so it closes the screen even when no call was set up.
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (trtcCloud == null) {
            // 进房失败后通话已释放，静音、摄像头和声音路由都无可操作
            return;
        } else if (view.getId() == R.id.btn_mute_audio) {
            toggleMute();
        } else if (view.getId() == R.id.btn_switch_camera) {
            toggleCamera();
        } else if (view.getId() == R.id.btn_audio_route) {
            toggleSpeaker();
        } else if (view.getId() == R.id.btn_mute_video) {
            toggleVideo();
        }
    }

    public final void startCall() {
        // Uses the SDK's shared instance with the application context. releaseCloud later destroys
        // this same shared instance.
        trtcCloud = TRTCCloud.sharedInstance(this.getApplicationContext());
        trtcCloud.setListener(new VideoCallingListener(this));
        deviceManager = trtcCloud.getDeviceManager();

        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = TrtcConfig.getSdkAppId();
        params.userId = userId;
        try {
            // A null or non-numeric room_id ends the screen here. This happens after the listener
            // and device manager are set but before preview or room entry; onDestroy still
            // releases them.
            params.roomId = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "房间号无效", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        params.userSig = TrtcConfig.genUserSig(params.userId);
        // Local preview and audio are started before the room-entry request.
        trtcCloud.startLocalPreview(frontCamera, localVideoView);
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
    }

    /**
     * Receives SDK callbacks. onError reaches the activity through the weak reference, while the
     * video callbacks use the outer activity's fields directly.
     */
    public class VideoCallingListener extends TRTCCloudListener {

        public WeakReference<VideoCallingActivity> activityRef;
        public VideoCallingListener(VideoCallingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d("VideoCallingActivity", "sdk callback onError");
            VideoCallingActivity activity = activityRef.get();
            if (activity == null)
                return;
            Toast.makeText(activity, "onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT).show();
            // Only a failed room entry releases the call. Other errors show a toast and the call
            // continues.
            if (errCode == TXLiteAVCode.ERR_ROOM_ENTER_FAIL) {
                activity.releaseCloud();
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            Log.d("VideoCallingActivity", "onUserVideoAvailable userId " + userId + ", mUserCount " + userCount + ",available " + available);
            // Ignores a repeated available event for a listed user and an unavailable event for an
            // unknown user, so the list never holds duplicates.
            int index = remoteUserIds.indexOf(userId);
            if (available) {
                if (index != -1) {
                    return;
                }
                remoteUserIds.add(userId);
                refreshRemoteViews();
            } else {
                if (index == -1) {
                    return;
                }
                // The remote stream is stopped before the user is removed, because the refresh
                // below may hand that user's view to someone else.
                trtcCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                remoteUserIds.remove(index);
                refreshRemoteViews();
            }
        }

        /**
         * Binds the i-th user to the i-th view and hides the rest. With one view: users A then B
         * become available, so A gets the view. If A then leaves, B shifts to index 0 and is
         * started there.
         */
        public final void refreshRemoteViews() {
            for (int i = 0; i < remoteVideoViews.size(); ++i) {
                if (i < remoteUserIds.size()) {
                    String remoteUserId = remoteUserIds.get(i);
                    TXCloudVideoView remoteView = remoteVideoViews.get(i);
                    remoteView.setVisibility(View.VISIBLE);
                    // startRemoteView is called again for users already shown, since every refresh
                    // rebinds all visible slots.
                    trtcCloud.startRemoteView(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView);
                } else {
                    remoteVideoViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A second call skips the stop and exit steps because trtcCloud is already null, but
     * destroySharedInstance runs every time.
     */
    public final void releaseCloud(){
        if (trtcCloud != null) {
            trtcCloud.stopLocalAudio();
            trtcCloud.stopLocalPreview();
            trtcCloud.exitRoom();
            // The listener is detached after exitRoom so this activity is no longer registered for
            // SDK callbacks.
            trtcCloud.setListener(null);
        }
        trtcCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /*
     *   检查 Intent 参数
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Missing extras leave userId and roomId null, and startCall then fails on the room ID.
        if (intent == null) {
            return;
        }

        // 读取 Intent 中的 userId
        if (intent.getStringExtra("user_id") != null) {
            userId = intent.getStringExtra("user_id");
        }

        // 读取 Intent 中的 roomId
        if (intent.getStringExtra("room_id") != null) {
            roomId = intent.getStringExtra("room_id");
        }
    }

    public final void initViews(){
        nicknameText = findViewById(R.id.tv_nickname);
        localVideoView = findViewById(R.id.txcvv_main);
        muteAudioButton = findViewById(R.id.btn_mute_audio);
        switchCameraButton = findViewById(R.id.btn_switch_camera);
        audioRouteButton = findViewById(R.id.btn_audio_route);
        muteVideoButton = findViewById(R.id.btn_mute_video);

        // Shows the raw room ID text even if it will later fail to parse.
        if (!TextUtils.isEmpty(roomId)){
            nicknameText.setText("房间号：" + roomId);
        }
        muteAudioButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        audioRouteButton.setOnClickListener(this);
        muteVideoButton.setOnClickListener(this);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);

        remoteUserIds = new ArrayList<>();

        // Remote video has exactly one display slot, so only the first publishing user in
        // remoteUserIds is shown.
        remoteVideoViews = new ArrayList<>();
        remoteVideoViews.add(findViewById(R.id.trtc_view_1));
    }

    public void checkOverlayPermission() {
        // Overlay permission is requested only on versions newer than N. On N and below, or when
        // the permission is already granted, onOverlayChecked runs directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            } else {
                onOverlayChecked();
            }
        } else {
            onOverlayChecked();
        }
    }

    public final void onOverlayChecked() {
    }

    @Override
    public void onPermissionGranted() {
        initViews();
        startCall();
    }
}
