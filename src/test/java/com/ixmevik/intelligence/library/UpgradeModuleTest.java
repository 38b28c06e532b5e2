/*
 * Drives UpgradeModule.checkUpgrade against the shared test server and checks what follows: the
 * version request it sends, the dialog it shows, and what that dialog's confirm button does. Each
 * test publishes a version for platform 4, with either APK bytes or a link. It then reads the
 * latest Robolectric dialog and the activities the host activity was asked to start. Confirm
 * branches on what was published. With bytes, it downloads the file and hands it to the installer,
 * first asking for the install permission when that is missing. Without bytes, it opens the market
 * or the given page.
 */
package com.ixmevik.intelligence.library;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import okhttp3.mockwebserver.RecordedRequest;

import static com.ixmevik.intelligence.library.TestMyApplication.await;
import static com.ixmevik.intelligence.library.TestMyApplication.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeModuleTest {
    private Activity activity;
    private ShadowActivity shadow;
    /**
     * Built fresh for each test and given a UniSDKInstance that wraps the host activity. Its
     * dialogs and started activities are then observed through that activity's shadow.
     */
    private UpgradeModule module;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's files folder in a static cache; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static, so access must be forced before it can be cleared. Without
        // the clear, a later test's content URI would resolve against an earlier test's files
        // folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Applied before any check runs, so dialogs created from this activity use
        // R.style.AppTheme.
        activity.setTheme(R.style.AppTheme);
        shadow = shadowOf(activity);
        module = new UpgradeModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
    }

    /**
     * The version answer arrives asynchronously, so this waits for a dialog to appear. If await
     * gives up first, the result is null and the caller fails on its next view lookup.
     */
    private Dialog check(String token) {
        module.checkUpgrade(token);
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionIsShownDownloadedAndHandedToTheInstaller() throws Exception {
        server.versions.publish(4, 1.5f, "新版本说明", "APK 1.5".getBytes(), null);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);

        Dialog dialog = check("token-15");
        RecordedRequest asked = null;
        // Drains every request recorded so far and keeps the last one, so the assertions see the
        // version check rather than an earlier request. The loop ends when takeRequest returns
        // null.
        for (RecordedRequest r; (r = server.takeRequest()) != null; ) asked = r;
        // The module reports version 1.032 for platform 4. The published 1.5 is newer, which is
        // why a dialog appears.
        assertEquals("/app/version?platform=4&version=1.032", asked.getPath());
        assertEquals("bearer token-15", asked.getHeader("Authorization"));
        // The token must appear only in the Authorization header and never in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("token-15")));
        assertEquals("新版本说明", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());

        dialog.findViewById(R.id.confirm_tv).performClick();
        assertTrue(await(() -> shadow.peekNextStartedActivity() != null));
        Intent install = shadow.getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        // The file lands in the external "download" folder. Its name carries the version twice:
        // once with six decimals (1.500000) and once in short form (1.5).
        File apk = new File(activity.getExternalFilesDir("download"), "v_1.500000_app-1.5.apk");
        assertEquals("APK 1.5", new String(Files.readAllBytes(apk.toPath())));
        assertTrue(install.getDataString().endsWith("/download/v_1.500000_app-1.5.apk"));
        // After a downloaded install is handed over, the dialog closes. Compare the market case
        // below, where it stays open.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theCurrentVersionShowsNothing() {
        // Publishes the same version the module sends. Only the log line is left to wait on, and
        // awaiting it proves the answer was handled before the no-dialog check.
        server.versions.publish(4, 1.032f, "当前版本", "APK".getBytes(), null);
        module.checkUpgrade("token");
        assertTrue(await(() -> ShadowLog.getLogsForTag("Live").stream().anyMatch(log -> log.msg.equals("版本检测::::::"))));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutAnApkConfirmOpensTheMarketOrTheDownloadPage() {
        // No bytes and an empty link: confirm falls back to the market page for this package, and
        // the dialog stays showing.
        server.versions.publish(4, 1.6f, "应用市场", null, "");
        Dialog market = check("token");
        market.findViewById(R.id.confirm_tv).performClick();
        Intent intent = shadow.getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertTrue(market.isShowing());

        // A non-empty link takes the place of the market. The dialogs are reset first, so check
        // waits for the new dialog instead of returning the previous one at once.
        server.versions.publish(4, 1.7f, "下载页", null, "https://www.pgyer.com/app");
        ShadowDialog.reset();
        Dialog page = check("token");
        page.findViewById(R.id.confirm_tv).performClick();
        assertEquals("https://www.pgyer.com/app", shadow.getNextStartedActivity().getDataString());
        assertFalse(page.isShowing());
    }

    @Test
    public void aFailedDownloadSaysSo() {
        // The link points at a path the server does not serve, so the download fails and a toast
        // reports it. Install permission is granted, so the failure comes from the download and
        // not from the permission branch.
        server.versions.publish(4, 1.8f, "坏链接", null, server.url("files/missing.apk"));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        check("token").findViewById(R.id.confirm_tv).performClick();
        assertTrue(await(() -> "下载升级文件失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theInstallPermissionAnswerContinuesOrOpensTheSettings() {
        server.versions.publish(4, 1.9f, "需要安装权限", "APK 1.9".getBytes(), null);
        // Without install permission, confirm requests REQUEST_INSTALL_PACKAGES instead of
        // downloading.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        check("token").findViewById(R.id.confirm_tv).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.REQUEST_INSTALL_PACKAGES, request.requestedPermissions[0]);

        // A denial sends the user to the unknown-app-sources settings screen, started for a
        // result.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadow.getNextStartedActivityForResult().intent.getAction());

        // A grant with the same request code resumes the flow. It downloads the 1.9 file and ends
        // at an intent of the package-archive type.
        module.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(await(() -> shadow.peekNextStartedActivity() != null
                && "application/vnd.android.package-archive".equals(shadow.peekNextStartedActivity().getType())));
    }
}
