/*
 * Drives the app under Robolectric from the welcome screen through at most twelve steps, restoring
 * a saved data directory into the app's data folder first and saving it back at the end. Each step
 * idles the main looper for about two seconds, prints the visible text of the current window and
 * writes a numbered PNG of it. It then follows the next activity the current one started, or, when
 * none was started, clicks the next id from the start.tap property. The run ends when nothing was
 * started and no taps remain, or when the current activity is finishing. The mScreen counter is
 * shared by every show call, so the printout and the file names follow one numbering.
 */
package com.lorvolia.starsports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvolia.starsports.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part for the app. It starts the stand-in server, launches
 * WelcomeActivity, runs the main looper while the network answers, follows each activity that is
 * started, prints each screen's visible text and saves a PNG of it under target/screens/.
 * The device's storage (shared preferences and files) is kept in target/start-device between runs.
 * -Dstart.tap=id1,id2,... taps those views (by id name), in order, on the screens shown, as a
 * person would. Run: mvn test -Dtest=StartDriver -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    /**
     * A path relative to the working directory: copied into the app's data directory before the
     * run and refreshed from it afterwards.
     */
    private static final File DEVICE = new File("target/start-device");
    private static final File SCREENS = new File("target/screens");
    /**
     * Counts screens across the whole run and numbers both the printed headers and the PNG names,
     * so screenshots sort in the order they were seen.
     */
    private int mScreen;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The parent of the files directory is the app's data root, so folders beside files, such
        // as shared_prefs, are restored as well.
        File data = context.getFilesDir().getParentFile();
        copy(DEVICE, data);
        SCREENS.mkdirs();

        List<String> taps = new ArrayList<String>();
        // An unset property gives an empty string, whose split yields one empty entry that the
        // emptiness check drops; ids are trimmed, so "a, b" becomes [a, b].
        for (String tap : System.getProperty("start.tap", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // window has a decor view to read.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The cap of 12 ends a chain of activities that keep starting each other; each tap also
        // uses up a step.
        for (int step = 0; step < 12 && activity != null; step++) {
            settle();
            show(activity);
            // getNextStartedActivity removes the intent from the queue, so each started activity
            // is followed only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A tap is tried only on a screen that started nothing and is not finishing; after it
            // the loop settles and reads the same activity again, so an activity the tap started
            // is followed on the next step.
            if (next == null && !taps.isEmpty() && !activity.isFinishing()) {
                tap(activity, taps.remove(0));
                continue;
            }
            if (next == null) {
                break;
            }
            // The new activity is built from the intent's class name with the intent attached, so
            // its extras reach it; the previous activity is left as it is, neither paused nor
            // destroyed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            activity = controller.setup().get();
        }
        // Reached only when the loop ends without an exception, so a failed run leaves the saved
        // device state untouched.
        copy(data, DEVICE);
    }

    private void tap(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name; that maps to a null view, which is reported
        // as not on screen instead of failing.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        System.out.println("== tap " + idName + (view == null ? " (not on screen)" : ""));
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * Forty rounds of a 50 ms sleep and a main-looper idle give background work about two seconds
     * to post results, which each idle then runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + (++mScreen) + ": " + name);
        List<String> texts = new ArrayList<String>();
        visibleText(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A window that was never laid out reports a size of 0, and createBitmap rejects zero
        // sizes, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Produces names such as 3-HomeActivity.png; the counter keeps an activity that is shown
        // twice from overwriting its earlier file.
        FileOutputStream out = new FileOutputStream(new File(SCREENS, mScreen + "-" + name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Walks the tree depth first in child order, so text prints in layout order; a parent that is
     * not VISIBLE hides its whole subtree, and buttons are included because they extend TextView.
     */
    private static void visibleText(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Merges recursively: files already in the target are overwritten, files only in the target
     * stay, and directories whose names start with cache are skipped. A missing source makes
     * listFiles return null, so nothing is copied, as on the first run.
     */
    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                if (!file.getName().startsWith("cache")) {
                    target.mkdirs();
                    copy(file, target);
                }
            } else {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
