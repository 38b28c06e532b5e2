/*
 * Plays back a recorded live room with a Tencent VOD player while keeping the room's chat, likes,
 * product cards, mute state and comment history live through a shared WebSocket client and HTTP
 * calls. onCreate reads the intent's LiveInfoBean and the stored user, then starts the player,
 * wires the views and connects the socket, in that order, because each later step reads liveInfo,
 * roomId and the user fields. Socket pushes and HTTP responses both write the shared likeCount and
 * muteStatus fields, and sendMessage checks muteStatus before posting. Tapping the video swaps the
 * chat bar for the seek bar and play button, and a posted task swaps them back after five seconds.
 * Comment history is paged into a popup whose pull edges refresh or load more, with totalPages and
 * currentPage bounding the requests.
 */
package com.ixmevik.intelligence.library.live.activity;

import app.adapter.DiscussAdapter;
import app.adapter.EmojiAdapter;
import app.adapter.LiveUserAdapter;
import app.adapter.MessageAdapter;
import app.adapter.ProductAdapter;

import app.binding.DiscussDialogBinding;
import app.binding.MessageDialogBinding;
import app.binding.VodPlayerBinding;

import app.util.AppUtils;
import app.util.DensityUtil;
import app.util.JsonUtils;
import app.util.PrefsUtils;
import app.util.TipDialogUtils;

import app.websocket.WebSocketClient;
import app.websocket.WebSocketListener;

import okhttp3.Response;

import app.message.ChatMessage;

import com.ixmevik.intelligence.library.live.model.AudienceUser;
import com.ixmevik.intelligence.library.live.model.PageData;
import com.ixmevik.intelligence.library.live.model.Product;
import com.ixmevik.intelligence.library.live.model.UserInfo;

import com.ixmevik.intelligence.library.live.widget.BottomSheetBuilder;
import panel.EmojiPanelHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.base.BaseActivity;
import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;

import network.HttpClient;
import network.ResultCallback;

import api.DownloadApi;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodPlayerActivity extends BaseActivity {

    public VodPlayerBinding binding;
    public LiveInfoBean liveInfo;
    public String roomId;
    public TXVodPlayer player;

    public MessageAdapter messageAdapter;
    public String userName;
    /**
     * Filled from stored user info in readIntentExtras; when none is stored, userId stays 0 and
     * userName and userAvatar stay null, and those values are still sent in the socket binding and
     * chat requests.
     */
    public int userId;
    /**
     * "1" means muted. It is written by socket pushes, the member list and toggleMute, and read by
     * sendMessage and toggleMute; it starts null, which both readers handle the same as "0".
     */
    public String muteStatus;
    public String userAvatar;

    /**
     * Starts from liveInfo.getLiveState() and goes up by one for each like push and each
     * successful like request; every write to likeTv in this class uses this counter.
     */
    public int likeCount;

    /**
     * 底部栏
     */
    public boolean barHidden;
    /**
     * Posted five seconds after the seek controls appear; it runs showBottomBar, which brings the
     * chat bar back and hides the seek bar and play button. toggleBottomBar removes it when the
     * user switches back by hand.
     */
    public Runnable hideControlsTask = this::runHideControls;


    /**
     * The bean travels as the STREAM_INFO parcelable extra, and readIntentExtras dereferences it
     * without a null check, so callers must pass a non-null bean.
     */
    public static void start(Context context, LiveInfoBean liveInfo) {
        Intent starter = new Intent(context, VodPlayerActivity.class);
        starter.putExtra("STREAM_INFO", liveInfo);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VodPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // readIntentExtras must run after the binding is set, because it writes the like count into the
        // view. It must also run before the other init steps, which read liveInfo and roomId.
        readIntentExtras();

        binding.liveTopLayout.liveHeader.nicknameTv.setText(liveInfo.getTitle() + "  回放");
        binding.liveTopLayout.closeIv.setOnClickListener(this::onBackClick);
        initPlayer();
        initViews();
        initWebSocket();

    }

    private void runHideControls() {
        showBottomBar();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stopPlay(true);
        }
        // WebSocketClient is a shared instance, so this disconnect closes the connection that
        // initWebSocket resumed for this room.
        WebSocketClient.getInstance().disconnect();
    }

    public final void readIntentExtras() {
        liveInfo = getIntent().getParcelableExtra("STREAM_INFO");
        // The room id is the string form of liveInfo.getWatchCount(); the socket binding, likes,
        // audience, mute, product search, messages, comment history and delete requests all send
        // this value.
        roomId = String.valueOf(liveInfo.getWatchCount());
        likeCount = liveInfo.getLiveState();
        binding.messageLayout.likeTv.setText(likeCount + "");
        UserInfo userInfo = PrefsUtils.getUserInfo(this);
        if (userInfo != null) {
            userId = userInfo.getUserId();
            userName = userInfo.getUserName();
            userAvatar = userInfo.getAvatar();
        }
    }

    public final void initPlayer() {
        //播放器配置
        player = new TXVodPlayer(this);
        player.setPlayerView(binding.playTxCloudView);
        //监听
        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                // Only progress events are handled; each one resets the bar's max to the duration
                // in milliseconds, so progress and the buffered secondary progress are in the same
                // unit.
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    int playableDuration = bundle.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                    int duration = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                    int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                    binding.seekBar.setMax(duration);
                    binding.seekBar.setProgress(progress);
                    binding.seekBar.setSecondaryProgress(playableDuration);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic updates from the progress events also call this method, so the
                // fromUser check keeps them from issuing seeks. The bar holds milliseconds: a drag
                // to 65432 seeks to 65 after integer division.
                if (fromUser)
                    player.seek(progress / 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Playback starts from liveInfo.getAddress() before initViews and initWebSocket run.
        player.startVodPlay(liveInfo.getAddress());
        binding.playPauseIv.setOnClickListener(this::togglePlay);
        binding.playTxCloudView.setOnClickListener(this::toggleBottomBar);
    }


    public final void initViews() {
        // When liveInfo.getCover() equals ROLE_ANCHOR the settings entry is shown and the cart
        // hidden; otherwise both keep the visibility the layout gives them.
        if ("ROLE_ANCHOR".equals(liveInfo.getCover())) {
            binding.messageLayout.moreIv.setVisibility(View.VISIBLE);
            binding.messageLayout.cartIv.setVisibility(View.GONE);
        }
        //聊天列表
        binding.messageLayout.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter();
        binding.messageLayout.recyclerview.setAdapter(messageAdapter);
        binding.messageLayout.inputEdt.setOnKeyListener(this::onInputKey);

        //表情
        binding.emojiRecyclerview.setLayoutManager(new GridLayoutManager(this, 7));
        // Picking an emoji inserts its key text into the input through onEmojiSelected.
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        binding.emojiRecyclerview.setAdapter(emojiAdapter);
        emojiAdapter.setListener(this::onEmojiSelected);
        //点赞
        binding.messageLayout.likeTv.setOnClickListener(this::onLikeClick);

        new EmojiPanelHelper(this,
                binding.messageLayout.inputEdt,
                binding.emojiRecyclerview,
                binding.messageLayout.emojiIv,
                binding.contentLayout);
        //商品
        binding.messageLayout.cartIv.setOnClickListener(this::onProductsClick);
        binding.messageLayout.productLayout.closeIv.setOnClickListener(this::onProductCloseClick);


        binding.messageLayout.msgStatusIv.setOnClickListener(this::onMessageListToggle);
        // The icon's selected state mirrors messageListVisible, which starts true;
        // onMessageListToggle flips the flag and updates the icon and list together.
        binding.messageLayout.msgStatusIv.setSelected(messageListVisible);

        //弹幕
        binding.messageLayout.discussIv.setOnClickListener(this::onCommentsClick);
        binding.messageLayout.moreIv.setOnClickListener(this::onMoreClick);


        binding.settingsLayout.closeMenuIv.setOnClickListener(this::onSettingsClose);

        binding.settingsLayout.liveSilentTv.setOnClickListener(this::onMuteClick);
        binding.settingsLayout.liveStudentsTv.setOnClickListener(this::onMembersClick);
        binding.settingsLayout.liveDeleteTv.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Chat layout visible, seek bar and play button hidden, barHidden false; the settings panel is
     * closed in both bar states.
     */
    public final void showBottomBar() {
        barHidden = false;
        binding.settingsLayout.getRoot().setVisibility(View.GONE);
        binding.messageLayout.getRoot().setVisibility(View.VISIBLE);
        binding.seekBar.setVisibility(View.GONE);
        binding.playPauseIv.setVisibility(View.GONE);
    }

    /**
     * Chat layout hidden, seek bar and play button visible, barHidden true; toggleBottomBar calls
     * this and schedules the return five seconds later.
     */
    public final void hideBottomBar() {
        barHidden = true;
        binding.settingsLayout.getRoot().setVisibility(View.GONE);
        binding.messageLayout.getRoot().setVisibility(View.GONE);
        binding.playPauseIv.setVisibility(View.VISIBLE);
        binding.seekBar.setVisibility(View.VISIBLE);
    }

    public final void initWebSocket() {
        WebSocketClient.getInstance()
                .setListener(new WebSocketListener() {
                    @Override
                    public void onPushMessage(ChatMessage msg) {
                        //弹幕
                        if ("0".equals(msg.getType())) {
                            // Type 0 pushes are appended and the list scrolls to the new last
                            // item.
                            messageAdapter.addMessage(msg);
                            binding.messageLayout.recyclerview.scrollToPosition(messageAdapter.getItemCount() - 1);
                        } else if ("7".equals(msg.getType())) {//禁言
                            // The pushed value replaces muteStatus, so a pushed "1" makes
                            // sendMessage show the muted dialog instead of posting.
                            muteStatus = msg.getValue();
                        } else if ("3".equals(msg.getType())) {//点赞
                            // Raises the same counter that a successful likeRoom request
                            // increments.
                            binding.messageLayout.likeTv.setText(String.valueOf(++likeCount));
                        } else if ("5".equals(msg.getType())) {//商品
                            // Type 5 data is parsed as product JSON, and the card is filled with
                            // its image, name, price and original price before being shown.
                            Product product = JsonUtils.fromJson(msg.getData(), Product.class);
                            AppUtils.loadImage(VodPlayerActivity.this,
                                    product.getImageUrl(), binding.messageLayout.productLayout.headIv, R.mipmap.ic_liveroom_default);
                            binding.messageLayout.productLayout.nameTv.setText(product.getName());
                            binding.messageLayout.productLayout.priceTv.setText("￥" + product.getPrice());
                            binding.messageLayout.productLayout.price2Tv.setText("￥" + product.getOriginalPrice());
                            binding.messageLayout.productLayout.getRoot().setVisibility(View.VISIBLE);

                            // Removing the pending hide before posting restarts the five-second
                            // timer: a second product arriving 4 seconds after the first stays up
                            // a full 5 seconds instead of 1.
                            binding.messageLayout.productLayout.getRoot().removeCallbacks(hideProductTask);
                            binding.messageLayout.productLayout.getRoot().postDelayed(hideProductTask, 5000);
                        }
                    }

                    @Override
                    public void onOpened(Response response) {
                        super.onOpened(response);
                        //向websocket注册roomId和userName
                        WebSocketClient.getInstance().bindClient(String.valueOf(userId), roomId, userName);
                    }
                })
                .resumeConnection();
    }

    //点赞
    public final void likeRoom() {
        // The heart animation runs before the request, so it plays even when the like fails.
        binding.messageLayout.flowLikeView.emitHeart();

        showDefaultLoading();
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                        .likeRoom(roomId)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new ResultCallback<Object>() {
                    @Override
                    public void onFailure(Rsp<Object> response) {
                        hideLoading();
                        TipDialogUtils.showFailTip(VodPlayerActivity.this, response.getMsg());
                    }

                    @Override
                    public void onResponse(Rsp<Object> response) {
                        hideLoading();
                        // Only a 200 code counts the like; any other code shows the server message
                        // and leaves the counter unchanged.
                        if (response.getCode() == 200) {
                            binding.messageLayout.likeTv.setText(String.valueOf(++likeCount));
                        } else {
                            TipDialogUtils.showFailTip(VodPlayerActivity.this, response.getMsg());
                        }
                    }
                });
    }

    //加载直播间学员
    public final void loadMembers(boolean isShow) {
        // isShow decides both whether the loader is shown and whether the member sheet opens; the
        // mute lookup runs either way.
        if (isShow) {
            showDefaultLoading();
        }
        // Only the first page of 50 audience entries is requested, so the current user's muted
        // flag is picked up only when they are among those 50.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                        .getAudience(roomId, null, null, 1,
                                50, 0),
                new ResultCallback<PageData<List<AudienceUser>>>() {
                    @Override
                    public void onFailure(Rsp<PageData<List<AudienceUser>>> response) {
                        if (isShow) {
                            hideLoading();
                        }

                    }

                    @Override
                    public void onResponse(Rsp<PageData<List<AudienceUser>>> response) {
                        if (isShow) {
                            hideLoading();
                        }
                        if (response.getCode() == 200) {
                            PageData<List<AudienceUser>> pageData = response.getData();
                            if (pageData != null) {
                                List<AudienceUser> list = pageData.getList();
                                if (list != null && !list.isEmpty()) {
                                    for (AudienceUser user : list) {
                                        // The first entry matching userId supplies muteStatus, and
                                        // the loop stops there.
                                        if (user.getUserId() == userId) {
                                            muteStatus = String.valueOf(user.getMuted());
                                            break;
                                        }
                                    }
                                }
                                // The sheet opens only on a 200 answer with page data; a failure
                                // just closes the loader.
                                if (isShow)
                                    showMembers(pageData.getList());
                            }
                        }
                    }
                });
    }

    //显示所有学员
    public final void showMembers(List<AudienceUser> list) {
        // Builds a bottom sheet from dialog_live_users; the empty view is shown for a null or
        // empty list, and the sheet is shown last, after the adapter is attached.
        BottomSheetBuilder builder = new BottomSheetBuilder(this, R.layout.dialog_live_users);
        TextView labelTv = builder.findView(R.id.label_tv);
        labelTv.setText("学员列表");
        RecyclerView recyclerView = builder.findView(R.id.recyclerview);
        ImageView closeIv = builder.findView(R.id.close_iv);
        FrameLayout emptyLayout = builder.findView(R.id.empty_layout);
        QMUIBottomSheet bottomSheet = builder.build();
        closeIv.setOnClickListener(v -> dismissSheet(bottomSheet, v));


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LiveUserAdapter adapter = new LiveUserAdapter(1);
        if (list == null || list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.addUsers(list);
        recyclerView.setAdapter(adapter);

        bottomSheet.show();
    }

    //切换禁言
    public final void toggleMute() {
        showDefaultLoading();
        // The request asks for the opposite of the current state: null or "0" sends 1 to mute, "1"
        // sends 0 to unmute.
        boolean mute = !"1".equals(muteStatus);
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                        .setMute(roomId, userId, "", mute ? 1 : 0),
                new ResultCallback<Object>() {
                    @Override
                    public void onFailure(Rsp<Object> response) {
                        hideLoading();
                        TipDialogUtils.showFailTip(VodPlayerActivity.this, response.getMsg());
                    }

                    @Override
                    public void onResponse(Rsp<Object> response) {
                        hideLoading();
                        if (response.getCode() == 200) {
                            // Local state and label change only after a 200 answer, so a failed
                            // call leaves both as they were.
                            muteStatus = mute ? "1" : "0";
                            if (mute) {
                                binding.settingsLayout.liveSilentTv.setText("解除观众禁言");
                                TipDialogUtils.showSuccessTip(VodPlayerActivity.this, "观众禁言已开启");
                            } else {
                                binding.settingsLayout.liveSilentTv.setText("观众禁言");
                                TipDialogUtils.showSuccessTip(VodPlayerActivity.this, "观众禁言已关闭");
                            }
                        } else {
                            TipDialogUtils.showFailTip(VodPlayerActivity.this, response.getMsg());
                        }
                    }
                });
    }

    //产品列表
    public final void showProductList() {
        // Builds the product sheet; its search field, icon and adapter are local to this sheet and
        // captured by the search click handler.
        BottomSheetBuilder builder = new BottomSheetBuilder(this, R.layout.dialog_products_list);
        ImageView closeIv = builder.findView(R.id.close_iv);
        QMUIBottomSheet bottomSheet = builder.build();
        closeIv.setOnClickListener(v -> dismissSheet(bottomSheet, v));

        EditText searchEdt = builder.findView(R.id.search_edt);
        ImageView searchIv = builder.findView(R.id.search_iv);

        RecyclerView recyclerView = builder.findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ProductAdapter adapter = new ProductAdapter(1);
        recyclerView.setAdapter(adapter);
        // The field is read at click time, so each tap searches its current text.
        searchIv.setOnClickListener(v -> onSearchClick(searchEdt, adapter, v));

        adapter.setListener(VodPlayerActivity::onProductPicked);

        // This click runs a first search with the field's starting text, filling the list as the
        // sheet opens.
        searchIv.performClick();
        bottomSheet.show();
    }

    //查询商品
    public final void searchProducts(String keyword, ProductAdapter adapter) {
        // Failures are ignored and keep the current list; a 200 answer replaces it, clearing
        // before adding so repeated searches don't pile up results.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                        .searchProducts(roomId, keyword)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new ResultCallback<List<Product>>() {
                    @Override
                    public void onFailure(Rsp<List<Product>> response) {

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

    //发送消息
    public final void sendMessage(String content) {
        // Empty or null content returns with no request, and a muteStatus of "1" shows the muted
        // dialog instead of posting.
        if (TextUtils.isEmpty(content)) return;
        if ("1".equals(muteStatus)) {//禁言
            showMutedDialog();
            return;
        }

        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                        .sendMessage(roomId, userId, userName, content, userAvatar, 0)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new ResultCallback<Object>() {
                    @Override
                    public void onFailure(Rsp<Object> response) {
                        TipDialogUtils.showFailTip(VodPlayerActivity.this, "发送失败");
                    }

                    @Override
                    public void onResponse(Rsp<Object> response) {
                        if (response.getCode() == 200) {
                            // On 200 the message is echoed locally with only content and nickname
                            // set and the input is cleared; on failure the typed text stays so it
                            // can be resent.
                            ChatMessage msg = new ChatMessage();
                            msg.setContent(content);
                            msg.setNickname(userName);
                            messageAdapter.addMessage(msg);
                            binding.messageLayout.recyclerview.scrollToPosition(messageAdapter.getItemCount() - 1);
                            binding.messageLayout.inputEdt.setText("");

                        } else {
                            TipDialogUtils.showFailTip(VodPlayerActivity.this, "发送失败");
                        }
                    }
                });
    }

    //加载评论
    public final boolean loadComments(int page, View emptyLayout, DiscussAdapter adapter) {
        // Pages past totalPages return false without a request. totalPages starts at 1, so until a
        // response updates it only page 1 can load; with totalPages 3 and currentPage 3, a pull
        // asks for page 4 and gets false. A true result means only that the request was sent.
        if (page > totalPages)//已全页
            return false;

        showDefaultLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("page", page);
        params.put("limit", PageData.SIZE);
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                        .getChatHistory(params)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new ResultCallback<PageData<List<ChatMessage>>>() {
                    @Override
                    public void onResponse(Rsp<PageData<List<ChatMessage>>> response) {
                        hideLoading();
                        if (adapter != null) {
                            if (page == 1 && response.getCode() == 200) adapter.clearItems();
                        }
                        if (response.getCode() == 200) {
                            // currentPage advances only on success, so a failed load-more asks for
                            // the same page on the next pull.
                            currentPage = page;
                            PageData<List<ChatMessage>> pageData = response.getData();
                            pageData.setLimit(PageData.SIZE);
                            totalPages = pageData.getPages();
                            // With no adapter, the path the comments button takes, the page opens
                            // a new popup through showComments; with one, the page is appended to
                            // the open popup's list.
                            if (null == adapter) {
                                showComments(pageData);
                            } else {
                                adapter.addItems(pageData.getList());
                            }
                        }

                        // The calls in this class pass emptyLayout and adapter together, either
                        // both null or both set, so isEmpty is reached only when an adapter
                        // exists.
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }


                    }

                    @Override
                    public void onFailure(Rsp<PageData<List<ChatMessage>>> response) {
                        hideLoading();
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                    }
                });
        return true;
    }

    //弹幕
    public int totalPages = 1, currentPage = 1;
    /**
     * Holds the open comments popup; onPopupCloseClick dismisses it and onPopupDismiss sets it
     * back to null.
     */
    public PopupWindow popupWindow;


    /**
     * Page 1 is loaded into the existing adapter, which loadComments empties on a 200 answer before
     * adding the new page, so a failed refresh keeps the comments shown.
     */
    private void refreshComments(DiscussDialogBinding dialogBinding, QMUIPullLayout.PullAction action, DiscussAdapter adapter) {
        dialogBinding.pullLayout.finishActionRun(action);
        dialogBinding.refreshTv.setText(R.string.refresh);
        loadComments(1, dialogBinding.emptyLayout, adapter);
    }

    /**
     * Builds the comments popup from a first page: the label shows data.getTotal(), and the
     * adapter created here is the one that later pull actions refill or extend.
     */
    public final void showComments(PageData<List<ChatMessage>> data) {
        DiscussDialogBinding discussDialogBinding = DiscussDialogBinding.inflate(getLayoutInflater());
        View rootView = discussDialogBinding.getRoot();
        discussDialogBinding.recyclerview.setLayoutManager(new LinearLayoutManager(this));
        DiscussAdapter adapter = new DiscussAdapter();
        adapter.addItems(data.getList());
        discussDialogBinding.emptyLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        discussDialogBinding.recyclerview.setAdapter(adapter);
        discussDialogBinding.labelTv.setText(String.format("全部消息(%d)", data.getTotal()));
        // The popup is 30dp narrower than the screen and as tall as its content.
        popupWindow = new PopupWindow(discussDialogBinding.getRoot(),
                DensityUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 30),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::onPopupDismiss);

        // measure(0, 0) passes unspecified specs, giving the content's natural height before
        // showing. The top is placed that height above the input field's top, so the popup's
        // bottom meets the field: input at y 1800 and height 900 put the popup at y 900.
        rootView.measure(0, 0);
        int height = rootView.getMeasuredHeight();
        int[] loc = new int[2];
        binding.messageLayout.inputEdt.getLocationOnScreen(loc);
        popupWindow.showAtLocation(binding.messageLayout.inputEdt,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, loc[1] - height);
        discussDialogBinding.closeIv.setOnClickListener(this::onPopupCloseClick);

        discussDialogBinding.pullLayout.setActionListener(action -> {
            onPullAction(discussDialogBinding, adapter, action);
        });
    }

    /**
     * Tells the pull layout the action has finished so it can settle back; the pull handlers call
     * it after their one-second delay.
     */
    public static void finishPullAction(DiscussDialogBinding discussDialogBinding,
                                        QMUIPullLayout.PullAction action) {
        discussDialogBinding.pullLayout.finishActionRun(action);
    }


    /**
     * One-button notice: title and cancel are hidden, and confirm only dismisses the dialog.
     */
    public final void showMutedDialog() {
        MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.titleTv.setVisibility(View.GONE);
        dialogBinding.messageTv.setText("当前直播禁言中，无法发言。");
        dialogBinding.messageTv.setGravity(Gravity.CENTER);
        dialogBinding.cancelTv.setVisibility(View.GONE);
        dialogBinding.confirmTv.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }

    //region EVENTS
    // 播放暂停
    private void togglePlay(View v) {
        // The player's own isPlaying state picks the branch, and each branch swaps the icon to the
        // opposite action.
        if (player.isPlaying()) {
            player.pause();
            binding.playPauseIv.setImageResource(R.mipmap.ic_video_play);
        } else {
            player.resume();
            binding.playPauseIv.setImageResource(R.mipmap.ic_video_pause);
        }
    }


    private void toggleBottomBar(View v) {
        // Tapping while the chat bar shows reveals the seek controls and posts hideControlsTask
        // for five seconds later; tapping again removes that task first, so a stale one can't
        // switch the bar back early after the controls are reopened.
        if (!barHidden) {
            hideBottomBar();
            binding.playTxCloudView.postDelayed(hideControlsTask, 5000);
        } else {
            binding.playTxCloudView.removeCallbacks(hideControlsTask);
            showBottomBar();
        }

    }

    public Runnable hideProductTask = this::runHideProduct;


    private void runHideProduct() {
        binding.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
    }

    private boolean onInputKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter acts, so one press sends once; the keyboard is hidden before
        // sending, and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            sendMessage(binding.messageLayout.inputEdt.getText().toString());
            return true;
        }
        return false;
    }

    private void onMuteClick(View view) {
        toggleMute();
    }

    private void onMembersClick(View view) {
        // Clicking closeMenuIv runs onSettingsClose, which closes the settings panel before the
        // member list loads.
        binding.settingsLayout.closeMenuIv.performClick();
        loadMembers(true);
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    public boolean messageListVisible = true;

    private void onEmojiSelected(int position, Map.Entry<String, Integer> item) {
        // The emoji text goes in at the selection start, so it lands at the cursor rather than at
        // the end.
        int index = binding.messageLayout.inputEdt.getSelectionStart();
        Editable editable = binding.messageLayout.inputEdt.getText();
        editable.insert(index, item.getKey());
    }

    private void onLikeClick(View view) {
        likeRoom();
    }

    private void onProductsClick(View view) {
        showProductList();
    }

    private void onProductCloseClick(View view) {
        binding.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
    }

    private void onMessageListToggle(View view) {
        messageListVisible = !messageListVisible;
        binding.messageLayout.msgStatusIv.setSelected(messageListVisible);
        binding.messageLayout.recyclerview.setVisibility(messageListVisible ? View.VISIBLE : View.GONE);
    }

    private void onCommentsClick(View view) {
        // Null view and adapter make loadComments open a new popup with page 1 instead of filling
        // an existing list.
        loadComments(1, null, null);
    }

    private void onMoreClick(View view) {
        binding.settingsLayout.getRoot().setVisibility(View.VISIBLE);
    }

    private void onSettingsClose(View view) {
        binding.settingsLayout.getRoot().setVisibility(View.GONE);
    }

    private void onPopupDismiss() {
        // Runs on any dismissal, whether by outside touch or the close icon, leaving the field
        // null while no popup is open.
        popupWindow = null;
    }

    private void onPopupCloseClick(View view) {
        popupWindow.dismiss();
    }

    private void onPullAction(DiscussDialogBinding dialogBinding,
                              DiscussAdapter adapter,
                              QMUIPullLayout.PullAction action) {
        // A top pull shows refresh_finish and reloads page 1 a second later. A bottom pull
        // requests the next page at once, sets the footer from whether a request was sent, and
        // ends the pull a second later.
        if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
            dialogBinding.refreshTv.setText(R.string.refresh_finish);
            dialogBinding.pullLayout.postDelayed(() ->
                            refreshComments(dialogBinding, action, adapter),
                    1000);
        } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
            if (loadComments(currentPage + 1, dialogBinding.emptyLayout, adapter)) {
                dialogBinding.loadMoreTv.setText(R.string.load_more);
            } else {
                dialogBinding.loadMoreTv.setText(R.string.no_more_record);
            }
            dialogBinding.pullLayout.postDelayed(() ->
                            finishPullAction(dialogBinding, action),
                    1000);
        }
    }

    private void onBackClick(View view) {
        finish();
    }


    public static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Confirm runs deleteLiveRoom; cancel only dismisses the dialog.
     */
    public final void showDeleteDialog() {
        MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogBinding.messageTv.setText("确定要删除当前直播？");
        dialogBinding.cancelTv.setOnClickListener(v -> dismissDialog(dialog, v));
        dialogBinding.confirmTv.setOnClickListener(v -> deleteLiveRoom(dialog, v));
        dialog.show();
    }

    /**
     * The dialog closes before the request; a 200 answer finishes the activity, and any other
     * outcome shows the server message and keeps the screen open.
     */
    private void deleteLiveRoom(Dialog dialog, View v) {
        dialog.dismiss();
        showDefaultLoading();
        HttpClient.enqueue(
                HttpClient.getService(DownloadApi.class)
                        .deleteRoom(roomId)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY)),
                new ResultCallback<Object>() {
                    @Override
                    public void onFailure(Rsp<Object> response) {
                        hideLoading();
                        TipDialogUtils.showFailTip(VodPlayerActivity.this,
                                response.getMsg());
                    }

                    @Override
                    public void onResponse(Rsp<Object> response) {
                        hideLoading();
                        if (response.getCode() == 200) {
                            finish();
                        } else {
                            TipDialogUtils.showFailTip(VodPlayerActivity.this, response.getMsg());
                        }
                    }
                });
    }

    public static void dismissSheet(QMUIBottomSheet sheet, View v) {
        sheet.dismiss();
    }

    public static void onProductPicked(int i, Product product) {

    }

    /**
     * Reads the keyword when the icon is tapped and passes it, with this sheet's adapter, to
     * searchProducts.
     */
    private void onSearchClick(EditText edt, ProductAdapter adapter, View v) {
        String keyword = edt.getText().toString();
        searchProducts(keyword, adapter);
    }
    //endregion

}
