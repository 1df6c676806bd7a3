package com.free.apps.videoplayer.screen.activity;

import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.helper.LocalTopTrackHelper;
import com.google.api.services.youtube.model.Video;

/**
 * The top tracks of the week: the default count of the track service (50).
 */
public class LocalTopTracksActivity extends PlaylistContentActivity {

    @Override
    protected void loadContent() {
        setTitle(R.string.text_top_track);
        mViewListItem.showLoading();
        LocalTopTrackHelper.getTopTrackOfWeek(-1, listVideos -> {
            mViewListItem.hideLoading();
            for (Video video : listVideos) {
                mContentAdapter.addContent(new VideoContent(video));
            }
            mContentAdapter.notifyDataSetChanged();
        });
    }
}
