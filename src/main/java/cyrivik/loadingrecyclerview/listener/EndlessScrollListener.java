package cyrivik.loadingrecyclerview.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once when the last visible row comes near the end of the loaded rows,
 * and again only after that page has arrived. Works with linear and grid layout managers.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    // How many rows may remain below the last visible one before the next page is asked for
    private static final int VISIBLE_THRESHOLD = 5;

    private LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    // True from a request until the item count grows; the first page is awaited from the start.
    private boolean isLoading = true;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        // Throws ClassCastException unless the manager is a LinearLayoutManager; GridLayoutManager
        // extends it, so grids work.
        mLayoutManager = (LinearLayoutManager) layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // The list shrank, so it was cleared or reloaded: start again from the first page.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            // An emptied list waits for its first page again; a shorter list that is not empty may
            // ask for more right away.
            isLoading = totalItemCount == 0;
        }

        // Growth means the requested page arrived, and the new count becomes the baseline.
        if (isLoading && totalItemCount > mPreviousTotalItemCount) {
            isLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }

        // With 20 rows, last visible row 15 gives 15 + 5 = 20, which is not past the end, so there
        // is no request; row 16 triggers one.
        if (!isLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            // The first request after the initial page passes page 1.
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount);
            // Set after the callback, so a callback that adds rows at once still leaves the
            // listener waiting.
            isLoading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
