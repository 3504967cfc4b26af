/*
 * Stand-in for the event's web API (the calls of core/SetupInterface that the app makes), for runs
 * and tests on this machine: a small HTTP server (JDK HttpServer + Gson) under /Api on a given port.
 * Event content comes from a data file (stubs/api/event-data.json): one response body per GET path,
 * each with its Timestamp. A GET sends what changed after the TimeStamp header: every revision
 * newer than it, merged; with none, the newest body with its lists emptied and HasChanges 0.
 * What is posted is kept: users (POST/PUT /User, GET /User/Code/{code}), invitations and their
 * answers (/NetworkRelationship), the contact list each user sees (GET /NetworkList/{id}),
 * uploads (POST /Upload, served under /Uploads), check-ins and ratings; and the TimeStamp each GET
 * sent.
 * Usage: java api.EventApiServer [port, 0 = any free one] [data file]
 */
package api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class EventApiServer {

    private final HttpServer server;
    private final File filesDir;
    private final File uploadsDir;
    private final Random random = new Random();

    /** Revisions of each GET path's body, oldest first: [timestamp, body]. */
    private final Map<String, List<Object[]>> revisions = new LinkedHashMap<>();
    /** Logical clock: the newest timestamp handed out. */
    private long clock;

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, Long> userChanged = new LinkedHashMap<>();
    /** Invitations as [requester, recipient, accepted (0/1), changed]. */
    private final List<long[]> relationships = new ArrayList<>();
    private final Map<String, Integer> confirmationCodes = new LinkedHashMap<>();
    private final Map<String, List<JsonElement>> posted = new LinkedHashMap<>();
    private final Map<String, List<Long>> timestamps = new LinkedHashMap<>();

    public EventApiServer(int port, File dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            long timestamp = entry.getValue().getAsJsonObject().get("Timestamp").getAsLong();
            publish(entry.getKey(), entry.getValue().getAsJsonObject(), timestamp);
        }
        filesDir = new File(dataFile.getParentFile(), "files");
        uploadsDir = Files.createTempDirectory("event-api-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/Api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/api/event-data.json");
        System.out.println("Event API stand-in at " + new EventApiServer(port, data).getEndpoint());
    }

    /** The address the app takes as Constants.ENDPOINT. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Api";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a newer revision of a GET path's body (items flagged deleted, changed, new). */
    public synchronized void publish(String path, String json) {
        publish(path, JsonParser.parseString(json).getAsJsonObject(), clock + 1);
    }

    /** The bodies posted or put to a path, oldest first. */
    public synchronized List<JsonElement> posted(String path) {
        List<JsonElement> list = posted.get(path);
        return list == null ? new ArrayList<JsonElement>() : new ArrayList<>(list);
    }

    /** The TimeStamp headers of the GETs of a path, oldest first. */
    public synchronized List<Long> timestamps(String path) {
        List<Long> list = timestamps.get(path);
        return list == null ? new ArrayList<Long>() : new ArrayList<>(list);
    }

    /** The oldest confirmation code printed, and not yet used, for an e-mail that was already registered. */
    public synchronized String confirmationCode(String mail) {
        for (Map.Entry<String, Integer> entry : confirmationCodes.entrySet()) {
            if (mail.equalsIgnoreCase(users.get(entry.getValue()).get("Mail").getAsString())) {
                return entry.getKey();
            }
        }
        return null;
    }

    private synchronized void publish(String path, JsonObject body, long timestamp) {
        clock = Math.max(clock, timestamp);
        body.addProperty("Timestamp", timestamp);
        if (!revisions.containsKey(path)) {
            revisions.put(path, new ArrayList<Object[]>());
        }
        revisions.get(path).add(new Object[]{timestamp, body});
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/Api".length());
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                if (!method.equals("GET")) {
                    record(path, exchange, body);
                } else {
                    timestamps.computeIfAbsent(path, key -> new ArrayList<Long>()).add(header(exchange, "TimeStamp"));
                }
                route(exchange, method, path, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "{}");
        } finally {
            exchange.close();
        }
    }

    private void record(String path, HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            if (!posted.containsKey(path)) {
                posted.put(path, new ArrayList<JsonElement>());
            }
            posted.get(path).add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
        }
    }

    private void route(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        long since = header(exchange, "TimeStamp");
        if (method.equals("GET") && revisions.containsKey(path)) {
            send(exchange, 200, changesSince(path, since).toString().replace("{endpoint}", getEndpoint()));
        } else if (method.equals("GET") && path.startsWith("/Files/")) {
            sendFile(exchange, new File(filesDir, path.substring("/Files/".length())));
        } else if (method.equals("GET") && path.startsWith("/Uploads/")) {
            sendFile(exchange, new File(uploadsDir, path.substring("/Uploads/".length())));
        } else if (method.equals("GET") && path.startsWith("/NetworkList/")) {
            send(exchange, 200, networkList(Integer.parseInt(path.substring("/NetworkList/".length())), since));
        } else if (method.equals("GET") && path.startsWith("/User/Code/")) {
            Integer id = confirmationCodes.remove(path.substring("/User/Code/".length()));
            send(exchange, id == null ? 404 : 200, id == null ? "{}" : users.get(id).toString());
        } else if (method.equals("POST") && path.equals("/User")) {
            postUser(exchange, json(body));
        } else if (method.equals("PUT") && path.equals("/User")) {
            JsonObject user = json(body);
            int id = user.has("ProfileId") ? user.get("ProfileId").getAsInt() : 0;
            if (users.containsKey(id)) {
                users.put(id, user);
                userChanged.put(id, ++clock);
            }
            send(exchange, users.containsKey(id) ? 200 : 404, result(id, users.containsKey(id)));
        } else if (method.equals("POST") && path.equals("/NetworkRelationship")) {
            JsonObject invitation = json(body);
            long requester = invitation.get("IdNetwork").getAsLong();
            long recipient = invitation.get("IdAsked").getAsLong();
            boolean known = users.containsKey((int) requester) && users.containsKey((int) recipient);
            if (known && relationship(requester, recipient) == null) {
                relationships.add(new long[]{requester, recipient, 0, ++clock});
            }
            send(exchange, known ? 200 : 404, result(relationships.size(), known));
        } else if (method.equals("PUT") && path.equals("/NetworkRelationship")) {
            JsonObject answer = json(body);
            long[] invitation = relationship(answer.get("IdNetwork").getAsLong(), answer.get("IdAsked").getAsLong());
            boolean pending = invitation != null && invitation[2] == 0;
            if (pending && answer.get("Accept").getAsInt() == 1) {
                invitation[2] = 1;
                invitation[3] = ++clock;
            } else if (pending) {
                relationships.remove(invitation);
                userChanged.put((int) invitation[0], ++clock);
            }
            send(exchange, pending ? 200 : 404, result(relationships.indexOf(invitation) + 1, pending));
        } else if (method.equals("POST") && path.equals("/Upload")) {
            String name = System.currentTimeMillis() + "-" + random.nextInt(1000) + ".jpg";
            Files.write(new File(uploadsDir, name).toPath(), part(exchange, body, "linkedinImageShare"));
            JsonArray urls = new JsonArray();
            urls.add(getEndpoint() + "/Uploads/" + name);
            send(exchange, 200, urls.toString());
        } else if (method.equals("POST") && (path.equals("/Checkin") || path.equals("/EventRating"))) {
            send(exchange, 200, result(posted(path).size(), true));
        } else {
            send(exchange, 404, "{}");
        }
    }

    /** Every revision newer than the client's timestamp, merged; else the newest one, emptied. */
    private JsonObject changesSince(String path, long since) {
        List<Object[]> list = revisions.get(path);
        JsonObject result = null;
        for (Object[] revision : list) {
            if ((Long) revision[0] > since) {
                result = result == null ? ((JsonObject) revision[1]).deepCopy()
                        : merge(result, (JsonObject) revision[1]);
            }
        }
        if (result == null) {
            result = ((JsonObject) list.get(list.size() - 1)[1]).deepCopy();
            empty(result);
        }
        return result;
    }

    /** Later values win; lists are joined, an item merging into the earlier one with its Id. */
    private static JsonObject merge(JsonObject older, JsonObject newer) {
        for (Map.Entry<String, JsonElement> entry : newer.entrySet()) {
            JsonElement old = older.get(entry.getKey());
            JsonElement value = entry.getValue().deepCopy();
            if (old != null && old.isJsonObject() && value.isJsonObject()) {
                value = merge(old.getAsJsonObject(), value.getAsJsonObject());
            } else if (old != null && old.isJsonArray() && value.isJsonArray()) {
                JsonArray joined = old.getAsJsonArray();
                for (JsonElement item : value.getAsJsonArray()) {
                    JsonElement earlier = find(joined, item);
                    if (earlier == null) {
                        joined.add(item);
                    } else {
                        merge(earlier.getAsJsonObject(), item.getAsJsonObject());
                    }
                }
                value = joined;
            }
            older.add(entry.getKey(), value);
        }
        return older;
    }

    private static JsonElement find(JsonArray array, JsonElement item) {
        if (item.isJsonObject() && item.getAsJsonObject().has("Id")) {
            for (JsonElement other : array) {
                if (other.isJsonObject() && item.getAsJsonObject().get("Id").equals(other.getAsJsonObject().get("Id"))) {
                    return other;
                }
            }
        }
        return null;
    }

    private static void empty(JsonObject object) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                entry.setValue(new JsonArray());
            } else if (entry.getValue().isJsonObject()) {
                empty(entry.getValue().getAsJsonObject());
            }
        }
        if (object.has("HasChanges")) {
            object.addProperty("HasChanges", 0);
        }
    }

    private void postUser(HttpExchange exchange, JsonObject user) throws IOException {
        String mail = user.has("Mail") ? user.get("Mail").getAsString() : "";
        for (Map.Entry<Integer, JsonObject> entry : users.entrySet()) {
            if (!mail.isEmpty() && mail.equalsIgnoreCase(entry.getValue().get("Mail").getAsString())) {
                String code = String.valueOf(100000 + random.nextInt(900000));
                confirmationCodes.put(code, entry.getKey());
                System.out.println("Confirmation code for " + mail + ": " + code);
                send(exchange, 409, result(entry.getKey(), false));
                return;
            }
        }
        int id = users.size() + 1;
        user.addProperty("ProfileId", id);
        users.put(id, user);
        userChanged.put(id, ++clock);
        send(exchange, 200, result(id, true));
    }

    /** The other visible users as the given user sees them, those changed after the timestamp. */
    private String networkList(int id, long since) {
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, JsonObject> entry : users.entrySet()) {
            JsonObject user = entry.getValue();
            int other = entry.getKey();
            long[] sent = relationship(other, id);
            long[] received = relationship(id, other);
            long changed = Math.max(userChanged.get(other), Math.max(sent == null ? 0 : sent[3],
                    received == null ? 0 : received[3]));
            int visible = user.has("FlagVisible") ? user.get("FlagVisible").getAsInt() : 1;
            // A user who hid himself is sent once more, with IsVisible 0, to those who had him.
            if (other == id || (visible != 1 && since == 0) || changed <= since) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("IdNetwork", other);
            for (String key : new String[]{"Name", "Company", "JobTitle", "Phone", "Description", "ProfileImage"}) {
                item.add(key, user.get(key));
            }
            item.add("MobilePhone", user.get("CellPhone"));
            item.add("Email", user.get("Mail"));
            boolean contact = (sent != null && sent[2] == 1) || (received != null && received[2] == 1);
            item.addProperty("IsMyContact", contact ? 1 : 0);
            item.addProperty("IsPending", sent != null && sent[2] == 0 ? 1 : 0);
            item.addProperty("FlagDeleted", 0);
            item.addProperty("IsVisible", visible);
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Timestamp", clock);
        result.add("NetworkingLists", items);
        return result.toString();
    }

    private long[] relationship(long requester, long recipient) {
        for (long[] relationship : relationships) {
            if (relationship[0] == requester && relationship[1] == recipient) {
                return relationship;
            }
        }
        return null;
    }

    private static String result(int id, boolean success) {
        return "{\"ResponseId\":" + id + ",\"Sucess\":" + (success ? 1 : 0) + "}";
    }

    /** The bytes of one part of a multipart/form-data body. */
    private static byte[] part(HttpExchange exchange, byte[] body, String name) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(boundary)) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"" + name + "\"")) {
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new IllegalArgumentException("no part " + name);
    }

    private static long header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? 0 : Long.parseLong(value);
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        } else {
            send(exchange, 404, "{}");
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
