// Stand-in for the app's API server, which can't be had: the routes the app calls, served by the
// JDK's HTTP server with Gson, data kept in memory. Start it alone with: ApiServer [port] (8088).
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers read the request through body or query, answer 400 with an error object when a required
 * field is missing, and send JSON replies through send. Reports and user traces take their ids
 * from their list's size. A report's photo is base64-decoded into photos under id.jpg, with a
 * photoUrl built from the request's Host header, and the /photos/ handler later looks it up there.
 * Itineraries split each leg into ceil(metres / 50) equal steps, at least one, and name routes
 * from a counter. Handlers that touch shared state are synchronized on the instance, and the
 * constructor starts the server, so start returns it already listening.
 */
public class ApiServer {
    private static final String[] REPORT_TYPES = {"Pothole", "Dangerous crossing", "Missing bike lane", "Broken bike rack"};

    private static final Object[][] PLACES = {
            {"Place de l'Hôtel de Ville, 75004 Paris", 48.8566, 2.3522},
            {"Place de la République, 75003 Paris", 48.8674, 2.3636},
            {"Place de la Bastille, 75011 Paris", 48.8532, 2.3692},
            {"Place d'Italie, 75013 Paris", 48.8310, 2.3556}};

    private final HttpServer server;
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<JsonObject> userTraces = new ArrayList<>();
    private int computedRoutes;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("API stand-in listening on http://localhost:" + port);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v2/report_types", exchange -> reportTypes(exchange));
        server.createContext("/api/v2/reports", exchange -> reports(exchange));
        server.createContext("/photos/", exchange -> photo(exchange));
        server.createContext("/api/v2/user_traces", exchange -> userTrace(exchange));
        server.createContext("/api/v2/itineraries", exchange -> itinerary(exchange));
        server.createContext("/api/v2/reverse_geocoding", exchange -> reverseGeocoding(exchange));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void reportTypes(HttpExchange exchange) throws IOException {
        JsonArray types = new JsonArray();
        for (int i = 0; i < REPORT_TYPES.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("id", i + 1);
            type.addProperty("name", REPORT_TYPES[i]);
            types.add(type);
        }
        JsonObject body = new JsonObject();
        body.add("reportTypes", types);
        send(exchange, 200, body);
    }

    private synchronized void reports(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject report = body(exchange);
            if (!report.has("description") || !report.has("latitude") || !report.has("longitude")) {
                send(exchange, 400, error("description, latitude and longitude are required"));
                return;
            }
            long id = reports.size() + 1;
            report.addProperty("id", id);
            report.addProperty("created", System.currentTimeMillis());
            JsonElement photo = report.remove("photo");
            if (photo != null && !photo.isJsonNull()) {
                photos.put(id + ".jpg", Base64.getDecoder().decode(photo.getAsString()));
                report.addProperty("photoUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + id + ".jpg");
            }
            reports.add(report);
            send(exchange, 200, report);
            return;
        }
        String creatorId = query(exchange).get("creatorId");
        JsonArray list = new JsonArray();
        for (JsonObject report : reports) {
            if (creatorId == null || report.has("creatorId") && creatorId.equals(report.get("creatorId").getAsString())) {
                list.add(report);
            }
        }
        JsonObject body = new JsonObject();
        body.add("reports", list);
        send(exchange, 200, body);
    }

    private synchronized void userTrace(HttpExchange exchange) throws IOException {
        JsonObject trace = body(exchange);
        if (!trace.has("points") || trace.getAsJsonArray("points").size() == 0) {
            send(exchange, 400, error("a trace needs points"));
            return;
        }
        userTraces.add(trace);
        trace.addProperty("id", userTraces.size());
        send(exchange, 200, trace);
    }

    /**
     * The address of the nearest of the named places.
     */
    private void reverseGeocoding(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (!query.containsKey("latitude") || !query.containsKey("longitude")) {
            send(exchange, 400, error("latitude and longitude are required"));
            return;
        }
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            if (Math.hypot((double) place[1] - latitude, (double) place[2] - longitude) < Math.hypot((double) nearest[1] - latitude, (double) nearest[2] - longitude)) {
                nearest = place;
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("address", (String) nearest[0]);
        address.addProperty("latitude", latitude);
        address.addProperty("longitude", longitude);
        send(exchange, 200, address);
    }

    /**
     * One itinerary of straight legs between the waypoints, each leg a section with a point about
     * every 50 m.
     */
    private synchronized void itinerary(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        JsonArray waypoints = request.has("waypoints") ? request.getAsJsonArray("waypoints") : new JsonArray();
        if (waypoints.size() < 2) {
            send(exchange, 400, error("an itinerary needs two waypoints or more"));
            return;
        }
        JsonArray sections = new JsonArray();
        for (int leg = 0; leg + 1 < waypoints.size(); leg++) {
            JsonObject from = waypoints.get(leg).getAsJsonObject();
            JsonObject to = waypoints.get(leg + 1).getAsJsonObject();
            double lat1 = from.get("latitude").getAsDouble(), lon1 = from.get("longitude").getAsDouble();
            double lat2 = to.get("latitude").getAsDouble(), lon2 = to.get("longitude").getAsDouble();
            double metres = Math.hypot(lat2 - lat1, (lon2 - lon1) * Math.cos(Math.toRadians(lat1))) * Math.PI / 180 * 6371000;
            int steps = Math.max(1, (int) Math.ceil(metres / 50));
            JsonArray geometry = new JsonArray();
            for (int i = 0; i <= steps; i++) {
                JsonObject point = new JsonObject();
                point.addProperty("latitude", lat1 + (lat2 - lat1) * i / steps);
                point.addProperty("longitude", lon1 + (lon2 - lon1) * i / steps);
                geometry.add(point);
            }
            JsonObject section = new JsonObject();
            section.add("geometry", geometry);
            sections.add(section);
        }
        JsonObject itinerary = new JsonObject();
        itinerary.addProperty("computedRouteId", "route-" + ++computedRoutes);
        itinerary.add("waypoints", waypoints);
        itinerary.add("sections", sections);
        itinerary.add("transportModes", request.get("transportModes"));
        itinerary.add("bikeAverageSpeed", request.get("averageSpeed"));
        itinerary.add("bikeType", request.get("bikeType"));
        itinerary.add("bikeProfile", request.get("profile"));
        JsonArray itineraries = new JsonArray();
        itineraries.add(itinerary);
        send(exchange, 200, itineraries);
    }

    private synchronized void photo(HttpExchange exchange) throws IOException {
        byte[] photo = photos.get(exchange.getRequestURI().getPath().substring("/photos/".length()));
        if (photo == null) {
            send(exchange, 404, error("no such photo"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, photo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(photo);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        return new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
