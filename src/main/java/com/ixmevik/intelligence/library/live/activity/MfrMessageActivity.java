/*
 * Landing activity for manufacturer-channel push clicks. onCreate and onNewIntent hand each
 * launching intent to the UmengNotifyClick handler, which calls onMessage with the parsed message.
 * The raw message text is then shown in the tv view.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;
import com.ixmevik.intelligence.library.R;

/**
 * App使用厂商Push，厂商消息直接在UI上显示
 */

public class MfrMessageActivity extends Activity {

    public final UmengNotifyClick notifyClickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage msg) {
            final String body = msg.getRaw().toString();
            Log.d("MfrMessageActivity", "body: " + body);
            // The text is posted through runOnUiThread, so the view is updated on the main thread
            // whichever thread delivers the message. An empty body leaves the previous text in
            // place.
            if (!TextUtils.isEmpty(body)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView)findViewById(R.id.tv)).setText(body);
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfr_message_layout);
        notifyClickHandler.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notifyClickHandler.onNewIntent(intent);
    }
}
