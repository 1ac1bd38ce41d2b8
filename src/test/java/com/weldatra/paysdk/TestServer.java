/*
 * Runs a JDK HttpServer on a free local port, parses every request's form body into a map and
 * queues it. start points SdkConfig at that port, next takes requests in arrival order, and stop
 * releases the port. clearSingleton is a reflection helper the tests use to reset SDK singletons.
 */
package com.weldatra.paysdk;

import com.sun.net.httpserver.HttpServer;
import com.weldatra.paysdk.config.SdkConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A local SDK server for the tests: keeps each request's form fields, and its path under "path".
 * start() also points SdkConfig at it, with the extra settings given.
 */
public class TestServer {
    private final HttpServer server;
    private final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();

    private TestServer() throws IOException {
        // Port 0 lets the system pick a free port, which start reads back; a backlog of 0 takes
        // the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            form.put("path", exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                // split with a limit of 2 keeps an empty value: "sessionId=" gives ["sessionId",
                // ""], stored as "".
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            received.add(form);
            // -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public static TestServer start(String settings) throws IOException {
        TestServer testServer = new TestServer();
        // server_url comes first and the given settings follow on later lines; load replaces all
        // settings, so a later MCApi.init would erase them.
        String config = "server_url=http://127.0.0.1:" + testServer.server.getAddress().getPort() + "\n" + settings;
        SdkConfig.getInstance().load(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)));
        return testServer;
    }

    /** The next request, failing when none arrives. */
    public Map<String, String> next() throws InterruptedException {
        Map<String, String> form = received.poll(10, TimeUnit.SECONDS);
        if (form == null) {
            throw new AssertionError("no request reached the server");
        }
        return form;
    }

    /** Drops a singleton, so that the next instance() builds it anew. */
    public static void clearSingleton(Class<?> type, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // Works only on a non-final static field; a null target selects the static value.
        f.set(null, null);
    }

    public void stop() {
        server.stop(0);
    }
}
