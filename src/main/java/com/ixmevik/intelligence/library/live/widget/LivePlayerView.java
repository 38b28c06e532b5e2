/*
 * Runs a live-stream viewer as a uni-app native component. initComponentHostView inflates the
 * layout. setToken stores credentials, and initData parses the room JSON, checks runtime
 * permissions and then, directly or through onRequestPermissionsResult, calls initViews and
 * initRoom. initRoom leads through an optional payment or password dialog into joinRoom, which
 * starts the V2TXLivePlayer; once playback starts, a chat connection opens, and its typed messages
 * drive the chat list, likes, mute state, product cards, reconnects and co-host linking. Linking
 * pushes the viewer's own camera in subVideoView1 and plays other linked users in subVideoView2
 * and subVideoView3. User actions are reported to the page through fireEvent("onCallBack") with an
 * "action" code in "detail".
 */
package com.ixmevik.intelligence.library.live.widget;

import app.adapter.DiscussAdapter;
import app.adapter.EmojiAdapter;
import app.adapter.LiveUserAdapter;
import app.adapter.MessageAdapter;
import app.adapter.ProductAdapter;
import app.binding.DiscussDialogBinding;
import app.binding.LivePlayBinding;
import app.binding.LiveRoomChargeDialogBinding;
import app.binding.LiveRoomEncryptDialogBinding;
import app.binding.LiveUsersDialogBinding;
import app.binding.MessageDialogBinding;
import app.binding.ProductsListDialogBinding;
import app.util.AppUtils;
import app.util.DensityUtil;
import app.util.JsonUtils;
import app.util.PrefsUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.ChatMessage;

import com.ixmevik.intelligence.library.base.OnPermissionGrantedListener;
import com.ixmevik.intelligence.library.live.model.AudienceUser;
import com.ixmevik.intelligence.library.live.model.PageData;
import com.ixmevik.intelligence.library.live.model.Product;
import com.ixmevik.intelligence.library.live.model.UserInfo;

import panel.EmojiPanelHelper;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.MyApplication;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.utils.QXLoading;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.HttpClient;
import network.ResultCallback;

import chat.ChatListener;
import chat.ChatManager;

import stream.PushUrlBuilder;


import api.DownloadApi;

public class LivePlayerView
        extends UniComponent<View>
        implements OnPermissionGrantedListener {

    /**
     * Both constructors only hand their arguments to UniComponent; the view tree is built later in
     * initComponentHostView.
     */
    public LivePlayerView(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData basicComponentData) {
        super(instance, parent, ref, basicComponentData);
    }

    public LivePlayerView(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Log tag used by every Log call in this component, including the player observer callbacks.
     */
    private static final String TAG = "LivePlayActivity";
    /**
     * Request code passed to requestPermissions in checkLivePermission and matched in
     * onRequestPermissionsResult; results with other codes are ignored.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    /**
     * Room identifier, taken from the watch count in initData. It is sent with nearly every HTTP
     * request, used in chat login and built into play and push URLs, so it must be set before
     * initRoom runs.
     */
    private String mStreamId;
    private String mAnchorId;
    private String mIconUrl;
    /**
     * Never reassigned here, so the charge dialog shows its time label with this initial value.
     */
    private String mTime = "";
    /**
     * Null until initData parses the room JSON; initRoom and getPlayUrl check for null, while
     * liveLike reads it without a check.
     */
    private LiveInfoBean mLiveInfo;
    /**
     * Stays 0 until initUser receives a non-null user, either from prefs in initData or from the
     * getUserInfo callback.
     */
    private int mUserId;
    private String mNickName;
    /**
     * Seat count from initData, shown as the first number in the viewership label and reused
     * whenever liveUsers refreshes the online count.
     */
    private int mViewerShip;
    /**
     * Starts from the room's live state and is incremented by 1 on each successful own like and on
     * each like message from chat.
     */
    private int mLikeNum;
    /**
     * Stream type passed to PushUrlBuilder when getPlayUrl has no URL from the room data.
     */
    private int mStreamType = 3;

    private V2TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayRenderView;
    /**
     * True while audio plays; mute flips it together with pausing or resuming the player's audio.
     */
    private boolean mPlayAudioFlag = true;
    /**
     * Set by player error -8 and cleared when startLivePlay returns 0. While it is true, a chat
     * message of type 13 schedules a replay.
     */
    private boolean isLiveDisconnected;

    /**
     * Starts true so the message list is visible at first; the msgStatusIv click handler flips it
     * and the list visibility together.
     */
    private boolean isMsgViewVisible = true;

    private MessageAdapter mMessageAdapter;
    /**
     * Holds "1" when this viewer is muted; sendMessage then shows the mute dialog instead of
     * sending. Updated both by chat messages of type 7 and by the viewer's own entry in the
     * audience list.
     */
    private String mMuteChat;
    private QXLoading qxLoading;
    /**
     * Discussion popup; its dismiss listener sets it back to null, so a non-null value means a
     * popup has been created and not yet dismissed.
     */
    private PopupWindow mPopupWindow;
    private boolean isFullScreen;
    /**
     * Created in initComponentHostView; every other method reaches views through it, so none of
     * them may run before the host view is built.
     */
    private LivePlayBinding binding;

    @Override
    public View initComponentHostView(Context context) {
        // The layout is inflated without a parent; UniComponent attaches the returned root itself.
        binding = LivePlayBinding.inflate(LayoutInflater.from(context));
        binding.viewsLayout.messageLayout.msgStatusIv.setSelected(isMsgViewVisible);
        // Closing does not end anything locally; it only sends action "0" to the page through
        // finish().
        binding.viewsLayout.closeIv.setOnClickListener(v -> finish());
        return binding.getRoot();
    }

    /**
     * With an empty userInfo, the user info arrives asynchronously. An initData call made before it
     * returns reads whatever user is already saved in prefs, and may join with mUserId still 0.
     */
    @UniJSMethod
    public void setToken(String token, String userInfo) {
        // The token is stored in either branch; only the user data source differs.
        PrefsUtils.saveToken(getContext(), token);
        // The JSON is only saved here, not applied. The fields are filled when initData later
        // reads the user back from prefs.
        if (!TextUtils.isEmpty(userInfo)) {
            PrefsUtils.saveUserInfoJson(getContext(), userInfo);
        } else {
            getUserInfo();
        }
    }

    @UniJSMethod
    public void initData(String liveData) {
        // Field mapping as read here: the room id comes from the watch count, viewership from the
        // seat count and likes from the live state. The room-number label also shows the watch
        // count.
        mLiveInfo = JsonUtils.fromJson(liveData, LiveInfoBean.class);
        mStreamId = String.valueOf(mLiveInfo.getWatchCount());
        mViewerShip = mLiveInfo.getSeatCount();
        mLikeNum = mLiveInfo.getLiveState();
        binding.viewsLayout.liveHeader.nicknameTv.setText(mLiveInfo.getTitle());
        binding.viewsLayout.roomIdTv.setText(String.format("房间号:%d", mLiveInfo.getWatchCount()));
        // The online part shows 0 until liveUsers returns the total. Example: seat count 120 gives
        // "120人次 · 0在线" at first.
        binding.viewsLayout.viewerShipTv.setText(String.format("%d人次 · 0在线", mViewerShip));
        binding.viewsLayout.messageLayout.likeTv.setText(mLikeNum + "");
        // The anchor avatar is loaded from the category field, with ic_person as the placeholder.
        AppUtils.loadImage(getContext(), mLiveInfo.getCategory(), binding.viewsLayout.liveHeader.headIv, R.mipmap.ic_person);
        // Heat 0 picks ic_live_like and any other heat picks ic_live_like_n, drawn above the like
        // count.
        binding.viewsLayout.messageLayout.likeTv.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getContext(),
                        mLiveInfo.getHeat() == 0 ?
                                R.mipmap.ic_live_like :
                                R.mipmap.ic_live_like_n), null, null);
        // Reads whatever user is in prefs. A null result leaves mUserId, mNickName and mIconUrl at
        // their previous values, so with nothing saved the viewer joins as user 0.
        initUser(PrefsUtils.getUserInfo(getContext()));
        // When any permission is missing, the request is sent and this returns false; initViews
        // and initRoom then run only from onRequestPermissionsResult, and only if every permission
        // is granted.
        if (checkLivePermission()) {
            initViews();
            initRoom();
        }
    }

    /**
     * Runs after the server accepts status 1 in inviteeResponse. It needs mLivePlayer and
     * mPlayRenderView already created by startPlay and initViews, since mLivePlayer is used
     * without a null check.
     */
    public void startLink() {
        // isPlaying returns an int here, and 1 means playing. The main player is stopped so it can
        // be restarted on the link URL.
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            mLivePlayer.stopPlay();
        }
        //推流
        String userId = String.valueOf(mUserId);
        // While linked, the main view plays a URL built with type 3 from the room and this
        // viewer's id, instead of getPlayUrl's choice.
        String playUrl = PushUrlBuilder.build(mStreamId, userId, 3);
        mLivePlayer.setRenderView(mPlayRenderView);
        Log.d(TAG, "startLivePlay : " + mLivePlayer.startLivePlay(playUrl));

        binding.cloudVideoViews.subVideoView1.setVisibility(View.VISIBLE);
        binding.cloudVideoViews.videoTopV.setVisibility(View.VISIBLE);
        binding.cloudVideoViews.videoBottomV.setVisibility(View.VISIBLE);
        // The viewer's own camera is pushed through subVideoView1 under the same room and user id.
        binding.cloudVideoViews.subVideoView1.startPush(mStreamId, userId);
        // 拉流
        linkSeats();
    }

    public void stopLink() {
        stopLink(false);
    }

    /**
     * The parameter shadows the field of the same name. True means the stream has already failed:
     * the main player is neither stopped nor restarted, but the linked views and the own push are
     * still torn down.
     */
    public void stopLink(boolean isLiveDisconnected) {
        // Clears both remote link views first, so no linked user keeps playing after the viewer
        // leaves the link.
        stopSubVideoView();
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            if (!isLiveDisconnected) {
                mLivePlayer.stopPlay();
            }
        }
        binding.cloudVideoViews.subVideoView1.stopPush();
        binding.cloudVideoViews.subVideoView1.setVisibility(View.GONE);
        binding.cloudVideoViews.videoTopV.setVisibility(View.GONE);
        binding.cloudVideoViews.videoBottomV.setVisibility(View.GONE);

        if (!isLiveDisconnected) {
            // Brings the main view back to the normal stream from getPlayUrl and, if it starts,
            // reconnects chat when needed.
            startPlay();
        }
    }

    /**
     * Below Android M, permissions are granted at install time, so this returns true without
     * checking. On M and above, each of the four permissions that is still missing is requested in
     * one batch.
     */
    public boolean checkLivePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }

            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (permissions.size() != 0) {
                // The context must be an Activity, or this cast throws. The answer arrives
                // asynchronously in onRequestPermissionsResult under MY_PERMISSION_REQUEST_CODE.
                ActivityCompat.requestPermissions(((Activity) getContext()), permissions.toArray(new String[0]), MY_PERMISSION_REQUEST_CODE);
                return false;
            }

        }
        return true;
    }

    @Override
    public void onPermissionGranted() {
        initViews();
        initRoom();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass is called first; only this component's own request code is handled after
        // it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                // One denied permission is enough to skip initialisation. An empty grantResults
                // array leaves the flag true and goes on to initialise.
                boolean isAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    // 所有权限均已授予, 初始化页面和房间
                    onPermissionGranted();
                } else {
                    // 提示用户到设置页面手动授权
                    onPermissionsDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only shows a toast; the views and the room stay uninitialised, and nothing here asks for the
     * permissions again.
     */
    private void onPermissionsDenied() {
        showToast("系统的的相关权限已被您拒绝." +
                "请到设置页面手动授权，" +
                "否则可能导致app无法正常使用！");
    }

    /**
     * Fetches the current user when setToken got no user JSON. On success the user is saved to
     * prefs and applied to the fields; failures are ignored and the fields keep their values.
     */
    private void getUserInfo() {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).getUserInfo(), new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                PrefsUtils.saveUserInfo(MyApplication.getApplication(), data);
                initUser(data);
            }

            @Override
            public void onFailure(Rsp result) {

            }
        });
    }

    /**
     * Copies id, nickname and avatar into fields that later requests and chat login read. A null
     * user is skipped rather than clearing them.
     */
    private void initUser(UserInfo userInfo) {
        if (userInfo != null) {
            mUserId = userInfo.getUserId();
            mNickName = userInfo.getNickname();
            mIconUrl = userInfo.getAvatarUrl();
        }
    }

    private void initViews() {
        // startPlay, startLink and the reconnect path all use this render view, so initViews must
        // run before joinRoom can start playback.
        mPlayRenderView = binding.cloudVideoViews.mainVideoView;

        // subVideoView1 is the viewer's own push view. Its stop button sends status 2 for the
        // stored anchor id, and stopLink runs only once the server answers with code 200.
        binding.cloudVideoViews.subVideoView1.setLiveSubViewListener(new LiveSubVideoView.LiveSubViewListener() {
            @Override
            public void onStopLinkClick(LiveSubVideoView subVideoView) {
                inviteeResponse(mAnchorId, 2);
            }
        });
        // subVideoView2 and subVideoView3 only play remote users, so their buttons are hidden and
        // a playback error just clears the view.
        binding.cloudVideoViews.subVideoView2.setButtonsVisibility(false);
        binding.cloudVideoViews.subVideoView2.setLiveSubViewListener(new LiveSubVideoView.LiveSubViewListener() {
            @Override
            public void onPlayError(LiveSubVideoView subVideoView) {
                stopSub(subVideoView);
            }
        });

        binding.cloudVideoViews.subVideoView3.setButtonsVisibility(false);
        binding.cloudVideoViews.subVideoView3.setLiveSubViewListener(new LiveSubVideoView.LiveSubViewListener() {
            @Override
            public void onPlayError(LiveSubVideoView subVideoView) {
                stopSub(subVideoView);
            }
        });

        // Tapping the viewership label loads the audience list and opens it in a dialog.
        binding.viewsLayout.viewerShipTv.setOnClickListener(v -> liveUsers(true));
        //聊天列表
        binding.viewsLayout.messageLayout.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.viewsLayout.messageLayout.recyclerview.setAdapter(mMessageAdapter = new MessageAdapter());
        //输入框点击回车
        binding.viewsLayout.messageLayout.inputEdt.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter is handled, so one press sends one message; returning true
            // consumes the key so no newline is inserted.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.viewsLayout.messageLayout.inputEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                sendMessage(binding.viewsLayout.messageLayout.inputEdt.getText().toString());
                return true;
            }
            return false;
        });

        //表情表格
        binding.viewsLayout.emojiRecyclerview.setLayoutManager(new GridLayoutManager(getContext(), 7));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        binding.viewsLayout.emojiRecyclerview.setAdapter(emojiAdapter);
        emojiAdapter.setListener((pos, data) -> {
            Editable editable = binding.viewsLayout.messageLayout.inputEdt.getText();
            int start = binding.viewsLayout.messageLayout.inputEdt.getSelectionStart();
            editable.insert(start, data.getKey());
        });

        //点赞
        binding.viewsLayout.messageLayout.likeTv.setOnClickListener((v) -> liveLike());
        //初始化表情面板
        new EmojiPanelHelper(((Activity) getContext()),
                binding.viewsLayout.messageLayout.inputEdt,
                binding.viewsLayout.emojiRecyclerview,
                binding.viewsLayout.messageLayout.emojiIv,
                binding.viewsLayout.contentLayout);
        //购物车
        binding.viewsLayout.messageLayout.cartIv.setOnClickListener((v) -> showProductsDialog());

        //关闭商品
        binding.viewsLayout.messageLayout.productLayout.closeIv.setOnClickListener((v) ->
                binding.viewsLayout.messageLayout.productLayout.getRoot().setVisibility(View.GONE));
        //消息列表显示控制
        binding.viewsLayout.messageLayout.msgStatusIv.setOnClickListener((v) -> {
            isMsgViewVisible = !isMsgViewVisible;
            binding.viewsLayout.messageLayout.msgStatusIv.setSelected(isMsgViewVisible);
            binding.viewsLayout.messageLayout.recyclerview.setVisibility(isMsgViewVisible ?
                    View.VISIBLE : View.GONE);
        });
        //显示讨论记录
        binding.viewsLayout.messageLayout.discussIv.setOnClickListener((v) -> {
            // Page 1 with no view and no adapter makes liveChatHistory open a new discussion popup
            // when data arrives.
            liveChatHistory(1, null, null);
        });

        //点击主播信息
        binding.viewsLayout.liveHeader.getRoot().setOnClickListener((v) -> {
            // Tapping the anchor header sends action "2" with an empty userId to the page.
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> m = new HashMap<>();
            m.put("action", "2");
            m.put("userId", "");
            map.put("detail", m);
            fireEvent("onCallBack", map);
        });
    }

    /**
     * Chooses the entry path by pushType: 0 joins at once; 1 joins if getFollowed is true and
     * otherwise shows the payment dialog; 2 asks for a password. Any other pushType does nothing,
     * and with no room data it joins directly.
     */
    private void initRoom() {
        if (mLiveInfo != null) {
            if (mLiveInfo.getPushType() == 0) {//免费房间
                joinRoom();
            } else if (mLiveInfo.getPushType() == 1) {//付费房间
                if (mLiveInfo.getFollowed()) {
                    joinRoom();
                } else {
                    showChargeDialog(mLiveInfo, mTime);
                }
            } else if (mLiveInfo.getPushType() == 2) {//加密房间
                showEncryptDialog(mLiveInfo);
            }
        } else {
            joinRoom();
        }
    }

    /**
     * Sends action "1" with the product's ids, type, image, name and both prices so the page can
     * open the product.
     */
    private void goProductDetailPage(Product product) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> m = new HashMap<>();
        m.put("action", "1");
        m.put("labelId", product.getLabelId());
        m.put("productId", product.getProductId());
        m.put("commonProductId", product.getCommonProductId());
        m.put("type", product.getType());
        m.put("goodsImage", product.getGoodsImage());
        m.put("goodsName", product.getGoodsName());
        m.put("discountPrice", product.getDiscountPrice());
        m.put("originalPrice", product.getOriginalPrice());
        map.put("detail", m);
        fireEvent("onCallBack", map);
    }

    /**
     * Every connection change, connect or disconnect, sends a login with user id, room id and
     * nickname. Incoming messages are dispatched on their type string; unknown types are ignored.
     */
    private void connectWebSocket() {
        ChatManager.getInstance().init(MyApplication.getApplication()).setListener(new ChatListener() {
            @Override
            public void onConnectionChanged(boolean connected) {
                super.onConnectionChanged(connected);
                ChatManager.getInstance().login(String.valueOf(mUserId), mStreamId, mNickName);
            }

            @Override
            public void onMessage(ChatMessage chatMessage) {
                if ("0".equals(chatMessage.getType())) {
                    // Type 0 is a chat line; the list scrolls to the newest item after it is
                    // added.
                    mMessageAdapter.addMessage(chatMessage);
                    binding.viewsLayout.messageLayout.recyclerview.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                } else if ("1".equals(chatMessage.getType()) || "2".equals(chatMessage.getType())) {
                    if ("1".equals(chatMessage.getType())) {
                        StringBuffer builder = new StringBuffer();
                        builder.append("<span style=\"color:#00C06F;\">").append(chatMessage.getNickname()).append(":</span>").append("加入直播间");
                        binding.viewsLayout.messageLayout.welcomeTv.setText(Html.fromHtml(builder.toString()));
                        binding.viewsLayout.messageLayout.welcomeTv.setVisibility(View.VISIBLE);
                        // Removing the pending hide before posting restarts the 3-second timer, so
                        // the latest join stays visible for the full 3000 ms.
                        binding.viewsLayout.messageLayout.welcomeTv.removeCallbacks(mWelcomeRunnable);
                        binding.viewsLayout.messageLayout.welcomeTv.postDelayed(mWelcomeRunnable, 3000);
                    }
                    liveUsers(false);
                } else if ("7".equals(chatMessage.getType())) {
                    // Type 7 carries the mute value; "1" blocks sendMessage.
                    mMuteChat = chatMessage.getValue();
                } else if ("3".equals(chatMessage.getType())) {
                    // Type 3 is a like from someone else, counted locally without a request.
                    mLikeNum++;
                    binding.viewsLayout.messageLayout.likeTv.setText(String.valueOf(mLikeNum));
                } else if ("8".equals(chatMessage.getType())) {
                    // Type 8 is an invite; the sender's id becomes mAnchorId for every later link
                    // response.
                    showLinkDialog(chatMessage.getUserId());
                } else if ("10".equals(chatMessage.getType())) {
                    // Type 10: value "1" reloads the linked users, and value "2" clears whichever
                    // remote view shows that user.
                    String userId = chatMessage.getUserId();
                    if ("1".equals(chatMessage.getValue())) {
                        linkSeats();
                    } else if ("2".equals(chatMessage.getValue())) {
                        if (userId.equals(binding.cloudVideoViews.subVideoView2.getLinkUserId())) {
                            stopSub(binding.cloudVideoViews.subVideoView2);
                        } else if (userId.equals(binding.cloudVideoViews.subVideoView3.getLinkUserId())) {
                            stopSub(binding.cloudVideoViews.subVideoView3);
                        }
                    }
                } else if ("11".equals(chatMessage.getType())) {
                    // Type 11 names a user in its payload. If that user is in one of the remote
                    // views, only that view is cleared; otherwise, including an empty payload,
                    // this viewer's own link is ended with stopLink.
                    String userId = chatMessage.getPayload();
                    if (!TextUtils.isEmpty(userId) && userId.equals(binding.cloudVideoViews.subVideoView2.getLinkUserId())) {
                        stopSub(binding.cloudVideoViews.subVideoView2);
                    } else if (!TextUtils.isEmpty(userId) && userId.equals(binding.cloudVideoViews.subVideoView3.getLinkUserId())) {
                        stopSub(binding.cloudVideoViews.subVideoView3);
                    } else {
                        stopLink();
                    }
                } else if ("5".equals(chatMessage.getType())) {
                    // Type 5 shows a product card. A missing image is replaced with the adapter's
                    // default, and the card hides itself 5000 ms after the latest product arrives.
                    Product product = JsonUtils.fromJson(chatMessage.getPayload(), Product.class);
                    if (TextUtils.isEmpty(product.getGoodsImage()))
                        product.setGoodsImage(ProductAdapter.defaultImageUrl);
                    AppUtils.loadImage(getContext(), product.getGoodsImage(), binding.viewsLayout.messageLayout.productLayout.headIv, R.mipmap.ic_liveroom_default);
                    binding.viewsLayout.messageLayout.productLayout.nameTv.setText(product.getGoodsName());
                    binding.viewsLayout.messageLayout.productLayout.priceTv.setText("￥" + product.getDiscountPrice());
                    binding.viewsLayout.messageLayout.productLayout.price2Tv.setText("￥" + product.getOriginalPrice());
                    binding.viewsLayout.messageLayout.productLayout.getRoot().setVisibility(View.VISIBLE);
                    binding.viewsLayout.messageLayout.productLayout.getRoot().removeCallbacks(mAddGoodsRunnable);
                    binding.viewsLayout.messageLayout.productLayout.getRoot().postDelayed(mAddGoodsRunnable, 5000);
                    // The click listener is replaced for each product, so a tap always opens the
                    // product shown last.
                    binding.viewsLayout.messageLayout.productLayout.getRoot().setOnClickListener(v -> {
                        goProductDetailPage(product);
                    });
                } else if ("13".equals(chatMessage.getType())) {
                    // Type 13 only matters after a -8 player error: it retries startPlay after
                    // 5000 ms. A successful start then clears isLiveDisconnected.
                    if (mLivePlayer != null && isLiveDisconnected) {
                        mPlayRenderView.postDelayed(() -> {
                            startPlay();
                        }, 5000);
                    }
                }
            }
        }).connect();
    }

    /**
     * Fills the two remote link views from the server's link list. Each entry other than the
     * viewer is placed in subVideoView2 if that view is not playing, else in subVideoView3 if it
     * is not playing, and skipped if the other view already holds that user. When both views are
     * playing, the remaining entries are dropped.
     */
    private void linkSeats() {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).getLinkRequests(mStreamId), new ResultCallback<List<AudienceUser>>() {
            @Override
            public void onFailure(Rsp<List<AudienceUser>> result) {

            }

            @Override
            public void onResponse(Rsp<List<AudienceUser>> result) {
                // Only code 200 with a non-empty list changes anything; failures and other codes
                // leave the views as they are.
                if (result.getCode() == 200) {
                    List<AudienceUser> list = result.getData();
                    if (list != null && !list.isEmpty()) {
                        for (AudienceUser linkRequest : list) {
                            if (linkRequest.getUserId() != mUserId) {
                                String userId = String.valueOf(linkRequest.getUserId());
                                if (!binding.cloudVideoViews.subVideoView2.isPlaying()) {
                                    if (userId.equals(binding.cloudVideoViews.subVideoView3.getLinkUserId()))
                                        continue;
                                    binding.cloudVideoViews.subVideoView2.setVisibility(View.VISIBLE);
                                    binding.cloudVideoViews.subVideoView2.setName(linkRequest.getNickname());
                                    binding.cloudVideoViews.subVideoView2.startPlay(mStreamId, String.valueOf(mUserId), userId);
                                } else if (!binding.cloudVideoViews.subVideoView3.isPlaying()) {
                                    if (userId.equals(binding.cloudVideoViews.subVideoView2.getLinkUserId()))
                                        continue;
                                    binding.cloudVideoViews.subVideoView3.setVisibility(View.VISIBLE);
                                    binding.cloudVideoViews.subVideoView3.setName(linkRequest.getNickname());
                                    binding.cloudVideoViews.subVideoView3.startPlay(mStreamId, String.valueOf(mUserId), userId);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void stopSubVideoView() {
        stopSub(binding.cloudVideoViews.subVideoView2);
        stopSub(binding.cloudVideoViews.subVideoView3);
    }

    /**
     * Clears the name first so a hidden view keeps no label, then hides it and stops its playback.
     */
    private void stopSub(LiveSubVideoView subVideoView) {
        subVideoView.setName("");
        subVideoView.setVisibility(View.GONE);
        subVideoView.stopPlay();
    }

    /**
     * Posted with a delay by the join branch of the chat handler to hide the welcome banner.
     */
    private final Runnable mWelcomeRunnable = () -> {
        binding.viewsLayout.messageLayout.welcomeTv.setVisibility(View.GONE);
    };

    /**
     * Posted 5000 ms after a product card is shown to hide it again.
     */
    private final Runnable mAddGoodsRunnable = () -> {
        binding.viewsLayout.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
    };

    /**
     * Shows the loading dialog, asks the server to register the viewer, and on code 200 starts
     * playback and refreshes the audience silently. Any failure only shows the server message, so
     * playback never starts without a successful join.
     */
    private void joinRoom() {
        showLoading(((Activity) getContext()));
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).joinRoom(mStreamId, mUserId, mNickName), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp result) {
                hideLoading();
                showToast(result.getMsg());
            }

            @Override
            public void onResponse(Rsp result) {
                hideLoading();
                if (result.getCode() == 200) {
                    startPlay();
                    liveUsers(false);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 开始观看
     */
    private void startPlay() {
        // The player is created once and reused. Its observer is attached only at creation, so
        // later calls only restart the stream.
        mPlayRenderView.setVisibility(View.VISIBLE);
        if (mLivePlayer == null) {
            mLivePlayer = new V2TXLivePlayerImpl(getContext());
            mLivePlayer.setRenderView(mPlayRenderView);
            mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
                @Override
                public void onError(V2TXLivePlayer player, int code,
                                    String msg, Bundle extraInfo) {
                    Log.d(TAG, "[Player] onError: player-" + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
                    // -8 is the one error acted on. It marks the stream as disconnected, shows the
                    // end layout, drops the link without restarting playback, hides the video, and
                    // sends status 2 with closeVideo, which stops the own push whatever the server
                    // answers.
                    if (code == -8) {
                        isLiveDisconnected = true;
                        binding.endLayout.getRoot().setVisibility(View.VISIBLE);
                        stopLink(true);
                        mPlayRenderView.setVisibility(View.INVISIBLE);
                        inviteeResponse(mAnchorId, 2, true);
                    }
                }

                @Override
                public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                    super.onRenderVideoFrame(player, videoFrame);
                    Log.d(TAG, "[Player] onRenderVideoFrame: player-" + player + ", v2TXLiveVideoFrame-" + videoFrame);
                }

                @Override
                public void onWarning(V2TXLivePlayer player, int code,
                                      String msg, Bundle extraInfo) {
                    Log.d(TAG, "[Player] Override: player-" + player + ", i-" + code + ", s-" + msg);
                }

                @Override
                public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                    Log.i(TAG, "[Player] onVideoLoading: player-" + player + ", extraInfo-" + extraInfo);
                }

                @Override
                public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                    Log.i(TAG, "[Player] onVideoPlaying: player-" + player + " firstPlay-" + firstPlay + " info-" + extraInfo);
                    // The end layout stays up until the first frame of a new playback, so a
                    // recovered stream hides it.
                    if (firstPlay) {
                        binding.endLayout.getRoot().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                    Log.i(TAG, "[Player] onVideoResolutionChanged: player-" + player + " width-" + width + " height-" + height);
                }
            });
        }

        // getPlayUrl prefers the URL from the room data and otherwise builds one.
        String playUrl = getPlayUrl();
        int ret = mLivePlayer.startLivePlay(playUrl);
        // Return value 0 means playback started; only then is the disconnect flag cleared and chat
        // connected, and only if chat is not connected already.
        if (ret == 0) {
            isLiveDisconnected = false;
            if (!ChatManager.getInstance().isConnected())
                connectWebSocket();
        } else if (ret == -5) {
            showToast("Licence已过期");
        }
        Log.d(TAG, "startLivePlay : " + ret);
    }

    /**
     * A non-empty city field in the room data is used as the play URL as it stands. Otherwise the
     * URL is built from the room id, this user's id and mStreamType (3).
     */
    private String getPlayUrl() {
        if (mLiveInfo != null && !TextUtils.isEmpty(mLiveInfo.getCity())) {
            return mLiveInfo.getCity();
        }
        String userId = String.valueOf(mUserId);
        return PushUrlBuilder.build(mStreamId, userId, mStreamType);
    }

    /**
     * An empty password is rejected locally with no request. On code 200 the dialog closes and the
     * room is joined; any failure keeps the dialog open for another try.
     */
    private void roomVerify(int roomId, String pwd, Dialog dialog) {
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).verifyPassword(roomId, pwd), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp result) {
                showToast("密码错误");
            }

            @Override
            public void onResponse(Rsp result) {
                if (result.getCode() == 200) {
                    dialog.dismiss();
                    joinRoom();
                } else {
                    showToast("密码错误");
                }
            }
        });
    }

    /**
     * 静音
     */
    private void mute() {
        // Does nothing unless the player is currently playing, so the flag and the audio state
        // change together.
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            if (mPlayAudioFlag) {
                mLivePlayer.pauseAudio();
                mPlayAudioFlag = false;
            } else {
                mLivePlayer.resumeAudio();
                mPlayAudioFlag = true;
            }
        }
    }

    /**
     * Empty text is not sent, and a muted viewer sees the mute dialog instead. The trailing 0 in
     * the request matches the chat type this component shows as a chat line.
     */
    private void sendMessage(String text) {
        if (TextUtils.isEmpty(text)) return;
        if ("1".equals(mMuteChat)) {
            showMuteDialog();
            return;
        }
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).
                sendMessage(mStreamId, mUserId, mNickName, text, mIconUrl, 0), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp result) {
                showToast("发送失败");
            }

            @Override
            public void onResponse(Rsp result) {
                // On success, a local copy with only the text and nickname is added to the list
                // and the input is cleared. On failure the text stays in the input so it can be
                // sent again.
                if (result.getCode() == 200) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(text);
                    chatMessage.setNickname(mNickName);
                    mMessageAdapter.addMessage(chatMessage);
                    binding.viewsLayout.messageLayout.recyclerview.scrollToPosition(mMessageAdapter.getItemCount() - 1);
                    binding.viewsLayout.messageLayout.inputEdt.setText("");
                } else {
                    showToast("发送失败");
                }
            }
        });
    }

    /**
     * likeTv stays unclickable until either callback runs, so only one like request is in flight.
     * New heat is 1 when the current heat is 0 and 0 otherwise. Example: heat 0 plays the hearts,
     * sends the request and stores 1. Heat 1 sends it without hearts and stores 0. The count rises
     * by 1 on success in both directions.
     */
    private void liveLike() {
        binding.viewsLayout.messageLayout.likeTv.setClickable(false);
        // liveLike reads mLiveInfo without a null check, so the like button can only work after
        // initData.
        int heat = mLiveInfo.getHeat() == 0 ? 1 : 0;
        if (heat == 1) {
            binding.viewsLayout.messageLayout.flowLikeView.emitHeart();
        }
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).likeRoom(mStreamId), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp result) {
                binding.viewsLayout.messageLayout.likeTv.setClickable(true);
                hideLoading();
                showToast(result.getMsg());
            }

            @Override
            public void onResponse(Rsp result) {
                binding.viewsLayout.messageLayout.likeTv.setClickable(true);
                hideLoading();
                if (result.getCode() == 200) {
                    // Heat is stored only on success, so a failed request leaves the next tap
                    // trying the same direction.
                    mLiveInfo.setHeat(heat);
                    mLikeNum++;
                    binding.viewsLayout.messageLayout.likeTv.setText(String.valueOf(mLikeNum));
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Safe to call with no loading dialog: it only dismisses one that exists and is showing.
     */
    private void hideLoading() {
        if (qxLoading != null && qxLoading.isShowing()) {
            qxLoading.dismiss();
        }
    }

    private void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tear-down order matters: the remote views and popup go first, and leaveRoom runs while the
     * player still exists because it only reports when the player is playing. Chat is disconnected
     * and the own push is ended before the player is stopped and dropped.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stopSubVideoView();

        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();

        leaveRoom();

        ChatManager.getInstance().disconnect();
        // While pushing, the server is told status 2 and the push stops in the reply callback;
        // otherwise the push is stopped at once.
        if (binding.cloudVideoViews.subVideoView1.isPushing()) {
            inviteeResponse(mAnchorId, 2, true);
        } else {
            binding.cloudVideoViews.subVideoView1.stopPush();
        }

        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            mLivePlayer = null;
        }
    }

    /**
     * Reports leaving only when the player is playing; replies and failures are ignored.
     */
    private void leaveRoom() {
        if (mLivePlayer != null && mLivePlayer.isPlaying() == 1) {
            HttpClient.enqueue(HttpClient.getService(DownloadApi.class).leaveRoom(mStreamId, mUserId, mNickName), new ResultCallback<Object>() {
                @Override
                public void onFailure(Rsp result) {

                }

                @Override
                public void onResponse(Rsp result) {

                }
            });
        }
    }

    /**
     * Returns false without a request when page exceeds mTotalPage, and true as soon as a request
     * is sent, not when rows arrive. Example: mTotalPage 3 and mCurPage 3 ask for page 4, get
     * false and the label shows no more records. With no adapter, the result opens a new popup;
     * with an adapter, rows are appended.
     */
    private boolean liveChatHistory(int page, View emptyView, DiscussAdapter discussAdapter) {
        // mTotalPage starts at 1, so page 2 is refused until a response has reported more pages.
        if (page > mTotalPage) {
            return false;
        }
        showLoading(((Activity) getContext()));
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", mStreamId);
        map.put("page", page);
        map.put("limit", PageData.SIZE);
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).getChatHistory(map), new ResultCallback<PageData<List<ChatMessage>>>() {
            @Override
            public void onFailure(Rsp<PageData<List<ChatMessage>>> result) {
                hideLoading();
                if (emptyView != null) {
                    emptyView.setVisibility(discussAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onResponse(Rsp<PageData<List<ChatMessage>>> result) {
                hideLoading();
                // A page-1 reload clears the list before the code is checked, so a non-200 reply
                // leaves it empty.
                if (discussAdapter != null && page == 1) {
                    discussAdapter.clearItems();
                }
                if (result.getCode() == 200) {
                    // Paging state changes only on code 200, so a failed page can be requested
                    // again.
                    mCurPage = page;
                    PageData<List<ChatMessage>> pageData = result.getData();
                    pageData.setLimit(PageData.SIZE);
                    mTotalPage = pageData.getPages();
                    if (discussAdapter == null)
                        showDiscussDialog(pageData);
                    else
                        discussAdapter.addItems(pageData.getList());
                }
                // emptyView and discussAdapter are passed together by the pull handler, so the
                // adapter exists whenever this view is non-null.
                if (emptyView != null) {
                    emptyView.setVisibility(discussAdapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        return true;
    }

    /**
     * Sends action "0" to the page and closes nothing itself.
     */
    private void finish() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> m = new HashMap<>();
        m.put("action", "0");
        map.put("detail", m);
        fireEvent("onCallBack", map);
    }

    private void inviteeResponse(String userId, int status) {
        inviteeResponse(userId, status, false);
    }

    /**
     * Status values as used here: 0 declines an invite, 1 accepts it, 2 ends the link. With
     * closeVideo true, the own push stops on any outcome and nothing else follows. Otherwise, for
     * status 1 or 2, code 200 runs startLink or stopLink and any other result shows the message;
     * status 0 has no follow-up.
     */
    private void inviteeResponse(String userId, int status, boolean closeVideo) {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).inviteeResponse(mStreamId, mUserId, userId, status), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp result) {
                if (closeVideo) {
                    stopPushing();
                } else if (status == 1 || status == 2) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onResponse(Rsp result) {
                if (closeVideo) {
                    stopPushing();
                } else if (status == 1 || status == 2) {
                    if (result.getCode() == 200) {
                        if (status == 1) {
                            startLink();
                        } else {
                            stopLink();
                        }
                    } else {
                        showToast(result.getMsg());
                    }
                }
            }

            private void stopPushing() {
                binding.cloudVideoViews.subVideoView1.stopPush();
            }
        });
    }

    /**
     * Replaces the list only on code 200; on failure the list keeps its previous rows.
     */
    private void products(String productName, ProductAdapter productAdapter) {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).searchProducts(mStreamId, productName), new ResultCallback<List<Product>>() {
            @Override
            public void onFailure(Rsp<List<Product>> result) {

            }

            @Override
            public void onResponse(Rsp<List<Product>> result) {
                if (result.getCode() == 200) {
                    List<Product> list = result.getData();
                    productAdapter.clearProducts();
                    productAdapter.addProducts(list);
                }
            }
        });
    }

    /**
     * Loads the first page of the audience. isShow controls both the loading dialog and whether
     * the list dialog opens; silent calls only update the online count and the mute state.
     */
    private void liveUsers(boolean isShow) {
        if (isShow) {
            showLoading(((Activity) getContext()));
        }
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).
                getAudience(mStreamId, null, null,
                        1, 50, 1), new ResultCallback<PageData<List<AudienceUser>>>() {
            @Override
            public void onFailure(Rsp<PageData<List<AudienceUser>>> result) {
                if (isShow)
                    hideLoading();
            }

            @Override
            public void onResponse(Rsp<PageData<List<AudienceUser>>> result) {
                if (isShow) {
                    hideLoading();
                }
                if (result.getCode() == 200) {
                    PageData<List<AudienceUser>> pageData = result.getData();
                    if (pageData != null) {
                        List<AudienceUser> list = pageData.getList();
                        if (list != null && !list.isEmpty()) {
                            for (AudienceUser user : list) {
                                // Only this viewer's own entry sets mMuteChat, and only if it
                                // appears on this page.
                                if (user.getUserId() == mUserId) {
                                    mMuteChat = String.valueOf(user.getMuted());
                                    break;
                                }
                            }
                        }
                        // The second number is the total from the page data, not the size of the
                        // list. Example: seat count 120 and total 35 give "120人次 · 35在线".
                        binding.viewsLayout.viewerShipTv.setText(String.format("%d人次 · %d在线", mViewerShip, pageData.getTotal()));
                        if (isShow)
                            showUsersDialog(pageData.getList());
                    }
                }
            }
        });
    }

    /**
     * The price is read from the longitude field and the original price from the latitude field,
     * while the title and nickname fill the name lines. Buying runs buyLive; closing the dialog
     * any other way leaves the viewer outside the room.
     */
    private void showChargeDialog(LiveInfoBean liveInfoBean, String time) {
        LiveRoomChargeDialogBinding dialogBinding = LiveRoomChargeDialogBinding.inflate(LayoutInflater.from(getContext()));

        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        //填充数据

        dialogBinding.nameTv.setText(liveInfoBean.getTitle() + "的付费直播");
        AppUtils.loadImage(getContext(), liveInfoBean.getCategory(), dialogBinding.headIv, R.mipmap.ic_liveroom_default);
        dialogBinding.introductionTv.setText(liveInfoBean.getNickname());
        dialogBinding.priceTv.setText("￥" + liveInfoBean.getLongitude());
        dialogBinding.originalPriceTv.setText("￥" + liveInfoBean.getLatitude());
        dialogBinding.timeTv.setText("时间 " + time);
        dialogBinding.buyTv.setOnClickListener(v -> buyLive(dialog));
        dialog.show();
    }

    /**
     * Pays for the room; the room is entered once the server has the payment.
     */
    private void buyLive(Dialog dialog) {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).buyLive(mStreamId, mUserId), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp result) {
                showToast(result.getMsg());
            }

            @Override
            public void onResponse(Rsp result) {
                // The dialog closes only on code 200, so after a failed payment it stays open.
                if (result.getCode() == 200) {
                    dialog.dismiss();
                    joinRoom();
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Exit closes the dialog and sends action "0". Join checks the typed password against the
     * room's watch count as room id.
     */
    private void showEncryptDialog(LiveInfoBean liveInfoBean) {
        LiveRoomEncryptDialogBinding dialogBinding = LiveRoomEncryptDialogBinding.inflate(LayoutInflater.from(getContext()));

        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        //填充数据

        dialogBinding.exitTv.setOnClickListener((v) -> {
            dialog.dismiss();
            finish();
        });

        dialogBinding.joinTv.setOnClickListener((v) ->
                roomVerify(liveInfoBean.getWatchCount(), dialogBinding.passwordEdt.getText().toString(), dialog));

        dialog.show();
    }

    /**
     * Stores the inviter as mAnchorId before asking, so the stop button and the disconnect path
     * later answer the same user.
     */
    private void showLinkDialog(String userId) {
        mAnchorId = userId;
        MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(LayoutInflater.from(getContext()));

        Dialog dialog = new Dialog(getContext(), R.style.LoadingDialogStyle);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        //填充数据

        dialogBinding.titleTv.setVisibility(View.GONE);
        dialogBinding.messageTv.setText("主播邀请你连麦");
        dialogBinding.messageTv.setGravity(Gravity.CENTER);
        dialogBinding.confirmTv.setText("视频连麦");
        dialogBinding.cancelTv.setText("拒绝");

        dialogBinding.confirmTv.setOnClickListener((v -> {
            dialog.dismiss();
            inviteeResponse(mAnchorId, 1);
        }));
        dialogBinding.cancelTv.setOnClickListener((v -> {
            dialog.dismiss();
            inviteeResponse(mAnchorId, 0);
        }));

        dialog.show();
    }

    /**
     * Has a confirm button only; cancel is hidden, and nothing else happens on close.
     */
    private void showMuteDialog() {
        MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(LayoutInflater.from(getContext()));

        Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        //填充数据

        dialogBinding.titleTv.setVisibility(View.GONE);
        dialogBinding.messageTv.setText("当前直播禁言中，无法发言。");
        dialogBinding.messageTv.setGravity(Gravity.CENTER);
        dialogBinding.cancelTv.setVisibility(View.GONE);

        dialogBinding.confirmTv.setOnClickListener((v -> dialog.dismiss()));

        dialog.show();
    }

    /**
     * Shared by liveChatHistory and the popup's pull handler. Both start at 1, and only a
     * successful history response updates them.
     */
    private int mCurPage = 1;
    private int mTotalPage = 1;

    /**
     * Builds the discussion popup from the first page and reuses its adapter for every later
     * refresh and load-more.
     */
    private void showDiscussDialog(PageData<List<ChatMessage>> pageData) {
        DiscussDialogBinding dialogBinding = DiscussDialogBinding.inflate(LayoutInflater.from(getContext()));
        View contentView = dialogBinding.getRoot();
        dialogBinding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        DiscussAdapter discussAdapter = new DiscussAdapter();
        discussAdapter.addItems(pageData.getList());
        dialogBinding.emptyLayout.setVisibility(discussAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        dialogBinding.recyclerview.setAdapter(discussAdapter);
        dialogBinding.labelTv.setText(String.format("全部消息(%d)", pageData.getTotal()));
        // Width is the screen width minus 30 dp. The height wraps the content, measured below to
        // place the popup.
        mPopupWindow = new PopupWindow(dialogBinding.getRoot(),
                DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);//设置可触发
        // Clearing the field on dismiss lets onActivityDestroy skip a popup that is already gone.
        mPopupWindow.setOnDismissListener(() -> {
            mPopupWindow = null;
        });
        // Tapping a message closes the popup and sends action "2" with that sender's id.
        discussAdapter.setListener((pos, data) -> {
            mPopupWindow.dismiss();
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> m = new HashMap<>();
            m.put("action", "2");
            m.put("userId", String.valueOf(data.getUserId()));
            map.put("detail", m);
            fireEvent("onCallBack", map);
        });
        // measure(0, 0) gives the content its unconstrained natural height, which the y offset
        // needs before the popup is shown.
        contentView.measure(0, 0);
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        binding.viewsLayout.messageLayout.inputEdt.getLocationOnScreen(location);
        // Places the popup's bottom 10 dp above the input. Example: input top at 1500 px, height
        // 800 px and 10 dp = 30 px give y = 670.
        mPopupWindow.showAtLocation(binding.viewsLayout.messageLayout.inputEdt,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (location[1] - height - DensityUtil.dp2px(getContext(), 10.0F)));

        //点击关闭消息讨论按钮
        dialogBinding.closeIv.setOnClickListener((v) -> {
            mPopupWindow.dismiss();
        });

        // 2: 下拉刷新, 8: 上拉加载更多
        dialogBinding.pullLayout.setActionListener((action) -> {
            // A top pull shows the finished text, then after 1000 ms resets the label and reloads
            // page 1, which clears the list.
            if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                dialogBinding.refreshTv.setText(R.string.refresh_finish);
                dialogBinding.pullLayout.postDelayed(() -> {
                    dialogBinding.pullLayout.finishActionRun(action);
                    dialogBinding.refreshTv.setText(R.string.refresh);
                    liveChatHistory(1, dialogBinding.emptyLayout, discussAdapter);
                }, 1000);
            } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                // The hasMore label uses liveChatHistory's immediate return value. The pull
                // animation finishes after 1000 ms whether or not rows have arrived.
                boolean hasMore = liveChatHistory(mCurPage + 1,
                        dialogBinding.emptyLayout, discussAdapter);
                if (hasMore) {
                    dialogBinding.loadMoreTv.setText(R.string.load_more);
                } else {
                    dialogBinding.loadMoreTv.setText(R.string.no_more_record);

                }
                dialogBinding.pullLayout.postDelayed(() -> {
                    dialogBinding.pullLayout.finishActionRun(action);
                }, 1000);
            }
        });
    }

    private void showProductsDialog() {
        ProductsListDialogBinding dialogBinding = ProductsListDialogBinding.inflate(LayoutInflater.from(getContext()));
        // A full-width sheet at the bottom of the screen that closes on outside taps.
        Dialog dialog = new AppCompatDialog(getContext(), R.style.LoadingDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogBinding.getRoot());
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialogBinding.closeIv.setOnClickListener((v) -> {
            dialog.dismiss();
        });

        EditText searchEdt = dialogBinding.searchEdt;
        ImageView searchIv = dialogBinding.searchIv;
        RecyclerView recyclerView = dialogBinding.recyclerview;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ProductAdapter productAdapter = new ProductAdapter(1);
        recyclerView.setAdapter(productAdapter);

        // Each search replaces the list with the server's matches for the typed name.
        searchIv.setOnClickListener((v) -> products(searchEdt.getText().toString(), productAdapter));

        // Choosing a product closes the sheet and opens it through goProductDetailPage.
        productAdapter.setListener((pos, data) -> {
            dialog.dismiss();
            goProductDetailPage(data);
        });
        // Runs the first search with the field's initial text before showing the dialog.
        searchIv.performClick();
        dialog.show();
    }

    /**
     * Shows the audience page from liveUsers in a bottom sheet. The empty view appears when the
     * list is null or empty, and tapping a user sends action "2" with that user's id.
     */
    private void showUsersDialog(List<AudienceUser> users) {
        LiveUsersDialogBinding dialogBinding = LiveUsersDialogBinding.inflate(LayoutInflater.from(getContext()));

        Dialog dialog = new AppCompatDialog(getContext(), R.style.LoadingDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogBinding.getRoot());
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //填充数据

        RecyclerView recyclerView = dialogBinding.recyclerview;
        ImageView closeIv = dialogBinding.closeIv;
        FrameLayout emptyView = dialogBinding.emptyLayout;

        closeIv.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LiveUserAdapter liveUserAdapter = new LiveUserAdapter(1);
        if (users == null || users.isEmpty())
            emptyView.setVisibility(View.VISIBLE);
        liveUserAdapter.addUsers(users);
        recyclerView.setAdapter(liveUserAdapter);

        liveUserAdapter.setListener((pos, data) -> {
            dialog.dismiss();
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> m = new HashMap<>();
            m.put("action", "2");
            m.put("userId", String.valueOf(data.getUserId()));
            map.put("detail", m);
            fireEvent("onCallBack", map);
        });

        dialog.show();
    }

    private void showLoading(Activity activity) {
        showLoading(activity, "加载中", true);
    }

    private QXLoading showLoading(Activity activity, String tip) {
        return showLoading(activity, tip, true);
    }

    /**
     * Reuses the dialog while it is still showing, only changing its tip, and returns early
     * without calling show again. When no dialog exists or the last one was dismissed, a
     * non-cancelable one is built and shown.
     */
    private QXLoading showLoading(Activity activity, String tip, boolean touchOutside) {
        if (qxLoading == null) {
            qxLoading = new QXLoading.Builder(activity).
                    setTip(tip).setCancelable(false).
                    setCanceledOnTouchOutside(touchOutside).
                    build();
        } else {
            if (qxLoading.isDismissed()) {
                qxLoading = new QXLoading.Builder(activity).
                        setTip(tip).setCancelable(false).
                        setCanceledOnTouchOutside(touchOutside).
                        build();
            } else {
                qxLoading.setTipText(tip);
                return qxLoading;
            }
        }
        qxLoading.show();
        return qxLoading;
    }
}
