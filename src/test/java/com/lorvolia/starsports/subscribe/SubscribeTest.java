/*
 * Exercises the Subscribe screen, Purchase history and the paid-video gate that
 * DivaPlayer.playVideoThroughInAppFlowHandler starts, against AppRun's server and IabHelper's test
 * purchases. setUp and tearDown clear the stored login keys and the test purchases, so every test
 * starts logged out and unpaid. home opens the drawer activity and adds a Google account and must
 * run before openSubscribe or gate; openPurchaseHistory calls it itself. gate follows the activity
 * the handler launched; shownIn reads what its in-app container holds, and assertPlays and
 * assertDoesNotPlay judge the outcome by whether a DivaLauncher intent was started and the gate
 * finished.
 */
package com.lorvolia.starsports.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.LoginFragment;
import com.lorvolia.starsports.fragments.PurchaseHistoryFragment;
import com.lorvolia.starsports.fragments.SubscribeFragment;
import com.lorvolia.starsports.inappbilling.IabHelper;
import com.lorvolia.starsports.ui.HomeSettingsFragment;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.ui.SeeFAQActivity;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Utils;
import com.renrovo.diva.presentation.DivaLauncher;
import com.renrovo.core.ExtraKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AvsStandIn;
import stubserver.StubServer;

/**
 * Subscribe screen, purchase history and the paid-video gate, against the AVS stand-in (products and
 * purchases in avs.example/purchases.json; dev.kapoor holds the cricket pass for channel ch1 and a
 * used-up football match pass for ch2) and the billing stand-in (unpaid unless a test buys).
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * The toast left by a billing flow that ends without a purchase.
     */
    private static final String NOT_COMPLETED = "The purchase could not be completed.";

    private StubServer mServer;
    private Activity mHome;

    @Before
    public void setUp() throws Exception {
        // Clears login id, password, name, mail, Facebook token and the dummy-login flag, so a
        // gate has no credentials to sign in with unless a test calls loggedInAs.
        for (String key : new String[] {"STARSPORTS LOGIN ID", "STARSPORTS LOGIN PASSWORD", "UserName", "UserMailId",
                "FACEBOOK TOKEN", "IS FACEBOOK lOGIN DUMMY"}) {
            Prefs.getInstance().remove(key);
        }
        // Purchases recorded by an earlier test would otherwise make an unpaid flow succeed.
        IabHelper.clearPurchasesForTest();
        // Kept so a test can replace the handler for one host, as the CDN test does.
        mServer = AppRun.server();
    }

    @After
    public void tearDown() {
        // Cleared again afterwards so no purchase carries into other test classes.
        IabHelper.clearPurchasesForTest();
    }

    /** The drawer home, on a device with a Google account (the billing setup asks for one). */
    private Activity home() throws Exception {
        mHome = AppRun.home();
        // The shadow AccountManager starts with no accounts; the test that opens home without this
        // step gets the add-an-account alert.
        shadowOf(AccountManager.get(mHome)).addAccount(new Account("fan@mail.example", "com.google"));
        return mHome;
    }

    private static void loggedInAs(String email, String password) {
        // Only id and password are stored; whether the app signs in with them is what the gate
        // tests check.
        Prefs.getInstance().setUserLoginId(email);
        Prefs.getInstance().setUserLoginPassword(password);
    }

    /**
     * The same search as the Settings test's clickRow: the first matching row, built without a
     * convert view, or an AssertionError.
     */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.withText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The text of each row, first line only. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Only the first line of a row's text is kept, which for package rows is the product
            // id; the null adapter check lets a list that was never filled read as empty.
            rows.add(AppRun.text(list.getAdapter().getView(i, null, list)).split("\n")[0]);
        }
        return rows;
    }

    private SubscribeFragment openSubscribe() {
        clickRow((ListView) mHome.findViewById(R.id.lv_drawer_menu), "Subscribe");
        // The list waits on AVS, the Play Store and the packages feed in turn; a cold JVM needs the time.
        AppRun.settle(4000);
        // Found by its simple class name as tag; the cast fails if another fragment holds that
        // tag.
        return (SubscribeFragment) ((FragmentActivity) mHome).getSupportFragmentManager()
                .findFragmentByTag(SubscribeFragment.class.getSimpleName());
    }

    private static ListView packages(Fragment subscribe) {
        return (ListView) subscribe.getView().findViewById(R.id.lv_subscribe_packages);
    }

    private ListView openPurchaseHistory() throws Exception {
        // home() runs here, so callers store login or Facebook state before calling.
        home();
        clickRow((ListView) mHome.findViewById(R.id.lv_drawer_menu), "Settings");
        Fragment settings = ((FragmentActivity) mHome).getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getSimpleName());
        clickRow((ListView) settings.getView().findViewById(android.R.id.list), "Purchase history");
        // The extra settle lets the history pane's request finish before its list is read.
        AppRun.settle();
        Fragment history = settings.getChildFragmentManager().findFragmentById(R.id.setting_detail_container);
        // String.valueOf gives a readable failure message, showing null when no pane was added.
        assertTrue(String.valueOf(history), history instanceof PurchaseHistoryFragment);
        return (ListView) history.getView().findViewById(R.id.lv_purchase_history);
    }

    /** A paid cricket replay on channel ch1 of tour 101, as a card or a video list plays it. */
    private FragmentActivity gate(String channelId) throws Exception {
        // Video, tour, sport and type are fixed; only the channel varies, so each test picks which
        // rights apply.
        DivaPlayer.playVideoThroughInAppFlowHandler(mHome, "vid-replay-2", channelId, "101", "Cricket", "REPLAY");
        // follow starts the activity the handler launched from home and returns it; its container
        // later shows login or packages.
        FragmentActivity gate = (FragmentActivity) AppRun.follow(mHome);
        AppRun.settle();
        return gate;
    }

    private static Fragment shownIn(FragmentActivity gate) {
        return gate.getSupportFragmentManager().findFragmentById(R.id.fl_in_app_container);
    }

    /** Asserts the gate started the video job with the video's settings file (by sport and type) and tour. */
    private static void assertPlays(FragmentActivity gate) {
        // Each call pops one intent, so a second play on the same gate needs a second started
        // video.
        Intent video = shadowOf(gate).getNextStartedActivity();
        assertNotNull("the video is started", video);
        assertEquals(DivaLauncher.class.getName(), video.getComponent().getClassName());
        assertEquals("vid-replay-2", video.getStringExtra(ExtraKeys.EXTRA_VIDEO_ID));
        assertEquals("http://video.example/diva/settings.xml", video.getStringExtra(ExtraKeys.EXTRA_URL_CONFIGURATION));
        assertEquals("101", video.getStringExtra(ExtraKeys.EXTRA_CS6));
        // The gate finishes once the video starts; a gate still open is waiting on the user.
        assertTrue(gate.isFinishing());
    }

    private static void assertDoesNotPlay(FragmentActivity gate) {
        // Nothing started and the activity still running means the gate stopped at a message or a
        // screen.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());
    }

    private static String alertMessage() {
        // Title and message are joined with " / " so one assertEquals checks both.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert is shown", alert);
        return shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage();
    }

    @Test
    public void theDrawersSubscribeListsTheFeedsPackagesThatAVSOffersAndSeeFAQOpensTheFAQ() throws Exception {
        home();
        SubscribeFragment subscribe = openSubscribe();
        String shown = AppRun.text(subscribe.getView());
        assertTrue(shown, shown.startsWith("Subscribe\nPick a package\n"));
        // AVS offers three products; the feed's order and descriptions; the tennis pass AVS doesn't offer is left out.
        assertEquals(Arrays.asList("starsports.all.monthly", "starsports.cricket.season", "starsports.football.match"),
                rows(packages(subscribe)));
        // Row 1 is the cricket pass; the tap goes to the name view of this built row and its text
        // is read from the same row.
        View row = packages(subscribe).getAdapter().getView(1, null, packages(subscribe));
        AppRun.tap(row.findViewById(R.id.chkd_tv_subscribe_pkg_name));
        assertTrue(AppRun.text(row).contains("Cricket season pass\nAll cricket this season, INR 499."));

        AppRun.tap(subscribe.getView().findViewById(R.id.tv_subscribe_see_faq));
        // The FAQ link opens its own activity, loading the same page into a view with the same id
        // as the settings pane.
        Activity faq = AppRun.follow(mHome);
        assertTrue(String.valueOf(faq), faq instanceof SeeFAQActivity);
        WebView page = (WebView) faq.findViewById(R.id.wv_settings);
        assertEquals("http://feeds.example/android/faq.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("FAQ", faq.getActionBar().getTitle().toString());
    }

    @Test
    public void anUnpaidPurchaseShowsTheMessageAndAPaidOneLeavesTheList() throws Exception {
        home();
        SubscribeFragment subscribe = openSubscribe();

        clickRow(packages(subscribe), "starsports.cricket.season");
        // With no purchase recorded, the flow ends in the toast and all three packages stay
        // listed.
        assertEquals(NOT_COMPLETED, ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(packages(subscribe)).size());

        // The test pays: the flow ends in a purchase, and the screen is asked again.
        IabHelper.addPurchaseForTest("starsports.cricket.season");
        // The first attempt's toast is reset so a null latest toast proves the second attempt made
        // none.
        ShadowToast.reset();
        clickRow(packages(subscribe), "starsports.cricket.season");
        AppRun.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // The bought pass leaves the list once the screen is asked again.
        assertEquals(Arrays.asList("starsports.all.monthly", "starsports.football.match"), rows(packages(subscribe)));
    }

    @Test
    public void withoutAGoogleAccountTheSubscribeScreenAsksForOne() throws Exception {
        mHome = AppRun.home();
        SubscribeFragment subscribe = openSubscribe();
        // Without an account the alert shows and no packages are listed at all.
        assertEquals("Alert / Please add a Google Play account on this device.", alertMessage());
        assertTrue(rows(packages(subscribe)).isEmpty());
    }

    @Test
    public void aVideoBoughtInThePlayStorePassesTheGateAndPlays() throws Exception {
        home();
        // No login: the store purchase alone lets the gate play.
        IabHelper.addPurchaseForTest("starsports.cricket.season");
        assertPlays(gate("ch1"));
    }

    @Test
    public void aSubscriberWithRightsIsSignedInSilentlyAndPlays() throws Exception {
        // These credentials belong to the user who holds the cricket pass for ch1.
        loggedInAs("dev.kapoor@mail.example", "square-cut");
        home();
        assertPlays(gate("ch1"));
    }

    /** GetCDN: OK plays; FRUITION_EXCEED shows the config's limit message; a KO without a message the generic error. */
    @Test
    public void withTheCDNCheckOnAnOKPlaysAndAnyOtherAnswerStopsWithItsMessage() throws Exception {
        loggedInAs("dev.kapoor@mail.example", "square-cut");
        home();
        // Turns on the extra GetCDN request before each play, in this test's config object.
        Utils.getConfigObject().Config.data.divaPlayerInfo.isGetCDNEnabled = true;
        assertPlays(gate("ch1"));

        // ch2: the football match pass, its one view used.
        FragmentActivity gate = gate("ch2");
        // ch2's pass is used up, so GetCDN answers with the limit case and its message comes from
        // the config.
        assertEquals("Alert / You are watching on too many devices.", alertMessage());
        assertDoesNotPlay(gate);

        // A new handler for the AVS host answers every call as AvsStandIn does but replaces the
        // GetCDN reply with a KO whose errorDescription is empty.
        final AvsStandIn avs = new AvsStandIn();
        mServer.handle(AvsStandIn.HOST, new StubServer.Handler() {
            @Override
            public String answer(String method, URI uri, String body) {
                String reply = avs.answer(method, uri, body);
                // The action query parameter picks out the GetCDN call.
                return uri.getQuery().contains("action=GetCDN") ? "{\"resultCode\":\"KO\",\"errorDescription\":\"\"}" : reply;
            }
        });
        gate = gate("ch1");
        // With an empty description the app falls back to its generic title and message.
        assertEquals("Something went wrong / We could not complete your request. Please try again later.", alertMessage());
        assertDoesNotPlay(gate);
    }

    @Test
    public void withoutRightsTheGateOffersTheContentsPackagesAndAnUnpaidPurchaseUnlocksNothing() throws Exception {
        // This user holds no rights to ch1.
        loggedInAs("asha.rao@mail.example", "cover-drive");
        home();
        FragmentActivity gate = gate("ch1");
        Fragment subscribe = shownIn(gate);
        assertTrue(String.valueOf(subscribe), subscribe instanceof SubscribeFragment);
        // Only the packages that cover this content are offered; the football pass is left out.
        assertEquals(Arrays.asList("starsports.all.monthly", "starsports.cricket.season"), rows(packages(subscribe)));

        clickRow(packages(subscribe), "starsports.all.monthly");
        assertEquals(NOT_COMPLETED, ShadowToast.getTextOfLatestToast());
        assertDoesNotPlay(gate);
        // After the failed purchase the gate keeps showing the packages.
        assertTrue(shownIn(gate) instanceof SubscribeFragment);
    }

    /** Not logged in: the login screen; no rights after it: the packages; bought: the video, with its type, tour and sport. */
    @Test
    public void aPurchaseAfterTheGatesLoginPlaysTheVideoAsAsked() throws Exception {
        // No login is stored, so the gate has to show LoginFragment first.
        home();
        FragmentActivity gate = gate("ch1");
        Fragment login = shownIn(gate);
        assertTrue(String.valueOf(login), login instanceof LoginFragment);
        ((EditText) login.getView().findViewById(R.id.et_login_username)).setText("asha.rao@mail.example");
        ((EditText) login.getView().findViewById(R.id.et_login_password)).setText("cover-drive");
        // After the login the gate checks rights again and, finding none, shows the packages.
        AppRun.tap(login.getView().findViewById(R.id.btn_avs_login));
        AppRun.settle();
        Fragment subscribe = shownIn(gate);
        assertTrue(String.valueOf(subscribe), subscribe instanceof SubscribeFragment);

        // The purchase is recorded after the packages show, so the flow the click starts ends in a
        // purchase.
        IabHelper.addPurchaseForTest("starsports.cricket.season");
        clickRow(packages(subscribe), "starsports.cricket.season");
        assertPlays(gate);
    }

    @Test
    public void purchaseHistoryShowsTheUsersActiveAndCompletedPurchases() throws Exception {
        loggedInAs("dev.kapoor@mail.example", "square-cut");
        // openPurchaseHistory opens home itself, so the login is stored before calling it.
        ListView history = openPurchaseHistory();
        List<String> shown = rows(history);
        // The cancelled all-sports month is not shown.
        assertEquals(2, shown.size());
        // containsAll leaves the order of the two rows unchecked.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("starsports.cricket.season", "starsports.football.match")));
    }

    @Test
    public void purchaseHistoryWithoutAnAVSAccountShowsThePlayStorePurchasesOrThatThereAreNone() throws Exception {
        ListView history = openPurchaseHistory();
        // With no login and no store purchase, the list is empty and the empty text shows beside
        // it.
        assertTrue(rows(history).isEmpty());
        assertEquals(View.VISIBLE, ((View) history.getParent()).findViewById(R.id.tv_purchase_history_empty).getVisibility());
        assertTrue(AppRun.text((View) history.getParent()).contains("You have no subscriptions yet."));

        // A Facebook user AVS doesn't know (a dummy login) who bought in the Play Store.
        Prefs.getInstance().setUserFacebookToken("fb-token-unknown");
        Prefs.getInstance().setIfFacebookDummyLogin(true);
        IabHelper.addPurchaseForTest("starsports.all.monthly");
        // openPurchaseHistory opens a new home activity, so the pane is built with the Facebook
        // state just stored.
        history = openPurchaseHistory();
        assertEquals(Arrays.asList("starsports.all.monthly"), rows(history));
    }
}
