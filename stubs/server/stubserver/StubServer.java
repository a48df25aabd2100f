package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that keeps
 * device tokens, folders, uploaded files, attachments, videos and chat messages in memory, and logs
 * each request. Lists come newest first, messages oldest first. Start: see README.
 */
public class StubServer {

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final List<JsonObject> items = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final List<JsonObject> tokens = new ArrayList<>();
    private int lastId;

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> conversation(String id) {
        return list(i -> is(i, "kind", "message") && is(i, "conversationId", id), false);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        System.out.println("stub server: " + exchange.getRequestMethod() + " " + uri);
        String[] path = uri.getPath().substring(1).split("/");
        Map<String, String> query = new HashMap<>();
        for (String pair : uri.getQuery() == null ? new String[0] : uri.getQuery().split("&")) {
            query.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = type != null && type.contains("json") ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : null;
        Object answer;
        synchronized (this) {
            try {
                answer = route(exchange.getRequestMethod() + " " + path[0] + (path.length > 2 ? "/" + path[2] : ""), path, query,
                        json, body, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = null;
            }
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object route(String call, String[] path, Map<String, String> query, JsonObject json, byte[] body, String host) {
        String id = path.length > 1 ? path[1] : null;
        boolean student = "true".equals(query.get("student"));
        switch (call) {
            case "POST device-token":
                tokens.add(json);
                return json;
            case "GET folders":
                return object("multilevelFolder", object("folders", folders(id, "false", query.get("batchCode")),
                        "attachments", list(i -> is(i, "kind", "attachment") && is(i, "folderId", id), true)));
            case "GET resources":
                return object("data", object("folders", folders(id, "true", query.get("batchCode")), "videos",
                        list(i -> is(i, "kind", "video") && is(i, "folderId", id) && !(student && is(i, "isHidden", "1")), true)));
            case "POST folders":
                if (!json.has("tags")) json.add("tags", new JsonArray());
                return add(json, "folder", "parentId", json.get("parentId").getAsString());
            case "POST folders/attachments":
                return add(json, "attachment", "folderId", id);
            case "POST folders/videos":
                json.addProperty("isHidden", 0);
                json.addProperty("key", "video-" + (lastId + 1));
                return add(json, "video", "folderId", id);
            case "POST conversations/messages":
                return add(json, "message", "conversationId", id);
            case "GET conversations/messages":
                return conversation(id);
            case "PUT folders": {
                JsonObject folder = find(id);
                folder.add("name", json.get("name"));
                folder.add("tags", json.get("tags"));
                return folder;
            }
            case "DELETE folders":
                JsonObject folder = find(id);
                return is(folder, "video", query.getOrDefault("video", "false")) && is(folder, "batchCode", query.get("batchCode"))
                        && items.remove(folder) ? folder : null;
            case "DELETE folders/attachments":
            case "DELETE folders/videos":
                return items.remove(find(path[3])) ? new JsonObject() : null;
            case "PUT videos/visibility": {
                JsonObject video = find(id);
                video.addProperty("isHidden", "true".equals(query.get("visible")) ? 0 : 1);
                return video;
            }
            case "GET videos":
                return list(i -> is(i, "key", id), true).get(0);
            case "POST upload":
                if (query.get("preset") == null) return null;
                files.put(String.valueOf(++lastId), body);
                return object("id", lastId, "name", query.get("name"), "url", host + "/files/" + lastId);
            case "GET files":
                return files.get(id);
            default:
                return null;
        }
    }

    private JsonObject add(JsonObject item, String kind, String ownerKey, String ownerId) {
        if (!item.has("id") || item.get("id").getAsInt() == 0) item.addProperty("id", ++lastId);
        item.addProperty("kind", kind);
        item.addProperty(ownerKey, ownerId);
        items.add(item);
        return item;
    }

    private List<JsonObject> folders(String parentId, String video, String batchCode) {
        return list(i -> is(i, "kind", "folder") && is(i, "parentId", parentId) && is(i, "video", video) && is(i, "batchCode", batchCode), true);
    }

    private static boolean is(JsonObject item, String key, String value) {
        JsonElement field = item.get(key);
        return field == null || field.isJsonNull() ? value == null : field.getAsString().equals(value);
    }

    private JsonObject find(String id) {
        return list(i -> is(i, "id", id), true).get(0);
    }

    private List<JsonObject> list(Predicate<JsonObject> filter, boolean newestFirst) {
        Comparator<JsonObject> byId = Comparator.comparingInt(item -> item.get("id").getAsInt());
        return items.stream().filter(filter).sorted(newestFirst ? byId.reversed() : byId).collect(Collectors.toList());
    }

    private JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }
}
