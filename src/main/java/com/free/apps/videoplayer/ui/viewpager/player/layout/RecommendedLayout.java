/*
 * Lists YouTube videos related to one VideoContent and pages through them with the next-page token
 * as the list is scrolled. init sets the video and can reset the paging state, so it must run
 * before loadData, which reads that video. Clicking a row writes it to now-playing in the database
 * and posts a play event through ObservableRX.
 */
package com.free.apps.videoplayer.ui.viewpager.player.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;
import cyrivik.loadingrecyclerview.decoration.SpaceItemDecoration;
import cyrivik.loadingrecyclerview.listener.EndlessScrollListener;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;


public class RecommendedLayout extends LinearLayout {
    private LoadingRecyclerView mListItem;
    private ListAdapter         mAdapter;
    private VideoContent        mVideoContent;
    /**
     * Starts empty, which loadData treats as the first page and shows the spinner for. A null
     * value, stored when a response carries no token, stops further loads.
     */
    private String              mNextPageToken = "";
    private boolean             isAllowLoadMore = true;

    public RecommendedLayout(Context context) {
        super(context);

        initialize();
    }

    public RecommendedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public RecommendedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        // Setup view
        setOrientation(VERTICAL);

        // Create list item view
        mListItem = new LoadingRecyclerView(getContext());
        mListItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mListItem.setId(R.id.view_list_item);
        mListItem.addItemDecoration(new SpaceItemDecoration(15));
        addView(mListItem);

        // Create adapter
        mAdapter = new ListAdapter();
        mListItem.setAdapter(mAdapter);
        // The page numbers the listener passes are ignored; paging goes only by mNextPageToken.
        mListItem.addOnScrollListener(new EndlessScrollListener(mListItem.getLayoutManager()) {
            @Override public void onLoadMore(int page, int totalItemsCount) {
                loadData();
            }
        });
    }

    // Init data
    public RecommendedLayout init(VideoContent contentItem, boolean isReset) {
        // Returns this so loadData can be chained. Without a reset, the token and rows stay, so
        // results for a new video are appended after the old ones.
        mVideoContent = contentItem;
        // Reset old data
        if (isReset){
            mNextPageToken = "";
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            isAllowLoadMore = true;
        }

        return this;
    }

    // Load data
    public void loadData() {
        if (mNextPageToken == null || !isAllowLoadMore) return;

        // The spinner shows only on the first page; later pages load behind the rows already
        // shown.
        if (mNextPageToken.equals("")) {
            mListItem.showLoading();
        }

        // Get list video
        VideoContent videoContent = mVideoContent;
        // The video is captured locally so the callback can tell whether init has since switched
        // to a different video.
        YoutubeHelper.getRelatedVideo(videoContent.getContentURI(), mNextPageToken)
            .done(response -> {
            // Guards against a response arriving after the views are gone, or after init moved on
            // to another video.
            if (mListItem == null || mAdapter == null || videoContent != mVideoContent) return;
            mListItem.hideLoading();

            // Drops a repeated page. If the scroll listener fires twice before the first reply
            // arrives, both requests send the same token; the first reply stores its next token,
            // and the second reply carries that same token and is skipped.
            if (mNextPageToken != null && mNextPageToken.equals(response.getNextPageToken())) return;

            // Load data
            for (Video video : response.getItems()) {
                // Each row's click stores the video in now-playing before announcing it, so the
                // now-playing list already holds it when playback starts.
                mAdapter.addContent(new VideoContent(video).setContentClickListener(content -> {
                    DBHelper.updateVideoToNowPlaying(content);
                    ObservableRX.notify(R.id.observable_on_play_video_on_recommended, content);
                }));
            }
            // Saves the next token only after the rows are added, so the next scroll asks for the
            // following page.
            mNextPageToken = response.getNextPageToken();
            mAdapter.notifyDataSetChanged();
        });
    }

    public void dismissPopupMenu() {}
}
