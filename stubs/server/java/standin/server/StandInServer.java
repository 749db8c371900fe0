/*
 * Stand-in for the app's backend: the passport (OA) server, the enterprise web server and the
 * file server, on one local port. Not the real server: a small replacement written from the
 * app's requests, its state in memory, loaded from the seed
 * files in stubs/server/seed.
 */
package standin.server;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Every request carries the envelope {serviceid, methodid, parameter} in the field "query"
 * (form body, multipart part or URL query). A handler is chosen by "serviceid/methodid", or
 * "serviceid/*" for any method of a service.
 */
public class StandInServer {

    /** What a handler gets. */
    public static class Request {
        public String serviceid;
        public String methodid;
        public JsonObject parameter;
        /** Fields of the URL's own query string, besides "query". */
        public Map<String, String> urlQuery = new HashMap<>();
        /** Multipart file parts by name. */
        public Map<String, byte[]> files = new HashMap<>();
        public boolean get;
        /** "http://host:port" as the client called it. */
        public String base;
    }

    /** Returns a JsonObject (sent as JSON), a String (plain text) or a byte[] (raw body). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;

    public StandInServer(Store store) {
        this.store = store;
        new PassportHandlers(this).register();
        new SalesBillHandlers(this).register();
        new ImageHandlers(this).register();
        new BillPdfHandlers(this).register();
        new SettingsHandlers(this).register();
        new SalesBillListHandlers(this).register();
        new StyleHandlers(this).register();
        new CheckoutHandlers(this).register();
    }

    /** A business request's handler: gets the account the request opens and its parameter. */
    public interface AccountHandler {
        Object handle(JsonObject account, JsonObject parameter) throws Exception;
    }

    public void on(String serviceid, String methodid, Handler handler) {
        handlers.put(serviceid + "/" + methodid, handler);
    }

    /** A business request: refused unless {@link #account(Request)} opens its account; runs holding the store. */
    public void onAccount(String serviceid, String methodid, AccountHandler handler) {
        on(serviceid, methodid, r -> {
            JsonObject account = account(r);
            if (account == null) {
                return Replies.fail("accessKey无效");
            }
            synchronized (store) {
                return handler.handle(account, r.parameter);
            }
        });
    }

    /** The account the request names, if its access key is that account's enterprise's key. */
    public JsonObject account(Request r) {
        JsonObject account = store.byId("accounts", r.parameter.has("accountid") ? r.parameter.get("accountid").getAsInt() : 0);
        if (account == null) {
            return null;
        }
        JsonObject ep = store.byId("enterprises", account.get("epid").getAsInt());
        return ep.get("accessKey").getAsString().equals(PassportHandlers.str(r.parameter, "accessKey")) ? account : null;
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Request request = parse(ex);
            Handler handler = handlers.get(request.serviceid + "/" + request.methodid);
            if (handler == null) {
                handler = handlers.get(request.serviceid + "/*");
            }
            reply = handler == null
                    ? Replies.fail("未知的服务 " + request.serviceid + "/" + request.methodid)
                    : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Replies.fail("服务器错误: " + e);
        }
        byte[] body;
        String type;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = "application/octet-stream";
        } else if (reply instanceof String) {
            body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } else {
            body = Replies.GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Request parse(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.get = "GET".equals(ex.getRequestMethod());
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> fields = new HashMap<>();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            r.urlQuery = form(rawQuery);
            fields.putAll(r.urlQuery);
        }
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Multipart.parse(body, contentType, fields, r.files);
        } else if (body.length > 0) {
            fields.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        JsonObject envelope = JsonParser.parseString(fields.get("query")).getAsJsonObject();
        r.serviceid = envelope.get("serviceid").getAsString();
        r.methodid = envelope.get("methodid").getAsString();
        r.parameter = envelope.has("parameter") ? envelope.getAsJsonObject("parameter") : new JsonObject();
        return r;
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** Starts on the port given as the first argument (default 8080) with the seed folder as the second. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed");
        StandInServer server = new StandInServer(Store.load(seed));
        server.start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + " (run the app with -Dtaldevex.host=127.0.0.1:" + port + ")");
    }
}
