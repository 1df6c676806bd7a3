/*
 * A base for fragments that inflate a layout chosen by the subclass and bind its views with
 * ButterKnife. Once the view exists, initialize runs initialVariable and then
 * initialViewComponent. That order lets subclasses create adapters and other state before wiring
 * views that use them. A subclass that returns LAYOUT_RESOURCE_NO_LAYOUT gets no view and no
 * initialization.
 */
package com.free.apps.videoplayer.screen.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    /**
     * Sentinel that getViewResourceId returns when the fragment has no layout to inflate.
     */
    public static final int LAYOUT_RESOURCE_NO_LAYOUT = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getViewResourceId() == LAYOUT_RESOURCE_NO_LAYOUT) {
            return null;
        }
        
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getViewResourceId(), container, false);

        ButterKnife.bind(this, view);
        
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Initialization runs only when a view was created.
        if (view != null) {
            initialize();
        }
    }

    protected void initialize() {
        initialVariable();
        initialViewComponent();
    }

    protected void initialVariable() {

    }

    /**
     * Returns null when called before the view exists or after it is destroyed, so callers must
     * check the result.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    /**
     * Default display name is empty; subclasses may override it.
     */
    public String getName() {
        return "";
    }

    protected abstract void initialViewComponent();

    protected abstract int getViewResourceId();
}
