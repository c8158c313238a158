/*
 * Boots the app from its launcher splash screen under Robolectric and walks the chain of
 * activities each screen starts until one starts nothing more, to check where a first run and a
 * returning user land. follow() idles the main looper one second at a time and builds the next
 * activity from the intent the current one recorded, through start(). print() lists the visible
 * texts found by views(), which flattens the view tree. The first test also pages the guide to its
 * last page, taps its visible button and follows on from there.
 */
package com.evnerel.ownersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evnerel.ownersapp.util.UserPrefs;
import com.ziwei.ownersapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README: mvn -B test -Dtest=StartTest): boots App and the launcher SplashActivity,
 * follows the activities the app starts to the screen it lands on and prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Prefix joined to simple activity names so they compare with fully qualified class names.
     */
    private static final String UI = "com.evnerel.ownersapp.ui.";

    @Before
    public void uiCompiled() {
        // start() only launches the server once per JVM; calling it before each test means the
        // calls made while the splash runs get answered.
        TestServer.start();
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageGoesBackToSplashAndOn() {
        // With no guide flag stored, the chain from the splash ends on the guide.
        Activity screen = follow(start(UI + "SplashActivity", null));
        print(screen);
        assertEquals(UI + "GuideActivity", screen.getClass().getName());

        ((ViewPager) screen.findViewById(R.id.container)).setCurrentItem(3);
        // Runs the page change and its layout so the last page's views are attached and shown
        // before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        View go = null;
        // The button id can exist on more than one guide page; only a match that is shown counts,
        // and the last shown match wins. If none is shown, go stays null and the click throws.
        for (View v : views(screen.getWindow().getDecorView())) {
            if (v.getId() == R.id.guide_go && v.isShown()) go = v;
        }
        go.performClick();
        assertTrue(screen.isFinishing());
        // peek leaves the intent queued, so follow() below still sees it and starts the splash
        // again.
        assertEquals(UI + "SplashActivity", shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());

        screen = follow(screen);
        print(screen);
        assertEquals(UI + "LoginActivity", screen.getClass().getName());
        // The guide stores this value when it ends, which the second test relies on.
        assertEquals("done4", UserPrefs.getString("userGuide"));
    }

    @Test
    public void returningUserWithoutLoginLandsOnLogin() {
        // Storing the value the guide leaves makes the splash skip the guide.
        UserPrefs.putString("userGuide", "done4");
        Activity screen = follow(start(UI + "SplashActivity", null));
        print(screen);
        assertEquals(UI + "LoginActivity", screen.getClass().getName());
    }

    /** Starts each activity the current one starts until none starts another. */
    private static Activity follow(Activity activity) {
        while (true) {
            // A full second lets delayed posts, such as a splash timer, run before looking for a
            // started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity(); // permission requests
            // Returns the first activity that started nothing, which is the screen the user stays
            // on.
            if (next == null) return activity;
            activity = start(next.getComponent().getClassName(), next);
        }
    }

    private static Activity start(String name, Intent intent) {
        try {
            // setup() drives the activity through create, start, resume and visible; a bad class
            // name fails the test as an AssertionError.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void print(Activity activity) {
        StringBuilder sb = new StringBuilder("Screen: " + activity.getClass().getSimpleName());
        for (View v : views(activity.getWindow().getDecorView())) {
            // EditText is a TextView, so fields are listed too; hidden views are skipped.
            if (!(v instanceof TextView) || !v.isShown()) continue;
            CharSequence text = ((TextView) v).getText();
            // An empty field prints its hint in brackets, for example "[Phone]"; a null hint
            // prints "[null]" by string concatenation.
            if (text.length() == 0 && v instanceof EditText) text = "[" + ((EditText) v).getHint() + "]";
            if (text != null && text.length() > 0) sb.append("\n  ").append(text);
        }
        System.out.println(sb);
    }

    /**
     * Pre-order walk: the root first, then each child's subtree in child order; hidden views are
     * kept and callers filter them.
     */
    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.addAll(views(((ViewGroup) root).getChildAt(i)));
        }
        return all;
    }
}
