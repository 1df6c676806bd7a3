// Stand-in for ExoPlayer 2's ui.SimpleExoPlayerView (ExoPlayer is not served here): a frame
// holding the SurfaceView the stand-in player's MediaPlayer draws on; it has no built-in
// controller.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView mSurfaceView;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoSurfaceView(mSurfaceView);
    }

    /**
     * Ignored; ExoPlayer's view would show or hide its controls.
     */
    public void setUseController(boolean useController) {
    }
}
