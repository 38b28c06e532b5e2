package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * Stand-in for vivo push's receiver base (vivo push is not served): the push client broadcasts
 * {@link #ACTION} to the app and this hands each String extra it carries to its callback:
 * {@link #REG_ID} the registration id, {@link #TRANSMISSION} a pass-through message,
 * {@link #NOTIFICATION} a notification that arrived while the app is in front.
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String REG_ID = "reg_id";
    public static final String TRANSMISSION = "transmission";
    public static final String NOTIFICATION = "notification";

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract void onTransmissionMessage(Context context, UnvarnishedMessage msg);

    public abstract void onForegroundMessageArrived(UPSNotificationMessage msg);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(REG_ID)) onReceiveRegId(context, intent.getStringExtra(REG_ID));
        if (intent.hasExtra(TRANSMISSION)) onTransmissionMessage(context, new UnvarnishedMessage(intent.getStringExtra(TRANSMISSION)));
        if (intent.hasExtra(NOTIFICATION)) onForegroundMessageArrived(new UPSNotificationMessage(intent.getStringExtra(NOTIFICATION)));
    }
}
