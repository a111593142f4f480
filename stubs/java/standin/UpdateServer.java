// Stand-in for the update server: /api/packagecheck and the APK it names, over HTTP on 127.0.0.1.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
    private final HttpServer server;
    private final String version;
    private final int build;
    private final String description;
    /** The build the last check asked about (pkg_build), -1 before any. */
    public volatile int asked = -1;

    /** Holds one build: its version name, build number and description (HTML). */
    public UpdateServer(String version, int build, String description) throws IOException {
        this.version = version;
        this.build = build;
        this.description = description;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/packagecheck", this::check);
        server.createContext("/apk/", this::apk);
        server.start();
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void check(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery() + "&"
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        asked = -1;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("pkg_build")) {
                asked = Integer.parseInt(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        JsonObject answer = new JsonObject();
        if (build > asked) {
            JsonObject data = new JsonObject();
            data.addProperty("version_id", version);
            data.addProperty("build_id", build);
            data.addProperty("description", description);
            data.addProperty("download", url("/apk/" + build + ".apk"));
            answer.addProperty("code", 1);
            answer.add("data", data);
        } else {
            answer.addProperty("code", 0);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void apk(HttpExchange exchange) throws IOException {
        boolean held = exchange.getRequestURI().getPath().equals("/apk/" + build + ".apk");
        byte[] body = held ? ("PK\3\4 build " + build).getBytes(StandardCharsets.UTF_8) : new byte[0];
        send(exchange, held ? 200 : 404, body, "application/vnd.android.package-archive");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
