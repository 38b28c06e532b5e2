/*
 * Activity that receives WeChat payment callbacks through the DCloud base class.
 */
package com.ixmevik.intelligence.library.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
