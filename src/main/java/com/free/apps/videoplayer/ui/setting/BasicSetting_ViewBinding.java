/*
 * Adds the summary view to the title binding. The base constructor binds text_title first, then
 * text_summary is looked up in the same source. Unbinding clears the summary and then lets the
 * base clear the title.
 */
package com.free.apps.videoplayer.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;

public class BasicSetting_ViewBinding extends BaseSetting_ViewBinding {
  private BasicSetting target;

  public BasicSetting_ViewBinding(BasicSetting target) {
    this(target, target);
  }

  public BasicSetting_ViewBinding(BasicSetting target, View source) {
    super(target, source);
    this.target = target;

    target.mTextSummary = Utils.findRequiredViewAsType(source, R.id.text_summary, "field 'mTextSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    BasicSetting target = this.target;
    // Each level keeps its own target, so a repeated unbind throws here before it reaches the
    // base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextSummary = null;

    super.unbind();
  }
}
