/*
 * Runs the anchor side of a camera live broadcast: a local preview, a server-side start, a
 * countdown, and then a push through the Tencent V2TXLivePusher. Alongside the push it keeps a
 * chat connection, an audience list, a product shelf and three slots for linked users' video.
 * onCreate builds the views and starts the chat listener; once permissions are granted,
 * readIntentExtras, initViews and startPusher run in that order, so the room id, the preview view
 * and the pusher exist before any push. The start button calls the start API, whose success shows
 * the countdown, whose end calls startPush. Linked users are invited over HTTP and placed into
 * idle LiveSubVideoView slots when chat messages or the link-request list report them, and every
 * slot change rebuilds the mixed-stream layout. Leaving while pushing goes through a dialog that
 * ends or pauses the live on the server before the activity finishes.
 */
package com.ixmevik.intelligence.library.live.activity;

import app.adapter.EmojiAdapter;
import app.adapter.LiveUserAdapter;
import app.adapter.MessageAdapter;
import app.adapter.ProductAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.DownloadApi;

import com.ixmevik.intelligence.library.live.model.AudienceUser;
import bean.LayoutParamsBuilder;
import com.ixmevik.intelligence.library.live.model.PageData;
import com.ixmevik.intelligence.library.live.model.Product;
import com.ixmevik.intelligence.library.live.model.UserInfo;

import chat.ChatListener;
import chat.ChatManager;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.base.BaseActivity;
import com.ixmevik.intelligence.library.base.OnPermissionGrantedListener;
import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.live.widget.LiveSubVideoView;


import app.binding.LivePushCameraBinding;
import app.binding.LiveStopDialogBinding;
import app.binding.MessageDialogBinding;

import app.message.ChatMessage;

import com.trello.rxlifecycle3.android.ActivityEvent;

import network.HttpClient;
import network.ResultCallback;

import stream.PushUrlBuilder;

import theme.ThemeUtil;

import app.util.AppUtils;
import app.util.DensityUtil;
import app.util.NumberUtils;
import app.util.PrefsUtils;
import app.util.TipDialogUtils;

import com.ixmevik.intelligence.library.live.widget.BottomSheetBuilder;
import panel.EmojiPanelHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnPermissionGrantedListener so that setup deferred by a pending permission request
 * can resume in onPermissionGranted with the same steps onCreate would have run.
 */
public class LivePushCameraActivity extends BaseActivity implements OnPermissionGrantedListener {

    /**
     * Inflated in onCreate; every view access in this class goes through it, so no handler or
     * callback may run before onCreate has set it.
     */
    private LivePushCameraBinding binding;
    /**
     * Built on the first showProducts call and reused after that, so the same sheet, adapter and
     * search field serve every later opening.
     */
    private QMUIBottomSheet productsSheet;
    /**
     * Null until startPusher runs and set back to null in onDestroy; methods that use it either
     * check for null or go through isPushing first.
     */
    private V2TXLivePusher pusher;
    private TXBeautyManager beautyManager;
    private TXCloudVideoView previewView;
    /**
     * Taken from the pusher in startPusher and null before that, which is why onSwitchCameraClick
     * checks it.
     */
    private TXDeviceManager deviceManager;
    /**
     * 0 selects RTC mode in startPusher and URL variant 0 in startPush; any other value selects
     * RTMP mode and variant 1.
     */
    private int streamType = 0;
    /**
     * Room id sent with every API call, the chat login and each slot's playback; replaced by
     * STREAM_INFO's watch count when that extra is present.
     */
    private String streamId;
    private String userAvatar;
    private int userId;
    private String userName;
    /**
     * Total from the latest audience page, shown as the online figure next to totalViewers.
     */
    private int onlineCount;
    /**
     * "1" means viewers are muted. It is null before the first audience load or toggle, and
     * toggleChatBan treats null the same as not muted.
     */
    private String chatBanFlag;
    /**
     * Tracks the last microphone state applied. startPusher sets it false and startPush sets it
     * true, because the microphone is only started together with the push.
     */
    private boolean micEnabled = true;
    private boolean cameraEnabled = true;
    /**
     * Selects one of setMirrorMode's three cases: 0 auto, 1 enabled, 2 disabled.
     */
    private int mirrorMode;
    private V2TXLiveDef.V2TXLiveAudioQuality audioQuality = V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault;
    private V2TXLiveDef.V2TXLiveRotation rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveMirrorType mirrorType = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto;
    /**
     * Last resolution applied by setVideoResolution. The pusher is never given this starting value
     * explicitly; it only changes when a preset is chosen while pushing.
     */
    private V2TXLiveDef.V2TXLiveVideoResolution resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
    /**
     * Filled in onCreate with three slot views in a fixed order; that order decides which idle
     * slot is filled first and which position each playing slot gets in layoutMixStreams.
     */
    private List<LiveSubVideoView> subVideoViews;
    private MessageAdapter messageAdapter = new MessageAdapter();
    private String durationText;
    private int messageCount;
    /**
     * Wall-clock milliseconds at which the push succeeded; timerRunnable derives the elapsed time
     * from it.
     */
    private long startTime;
    /**
     * Seat count from STREAM_INFO, shown before the online count; stays 0 when that extra is
     * absent.
     */
    private int totalViewers;
    /**
     * Taken from the products sheet when it is first built; showProducts clicks it on each opening
     * to reload the list.
     */
    private ImageView searchButton;
    private boolean messageListVisible = true;

    /**
     * The last user invited from the member list. addSubViewUser uses its nickname when an
     * accepted id matches, because the acceptance path passes an empty name.
     */
    private AudienceUser pendingInviteUser;

    /**
     * Reads the room setup from the intent and the signed-in user from prefs, and must run before
     * any API call or push because those read streamId and userId. STREAM_ID and STREAM_TYPE are
     * read first; STREAM_INFO, when present, then overrides streamId and fills the header title,
     * room number, avatar and viewer text. Without stored user info userId stays 0 and the name
     * and avatar stay null.
     */
    private void readIntentExtras() {
        streamId = getIntent().getStringExtra("STREAM_ID");
        streamType = getIntent().getIntExtra("STREAM_TYPE", 0);
        audioQuality = (V2TXLiveDef.V2TXLiveAudioQuality) getIntent().getSerializableExtra("AUDIO_QUALITY");
        LiveInfoBean streamInfo = getIntent().getParcelableExtra("STREAM_INFO");
        if (streamInfo != null) {
            streamId = String.valueOf(streamInfo.getWatchCount());
            binding.viewsLayout.liveHeader.nicknameTv.setText(streamInfo.getTitle());
            binding.viewsLayout.roomIdTv.setText(String.format("房间号:%d", streamInfo.getWatchCount()));
            totalViewers = streamInfo.getSeatCount();
            // The online figure starts at 0 until loadAudience replaces it; for example a seat
            // count of 12 shows as "12人次 · 0在线".
            binding.viewsLayout.viewerShipTv.setText(String.format("%d人次 · 0在线", totalViewers));
            AppUtils.loadImage(this, streamInfo.getCategory(), binding.viewsLayout.liveHeader.headIv, R.mipmap.ic_person);
        }
        UserInfo userInfo = PrefsUtils.getUserInfo(this);
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userName = userInfo.getUserName();
            userAvatar = userInfo.getAvatar();
        }
    }

    /**
     * Creates the pusher and starts the front-camera preview into previewView, which initViews
     * must have assigned first. No stream is sent yet; startPush does that after the countdown.
     */
    private void startPusher() {
        if (streamType == 0) {
            pusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        } else {
            pusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        }
        beautyManager = pusher.getBeautyManager();
        // Initial beauty level 4; moving the beauty seek bar later replaces it with the bar's own
        // progress value.
        beautyManager.setBeautyLevel(4f);
        pusher.setAudioQuality(audioQuality);
        pusher.setRenderView(previewView);
        pusher.startCamera(true);
        // Marks the camera button as on so it agrees with cameraEnabled, which is set true just
        // below.
        binding.settingsLayout.liveCameraTv.setSelected(true);
        deviceManager = pusher.getDeviceManager();
        cameraEnabled = true;
        micEnabled = false;
    }

    /**
     * Called only at the end of the countdown. It builds the push URL for the room and user,
     * starts the push and the microphone, and refreshes the audience count. The microphone and the
     * audience load run whatever startPush returns; only a result of 0 enables chat input, starts
     * the duration timer and loads pending link requests, and -5 shows a tip dialog. Any other
     * non-zero result leaves the input disabled with no message.
     */
    private void startPush() {
        if (pusher == null) return;
        String userIdStr = String.valueOf(userId);
        String pushUrl;
        if (streamType == 0) {
            pushUrl = PushUrlBuilder.build(streamId, userIdStr, 0);
        } else {
            pushUrl = PushUrlBuilder.build(streamId, userIdStr, 1);
        }
        Log.d("LivePushCameraActivity", "pushUrl: " + pushUrl);
        int result = pusher.startPush(pushUrl);
        pusher.startMicrophone();
        binding.settingsLayout.liveMicTv.setSelected(true);
        micEnabled = true;
        Log.i("LivePushCameraActivity", "startPush return: " + result);
        loadAudience(false);
        if (result == 0) {
            // Chat input was made unusable in onCreate, so sending becomes possible only once the
            // push has actually started.
            binding.viewsLayout.chatInput.inputEdt.setClickable(true);
            binding.viewsLayout.chatInput.inputEdt.setFocusable(true);
            binding.viewsLayout.chatInput.inputEdt.setFocusableInTouchMode(true);
            startTime = System.currentTimeMillis();
            // First tick after one second; the runnable then reposts itself every second.
            binding.viewsLayout.liveTimeTv.postDelayed(timerRunnable, 1000);
            // Fills idle slots with link requests already waiting on the server before the push
            // began.
            loadLinkRequests();
        } else if (result == -5) {
            TipDialogUtils.showTip(this, "Licence已过期");
        }
    }

    /**
     * Tells the server the live is starting. On code 200 it hides the start layout, shows the chat
     * bar and begins the countdown, which ends in startPush; a failure or any other code leaves
     * the preview screen in place and shows a tip. The call is bound to the activity's DESTROY
     * event through bindUntilEvent.
     */
    private void startLive() {
        showDefaultLoading();
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).startLive(streamId, 1, userId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePushCameraActivity.this, error.getMsg());
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                hideLoading();
                if (response.getCode() == 200) {
                    binding.viewsLayout.liveStartLayout.getRoot().setVisibility(View.GONE);
                    binding.viewsLayout.chatInput.getRoot().setVisibility(View.VISIBLE);
                    showCountdown();
                } else {
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Sends an invitation to targetUserId; success only shows a tip. The slot is filled later,
     * when a type "10" chat message with action "1" arrives in startChatListener.
     */
    private void inviteLinkUser(int targetUserId) {
        showDefaultLoading();
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).inviteLink(streamId, userId, targetUserId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePushCameraActivity.this, error.getMsg());
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                hideLoading();
                if (response.getCode() == 200) {
                    TipDialogUtils.showSuccessTip(LivePushCameraActivity.this, "已发出连麦邀请");
                } else {
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Plays a three-second countdown over the preview and calls startPush from onAnimationEnd, so
     * the push begins only after the animation has finished.
     */
    private void showCountdown() {
        binding.countdownLayout.setVisibility(View.VISIBLE);
        // Six keyframes give three rises from 0 to 1, so each digit scales in from nothing once.
        ValueAnimator scaleAnimation = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f, 1f);
        scaleAnimation.setDuration(3000L);
        scaleAnimation.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            long time = animation.getCurrentPlayTime();
            // The digit follows elapsed play time rather than the animated value: at 500 ms the
            // text is "3", at 1500 ms "2", at 2500 ms "1".
            if (time >= 0 && time < 1200) {
                binding.countdownTv.setText("3");
            } else if (time >= 1200 && time < 2400) {
                binding.countdownTv.setText("2");
            } else {
                binding.countdownTv.setText("1");
            }
            binding.countdownTv.setScaleX(value);
            binding.countdownTv.setScaleY(value);
        });
        scaleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.countdownLayout.setVisibility(View.GONE);
                startPush();
            }
        });
        scaleAnimation.start();
    }

    /**
     * Reports a pause and finishes the activity. onFailure forwards to onResponse, so the activity
     * finishes whether or not the server accepted the pause.
     */
    private void pauseLive() {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).pauseLive(streamId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                onResponse(error);
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                finish();
            }
        });
    }

    /**
     * Reports the end of the live, opens the anchor end screen for this room and finishes. As in
     * pauseLive, a failure takes the same path as a response.
     */
    private void exitLive() {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).stopLive(streamId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                onResponse(error);
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                LiveAnchorEndActivity.start(LivePushCameraActivity.this, streamId);
                finish();
            }
        });
    }

    /**
     * Posts content to the server; empty or null content returns before any request. Only on code
     * 200 is the message appended locally under the anchor's nickname, the list scrolled to its
     * last item and the input cleared, so a failed send keeps the typed text for another try.
     */
    private void sendMessage(String content) {
        if (TextUtils.isEmpty(content)) return;
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).sendMessage(streamId, userId, userName, content, userAvatar, 0).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                TipDialogUtils.showFailTip(LivePushCameraActivity.this, "发送失败");
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                if (response.getCode() == 200) {
                    ChatMessage message = new ChatMessage();
                    message.setContent(content);
                    message.setNickname(userName);
                    messageAdapter.addMessage(message);
                    binding.viewsLayout.chatInput.recyclerview.scrollToPosition(messageAdapter.getItemCount() - 1);
                    binding.viewsLayout.chatInput.inputEdt.setText("");
                } else {
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, "发送失败");
                }
            }
        });
    }

    /**
     * Kept as one instance so that each join message can remove the pending hide before posting a
     * new one.
     */
    private final Runnable hideWelcomeRunnable = this::hideWelcomeTip;

    // Updates the elapsed live time once per second
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since startTime; for example 3725 s gives 1 hour, 62 % 60 = 2 minutes
            // and 5 seconds, formatted as 01:02:05.
            long elapsed = (System.currentTimeMillis() - startTime) / 1000;
            durationText = String.format("%02d:%02d:%02d", elapsed / 60 / 60, elapsed / 60 % 60, elapsed % 60);
            binding.viewsLayout.liveTimeTv.setText("已直播 " + durationText);
            binding.viewsLayout.liveTimeTv.postDelayed(this, 1000);
        }
    };

    private void hideWelcomeTip() {
        binding.viewsLayout.chatInput.welcomeTv.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation, then deletes the room on the server. The activity finishes only on
     * code 200; otherwise a tip shows and the screen stays as it was.
     */
    private void showDeleteDialog() {
        MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogBinding.messageTv.setText("确定要删除当前直播？");
        dialogBinding.cancelTv.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.confirmTv.setOnClickListener(v -> {
            dialog.dismiss();
            showDefaultLoading();
            HttpClient.enqueue(HttpClient.getService(DownloadApi.class).deleteRoom(streamId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

                @Override
                public void onFailure(Rsp<Object> error) {
                    hideLoading();
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, error.getMsg());
                }

                @Override
                public void onResponse(Rsp<Object> response) {
                    hideLoading();
                    if (response.getCode() == 200) {
                        finish();
                    } else {
                        TipDialogUtils.showFailTip(LivePushCameraActivity.this, response.getMsg());
                    }
                }
            });
        });
        dialog.show();
    }

    /**
     * Forwards to the start layout's rotate button so that switching cameras has a single handler.
     */
    private void onSettingsRotateClick(View v) {
        binding.viewsLayout.liveStartLayout.liveRotateTv.performClick();
    }

    private void onSwitchCameraClick(View v) {
        if (deviceManager != null) {
            // Flips between front and back camera based on which one is active now.
            deviceManager.switchCamera(!deviceManager.isFrontCamera());
        }
    }

    private void onMirrorClick(View v) {
        // Alternates between auto (0) and disabled (2); mode 1 is never reached from this toggle.
        setMirrorMode(mirrorMode == 0 ? 2 : 0);
    }

    /**
     * Maps mode to a mirror type and applies it to the preview render; does nothing before
     * startPusher. An unknown mode is stored but keeps the previous mirrorType.
     */
    private void setMirrorMode(int mode) {
        if (pusher == null) return;
        mirrorMode = mode;
        if (mode == 0) {
            mirrorType = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeAuto;
        } else if (mode == 1) {
            mirrorType = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeEnable;
        } else if (mode == 2) {
            mirrorType = V2TXLiveDef.V2TXLiveMirrorType.V2TXLiveMirrorTypeDisable;
        }
        pusher.setRenderMirror(mirrorType);
    }

    private void onSettingsMirrorClick(View v) {
        binding.viewsLayout.liveStartLayout.liveMirrorTv.performClick();
    }

    private void onBeautyPanelShow(View v) {
        binding.beautyLayout.getRoot().setVisibility(View.VISIBLE);
    }

    private void onBeautyPanelHide(View v) {
        binding.beautyLayout.getRoot().setVisibility(View.GONE);
    }

    private void onDefinitionPanelShow(View v) {
        binding.hdLayout.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Closes the settings panel through its button, then opens the definition panel through the
     * definition button.
     */
    private void onSettingsDefinitionClick(View v) {
        binding.settingsLayout.closeMenuIv.performClick();
        binding.viewsLayout.liveStartLayout.liveHdTv.performClick();
    }

    private void onSettingsPanelShow(View v) {
        binding.settingsLayout.getRoot().setVisibility(View.VISIBLE);
    }

    private void onDefinitionPanelHide(View v) {
        binding.hdLayout.getRoot().setVisibility(View.GONE);
    }

    /**
     * Maps the four radio buttons to presets 0 to 3; any other id is ignored.
     */
    private void onDefinitionChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.definition1_btn:
                setVideoResolution(0);
                break;
            case R.id.definition2_btn:
                setVideoResolution(1);
                break;
            case R.id.definition3_btn:
                setVideoResolution(2);
                break;
            case R.id.definition4_btn:
                setVideoResolution(3);
                break;
        }
    }

    /**
     * Applies one of four portrait resolutions while pushing; for example preset 2 sets 1280x720
     * and shows the matching tip. Before the push it returns at once, so a radio choice made on
     * the preview screen is not applied even though the selection moves.
     */
    private void setVideoResolution(int qualityPreset) {
        if (!isPushing()) return;
        String tipText = null;
        if (qualityPreset == 0) {
            resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution640x360;
            tipText = "已切换至流畅";
        } else if (qualityPreset == 1) {
            resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution960x540;
            tipText = "已切换至标清";
        } else if (qualityPreset == 2) {
            resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720;
            tipText = "已切换至高清";
        } else if (qualityPreset == 3) {
            resolution = V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080;
            tipText = "已切换至超清";
        }
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(resolution);
        // Portrait mode, so the encoded frame is taller than it is wide.
        param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        pusher.setVideoQuality(param);
        TipDialogUtils.showTip(this, tipText);
    }

    /**
     * The chat bar's more button reuses the start layout's more button, which opens the settings
     * panel.
     */
    private void onSettingsClick(View v) {
        binding.viewsLayout.liveStartLayout.liveMoreTv.performClick();
    }

    private void onSettingsHide(View v) {
        binding.settingsLayout.getRoot().setVisibility(View.GONE);
    }

    private void onCameraToggleClick(View v) {
        setCameraEnabled(!cameraEnabled);
    }

    /**
     * Needs only the pusher, not an active push, so it also works on the preview screen; the flag,
     * the button's selected state and the tip change together.
     */
    private void setCameraEnabled(boolean enabled) {
        if (pusher == null) return;
        cameraEnabled = enabled;
        if (enabled) {
            pusher.startCamera(true);
            binding.settingsLayout.liveCameraTv.setSelected(true);
            TipDialogUtils.showSuccessTip(this, "打开摄像头");
        } else {
            pusher.stopCamera();
            binding.settingsLayout.liveCameraTv.setSelected(false);
            TipDialogUtils.showSuccessTip(this, "关闭摄像头");
        }
    }

    private void onMicToggleClick(View v) {
        setMicEnabled(!micEnabled);
    }

    /**
     * Returns unless pushing, because the microphone is only started by startPush; a toggle on the
     * preview screen changes nothing.
     */
    private void setMicEnabled(boolean enabled) {
        if (!isPushing()) return;
        micEnabled = enabled;
        if (enabled) {
            pusher.startMicrophone();
            binding.settingsLayout.liveMicTv.setSelected(true);
            TipDialogUtils.showSuccessTip(this, "打开麦克风");
        } else {
            pusher.stopMicrophone();
            binding.settingsLayout.liveMicTv.setSelected(false);
            TipDialogUtils.showSuccessTip(this, "关闭麦克风");
        }
    }

    private void onChatBanClick(View v) {
        toggleChatBan();
    }

    /**
     * Closes settings, then reuses the viewer-count click, which loads the audience with a loading
     * indicator and opens the member list.
     */
    private void onMembersClick(View v) {
        binding.settingsLayout.closeMenuIv.performClick();
        binding.viewsLayout.viewerShipTv.performClick();
    }

    /**
     * Inverts the ban from chatBanFlag: "1" sends 0, anything else, including null, sends 1. The
     * flag and the button text change only after code 200, so a failed call leaves the previous
     * state.
     */
    private void toggleChatBan() {
        showDefaultLoading();
        final int flag = "1".equals(chatBanFlag) ? 0 : 1;
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).setMute(streamId, userId, "", flag), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePushCameraActivity.this, error.getMsg());
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                hideLoading();
                if (response.getCode() == 200) {
                    chatBanFlag = String.valueOf(flag);
                    if (flag == 1) {
                        binding.settingsLayout.liveSilentTv.setText("解除观众禁言");
                        TipDialogUtils.showSuccessTip(LivePushCameraActivity.this, "观众禁言已开启");
                    } else {
                        binding.settingsLayout.liveSilentTv.setText("观众禁言");
                        TipDialogUtils.showSuccessTip(LivePushCameraActivity.this, "观众禁言已关闭");
                    }
                } else {
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, response.getMsg());
                }
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * While pushing, asks whether to end or pause the live; both choices disconnect chat first,
     * then call the server and finish in its callback. Before the push starts, including during
     * the preview and the countdown, back finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (isPushing()) {
            LiveStopDialogBinding stopDialogBinding = LiveStopDialogBinding.inflate(getLayoutInflater());
            Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(stopDialogBinding.getRoot());
            stopDialogBinding.liveStopTv.setOnClickListener(view -> {
                dialog.dismiss();
                ChatManager.getInstance().disconnect();
                exitLive();
            });
            stopDialogBinding.livePauseTv.setOnClickListener(view -> {
                dialog.dismiss();
                ChatManager.getInstance().disconnect();
                pauseLive();
            });
            stopDialogBinding.closeIv.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Wires the panel buttons. Items in the settings panel forward by performClick to the start
     * layout's buttons or to a close button, so each action keeps a single handler.
     */
    private void bindClickListeners() {
        binding.viewsLayout.liveStartLayout.liveRotateTv.setOnClickListener(this::onSwitchCameraClick);
        binding.settingsLayout.liveRotateTv.setOnClickListener(this::onSettingsRotateClick);
        binding.viewsLayout.liveStartLayout.liveMirrorTv.setOnClickListener(this::onMirrorClick);
        binding.settingsLayout.liveMirrorTv.setOnClickListener(this::onSettingsMirrorClick);
        binding.viewsLayout.liveStartLayout.liveBeautyTv.setOnClickListener(this::onBeautyPanelShow);
        binding.settingsLayout.liveBeautyTv.setOnClickListener(this::onSettingsBeautyClick);
        binding.beautyLayout.closeMenuIv.setOnClickListener(this::onBeautyPanelHide);
        binding.beautyLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // beautyManager is null until startPusher, so slider moves before that only update
                // the label.
                if (beautyManager != null) {
                    beautyManager.setBeautyLevel(progress);
                }
                binding.beautyLayout.progressTv.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.viewsLayout.liveStartLayout.liveHdTv.setOnClickListener(this::onDefinitionPanelShow);
        binding.settingsLayout.liveHdTv.setOnClickListener(this::onSettingsDefinitionClick);
        binding.hdLayout.closeMenuIv.setOnClickListener(this::onDefinitionPanelHide);
        // Checked before the listener is attached, so this default selection triggers no
        // resolution change.
        binding.hdLayout.definitionGroup.check(R.id.definition1_btn);
        binding.hdLayout.definitionGroup.setOnCheckedChangeListener(this::onDefinitionChanged);
        binding.viewsLayout.liveStartLayout.liveMoreTv.setOnClickListener(this::onSettingsPanelShow);
        binding.viewsLayout.chatInput.moreIv.setOnClickListener(this::onSettingsClick);
        binding.settingsLayout.closeMenuIv.setOnClickListener(this::onSettingsHide);
        binding.settingsLayout.liveCameraTv.setOnClickListener(this::onCameraToggleClick);
        binding.settingsLayout.liveMicTv.setOnClickListener(this::onMicToggleClick);
        binding.settingsLayout.liveSilentTv.setOnClickListener(this::onChatBanClick);
        binding.settingsLayout.liveStudentsTv.setOnClickListener(this::onMembersClick);
    }

    private void onSettingsBeautyClick(View v) {
        binding.settingsLayout.closeMenuIv.performClick();
        binding.viewsLayout.liveStartLayout.liveBeautyTv.performClick();
    }

    /**
     * Must run before startPusher: it sets previewView, which startPusher hands to the pusher, and
     * it relies on subVideoViews having been filled in onCreate.
     */
    private void initViews() {
        previewView = binding.cloudVideoViews.mainVideoView;
        binding.viewsLayout.liveStartLayout.startPushBtn.setOnClickListener(v -> startLive());
        bindClickListeners();
        for (LiveSubVideoView subView : subVideoViews) {
            subView.setLiveSubViewListener(new LiveSubVideoView.LiveSubViewListener() {

                @Override
                public void onPlayError(LiveSubVideoView subView) {
                    // A failed playback frees the slot locally without any server call.
                    removeSubView(subView);
                }

                @Override
                public void onStopLinkClick(LiveSubVideoView subView) {
                    // Stopping from the slot goes through the server first, and the slot is freed
                    // only on success.
                    stopLinkUser(subView);
                }
            });
        }
        binding.viewsLayout.viewerShipTv.setOnClickListener(v -> loadAudience(true));
        binding.viewsLayout.emojiRecyclerview.setLayoutManager(new GridLayoutManager(this, 7));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        binding.viewsLayout.emojiRecyclerview.setAdapter(emojiAdapter);
        emojiAdapter.setListener((pos, item) -> {
            // Inserts the emoji key at the cursor position rather than at the end of the text.
            int cursor = binding.viewsLayout.chatInput.inputEdt.getSelectionStart();
            binding.viewsLayout.chatInput.inputEdt.getText().insert(cursor, item.getKey());
        });
        binding.viewsLayout.chatInput.likeTv.setVisibility(View.GONE);
        binding.viewsLayout.chatInput.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        binding.viewsLayout.chatInput.recyclerview.setAdapter(messageAdapter);
        binding.viewsLayout.chatInput.inputEdt.setOnKeyListener((v, keyCode, event) -> {
            // Acting on ACTION_UP only sends once per Enter press instead of on both key events.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sendMessage(binding.viewsLayout.chatInput.inputEdt.getText().toString());
                return true;
            }
            return false;
        });
        new EmojiPanelHelper(this, binding.viewsLayout.chatInput.inputEdt, binding.viewsLayout.emojiRecyclerview, binding.viewsLayout.chatInput.emojiIv, binding.viewsLayout.contentLayout);
        binding.viewsLayout.chatInput.cartIv.setOnClickListener(this::onProductsClick);
        binding.viewsLayout.chatInput.msgStatusIv.setOnClickListener(this::onMessageListToggle);
        binding.settingsLayout.liveDeleteTv.setOnClickListener(this::onDeleteClick);
    }

    private void onDeleteClick(View v) {
        showDeleteDialog();
    }

    /**
     * Shows or hides the message list. The icon's selected state follows messageListVisible,
     * which starts as true.
     */
    private void onMessageListToggle(View v) {
        messageListVisible = !messageListVisible;
        binding.viewsLayout.chatInput.msgStatusIv.setSelected(messageListVisible);
        binding.viewsLayout.chatInput.recyclerview.setVisibility(messageListVisible ? View.VISIBLE : View.GONE);
    }

    private void onProductsClick(View v) {
        showProducts();
    }

    /**
     * Builds the products sheet once and reuses it. Each opening clicks the search button, so the
     * list is reloaded with whatever is in the search field, which is empty on the first opening.
     */
    private void showProducts() {
        if (productsSheet == null) {
            BottomSheetBuilder builder = new BottomSheetBuilder(this, R.layout.dialog_products_list);
            ImageView closeIv = builder.findView(R.id.close_iv);
            productsSheet = builder.build();
            closeIv.setOnClickListener(v -> productsSheet.dismiss());
            EditText searchEdt = builder.findView(R.id.search_edt);
            searchButton = builder.findView(R.id.search_iv);
            RecyclerView recyclerView = builder.findView(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ProductAdapter adapter = new ProductAdapter(0);
            recyclerView.setAdapter(adapter);
            searchButton.setOnClickListener(v -> searchProducts(searchEdt.getText().toString(), adapter));
            // Tapping an item puts it on the shelf; the position is passed along so that row can
            // be updated in place.
            adapter.setListener((pos, item) -> {
                putProductOnShelf(item.getId(), pos, adapter);
            });
        }
        searchButton.performClick();
        productsSheet.show();
    }

    /**
     * On code 200 marks the product at position as shelved and redraws only that row; a failure
     * shows the server's message.
     */
    private void putProductOnShelf(int productId, int position, ProductAdapter adapter) {
        showDefaultLoading();
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).putProductOnShelf(productId, streamId, userId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePushCameraActivity.this, error.getMsg());
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                hideLoading();
                if (response.getCode() == 200) {
                    adapter.getProduct(position).setHasShelves(true);
                    adapter.notifyItemChanged(position);
                    TipDialogUtils.showSuccessTip(LivePushCameraActivity.this, "上架成功");
                } else {
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Replaces the adapter's list with the results on code 200; failures and other codes leave the
     * current list unchanged and show no tip.
     */
    private void searchProducts(String keyword, ProductAdapter adapter) {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).searchProducts(streamId, keyword).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<List<Product>>() {

            @Override
            public void onFailure(Rsp<List<Product>> error) {
            }

            @Override
            public void onResponse(Rsp<List<Product>> response) {
                if (response.getCode() == 200) {
                    List<Product> list = response.getData();
                    adapter.clearProducts();
                    adapter.addProducts(list);
                }
            }
        });
    }

    /**
     * Initializes the chat singleton with this listener and connects. Message types are strings:
     * "0" is a chat line, "10" a link reply, "1" and "2" both reload the audience count, "1" also
     * shows a join banner, and "3" plays a heart animation; any other type is ignored.
     */
    private void startChatListener() {
        ChatManager.getInstance().init(getApplicationContext()).setListener(new ChatListener() {

            @Override
            public void onMessage(ChatMessage message) {
                if ("0".equals(message.getType())) {
                    messageCount++;
                    messageAdapter.addMessage(message);
                    binding.viewsLayout.chatInput.recyclerview.scrollToPosition(messageAdapter.getItemCount() - 1);
                } else if ("10".equals(message.getType())) {
                    // Reply to a link invitation: 0 refused, 1 accepted, 2 ended
                    String targetId = message.getUserId();
                    if ("0".equals(message.getAction())) {
                        TipDialogUtils.showFailTip(LivePushCameraActivity.this, "对方拒绝连麦");
                    } else if ("1".equals(message.getAction())) {
                        // Acceptance fills the first slot that is not playing; if all three are
                        // busy, the reply fills nothing.
                        for (LiveSubVideoView view : subVideoViews) {
                            if (!view.isPlaying()) {
                                addSubViewUser(view, targetId, "");
                                break;
                            }
                        }
                    } else if ("2".equals(message.getAction())) {
                        // Ending frees the slot whose link id matches; with no match nothing
                        // changes.
                        for (LiveSubVideoView view : subVideoViews) {
                            if (targetId.equals(view.getLinkUserId())) {
                                removeSubView(view);
                                break;
                            }
                        }
                    }
                } else if ("1".equals(message.getType()) || "2".equals(message.getType())) {
                    if ("1".equals(message.getType())) {
                        StringBuffer sb = new StringBuffer().append("<span style=\"color:#00C06F;\">").append(message.getNickname()).append(":</span>").append("加入直播间");
                        binding.viewsLayout.chatInput.welcomeTv.setText(Html.fromHtml(sb.toString()));
                        binding.viewsLayout.chatInput.welcomeTv.setVisibility(View.VISIBLE);
                        // Removing first makes each new join restart the full three seconds before
                        // the banner hides.
                        binding.viewsLayout.chatInput.welcomeTv.removeCallbacks(hideWelcomeRunnable);
                        binding.viewsLayout.chatInput.welcomeTv.postDelayed(hideWelcomeRunnable, 3000);
                    }
                    loadAudience(false);
                } else if ("3".equals(message.getType())) {
                    binding.viewsLayout.chatInput.flowLikeView.emitHeart();
                }
            }

            @Override
            public void onConnectionChanged(boolean connected) {
                super.onConnectionChanged(connected);
                // Logs in on every connection change, connected or not, using the current user and
                // room values.
                ChatManager.getInstance().login(String.valueOf(userId), streamId, userName);
            }
        }).connect();
    }

    /**
     * Fetches the first audience page to refresh the ban flag and the online count and, when
     * showMembers is true, to open the member sheet behind a loading indicator. It is called
     * silently from startPush and on join messages, and with true from the viewer-count tap.
     */
    private void loadAudience(final boolean showMembers) {
        if (showMembers) {
            showDefaultLoading();
        }
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).getAudience(streamId, null, null, 1, 50, 1), new ResultCallback<PageData<List<AudienceUser>>>() {

            @Override
            public void onFailure(Rsp<PageData<List<AudienceUser>>> error) {
                if (showMembers) {
                    hideLoading();
                }
            }

            @Override
            public void onResponse(Rsp<PageData<List<AudienceUser>>> response) {
                if (showMembers) {
                    hideLoading();
                }
                if (response.getCode() == 200) {
                    PageData<List<AudienceUser>> pageData = response.getData();
                    if (pageData == null) return;
                    List<AudienceUser> list = pageData.getList();
                    if (list != null && !list.isEmpty()) {
                        // The ban flag is taken from the mute flag of the first entry that is not
                        // the anchor. If no such entry exists, the previous flag is kept.
                        for (AudienceUser user : list) {
                            if (user.getUserId() != userId) {
                                chatBanFlag = String.valueOf(user.getMuted());
                                break;
                            }
                        }
                    }
                    // The online figure is the page total, not the number of entries returned, so
                    // it can be larger than the list.
                    onlineCount = pageData.getTotal();
                    binding.settingsLayout.liveSilentTv.setText("1".equals(chatBanFlag) ? "解除观众禁言" : "观众禁言");
                    binding.viewsLayout.viewerShipTv.setText(String.format("%d人次 · %d在线", totalViewers, onlineCount));
                    if (showMembers) {
                        // A null list still opens the sheet, showing it empty.
                        showMembers(list != null ? list : new ArrayList<>());
                    }
                }
            }
        });
    }

    /**
     * Removes the anchor from users in place and marks entries whose id matches a playing slot as
     * linking, then shows them in a sheet built new on each call. Tapping a linking user stops
     * that link; tapping another invites them when a slot is idle and otherwise shows the limit.
     * Taps do nothing once not pushing.
     */
    private void showMembers(List<AudienceUser> users) {
        Iterator<AudienceUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            AudienceUser user = iterator.next();
            if (user.getUserId() == userId) {
                iterator.remove();
            } else {
                for (LiveSubVideoView view : subVideoViews) {
                    // Slot link ids are strings; parseIntOrZero turns them into ints so they can
                    // be compared with the user id.
                    if (view.isPlaying() && user.getUserId() == NumberUtils.parseIntOrZero(view.getLinkUserId())) {
                        user.setLinking(true);
                    }
                }
            }
        }
        BottomSheetBuilder builder = new BottomSheetBuilder(this, R.layout.dialog_live_users);
        RecyclerView recyclerView = builder.findView(R.id.recyclerview);
        ((TextView) builder.findView(R.id.label_tv)).setText("学员列表");
        ImageView closeIv = builder.findView(R.id.close_iv);
        FrameLayout emptyLayout = builder.findView(R.id.empty_layout);
        QMUIBottomSheet sheet = builder.build();
        closeIv.setOnClickListener(v -> sheet.dismiss());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adapter mode 0 while pushing, 1 otherwise.
        LiveUserAdapter adapter = new LiveUserAdapter(isPushing() ? 0 : 1);
        if (users.isEmpty()) {
            // Shows the empty placeholder; the adapter is still attached, just with no rows.
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.setListener((pos, user) -> {
            sheet.dismiss();
            if (!isPushing()) return;
            if (user.isLinking()) {
                for (LiveSubVideoView view : subVideoViews) {
                    // Skips slots with no link id, which cannot match any user.
                    if (TextUtils.isEmpty(view.getLinkUserId())) continue;
                    if (user.getUserId() == NumberUtils.parseIntOrZero(view.getLinkUserId())) {
                        stopLinkUser(view);
                        break;
                    }
                }
            } else {
                boolean hasIdleSlot = false;
                for (LiveSubVideoView view : subVideoViews) {
                    if (!view.isPlaying()) {
                        hasIdleSlot = true;
                        break;
                    }
                }
                if (hasIdleSlot) {
                    // Remembered so that the later acceptance message can put this user's nickname
                    // on the slot.
                    pendingInviteUser = user;
                    inviteLinkUser(user.getUserId());
                } else {
                    // The limit shown is the slot count, three here.
                    TipDialogUtils.showTip(this, String.format("最多只能连麦%d个观众", subVideoViews.size()));
                }
            }
        });
        adapter.addUsers(users);
        recyclerView.setAdapter(adapter);
        sheet.show();
    }

    /**
     * Asks the server to end the link with the slot's user; only code 200 frees the slot, so a
     * failure leaves the linked video playing.
     */
    private void stopLinkUser(LiveSubVideoView subView) {
        showDefaultLoading();
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).stopLink(streamId, userId, subView.getLinkUserId()), new ResultCallback<Object>() {

            @Override
            public void onFailure(Rsp<Object> error) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePushCameraActivity.this, error.getMsg());
            }

            @Override
            public void onResponse(Rsp<Object> response) {
                hideLoading();
                if (response.getCode() == 200) {
                    removeSubView(subView);
                } else {
                    TipDialogUtils.showFailTip(LivePushCameraActivity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * Fetches link requests once, right after the push starts, and gives each request the first
     * idle slot; requests beyond the free slots get none. Errors and empty results change nothing.
     */
    private void loadLinkRequests() {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).getLinkRequests(streamId), new ResultCallback<List<AudienceUser>>() {

            @Override
            public void onFailure(Rsp<List<AudienceUser>> error) {
            }

            @Override
            public void onResponse(Rsp<List<AudienceUser>> response) {
                if (response.getCode() == 200) {
                    List<AudienceUser> list = response.getData();
                    if (list == null || list.isEmpty()) return;
                    // Cleared so that the names come from the request and not from an earlier
                    // invitation.
                    pendingInviteUser = null;
                    for (AudienceUser request : list) {
                        // An entry carrying the anchor's own id gets no slot.
                        if (request.getUserId() == userId) continue;
                        String linkUserId = String.valueOf(request.getUserId());
                        for (LiveSubVideoView view : subVideoViews) {
                            if (view.isPlaying()) continue;
                            // Skips an idle slot that last held this same user and moves on to the
                            // next one.
                            if (linkUserId.equals(view.getLinkUserId())) continue;
                            addSubViewUser(view, linkUserId, request.getNickname());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the slot, names it and starts playing the linked user's stream for this room, then
     * sends a new mix layout to the pusher. The config is rebuilt after startPlay because
     * buildTranscodingConfig picks slots by their isPlaying state. An empty id returns with
     * nothing changed.
     */
    public void addSubViewUser(LiveSubVideoView subView, String linkUserIdStr, String linkUserName) {
        if (TextUtils.isEmpty(linkUserIdStr)) return;
        subView.setVisibility(View.VISIBLE);
        // The invited user's stored nickname wins over the passed name when the ids match.
        if (pendingInviteUser != null && linkUserIdStr.equals(String.valueOf(pendingInviteUser.getUserId()))) {
            subView.setName(pendingInviteUser.getNickname());
        } else {
            subView.setName(linkUserName);
        }
        subView.startPlay(streamId, String.valueOf(userId), linkUserIdStr);
        pusher.setMixTranscodingConfig(buildTranscodingConfig());
    }

    /**
     * Stops and hides the slot, then, only while pushing, rebuilds the mix, which also lays out
     * the remaining video views on screen again.
     */
    private void removeSubView(LiveSubVideoView subView) {
        subView.stopPlay();
        subView.setVisibility(View.GONE);
        if (isPushing()) {
            pusher.setMixTranscodingConfig(buildTranscodingConfig());
        }
    }

    /**
     * Builds the mix config from the playing slots and, as a side effect, shows or hides the two
     * overlay views and sets the on-screen layout of the preview and each playing slot to match.
     * params has the anchor at index 0 and one entry per playing slot after it; slot i uses index
     * i+1 and z-order i+1, so linked videos sit above the anchor.
     */
    private V2TXLiveDef.V2TXLiveTranscodingConfig buildTranscodingConfig() {
        List<LiveSubVideoView> activeViews = new ArrayList<>();
        for (LiveSubVideoView subView : subVideoViews) {
            if (subView.isPlaying()) {
                activeViews.add(subView);
            }
        }
        final int count = activeViews.size();
        if (count > 0) {
            binding.cloudVideoViews.videoBottomV.setVisibility(View.VISIBLE);
            binding.cloudVideoViews.videoTopV.setVisibility(View.VISIBLE);
        } else {
            binding.cloudVideoViews.videoBottomV.setVisibility(View.GONE);
            binding.cloudVideoViews.videoTopV.setVisibility(View.GONE);
        }
        V2TXLiveDef.V2TXLiveTranscodingConfig config = new V2TXLiveDef.V2TXLiveTranscodingConfig();
        // A 360x640 portrait canvas; the coordinates in layoutMixStreams assume this size.
        config.videoWidth = 360;
        config.videoHeight = 640;
        // Fixed encoding values for the mixed stream; they do not follow the resolution chosen in
        // setVideoResolution.
        config.videoBitrate = 900;
        config.videoFramerate = 15;
        config.videoGOP = 2;
        config.backgroundColor = 0;
        config.backgroundImage = null;
        config.audioSampleRate = 48000;
        config.audioBitrate = 64;
        config.audioChannels = 1;
        config.outputStreamId = null;
        config.mixStreams = new ArrayList<>();
        LayoutParamsBuilder[] params = new LayoutParamsBuilder[count + 1];
        layoutMixStreams(activeViews, count, params);
        V2TXLiveDef.V2TXLiveMixStream mainStream = new V2TXLiveDef.V2TXLiveMixStream();
        mainStream.userId = String.valueOf(userId);
        mainStream.streamId = streamId;
        mainStream.x = params[0].getX();
        mainStream.y = params[0].getY();
        mainStream.width = params[0].getWidth();
        mainStream.height = params[0].getHeight();
        mainStream.zOrder = 0;
        mainStream.inputType = V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureVideo;
        config.mixStreams.add(mainStream);
        binding.cloudVideoViews.mainVideoView.setLayoutParams(params[0].toLayoutParams());
        for (int i = 0; i < count; i++) {
            LiveSubVideoView subView = activeViews.get(i);
            V2TXLiveDef.V2TXLiveMixStream stream = new V2TXLiveDef.V2TXLiveMixStream();
            stream.userId = subView.getLinkUserId();
            stream.streamId = subView.getStreamId();
            stream.x = params[i + 1].getX();
            stream.y = params[i + 1].getY();
            stream.width = params[i + 1].getWidth();
            stream.height = params[i + 1].getHeight();
            stream.zOrder = i + 1;
            stream.inputType = V2TXLiveDef.V2TXLiveMixInputType.V2TXLiveMixInputTypePureVideo;
            config.mixStreams.add(stream);
            subView.setLayoutParams(params[i + 1].toLayoutParams());
        }
        return config;
    }

    // Places the anchor preview and the linked views on the 360x640 mix canvas
    private void layoutMixStreams(List<LiveSubVideoView> views, int count, LayoutParamsBuilder[] params) {
        // No links: the anchor fills the whole canvas and is pinned to all four parent edges on
        // screen.
        if (count == 0) {
            params[0] = new LayoutParamsBuilder(0, 0, 360, 640);
            params[0].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, 0).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, 0).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0);
        } else if (count == 1) {
            params[0] = new LayoutParamsBuilder(0, 150, 180, 300);
            params[0].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, 0).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_START, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0);
            params[1] = new LayoutParamsBuilder(180, 150, 180, 300);
            params[1].connect(LayoutParamsBuilder.ConstraintSide.START_TO_END, binding.cloudVideoViews.mainVideoView.getId()).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, 0).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0).setMargin(LayoutParamsBuilder.ConstraintSide.LET, DensityUtil.dp2px(getApplicationContext(), 1f));
        } else if (count == 2) {
            params[0] = new LayoutParamsBuilder(0, 150, 180, 300);
            params[0].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, 0).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_START, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0);
            params[1] = new LayoutParamsBuilder(180, 150, 180, 150);
            params[1].connect(LayoutParamsBuilder.ConstraintSide.START_TO_END, binding.cloudVideoViews.mainVideoView.getId()).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, 0).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_TOP, views.get(1).getId()).setMargin(LayoutParamsBuilder.ConstraintSide.LET, DensityUtil.dp2px(getApplicationContext(), 1f));
            params[2] = new LayoutParamsBuilder(180, 300, 180, 150);
            params[2].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_BOTTOM, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, 0).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0).setMargin(LayoutParamsBuilder.ConstraintSide.TOP, DensityUtil.dp2px(getApplicationContext(), 1f));
        } else {
            params[0] = new LayoutParamsBuilder(0, 150, 180, 150);
            params[0].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, 0).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_START, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_TOP, views.get(2).getId());
            params[1] = new LayoutParamsBuilder(180, 150, 180, 150);
            params[1].connect(LayoutParamsBuilder.ConstraintSide.START_TO_END, binding.cloudVideoViews.mainVideoView.getId()).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_TOP, 0).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, 0).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_TOP, views.get(1).getId()).setMargin(LayoutParamsBuilder.ConstraintSide.LET, DensityUtil.dp2px(getApplicationContext(), 1f));
            params[2] = new LayoutParamsBuilder(180, 300, 180, 150);
            params[2].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_BOTTOM, views.get(0).getId()).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, 0).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0).setMargin(LayoutParamsBuilder.ConstraintSide.TOP, DensityUtil.dp2px(getApplicationContext(), 1f));
            params[3] = new LayoutParamsBuilder(0, 300, 180, 150);
            params[3].connect(LayoutParamsBuilder.ConstraintSide.START_TO_START, 0).connect(LayoutParamsBuilder.ConstraintSide.TOP_TO_BOTTOM, binding.cloudVideoViews.mainVideoView.getId()).connect(LayoutParamsBuilder.ConstraintSide.END_TO_END, binding.cloudVideoViews.mainVideoView.getId()).connect(LayoutParamsBuilder.ConstraintSide.BOTTOM_TO_BOTTOM, 0).setMargin(LayoutParamsBuilder.ConstraintSide.TOP, DensityUtil.dp2px(getApplicationContext(), 1f));
        }
    }

    /**
     * Runs the setup that onCreate skips when requestPermissions does not return true, in the same
     * order: intent extras, views, then the pusher.
     */
    @Override
    public void onPermissionGranted() {
        readIntentExtras();
        // The chat bound while the room was still unknown; it binds again, now to this room.
        ChatManager.getInstance().login(String.valueOf(userId), streamId, userName);
        initViews();
        startPusher();
    }

    /**
     * Order matters here: the binding must exist before any view access, and the slot list must be
     * filled before initViews walks it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyTheme(this);
        binding = LivePushCameraBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.viewsLayout.chatInput.msgStatusIv.setSelected(messageListVisible);
        // The input stays unusable until startPush succeeds.
        binding.viewsLayout.chatInput.inputEdt.setClickable(false);
        binding.viewsLayout.chatInput.inputEdt.setFocusable(false);
        binding.viewsLayout.closeIv.setOnClickListener(this::onBackClick);
        subVideoViews = new ArrayList<>(2);
        subVideoViews.add(binding.cloudVideoViews.subVideoView1);
        subVideoViews.add(binding.cloudVideoViews.subVideoView2);
        subVideoViews.add(binding.cloudVideoViews.subVideoView3);
        // Starts before the permission check, so chat events can arrive before initViews; the
        // messages are kept in messageAdapter until initViews shows it.
        startChatListener();
        // When requestPermissions returns true, setup runs here at once; otherwise
        // onPermissionGranted runs it later.
        if (requestPermissions(this)) {
            readIntentExtras();
            initViews();
            startPusher();
        }
    }

    /**
     * Stops every slot player, then the camera, stops the push only if one is active, drops the
     * pusher so later isPushing calls return false, and disconnects chat.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LiveSubVideoView subView : subVideoViews) {
            subView.stopPlay();
        }
        if (pusher != null) {
            pusher.stopCamera();
            if (pusher.isPushing() == 1) {
                pusher.stopPush();
            }
            pusher = null;
        }
        ChatManager.getInstance().disconnect();
    }

    /**
     * The pusher reports its state as an int, where 1 means pushing; this returns false before
     * startPusher and after onDestroy.
     */
    public boolean isPushing() {
        return pusher != null && pusher.isPushing() == 1;
    }
}
