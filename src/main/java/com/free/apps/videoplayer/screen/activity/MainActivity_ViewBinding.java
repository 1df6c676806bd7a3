package com.free.apps.videoplayer.screen.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.ui.tablayout.AdvanceTabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * Binds the header bar, tabs, pager, search result list and search view of the home screen and
 * clears them on unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewHeaderBar = Utils.findRequiredViewAsType(source, R.id.view_header_bar, "field 'mViewHeaderBar'", Toolbar.class);
    target.mViewTabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'mViewTabLayout'", AdvanceTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mViewListItem = Utils.findRequiredViewAsType(source, R.id.view_list_item, "field 'mViewListItem'", LoadingRecyclerView.class);
    target.mViewSearchView = Utils.findRequiredViewAsType(source, R.id.view_search_view, "field 'mViewSearchView'", MaterialSearchView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewHeaderBar = null;
    target.mViewTabLayout = null;
    target.mViewPager = null;
    target.mViewListItem = null;
    target.mViewSearchView = null;
  }
}
