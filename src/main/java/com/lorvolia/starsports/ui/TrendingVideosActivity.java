/*
 * Loads a trending videos feed and shows it in a grid, with a retry view when loading fails.
 * onCreate reads the extras and calls loadTrendingVideos, which shows the progress bar and starts
 * an HttpHandler request. onRequestComplete stores the result in DataModel as the popular videos
 * object and builds a VideosAdapter of type TYPE_TRENDING_VIDEOS. The retry button hides the retry
 * view and repeats the same request.
 */
package com.lorvolia.starsports.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvolia.starsports.adapters.VideosAdapter;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;

/**
 * Grid of trending videos opened from the last card; extras "TITLE" and "TRENDING VIDEOS URL".
 */
public class TrendingVideosActivity extends StarSportsBaseFragmentActivity implements HttpResponseProvider {

    public static final String TAG = "TrendingVideosActivity";

    private GridView mVideosGridView;
    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;

    /**
     * Kept so a retry can request the same URL again. It is empty when the extra is missing.
     */
    private String mTrendingVideosUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_trending_videos);

        Bundle extras = getIntent().getExtras();
        String title = extras != null ? extras.getString("TITLE", "") : "";
        mTrendingVideosUrl = extras != null ? extras.getString("TRENDING VIDEOS URL", "") : "";

        UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
                true, true, true, true);
        getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(title));

        mVideosGridView = (GridView) findViewById(R.id.gv_videos);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_videos);
        mRetryView = (RelativeLayout) findViewById(R.id.rr_retry);
        mRetryBtn = (Button) findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);

        loadTrendingVideos();
    }

    private void loadTrendingVideos() {
        mProgressBar.setVisibility(View.VISIBLE);
        // The answer arrives through onRequestComplete, tagged VIDEOS_JSON.
        HttpHandler.get(mTrendingVideosUrl, Constant.VIDEOS_JSON, this);
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        mProgressBar.setVisibility(View.GONE);
        if (requestedJson.equals(Constant.VIDEOS_JSON)) {
            // The trending list is stored in DataModel's popular videos slot, replacing whatever
            // was there. A null parsed object, for example from an unreadable result, shows the
            // retry view.
            DataModel.getInstance().setPopularVideosObject(result);
            if (DataModel.getInstance().getPopularVideosObject() != null) {
                // A new adapter is built on every successful load and replaces any earlier one.
                mVideosGridView.setAdapter(new VideosAdapter(this, Constant.TYPE_TRENDING_VIDEOS, "", "", 0));
            } else {
                showRetryView();
            }
        } else {
            // A response with any other tag counts as a failure.
            showRetryView();
        }
    }

    /**
     * onRequestComplete has already hidden the progress bar, so only the grid and the retry view
     * are swapped here.
     */
    private void showRetryView() {
        mVideosGridView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mVideosGridView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Shows the grid again and repeats the request with the stored mTrendingVideosUrl.
            hideRetryView();
            loadTrendingVideos();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
