package com.free.apps.videoplayer.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.screen.fragment.onlinetab.CategoryFragment;
import com.free.apps.videoplayer.screen.fragment.onlinetab.DiscoverFragment;
import com.free.apps.videoplayer.ui.viewpager.FragmentContentPagerAdapter;

/**
 * Online tab: a Discover page plus Music and Cartoon category pages in a view pager.
 */
public class ContentOnlineFragment extends BaseFragment {
    @BindView(R.id.view_tab_layout)
    protected TabLayout mViewTabLayout;

    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    private FragmentContentPagerAdapter mPagerAdapter;

    @Override
    protected void initialVariable() {
        mPagerAdapter = new FragmentContentPagerAdapter(getChildFragmentManager());
        mPagerAdapter.addFragment(new DiscoverFragment(), getString(R.string.text_fragment_discover));
        // Each category receives its playlist ids as one comma separated string.
        mPagerAdapter.addFragment(
                CategoryFragment.newInstance("PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ,PLFPg_IUxqnZNnACUGsfn50DySIOVSkiKI,PLH6pfBXQXHEC2uDmDy5oi3tHW6X8kZ2Jo,PLTDluH66q5mpm-Bsq3GlwjMOHITt2bwXE,PLhInz4M-OzRUsuBj8wF6383E7zm2dJfqZ,PLhd1HyMTk3f5PzRjJzmzH7kkxjfdVoPPj,PLUg_BxrbJNY5gHrKsCsyon6vgJhxs72AH,PLPogFqzUrNuHP4o7x2UdPv42lO76teYOK,PLcfQmtiAG0X-fmM85dPlql5wfYbmFumzQ,PL47oRh0-pTouthHPv6AbALWPvPJHlKiF7,PLvLX2y1VZ-tFJCfRG7hi_OjIAyCriNUT2,PLfY-m4YMsF-OM1zG80pMguej_Ufm8t0VC"),
                getString(R.string.text_music)
        );
        mPagerAdapter.addFragment(
                CategoryFragment.newInstance("PLxrv_vTPuZ6TOLO0u_PVotg8caLeB3V5C,PL75WpgEj_KA18aVfr49LMjI9_2nsPUjgK,PLM7rk2M5d35idhjBgaMoESJJGuOm4hFcM,PLagyxbJHFyL11iTef4c6ALIDsD--nXkel,PL-d4D7FQaDKNYrwXoWepJ8U4sLIEhWPzQ,PLC1EDzqtkrh_ZQQsDc7psQ4EM1COPCD03,PLWcODnEVd5uudqfXkeMLVcrT6O-p5MPgg,PLWcODnEVd5uuO8_Q6GEb958bI2bJBndDr,PLWcODnEVd5uuxWMKzvo_rwAcNDlgVvkrY,PLWcODnEVd5uuw_-fba8iFaMa9Z492MiU2,PLWcODnEVd5utghR6eGFI2QUoKTKBGYW36,PLWcODnEVd5uverj2KbV1_eS7SZyZyjVXR"),
                getString(R.string.text_cartoon)
        );
    }

    @Override
    protected void initialViewComponent() {
        mViewPager.setAdapter(mPagerAdapter);
        // The limit equals the page count, so every page stays alive and is not reloaded on swipe.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        // Tab titles come from the titles given to the pager adapter, so the adapter is set first.
        mViewTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_content_online;
    }
}
