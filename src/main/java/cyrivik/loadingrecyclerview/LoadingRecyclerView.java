/*
 * Wraps a RecyclerView and a centered loading indicator in one frame so a caller can show a
 * spinner while data loads. Construction builds both children, gives the list a vertical linear
 * layout and starts with the indicator hidden. The chained setters forward to the inner
 * RecyclerView, and load() shows the indicator before handing the list and adapter to a registered
 * LoadListener, leaving it to that code to call hideLoading().
 */
package cyrivik.loadingrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.wang.avi.AVLoadingIndicatorView;

public class LoadingRecyclerView extends FrameLayout {

    public LoadingRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LoadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor. While the view is not yet attached, getRootView() returns
     * this frame, so both children are added here; the list goes in first and the indicator layer
     * second, so the indicator draws on top of the list.
     */
    private void initViews() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) LoadingRecyclerView.this.getRootView()).addView(recyclerView);

        loadingIndicator = new AVLoadingIndicatorView(getContext());
        // A fixed 100 by 100 pixel box, centered by the rule below inside a full-size
        // RelativeLayout whose only job is to position it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        loadingIndicator.setLayoutParams(params);
        loadingIndicator.setIndicatorColor(Color.parseColor("#cccccc"));
        loadingIndicator.setIndicator("BallBeatIndicator");
        final RelativeLayout loadingIndicatorLayout = new RelativeLayout(getContext());
        loadingIndicatorLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loadingIndicatorLayout.addView(loadingIndicator);
        ((ViewGroup) LoadingRecyclerView.this.getRootView()).addView(loadingIndicatorLayout);

        configureRecyclerView();
        // Start hidden; showLoading() and hideLoading() toggle the RelativeLayout wrapper as well
        // as the indicator, relying on that wrapper being the indicator's parent.
        hideLoading();
    }

    RecyclerView recyclerView;
    AVLoadingIndicatorView loadingIndicator;
    /**
     * Kept only so load() can pass it to the listener; stays null until setAdapter() runs.
     */
    RecyclerView.Adapter adapter;

    private void configureRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 10 off-screen item views before they go to the shared recycled pool.
        recyclerView.setItemViewCacheSize(10);
    }

    /*
     * Adapter
     * */
    public LoadingRecyclerView setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(this.adapter);
        return this;
    }

    /*
     * LayoutManager
     * */
    public LoadingRecyclerView setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Replaces the default LinearLayoutManager set in configureRecyclerView().
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    /*
     * Add ItemDecoration
     * */
    public LoadingRecyclerView addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
        return this;
    }

    /*
     * Get RecyclerView
     * */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /*
     * Get LayoutManager
     * */
    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /*
     * Add OnScrollListener
     * */
    public LoadingRecyclerView addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
        return this;
    }

    public void setIndicatorColor(int value) {
        loadingIndicator.setIndicatorColor(value);
    }

    public void showLoading() {
        loadingIndicator.show();
        ((RelativeLayout) loadingIndicator.getParent()).setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        ((RelativeLayout) loadingIndicator.getParent()).setVisibility(View.GONE);
        loadingIndicator.hide();
    }

    public void setIndicatorIcon(String type) {
        loadingIndicator.setIndicator(type);
    }

    public void setNestedScrollView(boolean nested) {
        recyclerView.setNestedScrollingEnabled(nested);
    }

    /**
     * Overridden so the animation applies to the list items instead of to this frame's two
     * children.
     */
    @Override
    public void setLayoutAnimation(LayoutAnimationController controller) {
        recyclerView.setLayoutAnimation(controller);
    }

    LoadListener loadListener;

    public interface LoadListener {
        void onLoad(RecyclerView recyclerView, RecyclerView.Adapter adapter);
    }

    public void setLoad(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Does nothing when no listener is set; otherwise the indicator is shown first and onLoad runs
     * synchronously on the calling thread, with an adapter that is null if setAdapter() was never
     * called.
     */
    public void load() {
        if (loadListener != null) {
            showLoading();
            loadListener.onLoad(recyclerView, adapter);
        }
    }
}
