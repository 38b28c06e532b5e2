/*
 * Checks that the PDF picker opens the system content chooser for "application/pdf". On a
 * successful result it copies the chosen content into a local file and answers that file's path;
 * on a cancelled result it answers an empty string. The component only needs an SDK instance built
 * on a real activity, set directly on its field.
 */
package com.ixmevik.plugin.filepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilePickerModuleTest {

    @Test
    public void pickStartsTheChooserAndAnswersThePickedFilesPath() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FilePickerModule module = new FilePickerModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        List<Object> answers = new ArrayList<>();

        module.pickPdf(answers::add);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("application/pdf", started.intent.getType());

        Uri picked = Uri.parse("content://downloads/document/report.pdf");
        // The shadow resolver serves these bytes for the chosen URI, so the copy can be checked by
        // content.
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("%PDF".getBytes(StandardCharsets.UTF_8)));
        // The same request code is answered twice: first with a pick, then with a cancel. So
        // answers[0] is the path and answers[1] is "".
        module.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        module.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);

        assertEquals("", answers.get(1));
        assertEquals("%PDF", new String(Files.readAllBytes(Paths.get((String) answers.get(0))), StandardCharsets.UTF_8));
        // The local copy keeps the last path segment of the URI as its file name.
        assertEquals("report.pdf", Paths.get((String) answers.get(0)).getFileName().toString());
    }
}
