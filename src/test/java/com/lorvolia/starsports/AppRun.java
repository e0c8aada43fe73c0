package com.lorvolia.starsports;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.ui.WelcomeActivity;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.UIUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.AvsStandIn;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: runs the app as the host does, against the stand-in server. */
public final class AppRun {

    private AppRun() {
    }

    public static StubServer server() throws Exception {
        StubServer server = StubServer.start();
        server.handle(AvsStandIn.HOST, new AvsStandIn());
        return server;
    }

    /** Runs the main looper while background work (network, AsyncTasks) finishes. */
    public static void settle() {
        settle(1500);
    }

    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        } while (System.currentTimeMillis() < end);
    }

    /** Starts an activity the way the system does and lets it load. */
    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the given one started last, or null. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The start, past the first run: WelcomeActivity loads config and menu, then the drawer home opens. */
    public static Activity home() throws Exception {
        server();
        Prefs.getInstance().setFavSportsNotYetLaunched(false);
        Activity welcome = start(WelcomeActivity.class, null);
        return follow(welcome);
    }

    /** The same start as home(), keeping the home's controller for tests that pause, resume or recreate it. */
    public static ActivityController<? extends Activity> homeController() throws Exception {
        server();
        Prefs.getInstance().setFavSportsNotYetLaunched(false);
        Intent next = shadowOf(start(WelcomeActivity.class, null)).getNextStartedActivity();
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        settle();
        return home;
    }

    /** How many receivers are registered for the action. */
    public static int receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    /** Taps a view; moves the clock on so that OnSingleClickListener takes repeated taps. */
    public static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    /** All visible text under the view, one line each. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first visible view whose text is exactly the given one, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
