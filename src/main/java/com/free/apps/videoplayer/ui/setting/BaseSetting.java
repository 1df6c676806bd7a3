/*
 * Builds a settings row that inflates a layout chosen by the subclass, binds the title TextView
 * with ButterKnife and fills in values read from XML attributes. The constructors run
 * initAttributes before initialize, so attribute values are ready when setValue applies them.
 * Subclasses set mViewResId and extend setValue or initAttributes to add fields.
 */
package com.free.apps.videoplayer.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.apps.videoplayer.R;

public abstract class BaseSetting extends LinearLayout {


    protected String mTitle;
    protected int mViewResId;
    @BindView(R.id.text_title)
    protected TextView mTextTitle;

    /**
     * No attributes are read here, so mTitle stays null and the title keeps the text the layout
     * gives it.
     */
    public BaseSetting(Context context) {
        super(context);
        initialize();
    }

    public BaseSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initialize();
    }

    public BaseSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        initialize();
    }

    /**
     * The layout must be inflated before binding can find text_title, and binding must finish
     * before setValue writes to the views. This runs inside the constructor, before subclass field
     * initializers.
     */
    protected void initialize() {
        initView();
        initButterKnife();
        setValue();

    }

    private void initView() {
        inflate(getContext(), mViewResId, this);
    }

    protected void initButterKnife() {
        ButterKnife.bind(this);
    }

    protected void setValue() {
        setTitle(mTitle);
    }

    /**
     * Both overloads change the text only when the view is bound and a title was read from
     * attributes.
     */
    public void setTitle(int titleRes) {
        if (mTextTitle != null && mTitle != null) {
            mTextTitle.setText(titleRes);
        }
    }

    public void setTitle(String title) {
        if (mTextTitle != null && mTitle != null) {
            mTextTitle.setText(title);
        }
    }


    protected void initAttributes(AttributeSet attrs) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BasicSetting,
                0, 0);
        // recycle runs in finally, so the TypedArray is returned even if reading fails.
        try {
            mTitle = array.getString(R.styleable.BasicSetting_settingTitle);
        } finally {
            array.recycle();
        }
    }


}
