/*
 * Runs YouTube Data API list requests and a search-suggestion lookup, returning each result as a
 * jdeferred promise. Each public method wraps its work in an OnProcessPromise whose onProcess
 * starts an RxJava chain: the blocking execute runs on the io scheduler, and most chains switch to
 * the Android main thread before settling. Search requests return only video ids, so
 * getSearchResultDetail follows with one videos request for full details, and playlist pages are
 * turned into ids for getVideoByIds. Every request builder uses the shared client, so init must
 * run first, and video results are filtered to embeddable items before they are resolved.
 */
package com.free.apps.videoplayer.helper.youtube;

import android.util.Log;

import cyrivik.network.callback.JsonResponseHandler;
import cyrivik.network.request.Headers;
import cyrivik.network.request.VolleyClient;

import com.free.apps.videoplayer.helper.promise.OnProcessPromise;
import com.free.apps.videoplayer.helper.promise.PromiseHelper;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;
import org.json.JSONArray;

public class YoutubeHelper {

    /**
     * Region code for trending requests; it stays null until setCountryCode is called.
     */
    private static String mCountryCode;
    /**
     * Initializer that leaves every request unchanged; each request carries the API key itself
     * instead.
     */
    private static HttpRequestInitializer HTTP_CREDENTIAL = request -> {
    };
    private static HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
    /**
     * Shared client created once by init and read by every get*Object builder.
     */
    private static YouTube youtubeObj;

    /**
     * Base search request: snippet part, video results only, standard page size and the API key.
     * Callers add the query, related video, channel and page token.
     */
    private static YouTube.Search.List getSearchListObject() throws IOException {
        YouTube.Search.List searchListByKeywordRequest = youtubeObj.search().list("snippet");
        searchListByKeywordRequest.setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);
        searchListByKeywordRequest.setType(YoutubeConstants.API_VIDEO_TYPE);
        searchListByKeywordRequest.setKey(YoutubeConstants.YOUTUBE_API_KEY);
        return searchListByKeywordRequest;
    }

    /**
     * Videos request whose part list is written inline and whose field mask keeps
     * status/embeddable, which filterDataAfterGet tests.
     */
    private static YouTube.Videos.List getVideoListObject() throws IOException {
        YouTube.Videos.List videoListRequest = youtubeObj.videos().list("snippet,contentDetails,statistics,status");
        videoListRequest.setFields(YoutubeConstants.YOUTUBE_GET_VIDEO_FIELDS);
        videoListRequest.setKey(YoutubeConstants.YOUTUBE_API_KEY);
        videoListRequest.setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);
        return videoListRequest;
    }

    /**
     * Most-popular chart request capped at 10 items, keeping only each item's category id and
     * title.
     */
    private static YouTube.Videos.List getTrendingKeywordObject() throws IOException {
        YouTube.Videos.List list = youtubeObj.videos().list(YoutubeConstants.YOUTUBE_SEARCH_TRENDING_KEYWORD_PART);
        list.setFields(YoutubeConstants.YOUTUBE_SEARCH_TRENDING_KEYWORD_FIELDS);
        list.setKey(YoutubeConstants.YOUTUBE_API_KEY);
        list.setMaxResults(10L);
        list.setChart(YoutubeConstants.YOUTUBE_CHART_KEY);

        return list;
    }

    /**
     * Playlists request with snippet part, playlist field mask, key and standard page size;
     * callers set the ids and page token.
     */
    private static YouTube.Playlists.List getPlaylistListObject() throws IOException {
        YouTube.Playlists.List playlistListRequest = youtubeObj.playlists().list(YoutubeConstants.YOUTUBE_PLAYLIST_PART);
        playlistListRequest.setFields(YoutubeConstants.YOUTUBE_PLAYLIST_GET_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY)
                .setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return playlistListRequest;
    }

    /**
     * Channels request with branding and snippet parts, channel field mask, key and standard page
     * size.
     */
    private static YouTube.Channels.List getChannelListObject() throws IOException {
        YouTube.Channels.List channelListRequest = youtubeObj.channels().list(YoutubeConstants.YOUTUBE_CHANNEL_PART);
        channelListRequest.setFields(YoutubeConstants.YOUTUBE_GET_CHANNEL_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY)
                .setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return channelListRequest;
    }

    /**
     * Playlist items request whose mask keeps each item's video id, thumbnails and title plus
     * nextPageToken.
     */
    private static YouTube.PlaylistItems.List getPlaylistItemListObject() throws IOException {
        YouTube.PlaylistItems.List playlistItemRequest = youtubeObj.playlistItems().list("snippet");
        playlistItemRequest.setFields(YoutubeConstants.YOUTUBE_GET_PLAYLIST_ITEM_FIELDS)
                .setKey(YoutubeConstants.YOUTUBE_API_KEY)
                .setMaxResults(YoutubeConstants.YOUTUBE_API_MAX_RESULT);

        return playlistItemRequest;
    }

    /**
     * Builds the client with Gson parsing and the app name; later calls keep the first instance.
     */
    public static void init() {

        if (youtubeObj == null) {
            youtubeObj = new YouTube.Builder(YoutubeHelper.HTTP_TRANSPORT, new GsonFactory(), YoutubeHelper.HTTP_CREDENTIAL).setApplicationName(YoutubeConstants.APP_NAME).build();
        }
    }

    /**
     * The value is read inside the trending request's callable, when the request runs, not when
     * the promise is created.
     */
    public static void setCountryCode(String country) {
        mCountryCode = country;
    }

    /**
     * Searches videos by keyword and resolves with full details for one page. The search yields
     * only ids and nextPageToken, which getSearchResultDetail expands with a videos request.
     */
    public static Promise<VideoListResponse, Exception, Void> getSearchResult(final String searchQuery, final String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                Observable
                        .fromCallable(() -> {
                            // If execute throws, this empty response with null items flows on, and
                            // getSearchResultDetail rejects it.
                            SearchListResponse searchResponse = new SearchListResponse();
                            try {
                                YouTube.Search.List searchListByKeywordRequest = getSearchListObject();
                                // The mask keeps just video ids and nextPageToken, all that the
                                // detail lookup needs.
                                searchListByKeywordRequest.setFields(YoutubeConstants.API_SEARCH_FIELD_GET);
                                searchListByKeywordRequest.setQ(searchQuery);
                                searchListByKeywordRequest.setType(YoutubeConstants.API_VIDEO_TYPE);
                                // An empty token means the first page; any other value, null
                                // included, is passed to setPageToken.
                                if (!YoutubeConstants.BLANK.equals(pageToken)) {
                                    searchListByKeywordRequest.setPageToken(pageToken);
                                }
                                searchResponse = searchListByKeywordRequest.execute();
                            } catch (IOException e) {
                                Log.e("GetSearchResultMethod", e.getMessage());
                            }

                            return searchResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .map(searchResponse -> {
                            return YoutubeHelper.getSearchResultDetail(searchResponse);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(promise -> {
                            // The outer promise settles only when the nested one does, and a
                            // nested failure is forwarded through reject.
                            promise.done(videoListResponse -> {
                                if (videoListResponse != null && videoListResponse.getItems() != null)
                                    resolve(videoListResponse);
                                else
                                    reject(new Exception());
                            }).fail(this::reject);
                        });
            }

        });
    }

    /**
     * Looks up videos by a comma-separated id string such as "a,b,c" and resolves with the
     * embeddable ones. The items list is filtered in place before resolving.
     */
    public static Promise<VideoListResponse, Exception, Void> getVideoByIds(final String id, final String pageToken) {

        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                Observable
                        .fromCallable(() -> {
                            // Stays an empty response with null items if execute throws, which
                            // leads to the rejection below.
                            VideoListResponse videoResponse = new VideoListResponse();
                            try {
                                YouTube.Videos.List videoListRequest = getVideoListObject();
                                videoListRequest.setId(id);
                                // Same token rule as getSearchResult: only an empty string skips
                                // setPageToken.
                                if (!YoutubeConstants.BLANK.equals(pageToken)) {
                                    videoListRequest.setPageToken(pageToken);
                                }
                                videoResponse = videoListRequest.execute();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return videoResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(videoResponse ->
                        {
                            // Filtering can leave an empty list, which still resolves.
                            if (videoResponse.getItems() != null) {
                                YoutubeHelper.filterDataAfterGet(videoResponse.getItems());
                                resolve(videoResponse);
                            } else
                                reject(new Exception());
                        });
            }
        });
    }

    /**
     * Finds videos related to videoId, then expands them to full details as getSearchResult does.
     * No field mask is set on this search, so whole snippets come back.
     */
    public static Promise<VideoListResponse, Exception, Void> getRelatedVideo(final String videoId, final String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                Observable
                        .fromCallable(() -> {
                            SearchListResponse relatedVideoResponse = new SearchListResponse();
                            try {
                                YouTube.Search.List relatedVideos = getSearchListObject();
                                relatedVideos.setRelatedToVideoId(videoId);
                                // The literal "" has the same value as YoutubeConstants.BLANK, so
                                // the token rule matches the keyword search.
                                if (!"".equals(pageToken)) {
                                    relatedVideos.setPageToken(pageToken);
                                }
                                relatedVideoResponse = relatedVideos.execute();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            return relatedVideoResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .map(searchListResponse -> {
                            return YoutubeHelper.getSearchResultDetail(searchListResponse);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(promise -> {
                            // Any null response or list is rejected with an exception carrying a
                            // message; getSearchResult rejects with none.
                            promise.done(videoListResponse -> {
                                if (videoListResponse != null && videoListResponse.getItems() != null)
                                    resolve(videoListResponse);
                                else
                                    reject(new Exception("YoutubeHelperException"));
                            }).fail(this::reject);
                        });
            }
        });
    }

    /**
     * Fetches autocomplete suggestions through VolleyClient rather than RxJava; the promise
     * settles from the response callback.
     */
    public static Promise<ArrayList<String>, Exception, Void> getSuggestionSearchQuery(String searchQuery) {
        return PromiseHelper.create(new OnProcessPromise<ArrayList<String>, Exception, Void>() {
            @Override
            public void onProcess() {
                // Filled by the callback, which runs after onProcess has returned.
                final ArrayList<String> listSuggestionKeyword = new ArrayList<String>();
                try {
                    // URL-encoding as UTF-8 turns a query such as "cat videos" into cat+videos
                    // before it is put into the template.
                    String url = YoutubeConstants.API_AUTO_COMPLETE_URL.replace(YoutubeConstants.API_SEARCH_QUERY_TEXT, URLEncoder.encode(searchQuery, YoutubeConstants.URI_ENCODING_FORMAT));
                    VolleyClient.get(url, null, new JsonResponseHandler() {
                        @Override
                        public void onJsonArray(int statusCode, Headers headers, JSONArray jArr) {
                            try {
                                // suggestions are stored in every second element, starting at index 1
                                for (int i = 1; i < jArr.length(); i += 2) {
                                    JSONArray suggestionList = jArr.getJSONArray(i);
                                    for (int j = 0; j < suggestionList.length(); j++) {
                                        listSuggestionKeyword.add(suggestionList.getString(j));
                                    }
                                }
                                // Resolves with an empty list when no element at an odd index
                                // holds any string.
                                resolve(listSuggestionKeyword);
                            } catch (Exception e) {
                                reject(e);
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    reject(e);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches playlists by id. Here a null token means the first page, while an empty string is
     * set as a token, unlike the search methods.
     */
    public static Promise<PlaylistListResponse, Exception, Void> getPlaylistById(String id, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<PlaylistListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                Observable
                        .fromCallable(() -> {
                            PlaylistListResponse playlistListResponse = new PlaylistListResponse();
                            try {
                                YouTube.Playlists.List playlistListRequest = getPlaylistListObject();
                                playlistListRequest.setId(id);
                                if (pageToken != null) {
                                    playlistListRequest.setPageToken(pageToken);
                                }
                                playlistListResponse = playlistListRequest.execute();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return playlistListResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(playlistListResponse -> {
                            // Resolves with the response as returned, without any embeddable
                            // filtering.
                            if (playlistListResponse != null && playlistListResponse.getItems() != null)
                                resolve(playlistListResponse);
                            else
                                reject(new Exception());
                        });
            }
        });
    }

    /**
     * Fetches channels by id, following the same token and failure rules as getPlaylistById.
     */
    public static Promise<ChannelListResponse, Exception, Void> getChannelById(String id, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<ChannelListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                Observable
                        .fromCallable(() -> {
                            ChannelListResponse channelListResponse = new ChannelListResponse();
                            try {
                                YouTube.Channels.List channelRequest = getChannelListObject();
                                channelRequest.setId(id);
                                if (pageToken != null) {
                                    channelRequest.setPageToken(pageToken);
                                }
                                channelListResponse = channelRequest.execute();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return channelListResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(channelListResponse -> {
                            if (channelListResponse != null && channelListResponse.getItems() != null)
                                resolve(channelListResponse);
                            else
                                reject(new Exception());
                        });
            }
        });
    }

    /**
     * Lists a channel's videos newest first, optionally narrowed by q, and expands them through
     * getSearchResultDetail; a null q or token is left unset.
     */
    public static Promise<VideoListResponse, Exception, Void> getVideoByChannelId(String channelId, String q, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {

                Observable
                        .fromCallable(() -> {
                            SearchListResponse searchListResponse = new SearchListResponse();
                            try {
                                YouTube.Search.List searchRequest = getSearchListObject();
                                searchRequest.setChannelId(channelId);
                                searchRequest.setOrder("date");
                                if (q != null) {
                                    searchRequest.setQ(q);
                                }
                                if (pageToken != null) {
                                    searchRequest.setPageToken(pageToken);
                                }

                                searchListResponse = searchRequest.execute();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            return searchListResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .map(searchResponse -> {
                            return YoutubeHelper.getSearchResultDetail(searchResponse);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(promise -> {
                            // No item check is repeated here, because getSearchResultDetail
                            // resolves only with a non-null item list.
                            promise.done(videoListResponse -> {
                                    resolve(videoListResponse);

                            }).fail(this::reject);
                        });

            }
        });
    }

    /**
     * Reads one page of playlist items, joins their video ids and looks them up with
     * getVideoByIds. The playlist's page token is copied onto the result, because the id lookup
     * always requests its first page.
     */
    public static Promise<VideoListResponse, Exception, Void> getVideoByPlaylistId(String playlistId, String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                // A one-element array lets the lambdas write the token: the map step stores it,
                // and the done callback reads it.
                final String[] nextPageToken = {""};
                Observable
                        .fromCallable(() -> {
                            PlaylistItemListResponse playlistItemResponse = new PlaylistItemListResponse();
                            try {
                                YouTube.PlaylistItems.List playlistItemRequest = getPlaylistItemListObject();
                                playlistItemRequest.setPlaylistId(playlistId);
                                if (pageToken != null) {
                                    playlistItemRequest.setPageToken(pageToken);
                                }
                                playlistItemResponse = playlistItemRequest.execute();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return playlistItemResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .map(playlistItemResponse -> {
                            if (playlistItemResponse != null && playlistItemResponse.getItems() != null) {
                                String videoId = "";
                                for (PlaylistItem item : playlistItemResponse.getItems()) {
                                    // Three items give "a,b,c,", and the trailing comma is cut
                                    // below.
                                    videoId += item.getSnippet().getResourceId().getVideoId() + ",";
                                }
                                nextPageToken[0] = playlistItemResponse.getNextPageToken();
                                // An empty page has no ids to look up.
                                if (videoId.isEmpty()) {
                                    // The empty list passes the item check in the done callback,
                                    // so an empty page resolves rather than rejects.
                                    return new DeferredObject<VideoListResponse, Exception, Void>().resolve(new VideoListResponse().setItems(new ArrayList<>()));
                                }
                                // Drops the trailing comma, so "a,b,c," becomes "a,b,c".
                                videoId = videoId.substring(0, videoId.length() - 1);
                                return YoutubeHelper.getVideoByIds(videoId, "");
                            } else
                                reject(new Exception());

                            return PromiseHelper.<VideoListResponse, Exception, Void>create(null);
                        })
                        .subscribe(promise -> {
                            promise.done(videoListResponse -> {
                                if (videoListResponse != null && videoListResponse.getItems() != null) {
                                    // Replaces the token from the videos request with the
                                    // playlist's own, so the caller pages through the playlist.
                                    videoListResponse.setNextPageToken(nextPageToken[0]);
                                    resolve(videoListResponse);
                                } else
                                    reject(new Exception());
                            }).fail(this::reject);
                        });
            }
        });
    }

    /**
     * Lists the most popular chart for the region stored by setCountryCode, then drops items that
     * are not embeddable.
     */
    public static Promise<VideoListResponse, Exception, Void> getTrendingVideo(String pageToken) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                Observable
                        .fromCallable(() -> {
                            VideoListResponse videoListResponse = new VideoListResponse();
                            try {
                                YouTube.Videos.List mostPopularVideos = getVideoListObject();
                                mostPopularVideos.setChart(YoutubeConstants.YOUTUBE_CHART_KEY);
                                mostPopularVideos.setRegionCode(mCountryCode);
                                // Only a null token is skipped here, as in the other id-based
                                // methods.
                                if (pageToken != null) {
                                    mostPopularVideos.setPageToken(pageToken);
                                }
                                videoListResponse = mostPopularVideos.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return videoListResponse;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(videoListResponse -> {
                            if (videoListResponse != null && videoListResponse.getItems() != null) {
                                YoutubeHelper.filterDataAfterGet(videoListResponse.getItems());
                                resolve(videoListResponse);
                            } else
                                reject(new Exception());
                        });
            }
        });
    }

    /**
     * Expands a search page into full video details. It joins the result ids, sends one videos
     * request, filters the answer, and carries the search's nextPageToken over to it.
     */
    private static Promise<VideoListResponse, Exception, Void> getSearchResultDetail(final SearchListResponse searchResponse) {
        return PromiseHelper.create(new OnProcessPromise<VideoListResponse, Exception, Void>() {
            @Override
            public void onProcess() {
                // Items are null when the search failed.
                if (searchResponse == null || searchResponse.getItems() == null) {
                    reject(new Exception());
                    return;
                }
                // An empty page resolves at once with an empty list, which also stops substring(0,
                // -1) below from throwing on an empty id string.
                if (searchResponse.getItems().isEmpty()) {
                    resolve(new VideoListResponse().setItems(new ArrayList<>()));
                    return;
                }

                Observable
                        .fromCallable(() -> {

                            // Two results give "x,y," and then "x,y" after the substring.
                            String videoId = "";
                            for (SearchResult item : searchResponse.getItems()) {
                                videoId += item.getId().getVideoId() + ",";
                            }
                            videoId = videoId.substring(0, videoId.length() - 1);
                            VideoListResponse response = new VideoListResponse();
                            // No page token is set, since the id list already defines this page.
                            try {
                                YouTube.Videos.List videoListRequest = getVideoListObject();
                                videoListRequest.setId(videoId);
                                response = videoListRequest.execute();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return response;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(videoListResponse -> {
                            if (videoListResponse != null && videoListResponse.getItems() != null) {
                                YoutubeHelper.filterDataAfterGet(videoListResponse.getItems());
                                // Without this, the caller would get the videos request's token,
                                // not the one for the next search page.
                                videoListResponse.setNextPageToken(searchResponse.getNextPageToken());
                                resolve(videoListResponse);
                            } else
                                reject(new Exception());
                        });
            }
        });

    }

    /**
     * Removes null items, items without status and items whose embeddable flag is false, working
     * in place on the caller's list. The iterator's remove avoids the
     * ConcurrentModificationException that removing during a for-each loop would raise.
     */
    private static void filterDataAfterGet(List<Video> videoList) {
        for (Iterator<Video> iterator = videoList.iterator(); iterator.hasNext(); ) {
            Video item = iterator.next();
            if (item == null || item.getStatus() == null || item.getStatus().getEmbeddable() == false) {
                iterator.remove();
            }
        }
    }
}
