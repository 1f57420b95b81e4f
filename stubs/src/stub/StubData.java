/*
 * Stand-in for the app's backend server, for the tests and the start command: the catalogue and
 * accounts it serves, read from stubs/data.json (see BackendStub). Read-only after loading; the
 * server's changing state (sessions, passwords, likes, views, preferences) lives in BackendStub.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubData {
    static final class Character { int id; String name; String desc; }
    static final class Banner { int id; String caption; String image; int char_id; }
    static final class Category { int id; String title; }
    static final class Video {
        int id; String title; String desc; long length; int category; int character;
        int ep_num; int ep_part; String age_range;
    }
    static final class Game { int id; String title; String desc; int category; }
    static final class Account {
        String msisdn; int user_id; String user_name; JsonElement expires; String password;
        transient long expSeconds;
    }

    List<Character> characters = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    String coloring_banner;
    String coloring_page;
    String coloring_title;
    List<Category> video_categories = new ArrayList<>();
    List<Category> game_categories = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Game> games = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<String> preferences = new ArrayList<>();
    String terms;
    String privacy;

    static StubData load(Path file) throws IOException {
        StubData d = new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), StubData.class);
        if (d == null) throw new IOException("empty data file: " + file);
        for (Account a : d.accounts) {
            a.msisdn = normalizeMsisdn(a.msisdn);
            a.expSeconds = epochSeconds(a.expires);
        }
        return d;
    }

    /** Expiry as epoch seconds: a number is taken as is, a string as an ISO date or instant. */
    private static long epochSeconds(JsonElement e) throws IOException {
        if (e == null || e.isJsonNull()) return 0;
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsLong();
        String s = e.getAsString().trim();
        try {
            return s.length() == 10 ? LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toEpochSecond()
                    : Instant.parse(s).getEpochSecond();
        } catch (RuntimeException ex) {
            throw new IOException("bad expiry in data file: " + s, ex);
        }
    }

    /** "+6281..." / "6281..." / "081..." all name the same number "081...". Null stays null. */
    static String normalizeMsisdn(String s) {
        if (s == null) return null;
        String n = s.replaceAll("[\\s-]", "");
        if (n.startsWith("+")) n = n.substring(1);
        if (n.startsWith("62")) n = "0" + n.substring(2);
        return n;
    }

    Account account(String msisdn) {
        String n = normalizeMsisdn(msisdn);
        for (Account a : accounts) if (a.msisdn.equals(n)) return a;
        return null;
    }

    Video video(int id) {
        for (Video v : videos) if (v.id == id) return v;
        return null;
    }

    Game game(int id) {
        for (Game g : games) if (g.id == id) return g;
        return null;
    }

    Character character(int id) {
        for (Character c : characters) if (c.id == id) return c;
        return null;
    }

    Map<Integer, List<Video>> videosByCategory() {
        Map<Integer, List<Video>> m = new LinkedHashMap<>();
        for (Category c : video_categories) m.put(c.id, new ArrayList<>());
        for (Video v : videos) m.computeIfAbsent(v.category, k -> new ArrayList<>()).add(v);
        return m;
    }

    Map<Integer, List<Game>> gamesByCategory() {
        Map<Integer, List<Game>> m = new LinkedHashMap<>();
        for (Category c : game_categories) m.put(c.id, new ArrayList<>());
        for (Game g : games) m.computeIfAbsent(g.category, k -> new ArrayList<>()).add(g);
        return m;
    }
}
