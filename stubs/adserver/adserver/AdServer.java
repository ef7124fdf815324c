// Stand-in for the TorneRel ad server (an outside service): a small HTTP server on 127.0.0.1
// (free port) that answers the SDK's config, ad, tracking, event, log and media requests, serves
// generated creatives, and records every request it receives. Used by the tests and the example.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class AdServer {

    // One request that reached the server.
    public static class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers;

        public Hit(String method, String path, String query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query == null ? "" : query;
            this.body = body == null ? "" : body;
            this.headers = Collections.unmodifiableMap(headers);
        }

        @Override
        public String toString() {
            return method + " " + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    public final List<Hit> hits = new CopyOnWriteArrayList<Hit>();
    public volatile int configStatus = 200;
    public volatile int adStatus = 200;
    public volatile int trackStatus = 200;
    public volatile int mediaStatus = 200;
    public final Set<String> noFillUnits = ConcurrentHashMap.newKeySet();
    public volatile JSONObject sdkConfig;
    public volatile JSONArray blockedEvents = new JSONArray();
    public volatile boolean nativeVideo;
    // a path's answer (status 200) in place of the usual one
    public final Map<String, String> bodies = new ConcurrentHashMap<String, String>();

    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = server.getAddress().getPort();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "adserver");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex, record(ex));
                } catch (Throwable e) {
                    if (ex.getResponseCode() == -1) {
                        try {
                            send(ex, 500, "text/plain", "server error: " + e);
                        } catch (IOException ignored) {
                            // the client has gone
                        }
                    }
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public List<Hit> hits(String pathPrefix) {
        List<Hit> out = new ArrayList<Hit>();
        for (Hit h : hits) {
            if (h.path.startsWith(pathPrefix)) {
                out.add(h);
            }
        }
        return out;
    }

    private Hit record(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Hit hit = new Hit(ex.getRequestMethod(), ex.getRequestURI().getPath(),
                ex.getRequestURI().getRawQuery(), body, headers);
        hits.add(hit);
        return hit;
    }

    private void route(HttpExchange ex, Hit hit) throws Exception {
        String p = hit.path;
        boolean get = "GET".equals(hit.method);
        boolean post = "POST".equals(hit.method);
        if (bodies.containsKey(p)) {
            send(ex, 200, "application/json", bodies.get(p));
        } else if (post && p.equals("/config")) {
            if (configStatus != 200) {
                send(ex, configStatus, "text/plain", "config unavailable");
                return;
            }
            JSONObject bill = new JSONObject().put("visible_area_ratio", 0)
                    .put("show_duration_ms", 0).put("play_duration_ms", 0);
            JSONObject sdk = new JSONObject().put("bill_rule", bill).put("ad_cache_ttl_ms", 3600000L)
                    .put("endcard_close_button_show_time_ms", 5000).put("jump_method", 1);
            JSONArray blocked = blockedEvents;
            JSONObject config = new JSONObject().put("sdk_config", sdk)
                    .put("privacy_url", url() + "/privacy").put("log_url", url() + "/log")
                    .put("blocked_events", blocked == null ? new JSONArray() : blocked);
            send(ex, 200, "application/json", config.toString());
        } else if (post && p.equals("/ad")) {
            ad(ex, hit);
        } else if (get && p.startsWith("/media/")) {
            media(ex, p.substring("/media/".length()));
        } else if (get && p.startsWith("/track/")) {
            send(ex, trackStatus, null, "");
        } else if (post && (p.equals("/event") || p.equals("/events") || p.equals("/log"))) {
            send(ex, 200, "application/json", "{\"ok\": true}");
        } else if (get && (p.equals("/landing") || p.equals("/privacy"))) {
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>TorneRel "
                    + p.substring(1) + "</title></head><body><p>TorneRel stand-in " + p.substring(1)
                    + " page.</p></body></html>");
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private void ad(HttpExchange ex, Hit hit) throws IOException, JSONException {
        if (adStatus != 200) {
            send(ex, adStatus, "text/plain", "ad server error");
            return;
        }
        JSONObject req = new JSONObject(hit.body); // not JSON: answered 500 by the handler
        String tag = req.optString("tag", "");
        String unit = req.optString("adunit_id", "");
        if (unit.isEmpty() || noFillUnits.contains(unit)
                || !(tag.equals("banner") || tag.equals("interstitial") || tag.equals("native"))) {
            send(ex, 204, null, "");
            return;
        }
        String url = url();
        String requestId = UUID.randomUUID().toString();
        JSONObject adm = new JSONObject();
        if (tag.equals("banner")) {
            adm.put("type", "html").put("html", "<!DOCTYPE html><html><body style=\"margin:0\">"
                    + "<a href=\"" + url + "/landing\"><img src=\"" + url + "/media/banner.png\""
                    + " style=\"width:100%\"></a></body></html>");
        } else if (tag.equals("interstitial")) {
            adm.put("type", "vast").put("vast", vast(requestId));
        } else {
            JSONObject nat = new JSONObject().put("title", "TorneRel stand-in ad")
                    .put("body", "A native ad served by the stand-in ad server.").put("cta", "Install")
                    .put("icon", url + "/media/icon.png").put("image", url + "/media/image.png")
                    .put("link", url + "/landing");
            if (nativeVideo) {
                nat.put("video", vast(requestId));
            }
            adm.put("type", "native").put("native", nat.toString());
        }
        String q = "?unit=" + URLEncoder.encode(unit, "UTF-8");
        JSONObject trackers = new JSONObject()
                .put("IMP", new JSONArray().put(url + "/track/imp" + q))
                .put("BILL", new JSONArray().put(url + "/track/bill" + q))
                .put("CLICK", new JSONArray().put(url + "/track/click?dx=__DOWN_X__&dy=__DOWN_Y__"
                        + "&ux=__UP_X__&uy=__UP_Y__&t=__CLK_TIME__&w=__WIDTH__&h=__HEIGHT__"));
        JSONObject bid = new JSONObject().put("a", requestId).put("b", tag).put("p", unit)
                .put("price", 0.5).put("track_url_prefix", url + "/event").put("trackers", trackers)
                .put("adm", adm);
        JSONObject extra = sdkConfig;
        if (extra != null) {
            bid.put("sdk_config", extra);
        }
        send(ex, 200, "application/json", bid.toString());
    }

    private String vast(String requestId) {
        String url = url();
        StringBuilder tracking = new StringBuilder();
        for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            tracking.append("<Tracking event=\"").append(event).append("\">").append(url)
                    .append("/track/vast/").append(event).append("</Tracking>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<VAST version=\"3.0\"><Ad id=\"" + requestId + "\"><InLine>"
                + "<AdSystem>TorneRel stand-in</AdSystem><AdTitle>TorneRel stand-in video</AdTitle>"
                + "<Impression>" + url + "/track/vast/impression</Impression>"
                + "<Error>" + url + "/track/vast/error?code=[ERRORCODE]</Error>"
                + "<Creatives><Creative><Linear><Duration>00:00:10</Duration>"
                + "<TrackingEvents>" + tracking + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough>" + url + "/landing</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\""
                + " height=\"360\">" + url + "/media/video.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    private void media(HttpExchange ex, String name) throws IOException {
        if (mediaStatus != 200) {
            send(ex, mediaStatus, "text/plain", "media unavailable");
        } else if (name.endsWith(".png")) {
            if (System.getProperty("java.awt.headless") == null) {
                System.setProperty("java.awt.headless", "true");
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x30, 0x80, 0xd0));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(ex, 200, "image/png", png.toByteArray());
        } else if (name.endsWith(".mp4")) {
            // Not a real video: an MP4 "ftyp" box and a "free" box of filler. A device would need a
            // real file to play; under Robolectric the media player is a shadow and never decodes it.
            byte[] mp4 = new byte[4096];
            byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0x0f, (byte) 0xe8, 'f', 'r', 'e', 'e'};
            System.arraycopy(head, 0, mp4, 0, head.length);
            send(ex, 200, "video/mp4", mp4);
        } else {
            send(ex, 404, "text/plain", "no such media");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    // Sends the status and the body; an empty body (and any 204/304) goes out with length -1.
    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        boolean empty = body == null || body.length == 0 || status == 204 || status == 304;
        if (type != null && !empty) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
