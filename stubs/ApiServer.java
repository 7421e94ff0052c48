/*
 * Stub: a small working replacement of the money service's server, which can't be had here.
 * It answers the app's POST android/<name> calls from the records of a data file and changes them
 * in memory (the file stays as it is), and answers GET img/<path> with the file at that path beside
 * the data file. Run: java stubs/ApiServer.java PORT DATAFILE
 * Data file: one record a line, its list's name, a space, then its URL-encoded fields (a=1&b=2).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    static final String KEY = "yemoney-android";
    static final int PAGE = 30;

    final Map<String, List<Map<String, String>>> lists = new LinkedHashMap<>();
    final File folder;
    final Random random = new Random();
    HttpServer server;

    public ApiServer(String dataFile) throws IOException {
        folder = new File(dataFile).getAbsoluteFile().getParentFile();
        for (String line : Files.readAllLines(new File(dataFile).toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] parts = line.split(" ", 2);
                list(parts[0]).add(decode(parts[1]));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new ApiServer(args[1]).start(Integer.parseInt(args[0]));
        System.out.println("ApiServer on port " + args[0]);
    }

    /** Starts on port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/android/", this::call);
        server.createContext("/img/", this::image);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records of a list, in file order. */
    public synchronized List<Map<String, String>> list(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The records of a list whose field has that value. */
    public synchronized List<Map<String, String>> filter(String name, String field, String value) {
        return list(name).stream().filter(r -> Objects.equals(r.get(field), value)).collect(Collectors.toList());
    }

    /** The first of them, or null. */
    public Map<String, String> find(String name, String field, String value) {
        return filter(name, field, value).stream().findFirst().orElse(null);
    }

    static Map<String, String> decode(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2)
                fields.put(URLDecoder.decode(field[0], UTF_8), URLDecoder.decode(field[1], UTF_8));
        }
        return fields;
    }

    void image(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring("/img/".length()));
        send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
    }

    synchronized void call(HttpExchange exchange) throws IOException {
        Map<String, String> in = decode(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
        String name = exchange.getRequestURI().getPath().substring("/android/".length());
        boolean keyed = KEY.equals(in.get("key"));
        String answer = keyed ? answer(name, in) : done(false, "مفتاح غير صحيح");
        send(exchange, keyed ? 200 : 403, answer.getBytes(UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String answer(String name, Map<String, String> in) {
        switch (name) {
            case "getNotes":
                List<Map<String, String>> notes = list("notes");
                int from = (Integer.parseInt(in.get("page")) - 1) * PAGE;
                return json(notes.subList(Math.min(from, notes.size()), Math.min(from + PAGE, notes.size())));
            case "deleteNote":
                boolean deleted = list("notes").remove(find("notes", "nc_id", in.get("nc_id")));
                return done(deleted, deleted ? "تم حذف الاشعار" : "الاشعار غير موجود");
            case "getOpItem":
                Map<String, String> op = find("ops", "opitem_id", in.get("opitem_id"));
                return op == null ? "{}" : json(op);
            case "getClients":
                return json(list("clients"));
            case "getDaily":
                return json(list("daily"));
            case "getBills":
                return json(filter("bills", "cid", in.get("cid")));
        }
        Map<String, String> client = find("clients", "client_id", in.get("cid"));
        if (client == null)
            return done(false, "العميل غير موجود");
        switch (name) {
            case "setDevices":
                client.put("device_number", in.get("device_number"));
                return done(true, "تم حفظ ارقام الاجهزة");
            case "setActive":
                client.put("active", in.get("active"));
                return done(true, in.get("active").equals("1") ? "تم تفعيل العميل" : "تم ايقاف العميل");
            case "resetPassword":
                client.put("password", String.valueOf(100000 + random.nextInt(900000)));
                return done(true, "كلمة المرور الجديدة: " + client.get("password"));
            case "transfer":
                list("transfers").add(Map.of("cid", in.get("cid"), "amount", in.get("amount")));
                return done(true, "تم تحويل " + in.get("amount") + " الى " + client.get("name_f"));
        }
        return done(false, "طلب غير معروف");
    }

    static String done(boolean success, String message) {
        return json(Map.of("success", success ? "1" : "0", "message", message));
    }

    static String json(List<Map<String, String>> records) {
        return records.stream().map(ApiServer::json).collect(Collectors.joining(",", "[", "]"));
    }

    static String json(Map<String, String> record) {
        return record.entrySet().stream().map(f -> quote(f.getKey()) + ":" + quote(f.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
