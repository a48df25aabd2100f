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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that keeps
 * device tokens, folders, uploaded files, attachments, videos and chat messages in memory, and logs
 * each request. Lists come newest first. Start: see README.
 */
public class StubServer {

    private final HttpServer server;
    private final Gson gson = new Gson();
    private int lastId;
    public final List<JsonObject> tokens = new ArrayList<>();
    private final List<JsonObject> folders = new ArrayList<>();
    private final List<JsonObject> attachments = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final Map<String, List<JsonObject>> conversations = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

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

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        System.out.println("stub server: " + method + " " + exchange.getRequestURI());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject json = type != null && type.contains("json") ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : null;
        Object answer;
        synchronized (this) {
            try {
                answer = route(method + " " + path[0] + (path.length > 2 ? "/" + path[2] : ""), path, query, json, body,
                        "http://" + exchange.getRequestHeaders().getFirst("Host"));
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
        switch (call) {
            case "POST device-token":
                tokens.add(json);
                return json;
            case "GET folders": {
                JsonObject level = new JsonObject();
                level.add("folders", children(id, false, null));
                level.add("attachments", list(attachments, a -> id.equals(a.get("folderId").getAsString())));
                JsonObject response = new JsonObject();
                response.add("multilevelFolder", level);
                return response;
            }
            case "GET resources": {
                boolean student = "true".equals(query.get("student"));
                JsonObject data = new JsonObject();
                data.add("folders", children(id, true, query.get("batchCode")));
                data.add("videos", list(videos, v -> id.equals(v.get("folderId").getAsString())
                        && !(student && v.get("isHidden").getAsInt() == 1)));
                JsonObject response = new JsonObject();
                response.add("data", data);
                return response;
            }
            case "POST folders":
                json.addProperty("id", ++lastId);
                if (!json.has("tags")) json.add("tags", new JsonArray());
                folders.add(json);
                return json;
            case "POST folders/attachments":
                json.addProperty("folderId", Integer.parseInt(id));
                attachments.add(json);
                return json;
            case "PUT folders": {
                JsonObject folder = find(folders, id);
                if (folder != null) {
                    folder.add("name", json.get("name"));
                    folder.add("tags", json.get("tags"));
                }
                return folder;
            }
            case "DELETE folders": {
                JsonObject folder = find(folders, id);
                if (folder == null || folder.get("video").getAsBoolean() != "true".equals(query.get("video"))
                        || !Objects.equals(text(folder, "batchCode"), query.get("batchCode"))) {
                    return null;
                }
                folders.remove(folder);
                return folder;
            }
            case "POST upload": {
                if (query.get("preset") == null || query.get("preset").isEmpty()) {
                    return null;
                }
                JsonObject attachment = new JsonObject();
                attachment.addProperty("id", ++lastId);
                attachment.addProperty("name", query.get("name"));
                attachment.addProperty("url", host + "/files/" + lastId);
                files.put(String.valueOf(lastId), body);
                return attachment;
            }
            case "GET files":
                return files.get(id);
            case "DELETE folders/attachments":
                return attachments.remove(find(attachments, path[3])) ? new JsonObject() : null;
            case "POST folders/videos":
                json.addProperty("id", ++lastId);
                json.addProperty("key", "video-" + lastId);
                json.addProperty("isHidden", 0);
                json.addProperty("folderId", Integer.parseInt(id));
                videos.add(json);
                return json;
            case "GET videos":
                return videos.stream().filter(v -> id.equals(v.get("key").getAsString())).findFirst().orElse(null);
            case "DELETE folders/videos":
                return videos.remove(find(videos, path[3])) ? new JsonObject() : null;
            case "PUT videos/visibility": {
                JsonObject video = find(videos, id);
                if (video != null) video.addProperty("isHidden", "true".equals(query.get("visible")) ? 0 : 1);
                return video;
            }
            case "GET conversations/messages":
                return conversations.getOrDefault(id, new ArrayList<>());
            case "POST conversations/messages":
                json.addProperty("id", ++lastId);
                if (!json.has("createdAt")) json.addProperty("createdAt", System.currentTimeMillis());
                conversations.computeIfAbsent(id, key -> new ArrayList<>()).add(json);
                return json;
            default:
                return null;
        }
    }

    private JsonArray children(String parentId, boolean video, String batchCode) {
        return list(folders, f -> parentId.equals(f.get("parentId").getAsString()) && f.get("video").getAsBoolean() == video
                && Objects.equals(text(f, "batchCode"), batchCode));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        return items.stream().filter(item -> id.equals(item.get("id").getAsString())).findFirst().orElse(null);
    }

    private JsonArray list(List<JsonObject> items, Predicate<JsonObject> filter) {
        return gson.toJsonTree(items.stream().filter(filter)
                .sorted(Comparator.comparingInt((JsonObject item) -> item.get("id").getAsInt()).reversed())
                .collect(Collectors.toList())).getAsJsonArray();
    }
}
