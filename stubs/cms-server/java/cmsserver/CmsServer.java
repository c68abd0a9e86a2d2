// Stand-in CMS server for development and tests: answers the app's JSON API, uploads and file downloads.
package cmsserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class CmsServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final File files;
    private final Map<String, Long> syncStarts = new HashMap<>();
    private volatile boolean refusing;

    private CmsServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        files = new File(dataDir, "files").getCanonicalFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cms-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/cms-server/api", ex -> respond(ex, () -> "GET".equals(ex.getRequestMethod())
                ? Json.envelope("success", "CMS server is running", null) : api(text(readAll(ex)))));
        http.createContext("/cms-server/ContentUpload", ex -> respond(ex, () -> upload(ex, false)));
        http.createContext("/cms-server/MessageAttachmentUploadService", ex -> respond(ex, () -> upload(ex, true)));
        http.createContext("/files/", this::serveFile);
        http.start();
    }

    public static CmsServer start(int port, File dataDir) throws IOException {
        return new CmsServer(port, dataDir);
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void putRecord(String entity, JSONObject record) {
        store.put(entity, record, null);
    }

    public void deleteRecord(String entity, String id) {
        store.delete(entity, id);
    }

    public List<JSONObject> received(String entity) {
        synchronized (store) {
            return new ArrayList<>(store.received(entity));
        }
    }

    public void setPassword(String login, String password) {
        try {
            store.user(login, null).put("password", password);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setRefusing(boolean refusing) {
        this.refusing = refusing;
    }

    public void setVersions(String minimum, String latest) {
        synchronized (store) {
            try {
                store.settings.put("minimumVersion", minimum);
                store.settings.put("latestVersion", latest);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/cms-server/data");
        System.out.println(start(port, dir).url());
        Thread.currentThread().join();
    }

    // ---- JSON API ----

    private String api(String body) {
        JSONObject req;
        try {
            req = new JSONObject(body);
        } catch (JSONException e) {
            return Json.envelope("failure", "Invalid request", null);
        }
        String type = req.optString("type");
        String entity = req.optString("entity");
        String action = req.optString("action");
        JSONObject userInfo = req.optJSONObject("user");
        JSONObject data = firstData(req.opt("data"));
        JSONObject user = userInfo == null ? null
                : store.user(userInfo.optString("login"), userInfo.optString("password"));
        if (user == null) {
            return Json.envelope("failure", "login".equals(type) ? "Invalid username or password" : "Authentication Failed", null);
        }
        if (("login".equals(type) || "sync".equals(type)) && "true".equals(userInfo.optString("checkVersion"))) {
            String upgrade = upgrade(userInfo.optString("version"));
            if (upgrade != null) {
                return upgrade;
            }
        }
        switch (type) {
        case "login":
            return login(user);
        case "sync":
            return sync(user, entity, action, data);
        case "transaction":
            if (refusing) {
                return Json.envelope("failure", "The server does not accept uploads now", null);
            }
            return transaction(user, entity, action, data);
        case "notification":
            try {
                data.put("action", action);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            store.receive("notification", data);
            return Json.envelope("success", "Notification settings saved", null);
        default:
            return Json.envelope("failure", "Unknown request type", null);
        }
    }

    private static JSONObject firstData(Object data) {
        try {
            if (data instanceof String && ((String) data).trim().startsWith("[")) {
                data = new JSONArray((String) data);
            }
            if (data instanceof JSONArray && ((JSONArray) data).length() > 0) {
                data = ((JSONArray) data).get(0);
            }
            if (data instanceof String) {
                data = new JSONObject((String) data);
            }
        } catch (JSONException e) {
            data = null;
        }
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    private String upgrade(String version) {
        synchronized (store) {
            JSONObject s = store.settings;
            String status = compare(version, s.optString("minimumVersion")) < 0 ? "upgrade_major"
                    : compare(version, s.optString("latestVersion")) < 0 ? "upgrade_minor" : null;
            if (status == null) {
                return null;
            }
            StringBuilder apk = new StringBuilder("\"data\":");
            Json.quote(s.optString("apkUrl"), apk);
            return Json.envelope(status, s.optString("upgrade_major".equals(status) ? "majorMessage" : "minorMessage"),
                    apk.toString());
        }
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? Json.toLong(x[i], 0) : 0) - (i < y.length ? Json.toLong(y[i], 0) : 0);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    private static String login(JSONObject user) {
        JSONObject d = new JSONObject();
        try {
            for (String k : new String[] { "userId", "first_name", "middle_name", "last_name", "email", "login" }) {
                d.put(k, user.optString(k));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Json.envelope("success", "Login successful", "\"data\":" + Json.write(d));
    }

    private String sync(JSONObject user, String entity, String action, JSONObject data) {
        String key = user.optString("login") + "|" + entity;
        long since = Json.toLong(data.opt("lastSyncDate"), 0);
        int size = Math.max(1, data.optInt("pageSize", 1000));
        if ("init".equals(action)) {
            long start = store.now();
            synchronized (syncStarts) {
                syncStarts.put(key, start);
            }
            StringBuilder counts = new StringBuilder();
            for (String phase : new String[] { "add", "modify", "delete" }) {
                int n = store.changes(user, entity, phase, since, start).size();
                counts.append(phase.equals("add") ? "" : ",").append('"').append(phase).append("\":").append((n + size - 1) / size);
            }
            return Json.envelope("success", "Sync started", counts.toString());
        }
        Long start;
        synchronized (syncStarts) {
            start = "completion".equals(action) ? syncStarts.remove(key) : syncStarts.get(key);
        }
        if ("completion".equals(action)) {
            return Json.envelope("success", String.valueOf(start != null ? start : store.now()), null);
        }
        if (!"add".equals(action) && !"modify".equals(action) && !"delete".equals(action)) {
            return Json.envelope("failure", "Unknown sync action", null);
        }
        List<JSONObject> all = store.changes(user, entity, action, since, start != null ? start : store.now());
        int page = Math.max(0, data.optInt("pageNumber", 0));
        JSONArray out = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            out.put(all.get(i));
        }
        return Json.envelope("success", "Page " + page, "\"data\":" + Json.write(out));
    }

    private String transaction(JSONObject user, String entity, String action, JSONObject data) {
        boolean message = "broadcast_message".equals(entity);
        if (message && "delete".equals(action)) {
            for (String id : Json.strings(data.opt("id"))) {
                store.delete("broadcast_message", id);
            }
            return Json.envelope("success", "Message deleted", null);
        }
        if (!message) {
            store.receive(entity, data);
            return Json.envelope("success", "Saved", null);
        }
        store.receive("broadcast_message", data);
        JSONObject m = newMessage(user, Json.strings(data.opt("cl")), data.optString("me"), "t");
        try {
            if (data.has("expiry_date")) {
                m.put("expiry_date", data.optString("expiry_date"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return messageSent(store.put("broadcast_message", m, user.optString("login")));
    }

    private JSONObject newMessage(JSONObject user, List<String> channels, String text, String type) {
        JSONObject m = new JSONObject();
        try {
            m.put("id", store.nextId("broadcast_message"));
            m.put("co", String.valueOf(store.now()));
            m.put("cl", Json.array(channels));
            m.put("me", text);
            m.put("mt", type);
            m.put("rs", "un");
            m.put("t", "bm");
            m.put("userId", user.optString("userId"));
            m.put("userDisplayName", (user.optString("first_name") + " " + user.optString("last_name")).trim());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    /** data holds id and co itself and again in a one-element "data" array: the app reads both shapes. */
    private static String messageSent(JSONObject m) {
        String idCo = "\"id\":" + Json.write(m.optString("id")) + ",\"co\":" + Json.write(m.optString("co"));
        return Json.envelope("success", "Message sent", "\"data\":{" + idCo + ",\"data\":[{" + idCo + "}]}");
    }

    // ---- multipart uploads ----

    private String upload(HttpExchange ex, boolean attachment) throws IOException {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (!"POST".equals(ex.getRequestMethod()) || b < 0) {
            return Json.envelope("failure", "Expected a multipart/form-data POST", null);
        }
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> fileData = new HashMap<>();
        parseMultipart(readAll(ex), ct.substring(b + 9).replace("\"", "").split(";")[0].trim(), form, fileData);
        JSONObject user = store.user(form.getOrDefault(attachment ? "login_name" : "loginName", ""), null);
        byte[] bytes = fileData.get("fileUploaded");
        String name = new File(form.getOrDefault("fileUploaded", "")).getName().replaceAll("[^A-Za-z0-9._-]", "_");
        if (user == null) {
            return Json.envelope("failure", "Unknown user", null);
        }
        if (bytes == null || name.isEmpty() || name.startsWith(".")) {
            return Json.envelope("failure", "No file uploaded", null);
        }
        String entity = attachment ? "broadcast_message" : "content";
        String id = store.nextId(entity);
        String path = "uploads/" + (attachment ? "attachments/" : "content/") + id + "/" + name;
        File target = new File(files, path);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), bytes);
        JSONObject received = new JSONObject(form);
        store.receive(attachment ? "broadcast_message" : "content", received);
        try {
            if (attachment) {
                String kind = form.getOrDefault("content_type", "image");
                JSONObject m = newMessage(user, Json.strings(form.get("category_id_list")), "",
                        kind.equals("video") ? "v" : kind.equals("audio") ? "a" : "i");
                m.put("id", id);
                m.put("nm", name);
                m.put("url", "{base}/files/" + path);
                return messageSent(store.put(entity, m, user.optString("login")));
            }
            return Json.envelope("success", "File uploaded", "\"data\":" + Json.write(
                    store.put(entity, content(id, name, bytes.length, form, user), null)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject content(String id, String name, int size, Map<String, String> form, JSONObject user)
            throws JSONException {
        String type = form.getOrDefault("content_type", "").trim().toLowerCase();
        type = type.equals("epub") ? "ebook" : type.equals("ppt") ? "powerpoint" : type.equals("doc") ? "word"
                : type.equals("xls") ? "excel" : type.equals("txt") ? "text" : type.equals("html") ? "html5" : type;
        String now = String.valueOf(store.now());
        String playType = form.getOrDefault("play_type", "manual").toLowerCase();
        String playTime = now;
        if (playType.equals("automatic")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Json.toLong(form.get("play_date"), Long.parseLong(now)));
            String[] hm = form.getOrDefault("play_time", "0:0").split(":");
            c.set(Calendar.HOUR_OF_DAY, (int) Json.toLong(hm[0], 0));
            c.set(Calendar.MINUTE, hm.length > 1 ? (int) Json.toLong(hm[1], 0) : 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            playTime = String.valueOf(c.getTimeInMillis());
        }
        JSONObject item = new JSONObject();
        item.put("content_item_id", id);
        item.put("name", name);
        item.put("file_type", type);
        item.put("content_url", "{base}/files/uploads/content/" + id + "/" + name);
        item.put("file_size", String.valueOf(size));
        JSONArray categories = new JSONArray();
        for (String c : Json.strings(form.get("category_id_list"))) {
            categories.put(new JSONObject().put("category_id", c).put("play_type", playType).put("play_time", playTime));
        }
        // "name" after content_items: the app's file clean-up takes the first "name" in the text as the file name
        return new JSONObject().put("id", id).put("content_type", type).put("content_items", new JSONArray().put(item))
                .put("name", form.getOrDefault("name", name)).put("description", form.getOrDefault("description", ""))
                .put("tag", form.getOrDefault("tag", "")).put("created_on", now).put("play_time", playTime)
                .put("expiry_date", String.valueOf(Json.toLong(form.get("expiry_date"), 4102444800000L)))
                .put("category_id_list", categories).put("uploaded_by", user.optString("login"));
    }

    /** Text parts go to form; a file part's bytes go to fileData and its file name to form under the part's name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> fileData) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd < 0 ? start : headerEnd);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName != null) {
                form.put(name, fileName);
                fileData.put(name, content);
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- HTTP plumbing ----

    private void serveFile(HttpExchange ex) throws IOException {
        File f = new File(files, ex.getRequestURI().getPath().substring("/files/".length())).getCanonicalFile();
        if (!f.toPath().startsWith(files.toPath()) || !f.isFile()) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        String n = f.getName().toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".pdf")
                ? "application/pdf" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".epub") ? "application/epub+zip" : n.endsWith(".zip") ? "application/zip"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".txt") ? "text/plain"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private void respond(HttpExchange ex, java.util.concurrent.Callable<String> answer) throws IOException {
        String json;
        try {
            json = answer.call();
        } catch (Exception e) {
            e.printStackTrace();
            json = Json.envelope("failure", "Server error", null);
        }
        send(ex, 200, "application/json; charset=UTF-8", json.replace("{base}", url()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** UTF-8 when the bytes are valid UTF-8, else ISO-8859-1 (the app's default for posted text). */
    private static String text(byte[] body) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(body)).toString();
        } catch (CharacterCodingException e) {
            return new String(body, StandardCharsets.ISO_8859_1);
        }
    }
}
