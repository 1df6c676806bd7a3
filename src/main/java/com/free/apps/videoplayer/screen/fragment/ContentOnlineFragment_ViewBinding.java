/*
 * Construction fills the fragment's two view fields straight from the inflated layout. It fails at
 * once when either id is absent or names a view of another type. Unbind is allowed only once and
 * sets both fields back to null, so the fragment stops holding the views.
 */
package com.free.apps.videoplayer.screen.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;

/**
 * Binds the tab layout and the view pager of the online tab and clears them on unbind.
 */
public class ContentOnlineFragment_ViewBinding implements Unbinder {
  private ContentOnlineFragment target;

  public ContentOnlineFragment_ViewBinding(ContentOnlineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view is not of the asked class.
    target.mViewTabLayout = Utils.findRequiredViewAsType(source, R.id.view_tab_layout, "field 'mViewTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ContentOnlineFragment target = this.target;
    // The target field doubles as the bound flag. It is null after the first unbind, so a second
    // call throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTabLayout = null;
    target.mViewPager = null;
  }
}
