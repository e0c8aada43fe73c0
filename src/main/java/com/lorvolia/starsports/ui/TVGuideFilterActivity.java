/*
 * Lets the user choose which TV guide channels to show. onCreate takes the channel names from the
 * intent and fills the header and description from the config's tvGuideInfo. It then binds the
 * names to a TVGuideFilterListAdapter. Apply saves the adapter's filter object through Utils
 * before returning RESULT_OK, while the home button returns RESULT_CANCELED and saves nothing. The
 * caller learns of a change only from the result code and reads the new filter from Utils.
 */
package com.lorvolia.starsports.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvolia.starsports.adapters.TVGuideFilterListAdapter;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

/**
 * Phone screen of the TV guide channel filter, started for result by TVGuideDetailFragment with
 * the extra "TV GUIDE FILTER CHANNELS NAME LIST". Apply stores the choice in Utils and returns
 * RESULT_OK.
 */
public class TVGuideFilterActivity extends StarSportsBaseFragmentActivity {

    public static final String TAG = "TVGuideFilterActivity";

    /**
     * Holds the user's channel choices until Apply reads them.
     */
    private TVGuideFilterListAdapter mTVGuideFilterListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_tv_guide_filter);
        UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)),
                true, true, true, true);

        ArrayList<String> channelsNameList = getIntent().getStringArrayListExtra("TV GUIDE FILTER CHANNELS NAME LIST");
        // A missing extra becomes an empty list, so the adapter never receives null and the screen
        // simply shows no channels.
        if (channelsNameList == null) {
            channelsNameList = new ArrayList<String>();
        }

        TextView chooseChannelHeader = (TextView) findViewById(R.id.tv_choose_channel_header);
        TextView filterQuote = (TextView) findViewById(R.id.tv_guide_filter_quote);
        ConfigObject.TVGuideInfo tvGuideInfo = Utils.getConfigObject().Config.data.tvGuideInfo;
        // Config texts replace the layout defaults only when present. Empty or NA values leave
        // both the header and the action bar title unchanged.
        if (!Utils.isEmptyOrNA(tvGuideInfo.filterText)) {
            chooseChannelHeader.setText(tvGuideInfo.filterText);
            getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(tvGuideInfo.filterText));
        }
        if (!Utils.isEmptyOrNA(tvGuideInfo.filterDescription)) {
            filterQuote.setText(tvGuideInfo.filterDescription);
        }

        ListView filterListView = (ListView) findViewById(R.id.lv_tv_guide_channels);
        mTVGuideFilterListAdapter = new TVGuideFilterListAdapter(channelsNameList);
        // The adapter needs the inflater and a context before the list view asks it for rows.
        mTVGuideFilterListAdapter.setInflater(getLayoutInflater(), this);
        filterListView.setAdapter(mTVGuideFilterListAdapter);

        Button applyBtn = (Button) findViewById(R.id.btn_apply);
        applyBtn.setOnClickListener(mApplyBtnClick);
    }

    private OnSingleClickListener mApplyBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The filter is written before the result is set, so the caller finds the new filter
            // in Utils as soon as it sees RESULT_OK.
            Utils.setTVGuideChannelsFilterList(mTVGuideFilterListAdapter.getTVGuideChannelsFilterObject());
            setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving by home reports a cancel and keeps the earlier filter in Utils. The system
            // back button also gives RESULT_CANCELED, the default result.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
