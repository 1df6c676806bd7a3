// Stand-in for ExoPlayer 2's upstream.DefaultBandwidthMeter (ExoPlayer is not served here;
// MediaPlayer does its own loading).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
