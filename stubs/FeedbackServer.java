// Stand-in for Leopard's collection server, not its code: it takes each report's JSON POST and
// prints it. Run it as it is: java stubs/FeedbackServer.java [port] (8765 by default, as in
// src/main/res/values/strings.xml).
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FeedbackServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/feedback", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 204 : 405, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Leopard collection server stand-in on http://127.0.0.1:" + port + "/feedback");
    }
}
