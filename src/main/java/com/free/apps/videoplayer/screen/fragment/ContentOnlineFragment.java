/*
 * Hosts the online content pages in a swipeable pager linked to a tab bar. There are three pages:
 * a discover page and two category pages, each built for a playlist id constant. The adapter is
 * filled in initialVariable and attached in initialViewComponent, following the base class order.
 */
package com.free.apps.videoplayer.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.helper.Constants;
import com.free.apps.videoplayer.screen.fragment.onlinetab.CategoryFragment;
import com.free.apps.videoplayer.screen.fragment.onlinetab.DiscoverFragment;
import com.free.apps.videoplayer.ui.viewpager.FragmentContentPagerAdapter;

public class ContentOnlineFragment extends BaseFragment {
    @BindView(R.id.view_tab_layout)
    protected TabLayout mViewTabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    private FragmentContentPagerAdapter mPagerAdapter;

    @Override
    protected void initialVariable() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        mPagerAdapter = new FragmentContentPagerAdapter(getChildFragmentManager());
        mPagerAdapter.addFragment(new DiscoverFragment(), getString(R.string.text_fragment_discover));
        mPagerAdapter.addFragment(
                CategoryFragment.newInstance(Constants.GENRES_PLAYLIST_ID),
                getString(R.string.text_music)
        );
        mPagerAdapter.addFragment(
                CategoryFragment.newInstance(Constants.CARTOON_PLAYLIST_ID),
                getString(R.string.text_cartoon)
        );
    }

    @Override
    protected void initialViewComponent() {
        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the page count (three here), so every page stays alive when
        // swiping and none reloads when revisited.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        // Linking the tab bar to the pager builds one tab per page and keeps the selection in sync
        // both ways.
        mViewTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_content_online;
    }
}
