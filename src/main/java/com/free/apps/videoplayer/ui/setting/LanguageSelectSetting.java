/*
 * Builds a settings row that lets the user pick a language from a single-choice dialog. Callers
 * register code and name pairs with addLanguage, which also shows as summary the name whose code
 * matches the device locale. Tapping the row opens the dialog on that locale's entry and passes
 * the chosen pair to the registered listener.
 */
package com.free.apps.videoplayer.ui.setting;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;

import com.free.apps.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectSetting extends BasicSetting {

    protected OnLanguageChangeListener languageChangeListener;
    protected List<CharSequence> mListName;
    protected List<CharSequence> mListCode;


    public LanguageSelectSetting(Context context) {
        super(context);
    }

    public LanguageSelectSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageSelectSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initialize() {
        // Created before super.initialize and kept parallel: index i in mListCode and in mListName
        // describes the same language.
        mListName = new ArrayList<>();
        mListCode = new ArrayList<>();
        super.initialize();
        initEvent();

    }

    protected void initEvent(){
        // This runs in the constructor, before the view has a parent, so getRootView returns this
        // view itself and the row becomes the tap target.
        getRootView().setOnClickListener(view -> {
            if (mListCode != null && mListName != null) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.text_language)
                        .setSingleChoiceItems(mListName.toArray(new CharSequence[]{}), getLanguageIndex(), (dialogInterface, i) -> {
                            // Picking item i closes the dialog and reports the name and code at
                            // that same index; with no listener set, the dialog only closes.
                            dialogInterface.dismiss();
                            if (languageChangeListener != null) {
                                languageChangeListener.onLanguageChange(mListName.get(i).toString(), mListCode.get(i).toString());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                        })
                        .create()
                        .show();

            }
        });
    }

    public void setLanguageChangeListener(OnLanguageChangeListener languageChangeListener) {
        this.languageChangeListener = languageChangeListener;
    }

    /**
     * Matches the lower-cased locale language against the codes. With locale "en" and codes [vi,
     * en] it returns 1; with no match it falls back to 0, the first entry.
     */
    private int getLanguageIndex() {
        String language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (mListCode.contains(language)) {
            return mListCode.indexOf(language);
        }
        return 0;
    }

    public void addLanguage(CharSequence code, CharSequence name) {
        mListCode.add(code);
        mListName.add(name);

        String language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        // String.equals matches only when the code is itself a String with the same characters.
        if (language.equals(code)) {
            setSummary(name.toString());
        }
    }

    public interface OnLanguageChangeListener {
        void onLanguageChange(String name, String code);
    }
}
