/*
 * Stand-in for the app's REST server, which cannot be had; written for the tests and the start.
 * It serves every endpoint of service/retrofit/*Interface.java under /mobile_courier/rest/ on
 * 127.0.0.1 and works on its own copy of /stubserver/data.json (users, global types, bookings,
 * delivery assignments, recorded scan events and failed-sync records). offline/failed/sync hands
 * each of a courier's failed-sync records out once: a later call answers only the records kept
 * since, while failedSync() still shows every record kept.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class CourierServer {
    private static final String PREFIX = "/mobile_courier/rest/";
    /** Pickup statuses that close a booking: PICKUP, CANCEL, REBOOKING, CoA. */
    private static final List<String> PICKUP_CLOSED = Arrays.asList("18009", "18008", "18007", "18005");
    /** The lists of an offline/sync body, in the order they are applied, with their type codes. */
    private static final String[][] SYNC_LISTS = {
            {"listPickupSuccessRequest", "101"}, {"listPickupFailedRequest", "102"},
            {"listDeliveryRequest", "104"}, {"listUndeliveryRequest", "105"},
            {"listGatewayInRequest", "108"}, {"listGatewayOutRequest", "103"},
            {"listGatewayLoadingRequest", "109"}, {"listExceptionRequest", "111"},
            {"listTakeoutRequest", "110"}, {"listSmuRequest", "113"}};
    /** Per task type: the data list, the status field, the status it sets, the item fields kept. */
    private static final Map<String, String[]> TASKS = new HashMap<>();

    static {
        TASKS.put("101", new String[]{"bookings", "pickupStatus", "18009", "remark", "listConnote"});
        TASKS.put("102", new String[]{"bookings", "pickupStatus", "18008", "remark"});
        TASKS.put("104", new String[]{"assignments", "assignmentStatus", "6302", "remark", "recipientName",
                "recipientType", "signature", "photo", "listMPS", "listConot"});
        TASKS.put("105", new String[]{"assignments", "assignmentStatus", "6303", "remark", "status"});
    }

    private final HttpServer http;
    private final JsonObject data;
    /** userName to the token of its current login. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Ids of the failed-sync records that offline/failed/sync has already answered. */
    private final Set<String> handedOut = new HashSet<>();

    private CourierServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Binds 127.0.0.1 on a free port with a fresh copy of data.json and starts serving. */
    public static CourierServer start() {
        try (Reader reader = new InputStreamReader(
                CourierServer.class.getResourceAsStream("/stubserver/data.json"), StandardCharsets.UTF_8)) {
            final CourierServer server = new CourierServer(
                    HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0),
                    JsonParser.parseReader(reader).getAsJsonObject());
            server.http.createContext(PREFIX, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized JsonObject booking(String id) {
        JsonObject booking = find("bookings", id);
        return booking == null ? null : booking.deepCopy();
    }

    public synchronized JsonObject assignment(String id) {
        JsonObject assignment = find("assignments", id);
        return assignment == null ? null : assignment.deepCopy();
    }

    /** Recorded gateway in/out/loading, exception, take-out and SMU scans, each with its dataType. */
    public synchronized JsonArray events() {
        return data.getAsJsonArray("events").deepCopy();
    }

    public synchronized JsonArray failedSync() {
        return data.getAsJsonArray("failedSync").deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        int code = 200;
        String answer;
        try {
            answer = answer(exchange.getRequestMethod() + " " + path,
                    query(exchange.getRequestURI().getRawQuery()), body);
            if (answer == null) {
                code = 404;
                answer = envelope("FAILED", "No such endpoint: " + path, null).toString();
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = envelope("FAILED", e.toString(), null).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The JSON answer to one request, or null when no endpoint matches. */
    private synchronized String answer(String route, Map<String, String> query, String body) {
        JsonObject request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String courierId = query.get("courierid");
        JsonElement result;
        switch (route) {
            case "POST login/requestLogin":
                return login(request).toString();
            case "POST login/logout":
                return logout(request).toString();
            case "GET pickup/getGlobalType":
                result = select("globalTypes", "moduleId", query.get("modulid"), null, null, null);
                break;
            case "GET pickup/pickupTasklist":
                result = select("bookings", "courierId", courierId, true, null, null);
                break;
            case "GET pickup/pickupTasklistFilter":
                result = select("bookings", "courierId", courierId, true, "bookingId", query.get("bookingid"));
                break;
            case "GET pickup/pickupCompleteTasklist":
                result = select("bookings", "courierId", courierId, false, null, null);
                break;
            case "GET delivery/tasklist/progress":
                result = select("assignments", "courierId", courierId, true, null, null);
                break;
            case "GET delivery/tasklist/progressFilter":
                result = select("assignments", "courierId", courierId, true, "consignmentId", query.get("connote"));
                break;
            case "GET delivery/tasklist/complete":
                result = select("assignments", "courierId", courierId, false, null, null);
                break;
            case "GET delivery/tasklist/completeFilter":
                result = select("assignments", "courierId", courierId, false, "consignmentId", query.get("connote"));
                break;
            case "GET offline/failed/sync":
                JsonArray unsent = new JsonArray();
                for (JsonElement record : select("failedSync", "courierId", courierId, null, null, null)) {
                    if (handedOut.add(str(record.getAsJsonObject(), "id"))) {
                        unsent.add(record);
                    }
                }
                result = unsent;
                break;
            case "POST offline/sync":
                return sync(request).toString();
            case "POST gateway/in":
                return gateway("108", request).toString();
            case "POST gateway/out":
                return gateway("103", request).toString();
            case "POST gateway/glo":
                return gateway("109", request).toString();
            case "POST gateway/takeout":
                return gateway("110", request).toString();
            case "POST gateway/exception":
                return gateway("111", request).toString();
            default:
                return null;
        }
        return envelope("SUCCESS", "OK", result).toString();
    }

    private JsonObject login(JsonObject request) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (str(user, "userName").equals(str(request, "username"))
                    && str(user, "password").equalsIgnoreCase(str(request, "password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(str(user, "userName"), token);
                JsonObject result = user.deepCopy();
                result.remove("password");
                result.addProperty("token", token);
                return envelope("SUCCESS", "Login success", result);
            }
        }
        return envelope("FAILED", "Wrong username or password", null);
    }

    private JsonObject logout(JsonObject request) {
        String token = tokens.remove(str(request, "username"));
        if (token == null) {
            return envelope("FAILED", "Not logged in", null);
        }
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return envelope("SUCCESS", "Logged out", result);
    }

    private JsonObject gateway(String type, JsonObject request) {
        int before = data.getAsJsonArray("events").size();
        String error = scan(type, request);
        if (error != null) {
            return envelope("FAILED", error, null);
        }
        int recorded = data.getAsJsonArray("events").size() - before;
        return envelope("SUCCESS", "OK", new JsonPrimitive(recorded + " scan(s) recorded"));
    }

    private JsonObject sync(JsonObject request) {
        JsonArray taken = new JsonArray();
        for (String[] list : SYNC_LISTS) {
            String type = list[1];
            for (JsonElement element : array(request, list[0])) {
                JsonObject item = element.getAsJsonObject();
                if (TASKS.containsKey(type)) {
                    taken.add(closeTask(type, item));
                } else {
                    String error = scan(type, item);
                    if (error != null) {
                        fail(type, item, error);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("listRequest", taken);
        return envelope("SUCCESS", "Synced", result);
    }

    /**
     * Applies a pickup (101/102) or delivery (104/105) item to its booking or assignment, or keeps
     * it as a failed-sync record. A resend of an item already applied changes nothing.
     */
    private String closeTask(String type, JsonObject item) {
        String[] task = TASKS.get(type);
        String id = str(item, "assignmentId");
        JsonObject target = find(task[0], id);
        String error = null;
        if (target == null) {
            error = "Unknown assignment " + id;
        } else if (!str(target, "courierId").equals(str(item, "courierId"))) {
            error = "Assignment " + id + " is not assigned to courier " + str(item, "courierId");
        } else if (task[2].equals(str(target, task[1]))) {
            return id;
        } else if (!isOpen(target)) {
            error = "Assignment " + id + " is already closed with status " + str(target, task[1]);
        }
        if (error != null) {
            fail(type, item, error);
            return id;
        }
        target.addProperty(task[1], task[2]);
        target.addProperty("updatedDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        for (int i = 3; i < task.length; i++) {
            if (item.has(task[i])) {
                target.add("status".equals(task[i]) ? "undeliveryReason" : task[i], item.get(task[i]));
            }
        }
        return id;
    }

    /**
     * Records a gateway in/out/loading or exception item as one event per mbag, and a take-out or
     * SMU item as one event. Returns why it cannot be recorded, or null.
     */
    private String scan(String type, JsonObject item) {
        JsonArray events = data.getAsJsonArray("events");
        if ("110".equals(type) || "113".equals(type)) {
            String key = "110".equals(type) ? "mbagId" : "bookingId";
            if (str(item, key) == null || str(item, key).isEmpty() || array(item, "listConsignment").size() == 0) {
                return "No " + key + " or no consignment to record";
            }
            JsonObject event = item.deepCopy();
            event.addProperty("dataType", type);
            events.add(event);
            return null;
        }
        if (array(item, "listMbag").size() == 0) {
            return "No mbag to record";
        }
        for (JsonElement bag : array(item, "listMbag")) {
            JsonObject event = item.deepCopy();
            event.remove("listMbag");
            if (bag.isJsonObject()) {
                for (Entry<String, JsonElement> field : bag.getAsJsonObject().entrySet()) {
                    event.add(field.getKey(), field.getValue());
                }
            } else {
                event.add("mbagId", bag);
            }
            event.addProperty("dataType", type);
            events.add(event);
        }
        return null;
    }

    /** Keeps an item as a failed-sync record, once per identical item. */
    private void fail(String type, JsonObject item, String message) {
        JsonArray failed = data.getAsJsonArray("failedSync");
        String json = item.toString();
        for (JsonElement element : failed) {
            if (type.equals(str(element.getAsJsonObject(), "dataType"))
                    && json.equals(str(element.getAsJsonObject(), "json"))) {
                return;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", "MRS-" + (failed.size() + 1));
        record.addProperty("courierId", str(item, "courierId"));
        record.addProperty("dataType", type);
        record.addProperty("message", message);
        record.addProperty("json", json);
        failed.add(record);
    }

    /**
     * The rows of a data list whose key field equals value, that are open or closed as asked
     * (open == null: both), and whose filter field, if given, equals filterValue ignoring case.
     */
    private JsonArray select(String list, String key, String value, Boolean open, String filter, String filterValue) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(list)) {
            JsonObject row = element.getAsJsonObject();
            if (value != null && value.equals(str(row, key)) && (open == null || isOpen(row) == open)
                    && (filter == null || str(row, filter).equalsIgnoreCase(filterValue))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isOpen(JsonObject task) {
        return task.has("pickupStatus")
                ? !PICKUP_CLOSED.contains(str(task, "pickupStatus"))
                : "6301".equals(str(task, "assignmentStatus"));
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject envelope(String status, String description, JsonElement result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("description", description);
        envelope.add("result", result);
        return envelope;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
