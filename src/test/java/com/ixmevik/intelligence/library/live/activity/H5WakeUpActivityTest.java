package com.ixmevik.intelligence.library.live.activity;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.PandoraEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5WakeUpActivityTest {

    /**
     * Runs create through resume with the link intent, so the decision has already been made when
     * setup returns.
     */
    private static H5WakeUpActivity wakeUp() {
        return Robolectric.buildActivity(H5WakeUpActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ixmevik://open"))).setup().get();
    }

    @Test
    public void aLinkOpensTheAppEntryWhenItIsNotRunning() {
        H5WakeUpActivity activity = wakeUp();
        assertEquals(PandoraEntry.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkOpensNothingWhileTheAppEntryRuns() {
        ActivityController<PandoraEntry> entry = Robolectric.buildActivity(PandoraEntry.class).setup();
        H5WakeUpActivity activity = wakeUp();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        entry.destroy();
    }
}
