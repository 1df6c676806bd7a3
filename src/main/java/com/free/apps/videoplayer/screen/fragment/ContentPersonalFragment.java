/*
 * Builds the personal tab from three list sections: recent videos, online top tracks and
 * favourites. Each section shows at most three entries and has a "show all" footer that opens a
 * full list screen. The recent and favourite sections read live Realm results of playlist types 0
 * and 1, and change listeners on those results reload the matching section. initialVariable must
 * have set both result fields before initialViewComponent calls load(), because the load listeners
 * read them. onDestroyView detaches the listeners.
 */
package com.free.apps.videoplayer.screen.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.helper.BundleBuilder;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.LocalTopTrackHelper;
import com.free.apps.videoplayer.helper.UIConfig;
import com.free.apps.videoplayer.screen.activity.LocalPlaylistContentActivity;
import com.free.apps.videoplayer.screen.activity.LocalTopTracksActivity;
import com.free.apps.videoplayer.ui.app.BlockListItemLayout;
import com.google.api.services.youtube.model.Video;

import io.realm.RealmResults;
import io.realm.Sort;

public class ContentPersonalFragment extends BaseFragment {

    @BindView(R.id.view_list_recent_video)
    protected BlockListItemLayout mViewListRecentVideo;

    @BindView(R.id.view_list_top_track_video)
    protected BlockListItemLayout mViewListTopTrackVideo;

    @BindView(R.id.view_favourite_video)
    protected BlockListItemLayout mViewFavouriteVideo;

    /**
     * Recent videos with the newest LatestListen first; as live Realm results they stay current,
     * so each load reads them directly.
     */
    private RealmResults<DBVideo> mListRecentVideos;

    /**
     * Favourites in ascending UpdatedDate order, Realm's default sort direction.
     */
    private RealmResults<DBVideo> mListFavouriteVideos;

    @Override
    protected int getViewResourceId() {
        return R.layout.fragment_content_personal;
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void initialVariable() {
        mListRecentVideos = DBHelper.getPlaylistByType(0)
                .getListVideo()
                .sort("LatestListen", Sort.DESCENDING);
        // A null change set is ignored, and only insertions or deletions reload the section. An
        // edit to fields of videos already in the list leaves the shown rows as they are.
        mListRecentVideos.addChangeListener((collection, changeSet) -> {
            if (changeSet != null) {
                if (changeSet.getDeletions().length > 0 || changeSet.getInsertions().length > 0) {
                    mViewListRecentVideo.load();
                }
            }
        });

        mListFavouriteVideos = DBHelper.getPlaylistByType(1)
                .getListVideo()
                .sort("UpdatedDate");
        // Same rule as the recent listener, applied to the favourites section.
        mListFavouriteVideos.addChangeListener((collection, changeSet) -> {
            if (changeSet != null) {
                if (changeSet.getDeletions().length > 0 || changeSet.getInsertions().length > 0) {
                    mViewFavouriteVideo.load();
                }
            }
        });
    }

    @Override
    protected void initialViewComponent() {
        // Rebuilds the rows from scratch. It clears them, adds up to three, shows the footer only
        // when more remain and shows the clear button only when the list is non-empty. With 5
        // videos: 3 rows, footer and button shown. With 2: 2 rows, no footer. With 0: no rows and
        // both hidden. The footer opens playlist "0" with the recent title.
        mViewListRecentVideo.setLoadItemListener((layout, listItem) -> {
            listItem.clear();
            int recentVideoCount = mListRecentVideos.size() >= 3 ? 3 : mListRecentVideos.size();

            for (int i = 0; i < recentVideoCount; i++) {
                listItem.addContent(new VideoContent(mListRecentVideos.get(i)) {
                    {
                        // Each row gets a Remove entry that deletes this video's id from the
                        // recent playlist. The rows are not rebuilt here, so they refresh only if
                        // the change listener reports a deletion.
                        addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove,
                                content -> DBHelper.removeVideoFromRecent(getId()));
                    }
                });
            }
            mViewListRecentVideo.setFooterVisible(mListRecentVideos.size() > 3);
            mViewListRecentVideo.setHeaderActionButtonVisible(mListRecentVideos.size() > 0);
            listItem.notifyDataSetChanged();

        }).setHeaderActionButtonText(getString(R.string.text_clear))
                .setHeaderActionButtonImage(R.drawable.ic_clear_tangorine_24dp)
                .setHeaderActionButtonTextColor(ContextCompat.getColor(getContext(), R.color.tangerine))
                .setHeaderActionButtonClickListener(view -> new AlertDialog.Builder(getContext())
                        .setMessage(R.string.text_do_you_want_to_clear_all_video)
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // No reload is called after the clear, so the section depends on the
                            // change listener seeing the deletions.
                            DBHelper.clearAllRecentVideo();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                        .create().show())
                .setHeaderText(getString(R.string.text_recent))
                .setFooterText(getString(R.string.text_show_all))
                .setFooterClickListener(view -> openPlaylistActivity(LocalPlaylistContentActivity.class,
                        String.valueOf(0),
                        getString(R.string.text_recent))).load();
        // Both checks run once, at setup; if either fails the section is hidden and never loaded.
        if (UIConfig.isAllowViewOnlineContent() && Common.isNetworkAvailable()) {
            mViewListTopTrackVideo.setLoadItemListener((layout, listItem) -> {
                // Requests three top tracks of the week and appends each returned Video once the
                // callback fires. The footer shows when three or more came back.
                LocalTopTrackHelper.getTopTrackOfWeek(3, listVideos -> {
                    for (Video video : listVideos) {
                        listItem.addContent(new VideoContent(video));
                    }

                    mViewListTopTrackVideo.setFooterVisible(listVideos.size() >= 3);

                    listItem.notifyDataSetChanged();
                });
            }).setHeaderText(getString(R.string.text_top_track))
                    .setFooterText(getString(R.string.text_show_all))
                    .setFooterClickListener(view -> openPlaylistActivity(LocalTopTracksActivity.class, "", ""))
                    .load();
        } else {
            mViewListTopTrackVideo.setVisibility(View.GONE);
        }

        // Same steps as the recent section but with no per-row remove entry; its footer opens
        // playlist "1" with the favourites title.
        mViewFavouriteVideo.setLoadItemListener((layout, listItem) -> {
            listItem.clear();
            int favouriteVideoCount = mListFavouriteVideos.size() >= 3 ? 3 : mListFavouriteVideos.size();
            for (int i = 0; i < favouriteVideoCount; i++) {
                listItem.addContent(new VideoContent(mListFavouriteVideos.get(i)));
            }
            mViewFavouriteVideo.setFooterVisible(mListFavouriteVideos.size() > 3);
            mViewFavouriteVideo.setHeaderActionButtonVisible(mListFavouriteVideos.size() > 0);
            listItem.notifyDataSetChanged();
        }).setHeaderActionButtonText(getString(R.string.text_clear))
                .setHeaderActionButtonTextColor(ContextCompat.getColor(getContext(), R.color.tangerine))
                .setHeaderActionButtonImage(R.drawable.ic_clear_tangorine_24dp)
                .setHeaderActionButtonClickListener(view -> new AlertDialog.Builder(getContext())
                        .setMessage(R.string.text_do_you_want_to_clear_all_video)
                        .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            // As with recent videos, any refresh after this clear comes from the
                            // change listener.
                            DBHelper.clearAllFavouritesVideo();
                        })
                        .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                        .create().show())
                .setHeaderText(getString(R.string.text_favourites))
                .setFooterText(getString(R.string.text_show_all))
                .setFooterClickListener(view -> openPlaylistActivity(LocalPlaylistContentActivity.class,
                        String.valueOf(1),
                        getString(R.string.text_favourites))).load();
    }

    /**
     * The listeners added with this view in initialVariable go with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops a later Realm change from calling load() on section views of the destroyed
        // view.
        mListRecentVideos.removeAllChangeListeners();
        mListFavouriteVideos.removeAllChangeListeners();
    }

    /**
     * Packs the id and title as strings into an "args" bundle. They are "0" or "1" plus a title
     * for the local playlists, and two empty strings for top tracks.
     */
    private void openPlaylistActivity(Class classToStart, String playlistIdString, String title) {
        Intent intent = new Intent(getContext(), classToStart);
        intent.putExtra("args", new BundleBuilder()
                .put("playlist_id", playlistIdString)
                .put("playlist_title", title)
                .build());
        startActivity(intent);
    }

}
