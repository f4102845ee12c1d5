package com.valriria.ethnioquiz.host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game's Parse server and its image host (R.string.parse_base_url and
 * R.string.base_url), which can't be had here: a JDK HTTP server on localhost:1337.
 * - POST /parse/classes/NAME with {"_method":"GET","where":"{...}","include":"a,b"} answers
 * {"results":[...]}: the objects of class NAME in seed.json whose fields equal every value of
 * where, with each included pointer replaced by the object it points to.
 * - GET /images/flags/CODE.jpg and /images/CODE/CODEnnnn.jpg answer images/CODE.jpg, a plain
 * placeholder of one solid colour per country.
 */
public class ParseServerStandIn {

    public static final int PORT = 1337;
    private static final String DIR = "stubs/host/";
    private static final Pattern IMAGE = Pattern.compile("/images/(?:flags/(\\w+)|(\\w+)/\\2\\d{4})\\.jpg");

    private static HttpServer server;
    private static JsonObject seed;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        try (FileReader reader = new FileReader(DIR + "seed.json")) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/parse/classes/", ParseServerStandIn::query);
        server.createContext("/images/", ParseServerStandIn::image);
        server.start();
    }

    private static void query(HttpExchange exchange) throws IOException {
        String className = exchange.getRequestURI().getPath().substring("/parse/classes/".length());
        // The body's _method is never read, so every request is answered as a query, whereas Parse
        // Server creates an object for a POST that lacks _method GET.
        JsonObject body = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject where = body.has("where")
                ? JsonParser.parseString(body.get("where").getAsString()).getAsJsonObject() : new JsonObject();
        // Only where and include are read; limit, skip, order and keys are ignored, unlike Parse
        // Server, which applies them.
        List<String> include = body.has("include")
                ? Arrays.asList(body.get("include").getAsString().split(",")) : Collections.<String>emptyList();
        JsonArray results = new JsonArray();
        for (JsonElement element : objects(className)) {
            JsonObject object = element.getAsJsonObject();
            if (matches(object, where)) results.add(withIncluded(object, include));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray objects(String className) {
        return seed.has(className) ? seed.getAsJsonArray(className) : new JsonArray();
    }

    private static boolean matches(JsonObject object, JsonObject where) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            // Values are compared as whole JSON, so operators such as $in or $gt match nothing
            // here, unlike Parse Server, which evaluates them.
            if (!condition.getValue().equals(object.get(condition.getKey()))) return false;
        }
        return true;
    }

    private static JsonObject withIncluded(JsonObject object, List<String> include) {
        JsonObject copy = object.deepCopy();
        for (String key : include) {
            JsonElement pointer = object.get(key);
            if (pointer == null || !pointer.isJsonObject()) continue;
            String className = pointer.getAsJsonObject().get("className").getAsString();
            String objectId = pointer.getAsJsonObject().get("objectId").getAsString();
            for (JsonElement element : objects(className)) {
                JsonObject target = element.getAsJsonObject();
                if (objectId.equals(target.get("objectId").getAsString())) {
                    JsonObject included = target.deepCopy();
                    included.addProperty("__type", "Object");
                    included.addProperty("className", className);
                    copy.add(key, included);
                }
            }
        }
        return copy;
    }

    private static void image(HttpExchange exchange) throws IOException {
        Matcher matcher = IMAGE.matcher(exchange.getRequestURI().getPath());
        File file = null;
        if (matcher.matches()) {
            String code = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            file = new File(DIR + "images/" + code + ".jpg");
        }
        if (file != null && file.isFile()) {
            respond(exchange, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
        } else {
            respond(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
