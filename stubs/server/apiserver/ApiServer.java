// Stand-in for the app's HTTP API server, which cannot be had. It does the real work in memory
// (accounts, sites, girls, lookup lists, cards, uploaded files) for the app's tests and for the
// start command. Plain JDK HttpServer plus Moshi for JSON; nothing is canned, all data changes.
package apiserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    public static final String BASE = "/app/oc/C-TW";

    /** username -> {password, accesstoken} */
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    /** site records, each with "r_agent" = owner username */
    public final List<Map<String, Object>> sites = new ArrayList<>();
    public final List<Map<String, Object>> girls = new ArrayList<>();
    /** lookup lists keyed by endpoint name, e.g. "/R-GIRL-TYPE-LIST" */
    public final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
    /** uploaded / served files: code -> bytes */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public int latestVersion;
    /** login messages {title, url}; sent as "web" in the login reply when non-empty */
    public final List<Map<String, Object>> web = new ArrayList<>();

    private static final Set<String> SITE_KEPT = Set.of("r_id", "r_agent", "r_token_balance_free",
            "r_token_balance", "r_photo_code", "r_video_code");
    private static final Set<String> GIRL_KEPT = Set.of("r_id", "r_site_id", "r_is_online",
            "r_photo_code", "r_video_code");

    private static final Set<String> ENDPOINTS = Set.of("/R-CHECK-VERSION", "/R-LOGIN", "/R-REGISTER",
            "/R-SITE-LIST", "/R-SITE-DETAIL", "/R-SITE-DETAIL-EDIT", "/R-SITE-CREATE", "/R-GIRL-DETAIL",
            "/R-GIRL-DETAIL-EDIT", "/R-GIRL-CREATE", "/R-GIRL-LIST", "/R-GIRL-ONLINE", "/R-GIRL-OFFLINE",
            "/R-SITE-PHOTO-UPLOAD", "/R-SITE-VIDEO-UPLOAD", "/R-GIRL-PHOTO-UPLOAD", "/R-GIRL-VIDEO-UPLOAD");

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private HttpServer http;
    private ExecutorService executor;

    /** A failed request: the reply is {"result":"fail","error":error}. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String error;
        Fail(String error) { super(error); this.error = error; }
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    public static ApiServer start() throws IOException { return start(0); }

    /** Starts on 127.0.0.1 at the given port (0 = a free one). */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.loadSeed();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        s.http.start();
        log("started at " + s.serverUrl());
        return s;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    public String serverUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + BASE; }

    public String imageServerUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/upload"; }

    public Map<String, Object> site(String id) { return find(sites, id); }

    public Map<String, Object> girl(String id) { return find(girls, id); }

    // ------------------------------------------------------------------ seed

    @SuppressWarnings("unchecked")
    private void loadSeed() throws IOException {
        byte[] bytes;
        try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
            if (in == null) throw new IOException("seed /apiserver/seed.json not on the classpath");
            bytes = in.readAllBytes();
        }
        Map<String, Object> seed = (Map<String, Object>) json.fromJson(new String(bytes, StandardCharsets.UTF_8));
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("users")).entrySet()) {
            users.put(e.getKey(), new LinkedHashMap<>((Map<String, Object>) e.getValue()));
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("lists")).entrySet()) {
            lists.put(e.getKey(), records(e.getValue()));
        }
        sites.addAll(records(seed.get("sites")));
        girls.addAll(records(seed.get("girls")));
        Map<String, Object> settings = (Map<String, Object>) seed.get("settings");
        latestVersion = ((Number) settings.get("latestVersion")).intValue();
        web.addAll(records(settings.get("web")));
        StringBuilder apk = new StringBuilder();
        for (int i = 0; i < 128; i++) apk.append("stand-in update package\n");
        files.put("update.apk", apk.toString().getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (list != null) {
            for (Object o : (List<Object>) list) out.add(new LinkedHashMap<>((Map<String, Object>) o));
        }
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("GET") && path.startsWith("/upload/")) {
                String code = path.substring("/upload/".length());
                byte[] data;
                synchronized (this) { data = files.get(code); }
                log("GET " + path + " -> " + (data == null ? "404" : data.length + " bytes"));
                if (data == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(code), data);
            } else if (method.equals("GET") && path.startsWith("/web/")) {
                log("GET " + path);
                String p = path.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p
                        + "</title></head><body><p>" + p + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.startsWith(BASE + "/")) {
                String endpoint = path.substring(BASE.length());
                Map<String, Object> reply;
                synchronized (this) { reply = call(endpoint, ex.getRequestHeaders().getFirst("Content-Type"), body); }
                log("POST " + endpoint + " -> " + reply.get("result")
                        + (reply.containsKey("error") ? " " + reply.get("error") : ""));
                send(ex, 200, "application/json; charset=utf-8", json.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                log(method + " " + path + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            log("error: " + e);
            throw e;
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length); // sets Content-Length
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static String contentType(String code) {
        String c = code.toLowerCase();
        if (c.endsWith(".jpg") || c.endsWith(".jpeg")) return "image/jpeg";
        if (c.endsWith(".png")) return "image/png";
        if (c.endsWith(".mp4")) return "video/mp4";
        if (c.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void log(String line) { System.out.println("[ApiServer] " + line); }

    /** Parses the request and runs the endpoint; always returns a reply map. */
    @SuppressWarnings("unchecked")
    Map<String, Object> call(String endpoint, String contentType, byte[] body) {
        try {
            if (!ENDPOINTS.contains(endpoint) && !lists.containsKey(endpoint)) throw new Fail("UNKNOWN_ENDPOINT");
            List<Part> uploads = new ArrayList<>();
            String text = new String(body, StandardCharsets.UTF_8);
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                text = null;
                for (Part p : parseMultipart(contentType, body)) {
                    if (p.filename != null) uploads.add(p);
                    else if ("json".equals(p.name)) text = new String(p.data, StandardCharsets.UTF_8);
                }
                if (text == null) throw new Fail("BAD_REQUEST");
            }
            Object parsed;
            try {
                parsed = json.fromJson(text);
            } catch (Exception e) {
                throw new Fail("BAD_REQUEST");
            }
            if (!(parsed instanceof Map)) throw new Fail("BAD_REQUEST");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", "success");
            dispatch(endpoint, (Map<String, Object>) parsed, uploads, reply);
            return reply;
        } catch (Fail f) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("result", "fail");
            reply.put("error", f.error);
            return reply;
        }
    }

    // ------------------------------------------------------------------ endpoints

    private void dispatch(String ep, Map<String, Object> req, List<Part> uploads, Map<String, Object> reply) {
        switch (ep) {
            case "/R-CHECK-VERSION": {
                if (!(req.get("version") instanceof Number)) throw new Fail("BAD_REQUEST");
                boolean force = ((Number) req.get("version")).intValue() < latestVersion;
                reply.put("is_force_update", force);
                if (force) reply.put("uri", imageServerUrl() + "/update.apk");
                return;
            }
            case "/R-LOGIN": {
                Map<String, Object> user = users.get(str(req, "r_username"));
                if (user == null || !str(req, "r_password").equals(user.get("password"))) throw new Fail("LOGIN_FAIL");
                String token = UUID.randomUUID().toString();
                user.put("accesstoken", token);
                reply.put("r_accesstoken", token);
                if (!web.isEmpty()) reply.put("web", records(web));
                return;
            }
            case "/R-REGISTER": {
                String username = str(req, "r_username").trim();
                if (username.isEmpty()) throw new Fail("BAD_REQUEST");
                if (users.containsKey(username)) throw new Fail("USER_EXISTS");
                String password = UUID.randomUUID().toString().substring(0, 8);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("password", password);
                user.put("accesstoken", "");
                users.put(username, user);
                log("mail to " + username + ": your password is " + password);
                return;
            }
            default:
                break;
        }
        String agent = agent(req);
        if (lists.containsKey(ep)) {
            data(reply, records(lists.get(ep)));
            return;
        }
        switch (ep) {
            case "/R-SITE-LIST": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> s : sites) if (agent.equals(s.get("r_agent"))) out.add(siteOut(s));
                data(reply, out);
                return;
            }
            case "/R-SITE-DETAIL":
                data(reply, List.of(siteOut(ownSite(agent, str(req, "r_site_id")))));
                return;
            case "/R-SITE-DETAIL-EDIT": {
                Map<String, Object> in = record(req, "r_site_data");
                Map<String, Object> s = ownSite(agent, str(in, "r_id"));
                copy(in, s, SITE_KEPT);
                return;
            }
            case "/R-SITE-CREATE": {
                Map<String, Object> s = new LinkedHashMap<>();
                copy(record(req, "r_site_data"), s, SITE_KEPT);
                s.put("r_id", nextId(sites));
                s.put("r_agent", agent);
                s.put("r_token_balance_free", "0");
                s.put("r_token_balance", "0");
                s.put("r_photo_code", new ArrayList<>());
                s.put("r_video_code", new ArrayList<>());
                sites.add(s);
                reply.put("r_id", s.get("r_id"));
                return;
            }
            case "/R-GIRL-DETAIL":
                data(reply, List.of(new LinkedHashMap<>(ownGirl(agent, str(req, "r_girl_id")))));
                return;
            case "/R-GIRL-DETAIL-EDIT": {
                Map<String, Object> in = record(req, "r_girl_data");
                copy(in, ownGirl(agent, str(in, "r_id")), GIRL_KEPT);
                return;
            }
            case "/R-GIRL-CREATE": {
                Map<String, Object> in = record(req, "r_girl_data");
                Map<String, Object> s = ownSite(agent, str(in, "r_site_id"));
                Map<String, Object> g = new LinkedHashMap<>();
                copy(in, g, GIRL_KEPT);
                g.put("r_id", nextId(girls));
                g.put("r_site_id", s.get("r_id"));
                g.put("r_is_online", "0");
                g.put("r_photo_code", new ArrayList<>());
                g.put("r_video_code", new ArrayList<>());
                girls.add(g);
                reply.put("r_id", g.get("r_id"));
                return;
            }
            case "/R-GIRL-LIST": {
                String siteId = (String) ownSite(agent, str(req, "r_site_id")).get("r_id");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> g : girls) if (siteId.equals(g.get("r_site_id"))) out.add(new LinkedHashMap<>(g));
                data(reply, out);
                return;
            }
            case "/R-GIRL-ONLINE": {
                Map<String, Object> g = ownGirl(agent, str(req, "r_girl_id"));
                if ("1".equals(g.get("r_is_online"))) return;
                Map<String, Object> s = site(str(g, "r_site_id"));
                int free = num(s.get("r_token_balance_free")), paid = num(s.get("r_token_balance"));
                if (free > 0) s.put("r_token_balance_free", String.valueOf(free - 1));
                else if (paid > 0) s.put("r_token_balance", String.valueOf(paid - 1));
                else throw new Fail("SITE_NOT_ENOUGH_TOKEN");
                g.put("r_is_online", "1");
                return;
            }
            case "/R-GIRL-OFFLINE":
                ownGirl(agent, str(req, "r_girl_id")).put("r_is_online", "0");
                return;
            case "/R-SITE-PHOTO-UPLOAD":
                upload(ownSite(agent, str(req, "r_site_id")), "r_photo_code", uploads, reply);
                return;
            case "/R-SITE-VIDEO-UPLOAD":
                upload(ownSite(agent, str(req, "r_site_id")), "r_video_code", uploads, reply);
                return;
            case "/R-GIRL-PHOTO-UPLOAD":
                upload(ownGirl(agent, str(req, "r_girl_id")), "r_photo_code", uploads, reply);
                return;
            case "/R-GIRL-VIDEO-UPLOAD":
                upload(ownGirl(agent, str(req, "r_girl_id")), "r_video_code", uploads, reply);
                return;
            default:
                throw new Fail("UNKNOWN_ENDPOINT");
        }
    }

    // ------------------------------------------------------------------ helpers

    private String agent(Map<String, Object> req) {
        String token = str(req, "r_accesstoken");
        if (!token.isEmpty()) {
            for (Map.Entry<String, Map<String, Object>> e : users.entrySet()) {
                if (token.equals(e.getValue().get("accesstoken"))) return e.getKey();
            }
        }
        throw new Fail("INVALID_ACCESSTOKEN");
    }

    private Map<String, Object> ownSite(String agent, String id) {
        Map<String, Object> s = site(id);
        if (s == null || !agent.equals(s.get("r_agent"))) throw new Fail("SITE_NOT_FOUND");
        return s;
    }

    private Map<String, Object> ownGirl(String agent, String id) {
        Map<String, Object> g = girl(id);
        Map<String, Object> s = g == null ? null : site(str(g, "r_site_id"));
        if (s == null || !agent.equals(s.get("r_agent"))) throw new Fail("GIRL_NOT_FOUND");
        return g;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String id) {
        for (Map<String, Object> r : records) if (r.get("r_id") != null && r.get("r_id").equals(id)) return r;
        return null;
    }

    private static Map<String, Object> siteOut(Map<String, Object> s) {
        Map<String, Object> out = new LinkedHashMap<>(s);
        out.remove("r_agent");
        return out;
    }

    private static void data(Map<String, Object> reply, List<Map<String, Object>> data) {
        reply.put("total", data.size());
        reply.put("data", data);
    }

    /** Copies every field the app sent into the record, except the kept ones. */
    private static void copy(Map<String, Object> in, Map<String, Object> record, Set<String> kept) {
        for (Map.Entry<String, Object> e : in.entrySet()) {
            if (!kept.contains(e.getKey())) record.put(e.getKey(), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> record(Map<String, Object> req, String key) {
        if (!(req.get(key) instanceof Map)) throw new Fail("BAD_REQUEST");
        return (Map<String, Object>) req.get(key);
    }

    private static String nextId(List<Map<String, Object>> records) {
        int max = 0;
        for (Map<String, Object> r : records) max = Math.max(max, num(r.get("r_id")));
        return String.valueOf(max + 1);
    }

    /** A string field as the app sends it; numbers (read as Double) become "5" rather than "5.0". */
    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) return "";
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    private static int num(Object v) {
        try {
            return v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private void upload(Map<String, Object> record, String field, List<Part> uploads, Map<String, Object> reply) {
        List<Object> codes = new ArrayList<>();
        Object existing = record.get(field);
        List<Object> target = existing instanceof List ? (List<Object>) existing : new ArrayList<>();
        record.put(field, target);
        for (Part p : uploads) {
            int dot = p.filename.lastIndexOf('.');
            String code = UUID.randomUUID() + (dot >= 0 ? p.filename.substring(dot).toLowerCase() : "");
            files.put(code, p.data);
            target.add(code);
            codes.add(code);
            log("stored " + code + " (" + p.filename + ", " + p.contentType + ", " + p.data.length + " bytes)");
        }
        reply.put("codes", codes);
    }

    // ------------------------------------------------------------------ multipart

    static List<Part> parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null || boundary.isEmpty()) throw new Fail("BAD_REQUEST");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new Fail("BAD_REQUEST");
        pos += delim.length;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2; // CRLF after the boundary line
            int headerEnd = indexOf(body, blank, pos);
            if (headerEnd < 0) throw new Fail("BAD_REQUEST");
            Part part = new Part();
            String headers = new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(), value = line.substring(colon + 1).trim();
                if (name.equals("content-type")) part.contentType = value;
                if (name.equals("content-disposition")) {
                    part.name = param(value, "name");
                    part.filename = param(value, "filename");
                }
            }
            int start = headerEnd + blank.length;
            int end = indexOf(body, next, start);
            if (end < 0) throw new Fail("BAD_REQUEST");
            part.data = Arrays.copyOfRange(body, start, end);
            parts.add(part);
            pos = end + next.length;
        }
        return parts;
    }

    /** A quoted parameter (name="...") from a Content-Disposition value, or null. */
    private static String param(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
