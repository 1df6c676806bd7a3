/*
 * Shows trending videos in a spaced list that loads further pages as the user scrolls. The load
 * callback fetches the page named by mNextPageToken, appends its videos and stores the next token.
 * The scroll listener triggers another load only while that token is non-null. The first page is
 * requested at the end of initialViewComponent.
 */
package com.free.apps.videoplayer.screen.fragment.onlinetab;

import android.support.v4.content.ContextCompat;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.decoration.SpaceItemDecoration;
import cyrivik.loadingrecyclerview.listener.EndlessScrollListener;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.free.apps.videoplayer.screen.fragment.BaseFragment;
import com.free.apps.videoplayer.ui.adapter.FlexibleVideoAdapter;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

public class DiscoverFragment extends BaseFragment {

    /**
     * The empty string asks for the first page; null after a response means no page remains.
     */
    private String mNextPageToken = "";

    @BindView(R.id.view_list_item)
    protected LoadingRecyclerView mViewListItem;

    private FlexibleVideoAdapter mContentAdapter;

    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void initialVariable() {
        mContentAdapter = new FlexibleVideoAdapter();
    }

    @Override
    protected void initialViewComponent() {

        mViewListItem.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.tangerine));
        mViewListItem.setIndicatorIcon("BallSpinFadeLoaderIndicator");
        mViewListItem.setAdapter(mContentAdapter);
        mViewListItem.addItemDecoration(new SpaceItemDecoration(15));
        mViewListItem.addOnScrollListener(new EndlessScrollListener(mViewListItem.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page and count arguments are ignored, and the token alone decides whether to
                // fetch.
                if (mNextPageToken != null) {
                    mViewListItem.load();
                }
            }
        });

        mViewListItem.setLoad((layout, listener) -> {
            // The full loading indicator appears only while the list is empty, so later pages
            // append without it.
            if (mContentAdapter.getItemCount() <= 0) {
                mViewListItem.showLoading();
            }

            YoutubeHelper.getTrendingVideo(mNextPageToken)
                    .done((VideoListResponse listVideos) -> {
                        if (mContentAdapter == null) return;
                        mViewListItem.hideLoading();
                        // Counted before appending, so the insert notice covers exactly the new
                        // rows. With 20 rows and a 20-video page it reports positions 20 to 39.
                        int itemCount = mContentAdapter.getItemCount();
                        for (Video video : listVideos.getItems()) {
                            mContentAdapter.addContent(new VideoContent(video));
                        }

                        // A null next-page token marks the last page: no further load.
                        mNextPageToken = listVideos.getNextPageToken();

                        mContentAdapter.notifyItemRangeInserted(itemCount, listVideos.getItems().size());
                    });

        });

        mViewListItem.load();
    }

}
