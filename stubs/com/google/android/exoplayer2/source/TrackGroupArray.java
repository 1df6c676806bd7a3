// Stand-in for ExoPlayer 2's source.TrackGroupArray (ExoPlayer is not served here); only named in listener
// signatures, never handed out by the stand-in player.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
