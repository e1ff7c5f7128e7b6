/*
 * Stand-in for the app's backend, which can't be had here; accounts, verification codes, tokens,
 * user info and targets, third-party bindings, log-off, avatar upload, feedback and notices.
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.backend.BackendServer.NONE;
import static stubs.backend.BackendServer.obj;

class Accounts {

    static final int MOBILE = 0, PASSWORD = 1, EMAIL = 5;
    static final List<Integer> THIRD_TYPES = Arrays.asList(2, 3, 6, 7);
    /** Profile keys a user may change through the supplement path, with their defaults. */
    private static final Object[] PROFILE = {"nickname", "", "avatar", "", "gender", 0, "birthday", "",
            "height", 170, "weight", 60, "region", "", "steptarget", 8000, "distancetarget", 5,
            "consumetarget", 300, "timetarget", 30, "standtimes", 12, "watertarget", 2000};
    private static final int DEFAULT_WATER = 2000;
    private static final long LOGOFF_DAYS = 7;
    private static final SecureRandom RANDOM = new SecureRandom();

    static class Account {
        final int id;
        String phone = "", email = "", pwdHash, salt;
        boolean newUser = true;
        int logoffstatus;
        String logoffdate = "";
        final JsonObject profile = new JsonObject();
        final Map<Integer, String> thirds = new LinkedHashMap<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
        boolean unread;

        Account(int id) {
            this.id = id;
            for (int i = 0; i < PROFILE.length; i += 2) {
                profile.add((String) PROFILE[i], BackendServer.GSON.toJsonTree(PROFILE[i + 1]));
            }
        }

        float target(String key) {
            return profile.get(key).getAsFloat();
        }
    }

    private final BackendServer server;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private int nextId = 10001;
    private int nextNotice = 1;

    Accounts(BackendServer server) {
        this.server = server;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    synchronized Account byToken(String token) {
        Account a = token == null || token.isEmpty() ? null : tokens.get(token);
        if (a != null && a.logoffstatus == 1 && System.currentTimeMillis() / 1000 >= Long.parseLong(a.logoffdate.isEmpty() ? "0" : a.logoffdate)) {
            remove(a);
            return null;
        }
        return a;
    }

    synchronized Object handle(Req r) {
        Account u = r.user;
        switch (r.path) {
            case "/user/sendmsg":
                return sendCode(r.need("phone"), false);
            case "/user/sendmsgbyemail":
                return sendCode(r.need("email"), true);
            case "/user/regandlogin":
                return login(r);
            case "/user/isreg":
                return isRegistered(r);
            case "/user/getuserinfo":
                return userInfo(u);
            case "/user/api/supplement":
                return supplement(u, r.body());
            case "/user/api/vervcode2":
            case "/user/api/logoffapply": {
                boolean email = "2".equals(r.need("vertype"));
                String account = email ? u.email : u.phone;
                if (account.isEmpty()) {
                    throw new BackendServer.Fail("This account has no " + (email ? "email address" : "phone number"));
                }
                useCode(account, r.need("vcode"));
                if (r.path.endsWith("logoffapply")) {
                    u.logoffstatus = 1;
                    u.logoffdate = String.valueOf(System.currentTimeMillis() / 1000 + LOGOFF_DAYS * 86400);
                    notify(u, "Your account will be deleted on " + day(Long.parseLong(u.logoffdate)) + " unless you cancel.");
                    return "The account will be deleted in " + LOGOFF_DAYS + " days";
                }
                return "Code accepted";
            }
            case "/user/api/cancellogoffapply":
                u.logoffstatus = 0;
                u.logoffdate = "";
                return "Deletion cancelled";
            case "/user/api/logoff":
                remove(u);
                return "Account deleted";
            case "/user/api/veropwd":
                if (!checkPassword(u, r.need("pwd"))) {
                    throw new BackendServer.Fail("The password is wrong");
                }
                return "Password correct";
            case "/user/api/setpwd":
                setPassword(u, r.need("passwd"));
                return "Password set";
            case "/userreg/forgot": {
                String account = r.need("account");
                Account a = find(account);
                if (a == null) {
                    throw new BackendServer.Fail("No account is registered with " + account);
                }
                useCode(account, r.need("vcode"));
                setPassword(a, r.need("passwd"));
                return "Password reset";
            }
            case "/user/api/changephone2":
            case "/user/api/changeemail2": {
                boolean email = r.path.endsWith("email2");
                String account = r.need(email ? "newemail" : "newphone");
                Account other = find(account);
                if (other != null && other != u) {
                    throw new BackendServer.Fail(account + " already belongs to another account");
                }
                useCode(account, r.need("vcode"));
                if (email) {
                    u.email = account;
                } else {
                    u.phone = account;
                }
                return "Account changed";
            }
            case "/user/getthirds": {
                List<Object> list = new ArrayList<>();
                for (int t : THIRD_TYPES) {
                    String openid = u.thirds.get(t);
                    list.add(obj("logintype", t, "iseable", openid != null, "openid", openid == null ? "" : openid));
                }
                return list;
            }
            case "/user/api/bind": {
                int type = r.integer("logintype", -1);
                String openid = r.need("openid");
                thirdType(type);
                Account other = byOpenid(type, openid);
                if (other != null && other != u) {
                    throw new BackendServer.Fail("This third-party account is already bound to another user");
                }
                u.thirds.put(type, openid);
                return "Bound";
            }
            case "/user/api/cancelbind": {
                int type = r.integer("logintype", -1);
                if (u.thirds.remove(type) == null) {
                    throw new BackendServer.Fail("Nothing is bound for login type " + type);
                }
                return "Unbound";
            }
            case "/img/uploadex":
                return obj("picurl", server.storeUpload("img", r.file()));
            case "/feedback/add":
                return feedback(r);
            default:
                if (r.path.startsWith("/api/notify/")) {
                    return notices(r);
                }
                return NONE;
        }
    }

    private String sendCode(String account, boolean email) {
        if (email ? !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : !account.matches("\\+?[0-9]{5,15}")) {
            throw new BackendServer.Fail((email ? "Not an email address: " : "Not a phone number: ") + account);
        }
        // In this stub the code is only printed to standard output and kept in memory, where
        // codeFor can read it back. A real SMS or email verification service would deliver it to
        // the phone or mailbox, yet sendCode still answers that the code was sent.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(account.toLowerCase(), code);
        System.out.println("[backend] code for " + account + ": " + code);
        return "The code was sent to " + account;
    }

    /** The code last issued for the account and not yet used, as it was printed. */
    String codeFor(String account) {
        return codes.get(account.toLowerCase());
    }

    /** Accepts the code issued for the account once; a wrong or used code is refused. */
    private void useCode(String account, String code) {
        String key = account.toLowerCase();
        String issued = codes.get(key);
        if (issued == null) {
            throw new BackendServer.Fail("No code was sent to " + account + ", or it was already used");
        }
        if (!issued.equals(code)) {
            throw new BackendServer.Fail("The verification code is wrong");
        }
        codes.remove(key);
    }

    private Account find(String account) {
        for (Account a : accounts) {
            if (account.equalsIgnoreCase(a.phone) || account.equalsIgnoreCase(a.email)) {
                return a;
            }
        }
        return null;
    }

    private Account byOpenid(int type, String openid) {
        for (Account a : accounts) {
            if (openid.equals(a.thirds.get(type))) {
                return a;
            }
        }
        return null;
    }

    private static void thirdType(int type) {
        if (!THIRD_TYPES.contains(type)) {
            throw new BackendServer.Fail("Unknown third-party login type " + type);
        }
    }

    private Account create(String account) {
        Account a = new Account(nextId++);
        if (account != null) {
            if (account.contains("@")) {
                a.email = account;
            } else {
                a.phone = account;
            }
        }
        accounts.add(a);
        return a;
    }

    private Object login(Req r) {
        int type = r.integer("logintype", -1);
        String account = r.str("phone");
        if (account == null || account.isEmpty()) {
            account = r.str("email");
        }
        Account a;
        boolean created = false;
        if (type == PASSWORD) {
            a = account == null ? null : find(account);
            if (a == null) {
                throw new BackendServer.Fail("No account is registered with " + account);
            }
            if (a.pwdHash == null) {
                throw new BackendServer.Fail("This account has no password yet; log in with a verification code");
            }
            if (!checkPassword(a, r.need("passwd"))) {
                throw new BackendServer.Fail("The account or password is wrong");
            }
        } else if (type == MOBILE || type == EMAIL || (THIRD_TYPES.contains(type) && account != null && !account.isEmpty())) {
            if (account == null || account.isEmpty()) {
                throw new BackendServer.Fail("Missing parameter: phone");
            }
            useCode(account, r.need("vcode"));
            a = find(account);
            if (a == null) {
                a = create(account);
                created = true;
            }
            if (THIRD_TYPES.contains(type)) {
                bindThird(a, type, r);
            }
        } else if (THIRD_TYPES.contains(type)) {
            a = byOpenid(type, r.need("openid"));
            if (a == null) {
                a = create(null);
                created = true;
                bindThird(a, type, r);
            }
        } else {
            throw new BackendServer.Fail("Unknown login type " + type);
        }
        if (created) {
            fillFromThird(a, r);
        }
        return obj("token", issueToken(a), "newUser", created);
    }

    private void bindThird(Account a, int type, Req r) {
        String openid = r.need("openid");
        Account other = byOpenid(type, openid);
        if (other != null && other != a) {
            throw new BackendServer.Fail("This third-party account is already bound to another user");
        }
        a.thirds.put(type, openid);
    }

    private static void fillFromThird(Account a, Req r) {
        for (String key : new String[]{"nickname", "avatar", "gender"}) {
            String v = r.str(key);
            if (v != null && !v.isEmpty()) {
                a.profile.addProperty(key, v);
            }
        }
    }

    private String issueToken(Account a) {
        String token = randomHex(24);
        tokens.put(token, a);
        return token;
    }

    private Object isRegistered(Req r) {
        int type = r.integer("logintype", -1);
        if (THIRD_TYPES.contains(type)) {
            Account a = byOpenid(type, r.need("openid"));
            return obj("isreg", a != null, "token", a == null ? "" : issueToken(a));
        }
        String account = r.str("phone") == null ? r.str("email") : r.str("phone");
        return obj("isreg", account != null && find(account) != null, "token", "");
    }

    private void remove(Account a) {
        accounts.remove(a);
        tokens.values().removeIf(x -> x == a);
        server.health.forget(a.id);
        server.watch.forget(a.id);
    }

    private static String hash(String salt, String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + pwd).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean checkPassword(Account a, String pwd) {
        return a.pwdHash != null && a.pwdHash.equals(hash(a.salt, pwd));
    }

    private static void setPassword(Account a, String pwd) {
        if (pwd.length() < 6) {
            throw new BackendServer.Fail("The password needs at least 6 characters");
        }
        a.salt = randomHex(8);
        a.pwdHash = hash(a.salt, pwd);
    }

    Map<String, Object> userInfo(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", a.id);
        m.put("phone", a.phone);
        m.put("email", a.email);
        for (Map.Entry<String, JsonElement> e : a.profile.entrySet()) {
            m.put(e.getKey(), e.getValue());
        }
        float height = a.target("height") / 100f;
        float weight = a.target("weight");
        m.put("bmi", height > 0 ? Math.round(weight / (height * height) * 10) / 10f : 0);
        m.put("age", age(a.profile.get("birthday").getAsString()));
        m.put("defaultwatertarget", DEFAULT_WATER);
        m.put("newUser", a.newUser);
        m.put("passwordsetting", a.pwdHash != null);
        m.put("logoffstatus", a.logoffstatus);
        m.put("logoffdate", a.logoffdate.isEmpty() ? "" : day(Long.parseLong(a.logoffdate)));
        m.put("newnotify", a.unread ? 1 : 0);
        return m;
    }

    private static int age(String birthday) {
        if (!birthday.matches("-?[0-9]+")) {
            return 0;
        }
        long years = (System.currentTimeMillis() / 1000 - Long.parseLong(birthday)) / (365L * 86400 + 21600);
        return (int) Math.max(0, years);
    }

    private static String day(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(epochSeconds * 1000));
    }

    private Object supplement(Account a, JsonObject body) {
        for (int i = 0; i < PROFILE.length; i += 2) {
            String key = (String) PROFILE[i];
            JsonElement v = body.get(key);
            if (v == null || v.isJsonNull()) {
                continue;
            }
            if (PROFILE[i + 1] instanceof Integer) {
                try {
                    if (v.getAsDouble() < 0) {
                        throw new BackendServer.Fail(key + " cannot be negative");
                    }
                } catch (NumberFormatException e) {
                    throw new BackendServer.Fail(key + " must be a number");
                }
            }
            a.profile.add(key, v);
        }
        a.newUser = false;
        return "Saved";
    }

    /** A message to the user: its notify text is the JSON of a reply (backtype, feedback, reply, status). */
    void notify(Account a, String text) {
        notify(a, obj("reply", text));
    }

    void notify(Account a, Map<String, Object> reply) {
        a.notices.add(0, obj("notify", BackendServer.GSON.toJson(reply), "notifydate", String.valueOf(System.currentTimeMillis() / 1000),
                "notifyid", String.valueOf(nextNotice++), "notifytype", 2, "userid", String.valueOf(a.id)));
        a.unread = true;
    }

    private Object feedback(Req r) {
        JsonObject fb = r.body();
        JsonElement text = fb.get("feedback");
        if (text == null || text.isJsonNull() || text.getAsString().trim().isEmpty()) {
            throw new BackendServer.Fail("Please describe the problem");
        }
        Map<String, Object> stored = obj("userid", r.user == null ? null : r.user.id, "body", fb,
                "time", System.currentTimeMillis() / 1000);
        feedbacks.add(stored);
        System.out.println("[backend] feedback #" + feedbacks.size() + ": " + fb);
        if (r.user != null) {
            notify(r.user, obj("backtype", fb.has("backtype") ? fb.get("backtype").getAsInt() : 0, "feedback",
                    text.getAsString(), "reply", "Thank you, we received your feedback.", "status", 0));
        }
        return "Feedback received";
    }

    private Object notices(Req r) {
        List<Object> rows = new ArrayList<>();
        if (r.user != null) {
            rows.addAll(r.user.notices);
            r.user.unread = false;
        }
        for (JsonElement e : server.catalog.notices()) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.get("notify").isJsonObject()) {
                row.addProperty("notify", row.get("notify").toString());
            }
            rows.add(row);
        }
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("pagesize", 20));
        int total = (rows.size() + size - 1) / size;
        int from = Math.min(rows.size(), (page - 1) * size);
        return obj("page", page, "totalpages", total, "rows", rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
