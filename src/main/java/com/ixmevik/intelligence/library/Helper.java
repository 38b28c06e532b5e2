/*
 * Starts a live-room screen from a JSON description. jump stores the token, parses the JSON into a
 * LiveInfoBean, then either saves the given user or first fetches one through getUserInfo. Both
 * paths end in liveRoomInfo, which picks the anchor or audience route; each route sends ownerId 2
 * to the VOD player and anything else to the push or play activity. One loading dialog field is
 * shared by the request path: showLoading reuses it while it is up, and hideLoading closes it when
 * the response arrives.
 */
package com.ixmevik.intelligence.library;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.live2.V2TXLiveDef;
import com.ixmevik.intelligence.library.http.ApiManager;
import com.ixmevik.intelligence.library.http.OnResponse;
import com.ixmevik.intelligence.library.http.Rsp;
import com.ixmevik.intelligence.library.http.api.ApiManagerService;
import com.ixmevik.intelligence.library.live.activity.LivePlayActivity;
import com.ixmevik.intelligence.library.live.activity.LivePushCameraActivity;
import com.ixmevik.intelligence.library.live.activity.VodPlayerActivity;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.live.model.UserBean;
import com.ixmevik.intelligence.library.utils.GsonUtil;
import com.ixmevik.intelligence.library.utils.QXLoading;
import com.ixmevik.intelligence.library.utils.SPUtils;

public class Helper {
    /**
     * Reused across calls and replaced only when null or already dismissed.
     */
    private QXLoading qxLoading;

    private void showLoading(Activity context) {
        showLoading(context, "加载中", true);
    }

    private QXLoading showLoading(Activity context, String content) {
        return showLoading(context, content, true);
    }

    /**
     * A dialog still on screen only gets its tip text swapped and is returned without calling show
     * again, so overlapping calls never stack dialogs. Back presses can't cancel it;
     * isCancelOutside decides whether a touch outside does.
     */
    private QXLoading showLoading(Activity context, String message, boolean isCancelOutside) {
        if (qxLoading == null) {
            qxLoading = new QXLoading.Builder(context).setTip(message).setCancelable(false).setCanceledOnTouchOutside(isCancelOutside).build();
        } else if (qxLoading.isDismissed()) {
            qxLoading = new QXLoading.Builder(context).setTip(message).setCancelable(false).setCanceledOnTouchOutside(isCancelOutside).build();
        } else {
            qxLoading.setTipText(message);
            return qxLoading;
        }
        qxLoading.show();
        return qxLoading;
    }
    private void hideLoading() {
        if (qxLoading != null && qxLoading.isShowing()) qxLoading.dismiss();
    }

    public void jump(Activity activity, String data, String token, String user) {
        // The token is stored before any check, so even an empty data string leaves it saved.
        SPUtils.setToken(activity, token);

        if (TextUtils.isEmpty(data)) {
            showToast(activity, "直播间信息为空");
            return;
        }

        LiveInfoBean bean = GsonUtil.getBeanFromJson(data, LiveInfoBean.class);

        // An empty user string means no profile was passed in, so it is fetched from the server
        // first.
        if (TextUtils.isEmpty(user)) {
            getUserInfo(activity, bean);
        } else {
            SPUtils.saveUser(MyApplication.getApplication(), user);
            liveRoomInfo(activity, bean);
        }
    }

    public void getUserInfo(Activity activity, LiveInfoBean bean) {
        showLoading(activity);

        ApiManager.load2(ApiManager.getApi(ApiManagerService.class).getUserInfo(), new OnResponse<UserBean>() {
            @Override
            public void success(UserBean userBean) {
                hideLoading();
                SPUtils.saveUser(MyApplication.getApplication(), userBean);
                liveRoomInfo(activity, bean);
            }

            @Override
            public void error(Rsp rsp) {
                hideLoading();
                // On failure, a previously saved user is enough to continue; only when none is
                // cached does the error message reach the user.
                UserBean user = SPUtils.getUser(MyApplication.getApplication());
                if (user != null) {
                    liveRoomInfo(activity, bean);
                } else {
                    showToast(activity, rsp.getMsg());
                }
            }
        });
    }

    private void liveRoomInfo(Activity activity, LiveInfoBean bean) {
        //RoleType: ROLE_ANCHOR(主播)，其余按观众处理
        if ("ROLE_ANCHOR".equals(bean.getCover())) {
            toAnchorActivity(activity, bean);
        } else {
            toAudienceActivity(activity, bean);
        }
    }

    private void toAudienceActivity(Activity activity, LiveInfoBean bean) {
        // Owner id 2 opens the VOD player; every other value launches live playback with stream
        // type 3 and an empty time.
        if (bean.getOwnerId() == 2) {
            VodPlayerActivity.start(activity, bean);
        } else {
            Intent intent = new Intent(activity, LivePlayActivity.class);
            intent.putExtra("STREAM_INFO", bean);
            intent.putExtra("STREAM_TYPE", 3);
            intent.putExtra("STREAM_TIME", "");
            activity.startActivity(intent);
        }
    }

    private void toAnchorActivity(Activity activity, LiveInfoBean bean) {
        if (bean.getOwnerId() == 2) {
            VodPlayerActivity.start(activity, bean);
        } else {
            // 进入开播界面
            Intent intent = new Intent(activity, LivePushCameraActivity.class);
            intent.putExtra("STREAM_INFO", bean);
            intent.putExtra("STREAM_TYPE", 0);
            intent.putExtra("AUDIO_QUALITY", V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
            activity.startActivity(intent);
        }
    }

    private void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
