package com.ixmevik.intelligence.library.live.receiver;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Handles push callbacks; each handler only logs what it receives and keeps no state.
 */
public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onForegroundMessageArrived(UPSNotificationMessage msg) {
        Log.d("PushMessageReceiverImpl"," 收到前台不展示消息 onForegroundMessageArrived= " + msg);
    }

    /**
     * 接收到 regId
     *
     * @param context 上下文
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The registration id is logged here and not stored.
        Log.d("PushMessageReceiverImpl"," onReceiveRegId= " + regId);
    }

    /**
     * 接受到透传 消息
     *
     * @param context      上下文
     * @param msg 消息
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage msg) {
        Log.d("PushMessageReceiverImpl"," onTransmissionMessage= " + msg.getMessage());
    }


}
