// Stand-in for ExoPlayer 2's ExoPlayerFactory (ExoPlayer is not served here).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // The track selector is unused here, unlike the library's player.
        return new SimpleExoPlayer(context);
    }
}
