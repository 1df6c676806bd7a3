/*
 * Parallel arrays indexed by player page position. The adapter counts titles but reads layouts at
 * the same index, so both arrays need the same length.
 */
package com.free.apps.videoplayer.ui.viewpager.player;

import com.free.apps.videoplayer.R;

public class PlayerViewPagerConfig {
    public static final Integer[] mPagerTitle =
        new Integer[] { R.string.text_playing_pager_title, R.string.text_recommended_pager_title };
    public static final Integer[] mPagerViewLayout =
        new Integer[]{ R.layout.layout_player_now_playing, R.layout.layout_player_recommended };
}
