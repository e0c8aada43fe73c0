/*
 * Exercises login and logout from the settings screen, Facebook login and the paid-video gate
 * under Robolectric, with responses from the StubServer. setUp clears the login keys in Prefs,
 * drops the Facebook active session, resets LocalBroadcastManager's static instance by reflection
 * and routes https through the local proxy; tearDown removes the https properties again. openLogin
 * walks from the drawer's Settings item to the Login row and returns the fragment in the settings
 * detail container: LoginFragment when logged out, LogoutFragment when logged in, so tests assert
 * on its type. logIn fills both fields and taps login, and alertMessage reads the latest dialog as
 * "title / message".
 */
package com.lorvolia.starsports.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.fragments.LoginFragment;
import com.lorvolia.starsports.fragments.LogoutFragment;
import com.lorvolia.starsports.fragments.SubscribeFragment;
import com.lorvolia.starsports.ui.HomeSettingsFragment;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Login and logout from the settings screen, against the AVS stand-in (users in avs.example/users.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Set by openLogin or by the gate test; detail and facebookHandsBack use it, so they must run
     * after one of those.
     */
    private Activity mHome;
    /**
     * Kept so a test can make the AVS endpoint fail partway through.
     */
    private StubServer mServer;

    /** Prefs is a process-wide singleton that outlives Robolectric's per-test application: start logged out. */
    @Before
    public void setUp() throws Exception {
        // These key strings must match the ones Prefs writes, or a value from an earlier test
        // survives into this one.
        for (String key : new String[] {"STARSPORTS LOGIN ID", "STARSPORTS LOGIN PASSWORD", "UserName", "UserMailId",
                "FACEBOOK TOKEN", "IS FACEBOOK lOGIN DUMMY"}) {
            Prefs.getInstance().remove(key);
        }
        // The Facebook SDK keeps its active session and the LocalBroadcastManager its trackers
        // listen on for the whole process; fresh ones keep the login buttons of earlier tests from
        // acting on this test's session.
        Session.setActiveSession(null);
        // Nulling the static instance makes the next getInstance build a new manager, so receivers
        // registered by earlier tests stay on the old one.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // https (the Facebook SDK's Graph requests) also goes to the loopback stand-in, never out.
        mServer = AppRun.server();
        // The port is copied from http.proxyPort after AppRun.server() runs; if that property were
        // unset, setProperty would throw NullPointerException on the null value.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", System.getProperty("http.proxyPort"));
    }

    @After
    public void tearDown() {
        // Cleared so later tests in the same JVM send https without this proxy.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Drawer "Settings", then the settings list's "Login" row; returns the detail pane. */
    private Fragment openLogin() throws Exception {
        mHome = AppRun.home();
        ListView drawer = (ListView) mHome.findViewById(R.id.lv_drawer_menu);
        clickRow(drawer, "Settings");
        Fragment settings = ((FragmentActivity) mHome).getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getSimpleName());
        clickRow((ListView) settings.getView().findViewById(android.R.id.list), "Login");
        // Which fragment comes back depends on the stored credentials and on the silent sign-in
        // they start.
        return detail();
    }

    private Fragment detail() {
        // Settling first lets a pending switch between the login and logout fragments finish
        // before the lookup.
        AppRun.settle();
        Fragment settings = ((FragmentActivity) mHome).getSupportFragmentManager()
                .findFragmentByTag(HomeSettingsFragment.class.getSimpleName());
        return settings.getChildFragmentManager().findFragmentById(R.id.setting_detail_container);
    }

    private static void clickRow(ListView list, String displayName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is matched by its shown text, not by position; the first matching row is
            // clicked.
            if (AppRun.withText(row, displayName) != null) {
                // The real row view and the adapter's id are passed, so the list's listener gets
                // the same values as a touch.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError("no row " + displayName);
    }

    private static void logIn(Fragment login, String email, String password) {
        ((EditText) login.getView().findViewById(R.id.et_login_username)).setText(email);
        ((EditText) login.getView().findViewById(R.id.et_login_password)).setText(password);
        // Both fields are filled before the tap, so the login reads the new values.
        AppRun.tap(login.getView().findViewById(R.id.btn_avs_login));
        AppRun.settle();
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert is shown", alert);
        // Example: "Login failed / Incorrect email or password."
        return shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage();
    }

    @Test
    public void goodCredentialsLogInAndTheLogoutScreenShowsTheUser() throws Exception {
        Fragment login = openLogin();
        assertTrue(login instanceof LoginFragment);

        logIn(login, "asha.rao@mail.example", "cover-drive");

        Fragment logout = detail();
        assertTrue(logout instanceof LogoutFragment);
        String shown = AppRun.text(logout.getView());
        assertTrue(shown, shown.contains("Welcome Asha Rao"));
        assertTrue(shown, shown.contains("asha.rao@mail.example"));
        // A successful login stores the typed email and password.
        assertEquals("asha.rao@mail.example", Prefs.getInstance().getUserLoginId());
        assertEquals("cover-drive", Prefs.getInstance().getUserLoginPassword());
    }

    @Test
    public void keptCredentialsSignInSilentlyAndLogoutClearsThem() throws Exception {
        Prefs.getInstance().setUserLoginId("asha.rao@mail.example");
        Prefs.getInstance().setUserLoginPassword("cover-drive");
        Prefs.getInstance().setUserName("Asha Rao");
        Prefs.getInstance().setUserEmailId("asha.rao@mail.example");

        // With credentials already kept, openLogin lands on the logout screen without typing
        // anything.
        Fragment logout = openLogin();
        assertTrue(logout instanceof LogoutFragment);
        assertTrue(AppRun.text(logout.getView()).contains("Welcome Asha Rao"));

        AppRun.tap(logout.getView().findViewById(R.id.btn_avs_logout));

        assertTrue(detail() instanceof LoginFragment);
        // Logout clears all four stored values.
        assertNull(Prefs.getInstance().getUserLoginId());
        assertNull(Prefs.getInstance().getUserLoginPassword());
        assertNull(Prefs.getInstance().getUserName());
        assertNull(Prefs.getInstance().getUserEmailId());
    }

    /** The app goes to the background (state saved) before the logout answer comes: no crash, logged out. */
    @Test
    public void aLogoutAnsweredAfterTheAppWentToTheBackgroundStillClearsTheCredentials() throws Exception {
        Prefs.getInstance().setUserLoginId("asha.rao@mail.example");
        Prefs.getInstance().setUserLoginPassword("cover-drive");
        Fragment logout = openLogin();

        // performClick, rather than a tap that settles, sends the logout without running its
        // answer; the answer then arrives in the settle after onStop.
        logout.getView().findViewById(R.id.btn_avs_logout).performClick();
        // Pause and stop go through the instrumentation, so the activity is in its background
        // state when the answer is handled.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(mHome);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(mHome);
        AppRun.settle();

        assertNull(Prefs.getInstance().getUserLoginId());
    }

    @Test
    public void keptCredentialsThatNoLongerWorkShowTheLoginForm() throws Exception {
        Prefs.getInstance().setUserLoginId("asha.rao@mail.example");
        Prefs.getInstance().setUserLoginPassword("old-password");

        Fragment login = openLogin();

        assertTrue(login instanceof LoginFragment);
        assertEquals(View.VISIBLE, login.getView().findViewById(R.id.sv_login).getVisibility());
        // The failed silent sign-in shows the form without any alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aWrongPasswordOrABlockedAccountShowsTheMatchingMessage() throws Exception {
        Fragment login = openLogin();

        logIn(login, "asha.rao@mail.example", "wrong-password");
        assertEquals("Login failed / Incorrect email or password.", alertMessage());

        // The same form is used for the second attempt, which must give its own message.
        logIn(login, "blocked.fan@mail.example", "yorker");
        assertEquals("Login failed / This account is blocked.", alertMessage());

        assertTrue(detail() instanceof LoginFragment);
        assertNull(Prefs.getInstance().getUserLoginId());
        assertNull(Prefs.getInstance().getUserName());
    }

    @Test
    public void emptyFieldsAndABadEmailAreRefusedBeforeAnyRequest() throws Exception {
        Fragment login = openLogin();

        // Each bad input is refused with its own message.
        logIn(login, "", "cover-drive");
        assertEquals("Login / Please enter your email.", alertMessage());

        logIn(login, "asha.rao", "cover-drive");
        assertEquals("Login / Please enter a valid email.", alertMessage());

        logIn(login, "asha.rao@mail.example", "");
        assertEquals("Login / Please enter your password.", alertMessage());

        assertTrue(detail() instanceof LoginFragment);
        // The progress bar staying GONE shows that no request was started.
        assertEquals(View.GONE, login.getView().findViewById(R.id.progress_bar_login).getVisibility());
    }

    /**
     * Facebook: the button runs to the SDK's login request (its LoginActivity). The Facebook server
     * can't be reached, so the token it would hand back is given to the SDK directly; the Graph /me
     * requests then fail (https goes to the loopback stand-in, which opens no tunnel) and the
     * fragment goes on to LoginFB with the token.
     */
    private void facebookHandsBack(String token) {
        // A token from the TEST_USER source with the email permission is handed to the SDK, with
        // no callback of its own.
        Session.openActiveSessionWithAccessToken(mHome, AccessToken.createFromExistingAccessToken(
                token, null, null, AccessTokenSource.TEST_USER, Arrays.asList("email")), null);
        // The longer settle leaves time for the failing Graph requests and the LoginFB call that
        // follows them.
        AppRun.settle(3000);
    }

    @Test
    public void facebookTokenLogsInThroughLoginFB() throws Exception {
        Fragment login = openLogin();
        AppRun.tap(login.getView().findViewById(R.id.btn_fb_login));
        Intent sdkLogin = shadowOf(mHome).getNextStartedActivity();
        // Only the launched activity's class is checked; the SDK's activity is not run.
        assertEquals("com.facebook.LoginActivity", sdkLogin.getComponent().getClassName());

        facebookHandsBack("fb-token-meera");

        Fragment logout = detail();
        assertTrue(logout instanceof LogoutFragment);
        String shown = AppRun.text(logout.getView());
        assertTrue(shown, shown.contains("Welcome Meera Iyer"));
        assertTrue(shown, shown.contains("meera.iyer@mail.example"));
        // A Facebook login stores the token but no AVS login id.
        assertEquals("fb-token-meera", Prefs.getInstance().getUserFacebookToken());
        assertNull(Prefs.getInstance().getUserLoginId());
    }

    /** No e-mail shared: the matching message. Unknown to AVS: a dummy login, logged out without AVS. */
    @Test
    public void facebookUsersAVSRefusesAreToldOrKeptAsADummyLogin() throws Exception {
        openLogin();
        facebookHandsBack("fb-token-no-email");
        assertEquals("Login failed / Your Facebook account did not share an email address.", alertMessage());
        assertTrue(detail() instanceof LoginFragment);
        // The refused login leaves no token stored.
        assertNull(Prefs.getInstance().getUserFacebookToken());

        facebookHandsBack("fb-token-unknown");
        Fragment logout = detail();
        assertTrue(logout instanceof LogoutFragment);
        assertEquals("fb-token-unknown", Prefs.getInstance().getUserFacebookToken());
        // An unknown user is kept logged in with the dummy flag set.
        assertTrue(Prefs.getInstance().isFacebookDummyLogin());

        // The AVS endpoint now fails, so the logout that follows passing shows a dummy login is
        // logged out without AVS.
        mServer.set("http://avs.example/avs/", null);
        AppRun.tap(logout.getView().findViewById(R.id.btn_avs_logout));
        assertTrue(detail() instanceof LoginFragment);
        assertNull(Prefs.getInstance().getUserFacebookToken());
        assertFalse(Prefs.getInstance().isFacebookDummyLogin());
    }

    /** The paid-video gate: not bought, not logged in: login, then no rights, so the packages to buy. */
    @Test
    public void thePaidVideoGateLogsInThenOffersThePackages() throws Exception {
        mHome = AppRun.home();
        // The gate runs with one Google account present on the device.
        shadowOf(AccountManager.get(mHome)).addAccount(new Account("fan@mail.example", "com.google"));
        DivaPlayer.playVideoThroughInAppFlowHandler(mHome, "video-1", "channel-1", "tour-1", "Cricket", "VOD");
        // follow returns the activity the gate started, which hosts the in-app container.
        FragmentActivity gate = (FragmentActivity) AppRun.follow(mHome);
        Fragment login = gate.getSupportFragmentManager().findFragmentById(R.id.fl_in_app_container);
        assertTrue(String.valueOf(login), login instanceof LoginFragment);

        logIn(login, "asha.rao@mail.example", "cover-drive");

        // After login without rights, the container switches to the packages to buy.
        assertTrue(gate.getSupportFragmentManager().findFragmentById(R.id.fl_in_app_container) instanceof SubscribeFragment);
        assertEquals("asha.rao@mail.example", Prefs.getInstance().getUserLoginId());
    }
}
