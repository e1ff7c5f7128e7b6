package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backend's weather endpoints, a server that can't be had here: an HTTP server on
 * this machine (NineSDK reaches it through the nine.host system property) that answers
 * GET /wether/getWeather/{lon},{lat} and GET /wether/getWeatherSub?location={lon},{lat} in the
 * backend's envelope {"status":0,"data":...} with what was placed at the nearest 0.01-degree cell,
 * and with status 1 for a place it knows nothing of. It keeps the paths it was asked for.
 */
public class StandInWeatherHost {

    private final HttpServer server;
    private final Map<String, String[]> places = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInWeatherHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wether/getWeather/", exchange -> answer(exchange,
                exchange.getRequestURI().getPath().substring("/wether/getWeather/".length()), 0));
        server.createContext("/wether/getWeatherSub", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            answer(exchange, query == null ? "" : query.replaceFirst("^location=", ""), 1);
        });
        server.start();
    }

    /** The base URL to hand NineSDK. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** The weather (WeatherData JSON) and life indices (a JSON list) for a place. */
    public void place(double longitude, double latitude, String weatherJson, String indicesJson) {
        places.put(cell(longitude, latitude), new String[]{weatherJson, indicesJson});
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private static String cell(double longitude, double latitude) {
        return String.format(Locale.ROOT, "%.2f,%.2f", longitude, latitude);
    }

    private void answer(HttpExchange exchange, String location, int which) throws IOException {
        requests.add(exchange.getRequestURI().toString());
        String[] place = null;
        String[] lonLat = location.split(",");
        try {
            place = places.get(cell(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])));
        } catch (RuntimeException ignored) {
            // not a "lon,lat" pair: nothing known
        }
        String body = place == null ? "{\"status\":1,\"message\":\"no weather for " + location + "\"}"
                : "{\"status\":0,\"message\":\"ok\",\"data\":" + place[which] + "}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
