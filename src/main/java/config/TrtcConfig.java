package config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TRTC application the calls use: its SDKAppID and the secret that signs its users come from
 * the settings trtc.sdk_app_id and trtc.secret (none are kept in the app).
 */
public class TrtcConfig {

    public static int getSdkAppId() {
        return Integer.getInteger("trtc.sdk_app_id", 0);
    }

    /**
     * The user's signature: HMAC-SHA256 of "SDKAppID:userId" with the secret, Base64; null while no
     * secret is set.
     */
    public static String genUserSig(String userId) {
        String secret = System.getProperty("trtc.secret", "");
        if (secret.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sig = mac.doFinal((getSdkAppId() + ":" + userId).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(sig, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
