/*
 * Posts watch events for a video to a remote track endpoint and fetches the most-viewed entries
 * back, turning the returned ids into video details through YoutubeHelper. Both requests read the
 * static language code set by init or setLangCode, so one of them must run first; otherwise the
 * text null goes into the query. The listener always gets a list, empty after any network, parse
 * or lookup failure.
 */
package com.free.apps.videoplayer.helper;

import android.text.TextUtils;
import android.util.Log;

import cyrivik.network.callback.JsonResponseHandler;
import cyrivik.network.request.Headers;
import cyrivik.network.request.Params;
import cyrivik.network.request.VolleyClient;

import com.android.volley.VolleyError;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalTopTrackHelper {
	/**
	 * Type value sent with track requests.
	 */
	private static final String TYPE = "streaming";


	/**
	 * Keys of a track record.
	 */
	private final static String MLAB_DATABASE_KEY_VIDEO_ID = "id";
	private final static String MLAB_DATABASE_KEY_VIDEO_WEEK = "week";
	private final static String MLAB_DATABASE_KEY_VIDEO_LANG = "lang";

	private static String mLangCode;
	private static String CONNECTION_STRING = "https://api.example/v1/track";

	public static void init(String langCode) {
		mLangCode = langCode;
	}

	public static void getTopTrackOfWeek(Integer count, OnTopTrackReceivedListener listener) {
		// A count of -1 means the default limit of 50; any other value, including 0, is sent
		// unchanged.
		count = count == -1 ? 50 : count;

		getCurrentMonthNumber();

		VolleyClient.get(
				CONNECTION_STRING + "?sort[view]=-1" +
						"&cond[lang]=" + mLangCode +
						"&cond[type]=" + TYPE +
						"&pagination[limit]=" + count,
				null,
				new JsonResponseHandler() {
					@Override
					public void onJsonObject(int statusCode, Headers headers, JSONObject json) {
						try {
							// The data array is reduced to a comma-joined id string; an empty
							// array gives empty text and the listener gets an empty list without a
							// second request.
							String params = parseRequestData(json);

							if (params.equals("")) {
								listener.onReceived(new ArrayList<>());
								return;
							}

							// Second, asynchronous step: the ids are looked up in one batch and
							// the listener receives those items, or an empty list if the lookup
							// fails.
							YoutubeHelper.getVideoByIds(params, "").done(response -> {
								listener.onReceived(response.getItems());
							}).fail(error -> listener.onReceived(new ArrayList<>()));
						} catch (JSONException e) {
							e.printStackTrace();

							listener.onReceived(new ArrayList<>());//send back empty array
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						super.onErrorResponse(error);

						Log.e("HTTPRequest", "RequestError");
						listener.onReceived(new ArrayList<>());//send back empty array
					}
				}
		);
	}

	public static void increaseTopTrackCount(String id, long watchedTimeInMillis) {
		// Integer division truncates, so 119,999 ms counts as 1 minute and is not posted, while
		// 120,000 ms through 959,999 ms (2 to 15 minutes) are posted.
		long watchedMinute = watchedTimeInMillis / 60000;

		if (watchedMinute >= 2 && watchedMinute <= 15) {
			getCurrentMonthNumber();

			Params params = new Params()
					.put(MLAB_DATABASE_KEY_VIDEO_ID, String.valueOf(id))
					.put(MLAB_DATABASE_KEY_VIDEO_LANG, mLangCode)
					.put("type", TYPE);

			VolleyClient.post(
					CONNECTION_STRING,
					params,
					new JsonResponseHandler() {
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);

							Log.e("HTTPRequest", "RequestError");

							error.printStackTrace();
						}

						@Override
						public void onJsonObject(int statusCode, Headers headers, JSONObject json) {
							super.onJsonObject(statusCode, headers, json);
						}
					}
			);
		}
	}

	/**
	 * Packs year and zero-based month into one number, year times 100 plus month, so January ends
	 * in 00 and December in 11.
	 */
	private static long getCurrentMonthNumber() {
		final Calendar c = Calendar.getInstance();

		return c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH);
	}

	public static long getCurrentWeekNumber() {
		final Calendar c = Calendar.getInstance();

		return c.get(Calendar.WEEK_OF_YEAR);
	}

	public static long getPreviousWeekNumber() {
		final Calendar c = Calendar.getInstance();
		// Stepping back one week crosses year boundaries, so in a year's first week this returns
		// the previous year's last week number.
		c.add(Calendar.WEEK_OF_YEAR, -1);

		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Collects each data element's id in order, e.g. data [{id:a},{id:b}] gives a,b; a missing
	 * data array or id throws JSONException.
	 */
	public static String parseRequestData(String json) throws JSONException {
		final List<String> arrayId = new ArrayList<>();
		JSONObject jObject = new JSONObject(json);
		JSONArray jArray = jObject.getJSONArray("data");

		for (int i = 0; i < jArray.length(); i++) {
			arrayId.add(jArray
					.getJSONObject(i)
					.getString("id"));
		}

		return TextUtils.join(",", arrayId);
	}

	public static String parseRequestData(JSONObject jObject) throws JSONException {
		final List<String> arrayId = new ArrayList<>();
		JSONArray jArray = jObject.getJSONArray("data");

		for (int i = 0; i < jArray.length(); i++) {
			arrayId.add(jArray
					.getJSONObject(i)
					.getString("id"));
		}

		return TextUtils.join(",", arrayId);
	}

	public static void setLangCode(String langCode) {
		mLangCode = langCode;
	}

	public interface OnTopTrackReceivedListener {
		void onReceived(List<Video> videos);
	}
}
