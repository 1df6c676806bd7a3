/*
 * Inflates one page view per position for a ViewPager, taking layouts and titles from
 * PlayerViewPagerConfig's parallel arrays. Each inflated view is its own page key: instantiateItem
 * adds and returns it, isViewFromObject compares by identity, and destroyItem removes it again.
 */
package com.free.apps.videoplayer.ui.viewpager.player;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PlayerViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    public PlayerViewPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layoutRes = PlayerViewPagerConfig.mPagerViewLayout[position];
        // Inflated unattached and then added once by hand, because the pager expects
        // instantiateItem to do the adding.
        View itemView = LayoutInflater.from(mContext).inflate(layoutRes, container, false);
        container.addView(itemView);

        return itemView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public int getCount() {
        return PlayerViewPagerConfig.mPagerTitle.length;
    }

    @Override public CharSequence getPageTitle(int position) {
        return mContext.getString(PlayerViewPagerConfig.mPagerTitle[position]);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
