/*
 * Runs the start-up sequence: onCreate shows a spinner and requests the config, and HttpHandler
 * calls onRequestComplete back with the tag given on each request, which routes the result. A
 * config that holds Config.data gives the menu url, whose download is the second step. Once a menu
 * object is held, both are written to cache and the next screen starts. Any missing object or
 * unknown tag stops the chain and shows the retry panel, whose button starts again from the
 * config. The progress bar and the retry panel are never shown together, since each path hides one
 * before it shows the other.
 */
package com.lorvolia.starsports.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Prefs;
import com.lorvolia.starsports.utils.Utils;

/**
 * Launcher screen: downloads the config and then the drawer menu it points to, caches both, and
 * opens the favourite sports on-boarding on the first run or the drawer home afterwards.
 */
public class WelcomeActivity extends Activity implements HttpResponseProvider {

    public static final String TAG = "WelcomeActivity";

    public static final String CONFIG_JSON_URL = "http://feeds.example/android/config.json";

    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_welcome);
        mRetryView = (RelativeLayout) findViewById(R.id.rr_retry);
        mRetryBtn = (Button) findViewById(R.id.btn_network_retry);
        // Retry goes through OnSingleClickListener, so a double tap does not start two config
        // downloads at once.
        mRetryBtn.setOnClickListener(mRetryBtnClick);

        // Registers this screen with the analytics tracker before the first request goes out.
        GTM.setScreenTracker(StarSportsLIVEPROApp.getApplication().getTracker(), this);
        loadConfig();
    }

    private void loadConfig() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The tag CONFIG_JSON comes back with the result, and that tag is how onRequestComplete
        // tells this answer from the menu one.
        HttpHandler.get(CONFIG_JSON_URL, Constant.CONFIG_JSON, this);
    }

    private void loadMenu(String menuUrl) {
        HttpHandler.get(menuUrl, Constant.MENU_JSON, this);
    }

    private ConfigObject getConfigObject() {
        return DataModel.getInstance().getConfigObject();
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // Tags are compared by text with equals, so requestedJson must not be null.
        if (requestedJson.equals(Constant.CONFIG_JSON)) {
            DataModel.getInstance().setConfigObject(result);
            // Every level down to Config.data is checked because the menu url is read from it; a
            // null at any level, whatever the cause, is handled as a failed download.
            if (getConfigObject() != null && getConfigObject().Config != null && getConfigObject().Config.data != null) {
                loadMenu(getConfigObject().Config.data.menu);
            } else {
                showRetryView();
            }
        } else if (requestedJson.equals(Constant.MENU_JSON)) {
            DataModel.getInstance().setMenuObject(result);
            if (DataModel.getInstance().getMenuObject() != null) {
                // Caching is reached only once both config and menu are held, so it never runs
                // after a failed step.
                Utils.writeConfigAndMenuToCache();
                launchNextScreen();
            } else {
                showRetryView();
            }
        } else {
            showRetryView();
        }
    }

    /**
     * The first run goes through on-boarding and favourite sports, later runs straight to the
     * drawer home.
     */
    private void launchNextScreen() {
        mProgressBar.setVisibility(View.GONE);
        Intent intent;
        // The stored flag defaults to true, so a fresh install always goes to
        // FavoriteSportsActivity first.
        if (Prefs.getInstance().isFavSportsNotYetLaunched()) {
            intent = new Intent(this, FavoriteSportsActivity.class);
        } else {
            intent = new Intent(this, AppNavigationActivity.class);
        }
        startActivity(intent);
        // finish takes the welcome screen off the back stack, so Back from the next screen does
        // not return here and repeat the downloads.
        finish();
    }

    private void showRetryView() {
        Log.w(TAG, "Config or menu download failed");
        mProgressBar.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mRetryView.setVisibility(View.GONE);
    }

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The panel is hidden first, and loadConfig then shows the spinner again, so the two
            // never show at the same time.
            hideRetryView();
            loadConfig();
        }
    };
}
