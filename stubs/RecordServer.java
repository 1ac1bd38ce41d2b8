// Replacement for the SDK server, which can't be had here: it takes the records
// (/record/upload) and session events (/record/event) that the SDK posts, prints one line per
// request with its path and every form field, and answers 200 with a short JSON body.
// Run: java stubs/RecordServer.java [port]   (listens on 127.0.0.1, port 8087 by default)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RecordServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8087;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/record/upload", RecordServer::handle);
        server.createContext("/record/event", RecordServer::handle);
        server.start();
        System.out.println("SDK server on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder(exchange.getRequestURI().getPath());
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            line.append(' ').append(field[0]).append('=')
                    .append(field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println(line);
        byte[] answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
