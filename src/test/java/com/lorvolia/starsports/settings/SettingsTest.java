/*
 * Drives the Settings screen of the home activity under Robolectric. setUp removes the stored
 * login so every test starts logged out, opens the home activity and taps the drawer's Settings
 * row. Tests then go through open, which taps a settings row, requires the list to be hidden and
 * returns the fragment in the detail container, and back, which presses Back and requires the list
 * to show again. Every helper finds HomeSettingsFragment by its simple class name as tag, so they
 * work only after setUp has opened Settings.
 */
package com.lorvolia.starsports.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.LoginFragment;
import com.lorvolia.starsports.fragments.NotificationsFragment;
import com.lorvolia.starsports.fragments.PurchaseHistoryFragment;
import com.lorvolia.starsports.fragments.SettingsWebViewFragment;
import com.lorvolia.starsports.ui.HomeSettingsFragment;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.UIUtils;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The drawer's Settings: its items, each detail pane, the notifications switch and the analytics they push. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The activity setUp opens; helpers cast it to FragmentActivity to reach its support fragment
     * manager.
     */
    private Activity mHome;

    @Before
    public void setUp() throws Exception {
        // Logged out, so that the Login row shows the login form.
        for (String key : new String[] {"STARSPORTS LOGIN ID", "STARSPORTS LOGIN PASSWORD", "FACEBOOK TOKEN"}) {
            Prefs.getInstance().remove(key);
        }
        // The preferences are cleared before the activity opens, so nothing it builds sees an
        // earlier test's login.
        mHome = AppRun.home();
        // clickRow calls AppRun.settle before returning, so the settings fragment is attached when
        // the tests call settings().
        clickRow((ListView) mHome.findViewById(R.id.lv_drawer_menu), "Settings");
    }

    @After
    public void tearDown() {
        // Dismisses any progress dialog a detail pane left showing, so the next test does not
        // start with it.
        UIUtils.dismissProgressDialog();
    }

    @Test
    public void theSettingsItemsShowAndEachOpensItsDetail() throws Exception {
        // AppRun.text joins the texts shown in the view; each item only has to appear somewhere in
        // it, so the order is not checked and the last entry is matched as a bare substring.
        String list = AppRun.text(settings().getView());
        for (String item : new String[] {"Login", "Purchase history", "Notifications", "FAQ", "Feedback", "4.8"}) {
            assertTrue(list, list.contains(item));
        }

        // open fails before returning if the list is still shown, so each of these checks also
        // proves that the detail covers the list.
        assertTrue(open("Login") instanceof LoginFragment);
        // Logged out: the login form opens and pushes its screen load; blank fields go as ''.
        DataLayer dataLayer = TagManager.getInstance(mHome).getDataLayer();
        assertEquals("screenLoad", dataLayer.get("event"));
        assertEquals("Login", dataLayer.get("screenName"));
        assertEquals("''", dataLayer.get("sport"));
        // Each open is paired with back: open's isShown check only means something if the list was
        // visible before the tap.
        back();

        assertTrue(open("Purchase history") instanceof PurchaseHistoryFragment);
        back();
        assertTrue(open("Notifications") instanceof NotificationsFragment);
        back();

        Fragment faq = open("FAQ");
        assertTrue(faq instanceof SettingsWebViewFragment);
        // Robolectric's shadow WebView renders nothing; getLastLoadedUrl returns the URL last
        // passed to loadUrl.
        String url = shadowOf((WebView) faq.getView().findViewById(R.id.wv_settings)).getLastLoadedUrl();
        assertEquals("http://feeds.example/android/faq.html", url);
        // The page is fetched with java.net.URL rather than through the WebView; the \\A delimiter
        // matches only at the start of input, so next() returns the whole body.
        InputStream page = new URL(url).openStream();
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Frequently asked questions"));
        back();
        // After back the child container is empty, so the detail is removed and not just hidden.
        assertNull(detail());
    }

    @Test
    public void feedbackOpensTheMailAppAndLeavesTheListInPlace() throws Exception {
        // list() is used instead of open because Feedback does not hide the list.
        clickRow(list(), "Feedback");

        // getNextStartedActivity pops the recorded intent; the mail intent is wrapped in a
        // chooser, so the SENDTO intent is read from its EXTRA_INTENT.
        Intent chooser = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@starsports.example", mail.getDataString());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Tell us what you think", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(detail());
        assertTrue(list().isShown());
    }

    @Test
    public void theNotificationsSwitchTurnsThePushFlagOnAndOff() throws Exception {
        // Both the stored flag and the push manager are set off, so the switch starts unchecked
        // whichever of them the pane reads.
        Prefs.getInstance().setPushNotification(false);
        UAirship.shared().getPushManager().setUserNotificationsEnabled(false);
        Switch pushSwitch = (Switch) open("Notifications").getView().findViewById(R.id.switch_sportsName);
        assertFalse(pushSwitch.isChecked());

        // One tap must update the push manager, the Prefs flag and the data layer.
        AppRun.tap(pushSwitch);
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        assertTrue(Prefs.getInstance().isPushNotificationOn());
        // The data layer's get returns the latest value pushed for a key, so these checks see what
        // this tap pushed.
        DataLayer dataLayer = TagManager.getInstance(mHome).getDataLayer();
        assertEquals("notification", dataLayer.get("event"));
        assertEquals("Notification On", dataLayer.get("action"));
        assertEquals("Notifications", dataLayer.get("screenName"));

        // Shown switched on when opened again.
        back();
        // Looked up again because back removed the earlier pane together with its Switch.
        pushSwitch = (Switch) open("Notifications").getView().findViewById(R.id.switch_sportsName);
        assertTrue(pushSwitch.isChecked());
        AppRun.tap(pushSwitch);
        assertFalse(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        assertFalse(Prefs.getInstance().isPushNotificationOn());
        assertEquals("Notification Off", dataLayer.get("action"));
    }

    /**
     * Returns null when Settings was never opened, and the callers then throw.
     */
    private Fragment settings() {
        return ((FragmentActivity) mHome).getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getSimpleName());
    }

    private ListView list() {
        return (ListView) settings().getView().findViewById(android.R.id.list);
    }

    private Fragment detail() {
        // Detail panes live in the settings fragment's child fragment manager, not the activity's.
        return settings().getChildFragmentManager().findFragmentById(R.id.setting_detail_container);
    }

    /** Taps the settings row; on a phone its detail covers the list. */
    private Fragment open(String item) {
        clickRow(list(), item);
        assertFalse(item, list().isShown());
        return detail();
    }

    /** Back on a phone closes the detail and shows the list again. */
    private void back() {
        mHome.onBackPressed();
        AppRun.settle(300);
        // AppRun.settle(300) gives the pop a bounded wait before the list is required to show.
        assertTrue(list().isShown());
    }

    /**
     * Rows are built from the adapter with no convert view, so rows scrolled out of sight are
     * found too, and the built row is handed to performItemClick. The first row containing the
     * text wins; later duplicates are never reached.
     */
    static void clickRow(ListView list, String displayName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.withText(row, displayName) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppRun.settle();
                return;
            }
        }
        // Reached only when no row carries the text, so a renamed item fails here with its name.
        throw new AssertionError("no row " + displayName);
    }
}
