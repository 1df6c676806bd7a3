/*
 * Backs a search-suggestion dropdown by filtering a master suggestions list on a case-insensitive
 * prefix into data, which is the list the rows actually show. The constructor keeps the caller's
 * list itself and snapshots it into preData, and an empty filter text restores that snapshot. data
 * starts empty, so no rows appear until a filter run publishes results, for example through
 * performFilter, which reports completion to the search view.
 */
package com.free.apps.videoplayer.helper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.apps.videoplayer.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private List<String> suggestions;
    private List<String> preData = new ArrayList<>();
    private LayoutInflater inflater;
    private ArrayList<String> data;
    //set true to allow only one line in suggestion
    private boolean ellipsize;
    private Drawable suggestionIcon;

    /**
     * Stores the caller's list by reference, so addSuggestion and clearSuggestion change that same
     * list.
     */
    public SuggestionAdapter(Context context, List<String> suggestions) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.suggestions = suggestions;
        // The snapshot is taken before the "1" entry is added, so for an empty input preData stays
        // empty and the empty-text filter shows no rows.
        preData.addAll(suggestions);
        if (suggestions.size() <= 0) {
            this.suggestions.add("1");
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results with null values would leave the current rows in place; both branches of
                // performFiltering set values.
                if (results.values != null) {
                    data = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (!TextUtils.isEmpty(constraint)) {
                    ArrayList<String> filter = new ArrayList<>();
                    for (String s : suggestions) {
                        // Both sides are lower-cased before the prefix match: with suggestions
                        // ["Cat","car","dog"], the constraint "CA" yields ["Cat","car"].
                        if (s.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            filter.add(s);
                        }
                    }
                    filterResults.values = filter;
                    filterResults.count = filter.size();
                } else {
                    // Hands out preData itself, not a copy, and publishResults then makes it the
                    // displayed list.
                    filterResults.values = preData;
                    filterResults.count = preData.size();
                }
                return filterResults;
            }
        };
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder;
        // Reuses recycled rows: the holder is created once per inflated view and found again
        // through the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suggest_item, parent, false);
            holder = new SuggestionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionViewHolder) convertView.getTag();
        }
        String text = (String) getItem(position);
        holder.text.setText(text);
        // Rows wrap to two lines with an ending ellipsis; when ellipsize is true they are cut to a
        // single line instead.
        holder.text.setMaxLines(2);
        holder.text.setEllipsize(TextUtils.TruncateAt.END);
        if (ellipsize) {
            holder.text.setSingleLine();
            holder.text.setEllipsize(TextUtils.TruncateAt.END);
        }

        return convertView;
    }


    public void addSuggestion(String suggestion) {
        // Skips exact duplicates; a new entry becomes matchable only on the next filter run.
        if (!suggestions.contains(suggestion)) {
            suggestions.add(suggestion);
        }
    }

    public void clearSuggestion() {
        suggestions.clear();
        // Resets to the construction-time snapshot and re-adds the "1" entry when that snapshot
        // was empty, matching the constructor.
        suggestions.addAll(preData);
        if (preData.size() <= 0) {
            suggestions.add("1");
        }
    }

    /**
     * @param filter text to filter the suggestions by
     */
    public void performFilter(String filter, MaterialSearchView materialSearchView) {
        // The search view is passed as the filter listener, so it is told the match count once
        // results are published.
        getFilter().filter(filter, materialSearchView);
    }

    private class SuggestionViewHolder {
        TextView text;
        ImageView icon;

        public SuggestionViewHolder(View v) {
            text = v.findViewById(R.id.suggestion_text);
            icon = v.findViewById(R.id.suggestion_icon);

            // The icon is set once when the row is inflated, not per position, so every row shows
            // the same one.
            if (suggestionIcon != null) {
                icon.setImageDrawable(suggestionIcon);
            } else {
                icon.setImageResource(R.drawable.ic_help_outline_gray_24dp);
            }
        }
    }
}
