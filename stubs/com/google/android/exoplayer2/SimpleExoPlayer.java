// Stand-in for ExoPlayer 2 (a renderer, not served here): a plain player. It takes the media source and
// reports buffering, then ready, to its listeners (on the looper it was made on); it decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    /**
     * new Handler() binds to the creating thread's looper and throws if that thread has none,
     * unlike ExoPlayer, which falls back to the main looper.
     */
    private final Handler handler = new Handler();
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long position;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        handler.post(() -> setState(STATE_BUFFERING));
        handler.post(() -> setState(STATE_READY));
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        // Only the value seekTo last stored; unlike a playing ExoPlayer, it never advances.
        return position;
    }

    /** Stops the player for good: pending reports are dropped and it goes back to idle. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        playWhenReady = false;
        playbackState = STATE_IDLE;
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }
}
