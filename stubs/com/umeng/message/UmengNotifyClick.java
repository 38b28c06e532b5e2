package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Umeng push's UmengNotifyClick (the served Umeng push SDK does not hold it): the
 * handler of a screen that a vendor push opens. It reads the message the intent carries in the
 * String extra {@link #MESSAGE}, a JSON object, and hands it to {@link #onMessage}; an intent
 * without the extra is no push and is left alone.
 */
public abstract class UmengNotifyClick {
    public static final String MESSAGE = "umeng_message";

    public abstract void onMessage(UMessage msg);

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(MESSAGE);
        if (message == null) return;
        try {
            onMessage(new UMessage(new JSONObject(message)));
        } catch (JSONException e) {
            Log.e("UmengNotifyClick", "not a Umeng message: " + message, e);
        }
    }
}
