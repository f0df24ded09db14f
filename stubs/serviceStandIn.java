/*
 * A stand-in for the app's web service (Service.svc), which can't be had here. It answers the
 * three operations the app calls, from the records of service-data.txt:
 *   GET validatemobile/{mobile}/{type}  the user with that mobile and type, and a fresh OTP
 *   GET GetProductCategory              [{Id, Name}]
 *   GET GetAllSpareparts                [{Name, CP, SP}]
 * Run from the project's root: java stubs/serviceStandIn.java [port [data file]]
 * and point the app at it with -Dambser.base_api=http://127.0.0.1:PORT/Service.svc/
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class serviceStandIn {

    private static final List<String[]> records = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static final AtomicInteger messageId = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/service-data.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                records.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Service.svc/", serviceStandIn::answer);
        server.start();
        System.out.println("Service stand-in on http://127.0.0.1:" + port + "/Service.svc/");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String[] operation = exchange.getRequestURI().getPath().substring("/Service.svc/".length()).split("/");
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String body = null;
        if (operation[0].equals("validatemobile") && operation.length == 3) {
            body = validateMobile(operation[1], operation[2]);
        } else if (operation[0].equals("GetProductCategory")) {
            body = list("category", "Id", "Name");
        } else if (operation[0].equals("GetAllSpareparts")) {
            body = list("spare", "Name", "CP", "SP");
        }
        byte[] bytes = (body == null ? "Unknown operation" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String validateMobile(String mobile, String type) {
        String[] user = {"user", type, mobile, "", "", "0"};
        int exists = 0;
        for (String[] record : records) {
            if (record[0].equals("user") && record[1].equals(type) && record[2].equals(mobile)) {
                user = record;
                exists = 1;
            }
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        String message = "Your OTP is " + otp + ". Do not share it with anyone.";
        return "{\"Active\":" + user[5] + ",\"Exists\":" + exists + ",\"Id\":" + quote(user[3])
                + ",\"Name\":" + quote(user[4]) + ",\"Type\":" + quote(type)
                + ",\"MessageData\":{\"Number\":" + quote(mobile) + ",\"MessageId\":" + quote("" + messageId.incrementAndGet())
                + ",\"Message\":" + quote(message) + ",\"OTP\":" + quote(otp) + "}}";
    }

    /** The records of one kind as a JSON array of objects, one key a field after the kind. */
    private static String list(String kind, String... keys) {
        StringBuilder json = new StringBuilder("[");
        for (String[] record : records) {
            if (record[0].equals(kind)) {
                json.append(json.length() > 1 ? ",{" : "{");
                for (int i = 0; i < keys.length; i++) {
                    json.append(i > 0 ? "," : "").append(quote(keys[i])).append(':').append(quote(record[i + 1]));
                }
                json.append('}');
            }
        }
        return json.append(']').toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
