/*
 * Checks with Robolectric that the start-up config and menu JSON are fetched from the stub server
 * through HttpHandler, parsed into DataModel, and still come back through Utils once DataModel no
 * longer holds them. Both tests use fetch, which sends one request and pumps the main looper until
 * the callback has fired. The menu URL is read from the parsed config, so the config step must
 * come before the menu step. The second test makes the config route fail and checks that the
 * provider still gets called, with a null response.
 */
package com.lorvolia.starsports.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.MenuObject;
import com.lorvolia.starsports.ui.WelcomeActivity;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.lorvolia.starsports.AppRun;

import stubserver.StubServer;

/** Start job, data side: the config and menu are fetched, parsed and cached. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndMenuTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        // The 404 test reroutes the config URL on this server.
        mServer = AppRun.server();
    }

    /** Fetches one URL through HttpHandler and waits for its callback on the main looper. */
    static String[] fetch(String url, String tag) throws InterruptedException {
        // Slot 0 holds the response body and slot 1 holds the tag echoed back. The wait ends when
        // slot 1 is set, so a null body still ends it.
        final String[] result = new String[2];
        HttpHandler.get(url, tag, new HttpResponseProvider() {
            @Override
            public void onRequestComplete(String response, String requestedJson) {
                result[0] = response;
                result[1] = requestedJson;
            }
        });
        // Polls at most 200 times at 25 ms each, about 5 seconds. Each pass idles the main looper
        // so a callback posted there can run. If no callback arrives, the tag assertion below
        // fails.
        for (int i = 0; i < 200 && result[1] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(tag, result[1]);
        return result;
    }

    @Test
    public void configAndMenuAreParsedAndComeBackFromTheCache() throws Exception {
        String config = fetch(WelcomeActivity.CONFIG_JSON_URL, Constant.CONFIG_JSON)[0];
        DataModel.getInstance().setConfigObject(config);
        ConfigObject configObject = DataModel.getInstance().getConfigObject();
        // The menu URL comes out of the parsed config, so the menu fetch depends on the config
        // having been set first.
        String menuUrl = configObject.Config.data.menu;
        assertTrue(menuUrl.startsWith("http://"));

        DataModel.getInstance().setMenuObject(fetch(menuUrl, Constant.MENU_JSON)[0]);
        MenuObject menu = DataModel.getInstance().getMenuObject();
        assertNotNull(Utils.getDrawerMenuItem("Card").jsonUrl);

        // The cache is written before DataModel is cleared. The last two assertions then check
        // that Utils still returns the same menu URL and the same number of menu items without
        // DataModel's copies.
        Utils.writeConfigAndMenuToCache();
        // The casts choose the overloads that take an object rather than a JSON string.
        DataModel.getInstance().setConfigObject((ConfigObject) null);
        DataModel.getInstance().setMenuObject((MenuObject) null);

        assertEquals(menuUrl, Utils.getConfigObject().Config.data.menu);
        assertEquals(menu.menu.data.length, Utils.getMenuObject().menu.data.length);
    }

    @Test
    public void aConfigThatAnswers404ReachesTheProviderAsNull() throws Exception {
        // A null route makes the config request fail. fetch still returns, because the tag is
        // delivered with a null response.
        mServer.set(WelcomeActivity.CONFIG_JSON_URL, null);
        assertNull(fetch(WelcomeActivity.CONFIG_JSON_URL, Constant.CONFIG_JSON)[0]);
    }
}
