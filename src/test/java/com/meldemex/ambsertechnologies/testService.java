package com.meldemex.ambsertechnologies;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tests' service on 127.0.0.1, which serverApis is pointed at before it loads: a GET gets the
 * answer a test set for its operation (404 without one), a POST gets its own body back.
 */
public class testService {

    static final Map<String, String> answers = new ConcurrentHashMap<>();

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/Service.svc/", exchange -> {
                String body = exchange.getRequestMethod().equals("POST")
                        ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                        : answers.get(exchange.getRequestURI().getPath().substring("/Service.svc/".length()));
                byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length > 0 ? bytes.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            System.setProperty("ambser.base_api", "http://127.0.0.1:" + server.getAddress().getPort() + "/Service.svc/");
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void answer(String operation, String body) {
        answers.put(operation, body);
    }
}
