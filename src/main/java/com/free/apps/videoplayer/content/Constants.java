/*
 * View-type codes returned by getViewType for the four row kinds: video, local file, playlist and
 * genre.
 */
package com.free.apps.videoplayer.content;

public class Constants {
    public static final int CONTENT_ITEM_VIEW_TYPE_VIDEO = 0;
    public static final int CONTENT_ITEM_VIEW_TYPE_FILE = 1;
    public static final int CONTENT_ITEM_VIEW_TYPE_PLAYLIST = 2;
    public static final int CONTENT_ITEM_VIEW_TYPE_GENRE = 3;
}
