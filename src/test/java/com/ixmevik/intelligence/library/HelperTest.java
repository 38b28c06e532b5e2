package com.ixmevik.intelligence.library;

import android.app.Activity;
import android.content.Intent;

import com.ixmevik.intelligence.library.live.activity.LivePlayActivity;
import com.ixmevik.intelligence.library.live.activity.LivePushCameraActivity;
import com.ixmevik.intelligence.library.live.activity.VodPlayerActivity;
import com.ixmevik.intelligence.library.live.model.LiveInfoBean;
import com.ixmevik.intelligence.library.live.model.UserInfo;
import com.tencent.live2.V2TXLiveDef;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.util.PrefsUtils;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private static final String ROOM = "{\"watchCount\":3001,\"title\":\"晚间直播\",\"liveState\":4";
    private Activity host;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        shadow = shadowOf(host);
        server.users.add("jump-token", 52, "小红", "小红", "http://img/52.png", "sig-52");
    }

    @Test
    public void aViewerOpensTheLiveRoomWithTheUserGiven() {
        new Helper().jump(host, ROOM + "}", "given-token", "{\"userId\":41,\"userName\":\"阿明\",\"nickname\":\"阿明\"}");

        Intent opened = shadow.getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("STREAM_TYPE", 0));
        assertEquals(3001, ((LiveInfoBean) opened.getParcelableExtra("STREAM_INFO")).getWatchCount());
        assertEquals("given-token", PrefsUtils.getToken(host));
        UserInfo saved = PrefsUtils.getUserInfo(host);
        assertEquals(41, saved.getUserId());
        assertEquals("阿明", saved.getUserName());
    }

    @Test
    public void anAnchorOpensTheCameraAndAReplayOpensThePlayerForBoth() {
        new Helper().jump(host, ROOM + ",\"cover\":\"ROLE_ANCHOR\",\"ownerId\":1}", "t", "{\"userId\":1}");
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(LivePushCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(0, camera.getIntExtra("STREAM_TYPE", -1));
        assertEquals(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault, camera.getSerializableExtra("AUDIO_QUALITY"));

        new Helper().jump(host, ROOM + ",\"cover\":\"ROLE_ANCHOR\",\"ownerId\":2}", "t", "{\"userId\":1}");
        new Helper().jump(host, ROOM + ",\"ownerId\":2}", "t", "{\"userId\":41}");
        assertEquals(VodPlayerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(VodPlayerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAUserItIsFetchedFromTheServerOrAnEarlierOneIsUsed() {
        new Helper().jump(host, ROOM + "}", "jump-token", "");
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(52, PrefsUtils.getUserInfo(host).getUserId());
        assertEquals("http://img/52.png", PrefsUtils.getUserInfo(host).getAvatar());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("jump-token")));

        new Helper().jump(host, ROOM + "}", "unknown-token", "");
        await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(52, PrefsUtils.getUserInfo(host).getUserId());
    }

    @Test
    public void anUnknownUserWithNoneSavedOrNoRoomGetsTheMessage() {
        new Helper().jump(host, ROOM + "}", "unknown-token", "");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());

        new Helper().jump(host, "", "t", "");
        assertEquals("直播间信息为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }
}
