package com.free.apps.videoplayer.database.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.UUID;

/**
 * Realm model for a playlist; Type tells the built-in lists from user playlists (see DBHelper).
 * Setters return this so calls can be chained.
 */
public class DBPlaylist extends RealmObject {
	/**
	 * Every new playlist gets a random UUID string, as videos do from DBVideo.generateId.
	 */
	private String Id = UUID.randomUUID().toString();
	private String Title;
	private int Type;
	private RealmList<DBVideo> ListVideo = new RealmList<>();

	public DBPlaylist() {
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public DBPlaylist setTitle(String title) {
		this.Title = title;
		return this;
	}

	public int getType() {
		return Type;
	}

	public DBPlaylist setType(int type) {
		this.Type = type;
		return this;
	}

	public RealmList<DBVideo> getListVideo() {
		return ListVideo;
	}

	public DBPlaylist setListVideo(RealmList<DBVideo> listVideo) {
		this.ListVideo = listVideo;
		return this;
	}
}
