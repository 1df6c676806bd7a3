package com.free.apps.videoplayer.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Plays online videos through the video service's IFrame player API, embedded in a page shipped in
 * assets. Java drives the page through "javascript:" urls; the page reports back through the
 * "Android" interface, on the web view's own thread.
 */
public class AdvanceWebView extends WebView {
    private static final String PLAYER_PAGE = "player.html";
    /**
     * The page is given the service's origin, which its embedded player asks for.
     */
    private static final String PLAYER_PAGE_BASE_URL = "https://www.youtube.com";

    /**
     * Player states the page reports, as the IFrame API numbers them.
     */
    private static final int PLAYER_STATE_ENDED = 0;
    private static final int PLAYER_STATE_PLAYING = 1;
    private static final int PLAYER_STATE_PAUSED = 2;
    private static final int PLAYER_STATE_BUFFERING = 3;

    private OnCommunicationWithPlayerListener mCommunicationListener;
    private OnGetCurrentTimeListener mGetCurrentTimeListener;
    private OnPlayerReadyListener mPlayerReadyListener;

    /**
     * -1 until the first video asks for a provider; the page is loaded then. Not named mProvider:
     * WebView has a field of that name, which Robolectric sets by name.
     */
    private int mStreamProvider = -1;
    /**
     * volatile because onReady writes it on the page's callback thread, while
     * setVideoStreamProvider reads it on the caller's.
     */
    private volatile boolean isPlayerReady = false;
    private boolean isHD = false;

    public AdvanceWebView(Context context) {
        super(context);
        init();
    }

    public AdvanceWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Videos start from playVideo, without a tap on the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        setWebChromeClient(new WebChromeClient());
        addJavascriptInterface(new PlayerInterface(), "Android");
    }

    /**
     * The listener runs once the page's player can take a video: right away when it already can,
     * else when the page reports ready. The online provider is the only one, played by the
     * asset page.
     */
    public void setVideoStreamProvider(int provider, OnPlayerReadyListener listener) {
        // Stored before any reload, so a page still loading reports ready to the newest listener.
        mPlayerReadyListener = listener;
        // A new provider reloads the page and the listener waits for onReady. The same provider
        // calls back at once only when already ready; while it is still loading, onReady calls
        // back later.
        if (mStreamProvider != provider) {
            mStreamProvider = provider;
            isPlayerReady = false;
            loadDataWithBaseURL(PLAYER_PAGE_BASE_URL, readPlayerPage(), "text/html", "UTF-8", null);
        } else if (isPlayerReady) {
            listener.onPlayerReady();
        }
    }

    private String readPlayerPage() {
        try (InputStream stream = getContext().getAssets().open(PLAYER_PAGE)) {
            // The "\\A" delimiter makes the whole stream one token, so next() returns the full
            // file.
            return new Scanner(stream, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read loads an empty page, which never reports ready, so the ready listener
            // is not called.
            return "";
        }
    }

    private void callPlayer(String script) {
        // The script runs in the loaded page and returns nothing here; answers only come back
        // through PlayerInterface.
        loadUrl("javascript:" + script);
    }

    public void playVideo(String videoId) {
        // Example: id abc with HD off gives playVideo('abc', false).
        callPlayer("playVideo('" + videoId + "', " + isHD + ")");
    }

    public void pauseVideo() {
        callPlayer("pauseVideo()");
    }

    public void resumeVideo() {
        callPlayer("resumeVideo()");
    }

    public void stopVideo() {
        callPlayer("stopVideo()");
    }

    public void seekPlayer(long millis) {
        // The page takes seconds as a float: 90500 ms becomes seekTo(90.5).
        callPlayer("seekTo(" + millis / 1000f + ")");
    }

    public boolean isHD() {
        return isHD;
    }

    public void setHD(boolean hd) {
        // Kept here too, so the next playVideo asks for the same quality.
        isHD = hd;
        callPlayer("setQuality(" + hd + ")");
    }

    public void toggleHD() {
        setHD(!isHD);
    }

    /**
     * Sizes the player to the page, which fills this view.
     */
    public void reCalibrateScreen() {
        callPlayer("fitPlayer()");
    }

    public void setOnCommunicationWithPlayerListener(OnCommunicationWithPlayerListener listener) {
        mCommunicationListener = listener;
    }

    public void setGetCurrentTimeListener(OnGetCurrentTimeListener listener) {
        mGetCurrentTimeListener = listener;
    }

    /**
     * What the page calls, as window.Android.
     */
    public class PlayerInterface {
        /**
         * -1 means no state yet, so the first PLAYING counts as a new play.
         */
        private int mLastState = -1;

        @JavascriptInterface
        public void onReady() {
            // Set before the listener runs, so a same-provider call made from inside it calls back
            // at once.
            isPlayerReady = true;
            if (mPlayerReadyListener != null) {
                mPlayerReadyListener.onPlayerReady();
            }
        }

        @JavascriptInterface
        public void onStateChange(int state) {
            int lastState = mLastState;
            // Recorded before the listener check, so resume detection stays right while no
            // listener is set.
            mLastState = state;
            if (mCommunicationListener == null) return;

            // Any other state number is ignored, though it still becomes the last state.
            switch (state) {
                case PLAYER_STATE_ENDED:
                    mCommunicationListener.onVideoEnded();
                    break;
                case PLAYER_STATE_PLAYING:
                    // Playing again after a pause is a resume; any other start is a new play.
                    if (lastState == PLAYER_STATE_PAUSED) {
                        mCommunicationListener.onVideoResume();
                    } else {
                        mCommunicationListener.onVideoPlaying();
                    }
                    break;
                case PLAYER_STATE_PAUSED:
                    mCommunicationListener.onVideoPause();
                    break;
                case PLAYER_STATE_BUFFERING:
                    mCommunicationListener.onVideoLoading();
                    break;
            }
        }

        @JavascriptInterface
        public void onCurrentTime(double seconds) {
            if (mGetCurrentTimeListener != null) {
                // Seconds to milliseconds, truncated: 12.3456 s becomes 12345 ms.
                mGetCurrentTimeListener.onGetCurrentTime((long) (seconds * 1000));
            }
        }
    }

    public interface OnCommunicationWithPlayerListener {
        void onVideoPlaying();

        void onVideoEnded();

        void onVideoLoading();

        void onVideoPause();

        void onVideoResume();
    }

    public interface OnGetCurrentTimeListener {
        void onGetCurrentTime(Long millis);
    }

    public interface OnPlayerReadyListener {
        void onPlayerReady();
    }
}
