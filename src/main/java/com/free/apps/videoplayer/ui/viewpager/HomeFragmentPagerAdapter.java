/*
 * Builds the home screen tabs: a personal tab, an optional online tab and a local tab, each keyed
 * by its icon's drawable id in a SparseArray. The constructor copies them into the parent adapter
 * in reverse key order with empty titles. getPageIcon maps a pager position back to its key using
 * the same reversal.
 */
package com.free.apps.videoplayer.ui.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.UIConfig;
import com.free.apps.videoplayer.screen.fragment.ContentLocalFragment;
import com.free.apps.videoplayer.screen.fragment.ContentOnlineFragment;
import com.free.apps.videoplayer.screen.fragment.ContentPersonalFragment;

public class HomeFragmentPagerAdapter extends FragmentContentPagerAdapter {
    /**
     * Built for each adapter, so each home screen gets its own fragments. The online tab is decided
     * by config and network state when the adapter is made.
     */
    private SparseArray<Fragment> listFragments = new SparseArray<Fragment>() {{
            append(R.drawable.ic_favorite_white_24dp, new ContentPersonalFragment());

            if (UIConfig.isAllowViewOnlineContent() && Common.isNetworkAvailable()) {
                append(R.drawable.ic_track_changes_white_24dp, new ContentOnlineFragment());
            }

            append(R.drawable.ic_video_library_white_24dp, new ContentLocalFragment());
        }};

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

        initFragments();
    }

    private void initFragments() {
        // SparseArray keeps keys sorted ascending, so tab order follows descending drawable id
        // rather than append order.
        for (int index = listFragments.size() - 1; index >= 0; index--) {
            int key = listFragments.keyAt(index);
            addFragment(listFragments.get(key), "");
        }
    }

    public int getPageIcon(int position) {
        // Mirrors initFragments. With three tabs, position 0 reads keyAt(2), the key whose
        // fragment was added first. With two tabs, position 1 reads keyAt(0).
        return listFragments.keyAt(listFragments.size() - 1 - position);
    }
}
