/*
 * Checks that the activity shows the raw JSON string it receives under UmengNotifyClick.MESSAGE,
 * both on first launch and when a second push arrives through newIntent on the same instance.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ixmevik.intelligence.library.R;
import com.umeng.message.UmengNotifyClick;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MfrMessageActivityTest {

    /**
     * Builds a push intent whose body text is the only part that changes, so two pushes differ
     * only in that field.
     */
    private static Intent push(String text) {
        return new Intent().putExtra(UmengNotifyClick.MESSAGE,
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"直播\",\"text\":\"" + text + "\"}}");
    }

    @Test
    public void aVendorPushShowsItsRawMessage() {
        ActivityController<MfrMessageActivity> controller =
                Robolectric.buildActivity(MfrMessageActivity.class, push("开播了")).setup();
        TextView tv = controller.get().findViewById(R.id.tv);
        assertEquals("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"直播\",\"text\":\"开播了\"}}",
                tv.getText().toString());

        // The same TextView reference is read again, so this checks that the running activity
        // updates its existing view rather than being recreated.
        controller.newIntent(push("下播了"));
        assertEquals("{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"直播\",\"text\":\"下播了\"}}",
                tv.getText().toString());
    }
}
