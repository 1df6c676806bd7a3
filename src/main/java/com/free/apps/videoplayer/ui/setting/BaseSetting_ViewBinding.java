/*
 * Binds BaseSetting's title field to the text_title view found in a source view, and clears it on
 * unbind. The one-argument constructor uses the target itself as the source.
 */
package com.free.apps.videoplayer.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.apps.videoplayer.R;

public class BaseSetting_ViewBinding implements Unbinder {
  private BaseSetting target;

  public BaseSetting_ViewBinding(BaseSetting target) {
    this(target, target);
  }

  public BaseSetting_ViewBinding(BaseSetting target, View source) {
    this.target = target;

    // Throws when the source has no text_title of type TextView.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseSetting target = this.target;
    // The first unbind clears the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
  }
}
