// Stand-in for the app's backend (see StandIn.java): the in-memory tables, seeded from seed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tables are lists of JSON rows, named as in seed.json; a row is sent to the app as it is stored. */
public final class Db {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files by path ("/upload/N.jpg"). */
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;
    /** The owner who logged in last: the calls that carry no ownerId are his. */
    public String lastOwner;

    static Db load(Path seed) throws IOException {
        Db db = new Db();
        JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            if (t.getKey().startsWith("_")) continue; // comments
            for (JsonElement row : t.getValue().getAsJsonArray()) db.table(t.getKey()).add(row.getAsJsonObject());
        }
        return db;
    }

    /** The rows of a table (created empty when unknown), seed order, newest inserts first. */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field has that value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) return null;
        for (JsonObject row : table(table)) {
            if (value.equals(str(row, field))) return row;
        }
        return null;
    }

    /** Adds the row first in its table, with an "id" when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (str(row, "id") == null) row.addProperty("id", newId());
        table(table).add(0, row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    synchronized String store(byte[] file) {
        String path = "/upload/" + newId() + ".jpg";
        uploads.put(path, file);
        return "https://owners.example" + path;
    }

    /** A field as text (numbers too), or null when missing. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row == null ? null : row.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
