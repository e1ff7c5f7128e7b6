/*
 * Stand-in for the app's backend, which can't be had here; health values stored by type and time
 * and read back per hour, day, week, month and year, plus home data, sleep, training records with
 * track points, weight and water.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.TreeSet;

import static stubs.backend.BackendServer.NONE;
import static stubs.backend.BackendServer.obj;

class Health {

    static final int STEPS = 0, DISTANCE = 1, KCAL = 2, STAND = 3, ACTIVE = 4, HEART = 5, SPO2 = 6, WATER = 8, WEIGHT = 9;
    /** Types whose values add up over a day; the others are averaged. */
    private static final List<Integer> SUMMED = Arrays.asList(STEPS, DISTANCE, KCAL, STAND, ACTIVE, WATER);
    private static final int DAY = 86400, DAYS_PAGE = 30, WEEKS_PAGE = 10;
    /** Sleep stages as the watch sends them. */
    private static final int LIGHT = 1, DEEP = 2, AWAKE = 3, REM = 12;

    private static class UserData {
        final Map<Integer, TreeMap<Long, float[]>> measures = new HashMap<>();
        final TreeMap<Long, JsonObject> sleeps = new TreeMap<>();
        final TreeMap<Long, JsonObject> trains = new TreeMap<>();
        final Map<Long, JsonArray> tracks = new HashMap<>();

        TreeMap<Long, float[]> of(int type) {
            return measures.computeIfAbsent(type, k -> new TreeMap<>());
        }
    }

    private final BackendServer server;
    private final Map<Integer, UserData> users = new HashMap<>();
    private final ZoneId zone = ZoneId.systemDefault();

    Health(BackendServer server) {
        this.server = server;
    }

    synchronized void forget(int userId) {
        users.remove(userId);
    }

    synchronized Object handle(Req r) {
        if (r.user == null) {
            return NONE;
        }
        UserData u = users.computeIfAbsent(r.user.id, k -> new UserData());
        int type = r.integer("measuretype", STEPS);
        switch (r.path) {
            case "/api/measure3/add":
                return addMeasures(u, r.user, r.body());
            case "/homeconfig/api/gethomedata2":
                return home(u, r.user);
            case "/api/measure3/getsteps":
                return days(u, type, r.integer("page", 1));
            case "/api/measure3/getstepshours":
                return hours(u, type, dayStart(r.num("effdate", now())));
            case "/api/measure3/getstepsweeks":
                return weeks(u, type, r.integer("page", 1));
            case "/api/measure3/getstepsweeksdtl":
                return weekItems(u, type, weekStart(Long.parseLong(r.need("durtime").split("~")[0])));
            case "/api/measure3/getstepsmonth":
                return year(u, r.integer("page", 1));
            case "/api/measure3/getheartlist":
                return heartDays(u, r.integer("page", 1), r.integer("rows", 30));
            case "/api/measure3/gethearthours":
                return heartHours(u, dayStart(r.num("durtime", now())));
            case "/api/sleep/add":
                return addSleeps(u, r.json);
            case "/api/sleep/effdate": {
                TreeSet<Long> days = new TreeSet<>();
                for (JsonObject s : u.sleeps.values()) {
                    days.add(dayStart(s.get("endtime").getAsLong()));
                }
                return new ArrayList<>(days.descendingSet());
            }
            case "/api/sleep/daily":
                return sleepDay(u, dayStart(r.num("cudate", now())));
            case "/api/sleep/weekly":
                return sleepWeek(u, r.integer("page", 1));
            case "/api/sleep/month":
                return sleepMonth(u, r.integer("page", 1));
            case "/api/train2/add":
                return addTrains(u, r.body());
            case "/api/train2/uplocation": {
                long start = r.num("starttimestamp", -1);
                JsonElement points = r.body().get("localtions");
                if (start < 0 || points == null || !points.isJsonArray()) {
                    throw new BackendServer.Fail("starttimestamp and localtions are needed");
                }
                u.tracks.put(start, points.getAsJsonArray());
                return "Saved";
            }
            case "/api/train2/getLocations": {
                JsonArray points = u.tracks.get(r.num("starttimestamp", -1));
                return points == null ? new JsonArray() : points;
            }
            case "/api/train2/get3":
                return trainRecords(u, r);
            case "/api/train2/getUserTrainTypes": {
                List<Object> types = new ArrayList<>();
                TreeSet<Integer> seen = new TreeSet<>();
                for (JsonObject t : u.trains.values()) {
                    seen.add(t.get("traintype").getAsInt());
                }
                for (int t : seen) {
                    types.add(server.catalog.trainType(t));
                }
                return types;
            }
            case "/api/measure3/getLastWeight":
                return lastWeight(u, r.user);
            case "/api/measure3/getWeightMonth": {
                YearMonth ym = YearMonth.of(r.integer("year", 0), r.integer("month", 1));
                long from = ym.atDay(1).atStartOfDay(zone).toEpochSecond();
                long to = ym.plusMonths(1).atDay(1).atStartOfDay(zone).toEpochSecond();
                return obj("yearmonth", from, "list", weights(u, from, to, true));
            }
            case "/api/measure3/getWeightDay": {
                long day = dayStart(r.num("efdate", now()));
                return weights(u, day, day + DAY, true);
            }
            case "/api/measure3/getWeightReport":
                return weightReport(u);
            case "/api/measure3/getwaterdtl":
                return waterDay(u, r.user, dayStart(r.num("efdate", now())));
            case "/api/measure3/getwatermonth":
                return waterMonth(u, r.user, YearMonth.of(r.integer("year", 0), r.integer("month", 1)));
            default:
                return NONE;
        }
    }

    // ---- time helpers

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds; a value in milliseconds is brought back to seconds. */
    private static long seconds(long t) {
        return t > 100_000_000_000L ? t / 1000 : t;
    }

    private LocalDate date(long sec) {
        return Instant.ofEpochSecond(seconds(sec)).atZone(zone).toLocalDate();
    }

    private long epoch(LocalDate d) {
        return d.atStartOfDay(zone).toEpochSecond();
    }

    private long dayStart(long sec) {
        return epoch(date(sec));
    }

    private long weekStart(long sec) {
        return epoch(date(sec).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
    }

    private static String hhmm(int minutes) {
        return minutes / 60 + ":" + String.format("%02d", minutes % 60);
    }

    // ---- measurements

    private Object addMeasures(UserData u, Accounts.Account a, JsonObject body) {
        int type = body.has("measuretype") ? body.get("measuretype").getAsInt() : -1;
        JsonElement list = body.get("list");
        if (type < 0 || list == null || !list.isJsonArray()) {
            throw new BackendServer.Fail("measuretype and list are needed");
        }
        int n = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            long time = seconds(v.get("measuredate").getAsLong());
            float v2 = v.has("measurevalue2") ? v.get("measurevalue2").getAsFloat() : 0;
            u.of(type).put(time, new float[]{v.get("measurevalue").getAsFloat(), v2});
            n++;
        }
        if (type == WEIGHT && !u.of(WEIGHT).isEmpty()) {
            a.profile.addProperty("weight", u.of(WEIGHT).lastEntry().getValue()[0] / 2);
        }
        return n + " values saved";
    }

    private static float agg(int type, Collection<float[]> values) {
        if (values.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (float[] v : values) {
            sum += v[0];
        }
        return SUMMED.contains(type) ? sum : sum / values.size();
    }

    private float dayValue(UserData u, int type, long day) {
        return agg(type, u.of(type).subMap(day, day + DAY).values());
    }

    private TreeSet<Long> daysWith(UserData u, int type) {
        TreeSet<Long> days = new TreeSet<>();
        for (long t : u.of(type).keySet()) {
            days.add(dayStart(t));
        }
        return days;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private Object days(UserData u, int type, int page) {
        List<Object> list = new ArrayList<>();
        for (long day : page(new ArrayList<>(daysWith(u, type).descendingSet()), page, DAYS_PAGE)) {
            list.add(obj("count", dayValue(u, type, day), "days", String.valueOf(day),
                    "wk", date(day).getDayOfWeek().getValue(), "type", type, "hourItems", new ArrayList<>()));
        }
        return list;
    }

    private Object hours(UserData u, int type, long day) {
        List<Object> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            long from = day + h * 3600L;
            list.add(obj("hour", String.valueOf(h), "value", agg(type, u.of(type).subMap(from, from + 3600).values())));
        }
        return list;
    }

    private float weekValue(UserData u, int type, long start) {
        List<float[]> daily = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            long day = epoch(date(start).plusDays(i));
            if (!u.of(type).subMap(day, day + DAY).isEmpty()) {
                daily.add(new float[]{dayValue(u, type, day)});
            }
        }
        return SUMMED.contains(type) ? agg(STEPS, daily) : agg(HEART, daily);
    }

    private List<Object> weekItems(UserData u, int type, long start) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            items.add(obj("durtime", String.valueOf(i + 1), "value", Math.round(dayValue(u, type, epoch(date(start).plusDays(i))))));
        }
        return items;
    }

    private Object weeks(UserData u, int type, int page) {
        TreeSet<Long> weeks = new TreeSet<>();
        for (long day : daysWith(u, type)) {
            weeks.add(weekStart(day));
        }
        List<Object> list = new ArrayList<>();
        for (long start : page(new ArrayList<>(weeks.descendingSet()), page, WEEKS_PAGE)) {
            long end = epoch(date(start).plusDays(7)) - 1;
            list.add(obj("durtime", start + "~" + end, "value", Math.round(weekValue(u, type, start)),
                    "weekItems", weekItems(u, type, start)));
        }
        return list;
    }

    /** Steps per month of one year: page 1 is this year, page 2 the year before, and so on. */
    private Object year(UserData u, int page) {
        int year = LocalDate.now(zone).getYear() - Math.max(0, page - 1);
        List<Object> months = new ArrayList<>();
        for (int m = 12; m >= 1; m--) {
            YearMonth ym = YearMonth.of(year, m);
            long from = epoch(ym.atDay(1));
            if (u.of(STEPS).subMap(from, epoch(ym.plusMonths(1).atDay(1))).isEmpty()) {
                continue;
            }
            List<Object> days = new ArrayList<>();
            float total = 0;
            for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                float v = dayValue(u, STEPS, epoch(ym.atDay(d)));
                total += v;
                days.add(obj("durtime", String.valueOf(d), "value", Math.round(v)));
            }
            months.add(obj("year", year, "month", String.valueOf(m), "zemonth", String.format("%02d", m),
                    "value", Math.round(total), "days", days));
        }
        boolean hasMore = !u.of(STEPS).headMap(epoch(LocalDate.of(year, 1, 1))).isEmpty();
        return obj("year", year, "hasMore", hasMore, "list", months);
    }

    private Object heartDays(UserData u, int page, int rows) {
        List<Long> all = new ArrayList<>(daysWith(u, HEART).descendingSet());
        List<Object> list = new ArrayList<>();
        for (long day : page(all, page, Math.max(1, rows))) {
            Collection<float[]> vals = u.of(HEART).subMap(day, day + DAY).values();
            float min = Float.MAX_VALUE, max = 0, rest = Float.MAX_VALUE;
            for (float[] v : vals) {
                min = Math.min(min, v[0]);
                max = Math.max(max, v[0]);
            }
            for (int h = 0; h < 24; h++) {
                Collection<float[]> hour = u.of(HEART).subMap(day + h * 3600L, day + (h + 1) * 3600L).values();
                if (!hour.isEmpty()) {
                    rest = Math.min(rest, agg(HEART, hour));
                }
            }
            list.add(obj("durtime", String.valueOf(day), "wk", date(day).getDayOfWeek().getValue(),
                    "rest", Math.round(rest), "avg", Math.round(agg(HEART, vals)), "max", Math.round(max), "min", Math.round(min)));
        }
        return obj("page", page, "totalpages", (all.size() + rows - 1) / Math.max(1, rows), "rows", list);
    }

    private Object heartHours(UserData u, long day) {
        List<Object> list = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            float min = 0, max = 0;
            for (float[] v : u.of(HEART).subMap(day + h * 3600L, day + (h + 1) * 3600L).values()) {
                min = min == 0 ? v[0] : Math.min(min, v[0]);
                max = Math.max(max, v[0]);
            }
            list.add(obj("durtime", String.valueOf(h), "min", Math.round(min), "max", Math.round(max)));
        }
        return list;
    }

    private Object home(UserData u, Accounts.Account a) {
        long today = dayStart(now());
        float steps = dayValue(u, STEPS, today), dist = dayValue(u, DISTANCE, today), kcal = dayValue(u, KCAL, today);
        float stand = dayValue(u, STAND, today), active = dayValue(u, ACTIVE, today);
        Map<String, Object> todays = obj("totalsteps", Math.round(steps), "totaldistance", dist, "totalconsume", kcal,
                "totalstandtimes", Math.round(stand), "totaltimes", Math.round(active),
                "steprate", rate(steps, a.target("steptarget")), "distancerate", rate(dist, a.target("distancetarget")),
                "consumerate", rate(kcal, a.target("consumetarget")), "standtimesrate", rate(stand, a.target("standtimes")),
                "timerate", rate(active, a.target("timetarget")));
        Map<String, Object> measure = obj();
        String[][] latest = {{"heart", "heartTime"}, {"so2", "so2Time"}, {"weight", "weightTime"}};
        int[] types = {HEART, SPO2, WEIGHT};
        for (int i = 0; i < types.length; i++) {
            Map.Entry<Long, float[]> last = u.of(types[i]).lastEntry();
            measure.put(latest[i][0], last == null ? 0 : types[i] == WEIGHT ? (Object) last.getValue()[0] : Math.round(last.getValue()[0]));
            measure.put(latest[i][1], last == null ? 0 : last.getKey());
        }
        Map.Entry<Long, float[]> water = u.of(WATER).lastEntry();
        measure.put("water", Math.round(dayValue(u, WATER, today)));
        measure.put("waterTime", water == null ? 0 : water.getKey());
        JsonObject sleep = null;
        for (JsonObject s : u.sleeps.descendingMap().values()) {
            if (s.has("sleeptype") && s.get("sleeptype").getAsInt() != 0) {
                sleep = s;
                break;
            }
        }
        float tDist = 0, tKcal = 0;
        long tDur = 0;
        List<Object> recent = new ArrayList<>();
        for (JsonObject t : u.trains.descendingMap().values()) {
            tDist += t.get("distance").getAsFloat();
            tKcal += t.get("calorie").getAsFloat();
            tDur += t.get("traindurartion").getAsLong();
            if (recent.size() < 3) {
                recent.add(history(u, t));
            }
        }
        return obj("homeViewTodays", todays, "homeMeasureModel", measure, "sleep", sleep,
                "trainData", obj("totalDistance", tDist, "totalCalorie", tKcal, "totalDuration", tDur, "list", recent));
    }

    private static int rate(float value, float target) {
        return target <= 0 ? 0 : Math.min(100, Math.round(value * 100 / target));
    }

    // ---- sleep

    private Object addSleeps(UserData u, JsonElement body) {
        JsonArray items = null;
        if (body != null && body.isJsonArray()) {
            items = body.getAsJsonArray();
        } else if (body != null && body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonArray()) {
                    items = e.getValue().getAsJsonArray();
                }
            }
        }
        if (items == null) {
            throw new BackendServer.Fail("No sleep records were sent");
        }
        for (JsonElement e : items) {
            JsonObject s = e.getAsJsonObject();
            if (!s.has("starttime") || !s.has("endtime")) {
                throw new BackendServer.Fail("A sleep record needs starttime and endtime");
            }
            s.addProperty("starttime", seconds(s.get("starttime").getAsLong()));
            s.addProperty("endtime", seconds(s.get("endtime").getAsLong()));
            u.sleeps.put(s.get("starttime").getAsLong(), s);
        }
        return items.size() + " sleep records saved";
    }

    private static boolean isNap(JsonObject s) {
        return s.has("sleeptype") && s.get("sleeptype").getAsInt() == 0;
    }

    /** Minutes per stage [light, deep, awake, rem] and the segments of one record. */
    private static int[] stages(JsonObject s, List<Object> segs) {
        int[] m = new int[4];
        JsonArray states = s.has("list") && s.get("list").isJsonArray() ? s.getAsJsonArray("list") : new JsonArray();
        long end = s.get("endtime").getAsLong();
        for (int i = 0; i < states.size(); i++) {
            JsonObject st = states.get(i).getAsJsonObject();
            long from = seconds(st.get("protime").getAsLong());
            long to = i + 1 < states.size() ? seconds(states.get(i + 1).getAsJsonObject().get("protime").getAsLong()) : end;
            int status = st.get("status").getAsInt();
            int minutes = (int) Math.max(0, (to - from) / 60);
            int idx = status == LIGHT ? 0 : status == DEEP ? 1 : status == AWAKE ? 2 : status == REM ? 3 : -1;
            if (idx >= 0) {
                m[idx] += minutes;
            }
            if (segs != null) {
                segs.add(obj("status", status, "bgtime", from, "endtime", to, "diff", minutes));
            }
        }
        if (states.size() == 0) {
            String[] keys = {"lightsleep", "deepsleep", "sober", "rem"};
            for (int i = 0; i < 4; i++) {
                m[i] = minutesOf(s.get(keys[i]));
            }
        }
        return m;
    }

    /** Minutes from "H:MM" or a plain number of minutes. */
    private static int minutesOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        String v = e.getAsString().trim();
        try {
            if (v.contains(":")) {
                String[] p = v.split(":");
                return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
            }
            return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private List<JsonObject> sleepsEnding(UserData u, long day, boolean naps) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject s : u.sleeps.subMap(day - DAY, day + DAY).values()) {
            long end = s.get("endtime").getAsLong();
            if (end >= day && end < day + DAY && isNap(s) == naps) {
                res.add(s);
            }
        }
        return res;
    }

    private static int rate(int part, int total) {
        return total <= 0 ? 0 : Math.round(part * 100f / total);
    }

    private Object sleepDay(UserData u, long day) {
        List<Object> segs = new ArrayList<>();
        int[] m = new int[4];
        Long start = null, end = null;
        for (JsonObject s : sleepsEnding(u, day, false)) {
            int[] sm = stages(s, segs);
            for (int i = 0; i < 4; i++) {
                m[i] += sm[i];
            }
            long st = s.get("starttime").getAsLong(), en = s.get("endtime").getAsLong();
            start = start == null ? st : Math.min(start, st);
            end = end == null ? en : Math.max(end, en);
        }
        List<Object> naps = new ArrayList<>();
        int napTotal = 0;
        for (JsonObject s : sleepsEnding(u, day, true)) {
            int minutes = (int) ((s.get("endtime").getAsLong() - s.get("starttime").getAsLong()) / 60);
            napTotal += minutes;
            naps.add(obj("sleeptype", 0, "starttime", s.get("starttime"), "endtime", s.get("endtime"), "total", minutes));
        }
        int total = m[0] + m[1] + m[2] + m[3];
        return obj("starttime", start, "endtime", end, "total", hhmm(total), "lightsleep", hhmm(m[0]),
                "deepsleep", hhmm(m[1]), "sober", hhmm(m[2]), "rem", hhmm(m[3]),
                "lightsleeprate", rate(m[0], total), "deepsleeprate", rate(m[1], total),
                "soberrate", rate(m[2], total), "remrate", rate(m[3], total),
                "segs", segs, "lightsleeps", naps, "lightstotal", napTotal);
    }

    /** Per-night summaries for the days in [from, to): day, start, end, stage minutes and naps. */
    private List<Object[]> nights(UserData u, LocalDate from, LocalDate to) {
        List<Object[]> res = new ArrayList<>();
        for (LocalDate d = from; d.isBefore(to); d = d.plusDays(1)) {
            long day = epoch(d);
            List<JsonObject> main = sleepsEnding(u, day, false);
            int nap = 0;
            for (JsonObject s : sleepsEnding(u, day, true)) {
                nap += (int) ((s.get("endtime").getAsLong() - s.get("starttime").getAsLong()) / 60);
            }
            if (main.isEmpty()) {
                continue;
            }
            int[] m = new int[4];
            long start = Long.MAX_VALUE, end = 0;
            for (JsonObject s : main) {
                int[] sm = stages(s, null);
                for (int i = 0; i < 4; i++) {
                    m[i] += sm[i];
                }
                start = Math.min(start, s.get("starttime").getAsLong());
                end = Math.max(end, s.get("endtime").getAsLong());
            }
            res.add(new Object[]{d, start, end, m, nap});
        }
        return res;
    }

    /** Averages and rates over nights: avg total, light, deep, awake, rem, nap, sum. */
    private static Map<String, Object> summary(List<Object[]> nights, String avgKey) {
        int[] sum = new int[4];
        int naps = 0;
        for (Object[] n : nights) {
            int[] m = (int[]) n[3];
            for (int i = 0; i < 4; i++) {
                sum[i] += m[i];
            }
            naps += (int) n[4];
        }
        int count = Math.max(1, nights.size());
        int total = sum[0] + sum[1] + sum[2] + sum[3];
        return obj(avgKey, total / count, "avglightsleep", sum[0] / count, "avgdeepsleep", sum[1] / count,
                "avgsober", sum[2] / count, "avgrem", sum[3] / count, "avglight", naps / count,
                "lightsleeprate", rate(sum[0], total), "deepsleeprate", rate(sum[1], total),
                "soberrate", rate(sum[2], total), "remrate", rate(sum[3], total), "total", total);
    }

    private Object sleepWeek(UserData u, int page) {
        LocalDate start = LocalDate.now(zone).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(Math.max(0, page - 1));
        List<Object[]> nights = nights(u, start, start.plusDays(7));
        List<Object> datas = new ArrayList<>();
        for (Object[] n : nights) {
            int[] m = (int[]) n[3];
            datas.add(obj("wk", ((LocalDate) n[0]).getDayOfWeek().getValue(), "days", n[0].toString(),
                    "total", hhmm(m[0] + m[1] + m[2] + m[3]), "lightsleep", hhmm(m[0]), "deepsleep", hhmm(m[1]),
                    "sober", hhmm(m[2]), "rem", hhmm(m[3]),
                    "starttime", n[1], "endtime", n[2]));
        }
        Map<String, Object> res = summary(nights, "avgtotal");
        res.put("sumtotal", res.remove("total"));
        res.put("avgxs", res.remove("avglight"));
        res.put("bgdate", epoch(start));
        res.put("enddate", epoch(start.plusDays(7)) - 1);
        res.put("datas", datas);
        return res;
    }

    private Object sleepMonth(UserData u, int page) {
        YearMonth ym = YearMonth.now(zone).minusMonths(Math.max(0, page - 1));
        List<Object[]> nights = nights(u, ym.atDay(1), ym.plusMonths(1).atDay(1));
        List<Object> days = new ArrayList<>();
        List<Object> datas = new ArrayList<>();
        for (Object[] n : nights) {
            days.add(((LocalDate) n[0]).getDayOfMonth());
            datas.add(new long[]{(long) n[1], (long) n[2]});
        }
        Map<String, Object> res = summary(nights, "avg");
        res.put("days", days);
        res.put("datas", datas);
        res.put("start", epoch(ym.atDay(1)));
        res.put("end", epoch(ym.plusMonths(1).atDay(1)) - 1);
        return res;
    }

    // ---- training

    private Object addTrains(UserData u, JsonObject body) {
        JsonElement list = body.get("list");
        if (list == null || !list.isJsonArray()) {
            throw new BackendServer.Fail("list is needed");
        }
        String[] numbers = {"distance", "calorie", "traindurartion", "traintype", "subclass", "endtimestamp"};
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("starttimestamp")) {
                throw new BackendServer.Fail("A training record needs starttimestamp");
            }
            for (String k : numbers) {
                if (!t.has(k) || t.get(k).isJsonNull()) {
                    t.addProperty(k, 0);
                }
            }
            long start = seconds(t.get("starttimestamp").getAsLong());
            JsonElement points = t.remove("localtions");
            if (points != null && points.isJsonArray() && points.getAsJsonArray().size() > 0) {
                u.tracks.put(start, points.getAsJsonArray());
            }
            u.trains.put(start, t);
        }
        return list.getAsJsonArray().size() + " records saved";
    }

    private Object history(UserData u, JsonObject t) {
        JsonObject h = t.deepCopy();
        long start = seconds(t.get("starttimestamp").getAsLong());
        h.addProperty("haslocations", u.tracks.containsKey(start) ? 1 : 0);
        h.addProperty("cdate", date(start).toString());
        JsonObject type = server.catalog.trainType(t.get("traintype").getAsInt());
        for (Map.Entry<String, JsonElement> e : type.entrySet()) {
            if (!h.has(e.getKey())) {
                h.add(e.getKey(), e.getValue());
            }
        }
        return h;
    }

    private Object trainRecords(UserData u, Req r) {
        long from = r.num("starttimestamp", 0), to = r.num("endtimestamp", Long.MAX_VALUE);
        String subclass = r.str("subclass"), traintype = r.str("traintype");
        List<Object> all = new ArrayList<>();
        for (JsonObject t : u.trains.descendingMap().values()) {
            long start = seconds(t.get("starttimestamp").getAsLong());
            if (start < from || start > to
                    || (subclass != null && !subclass.isEmpty() && !subclass.equals(t.get("subclass").getAsString()))
                    || (traintype != null && !traintype.isEmpty() && !traintype.equals(t.get("traintype").getAsString()))) {
                continue;
            }
            all.add(history(u, t));
        }
        int page = Math.max(1, r.integer("page", 1)), size = Math.max(1, r.integer("pagesize", 20));
        // the page's records grouped by day, newest first: [{cdate, list}]
        Map<String, List<Object>> days = new java.util.LinkedHashMap<>();
        for (Object h : page(all, page, size)) {
            days.computeIfAbsent(((JsonObject) h).get("cdate").getAsString(), k -> new ArrayList<>()).add(h);
        }
        List<Object> groups = new ArrayList<>();
        days.forEach((day, list) -> groups.add(obj("cdate", day, "list", list)));
        return obj("page", page, "totalpages", (all.size() + size - 1) / size, "list", groups);
    }

    // ---- weight (values in units of 0.5 kg) and water

    private List<Object> weights(UserData u, long from, long to, boolean newestFirst) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, float[]> e : u.of(WEIGHT).subMap(from, to).entrySet()) {
            Map.Entry<Long, float[]> before = u.of(WEIGHT).lowerEntry(e.getKey());
            float diff = before == null ? 0 : e.getValue()[0] - before.getValue()[0];
            list.add(newestFirst ? 0 : list.size(), obj("measuredate", e.getKey(), "measurevalue", e.getValue()[0], "diff", diff));
        }
        return list;
    }

    private Object lastWeight(UserData u, Accounts.Account a) {
        NavigableMap<Long, float[]> w = u.of(WEIGHT);
        float kg = w.isEmpty() ? a.target("weight") : w.lastEntry().getValue()[0] / 2;
        float m = a.target("height") / 100f;
        Map<String, Object> info = server.accounts.userInfo(a);
        int age = (int) info.get("age");
        boolean male = a.profile.get("gender").getAsInt() == 0; // as the app keeps it: 0 male, 1 female
        float bmr = 10 * kg + 6.25f * m * 100 - 5 * age + (male ? 5 : -161);
        int maxHr = 220 - (age > 0 ? age : 30);
        return obj("firstDate", w.isEmpty() ? 0 : w.firstKey(), "lastTime", w.isEmpty() ? 0 : w.lastKey(),
                "bmi", m > 0 ? Math.round(kg / (m * m) * 10) / 10f : 0, "thr", Math.round(maxHr * 0.6) + "-" + Math.round(maxHr * 0.8),
                "basalMeta", Math.round(bmr), "weight", kg * 2);
    }

    private Object weightReport(UserData u) {
        List<Object> list = new ArrayList<>();
        Map.Entry<Long, float[]> max = null, min = null;
        for (Map.Entry<Long, float[]> e : u.of(WEIGHT).descendingMap().entrySet()) {
            if (list.size() == 30) {
                break;
            }
            list.add(0, obj("measuredate", e.getKey(), "measurevalue", e.getValue()[0]));
            max = max == null || e.getValue()[0] > max.getValue()[0] ? e : max;
            min = min == null || e.getValue()[0] < min.getValue()[0] ? e : min;
        }
        return obj("list", list, "max", max == null ? 0 : max.getValue()[0], "maxdate", max == null ? 0 : max.getKey(),
                "min", min == null ? 0 : min.getValue()[0], "mindate", min == null ? 0 : min.getKey());
    }

    private Object waterDay(UserData u, Accounts.Account a, long day) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, float[]> e : u.of(WATER).subMap(day, day + DAY).entrySet()) {
            list.add(obj("measuredate", e.getKey(), "measurevalue", Math.round(e.getValue()[0])));
        }
        int total = Math.round(dayValue(u, WATER, day));
        return obj("efdate", day, "total", total, "target", Math.round(a.target("watertarget")),
                "count", rate(total, a.target("watertarget")), "list", list);
    }

    private Object waterMonth(UserData u, Accounts.Account a, YearMonth ym) {
        List<Object> list = new ArrayList<>();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            long day = epoch(ym.atDay(d));
            if (!u.of(WATER).subMap(day, day + DAY).isEmpty()) {
                list.add(obj("days", day, "count", rate(dayValue(u, WATER, day), a.target("watertarget"))));
            }
        }
        return list;
    }
}
