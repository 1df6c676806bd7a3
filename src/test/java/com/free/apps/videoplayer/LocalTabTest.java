/*
 * Builds a small tree of files in the external storage directory, with metadata registered for the
 * media retriever. It then starts the app with storage and overlay permissions and works the Local
 * tab through its views. Rows are read back as the texts of their visible TextViews, joined by
 * "|". waitFor loops until the background scan has filled the list. The tests check the All videos
 * list, browsing in Folder, removing a file through the row menu and its dialog, and playing a
 * row. The played row's effect is seen in the Personal tab, in the play event and in the playlist
 * database.
 */
package com.free.apps.videoplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;


import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.personal.PersonalTabTest;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.fragment.ContentLocalFragment;
import com.free.apps.videoplayer.screen.fragment.ContentPersonalFragment;
import com.free.apps.videoplayer.ui.app.BlockListItemLayout;
import com.free.apps.videoplayer.ui.floatingwindow.FloatingWindowService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Local tab: all videos, folders, removing a file, playing from the list. The screen is tall
 * enough to show every row of the folders used.
 */
@Config(qualifiers = "h800dp")
public class LocalTabTest extends AppTest {

    private File root;
    private MainActivity main;
    private View local;

    /**
     * Storage: Movies/{b.mp4 (title, 1h2m5s), notes.txt, sub/c.webm (no title)}, Download/{d.MKV,
     * e.pdf}, Empty/, a.avi (title), broken.mp4 (not a video: the decoder refuses it), readme.txt.
     */
    private void startWithFiles(boolean startService) throws Exception {
        root = Environment.getExternalStorageDirectory();
        file("Movies/b.mp4", "Beach", 3725000);
        file("Movies/notes.txt", null, 0);
        file("Movies/sub/c.webm", null, 5000);
        file("Download/d.MKV", "Dance", 65000);
        file("Download/e.pdf", null, 0);
        new File(root, "Empty").mkdirs();
        file("a.avi", "Aurora", 1000);
        file("broken.mp4", null, 0);
        // broken.mp4 has no metadata and makes the retriever throw. That keeps it out of All
        // videos, while Folder still lists it by its extension.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(root, "broken.mp4").getAbsolutePath()),
                new IllegalArgumentException("not a video"));
        file("readme.txt", null, 0);

        // Both permissions and overlay drawing are granted before startApp, so the home screen
        // finds them already allowed. With overlays allowed, it is expected to ask
        // FloatingWindowService to initialise, as asserted just below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        main = startApp();
        // The shadow only records the service intent. Tests that need the floating player pass
        // true and start the service themselves from that intent.
        Intent init = shadowOf(main).getNextStartedService();
        assertEquals(FloatingWindowService.ACTION_INIT, init.getAction());
        if (startService) {
            // Creating the service and sending one start command, with flags 0 and start id 1,
            // delivers ACTION_INIT the way a real start would.
            Robolectric.buildService(FloatingWindowService.class, init).create().startCommand(0, 1);
        }
        local = page(ContentLocalFragment.class);
    }

    /** The view of the home screen's page of the given type. */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private void file(String path, String title, long duration) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        // An empty file is enough, because what the list shows comes from the metadata registered
        // for its path, not from its bytes.
        new FileOutputStream(f).close();
        if (title != null) {
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        }
        if (duration > 0) {
            // Duration is registered as milliseconds in text form. For example, 3725000 for b.mp4
            // is 3725 s, shown as 01:02:05.
            ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
    }

    private RecyclerView list() {
        return ((LoadingRecyclerView) local.findViewById(R.id.view_list_item)).getRecyclerView();
    }

    /**
     * The texts each row shows, in the list's order, joined by "|".
     */
    private List<String> rows() {
        RecyclerView list = list();
        // Idling the main looper first lets pending adapter updates and layout reach the visible
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // Only attached children are read, so any row scrolled out of view would be missing here.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            texts(list.getChildAt(i), texts);
            // substring(1) drops the leading "|". A row with no visible text would leave the
            // builder empty and make this throw.
            out.add(texts.substring(1));
        }
        return out;
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view is skipped together with everything under it, so only what is on screen
        // counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private View row(int position) {
        // rows() is called for its looper idle, so the child at that position reflects the latest
        // data.
        rows();
        return list().getChildAt(position);
    }

    /** Taps tab i of the first tab layout in the given view (the Local page's, or the home screen's). */
    private static void selectTab(View view, int position) {
        // The tab layout's first child is the strip with one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view.findViewById(R.id.view_tab_layout)).getChildAt(0);
        tabs.getChildAt(position).performClick();
    }

    @Test
    public void allVideosListsSupportedFilesWithTitleAndDuration() throws Exception {
        startWithFiles(true);
        // Four of the eight files are videos the retriever accepts: the text files, the pdf and
        // broken.mp4 are left out.
        waitFor(() -> rows().size() == 4);
        List<String> rows = rows();
        // The scan lists files in the file system's order.
        rows.sort(null);
        // Each row shows the duration, then the title, falling back to the file name. 1000 ms
        // shows as 00:01 and 65000 ms as 01:05, while 3725000 ms passes an hour and gets the hours
        // field.
        assertEquals(Arrays.asList("00:01|Aurora", "00:05|c.webm", "01:02:05|Beach", "01:05|Dance"), rows);
    }

    @Test
    public void foldersBrowseFromInternalStorage() throws Exception {
        startWithFiles(false);
        selectTab(local, 1);
        // Folder starts on a single root row.
        assertEquals(Arrays.asList("Internal storage"), rows());
        row(0).performClick();
        waitFor(() -> rows().size() == 6);
        // The top level lists "..." first, then folders with their video counts, then video files
        // with their type. Movies counts b.mp4 and sub but not notes.txt. Download counts d.MKV
        // despite its upper-case extension. The text files and the pdf are not shown.
        assertEquals(Arrays.asList("...", "Download|1 items", "Empty|0 items", "Movies|2 items", "AVI|a.avi", "MP4|broken.mp4"), rows());
        // Row 3 is Movies.
        row(3).performClick();
        waitFor(() -> rows().size() == 3);
        assertEquals(Arrays.asList("...", "sub|1 items", "MP4|b.mp4"), rows());
        // "..." goes up one level; from the top level it goes back to the Internal storage row.
        row(0).performClick();
        waitFor(() -> rows().size() == 6);
        assertEquals(Arrays.asList("...", "Download|1 items", "Empty|0 items", "Movies|2 items", "AVI|a.avi", "MP4|broken.mp4"), rows());
        row(0).performClick();
        assertEquals(Arrays.asList("Internal storage"), rows());
        // Opening All videos scans too.
        selectTab(local, 0);
        waitFor(() -> rows().size() == 4);
    }

    @Test
    public void filesPlayedFromFoldersAreEachRecentInThePersonalTab() throws Exception {
        startWithFiles(true);
        selectTab(local, 1);
        row(0).performClick();
        waitFor(() -> rows().size() == 6);
        for (String name : Arrays.asList("a.avi", "broken.mp4")) {
            // Registering a 1000 ms duration with a 100 ms preparation delay lets the media player
            // open both files, broken.mp4 included, which the retriever refuses.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(new File(root, name).getAbsolutePath())),
                    new ShadowMediaPlayer.MediaInfo(1000, 100));
        }
        row(indexOf("a.avi")).performClick();
        row(indexOf("broken.mp4")).performClick();

        // The Personal tab lays out its Recent rows, each with its own image file.
        selectTab(main.getWindow().getDecorView(), 2);
        BlockListItemLayout recent = page(ContentPersonalFragment.class).findViewById(R.id.view_list_recent_video);
        // The most recent play comes first, so broken.mp4, tapped last, heads the list.
        assertEquals(Arrays.asList("broken.mp4", "a.avi"), PersonalTabTest.titles(recent.getListItemView()));
    }

    private int indexOf(String title) {
        List<String> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            // The leading "|" means only a row whose last text is exactly the title matches, not
            // one whose last text merely ends with it.
            if (rows.get(i).endsWith("|" + title)) {
                return i;
            }
        }
        throw new AssertionError(title + " not in " + rows);
    }

    /**
     * Opens the row's menu, picks Remove and answers the question with the given button.
     */
    private void remove(String title, int button) {
        row(indexOf(title)).findViewById(R.id.view_button_more_action).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove", menu.getMenu().findItem(R.id.popup_menu_item_remove).getTitle().toString());
        menu.getMenu().performIdentifierAction(R.id.popup_menu_item_remove, 0);
        // The dialog is the support library's AlertDialog, so its buttons and message view are
        // looked up on that class.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Do you want to remove this item?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // waitFor with a condition that is already true idles the main looper once, so the removal
        // and its toast run before the caller checks.
        waitFor(() -> true);
    }

    @Test
    public void removeAsksThenDeletesTheFile() throws Exception {
        startWithFiles(true);
        waitFor(() -> rows().size() == 4);
        File aurora = new File(root, "a.avi");
        // A row shown anew, after a visit to Folder, opens its menu on the row that shows it now.
        row(indexOf("Aurora")).findViewById(R.id.view_button_more_action).performClick();
        selectTab(local, 1);
        selectTab(local, 0);
        View more = row(indexOf("Aurora")).findViewById(R.id.view_button_more_action);
        more.performClick();
        // mAnchor is the popup's anchor field, read by reflection and compared by identity with
        // the freshly shown row's button.
        assertSame(more, ReflectionHelpers.getField(ShadowPopupMenu.getLatestPopupMenu(), "mAnchor"));

        // Answering with the negative button must leave the file on disk, all four rows listed and
        // no toast shown.
        remove("Aurora", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(aurora.exists());
        assertEquals(4, rows().size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        remove("Aurora", DialogInterface.BUTTON_POSITIVE);
        assertFalse(aurora.exists());
        assertEquals(3, rows().size());
        assertFalse(rows().toString().contains("Aurora"));
        assertEquals("Item removed", ShadowToast.getTextOfLatestToast());

        // A file already gone from the disk stays listed and nothing is reported.
        ShadowToast.reset();
        // The file is deleted directly first, so the app's own removal finds nothing to delete.
        assertTrue(new File(root, "Download/d.MKV").delete());
        remove("Dance", DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, rows().size());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The failed removal must not have deleted any other file.
        assertTrue(new File(root, "Movies/b.mp4").exists());
    }

    @Test
    public void tapPlaysAndTheListBecomesNowPlaying() throws Exception {
        startWithFiles(true);
        waitFor(() -> rows().size() == 4);
        // The player (FloatingWindowService) is not this test's part: the play it is told of is recorded.
        List<VideoContent> played = new ArrayList<>();
        // Subscribing to the play event the list posts lets the test see the played content
        // without running the player.
        ObservableRX.addObservable(R.id.observable_on_play_video, (VideoContent content) -> played.add(content));

        // The rows are captured before the tap so they can be compared with the playlist the tap
        // fills.
        List<String> rows = rows();
        row(indexOf("c.webm")).performClick();

        assertEquals(1, played.size());
        assertEquals("c.webm", played.get(0).getContentTitle());
        assertEquals(new File(root, "Movies/sub/c.webm").getAbsolutePath(), played.get(0).getContentURI());
        List<String> nowPlaying = new ArrayList<>();
        // The playlist stored under type 3 must hold every listed video in the list's order, each
        // given as duration and title in the same shape as a row.
        for (DBVideo video : DBHelper.getPlaylistByType(3).getListVideo()) {
            nowPlaying.add(video.getDuration() + "|" + video.getTitle());
        }
        assertEquals(rows, nowPlaying);
    }
}
