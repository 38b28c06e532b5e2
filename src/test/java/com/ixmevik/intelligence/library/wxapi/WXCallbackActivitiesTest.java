package com.ixmevik.intelligence.library.wxapi;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {

    @Test
    public void theLoginCallbackTakesWeChatsIntentsAndFinishes() {
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
        assertTrue(controller.get().isFinishing());
        Intent again = new Intent().putExtra("errCode", -2);
        controller.newIntent(again);
        assertSame(again, controller.get().getIntent());
    }

    @Test
    public void thePaymentCallbackStartsAndFinishes() {
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", 0))
                .setup().get().isFinishing());
    }
}
