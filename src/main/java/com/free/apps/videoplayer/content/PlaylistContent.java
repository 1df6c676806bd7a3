/*
 * A list row for a YouTube Data API playlist. The constructor copies the id, the title and the
 * medium thumbnail URL, and it tolerates a null playlist, snippet or thumbnail set by leaving
 * those fields null. Binding fills the thumbnail and title views. A click opens
 * PlaylistContentActivity and passes the id and title in a bundle. Subclasses such as GenreContent
 * change the layout, the view type and the event name.
 */
package com.free.apps.videoplayer.content;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cyrivik.loadingrecyclerview.item.ListItem;
import cyrivik.loadingrecyclerview.item.ItemViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.helper.BundleBuilder;
import com.free.apps.videoplayer.screen.activity.PlaylistContentActivity;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistSnippet;

public class PlaylistContent extends ListItem {
    protected String mPlaylistId;
    protected String mPlaylistTitle;
    protected String mPlaylistThumbnailURI;
    /**
     * Holds a default set by this constructor, and subclass constructors overwrite it.
     */
    protected String mAnalyticsEventType;

    public PlaylistContent(Playlist playlist) {
        if (playlist != null) {
            mPlaylistId = playlist.getId();
            PlaylistSnippet snippet = playlist.getSnippet();
            if (snippet != null) {
                mPlaylistTitle = snippet.getTitle();
                if (snippet.getThumbnails() != null && snippet.getThumbnails().getMedium() != null) {
                    mPlaylistThumbnailURI = snippet.getThumbnails().getMedium().getUrl();
                }
            }
        }
        // Assigned even when playlist is null, so the event name is never left unset.
        mAnalyticsEventType = "YoutubeTopTracksChartClick";
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        // The base ListItem binding runs before this row's own views are filled.
        super.bindViewHolder(holder, position);

        View view = holder.getView();
        SimpleDraweeView imageThumbnail = view.findViewById(R.id.view_playlist_image);
        // Receives null when the playlist had no medium thumbnail.
        imageThumbnail.setImageURI(mPlaylistThumbnailURI);

        TextView textTitle = view.findViewById(R.id.view_text_playlist_title);
        textTitle.setText(mPlaylistTitle);
    }

    @Override
    public void onItemClick(View view) {
        Intent intent = new Intent(view.getContext(), PlaylistContentActivity.class);
        // Both values travel inside one bundle under the "args" extra, not as separate extras.
        intent.putExtra("args", new BundleBuilder()
                .put("playlist_id", mPlaylistId)
                .put("playlist_title", mPlaylistTitle)
                .build());
        view.getContext().startActivity(intent);
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_playlist;
    }

    @Override
    public int getViewType() {
        return Constants.CONTENT_ITEM_VIEW_TYPE_PLAYLIST;
    }
}
