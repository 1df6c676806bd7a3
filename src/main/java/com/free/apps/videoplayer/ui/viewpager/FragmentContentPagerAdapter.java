/*
 * Holds the pages of a FragmentStatePagerAdapter in two parallel lists, one of fragments and one
 * of titles, filled in call order by addFragment. getItem, getCount and getPageTitle read both
 * lists by the same position, so pages must be added before the pager first asks for its count.
 */
package com.free.apps.videoplayer.ui.viewpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentContentPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mFragmentManager;
    private List<Fragment> mListFragment;
    private List<String> mListFragmentName;

    public FragmentContentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
        mListFragment = new ArrayList<>();
        mListFragmentName = new ArrayList<>();
    }

    /**
     * Appends to both lists together, so a fragment and its title always share an index.
     */
    public void addFragment(Fragment fragment, String title) {
        mListFragment.add(fragment);
        mListFragmentName.add(title);
    }

    @Override
    public Fragment getItem(int position) {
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
