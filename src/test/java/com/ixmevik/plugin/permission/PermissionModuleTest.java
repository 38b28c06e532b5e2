/*
 * Tests the permission module as a page would use it: checking a permission, requesting one by a
 * short code, opening settings screens and handling all-files access on resume. A request shows a
 * tip dialog and asks the system, then answers once the result arrives. The shared state is kept
 * across module instances: codes already granted answer true and codes already asked answer false,
 * without asking again. The tests drive results by hand through onRequestPermissionsResult and
 * change app-op modes through the shadow AppOpsManager.
 */
package com.ixmevik.plugin.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import com.ixmevik.intelligence.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionModuleTest {
    private Activity activity;
    private PermissionModule module;
    /**
     * Collects each boolean the module answers to the page, in order.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        module = new PermissionModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    /**
     * An empty result for request code 1001 is enough to close the tip, whatever the test left
     * showing.
     */
    @After
    public void closeTheTip() {
        // the tip dialog is kept in a static field, which would outlive this test's window
        module.onRequestPermissionsResult(1001, new String[0], new int[0]);
    }

    @Test
    public void checkCameraAnswersThePermissionState() {
        module.checkCamera(answers::add);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        module.checkCamera(answers::add);
        // checkCamera only reads the current state, answering false before the grant and true
        // after.
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void requestShowsTheTipAsksTheSystemAndAnswersWithTheResult() {
        module.requestPermissions("camera", answers::add);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.findViewById(R.id.text)).getText().toString().startsWith("相机权限"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // A denied result answers false and closes the tip.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), answers);
        assertFalse(tip.isShowing());
    }

    @Test
    public void aCodeGrantedBeforeAnswersTrueWithoutTheTipOrAsking() {
        module.requestPermissions("camera", answers::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog tip = ShadowDialog.getLatestDialog();

        // The code is already granted, so the module answers true at once: no new tip, no new
        // system request.
        module.requestPermissions("camera", answers::add);
        assertEquals(List.of(true, true), answers);
        assertTrue(tip == ShadowDialog.getLatestDialog() && !tip.isShowing());
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aCodeAskedBeforeOrUnknownAnswersFalseWithoutAsking() {
        module.requestPermissions("contacts", answers::add);
        // "record" asks the system and waits, so it adds no answer. "contacts" answers false
        // without asking.
        module.requestPermissions("record", answers::add);

        Activity otherPage = Robolectric.buildActivity(Activity.class).setup().get();
        otherPage.setTheme(R.style.AppTheme);
        PermissionModule other = new PermissionModule();
        other.mUniSDKInstance = new UniSDKInstance(otherPage);
        // On a new module and page, "record" answers false without asking because it was asked
        // before, and "contacts" answers false again. That makes three falses, and the other page
        // never asks the system.
        other.requestPermissions("record", answers::add);
        other.requestPermissions("contacts", answers::add);

        assertEquals(List.of(false, false, false), answers);
        assertNull(shadowOf(otherPage).getLastRequestedPermission());
    }

    @Test
    public void storageAccessGoesThroughSettingsAndIsAnsweredOnResume() {
        // An external storage directory is registered here, then all-files access is denied
        // through the app op.
        ShadowEnvironment.addExternalDir("sdcard");
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);

        module.checkOrRequestStoragePermission(answers::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.manager_file_message),
                ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // Confirming opens the all-files access settings screen. No answer comes until the user
        // returns.
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(answers.isEmpty());

        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        module.onActivityResume();
        // The second resume adds nothing, so the answer is given only once, on the first resume
        // after access is allowed.
        module.onActivityResume();
        assertEquals(List.of(true), answers);
    }

    @Test
    public void notificationSettingsOpensTheSettingsScreen() {
        module.notificationSettings();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The settings intent names this app's package, so the system opens this app's
        // notification page.
        assertEquals(activity.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    private void setAllFilesAccess(int mode) {
        // Sets the all-files access op for this app's uid and package, which is what the module's
        // check reads.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), activity.getPackageName(), mode);
    }
}
