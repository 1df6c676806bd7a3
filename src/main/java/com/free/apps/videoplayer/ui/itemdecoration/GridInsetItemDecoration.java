/*
 * Gives each grid item offsets so that neighbouring items are one full inset apart while the outer
 * left and right edges get none. Each inner side gets half the inset, so two adjacent items add up
 * to one whole gap. It replaces the inherited offsets entirely and does not call super.
 */
package com.free.apps.videoplayer.ui.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cyrivik.loadingrecyclerview.decoration.GridSpacingItemDecoration;

public class GridInsetItemDecoration extends GridSpacingItemDecoration {

    protected int insetHorizontal;
    protected int insetVertical;

    /**
     * The single value sets both insets, so with 16 each inner side gets 8.
     */
    public GridInsetItemDecoration(Context context, int value, int gridColumn) {
        super(context, value, gridColumn);
        insetHorizontal = value;
        insetVertical = value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires items laid out by a GridLayoutManager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no offsets at all.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = params.getSpanIndex();
        int row = position;
        int spanSize = params.getSpanSize();
        if (column == 0) {
            // first column
            outRect.left = 0;
        } else {
            outRect.left = insetHorizontal / 2;
        }


        // Top is zero only when the span index equals the adapter position, for example positions
        // 0 and 1 in columns 0 and 1; otherwise it is half the vertical inset.
        if (column == row) {
            // first row
            outRect.top = 0;
        } else {
            outRect.top = insetVertical / 2;
        }

        // The item whose span ends at the grid's last column drops its right inset.
        if (column + spanSize != ((GridLayoutManager) parent.getLayoutManager()).getSpanCount()) {
            outRect.right = insetHorizontal / 2;
        } else {
            outRect.right = 0;
        }

        outRect.bottom = insetVertical / 2;
    }
}
