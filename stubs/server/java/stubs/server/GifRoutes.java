package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GIF search server, served by {@link ThemeStoreServer} under /gif/, from the
 * rows of data/gifs.tsv:
 * <ul>
 * <li>{@code trending?limit=&pos=}: every GIF, most shares first;</li>
 * <li>{@code search?q=&limit=&pos=}: the GIFs where each word of q equals a tag or is in the title,
 * ignoring case, most shares first;</li>
 * <li>{@code tags?limit=}: the tags, the most used first, each with the most shared GIF of it;</li>
 * <li>{@code media/<id>.gif}: the GIF itself, two frames of the row's shape.</li>
 * </ul>
 * A list answer is {@code {"results":[...],"next":"<pos of the following page>"}}; pos is an offset
 * ("" is 0) and a page past the end is empty, with next unchanged.
 */
final class GifRoutes {

    private static final int DEFAULT_LIMIT = 20;

    private final List<Map<String, String>> gifs;
    private final String base;
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();

    GifRoutes(List<Map<String, String>> gifs, String base) {
        this.gifs = gifs;
        this.base = base;
    }

    void handle(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "trending":
                ThemeStoreServer.sendJson(ex, 200, results(byShares(gifs), p));
                return;
            case "search": {
                String q = p.getOrDefault("q", "").trim();
                if (q.isEmpty()) {
                    ThemeStoreServer.sendJson(ex, 400, error(400, "q is required"));
                    return;
                }
                ThemeStoreServer.sendJson(ex, 200, results(byShares(matching(q)), p));
                return;
            }
            case "tags":
                ThemeStoreServer.sendJson(ex, 200, tags(p));
                return;
            default:
                if (path.startsWith("media/") && path.endsWith(".gif")) {
                    String id = path.substring("media/".length(), path.length() - ".gif".length());
                    for (Map<String, String> g : gifs) {
                        if (g.get("id").equals(id)) {
                            byte[] body = media.computeIfAbsent(id, k -> Placeholders.gif(
                                    ThemeStoreServer.intParam(g.get("width"), 48), ThemeStoreServer.intParam(g.get("height"), 48),
                                    g.get("color"), g.get("shape")));
                            ThemeStoreServer.send(ex, 200, "image/gif", body);
                            return;
                        }
                    }
                }
                ThemeStoreServer.sendJson(ex, 404, error(404, "no such path: /gif/" + path));
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> e = Json.obj();
        e.put("code", code);
        e.put("message", message);
        Map<String, Object> o = Json.obj();
        o.put("error", e);
        return o;
    }

    private Map<String, Object> results(List<Map<String, String>> all, Map<String, String> p) {
        List<Map<String, String>> page = ThemeStoreServer.page(all, p, "pos", "limit");
        if (p.get("limit") == null && page.size() > DEFAULT_LIMIT) {
            page = page.subList(0, DEFAULT_LIMIT);
        }
        int from = Math.max(0, ThemeStoreServer.intParam(p.get("pos"), 0));
        List<Object> results = new ArrayList<>();
        for (Map<String, String> g : page) {
            results.add(resultJson(g));
        }
        Map<String, Object> o = Json.obj();
        o.put("results", results);
        o.put("next", String.valueOf(Math.min(from, all.size()) + page.size()));
        return o;
    }

    private Map<String, Object> resultJson(Map<String, String> g) {
        Map<String, Object> o = Json.obj();
        o.put("id", g.get("id"));
        o.put("title", g.get("title"));
        o.put("url", base + "media/" + g.get("id") + ".gif");
        o.put("width", ThemeStoreServer.intParam(g.get("width"), 48));
        o.put("height", ThemeStoreServer.intParam(g.get("height"), 48));
        o.put("tags", Tsv.list(g.get("tags")));
        return o;
    }

    private List<Map<String, String>> byShares(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, String> g) -> ThemeStoreServer.intParam(g.get("shares"), 0)).reversed()
                .thenComparing(g -> ThemeStoreServer.intParam(g.get("id"), 0)));
        return out;
    }

    private List<Map<String, String>> matching(String query) {
        String[] words = query.toLowerCase(Locale.ROOT).split("\\s+");
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> g : gifs) {
            List<String> tags = new ArrayList<>();
            for (String tag : Tsv.list(g.get("tags"))) {
                tags.add(tag.toLowerCase(Locale.ROOT));
            }
            String title = g.get("title").toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                String word = w.startsWith("#") ? w.substring(1) : w;
                if (!tags.contains(word) && !title.contains(word)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                out.add(g);
            }
        }
        return out;
    }

    private Map<String, Object> tags(Map<String, String> p) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, Map<String, String>> top = new LinkedHashMap<>();
        for (Map<String, String> g : byShares(gifs)) {
            for (String tag : Tsv.list(g.get("tags"))) {
                String t = tag.toLowerCase(Locale.ROOT);
                counts.merge(t, 1, Integer::sum);
                top.putIfAbsent(t, g);
            }
        }
        List<String> names = new ArrayList<>(counts.keySet());
        names.sort(Comparator.comparing((String t) -> counts.get(t)).reversed().thenComparing(Comparator.naturalOrder()));
        int limit = Math.max(0, ThemeStoreServer.intParam(p.get("limit"), names.size()));
        List<Object> tags = new ArrayList<>();
        for (String t : names.subList(0, Math.min(limit, names.size()))) {
            Map<String, Object> o = Json.obj();
            o.put("name", "#" + t);
            o.put("searchterm", t);
            o.put("image", base + "media/" + top.get(t).get("id") + ".gif");
            tags.add(o);
        }
        Map<String, Object> o = Json.obj();
        o.put("tags", tags);
        return o;
    }
}
