// Backend stand-in: the app's own server can't be had; this answers every path the app posts to,
// computing each reply from its in-memory state and the data file data.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StubServer {
    /** One server call: what the app sent, and who sent it. */
    public interface Route {
        Object handle(Call call) throws Refused;
    }

    /** A refused request: answered as {"state":state,"msg":msg}, with data where the app reads some. */
    public static class Refused extends Exception {
        final int state;
        final Object data;

        public Refused(int state, String msg) {
            this(state, msg, null);
        }

        public Refused(int state, String msg, Object data) {
            super(msg);
            this.state = state;
            this.data = data;
        }
    }

    // The payment gateway behind recharges and card-paid red packets: it answers unpaid.
    public static boolean gatewayPays = false;

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final File uploads;
    private HttpServer http;

    public StubServer(JSONObject data, File uploads) {
        this.store = new Store(data);
        this.uploads = uploads;
        Routes.register(this);
    }

    public void route(Route route, String... paths) {
        for (String path : paths) {
            routes.put(path, route);
        }
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        log("stand-in server on http://localhost:" + port());
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        // An image address joined as SERVER_URL + "/" + "/upload/…" has a double slash, which reads as an authority.
        String path = uri.getAuthority() == null ? uri.getPath() : "/" + uri.getAuthority() + uri.getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/upload/")) {
                File file = new File(uploads, new File(path).getName());
                if (!file.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                out = Files.readAllBytes(file.toPath());
                type = "image/jpeg";
            } else if (path.equals(Store.UPLOAD_PATH)) {
                out = JSON.toJSONBytes(envelope(1, "success", upload(ex, body)));
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                Call call = new Call(store, ex.getRequestHeaders().getFirst("ACCESS_TOKEN"), body);
                Object data;
                try {
                    data = route.handle(call);
                    // A route that answers bytes serves a file (a hosted APK), not the envelope.
                    if (data instanceof byte[]) {
                        out = (byte[]) data;
                        type = "application/vnd.android.package-archive";
                    } else {
                        out = JSON.toJSONBytes(envelope(1, "success", data));
                    }
                } catch (Refused r) {
                    out = JSON.toJSONBytes(envelope(r.state, r.getMessage(), r.data));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = JSON.toJSONBytes(envelope(0, "服务器错误：" + e, null));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject envelope(int state, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("state", state);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    // Keeps the uploaded image (a multipart body's file part) and returns the path it is served at: the app joins it
    // as SERVER_URL + path, and ImageURLUtil as SERVER_URL + "/" + path; both are served.
    private String upload(HttpExchange ex, byte[] body) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = body;
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b >= 0) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
            int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
            int end = text.indexOf("\r\n" + boundary, start);
            file = text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
        }
        uploads.mkdirs();
        String name = System.nanoTime() + ".jpg";
        Files.write(new File(uploads, name).toPath(), file);
        return "/upload/" + name;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    /** Loads data.json from the class path, or from the file given. */
    public static JSONObject loadData() {
        try (InputStream in = StubServer.class.getResourceAsStream("/data.json")) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StubServer(loadData(), Files.createTempDirectory("uploads").toFile()).start(port);
    }
}
