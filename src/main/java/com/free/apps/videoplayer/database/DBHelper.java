/*
 * Keeps one shared Realm instance in static state and wraps the reads and writes of the app's
 * playlists, videos and stored UI config string. init must run first: it opens the default Realm
 * and creates the fixed playlists typed 0, 1 and 3, which many methods later fetch with findFirst
 * and use without a null check. Changes run in synchronous executeTransaction calls on that
 * instance. A video is looked up by its Id and created from the VideoContent only when missing, so
 * one video object can be linked from several playlists. Playlists of type 2 are user-made and
 * addressed by their Id; release closes the instance and clears it so init can open it again.
 */
package com.free.apps.videoplayer.database;

import android.content.Context;
import android.util.Log;

import com.free.apps.videoplayer.content.VideoContent;
import com.free.apps.videoplayer.database.model.DBPlaylist;
import com.free.apps.videoplayer.database.model.DBUIConfig;
import com.free.apps.videoplayer.database.model.DBVideo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Date;
import java.util.List;

public class DBHelper {

    /**
     * Size threshold for the recent playlist; addVideoToRecent drops the least recently listened
     * entry only once the list holds more than this many.
     */
    public static final int MAX_ITEM_FOR_RECENT = 50;
    /**
     * Shared instance used by every method; null means init has not run or release was called, and
     * many methods then return early, some after logging.
     */
    private static Realm mRealm;
    /**
     * Configuration of the instance opened in init.
     */
    private static RealmConfiguration configuration;

    /**
     * Returns at once when an instance is already open. If the stored schema needs a migration,
     * the default Realm file is deleted and init retries, so stored playlists and videos are lost
     * and the fixed playlists are created afresh.
     */
    public static void init(Context context) {
        if (mRealm != null) return;
        try {
            Realm.init(context);
            mRealm = Realm.getDefaultInstance();
            configuration = mRealm.getConfiguration();
            initDefaultData();
        } catch (RealmMigrationNeededException ex) {
            // Deletes the file of a default-built configuration; mRealm is reset to null so the
            // recursive call is not stopped by the first check.
            Realm.deleteRealm(new RealmConfiguration.Builder().build());
            mRealm = null;
            init(context);
        }
    }

    /**
     * Each fixed playlist is created with an empty title only if no playlist of its type exists,
     * so repeated runs add no duplicates.
     */
    private static void initDefaultData() {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }

        mRealm.executeTransaction(realm -> {
            DBPlaylist favouritesPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 1).findFirst();
            if (favouritesPlaylist == null) {
                favouritesPlaylist = realm.createObject(DBPlaylist.class);
                favouritesPlaylist.setTitle("");
                favouritesPlaylist.setType(1);
            }
            DBPlaylist recentPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 0).findFirst();
            if (recentPlaylist == null) {
                recentPlaylist = realm.createObject(DBPlaylist.class);
                recentPlaylist.setTitle("");
                recentPlaylist.setType(0);
            }
            DBPlaylist nowPlayingPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            if (nowPlayingPlaylist == null) {
                nowPlayingPlaylist = realm.createObject(DBPlaylist.class);
                nowPlayingPlaylist.setTitle("");
                nowPlayingPlaylist.setType(3);
            }
        });
    }

    /**
     * Marks the video as just listened and puts it at the front of the type 3 playlist: inserted
     * at index 0 when absent, else moved there. For example, with the list [A, B, C] and video C,
     * the result is [C, A, B].
     */
    public static void updateVideoToNowPlaying(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }
        mRealm.executeTransaction(realm -> {
            DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoContent.getId()).findFirst();
            if (dbVideo == null) {
                dbVideo = createNewDBVideo(videoContent, realm);
            }
            dbVideo.setUpdatedDate(new Date());
            dbVideo.setLatestListen(new Date());

            DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            if (!nowPlaying.getListVideo().contains(dbVideo)) {
                nowPlaying.getListVideo().add(0, dbVideo);
            } else {
                int oldIndex = nowPlaying.getListVideo().indexOf(dbVideo);
                nowPlaying.getListVideo().move(oldIndex, 0);
            }
        });
    }

    /**
     * Returns the first playlist of the given type, or null when none exists or init has not run.
     */
    public static DBPlaylist getPlaylistByType(int type) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return null;
        }
        return mRealm.where(DBPlaylist.class).equalTo("Type", type).findFirst();
    }

    /**
     * Uses a link query on the ListVideo field, so the result is true when the type 1 playlist
     * holds any video whose Id equals the argument.
     */
    public static boolean isFavouritesVideo(String videoId) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return false;
        }
        DBPlaylist result = mRealm.where(DBPlaylist.class).equalTo("Type", 1).equalTo("ListVideo.Id", videoId).findFirst();
        return result != null;
    }

    /**
     * Appends to the type 1 playlist with no check for the video already being there, so a repeat
     * call stores it in the list twice.
     */
    public static void addVideoToFavourites(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }
        mRealm.executeTransaction(realm -> {
            DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoContent.getId()).findFirst();
            if (dbVideo == null) {
                dbVideo = createNewDBVideo(videoContent, realm);
            }
            dbVideo.setUpdatedDate(new Date());

            realm.where(DBPlaylist.class).equalTo("Type", 1).findFirst().getListVideo().add(dbVideo);
        });
    }

    public static void removeVideoFromFavourites(String videoId) {
        removeVideoFromPlaylist(videoId, 1);
    }

    /**
     * Returns the index at which the video was inserted in the type 3 playlist, or -1 when init
     * has not run.
     */
    public static int addVideoToNowPlayingForPlayNext(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return -1;
        }
        // One-element array so the transaction lambda can hand back a result; executeTransaction
        // runs synchronously, so the value is set before the return.
        int[] lastIndex = new int[]{-1};
        mRealm.executeTransaction(realm -> {
            DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoContent.getId()).findFirst();
            if (dbVideo == null) {
                dbVideo = createNewDBVideo(videoContent, realm);
            }
            dbVideo.setUpdatedDate(new Date());
            DBPlaylist recentPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 0).findFirst();
            DBVideo lastPlayedRecentVideo = null;
            // Sorting yields a separate result ordered by LatestListen, newest first, leaving the
            // stored order untouched; element 0 is the video listened to most recently.
            if (recentPlaylist.getListVideo().size() > 0) {
                lastPlayedRecentVideo = recentPlaylist.getListVideo().sort("LatestListen", Sort.DESCENDING).get(0);
            }
            DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            // The new video goes just after the most recently listened recent video, if that video
            // is in now playing. For example, if it sits at index 2, the video is inserted at 3
            // and 3 is returned. Otherwise it is appended, and its index at the end is returned.
            if (lastPlayedRecentVideo != null && nowPlaying.getListVideo().contains(lastPlayedRecentVideo)) {
                int index = nowPlaying.getListVideo().indexOf(lastPlayedRecentVideo);
                lastIndex[0] = index + 1;
                nowPlaying.getListVideo().add(lastIndex[0], dbVideo);
            } else {
                lastIndex[0] = nowPlaying.getListVideo().size();
                nowPlaying.getListVideo().add(dbVideo);
            }
        });
        return lastIndex[0];
    }

    /**
     * Always appends; the returned index is the new last position, so with two videos already
     * queued it returns 2.
     */
    public static int addVideoToNowPlaying(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return -1;
        }
        int[] lastIndex = new int[]{-1};
        mRealm.executeTransaction(realm -> {
            DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoContent.getId()).findFirst();
            if (dbVideo == null) {
                dbVideo = createNewDBVideo(videoContent, realm);
            }
            dbVideo.setUpdatedDate(new Date());

            DBPlaylist nowPlaying = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            nowPlaying.getListVideo().add(dbVideo);
            lastIndex[0] = nowPlaying.getListVideo().size() - 1;
        });
        return lastIndex[0];
    }

    /**
     * Marks the video as listened, adds it to the type 0 playlist if absent and returns its index
     * in the type 3 playlist, or -1 when it is not queued there.
     */
    public static int addVideoToRecent(VideoContent videoContent) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return -1;
        }
        int[] lastIndex = new int[]{-1};
        mRealm.executeTransaction(realm -> {
            DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoContent.getId()).findFirst();
            if (dbVideo == null) {
                dbVideo = createNewDBVideo(videoContent, realm);
            }
            dbVideo.setUpdatedDate(new Date()).setLatestListen(new Date());

            DBPlaylist recentVideoPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 0).findFirst();
            RealmList<DBVideo> listVideo = recentVideoPlaylist.getListVideo();
            if (!listVideo.contains(dbVideo)) {
                // With 51 entries, the entry with the oldest LatestListen is removed before the
                // add, so the list stays at 51; at 50 or fewer nothing is removed.
                if (listVideo.size() > MAX_ITEM_FOR_RECENT) {
                    DBVideo lastRecentVideo = listVideo.sort("LatestListen", Sort.DESCENDING).last();
                    listVideo.remove(lastRecentVideo);
                }
                listVideo.add(dbVideo);
            }

            DBPlaylist nowPlayingPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            // indexOf gives -1 when the video is not in the now playing list.
            lastIndex[0] = nowPlayingPlaylist.getListVideo().indexOf(dbVideo);
        });
        return lastIndex[0];
    }

    /**
     * Clears the type 3 playlist and rebuilds it in the given order, reusing stored videos by Id;
     * there is no null check on mRealm here, so init must have run.
     */
    public static void replaceNowPlayingList(List<VideoContent> videos) {
        mRealm.executeTransaction(realm -> {
            DBPlaylist nowPlayingPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            nowPlayingPlaylist.getListVideo().clear();
            for (VideoContent videoContent : videos) {
                DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoContent.getId()).findFirst();
                if (dbVideo == null) {
                    dbVideo = createNewDBVideo(videoContent, realm);
                }
                dbVideo.setUpdatedDate(new Date());
                nowPlayingPlaylist.getListVideo().add(dbVideo);
            }
        });
    }

    /**
     * Takes videos that are already stored objects, so they are linked directly without an Id
     * lookup; the RealmResults overload below works the same way.
     */
    public static void replaceNowPlayingList(RealmList<DBVideo> videoList) {
        mRealm.executeTransaction(realm -> {
            DBPlaylist nowPlayingPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            nowPlayingPlaylist.getListVideo().clear();
            for (DBVideo video : videoList) {
                video.setUpdatedDate(new Date());
                nowPlayingPlaylist.getListVideo().add(video);
            }
        });
    }

    public static void replaceNowPlayingList(RealmResults<DBVideo> videoList) {
        mRealm.executeTransaction(realm -> {
            DBPlaylist nowPlayingPlaylist = realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst();
            nowPlayingPlaylist.getListVideo().clear();
            for (DBVideo video : videoList) {
                video.setUpdatedDate(new Date());
                nowPlayingPlaylist.getListVideo().add(video);
            }
        });
    }

    public static void removeVideoFromRecent(String videoId) {
        removeVideoFromPlaylist(videoId, 0);
    }

    public static void removeVideoFromNowPlaying(String videoId) {
        removeVideoFromPlaylist(videoId, 3);
    }

    /**
     * Stamps the video's update date and removes it from the matching playlist; does nothing when
     * either the video or the playlist is not found. A playlist Id is needed to pick one of
     * several type 2 playlists.
     */
    public static void removeVideoFromPlaylist(String videoId, int playlistType, String... options) {
        if (mRealm == null) {
            Log.e("RealmError", "Realm is null");
            return;
        }
        mRealm.executeTransaction(realm -> {
            DBVideo dbVideo = realm.where(DBVideo.class).equalTo("Id", videoId).findFirst();
            if (dbVideo == null) {
                return;
            }
            dbVideo.setUpdatedDate(new Date());
            RealmQuery<DBPlaylist> query = realm.where(DBPlaylist.class).equalTo("Type", playlistType);
            if (options.length > 0) { // an optional playlist id narrows the lookup to that playlist
                query = query.equalTo("Id", options[0]);
            }
            DBPlaylist playlist = query.findFirst();
            if (playlist == null) {
                return;
            }
            // Only the link is removed; the video object itself stays stored and may remain in
            // other playlists.
            playlist.getListVideo().remove(dbVideo);
        });
    }

    /**
     * Like the two clear methods below, it empties only the playlist's links and relies on the
     * fixed playlist existing.
     */
    public static void clearNowPlayingList() {
        if (mRealm == null) return;
        mRealm.executeTransaction(realm -> {
            realm.where(DBPlaylist.class).equalTo("Type", 3).findFirst().getListVideo().clear();
        });
    }

    public static void clearAllRecentVideo() {
        if (mRealm == null) return;
        mRealm.executeTransaction(realm -> {
            realm.where(DBPlaylist.class).equalTo("Type", 0).findFirst().getListVideo().clear();
        });
    }

    public static void clearAllFavouritesVideo() {
        if (mRealm == null) return;
        mRealm.executeTransaction(realm -> {
            realm.where(DBPlaylist.class).equalTo("Type", 1).findFirst().getListVideo().clear();
        });
    }

    /**
     * The playlist must exist, since the result of findFirst is used directly.
     */
    public static void clearAllVideoFromPlaylist(String playlistId) {
        if (mRealm == null) return;
        mRealm.executeTransaction(realm -> {
            realm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst().getListVideo().clear();
        });
    }

    /**
     * Returns a live result of all type 2 playlists, or null when init has not run.
     */
    public static RealmResults<DBPlaylist> getAllNormalPlaylist() {
        if (mRealm != null) {
            return mRealm.where(DBPlaylist.class).equalTo("Type", 2).findAll();
        }
        return null;
    }

    public static DBPlaylist getPlaylistById(String playlistId) {
        if (mRealm != null) {
            return mRealm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst();
        }
        return null;
    }

    /**
     * Returns true once the transaction has run; the new playlist gets the title and type 2, and
     * no other field is set here.
     */
    public static boolean createNewPlaylist(String playlistName) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> {
                realm.createObject(DBPlaylist.class).setTitle(playlistName).setType(2);
            });
            return true;
        }
        return false;
    }

    /**
     * Looks the playlist up through getPlaylistById, which queries the same shared instance
     * already in the transaction; links are cleared before the playlist object is deleted, leaving
     * its videos stored.
     */
    public static void deletePlaylist(String playlistId) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> {
                DBPlaylist playlist = getPlaylistById(playlistId);
                playlist.getListVideo().clear();
                playlist.deleteFromRealm();
            });
        }
    }

    /**
     * Appends the video, created from the content if missing, to the playlist with that Id, with
     * no duplicate check.
     */
    public static void addVideoToPlaylist(String playlistId, VideoContent content) {
        if (mRealm != null) {
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    DBVideo video = realm.where(DBVideo.class).equalTo("Id", content.getId()).findFirst();
                    if (video == null) {
                        video = createNewDBVideo(content, realm);
                    }
                    video.setUpdatedDate(new Date());
                    DBPlaylist playlist = realm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst();
                    playlist.getListVideo().add(video);
                }
            });
        }
    }

    public static void changePlaylistName(String playlistId, String newName) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> {
                DBPlaylist playlist = realm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst();
                playlist.setTitle(newName);
            });
        }
    }

    /**
     * Moves one entry within the list; for example, moving index 0 to 2 in [A, B, C] gives [B, C,
     * A].
     */
    public static void changeVideoPositionOfPlaylist(String playlistId, int fromIndex, int toIndex) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> {
                DBPlaylist playlist = realm.where(DBPlaylist.class).equalTo("Id", playlistId).findFirst();
                playlist.getListVideo().move(fromIndex, toIndex);
            });
        }
    }

    public static DBVideo getVideoById(String videoId) {
        if (mRealm != null) {
            return mRealm.where(DBVideo.class).equalTo("Id", videoId).findFirst();
        }
        return null;
    }

    /**
     * Closes the instance and clears the field so a later init opens a new one.
     */
    public static void release() {
        if (mRealm != null) {
            mRealm.close();
            mRealm = null;
        }
    }

    /**
     * setDefaultConfiguration is static, so this changes the configuration used by later
     * Realm.getDefaultInstance calls, such as a new init after release, not the instance already
     * open; it has effect only while an instance is open.
     */
    public static void resetRealmInstance(RealmConfiguration config) {
        if (mRealm != null) {
            mRealm.setDefaultConfiguration(config);
        }
    }

    /**
     * Must be called inside an open transaction on the given Realm. Copies title, stream URI,
     * duration, image URI and Id from the content through chained setters, and sets the provider
     * to local or online from isLocalContent.
     */
    public static DBVideo createNewDBVideo(VideoContent videoContent, Realm realm) {
        DBVideo dbVideo = realm.createObject(DBVideo.class);
        dbVideo.setTitle(videoContent.getContentTitle()).setStreamURI(videoContent.getContentURI()).setDuration(videoContent.getVideoDuration()).setImageURI(videoContent.getVideoImageURI()).setId(videoContent.getId());
        if (!videoContent.isLocalContent()) {
            dbVideo.setProvider(VideoContent.VIDEO_CONTENT_PROVIDER_ONLINE);
        } else {
            dbVideo.setProvider(VideoContent.VIDEO_CONTENT_PROVIDER_LOCAL);
        }
        return dbVideo;
    }

    /**
     * Returns detached in-memory copies that stay readable after the instance is closed.
     */
    public static List<DBVideo> copyFromRealm(RealmResults<DBVideo> listVideos) {
        return mRealm.copyFromRealm(listVideos);
    }

    /**
     * Writes the config string inside a transaction; nothing happens when init has not run.
     */
    public static void updateConfig(String configString) {
        if (mRealm != null) {
            mRealm.executeTransaction(realm -> {
                DBUIConfig config = realm.where(DBUIConfig.class).findFirst();
                // The one stored config is created on the first fetch and replaced by each later one.
                if (config == null) {
                    config = realm.createObject(DBUIConfig.class);
                }
                config.setConfigString(configString);
            });
        }
    }

    /**
     * Returns an empty string when init has not run or no config has been stored.
     */
    public static String getConfig() {
        if (mRealm == null) return "";
        DBUIConfig config = mRealm.where(DBUIConfig.class).findFirst();
        if (config == null) return "";
        return config.getConfigString();
    }
}
