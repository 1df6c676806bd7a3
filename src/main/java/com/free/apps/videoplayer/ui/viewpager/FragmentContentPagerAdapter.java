package com.free.apps.videoplayer.ui.viewpager;

import android.os.Parcelable;
import android.support.v4.a.h;
import android.support.v4.a.m;
import android.support.v4.a.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter backed by two parallel lists; index i in both lists describes page i, so fragments
 * and titles must only be added together through addFragment.
 */
public class FragmentContentPagerAdapter extends r {
    private m mFragmentManager;
    private List<h> mListFragment;
    private List<String> mListFragmentName;

    public FragmentContentPagerAdapter(m fm) {
        super(fm);
        mFragmentManager = fm;
        mListFragment = new ArrayList<>();
        mListFragmentName = new ArrayList<>();
    }

    /**
     * Appends one page at the end; the title may be empty when the tab shows an icon instead.
     */
    public void addFragment(h fragment, String title) {
        mListFragment.add(fragment);
        mListFragmentName.add(title);
    }

    @Override
    public h getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mListFragmentName.get(position);
    }

    // Skips restoring the saved pager state
    @Override public void restoreState(Parcelable state, ClassLoader loader) {}
}
