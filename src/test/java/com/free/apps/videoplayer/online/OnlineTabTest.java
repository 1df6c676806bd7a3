package com.free.apps.videoplayer.online;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.apps.videoplayer.AppTest;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.activity.PlaylistContentActivity;
import com.free.apps.videoplayer.screen.fragment.ContentOnlineFragment;
import com.free.apps.videoplayer.ui.viewpager.FragmentContentPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Online tab: Discover (trending, paged) and the Music and Cartoon playlist grids, whose tiles
 * open the playlist's videos.
 */
public class OnlineTabTest extends AppTest {

    /** Taps tab i of a TabLayout the way a finger does: a click on its tab view. */
    static void tapTab(View tabLayout, int i) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(i).performClick();
        // Lets the posted tab selection switch the pager before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the page the pager shows. */
    static RecyclerView currentList(ViewPager pager) {
        // Relies on getItem returning the instance already shown; a fresh fragment would have no
        // view.
        Fragment page = ((FragmentContentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return ((LoadingRecyclerView) page.getView()).getRecyclerView();
    }

    /** What row i shows ("title duration" of a video, title of a playlist), scrolled into view. */
    static String row(RecyclerView list, int i) {
        // Rows are laid out only after scrolling and idling; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        TextView duration = row.findViewById(R.id.view_video_duration);
        // Playlist rows have no duration view; that is how the two layouts are told apart.
        if (duration == null) return ((TextView) row.findViewById(R.id.view_text_playlist_title)).getText().toString();
        return ((TextView) row.findViewById(R.id.view_video_title)).getText() + " " + duration.getText();
    }

    /** Scrolls to the last row as a user does, which asks for the next page. */
    static void scrollToEnd(RecyclerView list, int expectedCount) {
        // Showing the last row asks for the next page; the wait needs the exact count, so missing
        // or extra rows fail it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() == expectedCount);
    }

    /** Taps row i and checks it is played with the whole list as the now playing list. */
    static void tapPlays(RecyclerView list, int i) {
        Object[] played = new Object[1];
        // Registered before the click and removed right after, so the listener holds only this
        // tap.
        ObservableRX.addObservable(R.id.observable_on_play_video, video -> played[0] = video);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        ObservableRX.removeObservable(R.id.observable_on_play_video);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        assertSame(adapter.getContent(i), played[0]);
        List<String> ids = new ArrayList<>();
        for (Object video : adapter.getListContent()) ids.add(((VideoContent) video).getId());
        List<String> nowPlaying = new ArrayList<>();
        // The playlist of type 3 must hold every id of the list, in list order.
        for (DBVideo video : DBHelper.getPlaylistByType(3).getListVideo()) nowPlaying.add(video.getId());
        assertEquals(ids, nowPlaying);
    }

    static ViewPager openOnlineTab(MainActivity main) {
        // Tab 1 of the home screen is Online.
        tapTab(main.findViewById(R.id.view_tab_layout), 1);
        ViewPager home = main.findViewById(R.id.view_pager);
        Fragment online = ((FragmentContentPagerAdapter) home.getAdapter()).getItem(home.getCurrentItem());
        assertEquals(ContentOnlineFragment.class, online.getClass());
        assertSame(main, online.getActivity());
        // Looked up inside the Online page, because the home pager has the same id.
        return online.getView().findViewById(R.id.view_pager);
    }

    @Test
    public void discoverListsTrendingVideosAndAppendsTheNextPage() {
        ViewPager online = openOnlineTab(startApp());
        PagerAdapter pages = online.getAdapter();
        // Pages 0, 1 and 2 are Discover, Music and Cartoon, the same order as the inner tabs.
        assertEquals("Discover Music Cartoon", pages.getPageTitle(0) + " " + pages.getPageTitle(1) + " " + pages.getPageTitle(2));
        RecyclerView discover = currentList(online);
        // The 20 most viewed, less the 4 that may not be embedded (the 2nd, "Symphony in the Park", among them).
        waitFor(() -> discover.getAdapter().getItemCount() > 0);
        assertEquals(16, discover.getAdapter().getItemCount());
        assertEquals("Space Puppies Episode 1 14:35", row(discover, 0));
        assertEquals("Thunder Road Guitar Solo 01:25", row(discover, 1));

        // The second page adds 19 rows: 16 + 19 = 35.
        scrollToEnd(discover, 16 + 19);
        assertEquals("Space Puppies Episode 4 13:07", row(discover, 15));
        // Row 16 is the first of the appended page; the first 16 rows stay in place.
        assertEquals("Sunny Side Up Song 17:50", row(discover, 16));
        // A duration without seconds.
        assertEquals("Delta Blues Harmonica 11:00", row(discover, 25));

        // The last page has no next token: at its end nothing more loads, and every row is another video.
        scrollToEnd(discover, 48);
        // Going back to the top and to the end again would ask for another page if any were left;
        // the 2 s wait gives a stray load time to show.
        discover.scrollToPosition(0);
        long until = System.currentTimeMillis() + 2000;
        scrollToEnd(discover, 48);
        waitFor(() -> System.currentTimeMillis() > until);
        Set<String> ids = new HashSet<>();
        for (Object video : ((ListAdapter) discover.getAdapter()).getListContent()) ids.add(((VideoContent) video).getId());
        // 48 distinct ids means no page was appended twice.
        assertEquals(48, ids.size());
        assertEquals(48, discover.getAdapter().getItemCount());
    }

    @Test
    public void playlistTilesOpenThePlaylistsVideos() {
        MainActivity main = startApp();
        ViewPager online = openOnlineTab(main);
        // The Online page's own tab bar sits beside its pager.
        View tabs = ((View) online.getParent()).findViewById(R.id.view_tab_layout);

        tapTab(tabs, 2);
        RecyclerView cartoon = currentList(online);
        waitFor(() -> cartoon.getAdapter().getItemCount() == 12);
        assertEquals("Cartoon Cats", row(cartoon, 0));
        assertEquals("Cartoon Marathon", row(cartoon, 11));

        tapTab(tabs, 1);
        RecyclerView music = currentList(online);
        waitFor(() -> music.getAdapter().getItemCount() == 12);
        // Three columns: items 0 and 2 share a row, and item 3 starts the next row under item 0.
        assertEquals(3, ((GridLayoutManager) music.getLayoutManager()).getSpanCount());
        assertEquals("Jazz Classics", row(music, 0));
        View first = music.getChildAt(0), third = music.getChildAt(2), fourth = music.getChildAt(3);
        assertEquals(first.getTop(), third.getTop());
        assertEquals(first.getLeft(), fourth.getLeft());
        assertEquals("Workout Music Mix", row(music, 11));
        // A page the system makes anew from its class and arguments shows the same playlists.
        Fragment page = ((FragmentContentPagerAdapter) online.getAdapter()).getItem(1);
        // Built only from the class name and the arguments, as the system does after a restore, so
        // the page must not need anything set on the original instance.
        Fragment made = Fragment.instantiate(main, page.getClass().getName(), page.getArguments());
        // commitNow creates the view at once, so the wait can read its list.
        main.getSupportFragmentManager().beginTransaction().add(made, null).commitNow();
        waitFor(() -> ((LoadingRecyclerView) made.getView()).getRecyclerView().getAdapter().getItemCount() == 12);

        // Row 11 is already laid out from the earlier row() call, so its holder exists.
        music.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        PlaylistContentActivity playlist = Robolectric.buildActivity(PlaylistContentActivity.class, next).setup().get();
        assertEquals("Workout Music Mix", ((Toolbar) playlist.findViewById(R.id.view_header_bar)).getTitle());
        RecyclerView videos = ((LoadingRecyclerView) playlist.findViewById(R.id.view_list_item)).getRecyclerView();
        // 20 items a page; 3 of the first 20 may not be embedded.
        waitFor(() -> videos.getAdapter().getItemCount() > 0);
        assertEquals(17, videos.getAdapter().getItemCount());
        assertEquals("Late Night Jazz Trio 07:58", row(videos, 0));
        // The next page adds the remaining 3 videos: 17 + 3 = 20.
        scrollToEnd(videos, 17 + 3);
        assertEquals("Piano for Sleep 07:04", row(videos, 19));

        // Tapped after the second page loaded, so the now playing list must hold all 20 rows.
        tapPlays(videos, 5);
    }
}
