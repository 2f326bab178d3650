/*
 * Stand-in, not the real service: a small local server for the weather API that weatherlib calls
 * (api.openweathermap.org, reached through -Dhttp.proxyHost/-Dhttp.proxyPort) and for the main
 * screen's remote config. Weather is computed from the request for the cities of its own table;
 * the config is read from stubs/config.json (or the file in -Dstub.config) on every request.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

    /** The port of the app's remote_config_url, also the weather proxy port. */
    public static final int PORT = 8089;

    /** id, name, country, lat, lon. */
    static final Object[][] CITIES = {
            {"2643743", "London", "GB", 51.51, -0.13},
            {"2988507", "Paris", "FR", 48.85, 2.35},
            {"3128760", "Barcelona", "ES", 41.39, 2.16},
            {"1850147", "Tokyo", "JP", 35.69, 139.69},
            {"184745", "Nairobi", "KE", -1.28, 36.82},
            {"3413829", "Reykjavik", "IS", 64.14, -21.9},
    };
    static final int[] CONDITIONS = {800, 802, 500, 701, 211};
    static final String[] MAINS = {"Clear", "Clouds", "Rain", "Mist", "Thunderstorm"};

    /** Starts the server once per JVM on PORT; a system property marks it for every class loader. */
    public static void ensureRunning() throws IOException {
        synchronized (System.class) {
            if (System.getProperty("stub.running") == null) {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
                server.createContext("/", WeatherServer::handle);
                server.start();
                System.setProperty("stub.running", "true");
            }
        }
    }

    public static void main(String[] args) throws IOException {
        ensureRunning();
        System.out.println("stand-in weather and config server on port " + PORT);
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        // The stub never checks an appid, whereas the public OpenWeatherMap API refuses requests
        // that lack a valid key.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (path.equals("/config.json")) {
            body = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.config", "stubs/config.json"))), StandardCharsets.UTF_8);
        } else if (path.equals("/data/2.5/find")) {
            body = find(q);
        } else if (path.equals("/data/2.5/weather") || path.equals("/data/2.5/forecast/daily")) {
            // The stub looks up current weather and forecasts only by id, so it answers 404 to q=
            // and lat/lon requests, which the public API accepts.
            Object[] city = byId(q.get("id"));
            if (city != null) {
                body = path.endsWith("daily") ? forecast(city, q) : current(city, q);
            }
        }
        byte[] bytes = (body != null ? body : "{\"cod\":\"404\",\"message\":\"city not found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Object[] byId(String id) {
        for (Object[] city : CITIES) {
            if (city[0].equals(id)) {
                return city;
            }
        }
        return null;
    }

    /** By name: cities whose name starts with q. By place: cities within two degrees. */
    static String find(Map<String, String> q) {
        StringBuilder list = new StringBuilder();
        int max = q.containsKey("cnt") ? Integer.parseInt(q.get("cnt")) : CITIES.length;
        for (Object[] city : CITIES) {
            boolean match = "like".equals(q.get("type"))
                    ? city[1].toString().toLowerCase(Locale.ROOT).startsWith(q.getOrDefault("q", "").toLowerCase(Locale.ROOT))
                    : Math.abs((double) city[3] - Double.parseDouble(q.get("lat"))) <= 2
                    && Math.abs((double) city[4] - Double.parseDouble(q.get("lon"))) <= 2;
            if (match && max-- > 0) {
                list.append(list.length() > 0 ? "," : "").append(String.format(Locale.ROOT,
                        "{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"sys\":{\"country\":\"%s\"}}",
                        city[0], city[1], city[3], city[4], city[2]));
            }
        }
        return "{\"cod\":\"200\",\"list\":[" + list + "]}";
    }

    /** Celsius for a city on a day: colder away from the equator, seasons by hemisphere. */
    static double celsius(Object[] city, long day) {
        double lat = (double) city[3];
        return 28 - 0.45 * Math.abs(lat) - Math.signum(lat) * 6 * Math.cos(2 * Math.PI * (day % 365 - 15) / 365);
    }

    static String units(double celsius, Map<String, String> q) {
        String units = q.getOrDefault("units", "standard");
        double value = units.equals("imperial") ? celsius * 9 / 5 + 32 : units.equals("metric") ? celsius : celsius + 273.15;
        return String.format(Locale.ROOT, "%.1f", value);
    }

    static String weather(Object[] city, long day) {
        int i = (int) ((Long.parseLong(city[0].toString()) + day) % CONDITIONS.length);
        // The icon is always "01d", whatever the condition; the public API sends the icon code
        // that goes with each condition and with day or night.
        return String.format("[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"01d\"}]",
                CONDITIONS[i], MAINS[i], MAINS[i].toLowerCase(Locale.ROOT));
    }

    static String current(Object[] city, Map<String, String> q) {
        long now = System.currentTimeMillis() / 1000;
        long day = now / 86400;
        double c = celsius(city, day);
        // Humidity, pressure, wind and cloud cover are fixed values here, unlike the measured
        // values the public API returns.
        return String.format(Locale.ROOT, "{\"coord\":{\"lat\":%s,\"lon\":%s},\"weather\":%s,"
                        + "\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s,\"humidity\":70,\"pressure\":1012},"
                        + "\"wind\":{\"speed\":4.1,\"deg\":220},\"clouds\":{\"all\":40},"
                        + "\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},\"id\":%s,\"name\":\"%s\",\"cod\":200}",
                city[3], city[4], weather(city, day), units(c, q), units(c - 3, q), units(c + 3, q),
                city[2], day * 86400 + 6 * 3600, day * 86400 + 18 * 3600, city[0], city[1]);
    }

    static String forecast(Object[] city, Map<String, String> q) {
        long today = System.currentTimeMillis() / 86400000;
        int cnt = Integer.parseInt(q.getOrDefault("cnt", "7"));
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < cnt; i++) {
            double c = celsius(city, today + i);
            String t = units(c, q);
            list.append(i > 0 ? "," : "").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"day\":%s,\"min\":%s,\"max\":%s,\"night\":%s,\"eve\":%s,\"morn\":%s},"
                            + "\"pressure\":1012,\"humidity\":70,\"weather\":%s,\"speed\":4.1,\"deg\":220,\"clouds\":40}",
                    (today + i) * 86400 + 43200, t, units(c - 4 - i % 3, q), units(c + 3 + i % 2, q), units(c - 5, q), t, units(c - 2, q),
                    weather(city, today + i)));
        }
        return String.format(Locale.ROOT, "{\"city\":{\"id\":%s,\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},"
                + "\"country\":\"%s\",\"population\":0},\"cod\":\"200\",\"cnt\":%d,\"list\":[%s]}",
                city[0], city[1], city[3], city[4], city[2], cnt, list);
    }
}
