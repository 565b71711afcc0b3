// Stand-in for the app's web API, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the three JSON POSTs the app makes, under the path that Util.mainURL ends in, from the
// directory in stubs/api/directory.json. Favourites and number requests are kept in memory.
package tfnapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    static final String[] NUMBER_FIELDS = {"warrentyUrl", "warrentyType", "warrentyId", "email", "emailId", "number",
            "numberId", "numberType", "callType", "callTime", "area", "city", "statusNumber"};

    private final HttpServer server;
    private final JsonObject directory;
    private final String basePath;
    private final Map<String, Set<Integer>> favourites = new HashMap<>();
    public final List<JsonObject> requests = new ArrayList<>();

    private ApiServer(Path directoryFile, String basePath) throws IOException {
        try (Reader reader = Files.newBufferedReader(directoryFile)) {
            directory = new Gson().fromJson(reader, JsonObject.class);
        }
        this.basePath = basePath;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(basePath + "/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static ApiServer start(Path directoryFile, String basePath) throws IOException {
        return new ApiServer(directoryFile, basePath);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + basePath;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(basePath.length());
        JsonObject reply = null;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = new Gson().fromJson(reader, JsonObject.class);
            if (exchange.getRequestMethod().equals("POST") && body != null) {
                reply = answer(path, body);
            }
        } catch (RuntimeException e) {
            reply = null;
        }
        byte[] out = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject answer(String path, JsonObject body) {
        JsonObject reply = new JsonObject();
        switch (path) {
            case "/GetDetail.svc/NewGetDetailMethod":
                reply.add("NewGetDetailMethodResult", detail(text(body, "deviceId")));
                return reply;
            case "/NewRequest.svc/favourite":
                reply.add("favouriteResult", favourite(text(body, "tag"), body.get("companyId").getAsInt(), text(body, "deviceId")));
                return reply;
            case "/NewRequest.svc/NewRequest":
                reply.add("addNewRequestResult", newRequest(body));
                return reply;
            default:
                return null;
        }
    }

    private JsonObject detail(String deviceId) {
        JsonObject result = status(true, "Success");
        Set<Integer> favs = favourites.getOrDefault(deviceId, new HashSet<>());
        JsonArray companies = new JsonArray();
        List<JsonElement> sorted = new ArrayList<>(directory.getAsJsonArray("companies").asList());
        sorted.sort(Comparator.comparing((JsonElement c) -> c.getAsJsonObject().get("company").getAsString().toLowerCase()));
        for (JsonElement element : sorted) {
            JsonObject company = element.getAsJsonObject().deepCopy();
            company.addProperty("isFav", favs.contains(company.get("companyId").getAsInt()));
            companies.add(company);
        }
        JsonArray numbers = new JsonArray();
        for (JsonElement element : directory.getAsJsonArray("numbers")) {
            JsonObject number = element.getAsJsonObject().deepCopy();
            for (String field : NUMBER_FIELDS) {
                if (!number.has(field)) number.addProperty(field, "");
            }
            numbers.add(number);
        }
        result.addProperty("versionMsg", "Success");
        result.add("version", directory.get("version"));
        result.add("categoryResponce", wrap("categoryData", directory.getAsJsonArray("categories")));
        result.addProperty("categoryInfoMsg", "Success");
        result.add("companyResponce", wrap("companyData", companies));
        result.addProperty("companyInfoMsg", "Success");
        result.add("numberDetailResponce", wrap("numberData", numbers));
        result.addProperty("numberDetailInfoMsg", "Success");
        result.addProperty("addMsg", "Success");
        for (String field : new String[]{"addUnitId", "fullScreenAddId", "isFullFlag", "fbLink"}) {
            result.add(field, directory.get(field));
        }
        return result;
    }

    private JsonObject favourite(String tag, int companyId, String deviceId) {
        boolean known = false;
        for (JsonElement company : directory.getAsJsonArray("companies")) {
            known |= company.getAsJsonObject().get("companyId").getAsInt() == companyId;
        }
        if (!known) return status(false, "Unknown company");
        Set<Integer> favs = favourites.computeIfAbsent(deviceId, d -> new HashSet<>());
        if (tag.equals("Insert")) {
            favs.add(companyId);
        } else if (tag.equals("Delete")) {
            favs.remove(companyId);
        } else {
            return status(false, "Unknown tag");
        }
        return status(true, "Success");
    }

    private JsonObject newRequest(JsonObject body) {
        if (text(body, "link").trim().isEmpty()) return status(false, "Link is required");
        requests.add(body);
        return status(true, "Success");
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) ? body.get(name).getAsString() : "";
    }

    private static JsonObject status(boolean ok, String msg) {
        JsonObject status = new JsonObject();
        status.addProperty("serStatus", ok);
        status.addProperty("msg", msg);
        return status;
    }

    private static JsonObject wrap(String name, JsonArray array) {
        JsonObject wrapper = new JsonObject();
        wrapper.add(name, array);
        return wrapper;
    }
}
