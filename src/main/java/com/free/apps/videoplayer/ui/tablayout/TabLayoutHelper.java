/*
 * Links a TabLayout with a ViewPager and builds its tabs from a pager adapter.
 * SimpleTabSelectedListener moves the pager when a tab is tapped, and
 * SimpleTabLayoutOnPageChangeListener lets the base listener keep the tabs in step with paging.
 * setTabFromPagerAdapter fills the tabs and adds tinted icons when the adapter is a
 * HomeFragmentPagerAdapter.
 */
package com.free.apps.videoplayer.ui.tablayout;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;

import com.free.apps.videoplayer.ui.viewpager.HomeFragmentPagerAdapter;

import java.lang.ref.WeakReference;

public class TabLayoutHelper {
    public static class SimpleTabSelectedListener implements TabLayout.OnTabSelectedListener {

        private ViewPager mViewPager;
        /**
         * -1 means no colour was set; setColorFilter replaces both values and returns this, so it
         * can be chained after the constructor.
         */
        private int mUnSelectedColor = -1;
        private int mSelectedColor = -1;

        public SimpleTabSelectedListener(ViewPager pager) {
            mViewPager = pager;
        }

        public SimpleTabSelectedListener setColorFilter(int selectedColor, int unSelectedColor) {
            mSelectedColor = selectedColor;
            mUnSelectedColor = unSelectedColor;
            return this;
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager scrolls to the tapped tab's page with smooth animation.
            mViewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    public static class SimpleTabLayoutOnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
        private WeakReference<TabLayout> mLayoutWeakReference;
        private int mColorSelectedItem = 0;

        public SimpleTabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
            // Only a weak reference is kept, so this listener does not hold the tab layout in
            // memory.
            mLayoutWeakReference = new WeakReference<>(tabLayout);
        }

        public SimpleTabLayoutOnPageChangeListener setColorFilter(int color) {
            mColorSelectedItem = color;
            return this;
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }
    }

    /**
     * For a HomeFragmentPagerAdapter, one tab per page, with its icon and title, is appended after
     * any tabs already present. Other adapters use the library's own tab setup.
     */
    public static void setTabFromPagerAdapter(TabLayout tabLayout, PagerAdapter adapter) {
        if (adapter instanceof HomeFragmentPagerAdapter) {
            ColorStateList tabLayoutTextColor = tabLayout.getTabTextColors();
            // Tab views (support library 28) tint their icons with this, replacing the tint set below.
            tabLayout.setTabIconTint(tabLayoutTextColor);
            for (int position = 0; position < adapter.getCount(); position++) {
                // mutate gives this drawable its own state, so tinting it leaves other drawables
                // loaded from the same resource unchanged.
                Drawable drawable = ResourcesCompat.getDrawable(tabLayout.getResources(),
                        ((HomeFragmentPagerAdapter) adapter).getPageIcon(position), null).mutate();
                drawable = DrawableCompat.wrap(drawable);
                // The text colour list makes the icon follow the same selected and unselected
                // colours as the tab text.
                DrawableCompat.setTintList(drawable, tabLayoutTextColor);
                TabLayout.Tab tabItem = tabLayout.newTab().setIcon(drawable).setText(adapter.getPageTitle(position));
                tabLayout.addTab(tabItem);
            }
        } else {
            tabLayout.setTabsFromPagerAdapter(adapter);
        }
    }
}
