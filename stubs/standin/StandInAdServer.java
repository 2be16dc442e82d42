// Stand-in for the project's own ad servers (ad, tracking, config, creative, reward and event endpoints):
// one plain HTTP server on 127.0.0.1 and a free port, answering in the formats the project's parsers read,
// built from each request's parameters. Each area adds its endpoints in its own method below.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInAdServer {
    private HttpServer server;
    /** Every request seen, as path?query, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public StandInAdServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mz();
        dorrarix();
        zensatia();
        zenvitec();
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    interface Handler { void handle(HttpExchange ex, Map<String, String> params) throws IOException; }

    void route(String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                String uri = ex.getRequestURI().getRawPath() + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
                requests.add(uri);
                handler.handle(ex, params(ex));
            } catch (RuntimeException e) {
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    /** Query parameters, plus form fields of a url-encoded POST body. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            map.put("_body", body);
            if (!body.startsWith("{") && !body.startsWith("[")) parse(body, map);
        }
        return map;
    }

    static void parse(String raw, Map<String, String> map) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ---- com.mz.common / com.dorretec (areas/mz.md) ----
    void mz() {
        java.util.function.Function<Map<String, String>, String> json = m -> {
            StringBuilder b = new StringBuilder("{");
            m.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append('"').append(k).append("\":\"")
                    .append(v.replace("\\", "\\\\").replace("\"", "\\\"")).append('"'));
            return b.append('}').toString();
        };
        // OM SDK script (OMCommon, OMVideo)
        route("/mz/omsdk.js", (ex, q) -> send(ex, 200, "application/javascript",
                "var omidStandIn={path:'" + ex.getRequestURI().getPath() + "',time:" + System.currentTimeMillis() + "};"));
        // PNG images: any <name>.png under /mz/img/, sized by w/h (default 20x20), coloured from the name
        route("/mz/img/", (ex, q) -> {
            String name = ex.getRequestURI().getPath().substring(8);
            if (!name.endsWith(".png")) { send(ex, 404, "text/plain", "no image " + name); return; }
            int w = Integer.parseInt(q.getOrDefault("w", "20")), h = Integer.parseInt(q.getOrDefault("h", "20"));
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        });
        // tracking pixels and landing pages: 200, the hit is in requests
        route("/mz/track", (ex, q) -> send(ex, 200, "image/gif", new byte[0]));
        route("/mz/landing", (ex, q) -> send(ex, 200, "text/html", "<html><body>landing " + q + "</body></html>"));
        // SSP banner (ParserSSP): an ad when media and section are given; code_type "html" gets HTML, else an image
        route("/mz/ssp", (ex, q) -> {
            String pub = q.getOrDefault("pub", ""), media = q.getOrDefault("media", ""), section = q.getOrDefault("section", "");
            if (media.isEmpty() || section.isEmpty()) {
                send(ex, 200, "application/json", json.apply(Map.of("version", "1", "error_code", "204")));
                return;
            }
            String base = baseUrl() + "/mz/", id = "pub=" + pub + "&media=" + media + "&section=" + section;
            boolean html = "html".equals(q.get("code_type"));
            Map<String, String> m = new LinkedHashMap<>();
            m.put("version", "1"); m.put("error_code", "0"); m.put("ad_pd_attr", "banner"); m.put("code_type", html ? "html" : "java");
            m.put("img_path", html ? "" : base + "img/banner_" + section + ".png?w=320&h=50");
            m.put("landing_url", base + "landing?" + id);
            m.put("width", "320"); m.put("height", "50");
            for (String e : new String[]{"ssp_imp", "dsp_imp", "ssp_click", "dsp_click"}) m.put(e, base + "track?e=" + e + "&" + id);
            m.put("html", html ? "<html><body><a href='" + base + "landing?" + id + "'>Ad " + section + "</a></body></html>" : "");
            m.put("adm", ""); m.put("bg_color", String.format("%06X", section.hashCode() & 0xFFFFFF));
            send(ex, 200, "application/json", json.apply(m));
        });
        // conf (Track): periods in seconds, the placement interval, this server's host names
        route("/mz/conf", (ex, q) -> {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("version", "1"); m.put("error_code", q.getOrDefault("pub", "").isEmpty() ? "-400" : "0");
            m.put("pkg_target_use", "1"); m.put("pkg_target_info_ver", "1"); m.put("pkg_target_period", "3600"); m.put("conf_period", "3600");
            m.put("ab_interval", "60");
            m.put("hostNames", "127.0.0.1^localhost");
            m.put("browser_for_landing", "com.android.chrome^com.google.android.apps.chrome.Main");
            send(ex, 200, "application/json", json.apply(m));
        });
        // package targets (ParserPkgAgList): one section for the asked publisher and media
        route("/mz/pkgtarget", (ex, q) -> {
            String pub = q.getOrDefault("pub", ""), media = q.getOrDefault("media", "");
            String ad = "{\"ad_group_no\":\"" + media + "1\",\"pkg_target\":\"1\",\"pkg_target_list\":\"com." + pub + ".a^com." + pub + ".b\","
                    + "\"pkg_filter\":\"0\",\"pkg_filter_list\":\"\",\"and_yn\":1}";
            send(ex, 200, "application/json", "{\"pkginfo\":{\"version\":\"1\",\"error_code\":\"0\",\"section_count\":\"1\",\"section\":[{"
                    + "\"publisher_no\":\"" + pub + "\",\"media_no\":\"" + media + "\",\"section_no\":\"1\",\"ad_count\":\"1\",\"ad\":[" + ad + "]}]}}");
        });
        // VAST (ParserSSPMovie): an ad for a given section, else an Error
        route("/mz/vast", (ex, q) -> {
            String section = q.getOrDefault("section", ""), base = baseUrl() + "/mz/";
            String t = base + "track?section=" + section + "&amp;e=";
            send(ex, 200, "application/xml", section.isEmpty() ? "<VAST version=\"3.0\"><Error>" + t + "error</Error></VAST>"
                    : "<VAST version=\"3.0\"><Ad id=\"ad" + section + "\"><InLine><adsystem version=\"1\">mz</adsystem>"
                    + "<AdTitle>Video " + section + "</AdTitle><Impression>" + t + "imp</Impression><Creatives><Creative id=\"c" + section + "\">"
                    + "<Linear skipoffset=\"00:00:05\"><Duration>00:00:15</Duration><TrackingEvents>"
                    + "<Tracking event=\"start\">" + t + "start</Tracking><Tracking event=\"progress\" offset=\"00:00:10\">" + t + "progress</Tracking>"
                    + "<Tracking event=\"skip\">" + t + "skip</Tracking></TrackingEvents><VideoClicks><ClickThrough>" + base + "landing?section=" + section
                    + "</ClickThrough><ClickTracking>" + t + "click</ClickTracking></VideoClicks><MediaFiles>"
                    + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"500\">" + base + "video_" + section + ".mp4</MediaFile>"
                    + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>");
        });
    }

    // ---- com.dorrarix.android.sdk (areas/dorrarix.md) ----
    void dorrarix() {
    }

    // ---- com.zensatia (areas/zensatia.md) ----
    void zensatia() {
    }

    // ---- com.zenvitec (areas/zenvitec.md) ----
    void zenvitec() {
    }
}
