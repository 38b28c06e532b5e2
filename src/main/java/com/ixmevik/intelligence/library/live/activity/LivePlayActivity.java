/*
 * The audience side of a live room, with chat, likes, a product card, comment history and
 * co-hosting with the host. The screen reads the room and the user from the intent and
 * preferences. Depending on the room's push type it joins directly or first asks for payment or a
 * password, and a successful join starts the player and subscribes to socket messages. Socket
 * messages drive chat, likes, the audience count, mute state, invites and products; accepting an
 * invite replays the stream and pushes the local camera in RTC mode. The player, pusher, streamId,
 * userId, likeCount and chatStatus are shared by every callback.
 */
package com.ixmevik.intelligence.library.live.activity;

import app.adapter.DiscussAdapter;
import app.adapter.EmojiAdapter;
import app.adapter.LiveUserAdapter;
import app.adapter.MessageAdapter;
import app.adapter.OnItemClickListener;
import app.adapter.ProductAdapter;

import okhttp3.Response;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.ChatMessage;

import com.ixmevik.intelligence.library.live.model.AudienceUser;
import com.ixmevik.intelligence.library.live.model.PageData;
import com.ixmevik.intelligence.library.live.model.Product;
import com.ixmevik.intelligence.library.live.model.UserInfo;

import com.ixmevik.intelligence.library.live.widget.BottomSheetBuilder;
import panel.EmojiPanelHelper;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.base.BaseActivity;
import com.ixmevik.intelligence.library.base.OnPermissionGrantedListener;
import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.live.widget.LiveSubVideoView;

import app.util.AppUtils;
import app.util.DensityUtil;
import app.util.JsonUtils;
import app.util.PrefsUtils;
import app.util.TipDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.android.ActivityEvent;
import theme.ThemeUtil;
import stream.PushUrlBuilder;
import app.websocket.WebSocketClient;
import app.websocket.WebSocketListener;
import app.binding.DiscussDialogBinding;
import app.binding.LivePlayBinding;
import app.binding.LiveRoomChargeDialogBinding;
import app.binding.LiveRoomEncryptDialogBinding;
import app.binding.MessageDialogBinding;
import network.HttpClient;
import network.ResultCallback;
import api.DownloadApi;

public class LivePlayActivity extends BaseActivity implements OnPermissionGrantedListener {
    /**
     * Inflated in onCreate before readIntentExtras runs, because that method already writes room
     * details into the header views.
     */
    public LivePlayBinding binding;
    /**
     * Starts as the STREAM_ID extra, but readIntentExtras replaces it with the room's watch count
     * whenever a LiveInfoBean is passed; every request and URL below uses it.
     */
    public String streamId;
    public V2TXLivePlayer player;
    public TXCloudVideoView videoView;
    /**
     * visitCount feeds the audience label, and likeCount is incremented both by the like button's
     * reply and by like socket messages.
     */
    public int visitCount, likeCount;
    /**
     * Remembered from the invite message so that accepting, rejecting and the later stop-link
     * click all answer the same invite.
     */
    public String inviteId;
    public LiveInfoBean liveInfo;
    public String streamTime;
    public PopupWindow popupWindow;
    /**
     * Set only when startLivePlay returns 0, and read only by onDestroy to decide whether stopPlay
     * is needed.
     */
    public boolean isPlaying = false;
    /**
     * The default of 3 is replaced in readIntentExtras, which falls back to 0 when the extra is
     * missing; startPlayer passes it to PushUrlBuilder.
     */
    public int streamType = 3;
    public int userId;
    public String userSign;
    public String userName;
    public String userAvatar;
    public V2TXLivePusher pusher; // 连麦时使用
    /**
     * Holds the mute value from a socket message or from this user's audience entry; sendMessage
     * refuses to send only when it equals "1".
     */
    public String chatStatus;
    public MessageAdapter messageAdapter;
    public boolean enableRefresh = true;
    /**
     * Controls only the selected state of the status icon and whether the message list is visible.
     */
    public boolean messageListVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before the layout is inflated, so the inflated views are created
        // under it.
        super.onCreate(savedInstanceState);
        ThemeUtil.applyTheme(this);
        binding = LivePlayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Syncs the status icon with the field's initial value so that the first toggle flips both
        // the icon and the list together.
        binding.viewsLayout.messageLayout.msgStatusIv.setSelected(messageListVisible);

        binding.viewsLayout.closeIv.setOnClickListener(this::onBackClick);

        // 初始化数据和权限
        readIntentExtras();
        // onPermissionGranted repeats these same two steps, so start-up runs initViews and then
        // startByLiveType on either path.
        if (requestPermissions(this)) {
            initViews();
            startByLiveType();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback only if a start succeeded, then drops the reference so the old player is
        // not reused.
        if (player != null) {
            if(isPlaying) { // 正在拉流的时候退出
                player.stopPlay();
            }
            player = null;
        }
        if (pusher != null) { // 连麦中退出
            // Camera and microphone are stopped first, and the push is stopped only while
            // isPushing reports 1.
            pusher.stopCamera();
            pusher.stopMicrophone();
            if (pusher.isPushing() == 1) {
                pusher.stopPush();
            }
            pusher = null;
        }
    }

    @Override
    public void onPermissionGranted() {
        // initViews must run before startByLiveType, because a join success subscribes to messages
        // that use messageAdapter.
        initViews();
        startByLiveType();
    }


    public final void readIntentExtras() {
        // Any extra that is missing yields null, or 0 for the stream type, and the header keeps
        // its layout defaults unless a LiveInfoBean is present.
        streamId = this.getIntent().getStringExtra("STREAM_ID");
        streamType = this.getIntent().getIntExtra("STREAM_TYPE", 0);
        liveInfo = this.getIntent().getParcelableExtra("STREAM_INFO");
        streamTime = this.getIntent().getStringExtra("STREAM_TIME");

        if (liveInfo != null) {
            // With a LiveInfoBean, the watch count becomes both streamId and the shown room
            // number; visitCount and likeCount come from getSeatCount and getLiveState.
            streamId = String.valueOf(liveInfo.getWatchCount());
            visitCount = liveInfo.getSeatCount();
            likeCount = liveInfo.getLiveState();

            binding.viewsLayout.liveHeader.nicknameTv.setText(liveInfo.getTitle());
            binding.viewsLayout.roomIdTv.setText(String.format("房间号:%d", liveInfo.getWatchCount()));
            // The online part starts at 0 and is replaced by loadLiveUsers with the audience
            // total, for example "120人次 · 8在线".
            binding.viewsLayout.viewerShipTv.setText(String.format("%d人次 · 0在线", visitCount));
            binding.viewsLayout.messageLayout.likeTv.setText("" + likeCount);
            AppUtils.loadImage(this, liveInfo.getCategory(), binding.viewsLayout.liveHeader.headIv, R.mipmap.ic_person);
        }
        // Without saved user info, userId stays 0 and the name, sign and avatar stay null, and
        // those values are still sent in requests.
        UserInfo userInfo = PrefsUtils.getUserInfo(this);
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userSign = userInfo.getUserSign();
            userName = userInfo.getUserName();
            userAvatar = userInfo.getAvatar();
        }
    }

    /**
     * 通过不同的直播类型进行展示不同直播页面
     */
    public final void startByLiveType() {
        // Push type 0 joins at once. Type 1 joins only when getFollowed is true and otherwise
        // shows the charge dialog. Type 2 asks for a password. Any other type neither joins nor
        // shows a dialog, so no player starts.
        if (liveInfo != null) {
            if (liveInfo.getPushType() == 0) {
                joinRoom();
            } else if (liveInfo.getPushType() == 1) {
                if (liveInfo.getFollowed()) {
                    joinRoom();
                } else {
                    showChargeDialog(liveInfo, streamTime);
                }
            } else if (liveInfo.getPushType() == 2) {
                showEncryptDialog(liveInfo);
            }
        } else {
            // With no room info at all, the screen joins using the STREAM_ID extra.
            joinRoom();
        }
    }

    /**
     * 初始化页面
     */
    public final void initViews() {
        // The main view is kept in a field because startPlayer and startLink both render into it,
        // and each of those may create or reuse the player.
        videoView = binding.cloudVideoViews.mainVideoView;
        // The stop button on the co-host view answers the stored invite with type 2, and a 200
        // reply to that leads to stopLink.
        binding.cloudVideoViews.subVideoView1.setLiveSubViewListener(new LiveSubVideoView.LiveSubViewListener() {
            @Override
            public void onStopLinkClick(LiveSubVideoView view) {
                inviteeResponse(inviteId, 2);
            }
        });


        // 在线用户（包含在线人数和用户列表）
        binding.viewsLayout.viewerShipTv.setOnClickListener(this::onUserListClick);

        // The chat list keeps one adapter for the life of the screen; socket messages and sent
        // messages both append to it and scroll to the last item.
        binding.viewsLayout.messageLayout.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        binding.viewsLayout.messageLayout.recyclerview.setAdapter(messageAdapter);
        // Only ENTER key events are handled; see onInputKey.
        binding.viewsLayout.messageLayout.inputEdt.setOnKeyListener(this::onInputKey);

        // The emoji grid has 7 columns, and a chosen emoji's key text is inserted at the cursor by
        // onEmojiSelected.
        binding.viewsLayout.emojiRecyclerview.setLayoutManager(new GridLayoutManager(this, 7));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        binding.viewsLayout.emojiRecyclerview.setAdapter(emojiAdapter);
        emojiAdapter.setListener(this::onEmojiSelected);

        // 点赞或喜欢
        binding.viewsLayout.messageLayout.likeTv.setOnClickListener(this::onLikeClick);
        // The helper is not kept in a field; it is given the input, the emoji grid, the emoji
        // button and the content layout.
        new EmojiPanelHelper(this, binding.viewsLayout.messageLayout.inputEdt, binding.viewsLayout.emojiRecyclerview, binding.viewsLayout.messageLayout.emojiIv, binding.viewsLayout.contentLayout);

        // 购物车
        binding.viewsLayout.messageLayout.cartIv.setOnClickListener(this::onProductsClick);
        binding.viewsLayout.messageLayout.productLayout.closeIv.setOnClickListener(this::hideProductCard);
        // 消息接收状态
        binding.viewsLayout.messageLayout.msgStatusIv.setOnClickListener(this::onMessageListToggle);
        // 展示消息列表
        binding.viewsLayout.messageLayout.discussIv.setOnClickListener(this::onCommentsClick);
    }

    /**
     * The type values come from the callers: 0 rejects, 1 accepts and 2 stops a link. Type 0 shows
     * nothing on success or failure. For types 1 and 2, a 200 reply starts or stops the link and
     * any other reply shows the server message.
     */
    public final void inviteeResponse(String inviteId, int type) {
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
            .inviteeResponse(streamId, userId, inviteId, type)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp rsp) {
                if (type == 1 || type == 2) {
                    TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
                }
            }

            @Override
            public void onResponse(Rsp rsp) {
                if (type == 1 || type == 2) {
                    if (rsp.getCode() == 200) {
                        if (type == 1) { // 连麦成功
                            startLink();
                        } else {
                            stopLink();
                        }
                    } else {
                        TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 进入直播间
     */
    public final void joinRoom() {
        // 请求进入直播间接口
        showDefaultLoading();
        // The loading indicator is hidden on every outcome. Only a 200 reply starts the player
        // with message subscription and loads the audience quietly, without the dialog.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
            .joinRoom(streamId, userId, userSign)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp rsp) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
            }

            @Override
            public void onResponse(Rsp rsp) {
                hideLoading();
                if (rsp.getCode() == 200) {
                    // Passing true here makes this the only path that subscribes to socket
                    // messages; later restarts of the player pass false.
                    startPlayer(true);
                    loadLiveUsers(false);
                } else {
                    TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
                }
            }
        });
    }

    /**
     * The close icon and the back key both go through exitRoom, so leaving always disconnects the
     * socket.
     */
    private void onBackClick(View view) {
        exitRoom();
    }

    @Override
    public void onBackPressed() {
        exitRoom();
    }

    /**
     * Tells the server only when the player reports isPlaying() == 1; in every other case it
     * disconnects the socket and finishes straight away. onFailure forwards to onResponse, so a
     * network error still disconnects the socket and closes the screen.
     */
    public final void exitRoom() {
        if (player != null && player.isPlaying() == 1) {
            HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                .leaveRoom(streamId, userId, userSign)
                .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
                @Override
                public void onFailure(Rsp rsp) {
                    onResponse(rsp);
                }

                @Override
                public void onResponse(Rsp rsp) {
                    WebSocketClient.getInstance().disconnect();
                    finish();
                }
            });
        } else {
            WebSocketClient.getInstance().disconnect();
            finish();
        }
    }


    /**
     * 开始播放视频
     */
    public final void startPlayer(boolean subscribeToMessage) {
        // Each call creates a new player instance and replaces the field, so stopLink gets a new
        // player rather than restarting the old one.
        player = new V2TXLivePlayerImpl(this);
        player.setRenderView(videoView);
        player.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                Log.d("LivePlayActivity", "[Player] onError: player-" + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
                // Error code -8 is the only one that shows the end layout, and the layout is
                // hidden again on the first playing frame; every other error and warning is only
                // logged.
                if (code == -8) {
                    binding.endLayout.getRoot().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                Log.d("LivePlayActivity", "[Player] Override: player-" + player + ", i-" + code + ", s-" + msg);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame) {
                super.onRenderVideoFrame(player, v2TXLiveVideoFrame);
                Log.d("LivePlayActivity", "[Player] onRenderVideoFrame: player-" + player + ", v2TXLiveVideoFrame-" + v2TXLiveVideoFrame);
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                Log.i("LivePlayActivity", "[Player] onVideoLoading: player-" + player + ", extraInfo-" + extraInfo);
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                Log.i("LivePlayActivity", "[Player] onVideoPlaying: player-" + player + " firstPlay-" + firstPlay + " info-" + extraInfo);
                // Only the first playing event hides the end layout, so later playing events after
                // a stall leave it as it is.
                if (firstPlay) {
                    binding.endLayout.getRoot().setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                Log.i("LivePlayActivity", "[Player] onVideoResolutionChanged: player-" + player + " width-" + width + " height-" + height);
            }
        });


        String userIdStr = String.valueOf(userId);
        String playUrl = PushUrlBuilder.build(streamId, userIdStr, streamType);
        // A non-empty getCity value on the room info is used directly as the play URL. Otherwise
        // the URL is built from streamId, the user id and streamType, for example ("1024", "57",
        // 3).
        int ret = player.startLivePlay(liveInfo == null || TextUtils.isEmpty(liveInfo.getCity()) ? playUrl : liveInfo.getCity());
        // A failed start leaves isPlaying false and skips message subscription, so a failed first
        // play also leaves chat unsubscribed.
        if (ret == 0) { // 成功
            isPlaying = true;
            if (subscribeToMessage) {
                // 订阅消息
                subscribeMessages();
            }
        }
        Log.d("LivePlayActivity", "startLivePlay : " + ret);
    }

    /**
     * 停止拉流
     */
    public void stopLink() {
        // 停止拉流
        if (player != null && player.isPlaying() == 1) {
            // Playback stops only while isPlaying reports 1; a player that is not playing is left
            // and then replaced below.
            player.stopPlay();
        }

        // 停止推流
        if (pusher != null) {
            // 停止camera
            pusher.stopCamera();
            // 停止推流
            if (pusher.isPushing() == 1) {
                pusher.stopPush();
            }
            pusher = null;
        }
        // Returns to plain viewing with a new player. false is passed because the socket listener
        // set on the first join is still in place.
        startPlayer(false);
        binding.cloudVideoViews.subVideoView1.setVisibility(View.GONE);
    }

    public void startLink() {
        // This reuses the player that already exists, stopping it if it is playing, and plays the
        // URL built with type 3 into the main view.
        if (player != null && player.isPlaying() == 1) {
            player.stopPlay();
        }
        String userIdStr = String.valueOf(userId);
        // The fixed type 3 is used here instead of streamType, so the URL can differ from the one
        // the first play used.
        String playUrl = PushUrlBuilder.build(streamId, userIdStr, 3);
        player.setRenderView(videoView);
        int ret = player.startLivePlay(playUrl);
        Log.d("LivePlayActivity", "startLivePlay : " + ret);
        // 开始推流
        binding.cloudVideoViews.subVideoView1.setVisibility(View.VISIBLE);
        // The publisher id joins streamId and the user id with an underscore, for example "1024"
        // and 57 give "1024_57".
        startPush(String.format("%s_%s", streamId, userIdStr), userIdStr);
    }

    /**
     * startLink passes the user id string as userIdStr. The pusher runs in RTC mode and renders
     * into the first sub view. The microphone is started whatever startPush returns. A non-zero
     * return stops the camera and the microphone again and hides the sub view.
     */
    public final void startPush(String publisherId, String userIdStr) {
        // rtc
        pusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        pusher.setRenderView(binding.cloudVideoViews.subVideoView1.getVideoView());
        pusher.startCamera(true);
        // The push URL is built with type 0 from the publisher id, unlike the play URLs, which use
        // the room's streamId.
        String pushUrl = PushUrlBuilder.build(publisherId, userIdStr, 0);
        int ret = pusher.startPush(pushUrl);
        Log.i("LivePlayActivity", "startPush return: " + ret);
        pusher.startMicrophone();
        if (ret != 0) {
            // 开启失败
            pusher.stopCamera();
            pusher.stopMicrophone();
            binding.cloudVideoViews.subVideoView1.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is set on the shared WebSocketClient instance and then resumeConnection is
     * called, so every push message reaches the branches below.
     */
    public final void subscribeMessages() {
        WebSocketClient.getInstance()
            .setListener(new WebSocketListener() {
                @Override
                public void onPushMessage(ChatMessage msg) {
                    // Types are compared as strings. "0" appends chat, "8" opens an invite, "1"
                    // and "2" reload the audience, "7" sets the mute value, "3" adds a like, "11"
                    // ends co-hosting and "5" shows a product; other types are ignored.
                    if ("0".equals(msg.getType())) {
                        messageAdapter.addMessage(msg);
                        // Scrolls to the new last position, for example to index 9 after a tenth
                        // message, so the newest line stays in view.
                        binding.viewsLayout.messageLayout.recyclerview.scrollToPosition(messageAdapter.getItemCount() - 1);
                    } else if ("8".equals(msg.getType())) { // 主播邀请连麦
                        // The message's user id is stored as inviteId, and the user's answer is
                        // sent back through inviteeResponse.
                        showInviteDialog(msg.getUserId());
                    } else if ("1".equals(msg.getType()) || "2".equals(msg.getType())) {
                        // The audience reload runs quietly, with no dialog, and also refreshes
                        // this user's mute state from the list.
                        loadLiveUsers(false);
                    } else if ("7".equals(msg.getType())) { // 禁言
                        // The mute state comes from the message's value. sendMessage blocks only
                        // on the exact value "1".
                        chatStatus = msg.getValue();
                    } else if ("3".equals(msg.getType())) { // 点赞
                        // Pre-increment so the label shows the new count: a count of 4 becomes 5.
                        binding.viewsLayout.messageLayout.likeTv.setText(String.valueOf(++likeCount));
                    } else if ("11".equals(msg.getType())) { // 主播关闭或结束当前直播
                        // The host ending the stream goes through the same teardown as stopping a
                        // link, which also starts a new player.
                        stopLink();
                    } else if ("5".equals(msg.getType())) {
                        // The product is parsed from the message data and shown in the card with
                        // both prices prefixed by ￥.
                        Product product = JsonUtils.fromJson(msg.getData(), Product.class);
                        AppUtils.loadImage(LivePlayActivity.this, product.getImageUrl(), binding.viewsLayout.messageLayout.productLayout.headIv, R.mipmap.ic_liveroom_default);
                        binding.viewsLayout.messageLayout.productLayout.nameTv.setText(product.getName());
                        binding.viewsLayout.messageLayout.productLayout.price2Tv.setText("￥" + product.getOriginalPrice());
                        binding.viewsLayout.messageLayout.productLayout.priceTv.setText("￥" + product.getPrice());
                        binding.viewsLayout.messageLayout.productLayout.getRoot().setVisibility(View.VISIBLE);
                        // Removing the pending hide before posting again restarts the 5-second
                        // timer. Products at 0 s and 3 s hide the card at 8 s, not at 5 s.
                        binding.viewsLayout.messageLayout.productLayout.getRoot().removeCallbacks(hideProductRunnable);
                        binding.viewsLayout.messageLayout.productLayout.getRoot().postDelayed(hideProductRunnable, 5000);
                    }
                }

                @Override
                public void onOpened(Response response) {
                    // Binds to the room with the user id, streamId and name each time the socket opens.
                    super.onOpened(response);
                    WebSocketClient.getInstance()
                        .bindClient(String.valueOf(userId), streamId, userName);
                }
            })
            .resumeConnection();
    }

    /**
     * One Runnable instance is kept in a field so that removeCallbacks can cancel the exact hide
     * that is pending.
     */
    public Runnable hideProductRunnable = LivePlayActivity.this::hideProductCardDelayed;

    private void hideProductCardDelayed() {
        binding.viewsLayout.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
    }

    private void onMessageListToggle(View view) {
        // Only the icon state and list visibility change; messages keep arriving into the adapter
        // while the list is hidden.
        messageListVisible = !messageListVisible;
        binding.viewsLayout.messageLayout.msgStatusIv.setSelected(messageListVisible);
        binding.viewsLayout.messageLayout.recyclerview.setVisibility(messageListVisible ? View.VISIBLE : View.GONE);
    }

    private void hideProductCard(View view) {
        binding.viewsLayout.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
    }

    private void onProductsClick(View view) {
        showProductsDialog();
    }

    private void onLikeClick(View view) {
        sendLike();
    }

    private void onEmojiSelected(int position, Map.Entry<String, Integer> entry) {
        // The emoji text goes at the selection start, so with the cursor after "hi" in "hi!" the
        // emoji lands between "hi" and "!".
        int curIndex = binding.viewsLayout.messageLayout.inputEdt.getSelectionStart();
        binding.viewsLayout.messageLayout.inputEdt.getText().insert(curIndex, entry.getKey());
    }

    private boolean onInputKey(View view, int keyCode, KeyEvent event) {
        // Only the key-up event of ENTER sends, so each press sends once. The key-down event
        // returns false and passes on.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the currently focused view's window token before the
            // send starts.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            sendMessage(binding.viewsLayout.messageLayout.inputEdt.getText().toString());
            return true;
        }
        return false;
    }

    private void onUserListClick(View view) {
        loadLiveUsers(true);
    }

    private void onCommentsClick(View view) {
        // 请求评论列表
        loadComments(1, null, null);
    }

    /**
     * currentPage is advanced only by a 200 reply. pageCount starts at 1, so the first load of
     * page 1 is always allowed, and later it holds the server's page count.
     */
    public int currentPage = 1, pageCount = 1;

    /**
     * 展示消息列表弹窗
     *
     * @param pageData {@link PageData}
     */
    public final void showComments(PageData<List<ChatMessage>> pageData) {
        // The popup gets a new adapter each time it opens, filled with the first page, and the
        // empty layout shows when that page has no items.
        DiscussDialogBinding popupBinding = DiscussDialogBinding.inflate(getLayoutInflater());
        View contentView = popupBinding.getRoot();
        popupBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        DiscussAdapter adapter = new DiscussAdapter();
        adapter.addItems(pageData.getList());
        popupBinding.emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        popupBinding.recyclerview.setAdapter(adapter);
        // The header shows the server's total, not the number of loaded items.
        popupBinding.refreshTv.setText(String.format("全部消息(%d)", pageData.getTotal()));

        // The popup is the screen width minus 30 dp wide, and its height wraps its content.
        popupWindow = new PopupWindow(popupBinding.getRoot(), DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 30f), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::onPopupDismissed);
        // Measuring with 0,0 gives an unspecified size, so the measured height is the content's
        // natural height, which is needed to place the popup.
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        binding.viewsLayout.messageLayout.inputEdt.getLocationOnScreen(location);
        // The y offset puts the popup's bottom at the input's top: an input at y = 1800 with a 600
        // px popup gives y = 1200.
        popupWindow.showAtLocation(binding.viewsLayout.messageLayout.inputEdt, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - measuredHeight);
        popupBinding.closeIv.setOnClickListener(this::dismissPopup);
        // The pull listener captures this popup's binding and adapter, so refreshing and paging
        // act only on this popup's list.
        popupBinding.pullLayout.setActionListener(action -> onPullAction(popupBinding, adapter, action));
    }

    private void onPopupDismissed() {
        // Clearing the field on dismiss lets the next showComments create a fresh popup.
        popupWindow = null;
    }

    public final boolean loadComments(int page, View empty, DiscussAdapter adapter) {
        // Asking for a page past the known count returns false without a request. With pageCount 3
        // and currentPage 3, asking for page 4 stops here, and onPullAction then shows the no-more
        // label.
        if (page > pageCount) {
            return false;
        }
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", streamId);
        params.put("page", page);
        // Each request asks for PageData.SIZE items of the room's chat history for the given page.
        params.put("limit", PageData.SIZE);
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
            .getChatHistory(params)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<PageData<List<ChatMessage>>>() {
            @Override
            public void onResponse(Rsp<PageData<List<ChatMessage>>> rsp) {
                hideLoading();
                // A page-1 reload clears the list only on a 200 reply, so a failed one keeps it.
                if (adapter != null && page == 1 && rsp.getCode() == 200) {
                    adapter.clearItems();
                }
                if (rsp.getCode() == 200) {
                    // The limit is set on the reply before getPages is read, and that value
                    // becomes the new pageCount limit for loadComments.
                    currentPage = page;
                    PageData<List<ChatMessage>> pageData = rsp.getData();
                    pageData.setLimit(PageData.SIZE);
                    pageCount = pageData.getPages();
                    // A null adapter means the first open, which builds the popup from this page;
                    // otherwise the page is appended to the open popup's list.
                    if (adapter == null) {
                        showComments(pageData);
                    } else {
                        adapter.addItems(pageData.getList());
                    }
                }
                // empty is only passed together with an adapter, from the popup's pull actions, so
                // the empty layout follows the adapter's current contents.
                if (empty != null) {
                    empty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Rsp<PageData<List<ChatMessage>>> rsp) {
                hideLoading();
                if (empty != null) {
                    empty.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
        return true;
    }

    private void onPullAction(DiscussDialogBinding popupBinding, DiscussAdapter adapter, QMUIPullLayout.PullAction action) {
        // A pull at the top sets the label, and 1000 ms later it finishes the pull and reloads
        // page 1.
        if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) { // 开始刷新
            popupBinding.labelTv.setText(R.string.refresh_finish);
            popupBinding.pullLayout.postDelayed(() -> refreshComments(popupBinding, action, adapter), 1000);
        } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) { // 开始加载更多
            // The label shows whether a request was sent, not whether it succeeded; the pull is
            // finished after 1000 ms either way.
            if (loadComments(currentPage + 1, popupBinding.emptyLayout, adapter)) {
                popupBinding.loadMoreTv.setText(R.string.load_more);
            } else {
                popupBinding.loadMoreTv.setText(R.string.no_more_record);
            }
            popupBinding.pullLayout.postDelayed(() -> finishRefresh(popupBinding, action), 1000);
        }
    }


    private static void finishRefresh(DiscussDialogBinding popupBinding, QMUIPullLayout.PullAction action) {
        popupBinding.pullLayout.finishActionRun(action);
    }

    private void refreshComments(DiscussDialogBinding popupBinding, QMUIPullLayout.PullAction action, DiscussAdapter adapter) {
        // The pull animation ends before the reload, so the page-1 request runs after the
        // indicator has closed.
        popupBinding.pullLayout.finishActionRun(action);
        popupBinding.labelTv.setText(R.string.refresh);
        loadComments(1, popupBinding.emptyLayout, adapter);
    }

    private void dismissPopup(View view) {
        // Uses the field, which is non-null only while the popup is showing, because
        // onPopupDismissed clears it.
        popupWindow.dismiss();
    }

    public final void showChargeDialog(LiveInfoBean liveInfo, String streamTime) {
        // The dialog shows the title, image, nickname and time; the two price lines are filled
        // from getLongitude and getLatitude and prefixed with ￥.
        LiveRoomChargeDialogBinding dialogBinding = LiveRoomChargeDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.nameTv.setText(liveInfo.getTitle() + "的付费直播");
        AppUtils.loadImage(this, liveInfo.getCategory(), dialogBinding.headIv, R.mipmap.ic_liveroom_default);
        dialogBinding.introductionTv.setText(liveInfo.getNickname());
        dialogBinding.priceTv.setText("￥" + liveInfo.getLongitude());
        dialogBinding.originalPriceTv.setText("￥" + liveInfo.getLatitude());
        dialogBinding.timeTv.setText("时间 " + streamTime);
        // Buying does not close the dialog by itself; buyLive dismisses it only on a 200 reply.
        dialogBinding.buyTv.setOnClickListener(view -> buyLive(dialog));
        dialog.show();
    }

    /**
     * Pays for the room; the room is entered once the server has the payment.
     */
    public final void buyLive(Dialog dialog) {
        // The purchase is sent for the current streamId and userId. A failure or a non-200 reply
        // keeps the dialog open and shows the server message.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).buyLive(streamId, userId)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp rsp) {
                TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
            }

            @Override
            public void onResponse(Rsp rsp) {
                if (rsp.getCode() == 200) {
                    dialog.dismiss();
                    // Joining after payment uses the same joinRoom path as a free room.
                    joinRoom();
                } else {
                    TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
                }
            }
        });
    }

    /**
     * 通过密码验证
     *
     * @param watchCount 房间号
     * @param password   密码
     */
    public final void verifyPassword(int watchCount, String password, Dialog dialog) {
        // An empty password is stopped here with a prompt, and no request is sent.
        if (TextUtils.isEmpty(password)) {
            TipDialogUtils.showTip(this, "请输入密码");
            return;
        }
        // The password check uses the room's watch count, which readIntentExtras also set as
        // streamId.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).verifyPassword(watchCount, password).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp rsp) {
                // A network failure and a non-200 reply show the same message, and the dialog
                // stays open for another try.
                TipDialogUtils.showFailTip(LivePlayActivity.this, "密码错误");
            }

            @Override
            public void onResponse(Rsp rsp) {
                if (rsp.getCode() == 200) {
                    dialog.dismiss();
                    // 通过密码验证
                    joinRoom();
                } else {
                    TipDialogUtils.showFailTip(LivePlayActivity.this, "密码错误");
                }
            }
        });
    }

    /**
     * Empty text and the muted state both stop sending before any request. On success the message
     * is added locally with only its content and sender name set. The input is cleared only on
     * success, so failed text stays in the field.
     */
    public final void sendMessage(String message) {

        if (TextUtils.isEmpty(message)) {
            return;
        }

        // 禁言检测
        if ("1".equals(chatStatus)) {
            showMuteDialog();
            return;
        }
        // The request carries the room, the user's id, name and avatar and the text; the local
        // copy below has only the content and nickname set.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
            .sendMessage(streamId, userId, userName, message, userAvatar, 0)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp rsp) {
                TipDialogUtils.showFailTip(LivePlayActivity.this, "发送失败");
            }

            @Override
            public void onResponse(Rsp rsp) {
                if (rsp.getCode() == 200) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(message);
                    chatMessage.setNickname(userName);
                    messageAdapter.addMessage(chatMessage);
                    binding.viewsLayout.messageLayout.recyclerview.scrollToPosition(messageAdapter.getItemCount() - 1);
                    binding.viewsLayout.messageLayout.inputEdt.setText("");
                } else {
                    TipDialogUtils.showFailTip(LivePlayActivity.this, "发送失败");
                }
            }
        });
    }

    public final void loadLiveUsers(boolean showDialog) {
        // Quiet reloads from joins and socket messages show no loading indicator; only a tap on
        // the audience label shows it and the dialog.
        if (showDialog) {
            showDefaultLoading();
        }
        // Always requests page 1 with 50 entries, so the dialog lists at most the first 50 users,
        // while the online count uses the server total.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
            .getAudience(streamId, null, null, 1, 50, 1), new ResultCallback<PageData<List<AudienceUser>>>() {
            @Override
            public void onFailure(Rsp<PageData<List<AudienceUser>>> rsp) {
                if (showDialog) {
                    hideLoading();
                }
            }

            @Override
            public void onResponse(Rsp<PageData<List<AudienceUser>>> rsp) {
                if (showDialog) {
                    hideLoading();
                }
                if (rsp.getCode() == 200) {
                    PageData<List<AudienceUser>> pageData = rsp.getData();
                    if (pageData != null) {
                        List<AudienceUser> list = pageData.getList();
                        if (list != null && !list.isEmpty()) {
                            for (AudienceUser audienceUser : list) {
                                // The first entry with this user's id sets chatStatus from its
                                // muted value. If the user is not in the first 50, the previous
                                // value stays.
                                if (audienceUser.getUserId() == userId) {
                                    chatStatus = String.valueOf(audienceUser.getMuted());
                                    break;
                                }
                            }
                        }
                        // With visitCount 120 and a total of 8 the label reads "120人次 · 8在线". A
                        // 200 reply with null data changes nothing and opens no dialog.
                        binding.viewsLayout.viewerShipTv.setText(String.format("%d人次 · %d在线", visitCount, pageData.getTotal()));
                        if (showDialog) {
                            showLiveUsersDialog(pageData.getList());
                        }
                    }
                }
            }
        });
    }

    public final void sendLike() {
        // The heart animation plays on every tap before the request, so it also plays when the
        // like fails.
        binding.viewsLayout.messageLayout.flowLikeView.emitHeart();
        showDefaultLoading();
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class).likeRoom(streamId).compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<Object>() {
            @Override
            public void onFailure(Rsp rsp) {
                hideLoading();
                TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
            }

            @Override
            public void onResponse(Rsp rsp) {
                hideLoading();
                if (rsp.getCode() == 200) {
                    // A 200 reply increments likeCount; like messages from the socket increment
                    // the same counter.
                    binding.viewsLayout.messageLayout.likeTv.setText(String.valueOf(++likeCount));
                } else {
                    TipDialogUtils.showFailTip(LivePlayActivity.this, rsp.getMsg());
                }
            }
        });
    }

    public final void showProductsDialog() {
        // The sheet is built before the listeners are attached, so the close button and item
        // clicks can dismiss it.
        BottomSheetBuilder builder = new BottomSheetBuilder(this, R.layout.dialog_products_list);
        ImageView closeIv = builder.findView(R.id.close_iv);
        QMUIBottomSheet sheet = builder.build();
        closeIv.setOnClickListener((v) -> dismissSheetView(sheet, v));
        EditText searchEdt = builder.findView(R.id.search_edt);
        ImageView searchIv = builder.findView(R.id.search_iv);
        RecyclerView recyclerView = builder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ProductAdapter productAdapter = new ProductAdapter(1);
        recyclerView.setAdapter(productAdapter);
        searchIv.setOnClickListener(v -> onSearchClick(searchEdt, productAdapter, v));
        // Choosing a product only closes the sheet.
        productAdapter.setListener(new OnItemClickListener<Product>() {
            @Override
            public void onItemClick(int position, Product item) {
                // 选中商品后操作
                sheet.dismiss();
            }
        });
        // Clicking search in code runs a search with the field's current text, normally empty, so
        // the list fills as the sheet opens.
        searchIv.performClick();

        sheet.show();
    }

    public final void searchProducts(String name, ProductAdapter adapter) {
        // Failures are ignored, and the list keeps what it had.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
            .searchProducts(streamId, name)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<List<Product>>() {
            @Override
            public void onFailure(Rsp<List<Product>> rsp) {
            }

            @Override
            public void onResponse(Rsp<List<Product>> rsp) {
                if (rsp.getCode() == 200) {
                    List<Product> products = rsp.getData();
                    // A 200 reply replaces the list instead of appending, so each search shows
                    // only its own results.
                    adapter.clearProducts();
                    adapter.addProducts(products);
                }
            }
        });
    }

    public final void showLiveUsersDialog(List<AudienceUser> list) {
        // The list comes from loadLiveUsers and shows at most the first 50 users it requested.
        BottomSheetBuilder builder = new BottomSheetBuilder(this, R.layout.dialog_live_users);
        RecyclerView recyclerView = builder.findView(R.id.recyclerview);
        ImageView closeIv = builder.findView(R.id.close_iv);
        FrameLayout emptyLayout = builder.findView(R.id.empty_layout);
        QMUIBottomSheet sheet = builder.build();
        closeIv.setOnClickListener((v) -> dismissSheetListener(sheet, v));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiveUserAdapter userAdapter = new LiveUserAdapter(1);
        // A null or empty list shows the empty layout; the list is still handed to the adapter.
        if (list == null || list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        userAdapter.addUsers(list);
        recyclerView.setAdapter(userAdapter);

        sheet.show();
    }


    public final void showInviteDialog(String inviteId) {
        // The invite id is stored in the field before the dialog opens, so the accept, reject and
        // later stop-link paths all read the same value.
        this.inviteId = inviteId;
        MessageDialogBinding messageDialogBinding = MessageDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(messageDialogBinding.getRoot());
        messageDialogBinding.titleTv.setVisibility(View.GONE);
        messageDialogBinding.messageTv.setText("主播邀请你连麦");
        messageDialogBinding.messageTv.setGravity(Gravity.CENTER);
        messageDialogBinding.confirmTv.setText("视频连麦");
        messageDialogBinding.cancelTv.setText("拒绝");
        // Both buttons close the dialog first and then answer the invite: accepting sends type 1
        // and rejecting sends type 0.
        messageDialogBinding.confirmTv.setOnClickListener((v) -> onInviteAccept(dialog, v));
        messageDialogBinding.cancelTv.setOnClickListener((v) -> onInviteReject(dialog, v));
        dialog.show();
    }

    public final void showMuteDialog() {
        // Opened by sendMessage when chatStatus is "1". The single confirm button only closes the
        // dialog, and the typed text stays in the input.
        MessageDialogBinding messageDialogBinding = MessageDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(messageDialogBinding.getRoot());
        messageDialogBinding.titleTv.setVisibility(View.GONE);
        messageDialogBinding.messageTv.setText("当前直播禁言中，无法发言。");
        messageDialogBinding.messageTv.setGravity(Gravity.CENTER);
        messageDialogBinding.cancelTv.setVisibility(View.GONE);
        messageDialogBinding.confirmTv.setOnClickListener((v) -> dismissDialog(dialog, v));
        dialog.show();
    }


    public final void showEncryptDialog(LiveInfoBean liveInfo) {
        // Exiting closes the dialog and finishes the screen without a leave request, because no
        // room has been joined yet.
        LiveRoomEncryptDialogBinding dialogBinding = LiveRoomEncryptDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.exitTv.setOnClickListener(view -> onExitConfirm(dialog, view));
        // Joining reads the password field at click time and passes the dialog on, so
        // verifyPassword can close it only after a 200 reply.
        dialogBinding.joinTv.setOnClickListener(view -> onPasswordConfirm(liveInfo, dialogBinding, dialog, view));
        dialog.show();
    }

    private void onPasswordConfirm(LiveInfoBean liveInfo, LiveRoomEncryptDialogBinding dialogBinding, Dialog dialog, View v) {
        // Uses the room info captured when the dialog was built, so its watch count identifies the
        // room for the check.
        verifyPassword(liveInfo.getWatchCount(), dialogBinding.passwordEdt.getText().toString(), dialog);
    }

    private void onExitConfirm(Dialog dialog, View v) {
        dialog.dismiss();
        // Finishing here skips exitRoom, so the socket is not disconnected on this path.
        finish();
    }

    private void onInviteReject(Dialog dialog, View v) {
        dialog.dismiss();
        // Sends the stored invite id, which showInviteDialog set before this dialog opened.
        inviteeResponse(inviteId, 0);
    }

    private void onInviteAccept(Dialog dialog, View v) {
        dialog.dismiss();
        // A 200 reply to this accept calls startLink, which reuses the current player and starts
        // pushing.
        inviteeResponse(inviteId, 1);
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissSheetView(QMUIBottomSheet sheet, View v) {
        sheet.dismiss();
    }

    private void onSearchClick(EditText searchEdt, ProductAdapter productAdapter, View v) {
        // The search text is read when the button is clicked, so every click searches with the
        // current field contents.
        searchProducts(searchEdt.getText().toString(), productAdapter);
    }

    private static void dismissSheetListener(QMUIBottomSheet sheet, View v) {
        sheet.dismiss();
    }
}
