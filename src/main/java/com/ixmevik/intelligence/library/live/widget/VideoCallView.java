/*
 * Embeds a one-to-one audio or video call in a uni-app page. The JS side calls enterRoom, which
 * lays out the screen for audio (callType 1) or video (callType 2) and checks runtime permissions.
 * Once the permissions are held, enterLiveRoom joins a TRTC room through the shared TRTCCloud
 * instance. The listener keeps mRemoteUidList in step with remote publishers, rebinds views
 * through refreshRemoteVideoViews and reports the list to JS. Button taps only fire onCallBack
 * events carrying an action code; the JS methods apply mute, route, camera and exit changes, and
 * all of them except exitRoom assume enterLiveRoom has already run.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.ixmevik.intelligence.library.R;

import app.util.AppUtils;
import app.util.JsonUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class VideoCallView extends UniComponent<View> implements View.OnClickListener {

    /**
     * Holds the enterRoom argument, which enterLiveRoom copies into TRTCParams later, possibly
     * after a permission round trip.
     */
    private int mSdkAppId;
    private String mUserId, mUserSig;
    /**
     * mCallType is 1 for audio and 2 for video; any other value gets the audio scene in
     * enterLiveRoom, yet neither availability handler filters it out.
     */
    private int mRoomId, mCallType;
    /**
     * Remembered so that every startLocalPreview restart uses the camera last chosen by
     * switchCamera.
     */
    private boolean mIsFrontCamera = true;
    private int mUserCount = 0;
    private TRTCCloud mTRTCCloud;
    private TXDeviceManager mTXDeviceManager;
    /**
     * mTXCVVLocalPreviewView is the large main view; mMeVideoView points at whichever view
     * currently holds the local preview, which is the main view or the remote slot while a remote
     * user fills the main view.
     */
    private TXCloudVideoView mTXCVVLocalPreviewView, mMeVideoView;
    /**
     * Ordered remote user ids whose stream is currently available; index i maps to view slot i,
     * and the indexOf checks in the listener keep it free of duplicates.
     */
    private List<String> mRemoteUidList;
    /**
     * Filled with a single view in initComponentHostView, so only the first remote user in
     * mRemoteUidList is shown.
     */
    private List<TXCloudVideoView> mRemoteViewList;
    private View mLayoutLoading, mLayoutButtonsAudio, mLayoutButtonsVideo,mViewAudioBackground,mLayoutUser;
    private ImageView mImageHead, mButtonHangup, mButtonHangup2;
    private TextView mTextViewNickname, mTextViewCallingTime, mButtonMuteAudio,mButtonSwitchCamera,mButtonAudioRoute,mButtonMuteVideo,mButtonAudioRoute2,mButtonRecord,mButtonRecord2;

    /**
     * Receives true when the room is entered, and false when the permission dialog closes while
     * isAllGranted is false.
     */
    private UniJSCallback mCallback;

    public VideoCallView(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData basicComponentData) {
        super(instance, parent, ref, basicComponentData);
    }

    public VideoCallView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData absBasicComponentData) {
        super(instance, parent, absBasicComponentData);
    }

    /**
     * Only the two availability callbacks change state here; the others just defer to the SDK
     * default.
     */
    private TRTCCloudListener listener = new TRTCCloudListener() {

        /**
         * 加入房间的事件回调
         * @param elapsed  elapsed>0 代表加入房间耗时，单位毫秒；elapsed<0 代表加入房间失败，错误码为 elapsed
         */
        @Override
        public void onEnterRoom(long elapsed) {
            super.onEnterRoom(elapsed);
        }

        /**
         * SDK 错误回调
         *
         * @param errCode   错误码
         * @param errMsg    错误信息
         * @param extraInfo 扩展信息字段
         */
        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            super.onError(errCode, errMsg, extraInfo);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            super.onRemoteUserEnterRoom(userId);
        }

        /**
         * 远端用户退出房间的事件回调
         * @param userId 用户标识
         * @param reason 离开原因
         */
        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            super.onRemoteUserLeaveRoom(userId, reason);
        }

        @Override
        public void onRemoteVideoStatusUpdated(String userId, int streamType, int status, int reason, Bundle extrainfo) {
            super.onRemoteVideoStatusUpdated(userId, streamType, status, reason, extrainfo);
        }

        /**
         * 用户 userId 是否开启音频上行，视频通话时忽略
         * @param userId    用户标识
         * @param available 该用户是否开启了本地音频的采集和上行
         */
        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
            // Video calls track remote users by video availability only, so audio events are
            // ignored there.
            if (mCallType == 2) {
                return;
            }
            // An index of -1 means the user is untracked; the early returns skip both the refresh
            // and the event when nothing changes, so repeated callbacks emit nothing.
            int index = mRemoteUidList.indexOf(userId);
            if (available) {
                if (index != -1) return;
                mRemoteUidList.add(userId);
                refreshRemoteVideoViews();
            } else {
                if (index == -1) return;
                // The remote render is stopped while the id is still known, before it leaves the
                // list and the slot mapping shifts.
                mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                mRemoteUidList.remove(index);
                refreshRemoteVideoViews();
            }
            // Action 7 tells JS the player list changed; playerList is the JSON list after the
            // change, for example ["u1"] after u1 appears and [] after u1 goes.
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> detail = new HashMap<>();
            detail.put("action", "7");
            data.put("detail", detail);
            detail.put("playerList", JsonUtils.toJson(mRemoteUidList));
            fireEvent("onCallBack", data);
        }

        /**
         * 用户 userId 是否开启视频上行，语音通话时忽略
         * @param userId    用户标识
         * @param available true：该用户已开启视频；false：该用户已关闭视频
         */
        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            // Mirror of the audio handler: audio calls ignore video events, and everything else
            // drives the same list, refresh and action 7 event.
            if (mCallType == 1) {
                return;
            }
            int index = mRemoteUidList.indexOf(userId);
            if (available) {
                if (index != -1) return;
                mRemoteUidList.add(userId);
                refreshRemoteVideoViews();
            } else {
                if (index == -1) return;
                mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
                mRemoteUidList.remove(index);
                refreshRemoteVideoViews();
            }
            Map<String, Object> data = new HashMap<>();
            Map<String, Object> detail = new HashMap<>();
            detail.put("action", "7");
            data.put("detail", detail);
            detail.put("playerList", JsonUtils.toJson(mRemoteUidList));
            fireEvent("onCallBack", data);
        }
    };

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    /**
     * Reports success to JS first, then creates the SDK objects, starts capture and joins; the
     * listener is attached before enterRoom so that no room callbacks are missed.
     */
    private void enterLiveRoom() {
        if (mCallback != null) {
            mCallback.invoke(true);
        }
        // exitRoom destroys this shared instance, so entering again after an exit gets a fresh
        // one.
        mTRTCCloud = TRTCCloud.sharedInstance(getContext().getApplicationContext());
        mTRTCCloud.setListener(listener);
        mTXDeviceManager = mTRTCCloud.getDeviceManager();
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = mSdkAppId;
        params.userId = mUserId;
        params.roomId = mRoomId;
        params.userSig = mUserSig;
        // Video calls start the local preview in the main view until a remote user appears; audio
        // calls instead turn on volume evaluation every 2000 ms.
        if (mCallType == 2) {//视频通话
            mMeVideoView = mTXCVVLocalPreviewView;
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mMeVideoView);
        } else {
            mTRTCCloud.enableAudioVolumeEvaluation(2 * 1000, true);
        }
        // Audio is captured in both call types at speech quality.
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        // 进入房间：视频通话用视频通话场景，否则用语音通话场景
        mTRTCCloud.enterRoom(params, mCallType == 2 ? TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL : TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        // A selected button means "on", matching muteAudio(true) and muteVideo(true);
        // audioRoute(true) starts on the earpiece and leaves the route buttons unselected.
        mButtonMuteVideo.setSelected(true);
        mButtonMuteAudio.setSelected(true);
        audioRoute(true);
    }

    /**
     * Created by showTipDialog and dismissed on grant; it stays null until permissions are first
     * requested.
     */
    private Dialog permissionDialog;

    /**
     * 音视频已获取权限回调
     */
    private void onPermissionGranted() {
        // By now isAllGranted is true, so the dismiss listener set in showTipDialog does not
        // report false.
        if(permissionDialog!=null){
            permissionDialog.dismiss();
        }
        enterLiveRoom();
    }

    /**
     * 音视频权限被拒绝的回调
     */
    private void onPermissionsDenied() {
    }

    /**
     * Fills slot i with user i. In video calls the remote stream goes to the main view and the
     * local preview moves into the slot, while an empty slot is hidden and the preview returns to
     * main. Example: u1 appears, so the list is [u1] and slot 0 shows self while main shows u1; u1
     * leaves, so the list is [] and slot 0 is hidden while self is back in main.
     */
    private void refreshRemoteVideoViews() {
        for (int i = 0; i < mRemoteViewList.size(); i++) {
            if (i < mRemoteUidList.size()) {
                if (mCallType == 2) {
                    String userId = mRemoteUidList.get(i);
                    mRemoteViewList.get(i).setVisibility(View.VISIBLE);
                    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mTXCVVLocalPreviewView);
                    mMeVideoView = mRemoteViewList.get(i);
                    mTRTCCloud.startLocalPreview(mIsFrontCamera, mMeVideoView);
                }
                // The loading layout is hidden as soon as any slot has a user, in both call types,
                // and nothing here shows it again.
                mLayoutLoading.setVisibility(View.GONE);
            } else {
                mRemoteViewList.get(i).setVisibility(View.GONE);
                if (mCallType == 2) {
                    mMeVideoView = mTXCVVLocalPreviewView;
                    mTRTCCloud.startLocalPreview(mIsFrontCamera, mMeVideoView);
                }
            }
        }
    }

    /**
     * 进入通话
     *
     * @param userId   用户标识
     * @param userIcon 头像地址
     * @param userName 昵称
     * @param sdkAppId 应用标识
     * @param userSig  用户签名
     * @param roomId   房间号
     * @param callType 1：语音通话；2：视频通话
     * @param cb       回调
     */
    @UniJSMethod
    public void enterRoom(String userId, String userIcon, String userName, int sdkAppId, String userSig, int roomId, int callType, UniJSCallback cb) {
        // Stored before the permission check because enterLiveRoom may run later from the
        // permission result.
        mUserId = userId;
        mRoomId = roomId;
        mSdkAppId = sdkAppId;
        mUserSig = userSig;
        mCallType = callType;
        mCallback = cb;
        // The audio layout hides the video views and buttons and shows the avatar and nickname,
        // each replaced only when the argument is non-empty; otherwise the layout defaults stay.
        if (mCallType == 1) {
            mTXCVVLocalPreviewView.setVisibility(View.GONE);
            mRemoteViewList.get(0).setVisibility(View.GONE);
            mLayoutButtonsVideo.setVisibility(View.GONE);
            mViewAudioBackground.setVisibility(View.VISIBLE);
            mLayoutButtonsAudio.setVisibility(View.VISIBLE);
            mLayoutUser.setVisibility(View.VISIBLE);
            mImageHead.setVisibility(View.VISIBLE);
            mTextViewNickname.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(userName)) {
                mTextViewNickname.setText(userName);
            }
            if(!TextUtils.isEmpty(userIcon)) {
                AppUtils.loadImage(mUniSDKInstance.getContext(),userIcon,mImageHead,R.mipmap.ic_call_normal_img);
            }
        } else {
            mTXCVVLocalPreviewView.setVisibility(View.VISIBLE);
        }
        // When permissions are missing, checkLivePermission starts a request and returns false,
        // and the join then happens in onRequestPermissionsResult.
        if(checkLivePermission()) {
            enterLiveRoom();
        }
    }

    /**
     * 退出房间
     */
    @UniJSMethod
    public void exitRoom() {
        // The null guard lets exitRoom run before any join, or twice, since JS and
        // onActivityDestroy can both call it; the shared instance is destroyed either way.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
            // Detaching the listener stops further SDK callbacks from touching this component's
            // views after exit.
            mTRTCCloud.setListener(null);
        }
        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * 静音/取消静音
     *
     * @param muteAudio true 时开启本地音频
     */
    @UniJSMethod
    public void muteAudio(boolean muteAudio) {
        // The argument means "audio on", so the SDK receives its negation; like the other JS
        // methods it requires mTRTCCloud to be set.
        mTRTCCloud.muteLocalAudio(!muteAudio);
        mButtonMuteAudio.setSelected(muteAudio);
    }

    /**
     * 视频暂停/恢复
     *
     * @param muteVideo true 时恢复本地预览
     */
    @UniJSMethod
    public void muteVideo(boolean muteVideo) {
        // False stops the preview; true restarts it in mMeVideoView, which is the small slot
        // while a remote user is shown.
        if (!muteVideo) {
            mTRTCCloud.stopLocalPreview();
        } else {
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mMeVideoView);
        }
        // A false argument stops the preview; a true one restarts it in mMeVideoView, which is the
        // small slot while a remote user is shown.
        mButtonMuteVideo.setSelected(muteVideo);
    }

    /**
     * 切换听筒/扬声器播放语音
     *
     * @param earpiece true 时使用听筒
     */
    @UniJSMethod
    public void audioRoute(boolean earpiece) {
        if (earpiece) {
            mTXDeviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece);
        } else {
            mTXDeviceManager.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone);
        }
        // Both route buttons show selected when the speakerphone is in use.
        mButtonAudioRoute.setSelected(!earpiece);
        mButtonAudioRoute2.setSelected(!earpiece);
    }

    /**
     * 切换摄像头
     *
     * @param frontCamera 是否使用前置摄像头
     */
    @UniJSMethod
    public void switchCamera(boolean frontCamera) {
        // Stored so that later preview restarts in refreshRemoteVideoViews and muteVideo keep this
        // camera.
        mIsFrontCamera = frontCamera;
        mTXDeviceManager.switchCamera(frontCamera);
    }

    /**
     * 设置录屏状态
     *
     * @param recording 是否正在录屏
     */
    @UniJSMethod
    public void setRecording(boolean recording) {
        // Only updates the two record buttons; nothing here records.
        mButtonRecord.setSelected(recording);
        mButtonRecord2.setSelected(recording);
    }

    /**
     * 设置通话时长
     *
     * @param callingTime 通话时长文本
     */
    @UniJSMethod
    public void setCallingTime(String callingTime) {
        // Shown exactly as given; the formatted duration comes from JS.
        mTextViewCallingTime.setText(callingTime);
    }

    /**
     * Runs before any JS method and caches every view and both empty lists they rely on; all
     * buttons route their taps to onClick.
     */
    @Override
    @SuppressLint("MissingInflatedId")
    public View initComponentHostView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_video_calling, null);
        mTXCVVLocalPreviewView =  view.findViewById(R.id.txcvv_main);
        mRemoteUidList = new ArrayList<>();
        mRemoteViewList = new ArrayList<>();
        mRemoteViewList.add(view.findViewById(R.id.trtc_view_1));
        mLayoutLoading = view.findViewById(R.id.loading_layout);
        mLayoutButtonsAudio = view.findViewById(R.id.ll_buttons_audio);
        mLayoutButtonsVideo = view.findViewById(R.id.ll_buttons_video);
        mViewAudioBackground = view.findViewById(R.id.v_audio_background);
        mLayoutUser = view.findViewById(R.id.layout_user);
        mImageHead = view.findViewById(R.id.iv_head);
        mTextViewNickname = view.findViewById(R.id.tv_nickname);
        mTextViewCallingTime = view.findViewById(R.id.tv_calling_time);
        mButtonMuteAudio = view.findViewById(R.id.btn_mute_audio);
        mButtonSwitchCamera = view.findViewById(R.id.btn_switch_camera);
        mButtonAudioRoute = view.findViewById(R.id.btn_audio_route);
        mButtonMuteVideo = view.findViewById(R.id.btn_mute_video);
        mButtonAudioRoute2 = view.findViewById(R.id.btn_audio_route2);
        mButtonRecord = view.findViewById(R.id.btn_record);
        mButtonRecord2 = view.findViewById(R.id.btn_record2);
        mButtonHangup = view.findViewById(R.id.btn_hangup);
        mButtonHangup2 = view.findViewById(R.id.btn_hangup2);
        mButtonMuteAudio.setOnClickListener(this);
        mButtonSwitchCamera.setOnClickListener(this);
        mButtonAudioRoute.setOnClickListener(this);
        mButtonMuteVideo.setOnClickListener(this);
        mButtonAudioRoute2.setOnClickListener(this);
        mButtonRecord.setOnClickListener(this);
        mButtonRecord2.setOnClickListener(this);
        mButtonHangup.setOnClickListener(this);
        mButtonHangup2.setOnClickListener(this);
        return view;
    }

    /**
     * Releases the room and shared SDK instance when the host activity is destroyed.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        exitRoom();
    }

    /**
     * Maps buttons to action codes: 1 hang up, 2 record, 3 mute audio, 4 mute video, 5 audio
     * route, 6 switch camera; paired buttons share a code, and an unmatched id fires an event with
     * no action.
     */
    @Override
    public void onClick(View v) {
        Map<String, Object> data = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        data.put("detail", detail);
        int id = v.getId();
        if (id == R.id.btn_mute_audio) {
            detail.put("action", "3");
        } else if (id == R.id.btn_switch_camera) {
            detail.put("action", "6");
        } else if (id == R.id.btn_audio_route || id == R.id.btn_audio_route2) {
            detail.put("action", "5");
        } else if (id == R.id.btn_mute_video) {
            detail.put("action", "4");
        } else if (id == R.id.btn_record || id == R.id.btn_record2) {
            detail.put("action", "2");
        } else if (id == R.id.btn_hangup || id == R.id.btn_hangup2) {
            detail.put("action", "1");
        }
        fireEvent("onCallBack", data);
    }

    /**
     * Returns true below API 23 or when everything is held. Otherwise it shows the tip dialog,
     * requests the missing permissions and returns false; it needs the context to be an Activity.
     */
    public boolean checkLivePermission(){
        //Marshmallow+ 6.0以上动态权限适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            // API 33 and later ask for the media read pair, earlier versions for the storage pair;
            // in each case both of the pair are requested when only the first is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                    permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissions.size() != 0) {
                showTipDialog();
                ActivityCompat.requestPermissions((Activity) getContext(),permissions.toArray(new String[0]),MY_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * Stays false until a result in which every permission is granted, and the dismiss listener in
     * showTipDialog reads it.
     */
    private boolean isAllGranted;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as all granted, because the loop never sets the flag
        // to false.
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 所有的权限都授予了, 则进入房间
                onPermissionGranted();
            } else {
                // This handler is empty, so a denial reaches JS only through the dialog's dismiss
                // listener.
                onPermissionsDenied();
            }
        }
    }

    /**
     * Tapping the text dismisses the dialog and opens app settings, and the close icon just
     * dismisses it; either way the dismiss listener reports false unless isAllGranted is true.
     */
    private void showTipDialog(){
        LayoutInflater inflater = ((Activity) mUniSDKInstance.getContext()).getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_toast,null);
        permissionDialog = new Dialog(mUniSDKInstance.getContext());
        permissionDialog.setContentView(view);
        Window window = permissionDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView textTip = view.findViewById(R.id.text);
        textTip.setText(Html.fromHtml("<b>音视频通话权限</b><br><br>我们会在您使用语音通话或视频通话时使用摄像头、麦克风和文件读写功能。"+
        "<font color='#ecae57'>去开启权限</span>"));
        textTip.setOnClickListener(v -> {
            permissionDialog.dismiss();
            startPermissionSettings();
        });
        view.findViewById(R.id.close_iv).setOnClickListener(v -> {
            permissionDialog.dismiss();
        });
        permissionDialog.show();
        // Registered after show, but it still covers every later dismissal path, including
        // onPermissionGranted.
        permissionDialog.setOnDismissListener(dialog -> {
            if(!isAllGranted&&mCallback!=null){
                mCallback.invoke(false);
            }
        });
    }

    private void startPermissionSettings() {
        // Opens this package's app details settings page; result code 1 is not handled in this
        // component.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mUniSDKInstance.getContext().getPackageName(), null);
        intent.setData(uri);
        ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent,1);
    }
}
