/*
 * Activity that receives the WeChat login callback and passes new intents on to the DCloud base
 * handler.
 */
package com.ixmevik.intelligence.library.wxapi;

import android.content.Intent;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
