/*
 * Robolectric test that sends one broadcast with the push SDK's receiver action and its
 * registration id, pass-through and notification extras, then runs the main looper so the receiver
 * handles it. It checks that the three callbacks logged under the PushMessageReceiverImpl tag in
 * exactly this order.
 */
package com.ixmevik.intelligence.library.live.receiver;

import android.content.Intent;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverImplTest {

    @Test
    public void aVivoBroadcastReachesEachCallback() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .putExtra(OpenClientPushMessageReceiver.REG_ID, "reg-1")
                .putExtra(OpenClientPushMessageReceiver.TRANSMISSION, "透传")
                .putExtra(OpenClientPushMessageReceiver.NOTIFICATION, "通知"));
        // sendBroadcast only queues delivery on the main looper, so without idling the receiver
        // would not have run yet and the log list would be empty.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushMessageReceiverImpl")) logged.add(item.msg);
        assertEquals(List.of(" onReceiveRegId= reg-1", " onTransmissionMessage= 透传",
                " 收到前台不展示消息 onForegroundMessageArrived= 通知"), logged);
    }
}
