/*
 * Runs a video player as a system overlay window that can be dragged, minimized to a small box,
 * maximized or made fullscreen, plus a trash target that closes the player when the minimized box
 * is dropped on it. onCreate builds one shared `mParams` and adds both overlay views, then wires
 * ObservableRX callbacks, a screen-off receiver and the notification view. Events from
 * observables, the notification's stop intent and touches all go through the same private
 * transitions (`minimize`, `maximize`, `goFullScreen`, `exitFullScreen`), each of which rewrites
 * `mParams` and pushes it with `updateViewLayout`. `isToggleFullscreen` and `isToggleMaximize`
 * record the current mode so that app-close and home events know whether to shrink the window.
 * `play` puts the service in the foreground with a notification whose close button sends
 * `ACTION_STOP_VIDEO` back here.
 */
package com.free.apps.videoplayer.ui.floatingwindow;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import butterknife.ButterKnife;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.LocalTopTrackHelper;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.helper.SharedPreferencesHelper;
import com.free.apps.videoplayer.screen.activity.ChangeOrientationActivity;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.ui.webview.AdvanceWebView;

/**
 * The service is its own touch listener for the root layout, the overlay view and the player view,
 * so a touch on any of them drags or taps the window.
 */
public class FloatingWindowService extends Service implements View.OnTouchListener {
    /**
     * Passed to startForeground in play; the close button's stopForeground(true) removes that
     * notification.
     */
    public static final int NOTIFICATION_ID = 991;
    public static final String KEY_DATA_BUNDLE = "bundle";
    /**
     * Bundle keys read by the add-to-now-playing callback for the video and its start position.
     */
    public static final String BUNDLE_KEY_VIDEO = "video";
    public static final String BUNDLE_KEY_POSITION = "position";

    /**
     * In milliseconds: a touch released sooner than this is a click, and moves before it has
     * passed do not drag the window.
     */
    private static final long TOUCH_TIMING_INTERCEPTION_FOR_CLICK = 100;

    /**
     * The flags the window is created with, which exitFullScreen puts back.
     */
    private static final int DEFAULT_WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    /**
     * Sent by the notification's close button through a service PendingIntent and handled in
     * onStartCommand.
     */
    public static final String ACTION_STOP_VIDEO = "FloatingWindowStopVideo";
    public static final String ACTION_INIT = "FloatingWindowInit";

    private WindowManager mWindowManager;
    private PlayerFloatingWindow mFloatingWindowLayout;
    private WindowManager.LayoutParams mParams;
    private Rect mTrashViewRect;
    private Rect mFloatingViewRect;
    private TrashView mTrashView;
    private Vibrator mVibrator;
    /**
     * Top-left of the minimized window, which minimize reapplies; a drop on the trash resets it to
     * 0,0.
     */
    private int mCurrentX = 10, mCurrentY = 50;
    /**
     * Offset from the finger to the window origin at ACTION_DOWN, so the window keeps its grip
     * point instead of jumping under the finger. Example: window x=10, rawX=40 gives mDx=-30;
     * moving the finger to rawX=100 puts the window at x=70.
     */
    private float mDx, mDy;
    /**
     * Time of the last ACTION_DOWN, compared with the interception time on move and up.
     */
    private long mTouchTiming;

    /**
     * Size of the minimized window, read from the "small" dimen resources and applied by
     * updateFloatingWindowSize.
     */
    private int mMinimizeWidth;
    private int mMinimizeHeight;

    private AdvanceWebView mWebView;
    private ImageView mFullscreenButton;
    private ImageView mCloseButton;

    private Notification mNotification;
    private RemoteViews mNotificationView;
    private PendingIntent mResultPendingIntent;
    private BroadcastReceiver mReceiver;

    /**
     * True while the player is fullscreen; set after goFullScreen and cleared before
     * exitFullScreen.
     */
    private boolean isToggleFullscreen = false;
    /**
     * Set by maximize and cleared by the next app-close event, so that first close after
     * maximizing does not minimize the window; starts true, so the first close event is skipped
     * too.
     */
    private boolean isToggleMaximize = true;
    /**
     * Result of the last trash overlap check during a drag, read on ACTION_UP.
     */
    private boolean isIntersectWithTrashView = false;
    /**
     * Makes sure there is one vibration for each entry into the trash area, not one per move
     * event.
     */
    private boolean isVibrated = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Common.initialHelper(getApplicationContext());
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        mTrashView = new TrashView(getApplicationContext());
        mTrashViewRect = new Rect();
        mFloatingViewRect = new Rect();

        // The TYPE_PHONE given here is replaced just below by a type chosen from the SDK level.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                DEFAULT_WINDOW_FLAGS,
                PixelFormat.TRANSLUCENT);

        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        mParams.x = 0;
        mParams.y = 0;
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Dimension ids are looked up by resource name, not by a generated R constant.
        mMinimizeWidth = (int) getResources().getDimension(Common.getResourceIdByName(getBaseContext(), "dimen_minimize_width_" + "small", "dimen"));
        mMinimizeHeight = (int) getResources().getDimension(Common.getResourceIdByName(getBaseContext(), "dimen_minimize_height_" + "small", "dimen"));

        initFloatingLayout();

        // The player stays hidden until a play or add-to-now-playing event shows it.
        mFloatingWindowLayout.setVisibility(View.GONE);

        // Both overlay views are added only here, and onDestroy removes them.
        mWindowManager.addView(mFloatingWindowLayout, mParams);
        mWindowManager.addView(mTrashView, mTrashView.getWindowLayoutParams());

        initObservable();
        initBroadcastReceiver();
        initNotificationView();

        // Tapping the notification body opens MainActivity; it is set as the content intent in
        // initNotification.
        mResultPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        DBHelper.clearNowPlayingList();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null, and an action matching neither case is ignored.
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_STOP_VIDEO:
                    // Reuses the close button's handler, so the notification close does the same
                    // teardown as the on-screen button.
                    mCloseButton.performClick();
                    break;
                case ACTION_INIT:
                    ObservableRX.notify(R.id.observable_on_permission_granted, true);
                    break;
            }
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed.
        return Service.START_NOT_STICKY;
    }

    private void initObservable() {
        // A play from the lists records the video as recent and starts at the position DBHelper
        // returns; a hidden window is maximized first.
        ObservableRX.addObservable(R.id.observable_on_play_video, (VideoContent content) -> {
            int position = DBHelper.addVideoToRecent(content);
            if (mFloatingWindowLayout.getVisibility() != View.VISIBLE) {
                maximize();
            }
            play(content, true, position);
        });

        // Recommended videos play in the current window without reset, at position 0, and do not
        // maximize.
        ObservableRX.addObservable(R.id.observable_on_play_video_on_recommended, (VideoContent content) -> {
            DBHelper.addVideoToRecent(content);
            play(content, false, 0);
        });

        // Minimizes only when neither fullscreen nor just maximized; isToggleMaximize is cleared
        // anyway, so the following close event can minimize.
        ObservableRX.addObservable(R.id.observable_on_app_close, ignored -> {
            if (!isToggleFullscreen && !isToggleMaximize) {
                if (mFloatingWindowLayout != null && !mFloatingWindowLayout.isMinimize()) {
                    minimize();
                }
            }
            isToggleMaximize = false;
        });

        // Home or recents always leaves fullscreen and minimizes, even when the player was not
        // fullscreen.
        ObservableRX.addObservable(R.id.observable_on_press_home_or_recent, ignored -> {
            exitFullScreen();
            minimize();
            isToggleFullscreen = false;
        });

        ObservableRX.addObservable(R.id.observable_on_close_player, ignored -> mCloseButton.performClick());

        // Ignored while the player is visible; it only starts playback when the window is hidden.
        ObservableRX.addObservable(R.id.observable_on_add_video_to_now_playing, (Bundle bundle) -> {
            if (mFloatingWindowLayout.getVisibility() != View.VISIBLE) {
                VideoContent content = (VideoContent) bundle.getSerializable(BUNDLE_KEY_VIDEO);
                int position = bundle.getInt(BUNDLE_KEY_POSITION);
                DBHelper.addVideoToRecent(content);
                maximize();
                play(content, true, position);
            }
        });

        ObservableRX.addObservable(R.id.observable_allow_full_screen, (Boolean isAllowed) -> {
            if (isAllowed) {
                mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_white_24dp);
                mFullscreenButton.setEnabled(true);
            } else {
                mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_grey_700_24dp);
                mFullscreenButton.setEnabled(false);
            }
        });
    }

    private void initBroadcastReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On screen off, a playing, visible player is paused by clicking its own play
                // button.
                if (mFloatingWindowLayout != null && mFloatingWindowLayout.isPlaying() && mFloatingWindowLayout.getVisibility() == View.VISIBLE) {
                    ButterKnife.findById(mFloatingWindowLayout, R.id.view_play_button).performClick();
                }
            }
        };

        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    private void initFloatingLayout() {
        // Inflated with the app theme, because the application context has no activity theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme);
        mFloatingWindowLayout = new PlayerFloatingWindow(contextThemeWrapper);

        mFullscreenButton = mFloatingWindowLayout.findViewById(R.id.view_go_fullscreen_button);
        mFullscreenButton.setOnClickListener(v -> {
            // isToggleFullscreen is flipped after entering fullscreen but before exiting; the
            // helpers tell the screen under the player.
            if (!isToggleFullscreen) {
                goFullScreen();
                isToggleFullscreen = true;
            } else {
                isToggleFullscreen = false;
                exitFullScreen();
            }
        });

        ImageView backButton = mFloatingWindowLayout.findViewById(R.id.view_back_button);
        backButton.setOnClickListener(v -> {
            // Back does nothing when minimized; otherwise it leaves fullscreen through the button
            // so the flag and window stay in step, opens MainActivity, then minimizes.
            if (!mFloatingWindowLayout.isMinimize()) {
                if (isToggleFullscreen) {
                    mFullscreenButton.performClick();
                }
                startActivity(new Intent(getBaseContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION));
                minimize();
            }
        });

        mCloseButton = ButterKnife.findById(mFloatingWindowLayout, R.id.view_close_button);
        // Leaves fullscreen first, closes the activity, hides and stops the player and drops the
        // foreground notification; the service itself keeps running.
        mCloseButton.setOnClickListener(v -> {
            if (isToggleFullscreen) {
                mFullscreenButton.performClick();
            }
            ObservableRX.notify(R.id.observable_on_force_close_activity, true);
            mFloatingWindowLayout.setVisibility(View.GONE);
            mFloatingWindowLayout.stop();
            stopForeground(true);
        });

        mFloatingWindowLayout.setOnTouchListener(this);
        mWebView = mFloatingWindowLayout.findViewById(R.id.view_web_view);
        mFloatingWindowLayout.findViewById(R.id.view_overlay_view).setOnTouchListener(this);
        mFloatingWindowLayout.getPlayerView().setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking removes the pointer index, so multi-touch down and up actions fall through the
        // switch.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDx = mCurrentX - event.getRawX();
                mDy = mCurrentY - event.getRawY();
                mTouchTiming = System.currentTimeMillis();
                // Only a move of this touch can put the window over the trash.
                isIntersectWithTrashView = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Only the minimized window moves, and only after the click interval, so quick
                // taps do not nudge it.
                if (System.currentTimeMillis() - mTouchTiming >= TOUCH_TIMING_INTERCEPTION_FOR_CLICK && mFloatingWindowLayout.isMinimize()) {
                    mCurrentX = (int) (event.getRawX() + mDx);
                    mCurrentY = (int) (event.getRawY() + mDy);

                    mParams.x = mCurrentX;
                    mParams.y = mCurrentY;

                    mWindowManager.updateViewLayout(mFloatingWindowLayout, mParams);

                    isIntersectWithTrashView = isIntersectWithTrash();
                    // The trash target is shown while dragging and hidden again on ACTION_UP.
                    mTrashView.triggerAnimation(true);

                    if (isIntersectWithTrashView) {
                        if (!isVibrated) {
                            isVibrated = true;
                            mVibrator.vibrate(300);
                        }
                    } else {
                        isVibrated = false;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // A touch shorter than the interception time counts as a click
                if (System.currentTimeMillis() - mTouchTiming < TOUCH_TIMING_INTERCEPTION_FOR_CLICK) {
                    // A tap on the minimized window maximizes it; on the full window it toggles
                    // the player controls.
                    if (mFloatingWindowLayout.isMinimize()) {
                        maximize();
                        isToggleMaximize = true;
                    } else {
                        mFloatingWindowLayout.toggleShowControls();
                    }
                } else if (mFloatingWindowLayout.isMinimize()) {
                    mTrashView.triggerAnimation(false);
                    isVibrated = false;

                    // A drop on the trash closes the player and moves the window origin to 0,0 for
                    // the next time it appears.
                    if (isIntersectWithTrashView) {
                        mCloseButton.performClick();
                        mCurrentX = mCurrentY = mParams.x = mParams.y = 0;
                        mWindowManager.updateViewLayout(mFloatingWindowLayout, mParams);
                    }
                }
                break;
        }
        // Every event is consumed, so the touched views do not handle these touches themselves.
        return true;
    }

    private void minimize() {
        ObservableRX.notify(R.id.observable_on_force_close_activity, true);
        mFloatingWindowLayout.minimize();
        mParams.x = mCurrentX;
        mParams.y = mCurrentY;
        // Without FLAG_NOT_TOUCH_MODAL, but with FLAG_NOT_FOCUSABLE, touches outside the small
        // window still reach the app behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        updateFloatingWindowSize();
    }

    private void updateFloatingWindowSize() {
        mParams.width = mMinimizeWidth;
        mParams.height = mMinimizeHeight;
        mWindowManager.updateViewLayout(mFloatingWindowLayout, mParams);
    }

    private void maximize() {
        isToggleMaximize = true;
        // ChangeOrientationActivity is started through a PendingIntent, and a cancelled intent is
        // only logged.
        Intent intent = new Intent(this, ChangeOrientationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent startVideoPlayerIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, 0);
        try {
            startVideoPlayerIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // Hidden while the window is resized to full width, then shown once the layout has
        // switched to its maximized form.
        mFloatingWindowLayout.setVisibility(View.GONE);

        mParams.x = 0;
        mParams.y = 0;
        mParams.width = mFloatingWindowLayout.getScreenWidth();
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowManager.updateViewLayout(mFloatingWindowLayout, mParams);
        mFloatingWindowLayout.maximize();
        mFloatingWindowLayout.setVisibility(View.VISIBLE);
    }

    private void goFullScreen() {
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only width and flags change here; the height stays MATCH_PARENT from maximize.
        mParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowManager.updateViewLayout(mFloatingWindowLayout, mParams);
        mFloatingWindowLayout.goFullScreen();
        mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
        ObservableRX.notify(R.id.observable_on_go_fullscreen, true);
    }

    private void exitFullScreen() {
        mParams.width = mFloatingWindowLayout.getScreenWidth();
        // Restores the creation flags; the layout leaves fullscreen before the window is resized.
        mParams.flags = DEFAULT_WINDOW_FLAGS;
        mFloatingWindowLayout.exitFullScreen();
        mWindowManager.updateViewLayout(mFloatingWindowLayout, mParams);
        mFullscreenButton.setImageResource(R.drawable.ic_fullscreen_white_24dp);
        ObservableRX.notify(R.id.observable_on_exit_fullscreen, true);
    }

    /**
     * position is passed to the player unchanged; the callers here always pass one value.
     */
    public void play(VideoContent content, boolean isNeedReset, Integer... position) {
        initNotification(content.getContentTitle());
        startForeground(NOTIFICATION_ID, mNotification);
        mFloatingWindowLayout.setVisibility(View.VISIBLE);
        mFloatingWindowLayout.init(content, isNeedReset, position);
        // Top-track counts are kept only for non-local content, keyed by its id and its duration
        // in milliseconds.
        LocalTopTrackHelper.init(SharedPreferencesHelper.getSavedDeviceLocation());

        if (!content.isLocalContent()) {
            LocalTopTrackHelper.increaseTopTrackCount(content.getId(), Common.getMillisecondsFromTime(content.getVideoDuration()));
        }
    }

    public void initNotification(String title) {
        // onCreate already builds the view; this covers a call that comes first.
        if (mNotificationView == null) {
            initNotificationView();
        }
        mNotificationView.setTextViewText(R.id.view_text_notification_content, title);
        // Rebuilt on every play so the notification shows the current title.
        mNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContent(mNotificationView)
                .setContentIntent(mResultPendingIntent)
                .build();
    }

    private void initNotificationView() {
        mNotificationView = new RemoteViews(getPackageName(), R.layout.layout_notification);
        Intent stopVideo = new Intent(this, FloatingWindowService.class);
        stopVideo.setAction(ACTION_STOP_VIDEO);
        PendingIntent pendingStop = PendingIntent.getService(this, 0, stopVideo, 0);
        mNotificationView.setOnClickPendingIntent(R.id.view_close_button, pendingStop);
    }

    private boolean isIntersectWithTrash() {
        mTrashView.getWindowDrawingRect(mTrashViewRect);
        getWindowDrawingRect(mFloatingWindowLayout, mFloatingViewRect, mParams);
        return Rect.intersects(mTrashViewRect, mFloatingViewRect);
    }

    /**
     * Window coordinates come from the layout params, not the view, so the rect is params x,y plus
     * the view's measured size.
     */
    private void getWindowDrawingRect(View view, Rect rect, WindowManager.LayoutParams params) {
        final int x = params.x;
        final int y = params.y;
        rect.set(x, y, x + view.getWidth(), y + view.getHeight());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the two overlay views that onCreate added, and unregisters the screen-off
        // receiver.
        mWindowManager.removeView(mFloatingWindowLayout);
        mWindowManager.removeView(mTrashView);
        unregisterReceiver(mReceiver);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
