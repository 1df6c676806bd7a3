package com.free.apps.videoplayer.screen.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;

/**
 * Binds the tab layout and the recycler view of the local tab and clears them on unbind.
 */
public class ContentLocalFragment_ViewBinding implements Unbinder {
  private ContentLocalFragment target;

  public ContentLocalFragment_ViewBinding(ContentLocalFragment target, View source) {
    this.target = target;

    target.mViewTabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'mViewTabLayout'", TabLayout.class);
    target.mViewListItem = Utils.findRequiredViewAsType(source, R.id.view_list_item, "field 'mViewListItem'", LoadingRecyclerView.class);
  }

  @Override
  public void unbind() {
    ContentLocalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTabLayout = null;
    target.mViewListItem = null;
  }
}
