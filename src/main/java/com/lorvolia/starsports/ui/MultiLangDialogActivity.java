/*
 * Fetches a multi-language video feed, lists its languages and plays the one the user picks.
 * onCreate reads the extras and starts an HttpHandler request. onRequestComplete stores the result
 * in DataModel, orders the first section's items into mLanguageItems and fills the list. The click
 * listener reads mLanguageItems by list position, so the displayed strings and that list must keep
 * the same order. The activity finishes after a choice, or when there is nothing to show.
 */
package com.lorvolia.starsports.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.DivaVideoObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.Utils;

import java.util.ArrayList;

/**
 * Language chooser for a live cricket stream offered in several commentary languages. Extras:
 * MULTILINGUAL_URL (a Diva video feed, one item per language) and TOUR_ID. The languages are listed
 * in the config's language order; the chosen one plays through the in-app flow when its content
 * type is a subscription id of the tour, otherwise directly.
 */
public class MultiLangDialogActivity extends StarSportsBaseFragmentActivity implements HttpResponseProvider {

    public static final String TAG = "MultiLangDialogActivity";

    private ListView mLanguagesListView;
    private ProgressBar mProgressBar;

    private String mTourId;
    private ArrayList<DivaVideoObject.DivaVideoItems> mLanguageItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_multi_lang_dialog);
        setTitle(Res.string(R.string.ui_multi_lang_title));

        mLanguagesListView = (ListView) findViewById(R.id.lv_multi_lang);
        mLanguagesListView.setOnItemClickListener(mLanguageClickListener);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_multi_lang);

        Bundle extras = getIntent().getExtras();
        // Missing extras give empty strings rather than null, so the request and the subscription
        // check always get a String.
        String multiLangUrl = extras != null ? extras.getString(Constant.MULTILINGUAL_URL, "") : "";
        mTourId = extras != null ? extras.getString(Constant.TOUR_ID, "") : "";

        mProgressBar.setVisibility(View.VISIBLE);
        // The response comes back through onRequestComplete, tagged DIVA_VIDEO_RELATIVE_JSON.
        HttpHandler.get(multiLangUrl, Constant.DIVA_VIDEO_RELATIVE_JSON, this);
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        mProgressBar.setVisibility(View.GONE);
        // A response with any other tag leaves mLanguageItems unchanged. On the first call that
        // value is null, so the screen shows the toast and ends.
        if (requestedJson.equals(Constant.DIVA_VIDEO_RELATIVE_JSON)) {
            DataModel.getInstance().setDivaVideoObject(result);
            // Any failure while reaching Section[0].Items, such as an empty Section array or a
            // null parsed object, is treated as having no languages.
            try {
                mLanguageItems = Utils.getLanguagesInOrder(DataModel.getInstance().getDivaVideoObject().Section[0].Items);
            } catch (Exception e) {
                mLanguageItems = null;
            }
        }
        if (mLanguageItems == null || mLanguageItems.isEmpty()) {
            Toast.makeText(this, Res.string(R.string.watch_now_unavailable), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        ArrayList<String> languages = new ArrayList<String>();
        for (DivaVideoObject.DivaVideoItems item : mLanguageItems) {
            // The language field is shown when Utils.isEmptyOrNA accepts it; otherwise lang is
            // shown instead.
            languages.add(Utils.isEmptyOrNA(item.language) ? item.lang : item.language);
        }
        mLanguagesListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_multi_lang, R.id.tv_multi_lang, languages));
    }

    private AdapterView.OnItemClickListener mLanguageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DivaVideoObject.DivaVideoItems item = mLanguageItems.get(position);
            // A content type found among the tour's subscription ids goes through the in-app flow,
            // which also receives the channel id. Any other content type plays directly.
            if (Utils.getSubscriptionIdsForCricketTour(mTourId).contains(item.ContentType)) {
                DivaPlayer.playVideoThroughInAppFlowHandler(MultiLangDialogActivity.this, item.ID, item.ChannelId, mTourId,
                        item.SportName, item.ContentType);
            } else {
                DivaPlayer.playVideo(MultiLangDialogActivity.this, item.ID, item.ContentType, mTourId, item.SportName);
            }
            // Closes the chooser in both cases once playback has been started.
            finish();
        }
    };
}
