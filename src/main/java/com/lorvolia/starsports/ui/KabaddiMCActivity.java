/*
 * Runs a Kabaddi match centre screen. onCreate reads the launcher object from the intent and, when
 * its league and match ids are usable, either builds the pager from the KabaddiMCObject already
 * held by the DataModel singleton or requests the match JSON through HttpHandler.
 * onRequestComplete stores that JSON in DataModel and asks KabaddiMatchStatusHandler for the match
 * status; OnGetMatchStatusResponse sets the three status flags and builds the pager on its first
 * call. For a live match a Timer starts KabaddiMCAutoRefreshService at a configured interval, and
 * each "Refresh Kabaddi MatchCentre" broadcast received while resumed repeats the status request.
 * The Watch Now or Replay button fetches a video JSON and plays its first item through DivaPlayer.
 */
package com.lorvolia.starsports.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvolia.starsports.R;
import com.lorvolia.starsports.adapters.KabaddiMCPagerAdapter;
import com.lorvolia.starsports.adapters.KabaddiMatchesStickyListAdapter;
import com.lorvolia.starsports.handlers.KabaddiMatchStatusCallback;
import com.lorvolia.starsports.handlers.KabaddiMatchStatusHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.DivaVideoObject;
import com.lorvolia.starsports.model.KabaddiMCLauncherObject;
import com.lorvolia.starsports.model.KabaddiMCObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.autorefresh.KabaddiMCAutoRefreshService;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.PagerSlidingTabStrip;
import com.lorvolia.starsports.views.fontaware.AppButton;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is KabaddiMCActivity. It shows the Kabaddi match centre pages through
 * KabaddiMCPagerAdapter and handles the click event of Watch Now and Replay button.
 */
public class KabaddiMCActivity extends StarSportsBaseFragmentActivity implements
        HttpResponseProvider, KabaddiMatchStatusCallback {
    /**
     * Phone action button; setActionBtnForMobile casts it to AppButton, so the layout view with
     * this id must be an AppButton.
     */
    private Button mWatchNow;
    private Button mRetryBtn;
    private ViewPager mKabaddiMCViewPager;
    private KabaddiMCPagerAdapter mKabaddiMCPagerAdapter;
    /**
     * Set on each connected click and read later, when the video JSON returns, for its URL, its
     * live or replay flag and its text as the analytics label.
     */
    private AppButton mCurrentClickedBtn;
    private ProgressBar mProgressBar;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Set only by setKabaddiMCLauncherData; every URL builder below dereferences it, so they can
     * run only after that method found the launcher object.
     */
    public KabaddiMCLauncherObject mKabaddiMCLauncherObject;
    private DisplayImageOptions mDisplayImageOptions;
    private RelativeLayout mRetryView;
    /**
     * These three flags are written only by OnGetMatchStatusResponse; until then all are false,
     * which getHighlightedTab and the button set-up treat as an upcoming match.
     */
    public Boolean mIsMatchUpcoming = false;
    public Boolean mIsMatchLive = false;
    public Boolean mIsMatchConcluded = false;
    /**
     * Non-null only while the auto-refresh timer is scheduled; scheduleAutoRefreshTimer checks it
     * so at most one timer runs, and stopAutoRefreshService resets it.
     */
    private Timer mAutoRefreshTimer;
    private View mBtnLayout;
    /**
     * Passed to the pager adapter; it stays null when the intent carries no extras.
     */
    private Boolean mIsVideoTabEnabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing at this point, no layout, views or requests are set
        // up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_kabaddi_mc);
        getActionBar().setTitle("");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
             // Bundle.getBoolean yields false when the key is absent.
             mIsVideoTabEnabled = bundle.getBoolean(Constant.IS_VIDEO_TAB_ENABLED);
        }
        // Views must exist before setKabaddiMCData, which shows mProgressBar and may build the
        // pager.
        initializeViews();
        // Data is loaded only when the launcher object has both ids; otherwise the screen stays
        // without a pager or request.
        if(setKabaddiMCLauncherData()){
            setKabaddiMCData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered on pause; each broadcast
        // triggers a new match status request.
        registerReceiver(mBroadcastReceiver, new IntentFilter("Refresh Kabaddi MatchCentre"));
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so the receiver is only active while the
        // activity is in the foreground.
        unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Adds nothing beyond the superclass; the refresh service is stopped in onDestroy, on back
        // and on home instead.
        super.onStop();
    }

    /**
     * method to initialize ui items
     */
    private void initializeViews() {
        mKabaddiMCViewPager = (ViewPager) findViewById(R.id.viewpager_kabaddi_mc);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_slide_tab_strip);
        mBtnLayout = findViewById(R.id.include_kabaddi_mc_btn_overlay);
        mWatchNow = (Button) findViewById(R.id.btn_mc_overlay_2);
        mRetryView = (RelativeLayout) findViewById(R.id.rr_retry);
        mRetryBtn = (Button) findViewById(R.id.btn_network_retry);
        // Retry clicks hide the retry view and repeat setKabaddiMCData.
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_kabaddi_mc);
        // Images are scaled to the exact view size, decoded as RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888) and cached on disk; setTeamsLogo reuses these options.
        mDisplayImageOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
        UIUtils.setActionBarProperties(this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)), true, true, true, true);
    }

    /**
     * This Method is used to set up ViewPager and ViewPagerAdapter. For a live match it also
     * schedules the AutoRefresh timer.
     */
    private void setKabaddiMatchCentreViewPager() {
        // Reached from the asynchronous status callback, which can arrive after the user has left,
        // so a finishing activity gets no pager.
        if (this == null || isFinishing()) {
            return;
        }
        // The pager is built only once, so this is the only place the timer starts; a match that
        // becomes live later does not schedule it here.
        if(mIsMatchLive){
             scheduleAutoRefreshTimer();
        }
        mKabaddiMCPagerAdapter = new KabaddiMCPagerAdapter(getSupportFragmentManager(),mIsVideoTabEnabled);
        mKabaddiMCViewPager.setAdapter(mKabaddiMCPagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mKabaddiMCViewPager.setOffscreenPageLimit(3);
        setPagerSlidingTabStrip();
    }

    /**
     * This method is used to set PagerSlidingTabStrip to view
     */
    private void setPagerSlidingTabStrip() {
        mPagerSlidingTabStrip.setViewPager(mKabaddiMCViewPager, false);
        UIUtils.setPagerSlidingTabStripProperties(this, mPagerSlidingTabStrip);
        // The starting tab depends on the status flags, which the status callback has set before
        // this runs.
        int highlightedTab = getHighlightedTab();
        UIUtils.setHighlightedTabColor(this, highlightedTab, mKabaddiMCViewPager, mPagerSlidingTabStrip);
        mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * This listener highlights the selected tab and shows the button layout only on phones and not on the videos tab
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            UIUtils.setHighlightedTabColor(KabaddiMCActivity.this, i, mKabaddiMCViewPager, mPagerSlidingTabStrip);
            // Uses the config item at the same index as the selected page: the videos item hides
            // the button overlay, others show it only on phones.
            if (getMatchCentreInfo().matchCentreItems[i].type.equalsIgnoreCase(Constant.TYPE_VIDEOS)) {
                mBtnLayout.setVisibility(View.GONE);
            }else {
                if(UIUtils.isPhone){
                    mBtnLayout.setVisibility(View.VISIBLE);
                }else {
                    mBtnLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    };


    /**
     * Applies the same overlay rule as onPageSelected to the page currently shown; the
     * action-button methods call it so the overlay matches the page after match info is bound.
     */
    private void setButtonLayout(){
        if (getMatchCentreInfo().matchCentreItems[mKabaddiMCViewPager.getCurrentItem()].type.equalsIgnoreCase(Constant.TYPE_VIDEOS)) {
            mBtnLayout.setVisibility(View.GONE);
        } else {
            if (UIUtils.isPhone) {
                mBtnLayout.setVisibility(View.VISIBLE);
            } else {
                mBtnLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method reads the launcher object from the intent and returns true if its league id and match id are available
     *
     * @return
     */
    private boolean setKabaddiMCLauncherData() {
        // Returns false when the launcher object is missing or when either id is empty or NA by
        // Utils.isEmptyOrNA; getExtras() itself is dereferenced, so the intent must carry extras.
        boolean status = false;
        if (getIntent().getExtras().getSerializable(Constant.KABADDI_MC_LAUNCHER_OBJ) != null) {
            mKabaddiMCLauncherObject = (KabaddiMCLauncherObject) getIntent().getExtras().getSerializable(Constant.KABADDI_MC_LAUNCHER_OBJ);
            status = !Utils.isEmptyOrNA(mKabaddiMCLauncherObject.leagueId) && !Utils.isEmptyOrNA(mKabaddiMCLauncherObject.matchId);
        }
        return status;
    }

    /**
     * This method is called when user press Retry Button to request the match data again
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            // The retry view is hidden first so the pager area is visible again, then the load is
            // repeated from the cache check.
            hideRetryView();
            setKabaddiMCData();
        }
    };

    /**
     * This method requests the Kabaddi Match Data and sets up the viewPager if the data is already present
     */
    private void setKabaddiMCData() {
        // A cached match object builds the pager at once; on this path no status request is made,
        // so the three flags keep their current values.
        if (getKabaddiMCObject() != null) {
            setKabaddiMatchCentreViewPager();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The Constant.KABADDI_MC_JSON key routes the response to the match-data branch of
            // onRequestComplete.
            HttpHandler.get(getKabaddiMCJsonUrl(), Constant.KABADDI_MC_JSON, this);

        }
    }


    /**
     * This method is used to get MatchCentreInfo from ConfigObject
     *
     * @return
     */
    public ConfigObject.MatchCentreInfo getMatchCentreInfo() {
        // Walks the config chain with no null checks, so every link in the loaded config must be
        // present.
        return Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo;
    }

    /**
     * This method is used to get KabaddiMCObject from DataModel
     *
     * @return
     */
    public KabaddiMCObject getKabaddiMCObject() {
        return DataModel.getInstance().getKabaddiMCObject();
    }

    /**
     * This method is used to get KabaddiTeamsObject from KabaddiMCObject
     *
     * @return
     */
    public KabaddiMCObject.KabaddiTeam[] getKabaddiTeamsObject() {
        // Needs a non-null match object; returns null when the teams wrapper is absent, which
        // callers check together with a length of at least 2.
        return getKabaddiMCObject().teams != null ? getKabaddiMCObject().teams.team : null;
    }

    /**
     * This method is used to get KabaddiEventsObject from KabaddiMCObject
     *
     * @return
     */
    public KabaddiMCObject.Event[] getKabaddiEventsObject() {
        // Same pattern as getKabaddiTeamsObject: null when the events wrapper is absent.
        return getKabaddiMCObject().events != null ? getKabaddiMCObject().events.event : null;
    }


    /**
     * This method is used to get TeamLogoUrl from MatchCentreInfo and on Basis of Device it replace the sizes of the image
     *
     * @return
     */
    public String getTeamLogoUrl() {
        // The configured logo template has its size token replaced with IMAGE_SIZE_1 on
        // non-tablets and IMAGE_SIZE_2 on tablets; String.replace swaps every occurrence, and
        // setTeamsLogo later fills in the team token.
        String teamLogoUrl = getMatchCentreInfo().teamLogo;
        if (!UIUtils.isTablet) {
            teamLogoUrl = teamLogoUrl.replace(Constant.TYPE_IMAGE_SIZE, Constant.IMAGE_SIZE_1);
        } else {
            teamLogoUrl = teamLogoUrl.replace(Constant.TYPE_IMAGE_SIZE, Constant.IMAGE_SIZE_2);
        }
        return teamLogoUrl;
    }

    /**
     * This method is used to get which tab will be highlighted on Basis of LeagueId and MatchType of Match
     */
    private int getHighlightedTab() {

        // Finds the tab type for this league and status in the config, then the index of the
        // matching match-centre item; when nothing matches, the index stays 0 and the first tab is
        // highlighted.
        String highlightedTab = "";
        ConfigObject.LeagueWiseMCCondition[] leagueWiseMCCondition = getMatchCentreInfo().leagueWiseMCCondition;
        for (ConfigObject.LeagueWiseMCCondition leagueInfo : leagueWiseMCCondition) {
            // Compares the config league id with the series id of the loaded match, so
            // match_detail and series must be present.
            if (leagueInfo.leagueId.equalsIgnoreCase(getKabaddiMCObject().match_detail.series.id.toString())) {
                for (ConfigObject.MCCondition mcCondition : leagueInfo.mcCondition) {
                    // Live is checked before concluded, and anything else is treated as upcoming;
                    // a later matching condition overwrites an earlier one.
                    if (mIsMatchLive) {
                        if (mcCondition.matchType.equalsIgnoreCase(Constant.TYPE_LIVE_MATCH)) {
                            highlightedTab = mcCondition.highlightedTabType;
                        }
                    } else if (mIsMatchConcluded) {
                        if (mcCondition.matchType.equalsIgnoreCase(Constant.TYPE_CONCLUDED_MATCH)) {
                            highlightedTab = mcCondition.highlightedTabType;
                        }
                    } else {
                        if (mcCondition.matchType.equalsIgnoreCase(Constant.TYPE_UPCOMING_MATCH)) {
                            highlightedTab = mcCondition.highlightedTabType;
                        }
                    }
                }
            }

        }
        int index = 0;
        // The last item whose type equals the chosen tab wins; for items [scores, commentary,
        // videos] and tab type "videos" the result is 2.
        for (int i=0;i<getMatchCentreInfo().matchCentreItems.length;i++) {
            if (getMatchCentreInfo().matchCentreItems[i].type.equalsIgnoreCase(highlightedTab)) {
                index = i;
            }
        }
        return index;
    }


    /**
     * This method is used to get KabaddiMCJsonUrl from MatchCentreInfo
     *
     * @return
     */
    public String getKabaddiMCJsonUrl() {
        String mcFeedURL = getMatchCentreInfo().mcFeedurl;
        // Replaces every match-id token in the feed template with the launcher's match id; the
        // timer task uses the same URL for the refresh service.
        return mcFeedURL.replace(Constant.TYPE_MATCH_ID_KABADDI, mKabaddiMCLauncherObject.matchId);
    }

    /**
     * This method is used to get Live Url from MatchCentreInfo
     *
     * @return
     */
    private String getWatchNowRelativeUrl() {
        String watchNowUrl = getMatchCentreInfo().liveUrl;
        // Series token first, then match token; the result becomes the Watch Now button URL and is
        // also handed to KabaddiMatchStatusHandler.
        watchNowUrl = watchNowUrl.replace(Constant.TYPE_SERIES_ID_KABADDI, mKabaddiMCLauncherObject.leagueId);
        return watchNowUrl.replace(Constant.TYPE_MATCH_ID_KABADDI, mKabaddiMCLauncherObject.matchId);
    }

    /**
     * This method is used to get Replay Url from MatchCentreInfo
     *
     * @return
     */
    public String getReplayRelativeUrl() {

        String replayUrl = getMatchCentreInfo().replayUrl;
        // Same two-token substitution as the Watch Now URL, applied to the replay template for
        // concluded matches.
        replayUrl = replayUrl.replace(Constant.TYPE_SERIES_ID_KABADDI, mKabaddiMCLauncherObject.leagueId);
        return replayUrl.replace(Constant.TYPE_MATCH_ID_KABADDI, mKabaddiMCLauncherObject.matchId);
    }

    /**
     * This method is used to get Match Videos Url from MatchCentreInfo
     *
     * @return
     */
    public String getMatchVideosUrl() {
        String matchVideosUrl = getMatchCentreInfo().videosJsonUrl;
        // Same two-token substitution, applied to the videos JSON template.
        matchVideosUrl = matchVideosUrl.replace(Constant.TYPE_SERIES_ID_KABADDI, mKabaddiMCLauncherObject.leagueId);
        return matchVideosUrl.replace(Constant.TYPE_MATCH_ID_KABADDI, mKabaddiMCLauncherObject.matchId);
    }

    /**
     * This method is used to get Standings Url from MatchCentreInfo
     *
     * @return
     */
    public String getStandingsUrl() {
        String standingsUrl = getMatchCentreInfo().standingsUrl;
        // Only the series token is replaced, since standings belong to the league rather than one
        // match.
        return standingsUrl.replace(Constant.TYPE_SERIES_ID_KABADDI, mKabaddiMCLauncherObject.leagueId);
    }

    /**
     * This method returns DivaVideoObject present in DataModel Class
     *
     * @return
     */
    public DivaVideoObject getDivaVideoObject() {
        return DataModel.getInstance().getDivaVideoObject();
    }


    /**
     * Set details of Match to respective UI Items.
     */
    public void setMatchInfo(View rootView, String screenType) {

        // rootView must contain these ids; the layout chosen for the screen decides which optional
        // views below are looked up.
        TextView teamAName = (TextView) rootView.findViewById(R.id.tv_mc_team_a_name);
        TextView teamBName = (TextView) rootView.findViewById(R.id.tv_mc_team_b_name);
        ImageView teamALogo = (ImageView) rootView.findViewById(R.id.img_mc_team_a_logo);
        ImageView teamBLogo = (ImageView) rootView.findViewById(R.id.img_mc_team_b_logo);
        TextView matchTime = (TextView) rootView.findViewById(R.id.tv_mc_match_time);
        // On a non-tablet match-stats screen only "vs" or the clock is shown: upcoming shows "vs",
        // any other state shows the clock when match details exist.
        if (!UIUtils.isTablet && screenType.equalsIgnoreCase(Constant.TYPE_MATCH_STATS)) {
            TextView vs = (TextView) rootView.findViewById(R.id.tv_mc_vs);
            if (mIsMatchUpcoming) {
                vs.setVisibility(View.VISIBLE);
                matchTime.setVisibility(View.GONE);
            } else {
                if (getKabaddiMCObject() != null && getKabaddiMCObject().match_detail != null) {
                    vs.setVisibility(View.GONE);
                    matchTime.setVisibility(View.VISIBLE);
                    setMatchTime(matchTime);
                }
            }
        } else {
            // Every other case binds the full header: number, time, venue, result, score and live
            // badge.
            TextView matchResult = (TextView) rootView.findViewById(R.id.tv_mc_match_result);
            TextView matchNumber = (TextView) rootView.findViewById(R.id.tv_mc_match_number);
            TextView stadiumName = (TextView) rootView.findViewById(R.id.tv_mc_stadium_name);
            TextView liveBtn = (TextView) rootView.findViewById(R.id.tv_mc_live_text);
            TextView matchScore = (TextView) rootView.findViewById(R.id.tv_mc_match_score);

            matchResult.setVisibility(View.VISIBLE);
            matchNumber.setVisibility(View.VISIBLE);
            if (getKabaddiMCObject() != null) {
                if (getKabaddiMCObject().match_detail != null) {
                    setMatchNumber(matchNumber);
                    setMatchTime(matchTime);
                    setStadiumName(stadiumName);
                    setMatchResult(matchResult);
                }
                // Indices 0 and 1 are read, so at least two teams are required.
                if (getKabaddiTeamsObject() != null && getKabaddiTeamsObject().length >= 2) {
                    setMatchScore(matchScore);
                }
                if (mIsMatchLive)
                {
                    liveBtn.setVisibility(View.VISIBLE);
                    // The live badge text comes from the league-wise label config; non-live
                    // matches keep the badge INVISIBLE so it still takes its space.
                    liveBtn.setText(Utils.getTourWiseLabelConfigKabaddi(mKabaddiMCLauncherObject.leagueId).mcFootballLiveBadgeTitle);
                } else {
                    liveBtn.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Names and logos also use teams 0 and 1, hence the same two-team check.
        if (getKabaddiMCObject() != null && getKabaddiTeamsObject() != null && getKabaddiTeamsObject().length >= 2) {
            setTeamNames(teamAName, teamBName);
            setTeamsLogo(teamALogo, teamBLogo);
        }
        // Phones configure the activity-level overlay button; tablets configure a button inside
        // rootView.
        if(UIUtils.isPhone){
            setActionBtnForMobile();
        }else{
            setActionBtnForTablet(rootView);
        }
    }

    /**
     * This method is used to set Match Number to UI Items.
     *
     * @param matchNumber
     */
    private void setMatchNumber(TextView matchNumber) {
        // Leaves the view untouched when no match number is present.
        if (getKabaddiMCObject().match_detail.match_number != null) {
            matchNumber.setText(getKabaddiMCObject().match_detail.match_number);
        }
    }

    /**
     * This method is used to set Match Result for Upcoming and Concluded matches to UI Items.
     *
     * @param matchResult
     */
    private void setMatchResult(TextView matchResult) {
        // Status 5 with a result value shows that value; status 1 shows the upcoming text; any
        // other status shows the status string. For example, status 5 with a null result falls
        // through and shows the status string.
        if (getKabaddiMCObject().match_detail.status_id != null) {
            // status 5: concluded, status 1: upcoming
            if ((getKabaddiMCObject().match_detail.status_id.intValue() != 5 || getKabaddiMCObject().match_detail.result == null || getKabaddiMCObject().match_detail.result.value == null)) {
                if (getKabaddiMCObject().match_detail.status_id.intValue() == 1) {
                    matchResult.setText(getMatchResult());
                } else if (getKabaddiMCObject().match_detail.status != null) {
                    matchResult.setText(getKabaddiMCObject().match_detail.status);
                }
            } else {
                matchResult.setText(getKabaddiMCObject().match_detail.result.value);
            }

        }
    }

    /**
     * This method returns the upcoming match text built from the match date and start time.
     *
     * @return
     */
    public String getMatchResult() {
        String matchResult = "";
        // Returns an empty string unless both date and start time exist; otherwise it joins the
        // upcoming label, the date reformatted between the two Constant formats, the start time
        // and the IST label.
        if (getKabaddiMCObject().match_detail.date != null && getKabaddiMCObject().match_detail.start_time != null) {
            matchResult = Res.string(R.string.kabaddi_upcoming_text) + " " + Utils.convertDateFormat(getKabaddiMCObject().match_detail.date, Constant.DATE_MM_DD_YY_FORMAT, Constant.MONTH_DATE_FORMAT) + ", " + getKabaddiMCObject().match_detail.start_time
                    + " " + Res.string(R.string.kabaddi_ist_time);
        }
        return matchResult;

    }

    /**
     * This method is used to set MatchTime according to Match Status.
     *
     * @param matchTime
     */
    private void setMatchTime(TextView matchTime) {
        if (getKabaddiMCObject().match_detail.status_id != null) {
            // Statuses 2 to 4 and 6 or more show the clock minutes; 5 shows the configured
            // concluded text; 1 and other values leave the view unchanged.
            if ((getKabaddiMCObject().match_detail.status_id.intValue() >= 2 && getKabaddiMCObject().match_detail.status_id.intValue() <= 4) || getKabaddiMCObject().match_detail.status_id.intValue() >= 6) {
                if (getKabaddiMCObject().match_detail.clock != null && getKabaddiMCObject().match_detail.clock.minutes != null) {
                    // "#00" pads to at least two digits: 7 gives "07'", 45 gives "45'", and 123
                    // gives "123'".
                    matchTime.setText(new DecimalFormat("#00").format(getKabaddiMCObject().match_detail.clock.minutes) + "'");
                }
            } else if (getKabaddiMCObject().match_detail.status_id.intValue() == 5) {
                matchTime.setText(getMatchCentreInfo().concludedMatchStatus);
            }
        }
    }

    /**
     * This method is used to set Stadium Name to UI Item.
     *
     * @param stadiumName
     */
    private void setStadiumName(TextView stadiumName) {
        if (getKabaddiMCObject().match_detail.venue != null && getKabaddiMCObject().match_detail.venue.name != null) {
            stadiumName.setText(getKabaddiMCObject().match_detail.venue.name);
        }
    }

    /**
     * This method is used to set Team Names to UI Items.
     *
     * @param teamANameTextView
     * @param teamBNameTextView
     */
    private void setTeamNames(TextView teamANameTextView, TextView teamBNameTextView) {
        // Fills both team names and replaces the empty action-bar title set in onCreate with "A vs
        // B" built from the short names.
        teamANameTextView.setText(getKabaddiTeamsObject()[0].name);
        teamBNameTextView.setText(getKabaddiTeamsObject()[1].name);
        getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(getKabaddiTeamsObject()[0].short_name + " vs " + getKabaddiTeamsObject()[1].short_name));
    }

    /**
     * This method is used to set Match Score to UI Items.
     *
     * @param matchScore
     */
    private void setMatchScore(TextView matchScore) {
        // The score is shown only when both teams have one, joined by
        // Constant.MATCH_SCORE_SEPARATOR.
        if (getKabaddiTeamsObject()[0].score != null && getKabaddiTeamsObject()[1].score != null) {
            matchScore.setText(getKabaddiTeamsObject()[0].score + Constant.MATCH_SCORE_SEPARATOR + getKabaddiTeamsObject()[1].score);
        }
    }

    /**
     * This method is used to set Team Logos into respective ImageViews.
     *
     * @param teamALogo
     * @param teamBLogo
     */
    public void setTeamsLogo(ImageView teamALogo, ImageView teamBLogo) {
        String teamALogoUrl;
        String teamBLogoUrl;
        // The team-id token takes precedence over the short-name token; a template with neither
        // loads no logos. Any exception, such as a missing id, is printed so the rest of
        // setMatchInfo still runs.
        try {
            String teamLogoUrl = getTeamLogoUrl();
            if (teamLogoUrl.contains(Constant.TYPE_TEAM_ID)) {
                teamALogoUrl = teamLogoUrl.replace(Constant.TYPE_TEAM_ID, getKabaddiTeamsObject()[0].id.toString());
                teamBLogoUrl = teamLogoUrl.replace(Constant.TYPE_TEAM_ID, getKabaddiTeamsObject()[1].id.toString());
                ImageLoader.getInstance().displayImage(teamALogoUrl, teamALogo, mDisplayImageOptions);
                ImageLoader.getInstance().displayImage(teamBLogoUrl, teamBLogo, mDisplayImageOptions);
            } else if (teamLogoUrl.contains(Constant.TYPE_TEAM_SHORT_NAME)) {
                teamALogoUrl = teamLogoUrl.replace(Constant.TYPE_TEAM_SHORT_NAME, getKabaddiTeamsObject()[0].short_name);
                teamBLogoUrl = teamLogoUrl.replace(Constant.TYPE_TEAM_SHORT_NAME, getKabaddiTeamsObject()[1].short_name);
                ImageLoader.getInstance().displayImage(teamALogoUrl, teamALogo, mDisplayImageOptions);
                ImageLoader.getInstance().displayImage(teamBLogoUrl, teamBLogo, mDisplayImageOptions);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This method is used to configure Action Button according to the match status.
     */
    private void setActionBtnForMobile() {

        // Live is checked before concluded: live shows a red Watch Now button with the live URL,
        // concluded a blue Replay button with the replay URL, and an upcoming match hides the
        // button.
        setButtonLayout();
        if (mIsMatchLive) {
            mWatchNow.setVisibility(View.VISIBLE);
            mWatchNow.setText(Utils.getTourWiseLabelConfigKabaddi(mKabaddiMCLauncherObject.leagueId).mcWatchNowBtnTitle);
            mWatchNow.setBackgroundColor(Res.color(R.color.red_orange));
            ((AppButton) mWatchNow).setUrl(getWatchNowRelativeUrl());
            ((AppButton) mWatchNow).setLiveUrl(true);
        } else if (mIsMatchConcluded) {
            mWatchNow.setVisibility(View.VISIBLE);
            mWatchNow.setText(Utils.getTourWiseLabelConfigKabaddi(mKabaddiMCLauncherObject.leagueId).mcReplayBtnTitle);
            mWatchNow.setBackgroundColor(Res.color(R.color.tory_blue));
            ((AppButton) mWatchNow).setUrl(getReplayRelativeUrl());
            ((AppButton) mWatchNow).setReplayUrl(true);
        } else {
            mWatchNow.setVisibility(View.GONE);
        }

        // The listener is attached in every state, including when the button is hidden.
        mWatchNow.setOnClickListener(mOnVideoBtnClickListener);
    }

    private void setActionBtnForTablet(View view) {
        // Same state rules as setActionBtnForMobile, but for a button found in the given view, so
        // each tablet page has its own button.
        setButtonLayout();
        AppButton watchNow = (AppButton) view.findViewById(R.id.btn_mc_info_watch_now);
        watchNow.setOnClickListener(mOnVideoBtnClickListener);
        if (mIsMatchLive) {
            watchNow.setVisibility(View.VISIBLE);
            watchNow.setText(Utils.getTourWiseLabelConfigKabaddi(mKabaddiMCLauncherObject.leagueId).mcWatchNowBtnTitle);
            watchNow.setBackgroundColor(Res.color(R.color.red_orange));
            watchNow.setUrl(getWatchNowRelativeUrl());
            watchNow.setLiveUrl(true);
        } else if (mIsMatchConcluded) {
            watchNow.setVisibility(View.VISIBLE);
            watchNow.setText(Utils.getTourWiseLabelConfigKabaddi(mKabaddiMCLauncherObject.leagueId).mcReplayBtnTitle);
            watchNow.setBackgroundColor(Res.color(R.color.tory_blue));
            watchNow.setUrl(getReplayRelativeUrl());
            watchNow.setReplayUrl(true);
        } else {
            watchNow.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to request the match status.
     */
    public void setMatchType() {
        // Passes the Watch Now URL and current status_id; the result returns through
        // OnGetMatchStatusResponse, and the match object with match_detail must already be loaded.
        KabaddiMatchStatusHandler kabaddiMatchStatusHandler = new KabaddiMatchStatusHandler(KabaddiMCActivity.this, getWatchNowRelativeUrl(), getKabaddiMCObject().match_detail.status_id, true, null, 0);
        kabaddiMatchStatusHandler.requestForMatchStatus();
    }

    /**
     * This Click Event is for Watch Now Btn and Replay Btn
     */
    private OnSingleClickListener mOnVideoBtnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Without a connection only the no-network dialog is shown and the clicked button is
            // not recorded.
            if (Network.isConnected(KabaddiMCActivity.this)) {
                // The cast requires every view using this listener to be an AppButton.
                mCurrentClickedBtn = (AppButton) view;
                setOnVideoBtnClickEvent();
                // Concluded matches log the concluded-videos screen name; live and any other state
                // log the live-videos name.
                if(mIsMatchConcluded){
                    setVideoClickGTMEvent(Res.string(R.string.gtm_screen_concluded_videos));
                }else {
                    setVideoClickGTMEvent(Res.string(R.string.gtm_screen_live_videos));
                }
            } else {
                UIUtils.showNoNetworkDialog(KabaddiMCActivity.this);
            }
        }
    };


    /**
     * This method requests the video JSON for the url of the clicked button (Live match or Concluded match)
     */
    private void setOnVideoBtnClickEvent() {
        // The progress bar is hidden again in onRequestComplete.
        mProgressBar.setVisibility(View.VISIBLE);
        HttpHandler.get(mCurrentClickedBtn.getUrl(), Constant.DIVA_VIDEO_RELATIVE_JSON, this);
    }

    /**
     * This method is used to Make Diva SDK Call and play video.
     */
    private void playDivaVideo() {
        // Only the first item of the first section is used. If the object is null, the alert
        // matches the clicked button; a missing section or item throws into the catch, which shows
        // the same alerts. If any of the four checked fields is null, nothing is played and no
        // alert appears.
        if (getDivaVideoObject() != null) {
            try {
                if (getDivaVideoObject().Section[0].Items[0].SportName != null &&
                        getDivaVideoObject().Section[0].Items[0].Url != null &&
                        getDivaVideoObject().Section[0].Items[0].ContentType != null &&
                        getDivaVideoObject().Section[0].Items[0].ChannelId != null) {
                    // When the item's ContentType is among the league's subscription ids, playback
                    // goes through the in-app flow handler with the channel id; otherwise the
                    // video plays directly.
                    if (Utils.getSubscriptionIdsForKabaddiLeague(mKabaddiMCLauncherObject.leagueId).contains(getDivaVideoObject().Section[0].Items[0].ContentType)) {
                        DivaPlayer.playVideoThroughInAppFlowHandler(this, getDivaVideoObject().Section[0].Items[0].ID, getDivaVideoObject().Section[0].Items[0].ChannelId, mKabaddiMCLauncherObject.leagueId, getDivaVideoObject().Section[0].Items[0].SportName, getDivaVideoObject().Section[0].Items[0].ContentType);
                    } else {
                        DivaPlayer.playVideo(this, getDivaVideoObject().Section[0].Items[0].ID, getDivaVideoObject().Section[0].Items[0].ContentType, mKabaddiMCLauncherObject.leagueId, getDivaVideoObject().Section[0].Items[0].SportName);
                    }
                }
            }
            catch (Exception e)
            {
                if (mCurrentClickedBtn.isLiveUrl())
                {
                    UIUtils.showAlert(KabaddiMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.watch_now_unavailable));
                } else if (mCurrentClickedBtn.isReplayUrl())
                {
                    UIUtils.showAlert(KabaddiMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.replay_unavailable));
                }
            }
            } else if (mCurrentClickedBtn.isLiveUrl()) {
                UIUtils.showAlert(KabaddiMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.watch_now_unavailable));
            } else if (mCurrentClickedBtn.isReplayUrl()) {
                UIUtils.showAlert(KabaddiMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.replay_unavailable));
            }

        }


    /**
     * Run an AutoRefreshTimerTask at an interval (in seconds) taken from config
     */
    private void scheduleAutoRefreshTimer() {
        // The interval is configured in seconds and multiplied by 1000 for milliseconds; the first
        // run waits one full period, so 30 gives a first start after 30000 ms and then every 30000
        // ms. A value of 0 or less makes Timer.schedule throw IllegalArgumentException.
        if (mAutoRefreshTimer == null) {
            mAutoRefreshTimer = new Timer();
            AutoRefreshTimerTask timerTask = new AutoRefreshTimerTask();
            mAutoRefreshTimer.schedule(timerTask, (getMatchCentreInfo().autoRefreshInterval * 1000), (getMatchCentreInfo().autoRefreshInterval * 1000));
        }
    }

    /**
     * This TimerTask starts the AutoRefresh Service each time the timer fires
     */
    private class AutoRefreshTimerTask extends TimerTask {
        @Override
        public void run() {
            // runs on the timer thread
            Intent intent = new Intent(KabaddiMCActivity.this, KabaddiMCAutoRefreshService.class);
            // Each run passes the current match feed URL to the refresh service under the match
            // JSON key.
            intent.putExtra(Constant.KABADDI_MC_JSON, getKabaddiMCJsonUrl());
            startService(intent);
        }
    }

    /**
     * This method is used to handle the action bar home (up) button press
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button stops the timer and service before finishing and consumes the event;
        // other items go to the superclass.
        boolean status = false;
        if (item.getItemId() == android.R.id.home) {
            stopAutoRefreshService();
            finish();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    /**
     * This method is used to show RetryView
     */
    private void showRetryView() {
        // The pager and retry view are shown alternately.
        mKabaddiMCViewPager.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used to hide RetryView
     */
    private void hideRetryView() {
        mKabaddiMCViewPager.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    /**
     * Called by HttpHandler when a request completes.
     *
     * @param result
     * @param requestedJson
     */
    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // The progress bar is hidden first; a parsed match object shows it again until the status
        // callback hides it, while a failed parse shows the retry view. Responses with other keys
        // are ignored.
        mProgressBar.setVisibility(View.GONE);
        if (requestedJson.equals(Constant.KABADDI_MC_JSON)) {
            DataModel.getInstance().setKabaddiMCObject(result);
            if (getKabaddiMCObject() != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                setMatchType();
            }
            else{
                showRetryView();
            }
        } else if (requestedJson.equals(Constant.DIVA_VIDEO_RELATIVE_JSON)) {
            DataModel.getInstance().setDivaVideoObject(result);
            playDivaVideo();
        }
    }

    /**
     * This Method is called After requestForMatchStatus Method of KabaddiMatchStatusHandler.
     *
     * @param isUpComing
     * @param isLive
     * @param isConcluded
     * @param holder
     * @param position
     */
    @Override
    public void OnGetMatchStatusResponse(Boolean isUpComing, Boolean isLive, Boolean isConcluded, KabaddiMatchesStickyListAdapter.MatchViewHolder holder, int position) {
        // Each call overwrites all three flags. Only the first call builds the pager; later calls,
        // such as those from the refresh broadcast, change the flags without rebinding any view
        // here. The holder and position are not used.
        mProgressBar.setVisibility(View.GONE);
        mIsMatchUpcoming = isUpComing;
        mIsMatchLive = isLive;
        mIsMatchConcluded = isConcluded;
        if (mKabaddiMCPagerAdapter == null) {
            setKabaddiMatchCentreViewPager();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and service however the activity ends, including when the system
        // destroys it.
        stopAutoRefreshService();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The refresh is stopped before leaving, as with the home button.
        stopAutoRefreshService();
        finish();
        super.onBackPressed();
    }


    /**
     * This method is used to stop Auto Refresh Service
     */
    private void stopAutoRefreshService() {
        // Cancelling and clearing the timer lets a later pager build schedule a new one;
        // stopService is sent even if the service is not running. Any exception is only logged.
        try {
            if (mAutoRefreshTimer != null) {
                mAutoRefreshTimer.cancel();
                mAutoRefreshTimer = null;
            }
            Intent mcRefreshIntent = new Intent(KabaddiMCActivity.this, KabaddiMCAutoRefreshService.class);
            stopService(mcRefreshIntent);
        } catch (Exception e) {
            Log.d("StarSportsBaseFragmentActivity", e.getMessage());
        }
    }

    /**
     * Created with the activity and registered only between onResume and onPause; each broadcast
     * repeats the status request.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setMatchType();
        }
    };

    /**
     * The clicked button's text is the event label and "tournament | match" is the combined name,
     * so mCurrentClickedBtn must be set first.
     */
    private void setVideoClickGTMEvent(String screenName) {
        GTM.pushClickEvent(KabaddiMCActivity.this, Res.string(R.string.gtm_event_match_centre), Res.string(R.string.gtm_sport_kabaddi), Res.string(R.string.gtm_category_match_centre), mCurrentClickedBtn.getText().toString(), getTournamentName() + " | " + getMatchName(), Res.string(R.string.gtm_screen_match_center), getTournamentName(), getMatchName(), screenName);
    }

    /**
     * Returns an empty string when the match object or any link to the series name is missing.
     */
    public String getTournamentName() {
        String  tourName ="";
        try {
             tourName = getKabaddiMCObject().match_detail.series.name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tourName;
    }

    /**
     * Builds "team A vs team B" from full names, or returns an empty string if the teams are
     * missing or fewer than two.
     */
    public String getMatchName() {
        String matchName="";
        try {
            matchName = getKabaddiMCObject().teams.team[0].name + " " + Res.string(R.string.vs) + " " + getKabaddiMCObject().teams.team[1].name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchName;
    }


}
