/*
 * Stand-in for the app's backend, which can't be had here; the catalogue read from data files a
 * person can edit: weather by place (weather.json), the music catalogue (music.json), notices
 * (notices.json), training types (train_types.json) and the app version (versions.json).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubs.backend.BackendServer.NONE;
import static stubs.backend.BackendServer.obj;

class Catalog {

    private final BackendServer server;
    private JsonObject weather, music;
    private JsonArray notices, trainTypes;

    Catalog(BackendServer server) {
        this.server = server;
    }

    synchronized JsonArray notices() {
        if (notices == null) {
            notices = server.loadData("notices.json").getAsJsonObject().getAsJsonArray("list");
        }
        return notices;
    }

    synchronized JsonObject trainType(int traintype) {
        if (trainTypes == null) {
            trainTypes = server.loadData("train_types.json").getAsJsonObject().getAsJsonArray("list");
        }
        for (JsonElement e : trainTypes) {
            if (e.getAsJsonObject().get("traintype").getAsInt() == traintype) {
                return e.getAsJsonObject();
            }
        }
        return BackendServer.GSON.toJsonTree(obj("bgclass", 0, "traintype", traintype, "bigname", "运动",
                "bignameen", "Workout", "smname", "运动", "smnameen", "Workout", "iconurl", "")).getAsJsonObject();
    }

    synchronized Object handle(Req r) {
        String p = r.path;
        if (p.startsWith("/appversion/")) {
            return server.watch.appVersion(r);
        }
        if (p.startsWith("/wether/getWeather/")) {
            String[] lonLat = p.substring("/wether/getWeather/".length()).split(",");
            if (lonLat.length != 2) {
                throw new BackendServer.Fail("The place must be given as longitude,latitude");
            }
            return weather(coord(lonLat[0]), coord(lonLat[1]));
        }
        if (p.equals("/wether/getWeatherSub")) {
            String[] lonLat = r.need("location").split(",");
            if (lonLat.length != 2) {
                throw new BackendServer.Fail("The location must be longitude,latitude");
            }
            return indices(place(coord(lonLat[0]), coord(lonLat[1])));
        }
        if (p.startsWith("/music/")) {
            return music(r, p.substring("/music/".length()));
        }
        return NONE;
    }

    private static double coord(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail("Not a coordinate: " + s);
        }
    }

    // ---- weather

    /** The place in weather.json nearest to the given point. */
    private JsonObject place(double lon, double lat) {
        if (weather == null) {
            weather = server.loadData("weather.json").getAsJsonObject();
        }
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonElement e : weather.getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            double dx = o.get("lon").getAsDouble() - lon, dy = o.get("lat").getAsDouble() - lat;
            if (dx * dx + dy * dy < bestDist) {
                bestDist = dx * dx + dy * dy;
                best = o;
            }
        }
        if (best == null) {
            throw new BackendServer.Fail("No weather is known for this place");
        }
        return best;
    }

    private Object weather(double lon, double lat) {
        JsonObject place = place(lon, lat);
        JsonArray daily = new JsonArray();
        LocalDate today = LocalDate.now();
        int i = 0;
        for (JsonElement e : place.getAsJsonArray("daily")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            LocalDate date = today.plusDays(i++);
            d.addProperty("fxDate", date.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
            d.addProperty("weekDay", date.getDayOfWeek().getValue() % 7);
            daily.add(d);
        }
        JsonObject now = place.getAsJsonObject("now");
        return obj("now", now, "nowSub", place.getAsJsonObject("nowSub"), "daily", daily, "city", place.get("name"));
    }

    private Object indices(JsonObject place) {
        JsonArray res = new JsonArray();
        for (JsonElement e : place.getAsJsonArray("indices")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonArray days = item.getAsJsonArray("list");
            for (int i = 0; i < days.size(); i++) {
                days.get(i).getAsJsonObject().addProperty("date", LocalDate.now().plusDays(i).toString());
            }
            res.add(item);
        }
        return res;
    }

    // ---- music

    private JsonObject music() {
        if (music == null) {
            music = server.loadData("music.json").getAsJsonObject();
        }
        return music;
    }

    private JsonObject find(String list, String key, long id) {
        for (JsonElement e : music().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Fail("Nothing with id " + id + " in the music " + list);
    }

    private JsonObject song(long id) {
        JsonObject s = find("songs", "id", id).deepCopy();
        if (!s.has("singer") && s.has("singerId")) {
            s.addProperty("singer", find("singers", "id", s.get("singerId").getAsLong()).get("artistName").getAsString());
        }
        return s;
    }

    private List<Object> songs(JsonArray ids) {
        List<Object> list = new ArrayList<>();
        for (JsonElement id : ids) {
            list.add(song(id.getAsLong()));
        }
        return list;
    }

    private static Object slice(List<?> all, Req r) {
        int offset = Math.max(0, r.integer("offset", 0)), limit = Math.max(1, r.integer("limit", 30));
        int from = Math.min(all.size(), offset), to = Math.min(all.size(), offset + limit);
        return obj("list", all.subList(from, to), "more", to < all.size());
    }

    private Object music(Req r, String what) {
        JsonObject m = music();
        if (what.equals("getCategorys")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.remove("items");
                list.add(c);
            }
            return list;
        }
        if (what.startsWith("getCategoryDetail/")) {
            JsonObject c = find("categories", "categoryid", Long.parseLong(what.substring(18)));
            List<Object> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("song")) {
                    list.add(song(item.get("song").getAsLong()));
                } else {
                    JsonObject pl = find("playlists", "id", item.get("playlist").getAsLong());
                    list.add(obj("detailCategoryId", pl.get("id"), "detailName", pl.get("name"),
                            "desc", pl.get("desc"), "picUrl", pl.get("picUrl")));
                }
            }
            return list;
        }
        if (what.equals("toplist")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement id : m.getAsJsonArray("toplists")) {
                JsonObject pl = find("playlists", "id", id.getAsLong());
                list.add(obj("detailCategoryId", pl.get("id"), "orgSouce", 0, "detailName", pl.get("name"),
                        "picUrl", pl.get("picUrl"), "playCount", pl.getAsJsonArray("songs").size(), "desc", pl.get("desc")));
            }
            return list;
        }
        if (what.startsWith("getPlayList/")) {
            return songs(find("playlists", "id", Long.parseLong(what.substring(12))).getAsJsonArray("songs"));
        }
        if (what.equals("artists")) {
            List<Object> singers = new ArrayList<>();
            m.getAsJsonArray("singers").forEach(singers::add);
            return slice(singers, r);
        }
        if (what.equals("artistsv2") || what.equals("search")) {
            long artist = r.num("artistId", -1);
            String keyword = what.equals("search") ? r.need("keyword").toLowerCase(Locale.ROOT) : null;
            List<Object> hits = new ArrayList<>();
            for (JsonElement e : m.getAsJsonArray("songs")) {
                JsonObject s = song(e.getAsJsonObject().get("id").getAsLong());
                boolean hit = keyword == null
                        ? s.has("singerId") && s.get("singerId").getAsLong() == artist
                        : (s.get("songName").getAsString() + " " + s.get("singer").getAsString()).toLowerCase(Locale.ROOT).contains(keyword);
                if (hit) {
                    hits.add(s);
                }
            }
            return slice(hits, r);
        }
        return NONE;
    }
}
