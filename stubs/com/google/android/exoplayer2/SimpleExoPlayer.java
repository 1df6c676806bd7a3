// Stand-in for ExoPlayer 2's SimpleExoPlayer (ExoPlayer is not served here; decoding and drawing
// are the device's part): hands playback on to android.media.MediaPlayer and reports its states
// to the listeners as ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer {

    /** ExoPlayer's C.TIME_UNSET: the duration while none is known. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context mContext;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private final CopyOnWriteArraySet<ExoPlayer.EventListener> mListeners = new CopyOnWriteArraySet<>();
    private SurfaceHolder mSurfaceHolder;
    private boolean mPlayWhenReady;
    private int mState = ExoPlayer.STATE_IDLE;

    protected SimpleExoPlayer(Context context) {
        mContext = context;
        mMediaPlayer.setOnPreparedListener(mp -> {
            if (mPlayWhenReady) mMediaPlayer.start();
            setState(ExoPlayer.STATE_READY);
        });
        mMediaPlayer.setOnCompletionListener(mp -> setState(ExoPlayer.STATE_ENDED));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mMediaPlayer.reset();
            onError(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
    }

    public void addListener(ExoPlayer.EventListener listener) {
        mListeners.add(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(mContext, mediaSource.getUri());
        } catch (IOException e) {
            mMediaPlayer.reset();
            onError(e);
            return;
        }
        mMediaPlayer.setDisplay(mSurfaceHolder);
        setState(ExoPlayer.STATE_BUFFERING);
        mMediaPlayer.prepareAsync();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) return;
        mPlayWhenReady = playWhenReady;
        if (mState == ExoPlayer.STATE_READY) {
            if (playWhenReady) mMediaPlayer.start();
            else mMediaPlayer.pause();
        }
        // While idle, a playWhenReady change is not reported, unlike ExoPlayer, which tells
        // listeners of each change.
        if (mState != ExoPlayer.STATE_IDLE) notifyStateChanged();
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public void seekTo(long positionMs) {
        // Seeks made before the player is ready are dropped, unlike ExoPlayer, which keeps the
        // position for when it prepares; a seek while ended also leaves the state ended here.
        if (isPrepared()) mMediaPlayer.seekTo((int) positionMs);
    }

    public long getCurrentPosition() {
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? mMediaPlayer.getDuration() : TIME_UNSET;
    }

    public void stop() {
        mMediaPlayer.reset();
        setState(ExoPlayer.STATE_IDLE);
    }

    public void release() {
        mMediaPlayer.release();
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // Only later surface callbacks are heard, so a surface that already exists is not used,
        // unlike ExoPlayer, which takes a valid one at once.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                if (mState != ExoPlayer.STATE_IDLE) mMediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mState != ExoPlayer.STATE_IDLE) mMediaPlayer.setDisplay(null);
            }
        });
    }

    private boolean isPrepared() {
        return mState == ExoPlayer.STATE_READY || mState == ExoPlayer.STATE_ENDED;
    }

    private void onError(IOException e) {
        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
        for (ExoPlayer.EventListener listener : mListeners) listener.onPlayerError(error);
        setState(ExoPlayer.STATE_IDLE);
    }

    private void setState(int state) {
        if (mState == state) return;
        mState = state;
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        for (ExoPlayer.EventListener listener : mListeners) listener.onPlayerStateChanged(mPlayWhenReady, mState);
    }
}
