package com.free.apps.videoplayer.screen.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.decoration.SpaceItemDecoration;
import cyrivik.loadingrecyclerview.listener.EndlessScrollListener;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.free.apps.videoplayer.ui.adapter.FlexibleVideoAdapter;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

/**
 * The videos of an online playlist, paged. The "args" bundle carries "playlist_id" and
 * "playlist_title". LocalPlaylistContentActivity and LocalTopTracksActivity reuse this screen and
 * fill the list their own way in loadContent.
 */
public class PlaylistContentActivity extends BaseActivity {

    @BindView(R.id.view_header_bar)
    protected Toolbar mViewHeaderBar;

    @BindView(R.id.view_list_item)
    protected LoadingRecyclerView mViewListItem;

    protected FlexibleVideoAdapter mContentAdapter;

    protected String mPlaylistId;
    private String mPlaylistTitle;

    /**
     * Empty asks for the first page; null after the last one.
     */
    private String mNextPageToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initButterKnife();

        initVariable();

        initViewComponent();

        loadContent();
    }

    private void initVariable() {
        Bundle args = getIntent().getBundleExtra("args");
        mPlaylistId = args.getString("playlist_id");
        mPlaylistTitle = args.getString("playlist_title");
        mContentAdapter = new FlexibleVideoAdapter();
    }

    private void initViewComponent() {
        setSupportActionBar(mViewHeaderBar);
        setTitle(mPlaylistTitle);
        mViewHeaderBar.setNavigationOnClickListener(view -> finish());

        mViewListItem.setIndicatorColor(ContextCompat.getColor(this, R.color.tangerine));
        mViewListItem.setIndicatorIcon("BallSpinFadeLoaderIndicator");
        mViewListItem.setAdapter(mContentAdapter);
        mViewListItem.addItemDecoration(new SpaceItemDecoration(15));
    }

    protected void loadContent() {
        mViewListItem.addOnScrollListener(new EndlessScrollListener(mViewListItem.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (mNextPageToken != null) {
                    mViewListItem.load();
                }
            }
        });

        mViewListItem.setLoad((recyclerView, adapter) -> YoutubeHelper.getVideoByPlaylistId(mPlaylistId, mNextPageToken)
                .done((VideoListResponse listVideos) -> {
                    mViewListItem.hideLoading();
                    int itemCount = mContentAdapter.getItemCount();
                    for (Video video : listVideos.getItems()) {
                        mContentAdapter.addContent(new VideoContent(video));
                    }
                    mNextPageToken = listVideos.getNextPageToken();
                    mContentAdapter.notifyItemRangeInserted(itemCount, listVideos.getItems().size());
                }));

        mViewListItem.load();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist_content;
    }
}
