// Stand-in for the app's backend: the cus-service interface_*.shtml calls on the https host names,
// the zwInfo task system, the door-vendor cloud and the door-log upload on plain http. A small working
// replacement: tables in memory (Db, seeded from stubs/server/seed.json), one handler per kind of call
// (Kinds), each endpoint mapped to a kind and a table by name (Routes).
//
// How to add an endpoint (area helpers): one line in your section of Routes.all(), e.g.
//     on("interface_repair_query", list("repair", "ownerId"));             // data[] of rows, paged
//     on("interface_repair_query_repairId", oneAsList("repair", "id"));    // data[] holding one row
//     on("interface_repair", insert("repair", "repairType=1", "repairState=0")); // stores the params
//     on("interface_repair_evaluation", update("repair", "id", "evaluation"));
//     on("interface_shoppingCart_remove", delete("cart", "id"));
// Specs (see Kinds): "k" row.k equals param k (skipped when the call lacks k); "k>f" param k is field f;
// "f=v" constant; "f!v" row.f differs from v; "k|d" param k, d when missing; "@f" row.f equals the f of
// the caller's current house. Seed rows go in seed.json under the table name (tables are made on first
// use). A reply the generic kinds cannot shape: a lambda `r -> ok(...)` using Kinds.rows/page/ok/fail and
// db (see the account section). The route name is the last path segment without ".shtml" (or the first
// earlier segment that has a route: "getLingLingId/<key>"). An unknown route answers HTTP 404 and logs
// "[stand-in] no route"; every call is logged as "[stand-in] <url> <params> -> <code>".
//
// Network settings (surefire argLine, README start command), made by build-android.sh in target/tls:
// -Djdk.net.hosts.file maps every https host name to this worktree's loopback address (127.x.y.1, so
// that test runs of several worktrees do not share port 443) and localhost to 127.0.0.1; HTTPS is served
// there on port 443 with target/tls/server.p12 (SANs: every name), trusted via -Djavax.net.ssl.trustStore;
// -Dhttp.proxyHost=standin.example -Dhttp.proxyPort=8118 send every plain-http URL, the fixed IP too, to
// the http listener, where getRequestURI() is the full URL. Start: StandIn.start() before the app.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandIn {
    public static Db db;
    private static boolean started;
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Integer> answered = new ConcurrentHashMap<>();

    /** A kind of call: computes the reply from the request and the tables. */
    public interface Handler {
        JsonObject answer(Req r);
    }

    public static void on(String route, Handler h) {
        routes.put(route, h);
    }

    /** Starts both listeners once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (started || System.getProperty("standin.started") != null) return;
        reset();
        Routes.all();
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        File tls = new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(tls, "server.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("service.example"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(
                System.getProperty("http.proxyHost")), Integer.getInteger("http.proxyPort")), 0);
        for (HttpServer s : new HttpServer[] {https, http}) {
            s.createContext("/", StandIn::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, run -> {
                Thread t = new Thread(run, "stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        started = true;
        System.setProperty("standin.started", https.getAddress().toString());
        System.out.println("[stand-in] serving https on " + https.getAddress() + ", http proxy on " + http.getAddress());
    }

    /** Reloads every table from the seed file (uploads and SMS codes go too). */
    public static synchronized void reset() throws Exception {
        db = Db.load(Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")));
    }

    /** How many calls of that route were answered so far. */
    public static int answered(String route) {
        return answered.getOrDefault(route, 0);
    }

    private static void serve(HttpExchange ex) {
        String route = "?";
        try {
            String path = ex.getRequestURI().getPath();
            byte[] file = db.uploads.get(path);
            if (file != null || path.startsWith("/files/")) {
                send(ex, 200, file != null ? "image/jpeg" : "image/png", file != null ? file : Kinds.PLACEHOLDER_PNG);
                return;
            }
            Req r = Req.parse(ex, db);
            String[] segments = path.split("/");
            Handler h = null;
            for (int i = segments.length - 1; i >= 0 && h == null; i--) {
                route = segments[i].replace(".shtml", "");
                h = routes.get(route);
            }
            if (h == null) {
                route = segments[segments.length - 1].replace(".shtml", "");
                System.out.println("[stand-in] no route for " + r.url);
                send(ex, 404, "application/json;charset=utf-8", Kinds.fail("no route").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            r.route = route;
            JsonObject reply;
            synchronized (db) {
                reply = h.answer(r);
            }
            System.out.println("[stand-in] " + r.url + " " + r.in + " -> " + reply.get("code"));
            send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            System.out.println("[stand-in] failed on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client went away
            }
        } finally {
            answered.merge(route, 1, Integer::sum);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
