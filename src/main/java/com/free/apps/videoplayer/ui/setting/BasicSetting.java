/*
 * Builds a settings row that adds a summary line under the title, using layout_setting_view. It
 * hooks into BaseSetting's constructor steps: it picks the layout before the base inflates it,
 * reads the summary attribute after the title, and applies the summary after the title in
 * setValue.
 */
package com.free.apps.videoplayer.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.free.apps.videoplayer.R;

public class BasicSetting extends BaseSetting {

    protected String mSummary = "";
    @BindView(R.id.text_summary)
    protected TextView mTextSummary;

    public BasicSetting(Context context) {
        super(context);
    }

    public BasicSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initialize() {
        // Must be set before super.initialize, which inflates mViewResId.
        mViewResId = R.layout.layout_setting_view;
        super.initialize();
    }

    @Override
    protected void setValue() {
        super.setValue();
        setSummary(mSummary);
    }

    /**
     * Unlike the String overload, this one leaves visibility as it is.
     */
    public void setSummary(int summaryRes) {
        if (mTextSummary != null) {
            mTextSummary.setText(summaryRes);
        }
    }

    /**
     * A null or empty summary hides the summary view, so the title stands alone; any other text
     * shows it.
     */
    public void setSummary(String summary) {
        if (mTextSummary != null) {
            mTextSummary.setText(summary);
            int visibility = summary == null || summary.equals("") ? GONE : VISIBLE;
            mTextSummary.setVisibility(visibility);
        }
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        // Base attributes first, then the summary from the same styleable.
        super.initAttributes(attrs);
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BasicSetting,
                0, 0);

        try {
            mSummary = array.getString(R.styleable.BasicSetting_settingSummary);
        } finally {
            array.recycle();
        }
    }
}
