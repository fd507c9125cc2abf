/*
 * Stand-in for the product's API server (and the live-room platform that the task package
 * calls), which can't be had: a small working server for the requests that the app's tasks send,
 * keeping its state in memory while it runs. It answers in the server's envelope
 * {"code":0,"message":"ok","data":...}; errors carry the server's codes that
 * app.http.ApiErrorHandler maps (30100104 unknown user, 30100105 wrong password, 30100136 wrong
 * SMS code, ...). Payments are never made here: every order stays unpaid; a member plan is granted
 * only by redeeming an exchange code that the maker issued for it (/stub/exchange plan=CODE).
 * SMS codes are not sent anywhere: GET /stub/sms?phone=N shows the last code, as a phone would;
 * POST /stub/message (phone, message) leaves a message for a user, as the back end does for users
 * who are offline (api/getOfflineMessage hands them out once). It is also the object storage that
 * api/cos/getTempSecret names: an upload is a PUT to /files/KEY carrying the session token it handed out.
 * It also stands in for the live-comment service of Douyin rooms (hm.danmu.base): class Comments.
 *
 * Run: java stubs/server/ApiServer.java PORT   (listens on 127.0.0.1 only)
 * Point the app at it with the system properties hm.api.base=http://127.0.0.1:PORT/,
 * hm.live.base=http://127.0.0.1:PORT and hm.sy.base=http://127.0.0.1:PORT (the Sy partner calls);
 * the MQTT addresses handed out at log-in name Debian's mosquitto on this machine
 * (tcp://127.0.0.1:1883 and, for the app's TLS client, ssl://127.0.0.1:8883), and the broker's
 * user name and password those of the settings mqtt.user and mqtt.password (both "app" if unset).
 * It stands in for the basketball league service too, under /hemiao/ (hm.woao.base=http://127.0.0.1:PORT/hemiao/),
 * for the YY and Yzb live platforms (hm.yy.base and hm.yzb.base=http://127.0.0.1:PORT) and for the
 * public site that the network probe asks (hm.probe.base=http://127.0.0.1:PORT/).
 * Under /pdf/ (hm.pdf.base=http://127.0.0.1:PORT/pdf) it stands in for the document conversion
 * service: log-in, upload, conversion into one plain page picture a page, download of the pages.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {

    static final String LATEST_VERSION = System.getProperty("latest.version", "9.0.0");
    static final String MQTT_ADDRESS = System.getProperty("mqtt.address", "tcp://127.0.0.1:1883");
    static final String MQTT_SSL_ADDRESS = System.getProperty("mqtt.ssl.address", "ssl://127.0.0.1:8883");
    static final String MQTT_USER = System.getProperty("mqtt.user", "app");
    static final String MQTT_PASSWORD = System.getProperty("mqtt.password", "app");

    static class User {
        String unid, phone, password, name, email = "", headImg = "";
        String lastTicket, lastDevice = "";
        long lastLoginTime;
        long created = System.currentTimeMillis();
        List<String> follows = new ArrayList<>();
        List<Integer> favorites = new ArrayList<>();
    }

    static class SmsCode {
        String code;
        long expires;
        boolean used;
    }

    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, User> usersByTicket = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    final Map<String, String> syCodes = new LinkedHashMap<>(), syTokens = new LinkedHashMap<>();
    final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> trtcRooms = new LinkedHashMap<>();
    final Map<String, User> trtcUsers = new LinkedHashMap<>();
    final AtomicInteger ids = new AtomicInteger(100);
    /** Files this server keeps (under /files/), and the address the app reached it by (its files' URLs). */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    String host = "http://127.0.0.1/";
    final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("ApiServer listening on 127.0.0.1:" + port);
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    /** An answer that is only an HTTP status, as the live-room platform gives for bad requests. */
    static class HttpStatus extends RuntimeException {
        final int status;

        HttpStatus(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Call {
        String method, path;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String body = "";
    }

    void handle(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        call.path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery(), call.params);
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        // the connection closes after this answer (the request asked so): the answer says it, as
        // HTTP servers do, else the JDK client keeps the socket for its next request, which is lost
        if ("close".equalsIgnoreCase(call.headers.get("connection"))) {
            ex.getResponseHeaders().set("Connection", "close");
        }
        byte[] raw = readAll(ex.getRequestBody());
        String type = call.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), call.params, call.files);
        } else if (type.startsWith("application/octet-stream")) {
            call.files.put("file", raw); // a file sent as the body, its fields in the query
        } else {
            call.body = new String(raw, StandardCharsets.UTF_8);
            if (type.contains("json")) {
                parseJsonObject(call.body, call.params);
            } else {
                parseForm(call.body, call.params);
            }
        }
        if (call.path.startsWith("/pdf/download")) { // a converted document's pages, kept by /pdf/transform
            call.path = "/files/" + call.params.getOrDefault("id", "");
        }
        if (call.path.startsWith("/files/")) {
            serveFile(ex, call);
            return;
        }
        int status = 200;
        String answer;
        try {
            answer = route(call);
            if (answer == null) {
                status = 404;
                answer = "{\"message\":\"not found\"}";
            }
        } catch (HttpStatus e) {
            status = e.status;
            answer = json(map("message", e.getMessage()));
        } catch (Exception e) {
            status = 500;
            answer = "{\"message\":" + q(String.valueOf(e)) + "}";
        }
        System.out.println(call.method + " " + call.path + " -> " + status);
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(decode(v)));
        }
    }

    /** Values that the app encoded once before its client encoded the form again come out plain. */
    static String decode(String s) {
        try {
            return s.contains("%") || s.contains("+") ? URLDecoder.decode(s, "UTF-8") : s;
        } catch (Exception e) {
            return s;
        }
    }

    /** A file this server keeps, as a file host serves it: whole, or the byte range asked for. */
    void serveFile(HttpExchange ex, Call call) throws IOException {
        if ("PUT".equals(call.method)) {
            // an upload to the object storage (its bucket "files"), with a token that api/cos/getTempSecret handed out
            ex.sendResponseHeaders(storeObject(call) ? 200 : 403, -1);
            ex.close();
            return;
        }
        byte[] data;
        synchronized (this) {
            data = files.get(call.path.substring(7));
        }
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0, to = data.length - 1, status = 200;
        String range = call.headers.get("range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            from = parseIntOr(r[0], 0);
            to = r.length > 1 && !r[1].isEmpty() ? Math.min(to, parseIntOr(r[1], to)) : to;
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(status, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data, from, to - from + 1);
        }
    }

    synchronized boolean storeObject(Call call) {
        long now = System.currentTimeMillis() / 1000;
        boolean known = list("cosTokens").stream().anyMatch(t -> t.get("token").equals(call.headers.get("x-cos-security-token"))
                && (Long) t.get("expires") > now);
        if (known && call.files.containsKey("file")) {
            files.put(call.path.substring(7), call.files.get("file"));
        }
        return known && call.files.containsKey("file");
    }

    static void parseMultipart(byte[] raw, String boundary, Map<String, String> into, Map<String, byte[]> files) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            boolean file = part.substring(0, head).contains("filename=");
            if (file) {
                files.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            }
            into.put(key, file ? "file:" + value.length() : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Flat JSON objects only, which is what the live-room platform receives. */
    static void parseJsonObject(String json, Map<String, String> into) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.a-z]+)").matcher(json);
        while (m.find()) {
            into.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(2));
        }
    }

    static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static String json(Object v) {
        if (v == null) {
            return "null";
        }
        if (v instanceof String) {
            return q((String) v);
        }
        if (v instanceof Number || v instanceof Boolean) {
            return v.toString();
        }
        if (v instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(q(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (v instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object o : (List<?>) v) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(json(o));
            }
            return sb.append(']').toString();
        }
        return q(v.toString());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String ok(Object data) {
        return json(map("code", 0, "message", "ok", "data", data));
    }

    static String err(int code, String message) {
        return json(map("code", code, "message", message, "data", null));
    }

    static String rows(List<?> rows) {
        return ok(map("total", rows.size(), "rows", rows));
    }

    // ---- state helpers -------------------------------------------------------------------------

    List<Map<String, Object>> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of every user's list of a kind (prefix, e.g. "piclayers:"), one list after another. */
    List<Map<String, Object>> allUsers(String prefix) {
        List<Map<String, Object>> out = new ArrayList<>();
        lists.forEach((name, rows) -> out.addAll(name.startsWith(prefix) ? rows : List.of()));
        return out;
    }

    /** Keeps a usage or push report as it came; the app only needs it taken. */
    String keepReport(Map<String, String> p) {
        list("reports").add(new LinkedHashMap<>(p));
        return ok(null);
    }

    /** Keeps data as one of this server's files; returns its address on this machine. */
    String keepFile(String name, byte[] data) {
        files.put(name, data);
        return host + "files/" + name;
    }

    /** A zip archive of the given entries (name, bytes, name, bytes ...), as the app unpacks its downloads. */
    static byte[] zip(Object... entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (int i = 0; i + 1 < entries.length; i += 2) {
                zip.putNextEntry(new java.util.zip.ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One page (page, pageSize, from 1) of rows, newest first or by downloads (sortField), in the server's list answer. */
    static String page(List<Map<String, Object>> all, Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>(all);
        String by = "download".equals(p.get("sortField")) ? "download" : "createTime";
        out.sort((a, b) -> Long.compare(Long.parseLong(String.valueOf(b.get(by))), Long.parseLong(String.valueOf(a.get(by)))));
        return slice(out, p);
    }

    /** The page of rows that p asks for (page from 1, pageSize 20 by default), with the total. */
    static String slice(List<Map<String, Object>> out, Map<String, String> p) {
        int size = Math.max(1, parseIntOr(p.getOrDefault("pageSize", "20"), 20));
        int from = Math.min(out.size(), (Math.max(1, parseIntOr(p.getOrDefault("page", "1"), 1)) - 1) * size);
        return ok(map("total", out.size(), "rows", out.subList(from, Math.min(out.size(), from + size))));
    }

    /** A function on sale (as the maker listed it), by its code; null when there is none. */
    Map<String, Object> function(String code) {
        for (Map<String, Object> f : list("functions")) {
            if (f.get("code").equals(code)) {
                return f;
            }
        }
        return null;
    }

    /** A share that others may still obtain, by its code; null when there is none. */
    Map<String, Object> share(String code) {
        for (Map<String, Object> s : list("shares")) {
            if (s.get("shareCode").equals(code) && (Long) s.get("expireTime") > System.currentTimeMillis()) {
                return s;
            }
        }
        return null;
    }

    /** What a gift is for user: 4 taken as often as one may, 3 none left, 2 ended, 1 to take. */
    int giftState(Map<String, Object> gift, User user) {
        int mine = 0, all = 0;
        for (Map<String, Object> taken : list("giftsTaken")) {
            if (taken.get("giftId").equals(gift.get("giftId"))) {
                all++;
                mine += taken.get("uid").equals(user.unid) ? 1 : 0;
            }
        }
        return mine >= (Integer) gift.get("perLimit") ? 4 : all >= (Integer) gift.get("total") ? 3
                : (Integer) gift.get("expireType") == 0 && System.currentTimeMillis() >= giftEnd(gift, 0) ? 2 : 1;
    }

    /** When a gift taken at takenAt stops being valid: after its expireTime day, or duration days after it was taken. */
    static long giftEnd(Map<String, Object> gift, long takenAt) {
        if ((Integer) gift.get("expireType") == 1) {
            return takenAt + (Integer) gift.get("duration") * 86400000L;
        }
        String end = (String) gift.get("expireTime");
        return blank(end) ? Long.MAX_VALUE : java.time.LocalDate.parse(end.substring(0, 10)).plusDays(1)
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The time now as the app shows the lists' dates that it takes as sent. */
    static String displayNow() {
        return display(System.currentTimeMillis());
    }

    /** A time (milliseconds) as the app shows the lists' dates that it takes as sent. */
    static String display(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    Map<String, Object> loginData(User user, String device) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        usersByTicket.put(ticket, user);
        user.lastTicket = ticket;
        user.lastDevice = device == null ? "" : device;
        user.lastLoginTime = System.currentTimeMillis();
        return map("unid", user.unid, "ticket", ticket, "timeStamp", String.valueOf(System.currentTimeMillis()),
                "mqAddress", MQTT_ADDRESS, "mqttSSLAddress", MQTT_SSL_ADDRESS,
                "mqQueue", "user." + user.unid, "debugTopic", "debug." + user.unid,
                "mqttUserName", MQTT_USER, "mqttPassword", MQTT_PASSWORD);
    }

    /** Checks the code last sent to phone; returns an error answer, or null when it matches. */
    String checkSms(String phone, String code) {
        SmsCode sms = smsCodes.get(phone);
        if (sms == null || !sms.code.equals(code)) {
            return err(30100136, "verification code invalid");
        }
        if (sms.used) {
            return err(30100134, "verification code already used");
        }
        if (System.currentTimeMillis() > sms.expires) {
            return err(30100137, "verification code expired");
        }
        sms.used = true;
        return null;
    }

    /**
     * Passwords are kept as MD5 hex, as the app sends them at log-in (LoginManager hashes them);
     * registration and the reset by SMS code send them in plain text. A 32-digit hex value is
     * taken as a hash already.
     */
    static String passwordHash(String password) {
        if (password == null) {
            return "";
        }
        if (password.matches("[0-9a-fA-F]{32}")) {
            return password.toLowerCase();
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean passwordMatches(User user, String given) {
        return !blank(given) && user.password.equals(passwordHash(given));
    }

    User newUser(String phone, String password) {
        User user = new User();
        user.unid = String.valueOf(ids.incrementAndGet());
        user.phone = phone;
        user.password = passwordHash(password);
        user.name = "user" + user.unid;
        usersByPhone.put(phone, user);
        return user;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i], 0) : 0, r = i < y.length ? parseIntOr(y[i], 0) : 0;
            if (p != r) {
                return Integer.compare(p, r);
            }
        }
        return 0;
    }

    static long parseLongOr(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    static int parseIntOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return fallback;
        }
    }

    // ---- routes --------------------------------------------------------------------------------

    synchronized String route(Call c) {
        String path = c.path.replaceAll("/+", "/");
        Map<String, String> p = c.params;
        host = "http://" + c.headers.getOrDefault("host", "127.0.0.1") + "/";
        if (path.startsWith("/stub/sms")) {
            SmsCode sms = smsCodes.get(p.get("phone"));
            return sms == null ? err(30100102, "no code sent") : ok(map("code", sms.code));
        }
        if (path.startsWith("/stub/message")) {
            // what the back end does when a message is sent to a user who is not connected
            User to = usersByPhone.get(p.get("phone"));
            if (to == null) {
                return err(30100104, "user does not exist");
            }
            list("offline:" + to.unid).add(map("message", p.getOrDefault("message", ""),
                    "createTime", System.currentTimeMillis()));
            return ok(null);
        }
        if (path.startsWith("/stub/package")) {
            // what the maker does when it ships a device with a package (a coupon for its serial)
            list("packages:" + p.getOrDefault("did", "")).add(map("packid", p.getOrDefault("packid", ""),
                    "serialid", p.getOrDefault("serialid", ""), "label", p.getOrDefault("label", ""), "owner", null,
                    "dtype", p.getOrDefault("dtype", ""), "name", p.get("name"), "createTime", System.currentTimeMillis()));
            return ok(null);
        }
        if (path.startsWith("/stub/font") || path.startsWith("/stub/audio")) {
            // what the maker does when it publishes a font or a sound effect (the file as the body) for the download lists
            if (!c.files.containsKey("file") || blank(p.get("name"))) {
                return err(10008, "parameter error");
            }
            boolean font = path.startsWith("/stub/font");
            String id = String.valueOf(ids.incrementAndGet()), key = (font ? "font" : "audio") + id;
            byte[] file = c.files.get("file");
            // packed as the app finds a downloaded one: a font as the entry named by its id, a sound as <id>.wav
            String url = keepFile(key + ".zip", zip(font ? key : key + ".wav", file));
            list(font ? "fonts" : "audios").add(map("id", id, font ? "fontid" : "audioid", key, "name", p.get("name"),
                    "size", file.length, "createTime", String.valueOf(System.currentTimeMillis()), "url", url, "imgurl", "", "download", 0));
            return ok(null);
        }
        if (path.startsWith("/stub/exchange")) {
            // what the maker does when it issues an exchange code (a coupon for a function, or for
            // member time: plan, the code of a plan on sale)
            if (!p.getOrDefault("plan", "").isEmpty() && list("plans").stream().noneMatch(f -> f.get("code").equals(p.get("plan")))) {
                return err(10008, "parameter error");
            }
            list("exchange").add(map("code", p.getOrDefault("code", ""), "title", p.getOrDefault("title", ""),
                    "info", p.getOrDefault("info", ""), "function", p.getOrDefault("function", ""), "plan", p.getOrDefault("plan", ""),
                    "state", 1, "did", "", "phone", "", "owner", "", "createTime", ""));
            return ok(null);
        }
        if (path.startsWith("/stub/model")) {
            // what the back end's admin does for a decoder model: its stream parameters
            Map<String, Object> row = map("model", p.getOrDefault("model", ""));
            for (String k : new String[] {"infoSize", "decodeType", "width", "height", "fictitiousWidth", "fictitiousHeight"}) {
                if (p.containsKey(k)) {
                    row.put(k, parseIntOr(p.get(k), 0));
                }
            }
            list("model:" + p.getOrDefault("model", "")).add(row);
            return ok(null);
        }
        if (path.startsWith("/stub/function")) {
            // what the maker does when it sells a function: its code, the member level that opens
            // it (0: free to all), its group (plan) and whether it is also sold alone
            String code = p.getOrDefault("code", "");
            list("functions").removeIf(f -> f.get("code").equals(code));
            list("functions").add(map("id", String.valueOf(ids.incrementAndGet()), "code", code, "name", p.getOrDefault("name", code),
                    "description", p.getOrDefault("description", ""), "level", parseIntOr(p.getOrDefault("level", "1"), 1),
                    "allowSingle", "true".equals(p.get("allowSingle")), "groupCode", p.getOrDefault("groupCode", "svip"),
                    "groupName", p.getOrDefault("groupName", ""), "price", parseIntOr(p.getOrDefault("price", "0"), 0)));
            return ok(null);
        }
        if (path.startsWith("/stub/plan")) {
            // what the maker does when it sells a member plan: its group (svip, svip2), code, name,
            // days and price (priceBase: the price before any discount)
            String code = p.getOrDefault("code", "");
            int price = parseIntOr(p.getOrDefault("price", "0"), 0);
            list("plans").removeIf(f -> f.get("code").equals(code));
            list("plans").add(map("id", String.valueOf(ids.incrementAndGet()), "code", code, "name", p.getOrDefault("name", code),
                    "groupCode", p.getOrDefault("groupCode", "svip"), "groupName", p.getOrDefault("groupName", ""),
                    "level", parseIntOr(p.getOrDefault("level", "1"), 1), "period", parseIntOr(p.getOrDefault("period", "30"), 30),
                    "priceBase", parseIntOr(p.getOrDefault("priceBase", String.valueOf(price)), price), "priceRebate", price,
                    "rebate", false, "rebateValue", "", "additional", p.getOrDefault("additional", ""), "type", 0, "deleted", false));
            return ok(null);
        }
        if (path.startsWith("/stub/platform")) {
            // what the maker does when it lists a live platform on the platform tab: its id (pid),
            // name, description, where it opens (url: a web page, or local://sy, local://kuaishou ...),
            // its logo (img), a note shown before it opens (tipDesc) and its state (0 normal, 1 abnormal)
            String pid = p.getOrDefault("pid", "");
            list("platforms").removeIf(f -> f.get("pid").equals(pid));
            list("platforms").add(map("pid", pid, "name", p.getOrDefault("name", pid), "desc", p.getOrDefault("desc", ""),
                    "url", p.getOrDefault("url", ""), "img", p.getOrDefault("img", ""), "tipDesc", p.getOrDefault("tipDesc", ""),
                    "state", parseIntOr(p.getOrDefault("state", "0"), 0)));
            return ok(null);
        }
        if (path.startsWith("/stub/notice") || path.startsWith("/stub/tip")) {
            // what the maker does when it publishes a notice (the main screen's: title, content, link;
            // the platform tab's: title, content, url, urlDesc, showState 0 once, 1 always, 2 until
            // declined), or withdraws one (DELETE, id)
            List<Map<String, Object>> notices = list(path.startsWith("/stub/notice") ? "notices" : "platformTips");
            if ("DELETE".equals(c.method)) {
                notices.removeIf(n -> n.get("id").equals(p.get("id")));
                return ok(null);
            }
            String id = String.valueOf(ids.incrementAndGet());
            notices.add(map("id", id, "messageId", id, "title", p.getOrDefault("title", ""), "content", p.getOrDefault("content", ""),
                    "link", p.getOrDefault("link", ""), "url", p.getOrDefault("url", ""), "urlDesc", p.getOrDefault("urlDesc", ""),
                    "showState", parseIntOr(p.getOrDefault("showState", "0"), 0)));
            return ok(map("id", id));
        }
        if (path.startsWith("/stub/gift")) {
            // what the maker does when it offers a gift of free traffic (flow, in bytes, of a link
            // type): how many there are (total), how many one user may take (perLimit), and until
            // when it is valid (expireType 0: up to expireTime, a date; 1: duration days after taking it)
            list("gifts").add(map("giftId", String.valueOf(ids.incrementAndGet()), "name", p.getOrDefault("name", ""),
                    "title", p.getOrDefault("title", ""), "subTitle", p.getOrDefault("subTitle", ""),
                    "flow", parseLongOr(p.get("flow"), 0), "type", parseIntOr(p.getOrDefault("type", "0"), 0),
                    "total", parseIntOr(p.getOrDefault("total", "1"), 1), "perLimit", parseIntOr(p.getOrDefault("perLimit", "1"), 1),
                    "expireType", parseIntOr(p.getOrDefault("expireType", "0"), 0), "expireTime", p.getOrDefault("expireTime", ""),
                    "duration", parseIntOr(p.getOrDefault("duration", "0"), 0), "validTime", p.getOrDefault("validTime", "")));
            return ok(null);
        }
        if (path.startsWith("/stub/srtCharge")) {
            // what the maker publishes on the SRT channels' price: the new channel screen's two tip lines
            list("srtCharge").add(map("title", p.getOrDefault("title", ""), "content", p.getOrDefault("content", "")));
            return ok(null);
        }
        if (path.startsWith("/stub/srtUsage")) {
            // what the SRT server reports when a stream on an SRT or hand-out channel (streamId) ended: its
            // start and stop (ms), the bytes charged and the cost (in hundredths), kept for the channel's owner
            String owner = null;
            Map<String, Object> channel = null;
            for (Map.Entry<String, List<Map<String, Object>>> e : lists.entrySet()) {
                for (Map<String, Object> row : e.getKey().matches("srt(Channels|HandOut):.*") ? e.getValue() : new ArrayList<Map<String, Object>>()) {
                    owner = row.get("id").equals(p.get("streamId")) ? e.getKey() : owner;
                    channel = row.get("id").equals(p.get("streamId")) ? row : channel;
                }
            }
            if (channel == null) {
                return err(30200101, "channel does not exist");
            }
            long stop = parseLongOr(p.get("stopTime"), System.currentTimeMillis());
            list("srtUsage:" + owner.substring(owner.indexOf(':') + 1)).add(map("streamId", channel.get("id"), "name", channel.get("name"),
                    "appId", owner.startsWith("srtChannels") ? "ch" : "di", "state", 2, "startTime", parseLongOr(p.get("startTime"), stop),
                    "stopTime", stop, "cost", parseLongOr(p.get("cost"), 0), "chargeBytes", parseLongOr(p.get("bytes"), 0)));
            return ok(null);
        }
        if (path.startsWith("/stub/keyword")) {
            // what the maker does when it publishes the words that posts and comments are masked by (the file, one a line, as the body)
            list("keywords").add(map("url", keepFile("keywords" + ids.incrementAndGet() + ".txt", c.files.getOrDefault("file", new byte[0]))));
            return ok(null);
        }
        if (path.startsWith("/stub/firmware")) {
            // what the maker does when it releases a firmware for a model of Wi-Fi encoder (typename):
            // its version, what is new in it, and the file (the body)
            list("firmware:" + p.getOrDefault("typename", "")).add(map("version", p.getOrDefault("version", ""),
                    "description", p.getOrDefault("description", ""),
                    "url", keepFile("firmware" + ids.incrementAndGet() + ".bin", c.files.getOrDefault("file", new byte[0]))));
            return ok(null);
        }
        if (path.startsWith("/stub/barcode")) {
            // what the maker does when it ships a USB device whose barcode opens one of its functions
            list("barcodes").add(map("barcode", p.getOrDefault("barcode", ""), "functionCode", p.getOrDefault("functionCode", ""),
                    "owner", null));
            return ok(null);
        }
        if (path.startsWith("/stub/essence")) {
            // what the maker does when it features a circle or trade post (mid) in the featured lists
            for (String kind : new String[] {"media", "trade"}) {
                for (Map<String, Object> post : list(kind)) {
                    if (post.get("id").equals(parseIntOr(p.getOrDefault("mid", "0"), 0))) {
                        post.put("essence", 1);
                        return ok(null);
                    }
                }
            }
            return err(30200101, "does not exist");
        }
        if (path.startsWith("/v1/activities") || path.startsWith("/session.php")) {
            return livePlatform(c, path);
        }
        if (path.startsWith("/stub/league") || path.startsWith("/stub/game") || path.startsWith("/stub/action") || path.startsWith("/hemiao/")) {
            return league(path, p);
        }
        if (path.startsWith("/pdf/")) {
            return pdfService(c, path.substring(5));
        }
        if (path.startsWith("/openapi/partner/")) {
            return syPartner(path.substring(17), p);
        }
        if (path.equals("/")) {
            // the public site that the network probe asks (hm.probe.base): it is there
            return ok(null);
        }
        if (path.equals("/v1/requestSmsCode") || path.equals("/v1/verifySmsCode")) {
            return yy(path.substring(4), p);
        }
        if (path.startsWith("/openapi/member/") || path.startsWith("/openapi/live/")) {
            return yzb(c, path.substring(9));
        }
        if (path.startsWith("/stub/danmu") || path.equals("/danmu/getWs")) {
            return comments.answer(c.method, path, p);
        }
        String api = path.startsWith("/") ? path.substring(1) : path;
        switch (api) {
            case "api/vcode":
            case "api/vcodeLogin": {
                String phone = p.get("phone");
                if (blank(phone) || !phone.matches("\\+?[0-9]{5,15}")) {
                    return err(30100118, "phone format error");
                }
                boolean registering = "true".equals(p.get("isReg"));
                if (registering && usersByPhone.containsKey(phone)) {
                    return err(30100101, "phone already used");
                }
                sendSms(phone);
                System.out.println("SMS to " + phone + ": " + smsCodes.get(phone).code);
                return ok(null);
            }
            case "api/register": {
                String phone = p.get("phone");
                if (blank(phone) || blank(p.get("pwd")) || blank(p.get("vcode"))) {
                    return err(10008, "parameter error");
                }
                if (usersByPhone.containsKey(phone)) {
                    return err(30100101, "phone already used");
                }
                String refused = checkSms(phone, p.get("vcode"));
                if (refused != null) {
                    return refused;
                }
                return ok(map("unid", newUser(phone, p.get("pwd")).unid));
            }
            case "api/login": {
                User user = usersByPhone.get(p.get("username"));
                if (user == null) {
                    return err(30100104, "user does not exist");
                }
                if (!passwordMatches(user, p.get("pwd"))) {
                    return err(30100105, "wrong password");
                }
                return ok(loginData(user, p.get("device")));
            }
            case "api/smLogin": {
                String phone = p.get("phone");
                if (blank(phone) || (blank(p.get("vcode")) && blank(p.get("password")))) {
                    return err(10008, "parameter error");
                }
                User user = usersByPhone.get(phone);
                if (!blank(p.get("vcode"))) {
                    String refused = checkSms(phone, p.get("vcode"));
                    if (refused != null) {
                        return refused;
                    }
                    if (user == null) {
                        user = newUser(phone, blank(p.get("password")) ? "" : p.get("password"));
                    }
                } else if (user == null) {
                    return err(30100104, "user does not exist");
                } else if (!passwordMatches(user, p.get("password"))) {
                    return err(30100105, "wrong password");
                }
                return ok(loginData(user, p.get("device")));
            }
            case "api/wxLogin":
                // the sign-in services are not here: their answer is that sign-in is not available
                return err(30900104, "WeChat sign-in is not available");
            case "oauth/kwai/code":
            case "oauth/kwai/login":
            case "oauth/kwai/loginBind":
            case "oauth/kwai/pushUrls":
            case "oauth/kwai/stopPush":
                return err(30900104, "Kwai sign-in is not available");
            case "api/version": {
                if (compareVersions(LATEST_VERSION, p.getOrDefault("version", "0")) <= 0) {
                    return err(30100202, "already the latest version");
                }
                // the description goes Base64-encoded, as the app decodes it
                return ok(map("version", LATEST_VERSION, "descr", base64("Version " + LATEST_VERSION),
                        "auto", "false", "url", "http://127.0.0.1/app-" + LATEST_VERSION + ".apk"));
            }
            case "api/deviceVersion": {
                // the newest firmware the maker released for that model of encoder, when it is newer
                // than the encoder's (its description Base64-encoded); no "firmware" when there is none
                Map<String, Object> newest = null;
                for (Map<String, Object> fw : list("firmware:" + p.getOrDefault("typename", ""))) {
                    if (compareVersions((String) fw.get("version"), p.getOrDefault("softversion", "0")) > 0
                            && (newest == null || compareVersions((String) fw.get("version"), (String) newest.get("version")) > 0)) {
                        newest = fw;
                    }
                }
                return ok(newest == null ? map() : map("firmware", map("version", newest.get("version"),
                        "description", base64((String) newest.get("description")), "url", newest.get("url"))));
            }
            case "api/changePassword":
                if (p.containsKey("vcode")) {
                    // forgotten password: the SMS code sent to the phone stands in for the ticket
                    User owner = usersByPhone.get(p.get("phone"));
                    if (owner == null) {
                        return err(30100102, "phone does not exist");
                    }
                    String refused = checkSms(p.get("phone"), p.get("vcode"));
                    if (refused != null) {
                        return refused;
                    }
                    if (blank(p.get("pwd"))) {
                        return err(30100107, "edit password failed");
                    }
                    owner.password = passwordHash(p.get("pwd"));
                    return ok(null);
                }
                break;
            case "view/isActiveUser": {
                // the last log-in of that user, which the app shows as a notice on start
                User last = usersByPhone.get(p.get("phone"));
                if (last == null || last.lastTicket == null || !usersByTicket.containsKey(last.lastTicket)) {
                    return ok(null);
                }
                return ok(map("element", map("ticket", last.lastTicket, "uid", last.unid, "time", last.lastLoginTime,
                        "device", last.lastDevice, "curAgent", "", "appType", "")));
            }
            case "mid/getMediaInfo": {
                // a user's public counts on the user page: who follows them, whom they follow, their posts
                String uid = p.getOrDefault("uid", "");
                int fans = 0;
                List<String> follows = new ArrayList<>();
                for (User u : usersByPhone.values()) {
                    fans += u.follows.contains(uid) ? 1 : 0;
                    follows = u.unid.equals(uid) ? u.follows : follows;
                }
                int posts = 0;
                for (Map<String, Object> m : list("media")) {
                    posts += uid.equals(m.get("uid")) ? 1 : 0;
                }
                return ok(map("fans", fans, "follows", follows.size(), "messages", posts));
            }
            case "api/getFontList":
            case "api/getAudioList": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : list(api.equals("api/getFontList") ? "fonts" : "audios")) {
                    if (blank(p.get("name")) || String.valueOf(row.get("name")).contains(p.get("name"))) {
                        out.add(row);
                    }
                }
                return page(out, p);
            }
            case "api/getPicLayerList":
            case "api/getSupplyPicLayer": {
                // the layers that users uploaded open to everyone (mode 1), of the type (and subtype, name) asked for
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : allUsers("piclayers:")) {
                    if (row.get("mode").equals(p.getOrDefault("mode", "1"))
                            && (!p.containsKey("type") || row.get("type").equals(p.get("type")))
                            && (!p.containsKey("subtype") || row.get("subtype").equals(p.get("subtype")))
                            && (blank(p.get("name")) || String.valueOf(row.get("theme")).contains(p.get("name")))) {
                        out.add(row);
                    }
                }
                return page(out, p);
            }
            case "api/getModelInfo":
                return rows(list("model:" + p.getOrDefault("model", "")));
            case "api/getAdInfo2":
            case "api/getAdInfo4":
                // asked without a ticket (the same for every user; answering 20001 would log the
                // user out): ads, of which this stand-in keeps none
                return rows(new ArrayList<>());
            case "view/getNotifyMessage":
                // asked without a ticket: the notices the maker published (/stub/notice)
                return rows(list("notices"));
            case "api/getLivePlatformTip": {
                // asked without a ticket: the platform tab's latest notice the maker published (/stub/tip)
                List<Map<String, Object>> tips = list("platformTips");
                return ok(tips.isEmpty() ? null : tips.get(tips.size() - 1));
            }
            case "mid/getKeyword": {
                // asked without a ticket: the file of the words the maker published (/stub/keyword), "" while there is none
                List<Map<String, Object>> words = list("keywords");
                return ok(map("url", words.isEmpty() ? "" : words.get(words.size() - 1).get("url")));
            }
            case "mid/getMediaPublic":
            case "api/trade/getTradePublic":
            case "api/fusion/getFusionPublic":
                // the public posts (circle, trade, and both together for the recommended list), asked
                // without a ticket (answering 20001 would log the user out)
                return feeds(api, p, null);
            case "view/privilege/getPayFunction": {
                // the functions on sale, in one entry per group (plan), as the maker listed them
                Map<Object, List<Map<String, Object>>> groups = new LinkedHashMap<>();
                for (Map<String, Object> f : list("functions")) {
                    groups.computeIfAbsent(f.get("groupCode"), k -> new ArrayList<>()).add(f);
                }
                List<Map<String, Object>> out = new ArrayList<>();
                groups.forEach((group, items) -> out.add(map("groupCode", group, "item", items)));
                return ok(out);
            }
            case "view/wxFuncPayState":
                // asked with the order code alone; no payment service stands behind the orders
                return ok(map("state", false, "orderCode", p.getOrDefault("orderCode", "")));
            case "view/tryDeviceFunction": {
                // a trial asked for with the SMS code sent to the phone: the code is checked, and no
                // trial is granted
                String refused = checkSms(p.getOrDefault("phone", ""), p.get("vcode"));
                return refused != null ? refused : err(30900104, "no trial is granted");
            }
            default:
                break;
        }
        // everything below belongs to a signed-in user
        String ticket = p.get("ticket");
        if (ticket == null) {
            ticket = p.get("token");
        }
        if (blank(ticket)) {
            if (api.startsWith("api/report") || api.startsWith("api/logAction")) {
                // the app's push and action reports come without a ticket
                return keepReport(p);
            }
            return err(20001, "ticket is null");
        }
        User user = usersByTicket.get(ticket);
        if (user == null) {
            return err(20007, "ticket invalid");
        }
        return signedIn(api, p, c.files, user, ticket);
    }

    String signedIn(String api, Map<String, String> p, Map<String, byte[]> upload, User user, String ticket) {
        switch (api) {
            case "api/logout":
                usersByTicket.remove(ticket);
                return ok(null);
            case "api/unregister": {
                // confirmed by the SMS code sent to the account's phone
                String refused = checkSms(user.phone, p.get("vcode"));
                if (refused != null) {
                    return refused;
                }
                usersByTicket.values().removeIf(u -> u == user);
                usersByPhone.remove(user.phone);
                return ok(null);
            }
            case "api/supplyPicLayer": {
                // an overlay the user made, uploaded for the layer library; it waits for review (state 0)
                if (blank(p.get("type")) || blank(p.get("theme"))) {
                    return err(10008, "parameter error");
                }
                String id = String.valueOf(ids.incrementAndGet());
                Map<String, Object> layer = map("id", id, "templateid", id, "theme", p.get("theme"),
                        "type", p.get("type"), "subtype", p.getOrDefault("subtype", ""), "mode", p.getOrDefault("mode", "0"),
                        "state", "0", "info", p.getOrDefault("info", ""), "download", 0,
                        "createTime", String.valueOf(System.currentTimeMillis()), "provider", user.unid, "providerName", user.name);
                byte[] pic = upload.get("picLayerFile");
                if (pic != null) {
                    // downloaded as the app unpacks a layer: its folder with the picture and its settings (the info, base64)
                    byte[] info = java.util.Base64.getDecoder().decode(p.getOrDefault("info", ""));
                    layer.put("imgurl", keepFile(id + ".png", pic));
                    layer.put("url", keepFile(id + ".zip", info.length > 0 ? zip(id + "/1.png", pic, id + "/layer.json", info) : zip(id + "/1.png", pic)));
                }
                list("piclayers:" + user.unid).add(layer);
                return ok(null);
            }
            case "api/getMyPicLayer": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : list("piclayers:" + user.unid)) {
                    if ((!p.containsKey("type") || row.get("type").equals(p.get("type")))
                            && (!p.containsKey("subtype") || row.get("subtype").equals(p.get("subtype")))) {
                        out.add(row);
                    }
                }
                return slice(out, p);
            }
            case "api/deletePicLayer":
            case "api/editPicLayerMode":
                // one of the user's own layers, by its template id: removed, or opened to all (mode 1) or not
                for (Iterator<Map<String, Object>> it = list("piclayers:" + user.unid).iterator(); it.hasNext(); ) {
                    Map<String, Object> layer = it.next();
                    if (layer.get("templateid").equals(p.get("templateId"))) {
                        if (api.equals("api/deletePicLayer")) {
                            it.remove();
                        } else {
                            layer.put("mode", p.getOrDefault("mode", (String) layer.get("mode")));
                        }
                        return ok(null);
                    }
                }
                return err(30200101, "layer does not exist");
            case "api/animation/addAnimation": {
                // a picture set the user uploaded to the object storage (mov: its address; its size when it is
                // this server's file); it waits for review (state 0)
                if (blank(p.get("name")) || blank(p.get("mov"))) {
                    return err(10008, "parameter error");
                }
                String id = String.valueOf(ids.incrementAndGet());
                byte[] object = files.get(p.get("mov").replaceFirst("^.*?/files/", ""));
                list("animations:" + user.unid).add(map("id", id, "aid", id, "name", p.get("name"), "type", parseIntOr(p.getOrDefault("type", "0"), 0),
                        "url", p.get("mov"), "size", object == null ? 0 : object.length, "mode", p.getOrDefault("mode", "0"), "state", "0", "download", 0,
                        "createTime", String.valueOf(System.currentTimeMillis()), "provider", user.name));
                return ok(null);
            }
            case "api/animation/updateAnimation":
            case "api/animation/deleteAnimation":
                for (Iterator<Map<String, Object>> it = list("animations:" + user.unid).iterator(); it.hasNext(); ) {
                    Map<String, Object> set = it.next();
                    if (set.get("aid").equals(p.get("aid"))) {
                        if (api.endsWith("deleteAnimation")) {
                            it.remove();
                        } else {
                            set.put("name", p.getOrDefault("name", (String) set.get("name")));
                            set.put("mode", p.getOrDefault("mode", (String) set.get("mode")));
                        }
                        return ok(null);
                    }
                }
                return err(30200101, "picture set does not exist");
            case "api/animation/getMyAnimation": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> set : list("animations:" + user.unid)) {
                    if (!p.containsKey("type") || String.valueOf(set.get("type")).equals(p.get("type"))) {
                        out.add(set);
                    }
                }
                return page(out, p);
            }
            case "api/animation/getOpenAnimation":
            case "api/animation/getAnimationList": {
                // the picture sets that users opened to everyone (mode 1), of the type asked for
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> set : allUsers("animations:")) {
                    if (set.get("mode").equals("1") && (!p.containsKey("type") || String.valueOf(set.get("type")).equals(p.get("type")))) {
                        out.add(set);
                    }
                }
                return page(out, p);
            }
            case "api/cos/getTempSecret": {
                // a half-hour key for the object storage, which is this server: its files (bucket) at the
                // address the app reached it by (region); uploads carry the session token
                String token = UUID.randomUUID().toString().replace("-", "");
                long now = System.currentTimeMillis() / 1000;
                list("cosTokens").add(map("token", token, "expires", now + 1800));
                return ok(map("bucket", "files", "region", java.net.URI.create(host).getAuthority(), "prefix", p.getOrDefault("type", ""),
                        "tmpSecretId", user.unid, "tmpSecretKey", token, "sessionToken", token, "startTime", now, "expiredTime", now + 1800));
            }
            case "api/getUserInfo":
                return ok(map("id", user.unid, "name", user.name, "phone", user.phone, "email", user.email,
                        "headimgurl", user.headImg, "createdDate", String.valueOf(user.created), "online", true));
            case "api/modifyUserInfo":
                if (p.containsKey("name")) {
                    if (blank(p.get("name"))) {
                        return err(30100106, "edit user info failed");
                    }
                    user.name = p.get("name");
                }
                if (p.containsKey("headImg")) {
                    user.headImg = "http://127.0.0.1/avatar/" + user.unid + ".jpg";
                }
                return ok(map("name", user.name, "headimgurl", user.headImg));
            case "api/idAuth": {
                // a real-name check: the name, address, area and ID card number, with the card's
                // picture; kept for review (state 0), a later one in place of an earlier one
                if (blank(p.get("name")) || blank(p.get("idCard")) || !upload.containsKey("cardImg")) {
                    return err(10008, "parameter error");
                }
                list("idAuth:" + user.unid).clear();
                list("idAuth:" + user.unid).add(map("name", p.get("name"), "address", p.getOrDefault("address", ""),
                        "area", p.getOrDefault("area", ""), "idCard", p.get("idCard"), "state", 0,
                        "cardImg", keepFile("idcard" + ids.incrementAndGet() + ".jpg", upload.get("cardImg")),
                        "createTime", System.currentTimeMillis()));
                return ok(null);
            }
            case "api/changePassword":
                if (p.containsKey("oldPwd") && !passwordMatches(user, p.get("oldPwd"))) {
                    return err(30100105, "wrong password");
                }
                if (blank(p.get("pwd"))) {
                    return err(30100107, "edit password failed");
                }
                user.password = passwordHash(p.get("pwd"));
                return ok(null);
            case "api/getOfflineMessage": {
                List<Map<String, Object>> box = list("offline:" + user.unid);
                List<Map<String, Object>> out = new ArrayList<>(box);
                box.clear();
                return rows(out);
            }
            case "view/getMqAddress":
                return ok(map("mqAddress", MQTT_ADDRESS, "mqQueue", "user." + user.unid));
            case "api/getPackageInfo":
                // the packages that this device was shipped with, each with the account bound to it
                return ok(map("packagelist", list("packages:" + p.getOrDefault("did", ""))));
            case "api/bind":
                for (Map<String, Object> pack : list("packages:" + p.getOrDefault("did", ""))) {
                    if (pack.get("packid").equals(p.get("packid")) && pack.get("serialid").equals(p.get("serialid"))) {
                        if (pack.get("owner") != null && !pack.get("owner").equals(user.unid)) {
                            return err(20004, "bind repeat");
                        }
                        pack.put("owner", user.unid);
                        return ok(null);
                    }
                }
                return err(30300101, "no such package");
            case "api/getMyDeviceList": {
                // the devices that this account has bound a package of, with the name the maker gave them
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : lists.entrySet()) {
                    for (Map<String, Object> pack : e.getValue()) {
                        if (e.getKey().startsWith("packages:") && user.unid.equals(pack.get("owner"))) {
                            mine.add(map("did", e.getKey().substring(9), "uid", user.unid, "phone", user.phone, "name", pack.get("name"),
                                    "dtype", pack.get("dtype"), "multiple", false, "createTime", pack.get("createTime")));
                            break;
                        }
                    }
                }
                return rows(mine);
            }
            case "api/getDeviceToken":
                // the ticket of one of the account's devices (the id that its remote-control answers carry)
                for (Map<String, Object> pack : list("packages:" + p.getOrDefault("did", ""))) {
                    if (user.unid.equals(pack.get("owner"))) {
                        return ok(map("ticket", pack.computeIfAbsent("ticket", k -> UUID.randomUUID().toString().replace("-", ""))));
                    }
                }
                return err(30300101, "no such device");
            case "api/bindPhone": {
                // binds a phone (checked by SMS code) and a password to the signed-in account
                String phone = p.get("phone");
                User holder = usersByPhone.get(phone);
                if (holder != null && holder != user) {
                    return err(31200103, "phone already bound");
                }
                String refused = checkSms(phone, p.get("vcode"));
                if (refused != null) {
                    return refused;
                }
                usersByPhone.remove(user.phone);
                user.phone = phone;
                user.password = passwordHash(p.get("password"));
                usersByPhone.put(phone, user);
                return ok(null);
            }
            case "api/feedback/add": {
                if (blank(p.get("content"))) {
                    return err(10008, "parameter error");
                }
                Map<String, Object> row = map("feedbackId", String.valueOf(ids.incrementAndGet()), "content", p.get("content"),
                        "contact", p.getOrDefault("contact", ""), "type", parseIntOr(p.getOrDefault("type", "0"), 0),
                        "createTime", displayNow(), "ackContent", "", "ackTime", "");
                list("feedback:" + user.unid).add(0, row);
                return ok(row);
            }
            case "api/feedback/get":
                return rows(list("feedback:" + user.unid));
            case "api/uploadUserLog":
            case "api/uploadDanmuku": {
                // a log file of the app (errorFile), or the comments of a live room as a CSV file (csvfile)
                boolean log = api.equals("api/uploadUserLog");
                byte[] file = upload.get(log ? "errorFile" : "csvfile");
                if (file == null) {
                    return err(10008, "parameter error");
                }
                Map<String, Object> row = map("url", keepFile((log ? "log" : "danmaku") + ids.incrementAndGet() + (log ? ".log" : ".csv"), file),
                        "createTime", System.currentTimeMillis());
                for (String k : log ? new String[] {"deviceInfo"} : new String[] {"platform", "room", "type"}) {
                    row.put(k, p.getOrDefault(k, ""));
                }
                list((log ? "userLogs:" : "danmaku:") + user.unid).add(row);
                return ok(null);
            }
            case "api/setAdInfoClick":
                list("adClicks").add(map("link", p.getOrDefault("link", ""), "uid", user.unid, "createTime", System.currentTimeMillis()));
                return ok(null);
            case "api/share/setShare": {
                // a share of one of the user's addresses (content: the app's record, URL-encoded as it
                // sent it); others obtain it by its share code for a day
                if (blank(p.get("content"))) {
                    return err(10008, "parameter error");
                }
                String code;
                do {
                    code = String.format("%06d", random.nextInt(1000000));
                } while (share(code) != null);
                Map<String, Object> share = map("id", String.valueOf(ids.incrementAndGet()), "shareCode", code,
                        "expireTime", System.currentTimeMillis() + 24 * 3600 * 1000L,
                        "content", java.net.URLEncoder.encode(p.get("content"), StandardCharsets.UTF_8), "owner", user.unid);
                list("shares").add(share);
                return ok(share);
            }
            case "api/share/delShare":
                return list("shares").removeIf(s -> s.get("id").equals(p.get("id")) && s.get("owner").equals(user.unid))
                        ? ok(null) : err(30200101, "share does not exist");
            case "api/share/getShareList": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> s : list("shares")) {
                    if (s.get("owner").equals(user.unid)) {
                        out.add(s);
                    }
                }
                return rows(out);
            }
            case "api/share/getShare": {
                // no data for a code that is unknown or has expired
                Map<String, Object> share = share(p.getOrDefault("code", ""));
                if (share != null && !list("obtained:" + user.unid).contains(share)) {
                    list("obtained:" + user.unid).add(share);
                }
                return ok(share);
            }
            case "api/share/getMyShare": {
                List<Map<String, Object>> out = new ArrayList<>(list("obtained:" + user.unid));
                out.retainAll(list("shares"));
                return slice(out, p);
            }
            case "api/gift/viewGift": {
                // the gifts on offer, each with what it is for this user (1 available, 2 ended, 3 none left, 4 taken)
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> gift : list("gifts")) {
                    Map<String, Object> row = new LinkedHashMap<>(gift);
                    row.put("state", giftState(gift, user));
                    out.add(row);
                }
                return rows(out);
            }
            case "api/gift/gainGift": {
                Map<String, Object> gift = null;
                for (Map<String, Object> g : list("gifts")) {
                    gift = g.get("giftId").equals(p.get("giftId")) ? g : gift;
                }
                int state = gift == null ? 0 : giftState(gift, user);
                if (state != 1) {
                    return state == 2 ? err(30700108, "gift has ended") : state == 3 ? err(30700110, "no gift left")
                            : state == 4 ? err(30700109, "gift already taken") : err(30700107, "gift does not exist");
                }
                Map<String, Object> taken = new LinkedHashMap<>(gift);
                taken.putAll(map("uid", user.unid, "state", 4, "createTime", System.currentTimeMillis()));
                list("giftsTaken").add(taken);
                return ok(null);
            }
            case "api/gift/getGift": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> taken : list("giftsTaken")) {
                    if (taken.get("uid").equals(user.unid)) {
                        // the date it was taken, as the app shows it
                        Map<String, Object> row = new LinkedHashMap<>(taken);
                        row.put("createTime", display((Long) taken.get("createTime")));
                        out.add(0, row);
                    }
                }
                return slice(out, p);
            }
            case "api/loadMyFlowFree":
            case "api/mna/startAppJu": {
                // the free traffic of the gifts this user took: taken today and in all, in KB as the
                // app shows them (AppUtils.formatSize); the link acceleration's traffic (in bytes)
                // is what of it is still valid (state 1: there is some to use)
                long today = 0, total = 0, valid = 0;
                long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
                for (Map<String, Object> taken : list("giftsTaken")) {
                    if (taken.get("uid").equals(user.unid)) {
                        long flow = (Long) taken.get("flow");
                        today += (Long) taken.get("createTime") >= midnight ? flow : 0;
                        total += flow;
                        valid += System.currentTimeMillis() < giftEnd(taken, (Long) taken.get("createTime")) ? flow : 0;
                    }
                }
                return api.equals("api/loadMyFlowFree")
                        ? ok(map("juheFlowAmountByDayFree", today / 1024, "juheFlowTotalByAllFree", total / 1024))
                        : ok(map("flow", valid, "state", valid > 0 ? 1 : 0));
            }
            case "api/mna/getAvailableFlowPackage": {
                // the traffic packages the user can use: the gifts taken that are still valid (no
                // traffic runs through this stand-in, so each keeps all it holds)
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> taken : list("giftsTaken")) {
                    long end = giftEnd(taken, (Long) taken.get("createTime"));
                    if (taken.get("uid").equals(user.unid) && System.currentTimeMillis() < end) {
                        out.add(map("uid", user.unid, "did", p.getOrDefault("did", ""), "type", taken.get("type"),
                                "resourceId", taken.get("giftId"), "activeTime", taken.get("createTime"), "expireTime", end,
                                "capacitySize", taken.get("flow"), "capacityRemain", taken.get("flow"), "capacityDebt", 0));
                    }
                }
                return rows(out);
            }
            case "api/loadMyCard":
            case "api/loadMyPackage":
                // the user's cards and basic packages: the maker hands out none here
                return ok(list((api.equals("api/loadMyCard") ? "cards:" : "basicPackages:") + user.unid));
            case "api/loadBalanceInfo":
                // the balance is what recharges paid in: none is ever paid here
                return ok(map("balance", 0));
            case "api/getBalanceDetails":
            case "api/getConsumeDetails":
                // what went into the balance and was bought from it: only a paid order does that, and none is paid here
                return rows(new ArrayList<>());
            case "api/private/setPrivate": {
                // a backup of the user's settings: its summary comes as "title", the archive as "file"
                if (!p.containsKey("file")) {
                    return err(10008, "parameter error");
                }
                String id = String.valueOf(ids.incrementAndGet());
                list("private:" + user.unid).add(0, map("privateId", id, "title", p.getOrDefault("title", ""),
                        "url", keepFile("private" + id + ".zip", upload.get("file")), "createTime", System.currentTimeMillis()));
                return ok(map("privateId", id));
            }
            case "api/private/getPrivate":
                return rows(list("private:" + user.unid));
            case "api/viewExchange":
            case "api/execExchange":
                for (Map<String, Object> row : list("exchange")) {
                    if (!row.get("code").equals(p.get("code"))) {
                        continue;
                    }
                    if (api.equals("api/viewExchange")) {
                        return ok(row);
                    }
                    if (!row.get("state").equals(1)) {
                        return err(30900102, "exchange code already used");
                    }
                    row.putAll(map("state", 2, "did", p.getOrDefault("did", ""), "phone", user.phone, "owner", user.unid,
                            "createTime", displayNow()));
                    // a code for a member plan grants its group at its level for its days (after the
                    // time left of that group, if the user still holds it)
                    for (Map<String, Object> plan : list("plans")) {
                        if (plan.get("code").equals(row.get("plan"))) {
                            List<Map<String, Object>> mine = list("privileges:" + user.unid);
                            long from = System.currentTimeMillis();
                            for (Map<String, Object> held : mine) {
                                from = held.get("groupCode").equals(plan.get("groupCode")) ? Math.max(from, (Long) held.get("expireTime")) : from;
                            }
                            mine.removeIf(held -> held.get("groupCode").equals(plan.get("groupCode")));
                            mine.add(map("userId", user.unid, "groupCode", plan.get("groupCode"), "level", plan.get("level"),
                                    "expireTime", from + (Integer) plan.get("period") * 86400000L));
                        }
                    }
                    return ok(null);
                }
                return err(30900101, "invalid exchange code");
            case "api/openFunctionWithBarcode":
                // an exchange code that the maker issued for a function opens it (for functionCode, when sent)
                for (Map<String, Object> row : list("exchange")) {
                    if (!row.get("code").equals(p.get("barcode")) || row.get("function").equals("")
                            || p.containsKey("functionCode") && !row.get("function").equals(p.get("functionCode"))) {
                        continue;
                    }
                    if (!row.get("state").equals(1)) {
                        return err(30900102, "exchange code already used");
                    }
                    row.putAll(map("state", 2, "did", p.getOrDefault("did", ""), "phone", user.phone, "owner", user.unid,
                            "createTime", displayNow()));
                    Map<String, Object> f = function((String) row.get("function"));
                    return ok(map("function", map("code", row.get("function"), "name", f == null ? row.get("function") : f.get("name"),
                            "description", f == null ? "" : f.get("description"), "state", "0")));
                }
                // the barcode of a USB device that the maker shipped opens its function for the user who
                // scans it first
                for (Map<String, Object> row : list("barcodes")) {
                    if (!row.get("barcode").equals(p.get("barcode"))) {
                        continue;
                    }
                    if (row.get("owner") != null && !row.get("owner").equals(user.unid)) {
                        return err(30300102, "barcode already used");
                    }
                    row.put("owner", user.unid);
                    Map<String, Object> f = function((String) row.get("functionCode"));
                    return ok(map("function", map("code", row.get("functionCode"), "name", f == null ? row.get("functionCode") : f.get("name"),
                            "description", f == null ? "" : f.get("description"), "state", "0", "expiredTime", "")));
                }
                return err(30900101, "invalid exchange code");
            case "api/getMyFunctions": {
                // the functions this user holds, opened (state 0) with an exchange code or a device
                // barcode that the maker issued; none is free, so a new user holds none: the others
                // the maker sells are listed not opened (state 3) with their price, to be bought
                java.util.Set<Object> held = new java.util.LinkedHashSet<>();
                for (Map<String, Object> row : list("exchange")) {
                    if (row.get("owner").equals(user.unid) && !row.get("function").equals("")) {
                        held.add(row.get("function"));
                    }
                }
                for (Map<String, Object> row : list("barcodes")) {
                    if (user.unid.equals(row.get("owner"))) {
                        held.add(row.get("functionCode"));
                    }
                }
                List<Map<String, Object>> out = new ArrayList<>();
                for (Object code : held) {
                    Map<String, Object> f = function((String) code);
                    out.add(map("code", code, "name", f == null ? code : f.get("name"),
                            "description", f == null ? "" : f.get("description"), "state", "0"));
                }
                for (Map<String, Object> f : list("functions")) {
                    if (!held.contains(f.get("code"))) {
                        out.add(map("code", f.get("code"), "name", f.get("name"), "description", f.get("description"),
                                "state", "3", "price", f.get("price")));
                    }
                }
                return rows(out);
            }
            case "api/getUserExchange":
            case "api/getDeviceExchange": {
                // the codes this user redeemed, or those redeemed on the device did
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : list("exchange")) {
                    if (api.equals("api/getUserExchange") ? row.get("owner").equals(user.unid)
                            : !row.get("did").equals("") && row.get("did").equals(p.get("did"))) {
                        out.add(row);
                    }
                }
                return rows(out);
            }
            case "api/getLivePlatformList":
                // the live platforms the maker listed, in the order it listed them
                return ok(list("platforms"));
            case "api/privilege/getMyPrivilege": {
                // the member plans this user holds, granted only by redeemed codes: open (state 1)
                // until their expiry (milliseconds), then expired (0)
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> held : list("privileges:" + user.unid)) {
                    out.add(new LinkedHashMap<>(held));
                    out.get(out.size() - 1).put("state", (Long) held.get("expireTime") > System.currentTimeMillis() ? 1 : 0);
                }
                return rows(out);
            }
            case "api/privilege/getPrivilege": {
                // the member plans on sale, in one entry per group, as the maker listed them
                Map<Object, List<Map<String, Object>>> groups = new LinkedHashMap<>();
                for (Map<String, Object> plan : list("plans")) {
                    groups.computeIfAbsent(plan.get("groupCode"), k -> new ArrayList<>()).add(plan);
                }
                List<Map<String, Object>> out = new ArrayList<>();
                groups.forEach((group, items) -> out.add(map("groupCode", group, "groupName", items.get(0).get("groupName"), "item", items)));
                return ok(out);
            }
            case "api/privilege/calcPriceDiff":
                // what of the user's plan counts against the higher one (high): plans here are only
                // granted by codes, never paid for, so nothing
                return ok(map("diff", 0, "duration", 0, "low", "", "high", p.getOrDefault("high", "")));
            case "api/privilege/getTryPayFunction":
                // the functions this account may try for free: no trial is granted here
                return ok(new ArrayList<>());
            case "view/wxOrderVPlay":
                return ok(map("state", false, "orderCode", p.getOrDefault("orderCode", "")));
            default:
                break;
        }
        if (api.startsWith("api/privilege/order") || api.startsWith("view/wxOrder")) {
            // an order is made, but it is never paid: no payment service stands behind it
            String order = "order" + ids.incrementAndGet();
            list("orders:" + user.unid).add(map("orderCode", order, "state", false));
            Object cost = 0;
            for (Map<String, Object> plan : list("plans")) {
                cost = plan.get("code").equals(p.get("code")) ? plan.get("priceRebate") : cost;
            }
            return ok(map("type", 1, "cost", cost, "orderCode", order, "state", false,
                    "prepay", map("appId", "", "partnerId", "", "prepayId", order, "packageValue", "",
                            "nonceStr", "", "timestamp", 0, "sign", "")));
        }
        if (api.startsWith("api/orderFunc") || api.startsWith("api/balanceIncomeOrder")) {
            // an order for a function (funcCode) count times at its price, or for money put into the
            // balance: made, but never paid
            long cost = parseLongOr(p.get("money"), 0);
            Object title = "balance";
            if (api.startsWith("api/orderFunc")) {
                Map<String, Object> f = function(p.getOrDefault("funcCode", ""));
                if (f == null) {
                    return err(30100505, "function not supported");
                }
                cost = (Integer) f.get("price") * (long) Math.max(1, parseIntOr(p.getOrDefault("count", "1"), 1));
                title = f.get("name");
            } else if (cost <= 0) {
                return err(10008, "parameter error");
            }
            String order = "order" + ids.incrementAndGet();
            list("orders:" + user.unid).add(map("orderCode", order, "state", false, "cost", cost));
            return ok(map("type", 1, "cost", cost, "orderCode", order, "state", false,
                    "prepay", map("appId", "", "partnerId", "", "prepayId", order, "packageValue", "", "nonceStr", "",
                            "timestamp", 0, "sign", "", "payRecordId", order, "title", title, "money", cost)));
        }
        if (api.startsWith("api/trtc/")) {
            return trtc(api, p, user);
        }
        if (api.startsWith("api/live/") || api.startsWith("api/publish/") || api.startsWith("api/srt/")) {
            return rooms(api, p, user);
        }
        if (api.startsWith("admin/") && api.endsWith("Channel") || api.equals("admin/getMyChannelList")) {
            return channels(api, p, user);
        }
        if (api.startsWith("mid/") || api.startsWith("api/trade/")) {
            return feeds(api, p, user);
        }
        if (api.endsWith("MyPushStream")) {
            // the user's own push addresses (add, list, delete by the ids joined with commas)
            List<Map<String, Object>> streams = list("streams:" + user.unid);
            if (api.equals("api/addMyPushStream")) {
                streams.add(map("id", String.valueOf(ids.incrementAndGet()), "name", p.get("name"), "stream", p.get("stream"),
                        "createTime", displayNow()));
            } else if (api.equals("api/delMyPushStream")) {
                List<String> gone = java.util.Arrays.asList(p.getOrDefault("ids", "").split(","));
                streams.removeIf(row -> gone.contains(row.get("id")));
            }
            return api.equals("api/getMyPushStream") ? rows(streams) : ok(null);
        }
        if (api.startsWith("api/log") || api.startsWith("view/log") || api.startsWith("api/report")
                || api.contains("PushStream")) {
            return keepReport(p);
        }
        if (api.substring(api.lastIndexOf('/') + 1).startsWith("get")) {
            // lists this stand-in keeps nothing of (ads, plugins, prices ...)
            return rows(new ArrayList<>());
        }
        return null;
    }

    /**
     * The co-streaming rooms (api/trtc/*): a room gets a free six-digit number, lives two hours and
     * holds at most five devices (userEnter/userExit); its creator closes it (exitRoom). The media
     * of a room runs through the RTC cloud, which is not here: this keeps only the rooms.
     */
    String trtc(String api, Map<String, String> p, User user) {
        Map<String, Map<String, Object>> rooms = trtcRooms;
        rooms.values().removeIf(r -> (long) r.get("endTime") < System.currentTimeMillis());
        Map<String, Object> room = rooms.get(p.getOrDefault("roomId", ""));
        switch (api) {
            case "api/trtc/createRoom":
            case "api/trtc/createRoomEx": {
                String id;
                do {
                    id = String.valueOf(100000 + random.nextInt(900000));
                } while (rooms.containsKey(id));
                room = map("roomId", id, "resolution", p.getOrDefault("resolution", "720p"), "owner", user.unid,
                        "endTime", System.currentTimeMillis() + 2 * 3600 * 1000L, "users", new ArrayList<String>());
                rooms.put(id, room);
                return ok(map("element", trtcElement(room)));
            }
            case "api/trtc/getRoom":
                if (room == null) {
                    return err(31000101, "room does not exist");
                }
                if (((List<?>) room.get("users")).size() >= 5) {
                    return err(31000102, "room is full");
                }
                return ok(map("element", trtcElement(room)));
            case "api/trtc/userEnter":
            case "api/trtc/userExit": {
                if (room == null) {
                    return err(31000101, "room does not exist");
                }
                @SuppressWarnings("unchecked")
                List<String> users = (List<String>) room.get("users");
                users.remove(p.get("user"));
                if (api.endsWith("userEnter")) {
                    users.add(p.get("user"));
                    trtcUsers.put(p.get("user"), user);
                }
                return ok(null);
            }
            case "api/trtc/userInfo": {
                // the account of a device that entered a room (user: the device's key)
                User entered = trtcUsers.get(p.getOrDefault("user", ""));
                return entered == null ? err(30100125, "user does not exist") : ok(map("username", entered.phone, "name", entered.name));
            }
            case "api/trtc/exitRoom":
                if (room == null || !room.get("owner").equals(user.unid)) {
                    return err(31000101, "room does not exist");
                }
                rooms.remove(p.get("roomId"));
                return ok(null);
            case "api/trtc/getFreeRoom":
                // no test rooms are kept open here
                return ok(new ArrayList<>());
            default:
                return null;
        }
    }

    static Map<String, Object> trtcElement(Map<String, Object> room) {
        return map("roomId", room.get("roomId"), "resolution", room.get("resolution"), "users", room.get("users"),
                "expiredTime", (long) room.get("endTime") - System.currentTimeMillis());
    }

    String rooms(String api, Map<String, String> p, User user) {
        List<Map<String, Object>> addrs = list("publish:" + user.unid);
        switch (api) {
            case "api/live/createRoom": {
                Map<String, Object> room = map("roomId", String.valueOf(ids.incrementAndGet()), "account", user.unid,
                        "rtmpUrl", "rtmp://127.0.0.1/live/" + user.unid, "state", 0);
                list("room:" + user.unid).clear();
                list("room:" + user.unid).add(room);
                return ok(room);
            }
            case "api/live/getRoom": {
                List<Map<String, Object>> room = list("room:" + user.unid);
                // a user who has no room yet gets none (the app then creates it)
                return room.isEmpty() ? ok(null) : ok(room.get(0));
            }
            case "api/live/start": {
                // the user's room goes live (created first when there is none): its stream and the addresses to push to
                List<Map<String, Object>> room = list("room:" + user.unid);
                if (room.isEmpty()) {
                    room.add(map("roomId", String.valueOf(ids.incrementAndGet()), "account", user.unid, "state", 0));
                }
                Map<String, Object> live = room.get(0);
                String hostPath = java.net.URI.create(host).getHost() + "/live/" + live.get("roomId");
                if (!Integer.valueOf(1).equals(live.get("state"))) {
                    // a session of the room's stream begins (api/live/getSessionList), until api/live/stop
                    list("sessions:" + user.unid).add(0, map("roomId", live.get("roomId"), "streamId", live.get("roomId"),
                            "server", java.net.URI.create(host).getHost(), "createTime", displayNow(), "endTime", "",
                            "duration", "", "cost", 0, "begin", System.currentTimeMillis()));
                }
                live.putAll(map("state", 1, "streamId", live.get("roomId"), "mlpAddr", "mlp://" + hostPath, "rtmpAddr", "rtmp://" + hostPath));
                return ok(live);
            }
            case "api/live/stop":
                for (Map<String, Object> live : list("room:" + user.unid)) {
                    live.put("state", 0);
                }
                for (Map<String, Object> session : list("sessions:" + user.unid)) {
                    if ("".equals(session.get("endTime"))) {
                        long seconds = (System.currentTimeMillis() - (Long) session.get("begin")) / 1000;
                        session.putAll(map("endTime", displayNow(), "duration",
                                String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)));
                    }
                }
                return ok(null);
            case "api/live/getSessionList": {
                // the user's live sessions, the latest first (page, num a page)
                Map<String, String> page = new LinkedHashMap<>(p);
                page.put("pageSize", p.getOrDefault("num", "20"));
                return slice(list("sessions:" + user.unid), page);
            }
            case "api/publish/getAddrList":
                return rows(addrs);
            case "api/publish/addAddr":
            case "api/publish/addAddr2": {
                if (blank(p.get("rtmpUrl"))) {
                    return err(10008, "parameter error");
                }
                Map<String, Object> row = map("rtmpId", String.valueOf(ids.incrementAndGet()), "rtmpUrl", p.get("rtmpUrl"),
                        "rtmpName", p.getOrDefault("rtmpName", ""));
                addrs.add(row);
                return ok(row);
            }
            case "api/publish/editAddr":
                for (Map<String, Object> row : addrs) {
                    if (row.get("rtmpId").equals(p.get("roomId"))) {
                        row.put("rtmpUrl", p.getOrDefault("rtmpUrl", (String) row.get("rtmpUrl")));
                        row.put("rtmpName", p.getOrDefault("rtmpName", (String) row.get("rtmpName")));
                        return ok(row);
                    }
                }
                return err(30200101, "address does not exist");
            case "api/publish/delAddr":
                // the app names an address by its id or by its url (the address list's delete sends the url)
                return addrs.removeIf(row -> row.get("rtmpId").equals(p.get("rtmpId")) || row.get("rtmpUrl").equals(p.get("rtmpId")))
                        ? ok(null) : err(30200101, "address does not exist");
            case "api/srt/addAddress": {
                // a hand-out (distribution) address of one of the user's SRT streams
                if (blank(p.get("address")) || blank(p.get("streamId"))) {
                    return err(10008, "parameter error");
                }
                Map<String, Object> row = map("id", String.valueOf(ids.incrementAndGet()), "address", p.get("address"),
                        "name", p.getOrDefault("name", ""), "streamId", p.get("streamId"));
                list("srtAddrs:" + user.unid).add(row);
                return ok(row);
            }
            case "api/srt/addChannel":
            case "api/srt/addDistributeChannel": {
                // an SRT channel (a hand-out channel: its stream goes on to the addresses added to it,
                // api/srt/addAddress): a push and a pull address on the SRT server at the address the
                // app reached this one by, for 30 days
                if (blank(p.get("name"))) {
                    return err(10008, "parameter error");
                }
                String id = String.valueOf(ids.incrementAndGet());
                String srt = "srt://" + java.net.URI.create(host).getHost() + ":8080?streamid=";
                long now = System.currentTimeMillis();
                Map<String, Object> row = map("id", id, "streamId", id, "name", p.get("name"), "state", 0, "createTime", now,
                        "expiredTime", now + 30 * 86400000L, "publish", srt + "uplive.srt/live/" + id, "request", srt + "live.srt/live/" + id);
                list((api.equals("api/srt/addChannel") ? "srtChannels:" : "srtHandOut:") + user.unid).add(row);
                return ok(map("element", row));
            }
            case "api/srt/getChannelList":
            case "api/srt/getDistributeChannelList":
                return slice(list((api.equals("api/srt/getChannelList") ? "srtChannels:" : "srtHandOut:") + user.unid), p);
            case "api/srt/delChannel":
                return list("srtChannels:" + user.unid).removeIf(row -> row.get("id").equals(p.get("id")))
                        ? ok(null) : err(30200101, "channel does not exist");
            case "api/srt/delAddress":
                // a hand-out address of a stream, named by its id or by its address (the hand-out screen sends the address)
                return list("srtAddrs:" + user.unid).removeIf(row -> row.get("streamId").equals(p.get("streamId"))
                        && (row.get("id").equals(p.get("id")) || row.get("address").equals(p.get("id"))))
                        ? ok(null) : err(30200101, "address does not exist");
            case "api/srt/getChargeInfo": {
                // the tips the maker published on the SRT channels' price (/stub/srtCharge): none until then
                List<Map<String, Object>> charge = list("srtCharge");
                return ok(charge.isEmpty() ? null : map("element", charge.get(charge.size() - 1)));
            }
            case "api/srt/getCostList": {
                // the usage the SRT server reported on the user's channels (/stub/srtUsage), the latest first: of
                // one kind (appId ch, di), started within the days asked for (min, max: yyyy-MM-dd), a page at a time
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : list("srtUsage:" + user.unid)) {
                    String day = display((Long) row.get("startTime")).substring(0, 10);
                    if ((!p.containsKey("appId") || row.get("appId").equals(p.get("appId")))
                            && day.compareTo(p.getOrDefault("min", day)) >= 0 && day.compareTo(p.getOrDefault("max", day)) <= 0) {
                        out.add(0, row);
                    }
                }
                return slice(out, p);
            }
            case "api/srt/getAddressList": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> row : list("srtAddrs:" + user.unid)) {
                    if (row.get("streamId").equals(p.get("streamId"))) {
                        out.add(row);
                    }
                }
                return rows(out);
            }
            default:
                return rows(list(api + ":" + user.unid));
        }
    }

    /** The user's RTMP channels: a push address for the device and a pull address for the players. */
    String channels(String api, Map<String, String> p, User user) {
        List<Map<String, Object>> mine = list("channels:" + user.unid);
        switch (api) {
            case "admin/createChannel": {
                if (blank(p.get("title"))) {
                    return err(10008, "parameter error");
                }
                String id = String.valueOf(ids.incrementAndGet());
                Map<String, Object> row = map("channelId", id, "title", p.get("title"), "state", 0,
                        "pushStreamUrl", "rtmp://127.0.0.1/channel/" + id, "pullStreamUrl", "rtmp://127.0.0.1/channel/" + id,
                        "createTime", String.valueOf(System.currentTimeMillis()), "endTime", "");
                mine.add(row);
                return ok(row);
            }
            case "admin/deleteChannel":
                return mine.removeIf(row -> row.get("channelId").equals(p.get("channelId")))
                        ? ok(null) : err(30200101, "channel does not exist");
            case "admin/getMyChannelList":
                return rows(mine);
            default:
                return err(10008, "parameter error");
        }
    }

    String feeds(String api, Map<String, String> p, User user) {
        boolean trade = api.startsWith("api/trade/");
        List<Map<String, Object>> media = list(trade ? "trade" : "media");
        List<Map<String, Object>> comments = list(trade ? "tradeComments" : "comments");
        String op = api.substring(api.lastIndexOf('/') + 1);
        if (op.equals("getFusionPublic")) {
            // circle posts (type 1) and trade posts (type 2) in one list
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : media) {
                out.add(map("type", 1, "midInfoObject", m));
            }
            for (Map<String, Object> t : list("trade")) {
                out.add(map("type", 2, "tradeInfoObject", t));
            }
            return rows(out);
        }
        if (op.startsWith("add") && op.contains("Comment")) {
            if (blank(p.get("content"))) {
                return err(10008, "parameter error");
            }
            int mid = parseIntOr(p.getOrDefault("mid", "0"), 0);
            Map<String, Object> target = null;
            for (Map<String, Object> m : media) {
                if (m.get("id").equals(mid)) {
                    target = m;
                }
            }
            if (target == null) {
                return err(30200101, "does not exist");
            }
            Map<String, Object> row = map("id", ids.incrementAndGet(), "mid", mid,
                    "pid", parseIntOr(p.getOrDefault("pid", "0"), 0), "cid", parseIntOr(p.getOrDefault("cid", "0"), 0),
                    "uid", user.unid, "name", user.name, "content", p.get("content"), "replys", 0,
                    "createTime", System.currentTimeMillis(), "image", p.containsKey("file") ? "http://127.0.0.1/img/c.jpg" : "");
            comments.add(row);
            target.put("comments", (Integer) target.get("comments") + 1);
            for (Map<String, Object> c : comments) {
                if (c.get("id").equals(row.get("cid"))) {
                    c.put("replys", (Integer) c.get("replys") + 1);
                }
            }
            return ok(row);
        }
        if (op.startsWith("add")) {
            Map<String, Object> info = map();
            for (String k : new String[] {"url", "title", "liveTitle", "liveContent", "liveStartTime", "liveStopTime", "liveCover", "liveUrl"}) {
                if (p.containsKey(k)) {
                    info.put(k, p.get(k));
                }
            }
            Map<String, Object> row = map("id", ids.incrementAndGet(), "uid", user.unid, "name", user.name,
                    "description", p.getOrDefault("description", ""), "type", p.getOrDefault("type", ""), "createTime", System.currentTimeMillis(),
                    "thumbsUps", 0, "comments", 0, "state", 1, "essence", 0, "info", info);
            media.add(0, row);
            return ok(row);
        }
        if (op.startsWith("del")) {
            int id = parseIntOr(p.getOrDefault("mid", p.getOrDefault("id", "0")), 0);
            Iterator<Map<String, Object>> it = media.iterator();
            while (it.hasNext()) {
                Map<String, Object> m = it.next();
                if (m.get("id").equals(id)) {
                    if (!user.unid.equals(m.get("uid"))) {
                        return err(20002, "permission denied");
                    }
                    it.remove();
                    return ok(null);
                }
            }
            return err(30200101, "does not exist");
        }
        if (op.startsWith("thumbsUp")) {
            int id = parseIntOr(p.getOrDefault("mid", p.getOrDefault("id", "0")), 0);
            for (Map<String, Object> m : media) {
                if (m.get("id").equals(id)) {
                    m.put("thumbsUps", (Integer) m.get("thumbsUps") + 1);
                    return ok(m);
                }
            }
            return err(30200101, "does not exist");
        }
        if (op.equals("setMyFollow")) {
            // type "1" follows the user, "0" stops following
            String uid = p.get("uid");
            if (blank(uid)) {
                return err(10008, "parameter error");
            }
            user.follows.remove(uid);
            if ("1".equals(p.get("type"))) {
                user.follows.add(uid);
            }
            return ok(map("isFollowUser", user.follows.contains(uid)));
        }
        if (op.equals("setMyFavorite")) {
            // type "1" keeps the post (mid) among the user's favourites, "0" takes it out
            Integer id = parseIntOr(p.getOrDefault("mid", "0"), 0);
            if (media.stream().noneMatch(m -> m.get("id").equals(id))) {
                return err(30200101, "does not exist");
            }
            user.favorites.remove(id);
            if ("1".equals(p.get("type"))) {
                user.favorites.add(id);
            }
            return ok(null);
        }
        if (op.equals("getMyMediaInfo")) {
            // the signed-in user's own counts, as mid/getMediaInfo gives them for a user
            int fans = 0, posts = 0;
            for (User u : usersByPhone.values()) {
                fans += u.follows.contains(user.unid) ? 1 : 0;
            }
            for (Map<String, Object> m : media) {
                posts += user.unid.equals(m.get("uid")) ? 1 : 0;
            }
            return ok(map("fans", fans, "follows", user.follows.size(), "messages", posts));
        }
        if (op.equals("getMyFollow")) {
            List<Object> out = new ArrayList<>();
            for (String uid : user.follows) {
                out.add(map("uid", uid));
            }
            return rows(out);
        }
        if (op.contains("Comment")) {
            // top-level comments have cid 0; replies carry the id of the comment they answer as cid
            int mid = parseIntOr(p.getOrDefault("mid", "0"), 0);
            Object author = null;
            for (Map<String, Object> m : media) {
                if (m.get("id").equals(mid)) {
                    author = m.get("uid");
                }
            }
            List<String> cids = java.util.Arrays.asList(p.getOrDefault("cids", "").split(","));
            int parent = parseIntOr(p.getOrDefault("cid", "0"), 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : comments) {
                if (!row.get("mid").equals(mid)) {
                    continue;
                }
                int answers = (Integer) row.get("cid");
                boolean wanted = op.equals("getAuthorComment")
                        ? cids.contains(String.valueOf(answers)) && row.get("uid").equals(author)
                        : op.equals("getCommentReply") ? answers == parent : answers == 0;
                if (wanted) {
                    out.add(row);
                }
            }
            return rows(out);
        }
        if (op.equals("getMyFans")) {
            // the users who follow this one, each once, and whether this one follows them back
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : usersByPhone.values()) {
                if (u.follows.contains(user.unid)) {
                    out.add(map("uid", u.unid, "name", u.name, "imgUrl", u.headImg, "isFollowed", user.follows.contains(u.unid)));
                }
            }
            return slice(out, p);
        }
        // the posts: all, the user's own (getMy*), those of the users followed (getMyFollow*), the
        // favourites (getMyFavorite) or the featured (getEssence*), of the type and with the words
        // (key) asked for, a page at a time; each says whether it is a favourite and its author followed
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : media) {
            boolean wanted = op.startsWith("getMyFollow") ? user.follows.contains(m.get("uid"))
                    : op.equals("getMyFavorite") ? user.favorites.contains(m.get("id"))
                    : op.startsWith("getEssence") ? m.get("essence").equals(1)
                    : !op.startsWith("getMy") || user.unid.equals(m.get("uid"));
            if (wanted && (!p.containsKey("type") || p.get("type").equals(m.get("type")))
                    && (blank(p.get("key")) || String.valueOf(m.get("description")).contains(p.get("key")))) {
                Map<String, Object> row = new LinkedHashMap<>(m);
                row.put("isFavorited", user != null && user.favorites.contains(m.get("id")));
                row.put("isFollowed", user != null && user.follows.contains(m.get("uid")));
                out.add(row);
            }
        }
        return slice(out, p);
    }

    /**
     * The basketball league service (the woao tasks, setting hm.woao.base = .../hemiao/): the
     * leagues that a manager (phone) runs, a league's games and a game's latest action, which
     * carries the scores, fouls and period. Its envelope is {"code":200,"message":...,"data":...}.
     * Leagues, games and actions are published as its managers and scorers make them
     * (/stub/league, /stub/game, /stub/action; the new id is answered).
     */
    String league(String path, Map<String, String> p) {
        switch (path) {
            case "/stub/league": {
                int id = ids.incrementAndGet();
                list("leagues").add(map("leagueId", id, "leagueName", p.getOrDefault("leagueName", ""), "phone", p.getOrDefault("phone", "")));
                return ok(map("id", id));
            }
            case "/stub/game": {
                int id = ids.incrementAndGet(), leagueId = parseIntOr(p.get("leagueId"), -1);
                Map<String, Object> game = map("scheduleId", id, "leagueId", leagueId, "leagueName", list("leagues").stream()
                        .filter(l -> l.get("leagueId").equals(leagueId)).map(l -> l.get("leagueName")).findFirst().orElse(""));
                for (String k : new String[] {"homeTeamName", "awayTeamName", "homeTeamLogoUrl", "awayTeamLogoUrl", "matchTime", "matchFormat"}) {
                    game.put(k, p.getOrDefault(k, ""));
                }
                list("games").add(game);
                return ok(map("id", id));
            }
            case "/stub/action": {
                int id = ids.incrementAndGet();
                Map<String, Object> action = map("lastLiveRecordId", id);
                for (String k : new String[] {"homeTeamScore", "awayTeamScore", "homeTeamFoulCount", "awayTeamFoulCount"}) {
                    action.put(k, parseIntOr(p.getOrDefault(k, "0"), 0));
                }
                for (String k : new String[] {"action", "part", "matchStatus", "teamName", "statisticsType", "homeTeamColor", "awayTeamColor", "message"}) {
                    action.put(k, p.getOrDefault(k, ""));
                }
                list("actions:" + p.get("scheduleId")).add(action);
                return ok(map("id", id));
            }
            case "/hemiao/listManagerLeague": {
                String phone = p.getOrDefault("phone", ""), name = p.getOrDefault("searchName", "");
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> l : list("leagues")) {
                    if (phone.equals(l.get("phone")) && String.valueOf(l.get("leagueName")).contains(name)) {
                        found.add(map("leagueId", l.get("leagueId"), "leagueName", l.get("leagueName")));
                    }
                }
                int page = Math.max(1, parseIntOr(p.get("currentPage"), 1)), size = Math.max(1, parseIntOr(p.get("pageSize"), 10));
                int from = Math.min(found.size(), (page - 1) * size);
                return json(map("code", 200, "message", "success", "data", map("records", found.subList(from, Math.min(found.size(), from + size)),
                        "total", found.size(), "current", page, "size", size)));
            }
            case "/hemiao/listScheduleByLeague": {
                List<Map<String, Object>> games = new ArrayList<>();
                for (Map<String, Object> g : list("games")) {
                    if (g.get("leagueId").equals(parseIntOr(p.get("leagueId"), -1))) {
                        games.add(g);
                    }
                }
                return json(map("code", 200, "message", "success", "data", games));
            }
            case "/hemiao/getScheduleLatestAction": {
                // the latest action holds the whole score, so it answers whatever the app last had (lastLiveRecordId)
                List<Map<String, Object>> actions = list("actions:" + p.get("scheduleId"));
                return json(map("code", 200, "message", actions.isEmpty() ? "the game has no action yet" : "success",
                        "data", actions.isEmpty() ? null : actions.get(actions.size() - 1)));
            }
            default:
                return null;
        }
    }

    /**
     * The Sy partner platform (app.task): an SMS code for an account (vid) and phone, the log-in
     * with that code (answers a token), and the account's push address for vid and token. Its
     * envelope is {"errno":0,"desc":...,"data":...}; 401 is a token it did not give out.
     */
    String syPartner(String op, Map<String, String> p) {
        String vid = p.get("vid"), phone = p.get("phone");
        switch (op) {
            case "getPhoneCode": {
                if (blank(vid) || blank(phone)) {
                    return json(map("errno", 10000, "desc", "parameter error"));
                }
                sendSms(phone);
                syCodes.put(phone, vid);
                return json(map("errno", 0, "desc", "ok"));
            }
            case "login": {
                if (blank(vid) || !vid.equals(syCodes.get(phone)) || checkSms(phone, p.get("phoneCode")) != null) {
                    return json(map("errno", 10001, "desc", "verification code invalid"));
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                syTokens.put(token, vid);
                return json(map("errno", 0, "desc", "ok", "data", map("token", token, "nickname", vid)));
            }
            case "getPushUrl":
                if (blank(vid) || !vid.equals(syTokens.get(p.get("token")))) {
                    return json(map("errno", 401, "desc", "token invalid"));
                }
                return json(map("errno", 0, "desc", "ok", "data", map("pushUrl", "rtmp://127.0.0.1/sy/" + vid)));
            default:
                return null;
        }
    }

    /** Sends an SMS code to a phone (or account): GET /stub/sms?phone= shows it. */
    void sendSms(String to) {
        SmsCode sms = new SmsCode();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.expires = System.currentTimeMillis() + 5 * 60 * 1000;
        smsCodes.put(to, sms);
    }

    /**
     * The YY platform's device API (stream.task, hm.yy.base): an SMS code for a YY account (yyId),
     * sent to the account's phone (/stub/sms?phone=YYID shows it), then the account's push address
     * for that code. Its envelope is {"resCode":0,"errInfo":...}; 7602180: the code is wrong.
     */
    String yy(String op, Map<String, String> p) {
        String yyId = p.get("yyId");
        if (blank(yyId)) {
            return json(map("resCode", 6000001, "errInfo", "parameter error"));
        }
        if (op.equals("requestSmsCode")) {
            sendSms(yyId);
            return json(map("resCode", 0, "errInfo", "ok"));
        }
        return checkSms(yyId, p.get("smsCode")) != null ? json(map("resCode", 7602180, "errInfo", "verification code invalid"))
                : json(map("resCode", 0, "errInfo", "ok", "rtmpUrl", "rtmp://127.0.0.1/yy/" + yyId));
    }

    /** The Yzb member whose key (phone or memberid) has this value; one with a phone is made on its first log-in. */
    Map<String, Object> yzbMember(String key, String value) {
        for (Map<String, Object> m : list("yzbMembers")) {
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        if (!key.equals("phone")) {
            return null;
        }
        Map<String, Object> m = map("memberid", String.valueOf(ids.incrementAndGet()), "phone", value, "nickname", "yzb" + value, "accesstoken", "");
        list("yzbMembers").add(m);
        return m;
    }

    /**
     * The Yzb live platform's open API (app.live.task3, hm.yzb.base): a member (a phone) logs in
     * with the SMS code sent to it and gets an access token; with it the member uploads a cover,
     * creates live videos (their push addresses), shares one to Weibo once and finishes it. Its
     * envelope is {"result":1,"msg":...,"data":...}; other results are its error codes (400 phone
     * format, 410 wrong code, 406 token not given out, 404 no such live video, 405 shared already).
     * The QR log-in (qrcode/check_login) is left out: the app never sends it (its code is an MD5
     * digest, which app.util3.Md5Hasher, without its algorithm name, can't make).
     */
    String yzb(Call c, String op) {
        Map<String, String> p = c.params;
        String phone = p.getOrDefault("mobile", "");
        Map<String, Object> member = yzbMember("memberid", p.get("memberid"));
        switch (op) {
            case "member/send_sms":
                if (!phone.matches("[0-9]{5,15}")) {
                    return json(map("result", 400, "msg", "phone format error"));
                }
                sendSms(phone);
                return json(map("result", 1, "msg", "ok"));
            case "member/check_sms":
                if (checkSms(phone, p.get("checkcode")) != null) {
                    return json(map("result", 410, "msg", "verification code invalid"));
                }
                member = yzbMember("phone", phone);
                return json(map("result", 1, "msg", "ok", "data", map("memberid", member.get("memberid"), "nickname", member.get("nickname"))));
            case "member/memberid_login":
                if (member == null) {
                    return json(map("result", 401, "msg", "no such member"));
                }
                member.put("accesstoken", UUID.randomUUID().toString().replace("-", ""));
                return json(map("result", 1, "msg", "ok", "data", map("memberid", member.get("memberid"), "nickname", member.get("nickname"),
                        "accesstoken", member.get("accesstoken"), "refreshtoken", "", "avatar", "", "icon", "")));
            default:
                break;
        }
        // the member's own requests, with the token it was given
        if (member == null || blank(p.get("_accesstoken")) || !p.get("_accesstoken").equals(member.get("accesstoken"))) {
            return json(map("result", 406, "msg", "access token invalid"));
        }
        List<Map<String, Object>> lives = list("yzbLives:" + member.get("memberid"));
        if (op.equals("live/upload_cover")) {
            byte[] cover = c.files.get("cover");
            return cover == null ? json(map("result", 401, "msg", "no cover"))
                    : json(map("result", 1, "msg", "ok", "data", map("cover", keepFile("yzbcover" + ids.incrementAndGet() + ".jpg", cover))));
        }
        if (op.equals("live/create_live_video")) {
            String scid = "yzb" + ids.incrementAndGet();
            Map<String, Object> live = map("scid", scid, "title", p.get("title"), "desc", p.get("desc"), "address", p.get("address"),
                    "cover", p.get("cover"), "width", p.get("width"), "height", p.get("height"), "rtmpurl", "rtmp://127.0.0.1/yzb/" + scid,
                    "m3u8url", host + "yzb/" + scid + ".m3u8", "swfurl", "", "rtmp_domain", "127.0.0.1", "status", 0, "shared", false);
            lives.add(live);
            return json(map("result", 1, "msg", "ok", "data", live));
        }
        Map<String, Object> live = null;
        for (Map<String, Object> l : lives) {
            live = l.get("scid").equals(p.get("scid")) ? l : live;
        }
        if (live == null) {
            return json(map("result", 404, "msg", "live video does not exist"));
        }
        switch (op) {
            case "live/share_weibo_live_video":
                return Boolean.TRUE.equals(live.put("shared", true)) ? json(map("result", 405, "msg", "shared already"))
                        : json(map("result", 1, "msg", "ok"));
            case "live/finish_live_video":
                lives.remove(live);
                return json(map("result", 1, "msg", "ok"));
            default:
                return null;
        }
    }

    final java.util.Set<String> pdfTokens = new java.util.HashSet<>();
    final Map<String, byte[]> pdfUploads = new LinkedHashMap<>();

    /**
     * The document conversion service: a token for a ticket, the upload (kept), and the conversion
     * into a zip of a folder with one plain page picture per page, for documents whose format
     * states their page count (a PDF's page objects, an Office Open XML file's Pages or Slides).
     */
    String pdfService(Call c, String op) {
        if (op.equals("login")) {
            // (the ticket is a digest of the key with the service's secret, which is not here)
            if (!c.params.containsKey("ticket") || blank(c.params.get("key"))) {
                throw new HttpStatus(401, "no ticket");
            }
            String token = UUID.randomUUID().toString();
            pdfTokens.add(token);
            return json(map("accessToken", token));
        }
        if (!pdfTokens.contains(c.headers.getOrDefault("authorization", "").replaceFirst("^Bearer ", ""))) {
            throw new HttpStatus(401, "invalid token");
        }
        if (op.equals("upload") && c.files.containsKey("singleFile")) {
            String name = "doc" + ids.incrementAndGet();
            pdfUploads.put(name, c.files.get("singleFile"));
            return json(map("filename", name));
        }
        String name = c.params.getOrDefault("id", "");
        if (!op.equals("transform") || !pdfUploads.containsKey(name)) {
            throw new HttpStatus(404, "no such document");
        }
        byte[] doc = pdfUploads.get(name);
        String text = new String(doc, StandardCharsets.ISO_8859_1);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
        int pages = 0;
        while (text.startsWith("%PDF") && m.find()) { // a PDF: its page objects
            pages++;
        }
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(doc))) {
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().equals("docProps/app.xml")) {
                    m = java.util.regex.Pattern.compile("<(Pages|Slides)>(\\d+)<").matcher(new String(readAll(in), StandardCharsets.UTF_8));
                    pages = m.find() ? Integer.parseInt(m.group(2)) : 0;
                }
            }
        } catch (IOException e) {
            // not a zip: no Office Open XML document
        }
        if (pages < 1) {
            throw new HttpStatus(422, "the document states no page count");
        }
        List<Object> entries = new ArrayList<>(List.of(name + "/", new byte[0]));
        java.awt.image.BufferedImage page = new java.awt.image.BufferedImage(640, 360, java.awt.image.BufferedImage.TYPE_INT_RGB);
        page.createGraphics().fillRect(0, 0, 640, 360); // white
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(page, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 1; i <= pages; i++) {
            entries.addAll(List.of(name + "/" + i + ".png", png.toByteArray()));
        }
        keepFile(name + ".zip", zip(entries.toArray()));
        return json(map("filename", name, "pages", pages));
    }

    /** The live-room platform: token by e-mail and password, then rooms ("activities"). */
    String livePlatform(Call c, String path) {
        Map<String, String> p = c.params;
        if (path.startsWith("/session.php")) {
            User user = usersByPhone.get(p.get("email"));
            if (user == null || !passwordMatches(user, p.get("password"))) {
                return json(map("flag", 101, "msg", "wrong e-mail or password"));
            }
            String token = UUID.randomUUID().toString();
            usersByTicket.put(token, user);
            return json(map("flag", 100, "msg", "ok", "token", token, "expire_time", "0"));
        }
        String auth = c.headers.getOrDefault("authorization", "");
        User user = usersByTicket.get(auth.replaceFirst("^Bearer ", ""));
        if (user == null) {
            throw new HttpStatus(401, "unauthorized");
        }
        List<Map<String, Object>> rooms = list("activities:" + user.unid);
        if ("POST".equals(c.method)) {
            if (blank(p.get("name"))) {
                throw new HttpStatus(422, "name is empty");
            }
            int id = ids.incrementAndGet();
            Map<String, Object> room = map("id", id, "name", p.get("name"), "create_at", String.valueOf(System.currentTimeMillis()),
                    "live_status", 0, "watch_url", map("mobile", "http://127.0.0.1/m/" + id, "pc", "http://127.0.0.1/pc/" + id),
                    "rtmp_publish_addr", "rtmp://127.0.0.1/live/" + id, "manager", 1,
                    "page", map("start_time", p.getOrDefault("start_time", "")));
            rooms.add(room);
            return json(room);
        }
        if ("DELETE".equals(c.method)) {
            int id = parseIntOr(path.substring(path.lastIndexOf('/') + 1), -1);
            return json(map("result", rooms.removeIf(r -> r.get("id").equals(id)) ? "success" : "fail", "id", id));
        }
        if (path.matches("/v1/activities/\\d+(/manager_code)?")) {
            int id = parseIntOr(path.split("/")[3], -1);
            Map<String, Object> room = rooms.stream().filter(r -> r.get("id").equals(id)).findFirst().orElse(null);
            if (room == null) {
                throw new HttpStatus(404, "no such activity");
            }
            if (path.endsWith("/manager_code")) {
                // the room's manager code: made on the first request, then kept with the room
                room.putIfAbsent("manager_code", UUID.randomUUID().toString().substring(0, 8));
                return json(map("id", id, "manager", room.get("manager"), "code", room.get("manager_code"),
                        "code_url", "http://127.0.0.1/manage/" + id + "?code=" + room.get("manager_code"),
                        "live_url", ((Map<?, ?>) room.get("watch_url")).get("mobile")));
            }
            if ("PUT".equals(c.method)) {
                if (p.containsKey("name") && blank(p.get("name"))) {
                    throw new HttpStatus(422, "name is empty");
                }
                for (String k : new String[] {"name", "description", "address"}) {
                    if (p.containsKey(k)) {
                        room.put(k, p.get(k));
                    }
                }
                if (p.containsKey("start_time")) {
                    room.put("page", map("start_time", p.get("start_time")));
                }
            }
            return json(room);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        String live = p.get("live");
        for (Map<String, Object> r : rooms) {
            if (live == null || String.valueOf(r.get("live_status")).equals(live)) {
                out.add(r);
            }
        }
        int page = Math.max(1, parseIntOr(p.getOrDefault("p", "1"), 1));
        int from = Math.min(out.size(), (page - 1) * 10);
        return json(map("activities", out.subList(from, Math.min(out.size(), from + 10))));
    }

    // ---- live comments -------------------------------------------------------------------------

    final Comments comments = new Comments();

    /**
     * The live-comment service that app.session.DanmuCapture asks for a Douyin live room
     * (hm.danmu.base): danmu/getWs {url} answers {wss, cookie}, the room's WebSocket on a second
     * listener of this stand-in (the JDK's HTTP server can't upgrade a connection: the RFC 6455
     * handshake and framing are written here) and the cookie it lets in. The socket carries the
     * comments, gifts and likes sent to the room, which a test publishes the way viewers send them
     * (POST /stub/danmu: room, its link; kind chat, gift or like; nickname; content; gift; count;
     * GET /stub/danmu?room= tells how many messages the room has and how many clients its socket),
     * framed as the client reads them: a protobuf PushFrame whose payload is a gzipped Response of
     * messages, with the cursor reached and a request for an ack. The client says "hb" when it
     * opens (it gets the room's messages from the cursor in its address on), "hello" every 5 s
     * (it gets again what it has not acked) and "ack" with the cursor.
     */
    static class Comments {
        static final java.util.regex.Pattern CURSOR = java.util.regex.Pattern.compile("cursor:(\\d+)");
        final java.net.ServerSocket listener;
        /** Each room's messages (protobuf: method, payload), the cookies handed out and the open sockets. */
        final Map<String, List<byte[]>> rooms = new LinkedHashMap<>();
        final Map<String, String> cookies = new LinkedHashMap<>();
        final List<Viewer> viewers = new ArrayList<>();

        static class Viewer {
            String room;
            OutputStream out;
            int sent, acked;
        }

        Comments() {
            try {
                listener = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        java.net.Socket socket = listener.accept();
                        Thread viewer = new Thread(() -> serve(socket));
                        viewer.setDaemon(true);
                        viewer.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        synchronized String answer(String method, String path, Map<String, String> p) {
            String link = p.getOrDefault(path.equals("/danmu/getWs") ? "url" : "room", "").replace("\\/", "/");
            if (!link.matches("https://(live|v)\\.douyin\\.com/.+")) {
                return err(10008, "not a Douyin live room");
            }
            String room = link.replaceAll("[?#].*", "").replaceAll("/+$", "").replaceAll(".*/", "");
            List<byte[]> messages = rooms.computeIfAbsent(room, k -> new ArrayList<>());
            if (path.equals("/danmu/getWs")) {
                String cookie = "ttwid=" + UUID.randomUUID();
                cookies.put(cookie, room);
                return ok(map("wss", "ws://127.0.0.1:" + listener.getLocalPort() + "/webcast/im/push/v2/?room_id=" + room
                        + "&internal_ext=internal_src:dim|wss_push_room_id:" + room + "|cursor:" + messages.size(), "cookie", cookie));
            }
            if (method.equals("GET")) {
                // the room's messages so far and the clients on its socket
                return ok(map("messages", messages.size(), "viewers", viewers.stream().filter(v -> v.room.equals(room)).count()));
            }
            byte[] user = proto(3, p.getOrDefault("nickname", ""));
            int count = parseIntOr(p.getOrDefault("count", "1"), 1);
            String gift = p.getOrDefault("gift", "");
            switch (p.getOrDefault("kind", "")) {
                case "chat":
                    messages.add(proto(1, "WebcastChatMessage", 2, proto(2, user, 3, p.getOrDefault("content", ""),
                            15, System.currentTimeMillis() / 1000)));
                    break;
                case "gift":
                    messages.add(proto(1, "WebcastGiftMessage", 2, proto(6, count, 7, user, 15, proto(2, gift, 16, gift))));
                    break;
                case "like":
                    messages.add(proto(1, "WebcastLikeMessage", 2, proto(2, count, 5, user)));
                    break;
                default:
                    return err(10008, "parameter error");
            }
            for (Viewer v : new ArrayList<>(viewers)) {
                if (v.room.equals(room)) {
                    deliver(v, v.sent);
                }
            }
            return ok(null);
        }

        /** Sends the viewer its room's messages from the cursor from on, if there are any. */
        synchronized void deliver(Viewer v, int from) {
            List<byte[]> messages = rooms.get(v.room);
            if (from >= messages.size()) {
                return;
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            for (byte[] m : messages.subList(from, messages.size())) {
                response.writeBytes(proto(1, m));
            }
            response.writeBytes(proto(5, "cursor:" + messages.size(), 9, 1));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (java.util.zip.GZIPOutputStream gz = new java.util.zip.GZIPOutputStream(zipped)) {
                response.writeTo(gz);
                gz.finish();
                send(v.out, 2, proto(6, "gzip", 7, "msg", 8, zipped.toByteArray()));
                v.sent = messages.size();
            } catch (IOException e) {
                viewers.remove(v); // the client went away
            }
        }

        /** What the client says: hb (it opened), hello (every 5 s) or ack (with the cursor it got). */
        synchronized void said(Viewer v, byte[] frame) {
            Map<Integer, byte[]> f = fields(frame);
            String type = new String(f.getOrDefault(7, new byte[0]), StandardCharsets.UTF_8);
            java.util.regex.Matcher ack = CURSOR.matcher(new String(f.getOrDefault(8, new byte[0]), StandardCharsets.UTF_8));
            if (type.equals("ack") && ack.find()) {
                v.acked = Math.max(v.acked, Integer.parseInt(ack.group(1)));
            } else if (!type.equals("ack")) {
                deliver(v, type.equals("hb") ? v.sent : v.acked);
            }
        }

        /** One client: the WebSocket handshake (with a cookie handed out for its room), then its frames. */
        void serve(java.net.Socket socket) {
            Viewer v = new Viewer();
            try (socket) {
                java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(socket.getInputStream()));
                v.out = socket.getOutputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) {
                        return;
                    }
                    head.append((char) c);
                }
                Map<String, String> headers = new LinkedHashMap<>();
                String[] lines = head.toString().split("\r\n");
                for (String line : lines) {
                    if (line.indexOf(':') > 0) {
                        headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
                    }
                }
                java.util.regex.Matcher cursor = CURSOR.matcher(URLDecoder.decode(lines[0], "UTF-8"));
                String key = headers.get("sec-websocket-key");
                synchronized (this) {
                    v.room = cookies.get(headers.get("cookie"));
                    if (v.room == null || key == null || !cursor.find()) {
                        v.out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        return;
                    }
                    v.sent = v.acked = Integer.parseInt(cursor.group(1));
                    byte[] sha1 = java.security.MessageDigest.getInstance("SHA-1")
                            .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII));
                    v.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                            + "Sec-WebSocket-Accept: " + java.util.Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                            .getBytes(StandardCharsets.US_ASCII));
                    viewers.add(v);
                }
                while (true) {
                    int b0 = in.read(), b1 = in.read();
                    if (b1 < 0) {
                        break;
                    }
                    long length = b1 & 0x7F;
                    length = length == 126 ? in.readUnsignedShort() : length == 127 ? in.readLong() : length;
                    byte[] mask = new byte[4], data = new byte[(int) length];
                    if ((b1 & 0x80) != 0) {
                        in.readFully(mask);
                    }
                    in.readFully(data);
                    for (int i = 0; i < data.length; i++) {
                        data[i] ^= mask[i % 4];
                    }
                    if ((b0 & 0x0F) == 8) {
                        send(v.out, 8, data); // a close is answered with its code, and the socket ends
                        break;
                    } else if ((b0 & 0x0F) == 9) {
                        send(v.out, 10, data); // a ping gets its pong
                    } else if ((b0 & 0x0F) == 2) {
                        said(v, data);
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                synchronized (this) {
                    viewers.remove(v);
                }
            }
        }

        /** One unmasked, unfragmented frame of the server. */
        synchronized void send(OutputStream out, int opcode, byte[] data) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (data.length < 126) {
                frame.write(data.length);
            } else if (data.length < 65536) {
                frame.write(126);
                frame.write(data.length >> 8);
                frame.write(data.length & 0xFF);
            } else {
                frame.write(127);
                frame.writeBytes(java.nio.ByteBuffer.allocate(8).putLong(data.length).array());
            }
            frame.writeBytes(data);
            out.write(frame.toByteArray());
            out.flush();
        }

        /** A protobuf message of the fields given as number, value: a number (varint), text or bytes. */
        static byte[] proto(Object... fields) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i + 1 < fields.length; i += 2) {
                int number = (Integer) fields[i];
                if (fields[i + 1] instanceof Number) {
                    varint(out, number << 3);
                    varint(out, ((Number) fields[i + 1]).longValue());
                } else {
                    byte[] value = fields[i + 1] instanceof String ? ((String) fields[i + 1]).getBytes(StandardCharsets.UTF_8) : (byte[]) fields[i + 1];
                    varint(out, number << 3 | 2);
                    varint(out, value.length);
                    out.writeBytes(value);
                }
            }
            return out.toByteArray();
        }

        static void varint(ByteArrayOutputStream out, long value) {
            for (; (value & ~0x7FL) != 0; value >>>= 7) {
                out.write((int) (value & 0x7F) | 0x80);
            }
            out.write((int) value);
        }

        /** The length-delimited fields of a protobuf message, by number (varints are passed over). */
        static Map<Integer, byte[]> fields(byte[] data) {
            Map<Integer, byte[]> out = new LinkedHashMap<>();
            int[] at = {0};
            while (at[0] < data.length) {
                long tag = varint(data, at);
                if ((tag & 7) == 2) {
                    int length = (int) varint(data, at);
                    out.put((int) (tag >>> 3), java.util.Arrays.copyOfRange(data, at[0], at[0] + length));
                    at[0] += length;
                } else if ((tag & 7) == 0) {
                    varint(data, at);
                } else {
                    break;
                }
            }
            return out;
        }

        static long varint(byte[] data, int[] at) {
            long value = 0;
            for (int shift = 0; at[0] < data.length; shift += 7) {
                int b = data[at[0]++];
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    break;
                }
            }
            return value;
        }
    }
}
