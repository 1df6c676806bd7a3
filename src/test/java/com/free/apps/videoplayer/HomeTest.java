/*
 * Starts the app and checks the home screen's three tabs against its pager: each tab's icon bitmap
 * must equal the expected drawable, and each page must be the expected fragment class. It then
 * taps a tab and moves the pager, checking that the other follows. Tint is checked by drawing each
 * icon and reading its middle pixel. The expected colours are tangerine for the selected tab and
 * the tab layout's default text colour for the others.
 */
package com.free.apps.videoplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.screen.fragment.ContentLocalFragment;
import com.free.apps.videoplayer.screen.fragment.ContentOnlineFragment;
import com.free.apps.videoplayer.screen.fragment.ContentPersonalFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Home: MainActivity's tabs, in the order of HomeFragmentPagerAdapter (by icon resource id, highest
 * first), with icons tinted like the tab texts, and kept in step with the pager.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTest {

    @Test
    public void tabsShowTintedIconsAndFollowThePager() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.view_tab_layout);
        ViewPager pager = main.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // Expected icon for each tab position; the fragment class at the same index in the next
        // array is the page that tab must show.
        int[] icons = {R.drawable.ic_video_library_white_24dp, R.drawable.ic_track_changes_white_24dp,
                R.drawable.ic_favorite_white_24dp};
        Class<?>[] fragments = {ContentLocalFragment.class, ContentOnlineFragment.class, ContentPersonalFragment.class};
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pages.getCount());
        for (int i = 0; i < 3; i++) {
            Bitmap icon = ((BitmapDrawable) ContextCompat.getDrawable(main, icons[i])).getBitmap();
            // sameAs compares the bitmaps' pixels, so this checks which icon is set; whether it is
            // tinted is checked separately by drawing it in colorOf.
            assertTrue(((BitmapDrawable) tabs.getTabAt(i).getIcon()).getBitmap().sameAs(icon));
            assertEquals(fragments[i], pages.getItem(i).getClass());
        }
        int selected = ContextCompat.getColor(main, R.color.tangerine);
        // The unselected colour is the colour list's default, the text colour a tab has when it is
        // in no selected state.
        int unselected = tabs.getTabTextColors().getDefaultColor();
        // The pager opens on page 0, so only the first icon should be tangerine.
        assertEquals(0, pager.getCurrentItem());
        assertIconColors(tabs, selected, unselected, unselected);

        // Choosing a tab moves the pager.
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertIconColors(tabs, unselected, unselected, selected);

        // Swiping the pager moves the tab.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertIconColors(tabs, unselected, selected, unselected);
    }

    private static void assertIconColors(TabLayout tabs, int... colors) {
        for (int i = 0; i < colors.length; i++) {
            // Both sides drop alpha and are compared as hex strings, so a mismatch shows readable
            // colours instead of signed ints.
            assertEquals(Integer.toHexString(colors[i] & 0xFFFFFF), Integer.toHexString(colorOf(tabs.getTabAt(i).getIcon())));
        }
    }

    /** The colour (without alpha) the icon draws in its middle. */
    private static int colorOf(Drawable icon) {
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        // The bounds must be set to the bitmap's size: a drawable's bounds start empty, and
        // drawing with them would leave the bitmap blank.
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        // Masking with 0xFFFFFF drops alpha, so a partly transparent centre pixel is judged by its
        // colour alone.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }
}
