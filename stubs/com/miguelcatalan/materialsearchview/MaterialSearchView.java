/*
 * Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview), which is not served
 * here. A search bar built in code: a text field and a list of suggestions under it, with the
 * members MainActivity, ObservableRX and SuggestionAdapter call. A submitted query keeps the bar
 * open, so the results can be shown under it until the search is closed.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MaterialSearchView extends LinearLayout implements Filter.FilterListener {

    private EditText mSearchText;
    private ListView mSuggestionList;
    private OnQueryTextListener mOnQueryTextListener;
    private SearchViewListener mSearchViewListener;
    // Set by a submit, cleared when the text changes: suggestions that answer later stay closed.
    private boolean mSubmitted;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Closed until showSearch.
        setVisibility(GONE);

        mSearchText = new EditText(context);
        mSearchText.setSingleLine();
        mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchText.setOnEditorActionListener((view, actionId, event) -> {
            submitQuery();
            return true;
        });
        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSubmitted = false;
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(mSearchText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        mSuggestionList = new ListView(context);
        mSuggestionList.setVisibility(GONE);
        // A tapped suggestion goes into the field and is submitted.
        mSuggestionList.setOnItemClickListener((parent, view, position, id) -> {
            mSearchText.setText(parent.getItemAtPosition(position).toString());
            mSearchText.setSelection(mSearchText.length());
            submitQuery();
        });
        addView(mSuggestionList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void submitQuery() {
        String query = mSearchText.getText().toString();
        if (TextUtils.getTrimmedLength(query) == 0) return;

        mSuggestionList.setVisibility(GONE);
        mSubmitted = true;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchText.getWindowToken(), 0);
        // Its return value is ignored, so the bar stays open either way; the library closes it
        // when the listener returns false.
        if (mOnQueryTextListener != null) {
            mOnQueryTextListener.onQueryTextSubmit(query);
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        mSearchViewListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        mSuggestionList.setAdapter(adapter);
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    public void showSearch() {
        if (isSearchOpen()) return;

        // Shown at once, without the library's reveal animation.
        setVisibility(VISIBLE);
        mSearchText.requestFocus();
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!isSearchOpen()) return;

        mSearchText.setText(null);
        mSuggestionList.setVisibility(GONE);
        mSearchText.clearFocus();
        setVisibility(GONE);
        if (mSearchViewListener != null) {
            mSearchViewListener.onSearchViewClosed();
        }
    }

    /**
     * Filtering of the suggestions adapter is done: the list shows when anything matched, unless
     * the text was submitted since it last changed.
     */
    @Override
    public void onFilterComplete(int count) {
        mSuggestionList.setVisibility(count > 0 && isSearchOpen() && !mSubmitted ? VISIBLE : GONE);
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
