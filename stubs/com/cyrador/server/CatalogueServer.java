// Stand-in for the game-catalogue server and the SDK's hosts (api.hall.example, api.gamepad-service.example, api.vendor.example), answering from catalogue.json on 127.0.0.1.
package com.cyrador.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CatalogueServer implements HttpHandler {
    public static final String DATA_FILE = "stubs/com/cyrador/server/catalogue.json";
    static final String PREFIX = "/gameapi/1.0";
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    /** The catalogue as loaded; a test may change it (e.g. data.getJSONObject("hall").put("versionCode", 1)). */
    public final JSONObject data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, JSONArray> userMaps = new HashMap<>();
    private final Set<String> refused = new HashSet<>();

    public CatalogueServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        CatalogueServer server = new CatalogueServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : DATA_FILE);
        System.out.println(server.base());
    }

    /** The value for the app's "api" setting. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** How often a path below the base was asked for, e.g. "download/addDownloadCount/101". */
    public synchronized int count(String path) {
        return counts.getOrDefault(path, 0);
    }

    /** Makes downloads of this package's APK fail with HTTP 500. */
    public synchronized void refuse(String packageName) {
        refused.add(packageName);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + PREFIX;
            synchronized (this) {
                path = path.startsWith(PREFIX + "/") ? path.substring(PREFIX.length() + 1) : null;
                counts.merge(String.valueOf(path), 1, Integer::sum);
                out = path != null ? answer(path, p, base) : null;
            }
            if (out == null) {
                status = 404;
                out = new JSONObject().put("code", 1).put("msg", "not found");
            }
        } catch (Exception e) {
            status = 500;
            out = "{\"code\":1,\"msg\":\"" + e + "\"}";
        }
        byte[] body = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
                : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object answer(String path, Map<String, String> p, String base) throws Exception {
        String[] s = path.split("/");
        int limit = p.containsKey("count") ? Integer.parseInt(p.get("count")) : Integer.MAX_VALUE;
        switch (s[0] + "/" + (s.length > 1 ? s[1] : "")) {
            case "homepage/hot": case "recommend/hot":
                return list(sorted(all(), "score", null), base, limit);
            case "homepage/newOnline": case "recommend/newOnline":
                return list(sorted(all(), null, "updateTime"), base, limit);
            case "homepage/category":
                return list(sorted(all(), null, "classify"), base, limit);
            case "ranklist/download":
                return list(sorted(all(), "weekDownloadCount", null), base, limit);
            case "ranklist/rise":
                List<JSONObject> rise = all();
                rise.sort(Comparator.comparingDouble(g -> -g.optDouble("weekDownloadCount") / g.optInt("totalDownloadCount")));
                return list(rise, base, limit);
            case "category/getCategoryGameList":
                JSONObject cate = byId("categories", Integer.parseInt(s[2]));
                return cate == null ? null : list(games(cate), base, limit);
            case "category/quickCate":
                JSONArray cates = new JSONArray();
                for (JSONObject c : items("categories")) {
                    cates.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name"))
                            .put("count", c.getJSONArray("games").length()));
                }
                return ok(cates);
            case "appinfo/search":
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : all()) {
                    if ((g.getString("name") + g.getString("classify") + g.getString("shortDesc")).contains(s[2])) {
                        found.add(g);
                    }
                }
                int page = s.length > 4 ? Integer.parseInt(s[3]) : 1, size = s.length > 4 ? Integer.parseInt(s[4]) : Integer.parseInt(s[3]);
                List<JSONObject> shown = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
                return list(shown, base, limit).put("total", found.size());
            case "appinfo/detail":
                // A negative id (the app's request for a game it was sent to) names the same game.
                int detailId = Integer.parseInt(s[2]);
                JSONObject g = byId("games", Math.abs(detailId));
                return g == null || g.getInt("vid") != Integer.parseInt(s[3]) ? null : ok(game(g, base).put("id", detailId));
            case "appinfo/getAllGamePackageInfo":
                return list(all(), base, limit);
            case "subject/getAllSpecialSubject":
                JSONArray topics = new JSONArray();
                for (JSONObject t : items("topics")) {
                    topics.put(topic(t, base));
                }
                return ok(topics);
            case "subject/getOneSpecialSubject":
                JSONObject t = byId("topics", Integer.parseInt(s[2]));
                return t == null ? null : ok(topic(t, base));
            case "ad/splash":
                if (s[2].equals("getAdSplash")) {
                    JSONObject ad = data.getJSONObject("splash");
                    return ok(new JSONObject().put("adId", ad.getInt("adId")).put("appId", ad.getInt("appId"))
                            .put("appVid", byId("games", ad.getInt("appId")).getInt("vid"))
                            .put("imgFilePath", base + "/img/splash_" + ad.getInt("adId") + ".png"));
                }
                return ok(true);
            case "download/addDownloadCount":
                JSONObject d = byId("games", Integer.parseInt(s[2]));
                d.put("weekDownloadCount", d.getInt("weekDownloadCount") + 1).put("totalDownloadCount", d.getInt("totalDownloadCount") + 1);
                return ok(true);
            case "version/hall":
                JSONObject hall = data.getJSONObject("hall");
                if (s.length > 3) {
                    return apk(hall);
                } else if (s[2].equals("latest")) {
                    return ok(new JSONObject().put("versionCode", hall.getInt("versionCode")).put("versionName", hall.getString("versionName"))
                            .put("description", hall.getString("description")).put("fileUrl", base + "/" + path + "/download"));
                }
                return ok(true);
            case "version/app":
                for (JSONObject a : all()) {
                    if (a.getString("packageName").equals(p.get("packageName"))) {
                        return ok(new JSONObject().put("appId", a.getInt("id")).put("vid", a.getInt("vid"))
                                .put("versionCode", a.getInt("versionCode")).put("versionName", a.getString("versionName"))
                                .put("updateDesc", a.getString("description")).put("gameDownloadUrl", base + "/file/" + a.getString("packageName") + ".apk")
                                .put("gameMarketUrl", base + "/version/hall/latest/download").put("isDownloadMarket", data.getBoolean("updateViaMarket")));
                    }
                }
                return new JSONObject().put("code", 1).put("msg", "unknown package");
            case "joystick/getIfHasKeyMapping":
                return ok(new JSONObject().put("standardConfig", keyMap(p) != null).put("userConfig", userMaps.containsKey(pad(p))));
            case "joystick/uploadUserJoyStickKeyMapping":
                userMaps.put(pad(p), new JSONArray(p.get("mapKey")));
                return ok(true);
            case "joystick/getOneJoyStickKeyMapping":
                return keyMap(p) == null ? "[ ]" : keyMap(p).getJSONArray("mapKey");
            case "joystick/getUserJoyStickKeyMapping":
                return userMaps.containsKey(pad(p)) ? userMaps.get(pad(p)) : "[ ]";
            default:
                if (s[0].equals("img")) {
                    return png(s[1]);
                }
                if (s[0].equals("file") && s[1].endsWith(".apk")) {
                    JSONObject a = null;
                    for (JSONObject x : all()) {
                        a = s[1].equals(x.getString("packageName") + ".apk") ? x : a;
                    }
                    return a == null ? null : apk(a);
                }
                return null;
        }
    }

    private JSONObject ok(Object value) throws JSONException {
        return new JSONObject().put("code", 0).put("data", value);
    }

    private List<JSONObject> items(String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = data.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private List<JSONObject> all() throws JSONException {
        return items("games");
    }

    private JSONObject byId(String key, int id) throws JSONException {
        for (JSONObject o : items(key)) {
            if (o.getInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    private List<JSONObject> games(JSONObject owner) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = owner.getJSONArray("games");
        for (int i = 0; i < ids.length(); i++) {
            list.add(byId("games", ids.getInt(i)));
        }
        return list;
    }

    /** Sorted by a number, descending, or by a text, descending. */
    private static List<JSONObject> sorted(List<JSONObject> list, String number, String text) {
        list.sort(number != null ? Comparator.comparingInt(g -> -g.optInt(number))
                : Comparator.comparing((JSONObject g) -> g.optString(text)).reversed());
        return list;
    }

    private JSONObject list(List<JSONObject> games, String base, int limit) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < games.size() && i < limit; i++) {
            array.put(game(games.get(i), base));
        }
        return ok(array);
    }

    /** A game with every key of the list parser and of the detail. */
    private JSONObject game(JSONObject g, String base) throws JSONException {
        JSONObject o = new JSONObject(g.toString());
        int id = g.getInt("id");
        o.put("iconUrl", base + "/img/icon_" + id + ".png").put("iconBigUrl", base + "/img/iconbig_" + id + ".png")
                .put("showPicUrl", base + "/img/show_" + id + ".png").put("showPicWidth", "320").put("showPicHeight", "180")
                .put("apkReadSize", String.format("%.1fM", g.getInt("apkByteSize") / 1048576.0))
                .put("apkUrl", base + "/file/" + g.getString("packageName") + ".apk")
                .put("downloadCount", g.getInt("totalDownloadCount")).put("rating", g.getInt("score"))
                .put("screenshotsList", new JSONArray(Arrays.asList(base + "/img/shot_" + id + "_1.png", base + "/img/shot_" + id + "_2.png")))
                .put("subjectId", "null").put("subjectName", "null");
        for (JSONObject t : items("topics")) {
            if (t.getJSONArray("games").toString().matches(".*\\b" + id + "\\b.*")) {
                o.put("subjectId", t.getInt("id")).put("subjectName", t.getString("name"));
            }
        }
        return o;
    }

    private JSONObject topic(JSONObject t, String base) throws JSONException {
        JSONArray content = new JSONArray();
        for (JSONObject g : games(t)) {
            content.put(game(g, base));
        }
        int id = t.getInt("id");
        return new JSONObject().put("id", id).put("name", t.getString("name")).put("description", t.getString("description"))
                .put("coverPic", base + "/img/cover_" + id + ".png").put("backgroundPic", base + "/img/bg_" + id + ".png")
                .put("contentList", content);
    }

    private static String pad(Map<String, String> p) {
        return p.get("vendor") + "_" + p.get("product") + "_" + p.get("version");
    }

    private JSONObject keyMap(Map<String, String> p) throws JSONException {
        for (JSONObject k : items("keyMaps")) {
            if (pad(p).equals(k.getString("vendor") + "_" + k.getString("product") + "_" + k.getString("version"))) {
                return k;
            }
        }
        return null;
    }

    /** An APK that aapt builds from the game's manifest and some filler bytes; a refused package answers HTTP 500. */
    private byte[] apk(JSONObject g) throws Exception {
        String pkg = g.getString("packageName");
        if (refused.contains(pkg)) {
            throw new IOException("refused " + pkg);
        }
        Path dir = Files.createTempDirectory("apk"), assets = Files.createDirectory(dir.resolve("assets"));
        Path manifest = dir.resolve("AndroidManifest.xml"), filler = assets.resolve("data.bin"), apk = dir.resolve("app.apk");
        Files.write(manifest, ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"" + g.getInt("versionCode") + "\" android:versionName=\""
                + g.getString("versionName") + "\"><application><activity android:name=\".Game\"><intent-filter>"
                + "<action android:name=\"android.intent.action.MAIN\"/><category android:name=\"android.intent.category.LAUNCHER\"/>"
                + "</intent-filter></activity></application></manifest>").getBytes(StandardCharsets.UTF_8));
        byte[] bytes = new byte[48 * 1024];
        new Random(pkg.hashCode()).nextBytes(bytes);
        Files.write(filler, bytes);
        if (new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-A", assets.toString(),
                "-I", FRAMEWORK_RES, "-F", apk.toString()).inheritIO().start().waitFor() != 0) {
            throw new IOException("aapt failed for " + pkg);
        }
        bytes = Files.readAllBytes(apk);
        for (Path f : new Path[] {filler, assets, manifest, apk, dir}) {
            Files.delete(f);
        }
        return bytes;
    }

    /** A solid PNG whose colour comes from the name (e.g. icon_101.png); wide for pictures, square for icons. */
    private static byte[] png(String name) throws IOException {
        boolean icon = name.startsWith("icon");
        BufferedImage image = new BufferedImage(icon ? 64 : 160, icon ? 64 : 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** Query, form body and top-level keys of a JSON body, as text. */
    private static Map<String, String> params(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JSONObject json = new JSONObject(body);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.put(key, json.get(key).toString());
            }
            body = "";
        }
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }
}
