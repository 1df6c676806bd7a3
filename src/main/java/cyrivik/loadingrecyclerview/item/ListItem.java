package cyrivik.loadingrecyclerview.item;

import android.view.View;

import java.io.Serializable;

/**
 * One row of a ListAdapter: it names its view type and layout, fills the holder and handles taps.
 * Serializable so rows can be passed in a Bundle.
 */
public abstract class ListItem implements Serializable {

    /**
     * Rows with the same view type share one layout in the adapter.
     */
    public abstract int getViewType();

    /**
     * The layout resource the adapter inflates for this row's view type.
     */
    public abstract int getViewLayout();

    /**
     * Does nothing here; rows that show data fill the holder themselves.
     */
    public void bindViewHolder(ItemViewHolder holder, int position) {

    }

    public void onItemClick(View view) {

    }
}
