package com.free.apps.videoplayer.screen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base for activities that show the layout of getLayoutId; subclasses bind their views with
 * initButterKnife after onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    protected void initButterKnife() {
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();
}
