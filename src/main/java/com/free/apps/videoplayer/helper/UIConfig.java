/*
 * Loads a key/value app configuration, either from a server JSON document or from the copy last
 * cached by DBHelper, and answers lookups from it. init must run first: it records the package
 * name, replaces the singleton and returns a promise that resolves once mConfigItems is filled, or
 * left empty when nothing is cached. getConfig reads top-level keys, getConfigWithDeep walks
 * dot-separated paths through nested maps, and the static isAllowViewOnlineContent reads one flag
 * through the singleton.
 */
package com.free.apps.videoplayer.helper;

import android.content.Context;
import android.content.SharedPreferences;

import cyrivik.network.callback.JsonResponseHandler;
import cyrivik.network.request.VolleyClient;
import cyrivik.network.request.Headers;

import com.android.volley.VolleyError;
import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.promise.OnProcessPromise;
import com.free.apps.videoplayer.helper.promise.PromiseHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jdeferred.Promise;
import org.json.JSONObject;

public class UIConfig {

    private static String mPackageName;
    private static UIConfig mUIConfig;

    private HashMap<String, Object> mConfigItems = new HashMap<>();
    private SharedPreferences mSharedPreferences;
    private String mLangCode = "";
    private Context mContext;

    private UIConfig(String langCode, Context context) {
        mLangCode = langCode;
        mContext = context;

        mSharedPreferences = mContext.getSharedPreferences(SharedPreferencesHelper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The optional trailing flag picks the source: true fetches from the server, while absent or
     * false reads the cache. Each call builds a new singleton, so earlier values are gone until
     * the returned promise resolves.
     */
    public static Promise init(String packageName, String langCode, Context context, Boolean... isUpdateConfig) {
        mPackageName = packageName;
        mUIConfig = new UIConfig(langCode, context);
        return mUIConfig.fetchConfigFromServer(isUpdateConfig.length > 0 ? isUpdateConfig[0] : false);
    }

    private Promise fetchConfigFromServer(final boolean isUpdateConfig) {

        return PromiseHelper.create(new OnProcessPromise() {
            @Override
            public void onProcess() {
                if (isUpdateConfig) {
                    String configurationUrl = "https://config.example/" + mPackageName + ".json";
                    VolleyClient.get(configurationUrl, null, new JsonResponseHandler() {
                        @Override
                        public void onJsonObject(int statusCode, Headers headers, JSONObject response) {
                            // Replaces the whole map, so keys absent from this response are gone
                            // even if an earlier load had them.
                            mConfigItems = new Gson().fromJson(response.toString(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());

                            // Persists the raw JSON so a later init without the update flag can
                            // rebuild the same map offline.
                            DBHelper.updateConfig(response.toString());
                            resolve(null);
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            // A failed request rejects the promise and leaves mConfigItems as the
                            // empty map this instance started with.
                            reject(error);
                        }
                    });
                }
                else {
                    // use the config cached by the last server fetch
                    String config = DBHelper.getConfig();
                    // With nothing cached yet the promise still resolves, and the map stays empty,
                    // so every lookup falls back to its default.
                    if(config.equals("")) {
                        resolve(null);
                        return;
                    }
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    mConfigItems = gson.fromJson(config, new TypeToken<HashMap<String, Object>>() {
                    }.getType());
                    resolve(null);
                }
            }
        });
    }

    public Object getConfig(String key, Object... defaultValue) {
        Object value = defaultValue != null && defaultValue.length > 0 ? defaultValue[0] : null;
        // Uses containsKey rather than a null check: a key stored with a null value (kept by
        // serializeNulls on the cache path) returns null, not the default.
        if (mConfigItems.containsKey(key)) {
            return mConfigItems.get(key);
        }
        return value;
    }

    // looks up a dot-separated key path through nested maps
    public Object getConfigWithDeep(String keyPath, Object... defaultValue) {
        Object value = defaultValue != null && defaultValue.length > 0 ? defaultValue[0] : null;
        if(mConfigItems == null)
            return value;

        // For example "player.autoPlay" splits into ["player","autoPlay"]; the first part is read
        // from mConfigItems and each later part from the map found so far.
        String[] keyArray = keyPath.split("\\.");
        Object cursorObject = mConfigItems.containsKey(keyArray[0]) ? mConfigItems.get(keyArray[0]) : null;
        if(cursorObject == null)
            return value;
        for(int i = 1; i < keyArray.length; i++) {
            // Every value before the last path part is cast to a map, so a path cannot be walked
            // through a non-map value.
            LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) cursorObject;
            if(map.containsKey(keyArray[i]))
                cursorObject = map.get(keyArray[i]);
            else {
                cursorObject = null;
                break;
            }
        }
        // A missing part or a null value at any depth yields the default.
        return cursorObject == null ? value : cursorObject;
    }

    public static boolean isAllowViewOnlineContent() {
        // Before init the flag defaults to allowing online content; after init a missing key also
        // gives true.
        if (mUIConfig == null)
            return true;
        return (boolean) mUIConfig.getConfig("isAllowViewOnlineContent", true);
    }
}
