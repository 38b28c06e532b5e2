/*
 * Trampoline screen that opens PandoraEntry only when DCLoudApplicationImpl's topActiveMap holds
 * no live instance of it. It then always finishes itself, so it never stays on the back stack.
 */
package com.ixmevik.intelligence.library.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.dcloud.PandoraEntry;
import io.dcloud.application.DCLoudApplicationImpl;

import java.lang.ref.WeakReference;

public class H5WakeUpActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openPandoraEntry();
    }

    public final boolean isPandoraRunning() {
        // A missing key and a cleared weak reference both count as not running, so an entry
        // activity that has been destroyed is started again.
        WeakReference<Activity> pandoraEntry = DCLoudApplicationImpl.self().topActiveMap.get("io.dcloud.PandoraEntry");
        if (pandoraEntry == null || pandoraEntry.get() == null) {
            return false;
        }
        return true;
    }

    public final void openPandoraEntry() {
        if (!isPandoraRunning()) {
            Intent intent = new Intent(this, PandoraEntry.class);
            startActivity(intent);
        }
        finish();
    }
}
