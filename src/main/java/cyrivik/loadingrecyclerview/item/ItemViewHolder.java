package cyrivik.loadingrecyclerview.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one row view; the whole row is what takes the taps.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    /**
     * Rows here never turn taps off.
     */
    public boolean isClickDisabled() {
        return false;
    }

    /**
     * The whole row is the tap target, not one child of it.
     */
    public View getClickableView() {
        return itemView;
    }
}
