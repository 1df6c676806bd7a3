/*
 * Extends TabLayout without adding behaviour; each constructor passes its arguments to the base
 * unchanged.
 */
package com.free.apps.videoplayer.ui.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class AdvanceTabLayout extends TabLayout {
    public AdvanceTabLayout(Context context) {
        super(context);
    }

    public AdvanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
