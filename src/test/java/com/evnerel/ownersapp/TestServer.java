package com.evnerel.ownersapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.core.content.FileProvider;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evnerel.ownersapp.util.http.OwnerRequest;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.greenrobot.eventbus.EventBus;
import server.Db;
import server.StandIn;

/**
 * The one shared test helper: starts the server stand-in (stubs/server) once per JVM and pumps the
 * main looper (PAUSED mode) until the app's call is answered. Typical use:
 * <pre>
 *   TestServer.answer("interface_login", () -&gt; loginButton.performClick());
 *   TestServer.pumpUntil(() -&gt; shadowOf(activity).getNextStartedActivity() != null);
 * </pre>
 */
public final class TestServer {
    private TestServer() {
    }

    /** Starts the stand-in unless it runs; every other method calls it. */
    public static void start() {
        try {
            StandIn.start();
        } catch (Exception e) {
            throw new AssertionError("the server stand-in did not start", e);
        }
    }

    /**
     * Puts every table back as seeded (stubs/server/seed.json) and empties the app's EventBus, as
     * a new process has it: the screens of earlier tests (never destroyed) stop reacting to events.
     * FileProvider forgets the folders it read, which were the earlier test's temporary ones.
     */
    public static void reset() {
        start();
        try {
            StandIn.reset();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map<?, ?>) paths.get(null)).clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A table's rows: read them, or add and change rows before the app asks. */
    public static List<JsonObject> table(String name) {
        start();
        return StandIn.db.table(name);
    }

    /** The row of a table whose field has that value, or null. */
    public static JsonObject row(String table, String field, String value) {
        start();
        return StandIn.db.find(table, field, value);
    }

    /** The last SMS code the stand-in sent to that mobile (null when none). */
    public static String smsCode(String mobile) {
        return Db.str(row("sms_code", "mobile", mobile), "code");
    }

    /** How many calls of that route the stand-in has answered in this JVM. */
    public static int answered(String route) {
        start();
        return StandIn.answered(route);
    }

    /**
     * Runs the action (a click, an activity's setup...), then pumps the main looper until the
     * stand-in has answered one more call of that route and the answer has been delivered.
     */
    public static void answer(String route, Runnable action) {
        start();
        int before = StandIn.answered(route);
        Set<Object> earlier = new HashSet<>(volleyRequests(route));
        action.run();
        pumpUntil(() -> StandIn.answered(route) > before);
        // the app gets the answer a moment after the stand-in has sent it: a Volley request is done
        // when the queue lets it go (after its callback ran); other calls get 150 ms. A test's
        // requests whose answer never came (it ended first) stay in the queue: they are not waited for.
        long end = System.currentTimeMillis() + 150;
        pumpUntil(() -> System.currentTimeMillis() > end && earlier.containsAll(volleyRequests(route)));
    }

    /**
     * Runs the action (a screen's start...) and returns its result once every Volley call the app
     * made from then on, and those their answers made, has been answered and delivered.
     */
    public static <T> T answerAll(Supplier<T> action) {
        start();
        Set<Object> earlier = new HashSet<>(volleyRequests(""));
        T result = action.get();
        pumpUntil(() -> earlier.containsAll(volleyRequests("")));
        return result;
    }

    /** The requests of that route that the app's Volley queue (OwnerRequest) still holds. */
    private static List<Object> volleyRequests(String route) {
        try {
            Field queueField = OwnerRequest.class.getDeclaredField("requestQueue");
            queueField.setAccessible(true);
            Object queue = queueField.get(null);
            List<Object> found = new ArrayList<>();
            if (queue == null) return found;
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            Set<?> requests = (Set<?>) current.get(queue);
            synchronized (requests) {
                for (Object r : requests) {
                    if (((Request<?>) r).getUrl().contains(route)) found.add(r);
                }
            }
            return found;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Pumps the main looper until the condition holds; fails after 10 s. */
    public static void pumpUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out pumping the main looper");
            pumpOnce();
        }
    }

    private static void pumpOnce() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
