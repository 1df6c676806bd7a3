/*
 * A list row for one video, either local or online. The constructors fill the shared fields from a
 * stored DBVideo, from local media metadata or from a YouTube Video. On the first bind the row
 * builds its popup-menu entries. Every bind then wires the title, duration, thumbnail, row click
 * and more-actions button. A row click goes to a caller-set listener if one exists. Otherwise the
 * video is added to the now-playing queue and observable_on_play_video is notified.
 */
package com.free.apps.videoplayer.content;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import cyrivik.loadingrecyclerview.item.ListItem;
import cyrivik.loadingrecyclerview.item.ItemViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.database.model.DBVideo;
import com.free.apps.videoplayer.helper.BundleBuilder;
import com.free.apps.videoplayer.helper.Common;
import com.free.apps.videoplayer.helper.MediaMetadataHelper;
import com.free.apps.videoplayer.helper.ObservableRX;
import com.free.apps.videoplayer.ui.app.PopupMenuItem;
import com.google.common.hash.Hashing;
import com.google.api.services.youtube.model.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoContent extends ListItem {

    public static final int VIDEO_CONTENT_PROVIDER_LOCAL = 0;
    public static final int VIDEO_CONTENT_PROVIDER_ONLINE = 1;

    /**
     * The transient fields are left out when the object is serialized.
     */
    private transient OnVideoContentClickListener mContentClickListener;
    private transient PopupMenu mPopupMenu;
    protected String mId = "";
    protected int mProvider = VIDEO_CONTENT_PROVIDER_LOCAL;
    protected String mVideoDuration;
    protected String mContentTitle;
    protected String mContentURI;
    protected String mVideoImageURI;
    /**
     * Read on every popup open, so items added after the first bind still appear.
     */
    private transient List<PopupMenuItem> mMenuList = new ArrayList();
    /**
     * Guards init so that rebinding a recycled row does not add the default menu items again.
     */
    private transient boolean isInitialized = false;

    public VideoContent() {

    }

    /**
     * Copies every field, provider included, from the stored record.
     */
    public VideoContent(DBVideo video) {
        mId = video.getId();
        mVideoDuration = video.getDuration();
        mContentTitle = video.getTitle();
        mContentURI = video.getStreamURI();
        mProvider = video.getProvider();
        mVideoImageURI = video.getImageURI();
    }

    public VideoContent(MediaMetadataHelper.VideoMetadata videoMetadata) {
        mContentTitle = videoMetadata.getTitle();
        mContentURI = videoMetadata.getPath();
        // Local videos are identified by a hash of their path
        mId = Hashing.md5().hashBytes(mContentURI.getBytes()).toString();
        // The metadata duration is a millisecond count as text. Long.valueOf throws if that text
        // is not numeric.
        mVideoDuration = Common.parseMillisecondToTime(Long.valueOf(videoMetadata.getDuration()));
        mVideoImageURI = videoMetadata.getPath();
        mProvider = VIDEO_CONTENT_PROVIDER_LOCAL;
    }

    /**
     * Requires contentDetails, snippet, thumbnails and the medium thumbnail to be non-null, or the
     * constructor throws. The YouTube id serves as both the id and the content URI.
     */
    public VideoContent(Video video) {
        mId = video.getId();
        mVideoDuration = Common.parseYoutubeDuration(video.getContentDetails().getDuration());

        mContentTitle = video.getSnippet().getTitle();
        mVideoImageURI = video.getSnippet().getThumbnails().getMedium().getUrl();
        mContentURI = video.getId();
        mProvider = VIDEO_CONTENT_PROVIDER_ONLINE;
    }

    /**
     * Add-to-queue is appended and Like is inserted at index 0. The order is therefore Like, then
     * any items added earlier through addMenuItem, then add-to-queue.
     */
    protected void init(ItemViewHolder holder) {
        addMenuItem(R.string.text_add_to_queue, R.id.popup_menu_item_add_to_now_playing, (content) -> {
            // The queue position returned by DBHelper is sent, together with the video, to
            // observers of observable_on_add_video_to_now_playing.
            int position = DBHelper.addVideoToNowPlaying((VideoContent) content);
            ObservableRX.notify(R.id.observable_on_add_video_to_now_playing, new BundleBuilder()
                    .put("position", position)
                    .put("video", content)
                    .build());

            // Both lambdas capture the holder from the first bind, so toasts use that holder's
            // context.
            Toast.makeText(holder.getContext(), R.string.text_add_to_play_queue_success, Toast.LENGTH_SHORT).show();
        });

        mMenuList.add(0, new PopupMenuItem(R.string.text_like, R.id.popup_menu_item_like_video, (content) -> {
            // A true result means the video was removed, which picks the removal message.
            boolean isRemoved = onFavouritesMenuItemClick();
            Toast.makeText(holder.getContext(), isRemoved ? R.string.text_remove_from_favourites_success : R.string.text_add_video_to_favourites_success, Toast.LENGTH_SHORT).show();
        }));
    }

    @Override
    public void onItemClick(View view) {
        // A set listener takes over completely, and the default queue-and-play path is skipped.
        if (mContentClickListener != null) {
            mContentClickListener.onClick(this);
        } else {
            DBHelper.addVideoToNowPlaying(this);
            ObservableRX.notify(R.id.observable_on_play_video, this);
        }
    }

    public String getContentURI() {
        return mContentURI;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    /**
     * Returns this so the call can be chained after a constructor.
     */
    public VideoContent setProvider(int provider) {
        mProvider = provider;
        return this;
    }

    public boolean isLocalContent() {
        return mProvider == VIDEO_CONTENT_PROVIDER_LOCAL;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    @Override
    public void bindViewHolder(ItemViewHolder holder, int position) {
        if (!isInitialized) {
            init(holder);
            isInitialized = true;
        }

        View view = holder.getView();
        // Set again on every bind, because the view may have served another item before.
        view.setOnClickListener(this::onItemClick);

        TextView textTitle = (TextView) holder.findView(R.id.view_video_title);
        textTitle.setText(mContentTitle);

        TextView textVideoDuration = (TextView) holder.findView(R.id.view_video_duration);
        textVideoDuration.setText(mVideoDuration);

        SimpleDraweeView imageThumbnail = (SimpleDraweeView) holder.findView(R.id.view_video_image);
        // Online rows load the URL directly. Local rows load the path as a file URI, and only when
        // the file exists.
        if (!isLocalContent()) {
            imageThumbnail.setImageURI(mVideoImageURI);
        } else {
            File file = new File(mVideoImageURI);
            if (file.exists()) {
                imageThumbnail.setImageURI(Uri.fromFile(file));
            }
        }
        final ImageView btnMore = (ImageView) holder.findView(R.id.view_button_more_action);
        btnMore.setOnClickListener(button -> {
            // Built on each open, anchored to the row view this item is bound to now.
            mPopupMenu = new PopupMenu(button.getContext(), button);

            try {
                mPopupMenu.getMenu().clear();
                for (PopupMenuItem item : mMenuList) {
                    if (item.getMenuId() == R.id.popup_menu_item_like_video) {
                        // The Like label is read from the database on each open: Unlike when the
                        // video is already a favourite.
                        item.setMenuItemText(DBHelper.isFavouritesVideo(getId()) ? R.string.text_unlike : R.string.text_like);
                    }

                    // Each entry passes this content to its listener and returns false, so the
                    // click is reported as not consumed.
                    mPopupMenu.getMenu().add(0, item.getMenuId(), 0, item.getTextResId()).setOnMenuItemClickListener(menuItem -> {
                        if (item.getListener() != null) {
                            item.getListener().onClick(this);
                        }
                        return false;
                    });
                }

                // Only show the popup while the anchor view is still attached to a live window
                if (button != null && button.getWindowToken() != null && button.getWindowToken().isBinderAlive()) {
                    try {
                        // Showing can still fail after the window check, so a RuntimeException is
                        // logged instead of propagated.
                        mPopupMenu.show();
                    } catch (RuntimeException e) {
                        Log.e("PopupRuntimeError", e.getMessage());
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });
    }

    public String getVideoImageURI() {
        return mVideoImageURI;
    }

    /**
     * Appends an item. If called before the first bind, the item sits between Like and
     * add-to-queue; if called later, it comes after add-to-queue.
     */
    public void addMenuItem(int viewTextID, int menuItemID, PopupMenuItem.OnMenuItemClickListener listener) {
        mMenuList.add(new PopupMenuItem(viewTextID, menuItemID, listener));
    }

    /**
     * Toggles the favourite state in the database. Returns true when the video was removed and
     * false when it was added.
     */
    public boolean onFavouritesMenuItemClick() {
        if (DBHelper.isFavouritesVideo(getId())) {
            DBHelper.removeVideoFromFavourites(getId());
            return true;
        } else {
            DBHelper.addVideoToFavourites(this);
            return false;
        }
    }

    @Override
    public int getViewType() {
        return Constants.CONTENT_ITEM_VIEW_TYPE_VIDEO;
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_item_video;
    }

    /**
     * Returns this for chaining. The listener replaces the default play behaviour in onItemClick.
     */
    public VideoContent setContentClickListener(OnVideoContentClickListener listener) {
        mContentClickListener = listener;
        return this;
    }

    public boolean isSetContentClickListener() {
        return mContentClickListener != null;
    }

    public interface OnVideoContentClickListener {
        void onClick(VideoContent videoContent);
    }
}
