// Stand-in for ExoPlayer 2's upstream.DefaultDataSourceFactory (ExoPlayer is not served here;
// MediaPlayer does its own loading).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
    }
}
