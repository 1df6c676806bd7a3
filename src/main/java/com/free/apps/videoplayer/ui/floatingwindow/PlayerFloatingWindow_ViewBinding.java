/*
 * Fills PlayerFloatingWindow's annotated fields: the constructor finds each view by id under
 * source, cast to the field's type, and reads the two minimize dimensions as pixel sizes, and
 * unbind() clears the view fields once.
 */
package com.free.apps.videoplayer.ui.floatingwindow;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.ui.webview.AdvanceWebView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.wang.avi.AVLoadingIndicatorView;

public class PlayerFloatingWindow_ViewBinding implements Unbinder {
  private PlayerFloatingWindow target;

  public PlayerFloatingWindow_ViewBinding(PlayerFloatingWindow target) {
    // Uses the window itself as the root to search, which is also the root initialize() passes,
    // since inflate returns the parent it inflates into.
    this(target, target);
  }

  public PlayerFloatingWindow_ViewBinding(PlayerFloatingWindow target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field given in the string when the id is
    // missing or the view has another type.
    target.mViewWebView = Utils.findRequiredViewAsType(source, R.id.view_web_view, "field 'mViewWebView'", AdvanceWebView.class);
    target.mOverlayView = Utils.findRequiredView(source, R.id.view_overlay_view, "field 'mOverlayView'");
    target.mLayoutControls = Utils.findRequiredViewAsType(source, R.id.view_layout_controls, "field 'mLayoutControls'", RelativeLayout.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.view_seekbar, "field 'mSeekBar'", SeekBar.class);
    target.mTextTimeRunning = Utils.findRequiredViewAsType(source, R.id.view_text_time_running, "field 'mTextTimeRunning'", TextView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.view_play_button, "field 'mPlayButton'", ImageView.class);
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.view_next_button, "field 'mNextButton'", ImageView.class);
    target.mPrevButton = Utils.findRequiredViewAsType(source, R.id.view_prev_button, "field 'mPrevButton'", ImageView.class);
    target.mGoHdButton = Utils.findRequiredViewAsType(source, R.id.view_go_hd_button, "field 'mGoHdButton'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_player_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mContainer = Utils.findRequiredView(source, R.id.view_container, "field 'mContainer'");
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.view_back_button, "field 'mBackButton'", ImageView.class);
    target.mVideoPlayerView = Utils.findRequiredViewAsType(source, R.id.view_video_player, "field 'mVideoPlayerView'", SimpleExoPlayerView.class);
    target.mVideoIndicator = Utils.findRequiredViewAsType(source, R.id.view_indicator, "field 'mVideoIndicator'", AVLoadingIndicatorView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize turns the dimension into whole pixels, ready for use as layout params.
    target.mMinimizeWidth = res.getDimensionPixelSize(R.dimen.dimen_minimize_width_small);
    target.mMinimizeHeight = res.getDimensionPixelSize(R.dimen.dimen_minimize_height_small);
  }

  @Override
  public void unbind() {
    PlayerFloatingWindow target = this.target;
    // Clearing target first makes unbind one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; the dimension fields are primitives and keep their values.
    target.mViewWebView = null;
    target.mOverlayView = null;
    target.mLayoutControls = null;
    target.mSeekBar = null;
    target.mTextTimeRunning = null;
    target.mPlayButton = null;
    target.mNextButton = null;
    target.mPrevButton = null;
    target.mGoHdButton = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContainer = null;
    target.mBackButton = null;
    target.mVideoPlayerView = null;
    target.mVideoIndicator = null;
  }
}
