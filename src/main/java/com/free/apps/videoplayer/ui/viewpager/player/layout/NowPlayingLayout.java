/*
 * Shows the now-playing playlist from the database as a non-scrolling list and keeps it in sync
 * through a Realm change listener that rebuilds all rows. Each row gets a remove menu item that
 * deletes it from the playlist and then fixes the highlighted index, plays the next row or closes
 * the player. playNextVideo and playPrevVideo only post a play event through ObservableRX; the
 * highlight moves when a caller passes the new row to refreshCurrentPlayingIndex. resetRealmObject
 * re-fetches the playlist when its Realm objects are no longer valid.
 */
package com.free.apps.videoplayer.ui.viewpager.player.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.LoadingRecyclerView;
import cyrivik.loadingrecyclerview.item.ListItem;
import cyrivik.loadingrecyclerview.decoration.SpaceItemDecoration;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBPlaylist;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.ui.adapter.FlexibleVideoAdapter;
import com.free.apps.videoplayer.ui.app.PopupMenuItem;

import io.realm.RealmList;

public class NowPlayingLayout extends LinearLayout {
    private LoadingRecyclerView     mListItem;
    private FlexibleVideoAdapter    mAdapter;
    /**
     * Live Realm list; loadData iterates it directly each time it rebuilds the rows.
     */
    private RealmList<DBVideo>     mListVideo;
    private DBPlaylist      mNowPlayingList;

    public NowPlayingLayout(Context context) {
        super(context);

        initialize();
    }

    public NowPlayingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public NowPlayingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        // Setup view
        setOrientation(VERTICAL);

        // Create list item view
        mListItem = new LoadingRecyclerView(getContext());
        mListItem.setId(R.id.view_list_item);
        mListItem.addItemDecoration(new SpaceItemDecoration(15));
        addView(mListItem);

        // Create adapter
        mAdapter = new FlexibleVideoAdapter();
        mListItem.getRecyclerView().setItemViewCacheSize(200);
        mAdapter.setAllowReplaceNowPlayingList(false);
        mAdapter.setAllowMakeDifferentOfCurrentPlayingItem(true);
        // The first row is marked as playing until refreshCurrentPlayingIndex says otherwise.
        mAdapter.setCurrentSelectedIndex(0);
        mListItem.setAdapter(mAdapter);
        // The RecyclerView itself never scrolls vertically, so every row is laid out at once.
        mListItem.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });

        // Init data
        initListVideoInstance();
        // Must run after initListVideoInstance, because it reads mListVideo.
        loadData();
    }

    private void initListVideoInstance() {
        // The list given up by resetRealmObject stops reloading this layout.
        if (mListVideo != null) {
            mListVideo.removeAllChangeListeners();
        }
        // Get list video
        mNowPlayingList = DBHelper.getPlaylistByType(3);
        mListVideo = mNowPlayingList.getListVideo();
        // Clears listeners on the freshly fetched list, so this layout attaches exactly one.
        mListVideo.removeAllChangeListeners();
        mListVideo.addChangeListener((results, changeSet) -> {
            // Changes that only modify rows do not rebuild the list; inserted or deleted rows do.
            if (changeSet != null && (changeSet.getInsertions().length > 0 || changeSet.getDeletions().length > 0)) {
                // Handling data changes
                loadData();
            }
        });
    }

    public void loadData() {
        // Clear data
        mAdapter.clear();
        // Notifies the view of the empty adapter before refilling it, so the RecyclerView holds no
        // stale positions while rows are re-added.
        mAdapter.notifyDataSetChanged();

        // Load data
        for (DBVideo item : mListVideo) {
            // An anonymous subclass whose initializer adds a per-row remove entry to the default
            // popup menu.
            VideoContent contentItem = new VideoContent(item) {
                {
                    // Custom popupMenu item
                    addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove,
                        new PopupMenuItem.OnMenuItemClickListener() {
                            @Override public void onClick(ListItem item) {
                                // Clamps a selected index that is past the end, for example index
                                // 3 with three rows becomes 2, so getContent below reads a real
                                // row.
                                if (mAdapter.getCurrentSelectedIndex() >= mAdapter.getItemCount()) {
                                    mAdapter.setCurrentSelectedIndex(mAdapter.getItemCount() - 1);
                                }

                                // Remove video from Playlist
                                DBHelper.removeVideoFromNowPlaying(getId());

                                // When the removed row is the one playing, playback moves on
                                // to the next row, found at its index in the shortened list.
                                // If there is no next row, the player is closed.
                                if (mAdapter.getContent(mAdapter.getCurrentSelectedIndex()).equals(item)) {
                                    // Play next video
                                    if (!playNextVideo()) {
                                        // Close current player
                                        ObservableRX.notify(R.id.observable_on_close_player, true);
                                    }
                                } else if (mAdapter.getItemPosition(item) < mAdapter.getCurrentSelectedIndex()) {
                                    // A row above the playing one is gone, so the playing row moves up
                                    mAdapter.setCurrentSelectedIndex(mAdapter.getCurrentSelectedIndex() - 1);
                                }

                                // Shown in every case, whether playback moved on, the player
                                // closed or only the index shifted.
                                Toast.makeText(NowPlayingLayout.this.getContext(), R.string.text_remove_video_successfully, Toast.LENGTH_SHORT).show();
                            }
                        });
                }
            };
            mAdapter.addContent(contentItem);
        }

        // One full refresh after all rows are added, instead of one per row.
        mAdapter.notifyDataSetChanged();
    }

    public void refreshCurrentPlayingIndex(VideoContent currentPlayingItem) {
        refreshCurrentPlayingIndex(mAdapter.getItemPosition(currentPlayingItem));
    }

    /**
     * A negative index, for content not found in the list, leaves the highlight unchanged.
     */
    public void refreshCurrentPlayingIndex(int currentPlayingIndex) {
        if (currentPlayingIndex >= 0) {
            int lastPlayingIndex = mAdapter.getCurrentSelectedIndex();

            mAdapter.setCurrentSelectedIndex(currentPlayingIndex);
            // Both the old and the new rows are redrawn so the highlight moves; when they are
            // equal, the same row is simply redrawn twice.
            mAdapter.notifyItemChanged(lastPlayingIndex);
            mAdapter.notifyItemChanged(currentPlayingIndex);
        }
    }

    /**
     * Returns whether a next row existed. For example, at index 2 of four rows it posts row 3 and
     * returns true; at index 3 it returns false. The selected index is not changed here.
     */
    public boolean playNextVideo() {
        int currentIndex = mAdapter.getCurrentSelectedIndex();

        // Play next video
        if (currentIndex < mAdapter.getItemCount() - 1) {
            ObservableRX.notify(R.id.observable_on_play_video, mAdapter.getContent(currentIndex + 1));
            return true;
        }

        return false;
    }

    /**
     * Does nothing on the first row.
     */
    public void playPrevVideo() {
        int currentIndex = mAdapter.getCurrentSelectedIndex();

        // Play prev video
        if (currentIndex > 0) {
            ObservableRX.notify(R.id.observable_on_play_video, mAdapter.getContent(currentIndex - 1));
        }
    }

    public void resetRealmObject() {
        // Rebuilds only when either Realm object has become invalid; otherwise the existing
        // listener already keeps the rows current.
        if (!mNowPlayingList.isValid() || !mListVideo.isValid()) {
            initListVideoInstance();
            loadData();
        }
    }

    public void dismissPopupMenu() {}
}
