/*
 * Stand-in for the MedSearch web API (a server that cannot be reached here): a small HTTP server
 * answering the app's requests from medsearch.json beside it, with the URLs of services/UrlService
 * and the JSON keys that the app reads.
 * On its own: mvn -q test-compile exec:java -Dexec.args=8080
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MedSearchServer {
    private static final int MAX_HEALTH_SERVICES = 10;

    private final HttpServer server;
    private final JSONObject articles;
    private final JSONObject healthServices;

    public MedSearchServer(int port) throws IOException, JSONException {
        try (InputStream in = MedSearchServer.class.getResourceAsStream("medsearch.json")) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            articles = data.getJSONObject("articles");
            healthServices = data.getJSONObject("healthservices");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's setting medsearch.api.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Object body;
        try {
            body = answer(exchange.getRequestURI().getPath().split("/"));
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String[] path) throws JSONException {
        // /search/healthservices/{type}/location/{latitude}/{longitude}
        if (path.length == 7 && path[1].equals("search") && path[2].equals("healthservices")) {
            return nearestHealthServices(path[3], Double.parseDouble(path[5]), Double.parseDouble(path[6]));
        }
        // /search/{collection}/atoz/{letter}
        if (path.length == 5 && path[1].equals("search") && path[3].equals("atoz")) {
            return articleTitles(path[2], path[4], true);
        }
        // /search/{collection}/{term}
        if (path.length == 4 && path[1].equals("search")) {
            return articleTitles(path[2], path[3], false);
        }
        // /article/{collection}/{number}: the Uri that the lists give
        if (path.length == 4 && path[1].equals("article")) {
            JSONObject article = articles.getJSONArray(path[2]).getJSONObject(Integer.parseInt(path[3]));
            return new JSONObject().put("Content", article.get("Content")).put("WebLink", article.get("WebLink"));
        }
        return null;
    }

    /** Titles and Uris of a collection's articles whose title starts with, or whose title or text holds, the key. */
    private JSONArray articleTitles(String collection, String key, boolean byFirstLetter) throws JSONException {
        JSONArray collectionArticles = articles.optJSONArray(collection);
        List<JSONObject> found = new ArrayList<>();
        key = key.toLowerCase(Locale.ROOT);
        for (int i = 0; collectionArticles != null && i < collectionArticles.length(); i++) {
            JSONObject article = collectionArticles.getJSONObject(i);
            String title = article.getString("Title").toLowerCase(Locale.ROOT);
            boolean match = byFirstLetter ? title.startsWith(key)
                    : title.contains(key) || article.getString("Content").toLowerCase(Locale.ROOT).contains(key);
            if (match) {
                found.add(new JSONObject().put("Title", article.getString("Title"))
                        .put("Uri", getUrl() + "/article/" + collection + "/" + i));
            }
        }
        found.sort(Comparator.comparing(result -> result.optString("Title").toLowerCase(Locale.ROOT)));
        return new JSONArray(found);
    }

    /** A type's health services, nearest first to the location. */
    private JSONArray nearestHealthServices(String type, double latitude, double longitude) throws JSONException {
        JSONArray services = healthServices.optJSONArray(type);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; services != null && i < services.length(); i++) {
            found.add(services.getJSONObject(i));
        }
        double longitudeScale = Math.cos(Math.toRadians(latitude));
        found.sort(Comparator.comparingDouble(service -> {
            double north = service.optDouble("Latitude") - latitude;
            double east = (service.optDouble("Longitude") - longitude) * longitudeScale;
            return north * north + east * east;
        }));
        return new JSONArray(found.subList(0, Math.min(MAX_HEALTH_SERVICES, found.size())));
    }

    public static void main(String[] args) throws Exception {
        MedSearchServer server = new MedSearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("MedSearch stand-in at " + server.getUrl());
    }
}
