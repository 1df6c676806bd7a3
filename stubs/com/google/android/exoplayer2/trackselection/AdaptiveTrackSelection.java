// Stand-in for ExoPlayer 2's trackselection.AdaptiveTrackSelection (ExoPlayer is not served
// here; MediaPlayer picks the tracks itself).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class AdaptiveTrackSelection {

    public static final class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
