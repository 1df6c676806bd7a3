/*
 * Shows the playlists returned for one playlist id as a grid of genre tiles. The id comes in
 * through newInstance and is read back from the fragment arguments in initialVariable. initialize
 * then starts a single fetch, and its callback hides the loading indicator and fills the adapter.
 */
package com.free.apps.videoplayer.screen.fragment.onlinetab;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.adapter.ListAdapter;
import cyrivik.loadingrecyclerview.layoutmanager.GridAutoFitLayoutManager;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.GenreContent;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.free.apps.videoplayer.screen.fragment.BaseFragment;
import com.free.apps.videoplayer.ui.itemdecoration.GridInsetItemDecoration;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;

public class CategoryFragment extends BaseFragment {

    @BindView(R.id.view_list_item)
    protected LoadingRecyclerView mViewListItem;

    private ListAdapter mContentAdapter;

    private static final String ARGUMENT_PLAYLIST_ID = "playlist_id";

    /**
     * Empty until set. initialVariable overwrites it from the arguments, with null when arguments
     * exist but lack the key.
     */
    private String mPlaylistIdString = "";

    /**
     * The id is also kept in the fragment arguments, so a fragment the system recreates gets it
     * back in initialVariable.
     */
    public static CategoryFragment newInstance(String playlistIdString) {
        CategoryFragment category = new CategoryFragment();
        category.setPlaylistIdString(playlistIdString);
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_PLAYLIST_ID, playlistIdString);
        category.setArguments(arguments);
        return category;
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // load() comes after super.initialize() because it uses mViewListItem and mContentAdapter.
        load();
    }

    @Override
    protected void initialVariable() {
        mContentAdapter = new ListAdapter();
        // With no arguments, any id set directly through setPlaylistIdString is kept.
        if (getArguments() != null) {
            setPlaylistIdString(getArguments().getString(ARGUMENT_PLAYLIST_ID));
        }
    }

    @Override
    protected void initialViewComponent() {

        mViewListItem.setAdapter(mContentAdapter);
        mViewListItem.addItemDecoration(new GridInsetItemDecoration(getContext(), 10, 10));
        // Adapter, decoration and auto-fit grid are all in place before data arrives, so the load
        // callback only appends and notifies.
        mViewListItem.setLayoutManager(new GridAutoFitLayoutManager(getContext(),3).setSpacing(10));
        mViewListItem.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.tangerine));
        mViewListItem.setIndicatorIcon("BallSpinFadeLoaderIndicator");
    }

    public void setPlaylistIdString(String playlistIdString) {
        this.mPlaylistIdString = playlistIdString;
    }

    private void load() {
        mViewListItem.showLoading();
        YoutubeHelper.getPlaylistById(mPlaylistIdString, "")
                .done((PlaylistListResponse playlists) -> {
                    if (mContentAdapter == null) return;
                    mViewListItem.hideLoading();
                    // Each returned playlist becomes one GenreContent appended to the adapter,
                    // followed by a full notifyDataSetChanged. Nothing from an earlier load is
                    // removed.
                    for (Playlist playlist : playlists.getItems()) {
                        mContentAdapter.addContent(new GenreContent(playlist));
                    }
                    mContentAdapter.notifyDataSetChanged();
                });
    }

}
