package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to and that can't be had here: the main API
 * (api2.ApiService2, with its staging-api, cloud-class and auth-backend hosts), the upgrade server
 * (com.galbetro.upgrade.bean.ApiService) and the cloud handwriting OCR. Runs on the JDK's
 * HttpServer on loopback; {@link #pointAppHere()} sets every base URL setting to it.
 * It keeps what it is sent (tool lists; a tool bar batch reorders the user's tools by id, resources, events, trial records) and
 * returns it; version checks answer from a version file (an UpgradeMessage as JSON); files under
 * its folder's "files" are served at /files/. Billing is switched on and the device is unpaid; the
 * licence check always refuses; cloud OCR and document parsing answer "recognition not available".
 * Start: {@code new LocalServer(folder).start(0)} (port 0 = a free port).
 */
public class LocalServer {
    public static final String NOT_AVAILABLE = "recognition not available";

    public final File folder;
    public File versionFile;
    /** What the getOSSOptions endpoint hands back, as configured. */
    public String ossOptions = "";
    public String ossSecretIv = "";
    public int spuId = 1;
    public int trialDays = 7;
    /** A token the server no longer accepts: calls carrying it get code "9", state "106". */
    public String expiredToken;
    /** Bodies received, by path. */
    public final Map<String, List<String>> received = new HashMap<>();
    /** Data the tool list endpoints return, by path; what is posted to them is kept here too. */
    public final Map<String, JsonElement> toolLists = new HashMap<>();
    /** Trial records as the app registered them, by device. */
    public final Map<String, JsonObject> trials = new HashMap<>();
    private HttpServer server;
    private final Gson gson = new Gson();

    public LocalServer(File folder) {
        this.folder = folder;
        this.versionFile = new File(folder, "version.json");
    }

    public LocalServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points every base URL setting of the app at this server. */
    public void pointAppHere() {
        api2.ApiClient.BASE_URL = url();
        api2.ApiClient.STAGING_API_URL = url();
        api2.ApiClient.CLOUD_CLASS_URL = url();
        api2.ApiClient.AUTH_BACKEND_URL = url();
        api2.ApiClient.OCR_URL = url();
        api2.ApiClient.instance = null;
        app.core.ApiConfig.upgradeServerUrl = url();
    }

    public synchronized List<String> received(String path) {
        return received.computeIfAbsent(path, k -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            received(path).add(body);
        }
        try {
            if (path.startsWith("/files/")) {
                File file = new File(new File(folder, "files"), path.substring("/files/".length()));
                if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(folder, "files").getCanonicalPath())) {
                    send(exchange, 404, "not found");
                } else {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    exchange.sendResponseHeaders(200, bytes.length);
                    exchange.getResponseBody().write(bytes);
                    exchange.close();
                }
                return;
            }
            if (expiredToken != null
                    && ("Bearer " + expiredToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                JsonObject expired = new JsonObject();
                expired.addProperty("code", "9");
                expired.addProperty("state", "106");
                expired.addProperty("msg", "login expired");
                send(exchange, 200, expired.toString());
                return;
            }
            send(exchange, 200, answer(path, query, body));
        } catch (RuntimeException e) {
            send(exchange, 500, e.toString());
        }
    }

    private synchronized String answer(String path, Map<String, String> query, String body) throws IOException {
        switch (path) {
            case "/cloudClass/resource/getDisciplinaryToolList": {
                // the cloud class answer says success in its own field
                JsonObject answer = JsonParser.parseString(model("0", "ok", toolLists.getOrDefault(path, new com.google.gson.JsonArray()))).getAsJsonObject();
                answer.addProperty("success", true);
                return gson.toJson(answer);
            }
            case "/resource/toolbar/getToolList":
            case "/resource/toolbar/getWebTools":
                return model("0", "ok", toolLists.getOrDefault(path, new com.google.gson.JsonArray()));
            case "/resource/toolbar/batchAddToolBar": {
                // the user's tool bar becomes the posted ids, in order, taken from the known tools
                JsonObject list = toolLists.computeIfAbsent("/resource/toolbar/getToolList",
                        k -> JsonParser.parseString("{\"allList\":[],\"userToolList\":[]}")).getAsJsonObject();
                Map<String, JsonElement> known = new HashMap<>();
                for (JsonElement tools : new JsonElement[]{list.get("allList"), list.get("userToolList"),
                        toolLists.getOrDefault("/resource/toolbar/getWebTools", new com.google.gson.JsonArray())}) {
                    for (JsonElement tool : tools.getAsJsonArray()) {
                        known.putIfAbsent(tool.getAsJsonObject().get("id").getAsString(), tool);
                    }
                }
                com.google.gson.JsonArray user = new com.google.gson.JsonArray();
                for (JsonElement id : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("toolbarIds")) {
                    if (known.containsKey(id.getAsString())) {
                        user.add(known.get(id.getAsString()));
                    }
                }
                list.add("userToolList", user);
                return resp(0, "ok", JsonNull.INSTANCE);
            }
            case "/resource/toolbar/batchAddNetworkToolBar": {
                // each added web tool gets an id; the ids are answered in the order sent
                com.google.gson.JsonArray tools = JsonParser.parseString(body).getAsJsonArray();
                com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
                for (int i = 0; i < tools.size(); i++) {
                    tools.get(i).getAsJsonObject().addProperty("id", "web" + i);
                    ids.add("web" + i);
                }
                toolLists.put("/resource/toolbar/getWebTools", tools);
                return resp(0, "ok", ids);
            }
            case "/resource/resource/addOrEditResource":
            case "/resource/report/buried/event/save":
                return resp(0, "ok", JsonNull.INSTANCE);
            case "/resource/common/getOSSOptions": {
                JsonObject token = new JsonObject();
                token.addProperty("ossOptions", ossOptions);
                token.addProperty("secretIv", ossSecretIv);
                return resp(0, "ok", token);
            }
            case "/resource/bill/manageauth/billSwitch": {
                JsonObject data = new JsonObject();
                data.addProperty("billSwitch", true);
                return resp(0, "ok", data);
            }
            case "/resource/bill/manageauth/getDeviceStatusByDeviceCode": {
                JsonObject data = new JsonObject();
                data.addProperty("status", -1);
                return resp(0, "unpaid", data);
            }
            case "/resource/bill/manageauth/getListedSpu":
                return resp(0, "ok", new com.google.gson.JsonArray());
            case "/backstage/admin/galbetro/product/software/auth/check": {
                JsonObject data = new JsonObject();
                data.addProperty("status", "0");
                data.addProperty("spuId", spuId);
                JsonObject resp = new JsonObject();
                resp.addProperty("state", 1);
                resp.addProperty("code", "not licensed");
                resp.add("data", data);
                return resp.toString();
            }
            case "/resource/bill/trial/getIwbTrialRecord": {
                JsonObject record = trials.get(query.getOrDefault("deviceId", ""));
                return resp(0, "ok", record == null ? JsonNull.INSTANCE : record);
            }
            case "/resource/bill/trial/iwbTrialNow": {
                JsonObject record = JsonParser.parseString(body).getAsJsonObject();
                record.addProperty("spuId", spuId);
                record.addProperty("trialDuration", trialDays);
                record.addProperty("trialStatus", true);
                record.addProperty("beginTime", String.valueOf(System.currentTimeMillis()));
                trials.put(record.get("trialObject").getAsString(), record);
                return resp(0, "ok", JsonNull.INSTANCE);
            }
            case "/resource/ocr/getLatexOcr":
                return resp(1, NOT_AVAILABLE, JsonNull.INSTANCE);
            case "/cloudClass/common/parseIntoPictures":
                return model("1", NOT_AVAILABLE, JsonNull.INSTANCE);
            case "/rest/2.0/ocr/v1/handwriting":
            case "/oauth/2.0/token": {
                JsonObject resp = new JsonObject();
                resp.addProperty("error_code", 1);
                resp.addProperty("error_msg", NOT_AVAILABLE);
                return resp.toString();
            }
            case "/version/terminalproduct/getLatestInstaller": {
                JsonObject resp = new JsonObject();
                resp.addProperty("state", "1");
                resp.addProperty("code", "ok");
                if (versionFile.isFile()) {
                    JsonObject latest = JsonParser.parseString(new String(Files.readAllBytes(versionFile.toPath()),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    int asked = Integer.parseInt(query.getOrDefault("versionCode", "0"));
                    if (Integer.parseInt(latest.get("versionCode").getAsString()) > asked) {
                        resp.add("data", latest);
                    }
                }
                return resp.toString();
            }
            default:
                return resp(404, "no such endpoint: " + path, JsonNull.INSTANCE);
        }
    }

    /** BaseApiResp shape: numeric code, 0 = success. */
    private String resp(int code, String msg, JsonElement data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("msg", msg);
        resp.add("data", data);
        return gson.toJson(resp);
    }

    /** ResponseModel shape: code as text, "0" = success. */
    private String model(String code, String msg, JsonElement data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("code", code);
        resp.addProperty("state", code);
        resp.addProperty("msg", msg);
        resp.add("data", data);
        return gson.toJson(resp);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
