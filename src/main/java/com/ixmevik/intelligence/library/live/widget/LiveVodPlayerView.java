/*
 * Plays a room's video stream through a TXVodPlayer inside a uni-app native component, with chat,
 * likes, products and the audience list drawn over it. The host page calls setToken, then initData
 * with the room JSON. initData fills the header, loads the user from prefs and quietly refreshes
 * the audience count. If runtime permissions are already granted it also starts the player, wires
 * the views and opens the chat socket; otherwise onRequestPermissionsResult does those steps
 * later. Server calls go through HttpClient with DownloadApi and share one loading dialog.
 * Requests for navigation leave as "onCallBack" events whose "detail" map carries an "action"
 * code: "0" to close, "1" for a product, "2" for a user.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiscussAdapter;
import app.adapter.EmojiAdapter;
import app.adapter.LiveUserAdapter;
import app.adapter.MessageAdapter;
import app.adapter.ProductAdapter;

import app.binding.DiscussDialogBinding;
import app.binding.LiveStopDialogBinding;
import app.binding.LiveUsersDialogBinding;
import app.binding.MessageDialogBinding;
import app.binding.ProductsListDialogBinding;
import app.binding.VodPlayerBinding;

import app.util.AppUtils;
import app.util.DensityUtil;
import app.util.JsonUtils;
import app.util.PrefsUtils;

import app.message.ChatMessage;

import com.ixmevik.intelligence.library.live.model.AudienceUser;
import com.ixmevik.intelligence.library.live.model.PageData;
import com.ixmevik.intelligence.library.live.model.Product;
import com.ixmevik.intelligence.library.live.model.UserInfo;

import panel.EmojiPanelHelper;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.ixmevik.intelligence.library.MyApplication;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.live.activity.LiveAnchorEndActivity;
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

import api.DownloadApi;

/**
 * The host view is inflated in initComponentHostView, so binding is set before initData or any
 * listener runs. Every UI method here relies on that order.
 */
public class LiveVodPlayerView extends UniComponent<View> {

    private VodPlayerBinding binding;
    /**
     * Parsed from JSON in initData. isRoleAnchor, showPlayerLayout and showExitDialog read it, so
     * none of them may run before initData.
     */
    private LiveInfoBean mLiveInfo;
    /**
     * Stays 0 until initUser gets a stored or fetched UserInfo. It is sent with chat, mute and
     * shelf requests and is used to find this user in the audience list.
     */
    private int mUserId;
    /**
     * The room id as a string, taken from the room's getWatchCount value in initData. It keys
     * every room request and the socket login.
     */
    private String mStreamId;
    private String mNickName;
    private String mIconUrl;
    /**
     * Seeded from getLiveState in initData. It goes up after each successful like request and
     * after each type "3" socket message.
     */
    private int mLikeNum;
    /**
     * The total from the last audience page, shown next to mViewerShip in the top bar.
     */
    private int mLiveUserNum;
    private int mViewerShip;
    /**
     * The text "1" means the audience is muted; any other value, null included, means not muted.
     * It is set from the audience record, by muteChat and by type "7" socket messages.
     */
    private String mMuteChat;
    /**
     * Holds the discussion popup while it is showing; the popup's dismiss listener sets this back
     * to null.
     */
    private PopupWindow mPopupWindow;
    /**
     * One loading dialog reused by every request; showLoading decides whether to rebuild it or
     * only retext it.
     */
    private QXLoading qxLoading;
    private MessageAdapter mMessageAdapter;
    private TXVodPlayer mVodPlayer;
    /**
     * True while the playback controls are showing in place of the chat and top overlays; taps on
     * the video view flip it.
     */
    private boolean isPlayerShown;
    /**
     * Starts true, so the message list is visible until msgStatusIv is tapped.
     */
    private boolean isMsgViewVisible = true;
    /**
     * mCurPage is the last chat-history page loaded and mTotalPage is the page count from the last
     * response. liveChatHistory refuses any page above mTotalPage.
     */
    private int mCurPage, mTotalPage;

    /**
     * Posted 5 s after the controls appear. It is kept as one instance so removeCallbacks can
     * cancel exactly this pending hide.
     */
    private Runnable mHidePlayerRun = () -> hidePlayerLayout();
    /**
     * Hides the product banner 5 s after a shelf notice. It is one instance so each new notice can
     * cancel the pending hide and start the timer again.
     */
    private Runnable mAddGoodsRunnable = () -> {
        binding.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
    };


    /**
     * Both constructors only pass through to UniComponent and start paging at page 1 of 1, so the
     * first chat-history request, for page 1, passes the check in liveChatHistory.
     */
    public LiveVodPlayerView(
            UniSDKInstance uniSDKInstance,
            AbsVContainer parent,
            int ref,
            AbsComponentData data
    ) {
        super(uniSDKInstance, parent, ref, data);
        mCurPage = 1;
        mTotalPage = 1;
    }

    public LiveVodPlayerView(
            UniSDKInstance uniSDKInstance,
            AbsVContainer parent,
            AbsComponentData data
    ) {
        super(uniSDKInstance, parent, data);
        mCurPage = 1;
        mTotalPage = 1;
    }

    /**
     * 添加商品
     */
    private void addGoods(final int productId, final int pos, ProductAdapter adapter) {
        showLoading((Activity) getContext());

        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.putProductOnShelf(productId, mStreamId, mUserId), new ResultCallback<Object>() {

            @Override
            public void onResponse(Rsp<Object> rsp) {
                hideLoading();
                if (rsp.getCode() == 200) {
                    showToast("上架成功");
                } else {
                    showToast(rsp.getMsg());
                }
            }

            @Override
            public void onFailure(Rsp<Object> rsp) {
                hideLoading();
                showToast(rsp.getMsg());
            }
        });
    }

    /**
     * The anchor role is read from the room's getCover value and must equal "ROLE_ANCHOR" exactly.
     * mLiveInfo must already be set.
     */
    private boolean isRoleAnchor() {
        return "ROLE_ANCHOR".equals(mLiveInfo.getCover());
    }

    /**
     * The heart animation plays at once, before the server answers. The visible count changes only
     * when the server returns code 200.
     */
    private void liveLike() {
        if (isRoleAnchor()) { // 主播不允许点赞
            return;
        }
        binding.messageLayout.flowLikeView.emitHeart();
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.likeRoom(mStreamId), new ResultCallback<Object>() {

            @Override
            public void onResponse(Rsp<Object> rsp) {
                hideLoading();
                if (rsp.getCode() == 200) {
                    mLikeNum++;
                    binding.messageLayout.likeTv.setText(String.valueOf(mLikeNum));
                } else {
                    showToast(rsp.getMsg());
                }
            }

            @Override
            public void onFailure(Rsp<Object> rsp) {
                hideLoading();
                showToast(rsp.getMsg());
            }
        });
    }

    /**
     * Fetches one page of the room's audience. With showDialog false, as from initData, it only
     * refreshes state and labels without a loading dialog. With true, from the viewer-count tap or
     * the settings menu, it shows loading and then opens the list.
     */
    private void liveUsers(final boolean showDialog) {
        if (showDialog) {
            showLoading((Activity) getContext());
        }
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.getAudience(
                mStreamId, null, null,
                1, 50, 1), new ResultCallback<PageData<List<AudienceUser>>>() {

            @Override
            public void onResponse(Rsp<PageData<List<AudienceUser>>> rsp) {
                if (showDialog) {
                    hideLoading();
                }
                if (rsp.getCode() == 200) {
                    PageData<List<AudienceUser>> pageData = rsp.getData();
                    if (pageData == null) {
                        return;
                    }
                    List<AudienceUser> data = pageData.getList();
                    if (data != null && !data.isEmpty()) {
                        for (AudienceUser record : data) {
                            // Stops at the first record with this user's id; if no record matches,
                            // mMuteChat keeps its earlier value.
                            if (record.getUserId() == mUserId) {
                                // 当前用户是否已经被禁言
                                mMuteChat = String.valueOf(record.getMuted());
                                break;
                            }
                        }
                    }
                    mLiveUserNum = pageData.getTotal();

                    // The label names the action the next tap takes: with mute on ("1") it offers
                    // to lift it.
                    binding.settingsLayout.liveSilentTv.setText("1".equals(mMuteChat)
                            ? "解除观众禁言" : "观众禁言");
                    // Example: a seat count of 120 and a total of 8 gives "120人次 · 8在线".
                    binding.liveTopLayout.viewerShipTv.setText(
                            String.format("%d人次 · %d在线", mViewerShip, mLiveUserNum));
                    if (showDialog) {
                        showUsersDialog(pageData.getList());
                    }
                }
            }

            // A failed call only closes the loading dialog; counts and labels keep their earlier
            // values.
            @Override
            public void onFailure(Rsp<PageData<List<AudienceUser>>> rsp) {
                if (showDialog) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Opens a bottom sheet of audience members, with the empty layout shown when the list is null
     * or empty. Tapping a member closes the sheet and sends action "2" with that member's id to
     * the host page.
     */
    private void showUsersDialog(List<AudienceUser> users) {
        final LiveUsersDialogBinding usersBinding = LiveUsersDialogBinding.inflate(
                LayoutInflater.from(getContext()));

        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.LoadingDialogStyle);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(usersBinding.getRoot());

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        RecyclerView recyclerView = usersBinding.recyclerview;
        ImageView closeIv = usersBinding.closeIv;
        FrameLayout emptyLayout = usersBinding.emptyLayout;

        closeIv.setOnClickListener(v -> dialog.dismiss());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final LiveUserAdapter adapter = new LiveUserAdapter(1);
        if (users == null || users.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.addUsers(users);
        recyclerView.setAdapter(adapter);
        adapter.setListener((int position, AudienceUser record) -> {
            dialog.dismiss();

            Map<String, Object> map = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("action", "2");
            params.put("userId", String.valueOf(record.getUserId()));
            map.put("detail", params);
            fireEvent("onCallBack", map);
        });

        dialog.show();
    }

    /**
     * Toggles the audience mute: "1" sends 0, any other value sends 1. mMuteChat and the label
     * change only on code 200, so a failed request leaves both as they were. Example: mMuteChat
     * null sends 1; on success mMuteChat becomes "1" and the label offers "解除观众禁言".
     */
    private void muteChat() {
        showLoading((Activity) getContext());

        int newMuteChat = "1".equals(mMuteChat)
                ? 0 : 1;
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.setMute(mStreamId, mUserId, "", newMuteChat), new ResultCallback<Object>() {

            @Override
            public void onResponse(Rsp<Object> rsp) {
                hideLoading();
                if (rsp.getCode() == 200) {
                    mMuteChat = String.valueOf(newMuteChat);
                    if (newMuteChat == 1) {
                        binding.settingsLayout.liveSilentTv.setText("解除观众禁言");
                        showToast("观众禁言已开启");
                    } else {
                        binding.settingsLayout.liveSilentTv.setText("观众禁言");
                        showToast("观众禁言已关闭");
                    }
                } else {
                    showToast(rsp.getMsg());
                }
            }

            @Override
            public void onFailure(Rsp<Object> rsp) {
                hideLoading();
                showToast(rsp.getMsg());
            }
        });
    }

    /**
     * Searches this room's products by name. On code 200 the adapter's contents are replaced with
     * the result. Other codes and failures leave the list as it was.
     */
    private void products(String productName, ProductAdapter adapter) {
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.searchProducts(mStreamId, productName), new ResultCallback<List<Product>>() {

            @Override
            public void onResponse(Rsp<List<Product>> rsp) {
                if (rsp.getCode() == 200) {
                    List<Product> data = rsp.getData();
                    adapter.clearProducts();
                    adapter.addProducts(data);
                }
            }

            @Override
            public void onFailure(Rsp<List<Product>> rsp) {

            }
        });
    }

    /**
     * Opens the product bottom sheet. The adapter mode is 0 for the anchor and 1 for viewers.
     * Tapping an item closes the sheet; the anchor then puts the item on sale, and a viewer is
     * sent to its detail page through the host.
     */
    private void showProductsDialog() {
        final ProductsListDialogBinding productsBinding = ProductsListDialogBinding.inflate(
                LayoutInflater.from(getContext()));

        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.LoadingDialogStyle);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(productsBinding.getRoot());

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        productsBinding.closeIv.setOnClickListener(v -> dialog.dismiss());

        EditText searchEdt = productsBinding.searchEdt;
        ImageView searchIv = productsBinding.searchIv;
        RecyclerView recyclerView = productsBinding.recyclerview;

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ProductAdapter adapter = new ProductAdapter(isRoleAnchor()
                ? 0 : 1);
        recyclerView.setAdapter(adapter);

        searchIv.setOnClickListener(v -> {
            products(searchEdt.getText().toString(), adapter);
        });

        adapter.setListener((pos, record) -> {
            dialog.dismiss();
            if (isRoleAnchor()) {
                addGoods(record.getProductId(), pos, adapter);
            } else {
                goProductDetailPage(record);
            }
        });

        // Runs one search with whatever text the field holds when the sheet opens, so the list is
        // filled without a tap.
        searchIv.performClick();

        dialog.show();
    }

    /**
     * Packs the product's fields into the "detail" map with action "1" for the host page. Both the
     * product dialog and the shelf-notice banner use it.
     */
    private void goProductDetailPage(Product record) {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("action", "1");
        params.put("labelId", record.getLabelId());
        params.put("productId", record.getProductId());
        params.put("commonProductId", record.getCommonProductId());
        params.put("type", record.getType());
        params.put("goodsImage", record.getGoodsImage());
        params.put("goodsName", record.getGoodsName());
        params.put("discountPrice", record.getDiscountPrice());
        params.put("originalPrice", record.getOriginalPrice());
        map.put("detail", params);
        fireEvent("onCallBack", map);
    }

    /**
     * Asks for confirmation first; only the confirm button sends the delete request. Code 200 then
     * calls finish, which asks the host to close; any other code, or a failed call, shows the
     * server's message.
     */
    private void deleteLive() {
        final MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(
                LayoutInflater.from(getContext()));
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(dialogBinding.getRoot());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialogBinding.messageTv.setText("确定要删除当前直播？");
        dialogBinding.cancelTv.setOnClickListener(v -> dialog.dismiss());
        dialogBinding.confirmTv.setOnClickListener(v -> {
            dialog.dismiss();

            showLoading((Activity) getContext());
            DownloadApi service = HttpClient.getService(DownloadApi.class);
            HttpClient.enqueue(service.deleteRoom(mStreamId), new ResultCallback<Object>() {

                @Override
                public void onResponse(Rsp<Object> rsp) {
                    hideLoading();
                    if (rsp.getCode() == 200) {
                        finish();
                    } else {
                        showToast(rsp.getMsg());
                    }
                }

                @Override
                public void onFailure(Rsp<Object> rsp) {
                    hideLoading();
                    showToast(rsp.getMsg());
                }
            });
        });

        dialog.show();
    }

    /**
     * Runs only after checkLivePermission passes, from initData or onPermissionGranted. The anchor
     * gets the settings button ("more") in place of the discussion button.
     */
    private void initViews() {
        if (isRoleAnchor()) {
            binding.messageLayout.moreIv.setVisibility(View.VISIBLE);
            binding.messageLayout.discussIv.setVisibility(View.GONE);
        }

        binding.messageLayout.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mMessageAdapter = new MessageAdapter();
        binding.messageLayout.recyclerview.setAdapter(mMessageAdapter);

        // Acts on the Enter key's release only: it hides the keyboard and sends the text.
        // Returning true consumes the key, so the field gets no new line.
        binding.messageLayout.inputEdt.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(binding.messageLayout.inputEdt.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                sendMessage(binding.messageLayout.inputEdt.getText().toString());
                return true;
            }
            return false;
        });

        // Emojis are laid out seven to a row.
        binding.emojiRecyclerview.setLayoutManager(new GridLayoutManager(
                getContext(), 7));
        EmojiAdapter emojiAdapter = new EmojiAdapter();
        binding.emojiRecyclerview.setAdapter(emojiAdapter);
        // Inserts the emoji's key text at the cursor instead of appending it at the end.
        emojiAdapter.setListener((int position, Map.Entry<String, Integer> record) -> {
            int editSelection = binding.messageLayout.inputEdt.getSelectionStart();
            binding.messageLayout.inputEdt.getText()
                    .insert(editSelection, record.getKey());
        });

        binding.messageLayout.likeTv.setOnClickListener(v -> {
            liveLike();
        });

        // Created for its setup only; no reference is kept.
        new EmojiPanelHelper((Activity) getContext(),
                binding.messageLayout.inputEdt,
                binding.emojiRecyclerview,
                binding.messageLayout.emojiIv, binding.contentLayout);

        binding.messageLayout.cartIv.setOnClickListener(v -> {
            showProductsDialog();
        });

        binding.messageLayout.productLayout.closeIv.setOnClickListener(v -> {
            binding.messageLayout.productLayout.getRoot().setVisibility(View.GONE);
        });

        // Syncs the toggle's selected state with isMsgViewVisible before the first tap.
        binding.messageLayout.msgStatusIv.setSelected(isMsgViewVisible);
        binding.messageLayout.msgStatusIv.setOnClickListener(v -> {
            isMsgViewVisible = !isMsgViewVisible;
            binding.messageLayout.msgStatusIv.setSelected(isMsgViewVisible);
            binding.messageLayout.recyclerview.setVisibility(isMsgViewVisible
                    ? View.VISIBLE : View.GONE);
        });

        // Passing a null view and a null adapter makes liveChatHistory open a new popup instead of
        // filling an existing one.
        binding.messageLayout.discussIv.setOnClickListener(v -> {
            liveChatHistory(1, null, null);
        });

        binding.messageLayout.moreIv.setOnClickListener(v -> {
            binding.settingsLayout.getRoot().setVisibility(View.VISIBLE);
        });

        binding.settingsLayout.closeMenuIv.setOnClickListener(v -> {
            binding.settingsLayout.getRoot().setVisibility(View.GONE);
        });

        binding.settingsLayout.liveSilentTv.setOnClickListener(v -> {
            muteChat();
        });

        // Closes the menu by clicking its close icon, which reuses that handler, then loads the
        // audience with the dialog.
        binding.settingsLayout.liveStudentsTv.setOnClickListener(v -> {
            binding.settingsLayout.closeMenuIv.performClick();
            liveUsers(true);
        });

        binding.settingsLayout.liveDeleteTv.setOnClickListener(v -> {
            deleteLive();
        });

        binding.liveTopLayout.viewerShipTv.setOnClickListener(view -> {
            liveUsers(true);
        });

        // A header tap sends action "2" with an empty userId, while a tap in the audience dialog
        // sends the member's id.
        binding.liveTopLayout.liveHeader.getRoot().setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("action", "2");
            params.put("userId", "");
            map.put("detail", params);
            fireEvent("onCallBack", map);
        });
    }

    /**
     * Returns false without any request when page is above mTotalPage; otherwise it sends the
     * request and returns true at once, before any answer. With a null adapter a successful answer
     * opens a new discussion popup. With an adapter, page 1 clears the list first and later pages
     * append. Example: mTotalPage 3 and mCurPage 3 makes a load-more for page 4 return false.
     */
    private boolean liveChatHistory(final int page, final View emptyView, final DiscussAdapter adapter) {
        if (page > mTotalPage) {
            return false;
        }
        showLoading((Activity) getContext());
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", mStreamId);
        params.put("page", page);
        params.put("limit", PageData.SIZE);
        HttpClient.enqueue(service.getChatHistory(params), new ResultCallback<PageData<List<ChatMessage>>>() {

            @Override
            public void onResponse(Rsp<PageData<List<ChatMessage>>> rsp) {
                hideLoading();
                // The list is cleared before the code check, so a page-1 refresh that returns a
                // non-200 code ends with the list empty.
                if (adapter != null && page == 1) {
                    adapter.clearItems();
                }
                if (rsp.getCode() == 200) {
                    // mCurPage moves forward only on success, so after a failed load-more the next
                    // pull asks for the same page again.
                    mCurPage = page;

                    PageData<List<ChatMessage>> pageData = rsp.getData();
                    // Matches the limit sent in the request.
                    pageData.setLimit(PageData.SIZE);
                    mTotalPage = pageData.getPages();
                    if (adapter == null) {
                        showDiscussDialog(pageData);
                    } else {
                        adapter.addItems(pageData.getList());
                    }
                }
                // Callers pass emptyView and adapter together: here a non-null emptyView always
                // comes with a non-null adapter.
                if (emptyView != null) {
                    emptyView.setVisibility(adapter.isEmpty()
                            ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Rsp<PageData<List<ChatMessage>>> rsp) {
                hideLoading();
                if (emptyView != null) {
                    emptyView.setVisibility(adapter.isEmpty()
                            ? View.VISIBLE : View.GONE);
                }
            }
        });
        return true;
    }

    /**
     * Shows the first history page in a popup whose width is the screen width minus 30 dp, placed
     * above the input field. Later pulls page through the same adapter.
     */
    private void showDiscussDialog(PageData<List<ChatMessage>> pageChats) {
        DiscussDialogBinding discussBinding = DiscussDialogBinding.inflate(
                LayoutInflater.from(getContext()));

        final View rootView = discussBinding.getRoot();
        discussBinding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        final DiscussAdapter adapter = new DiscussAdapter();
        adapter.addItems(pageChats.getList());
        discussBinding.emptyLayout.setVisibility(adapter.isEmpty()
                ? View.VISIBLE : View.GONE);
        discussBinding.recyclerview.setAdapter(adapter);
        discussBinding.labelTv.setText(String.format("全部消息(%d)", pageChats.getTotal()));

        final PopupWindow popupWindow = new PopupWindow(discussBinding.getRoot(),
                DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(getContext(), 30.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> mPopupWindow = null);
        mPopupWindow = popupWindow;

        // The content is measured with UNSPECIFIED specs because the popup is not laid out yet.
        // Its height is needed to put the popup's bottom 10 dp above the input.
        rootView.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = rootView.getMeasuredHeight();
        int[] locations = new int[2];
        binding.messageLayout.inputEdt.getLocationOnScreen(locations);
        // Example: input top at y 1800 px, a 600 px popup and 10 dp = 30 px at density 3 give a
        // popup top of 1800 − 600 − 30 = 1170.
        popupWindow.showAtLocation(binding.messageLayout.inputEdt,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                locations[1] - popupHeight - DensityUtil.dp2px(getContext(), 10.0F));

        discussBinding.closeIv.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });

        // 2: pulled from the top edge (refresh), 8: pulled from the bottom edge (load more)
        discussBinding.pullLayout.setActionListener(action -> {
            // A top pull shows the finished text, then after 1 s ends the pull and reloads page 1
            // into the same adapter.
            if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_TOP) {
                discussBinding.refreshTv.setText(R.string.refresh_finish);
                discussBinding.pullLayout.postDelayed(() -> {
                    discussBinding.pullLayout.finishActionRun(action);
                    discussBinding.refreshTv.setText(R.string.refresh);

                    liveChatHistory(1, discussBinding.emptyLayout, adapter);
                }, 1000);

            } else if (action.getPullEdge() == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                // The label shows whether a next page exists by mTotalPage, not whether the load
                // worked. The pull ends after 1 s either way.
                if (liveChatHistory(mCurPage + 1, discussBinding.emptyLayout, adapter)) {
                    discussBinding.loadMoreTv.setText(R.string.load_more);
                } else {
                    discussBinding.loadMoreTv.setText(R.string.no_more_record);
                }
                discussBinding.pullLayout.postDelayed(() ->
                        discussBinding.pullLayout.finishActionRun(action), 1000);
            }
        });
    }

    /**
     * The anchor of a room whose getOwnerId is 1 gets a choice: stop ends the live on the server
     * and opens the end screen, pause only closes. Everyone else closes at once.
     */
    private void showExitDialog() {
        if (isRoleAnchor() && mLiveInfo.getOwnerId() == 1) {
            LiveStopDialogBinding stopBinding = LiveStopDialogBinding.inflate(
                    LayoutInflater.from(getContext()));
            Dialog stopDialog = new Dialog(getContext());
            stopDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            stopDialog.setContentView(stopBinding.getRoot());

            stopBinding.liveStopTv.setOnClickListener(v -> {
                stopDialog.dismiss();
                stopLive();
            });
            stopBinding.livePauseTv.setOnClickListener(v -> {
                stopDialog.dismiss();
                finish();
            });
            stopBinding.closeIv.setOnClickListener(v -> {
                stopDialog.dismiss();
            });
            stopDialog.show();
        } else {
            finish();
        }
    }

    private void stopLive() {
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        // The response code is not checked here.
        HttpClient.enqueue(service.stopLive(mStreamId), new ResultCallback<Object>() {

            @Override
            public void onResponse(Rsp<Object> rsp) {
                LiveAnchorEndActivity.start(getContext(), mStreamId);
                finish();
            }

            @Override
            public void onFailure(Rsp<Object> rsp) {
                // Failure is forwarded to onResponse, so the end screen opens and the component
                // closes whether or not the stop request worked.
                onResponse(rsp);
            }
        });
    }

    /**
     * Closes nothing itself; it only sends action "0" to the host page.
     */
    private void finish() {
        Map<String, Object> map = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("action", "0");
        map.put("detail", params);
        fireEvent("onCallBack", map);
    }

    /**
     * A one-button notice: the title and the cancel button are hidden.
     */
    private void showMuteDialog() {
        final MessageDialogBinding dialogBinding = MessageDialogBinding.inflate(
                LayoutInflater.from(getContext()));
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(dialogBinding.getRoot());

        dialogBinding.titleTv.setVisibility(View.GONE);
        dialogBinding.messageTv.setText("当前直播禁言中，无法发言。");
        dialogBinding.messageTv.setGravity(Gravity.CENTER);
        dialogBinding.cancelTv.setVisibility(View.GONE);
        dialogBinding.confirmTv.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Empty text is ignored. While a viewer's mMuteChat is "1", no request is sent and a dialog
     * explains why (the anchor's is the audience's mute, which does not hold for the anchor).
     */
    private void sendMessage(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if ("1".equals(mMuteChat) && !isRoleAnchor()) {
            showMuteDialog();
            return;
        }
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.sendMessage(mStreamId, mUserId, mNickName,
                message, mIconUrl, 0), new ResultCallback<Object>() {

            @Override
            public void onResponse(Rsp<Object> rsp) {
                // On success the message is added from the local copy and the input is cleared.
                // Any failure keeps the text, so the user can send it again.
                if (rsp.getCode() == 200) {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(message);
                    chatMessage.setNickname(mNickName);
                    mMessageAdapter.addMessage(chatMessage);
                    // Scrolls to the last item, whose index is the item count minus one.
                    binding.messageLayout.recyclerview.scrollToPosition(
                            mMessageAdapter.getItemCount() - 1);
                    binding.messageLayout.inputEdt.setText("");
                } else {
                    showToast("发送失败");
                }
            }

            @Override
            public void onFailure(Rsp<Object> rsp) {
                showToast("发送失败");
            }
        });
    }

    /**
     * Sets up the ChatManager singleton with the application context, sets this listener on it and
     * connects. Types "0", "7", "3" and "5" are handled; messages of any other type are ignored.
     */
    private void connectWebSocket() {
        ChatManager.getInstance()
                .init(MyApplication.getApplication())
                .setListener(new ChatListener() {
                    @Override
                    public void onMessage(ChatMessage message) {
                        if ("0".equals(message.getType())) {
                            mMessageAdapter.addMessage(message);
                            binding.messageLayout.recyclerview.scrollToPosition(
                                    mMessageAdapter.getItemCount() - 1);
                        } else if ("7".equals(message.getType())) { // 禁言
                            // The value is stored as it comes; sendMessage treats only "1" as
                            // muted.
                            mMuteChat = message.getValue();
                        } else if ("3".equals(message.getType())) { // 点赞
                            // Every like from the room raises the count. Only the anchor's view
                            // animates a heart here; viewers get one from liveLike when they tap.
                            mLikeNum++;
                            binding.messageLayout.likeTv.setText(String.valueOf(mLikeNum));
                            if (isRoleAnchor()) { // 主播刷新点赞
                                binding.messageLayout.flowLikeView.emitHeart();
                            }
                        } else if ("5".equals(message.getType())) { // 上架商品通知
                            if (isRoleAnchor()) { // 主播不接收
                                return;
                            }
                            // The product comes as JSON in getData. A missing image is replaced
                            // with the adapter's default image URL before loading.
                            final Product product = JsonUtils.fromJson(message.getData(), Product.class);
                            if (TextUtils.isEmpty(product.getGoodsImage())) {
                                product.setGoodsImage(ProductAdapter.defaultImageUrl);
                            }
                            AppUtils.loadImage(getContext(), product.getGoodsImage(),
                                    binding.messageLayout.productLayout.headIv,
                                    R.mipmap.ic_liveroom_default);
                            binding.messageLayout.productLayout.nameTv.setText(
                                    product.getGoodsName());
                            binding.messageLayout.productLayout.priceTv.setText(
                                    "￥" + product.getDiscountPrice());
                            binding.messageLayout.productLayout.price2Tv.setText(
                                    "￥" + product.getOriginalPrice());
                            binding.messageLayout.productLayout.getRoot().setVisibility(View.VISIBLE);
                            // Removing before posting restarts the 5 s timer. A second notice
                            // within 5 s keeps the banner up for a full 5 s after the latest one.
                            binding.messageLayout.productLayout.getRoot().removeCallbacks(mAddGoodsRunnable);
                            binding.messageLayout.productLayout.getRoot().postDelayed(mAddGoodsRunnable, 5000);
                            binding.messageLayout.productLayout.getRoot().setOnClickListener(view ->
                                    onProductClick(product, view)
                            );
                        }
                    }

                    private void onProductClick(Product product, View view) {
                        goProductDetailPage(product);
                    }

                    @Override
                    public void onConnectionChanged(boolean wsConnected) {
                        // The login is sent on every change callback, whether wsConnected is true
                        // or false.
                        super.onConnectionChanged(wsConnected);
                        ChatManager.getInstance().login(String.valueOf(mUserId), mStreamId, mNickName);
                    }
                }).connect();
    }

    /**
     * Hides the chat, top bar and settings overlays. For rooms with getOwnerId 1, shown as "直播" in
     * initData, the play/pause button and seek bar stay hidden; other rooms, the "(回放)" ones, get
     * both.
     */
    private void showPlayerLayout() {
        isPlayerShown = true;
        binding.settingsLayout.getRoot().setVisibility(View.GONE);
        binding.messageLayout.getRoot().setVisibility(View.GONE);
        binding.liveTopLayout.getRoot().setVisibility(View.GONE);
        if (mLiveInfo.getOwnerId() == 1) {
            binding.playPauseIv.setVisibility(View.GONE);
            binding.seekBar.setVisibility(View.GONE);
        } else {
            binding.playPauseIv.setVisibility(View.VISIBLE);
            binding.seekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the chat and top overlays and hides every playback control.
     */
    private void hidePlayerLayout() {
        isPlayerShown = false;
        binding.settingsLayout.getRoot().setVisibility(View.GONE);
        binding.messageLayout.getRoot().setVisibility(View.VISIBLE);
        binding.liveTopLayout.getRoot().setVisibility(View.VISIBLE);
        binding.seekBar.setVisibility(View.GONE);
        binding.playPauseIv.setVisibility(View.GONE);
    }

    /**
     * Makes the player render into playTxCloudView, plays mLiveInfo's address in a loop and wires
     * the controls. It runs only after the permission check passes.
     */
    private void initPlayer() {
        mVodPlayer = new TXVodPlayer(getContext());
        mVodPlayer.setPlayerView(binding.playTxCloudView);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                    int playable = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS); // 当前已缓冲时间
                    int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS); // 总时间
                    int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);// 当前已播放时间

                    // The progress event gives milliseconds, so the bar works in milliseconds.
                    // Example: a duration of 90 000 with 30 000 played puts the thumb one third
                    // along.
                    binding.seekBar.setMax(duration); // 进度条最大值
                    binding.seekBar.setProgress(progress); // 当前播放进度
                    binding.seekBar.setSecondaryProgress(playable); // 当前缓冲进度
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress set by player events must not be fed back as
                // seeks.
                if (fromUser) {
                    // seek takes seconds, and the integer division drops the rest: 45 678 ms seeks
                    // to 45 s.
                    progress /= 1000;
                    mVodPlayer.seek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mVodPlayer.setLoop(true);
        mVodPlayer.startVodPlay(mLiveInfo.getAddress());
        // Pauses or resumes by isPlaying, then sets the icon to the action the next tap will take.
        binding.playPauseIv.setOnClickListener(v -> {
            if (mVodPlayer.isPlaying()) {
                mVodPlayer.pause();
                binding.playPauseIv.setImageResource(R.mipmap.ic_video_play);
            } else {
                mVodPlayer.resume();
                binding.playPauseIv.setImageResource(R.mipmap.ic_video_pause);
            }
        });
        // The first tap shows the controls and schedules their hide in 5 s. A tap while they show
        // cancels that pending hide and hides them now.
        binding.playTxCloudView.setOnClickListener(v -> {
            if (!isPlayerShown) {
                showPlayerLayout();
                binding.playTxCloudView.postDelayed(mHidePlayerRun, 5000);
            } else {
                binding.playTxCloudView.removeCallbacks(mHidePlayerRun);
                hidePlayerLayout();
            }
        });
    }

    @Override
    public View initComponentHostView(Context context) {
        // binding is created here, before any JS method call, so initData and the listeners can
        // use it.
        binding = VodPlayerBinding.inflate(LayoutInflater.from(context));
        return binding.getRoot();
    }

    @UniJSMethod
    public void initData(String liveData) {
        mLiveInfo = JsonUtils.fromJson(liveData, LiveInfoBean.class);
        mViewerShip = mLiveInfo.getSeatCount();

        binding.liveTopLayout.liveHeader.nicknameTv.setText(
                mLiveInfo.getTitle() + (mLiveInfo.getOwnerId() == 1 ? "直播" : "(回放)"));
        // The room number and mStreamId both come from getWatchCount: 1024 gives "房间号:1024" and
        // "1024".
        binding.liveTopLayout.roomIdTv.setText(String.format("房间号:%d", mLiveInfo.getWatchCount()));
        binding.liveTopLayout.closeIv.setOnClickListener(v -> showExitDialog());
        AppUtils.loadImage(getContext(), mLiveInfo.getCategory(), binding.liveTopLayout.liveHeader.headIv, R.mipmap.ic_person);
        mStreamId = String.valueOf(mLiveInfo.getWatchCount());
        mLikeNum = mLiveInfo.getLiveState();
        binding.messageLayout.likeTv.setText(mLikeNum + "");
        // Runs before liveUsers, so mUserId is set when the audience list is scanned for this
        // user.
        initUser(PrefsUtils.getUserInfo(getContext()));
        liveUsers(false);

        if (checkLivePermission()) {
            initPlayer();
            initViews();
            connectWebSocket();
        }
    }

    /**
     * A null UserInfo leaves the current id, nickname and avatar as they were.
     */
    private void initUser(UserInfo userInfo) {
        if (userInfo != null) {
            mUserId = userInfo.getUserId();
            mNickName = userInfo.getNickname();
            mIconUrl = userInfo.getAvatarUrl();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        ChatManager.getInstance().disconnect();
    }

    /**
     * Fetches the user from the server, saves it to prefs and applies it to the fields. Failures
     * are ignored, so the fields keep whatever they had.
     */
    private void getUserInfo() {
        DownloadApi service = HttpClient.getService(DownloadApi.class);
        HttpClient.enqueue(service.getUserInfo(), new ResultCallback<UserInfo>() {

            @Override
            public void onSuccess(UserInfo data) {
                PrefsUtils.saveUserInfo(MyApplication.getApplication(), data);
                initUser(data);
            }

            @Override
            public void onFailure(Rsp<UserInfo> rsp) {

            }
        });
    }

    @UniJSMethod
    public void setToken(String token, String userInfo) {
        PrefsUtils.saveToken(getContext(), token);
        if (!TextUtils.isEmpty(userInfo)) {
            PrefsUtils.saveUserInfoJson(getContext(), userInfo);
        } else {
            getUserInfo();
        }
    }

    /**
     * Below API 23 no runtime grant is needed, so it returns true. Otherwise it collects those of
     * the four permissions not yet granted. If any are missing it requests them with
     * MY_PERMISSION_REQUEST_CODE and returns false, and the caller leaves setup to
     * onRequestPermissionsResult.
     */
    public boolean checkLivePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((Activity) getContext(),
                        permissions.toArray(new String[0]),
                        MY_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * The same three setup steps that initData runs when permissions are already granted.
     */
    public void onPermissionGranted() {
        initPlayer();
        initViews();
        connectWebSocket();
    }

    private void onPermissionsDenied() {
        Toast.makeText(getContext(), "系统的的相关权限已被您拒绝.请到设置页面手动授权，否则可能导致app无法正常使用！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sent by checkLivePermission and matched in onRequestPermissionsResult to pick out this
     * component's request.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                onPermissionGranted();
            } else {
                onPermissionsDenied();
            }
        }
    }

    /**
     * Uses the default tip "加载中" and lets a touch outside the dialog close it.
     */
    private void showLoading(Activity context) {
        showLoading(context, "加载中", true);
    }

    private QXLoading showLoading(Activity context, String msg) {
        return showLoading(context, msg, true);
    }

    /**
     * Builds a new dialog when there is none or the last one was dismissed, and shows it. If one
     * is still up, it only changes its text and returns without calling show again. setCancelable
     * is always false; cancel only sets setCanceledOnTouchOutside.
     */
    private QXLoading showLoading(Activity context, String msg, boolean cancel) {
        if (qxLoading == null) {
            qxLoading = new QXLoading.Builder(context).setTip(msg)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(cancel).build();
        } else {
            if (qxLoading.isDismissed()) {
                qxLoading = new QXLoading.Builder(context).setTip(msg)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(cancel).build();
            } else {
                qxLoading.setTipText(msg);
                return qxLoading;
            }
        }
        qxLoading.show();
        return qxLoading;
    }

    /**
     * Does nothing when there is no dialog or it is not showing, so callbacks can call it whether
     * or not they opened one.
     */
    private void hideLoading() {
        if (qxLoading != null && qxLoading.isShowing()) {
            qxLoading.dismiss();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
