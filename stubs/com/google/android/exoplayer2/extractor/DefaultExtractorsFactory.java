// Stand-in for ExoPlayer 2's extractor.DefaultExtractorsFactory (ExoPlayer is not served here;
// MediaPlayer does its own parsing).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
