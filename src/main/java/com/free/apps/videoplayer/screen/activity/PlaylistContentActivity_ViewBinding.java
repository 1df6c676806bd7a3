package com.free.apps.videoplayer.screen.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;

/**
 * Binds the header bar and the list of the playlist screens (the local ones extend
 * PlaylistContentActivity and are bound through this class) and clears them on unbind.
 */
public class PlaylistContentActivity_ViewBinding implements Unbinder {
  private PlaylistContentActivity target;

  public PlaylistContentActivity_ViewBinding(PlaylistContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlaylistContentActivity_ViewBinding(PlaylistContentActivity target, View source) {
    this.target = target;

    target.mViewHeaderBar = Utils.findRequiredViewAsType(source, R.id.view_header_bar, "field 'mViewHeaderBar'", Toolbar.class);
    target.mViewListItem = Utils.findRequiredViewAsType(source, R.id.view_list_item, "field 'mViewListItem'", LoadingRecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaylistContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewHeaderBar = null;
    target.mViewListItem = null;
  }
}
