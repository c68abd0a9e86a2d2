// Stand-in CMS server for development and tests: users, entity records with change times, uploads received.
package cmsserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records of the download entities, each stamped with its creation, change and deletion time.
 * A record with a "login" key belongs to that user only; a channel with "members" (logins) reaches
 * those users only, and contents, quizzes and messages reach the users of their channels. Seed records come from &lt;entity&gt;.json in the data folder; once anything changes,
 * the whole store is kept in state.json, and the uploads received in received.json.
 */
final class Store {

    static final String[] ENTITIES = { "app_config", "user_personal_details", "category", "content", "quiz",
            "broadcast_message", "user_rights", "user_channel_rights" };

    static final class Item {
        JSONObject rec;
        String owner;
        String origin;
        long created;
        long changed;
        long deleted;
    }

    private final File dir;
    private final Map<String, LinkedHashMap<String, Item>> entities = new LinkedHashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, List<JSONObject>> received = new LinkedHashMap<>();
    final JSONObject settings;
    private long last;

    Store(File dir) throws IOException {
        this.dir = dir;
        try {
            JSONArray u = new JSONArray(read("users.json"));
            for (int i = 0; i < u.length(); i++) {
                users.add(u.getJSONObject(i));
            }
            settings = new JSONObject(read("server.json"));
            for (String entity : ENTITIES) {
                entities.put(entity, new LinkedHashMap<>());
            }
            if (new File(dir, "state.json").exists()) {
                JSONObject state = new JSONObject(read("state.json"));
                for (String entity : ENTITIES) {
                    JSONArray items = state.optJSONArray(entity);
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject o = items.getJSONObject(i);
                        Item it = new Item();
                        it.rec = o.getJSONObject("rec");
                        it.owner = o.has("owner") ? o.getString("owner") : null;
                        it.origin = o.has("origin") ? o.getString("origin") : null;
                        it.created = o.getLong("created");
                        it.changed = o.getLong("changed");
                        it.deleted = o.getLong("deleted");
                        entities.get(entity).put(key(it.rec.optString("id"), it.owner), it);
                    }
                }
            } else {
                for (String entity : ENTITIES) {
                    if (new File(dir, entity + ".json").exists()) {
                        JSONArray seed = new JSONArray(read(entity + ".json"));
                        for (int i = 0; i < seed.length(); i++) {
                            apply(entity, seed.getJSONObject(i), null, 1);
                        }
                    }
                }
            }
            if (new File(dir, "received.json").exists()) {
                JSONObject r = new JSONObject(read("received.json"));
                for (java.util.Iterator<String> it = r.keys(); it.hasNext();) {
                    String entity = it.next();
                    JSONArray list = r.getJSONArray(entity);
                    for (int i = 0; i < list.length(); i++) {
                        received(entity).add(list.getJSONObject(i));
                    }
                }
            }
        } catch (JSONException e) {
            throw new IOException("Bad data file in " + dir + ": " + e.getMessage(), e);
        }
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static String key(String id, String owner) {
        return id + "|" + (owner == null ? "" : owner);
    }

    /** Strictly increasing server time, so no two changes share a millisecond with a sync start. */
    synchronized long now() {
        last = Math.max(System.currentTimeMillis(), last + 1);
        return last;
    }

    synchronized JSONObject user(String login, String password) {
        for (JSONObject u : users) {
            if (u.optString("login").equals(login) && (password == null || u.optString("password").equals(password))) {
                return u;
            }
        }
        return null;
    }

    private void apply(String entity, JSONObject rec, String origin, long time) {
        String owner = rec.has("login") ? rec.optString("login") : null;
        String k = key(rec.optString("id"), owner);
        LinkedHashMap<String, Item> map = entities.get(entity);
        Item it = map.get(k);
        if (it == null || it.deleted != 0) {
            map.remove(k);
            it = new Item();
            it.created = time;
            map.put(k, it);
        }
        it.rec = rec;
        it.owner = owner;
        it.origin = origin;
        it.changed = time;
        it.deleted = 0;
    }

    /** Adds or replaces a record; a new record without "id" gets the next free number. */
    synchronized JSONObject put(String entity, JSONObject rec, String origin) {
        if (!entities.containsKey(entity)) {
            throw new IllegalArgumentException("Unknown entity " + entity);
        }
        rec = Json.copy(rec);
        try {
            if (!rec.has("id")) {
                rec.put("id", nextId(entity));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        apply(entity, rec, origin, now());
        save();
        return rec;
    }

    synchronized boolean delete(String entity, String id) {
        boolean found = false;
        long time = now();
        for (Item it : entities.getOrDefault(entity, new LinkedHashMap<>()).values()) {
            if (it.deleted == 0 && it.rec.optString("id").equals(id)) {
                it.deleted = time;
                it.changed = time;
                found = true;
            }
        }
        save();
        return found;
    }

    synchronized String nextId(String entity) {
        long max = 0;
        for (Item it : entities.get(entity).values()) {
            max = Math.max(max, Json.toLong(it.rec.optString("id"), 0));
        }
        return String.valueOf(max + 1);
    }

    /** The records of one phase ("add", "modify" or "delete") changed in (since, upTo] that the user sees. */
    synchronized List<JSONObject> changes(JSONObject user, String entity, String phase, long since, long upTo) {
        List<Item> items = new ArrayList<>();
        for (Item it : entities.getOrDefault(entity, new LinkedHashMap<>()).values()) {
            if (!visible(user, entity, it)) {
                continue;
            }
            boolean match;
            if (it.deleted != 0) {
                match = "delete".equals(phase) && it.created <= since && it.deleted > since && it.deleted <= upTo;
            } else if ("add".equals(phase)) {
                match = it.created > since && it.created <= upTo;
            } else {
                match = "modify".equals(phase) && it.created <= since && it.changed > since && it.changed <= upTo;
            }
            if (match) {
                items.add(it);
            }
        }
        items.sort(Comparator.comparingLong((Item it) -> it.changed));
        List<JSONObject> out = new ArrayList<>();
        for (Item it : items) {
            out.add(it.rec);
        }
        return out;
    }

    private boolean visible(JSONObject user, String entity, Item it) {
        String login = user.optString("login");
        if (it.owner != null) {
            return it.owner.equals(login);
        }
        switch (entity) {
        case "category":
            return member(it.rec, login);
        case "content":
            return inChannels(it.rec, channels(login));
        case "quiz":
            for (Item c : entities.get("content").values()) {
                if (c.rec.optString("id").equals(it.rec.optString("content_id")) && inChannels(c.rec, channels(login))) {
                    return true;
                }
            }
            return false;
        case "broadcast_message":
            if (login.equals(it.origin)) {
                return false; // the sender already holds its own message
            }
            Set<String> channels = channels(login);
            for (String c : Json.strings(it.rec.opt("cl"))) {
                if (channels.contains(c)) {
                    return true;
                }
            }
            return false;
        default:
            return true;
        }
    }

    /** A channel without "members" is open to every user. */
    private static boolean member(JSONObject channel, String login) {
        return !channel.has("members") || Json.strings(channel.opt("members")).contains(login);
    }

    /** Ids of the user's channels, deleted ones included so that their records' deletions still reach the user. */
    private Set<String> channels(String login) {
        Set<String> ids = new HashSet<>();
        for (Item c : entities.get("category").values()) {
            if (c.owner != null ? c.owner.equals(login) : member(c.rec, login)) {
                ids.add(c.rec.optString("id"));
            }
        }
        return ids;
    }

    private static boolean inChannels(JSONObject content, Set<String> channels) {
        JSONArray list = content.optJSONArray("category_id_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            if (c != null && channels.contains(c.optString("category_id"))) {
                return true;
            }
        }
        return false;
    }

    synchronized List<JSONObject> received(String entity) {
        return received.computeIfAbsent(entity, e -> new ArrayList<>());
    }

    synchronized void receive(String entity, JSONObject data) {
        received(entity).add(Json.copy(data));
        JSONObject all = new JSONObject();
        try {
            for (Map.Entry<String, List<JSONObject>> e : received.entrySet()) {
                all.put(e.getKey(), new JSONArray(e.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        write("received.json", Json.write(all));
    }

    private void save() {
        JSONObject state = new JSONObject();
        try {
            for (String entity : ENTITIES) {
                JSONArray items = new JSONArray();
                for (Item it : entities.get(entity).values()) {
                    JSONObject o = new JSONObject();
                    o.put("rec", it.rec);
                    o.putOpt("owner", it.owner);
                    o.putOpt("origin", it.origin);
                    o.put("created", it.created);
                    o.put("changed", it.changed);
                    o.put("deleted", it.deleted);
                    items.put(o);
                }
                state.put(entity, items);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        write("state.json", Json.write(state));
    }

    private void write(String name, String text) {
        try {
            Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.err.println("CmsServer: cannot write " + name + ": " + e);
        }
    }
}
