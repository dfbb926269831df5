/*
 * Stand-in for the game's order server (named by sdk.orderurl in channel.properties): an HTTP
 * server on localhost. It answers an order query
 * "group=..&orderId=..&zoneId=..&roleId=..&count=..&itemName=..&amount=.." with
 * "0_<orderId>_<group>_<amount>_<itemName>_<count>_<roleId>", and an order without an id or with
 * no positive amount and count with "1".
 */
package orderserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OrderServer {

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/order", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String answer(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    params.put(pair.substring(0, index), URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String orderId = params.getOrDefault("orderId", "");
        try {
            float amount = Float.parseFloat(params.get("amount"));
            int count = Integer.parseInt(params.get("count"));
            if (orderId.isEmpty() || amount <= 0 || count <= 0) return "1";
            return "0_" + orderId + "_" + params.get("group") + "_" + amount + "_" + params.get("itemName") + "_" + count
                    + "_" + params.get("roleId");
        } catch (RuntimeException e) {
            return "1";
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("order server on http://localhost:" + port + "/order");
    }
}
