/*
 * An HTTP server on a free local port answers the app's requests to Wikipedia, the weather
 * services and Google Places from stubs/services-data.json. That file is read once and shared with
 * ShadowPlaceGeocoder. start must run before any request, since it sets talbot.endpoint, and stop
 * clears it. handle picks the reply by the host part of the path and returns 404 for a path it
 * does not serve or a woeid it lacks.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside servers the app asks: Wikipedia's extracts API, Yahoo weather (YQL
 * weather.forecast and geo.places, and forecastrss) and Google Places autocomplete. One HTTP
 * server on 127.0.0.1 computes their replies from stubs/services-data.json; the app reaches it
 * through the system property talbot.endpoint, as http://127.0.0.1:PORT/host/path?query.
 */
public class OutsideServices {
    private static JsonObject data;
    private final HttpServer server;

    /** The data file, read once: wikipedia extracts, places and the weather of some cities. */
    static synchronized JsonObject data() {
        if (data == null) {
            try (Reader reader = Files.newBufferedReader(Paths.get("stubs/services-data.json"), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, JsonObject.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read stubs/services-data.json", e);
            }
        }
        return data;
    }

    private OutsideServices(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port and points talbot.endpoint at it. */
    public static OutsideServices start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", OutsideServices::handle);
        server.start();
        System.setProperty("talbot.endpoint", "http://127.0.0.1:" + server.getAddress().getPort());
        return new OutsideServices(server);
    }

    public void stop() {
        System.clearProperty("talbot.endpoint");
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }

        String reply = null;
        String type = "text/xml";
        if (path.matches("/(it|en|es|pt)\\.wikipedia\\.org/w/api\\.php"))
            reply = wikipedia(path.substring(1, 3), query.get("titles"), Integer.parseInt(query.get("exsentences")));
        else if (path.equals("/query.yahooapis.com/v1/public/yql"))
            reply = yql(query.get("q"));
        else if (path.equals("/weather.yahooapis.com/forecastrss"))
            reply = forecast(city("woeid", query.get("w")), "c".equals(query.get("u")));
        else if (path.equals("/maps.googleapis.com/maps/api/place/autocomplete/json")) {
            reply = autocomplete(query.get("input"), query.get("location"), Double.parseDouble(query.get("radius")));
            type = "application/json";
        }

        byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The first sentences of the article whose title matches without regard to case. */
    private static String wikipedia(String lang, String title, int sentences) {
        for (Map.Entry<String, JsonElement> article : data().getAsJsonObject("wikipedia").getAsJsonObject(lang).entrySet())
            if (article.getKey().equalsIgnoreCase(title)) {
                String[] all = article.getValue().getAsString().split("(?<=\\.) ");
                String extract = String.join(" ", java.util.Arrays.copyOf(all, Math.min(sentences, all.length)));
                return "<?xml version=\"1.0\"?><api><query><pages><page ns=\"0\" title=\"" + xml(article.getKey())
                        + "\"><extract xml:space=\"preserve\">" + xml(extract) + "</extract></page></pages></query></api>";
            }
        return "<?xml version=\"1.0\"?><api><query><pages><page ns=\"0\" title=\"" + xml(title)
                + "\" missing=\"\"/></pages></query></api>";
    }

    private static String yql(String q) {
        Matcher text = Pattern.compile("text=\"([^\"]*)\"").matcher(q);
        if (!text.find())
            return null;
        // "City" or "City, CC"
        String[] place = text.group(1).split(",\\s*");
        JsonObject city = city("city", place[0]);
        if (city != null && place.length > 1 && !place[1].equalsIgnoreCase(city.get("countryCode").getAsString()))
            city = null;
        String results = "";
        if (city != null && q.contains("weather.forecast"))
            results = "<channel>" + weatherElements(city, false) + "</channel>";
        else if (city != null && q.contains("geo.places"))
            results = "<place><woeid>" + city.get("woeid").getAsString() + "</woeid><name>" + xml(city.get("city").getAsString()) + "</name></place>";
        return "<?xml version=\"1.0\"?><query xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><results>"
                + results + "</results></query>";
    }

    private static String forecast(JsonObject city, boolean celsius) {
        if (city == null)
            return null;
        return "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
                + weatherElements(city, celsius) + "</channel></rss>";
    }

    /** Location, units, wind chill, atmosphere and condition, in °F or °C. */
    private static String weatherElements(JsonObject city, boolean celsius) {
        int chill = city.get("chill").getAsInt();
        if (celsius)
            chill = Math.round((chill - 32) * 5 / 9f);
        return "<yweather:location city=\"" + xml(city.get("city").getAsString()) + "\" country=\"" + xml(city.get("country").getAsString()) + "\"/>"
                + "<yweather:units temperature=\"" + (celsius ? "C" : "F") + "\"/>"
                + "<yweather:wind chill=\"" + chill + "\"/>"
                + "<yweather:atmosphere humidity=\"" + city.get("humidity").getAsString() + "\" visibility=\"" + city.get("visibility").getAsString() + "\"/>"
                + "<item><yweather:condition code=\"" + city.get("code").getAsString() + "\" date=\"" + city.get("date").getAsString()
                + "\" text=\"" + xml(city.get("text").getAsString()) + "\"/></item>";
    }

    private static JsonObject city(String field, String value) {
        for (JsonElement city : data().getAsJsonArray("weather"))
            if (city.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value))
                return city.getAsJsonObject();
        return null;
    }

    /** Places whose name holds the input, within radius metres of location ("lat,lng"). */
    private static String autocomplete(String input, String location, double radius) {
        String[] ll = location.split(",");
        JsonArray predictions = new JsonArray();
        for (JsonElement element : data().getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            // Places farther than radius are dropped here, whereas Google's autocomplete treats
            // location and radius only as a bias unless strict bounds are asked for.
            if (place.get("name").getAsString().toLowerCase().contains(input.toLowerCase())
                    && metres(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), place) <= radius) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", place.get("name").getAsString() + ", " + place.get("line").getAsString()
                        + ", " + place.get("locality").getAsString() + ", " + place.get("country").getAsString());
                predictions.add(prediction);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("predictions", predictions);
        reply.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return reply.toString();
    }

    /** Great-circle distance from a point to a place. */
    static double metres(double lat, double lng, JsonObject place) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(place.get("lat").getAsDouble());
        double dp = p2 - p1, dl = Math.toRadians(place.get("lng").getAsDouble() - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
