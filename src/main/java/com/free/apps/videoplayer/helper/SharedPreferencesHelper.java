/*
 * Static wrapper over one private preference file that init must open first; before that, reads
 * return fallbacks (empty text for location and language, the given default for locale) and
 * putString returns false.
 */
package com.free.apps.videoplayer.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
	public static final String SHARED_PREFS_NAME = "shared_prefs";
	public static final String SHARED_PREFS_DEVICE_LOCATION = "device_location";
	public static final String SHARED_PREFS_LOCALE = "locale";
	public static final String SHARED_PREFS_LANGUAGE = "language";
	public static final String SHARED_PREFS_PRESS_RATING = "press_rating";

	private static SharedPreferences mSharedPrefs;

	public static void init(Context context) {
		mSharedPrefs = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isGotDeviceLocation() {
		// Presence checks test only that the key exists, so any stored value, such as the text
		// true written by the rating dialogs, counts.
		return mSharedPrefs != null && mSharedPrefs.contains(SHARED_PREFS_DEVICE_LOCATION);
	}

	public static String getSavedDeviceLocation() {
		if (mSharedPrefs == null)
			return "";

		return mSharedPrefs.getString(SHARED_PREFS_DEVICE_LOCATION, "");
	}

	public static String getDeviceLocale(String defaultValue) {
		if (mSharedPrefs == null)
			return defaultValue;

		return mSharedPrefs.getString(SHARED_PREFS_LOCALE, defaultValue);
	}

	public static String getDeviceLanguage(String defaultValue) {
		if (mSharedPrefs == null)
			return "";

		return mSharedPrefs.getString(SHARED_PREFS_LANGUAGE, defaultValue);
	}

	public static boolean putString(String key, String value) {
		if (mSharedPrefs == null)
			return false;

		// apply writes to disk in the background, so the true result only means the edit was
		// queued.
		mSharedPrefs.edit().putString(key, value).apply();

		return true;
	}

	public static boolean isPressRating() {
		return mSharedPrefs != null && mSharedPrefs.contains(SHARED_PREFS_PRESS_RATING);
	}
}
