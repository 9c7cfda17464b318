/* Stand-in for the app's backend (the server behind cn.misatix.data.http.core.http.api.Apis, which
   can't be had). A plain JDK HTTP server on 127.0.0.1: every call is POST /<Apis method> with form
   fields; "params" is the AES-encrypted JSON of the app's common parameters (key: system property
   recovery.api.aes_key, same default as HttpConstants). Answers {status, msg, data, server_time};
   status 1 is success, -10022 a missing or expired token. Config, goods, ads, text configs,
   engineers and scan paths come from stubs/backend/data.json; users, tokens, orders, feedback and
   recovery orders live in memory (BackendStore). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    // same setting and default as cn.misatix.data.http.core.config.HttpConstants
    public static final String AES_KEY_PROPERTY = "recovery.api.aes_key";
    public static final String AES_KEY_DEFAULT = "zldRecover2024Ks";
    // where the data file is; default stubs/backend/data.json under the working directory
    public static final String DATA_PROPERTY = "recovery.backend.data";

    private static HttpServer server;
    private static ExecutorService executor;
    private static BackendStore store;
    private static final Gson GSON = new Gson();

    /**
     * Starts the server on 127.0.0.1 with a free port and returns its base URL
     * ("http://127.0.0.1:PORT/"); a second call returns the running one.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            store = new BackendStore(loadData());
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", BackendServer::handle);
            executor = Executors.newFixedThreadPool(4);
            server.setExecutor(executor);
            server.start();
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            store = null;
        }
    }

    /**
     * For tests only: the payment of this order went through (a VIP order extends the user's VIP).
     * Returns false when there is no such order.
     */
    public static synchronized boolean markOrderPaid(String orderSn) {
        return store != null && store.markPaid(orderSn);
    }

    /**
     * For tests only: the engineer finished this recovery order (paid or free, waiting for the
     * engineer), so it can be rated. Returns false when no such order waits for an engineer.
     */
    public static synchronized boolean finishRecoveryOrder(String orderSn) {
        return store != null && store.finishRecovery(orderSn);
    }

    /** Runs the server alone: prints the base URL and keeps running. */
    public static void main(String[] args) throws Exception {
        System.out.println(start());
        Thread.currentThread().join();
    }

    static JsonObject loadData() throws IOException {
        File file = new File(System.getProperty(DATA_PROPERTY, "stubs/backend/data.json"));
        // also found when started from a sub folder of the project
        File dir = new File("").getAbsoluteFile();
        while (!file.isFile() && dir != null) {
            file = new File(dir, "stubs/backend/data.json");
            dir = dir.getParentFile();
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // the file starts with // comments, which the lenient parser skips
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String route = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
            Map<String, String> common = form.containsKey("params") ? decryptParams(form.get("params")) : new HashMap<>();
            JsonElement result = store.call(route, common, form);
            if (result == null) {
                send(exchange, 404, "{\"status\":0,\"msg\":\"接口不存在\"}");
                return;
            }
            if (result.isJsonObject() && result.getAsJsonObject().has("status")) {
                result.getAsJsonObject().addProperty("server_time", System.currentTimeMillis() / 1000);
            }
            answer = GSON.toJson(result);
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", 0);
            error.addProperty("msg", "服务器错误：" + e.getMessage());
            answer = GSON.toJson(error);
        }
        send(exchange, 200, answer);
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (body.isEmpty()) {
            return form;
        }
        // a JSON body (the customer-service token call) is kept whole
        if (body.startsWith("{")) {
            form.put("body", body);
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.put(key, value);
        }
        return form;
    }

    /** AES/ECB/PKCS5Padding, Base64; the plain text is a JSON object. */
    static Map<String, String> decryptParams(String encrypted) throws Exception {
        String key = System.getProperty(AES_KEY_PROPERTY, AES_KEY_DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String json = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            params.put(entry.getKey(), entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString());
        }
        return params;
    }
}
