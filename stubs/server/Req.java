// Stand-in for the app's backend (see StandIn.java): one request as the handlers see it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Every parameter of a call in one place, whatever way the app sent it. */
public final class Req {
    /** Name the call is routed by, e.g. "interface_login" (".shtml" dropped). */
    public String route;
    public final String url;
    /** Query, form, multipart text fields as strings; a JSON body as sent (nested lists kept). */
    public final JsonObject in = new JsonObject();
    /** Public URLs of the files sent as multipart "imgFile" parts, in order. */
    public final List<String> files = new ArrayList<>();

    Req(String url) {
        this.url = url;
    }

    /** The parameter as text; null when missing or empty (the app drops empty values). */
    public String s(String key) {
        JsonElement e = in.get(key);
        if (e == null || e.isJsonNull()) return null;
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.isEmpty() ? null : v;
    }

    /** The caller's owner id, or the owner who logged in last when the call carries none. */
    public String owner() {
        String id = s("ownerId");
        return id != null ? id : StandIn.db.lastOwner;
    }

    static Req parse(HttpExchange ex, Db db) throws IOException {
        String uri = ex.getRequestURI().toString();
        String host = ex.getRequestHeaders().getFirst("Host");
        Req r = new Req(uri.startsWith("http") ? uri : "https://" + host + uri);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) r.form(query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            r.multipart(body, type.substring(type.indexOf("boundary=") + 9), db);
        } else if (text.startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> r.in.add(e.getKey(), e.getValue()));
        } else if (!text.isEmpty()) {
            r.form(text);
        }
        return r;
    }

    private void form(String s) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) in.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // sent unencoded (OwnerRequest.buildSignedUrl)
        }
    }

    /** Parts are split on the boundary; text parts become parameters, file parts are kept as uploads. */
    private void multipart(byte[] body, String boundary, Db db) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.add(db.store(bytes));
            } else {
                in.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
