// Replacement for the app's back-end servers, which cannot be reached here: a small HTTP server
// on 127.0.0.1 (free port) that keeps its state in memory, seeded from seed.json, and answers in
// the {c, d, m} envelope of the app's response models (200 ok, 301 token invalid); its web pages
// (the privacy page, event pages) are plain HTML.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts a JDK HttpServer on a free loopback port and registers the JSON endpoints, the privacy
 * page, PNG images from the Store and each Api class's routes before serving them on a cached
 * thread pool. route wraps every endpoint's answer in JSON and turns a RuntimeException into a 400
 * error body. Request merges query-string, form and JSON-body parameters, and a body value
 * replaces a query value of the same name. url() reads the bound port, so it works only after
 * start and before stop.
 */
public class AppServer {
    public static final int CODE_OK = 200;
    public static final int CODE_ERROR = 400;

    /** The settings' privacy page. */
    private static final String PRIVACY_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<title>Privacy policy</title></head>\n<body><h1>Privacy policy</h1>\n"
            + "<p>Your photos stay on your phone unless you share them or enter them in a contest.</p>\n"
            + "<p>Signing in keeps your name, your points and your contest works on our server.</p>\n"
            + "</body></html>\n";

    private final Gson mGson = new Gson();
    private final Store mStore;
    private HttpServer mServer;

    public AppServer() {
        mStore = Store.fromSeed();
    }

    public Store getStore() {
        return mStore;
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        route("/api/user/login", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.login(request.param("name"), url()));
            }
        });
        route("/api/homebutton/list", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.homeButtons(url()));
            }
        });
        route("/api/contestbutton/list", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.contestButtons(url()));
            }
        });
        route("/api/remoteconfig", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.remoteConfig(url()));
            }
        });
        route("/api/update/check", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.update(url()));
            }
        });
        route("/api/launch", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.launch(request.param("device")));
            }
        });
        route("/api/ad/config", new Endpoint() {
            @Override
            public Object answer(Request request) {
                return ok(mStore.adConfig());
            }
        });
        page("/privacy.html", new Page() {
            @Override
            public String answer(Request request) {
                return PRIVACY_PAGE;
            }
        });
        mServer.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/img/".length());
                byte[] png = mStore.image(name);
                if (png == null) {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    send(exchange, png);
                }
                exchange.close();
            }
        });
        CaptureApi.register(this);
        ContestApi.register(this);
        EventApi.register(this);
        PointApi.register(this);
        MakeupApi.register(this);
        ShopApi.register(this);
        mServer.start();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /**
     * The base URL the app's setting must point at, ending with a slash.
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /**
     * Adds an endpoint answering JSON; its answer is the whole body.
     */
    public void route(String path, final Endpoint endpoint) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Object body;
                try {
                    body = endpoint.answer(new Request(exchange));
                } catch (RuntimeException e) {
                    body = error(CODE_ERROR, String.valueOf(e.getMessage()));
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
                exchange.close();
            }
        });
    }

    /**
     * Adds a web page; its answer is the page's HTML, or null when there is none (404).
     */
    public void page(String path, final Page page) {
        mServer.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String html = page.answer(new Request(exchange));
                if (html == null) {
                    exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                } else {
                    exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    send(exchange, html.getBytes(StandardCharsets.UTF_8));
                }
                exchange.close();
            }
        });
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> body = new HashMap<>();
        body.put("c", CODE_OK);
        body.put("d", data);
        body.put("m", "ok");
        return body;
    }

    public static Map<String, Object> error(int code, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("c", code);
        body.put("m", message);
        return body;
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public interface Endpoint {
        Object answer(Request request);
    }

    public interface Page {
        String answer(Request request);
    }

    /**
     * A request's parameters, from its query string, a form body or a JSON object body.
     */
    public static class Request {
        private final Map<String, String> mParams = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            parseForm(exchange.getRequestURI().getRawQuery());
            String body = readAll(exchange.getRequestBody());
            if (body.trim().startsWith("{")) {
                JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                for (String key : json.keySet()) {
                    mParams.put(key, json.get(key).isJsonPrimitive()
                            ? json.get(key).getAsString() : json.get(key).toString());
                }
            } else {
                parseForm(body);
            }
        }

        public String param(String name) {
            return mParams.get(name);
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                mParams.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
