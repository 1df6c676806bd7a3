// Stand-in for ExoPlayer 2's trackselection.DefaultTrackSelector (ExoPlayer is not served here;
// MediaPlayer picks the tracks itself).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
