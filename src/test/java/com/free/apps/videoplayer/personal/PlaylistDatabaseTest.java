/*
 * Calls DBHelper directly, with no screen, against a database that openDatabase opens before each
 * test. One test walks a playlist through its life: created, filled, renamed, reordered, trimmed,
 * cleared and deleted. The other fills recent past MAX_ITEM_FOR_RECENT and then checks where now
 * playing places new videos. Videos come from video(), and results are read back as ids in stored
 * order through ids(). Short sleeps between writes keep stored times apart, because eviction and
 * play-next placement depend on which play is latest.
 */
package com.free.apps.videoplayer.personal;

import com.free.apps.videoplayer.AppTest;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBPlaylist;
import com.free.apps.videoplayer.database.model.DBVideo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * DBHelper's playlist calls (nothing in the UI calls them yet) and its recent and now playing rules.
 */
public class PlaylistDatabaseTest extends AppTest {

    @Before
    public void openDatabase() {
        // Runs before every test, so each test starts with an open database.
        DBHelper.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playlistsAreCreatedFilledRenamedReorderedClearedAndDeleted() {
        assertEquals(0, DBHelper.getAllNormalPlaylist().size());
        assertTrue(DBHelper.createNewPlaylist("Road trip"));
        // A duplicate name is accepted and gives a second playlist with its own id.
        assertTrue(DBHelper.createNewPlaylist("Road trip"));
        List<DBPlaylist> playlists = DBHelper.getAllNormalPlaylist();
        assertEquals(2, playlists.size());
        // List order is taken as creation order: the first id is the playlist that gets three
        // videos.
        String trip = playlists.get(0).getId(), other = playlists.get(1).getId();

        DBHelper.addVideoToPlaylist(trip, video("a"));
        DBHelper.addVideoToPlaylist(trip, video("b"));
        DBHelper.addVideoToPlaylist(trip, video("c"));
        DBHelper.addVideoToPlaylist(other, video("a"));
        // One stored video, linked from both playlists.
        assertSame(DBHelper.getPlaylistById(trip).getListVideo().get(0), DBHelper.getPlaylistById(other).getListVideo().get(0));

        DBHelper.changePlaylistName(trip, "Holiday");
        assertEquals("Holiday", DBHelper.getPlaylistById(trip).getTitle());
        assertEquals("Road trip", DBHelper.getPlaylistById(other).getTitle());
        // Moving position 2 to position 0 shifts the others down, so a, b, c becomes c, a, b.
        DBHelper.changeVideoPositionOfPlaylist(trip, 2, 0);
        assertEquals(asList("c", "a", "b"), ids(DBHelper.getPlaylistById(trip)));

        // Only trip loses "a"; the other playlist keeps its link to the same stored video.
        DBHelper.removeVideoFromPlaylist("a", 2, trip);
        assertEquals(asList("c", "b"), ids(DBHelper.getPlaylistById(trip)));
        assertEquals(asList("a"), ids(DBHelper.getPlaylistById(other)));
        // An unknown video leaves the playlist as it is.
        DBHelper.removeVideoFromPlaylist("nope", 2, trip);
        assertEquals(asList("c", "b"), ids(DBHelper.getPlaylistById(trip)));

        DBHelper.clearAllVideoFromPlaylist(trip);
        assertEquals(asList(), ids(DBHelper.getPlaylistById(trip)));
        DBHelper.deletePlaylist(trip);
        assertNull(DBHelper.getPlaylistById(trip));
        assertEquals(1, DBHelper.getAllNormalPlaylist().size());
        // Deleting a playlist leaves its former videos stored.
        assertNotNull(DBHelper.getVideoById("b"));
    }

    @Test
    public void recentEvictsTheOldestAndNowPlayingPlacesVideos() throws Exception {
        // Adds MAX_ITEM_FOR_RECENT + 3 videos, v0 upward, 2 ms apart so each one is later than the
        // last.
        for (int i = 0; i < DBHelper.MAX_ITEM_FOR_RECENT + 3; i++) {
            DBHelper.addVideoToRecent(video("v" + i));
            Thread.sleep(2);
        }
        List<String> recent = ids(DBHelper.getPlaylistByType(0));
        // Recent keeps MAX_ITEM_FOR_RECENT + 1 entries, so the two oldest, v0 and v1, are evicted.
        assertEquals(DBHelper.MAX_ITEM_FOR_RECENT + 1, recent.size());
        assertFalse(recent.contains("v0") || recent.contains("v1"));
        assertTrue(recent.contains("v2") && recent.contains("v52"));
        // Played again, v2 is the latest listened; the next new one evicts v3 and keeps v2.
        DBHelper.addVideoToRecent(video("v2"));
        Thread.sleep(2);
        DBHelper.addVideoToRecent(video("new"));
        recent = ids(DBHelper.getPlaylistByType(0));
        // The size stays at the cap after the replay and the new add.
        assertEquals(DBHelper.MAX_ITEM_FOR_RECENT + 1, recent.size());
        assertTrue(recent.contains("v2") && recent.contains("new") && !recent.contains("v3"));

        // No recent play in now playing yet: play next goes to the end, and tells where.
        DBHelper.addVideoToNowPlaying(video("x"));
        DBHelper.addVideoToNowPlaying(video("y"));
        // The returned 2 is z's index, at the end of the three.
        assertEquals(2, DBHelper.addVideoToNowPlayingForPlayNext(video("z")));
        assertEquals(asList("x", "y", "z"), ids(DBHelper.getPlaylistByType(3)));
        // "x" is played: the next one goes right after it.
        Thread.sleep(2);
        // x is moved to the front of now playing and marked as the latest play in recent, which
        // anchors play-next placement.
        DBHelper.updateVideoToNowPlaying(video("x"));
        DBHelper.addVideoToRecent(video("x"));
        // w goes in at index 1, right after x, the latest played.
        assertEquals(1, DBHelper.addVideoToNowPlayingForPlayNext(video("w")));
        assertEquals(asList("x", "w", "y", "z"), ids(DBHelper.getPlaylistByType(3)));
        // An existing video moves to the front, a new one is put there.
        DBHelper.updateVideoToNowPlaying(video("z"));
        DBHelper.updateVideoToNowPlaying(video("u"));
        // z already exists and moves to the front; u is new and is put in front of it, giving u,
        // z, x, w, y.
        assertEquals(asList("u", "z", "x", "w", "y"), ids(DBHelper.getPlaylistByType(3)));
    }

    private static VideoContent video(String id) {
        // The id also serves as the stream URI. The title is "Video " plus the id, and the
        // duration is fixed.
        return new VideoContent(new DBVideo().setId(id).setTitle("Video " + id).setDuration("03:00").setStreamURI(id)
                .setProvider(VideoContent.VIDEO_CONTENT_PROVIDER_ONLINE));
    }

    private static List<String> ids(DBPlaylist playlist) {
        List<String> ids = new ArrayList<>();
        // Ids come in the playlist's stored order, which the order checks above rely on.
        for (DBVideo video : playlist.getListVideo()) ids.add(video.getId());
        return ids;
    }
}
