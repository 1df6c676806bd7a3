package com.free.apps.videoplayer.player;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.free.apps.videoplayer.AppTest;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.free.apps.videoplayer.online.ChannelTest;
import com.free.apps.videoplayer.screen.activity.ChangeOrientationActivity;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.fragment.ContentLocalFragment;
import com.free.apps.videoplayer.screen.fragment.ContentOnlineFragment;
import com.free.apps.videoplayer.screen.fragment.onlinetab.DiscoverFragment;
import com.free.apps.videoplayer.ui.floatingwindow.FloatingWindowService;
import com.free.apps.videoplayer.ui.floatingwindow.PlayerFloatingWindow;
import com.free.apps.videoplayer.ui.floatingwindow.TrashView;
import com.free.apps.videoplayer.ui.webview.AdvanceWebView;
import com.google.api.services.youtube.model.Video;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player: a tap on a row plays it, its controls, the now playing and recommended tabs, its window.
 */
@Config(shadows = PlayerTest.ScriptLog.class)
public class PlayerTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity main;
    ServiceController<FloatingWindowService> service;
    PlayerFloatingWindow player;
    TrashView trash;
    /** What the player page calls, as the page would. */
    AdvanceWebView.PlayerInterface page;

    /** Keeps every script sent to the player page (Robolectric keeps only the last). */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static, so the log outlives each page and each test; start() empties it.
         */
        static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            SCRIPTS.add(url);
            // The shadow's own handling still runs, so its other checks keep working.
            super.loadUrl(url);
        }
    }

    /** Starts the app with its permissions granted, and the player service as the system would. */
    void start() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // Scripts from an earlier test must not satisfy this test's checks.
        ScriptLog.SCRIPTS.clear();
        main = startApp();
        // The service is run by hand from the intent the app started, as the system would run it.
        service = Robolectric.buildService(FloatingWindowService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The player and trash windows are found among the views added to the window manager.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews()) {
            if (view instanceof PlayerFloatingWindow) player = (PlayerFloatingWindow) view;
            if (view instanceof TrashView) trash = (TrashView) view;
        }
        // Calls on this object stand in for calls from the page's script.
        page = (AdvanceWebView.PlayerInterface) shadowOf((WebView) v(R.id.view_web_view)).getJavascriptInterface("Android");
    }

    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        // A missing fragment fails the test, not a null check later.
        throw new AssertionError(type);
    }

    /** Starts the app and taps a row of the online tab's Discover list. */
    RecyclerView tapDiscoverRow(int row) {
        start();
        RecyclerView discover = list(fragment(fragment(main.getSupportFragmentManager().getFragments(), ContentOnlineFragment.class)
                .getChildFragmentManager().getFragments(), DiscoverFragment.class).getView());
        // Rows load asynchronously; the tapped row must exist first.
        waitFor(() -> discover.getChildCount() > row);
        discover.getChildAt(row).performClick();
        idle();
        return discover;
    }

    <T extends View> T v(int id) {
        return player.findViewById(id);
    }

    static RecyclerView list(View parent) {
        return ((LoadingRecyclerView) parent.findViewById(R.id.view_list_item)).getRecyclerView();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The title the player's notification shows. */
    String notified() {
        // The notification's layout is inflated so its title can be read.
        return text(shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null), R.id.view_text_notification_content);
    }

    static String lastScript() {
        // This fails if no script has been sent yet.
        return ScriptLog.SCRIPTS.get(ScriptLog.SCRIPTS.size() - 1);
    }

    static void touch(View view, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        // Every event shares one time stamp, so a move sent this way comes right after its down.
        for (int action : actions) view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Views the track service has counted for a video. */
    static int views(String id) {
        try {
            // This reads the live track service; the \A delimiter takes the whole body as one
            // token.
            JSONArray rows = new JSONObject(new Scanner(new URL("https://api.example/v1/track").openStream(), "UTF-8")
                    .useDelimiter("\\A").next()).getJSONArray("data");
            int views = 0;
            for (int i = 0; i < rows.length(); i++) {
                // Counts from every row with the id are added together.
                if (rows.getJSONObject(i).getString("id").equals(id)) views += rows.getJSONObject(i).getInt("view");
            }
            return views;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tapOnOnlineRowPlaysItThroughThePage() {
        // The counts are read before playing, so the new view can be seen as a difference of one.
        int shortViews = views("Q1UoeAxYpw4"), views = views("pblTADlNzba");
        RecyclerView discover = tapDiscoverRow(1);

        // The Discover list is now playing; the window is maximized over ChangeOrientationActivity.
        List<String> shown = new ArrayList<>(), nowPlaying = new ArrayList<>();
        for (Object item : ((ListAdapter) discover.getAdapter()).getListContent()) shown.add(((VideoContent) item).getContentTitle());
        for (DBVideo video : DBHelper.getPlaylistByType(3).getListVideo()) nowPlaying.add(video.getTitle());
        assertEquals(shown, nowPlaying);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertFalse(player.isMinimize());
        assertEquals(ChangeOrientationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Thunder Road Guitar Solo", notified());
        assertEquals("Thunder Road Guitar Solo", DBHelper.getPlaylistByType(0).getListVideo().get(0).getTitle());

        // The video is played once the page's player is ready; the recommended list loads.
        assertFalse(ScriptLog.SCRIPTS.toString().contains("playVideo"));
        page.onReady();
        idle();
        assertTrue(ScriptLog.SCRIPTS.contains("javascript:playVideo('Q1UoeAxYpw4', false)"));
        // The seek bar counts milliseconds: 85000 is 01:25.
        assertEquals(85000, ((SeekBar) v(R.id.view_seekbar)).getMax());
        assertEquals("01:25", text(player, R.id.view_text_total_duration));
        waitFor(() -> list(v(R.id.view_recommended)).getChildCount() > 0);

        // A play of 2 to 15 minutes counts a view at the track service; one of 01:25 does not.
        discover.getChildAt(0).performClick();
        assertEquals("Space Puppies Episode 1", notified());
        waitFor(() -> views("pblTADlNzba") == views + 1);
        // The 01:25 video is under two minutes, so its count must not change.
        assertEquals(shortViews, views("Q1UoeAxYpw4"));
    }

    @Test
    public void tapOnLocalRowPlaysItThroughTheExoPlayer() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        for (String file : new String[]{"clip.mp4", "song.mkv"}) {
            // 150000 ms is 02:30 and 90000 ms is 01:30, the totals checked below.
            String path = new File(dir, file).getPath(), millis = file.equals("clip.mp4") ? "150000" : "90000";
            assertTrue(new File(path).createNewFile());
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
            // MediaInfo takes a duration and a 100 ms preparation delay, which the 100 ms idle
            // below covers.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(millis), 100));
        }
        start();
        RecyclerView local = list(fragment(main.getSupportFragmentManager().getFragments(), ContentLocalFragment.class).getView());
        waitFor(() -> local.getChildCount() == 2);
        local.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("clip.mp4", notified());
        // The whole local list, two files, becomes the play queue.
        assertEquals(2, DBHelper.getPlaylistByType(3).getListVideo().size());
        assertTrue(player.isPlaying());
        assertEquals(150000, ((SeekBar) v(R.id.view_seekbar)).getMax());
        assertEquals("02:30", text(player, R.id.view_text_total_duration));

        // The running time follows the player, also after a seek; a paused video stays paused.
        idleFor(30);
        waitFor(() -> text(player, R.id.view_text_time_running).equals("00:30"));
        // A tap at mid-bar seeks to 75000 ms (01:15); ten more seconds give 01:25.
        touch(v(R.id.view_seekbar), v(R.id.view_seekbar).getWidth() / 2f, 5, ACTION_DOWN, ACTION_UP);
        idleFor(10);
        waitFor(() -> text(player, R.id.view_text_time_running).equals("01:25"));
        v(R.id.view_play_button).performClick();
        // A paused video does not reach its end, so the title stays.
        idleFor(100);
        assertEquals("clip.mp4", notified());

        // Its end plays the next one.
        v(R.id.view_play_button).performClick();
        // Resumed at 01:25, 70 more seconds pass the 02:30 end and the next file plays.
        idleFor(70);
        assertEquals("song.mkv", notified());
        assertEquals("01:30", text(player, R.id.view_text_total_duration));

        // The service's end takes both its windows away, and the player and its running time with them.
        service.destroy();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService("window"))).getViews();
        assertFalse(windows.contains(player) || windows.contains(trash));
        String time = text(player, R.id.view_text_time_running);
        idleFor(10);
        // Real time and looper time both pass, so a running timer would have changed the text.
        Thread.sleep(1500);
        idle();
        assertEquals(time, text(player, R.id.view_text_time_running));
        // The field names must match the player's private fields.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "mSimpleExoPlayer"), "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
    }

    @Test
    public void controlsDriveThePlayer() {
        tapDiscoverRow(1);
        page.onReady();
        idle();

        // While the video loads, its play button is hidden and a tap on it does nothing.
        v(R.id.view_play_button).performClick();
        assertFalse(ScriptLog.SCRIPTS.contains("javascript:pauseVideo()"));
        // Only once the page reports state 1 does the play button act, and then it pauses.
        page.onStateChange(1);
        idle();
        v(R.id.view_play_button).performClick();
        assertEquals("javascript:pauseVideo()", lastScript());
        assertFalse(player.isPlaying());
        page.onStateChange(2);
        idle();
        v(R.id.view_play_button).performClick();
        assertEquals("javascript:resumeVideo()", lastScript());
        assertTrue(player.isPlaying());

        // Running time from the page, seeking, HD.
        page.onCurrentTime(12.5);
        idle();
        assertEquals("00:12", text(player, R.id.view_text_time_running));
        assertEquals(12500, ((SeekBar) v(R.id.view_seekbar)).getProgress());
        // Mid-bar of 85000 ms is 42500 ms, sent to the page as 42.5 seconds.
        touch(v(R.id.view_seekbar), v(R.id.view_seekbar).getWidth() / 2f, 5, ACTION_DOWN, ACTION_UP);
        assertEquals("javascript:seekTo(42.5)", lastScript());
        v(R.id.view_go_hd_button).performClick();
        assertEquals("javascript:setQuality(true)", lastScript());

        // A tap on the video shows the controls, another hides them.
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            touch(v(R.id.view_overlay_view), 50, 50, ACTION_DOWN, ACTION_UP);
            assertEquals(visibility, v(R.id.view_layout_controls).getVisibility());
        }

        // Next and previous go through now playing (none before the first); the end plays the next.
        v(R.id.view_next_button).performClick();
        idle();
        assertEquals("Cartoon Cats Episode 2", notified());
        assertTrue(ScriptLog.SCRIPTS.contains("javascript:playVideo('pJ63-BNI93H', false)"));
        // From row 2, the first tap goes to row 1, the second to row 0, and the third stays there.
        for (int i = 0; i < 3; i++) v(R.id.view_prev_button).performClick();
        assertEquals("Space Puppies Episode 1", notified());
        // State 0 ends the video, so row 1 plays next.
        page.onStateChange(0);
        idle();
        assertEquals("Thunder Road Guitar Solo", notified());
    }

    /** The title of the highlighted row of now playing; null when none shows. */
    String highlighted() {
        RecyclerView rows = list(v(R.id.view_now_playing));
        String found = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The highlighted row is the one with a non-transparent colour background.
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() != 0) {
                // At most one row may be highlighted.
                assertEquals(null, found);
                found = text(row, R.id.view_video_title);
            }
        }
        return found;
    }

    void removeRow(int index) {
        idle();
        list(v(R.id.view_now_playing)).getChildAt(index).findViewById(R.id.view_button_more_action).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.popup_menu_item_remove, 0);
        idle();
        assertEquals("Video removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nowPlayingAndRecommendedTabs() {
        tapDiscoverRow(1);
        page.onReady();
        idle();
        // The test relies on this list following later changes to the queue.
        List<DBVideo> nowPlaying = DBHelper.getPlaylistByType(3).getListVideo();
        assertEquals("Thunder Road Guitar Solo", highlighted());

        // Recommended: related videos, one more page on scrolling to its end; a tap moves that
        // video to the front of now playing and plays it.
        RecyclerView recommended = list(v(R.id.view_recommended));
        waitFor(() -> recommended.getChildCount() > 0);
        int firstPage = recommended.getAdapter().getItemCount();
        // A large scroll reaches the list's end and loads its next page.
        recommended.scrollBy(0, 100000);
        waitFor(() -> recommended.getAdapter().getItemCount() > firstPage);
        View last = recommended.getChildAt(recommended.getChildCount() - 1);
        String picked = text(last, R.id.view_video_title);
        last.performClick();
        idle();
        assertEquals(picked, nowPlaying.get(0).getTitle());
        assertEquals(picked, notified());
        assertEquals(picked, highlighted());

        // The highlight follows the playing row, also far down the list.
        for (int i = 0; i < 5; i++) v(R.id.view_next_button).performClick();
        idle();
        assertEquals(nowPlaying.get(5).getTitle(), notified());
        assertEquals(notified(), highlighted());

        // Removing a row above the playing one keeps the highlight on it; removing the playing
        // row plays the next one.
        int size = nowPlaying.size();
        removeRow(0);
        assertEquals(size - 1, nowPlaying.size());
        assertEquals(notified(), highlighted());
        // After row 0 goes, the playing row sits at index 4, and index 5 is the one after it.
        String next = nowPlaying.get(5).getTitle();
        removeRow(4);
        assertEquals(next, notified());
        assertEquals(next, highlighted());

        // A tap on a row of now playing plays it there; removing it as the last row closes the player.
        list(v(R.id.view_now_playing)).getChildAt(size - 3).performClick();
        idle();
        assertEquals(nowPlaying.get(size - 3).getTitle(), highlighted());
        // Tapping a queued row plays it without adding a copy.
        assertEquals(size - 2, nowPlaying.size());
        removeRow(size - 3);
        assertEquals(View.GONE, player.getVisibility());
    }

    @Test
    public void recommendedShowsTheVideoPlayedLast() {
        RecyclerView discover = tapDiscoverRow(1);
        page.onReady();
        // Another video plays before the related videos of the first one come.
        discover.getChildAt(0).performClick();
        // Each new video needs its own ready call from the page.
        page.onReady();
        List<String> related = new ArrayList<>();
        // The expected list is the related videos of the second video, so a late answer for the
        // first must not replace it.
        for (Video video : ChannelTest.answer(YoutubeHelper.getRelatedVideo("pblTADlNzba", "")).getItems()) {
            related.add(video.getSnippet().getTitle());
        }
        ListAdapter recommended = (ListAdapter) list(v(R.id.view_recommended)).getAdapter();
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            shown.clear();
            for (Object item : recommended.getListContent()) shown.add(((VideoContent) item).getContentTitle());
            return shown.equals(related);
        });
    }

    WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) player.getLayoutParams();
    }

    /** The screen the service opened under the maximized window, run as the system would. */
    ActivityController<ChangeOrientationActivity> screenUnderPlayer() {
        // This takes the next started activity, which must be the one the service opened.
        return Robolectric.buildActivity(ChangeOrientationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void windowMinimizesMaximizesMovesAndCloses() throws Exception {
        RecyclerView discover = tapDiscoverRow(1);
        ChangeOrientationActivity screen = screenUnderPlayer().get();

        // Back opens the home screen and shrinks the player to its box; a tap on it maximizes it.
        v(R.id.view_back_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isMinimize());
        assertTrue(screen.isFinishing());
        // Minimized, the window takes the small box's width.
        assertEquals(player.getResources().getDimensionPixelSize(R.dimen.dimen_minimize_width_small), params().width);
        touch(player, 20, 20, ACTION_DOWN, ACTION_UP);
        assertFalse(player.isMinimize());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params().height);
        // The system Back key over it minimizes it too.
        screen = screenUnderPlayer().get();
        screen.onBackPressed();
        assertTrue(player.isMinimize());
        assertTrue(screen.isFinishing());
        idle();

        // A move right after the touch is still a tap and does not drag; later it drags.
        int x = params().x, y = params().y;
        touch(player, 200, 300, ACTION_DOWN, ACTION_MOVE);
        assertEquals(x, params().x);
        // 120 real milliseconds pass, so later moves drag instead of counting as a tap.
        Thread.sleep(120);
        touch(player, 250, 400, ACTION_MOVE, ACTION_UP);
        // The move from (200, 300) to (250, 400) shifts the window by 50 and 100.
        assertEquals(x + 50, params().x);
        assertEquals(y + 100, params().y);
        assertEquals(View.VISIBLE, player.getVisibility());

        // Dropped on the trash, the player closes.
        int[] at = new int[2];
        trash.getLocationOnScreen(at);
        touch(player, 250, 400, ACTION_DOWN);
        Thread.sleep(120);
        // The window is now at x + 50, y + 100, so this move puts its origin on the trash.
        touch(player, 250 + at[0] - x - 50, 400 + at[1] - y - 100, ACTION_MOVE, ACTION_UP);
        assertEquals(View.GONE, player.getVisibility());
        assertTrue(shadowOf(service.get()).isForegroundStopped());

        // Played again and minimized, a long press that does not move leaves it open.
        discover.getChildAt(1).performClick();
        idle();
        v(R.id.view_back_button).performClick();
        touch(v(R.id.view_overlay_view), 20, 20, ACTION_DOWN);
        Thread.sleep(120);
        touch(v(R.id.view_overlay_view), 20, 20, ACTION_UP);
        assertEquals(View.VISIBLE, player.getVisibility());
    }

    @Test
    public void windowFullscreenScreenOffHomeAndStopAction() {
        tapDiscoverRow(1);
        ActivityController<ChangeOrientationActivity> screen = screenUnderPlayer();
        page.onReady();
        page.onStateChange(1);
        idle();

        // Fullscreen turns the screen under the player to landscape, and back.
        v(R.id.view_go_fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, screen.get().getRequestedOrientation());
        v(R.id.view_go_fullscreen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
        // Each tap tells the screen once.
        List<Object> told = new ArrayList<>();
        ObservableRX.addObservable(R.id.observable_on_go_fullscreen, told::add);
        ObservableRX.addObservable(R.id.observable_on_exit_fullscreen, told::add);
        v(R.id.view_go_fullscreen_button).performClick();
        v(R.id.view_go_fullscreen_button).performClick();
        // Going fullscreen and leaving it each notify once, two events in all.
        assertEquals(2, told.size());

        // The screen turning off pauses a playing video, and leaves a paused one paused.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            idle();
            assertFalse(player.isPlaying());
            assertEquals("javascript:pauseVideo()", lastScript());
        }

        // Home pressed over the maximized player minimizes it; so does leaving the home screen,
        // but not right after the player maximized over it.
        screen.userLeaving();
        assertTrue(player.isMinimize());
        touch(player, 20, 20, ACTION_DOWN, ACTION_UP);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // A pause right after maximizing does not minimize.
        assertFalse(player.isMinimize());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(player.isMinimize());

        // The notification's stop action closes the player.
        shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null)
                .findViewById(R.id.view_close_button).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(FloatingWindowService.ACTION_STOP_VIDEO, stop.getAction());
        // The stop intent is delivered by hand as the second start command.
        service.withIntent(stop).startCommand(0, 2);
        assertEquals(View.GONE, player.getVisibility());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }
}
