/*
 * Construction looks up three BlockListItemLayout blocks by id in the fragment's inflated view and
 * stores each in its field. Unbind may run only once: it drops the target first, then sets the
 * three fields back to null.
 */
package com.free.apps.videoplayer.screen.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.ui.app.BlockListItemLayout;

/**
 * Binds the recent, top track and favourite blocks of the personal tab and clears them on unbind.
 */
public class ContentPersonalFragment_ViewBinding implements Unbinder {
  private ContentPersonalFragment target;

  public ContentPersonalFragment_ViewBinding(ContentPersonalFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is not a
    // BlockListItemLayout, so a layout change is caught when the view is bound.
    target.mViewListRecentVideo = Utils.findRequiredViewAsType(source, R.id.view_list_recent_video, "field 'mViewListRecentVideo'", BlockListItemLayout.class);
    target.mViewListTopTrackVideo = Utils.findRequiredViewAsType(source, R.id.view_list_top_track_video, "field 'mViewListTopTrackVideo'", BlockListItemLayout.class);
    target.mViewFavouriteVideo = Utils.findRequiredViewAsType(source, R.id.view_favourite_video, "field 'mViewFavouriteVideo'", BlockListItemLayout.class);
  }

  @Override
  public void unbind() {
    ContentPersonalFragment target = this.target;
    // Nulling the target before the fields means any later unbind call fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewListRecentVideo = null;
    target.mViewListTopTrackVideo = null;
    target.mViewFavouriteVideo = null;
  }
}
