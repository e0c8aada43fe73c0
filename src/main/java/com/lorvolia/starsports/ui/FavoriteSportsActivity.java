/*
 * Runs the first-run flow in one container. onCreate places the on-boarding fragment.
 * proceedToFavSports replaces it with the favourite sports fragment when on-boarding calls back.
 * The finish() override opens AppNavigationActivity when the screen closes. mOpenHomeOnFinish
 * links these steps, and it is set only after the layout is shown.
 */
package com.lorvolia.starsports.ui;

import android.content.Intent;
import android.os.Bundle;

import com.lorvolia.starsports.fragments.FavoriteSportsFragment;
import com.lorvolia.starsports.fragments.OnBoardingFragment;

/**
 * First-run host: shows the on-boarding screen, then the favourite sports list. Both fragments
 * leave by finishing this activity, which then opens the drawer home.
 */
public class FavoriteSportsActivity extends StarSportsBaseFragmentActivity implements OnBoardingFragment.Callbacks {

    public static final String TAG = "FavoriteSportsActivity";

    /**
     * Set once the screen is really shown, so a finish caused by missing config (base class) does
     * not open the home screen.
     */
    private boolean mOpenHomeOnFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have finished this activity to restart from the welcome
        // screen. In that case nothing is set up and mOpenHomeOnFinish stays false.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_favorite_sports);
        mOpenHomeOnFinish = true;

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // current fragment, and replacing it here would send a returning user back to on-boarding.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_favorite_sports_container, new OnBoardingFragment(), "OnBoardingFragment")
                    .commit();
        }
    }

    @Override
    public void proceedToFavSports() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_favorite_sports_container, new FavoriteSportsFragment(), "FavoriteSportsFragment")
                .commit();
    }

    @Override
    public void finish() {
        if (mOpenHomeOnFinish) {
            // The flag is cleared first, so a second call to finish() does not start the home
            // screen again.
            mOpenHomeOnFinish = false;
            startActivity(new Intent(this, AppNavigationActivity.class));
        }
        super.finish();
    }
}
