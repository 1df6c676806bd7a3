package cyrivik.loadingrecyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical grid whose columns share the width equally, with an optional spacing between cells.
 */
public class GridAutoFitLayoutManager extends GridLayoutManager {

    private int mSpacing = 0;

    public GridAutoFitLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Pixels between neighbouring cells: half of it becomes the margin on each side of every cell,
     * replacing the margins of the cell layout.
     */
    public GridAutoFitLayoutManager setSpacing(int spacing) {
        mSpacing = spacing;
        return this;
    }

    @Override
    public void addView(View child, int index) {
        // Integer halving drops a pixel on odd spacings: 7 gives 3 per side, so cells end up 6
        // apart.
        int margin = mSpacing / 2;
        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).setMargins(margin, margin, margin, margin);
        super.addView(child, index);
    }
}
