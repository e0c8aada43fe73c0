/*
 * Protects every subclass screen from a missing config or menu in DataModel. On creation it checks
 * both and tries the cache once through Utils.readConfigAndMenuFromCache. Only if that returns
 * false does it send the user to WelcomeActivity and finish.
 */
package com.lorvolia.starsports.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.Utils;

/**
 * Base of every screen after the welcome screen. When the process was restarted and the config or
 * menu is no longer in memory, they are read back from the cache; if that fails the app starts
 * again from WelcomeActivity and this activity finishes, which subclasses test with isFinishing()
 * right after super.onCreate.
 */
public class StarSportsBaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "StarSportsBaseFragmentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either one is missing, both are reloaded from the cache.
        if (DataModel.getInstance().getConfigObject() == null || DataModel.getInstance().getMenuObject() == null) {
            if (!Utils.readConfigAndMenuFromCache()) {
                Log.w(TAG, "Config or menu not available, restarting from the welcome screen");
                Intent intent = new Intent(this, WelcomeActivity.class);
                // CLEAR_TOP closes any activities above an existing WelcomeActivity in the task,
                // so the restart does not sit on top of old screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // This finish() happens inside onCreate, so subclasses must return early when
                // isFinishing() is true.
                finish();
            }
        }
    }
}
