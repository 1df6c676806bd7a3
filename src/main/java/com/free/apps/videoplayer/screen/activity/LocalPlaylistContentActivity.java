package com.free.apps.videoplayer.screen.activity;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The whole recent ("0") or favourites ("1") playlist, ordered as the personal tab orders it and
 * reloaded when the database changes.
 */
public class LocalPlaylistContentActivity extends PlaylistContentActivity {
    private static final int PLAYLIST_TYPE_RECENT = 0;

    private int mPlaylistType;
    private RealmResults<DBVideo> mListVideos;

    @Override
    protected void loadContent() {
        mPlaylistType = Integer.valueOf(mPlaylistId);
        RealmList<DBVideo> listVideo = DBHelper.getPlaylistByType(mPlaylistType).getListVideo();
        // Recent shows the latest listened first; favourites go by UpdatedDate.
        mListVideos = mPlaylistType == PLAYLIST_TYPE_RECENT
                ? listVideo.sort("LatestListen", Sort.DESCENDING)
                : listVideo.sort("UpdatedDate");
        mListVideos.addChangeListener((collection, changeSet) -> showVideos());

        showVideos();
    }

    private void showVideos() {
        mContentAdapter.clear();
        for (DBVideo video : mListVideos) {
            if (mPlaylistType == PLAYLIST_TYPE_RECENT) {
                // Recent rows keep their "remove" entry, as on the personal tab.
                mContentAdapter.addContent(new VideoContent(video) {
                    {
                        addMenuItem(R.string.text_remove, R.id.popup_menu_item_remove,
                                content -> DBHelper.removeVideoFromRecent(getId()));
                    }
                });
            } else {
                mContentAdapter.addContent(new VideoContent(video));
            }
        }
        mContentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListVideos.removeAllChangeListeners();
    }
}
