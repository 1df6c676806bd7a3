/*
 * Tests the home screen's personal tab, with its recent, top track and favourite blocks. Each test
 * calls start(), which grants storage permissions, saves the "jp" location, finds the tab's
 * fragment view and waits for the top tracks, then taps rows, opens row menus, clears blocks and
 * follows "show all" into other screens. titles() idles the main looper before reading shown rows,
 * and each action helper idles afterwards, so database changes reach the lists before the next
 * check. The fields main and personal are set by start() and must be set before any other instance
 * helper runs.
 */
package com.free.apps.videoplayer.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.apps.videoplayer.AppTest;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.screen.activity.LocalPlaylistContentActivity;
import com.free.apps.videoplayer.screen.activity.LocalTopTracksActivity;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.fragment.ContentPersonalFragment;
import com.free.apps.videoplayer.ui.app.BlockListItemLayout;
import com.free.apps.videoplayer.ui.floatingwindow.FloatingWindowService;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal tab, "show all" and row menu from the app's start. An earlier start saved the location
 * "jp", whose top tracks on the track service are the four below, most viewed first.
 */
public class PersonalTabTest extends AppTest {
    /**
     * Titles of the four "jp" top tracks in the service's most-viewed order; the tab itself shows
     * only the first three.
     */
    private static final String PENCIL = "Magic Pencil Adventures 3", RAINY = "Rainy Window Lo-fi",
            PUPPIES = "Space Puppies Episode 4", FARM = "Funny Farm Sing-Along";

    private MainActivity main;
    /**
     * The personal fragment's root view, from which every block and button lookup starts.
     */
    private View personal;

    @Test
    public void personalTabShowsRecentTopTracksAndFavourites() {
        // The player service is created at once, so a tap on a row plays it.
        start(true);
        LoadingRecyclerView recent = list(R.id.view_list_recent_video), top = list(R.id.view_list_top_track_video),
                favourites = list(R.id.view_favourite_video);
        assertEquals(asList(PENCIL, RAINY, PUPPIES), titles(top));
        assertEquals(asList(), titles(recent));
        assertFalse(shown(R.id.view_list_recent_video, R.id.view_header_action_button));
        // Each block shows its header, list and footer once.
        assertEquals(1, ((ViewGroup) personal.findViewById(R.id.view_list_recent_video)).getChildCount());

        tap(top, 0);
        tap(top, 1);
        // Recent lists the newest play first, so tapping row 0 and then row 1 gives RAINY before
        // PENCIL.
        assertEquals(asList(RAINY, PENCIL), titles(recent));
        assertTrue(shown(R.id.view_list_recent_video, R.id.view_header_action_button));
        tap(top, 2);
        // Played again, it comes first; three plays show no footer.
        tap(top, 0);
        // Playing PENCIL again moves it to the front without a duplicate, so the list stays three
        // long.
        assertEquals(asList(PENCIL, PUPPIES, RAINY), titles(recent));
        assertFalse(shown(R.id.view_list_recent_video, R.id.view_layout_footer));

        like(top, 1);
        like(top, 2);
        // Favourites list in the order they were liked, earliest first: liking rows 1 and then 2
        // gives RAINY, PUPPIES.
        assertEquals(asList(RAINY, PUPPIES), titles(favourites));
        assertTrue(shown(R.id.view_favourite_video, R.id.view_header_action_button));

        // Clear asks first: cancel keeps the list, OK empties it and hides the button.
        clear(R.id.view_list_recent_video, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, titles(recent).size());
        clear(R.id.view_list_recent_video, AlertDialog.BUTTON_POSITIVE);
        assertEquals(asList(), titles(recent));
        assertFalse(shown(R.id.view_list_recent_video, R.id.view_header_action_button));
        // Clearing recent leaves favourites untouched.
        assertEquals(asList(RAINY, PUPPIES), titles(favourites));
        clear(R.id.view_favourite_video, AlertDialog.BUTTON_POSITIVE);
        assertEquals(asList(), titles(favourites));
        assertFalse(shown(R.id.view_favourite_video, R.id.view_header_action_button));

        // Once the home screen is gone, its tab no longer follows the database.
        VideoContent played = (VideoContent) ((ListAdapter) top.getRecyclerView().getAdapter()).getContent(0);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        DBHelper.addVideoToRecent(played);
        idle();
        // Zero entries shows that the write after destroy reached nothing in the destroyed tab.
        assertEquals(0, ((ListAdapter) recent.getRecyclerView().getAdapter()).getListContent().size());
    }

    @Test
    public void showAllListsTopTracksRecentAndFavourites() {
        // Without the service: its intent is returned so it can be created after the show-all
        // screen opens.
        Intent service = start(false);
        // A full three rows of top tracks offer "show all": the service's top 50, four for "jp".
        assertTrue(shown(R.id.view_list_top_track_video, R.id.view_layout_footer));
        Activity tracks = showAll(R.id.view_list_top_track_video, LocalTopTracksActivity.class);
        LoadingRecyclerView trackList = tracks.findViewById(R.id.view_list_item);
        // The show-all screen loads asynchronously; it lists all four tracks, including FARM,
        // which the tab leaves out.
        waitFor(() -> titles(trackList).size() == 4);
        assertEquals(asList(PENCIL, RAINY, PUPPIES, FARM), titles(trackList));
        // The player service is created only now, from the intent start() returned, so the taps
        // below can play.
        Robolectric.buildService(FloatingWindowService.class, service).create().startCommand(0, 1);
        // The taps run from the last row up to the first, so PENCIL is played last and is newest
        // in recent.
        for (int i = 3; i >= 0; i--) {
            tap(trackList, i);
        }
        // Liking rows 2, 0, 3, 1 means PUPPIES, PENCIL, FARM, RAINY in that order, which is the
        // favourites order checked below.
        for (int i : new int[]{2, 0, 3, 1}) {
            like(trackList, i);
        }

        // Four plays: the tab shows the latest three and "show all" lists the four, newest first.
        assertEquals(asList(PENCIL, RAINY, PUPPIES), titles(list(R.id.view_list_recent_video)));
        assertTrue(shown(R.id.view_list_recent_video, R.id.view_layout_footer));
        Activity recent = showAll(R.id.view_list_recent_video, LocalPlaylistContentActivity.class);
        // The shared playlist screen takes its title from the block that opened it: "Recent" here
        // and "Favourites" below.
        assertEquals("Recent", recent.getTitle().toString());
        LoadingRecyclerView recentList = recent.findViewById(R.id.view_list_item);
        assertEquals(asList(PENCIL, RAINY, PUPPIES, FARM), titles(recentList));

        // Favourites go by UpdatedDate, here the order they were liked in.
        assertEquals(asList(PUPPIES, PENCIL, FARM), titles(list(R.id.view_favourite_video)));
        assertTrue(shown(R.id.view_favourite_video, R.id.view_layout_footer));
        Activity favourites = showAll(R.id.view_favourite_video, LocalPlaylistContentActivity.class);
        assertEquals("Favourites", favourites.getTitle().toString());
        LoadingRecyclerView favouriteList = favourites.findViewById(R.id.view_list_item);
        assertEquals(asList(PUPPIES, PENCIL, FARM, RAINY), titles(favouriteList));
        // Liking an already liked row unlikes it, so PENCIL at index 1 leaves the show-all list at
        // once.
        like(favouriteList, 1);
        assertEquals(asList(PUPPIES, FARM, RAINY), titles(favouriteList));

        // A tap plays, and the list follows.
        tap(recentList, 3);
        // Tapping FARM at index 3 moves it to the front, and the other three keep their order.
        assertEquals(asList(FARM, PENCIL, RAINY, PUPPIES), titles(recentList));
    }

    @Test
    public void rowMenuQueuesLikesAndRemoves() {
        start(true);
        LoadingRecyclerView top = list(R.id.view_list_top_track_video), recent = list(R.id.view_list_recent_video);
        // The player is hidden, so "add to queue" plays the video.
        menu(top, 1).performIdentifierAction(R.id.popup_menu_item_add_to_now_playing, 0);
        assertEquals("Added to the play queue", ShadowToast.getTextOfLatestToast());
        // Because it played, RAINY is also in recent.
        assertEquals(asList(RAINY), titles(recent));
        // Now it is showing: the next one is only appended.
        menu(top, 2).performIdentifierAction(R.id.popup_menu_item_add_to_now_playing, 0);
        // The second add only appends to now playing, so recent does not change.
        assertEquals(asList(RAINY), titles(recent));
        assertEquals(asList(RAINY, PUPPIES), nowPlaying());

        // A top track row's menu has no Remove item; the recent row's menu used below does.
        assertNull(menu(top, 1).findItem(R.id.popup_menu_item_remove));
        Menu menu = menu(recent, 0);
        menu.performIdentifierAction(R.id.popup_menu_item_like_video, 0);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(RAINY), titles(list(R.id.view_favourite_video)));
        // "Remove" takes it out of Recent only.
        menu(recent, 0).performIdentifierAction(R.id.popup_menu_item_remove, 0);
        assertEquals(asList(), titles(recent));
        assertEquals(asList(RAINY), titles(list(R.id.view_favourite_video)));
        // Removing from recent leaves the now playing list as it was.
        assertEquals(asList(RAINY, PUPPIES), nowPlaying());

        menu = menu(top, 1);
        // The menu title follows the liked state: RAINY, liked from recent, shows "Unlike" on its
        // top tracks row too.
        assertEquals("Unlike", menu.findItem(R.id.popup_menu_item_like_video).getTitle().toString());
        menu.performIdentifierAction(R.id.popup_menu_item_like_video, 0);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), titles(list(R.id.view_favourite_video)));
        // A newly opened menu shows "Like" again once the video is no longer a favourite.
        assertEquals("Like", menu(top, 1).findItem(R.id.popup_menu_item_like_video).getTitle().toString());
    }

    /** Starts the app with both permissions, waits for top tracks, creates the player service. */
    private Intent start(boolean withService) {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before the app starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Overlay drawing is allowed, so the player window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        // The location is committed before startApp, so the app loads the "jp" top tracks.
        app.getSharedPreferences("shared_prefs", 0).edit().putString("device_location", "jp").commit();
        main = startApp();
        // Takes the intent the app started for its player service. It is created here only when
        // withService is true; otherwise the caller gets it.
        Intent service = shadowOf(app).getNextStartedService();
        // If no fragment is a ContentPersonalFragment, personal stays unset and every later lookup
        // fails.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContentPersonalFragment) personal = fragment.getView();
        }
        // The tab shows three top track rows, so three titles means the asynchronous load has
        // arrived.
        waitFor(() -> titles(list(R.id.view_list_top_track_video)).size() == 3);
        if (withService) {
            Robolectric.buildService(FloatingWindowService.class, service).create().startCommand(0, 1);
        }
        return service;
    }

    private LoadingRecyclerView list(int block) {
        // The block is a BlockListItemLayout; the rows live in its inner LoadingRecyclerView.
        return ((BlockListItemLayout) personal.findViewById(block)).getListItemView();
    }

    private boolean shown(int block, int view) {
        // The view is looked up inside the given block, because blocks share ids for their header
        // buttons and footers.
        return personal.findViewById(block).findViewById(view).getVisibility() == View.VISIBLE;
    }

    /** The titles of the rows the list shows. */
    public static List<String> titles(LoadingRecyclerView list) {
        // Idles first, so pending database updates and layout reach the list before it is read.
        idle();
        RecyclerView view = list.getRecyclerView();
        List<String> titles = new ArrayList<>();
        // Only attached child views are read, so rows scrolled out of view are not counted, and
        // children without a title view are skipped.
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView title = view.getChildAt(i).findViewById(R.id.view_video_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    private static List<String> nowPlaying() {
        List<String> titles = new ArrayList<>();
        // Reads the titles straight from the database in stored order, not from a shown list.
        for (DBVideo video : DBHelper.getPlaylistByType(3).getListVideo()) titles.add(video.getTitle());
        return titles;
    }

    private static void tap(LoadingRecyclerView list, int position) {
        // The row must be laid out, because findViewHolderForAdapterPosition returns null for a
        // position with no bound holder.
        list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static Menu menu(LoadingRecyclerView list, int position) {
        list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.view_button_more_action).performClick();
        // The row's more button opens a popup; the latest popup's menu is returned for the caller
        // to act on.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void like(LoadingRecyclerView list, int position) {
        menu(list, position).performIdentifierAction(R.id.popup_menu_item_like_video, 0);
        idle();
    }

    private void clear(int block, int button) {
        // The header action button opens a confirmation dialog, whose message is checked before
        // the chosen button is clicked.
        personal.findViewById(block).findViewById(R.id.view_header_action_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to clear all videos?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private Activity showAll(int block, Class<? extends Activity> screen) {
        personal.findViewById(block).findViewById(R.id.view_layout_footer).performClick();
        // The footer only starts an intent, so the test checks its target class and builds that
        // activity itself from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper a frame on, a few real milliseconds apart so dates differ. */
    private static void idle() {
        try {
            // The short real sleep keeps stored dates apart between steps, because recent and
            // favourites are ordered by those dates.
            Thread.sleep(3);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Runs the main looper 20 ms ahead, so posted work and layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
