/*
 * A playlist row that uses its own genre layout and view type, and carries a different analytics
 * event name than a plain playlist row.
 */
package com.free.apps.videoplayer.content;

import com.free.apps.videoplayer.R;
import com.google.api.services.youtube.model.Playlist;

public class GenreContent extends PlaylistContent {
    public GenreContent(Playlist genre) {
        super(genre);
        // Replaces the event name that the PlaylistContent constructor has just assigned, so it
        // has to run after super.
        mAnalyticsEventType = "YoutubeGenreChartClick";
    }

    @Override
    public int getViewType() {
        return Constants.CONTENT_ITEM_VIEW_TYPE_GENRE;
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_playlist_genre;
    }
}
