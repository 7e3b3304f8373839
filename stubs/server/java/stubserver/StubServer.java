/*
 * Stand-in for the app's backend, which cannot be had here: a small working replacement on the JDK's HTTP server.
 * State lives in memory, seeded from stub-data.json beside it; every answer is {code, msg, data} as ShellApi reads it.
 * Each area registers its own paths in its *Routes class. Tests and the start host run it on 127.0.0.1.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The port that the app's shipped setting (res/values/config.xml) names on 127.0.0.1. */
    public static final int PORT = 18080;
    public static final int TOKEN_INVALID = 10006;

    public interface Route {
        Object handle(Request request);
    }

    /** Thrown by a route to answer a non-zero code. */
    public static final class Reply extends RuntimeException {
        public final int code;
        public final Object data;

        public Reply(int code, String msg) {
            this(code, msg, null);
        }

        public Reply(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** Raw answer (a page, a file) instead of the JSON envelope. */
    public static final class Raw {
        public final String contentType;
        public final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static StubServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> needsToken = new ConcurrentHashMap<>();
    private HttpServer http;
    public final Store store = new Store();

    public static synchronized StubServer get() {
        if (instance == null) {
            instance = new StubServer();
            AccountRoutes.register(instance);
            ChainsRoutes.register(instance);
            FoodRoutes.register(instance);
            PersonalRoutes.register(instance);
            LearningRoutes.register(instance);
            PayRoutes.register(instance);
            MallRoutes.register(instance);
            UpdateRoutes.register(instance);
        }
        return instance;
    }

    /** Starts it once; later calls only reset the state to the data file. */
    public static synchronized StubServer start() {
        StubServer server = get();
        if (server.http == null) {
            try {
                server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("port " + PORT + " is taken", e);
            }
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newCachedThreadPool());
            server.http.start();
        }
        server.store.reset();
        return server;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** A path that answers only with a valid token (10006 otherwise). */
    public void auth(String path, Route route) {
        routes.put(path, route);
        needsToken.put(path, true);
    }

    /** A path that answers without a token. */
    public void open(String path, Route route) {
        routes.put(path, route);
        needsToken.put(path, false);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Object answer;
        try {
            Request request = Request.read(exchange, path, store);
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println("[stub-server] " + path + " " + request.params);
            if (needsToken.get(path) && request.user() == null) {
                throw new Reply(TOKEN_INVALID, "登录已失效，请重新登录");
            }
            synchronized (store) {
                answer = envelope(0, "ok", route.handle(request));
            }
        } catch (Reply reply) {
            answer = envelope(reply.code, reply.getMessage(), reply.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = envelope(500, String.valueOf(e), null);
        }
        if (answer instanceof Raw) {
            send(exchange, 200, ((Raw) answer).contentType, ((Raw) answer).body);
        } else {
            byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", body);
        }
    }

    private static Object envelope(int code, String msg, Object data) {
        if (data instanceof Raw) {
            return data;
        }
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters from the query and the form or multipart body, and its user by token. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        private final Store store;

        private Request(String path, Store store) {
            this.path = path;
            this.store = store;
        }

        static Request read(HttpExchange exchange, String path, Store store) throws IOException {
            Request request = new Request(path, store);
            parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request.params, request.files);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
            }
            return request;
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String key, int fallback) {
            String value = params.get(key);
            try {
                return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The signed-in user's record, or null for a missing or unknown token. */
        public JSONObject user() {
            return store.userByToken(params.get("token"));
        }

        /** A required parameter; missing, the server answers with a message as a backend would. */
        public String require(String key) {
            String value = params.get(key);
            if (value == null || value.isEmpty()) {
                throw new Reply(400, "缺少参数 " + key);
            }
            return value;
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
