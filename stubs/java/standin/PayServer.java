// Stand-in for the pay server: HTTP on 127.0.0.1 (/pay/detail, /pay/confirmation, /pay/recheck); orders stay unpaid until a test calls markPaid.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {
    /* the confirmation page: saves the order's sign, waits until the order is paid, or cancels */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
            + "<h3>%s</h3><p>%s</p><p>等待支付…</p><button onclick=\"cancel()\">取消</button>"
            + "<script>var sign = \"%s\";\n"
            + "CAPay.saveSign(sign);\n"
            + "function cancel() { CAPay.setPayResult(2, \"\"); CAPay.close(); }\n"
            + "function check() {\n"
            + "  var x = new XMLHttpRequest();\n"
            + "  x.open(\"POST\", \"/pay/recheck\");\n"
            + "  x.setRequestHeader(\"Content-Type\", \"application/x-www-form-urlencoded\");\n"
            + "  x.onload = function () {\n"
            + "    if (x.status == 200) { CAPay.setPayResult(1, x.responseText); CAPay.close(); }\n"
            + "    else setTimeout(check, 2000);\n"
            + "  };\n"
            + "  x.send(\"sku=%s&sign=\" + sign);\n"
            + "}\n"
            + "check();</script></body></html>";

    private final HttpServer server;
    private final Map<String, JsonObject> products = new ConcurrentHashMap<>();
    private final Map<String, String> orders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pay/detail", this::detail);
        server.createContext("/pay/confirmation", this::confirmation);
        server.createContext("/pay/recheck", this::recheck);
        server.start();
    }

    /** host:port, the value of the property dorderex.pay.host */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void addProduct(String sku, String name, float price, String priceStr, String description) {
        JsonObject product = new JsonObject();
        product.addProperty("name", name);
        product.addProperty("price", price);
        product.addProperty("priceStr", priceStr);
        product.addProperty("description", description);
        products.put(sku, product);
    }

    /** The order with this sign is paid: only a test calls this. */
    public void markPaid(String sign) {
        paid.add(sign);
    }

    public void stop() {
        server.stop(0);
    }

    /* POST cnl, imei, gid, sku=a,b,c, lg: the known SKUs' details, keyed by SKU */
    private void detail(HttpExchange exchange) throws IOException {
        JsonObject result = new JsonObject();
        for (String sku : readForm(exchange).getOrDefault("sku", "").split(",")) {
            if (products.containsKey(sku)) {
                result.add(sku, products.get(sku));
            }
        }
        send(exchange, 200, "application/json", result.toString());
    }

    /* GET lg, sku, gid, cnl, imei: a new unpaid order and its page */
    private void confirmation(HttpExchange exchange) throws IOException {
        String sku = parse(exchange.getRequestURI().getRawQuery()).get("sku");
        JsonObject product = sku == null ? null : products.get(sku);
        if (product == null) {
            send(exchange, 404, "text/plain", "unknown sku");
            return;
        }
        String sign = "order" + nextOrder.getAndIncrement();
        orders.put(sign, sku);
        send(exchange, 200, "text/html; charset=utf-8", String.format(PAGE,
                product.get("name").getAsString(), product.get("priceStr").getAsString(), sign, sku));
    }

    /* POST sign (and cnl, gid, imei, sku): the order's result once it is paid, else 402 */
    private void recheck(HttpExchange exchange) throws IOException {
        String sign = readForm(exchange).get("sign");
        if (sign == null || !paid.contains(sign)) {
            send(exchange, 402, "text/plain", "unpaid");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("sku", orders.get(sign));
        result.addProperty("sign", sign);
        send(exchange, 200, "application/json", result.toString());
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
