// Stand-in for ExoPlayer 2's source.ExtractorMediaSource (ExoPlayer is not served here): holds
// the Uri the stand-in player hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public final class ExtractorMediaSource {

    public interface EventListener {
    }

    private final Uri mUri;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
