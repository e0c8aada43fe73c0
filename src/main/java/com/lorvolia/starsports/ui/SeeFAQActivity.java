/*
 * Shows a SettingsWebViewFragment full screen under the standard action bar. The fragment gets an
 * empty argument bundle, so it has no "Setting Item Index" from a settings list.
 */
package com.lorvolia.starsports.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lorvolia.starsports.fragments.SettingsWebViewFragment;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

/**
 * Full-screen FAQ page opened from the subscribe screen; SettingsWebViewFragment loads the "FAQ"
 * settings item itself and finishes this activity on the home button.
 */
public class SeeFAQActivity extends StarSportsBaseFragmentActivity {

    public static final String TAG = "SeeFAQActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may have finished this activity to restart the app, and nothing is set up
        // then.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_see_faq);
        UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
                true, true, true, true);

        // Only on a fresh start; a recreated activity gets its restored fragment back.
        if (savedInstanceState == null) {
            SettingsWebViewFragment settingsWebViewFragment = new SettingsWebViewFragment();
            settingsWebViewFragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_see_faq_container, settingsWebViewFragment, "SettingsWebViewFragment")
                    .commit();
        }
    }
}
