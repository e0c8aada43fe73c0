/*
 * Shows one news article on phones by placing a NewsDetailFragment in its container and passing it
 * the content URL from the extras. The action bar shows the title extra, and the home button only
 * finishes the activity.
 */
package com.lorvolia.starsports.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.lorvolia.starsports.fragments.NewsDetailFragment;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

/**
 * Phone host of one news article; extras "TITLE" and "NEWS CONTENT URL".
 */
public class NewsDetailActivity extends StarSportsBaseFragmentActivity {

    public static final String TAG = "NewsDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may have finished this activity to restart the app from the welcome
        // screen. Nothing is set up in that case.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_news_detail);

        Bundle extras = getIntent().getExtras();
        // Absent extras default to empty strings, so the title and the fragment's URL are never
        // null.
        String title = extras != null ? extras.getString("TITLE", "") : "";
        String newsContentUrl = extras != null ? extras.getString("NEWS CONTENT URL", "") : "";

        UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
                true, true, true, true);
        getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(title));

        // Only on a fresh start; after recreation the restored fragment already holds its
        // arguments.
        if (savedInstanceState == null) {
            NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
            Bundle args = new Bundle();
            args.putString("NEWS CONTENT URL", newsContentUrl);
            newsDetailFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_news_detail_container, newsDetailFragment, "NewsDetailFragment")
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button just closes this screen; it does not open a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
