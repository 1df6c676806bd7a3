/*
 * Drives the home screen's search through one long scenario. It opens search from the toolbar
 * menu, types into the search view's text field and reads the suggestion list through shown(),
 * then submits queries and checks the results list that takes the pager's place. Suggestions and
 * results arrive asynchronously, so each step sets the text or sends the search editor action and
 * then polls with waitFor. The steps must run in this order because the results list, its paging
 * and the suggestions' visibility carry over from one query to the next.
 */
package com.free.apps.videoplayer.online;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.free.apps.videoplayer.AppTest;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.screen.activity.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import static com.free.apps.videoplayer.online.OnlineTabTest.row;
import static com.free.apps.videoplayer.online.OnlineTabTest.scrollToEnd;
import static com.free.apps.videoplayer.online.OnlineTabTest.tapPlays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from the home screen's toolbar: suggestions while typing, results on submit.
 */
public class SearchTest extends AppTest {

    /** The suggestions the list shows, or none while it is hidden. */
    static List<Object> shown(ListView suggestions) {
        List<Object> shown = new ArrayList<>();
        // The visibility test sits in the loop condition, so a hidden list gives an empty result
        // without reading its adapter. A visible list whose adapter holds 3 items gives those 3
        // items in adapter order.
        for (int i = 0; suggestions.getVisibility() == View.VISIBLE && i < suggestions.getAdapter().getCount(); i++) {
            shown.add(suggestions.getAdapter().getItem(i));
        }
        return shown;
    }

    @Test
    public void searchSuggestsListsPagesPlaysAndCloses() {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_search);
        // The search view's children are taken by position: the first is the text field and the
        // second is the suggestion list. Reordering that layout would break both casts.
        ViewGroup searchView = main.findViewById(R.id.view_search_view);
        EditText text = (EditText) searchView.getChildAt(0);
        ListView suggestions = (ListView) searchView.getChildAt(1);
        View pager = main.findViewById(R.id.view_pager);
        // The results list is the second child of the pager's parent. Just after search opens, it
        // is shown and the pager is gone.
        LoadingRecyclerView results = (LoadingRecyclerView) ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, pager.getVisibility());

        text.setText("c");
        // Suggestions answer later, so this waits for the expected title instead of asserting at
        // once.
        waitFor(() -> shown(suggestions).contains("Country Roads Acoustic"));
        text.setText("ca");
        waitFor(() -> shown(suggestions).contains("Cartoon Cats Episode 1"));
        // Going from "c" to "ca" replaces the list rather than adding to it, so a title without
        // "ca" drops out.
        assertFalse(shown(suggestions).contains("Country Roads Acoustic"));
        assertTrue(shown(suggestions).contains("Campfire Guitar Songs"));
        // Typed in capitals.
        text.setText("LATE");
        // Only one title matches "LATE" whatever its case, and equals checks that the list holds
        // exactly that one entry.
        waitFor(() -> shown(suggestions).equals(Arrays.asList("Late Night Jazz Trio")));
        // An empty text: the starting list, which is empty.
        text.setText("");
        waitFor(() -> shown(suggestions).isEmpty());

        text.setText("from");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = results.getRecyclerView();
        // 20 a page; "Garage Band Anthem" and "Symphony in the Park" may not be embedded.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Morning Jazz Session 05:02", row(list, 0));
        assertEquals("Thunder Road Guitar Solo 01:25", row(list, 4));
        // A scroll to the end loads a second page of 18, for 36 rows, so row 18 is the first row
        // of that second page.
        scrollToEnd(list, 18 + 18);
        assertEquals("Coffee Shop Acoustic Set 18:05", row(list, 18));
        // Position 20 lies in the second page, so this checks that appended rows also play.
        tapPlays(list, 20);

        // Submitted at once: the suggestions that answer later stay hidden over the results.
        text.setText("space");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // This checks the suggestion adapter rather than shown(), because the list itself stays
        // hidden while the 3 results for "space" come in.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && suggestions.getAdapter().getCount() > 0
                && suggestions.getAdapter().getItem(0).toString().startsWith("Space"));
        assertEquals(View.GONE, suggestions.getVisibility());
        // Changed again, the text shows its suggestions.
        text.setText("spac");
        waitFor(() -> !shown(suggestions).isEmpty());

        // A new query starts again; one that nothing matches lists nothing and stops loading.
        text.setText("zzz");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The loading indicator is the results view's second child. It shows as soon as a new
        // query is submitted and hides once the empty answer arrives.
        View loading = results.getChildAt(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());

        // Back closes search and brings back the pager and the tab layout that search hid.
        main.onBackPressed();
        assertEquals(View.GONE, searchView.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_tab_layout).getVisibility());
    }
}
