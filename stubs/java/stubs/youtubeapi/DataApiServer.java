/*
 * Stand-in for the YouTube Data API v3. Answers the four endpoints the app calls
 * (search, playlistItems, channels, playlists) from a JSON data file, which is
 * re-read on every request so edits show at once. Thumbnail URLs point back at
 * this server, which answers them with thumb.png from beside the data file.
 */
package stubs.youtubeapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApiServer {
    private static final String PREFIX = "/youtube/v3/";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String NOT_FOUND = "{\"error\":{\"code\":404,\"message\":\"Not Found\"}}";

    /** Port 0 picks a free port; read it back with getAddress().getPort(). */
    public static HttpServer start(int port, final File dataFile) throws IOException {
        // Plain HTTP on the loopback address only, where the real API is served over HTTPS from
        // googleapis.com.
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(PREFIX, ex -> handleApi(ex, dataFile));
        server.createContext("/thumb/", ex -> handleThumb(ex, dataFile));
        server.createContext("/", ex -> send(ex, 404, JSON, bytes(NOT_FOUND)));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/data/youtube.json");
        HttpServer server = start(port, dataFile);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + PREFIX);
    }

    private static void handleApi(HttpExchange ex, File dataFile) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring(PREFIX.length());
            // No key or part parameter is checked, unlike the real API, which rejects requests
            // without them; every item carries all the fields built here whatever part asks for.
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) {
                host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            String thumbBase = "http://" + host + "/thumb/";
            String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
            JSONArray channels = new JSONObject(text).optJSONArray("channels");
            if (channels == null) {
                channels = new JSONArray();
            }
            JSONObject body;
            switch (endpoint) {
                case "search":
                    body = search(channels, q, thumbBase);
                    break;
                case "playlistItems":
                    body = playlistItems(channels, q, thumbBase);
                    break;
                case "channels":
                    body = channelList(channels, q, thumbBase);
                    break;
                case "playlists":
                    body = playlists(channels, q, thumbBase);
                    break;
                default:
                    send(ex, 404, JSON, bytes(NOT_FOUND));
                    return;
            }
            send(ex, 200, JSON, bytes(body.toString()));
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("error", new JSONObject().put("code", 500).put("message", e.toString()));
            } catch (JSONException ignored) {
            }
            send(ex, 500, JSON, bytes(error.toString()));
        }
    }

    private static void handleThumb(HttpExchange ex, File dataFile) throws IOException {
        File png = new File(dataFile.getAbsoluteFile().getParentFile(), "thumb.png");
        if (png.isFile()) {
            send(ex, 200, "image/png", Files.readAllBytes(png.toPath()));
        } else {
            send(ex, 404, JSON, bytes(NOT_FOUND));
        }
    }

    // search?channelId=C: the channel's videos, newest first.
    private static JSONObject search(JSONArray channels, Map<String, String> q, String thumbBase)
            throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        // Without a channelId the list is empty here, whereas the real search endpoint then
        // searches across all of YouTube.
        JSONObject ch = findChannel(channels, q.get("channelId"));
        if (ch != null) {
            List<JSONObject> videos = list(ch.optJSONArray("videos"));
            // Newest first whatever order is asked; the real endpoint honours the order parameter
            // and defaults to relevance.
            videos.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
            for (JSONObject v : videos) {
                String id = v.optString("id");
                JSONObject item = new JSONObject();
                item.put("kind", "youtube#searchResult");
                item.put("id", new JSONObject().put("kind", "youtube#video").put("videoId", id));
                item.put("snippet", snippet(v, ch, thumbBase + id + ".png"));
                items.add(item);
            }
        }
        return page("youtube#searchListResponse", items, q, true);
    }

    // playlistItems?playlistId=P: the playlist's videos in their listed order.
    private static JSONObject playlistItems(JSONArray channels, Map<String, String> q, String thumbBase)
            throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        String playlistId = q.get("playlistId");
        for (JSONObject ch : list(channels)) {
            for (JSONObject pl : list(ch.optJSONArray("playlists"))) {
                // An unknown playlistId yields an empty list here; the real API answers 404 with
                // playlistNotFound.
                if (!pl.optString("id").equals(playlistId)) {
                    continue;
                }
                JSONArray ids = pl.optJSONArray("videos");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    String id = ids.optString(i);
                    JSONObject v = findVideo(channels, id);
                    JSONObject snippet = snippet(v, ch, thumbBase + id + ".png");
                    snippet.put("playlistId", playlistId);
                    snippet.put("position", i);
                    snippet.put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", id));
                    JSONObject item = new JSONObject();
                    item.put("kind", "youtube#playlistItem");
                    item.put("id", playlistId + "-" + i);
                    item.put("snippet", snippet);
                    item.put("contentDetails", new JSONObject().put("videoId", id));
                    items.add(item);
                }
            }
        }
        return page("youtube#playlistItemListResponse", items, q, false);
    }

    // channels?id=C (comma-separated ids allowed).
    private static JSONObject channelList(JSONArray channels, Map<String, String> q, String thumbBase)
            throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        String ids = q.get("id");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject ch = findChannel(channels, id.trim());
            if (ch == null) {
                continue;
            }
            JSONObject snippet = new JSONObject();
            snippet.put("title", ch.optString("title"));
            // The description is always empty here, where the real API returns the channel's own
            // description.
            snippet.put("description", "");
            snippet.put("publishedAt", ch.optString("publishedAt"));
            snippet.put("thumbnails", thumbnails(thumbBase + ch.optString("id") + ".png"));
            JSONObject item = new JSONObject();
            item.put("kind", "youtube#channel");
            item.put("id", ch.optString("id"));
            item.put("snippet", snippet);
            items.add(item);
        }
        return page("youtube#channelListResponse", items, q, false);
    }

    // playlists?channelId=C: the channel's playlists.
    private static JSONObject playlists(JSONArray channels, Map<String, String> q, String thumbBase)
            throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONObject ch = findChannel(channels, q.get("channelId"));
        if (ch != null) {
            for (JSONObject pl : list(ch.optJSONArray("playlists"))) {
                String id = pl.optString("id");
                JSONObject item = new JSONObject();
                item.put("kind", "youtube#playlist");
                item.put("id", id);
                item.put("snippet", snippet(pl, ch, thumbBase + id + ".png"));
                items.add(item);
            }
        }
        return page("youtube#playlistListResponse", items, q, false);
    }

    // One page of items: maxResults (default 5, at most 50) from the offset in pageToken "PAGE<n>".
    // With tokenWhileItems (search), every page that has items carries a nextPageToken, and the
    // page after the last item comes back empty without one; otherwise the last page has none.
    private static JSONObject page(String kind, List<JSONObject> all, Map<String, String> q,
            boolean tokenWhileItems) throws JSONException {
        // Out-of-range maxResults is clamped and an unrecognised pageToken restarts at offset 0,
        // where the real API rejects both with a 400 error; tokens here are readable offsets such
        // as PAGE10, not opaque strings.
        int size = Math.max(0, Math.min(50, number(q.get("maxResults"), 5)));
        String token = q.get("pageToken");
        int from = 0;
        if (token != null && token.startsWith("PAGE")) {
            from = Math.max(0, Math.min(all.size(), number(token.substring(4), 0)));
        }
        int to = Math.min(all.size(), from + size);
        JSONObject res = new JSONObject();
        res.put("kind", kind);
        if (size > 0 && (tokenWhileItems ? to > from : to < all.size())) {
            res.put("nextPageToken", "PAGE" + to);
        }
        res.put("pageInfo", new JSONObject().put("totalResults", all.size()).put("resultsPerPage", size));
        res.put("items", new JSONArray(all.subList(from, to)));
        return res;
    }

    // The snippet shared by search results, playlist items and playlists.
    private static JSONObject snippet(JSONObject entry, JSONObject ch, String thumb) throws JSONException {
        JSONObject s = new JSONObject();
        s.put("publishedAt", entry.optString("publishedAt"));
        s.put("channelId", ch.optString("id"));
        s.put("title", entry.optString("title"));
        s.put("thumbnails", thumbnails(thumb));
        s.put("channelTitle", ch.optString("title"));
        return s;
    }

    private static JSONObject thumbnails(String url) throws JSONException {
        // Only the medium size is given; real snippets also list default and high thumbnails.
        return new JSONObject().put("medium", new JSONObject().put("url", url));
    }

    private static JSONObject findChannel(JSONArray channels, String id) {
        for (JSONObject ch : list(channels)) {
            if (ch.optString("id").equals(id)) {
                return ch;
            }
        }
        return null;
    }

    // A video of any channel, or an empty object when the id is unknown.
    private static JSONObject findVideo(JSONArray channels, String id) {
        for (JSONObject ch : list(channels)) {
            for (JSONObject v : list(ch.optJSONArray("videos"))) {
                if (v.optString("id").equals(id)) {
                    return v;
                }
            }
        }
        return new JSONObject();
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return q;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
