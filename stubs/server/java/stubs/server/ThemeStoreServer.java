package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the theme store's PHP server, on 127.0.0.1 over plain HTTP.
 *
 * <p>It answers every script the app calls under /www/SelteTra/ (the Retrofit ones and the
 * allURL ones), with JSON computed from the data files in stubs/server/data and the request's
 * fields (query string and form body alike, for GET and POST), and serves the files those
 * answers point at, made by code: placeholder images, theme, key, sticker and effect zips, fonts
 * copied from this machine, dictionaries and fancy-font files. Under /gif/ it also answers the
 * GIF search client (see {@link GifRoutes}).
 *
 * <p>From tests: {@code int port = ThemeStoreServer.start(0); ThemeStoreServer.publishSettings(port);}
 * then {@code ThemeStoreServer.stop()}, or {@code ThemeStoreServer.startShared()} for one server
 * per JVM. From a shell: {@code java stubs.server.ThemeStoreServer [port [dataDir]]}.
 */
public final class ThemeStoreServer {

    /** The path under which the app's two hosts keep their scripts and files. */
    public static final String BASE_PATH = "/www/SelteTra/";

    /** The system properties the app reads its hosts from (allURL, UtilsApi, the GIF client). */
    public static final String PROP_STORE_DOMAIN = "seltetra.store.domain";
    public static final String PROP_API_BASE = "seltetra.api.base";
    public static final String PROP_GIF_BASE = "gif.search.base";

    private static final String[] KEY_FILES = {"key_unpresed.png", "key_presed.png", "delkey_unpresed.png",
            "delkey_presed.png", "dotkey_unpresed.png", "dotkey_presed.png", "spacekey_unpresed.png",
            "spacekey_presed.png", "popup_bg.png"};
    private static final String[] TOP_ICONS = {"ic_menu11", "ic_zoom11", "ic_user11", "ic_glf11", "ic_theme11",
            "ic_fancy11", "ic_setting11", "ic_emoji11", "ic_art11", "ic_volume11", "ic_voice11", "ic_keyboard11"};
    private static final String[] STICKER_SHAPES = {"circle", "square", "triangle", "diamond", "heart"};

    private static ThemeStoreServer current;

    private final HttpServer server;
    private final ExecutorService executor;
    private final String origin;
    private final GifRoutes gifRoutes;

    private final List<Map<String, String>> themes;
    private final List<Map<String, String>> categories;
    private final List<Map<String, String>> colors;
    private final List<Map<String, String>> stickers;
    private final List<Map<String, String>> keys;
    private final List<Map<String, String>> backgrounds;
    private final List<Map<String, String>> gifBackgrounds;
    private final List<Map<String, String>> effects;
    private final List<Map<String, String>> fonts;
    private final List<Map<String, String>> wallpapers;
    private final List<Map<String, String>> dictionaries;
    private final List<Map<String, String>> fancyFonts;
    private final byte[] effectTemplate;

    /** Hits received through setUserHit.php, by package name, added to the data's user_hit. */
    private final Map<String, AtomicInteger> extraHits = new ConcurrentHashMap<>();
    /** Generated files by path, so each is built once. */
    private final Map<String, byte[]> fileCache = new ConcurrentHashMap<>();

    private ThemeStoreServer(int port, Path dataDir) throws IOException {
        themes = Tsv.read(dataDir.resolve("themes.tsv"));
        categories = Tsv.read(dataDir.resolve("categories.tsv"));
        colors = Tsv.read(dataDir.resolve("colors.tsv"));
        stickers = Tsv.read(dataDir.resolve("stickers.tsv"));
        keys = Tsv.read(dataDir.resolve("keys.tsv"));
        backgrounds = Tsv.read(dataDir.resolve("backgrounds.tsv"));
        gifBackgrounds = Tsv.read(dataDir.resolve("gif_backgrounds.tsv"));
        effects = Tsv.read(dataDir.resolve("effects.tsv"));
        fonts = Tsv.read(dataDir.resolve("fonts.tsv"));
        wallpapers = Tsv.read(dataDir.resolve("wallpapers.tsv"));
        dictionaries = Tsv.read(dataDir.resolve("dictionaries.tsv"));
        fancyFonts = Tsv.read(dataDir.resolve("fancy_fonts.tsv"));
        effectTemplate = Files.readAllBytes(dataDir.resolve("effect.p"));

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        gifRoutes = new GifRoutes(Tsv.read(dataDir.resolve("gifs.tsv")), origin + "/gif/");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "theme-store-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    // ------------------------------------------------------------------ start and stop

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one) with the data in stubs/server/data
     * (or the directory in system property stubs.server.data) and returns the port. A server
     * started earlier is stopped first. Its threads are daemons, so it never keeps a JVM alive.
     */
    public static synchronized int start(int port) throws IOException {
        return start(port, findDataDir(null), true);
    }

    private static synchronized int start(int port, Path dataDir, boolean daemon) throws IOException {
        stop();
        ThemeStoreServer s = new ThemeStoreServer(port, dataDir);
        if (daemon) {
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s.server::start, "theme-store-stand-in-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while starting", e);
            }
        } else {
            s.server.start();
        }
        current = s;
        return s.server.getAddress().getPort();
    }

    /**
     * One server for the whole JVM, for tests: the server whose settings are published already
     * (by an earlier test class, perhaps in another Robolectric sandbox) when it still answers,
     * else a new one on a free port whose settings are then published. Its port goes into
     * allURL's fields when allURL is first loaded, and a sandbox keeps them for the next test
     * classes, so a shared server is not stopped.
     */
    public static synchronized int startShared() throws IOException {
        String base = System.getProperty(PROP_API_BASE);
        if (base != null && base.startsWith("http://127.0.0.1:")) {
            int port = URI.create(base).getPort();
            try (Socket probe = new Socket()) {
                probe.connect(new InetSocketAddress("127.0.0.1", port), 1000);
                return port;
            } catch (IOException e) {
                // Not answering any more: start a new one below.
            }
        }
        int port = start(0);
        publishSettings(port);
        return port;
    }

    /** Stops the server started last, if any. */
    public static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    /** The port of the running server, or -1. */
    public static synchronized int port() {
        return current == null ? -1 : current.server.getAddress().getPort();
    }

    /**
     * Sets the system properties that point the app at a server on this port: the allURL host
     * (read when allURL is first loaded), the Retrofit base (read on every call) and the GIF
     * client's base (read on every request).
     */
    public static void publishSettings(int port) {
        System.setProperty(PROP_STORE_DOMAIN, "127.0.0.1:" + port + "/");
        System.setProperty(PROP_API_BASE, "http://127.0.0.1:" + port + BASE_PATH);
        System.setProperty(PROP_GIF_BASE, "http://127.0.0.1:" + port + "/gif/");
    }

    /** {@code java stubs.server.ThemeStoreServer [port [dataDir]]}; the port defaults to 8080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dataDir = findDataDir(args.length > 1 ? args[1] : null);
        int bound = start(port, dataDir, false);
        System.out.println("Theme store stand-in on http://127.0.0.1:" + bound + BASE_PATH
                + " (GIF search on /gif/), data " + dataDir);
        System.out.println("Point the app at it with -D" + PROP_STORE_DOMAIN + "=127.0.0.1:" + bound + "/ -D"
                + PROP_API_BASE + "=http://127.0.0.1:" + bound + BASE_PATH + " -D" + PROP_GIF_BASE
                + "=http://127.0.0.1:" + bound + "/gif/");
    }

    /**
     * The given directory, else system property stubs.server.data, else stubs/server/data in the
     * working directory or the nearest parent that has one.
     */
    static Path findDataDir(String given) throws IOException {
        String dir = given != null ? given : System.getProperty("stubs.server.data");
        if (dir != null) {
            return Paths.get(dir).toAbsolutePath();
        }
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
        }
        throw new IOException("stubs/server/data not found from " + Paths.get("").toAbsolutePath()
                + "; set -Dstubs.server.data");
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The app sometimes joins a prefix and a path that both carry the slash.
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            Map<String, String> params = params(ex);
            if (path.startsWith("/gif/")) {
                gifRoutes.handle(ex, path.substring("/gif/".length()), params);
            } else if (path.startsWith(BASE_PATH) && path.endsWith(".php")) {
                Object answer = script(path.substring(BASE_PATH.length(), path.length() - ".php".length()), params);
                if (answer == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no script " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, 200, answer);
                }
            } else if (path.startsWith(BASE_PATH)) {
                String rel = path.substring(BASE_PATH.length());
                byte[] body = file(rel);
                if (body == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(rel), body);
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not under " + BASE_PATH + " or /gif/: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query-string fields, then form-body fields (a body field wins over a query field). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".ttf")) return "font/ttf";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    /** Paging by identifier (offset) and pack_limit (count); past the end gives an empty list. */
    static <T> List<T> page(List<T> all, Map<String, String> params, String offsetKey, String limitKey) {
        int from = Math.max(0, intParam(params.get(offsetKey), 0));
        int limit = Math.max(0, intParam(params.get(limitKey), all.size()));
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(from, (int) Math.min(all.size(), (long) from + limit));
    }

    static int intParam(String value, int fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, Object> list(String key, List<?> items) {
        Map<String, Object> o = Json.obj();
        o.put(key, items);
        return o;
    }

    private static <T> List<Object> map(List<T> rows, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T row : rows) {
            out.add(f.apply(row));
        }
        return out;
    }

    // ------------------------------------------------------------------ scripts

    /** The answer of script name (without .php), or null when there is no such script. */
    private Object script(String name, Map<String, String> p) {
        switch (name) {
            case "getNewThemes":
                return list("theme_list", map(page(byNewest(themesOfType("notlive")), p, "identifier", "pack_limit"), this::themeJson));
            case "getTrendingThemes":
                return list("theme_list", map(page(byHits(themes), p, "identifier", "pack_limit"), this::themeJson));
            case "getAnimatedTheme":
                return list("theme_list", map(page(byNewest(themesOfType("live")), p, "identifier", "pack_limit"), this::themeJson));
            case "getRecommendedThemes":
                return list("theme_list", map(recommended(p.getOrDefault("pkg_name", "")), this::themeJson));
            case "getSearchedThemes":
                return list("theme_list", map(page(searched(p.getOrDefault("tag_word", "")), p, "identifier", "pack_limit"), this::themeJson));
            case "getCategory":
                return list("category_list", map(categories, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("id", r.get("id"));
                    o.put("cat_name", r.get("cat_name"));
                    o.put("cat_preview", origin + BASE_PATH + "Category/" + r.get("id") + ".png");
                    return o;
                }));
            case "getColors":
                return list("color_list", map(colors, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("id", r.get("id"));
                    o.put("color_name", r.get("color_name"));
                    o.put("color_preview", origin + BASE_PATH + "Color/" + r.get("id") + ".png");
                    return o;
                }));
            case "getStickerStoreData":
                return list("sticker_list", map(page(stickers, p, "identifier", "pack_limit"), r -> {
                    String dir = "Stickers/" + r.get("id") + "/";
                    Map<String, Object> o = Json.obj();
                    o.put("id", r.get("id"));
                    o.put("name", r.get("name"));
                    o.put("preview_image", dir + "preview.png");
                    o.put("small_preview", dir + "small.png");
                    o.put("big_preview", dir + "big.png");
                    o.put("sticker_count", r.get("sticker_count"));
                    o.put("zip_data", "Stickers/" + r.get("name") + ".zip");
                    o.put("thumb_type", r.get("thumb_type"));
                    o.put("islock", r.get("islock"));
                    return o;
                }));
            case "getDIYKeys":
                return list("key_list", map(page(keys, p, "identifier", "pack_limit"), r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("id", r.get("id"));
                    o.put("name", r.get("name"));
                    o.put("preview_img", "DIYKeys/" + r.get("id") + "/preview.png");
                    o.put("key_data", "DIYKeys/" + r.get("name") + ".zip");
                    return o;
                }));
            case "getDIYBackgrounds": {
                // allData=1 asks for every background; anything else gets none.
                List<Map<String, String>> rows = "1".equals(p.get("allData")) ? byInt(backgrounds, "priority") : Collections.emptyList();
                return list("DIY_background", map(rows, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("id", r.get("id"));
                    o.put("name", r.get("name"));
                    o.put("priority", r.get("priority"));
                    o.put("preview_img", "DIYBackground/" + r.get("name") + ".png");
                    o.put("background_img", "DIYBackground/thumb/" + r.get("name") + ".png");
                    o.put("cat_name", r.get("cat_name"));
                    return o;
                }));
            }
            case "GetDiyGIF_background":
                return list("diyGIF_background_list", map(page(byInt(gifBackgrounds, "priority"), p, "identifier", "pack_limit"), r -> {
                    String dir = "/DIYGIFBackground/" + r.get("dir") + "/";
                    Map<String, Object> o = Json.obj();
                    o.put("Id", r.get("Id"));
                    o.put("Name", r.get("Name"));
                    o.put("ImgPreview", dir + "preview.png");
                    o.put("GIF_Small_Bg", dir + "small.gif");
                    o.put("GIF_Big_Bg", dir + "big.gif");
                    o.put("priority", intParam(r.get("priority"), 0));
                    return o;
                }));
            case "getEffect":
                return list("effect_list", map(effects, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("Id", r.get("Id"));
                    o.put("Name", r.get("Name"));
                    o.put("Preview", "Effect/" + r.get("Id") + "/preview.png");
                    o.put("File", "Effect/" + r.get("Name") + ".zip");
                    return o;
                }));
            case "getDIYFont":
                return list("font_list", map(availableFonts(), r -> {
                    String dir = "DIYFonts/" + r.get("id");
                    Map<String, Object> o = Json.obj();
                    o.put("id", r.get("id"));
                    o.put("name", r.get("name"));
                    o.put("preview_img", dir + "/preview.png");
                    o.put("large_preview_img", dir + "/large.png");
                    o.put("font_file", dir + ".ttf");
                    return o;
                }));
            case "getWallpapers":
                return list("DIY_background", map(wallpapers, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("id", intParam(r.get("id"), 0));
                    o.put("category", r.get("category"));
                    o.put("preview_img", "Wallpapers/" + r.get("id") + "_preview.png");
                    o.put("background_img", "Wallpapers/" + r.get("id") + ".png");
                    return o;
                }));
            case "getSearchKeyWords":
                return list("tag_list", new ArrayList<>(searchKeywords()));
            case "getKeyboardTags":
                return list("tag_list", keyboardTags());
            case "setUserHit":
                return userHit(p.getOrDefault("pkg_id", ""));
            case "getDictionary":
                return list("dictionary_list", map(dictionaries, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("name", r.get("name"));
                    o.put("dictionary_file", "Dictionary/" + r.get("name") + ".txt");
                    return o;
                }));
            case "getFancyFont":
                return list("fancy_font_list", map(fancyFonts, r -> {
                    Map<String, Object> o = Json.obj();
                    o.put("name", r.get("name"));
                    o.put("font_file", "FancyFont/" + r.get("name") + ".txt");
                    return o;
                }));
            default:
                return null;
        }
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
    }

    private static String pkgName(Map<String, String> theme) {
        return "stub.theme." + slug(theme.get("name"));
    }

    private int hits(Map<String, String> theme) {
        AtomicInteger extra = extraHits.get(pkgName(theme));
        return intParam(theme.get("user_hit"), 0) + (extra == null ? 0 : extra.get());
    }

    private static boolean live(Map<String, String> theme) {
        return "live".equals(theme.get("theme_type"));
    }

    private Map<String, Object> themeJson(Map<String, String> t) {
        String dir = origin + BASE_PATH + "Themes/" + t.get("id") + "/";
        String ext = live(t) ? ".gif" : ".png";
        boolean premium = "1".equals(t.get("premium"));
        Map<String, Object> o = Json.obj();
        o.put("id", t.get("id"));
        o.put("name", t.get("name"));
        o.put("preview_img", dir + "preview" + ext);
        o.put("full_preview", dir + "full" + ext);
        o.put("big_preview_new", dir + "full" + ext);
        o.put("apply_button", "1");
        o.put("user_hit", String.valueOf(hits(t)));
        o.put("pkg_name", pkgName(t));
        o.put("is_ad", "0");
        o.put("theme_color", t.get("theme_color"));
        o.put("theme_text_color", t.get("text_color"));
        o.put("text_color", t.get("text_color"));
        o.put("hint_color", t.get("hint_color"));
        o.put("theme_small_preview", dir + "small" + ext);
        o.put("theme_direct_download_link", origin + BASE_PATH + "Themes/" + t.get("id") + ".zip");
        o.put("theme_direct_available", "1");
        o.put("is_theme_direct_download_free", premium ? "0" : "1");
        o.put("isPremium", premium ? "1" : "0");
        o.put("theme_type", t.get("theme_type"));
        o.put("theme_tag", t.get("tags"));
        o.put("font_file", "font.ttf");
        return o;
    }

    private List<Map<String, String>> themesOfType(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> t : themes) {
            if (type.equals(t.get("theme_type"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static List<Map<String, String>> byNewest(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, String> r) -> r.get("added")).reversed()
                .thenComparing(r -> intParam(r.get("id"), 0)));
        return out;
    }

    private List<Map<String, String>> byHits(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, String> r) -> hits(r)).reversed()
                .thenComparing(r -> intParam(r.get("id"), 0)));
        return out;
    }

    private static List<Map<String, String>> byInt(List<Map<String, String>> rows, String column) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing(r -> intParam(r.get(column), 0)));
        return out;
    }

    /** The words a theme is found by: its category, colour and tags, lower-cased. */
    private static Set<String> words(Map<String, String> t) {
        Set<String> words = new LinkedHashSet<>();
        words.add(t.get("category").toLowerCase(Locale.ROOT));
        words.add(t.get("color").toLowerCase(Locale.ROOT));
        for (String tag : Tsv.list(t.get("tags"))) {
            words.add(tag.toLowerCase(Locale.ROOT));
        }
        return words;
    }

    /**
     * Themes whose category, colour or a tag equals tag_word ignoring case, or whose name contains
     * it; most hits first. A blank tag_word finds nothing.
     */
    private List<Map<String, String>> searched(String tagWord) {
        String q = tagWord.trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> out = new ArrayList<>();
        if (q.isEmpty()) {
            return out;
        }
        for (Map<String, String> t : themes) {
            if (words(t).contains(q) || t.get("name").toLowerCase(Locale.ROOT).contains(q)) {
                out.add(t);
            }
        }
        return byHits(out);
    }

    /**
     * Themes sharing a category, colour or tag with the theme of pkg_name, the most shared words
     * first, then the most hits; the theme itself is left out. An unknown package gets none.
     */
    private List<Map<String, String>> recommended(String pkg) {
        Map<String, String> self = null;
        for (Map<String, String> t : themes) {
            if (pkgName(t).equals(pkg)) {
                self = t;
            }
        }
        List<Map<String, String>> out = new ArrayList<>();
        if (self == null) {
            return out;
        }
        Set<String> own = words(self);
        Map<Map<String, String>, Integer> shared = new HashMap<>();
        for (Map<String, String> t : themes) {
            if (t == self) {
                continue;
            }
            Set<String> common = new TreeSet<>(words(t));
            common.retainAll(own);
            if (!common.isEmpty()) {
                out.add(t);
                shared.put(t, common.size());
            }
        }
        out.sort(Comparator.comparing((Map<String, String> r) -> shared.get(r)).reversed()
                .thenComparing(Comparator.comparing((Map<String, String> r) -> hits(r)).reversed()));
        return out;
    }

    /** Theme names, categories, colours and tags, each once, in alphabetical order. */
    private Set<String> searchKeywords() {
        Set<String> words = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, String> t : themes) {
            words.add(t.get("name"));
            words.addAll(words(t));
        }
        return words;
    }

    /** Theme tags, the most used first (ties alphabetical). */
    private List<Object> keyboardTags() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, String> t : themes) {
            for (String tag : Tsv.list(t.get("tags"))) {
                counts.merge(tag.toLowerCase(Locale.ROOT), 1, Integer::sum);
            }
        }
        List<String> tags = new ArrayList<>(counts.keySet());
        tags.sort(Comparator.comparing((String tag) -> counts.get(tag)).reversed().thenComparing(Comparator.naturalOrder()));
        return new ArrayList<>(tags);
    }

    private Map<String, Object> userHit(String pkg) {
        Map<String, Object> o = Json.obj();
        for (Map<String, String> t : themes) {
            if (pkgName(t).equals(pkg)) {
                extraHits.computeIfAbsent(pkg, k -> new AtomicInteger()).incrementAndGet();
                o.put("status", "1");
                o.put("pkg_id", pkg);
                o.put("user_hit", String.valueOf(hits(t)));
                return o;
            }
        }
        o.put("status", "0");
        o.put("message", "unknown pkg_id: " + pkg);
        return o;
    }

    private List<Map<String, String>> availableFonts() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> f : fonts) {
            if (Files.isReadable(Paths.get(f.get("source")))) {
                out.add(f);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ files

    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> r : rows) {
            if (r.get(column).equals(value)) {
                return r;
            }
        }
        return null;
    }

    /** The file at rel (under /www/SelteTra/), or null when there is none. */
    private byte[] file(String rel) {
        byte[] cached = fileCache.get(rel);
        if (cached != null) {
            return cached;
        }
        byte[] made = makeFile(rel);
        if (made != null) {
            fileCache.put(rel, made);
        }
        return made;
    }

    private byte[] makeFile(String rel) {
        String[] part = rel.split("/");
        Map<String, String> r;
        switch (part[0]) {
            case "Themes":
                if (part.length == 2 && part[1].endsWith(".zip")) {
                    r = find(themes, "id", strip(part[1], ".zip"));
                    return r == null ? null : themeZip(r);
                }
                if (part.length == 3 && (r = find(themes, "id", part[1])) != null) {
                    String ext = live(r) ? ".gif" : ".png";
                    String color = r.get("theme_color");
                    switch (part[2].replace(ext, "")) {
                        case "preview":
                            return image(ext, 240, 160, color, r.get("shape"));
                        case "full":
                            return image(ext, 360, 240, color, r.get("shape"));
                        case "small":
                            return image(ext, 180, 120, color, r.get("shape"));
                        default:
                            return null;
                    }
                }
                return null;
            case "Category":
                r = part.length == 2 ? find(categories, "id", strip(part[1], ".png")) : null;
                return r == null ? null : Placeholders.png(160, 100, r.get("color"), r.get("shape"), 0xFFFFFFFF);
            case "Color":
                r = part.length == 2 ? find(colors, "id", strip(part[1], ".png")) : null;
                return r == null ? null : Placeholders.png(80, 80, r.get("color"), "circle", 0);
            case "Stickers":
                if (part.length == 2 && part[1].endsWith(".zip")) {
                    r = find(stickers, "name", strip(part[1], ".zip"));
                    return r == null ? null : stickerZip(r);
                }
                r = part.length == 3 ? find(stickers, "id", part[1]) : null;
                if (r == null) {
                    return null;
                }
                switch (part[2]) {
                    case "preview.png":
                        return Placeholders.png(200, 200, r.get("color"), r.get("shape"), 0xFFFFFFFF);
                    case "small.png":
                        return Placeholders.png(96, 96, r.get("color"), r.get("shape"), 0);
                    case "big.png":
                        return Placeholders.png(320, 320, r.get("color"), r.get("shape"), 0xFFFFFFFF);
                    default:
                        return null;
                }
            case "DIYKeys":
                if (part.length == 2 && part[1].endsWith(".zip")) {
                    r = find(keys, "name", strip(part[1], ".zip"));
                    return r == null ? null : keyZip(r);
                }
                r = part.length == 3 && part[2].equals("preview.png") ? find(keys, "id", part[1]) : null;
                return r == null ? null : Placeholders.png(96, 96, r.get("color"), r.get("shape"), 0);
            case "DIYBackground":
                if (part.length == 2) {
                    r = find(backgrounds, "name", strip(part[1], ".png"));
                    return r == null ? null : Placeholders.png(360, 240, r.get("color"), r.get("shape"), 0xFFFFFFFF);
                }
                r = part.length == 3 && part[1].equals("thumb") ? find(backgrounds, "name", strip(part[2], ".png")) : null;
                return r == null ? null : Placeholders.png(120, 80, r.get("color"), r.get("shape"), 0xFFFFFFFF);
            case "DIYGIFBackground":
                r = part.length == 3 ? find(gifBackgrounds, "dir", part[1]) : null;
                if (r == null) {
                    return null;
                }
                switch (part[2]) {
                    case "preview.png":
                        return Placeholders.png(120, 80, r.get("color"), r.get("shape"), 0xFFFFFFFF);
                    case "small.gif":
                        return Placeholders.gif(60, 40, r.get("color"), r.get("shape"));
                    case "big.gif":
                        return Placeholders.gif(180, 120, r.get("color"), r.get("shape"));
                    default:
                        return null;
                }
            case "Effect":
                if (part.length == 2 && part[1].endsWith(".zip")) {
                    r = find(effects, "Name", strip(part[1], ".zip"));
                    return r == null ? null : effectZip(r);
                }
                r = part.length == 3 && part[2].equals("preview.png") ? find(effects, "Id", part[1]) : null;
                return r == null ? null : Placeholders.png(96, 96, r.get("color"), r.get("shape"), 0xFF111827);
            case "DIYFonts":
                if (part.length == 2 && part[1].endsWith(".ttf")) {
                    r = find(fonts, "id", strip(part[1], ".ttf"));
                    return r == null ? null : readFont(r.get("source"));
                }
                r = part.length == 3 ? find(fonts, "id", part[1]) : null;
                if (r == null) {
                    return null;
                }
                if (part[2].equals("preview.png")) {
                    return Placeholders.png(160, 60, r.get("color"), "square", 0xFFFFFFFF);
                }
                return part[2].equals("large.png") ? Placeholders.png(320, 120, r.get("color"), "square", 0xFFFFFFFF) : null;
            case "Wallpapers":
                if (part.length != 2) {
                    return null;
                }
                if (part[1].endsWith("_preview.png")) {
                    r = find(wallpapers, "id", strip(part[1], "_preview.png"));
                    return r == null ? null : Placeholders.png(120, 200, r.get("color"), r.get("shape"), 0xFFFFFFFF);
                }
                r = find(wallpapers, "id", strip(part[1], ".png"));
                return r == null ? null : Placeholders.png(360, 640, r.get("color"), r.get("shape"), 0xFFFFFFFF);
            case "Dictionary":
                r = part.length == 2 ? find(dictionaries, "name", strip(part[1], ".txt")) : null;
                return r == null ? null : (String.join("\n", r.get("words").trim().split("\\s+")) + "\n").getBytes(StandardCharsets.UTF_8);
            case "FancyFont":
                r = part.length == 2 ? find(fancyFonts, "name", strip(part[1], ".txt")) : null;
                return r == null ? null : fancyFontFile(r);
            default:
                return null;
        }
    }

    private static String strip(String s, String suffix) {
        return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : "\u0000";
    }

    private static byte[] image(String ext, int w, int h, String color, String shape) {
        // GIFs are drawn smaller: their pixels take 6 bits each, uncompressed.
        return ext.equals(".gif") ? Placeholders.gif(w / 2, h / 2, color, shape) : Placeholders.png(w, h, color, shape, 0xFFFFFFFF);
    }

    private static byte[] readFont(String source) {
        try {
            return Files.readAllBytes(Paths.get(source));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The theme zip: one top folder (dropped on unzip) with keyboard_image.webp (and .gif for a
     * live theme), album_icon, the eight key images and popup_bg.png, Top_Icons/*.webp,
     * config.json and the font it names.
     */
    private byte[] themeZip(Map<String, String> t) {
        String top = t.get("name") + "/";
        String color = t.get("theme_color");
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(top + "keyboard_image.webp", Placeholders.webp(360, 240, color));
        entries.put(top + "album_icon.webp", Placeholders.webp(120, 80, color));
        if (live(t)) {
            entries.put(top + "keyboard_image.gif", Placeholders.gif(180, 120, color, t.get("shape")));
            entries.put(top + "album_icon.gif", Placeholders.gif(60, 40, color, t.get("shape")));
        }
        // Keys in the hint colour, pressed keys and the popup in the theme colour.
        for (String key : KEY_FILES) {
            boolean pressed = key.contains("_presed") || key.equals("popup_bg.png");
            entries.put(top + key, Placeholders.png(64, 64, pressed ? color : t.get("hint_color"), "square", 0));
        }
        for (String icon : TOP_ICONS) {
            entries.put(top + "Top_Icons/" + icon + ".webp", Placeholders.webp(48, 48, t.get("text_color")));
        }
        Map<String, Object> theme = Json.obj();
        theme.put("name", t.get("name"));
        theme.put("pkg_name", pkgName(t));
        theme.put("theme_color", color);
        theme.put("text_color", t.get("text_color"));
        theme.put("hint_color", t.get("hint_color"));
        theme.put("font_file", "font.ttf");
        Map<String, Object> config = Json.obj();
        config.put("Themes", Collections.singletonList(theme));
        entries.put(top + "config.json", Json.write(config).getBytes(StandardCharsets.UTF_8));
        List<Map<String, String>> available = availableFonts();
        if (!available.isEmpty()) {
            entries.put(top + "font.ttf", readFont(available.get(0).get("source")));
        }
        return Placeholders.zip(entries);
    }

    /** <name>/thumb/1.png and <name>/1.png .. <name>/<sticker_count>.png. */
    private static byte[] stickerZip(Map<String, String> s) {
        String top = s.get("name") + "/";
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(top + "thumb/1.png", Placeholders.png(64, 64, s.get("color"), s.get("shape"), 0));
        int count = intParam(s.get("sticker_count"), 1);
        for (int i = 1; i <= count; i++) {
            entries.put(top + i + ".png", Placeholders.png(128, 128, s.get("color"), STICKER_SHAPES[(i - 1) % STICKER_SHAPES.length], 0));
        }
        return Placeholders.zip(entries);
    }

    /** <name>/ with the nine key images, unpressed in the colour, pressed darker. */
    private static byte[] keyZip(Map<String, String> k) {
        String top = k.get("name") + "/";
        int c = Placeholders.color(k.get("color"));
        String darker = String.format("#%02X%02X%02X", ((c >> 16) & 0xFF) * 3 / 4, ((c >> 8) & 0xFF) * 3 / 4, (c & 0xFF) * 3 / 4);
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (String key : KEY_FILES) {
            boolean pressed = key.contains("_presed");
            entries.put(top + key, Placeholders.png(64, 64, pressed ? darker : k.get("color"), k.get("shape"), 0));
        }
        return Placeholders.zip(entries);
    }

    /** <Name>/tap.p (the libGDX particle file of the data) and <Name>/particle.png. */
    private byte[] effectZip(Map<String, String> e) {
        String top = e.get("Name") + "/";
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(top + "tap.p", effectTemplate);
        entries.put(top + "particle.png", Placeholders.png(32, 32, e.get("color"), e.get("shape"), 0));
        return Placeholders.zip(entries);
    }

    /** 52 lines, the glyphs of a..z then A..Z, each as \\uXXXX escapes (two for a surrogate pair). */
    private static byte[] fancyFontFile(Map<String, String> f) {
        int lower = Integer.parseInt(f.get("lower"), 16);
        int upper = Integer.parseInt(f.get("upper"), 16);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 52; i++) {
            int cp = i < 26 ? lower + i : upper + i - 26;
            for (char ch : Character.toChars(cp)) {
                sb.append(String.format("\\u%04X", (int) ch));
            }
            sb.append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
