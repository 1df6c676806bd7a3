/*
 * Realm-persisted video record whose setters each return the same object, so one chained
 * expression can fill a record, such as new DBVideo().setId(DBVideo.generateId()).setTitle(t).
 * Dates are stored as Date objects, while the duration and both URIs are kept as plain strings.
 */
package com.free.apps.videoplayer.database.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class DBVideo extends RealmObject {
	private String Id;
	private String Title;
	private String ImageURI;
	private String Duration;
	private Date LatestListen;
	private Date UpdatedDate;
	private String StreamURI;
	/**
	 * Provider code kept as an int; this class stores and returns it without interpreting it.
	 */
	private int mProvider;

	public DBVideo() {
	}

	public String getId() {
		return Id;
	}

	public DBVideo setId(String id) {
		this.Id = id;
		return this;
	}

	public String getTitle() {
		return Title;
	}

	public DBVideo setTitle(String title) {
		this.Title = title;
		return this;
	}

	public String getImageURI() {
		return ImageURI;
	}

	public DBVideo setImageURI(String imageURI) {
		this.ImageURI = imageURI;
		return this;
	}

	public String getDuration() {
		return Duration;
	}

	public DBVideo setDuration(String duration) {
		Duration = duration;
		return this;
	}

	public Date getLatestListen() {
		return LatestListen;
	}

	public DBVideo setLatestListen(Date latestListen) {
		LatestListen = latestListen;
		return this;
	}

	public Date getUpdatedDate() {
		return UpdatedDate;
	}

	public DBVideo setUpdatedDate(Date updatedDate) {
		UpdatedDate = updatedDate;
		return this;
	}

	public DBVideo setStreamURI(String streamURI) {
		StreamURI = streamURI;
		return this;
	}

	public String getStreamURI() {
		return StreamURI;
	}

	public int getProvider() {
		return mProvider;
	}

	public DBVideo setProvider(int provider) {
		mProvider = provider;
		return this;
	}

	/**
	 * Builds a new random UUID string on each call, for use as Id; nothing here checks it against
	 * existing records.
	 */
	public static String generateId() {
		return UUID.randomUUID().toString();
	}
}
