// Stand-in for the maker's push server (not to be had): a small working server on 127.0.0.1.
package pushserver;

import app.http.SignUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Serves /push/v1/getInfo (GET), /push/v1/report/token and /push/v1/report/event (POST, JSON
 * body). Every request must carry a sig equal to SignUtil.sign over its other params, else 403.
 * getInfo answers the keys configured for its sp (sp.appId, sp.appKey, sp.secretKey), or 404
 * when none is set. Accepted reports are kept, all fields as received, in tokenReports and
 * eventReports.
 */
public class PushServer {

    public final List<Map<String, Object>> tokenReports = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> eventReports = Collections.synchronizedList(new ArrayList<>());

    private final Properties config;
    private final HttpServer server;

    public PushServer(int port, Properties config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/push/v1/getInfo", this::getInfo);
        server.createContext("/push/v1/report/token", exchange -> report(exchange, tokenReports));
        server.createContext("/push/v1/report/event", exchange -> report(exchange, eventReports));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void getInfo(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        // The app's client URL-encodes each value as UTF-8.
        HashMap<String, Object> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        if (!signed(params)) {
            answer(exchange, 403, "");
            return;
        }
        String sp = String.valueOf(params.get("sp"));
        String appId = config.getProperty(sp + ".appId");
        String appKey = config.getProperty(sp + ".appKey");
        String secretKey = config.getProperty(sp + ".secretKey");
        if (appId == null && appKey == null && secretKey == null) {
            answer(exchange, 404, "");
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("appId", appId == null ? "" : appId);
            data.put("appKey", appKey == null ? "" : appKey);
            data.put("secretKey", secretKey == null ? "" : secretKey);
            answer(exchange, 200, new JSONObject().put("data", data).toString());
        } catch (JSONException e) {
            answer(exchange, 500, "");
        }
    }

    private void report(HttpExchange exchange, List<Map<String, Object>> reports) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, body.get(key));
            }
        } catch (JSONException e) {
            answer(exchange, 400, "");
            return;
        }
        if (!signed(params)) {
            answer(exchange, 403, "");
            return;
        }
        reports.add(params);
        answer(exchange, 200, "{\"code\":0}");
    }

    private static boolean signed(HashMap<String, Object> params) {
        Object sig = params.get("sig");
        HashMap<String, Object> rest = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!"sig".equals(entry.getKey())) {
                rest.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return sig != null && SignUtil.sign(rest).equals(String.valueOf(sig));
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Usage: PushServer [port (default 8090)] [properties file (default stubs/push-server.properties)].
     * Needs org.json on the class path (e.g. the android-all jar).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String file = args.length > 1 ? args[1] : "stubs/push-server.properties";
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            config.load(in);
        }
        PushServer server = new PushServer(port, config);
        server.start();
        System.out.println(server.getUrl());
    }
}
