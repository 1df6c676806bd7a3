package com.free.apps.videoplayer.screen.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.ui.setting.BasicSetting;
import com.free.apps.videoplayer.ui.setting.LanguageSelectSetting;

/**
 * Binds the header bar and the setting rows of the settings screen and clears them on unbind.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The window's decor view is the root used to find the views.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mViewHeaderBar = Utils.findRequiredViewAsType(source, R.id.view_header_bar, "field 'mViewHeaderBar'", Toolbar.class);
    target.mViewLanguageChangeSetting = Utils.findRequiredViewAsType(source, R.id.view_language_change_setting, "field 'mViewLanguageChangeSetting'", LanguageSelectSetting.class);
    target.mViewVersionSetting = Utils.findRequiredViewAsType(source, R.id.view_version_setting, "field 'mViewVersionSetting'", BasicSetting.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewHeaderBar = null;
    target.mViewLanguageChangeSetting = null;
    target.mViewVersionSetting = null;
  }
}
