/*
 * Stand-in for the app's backend gateway (a server this build cannot reach): a small HTTP server
 * on 127.0.0.1 that answers the envelopes {method, token | app_id, content} from a JSON data file
 * (see data.json beside it), and answers a POST without an envelope, the update check, with the
 * latest release. Positions and logs it records are kept in memory and printed.
 *
 * Start: GatewayServer PORT DATA_FILE
 */
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Serves every path on the loopback address with status 200. If the body parses as a JSON object
 * holding a method key, answer picks the reply by method number; otherwise the data file's release
 * object comes back. Method 10300 issues a random app token, kept only in memory, which 2000002,
 * 2000001 and 10606 then resolve to an app, while a driver token looks up drivers and its current
 * waybill. Version strings are compared numerically part by part, with missing parts counted as
 * zero, so 1.10 beats 1.9. Recorded positions and logs stay in the public lists until they are
 * cleared.
 */
public class GatewayServer {
    private final JSONObject data;
    private final HttpServer server;
    /** app token to app id */
    private final Map<String, String> appTokens = new ConcurrentHashMap<>();
    public final List<JSONObject> positions = new CopyOnWriteArrayList<>();
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();

    public GatewayServer(int port, JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new GatewayServer(Integer.parseInt(args[0]), read(args[1])).start();
        System.out.println("gateway on http://127.0.0.1:" + args[0] + "/gateway.do");
    }

    public static JSONObject read(String dataFile) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject data() {
        return data;
    }

    public int appTokenCount() {
        return appTokens.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject envelope = null;
        try {
            envelope = JSON.parseObject(body);
        } catch (RuntimeException notAnEnvelope) {
        }
        Object reply = envelope != null && envelope.containsKey("method") ? answer(envelope) : data.get("release");
        byte[] out = JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private JSONObject answer(JSONObject envelope) {
        String token = envelope.getString("token");
        JSONObject content = envelope.getJSONObject("content");
        String appId = token == null ? envelope.getString("app_id") : appTokens.get(token);
        JSONObject app = appId == null ? null : data.getJSONObject("apps").getJSONObject(appId);
        JSONObject driver = token == null ? null : data.getJSONObject("drivers").getJSONObject(token);
        JSONObject waybill = driver == null ? null : driver.getJSONObject("current_waybill");
        switch (envelope.getIntValue("method")) {
            case 10300:
                if (app == null) {
                    return fail("应用不存在");
                }
                String appToken = UUID.randomUUID().toString();
                appTokens.put(appToken, appId);
                JSONObject login = new JSONObject();
                login.put("token", appToken);
                login.put("expire", System.currentTimeMillis() + TimeUnit.HOURS.toMillis(app.getIntValue("token_hours")));
                return ok(login);
            case 2000002:
                return token == null || app == null ? fail("token无效") : ok(app.getJSONObject("settings"));
            case 2000001:
                return token == null || app == null ? fail("token无效") : ok(version(content.getString("version")));
            case 2400159:
                return driver == null ? fail("token无效") : ok(waybill == null ? new JSONObject() : waybill);
            case 56010:
                if (waybill == null || !waybill.getString("waybill_code").equals(content.getString("businessNo"))) {
                    return fail("运单不存在");
                }
                return record(positions, "position", content);
            case 10606:
                return app == null && driver == null ? fail("token无效") : record(logs, "log", content);
            default:
                return fail("未知方法");
        }
    }

    private JSONObject version(String current) {
        JSONObject release = (JSONObject) data.getJSONObject("release").clone();
        String[] latest = release.getString("version").split("\\.");
        String[] mine = current.split("\\.");
        int order = 0;
        for (int i = 0; order == 0 && i < Math.max(latest.length, mine.length); i++) {
            order = Integer.compare(i < latest.length ? Integer.parseInt(latest[i]) : 0, i < mine.length ? Integer.parseInt(mine[i]) : 0);
        }
        release.put("is_update", order > 0);
        return release;
    }

    private JSONObject record(List<JSONObject> list, String kind, JSONObject content) {
        list.add(content);
        System.out.println("gateway recorded " + kind + ": " + content.toJSONString());
        return ok(null);
    }

    private static JSONObject ok(Object data) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("data", data);
        return result;
    }

    private static JSONObject fail(String message) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("biz_msg", message);
        return result;
    }
}
