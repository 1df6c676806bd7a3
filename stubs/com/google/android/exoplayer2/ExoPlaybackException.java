// Stand-in for ExoPlayer 2's ExoPlaybackException (ExoPlayer is not served here): wraps the
// error the stand-in player's MediaPlayer reports.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /**
     * No type is kept; the library marks it TYPE_SOURCE.
     */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
