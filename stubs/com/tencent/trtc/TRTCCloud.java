package com.tencent.trtc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.TXLiteAVCode;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): rooms
 * live in this process. A room's members are the instances (the shared one and sub clouds) that
 * entered it by the same room id; each hears of the others entering, publishing video (local
 * preview) and audio (local audio, unmuted) and leaving. Nobody is signed in: the UserSig is not
 * checked. Callbacks arrive on the main thread.
 */
public class TRTCCloud {
    private static final Map<Integer, List<TRTCCloud>> rooms = new HashMap<>();
    private static TRTCCloud shared;

    private interface Event {
        void to(TRTCCloudListener listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TXCloudVideoView localView;
    private String userId; // null while in no room
    private String userSig;
    private int roomId;
    private boolean videoOn;
    private boolean audioOn;
    private boolean audioMuted;
    private int volumeIntervalMs;

    private TRTCCloud() {
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        if (shared != null) shared.exitRoom();
        shared = null;
    }

    /** Another instance, which enters a room as a user of its own. */
    public TRTCCloud createSubCloud() {
        return new TRTCCloud();
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** The UserSig the last enterRoom was handed (nobody checks it). */
    public String getUserSig() {
        return userSig;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     * sdkAppId and scene are ignored, so users of different app ids who pick the same room id meet
     * in one room.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        exitRoom();
        if (TextUtils.isEmpty(params.userId)) {
            post(l -> {
                l.onError(TXLiteAVCode.ERR_ROOM_ENTER_FAIL, "enterRoom without a userId", new Bundle());
                l.onEnterRoom(TXLiteAVCode.ERR_ROOM_ENTER_FAIL);
            });
            return;
        }
        List<TRTCCloud> members = rooms.get(params.roomId);
        if (members == null) rooms.put(params.roomId, members = new ArrayList<>());
        userId = params.userId;
        userSig = params.userSig;
        roomId = params.roomId;
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (TRTCCloud member : members) {
            tell(this, member, true);
            tell(member, this, true);
        }
        members.add(this);
    }

    /**
     * Only the other members hear of the leave; unlike the real cloud, no onExitRoom reaches this
     * instance's own listener.
     */
    public void exitRoom() {
        if (userId == null) return;
        List<TRTCCloud> members = rooms.get(roomId);
        members.remove(this);
        if (members.isEmpty()) rooms.remove(roomId);
        for (TRTCCloud member : members) tell(member, this, false);
        userId = null;
        remoteViews.clear();
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        deviceManager.switchCamera(frontCamera);
        localView = view;
        publish(true, audioOn, audioMuted);
    }

    public void stopLocalPreview() {
        localView = null;
        publish(false, audioOn, audioMuted);
    }

    /**
     * The quality is ignored and nothing is captured.
     */
    public void startLocalAudio(int quality) {
        publish(videoOn, true, audioMuted);
    }

    public void stopLocalAudio() {
        publish(videoOn, false, audioMuted);
    }

    public void muteLocalAudio(boolean mute) {
        publish(videoOn, audioOn, mute);
    }

    /**
     * This stub only records the view; no remote video is ever drawn into it.
     */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        remoteViews.remove(userId);
    }

    /**
     * This stub only records the interval and never sends a volume report, while the real cloud
     * reports each user's volume at this interval.
     */
    public void enableAudioVolumeEvaluation(int intervalMs, boolean enableVad) {
        volumeIntervalMs = intervalMs;
    }

    // Records what this user publishes and tells the other members what changed
    private void publish(boolean video, boolean audio, boolean muted) {
        boolean videoChanged = video != videoOn;
        boolean audioChanged = (audio && !muted) != (audioOn && !audioMuted);
        videoOn = video;
        audioOn = audio;
        audioMuted = muted;
        if (userId == null) return;
        String id = userId;
        boolean audible = audio && !muted;
        for (TRTCCloud member : rooms.get(roomId)) {
            if (member == this) continue;
            if (videoChanged) member.post(l -> l.onUserVideoAvailable(id, video));
            if (audioChanged) member.post(l -> l.onUserAudioAvailable(id, audible));
        }
    }

    // Tells one member that another entered or left the room, with what that one publishes
    private static void tell(TRTCCloud to, TRTCCloud about, boolean entered) {
        String id = about.userId;
        boolean video = about.videoOn;
        boolean audio = about.audioOn && !about.audioMuted;
        to.post(l -> {
            if (entered) l.onRemoteUserEnterRoom(id);
            if (video) l.onUserVideoAvailable(id, entered);
            if (audio) l.onUserAudioAvailable(id, entered);
            if (!entered) l.onRemoteUserLeaveRoom(id, 0);
        });
    }

    private void post(Event event) {
        handler.post(() -> {
            if (listener != null) event.to(listener);
        });
    }
}
