package com.free.apps.videoplayer;

import android.content.Context;
import android.support.design.widget.TabLayout;

import com.free.apps.videoplayer.database.DBHelper;
import com.free.apps.videoplayer.helper.UIConfig;
import com.free.apps.videoplayer.screen.activity.MainActivity;
import com.free.apps.videoplayer.helper.youtube.YoutubeHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ServicesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start: SplashScreenActivity asks the geo service for the country, loads the UI config (cached for
 * starts without network), fails to get an interstitial and opens MainActivity.
 */
public class StartTest extends AppTest {

    /** Addresses of the app's HTTP requests, as the JDK's cookie hook sees them. */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void recordRequests() {
        // HttpURLConnection asks the default CookieHandler before each request, so get sees every
        // address the app fetches.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // Called on the app's worker threads; the copy-on-write list lets the test iterate
                // while they add.
                requests.add(uri.toString());
                // An empty map adds no Cookie header, so requests go out unchanged.
                return Collections.emptyMap();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
    }

    @AfterClass
    public static void stopRecording() {
        // Later test classes run without the hook.
        CookieHandler.setDefault(null);
    }

    private static String trendingRequest() {
        for (String request : requests) {
            // Only the trending call carries chart=mostPopular; the first such request wins.
            if (request.contains("chart=mostPopular")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void startSavesCountryCachesConfigAndOpensHome() {
        startApp();
        assertEquals("us", RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs",
                Context.MODE_PRIVATE).getString("device_location", null));
        assertTrue(DBHelper.getConfig().contains("\"cartoon\":true"));
    }

    @Test
    public void laterStartsUseSavedCountryAndLastConfigEvenOffline() throws Exception {
        // A config cached by an earlier run, before the service changed it.
        DBHelper.init(RuntimeEnvironment.getApplication());
        // The seeded config lacks the keys asserted below, so finding them later proves the online
        // start replaced it.
        DBHelper.updateConfig("{\"isAllowViewOnlineContent\":false}");
        startApp();
        // No network as the app sees it (google.com does not resolve): the next start, in a new
        // process, asks no service (the stand-in still runs, so a call would show) and reads the
        // config the last fetch cached.
        DBHelper.release();
        requests.clear();
        // The failed lookup never expires, so the finally must undo it even if startApp throws;
        // otherwise every later test would see no network.
        setNameLookupFails(true);
        MainActivity offline;
        try {
            offline = startApp();
        } finally {
            setNameLookupFails(false);
        }
        // Neither the geo service nor the config host was asked.
        assertTrue(requests.stream().noneMatch(r -> r.contains("freegeoip") || r.contains("config.example")));
        assertTrue(UIConfig.isAllowViewOnlineContent());
        // Online content is allowed, but without network the home screen has no Online tab.
        assertEquals(2, ((TabLayout) offline.findViewById(R.id.view_tab_layout)).getTabCount());
        // mUIConfig is a private static field, read by reflection to check the values loaded from
        // the cache.
        UIConfig config = uiConfig();
        // Dotted paths walk nested objects; a missing path gives the default, so "none" means the
        // key is absent.
        assertEquals(true, config.getConfigWithDeep("online.tabs.music", false));
        assertEquals("none", config.getConfigWithDeep("online.tabs.news", "none"));
        assertEquals("none", config.getConfigWithDeep("offline.tabs", "none"));
        assertEquals(7, config.getConfig("version", 7));

        // The country saved by the first start is the trending region from the next start on.
        requests.clear();
        // The request runs in the background; the wait ends once the hook has recorded it.
        YoutubeHelper.getTrendingVideo(null);
        waitFor(() -> trendingRequest() != null);
        // The saved country goes in as regionCode, in the lower case it was saved in.
        assertTrue(trendingRequest().endsWith("&regionCode=us"));

        // The services are down while the network is up: the geo lookup fails, the app still opens.
        ServicesServer.stop();
        try {
            startApp();
        } finally {
            // Restarted even on failure, so later tests find the services up.
            ServicesServer.start();
        }
    }

    private static UIConfig uiConfig() throws Exception {
        Field field = UIConfig.class.getDeclaredField("mUIConfig");
        field.setAccessible(true);
        return (UIConfig) field.get(null);
    }

    /**
     * Without network the JVM cannot resolve google.com, which Common.isNetworkAvailable asks: a
     * failed lookup as the JVM's own address cache records one.
     */
    @SuppressWarnings("unchecked")
    private static void setNameLookupFails(boolean fails) throws Exception {
        // InetAddress keeps a private static host-to-addresses cache; on JDKs that enforce module
        // encapsulation, this reflection needs java.base/java.net opened to the tests.
        Field field = InetAddress.class.getDeclaredField("cache");
        field.setAccessible(true);
        Map<String, Object> cache = (Map<String, Object>) field.get(null);
        if (!fails) {
            // Dropping the entry lets the next lookup resolve for real.
            cache.remove("google.com");
            return;
        }
        // This is the running JDK's internal constructor; a JDK with another shape fails here with
        // NoSuchMethodException.
        Constructor<?> failed = Class.forName("java.net.InetAddress$CachedAddresses")
                .getDeclaredConstructor(String.class, InetAddress[].class, long.class);
        failed.setAccessible(true);
        // Null addresses with an expiry of Long.MAX_VALUE make every lookup of google.com fail
        // until the entry is removed.
        cache.put("google.com", failed.newInstance("google.com", null, Long.MAX_VALUE));
    }
}
