package stream;

import android.net.Uri;

import com.ixmevik.intelligence.library.base.Config;

/**
 * The live stream addresses, on the host of the app's server setting. Type 0 pushes over RTC,
 * type 1 pushes over RTMP, any other type plays.
 */
public class PushUrlBuilder {

    public static String build(String streamId, String userId, int type) {
        String host = Uri.parse(Config.getBaseUrl()).getHost();
        if (type == 0) {
            return "trtc://" + host + "/push/" + streamId + "?userId=" + userId;
        } else if (type == 1) {
            return "rtmp://" + host + "/live/" + streamId;
        }
        return "trtc://" + host + "/play/" + streamId + "?userId=" + userId;
    }
}
