package com.evnerel.ownersapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evnerel.ownersapp.TestServer;
import com.ziwei.ownersapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the UI tests share: log the seeded owner in, open a screen from the Mine tab, read rows. */
final class MallSteps {
    /**
     * Screen names are simple class names in this package; next compares a started intent's full
     * class name against this prefix plus the name.
     */
    private static final String UI = "com.evnerel.ownersapp.ui.";

    private MallSteps() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(UI + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen brought up with that intent, once the calls of its start are answered; the route, when given, is its first call. */
    static Activity start(String name, Intent intent, String route) {
        // One-slot array, because the lambda below cannot assign a local.
        Activity[] started = new Activity[1];
        // A given intent is used as it is, so its extras reach the screen; otherwise a plain
        // explicit intent is built.
        Intent i = intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen(name));
        // setup() runs create, start and resume, so the requests the screen sends on start happen
        // inside this runnable.
        Runnable start = () -> started[0] = Robolectric.buildActivity(screen(name), i).setup().get();
        return TestServer.answerAll(() -> {
            // With a route, only the start runs while that call is answered.
            if (route == null) start.run(); else TestServer.answer(route, start);
            return started[0];
        });
    }

    /** Logs the seeded owner 13800000001 in from the login screen as a user does; returns the main screen. */
    static Activity login() {
        return login("13800000001");
    }

    /** Logs that user in; returns the main screen. */
    static Activity login(String mobile) {
        Activity login = start("LoginActivity", null, null);
        ((EditText) login.findViewById(R.id.username_edit)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_edit)).setText("123456");
        // The fields and the agreement box are set before the tap that sends interface_login.
        login.findViewById(R.id.check_box_agree).performClick();
        TestServer.answer("interface_login", () -> login.findViewById(R.id.btn_login).performClick());
        return next(login, "MainActivity", null);
    }

    /** Visitor home (LoginActivity > 随便看看). */
    static Activity visitor() {
        Activity login = start("LoginActivity", null, null);
        login.findViewById(R.id.txt_visitor_login).performClick();
        return next(login, "MainActivity", null);
    }

    /** After login, the screen that the Mine tab's item opens; the route, when given, is its first call. */
    static Activity fromMine(int item, String name, String route) {
        Activity main = login();
        main.findViewById(R.id.main_tab_4).performClick();
        // Drains the main looper so the Mine tab is in place before its item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(item).performClick();
        return next(main, name, route);
    }

    /** The screen the activity started last, checked and brought up; the route, when given, is its first call. */
    static Activity next(Activity from, String name, String route) {
        // runtime permission requests (no component) may come first, and the screen a moment after an answer
        Intent[] intent = new Intent[1];
        // getNextStartedActivity removes what it returns, so intents with no component, such as
        // permission requests, are used up and dropped here.
        TestServer.pumpUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        // A wrong screen fails here, not later on a missing view.
        assertEquals(UI + name, intent[0].getComponent().getClassName());
        return start(name, intent[0], route);
    }

    /** Picks the first row of the list in the screen that the form opened, and hands the pick back to the form. */
    static void pickFirst(Activity form, String name, String route, int list) {
        Activity picker = next(form, name, route);
        // Tapping row 0 makes the picker set its result.
        row(picker.findViewById(list), 0, 0).performClick();
        // Results do not travel between activities built one by one. receiveResult needs the
        // intent the form started for a result, which is the picker's own intent.
        shadowOf(form).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The user allowed what the app asks at start, so no permission request comes between the screens. */
    static void allowStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE);
    }

    /** The view of the shown fragment of that class (its simple name) and, when type is not null, that "type" argument. */
    static View fragment(Activity host, String name, Integer type) {
        for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            // type is compared only when given; a fragment matched that way must have arguments.
            if (f.getClass().getSimpleName().equals(name) && (type == null || f.getArguments().getInt("type") == type)) {
                return f.getView();
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Row i of the list (laid out first), or the view of that id in it. */
    static View row(RecyclerView list, int i, int id) {
        // Nothing lays the list out by itself here. Only laid-out rows have holders, so the list
        // gets a 1080×5000 frame; a row outside it has no holder and fails on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        // 0 means the row itself.
        return id == 0 ? item : item.findViewById(id);
    }

    /** How many rows of data an EasyRecyclerView adapter holds (without its state footer). */
    static int count(RecyclerView list) {
        // Holds only for lists backed by a RecyclerArrayAdapter; any other adapter fails on the
        // cast.
        return ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getCount();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }
}
