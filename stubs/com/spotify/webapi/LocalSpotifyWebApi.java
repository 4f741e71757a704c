// Stand-in for the Spotify Web API (not served here; the app calls it through retrofit in
// spotifysearch/SpotifySearchApi): a small HTTP server on this machine answering
// "GET search?type=track,playlist,album&q=..." and "GET me/top/tracks" from a local catalogue
// (catalogue.json beside this file, or the file named by the system property
// "spotify.catalogue"). start() listens on the loopback address on a free port and puts its
// base URL into the system property "spotify.apibaseurl", for the app to read.
package com.spotify.webapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocalSpotifyWebApi {
    public static final String BASE_URL_PROPERTY = "spotify.apibaseurl";
    public static final String CATALOGUE_PROPERTY = "spotify.catalogue";
    private static final String DEFAULT_CATALOGUE = "stubs/com/spotify/webapi/catalogue.json";
    private static final int DEFAULT_LIMIT = 20;
    private static HttpServer server;
    private static String baseUrl;

    private LocalSpotifyWebApi() {
    }

    /** Starts the server once on a free port; returns its base URL (ending in "/"), also set as spotify.apibaseurl. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    /** As start(), on the given port (0: a free one). */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        JsonObject catalogue = JsonParser.parseString(
                new String(Files.readAllBytes(catalogueFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer s = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        s.createContext("/v1/", exchange -> handle(exchange, catalogue));
        s.start();
        server = s;
        baseUrl = "http://" + loopback.getHostName() + ":" + s.getAddress().getPort() + "/v1/";
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        baseUrl = null;
        System.clearProperty(BASE_URL_PROPERTY);
    }

    private static File catalogueFile() {
        String named = System.getProperty(CATALOGUE_PROPERTY);
        if (named != null) return new File(named);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, DEFAULT_CATALOGUE);
            if (f.isFile()) return f;
        }
        return new File(dir, DEFAULT_CATALOGUE);
    }

    private static void handle(HttpExchange exchange, JsonObject catalogue) throws IOException {
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any non-empty bearer token is accepted; the real Web API also rejects invalid or
            // expired tokens with 401.
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
                send(exchange, 401, error(401, "No token provided"));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error(405, "Method not allowed"));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
            // No range check: the real API takes limit only from 1 to 50 and answers 400
            // otherwise, while here any number passes and a non-number ends in the 500 below.
            int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : DEFAULT_LIMIT;
            if (path.equals("/v1/me/top/tracks")) {
                // Every catalogue track, in file order, stands in for the user's top tracks; the
                // real endpoint ranks them by the user's listening.
                send(exchange, 200, pager(tracks(catalogue, new String[0]), limit));
            } else if (path.equals("/v1/search")) {
                String q = params.get("q");
                if (q == null || q.trim().isEmpty()) {
                    send(exchange, 400, error(400, "No search query"));
                    return;
                }
                String[] words = words(q);
                // A missing type falls back to track here, while the real search requires the
                // parameter.
                List<String> types = Arrays.asList(params.getOrDefault("type", "track").split(","));
                JsonObject result = new JsonObject();
                if (types.contains("track")) result.add("tracks", pager(tracks(catalogue, words), limit));
                if (types.contains("playlist")) result.add("playlists", pager(playlists(catalogue, words), limit));
                if (types.contains("album")) result.add("albums", pager(albums(catalogue, words), limit));
                send(exchange, 200, result);
            } else {
                send(exchange, 404, error(404, "Service not found"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(500, e.toString()));
        }
    }

    /** Lower-case words of the query, with field prefixes such as "artist:" dropped. */
    private static String[] words(String q) {
        List<String> result = new ArrayList<>();
        for (String w : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            int colon = w.indexOf(':');
            // Field filters are dropped, so "artist:queen" becomes "queen" and may match the name
            // as well; the real search restricts such a word to that field.
            if (colon >= 0) w = w.substring(colon + 1);
            if (!w.isEmpty()) result.add(w);
        }
        return result.toArray(new String[0]);
    }

    private static boolean matches(String[] words, String text) {
        String t = text.toLowerCase(Locale.ROOT);
        // Every word must occur as a substring of the name and artist text, and results keep file
        // order; the real search ranks results by relevance.
        for (String w : words) if (!t.contains(w)) return false;
        return true;
    }

    private static String artistNames(JsonObject item) {
        StringBuilder sb = new StringBuilder();
        if (item.has("artists")) for (JsonElement a : item.getAsJsonArray("artists")) sb.append(' ').append(a.getAsString());
        return sb.toString();
    }

    private static JsonArray artists(JsonObject item) {
        JsonArray result = new JsonArray();
        if (item.has("artists")) {
            for (JsonElement a : item.getAsJsonArray("artists")) {
                JsonObject artist = new JsonObject();
                artist.addProperty("name", a.getAsString());
                result.add(artist);
            }
        }
        return result;
    }

    private static List<JsonObject> tracks(JsonObject catalogue, String[] words) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("tracks")) {
            JsonObject t = e.getAsJsonObject();
            if (!matches(words, t.get("name").getAsString() + artistNames(t))) continue;
            JsonObject item = new JsonObject();
            item.add("artists", artists(t));
            item.add("is_playable", t.get("is_playable"));
            item.add("uri", t.get("uri"));
            item.add("name", t.get("name"));
            result.add(item);
        }
        return result;
    }

    private static List<JsonObject> albums(JsonObject catalogue, String[] words) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (!matches(words, a.get("name").getAsString() + artistNames(a))) continue;
            JsonObject item = new JsonObject();
            item.add("artists", artists(a));
            item.add("uri", a.get("uri"));
            item.add("name", a.get("name"));
            result.add(item);
        }
        return result;
    }

    private static List<JsonObject> playlists(JsonObject catalogue, String[] words) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject();
            String owner = p.get("owner").isJsonNull() ? null : p.get("owner").getAsString();
            if (!matches(words, p.get("name").getAsString() + " " + (owner == null ? "" : owner))) continue;
            JsonObject item = new JsonObject();
            item.add("uri", p.get("uri"));
            item.add("name", p.get("name"));
            JsonObject o = new JsonObject();
            o.addProperty("display_name", owner);
            item.add("owner", o);
            result.add(item);
        }
        return result;
    }

    private static JsonObject pager(List<JsonObject> items, int limit) {
        JsonObject pager = new JsonObject();
        JsonArray array = new JsonArray();
        for (int i = 0; i < Math.min(limit, items.size()); i++) array.add(items.get(i));
        pager.add("items", array);
        // The pager carries only items, total and limit; the real one also has href, offset, next
        // and previous, and no offset parameter is read here.
        pager.addProperty("total", items.size());
        pager.addProperty("limit", limit);
        return pager;
    }

    private static JsonObject error(int status, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("status", status);
        inner.addProperty("message", message);
        JsonObject e = new JsonObject();
        e.add("error", inner);
        return e;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            result.put(k, v);
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
