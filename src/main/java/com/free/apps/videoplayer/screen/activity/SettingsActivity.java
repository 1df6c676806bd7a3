/*
 * Builds the settings screen: a toolbar whose navigation button closes the screen, a language
 * picker and a version row. The language picker is filled from two parallel string arrays. Picking
 * a language saves its code, releases the database helper and restarts the app. The version row
 * shows the installed package's version name and is hidden when that lookup fails. onCreate binds
 * the views before building them, because initViewComponent reads fields filled by the view
 * binding.
 */
package com.free.apps.videoplayer.screen.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.SharedPreferencesHelper;
import com.free.apps.videoplayer.ui.setting.BasicSetting;
import com.free.apps.videoplayer.ui.setting.LanguageSelectSetting;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.view_header_bar)
    protected Toolbar mViewHeaderBar;

    @BindView(R.id.view_language_change_setting)
    protected LanguageSelectSetting mViewLanguageChangeSetting;

    @BindView(R.id.view_version_setting)
    protected BasicSetting mViewVersionSetting;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initButterKnife();
        
        initVariable();
        
        initViewComponent();
    }

    private void initViewComponent() {
        // The toolbar is made the action bar before the title is set, so that setTitle shows on
        // it.
        setSupportActionBar(mViewHeaderBar);
        setTitle(R.string.text_settings);
        mViewHeaderBar.setNavigationOnClickListener(view -> finish());

        initLanguageChangeSetting();
        
        initVersionSetting();
    }

    private void initVersionSetting() {
        try {
            // Flags 0 asks for the basic package info only, which is enough to read versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mViewVersionSetting.setSummary(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Hiding the row avoids showing an empty version when the app's own package cannot be
            // looked up.
            mViewVersionSetting.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    private void initLanguageChangeSetting() {
        String[] listLanguageName = getResources().getStringArray(R.array.arrays_language_name);
        String[] listLanguageValue = getResources().getStringArray(R.array.arrays_language_value);
        
        // Entry i of the name array is paired with entry i of the value array, so the value array
        // needs at least as many entries as the name array. For example, names {English, Tiếng
        // Việt} with values {en, vi} add the pairs (en, English) and (vi, Tiếng Việt).
        for (int idx = 0; idx < listLanguageName.length; idx ++) {
            mViewLanguageChangeSetting.addLanguage(listLanguageValue[idx], listLanguageName[idx]);
        }
        
        mViewLanguageChangeSetting.setLanguageChangeListener((languageName, languageCode) -> {
            // Only the code is stored; the display name passed to the listener is not used.
            SharedPreferencesHelper.putString(SharedPreferencesHelper.SHARED_PREFS_LANGUAGE, languageCode);
            // The database helper is released before the restart so that the new process state
            // does not reuse the old instance.
            DBHelper.release();
            restartApp();
        });
    }

    private void restartApp() {
        finish();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK with CLEAR_TASK removes the app's existing activities and starts the launch
        // activity in a fresh task. finish() has already closed this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void initVariable() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
}
