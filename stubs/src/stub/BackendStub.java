/*
 * Stand-in for the app's backend server, for the tests and the start command. Serves the app's
 * JSON-over-POST protocol (one path per request class's method(), answers shaped like the dt
 * classes) on 127.0.0.1 only, from stubs/data.json plus its own in-memory state: sessions,
 * passwords, preferences, likes, views, game plays and contact messages. Nothing is persisted.
 * The images it names (img/<name>) are small PNGs it makes, each one solid colour from its name.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendStub {
    static final int PAGE_SIZE = 4;       // video_list, sf/game_list, char_list
    static final int PREVIEW_SIZE = 4;    // items per category on home / video / game
    private static final Set<String> NEEDS_SESSION = Set.of(
            "show_pref", "neo_save_pref", "save_pref", "profile", "change", "create", "like_video");
    private static final String[][] RESOLUTIONS = { // shortName, width, height, video kbps
            {"360p", "640", "360", "600"}, {"480p", "854", "480", "1000"}, {"720p", "1280", "720", "2200"}};

    private record Reply(int status, String type, byte[] body) {
        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final StubData data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;

    // mutable state, only touched under synchronized (this)
    private final Map<String, StubData.Account> sessions = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();          // msisdn -> password
    private final Map<String, List<JsonObject>> prefs = new HashMap<>();     // msisdn -> PrefItemModel list
    private final Map<Integer, Set<String>> likes = new HashMap<>();         // vid_id -> session ids
    private final Map<Integer, Long> views = new HashMap<>();               // vid_id -> meta GETs
    private final Map<Integer, Long> plays = new HashMap<>();               // game_id -> game_play calls
    private final List<JsonObject> contactMessages = new ArrayList<>();
    private final Set<String> images = new HashSet<>();                   // img/ names handed out

    private BackendStub(StubData data, int port) throws IOException {
        this.data = data;
        for (StubData.Account a : data.accounts) if (a.password != null) passwords.put(a.msisdn, a.password);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Binds 127.0.0.1 on a free port and loads stubs/data.json (relative to the working directory). */
    public static BackendStub start() throws IOException {
        return start(Path.of("stubs", "data.json"), 0);
    }

    /** Binds 127.0.0.1 on the given port (0 = any free one) and loads the given data file. */
    public static BackendStub start(Path data, int port) throws IOException {
        return new BackendStub(StubData.load(data), port);
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** How many plays the app reported for the game. */
    public synchronized long plays(int gameId) {
        return plays.getOrDefault(gameId, 0L);
    }

    /** The contact messages received, as their JSON. */
    public synchronized List<String> contactMessages() {
        List<String> out = new ArrayList<>();
        for (JsonObject m : contactMessages) out.add(m.toString());
        return out;
    }

    /** Optional args: port (default 0 = free port), data file (default stubs/data.json). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Path.of(args[1]) : Path.of("stubs", "data.json");
        BackendStub stub = start(file, port);
        System.out.println(stub.baseUrl());
        System.out.flush();
        Thread.currentThread().join(); // runs until killed
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path, body, sessionId(ex.getRequestHeaders().getFirst("Cookie")));
            }
        } catch (RuntimeException e) {
            reply = json(500, base(500, "Terjadi kesalahan pada server: " + e));
        }
        byte[] bytes = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.type().startsWith("image/") ? reply.type() : reply.type() + "; charset=UTF-8");
        boolean noBody = bytes.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status(), noBody ? -1 : bytes.length);
        if (!noBody) ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String sessionId(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals("JSESSIONID")) return kv[1].trim();
        }
        return null;
    }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json", gson.toJson(body));
    }

    private Reply ok(Object body) {
        return json(200, body);
    }

    private static Reply notFound() {
        return new Reply(404, "text/plain", "Not found");
    }

    // ---------------------------------------------------------------- routing

    private Reply route(String method, String path, String body, String sid) {
        if (method.equals("GET") || method.equals("HEAD")) return get(path);
        if (!method.equals("POST")) return new Reply(405, "text/plain", "Method not allowed");

        JsonObject req;
        try {
            JsonElement parsed = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            req = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return json(400, base(400, "Permintaan tidak valid"));
        }
        StubData.Account acc = sid == null ? null : sessions.get(sid);
        if (NEEDS_SESSION.contains(path) && acc == null) {
            return json(401, base(401, "Sesi tidak valid, silakan masuk kembali"));
        }
        boolean active = acc != null && acc.expSeconds > System.currentTimeMillis() / 1000;

        switch (path) {
            case "auth": return auth(req);
            case "show_pref": return ok(prefsOf(acc.msisdn));
            case "neo_save_pref": return savePrefs(acc, req.get("data"));
            case "save_pref":
                if (!str(req, "pwd").equals(passwords.get(acc.msisdn))) return ok(base(401, "Password salah"));
                return savePrefs(acc, req.get("data"));
            case "home": return home(active);
            case "video": return videoHome(acc, active);
            case "game": return gameHome(active);
            case "video_list": return videoList(num(req, "id"), num(req, "page"), active);
            case "sf/game_list": return gameList(num(req, "id"), num(req, "page"), active);
            case "char_list": return charList(num(req, "char_id"), num(req, "page"), active);
            case "search": return search(str(req, "key"), active);
            case "video_detail": return videoDetail(num(req, "id"), sid, acc, active);
            case "like_video": return like(num(req, "id"), bool(req, "liked"), sid);
            case "profile": return ok(obj("msisdn", acc.msisdn, "password_set", passwords.containsKey(acc.msisdn),
                    "exp_date", acc.expSeconds));
            case "change": return changePassword(acc, str(req, "old_password"), str(req, "new_password"));
            case "create": return createPassword(acc, str(req, "pwd"));
            case "terms": return ok(base(200, data.terms));
            case "privacy": return ok(base(200, data.privacy));
            case "contact_us": return contact(acc, str(req, "name"), str(req, "email"), str(req, "message"));
            case "game_play": return gamePlay(num(req, "id"));
            default: return notFound();
        }
    }

    /** GET media/<vid_id> (video meta, counts a view), games/<game_id>.html, games/<coloring page>, img/<name>. */
    private Reply get(String path) {
        String[] p = path.split("/");
        if (p.length == 2 && p[0].equals("img") && images.contains(p[1])) return png(p[1]);
        if (p.length == 2 && p[0].equals("media")) {
            StubData.Video v = data.video(parseInt(p[1]));
            if (v == null) return notFound();
            views.merge(v.id, 1L, Long::sum);
            return ok(meta(v));
        }
        if (p.length == 2 && p[0].equals("games")) {
            if (p[1].equals(data.coloring_page)) return html(data.coloring_title);
            if (p[1].endsWith(".html")) {
                StubData.Game g = data.game(parseInt(p[1].substring(0, p[1].length() - 5)));
                if (g != null) return html(g.title);
            }
        }
        return notFound();
    }

    /** A 32x32 PNG of one colour, its hue worked out from the name. */
    private static Reply png(String name) {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.85f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    private static Reply html(String title) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return new Reply(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t
                + "</title></head><body><h1>" + t + "</h1><canvas id=\"game\" width=\"320\" height=\"480\"></canvas></body></html>");
    }

    // ---------------------------------------------------------------- sessions and account

    private Reply auth(JsonObject req) {
        StubData.Account a = data.account(str(req, "user_name"));
        if (a == null) {
            return ok(base(404, "Nomor Anda belum terdaftar. Silakan daftar untuk menikmati layanan Layar Anak."));
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        String sid = HexFormat.of().withUpperCase().formatHex(b);
        sessions.put(sid, a);
        return ok(obj("resp_code", 200, "session_id", sid, "exp_date", a.expSeconds,
                "user_id", a.user_id, "user_name", a.user_name != null ? a.user_name : a.msisdn));
    }

    private List<JsonObject> prefsOf(String msisdn) {
        return prefs.computeIfAbsent(msisdn, k -> {
            List<JsonObject> l = new ArrayList<>();
            for (int i = 0; i < data.preferences.size(); i++) l.add(pref(i + 1, data.preferences.get(i), true));
            return l;
        });
    }

    private static JsonObject pref(int id, String title, boolean active) {
        JsonObject o = new JsonObject();
        o.addProperty("pref_id", id);
        o.addProperty("title", title);
        o.addProperty("active", active);
        return o;
    }

    /** Updates the 'active' flag of each known pref_id sent; titles stay the server's. */
    private Reply savePrefs(StubData.Account acc, JsonElement sent) {
        if (sent == null || !sent.isJsonArray()) return ok(base(400, "Data preferensi tidak boleh kosong"));
        List<JsonObject> current = prefsOf(acc.msisdn);
        int updated = 0;
        for (JsonElement e : sent.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            int id = num(e.getAsJsonObject(), "pref_id");
            for (JsonObject p : current) {
                if (p.get("pref_id").getAsInt() == id) {
                    p.addProperty("active", bool(e.getAsJsonObject(), "active"));
                    updated++;
                }
            }
        }
        if (updated == 0) return ok(base(400, "Preferensi tidak dikenal"));
        return ok(base(200, "Preferensi berhasil disimpan"));
    }

    private Reply changePassword(StubData.Account acc, String oldPwd, String newPwd) {
        String current = passwords.get(acc.msisdn);
        if (current == null) return ok(base(400, "Password belum dibuat, silakan buat password terlebih dahulu"));
        if (!current.equals(oldPwd)) return ok(base(401, "Password lama salah"));
        if (newPwd.isBlank()) return ok(base(400, "Password baru tidak boleh kosong"));
        passwords.put(acc.msisdn, newPwd);
        return ok(base(200, "Password berhasil diubah"));
    }

    private Reply createPassword(StubData.Account acc, String pwd) {
        if (pwd.isBlank()) return ok(base(400, "Password tidak boleh kosong"));
        if (passwords.containsKey(acc.msisdn)) return ok(base(409, "Password sudah dibuat, gunakan ubah password"));
        passwords.put(acc.msisdn, pwd);
        return ok(base(200, "Password berhasil dibuat"));
    }

    private Reply contact(StubData.Account acc, String name, String email, String message) {
        if (name.isBlank() || email.isBlank() || message.isBlank()) {
            return ok(base(400, "Nama, email dan pesan harus diisi"));
        }
        int at = email.indexOf('@');
        if (at <= 0 || at == email.length() - 1) return ok(base(400, "Alamat email tidak valid"));
        contactMessages.add(obj("name", name.trim(), "email", email.trim(), "message", message.trim(),
                "msisdn", acc == null ? null : acc.msisdn, "time", System.currentTimeMillis() / 1000));
        return ok(base(200, "Terima kasih, pesan Anda sudah kami terima"));
    }

    // ---------------------------------------------------------------- content

    private Reply home(boolean active) {
        JsonArray banners = new JsonArray();
        for (StubData.Banner b : data.banners) {
            banners.add(obj("banner_id", b.id, "banner_caption", b.caption, "img_url", img(b.image),
                    "action_url", b.char_id != 0 ? baseUrl + "char/" + b.char_id : baseUrl, "char_id", b.char_id));
        }
        JsonArray content = videoSections(active);
        content.addAll(gameSections(active));
        return ok(obj("characters", characters(), "banners", banners, "coloring_banner", img(data.coloring_banner),
                "coloring_url", active ? baseUrl + "games/" + data.coloring_page : null, "content", content));
    }

    private Reply videoHome(StubData.Account acc, boolean active) {
        return ok(obj("content", videoSections(active), "characters", characters(),
                "exp_date", acc == null ? 0L : acc.expSeconds));
    }

    private Reply gameHome(boolean active) {
        return ok(obj("content", gameSections(active)));
    }

    private JsonArray videoSections(boolean active) {
        JsonArray out = new JsonArray();
        Map<Integer, List<StubData.Video>> byCat = data.videosByCategory();
        for (StubData.Category c : data.video_categories) {
            out.add(section(c, "videos", videos(first(byCat.get(c.id), PREVIEW_SIZE), active)));
        }
        return out;
    }

    private JsonArray gameSections(boolean active) {
        JsonArray out = new JsonArray();
        Map<Integer, List<StubData.Game>> byCat = data.gamesByCategory();
        for (StubData.Category c : data.game_categories) {
            out.add(section(c, "games", games(first(byCat.get(c.id), PREVIEW_SIZE), active)));
        }
        return out;
    }

    private static JsonObject section(StubData.Category c, String listName, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("caption", c.title);
        o.addProperty("cat_id", c.id);
        o.add(listName, items);
        o.addProperty("cnt_type", 4);
        return o;
    }

    private Reply videoList(int catId, int page, boolean active) {
        List<StubData.Video> all = data.videosByCategory().getOrDefault(catId, List.of());
        return ok(paged(all, page, "videos", l -> videos(l, active)));
    }

    private Reply gameList(int catId, int page, boolean active) {
        List<StubData.Game> all = data.gamesByCategory().getOrDefault(catId, List.of());
        return ok(paged(all, page, "games", l -> games(l, active)));
    }

    private Reply charList(int charId, int page, boolean active) {
        List<StubData.Video> all = new ArrayList<>();
        for (StubData.Video v : data.videos) if (v.character == charId) all.add(v);
        JsonObject o = paged(all, page, "list", l -> videos(l, active));
        StubData.Character c = data.character(charId);
        if (c != null) {
            o.addProperty("char_name", c.name);
            o.addProperty("banner_url", img("char_" + c.id + "_banner.png"));
        }
        o.addProperty("char_id", String.valueOf(charId));
        return ok(o);
    }

    private <T> JsonObject paged(List<T> all, int page, String listName,
                                 java.util.function.Function<List<T>, JsonArray> render) {
        int p = Math.max(page, 1);
        int maxPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = (int) Math.min((long) (p - 1) * PAGE_SIZE, all.size());
        JsonObject o = new JsonObject();
        o.addProperty("page", p);
        o.addProperty("max_page", maxPage);
        o.add(listName, render.apply(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
        return o;
    }

    private Reply search(String key, boolean active) {
        String k = key.trim().toLowerCase(Locale.ROOT);
        List<StubData.Video> vs = new ArrayList<>();
        List<StubData.Game> gs = new ArrayList<>();
        if (!k.isEmpty()) {
            for (StubData.Video v : data.videos) if (v.title.toLowerCase(Locale.ROOT).contains(k)) vs.add(v);
            for (StubData.Game g : data.games) if (g.title.toLowerCase(Locale.ROOT).contains(k)) gs.add(g);
        }
        return ok(obj("videos", videos(vs, active), "games", games(gs, active)));
    }

    private Reply videoDetail(int id, String sid, StubData.Account acc, boolean active) {
        StubData.Video v = data.video(id);
        if (v == null) return ok(base(404, "Video tidak ditemukan"));
        JsonObject o = video(v, active);
        o.addProperty("cnt_id", v.category);
        o.addProperty("ep_num", v.ep_num);
        o.addProperty("ep_part", v.ep_part);
        o.addProperty("exp_date", acc == null ? 0L : acc.expSeconds);
        o.addProperty("nb_view", views.getOrDefault(v.id, 0L));
        o.addProperty("nb_like", likes.getOrDefault(v.id, Set.of()).size());
        o.addProperty("liked", sid != null && acc != null && likes.getOrDefault(v.id, Set.of()).contains(sid));
        // related: the same category's other videos, then the first game category
        JsonArray content = new JsonArray();
        List<StubData.Video> others = new ArrayList<>(data.videosByCategory().get(v.category));
        others.removeIf(x -> x.id == v.id);
        for (StubData.Category c : data.video_categories) {
            if (c.id == v.category) content.add(section(c, "videos", videos(others, active)));
        }
        if (!data.game_categories.isEmpty()) {
            StubData.Category gc = data.game_categories.get(0);
            content.add(section(gc, "games",
                    games(first(data.gamesByCategory().get(gc.id), PREVIEW_SIZE), active)));
        }
        o.add("content", content);
        return ok(o);
    }

    private Reply like(int id, boolean liked, String sid) {
        if (data.video(id) == null) return ok(base(404, "Video tidak ditemukan"));
        Set<String> s = likes.computeIfAbsent(id, k -> new HashSet<>());
        if (liked) s.add(sid); else s.remove(sid);
        return ok(base(200, liked ? "Video disukai" : "Batal menyukai video"));
    }

    private Reply gamePlay(int id) {
        if (data.game(id) == null) return ok(base(404, "Game tidak ditemukan"));
        plays.merge(id, 1L, Long::sum);
        return ok(base(200, "OK"));
    }

    // ---------------------------------------------------------------- rendering

    private JsonArray characters() {
        JsonArray a = new JsonArray();
        for (StubData.Character c : data.characters) {
            a.add(obj("char_id", c.id, "char_name", c.name, "img_url", img("char_" + c.id + ".png"), "char_desc", c.desc));
        }
        return a;
    }

    private JsonArray videos(List<StubData.Video> list, boolean active) {
        JsonArray a = new JsonArray();
        for (StubData.Video v : list) a.add(video(v, active));
        return a;
    }

    private JsonObject video(StubData.Video v, boolean active) {
        return obj("vid_id", v.id, "vid_title", v.title, "vid_desc", v.desc, "vid_length", v.length,
                "img_cover", img("video_" + v.id + ".png"), "age_range", v.age_range,
                "path", active ? baseUrl + "media/" + v.id : null);
    }

    private JsonArray games(List<StubData.Game> list, boolean active) {
        JsonArray a = new JsonArray();
        for (StubData.Game g : list) {
            a.add(obj("game_id", g.id, "game_title", g.title, "game_desc", g.desc,
                    "img_cover", img("game_" + g.id + ".png"), "img_cover_sqr", img("game_" + g.id + "_sqr.png"),
                    "path", active ? baseUrl + "games/" + g.id + ".html" : null));
        }
        return a;
    }

    private JsonObject meta(StubData.Video v) {
        long secs = v.length / 1000;
        JsonArray resize = new JsonArray();
        for (String[] r : RESOLUTIONS) {
            int videoKbps = Integer.parseInt(r[3]), audioKbps = 128;
            long bytes = secs * (videoKbps + audioKbps) * 1000L / 8;
            String prefix = baseUrl + "media/" + v.id + "/" + r[0];
            resize.add(obj("shortName", r[0], "width", Integer.parseInt(r[1]), "height", Integer.parseInt(r[2]),
                    "totalRate", (videoKbps + audioKbps) + "k", "videoRate", videoKbps + "k", "audioRate", audioKbps + "k",
                    "mp4Path", prefix + ".mp4", "mp4Size", String.valueOf(bytes),
                    "hlsPath", prefix + ".m3u8", "hlsSize", String.valueOf(bytes + bytes / 50)));
        }
        return obj("name", v.title, "time", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                "sampleRate", "44100", "resize", resize);
    }

    private String img(String name) {
        images.add(name);
        return baseUrl + "img/" + name;
    }

    private static <T> List<T> first(List<T> l, int n) {
        return l == null ? List.of() : l.subList(0, Math.min(n, l.size()));
    }

    // ---------------------------------------------------------------- small JSON helpers

    private static JsonObject base(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resp_code", code);
        if (msg != null) o.addProperty("resp_msg", msg);
        return o;
    }

    /** Object from name/value pairs; null values are left out, as Gson does by default. */
    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object val = kv[i + 1];
            if (val != null) o.add((String) kv[i], val instanceof JsonElement e ? e : gson.toJsonTree(val));
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String k) {
        return parseInt(str(o, k));
    }

    private static boolean bool(JsonObject o, String k) {
        return str(o, k).equalsIgnoreCase("true");
    }

    private static int parseInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
