package cyrivik.loadingrecyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid with a fixed number of columns, given in dp; no gap on
 * the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private int mColumns;

    public GridSpacingItemDecoration(Context context, int value, int columns) {
        // dp to pixels: 8 dp at density 2.0 gives 16 px.
        mSpacing = Math.round(value * context.getResources().getDisplayMetrics().density);
        mColumns = columns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // mColumns must be above zero, else the modulo throws ArithmeticException.
        int column = position % mColumns;
        // Each column gives up the same total width, so the cells stay equal.
        outRect.left = column * mSpacing / mColumns;
        // Spacing 16 over 3 columns gives left/right pairs 0/11, 5/6 and 10/0, so every gap
        // between columns is 11 px.
        outRect.right = mSpacing - (column + 1) * mSpacing / mColumns;
        // The first row has no top gap; each later row gets one full spacing.
        if (position >= mColumns) {
            outRect.top = mSpacing;
        }
    }
}
