/*
 * Plays one video at a time in a floating view, using an ExoPlayer instance for local files or an
 * embedded web view for online videos, and drives a single set of controls for both: the seek bar,
 * elapsed and total time, play/pause, next/previous and an HD toggle. init() is the entry point
 * for each video: it stops the current playback, swaps which surface is visible, resets the
 * controls and starts the matching backend. Progress reaches the seek bar in one of two ways: a
 * one-second tick that polls ExoPlayer, or the web view's current-time listener; user drags on the
 * seek bar go back the other way as seeks. Web view events arrive through the
 * OnCommunicationWithPlayerListener callbacks and ExoPlayer events through onPlayerStateChanged,
 * and both update isPlaying and the play button. Next, previous and end-of-video handling go to
 * the now-playing list.
 */
package com.free.apps.videoplayer.ui.floatingwindow;

import android.content.Context;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.ui.seekbar.SeekBarHelper;
import com.free.apps.videoplayer.ui.viewpager.player.PlayerViewPagerAdapter;
import com.free.apps.videoplayer.ui.viewpager.player.layout.NowPlayingLayout;
import com.free.apps.videoplayer.ui.viewpager.player.layout.RecommendedLayout;
import com.free.apps.videoplayer.ui.webview.AdvanceWebView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PlayerFloatingWindow extends LinearLayout implements AdvanceWebView.OnCommunicationWithPlayerListener,
        ExoPlayer.EventListener {

    /**
     * Pixel sizes used by minimize(); filled when initialize() binds the view and replaceable
     * later through setMinimizeWidth/setMinimizeHeight.
     */
    @BindDimen(R.dimen.dimen_minimize_width_small)
    protected int mMinimizeWidth;
    @BindDimen(R.dimen.dimen_minimize_height_small)
    protected int mMinimizeHeight;

    @BindView(R.id.view_web_view)
    protected AdvanceWebView mViewWebView;
    @BindView(R.id.view_overlay_view)
    protected View mOverlayView;
    @BindView(R.id.view_layout_controls)
    protected RelativeLayout mLayoutControls;
    @BindView(R.id.view_seekbar)
    protected SeekBar mSeekBar;
    @BindView(R.id.view_text_time_running)
    protected TextView mTextTimeRunning;
    @BindView(R.id.view_play_button)
    protected ImageView mPlayButton;
    @BindView(R.id.view_next_button)
    protected ImageView mNextButton;
    @BindView(R.id.view_prev_button)
    protected ImageView mPrevButton;
    @BindView(R.id.view_go_hd_button)
    protected ImageView mGoHdButton;
    @BindView(R.id.view_tab_layout)
    protected TabLayout mTabLayout;
    @BindView(R.id.view_player_viewpager)
    protected ViewPager mViewPager;
    @BindView(R.id.view_container)
    protected View mContainer;
    @BindView(R.id.view_back_button)
    protected ImageView mBackButton;
    @BindView(R.id.view_video_player)
    protected SimpleExoPlayerView mVideoPlayerView;
    @BindView(R.id.view_indicator)
    protected AVLoadingIndicatorView mVideoIndicator;

    /**
     * Not bound in initialize(); looked up by id on the first init() call and null until then,
     * which is why minimize() and onPlayerStateChanged check them.
     */
    protected NowPlayingLayout mNowPlayingLayout;
    protected RecommendedLayout mRecommendedLayout;

    /**
     * One controller shared by every toggle; toggleShowControls swaps its animation between
     * fade-in and fade-out before each run.
     */
    private LayoutAnimationController mLayoutAnimationController;

    /**
     * Created once in initExoPlayer() and re-prepared for every local video, then released in
     * onDetachedFromWindow.
     */
    private SimpleExoPlayer mSimpleExoPlayer;

    /**
     * Screen width in pixels, read once at construction; goFullScreen uses it as the container
     * height.
     */
    private int mScreenWidth;

    private boolean isMinimize = false;
    private boolean isShowControls = true;
    /**
     * Last known playback state, written by play/pause/stop and by both backends' callbacks; the
     * play button reads it to decide whether a tap pauses or plays.
     */
    private boolean isPlaying = false;
    /**
     * Chooses the backend for play, pause, stop and seeks; only init() updates it.
     */
    private boolean isLocalContent = false;

    /**
     * Each subscribe starts a new one-second interval, so the previous subscription in
     * mTimingDisposable has to be disposed first, as init() and playVideoLocal do.
     */
    private Observable mTimingTick;
    private Disposable mTimingDisposable;


    public PlayerFloatingWindow(Context context) {
        super(context);

        initialize();
    }

    public PlayerFloatingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public PlayerFloatingWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        // Inflation and binding come first because initVariable and initViewComponent both use
        // bound views and dimensions.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_player_floating_miniwindows, this));
        initVariable();
        initViewComponent();
    }

    private void initVariable() {
        // A delay of 0.0f makes every child of the controls fade at the same time.
        mLayoutAnimationController = new LayoutAnimationController(AnimationUtils.loadAnimation(getContext(),
                android.R.anim.fade_in), 0.0f);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        // Until playVideoLocal subscribes, this interval does nothing. Each tick writes
        // ExoPlayer's position in milliseconds to the seek bar, whose max is the duration in
        // milliseconds, so a position of 30000 in a 120000 ms video puts the thumb a quarter of
        // the way along.
        mTimingTick = Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick ->
                {
                    if (mSimpleExoPlayer != null && mSeekBar != null) {
                        long currentPosition = mSimpleExoPlayer.getCurrentPosition();
                        mSeekBar.setProgress((int) currentPosition);
                    }
                });
    }

    private void initViewComponent() {
        PlayerViewPagerAdapter adapter = new PlayerViewPagerAdapter(getContext());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit equal to the page count keeps every page alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());

        mPlayButton.setOnClickListener(v -> {
            if (isPlaying) pause();
            else play();
        });

        mGoHdButton.setOnClickListener(v -> {
            // The icon is picked from the state before toggleHD runs: if HD is on it shows the
            // white icon because HD is being turned off, otherwise the red one, so red means HD is
            // on.
            ButterKnife.apply(mGoHdButton, CHANGE_IMAGE_RESOURCE, mViewWebView.isHD() ? R.drawable.ic_hd_white_24dp :
                    R.drawable.ic_hd_red_500_24dp);
            mViewWebView.toggleHD();
        });

        mNextButton.setOnClickListener(v -> next());
        mPrevButton.setOnClickListener(v -> prev());

        mViewWebView.setOnCommunicationWithPlayerListener(this);
        mViewWebView.setGetCurrentTimeListener(mill -> {
            // The listener passes a time in milliseconds; it is moved to the main thread because
            // it updates views.
            Observable.just(mill)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(millis -> {
                        mTextTimeRunning.setText(Common.parseMillisecondToTime(millis));
                        mSeekBar.setProgress(millis.intValue());
                    });
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBarHelper.SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The time text follows every progress change, whether from the tick, the web view
                // or the user. Only user drags are sent on as seeks, so updates made in code are
                // not fed back to a player.
                mTextTimeRunning.setText(Common.parseMillisecondToTime(progress));

                if (fromUser) {
                    if (isLocalContent()) {
                        mSimpleExoPlayer.seekTo(progress);
                    } else {
                        mViewWebView.seekPlayer(progress);

                    }
                }
            }
        });

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        initExoPlayer();

        // The controller is attached here; toggleShowControls sets which animation it runs.
        mLayoutControls.setLayoutAnimation(mLayoutAnimationController);

        // Subscribe to observable
        ObservableRX.addObservable(R.id.observable_on_language_change, ignored ->
        {
            // Refreshes the pager and, through setupWithViewPager, the tabs tied to it when the
            // language changes.
            mViewPager.getAdapter().notifyDataSetChanged();
        });
    }

    public void minimize() {
        // Dismiss popup menu
        if (mNowPlayingLayout != null) {
            // Popup menus are dismissed before the view shrinks so none stays open over the small
            // window.
            mNowPlayingLayout.dismissPopupMenu();
        }

        if (mRecommendedLayout != null) {
            mRecommendedLayout.dismissPopupMenu();
        }

        resizeWindow(mMinimizeWidth, mMinimizeHeight);
        // The flag is cleared along with hiding the controls so the next toggleShowControls fades
        // them back in.
        isShowControls = false;
        mLayoutControls.setVisibility(GONE);
        isMinimize = true;
    }

    public void maximize() {
        // Restores full width; the controls stay hidden until toggled.
        resizeWindow(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_minimize_width_small));
        isMinimize = false;
    }

    public void goFullScreen() {
        // Makes the container as tall as the screen is wide, e.g. 1080 px on a screen 1080 px
        // wide.
        resizeWindow(LayoutParams.MATCH_PARENT, mScreenWidth);
    }

    public void exitFullScreen() {
        resizeWindow(LayoutParams.MATCH_PARENT, mMinimizeWidth);
    }

    public boolean isMinimize() {
        return isMinimize;
    }

    public void toggleShowControls() {
        // The animation and visibility are chosen from the current state before it flips: shown
        // controls fade out and become GONE, hidden ones fade in and become VISIBLE.
        mLayoutAnimationController.setAnimation(getContext(), isShowControls ? android.R.anim.fade_out : android.R.anim
                .fade_in);
        mLayoutControls.scheduleLayoutAnimation();
        mLayoutControls.setVisibility(isShowControls ? GONE : VISIBLE);

        isShowControls = !isShowControls;
    }

    /**
     * When indexVideoPlaying is given, its first element selects the playing entry in the
     * now-playing list; otherwise the list locates the entry from content. isNeedReset is passed
     * only to the recommended list.
     */
    public void init(VideoContent content, boolean isNeedReset, Integer... indexVideoPlaying) {

        // Reset boolean and UI
        stop();

        // stop() above runs before this assignment, so it stops the backend the previous video
        // used, not the new one.
        isLocalContent = content.isLocalContent();

        // The black overlay and the spinner cover the surface until a backend reports that it is
        // playing.
        mOverlayView.setVisibility(VISIBLE);
        mVideoPlayerView.setVisibility(isLocalContent ? VISIBLE : GONE);
        mViewWebView.setVisibility(isLocalContent ? GONE : VISIBLE);
        mOverlayView.setBackgroundResource(android.R.color.black);
        mVideoIndicator.show();

        mSeekBar.setProgress(0);

        isShowControls = false;
        mLayoutControls.setVisibility(GONE);
        // With the play button INVISIBLE, play() and pause() do nothing until onVideoPlaying or
        // onPlayerStateChanged shows it again.
        mPlayButton.setVisibility(INVISIBLE);

        // Dispose disposable
        if (mTimingDisposable != null && !mTimingDisposable.isDisposed()) {
            // Ends any tick left from a local video so it stops polling ExoPlayer while an online
            // video plays.
            mTimingDisposable.dispose();
        }

        if (mNowPlayingLayout == null) {
            mNowPlayingLayout = findViewById(R.id.view_now_playing);
        }

        if (mRecommendedLayout == null) {
            mRecommendedLayout = findViewById(R.id.view_recommended);
        }

        // Init data
        if (indexVideoPlaying.length > 0) {
            mNowPlayingLayout.refreshCurrentPlayingIndex(indexVideoPlaying[0]);
        } else {
            mNowPlayingLayout.refreshCurrentPlayingIndex(content);
        }
        mNowPlayingLayout.resetRealmObject();

        mGoHdButton.setVisibility(!content.isLocalContent() ? VISIBLE : View.GONE);

        if (content.isLocalContent()) {
            mVideoPlayerView.setVisibility(VISIBLE);
            playVideoLocal(content);
        } else {
            // Every online video starts in standard quality with the white icon.
            ButterKnife.apply(mGoHdButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_hd_white_24dp);
            mViewWebView.setHD(false);

            // Online playback and its UI setup run only when the web view calls this callback, and
            // are moved to the main thread first.
            mViewWebView.setVideoStreamProvider(VideoContent.VIDEO_CONTENT_PROVIDER_ONLINE, () ->

                Observable.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> {
                            mViewWebView.playVideo(content.getContentURI());
                            mRecommendedLayout.init(content, isNeedReset);
                            mRecommendedLayout.loadData();

                            // The max comes from the duration text converted to milliseconds,
                            // matching the millisecond times from the web view's time listener.
                            mSeekBar.setMax(Common.getMillisecondsFromTime(content.getVideoDuration()));
                            // Set video duration
                            ((TextView) findViewById(R.id.view_text_total_duration)).setText(content.getVideoDuration());

                            mViewWebView.reCalibrateScreen();
                        })
            );
        }
    }

    public void resizeWindow(int width, int height) {
        // Changes only the container's layout params, not the window's; setLayoutParams triggers a
        // new layout. Either argument may be a pixel size or MATCH_PARENT.
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        mContainer.setLayoutParams(params);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setMinimizeWidth(int width) {
        // Takes effect on the next minimize() call.
        mMinimizeWidth = width;
    }

    public void setMinimizeHeight(int height) {
        mMinimizeHeight = height;
    }

    /**
     * Because initExoPlayer set playWhenReady to true, prepare starts playback once the source is
     * ready; the tick is then restarted to track the new video.
     */
    private void playVideoLocal(VideoContent videoContent) {
        // Measures bandwidth during playback.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Produces DataSource instances through which media data is loaded.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(),
                getContext().getString(R.string.app_name)), bandwidthMeter);
        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // This is the MediaSource representing the media to be played.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(
                Uri.parse(videoContent.getContentURI()), dataSourceFactory, extractorsFactory, null, null);

        mSimpleExoPlayer.prepare(videoSource);

        if (mTimingDisposable != null && !mTimingDisposable.isDisposed()) {
            mTimingDisposable.dispose();
        }

        // The old subscription is disposed just before, so only one interval polls the player.
        mTimingDisposable = mTimingTick.subscribe();
    }

    private void initExoPlayer() {
        // 1. Create a default TrackSelector
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        mSimpleExoPlayer =
                ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);

        mVideoPlayerView.setPlayer(mSimpleExoPlayer);
        // Built-in controls are turned off; this view's own controls drive the player.
        mVideoPlayerView.setUseController(false);

        // Set once here so every later prepare plays right away; pause() and play() change it
        // afterwards.
        mSimpleExoPlayer.setPlayWhenReady(true);

        mSimpleExoPlayer.addListener(this);
    }

    @Override
    public void onVideoPlaying() {
        // Web view callbacks are moved to the main thread before they touch views. This one is the
        // first point at which the play button shows, so it is what enables play() and pause() for
        // online videos.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    mVideoIndicator.hide();
                    mOverlayView.setBackgroundResource(android.R.color.transparent);
                    mPlayButton.setVisibility(VISIBLE);
                    mPlayButton.setImageResource(R.drawable.ic_pause_white_48dp);
                    isPlaying = true;

                });
    }

    @Override
    public void onVideoEnded() {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    isPlaying = false;

                    // Moves on to the next entry in the now-playing list when a video finishes.
                    mNowPlayingLayout.playNextVideo();
                });
    }

    @Override
    public void onVideoLoading() {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // Hiding the play button blocks play() and pause() while the video loads.
                    mPlayButton.setVisibility(INVISIBLE);
                    mVideoIndicator.show();
                    isPlaying = false;
                });
    }

    @Override
    public void onVideoPause() {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    ButterKnife.apply(mPlayButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_play_arrow_white_48dp);
                    isPlaying = false;
                });
    }

    @Override
    public void onVideoResume() {
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    mVideoIndicator.hide();
                    ButterKnife.apply(mPlayButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_pause_white_48dp);
                    isPlaying = true;
                });
    }

    public SimpleExoPlayerView getPlayerView() {
        return mVideoPlayerView;
    }

    public boolean isLocalContent() {
        return isLocalContent;
    }

    public void pause() {
        // Does nothing until playback has been reported, when the play button becomes visible.
        if (mPlayButton.getVisibility() != VISIBLE) return;

        isPlaying = false;
        ButterKnife.apply(mPlayButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_play_arrow_white_48dp);
        if (isLocalContent()){
            // Setting playWhenReady to false pauses but keeps the prepared source and position.
            mSimpleExoPlayer.setPlayWhenReady(false);
        } else {
            mViewWebView.pauseVideo();
        }
    }

    public void play() {
        if (mPlayButton.getVisibility() != VISIBLE) return;

        isPlaying = true;
        ButterKnife.apply(mPlayButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_pause_white_48dp);
        if (isLocalContent()){
            mSimpleExoPlayer.setPlayWhenReady(true);
        } else {
            mViewWebView.resumeVideo();
        }
    }

    public void stop() {
        // Unlike play() and pause(), this has no visibility guard, so init() can always reset the
        // current backend.
        isPlaying = false;
        ButterKnife.apply(mPlayButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_play_arrow_white_48dp);
        if (isLocalContent()){
            // The player is rewound and stopped but not released; playVideoLocal prepares it again
            // for the next video.
            mSimpleExoPlayer.seekTo(0L);
            mSimpleExoPlayer.stop();
        } else {
            mViewWebView.stopVideo();
        }
    }

    public void next() {
        // next() and prev() use mNowPlayingLayout, which the first init() call sets.
        mNowPlayingLayout.playNextVideo();
    }

    public void prev() {
        mNowPlayingLayout.playPrevVideo();
    }

    /**
     * The service removes this view only when it is destroyed, so the tick and the player go with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when no local video has played yet.
        if (mTimingDisposable != null) {
            mTimingDisposable.dispose();
        }
        mSimpleExoPlayer.release();
    }

    /**
     * The empty callbacks only satisfy ExoPlayer.EventListener; onPlayerStateChanged is the only
     * one handled.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only a ready player that is set to play counts as started; a ready state with
        // playWhenReady false leaves the UI as it is. The duration in milliseconds becomes the
        // seek bar max, matching the tick's positions.
        if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
            mSeekBar.setMax((int) mSimpleExoPlayer.getDuration());

            ButterKnife.apply((TextView) findViewById(R.id.view_text_total_duration), SET_TEXT, Common
                    .parseMillisecondToTime
                            (mSimpleExoPlayer.getDuration()));

            mOverlayView.setVisibility(GONE);

            isPlaying = true;

            ButterKnife.apply(mPlayButton, CHANGE_IMAGE_RESOURCE, R.drawable.ic_pause_white_48dp);

            mVideoIndicator.hide();
            mPlayButton.setVisibility(VISIBLE);
        } else if (playbackState == ExoPlayer.STATE_ENDED && mNowPlayingLayout != null) {
            // Moves to the next video at the end of local playback; the null check covers the case
            // where init() has not run.
            mNowPlayingLayout.playNextVideo();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    /**
     * Instance fields are set before the constructor body runs, so initialize() and the listeners
     * can use these setters with ButterKnife.apply.
     */
    ButterKnife.Setter<ImageView, Integer> CHANGE_IMAGE_RESOURCE = (view, value, index) -> view.setImageResource
            (value);

    ButterKnife.Setter<TextView, String> SET_TEXT = (view, value, index) -> view.setText(value);

}
