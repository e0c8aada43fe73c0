/*
 * Builds NotificationAdapter with two sports and taps its switches, while a handler on the stub
 * server records every request to the push host. Turning a sport on sets its Prefs flag and posts
 * an ADD subscription carrying the sport, the language and a non-empty token. A refused post sets
 * the switch back and leaves the flag off. Turning a sport off posts a DEL with the same token.
 * The posts list is shared between the handler and the assertions, in the order the requests
 * arrive.
 */
package com.lorvolia.starsports.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvolia.starsports.AppRun;
import com.lorvolia.starsports.adapters.NotificationAdapter;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * NotificationAdapter's per-sport switches (no screen of the app lists it; NotificationsFragment has
 * the one push switch): each tap posts a subscribe request with the GCM token to the push engine.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSubscriptionTest {

    private static final String PUSH_ENGINE_URL = "http://push.example/subscribe";

    @After
    public void tearDown() {
        UIUtils.dismissProgressDialog();
    }

    @Test
    public void eachSportsSwitchSubscribesThroughThePushEngineAndAFailureTurnsItBack() throws Exception {
        // Both flags start off, so the first tap on each switch turns it on.
        Prefs.getInstance().setCricketPushNotification(false);
        Prefs.getInstance().setFootballPushNotification(false);
        Activity home = AppRun.home();
        StubServer server = StubServer.start();
        final List<String> posts = new ArrayList<String>();
        // Records each request as method, path and body, and answers OK.
        server.handle("push.example", new StubServer.Handler() {
            @Override
            public String answer(String method, URI uri, String body) {
                posts.add(method + " " + uri.getPath() + " " + body);
                return "{\"status\": \"OK\"}";
            }
        });
        // The rows are built straight from the adapter: position 0 is Cricket and position 1 is
        // Football.
        NotificationAdapter adapter = new NotificationAdapter(home, new String[] {"Cricket", "Football"});
        FrameLayout parent = new FrameLayout(home);
        Switch cricket = (Switch) adapter.getView(0, null, parent).findViewById(R.id.switch_sportsName);
        Switch football = (Switch) adapter.getView(1, null, parent).findViewById(R.id.switch_sportsName);

        AppRun.tap(cricket);
        assertTrue(Prefs.getInstance().isCricketPushNotificationOn());
        assertEquals(1, posts.size());
        assertTrue(posts.get(0), posts.get(0).startsWith("POST /subscribe "));
        // The JSON body follows the method and path prefix in each recorded entry.
        JsonObject request = new JsonParser().parse(posts.get(0).substring("POST /subscribe ".length())).getAsJsonObject();
        assertEquals("ADD", request.get("Operation").getAsString());
        assertEquals("Cricket", request.get("Subscriptions").getAsJsonArray().get(0).getAsString());
        assertEquals("eng", request.get("Language").getAsString());
        String token = request.get("Target").getAsString();
        assertFalse(token.isEmpty());

        // The push engine refuses: the switch goes back, the preference stays off.
        server.set(PUSH_ENGINE_URL, null);
        AppRun.tap(football);
        assertFalse(football.isChecked());
        assertFalse(Prefs.getInstance().isFootballPushNotificationOn());

        // After the restart, the handler's next recorded post is Cricket's DEL, at index 1. That
        // shows the refused Football request never reached the handler.
        StubServer.start();
        AppRun.tap(cricket);
        assertFalse(Prefs.getInstance().isCricketPushNotificationOn());
        request = new JsonParser().parse(posts.get(1).substring("POST /subscribe ".length())).getAsJsonObject();
        assertEquals("DEL", request.get("Operation").getAsString());
        // Unsubscribing sends the same token the ADD used.
        assertEquals(token, request.get("Target").getAsString());
    }
}
