// Stand-in for ExoPlayer 2's Timeline (ExoPlayer is not served here); only named in listener
// signatures, never handed out by the stand-in player.
package com.google.android.exoplayer2;

public class Timeline {
}
