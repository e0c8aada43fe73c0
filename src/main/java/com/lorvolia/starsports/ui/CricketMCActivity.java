/*
 * Drives the match-centre screen for one cricket match: it reads the ids of the match from the
 * launching intent, loads the scorecard and the watch-now video listing, decides whether the match
 * is upcoming, live or concluded, and then builds a tabbed pager whose pages call back into the
 * public getters and setMatchInfo. Scorecard data comes either from HTTP, with onRequestComplete
 * chaining the scorecard request into the watch-now request, or from a push handler whose
 * broadcasts trigger a reload. All fetched objects live in the DataModel singleton rather than in
 * this class. While a match is live, a Timer periodically starts an auto-refresh service. The
 * header buttons fetch a video listing on click and then start playback or show an alert.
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
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvolia.starsports.R;
import com.lorvolia.starsports.adapters.CricketMCPagerAdapter;
import com.lorvolia.starsports.handlers.PushSDKHandler;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.CricketMCLauncherObject;
import com.lorvolia.starsports.model.CricketScoreCardObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.DivaVideoObject;
import com.lorvolia.starsports.model.LiveCardDataMapper;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.autorefresh.CricketMCAutoRefreshService;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.PagerSlidingTabStrip;
import com.lorvolia.starsports.views.TypefaceSingleton;
import com.lorvolia.starsports.views.fontaware.AppButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CricketMCActivity extends StarSportsBaseFragmentActivity implements HttpResponseProvider {

    /**
     * Log tag used when stopping the auto-refresh service fails.
     */
    public static final String TAG = "CricketMCActivity";
    private ViewPager mCricketMCViewPager;
    private CricketMCPagerAdapter mCricketMCPagerAdapter;
    /**
     * Set from the intent extras in setCricketMCLauncherData. Every URL builder substitutes its
     * ids, so it must be set before any of them runs.
     */
    public CricketMCLauncherObject mCricketMCLauncherObject;
    /**
     * Set only inside setMatchInfo from the match type. getButtonText and getScore read it, so
     * they rely on setMatchInfo having assigned it first.
     */
    private Boolean mIsTestMatch;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    /**
     * Phone overlay that holds mActionReplay and mWatchNow. Its visibility is decided in
     * setButtonLayout.
     */
    private View mBtnLayout;
    /**
     * Phone overlay buttons; the layout must inflate them as AppButton, because the button setup
     * code casts them to attach URLs and type flags.
     */
    private Button mActionReplay, mWatchNow;
    /**
     * After setMatchType runs, exactly one of the three match-state flags is true; before it runs,
     * all three are false. mIsPushSDKEnabled becomes true only in setPushSDKConfiguration and is
     * forwarded to the refresh service.
     */
    public Boolean mIsMatchUpcoming = false, mIsMatchLive = false, mIsMatchConcluded = false, mIsPushSDKEnabled = false;
    /**
     * Handler for push scorecard updates; one per match id, cached in DataModel so a later visit
     * to the same match can reuse it.
     */
    public PushSDKHandler mPushSDKHandler;
    /**
     * The video button clicked most recently. It is read again when the video JSON response
     * arrives and when the analytics event is built.
     */
    private AppButton mCurrentClickedBtn;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private ProgressBar mProgressBar;
    /**
     * Non-null only while a refresh schedule exists; scheduleAutoRefreshTimer checks it so that at
     * most one timer runs.
     */
    private Timer mAutoRefreshTimer;
    /**
     * Shared image options for both team logos, built once in initializeViews.
     */
    private DisplayImageOptions mDisplayImageOptions;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The base activity's onCreate runs first and may already have called finish(), which the
        // next check tests for.
        super.onCreate(savedInstanceState);

        // Skips all setup when the activity is already finishing, so no views or requests are
        // created for a screen that will close.
        if (!isFinishing()) {
            // Android only accepts window features before content is set, so this call must come
            // before setContentView.
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
            setContentView(R.layout.activity_cricket_mc);
            getActionBar().setTitle("");
            // Must follow setContentView, because every findViewById inside it needs the inflated
            // layout.
            initializeViews();

            // An invalid launcher object closes the screen at once. Otherwise the push path or the
            // HTTP path loads data, depending on the global push setting.
            if (setCricketMCLauncherData()) {
                if (Utils.isPushSDKEnabled()) {
                    setPushSDKConfiguration();
                } else {
                    setCricketMCData();
                }

            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes action progress bar
        setProgressBarIndeterminateVisibility(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Receivers are registered on every resume and unregistered on pause.
     */
    @Override
    public void onResume() { super.onResume();
        // Register receivers for auto refresh and push scorecard broadcasts
        registerReceiver(mAutoRefreshBroadcastReceiver, new IntentFilter("Refresh Cricket MatchCenter"));
        // Both receivers match on action strings only, so the push receiver filters by match id
        // itself.
        registerReceiver(mPushSDKBroadcastReceiver, new IntentFilter("Refresh Push Scorecard Data"));
    }

    @Override
    protected void onPause() {
        //unregister broadcast receivers
        unregisterReceiver(mAutoRefreshBroadcastReceiver);
        unregisterReceiver(mPushSDKBroadcastReceiver);
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Caches every view the activity touches later and prepares the retry button, the image
     * options and the action bar.
     */
    private void initializeViews() {
        mCricketMCViewPager = (ViewPager) findViewById(R.id.viewpager_cricket_mc);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_slide_tab_strip);
        mBtnLayout = findViewById(R.id.include_cricket_mc_btn_overlay);
        mActionReplay = (Button) findViewById(R.id.btn_mc_overlay_1);
        mWatchNow = (Button) findViewById(R.id.btn_mc_overlay_2);
        mRetryView = (RelativeLayout) findViewById(R.id.rr_retry);
        mRetryBtn = (Button) findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_cricket_mc);
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving logo memory;
        // the disk cache avoids downloading the same logo again.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .cacheOnDisk(true).build();
        UIUtils.setActionBarProperties(CricketMCActivity.this, R.drawable.logo_header, new ColorDrawable(Res.color(R.color.ebony_clay)), true, true, true, true);

    }

    /**
     * Returns true only when the serialized launcher object is present and none of its series,
     * series instance, tour and match ids is rejected by Utils.isEmptyOrNA.
     */
    private boolean setCricketMCLauncherData() {
        boolean isValid;

        if (getIntent().getExtras().getSerializable(Constant.CRICKET_MC_LAUNCHER_OBJ) != null) {
            mCricketMCLauncherObject = (CricketMCLauncherObject) getIntent().getExtras().getSerializable(Constant.CRICKET_MC_LAUNCHER_OBJ);

            isValid = !Utils.isEmptyOrNA(mCricketMCLauncherObject.seriesId)
                    && !Utils.isEmptyOrNA(mCricketMCLauncherObject.seriesInstanceId)
                    && !Utils.isEmptyOrNA(mCricketMCLauncherObject.tourId)
                    && !Utils.isEmptyOrNA(mCricketMCLauncherObject.matchId);

        } else {
            isValid = false;
        }

        return isValid;
    }


    /**
     * If DataModel already holds a push scorecard for this match, the cached handler is reused and
     * the screen renders at once. Otherwise a new handler is created and stored, and rendering
     * waits until mPushSDKBroadcastReceiver reports data for this match.
     */
    private void setPushSDKConfiguration()
    {
        mIsPushSDKEnabled = true;
        if (DataModel.getInstance().getPushScoreCardObject(mCricketMCLauncherObject.matchId) != null) {
            mPushSDKHandler = DataModel.getInstance().getPushSDKHandlerInstance(mCricketMCLauncherObject.matchId);
            setCricketMCDataFromPushSDK();
        } else {
            // The handler receives this activity as context; it is stored under the match id so
            // that later visits take the reuse branch.
            mPushSDKHandler = new PushSDKHandler(mCricketMCLauncherObject.matchId, this);
            DataModel.getInstance().setPushSDKHandlerInstace(mCricketMCLauncherObject.matchId, mPushSDKHandler);
        }
    }

    /**
     * Maps the push data for this match into the scorecard held by DataModel. When no watch-now
     * object is cached yet, it requests one; that response reaches onRequestComplete, which sets
     * the match type and builds the pager. When a watch-now object is already cached, only the
     * scorecard changes here.
     */
    private void setCricketMCDataFromPushSDK()
    {
        //Scorecard Data set from Push SDK
        setCricketScoreCardObjectWithPushData(new LiveCardDataMapper().getScoreCardWithPushSdkData(mCricketMCLauncherObject.matchId));
        //Watch Now Video Data Set from API
        if(getWatchNowVideoObject() == null)
        {
            // The progress bar stays visible until onRequestComplete hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            HttpHandler.get(getWatchNowRelativeUrl(), Constant.WATCH_NOW_VIDEO_JSON, CricketMCActivity.this);
        }
    }

    /**
     * HTTP path, also used by the retry button. A cached scorecard builds the pager directly,
     * without a new watch-now request and without calling setMatchType, so the match-state flags
     * keep their current values.
     */
    private void setCricketMCData() {
        // Use the stored scorecard if present, else request it from the server
        if (getCricketScoreCardObject() != null) {
            // Use the stored scorecard
            setMatchCentreViewPager();
        } else {
            // Request server for fresh data
            mProgressBar.setVisibility(View.VISIBLE);
            // The response arrives in onRequestComplete under the scorecard tag, which then chains
            // the watch-now request.
            HttpHandler.get(getMatchScoreCardUrl(), Constant.CRICKET_SCORECARD_JSON, CricketMCActivity.this);
        }

    }

    /**
     * Only live matches are polled. This reads the flags that setMatchType set, so it must run
     * after that method.
     */
    private void setAutoRefreshService() {
        if (mIsMatchLive) {
            scheduleAutoRefreshTimer();
        }
    }


    /**
     * Schedules polling first and then installs a fresh adapter. The standings tab is included
     * only when the config for this tour enables it.
     */
    private void setMatchCentreViewPager() {
        if (this != null && !isFinishing()) {
            setAutoRefreshService();
            mCricketMCPagerAdapter = new CricketMCPagerAdapter(getSupportFragmentManager(), true, isStandingsTabEnabled());
            mCricketMCViewPager.setAdapter(mCricketMCPagerAdapter);
            // Keeps three pages on each side of the current page alive, so fragments are not
            // recreated while the user swipes between nearby tabs.
            mCricketMCViewPager.setOffscreenPageLimit(3);
            // Opens on the tab index chosen by the launcher object. The tab strip is wired
            // afterwards because it reads its tabs from the pager's adapter.
            mCricketMCViewPager.setCurrentItem(mCricketMCLauncherObject.highlightedTab);
            setPagerSlidingTabStrip();
        }
    }

    private void setPagerSlidingTabStrip() {
        // Binds the strip to the pager and styles it, then colours the tab that matches the
        // launcher's highlighted index.
        mPagerSlidingTabStrip.setViewPager(mCricketMCViewPager, false);
        UIUtils.setPagerSlidingTabStripProperties(this, mPagerSlidingTabStrip);
        int highlightedTab = mCricketMCLauncherObject.highlightedTab;
        UIUtils.setHighlightedTabColor(this, highlightedTab, mCricketMCViewPager, mPagerSlidingTabStrip);
        // The page-change listener is attached to the strip, so tab colours and the button overlay
        // follow every page change.
        mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Linear scan over the tour details in the config with a case-insensitive tourId match. When
     * several entries match, the last one wins; when none match, the result is false. Example:
     * entries A (false) and B (true) with tourId "b" give true.
     */
    private Boolean isStandingsTabEnabled() {
        boolean isStandingsEnabled = false;
        ConfigObject.CricketTourDetails tourInfo[] = getConfigObject().Config.data.cricket.tourDetails;
        for (ConfigObject.CricketTourDetails temp : tourInfo) {
            if (temp.tourId.equalsIgnoreCase(mCricketMCLauncherObject.tourId)) {
                isStandingsEnabled = temp.isStandingsAvailable;
            }
        }

        return isStandingsEnabled;
    }

    /**
     * Selecting a page recolours the tabs and re-evaluates whether the overlay buttons belong on
     * that page.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pageNo) {
            UIUtils.setHighlightedTabColor(CricketMCActivity.this, pageNo, mCricketMCViewPager,
                    mPagerSlidingTabStrip);
            setButtonLayout();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    };

    /**
     * The current pager position indexes matchCentreItems from the config, so the config item
     * order must match the adapter's page order. The videos tab hides the overlay. Other tabs show
     * it on phones only, because tablets place their buttons inside the info view.
     */
    private void setButtonLayout() {
        if (getMatchCentreInfo().matchCentreItems[mCricketMCViewPager.getCurrentItem()].type.equalsIgnoreCase(Constant.TYPE_CRICKET_VIDEOS)) {
            mBtnLayout.setVisibility(View.GONE);
        } else if (UIUtils.isPhone) {
            mBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mBtnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Decides the match state in two passes. First, any item in the first section of the watch-now
     * listing means live; no items, or any exception such as a missing section, means upcoming.
     * Only flags change here; no view is redrawn.
     */
    public void setMatchType() {
        try {
            if (getWatchNowVideoObject().Section[0].Items.length > 0) {
                mIsMatchLive = true;
                mIsMatchConcluded = false;
                mIsMatchUpcoming = false;
            } else {
                mIsMatchUpcoming = true;
                mIsMatchLive = false;
                mIsMatchConcluded = false;
            }
        } catch (Exception e) {
            mIsMatchUpcoming = true;
            mIsMatchLive = false;
            mIsMatchConcluded = false;
        }

        try {
            // The second pass runs only for upcoming matches, so a match marked live by its video
            // items stays live whatever its status says.
            if (mIsMatchUpcoming) {
                // Example: no video items and a Status equal to MATCH_ENDED gives concluded. A
                // non-null Result alone also gives concluded. A missing Matchdetail or Status
                // keeps the match upcoming.
                if (getCricketScoreCardObject().Matchdetail != null && getCricketScoreCardObject().Matchdetail.Status != null) {
                    if (getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_ENDED) ||
                            getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_ABANDONED) ||
                            getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_STUMPS) ||
                            getCricketScoreCardObject().Matchdetail.Result != null) {
                        mIsMatchConcluded = true;
                        mIsMatchLive = false;
                        mIsMatchUpcoming = false;
                    }
                } else {
                    mIsMatchUpcoming = true;
                    mIsMatchLive = false;
                    mIsMatchConcluded = false;
                }
            }
        } catch (Exception e) {
            mIsMatchUpcoming = true;
            mIsMatchLive = false;
            mIsMatchConcluded = false;
        }

    }

    /**
     * String.replace swaps every occurrence of each placeholder, and a template that lacks a
     * placeholder passes through unchanged. Example: if the template holds the TYPE_MATCH_ID token
     * once and matchId is 1234, that token becomes 1234.
     */
    public String getMatchVideosUrl() {
        String matchVideosUrl = getMatchCentreInfo().videosJsonUrl;
        matchVideosUrl = matchVideosUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        matchVideosUrl = matchVideosUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        matchVideosUrl = matchVideosUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return matchVideosUrl;
    }

    /**
     * The scorecard template needs only the match id; the refresh timer also sends this URL to the
     * service.
     */
    public String getMatchScoreCardUrl() {
        return getMatchCentreInfo().scorecardUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
    }

    /**
     * Picks the image size for phone or tablet. The TYPE_TEAM_ID token stays in the URL so each
     * caller can insert a team id.
     */
    public String getTeamLogoUrl() {
        String teamLogoUrl = getMatchCentreInfo().teamLogo;
        if (!UIUtils.isTablet) {
            teamLogoUrl = teamLogoUrl.replace(Constant.TYPE_IMAGE_SIZE, Constant.IMAGE_SIZE_1);
        } else {
            teamLogoUrl = teamLogoUrl.replace(Constant.TYPE_IMAGE_SIZE, Constant.IMAGE_SIZE_2);
        }
        return teamLogoUrl;
    }

    /**
     * streamType 1 picks the multilingual template and 2 picks the deferred one. Any other value
     * leaves the empty string, which the replacements keep empty, so the watch-now request then
     * goes to an empty URL.
     */
    public String getWatchNowRelativeUrl() {
        String watchNowUrl = "";

        if (mCricketMCLauncherObject.streamType == 1)
            watchNowUrl = getMatchCentreInfo().multiLangVideo;
        else if (mCricketMCLauncherObject.streamType == 2)
            watchNowUrl = getMatchCentreInfo().deferredUrl;

        watchNowUrl = watchNowUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        watchNowUrl = watchNowUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        watchNowUrl = watchNowUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return watchNowUrl;
    }

    /**
     * Same template as the watch-now URL for streamType 1. It feeds the live watch-now button and
     * the multi-language dialog.
     */
    public String getMultiLangRelativeUrl() {
        String multiLangUrl = getMatchCentreInfo().multiLangVideo;
        multiLangUrl = multiLangUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        multiLangUrl = multiLangUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        multiLangUrl = multiLangUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return multiLangUrl;
    }

    /**
     * Same template as the watch-now URL for streamType 2. It feeds the watch-now button of live
     * matches with that stream type.
     */
    public String getFreeLiveRelativeUrl() {
        String freeLiveUrl = getMatchCentreInfo().deferredUrl;
        freeLiveUrl = freeLiveUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        freeLiveUrl = freeLiveUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        freeLiveUrl = freeLiveUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return freeLiveUrl;
    }

    /**
     * Recap template, used by the first button while a match is live.
     */
    public String getActionReplayRelativeUrl() {
        String actionReplayUrl = getMatchCentreInfo().recapUrl;
        actionReplayUrl = actionReplayUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        actionReplayUrl = actionReplayUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        actionReplayUrl = actionReplayUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return actionReplayUrl;
    }

    /**
     * Replay template, used by the watch-now slot once a match has concluded.
     */
    public String getReplayRelativeUrl() {
        String replayUrl = getMatchCentreInfo().replayUrl;
        replayUrl = replayUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        replayUrl = replayUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        replayUrl = replayUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return replayUrl;
    }

    /**
     * Highlights template, used by the first button once a match has concluded.
     */
    public String getHighlightsRelativeUrl() {
        String highLightsUrl = getMatchCentreInfo().highlightsUrl;
        highLightsUrl = highLightsUrl.replace(Constant.TYPE_SERIES_ID, mCricketMCLauncherObject.seriesId);
        highLightsUrl = highLightsUrl.replace(Constant.TYPE_SERIES_INSTANCE_ID, mCricketMCLauncherObject.seriesInstanceId);
        highLightsUrl = highLightsUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        return highLightsUrl;
    }

    /**
     * Example: three innings in the scorecard give current index 2, so inning 3 goes into the URL.
     * With no scorecard, the current index is 0 and the URL asks for inning 1.
     */
    public String getMatchCommentaryUrl() {
        //Increment inning count as the inning index starts from 0
        return getMatchCentreInfo().commentaryUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId)
                .replace(Constant.TYPE_INNING_NUMBER, "" + (getMatchCurrentInning() + 1));
    }

    /**
     * Takes an explicit zero-based inning index, so a caller can ask for the commentary of an
     * earlier innings.
     */
    public String getMatchCommentaryUrl(int inning) {
        //Increment inning count as the inning index starts from 0
        return getMatchCentreInfo().commentaryUrl.replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId)
                .replace(Constant.TYPE_INNING_NUMBER, "" + (inning + 1));
    }

    /**
     * Returns an empty string unless the scorecard's series tour and id are non-null and pass
     * Utils.isEmptyOrNA. The year comes from the match date; the tour and series instance come
     * from the scorecard rather than the launcher, and only the match id comes from the launcher.
     */
    public String getScoreCardVideosUrl() {
        String videosUrl = "";
        if (getCricketScoreCardObject().Matchdetail.Series.Tour != null && !Utils.isEmptyOrNA(getCricketScoreCardObject().Matchdetail.Series.Tour)
                && getCricketScoreCardObject().Matchdetail.Series.Id != null && !Utils.isEmptyOrNA(getCricketScoreCardObject().Matchdetail.Series.Id)) {
            videosUrl = getMatchCentreInfo().scorecardVideosUrl.replace(Constant.TYPE_YEAR, getCurrentYear()).replace(Constant.TYPE_TOUR_ID, getCricketScoreCardObject().Matchdetail.Series.Tour)
                    .replace(Constant.TYPE_SERIES_INSTANCE_ID, getCricketScoreCardObject().Matchdetail.Series.Id).replace(Constant.TYPE_MATCH_ID, mCricketMCLauncherObject.matchId);
        }

        return videosUrl;
    }

    /**
     * Standings depend only on the tour; the launcher's tourId fills the placeholder.
     */
    public String getCricketStandingsUrl() {
        String standingsUrl = getMatchCentreInfo().standingsUrl;
        standingsUrl = standingsUrl.replace(Constant.TYPE_TOUR_ID, mCricketMCLauncherObject.tourId);
        return standingsUrl;
    }

    /**
     * Walks the whole config chain on every call, so a config replaced in Utils takes effect on
     * the next URL built.
     */
    public ConfigObject.CricketMatchCentreInfo getMatchCentreInfo() {
        return getConfigObject().Config.data.cricket.matchCentreInfo;
    }

    public ConfigObject getConfigObject() {
        return Utils.getConfigObject();
    }

    public void setCricketScoreCardObjectWithPushData(CricketScoreCardObject cricketScoreCardObject)
    {
        DataModel.getInstance().setCricketScoreCardObjectWithPushData(cricketScoreCardObject);
    }

    /**
     * Every scorecard read goes through the DataModel singleton; this class keeps no reference of
     * its own, so it sees whatever the latest response or push mapping stored.
     */
    public CricketScoreCardObject getCricketScoreCardObject() {
        return DataModel.getInstance().getCricketScoreCardObject();
    }

    public DivaVideoObject getWatchNowVideoObject() {
        return DataModel.getInstance().getWatchNowVideoObject();
    }

    public DivaVideoObject getDivaVideoObject() {
        return DataModel.getInstance().getDivaVideoObject();
    }

    /**
     * Number of innings; 0 when the scorecard or its innings list is missing.
     */
    public Integer getMatchTotalInning() {
        return getCricketScoreCardObject() != null && getCricketScoreCardObject().Innings != null ? getCricketScoreCardObject().Innings.size() : 0;
    }

    /**
     * Zero-based index of the last innings: the size minus one, or 0 when the scorecard or list is
     * missing. An empty list gives -1.
     */
    public Integer getMatchCurrentInning() {
        return getCricketScoreCardObject() != null && getCricketScoreCardObject().Innings != null ? getCricketScoreCardObject().Innings.size() - 1 : 0;
    }

    /**
     * Tries the month-first pattern strictly, with leniency off, and then the day-first pattern
     * with default leniency. If both fail, date stays null, Calendar.setTime throws, and the outer
     * catch keeps the initial default year. Any missing scorecard field ends the same way.
     */
    private String getCurrentYear() {
        Integer year = 2015;
        try {
            String dateString = getCricketScoreCardObject().Matchdetail.Match.Date;
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy"); // date format
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy"); // date format
            sdf1.setLenient(false);
            Date date = null;
            try {
                date = sdf1.parse(dateString);
            } catch (ParseException ex) {
                try {
                    date = sdf2.parse(dateString);
                } catch (ParseException e) {
                    ex.printStackTrace();
                }
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            year = cal.get(Calendar.YEAR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Integer.toString(year);
    }

    /**
     * Fills a header view: live badge, innings buttons, match number, stadium, team names, logos
     * and scores, the status line and the action buttons. The test-match flag is set before the
     * innings buttons because getButtonText reads it.
     */
    public void setMatchInfo(View rootView) {
        TextView liveBtn, stadiumName, matchNumber, teamAName, teamBName, teamAScore, teamBScore, matchEquation;
        ImageView teamALogo, teamBLogo;
        View viewInning;
        Button firstInning, secondInning, thirdInning, fourthInning;

        liveBtn = (TextView) rootView.findViewById(R.id.tv_cricket_mc_live_btn);
        stadiumName = (TextView) rootView.findViewById(R.id.tv_cricket_mc_stadium_name);
        matchNumber = (TextView) rootView.findViewById(R.id.tv_cricket_mc_match_name);
        teamAName = (TextView) rootView.findViewById(R.id.tv_cricket_mc_team_a_name);
        teamBName = (TextView) rootView.findViewById(R.id.tv_cricket_mc_team_b_name);
        teamAScore = (TextView) rootView.findViewById(R.id.tv_cricket_mc_team_a_score);
        teamBScore = (TextView) rootView.findViewById(R.id.tv_cricket_mc_team_b_score);
        matchEquation = (TextView) rootView.findViewById(R.id.tv_cricket_mc_bottom_title);
        teamALogo = (ImageView) rootView.findViewById(R.id.img_cricket_mc_team_a_logo);
        teamBLogo = (ImageView) rootView.findViewById(R.id.img_cricket_mc_team_b_logo);

        viewInning = rootView.findViewById(R.id.vw_cricket_mc_rg);
        firstInning = (Button) rootView.findViewById(R.id.btn_cricket_mc_first_innings);
        secondInning = (Button) rootView.findViewById(R.id.btn_cricket_mc_second_innings);
        thirdInning = (Button) rootView.findViewById(R.id.btn_cricket_mc_third_innings);
        fourthInning = (Button) rootView.findViewById(R.id.btn_cricket_mc_fourth_innings);

        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the header does not
        // shift between states.
        if (mIsMatchLive) {
            liveBtn.setVisibility(View.VISIBLE);
            liveBtn.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcCricketLiveBadgeTitle);
        } else {
            liveBtn.setVisibility(View.INVISIBLE);
        }

        if (getCricketScoreCardObject() != null) {
            if (getCricketScoreCardObject().Matchdetail != null) {
                // Match.Type must be non-null once Matchdetail exists, because it is compared
                // directly.
                mIsTestMatch = getCricketScoreCardObject().Matchdetail.Match.Type.equalsIgnoreCase(Constant.TYPE_TEST_MATCH);
                setInningsButton(viewInning, firstInning, secondInning, thirdInning, fourthInning);
                setMatchNumber(matchNumber);
                setStadiumName(stadiumName);
            }

            // Scores are shown only when at least one innings exists and teams are known. With
            // teams but no innings, only names and logos appear.
            if (getCricketScoreCardObject().Innings != null && getCricketScoreCardObject().Innings.size() > 0 && getCricketScoreCardObject().Teams != null) {
                setTeamInfoAndScores(teamAName, teamBName, teamALogo, teamBLogo, teamAScore, teamBScore);
            } else if (getCricketScoreCardObject().Teams != null) {
                setTeamInfo(teamAName, teamBName, teamALogo, teamBLogo);
            }

            if (getCricketScoreCardObject().Matchdetail != null)
                setMatchStatus(matchEquation);
        }

        // Phones use the activity overlay buttons; tablets use buttons inside the passed root
        // view.
        if (UIUtils.isPhone) {
            setActionBtnForMobile();
        } else {
            setActionBtnForTablet(rootView);
        }

    }

    /**
     * Shows one button per innings for one to four innings. Any other count, including zero or
     * more than four, hides all four buttons and their container, which only this branch touches.
     */
    private void setInningsButton(View viewInning, Button firstInning, Button secondInning, Button thirdInning, Button fourthInning) {
        if (getMatchTotalInning() == 1) {
            firstInning.setVisibility(View.VISIBLE);
            firstInning.setText(getButtonText(0));
            secondInning.setVisibility(View.GONE);
            thirdInning.setVisibility(View.GONE);
            fourthInning.setVisibility(View.GONE);
        } else if (getMatchTotalInning() == 2) {
            firstInning.setVisibility(View.VISIBLE);
            secondInning.setVisibility(View.VISIBLE);
            firstInning.setText(getButtonText(0));
            secondInning.setText(getButtonText(1));
            thirdInning.setVisibility(View.GONE);
            fourthInning.setVisibility(View.GONE);
        } else if (getMatchTotalInning() == 3) {
            firstInning.setVisibility(View.VISIBLE);
            secondInning.setVisibility(View.VISIBLE);
            thirdInning.setVisibility(View.VISIBLE);
            firstInning.setText(getButtonText(0));
            secondInning.setText(getButtonText(1));
            thirdInning.setText(getButtonText(2));
            fourthInning.setVisibility(View.GONE);
        } else if (getMatchTotalInning() == 4) {
            firstInning.setVisibility(View.VISIBLE);
            secondInning.setVisibility(View.VISIBLE);
            thirdInning.setVisibility(View.VISIBLE);
            fourthInning.setVisibility(View.VISIBLE);
            firstInning.setText(getButtonText(0));
            secondInning.setText(getButtonText(1));
            thirdInning.setText(getButtonText(2));
            fourthInning.setText(getButtonText(3));
        } else {
            firstInning.setVisibility(View.GONE);
            secondInning.setVisibility(View.GONE);
            thirdInning.setVisibility(View.GONE);
            fourthInning.setVisibility(View.GONE);
            viewInning.setVisibility(View.GONE);
        }
    }

    /**
     * Label is the short name of the team batting in that innings. In a test match each side bats
     * twice, so indices 0 and 1 get FIRST_INNING and indices 2 and 3 get SECOND_INNING. It returns
     * an empty string when Teams is null.
     */
    private String getButtonText(int inning) {
        String teamName = "";
        if (getCricketScoreCardObject().Teams != null) {
            CricketScoreCardObject.TeamDetail teamDetail = getCricketScoreCardObject().getTeam(getCricketScoreCardObject().Teams, getCricketScoreCardObject().Innings.get(inning).Battingteam);
            teamName = teamDetail.Name_Short;
            if (mIsTestMatch) {
                if (inning == 0) {
                    teamName += Constant.FIRST_INNING;
                } else if (inning == 1) {
                    teamName += Constant.FIRST_INNING;
                } else if (inning == 2) {
                    teamName += Constant.SECOND_INNING;
                } else if (inning == 3) {
                    teamName += Constant.SECOND_INNING;
                }
            }
        }

        return teamName;
    }

    /**
     * Example: Number "2nd Test" and Day "3" give "2nd Test - Day 3". With neither field, the text
     * is set to an empty string.
     */
    private void setMatchNumber(TextView matchName) {
        StringBuilder sb = new StringBuilder("");
        if (getCricketScoreCardObject().Matchdetail.Match != null && getCricketScoreCardObject().Matchdetail.Match.Number != null) {
            sb.append(getCricketScoreCardObject().Matchdetail.Match.Number);
        }

        if (getCricketScoreCardObject().Matchdetail.Day != null) {
            sb.append(" - Day ");
            sb.append(getCricketScoreCardObject().Matchdetail.Day);
        }
        matchName.setText(sb.toString());
    }

    /**
     * A missing venue leaves whatever text the view already held.
     */
    private void setStadiumName(TextView stadiumName) {
        if (getCricketScoreCardObject().Matchdetail.Venue != null && getCricketScoreCardObject().Matchdetail.Venue.Name != null) {
            stadiumName.setText(getCricketScoreCardObject().Matchdetail.Venue.Name);
        }
    }

    /**
     * Runs only when exactly two team ids exist. Which team is shown as A follows the iteration
     * order of the Teams map's key set.
     */
    private void setTeamInfo(TextView teamANameTextView, TextView teamBNameTextView, ImageView teamALogo, ImageView teamBLogo) {
        String teamAName, teamBName;
        ArrayList<String> teams = new ArrayList<String>();
        teams.addAll(getCricketScoreCardObject().Teams.keySet());

        if (teams.size() == 2) {
            teamAName = getCricketScoreCardObject().getShortTeamName(getCricketScoreCardObject().Teams, teams.get(0));
            teamBName = getCricketScoreCardObject().getShortTeamName(getCricketScoreCardObject().Teams, teams.get(1));
            teamANameTextView.setText(teamAName);
            ImageLoader.getInstance().displayImage(getTeamLogoUrl().replace(Constant.TYPE_TEAM_ID, teams.get(0)), teamALogo, mDisplayImageOptions);
            teamBNameTextView.setText(teamBName);
            ImageLoader.getInstance().displayImage(getTeamLogoUrl().replace(Constant.TYPE_TEAM_ID, teams.get(1)), teamBLogo, mDisplayImageOptions);

            // Sets Title of Actionbar
            getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(teamAName + " vs " + teamBName));

        }
    }

    /**
     * Team A is the side that batted first; team B is any other key, and the last one iterated
     * wins if there are more than two. Each innings is appended to its batting side. Example, test
     * match: A 300 all out, B 250/10, A 200/5 gives A "300" plus the separator plus "200/5" and B
     * "250".
     */
    private void setTeamInfoAndScores(TextView teamANameTextView, TextView teamBNameTextView, ImageView teamALogo, ImageView teamBLogo, TextView teamAScoreTextView, TextView teamBScoreTextView) {
        String teamAName, teamBName = "", firstBattingTeamId = "", secondBattingTeamId = "", teamALogoUrl, teamBLogoUrl;
        StringBuilder teamAScore = new StringBuilder(""), teamBScore = new StringBuilder("");
        firstBattingTeamId = getCricketScoreCardObject().Innings.get(0).Battingteam;
        teamAName = getCricketScoreCardObject().getShortTeamName(getCricketScoreCardObject().Teams, firstBattingTeamId);

        // Picks the opponent by excluding the first batting team's id, so two-team matches need no
        // ordering assumption.
        for (String key : getCricketScoreCardObject().Teams.keySet()) {
            if (!key.equalsIgnoreCase(firstBattingTeamId)) {
                secondBattingTeamId = key;
                teamBName = getCricketScoreCardObject().getShortTeamName(getCricketScoreCardObject().Teams, secondBattingTeamId);
            }
        }

        // Sets Title of Actionbar
        getActionBar().setTitle(UIUtils.getCustomFontStyleTitle(teamAName + " vs " + teamBName));

        // Innings whose batting id matches neither side are skipped.
        for (int i = 0; i < getCricketScoreCardObject().Innings.size(); i++) {
            if (getCricketScoreCardObject().Innings.get(i).Battingteam.equalsIgnoreCase(firstBattingTeamId)) {
                teamAScore.append(getScore(i));
            } else if (getCricketScoreCardObject().Innings.get(i).Battingteam.equalsIgnoreCase(secondBattingTeamId)) {
                teamBScore.append(getScore(i));
            }
        }

        // Resets both sides to the dimmed colour on every call, so a highlight from an earlier
        // refresh does not linger on the side no longer batting.
        teamANameTextView.setTextColor(Res.color(R.color.white_50_alpha));
        teamBNameTextView.setTextColor(Res.color(R.color.white_50_alpha));
        teamAScoreTextView.setTextColor(Res.color(R.color.white_50_alpha));
        teamBScoreTextView.setTextColor(Res.color(R.color.white_50_alpha));
        teamAScoreTextView.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());
        teamBScoreTextView.setTypeface(TypefaceSingleton.getInstance().getProximaNovalRegularFont());

        teamALogoUrl = getTeamLogoUrl().replace(Constant.TYPE_TEAM_ID, firstBattingTeamId);
        teamBLogoUrl = getTeamLogoUrl().replace(Constant.TYPE_TEAM_ID, secondBattingTeamId);

        teamANameTextView.setText(teamAName);
        teamBNameTextView.setText(teamBName);
        teamAScoreTextView.setText(teamAScore);
        teamBScoreTextView.setText(teamBScore);

        ImageLoader.getInstance().displayImage(teamALogoUrl, teamALogo, mDisplayImageOptions);
        ImageLoader.getInstance().displayImage(teamBLogoUrl, teamBLogo, mDisplayImageOptions);

        // While live, the side batting in the latest innings is shown in full white with a styled
        // score string.
        if (mIsMatchLive) {
            if (firstBattingTeamId.equalsIgnoreCase(getCricketScoreCardObject().Innings.get(getMatchCurrentInning()).Battingteam)) {
                teamANameTextView.setTextColor(Res.color(R.color.white));
                teamAScoreTextView.setText(UIUtils.getStyledScore(teamAScore.toString()));
            } else if (secondBattingTeamId.equalsIgnoreCase(getCricketScoreCardObject().Innings.get(getMatchCurrentInning()).Battingteam)) {
                teamBNameTextView.setTextColor(Res.color(R.color.white));
                teamBScoreTextView.setText(UIUtils.getStyledScore(teamBScore.toString()));
            }
        }

    }

    /**
     * Wickets equal to the string "10" means all out, so only the total is shown; otherwise
     * "total/wickets". Limited-overs matches append the overs. Example: total 245, wickets 6,
     * overs 50 gives "245/6 (50)". In a test match, innings index 2 or 3 starts with the score
     * separator.
     */
    private String getScore(int inning) {
        String score = "";
        if (mIsTestMatch) {
            if (inning > 1) {
                score = Constant.CRICKET_MATCH_SCORE_SEPARATOR;
            }
            if (getCricketScoreCardObject().Innings.get(inning).Wickets.equalsIgnoreCase("10")) {
                score += getCricketScoreCardObject().Innings.get(inning).Total;
            } else {
                score += (getCricketScoreCardObject().Innings.get(inning).Total + "/" + getCricketScoreCardObject().Innings.get(inning).Wickets);
            }
        } else {
            if (getCricketScoreCardObject().Innings.get(inning).Wickets.equalsIgnoreCase("10")) {
                score += getCricketScoreCardObject().Innings.get(inning).Total;
            } else {
                score += (getCricketScoreCardObject().Innings.get(inning).Total + "/" + getCricketScoreCardObject().Innings.get(inning).Wickets);
            }
            score += " (" + getCricketScoreCardObject().Innings.get(inning).Overs + ")";
        }
        return score;
    }

    /**
     * Upcoming matches show the pre-match text. Live matches show the result when a result exists
     * or the status is ended or abandoned, else the equation, else the raw status. Concluded
     * matches show the result, else the status. When every candidate is missing, the previous text
     * stays.
     */
    private void setMatchStatus(TextView matchEquation) {
        if (mIsMatchUpcoming) {
            if (getCricketScoreCardObject().Matchdetail.Prematch != null) {
                matchEquation.setText(getCricketScoreCardObject().Matchdetail.Prematch);
            }
        } else if (mIsMatchLive) {
            if ((getCricketScoreCardObject().Matchdetail.Result != null && !Utils.isEmptyOrNA(getCricketScoreCardObject().Matchdetail.Result))
                    || (getCricketScoreCardObject().Matchdetail.Status != null && !Utils.isEmptyOrNA(getCricketScoreCardObject().Matchdetail.Status) && (getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_ENDED)
                    || getCricketScoreCardObject().Matchdetail.Status.equalsIgnoreCase(Constant.MATCH_ABANDONED)))) {
                matchEquation.setText(getCricketScoreCardObject().Matchdetail.Result);
            } else if (getCricketScoreCardObject().Matchdetail.Equation != null && !Utils.isEmptyOrNA(getCricketScoreCardObject().Matchdetail.Equation)) {
                matchEquation.setText(getCricketScoreCardObject().Matchdetail.Equation);
            } else if (getCricketScoreCardObject().Matchdetail.Status != null) {
                matchEquation.setText(getCricketScoreCardObject().Matchdetail.Status);
            }
        } else if (mIsMatchConcluded) {
            if (getCricketScoreCardObject().Matchdetail.Result != null && !Utils.isEmptyOrNA(getCricketScoreCardObject().Matchdetail.Result)) {
                matchEquation.setText(getCricketScoreCardObject().Matchdetail.Result);
            } else if (getCricketScoreCardObject().Matchdetail.Status != null) {
                matchEquation.setText(getCricketScoreCardObject().Matchdetail.Status);
            }
        }
    }

    /**
     * Live matches get recap plus watch-now, with the watch-now URL chosen by streamType.
     * Concluded matches get highlights plus replay. Upcoming matches hide both. The AppButton type
     * flags set here decide later which playback path and which alert apply.
     */
    private void setActionBtnForMobile() {
        setButtonLayout();
        if (mIsMatchLive) {
            mActionReplay.setVisibility(View.VISIBLE);
            mWatchNow.setVisibility(View.VISIBLE);
            mActionReplay.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcActionRecapBtnTitle);
            mWatchNow.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcWatchNowBtnTitle);
            mWatchNow.setBackgroundColor(Res.color(R.color.red_orange));
            ((AppButton) mActionReplay).setUrl(getActionReplayRelativeUrl());
            ((AppButton) mActionReplay).setActionReplayUrl(true);
            // For a streamType other than 1 or 2, no watch-now URL is attached here.
            if (mCricketMCLauncherObject.streamType == 1) {
                ((AppButton) mWatchNow).setUrl(getMultiLangRelativeUrl());
                ((AppButton) mWatchNow).setLiveUrl(true);
            } else if (mCricketMCLauncherObject.streamType == 2) {
                ((AppButton) mWatchNow).setUrl(getFreeLiveRelativeUrl());
                ((AppButton) mWatchNow).setFreeLiveUrl(true);
            }
        } else if (mIsMatchConcluded) {
            mActionReplay.setVisibility(View.VISIBLE);
            mWatchNow.setVisibility(View.VISIBLE);
            mActionReplay.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcHighlightBtnTitle);
            mWatchNow.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcReplayBtnTitle);
            ((AppButton) mActionReplay).setUrl(getHighlightsRelativeUrl());
            ((AppButton) mActionReplay).setHighlightsUrl(true);
            ((AppButton) mWatchNow).setUrl(getReplayRelativeUrl());
            ((AppButton) mWatchNow).setReplayUrl(true);
            mWatchNow.setBackgroundResource(R.color.tory_blue);

        } else {
            mWatchNow.setVisibility(View.GONE);
            mActionReplay.setVisibility(View.GONE);
        }

        // Listeners are attached in every state, including when the buttons are hidden.
        mWatchNow.setOnClickListener(mOnVideoBtnClickListener);
        mActionReplay.setOnClickListener(mOnVideoBtnClickListener);
    }

    /**
     * Tablet counterpart of the phone setup, operating on buttons inside the info view. For an
     * upcoming match, the whole button row is hidden instead of each button.
     */
    private void setActionBtnForTablet(View view) {
        setButtonLayout();
        LinearLayout btnLayout = (LinearLayout) view.findViewById(R.id.ll_cricket_mc_info_action_buttons);
        Button actionReplay = (Button) view.findViewById(R.id.btn_cricket_mc_info_action_replay);
        Button watchNow = (Button) view.findViewById(R.id.btn_cricket_mc_info_watch_now);
        actionReplay.setOnClickListener(mOnVideoBtnClickListener);
        watchNow.setOnClickListener(mOnVideoBtnClickListener);
        if (mIsMatchLive) {
            actionReplay.setVisibility(View.VISIBLE);
            watchNow.setVisibility(View.VISIBLE);
            actionReplay.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcActionRecapBtnTitle);
            watchNow.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcWatchNowBtnTitle);
            watchNow.setBackgroundColor(Res.color(R.color.red_orange));
            ((AppButton) actionReplay).setUrl(getActionReplayRelativeUrl());
            ((AppButton) actionReplay).setActionReplayUrl(true);
            if (mCricketMCLauncherObject.streamType == 1) {
                ((AppButton) watchNow).setUrl(getMultiLangRelativeUrl());
                ((AppButton) watchNow).setLiveUrl(true);
            } else if (mCricketMCLauncherObject.streamType == 2) {
                ((AppButton) watchNow).setUrl(getFreeLiveRelativeUrl());
                ((AppButton) watchNow).setFreeLiveUrl(true);
            }
        } else if (mIsMatchConcluded) {
            actionReplay.setVisibility(View.VISIBLE);
            watchNow.setVisibility(View.VISIBLE);
            actionReplay.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcHighlightBtnTitle);
            watchNow.setText(Utils.getTourWiseLabelConfigCricket(mCricketMCLauncherObject.tourId).mcReplayBtnTitle);

            ((AppButton) actionReplay).setUrl(getHighlightsRelativeUrl());
            ((AppButton) actionReplay).setHighlightsUrl(true);
            ((AppButton) watchNow).setUrl(getReplayRelativeUrl());
            ((AppButton) watchNow).setReplayUrl(true);
            watchNow.setBackgroundResource(R.color.tory_blue);
        } else {
            btnLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Checks connectivity before touching state, so an offline click only shows a dialog.
     * Concluded clicks are logged under the concluded screen name; every other state is logged as
     * live.
     */
    private OnSingleClickListener mOnVideoBtnClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (Network.isConnected(CricketMCActivity.this)) {
                // Stored before the request so the response handler and the analytics call know
                // which button triggered it.
                mCurrentClickedBtn = (AppButton) v;
                setOnVideoBtnClickEvent();
                //Analytics video click events
                if (mIsMatchConcluded)
                    setVideoClickGTMEvent(Res.string(R.string.gtm_screen_concluded_videos));
                else
                    setVideoClickGTMEvent(Res.string(R.string.gtm_screen_live_videos));
            } else {
                UIUtils.showNoNetworkDialog(CricketMCActivity.this);
            }
        }
    };

    /**
     * The response comes back tagged DIVA_VIDEO_RELATIVE_JSON, and onRequestComplete passes it to
     * playDivaVideo.
     */
    private void setOnVideoBtnClickEvent() {
        mProgressBar.setVisibility(View.VISIBLE);
        HttpHandler.get(mCurrentClickedBtn.getUrl(), Constant.DIVA_VIDEO_RELATIVE_JSON, CricketMCActivity.this);
    }

    /**
     * A null video object shows an alert chosen by the button's flag, checked in the order live,
     * recap, replay, highlights. Live buttons open the multi-language dialog instead of playing
     * directly. Other buttons play the first item of the first section.
     */
    private void playDivaVideo() {
        if (getDivaVideoObject() != null) {
            if (mCurrentClickedBtn.isLiveUrl()) {
                checkForMultiLingualVideo();
            } else {
                try {
                    // All four item fields must be non-null; if any is null, neither player call
                    // nor an alert happens. A missing section or item throws and lands in the
                    // alert branch.
                    if (getDivaVideoObject().Section[0].Items[0].SportName != null && getDivaVideoObject().Section[0].Items[0].ID != null && getDivaVideoObject().Section[0].Items[0].ContentType != null && getDivaVideoObject().Section[0].Items[0].ChannelId != null) {
                        // Content types listed among the tour's subscription ids go through the
                        // in-app flow handler, which also receives the channel id; other content
                        // plays directly.
                        if (Utils.getSubscriptionIdsForCricketTour(mCricketMCLauncherObject.tourId).contains(getDivaVideoObject().Section[0].Items[0].ContentType))
                            DivaPlayer.playVideoThroughInAppFlowHandler(CricketMCActivity.this, getDivaVideoObject().Section[0].Items[0].ID, getDivaVideoObject().Section[0].Items[0].ChannelId, mCricketMCLauncherObject.tourId, getDivaVideoObject().Section[0].Items[0].SportName, getDivaVideoObject().Section[0].Items[0].ContentType);
                        else
                            DivaPlayer.playVideo(CricketMCActivity.this, getDivaVideoObject().Section[0].Items[0].ID, getDivaVideoObject().Section[0].Items[0].ContentType, mCricketMCLauncherObject.tourId, getDivaVideoObject().Section[0].Items[0].SportName);
                    }
                } catch (Exception e) {
                    if (mCurrentClickedBtn.isLiveUrl())
                        UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.watch_now_unavailable));
                    else if (mCurrentClickedBtn.isActionReplayUrl())
                        UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.action_recap_unavailable));
                    else if (mCurrentClickedBtn.isReplayUrl())
                        UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.replay_unavailable));
                    else if (mCurrentClickedBtn.isHighlightsUrl())
                        UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.highlights_unavailable));
                }
            }

        } else {
            if (mCurrentClickedBtn.isLiveUrl())
                UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.watch_now_unavailable));
            else if (mCurrentClickedBtn.isActionReplayUrl())
                UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.action_recap_unavailable));
            else if (mCurrentClickedBtn.isReplayUrl())
                UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.replay_unavailable));
            else if (mCurrentClickedBtn.isHighlightsUrl())
                UIUtils.showAlert(CricketMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.highlights_unavailable));

        }
    }

    /**
     * The dialog receives a freshly built multilingual URL and the tour id, not the URL stored on
     * the clicked button.
     */
    private void checkForMultiLingualVideo() {
        Intent intent = new Intent(CricketMCActivity.this, MultiLangDialogActivity.class);
        intent.putExtra(Constant.MULTILINGUAL_URL, getMultiLangRelativeUrl());
        intent.putExtra(Constant.TOUR_ID, mCricketMCLauncherObject.tourId);
        startActivity(intent);
    }

    /**
     * The config interval is in seconds and Timer takes milliseconds; for example, 30 becomes
     * 30000. The first run waits one full interval and then repeats at that rate on the Timer's
     * own background thread.
     */
    private void scheduleAutoRefreshTimer() {
        if (mAutoRefreshTimer == null) {
            mAutoRefreshTimer = new Timer();
            AutoRefreshTimerTask timerTask = new AutoRefreshTimerTask();
            //set refresh interval from config object
            mAutoRefreshTimer.schedule(timerTask, getMatchCentreInfo().autoRefreshInterval * 1000, getMatchCentreInfo().autoRefreshInterval * 1000);
        }
    }

    /**
     * Builds the URLs at run time, so the commentary URL follows the current innings count. It
     * hands the service the scorecard, commentary and watch-now URLs plus the push flag.
     */
    private class AutoRefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            Intent intent = new Intent(CricketMCActivity.this, CricketMCAutoRefreshService.class);
            intent.putExtra(Constant.CRICKET_SCORECARD_JSON, getMatchScoreCardUrl());
            intent.putExtra(Constant.CRICKET_COMMENTARY_JSON, getMatchCommentaryUrl());
            intent.putExtra(Constant.WATCH_NOW_VIDEO_JSON, getWatchNowRelativeUrl());
            intent.putExtra(Constant.IS_PUSH_SDK_ENABLED, mIsPushSDKEnabled);
            startService(intent);
        }

    }

    /**
     * The home button stops polling and closes the screen. Unlike the back key, it leaves push
     * data in DataModel.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == android.R.id.home) {
            stopAutoRefreshService();
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * The pager and the retry panel share space; exactly one of them is visible.
     */
    private void showRetryView() {
        mCricketMCViewPager.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mCricketMCViewPager.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }


    /**
     * Hides the progress bar, then dispatches on the request tag. A parsed scorecard chains the
     * watch-now request with the bar shown again; an unparsable one shows the retry view. The
     * watch-now response sets the match state and builds the pager, so the pager appears only
     * after both responses. Unknown tags are ignored.
     */
    @Override
    public void onRequestComplete(String result, String requestedJson) {
        mProgressBar.setVisibility(View.GONE);
        if (requestedJson.equals(Constant.CRICKET_SCORECARD_JSON)) {
            DataModel.getInstance().setCricketScoreCardObject(result);
            if (getCricketScoreCardObject() != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                HttpHandler.get(getWatchNowRelativeUrl(), Constant.WATCH_NOW_VIDEO_JSON, CricketMCActivity.this);
            } else {
                showRetryView();
            }

        } else if (requestedJson.equals(Constant.WATCH_NOW_VIDEO_JSON)) {
            DataModel.getInstance().setWatchNowVideoObject(result);
            // Must precede setMatchCentreViewPager, because that method schedules polling only
            // when the match is live.
            setMatchType(); // sets match status
            setMatchCentreViewPager();
        } else if (requestedJson.equals(Constant.DIVA_VIDEO_RELATIVE_JSON)) {
            DataModel.getInstance().setDivaVideoObject(result);
            playDivaVideo();
        }
    }

    /**
     * Stops the timer and service when the activity is destroyed without going through home or
     * back.
     */
    @Override
    public void onDestroy() {
        stopAutoRefreshService();
        super.onDestroy();
    }

    /**
     * Clears concluded push data and stops polling before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        cleanPushSDKData();
        stopAutoRefreshService();
        finish();
        super.onBackPressed();
    }

    /**
     * Retry always reruns the HTTP path, even for a screen opened with push enabled.
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            hideRetryView();
            setCricketMCData();
        }
    };

    /**
     * Any failure is caught and logged so the activity still finishes. The receivers are
     * unregistered in onPause.
     */
    private void stopAutoRefreshService() {
        // Cancels and clears the timer so a later scheduleAutoRefreshTimer can create a new one.
        // stopService is called even when the service was never started.
        try {
            if (mAutoRefreshTimer != null) {
                mAutoRefreshTimer.cancel();
                mAutoRefreshTimer = null;
            }
            //stop auto refresh service
            Intent mcRefreshIntent = new Intent(CricketMCActivity.this, CricketMCAutoRefreshService.class);
            stopService(mcRefreshIntent);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Only concluded matches lose their push data. Live and upcoming matches keep the cached
     * handler, so a later visit can take the reuse branch of setPushSDKConfiguration while a push
     * scorecard is still cached.
     */
    public void cleanPushSDKData() {
        if (mIsMatchConcluded)
            DataModel.getInstance().cleanCricketMatchMCPushSDKData(mCricketMCLauncherObject.matchId);
    }


    /**
     * Only recomputes the match-state flags from whatever DataModel currently holds; no page or
     * header is redrawn here.
     */
    private BroadcastReceiver mAutoRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setMatchType();
        }
    };

    /**
     * Reads the match id from the extras; an intent without extras yields an empty id. The id is
     * compared case-insensitively, so only updates for this screen's match reload the data.
     */
    private BroadcastReceiver mPushSDKBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String matchId = "";
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                matchId = bundle.getString(Constant.TYPE_MATCH_ID, "");
            }

            if (matchId.equalsIgnoreCase(mCricketMCLauncherObject.matchId)) {
                setCricketMCDataFromPushSDK();
            }
        }

    };

    /**
     * The event label is the clicked button's visible text, and the tournament and match names are
     * joined with " | ".
     */
    private void setVideoClickGTMEvent(String screenName) {
        GTM.pushClickEvent(this,
                Res.string(R.string.gtm_event_match_centre),
                Res.string(R.string.gtm_sport_cricket),
                Res.string(R.string.gtm_category_match_centre),
                mCurrentClickedBtn.getText().toString(),
                getTournamentName() + " | " + getMatchName(),
                Res.string(R.string.gtm_screen_match_center),
                getTournamentName(),
                getMatchName(),
                screenName);
    }

    /**
     * Any missing link in the scorecard chain yields an empty name instead of an exception.
     */
    public String getTournamentName() {
        String tourName = "";
        try {
            tourName = getCricketScoreCardObject().Matchdetail.Series.Name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tourName;
    }

    /**
     * Builds "away vs home" from full team names, with the away side first. Any missing field
     * yields an empty string.
     */
    public String getMatchName() {
        String matchName = "";
        try {
            matchName = getCricketScoreCardObject().getFullTeamName(getCricketScoreCardObject().Teams, getCricketScoreCardObject().Matchdetail.Team_Away) + " " + Res.string(R.string.vs) + " " + getCricketScoreCardObject().getFullTeamName(getCricketScoreCardObject().Teams, getCricketScoreCardObject().Matchdetail.Team_Home);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchName;
    }

}
