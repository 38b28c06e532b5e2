package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.util.HashMap;

/**
 * Stand-in for Tencent's LiteAV/TRTC SDK (a native video engine that can't load on the JVM): plays
 * a video on demand by a clock, decoding nothing. Its length is what the platform's media metadata
 * reader finds (0 while unknown: then it plays on without end). While it plays, a progress event
 * reaches the listener on the main thread every half second.
 */
public class TXVodPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::reportProgress;
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private String url;
    private boolean loop;
    private boolean playing;
    private long durationMs;
    // Position when the clock last started, stopped or seeked, and the clock's time then
    private long positionMs;
    private long startedAt;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void startVodPlay(String url) {
        stopPlay(true);
        this.url = url;
        durationMs = readDuration(url);
        resume();
    }

    public boolean isPlaying() {
        return playing && (loop || durationMs <= 0 || position() < durationMs);
    }

    public void pause() {
        positionMs = position();
        playing = false;
        handler.removeCallbacks(progress);
    }

    public void resume() {
        if (url == null || playing) return;
        startedAt = SystemClock.elapsedRealtime();
        playing = true;
        handler.post(progress);
    }

    public void seek(float seconds) {
        positionMs = (long) (seconds * 1000);
        startedAt = SystemClock.elapsedRealtime();
    }

    /** No frame is ever drawn, so there is no last frame to clear. */
    public void stopPlay(boolean clearLastFrame) {
        pause();
        url = null;
        positionMs = 0;
        durationMs = 0;
    }

    // Wraps at the end when looping, else stays there
    private long position() {
        long at = positionMs + (playing ? SystemClock.elapsedRealtime() - startedAt : 0);
        if (durationMs <= 0 || at < durationMs) return at;
        return loop ? at % durationMs : durationMs;
    }

    private void reportProgress() {
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, (int) position());
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, (int) durationMs);
        // Nothing is buffered: the whole length can be played
        param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, (int) durationMs);
        // Progress is the only event sent here. The real player also reports the start and the end
        // of play, and onNetStatus is never called in this stub; at the end this stub just pauses
        // quietly.
        if (listener != null) listener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
        if (isPlaying()) {
            handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        } else {
            pause();
        }
    }

    private static long readDuration(String url) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(url, new HashMap<>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
