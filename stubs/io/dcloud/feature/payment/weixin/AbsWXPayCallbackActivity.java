package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Stand-in for the uni-app runtime's WeChat payment callback screen (not served by any registry;
 * no WeChat payment service is rebuilt): like the login callback, it takes the intent WeChat sends,
 * logs it and finishes.
 */
public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
