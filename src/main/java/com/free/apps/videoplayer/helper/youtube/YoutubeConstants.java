/*
 * Settings for the YouTube Data API requests and the suggestion lookup: part lists, field masks
 * that limit which response fields come back, page size, chart name and the autocomplete URL
 * template.
 */
package com.free.apps.videoplayer.helper.youtube;

public class YoutubeConstants {

    /**
     * getSuggestionSearchQuery swaps {searchQuery} for the URL-encoded query and reads the reply
     * as a JSON array.
     */
    public static final String API_AUTO_COMPLETE_URL = "http://suggestqueries.google.com/complete/search?client=youtube&ds=yt&client=firefox&q={searchQuery}&ie=utf-8&oe=utf-8";
    public static final String API_SEARCH_FIELD_GET = "items/id/videoId,nextPageToken";
    public static final String API_SEARCH_QUERY_TEXT = "{searchQuery}";
    public static final String API_VIDEO_TYPE = "video";
    /**
     * An empty page token, compared against by the keyword search and id lookups to decide whether
     * to send a token.
     */
    public static final String BLANK = "";
    public static final String CURRENT_TEST_DEVICE = "YOUR_TEST_DEVICE_ID";
    public static final String URI_ENCODING_FORMAT = "UTF-8";
    /**
     * Not final, so it can be assigned at runtime; each request builder reads it when building a
     * request, so a new value applies from the next call.
     */
    public static  String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * Page size for most list requests; the trending keyword request uses 10 instead.
     */
    public static final long YOUTUBE_API_MAX_RESULT = 20;
    public static final String YOUTUBE_CHANNEL_PART = "brandingSettings,snippet";
    public static final String YOUTUBE_CHANNEL_PART_STRING = "snippet,contentDetails,brandingSettings";
    public static final String YOUTUBE_CHART_KEY = "mostPopular";
    public static final String YOUTUBE_GET_CHANNEL_FIELDS = "items(brandingSettings(image(bannerImageUrl,bannerMobileHdImageUrl)),id,snippet(thumbnails(high,medium),title)),nextPageToken";
    public static final String YOUTUBE_GET_PLAYLIST_ITEM_FIELDS = "items(snippet(resourceId/videoId,thumbnails(high,medium),title)),nextPageToken";
    public static final String YOUTUBE_GET_VIDEO_FIELDS = "items(contentDetails(duration,licensedContent),id,snippet(channelId,channelTitle,thumbnails(high/url,medium/url),title),status/embeddable),nextPageToken";
    public static final String YOUTUBE_PLAYLIST_GET_FIELDS = "items(id,snippet(channelId,channelTitle,thumbnails(high,medium),title)),nextPageToken";
    public static final String YOUTUBE_PLAYLIST_PART = "snippet";
    public static final String YOUTUBE_SEARCH_TRENDING_KEYWORD_FIELDS = "items(snippet(categoryId,title))";
    public static final String YOUTUBE_SEARCH_TRENDING_KEYWORD_PART = "snippet";
    public static final String YOUTUBE_SEARCH_TRENDING_PART = "snippet,contentDetails,statistics,status";
    public static final String YOUTUBE_VIDEO_CATEGORY_ID = "10";

    /**
     * Not final, but YoutubeHelper.init reads it only when it first builds the client, so later
     * changes do not reach that client.
     */
    public static String APP_NAME = "tv-online-2017";

}
