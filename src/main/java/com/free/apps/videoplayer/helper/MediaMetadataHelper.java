/*
 * Reads title, duration and path from video files through one shared MediaMetadataRetriever, which
 * init creates once and release frees and clears so a later init can recreate it. Calling retrieve
 * before init, after release, or on an unreadable file throws inside the try and yields an empty
 * VideoMetadata whose isEmpty is true.
 */
package com.free.apps.videoplayer.helper;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;

public class MediaMetadataHelper {
	public static MediaMetadataRetriever mediaMetadataRetriever;

	public static void init() {
		if (mediaMetadataRetriever == null) {
			try {
				mediaMetadataRetriever = new MediaMetadataRetriever();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static MediaMetadataHelper.VideoMetadata retrieve(File file) {
		try {
			mediaMetadataRetriever.setDataSource(file.getAbsolutePath());

			return new VideoMetadata(mediaMetadataRetriever, file.getAbsolutePath(), file.getName());
		} catch (Exception e) {
			e.printStackTrace();

			return new VideoMetadata();
		}
	}

	public static void release() throws IOException {
		if (mediaMetadataRetriever != null) {
			mediaMetadataRetriever.release();
			mediaMetadataRetriever = null;
		}
	}

	public static class VideoMetadata {
		private String mTitle;
		private String mDuration;
		private String mPath;

		private boolean isEmpty = false;

		public VideoMetadata() {
			isEmpty = true;
		}

		public VideoMetadata(MediaMetadataRetriever metadataRetriever, String path, String name) {
			mTitle = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			// Files without an embedded title fall back to the file name.
			if (mTitle == null) {
				mTitle = name;
			}

			// The retriever reports duration as a millisecond string, which may be null when the
			// file carries none.
			mDuration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			mPath = path;
		}

		public boolean isEmpty() {
			return isEmpty;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getPath() {
			return mPath;
		}

		public String getDuration() {
			return mDuration;
		}
	}
}
