/*
 * Stand-in for the app's backend, which can't be had here; bound devices, firmware and app
 * versions (stubs/backend/versions.json), the dial market (stubs/backend/dials.json), installed
 * and custom dials, and the watch phone book.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.backend.BackendServer.NONE;
import static stubs.backend.BackendServer.obj;

class Watch {

    private static class UserData {
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final List<Integer> installed = new ArrayList<>();
        final Map<Integer, JsonObject> custom = new LinkedHashMap<>();
        final List<JsonObject> contacts = new ArrayList<>();
    }

    private final BackendServer server;
    private final Map<Integer, UserData> users = new HashMap<>();
    private JsonObject dials;
    private JsonObject versions;
    private int nextCustom = 1, nextContact = 1;

    Watch(BackendServer server) {
        this.server = server;
    }

    synchronized void forget(int userId) {
        users.remove(userId);
    }

    private JsonObject dials() {
        if (dials == null) {
            dials = server.loadData("dials.json").getAsJsonObject();
        }
        return dials;
    }

    private JsonObject versions() {
        if (versions == null) {
            versions = server.loadData("versions.json").getAsJsonObject();
        }
        return versions;
    }

    synchronized Object handle(Req r) {
        switch (r.path) {
            case "/ota/get":
                return newer(versions().getAsJsonArray("ota"), "devicetype", r.need("devicetype"), r.str("version"));
            case "/ota/getV1":
                return newer(versions().getAsJsonArray("otaV1"), "upgradtype", r.need("upgradtype"), r.str("version"));
            case "/watch/list": {
                String customer = r.str("customerno");
                List<Object> list = new ArrayList<>();
                for (JsonElement e : dials().getAsJsonArray("builtin")) {
                    JsonElement c = e.getAsJsonObject().get("customerno");
                    if (c == null || customer == null || c.getAsString().equals(customer)) {
                        list.add(e);
                    }
                }
                return list;
            }
            case "/api/watchmarket/getWatchlist": {
                List<Object> tlist = new ArrayList<>();
                for (JsonElement label : dials().getAsJsonArray("labels")) {
                    JsonObject t = label.getAsJsonObject().deepCopy();
                    t.add("list", BackendServer.GSON.toJsonTree(byLabel(t.get("labelid").getAsInt())));
                    tlist.add(t);
                }
                return obj("tlist", tlist);
            }
            case "/api/watchmarket/getmarketsbylabel": {
                List<JsonObject> all = byLabel(r.integer("labelid", -1));
                int page = Math.max(1, r.integer("page", 1)), rows = Math.max(1, r.integer("rows", 12));
                int from = Math.min(all.size(), (page - 1) * rows);
                return obj("page", page, "totalpages", (all.size() + rows - 1) / rows,
                        "rows", all.subList(from, Math.min(all.size(), from + rows)));
            }
            case "/api/watchmarket/getWatchById":
                return market(r.integer("marketid", -1));
            case "/api/watchbanner/get":
                return dials().getAsJsonArray("banners");
            case "/api/watchmarket/getpicByWatchid": {
                int watchid = r.integer("watchid", -1);
                for (String list : new String[]{"markets", "builtin"}) {
                    for (JsonElement e : dials().getAsJsonArray(list)) {
                        JsonObject d = e.getAsJsonObject();
                        if (d.get("watchid").getAsInt() == watchid) {
                            return d.has("picurl") ? d.get("picurl").getAsString() : d.get("dial_img").getAsString();
                        }
                    }
                }
                if (r.user != null) {
                    for (JsonObject c : user(r).custom.values()) {
                        if (c.get("watchid").getAsInt() == watchid) {
                            return c.get("picurl").getAsString();
                        }
                    }
                }
                throw new BackendServer.Fail("No dial picture for watch id " + watchid);
            }
            default:
                break;
        }
        if (r.user == null) {
            return NONE;
        }
        UserData u = user(r);
        switch (r.path) {
            case "/api/device/binddevice": {
                String mac = r.need("mac").toUpperCase();
                JsonObject d = r.body().deepCopy();
                d.addProperty("mac", mac);
                if (d.has("isdefault") && d.get("isdefault").getAsInt() == 1) {
                    u.devices.values().forEach(x -> x.addProperty("isdefault", 0));
                }
                u.devices.put(mac, d);
                return "Device bound";
            }
            case "/api/device/changedevice": {
                JsonObject d = device(u, r);
                u.devices.values().forEach(x -> x.addProperty("isdefault", 0));
                d.addProperty("isdefault", 1);
                return "Device switched";
            }
            case "/api/device/getDevices":
                return new ArrayList<>(u.devices.values());
            case "/api/device/isbind":
                return obj("isbind", u.devices.containsKey(r.need("mac").toUpperCase()));
            case "/api/device/unbinddevice":
                u.devices.remove(device(u, r).get("mac").getAsString());
                return "Device unbound";
            case "/api/watchmarket/InstallWatch": {
                int id = market(r.integer("marketid", -1)).get("marketid").getAsInt();
                if (!u.installed.contains(id)) {
                    u.installed.add(id);
                }
                return "Installed";
            }
            case "/api/watchmarket/delWatchid":
                if (!u.installed.remove((Integer) r.integer("marketid", -1))) {
                    throw new BackendServer.Fail("This dial is not installed");
                }
                return "Removed";
            case "/api/watchmarket/getinstalls": {
                List<Object> list = new ArrayList<>();
                for (int id : u.installed) {
                    list.add(market(id));
                }
                return list;
            }
            case "/api/watchmarket/getinstallsbyWatchid": {
                // a watch that holds no dials asks with an empty list, and gets empty lists
                String watchids = r.str("watchids");
                List<String> ids = Arrays.asList((watchids == null ? "" : watchids).split("\\s*,\\s*"));
                List<Object> markets = new ArrayList<>();
                for (JsonElement e : dials().getAsJsonArray("markets")) {
                    if (ids.contains(e.getAsJsonObject().get("watchid").getAsString())) {
                        markets.add(e);
                    }
                }
                List<Object> custom = new ArrayList<>();
                for (JsonObject c : u.custom.values()) {
                    if (ids.contains(c.get("watchid").getAsString())) {
                        custom.add(c);
                    }
                }
                return obj("markets", markets, "customWatch", custom);
            }
            case "/img/uploadcustwatch": {
                String url = server.storeUpload("dial", r.file());
                return obj("picurl", url, "binFile", url, "lzmaFile", url);
            }
            case "/api/custom/add": {
                JsonObject c = r.body().deepCopy();
                c.addProperty("customid", nextCustom++);
                u.custom.put(c.get("customid").getAsInt(), c);
                return c;
            }
            case "/api/custom/mid": {
                JsonObject c = custom(u, r.integer("customid", -1));
                for (Map.Entry<String, JsonElement> e : r.body().entrySet()) {
                    c.add(e.getKey(), e.getValue());
                }
                return "Saved";
            }
            case "/api/custom/get":
                return new ArrayList<>(u.custom.values());
            case "/api/custom/del":
                u.custom.remove(custom(u, r.integer("customid", -1)).get("customid").getAsInt());
                return "Deleted";
            case "/api/custom/upselected": {
                String watchid = r.need("watchid");
                for (JsonObject c : u.custom.values()) {
                    c.addProperty("selected", c.has("watchid") && c.get("watchid").getAsString().equals(watchid) ? 1 : 0);
                }
                return "Selected";
            }
            case "/api/phonebook/get":
                return u.contacts;
            case "/api/phonebook/add": {
                JsonElement list = r.body().get("list");
                if (list == null || !list.isJsonArray()) {
                    throw new BackendServer.Fail("list is needed");
                }
                u.contacts.clear();
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    if (!c.has("id") || c.get("id").getAsLong() == 0) {
                        c.addProperty("id", nextContact++);
                    }
                    c.addProperty("userid", String.valueOf(r.user.id));
                    if (!c.has("createdate")) {
                        c.addProperty("createdate", String.valueOf(System.currentTimeMillis() / 1000));
                    }
                    u.contacts.add(c);
                }
                return u.contacts;
            }
            default:
                return NONE;
        }
    }

    private UserData user(Req r) {
        return users.computeIfAbsent(r.user.id, k -> new UserData());
    }

    private static JsonObject device(UserData u, Req r) {
        JsonObject d = u.devices.get(r.need("mac").toUpperCase());
        if (d == null) {
            throw new BackendServer.Fail("This device is not bound to the account");
        }
        return d;
    }

    private static JsonObject custom(UserData u, int id) {
        JsonObject c = u.custom.get(id);
        if (c == null) {
            throw new BackendServer.Fail("No custom dial " + id);
        }
        return c;
    }

    private List<JsonObject> byLabel(int labelid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : dials().getAsJsonArray("markets")) {
            if (e.getAsJsonObject().get("labelid").getAsInt() == labelid) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject market(int marketid) {
        for (JsonElement e : dials().getAsJsonArray("markets")) {
            if (e.getAsJsonObject().get("marketid").getAsInt() == marketid) {
                return e.getAsJsonObject();
            }
        }
        throw new BackendServer.Fail("No dial " + marketid + " in the market");
    }

    /** The newest entry of the given kind when it is newer than the version the watch has. */
    private static JsonObject newer(JsonArray entries, String key, String kind, String have) {
        JsonObject best = null;
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsString().equals(kind)
                    && (best == null || compare(o.get("version").getAsString(), best.get("version").getAsString()) > 0)) {
                best = o;
            }
        }
        if (best == null || (have != null && !have.isEmpty() && compare(best.get("version").getAsString(), have) <= 0)) {
            throw new BackendServer.Fail("The firmware is already the newest");
        }
        return best;
    }

    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    Object appVersion(Req r) {
        String[] t = r.tail("/appversion/");
        JsonObject best = null;
        for (JsonElement e : versions().getAsJsonArray("app")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("type").getAsString().equals(t[0])
                    && (best == null || compare(o.get("version").getAsString(), best.get("version").getAsString()) > 0)) {
                best = o;
            }
        }
        if (best == null) {
            throw new BackendServer.Fail("No app version is published");
        }
        JsonObject res = best.deepCopy();
        res.addProperty("customerno", t.length > 1 ? t[1] : "");
        res.addProperty("distributorno", t.length > 2 ? t[2] : "");
        return res;
    }
}
