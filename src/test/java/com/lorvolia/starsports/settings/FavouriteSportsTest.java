/*
 * Checks the "Sports to follow" screen from the drawer. Tapping sport rows enables Done only while
 * the choice differs from what Prefs holds, Done saves the chosen sport ids, and a later start
 * shows them checked. With two sports already saved, a fourth choice is refused with an alert, and
 * undoing the extra change disables Done again. setUp clears the saved set so no test starts with
 * another test's choice.
 */
package com.lorvolia.starsports.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

import static org.robolectric.Shadows.shadowOf;

/** "Sports to follow" from the drawer: the choice is saved in Prefs and shown chosen next time. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteSportsTest {

    /**
     * Set by each call to open, so reopening replaces the activity the assertions look at.
     */
    private Activity mHome;

    @Before
    public void setUp() {
        Prefs.getInstance().setFavSports(new HashSet<String>());
    }

    @Test
    public void chosenSportsAreSavedAndShownChosenNextTime() throws Exception {
        ListView sports = open();
        View done = mHome.findViewById(R.id.btn_fav_sports_done);
        assertTrue(AppRun.text(mHome).contains("Follow up to 3 sports."));
        // Nothing differs yet from the saved choice, so Done starts disabled.
        assertFalse(done.isEnabled());

        AppRun.tap(row(sports, "Cricket"));
        AppRun.tap(row(sports, "Kabaddi"));
        assertTrue(done.isEnabled());
        AppRun.tap(done);
        // Sports are saved by id: Cricket as "1" and Kabaddi as "3". After saving, Done is
        // disabled again because nothing differs any more.
        assertEquals(new HashSet<String>(Arrays.asList("1", "3")), Prefs.getInstance().getFavSports());
        assertTrue(mHome.findViewById(R.id.tv_fav_sports_save_success).isShown());
        assertFalse(done.isEnabled());

        // The next start of the app.
        sports = open();
        assertTrue(row(sports, "Cricket").isChecked());
        assertFalse(row(sports, "Football").isChecked());
        assertTrue(row(sports, "Kabaddi").isChecked());
        assertFalse(mHome.findViewById(R.id.btn_fav_sports_done).isEnabled());
    }

    @Test
    public void aSportBeyondTheLimitIsRefusedAndUndoingTheChangesDisablesDone() throws Exception {
        // Two sports are saved, so Kabaddi brings the count to the limit of 3 and Tennis would be
        // a fourth.
        Prefs.getInstance().setFavSports(new HashSet<String>(Arrays.asList("1", "2")));
        ListView sports = open();
        View done = mHome.findViewById(R.id.btn_fav_sports_done);

        AppRun.tap(row(sports, "Kabaddi"));
        AppRun.tap(row(sports, "Tennis"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You can follow up to 3 sports.", shadowOf(alert).getMessage());
        assertFalse(row(sports, "Tennis").isChecked());

        // Untapping Kabaddi returns the choice to the saved set, so Done disables. Prefs is
        // unchanged because Done was never tapped.
        AppRun.tap(row(sports, "Kabaddi"));
        assertFalse(done.isEnabled());
        assertEquals(new HashSet<String>(Arrays.asList("1", "2")), Prefs.getInstance().getFavSports());
    }

    private ListView open() throws Exception {
        mHome = AppRun.home();
        SettingsTest.clickRow((ListView) mHome.findViewById(R.id.lv_drawer_menu), "Sports to follow");
        // Returns the sport list itself, android.R.id.list, inside the screen that was opened.
        return (ListView) mHome.findViewById(android.R.id.list);
    }

    /** The shown row of a sport (rows hold their own click listener). */
    private static CheckedTextView row(ListView list, String sport) {
        // Measuring and laying out at 480 by 800 makes the list create its rows, so withText can
        // find a shown row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = AppRun.withText(list, sport);
        if (row == null) {
            throw new AssertionError("no row " + sport + " in\n" + AppRun.text(list));
        }
        return (CheckedTextView) row;
    }
}
