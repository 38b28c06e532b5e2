/*
 * Shows the anchor's summary screen after a live broadcast. onCreate fills the header from the
 * user info stored in prefs, then requests the room summary for the roomId extra and writes the
 * counts into the binding when the callback returns. The subscribe button screenshots the content
 * layout into the album, and the close icon finishes the screen. The request is bound to the
 * DESTROY lifecycle event, so it is disposed when the activity is destroyed.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import api.DownloadApi;
import app.binding.LiveAnchorEndBinding;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.ixmevik.intelligence.library.live.model.RoomSummary;
import com.ixmevik.intelligence.library.live.model.UserInfo;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.util.PrefsUtils;
import app.util.ScreenshotUtils;
import app.util.TipDialogUtils;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.base.BaseActivity;
import com.ixmevik.intelligence.library.http.Rsp;

import network.HttpClient;
import network.ResultCallback;

public class LiveAnchorEndActivity extends BaseActivity {

    public LiveAnchorEndBinding binding;

    /**
     * Launch helper. The room ID travels as a string and is converted only when the summary is
     * fetched.
     */
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, LiveAnchorEndActivity.class);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LiveAnchorEndBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String roomId = getIntent().getStringExtra("roomId");

        UserInfo userInfo = PrefsUtils.getUserInfo(this);

        // With no stored user, the avatar, name and caption views keep their layout defaults, but
        // the summary is still fetched.
        if (userInfo != null) {
            AppUtils.loadImage(this, userInfo.getAvatarUrl(), binding.headIv, R.mipmap.ic_person);
            binding.nameTv.setText(userInfo.getNickname());

            binding.liveRoomTv.setText(String.format("─────   %s 的直播间    ─────", userInfo.getNickname()));
            binding.descriptionTv.setText(String.format("%s 的直播\n扫码查看直播，解锁更多精彩内容", userInfo.getNickname()));
        }

        fetchRoomSummary(roomId);

        binding.subscribeBtn.setOnClickListener(this::saveToAlbum);
        binding.closeIv.setOnClickListener(this::closeClicked);
    }

    public final void fetchRoomSummary(String roomId) {
        showDefaultLoading();

        // The loading indicator shown above is hidden on both the response path and the failure
        // path.
        HttpClient.enqueue(HttpClient.getService(DownloadApi.class)
                .getRoomSummary(NumberUtils.parseIntOrZero(roomId))
                .compose(bindUntilEvent(ActivityEvent.DESTROY)), new ResultCallback<RoomSummary>() {
            @Override
            public void onResponse(Rsp<RoomSummary> rsp) {
                hideLoading();

                // Only code 200 counts as success. Any other code shows the server message as a
                // failure tip even though the call itself completed.
                if (rsp.getCode() == 200) {
                    RoomSummary roomSummary = rsp.getData();

                    // Prefixing "" converts each value to a String before setText. liveDuration is
                    // passed to setText as returned.
                    binding.browseTimesTv.setText("" + roomSummary.getBrowseTimes());
                    binding.likeTv.setText("" + roomSummary.getLikeCount());
                    binding.liveDurationTv.setText(roomSummary.getLiveDuration());
                    binding.remarksTv.setText("" + roomSummary.getRemarks());
                } else {
                    TipDialogUtils.showFailTip(LiveAnchorEndActivity.this, rsp.getMsg());
                }
            }

            @Override
            public void onFailure(Rsp<RoomSummary> rsp) {
                hideLoading();
                TipDialogUtils.showFailTip(LiveAnchorEndActivity.this, rsp.getMsg());
            }
        });
    }

    private void saveToAlbum(View view) {
        // The success tip is shown right after the capture call returns, without checking any
        // outcome.
        ScreenshotUtils.captureAndSave(binding.contentLayout);
        TipDialogUtils.showSuccessTip(this, "已保存至相册");
    }

    private void closeClicked(View view) {
        finish();
    }
}
