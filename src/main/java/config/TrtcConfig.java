package config;

import com.tencentyun.TLSSigAPIv2;

/**
 * The TRTC application the calls use: its SDKAppID and the secret that signs its users come from
 * the settings trtc.sdk_app_id and trtc.secret (none are kept in the app).
 */
public class TrtcConfig {

    /** How long a signature stays valid, in seconds (seven days). */
    private static final long EXPIRE_TIME = 7 * 24 * 60 * 60;

    public static int getSdkAppId() {
        return Integer.getInteger("trtc.sdk_app_id", 0);
    }

    /** The user's signature from TRTC's signer (tls-sig-api-v2); null while no secret is set. */
    public static String genUserSig(String userId) {
        String secret = System.getProperty("trtc.secret", "");
        if (secret.isEmpty()) {
            return null;
        }
        return new TLSSigAPIv2(getSdkAppId(), secret).genUserSig(userId, EXPIRE_TIME);
    }
}
