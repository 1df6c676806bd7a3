/*
 * Backs a RecyclerView with a list of ListItem objects, each of which supplies its own view type,
 * layout resource, binding and click handling. addContent registers a layout per view type in a
 * map that onCreateViewHolder reads to inflate holders. When the list is empty and both the
 * no-item flag and a no-item layout are set, the adapter reports a single placeholder row of type
 * -1 that is inflated but not bound. None of the mutators notify the RecyclerView, so callers must
 * trigger a refresh themselves.
 */
package cyrivik.loadingrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cyrivik.loadingrecyclerview.item.ItemViewHolder;
import cyrivik.loadingrecyclerview.item.ListItem;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private static final int ITEM_VIEW_TYPE_NO_ITEM = -1;
    private boolean isShowNoItemLayout = false;

    // Current selected index, default is 0
    private int mCurrentSelectedIndex = 0;

    private List<ListItem> mListContent = new ArrayList<>();

    /**
     * Maps view type to layout resource id; the first layout registered for a type wins, and
     * clear() leaves these entries in place.
     */
    private SparseIntArray mListLayoutId = new SparseIntArray();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mListLayoutId.get(viewType);
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() != ITEM_VIEW_TYPE_NO_ITEM) {
            final int currentPosition = viewHolder.getAdapterPosition();
            final ListItem item = mListContent.get(currentPosition);

            // Forward clicks to the item unless the holder disables it
            if (!viewHolder.isClickDisabled()) {
                viewHolder.getClickableView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.onItemClick(view);
                    }
                });
            }

            item.bindViewHolder(viewHolder, currentPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isNoItemRowShown()) {
            return ITEM_VIEW_TYPE_NO_ITEM;
        }
        return mListContent.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return isNoItemRowShown() ? 1 : mListContent.size();
    }

    private boolean isNoItemRowShown() {
        // All three conditions must hold: for example, with an empty list and the flag on but no
        // layout set through setNoItemLayoutId, getItemCount() returns 0 rather than 1.
        return isShowNoItemLayout && mListContent.size() == 0 && mListLayoutId.indexOfKey(ITEM_VIEW_TYPE_NO_ITEM) > -1;
    }

    /**
     * Add new item
     */
    public void addContent(final ListItem item) {
        mListContent.add(item);
        if (mListLayoutId.indexOfKey(item.getViewType()) <= -1) {
            mListLayoutId.put(item.getViewType(), item.getViewLayout());
        }
    }

    /**
     * Clear all items
     */
    public void clear() {
        mListContent.clear();
    }

    /**
     * Get item by index
     */
    public ListItem getContent(int index) {
        return mListContent.get(index);
    }

    /**
     * Get index of item
     */
    public int getItemPosition(ListItem item) {
        return mListContent.indexOf(item);
    }

    /**
     * Get list items
     */
    public List<ListItem> getListContent() {
        // Returns the live backing list, so changes made to it alter what the adapter shows.
        return mListContent;
    }

    /**
     * Check is showing No Item layout
     */
    public boolean isShowNoItemLayout() {
        return isShowNoItemLayout;
    }

    /**
     * No item layout status
     */
    public ListAdapter setShowNoItemLayout(boolean isShow) {
        this.isShowNoItemLayout = isShow;
        return this;
    }

    public int getCurrentSelectedIndex() {
        return mCurrentSelectedIndex;
    }

    /**
     * Only stored here; nothing in this adapter reads it back except the getter.
     */
    public ListAdapter setCurrentSelectedIndex(int index) {
        mCurrentSelectedIndex = index;
        return this;
    }

    /**
     * Set NO item layout
     */
    public ListAdapter setNoItemLayoutId(int layoutId) {
        mListLayoutId.put(ITEM_VIEW_TYPE_NO_ITEM, layoutId);
        return this;
    }
}
