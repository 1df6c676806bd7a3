/*
 * Groups app-wide helpers: time and duration formatting, file type checks, start-up setup of
 * shared helpers, a device country lookup returned as a promise, and a chain of rating dialogs
 * that ends on the store page. Start-up order matters because several helpers read values that
 * SharedPreferencesHelper only serves after its init.
 */
package com.free.apps.videoplayer.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;

import cyrivik.network.callback.JsonResponseHandler;
import cyrivik.network.request.Headers;
import cyrivik.network.request.VolleyClient;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.free.apps.videoplayer.R;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.ads.AdManager;
import com.free.apps.videoplayer.helper.promise.OnProcessPromise;
import com.free.apps.videoplayer.helper.promise.PromiseHelper;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.jdeferred.Promise;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {
	/**
	 * Upper-case extensions checked by isSupportedFile; entries must stay upper case because the
	 * candidate extension is upper-cased before the lookup.
	 */
	public final static ArrayList<String> SUPPORTED_FILE_FORMAT = new ArrayList<String>() {{
		add("MP4");
		add("FMP4");
		add("WEBM");
		add("MKV");
		add("WAV");
		add("FLV");
		add("MPEG");
		add("AVI");
	}};

	/**
	 * Splits the total into whole hours, minutes and seconds, e.g. 3,723,000 ms is 1 h, 2 min, 3 s
	 * and returns 01:02:03, while 65,000 ms omits the hour and returns 01:05.
	 */
	public static String parseMillisecondToTime(long millisecond) {
		StringBuilder stringBuilder = new StringBuilder();

		long second = millisecond / 1000;
		long hour = second / 3600;
		long minute = second / 60 - hour * 60;
		second = second - hour * 60 * 60 - minute * 60;

		if (hour > 0) {
			// Hours are padded to two digits but never cut, so 100 or more hours print in full.
			if (hour < 10) {
				stringBuilder.append("0");
			}

			stringBuilder
					.append(hour)
					.append(":");
		}

		if (minute < 10) {
			stringBuilder.append("0");
		}

		stringBuilder
				.append(minute)
				.append(":");

		if (second < 10) {
			stringBuilder.append("0");
		}

		stringBuilder.append(second);

		return stringBuilder.toString();
	}

	public static int getResourceIdByName(Context context, String resourceString, String defType) {
		return context.getResources().getIdentifier(resourceString, defType, context.getPackageName());
	}

	public static void initialHelper(Context context) {
		if (!Fresco.hasBeenInitialized()) {
			Fresco.initialize(context);
		}
		// Must come before the next lines, which read the saved location and language; before init
		// those reads fall back to empty text.
		SharedPreferencesHelper.init(context);
		YoutubeHelper.init();
		YoutubeHelper.setCountryCode(SharedPreferencesHelper.getSavedDeviceLocation());
		DBHelper.init(context);
		LocalTopTrackHelper.init(SharedPreferencesHelper.getSavedDeviceLocation());
		AdManager.init(context, context.getString(R.string.admob_app_id), 1.0);
		UIConfig.init(context.getPackageName(), SharedPreferencesHelper.getDeviceLanguage("jp"), context, false);
	}

	@SuppressLint("DefaultLocale")
	public static String parseYoutubeDuration(String duration) {
		// Fills missing designators with zero parts so the text splits into days, hours, minutes
		// and seconds, e.g. PT4M5S becomes P0DT0H4M5S and then 0:0:4:5.
		if (!duration.contains("D"))
			duration = duration.replace("P", "P0D");
		if (!duration.contains("H"))
			duration = duration.replace("T", "T0H");
		if (!duration.contains("M"))
			duration = duration.replace("H", "H0M");
		// Input is expected to carry a T section; only then do the steps above yield the four
		// fields indexed below.
		if (!duration.contains("S"))
			duration = duration.concat("0S");
		duration = duration.replace("P", "")
				.replace("D", ":")
				.replace("T", "")
				.replace("H", ":")
				.replace("M", ":")
				.replace("S", "");

		String[] timeArgument = duration.split(":");
		int[] args = new int[timeArgument.length];

		for (int i = 0; i < timeArgument.length; i++) {
			args[i] = Integer.parseInt(timeArgument[i]);
		}

		// Days fold into hours: PT1H2M3S gives 0:1:2:3 and returns 01:02:03, P1DT2H returns
		// 26:00:00, and values under an hour drop the hour field, e.g. 04:05.
		if (args[0] + args[1] > 0) {
			return String.format("%02d:%02d:%02d", args[0] * 24 + args[1], args[2], args[3]);
		} else {
			return String.format("%02d:%02d", args[2], args[3]);
		}
	}

	/**
	 * Three fields are read as hours, minutes and seconds, two as minutes and seconds, e.g.
	 * 01:02:03 gives 3,723,000 and 04:05 gives 245,000; the sum is int arithmetic, so totals past
	 * about 596 hours wrap.
	 */
	public static int getMillisecondsFromTime(String time) {
		int ms = 0;

		ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(time.split(":")));
		if (arrayList.size() > 2) {
			ms += Integer.valueOf(arrayList.get(0)) * 60 * 60 * 1000;
			arrayList.remove(0);
		}
		if (arrayList.size() > 1) {
			ms += Integer.valueOf(arrayList.get(0)) * 60 * 1000;
			arrayList.remove(0);
		}
		if (arrayList.size() > 0) {
			ms += Integer.valueOf(arrayList.get(0)) * 1000;
		}

		return ms;
	}

	public static boolean isNetworkAvailable() {
		try {
			// Lifts the calling thread's StrictMode restrictions so the blocking name lookup is
			// allowed there; the relaxed policy stays in force on that thread afterwards.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			InetAddress ipAddr = InetAddress.getByName("google.com");
			// InetAddress.equals only matches other InetAddress objects, so any completed lookup
			// returns true, while a thrown exception returns false.
			return !ipAddr.equals("");
		} catch (Exception e) {
			return false;
		}
	}

	public static Promise<String, Exception, Void> getDeviceLocation(Boolean... args) {
		return PromiseHelper.create(new OnProcessPromise<String, Exception, Void>() {
			@Override
			public void onProcess() {
				// Only a first argument of true sends the geolocation request; no arguments or
				// false resolve the promise with null at once.
				if (args.length > 0 && args[0]) {
					String apiURL = "http://freegeoip.net/json/";

					VolleyClient.get(
							apiURL,
							null,
							new JsonResponseHandler() {
								@Override
								public void onJsonObject(int statusCode, Headers headers, JSONObject json) {
									try {
										String countryCodeDefault = Locale.getDefault().getCountry();
										// Without a country_code field the default locale's
										// country is used; either way the code is lower-cased
										// before resolving.
										String countryCode = json.has("country_code") ? json.getString("country_code") : countryCodeDefault;

										resolve(countryCode.toLowerCase());
									} catch (JSONException e) {
										reject(e);
										e.printStackTrace();
									}
								}

								@Override
								public void onErrorResponse(VolleyError error) {
									super.onErrorResponse(error);
									reject(error);
								}
							}
					);
				} else {
					resolve(null);
				}
			}
		});
	}

	public static boolean isSupportedFile(String filePath) {
		// The extension is everything after the last dot, e.g. clip.mkv gives MKV; a path with no
		// dot is compared as a whole.
		String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

		return SUPPORTED_FILE_FORMAT.contains(fileExtension.toUpperCase());
	}

	public static void showThankUsingAppDialog(Context context) {
		new AlertDialog.Builder(context)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle(R.string.text_thank_you_for_using_app)
				.setMessage(R.string.text_what_do_you_think_about_it)
				.setPositiveButton(R.string.text_i_like_it, (dialog, which) -> {
					dialog.dismiss();

					showThankfulDialog(context);
				})
				.setNegativeButton(R.string.text_dont_like_it, (dialog, which) -> {
					dialog.dismiss();

					showApologizeDialog(context);
				})
				.create()
				.show();
	}

	private static void showThankfulDialog(Context context) {
		new AlertDialog.Builder(context)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle(R.string.text_great_thank_you)
				.setMessage(R.string.text_would_you_like_to_leave_us_a_review)
				.setPositiveButton(R.string.text_leave_us_a_review, (dialog, which) -> {
					dialog.dismiss();

					// Both the review and the feedback buttons set the rating flag and open the
					// store page for this app's package.
					SharedPreferencesHelper.putString(SharedPreferencesHelper.SHARED_PREFS_PRESS_RATING, "true");
					showStoreView(context, context.getPackageName());
				})
				.setNegativeButton(R.string.text_later, (dialog, which) -> {
					dialog.dismiss();
				})
				.create()
				.show();
	}

	private static void showApologizeDialog(Context context) {
		new AlertDialog.Builder(context)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle(R.string.text_were_sorry)
				.setMessage(R.string.text_we_would_be_very_grateful)
				.setPositiveButton(R.string.text_send_feedback, (dialog, which) -> {
					dialog.dismiss();

					SharedPreferencesHelper.putString(SharedPreferencesHelper.SHARED_PREFS_PRESS_RATING, "true");
					showStoreView(context, context.getPackageName());
				})
				.setNegativeButton(R.string.text_later, (dialog, which) -> {
					dialog.dismiss();
				})
				.create()
				.show();
	}

	public static void showStoreView(Context context, String packageName) {
		// FLAG_ACTIVITY_NEW_TASK lets the store page start from a non-Activity context.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		);
	}
}
