/*
 * Stand-in for the online services the app calls (YouTube Data API v3, search suggestions, the geo
 * lookup, the track service and the UI config service), which cannot be reached here. One JDK
 * HttpServer (port 80) and HttpsServer (port 443, keystore from -Dstub.server.keystore) answer the
 * app's host names, which a hosts file maps to 127.0.0.1, from the data shipped next to this class:
 * services.json (videos, playlists, channels, seed track views), geo.tsv and config.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves canned answers for several web APIs from data loaded once at construction: services.json
 * fills the channel, video, playlist and track-view maps, geo.tsv gives address ranges, and
 * config.json is kept as raw bytes. One handler is shared by a plain HTTP server and an HTTPS
 * server, and it routes by path to builders that assemble nested LinkedHashMaps for Gson to
 * serialize. The static start and stop methods create and tear down a single instance. After
 * startup, only the track-view counts change, and both methods that touch them lock the instance.
 * Unknown routes get a 404 JSON error, and any IllegalArgumentException becomes a 400.
 */
public class ServicesServer {

    private static final String JSON = "application/json; charset=UTF-8";
    private static final char[] STORE_PASS = "changeit".toCharArray();
    /**
     * THUMB_NAMES and THUMB_SIZES are parallel by index, so "medium" at index 1 pairs with
     * 320x180; thumbnails and thumbnail both rely on this alignment.
     */
    private static final String[] THUMB_NAMES = {"default", "medium", "high"};
    private static final int[][] THUMB_SIZES = {{120, 90}, {320, 180}, {480, 360}};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Holds the one live instance; start and stop are synchronized on the class, so at most one
     * pair of servers exists at a time.
     */
    private static ServicesServer running;

    /**
     * Insertion order follows services.json, which fixes the default order of search results,
     * suggestions and ties in the stable view sort.
     */
    private final Map<String, Video> mVideos = new LinkedHashMap<>();
    private final Map<String, Channel> mChannels = new HashMap<>();
    private final Map<String, Playlist> mPlaylists = new HashMap<>();
    /**
     * Keys are [lang, type, id] lists; List equality is by content, so keys built in countView
     * find the seeded entries. Insertion order decides ties in topTracks.
     */
    private final Map<List<String>, Integer> mTrackViews = new LinkedHashMap<>();
    /**
     * Each row holds a CIDR range, then a country code, then a country name; geo returns the first
     * row that matches.
     */
    private final List<String[]> mGeoRanges = new ArrayList<>();
    private final byte[] mConfig;
    private final HttpServer mHttp;
    private final HttpsServer mHttps;

    /**
     * Gson fills these fields reflectively from the top-level arrays of services.json.
     */
    static class Data {
        List<Channel> channels;
        List<Video> videos;
        List<Playlist> playlists;
        List<Track> tracks;
    }

    static class Channel {
        String id, title, description, published, thumb;
        long subscribers;
    }

    static class Video {
        String id, title, description, channel, category, duration, published, thumb;
        boolean embeddable;
        long views;
    }

    static class Playlist {
        String id, title, channel, thumb;
        List<String> videos;
    }

    static class Track {
        String id, lang, type;
        int view;
    }

    /**
     * Loads all data before building the TLS context and the servers; the servers are created here
     * but only begin serving in start. A later entry with a repeated id overwrites the earlier one
     * in each map.
     */
    private ServicesServer(int httpPort, int httpsPort) throws Exception {
        Data data = GSON.fromJson(new InputStreamReader(resource("services.json"), StandardCharsets.UTF_8), Data.class);
        for (Channel c : data.channels) mChannels.put(c.id, c);
        for (Video v : data.videos) mVideos.put(v.id, v);
        for (Playlist p : data.playlists) mPlaylists.put(p.id, p);
        for (Track t : data.tracks) mTrackViews.put(Arrays.asList(t.lang, t.type, t.id), t.view);
        BufferedReader geo = new BufferedReader(new InputStreamReader(resource("geo.tsv"), StandardCharsets.UTF_8));
        for (String line; (line = geo.readLine()) != null; ) {
            // Lines starting with # are skipped as comments.
            if (!line.startsWith("#")) mGeoRanges.add(line.split("\t"));
        }
        mConfig = readAll(resource("config.json"));

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // The keystore path comes from the stub.server.keystore property, defaulting to
        // target/stub-server.jks; the same password opens the store and its key.
        try (InputStream in = new FileInputStream(System.getProperty("stub.server.keystore", "target/stub-server.jks"))) {
            keyStore.load(in, STORE_PASS);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and random source select the JDK defaults; the server only presents
        // its own key.
        ssl.init(keyManagers.getKeyManagers(), null, null);

        // A backlog of 0 asks for the system default queue length.
        mHttp = HttpServer.create(new InetSocketAddress(httpPort), 0);
        mHttps = HttpsServer.create(new InetSocketAddress(httpsPort), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mHttp.createContext("/", this::handle);
        mHttps.createContext("/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        // Ports can be given as arguments, for example "8080 8443" for HTTP and HTTPS; otherwise
        // 80 and 443 are used.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80, args.length > 1 ? Integer.parseInt(args[1]) : 443);
        System.out.println("Services stand-in listening on " + running.mHttp.getAddress().getPort() + " and " + running.mHttps.getAddress().getPort());
    }

    public static void start() throws Exception {
        start(80, 443);
    }

    /**
     * Calling this while an instance is running does nothing, so any new ports are ignored until
     * stop is called.
     */
    public static synchronized void start(int httpPort, int httpsPort) throws Exception {
        if (running == null) {
            running = new ServicesServer(httpPort, httpsPort);
            running.mHttp.start();
            running.mHttps.start();
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            // A delay of 0 closes the servers without waiting for exchanges in progress.
            running.mHttp.stop(0);
            running.mHttps.stop(0);
            running = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            Object body = null;
            if (path.startsWith("/youtube/v3/")) {
                body = youtube(path.substring("/youtube/v3/".length()), query);
            } else if (path.equals("/complete/search")) {
                // A missing q becomes "", which every title contains, so the first ten titles come
                // back.
                body = suggestions(query.containsKey("q") ? query.get("q") : "");
            } else if (path.equals("/json/")) {
                // The country comes from the TCP peer address, not from any request header.
                body = geo(exchange.getRemoteAddress().getAddress());
            } else if (path.equals("/v1/track")) {
                // POST takes its fields from a URL-encoded form body, while GET reads the query
                // string.
                body = "POST".equals(exchange.getRequestMethod())
                        ? countView(params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)))
                        : topTracks(query);
            } else if (path.startsWith("/thumb/")) {
                // For example, "/thumb/abc/high.png" splits into ["", "thumb", "abc", "high.png"],
                // so index 2 is the id and index 3 is the size.
                send(exchange, 200, "image/png", thumbnail(path.split("/")));
                return;
            } else if (path.matches("/[^/]+\\.json")) {
                send(exchange, 200, JSON, mConfig);
                return;
            }
            // A null body covers both unmatched paths and youtube returning null for an unknown
            // resource or playlist.
            if (body == null) {
                send(exchange, 404, JSON, error(404, "Not Found: " + path));
            } else {
                send(exchange, 200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, JSON, error(400, String.valueOf(e.getMessage())));
        }
    }

    /**
     * Builds every matching item first and then slices one page out of it; id lookups turn paging
     * off and return everything.
     */
    private Map<String, Object> youtube(String resource, Map<String, String> query) {
        List<Map<String, Object>> items = new ArrayList<>();
        boolean paged = true;
        switch (resource) {
            case "search":
                List<Video> found = new ArrayList<>();
                Video related = mVideos.get(query.get("relatedToVideoId"));
                for (Video v : mVideos.values()) {
                    // Filters are ANDed. relatedToVideoId keeps other videos in the same category,
                    // and an unknown id excludes all. type passes when its value contains "video",
                    // as in "video,channel".
                    if ((query.containsKey("q") && !matches(v, query.get("q")))
                            || (query.containsKey("channelId") && !v.channel.equals(query.get("channelId")))
                            || (query.containsKey("relatedToVideoId") && (related == null || v == related || !v.category.equals(related.category)))
                            || (query.containsKey("type") && !query.get("type").contains("video"))) {
                        continue;
                    }
                    found.add(v);
                }
                if ("date".equals(query.get("order"))) {
                    // Sorts by comparing published as strings, newest first; otherwise the stable
                    // list keeps file order.
                    found.sort(Comparator.comparing((Video v) -> v.published).reversed());
                }
                for (Video v : found) {
                    items.add(map("kind", "youtube#searchResult", "etag", etag(v.id),
                            "id", map("kind", "youtube#video", "videoId", v.id),
                            "snippet", videoSnippet(v)));
                }
                break;
            case "videos":
                List<Video> videos = new ArrayList<>();
                // Results follow the requested id order; unknown ids are skipped, and a repeated
                // id appears twice.
                if (query.containsKey("id")) {
                    paged = false;
                    for (String id : query.get("id").split(",")) {
                        if (mVideos.containsKey(id)) videos.add(mVideos.get(id));
                    }
                } else if ("mostPopular".equals(query.get("chart"))) {
                    videos.addAll(mVideos.values());
                    videos.sort(Comparator.comparing((Video v) -> v.views).reversed());
                } else {
                    throw new IllegalArgumentException("No filter selected. Expected one of: id, chart");
                }
                for (Video v : videos) {
                    items.add(map("kind", "youtube#video", "etag", etag(v.id), "id", v.id,
                            "snippet", videoSnippet(v),
                            "contentDetails", map("duration", v.duration, "dimension", "2d", "definition", "hd",
                                    "caption", "false", "licensedContent", false),
                            "status", map("uploadStatus", "processed", "privacyStatus", "public", "embeddable", v.embeddable),
                            "statistics", map("viewCount", String.valueOf(v.views))));
                }
                break;
            case "playlists":
                paged = false;
                // A missing id makes require throw, which becomes a 400; unknown playlist ids are
                // skipped.
                for (String id : require(query, "id").split(",")) {
                    Playlist p = mPlaylists.get(id);
                    if (p == null) continue;
                    Channel c = mChannels.get(p.channel);
                    items.add(map("kind", "youtube#playlist", "etag", etag(p.id), "id", p.id,
                            "snippet", map("publishedAt", c.published, "channelId", c.id, "title", p.title,
                                    "description", "", "thumbnails", thumbnails(p.thumb), "channelTitle", c.title),
                            "contentDetails", map("itemCount", p.videos.size())));
                }
                break;
            case "playlistItems":
                // An unknown playlist returns null, which becomes a 404 in handle.
                Playlist p = mPlaylists.get(require(query, "playlistId"));
                if (p == null) return null;
                Channel owner = mChannels.get(p.channel);
                for (int i = 0; i < p.videos.size(); i++) {
                    Video v = mVideos.get(p.videos.get(i));
                    // The etag seed is string concatenation, so playlist "PL1" at position 0
                    // hashes "PL10".
                    items.add(map("kind", "youtube#playlistItem", "etag", etag(p.id + i), "id", p.id + "." + i,
                            "snippet", map("publishedAt", v.published, "channelId", owner.id, "title", v.title,
                                    "description", v.description, "thumbnails", thumbnails(v.thumb),
                                    "channelTitle", owner.title, "playlistId", p.id, "position", i,
                                    "resourceId", map("kind", "youtube#video", "videoId", v.id),
                                    "videoOwnerChannelTitle", mChannels.get(v.channel).title,
                                    "videoOwnerChannelId", v.channel),
                            "contentDetails", map("videoId", v.id, "videoPublishedAt", v.published)));
                }
                break;
            case "channels":
                paged = false;
                for (String id : require(query, "id").split(",")) {
                    Channel c = mChannels.get(id);
                    if (c == null) continue;
                    // View and video counts are summed over all videos owned by the channel on
                    // each request.
                    long views = 0, count = 0;
                    for (Video v : mVideos.values()) {
                        if (v.channel.equals(c.id)) {
                            views += v.views;
                            count++;
                        }
                    }
                    // The banner reuses the channel's high thumbnail URL.
                    String banner = c.thumb + "/high.png";
                    items.add(map("kind", "youtube#channel", "etag", etag(c.id), "id", c.id,
                            "snippet", map("title", c.title, "description", c.description,
                                    "publishedAt", c.published, "thumbnails", thumbnails(c.thumb)),
                            "statistics", map("viewCount", String.valueOf(views), "subscriberCount", String.valueOf(c.subscribers),
                                    "hiddenSubscriberCount", false, "videoCount", String.valueOf(count)),
                            "brandingSettings", map("channel", map("title", c.title, "description", c.description),
                                    "image", map("bannerImageUrl", banner, "bannerMobileHdImageUrl", banner))));
                }
                break;
            default:
                return null;
        }

        // Pages are offsets into the full result: the page token is the offset of its first item.
        int start = paged && query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int max = !paged ? items.size() : query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
        int end = Math.min(items.size(), start + max);
        // Drops one trailing s: "videos" gives youtube#videoListResponse, while "search" is
        // unchanged.
        Map<String, Object> response = map("kind", "youtube#" + resource.replaceAll("s$", "") + "ListResponse",
                "etag", etag(resource + query));
        if (end < items.size()) response.put("nextPageToken", String.valueOf(end));
        if (start > 0) response.put("prevPageToken", String.valueOf(Math.max(0, start - max)));
        // resultsPerPage reports max even when the last page is shorter.
        response.put("pageInfo", map("totalResults", items.size(), "resultsPerPage", max));
        // Clamping start to end turns a token past the end (start 20, 12 items) into an empty
        // subList(12, 12) instead of an exception.
        response.put("items", items.subList(Math.min(start, end), end));
        return response;
    }

    private Map<String, Object> videoSnippet(Video v) {
        return map("publishedAt", v.published, "channelId", v.channel, "title", v.title, "description", v.description,
                "thumbnails", thumbnails(v.thumb), "channelTitle", mChannels.get(v.channel).title,
                "categoryId", v.category, "liveBroadcastContent", "none");
    }

    /**
     * Every word of the query must appear in the title, channel or description.
     */
    private boolean matches(Video v, String query) {
        // Matching is case-insensitive and by substring, so "rock" also matches "rocket".
        String text = (v.title + " " + mChannels.get(v.channel).title + " " + v.description).toLowerCase();
        for (String word : query.toLowerCase().split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /**
     * Returns a two-element list that Gson writes as a JSON array: the query, then up to ten
     * titles in file order that contain it, ignoring case.
     */
    private List<Object> suggestions(String query) {
        List<String> titles = new ArrayList<>();
        for (Video v : mVideos.values()) {
            if (titles.size() < 10 && v.title.toLowerCase().contains(query.toLowerCase())) titles.add(v.title);
        }
        return Arrays.asList(query, titles);
    }

    private Map<String, Object> geo(InetAddress address) throws IOException {
        for (String[] range : mGeoRanges) {
            if (inRange(address, range[0])) {
                return map("ip", address.getHostAddress(), "country_code", range[1], "country_name", range[2]);
            }
        }
        // With no matching range, the code and name are empty strings.
        return map("ip", address.getHostAddress(), "country_code", "", "country_name", "");
    }

    private static boolean inRange(InetAddress address, String cidr) throws IOException {
        String[] parts = cidr.split("/");
        byte[] network = InetAddress.getByName(parts[0]).getAddress();
        byte[] ip = address.getAddress();
        if (network.length != ip.length) return false;
        // bit / 8 selects the byte, and 0x80 >> (bit % 8) selects the bit within it, most
        // significant first.
        for (int bit = 0; bit < Integer.parseInt(parts[1]); bit++) {
            if (((network[bit / 8] ^ ip[bit / 8]) & (0x80 >> (bit % 8))) != 0) return false;
        }
        return true;
    }

    /**
     * sort[view] is 1 (ascending) or -1 (descending); cond[lang] and cond[type] filter; pagination[limit] caps.
     */
    private synchronized Map<String, Object> topTracks(Map<String, String> query) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<List<String>, Integer> entry : mTrackViews.entrySet()) {
            List<String> key = entry.getKey();
            if ((!query.containsKey("cond[lang]") || query.get("cond[lang]").equals(key.get(0)))
                    && (!query.containsKey("cond[type]") || query.get("cond[type]").equals(key.get(1)))) {
                rows.add(map("id", key.get(2), "lang", key.get(0), "type", key.get(1), "view", entry.getValue()));
            }
        }
        // The sign of the multiplier sets the direction, and the default -1 is descending; 0 makes
        // every row equal, so the stable sort keeps insertion order.
        int order = query.containsKey("sort[view]") ? Integer.parseInt(query.get("sort[view]")) : -1;
        rows.sort((a, b) -> order * Integer.compare((Integer) a.get("view"), (Integer) b.get("view")));
        int limit = query.containsKey("pagination[limit]") ? Integer.parseInt(query.get("pagination[limit]")) : rows.size();
        return map("data", rows.subList(0, Math.min(limit, rows.size())));
    }

    /**
     * Requires lang, type and id, and a missing one gives 400. merge stores 1 for an unseen key
     * and otherwise adds 1; the response reports the updated count.
     */
    private synchronized Map<String, Object> countView(Map<String, String> form) {
        List<String> key = Arrays.asList(require(form, "lang"), require(form, "type"), require(form, "id"));
        mTrackViews.merge(key, 1, Integer::sum);
        return map("data", map("id", key.get(2), "lang", key.get(0), "type", key.get(1), "view", mTrackViews.get(key)));
    }

    /**
     * Builds the three size entries from one base, each URL being base + "/" + name + ".png".
     */
    private static Map<String, Object> thumbnails(String base) {
        Map<String, Object> thumbnails = new LinkedHashMap<>();
        for (int i = 0; i < THUMB_NAMES.length; i++) {
            thumbnails.put(THUMB_NAMES[i], map("url", base + "/" + THUMB_NAMES[i] + ".png",
                    "width", THUMB_SIZES[i][0], "height", THUMB_SIZES[i][1]));
        }
        return thumbnails;
    }

    /**
     * Path /thumb/<id>/<size>.png: a plain image in a colour taken from the id.
     */
    private static byte[] thumbnail(String[] path) throws IOException {
        // Fewer than four segments or an unknown size name gives index -1, and so a 400.
        int size = path.length > 3 ? Arrays.asList(THUMB_NAMES).indexOf(path[3].replace(".png", "")) : -1;
        if (size < 0) throw new IllegalArgumentException("Unknown thumbnail size");
        BufferedImage image = new BufferedImage(THUMB_SIZES[size][0], THUMB_SIZES[size][1], BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // The low 24 bits of the id's String hashCode become the RGB value, so a given id always
        // gets the same colour.
        graphics.setColor(new Color(path[2].hashCode() & 0xffffff));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String require(Map<String, String> params, String name) {
        if (!params.containsKey(name)) throw new IllegalArgumentException("Required parameter: " + name);
        return params.get(name);
    }

    /**
     * String.hashCode is fully specified, so etags are the same across runs.
     */
    private static String etag(String text) {
        return Integer.toHexString(text.hashCode());
    }

    private static byte[] error(int code, String message) {
        return GSON.toJson(map("error", map("code", code, "message", message))).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Takes alternating String keys and values; LinkedHashMap keeps them in JSON output in the
     * order given.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Pairs with no "=" or an empty name are dropped; URLDecoder also turns "+" into a space.
     */
    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded == null) return params;
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                // A repeated name (the client sends a list as id=a&id=b) joins its values with commas.
                params.merge(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"),
                        (first, next) -> first + "," + next);
            }
        }
        return params;
    }

    /**
     * A relative name resolves against this class's package on the classpath.
     */
    private static InputStream resource(String name) {
        return ServicesServer.class.getResourceAsStream(name);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads in 8 KB chunks until read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Sets the fixed length from the body; in the JDK API a length of 0 selects chunked mode.
     * close ends the exchange after the body is written.
     */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
