/*
 * Opens a football match centre screen for one match, identified by a serializable launcher object
 * in the intent extras, and closes at once if that object is missing or incomplete. It reuses the
 * match feed held in the DataModel singleton, or fetches it and then the watch-now feed, one
 * request after the other; onRequestComplete routes each response by its request key. When the
 * pager is built, the three public match-state flags, the launcher object and the football match
 * centre config decide the opening tab, the header views and the watch-now or replay button. A
 * button click fetches a relative video feed and hands the first item to DivaPlayer. While the
 * match is live, a Timer starts FootballMCAutoRefreshService at the configured interval.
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
import com.lorvolia.starsports.adapters.FootballMCPagerAdapter;
import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.ConfigObject.LeagueWiseMCCondition;
import com.lorvolia.starsports.model.ConfigObject.MCCondition;
import com.lorvolia.starsports.model.ConfigObject.MatchCentreInfo;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.DivaVideoObject;
import com.lorvolia.starsports.model.FootballMCLauncherObject;
import com.lorvolia.starsports.model.FootballMCObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.services.autorefresh.FootballMCAutoRefreshService;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.DivaPlayer;
import com.lorvolia.starsports.utils.Log;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.PagerSlidingTabStrip;
import com.lorvolia.starsports.views.fontaware.AppButton;

import java.util.Timer;
import java.util.TimerTask;

import static com.lorvolia.starsports.utils.Constant.DIVA_VIDEO_RELATIVE_JSON;
import static com.lorvolia.starsports.utils.Constant.FOOTBALL_MC_JSON;
import static com.lorvolia.starsports.utils.Constant.FOOTBALL_MC_LAUNCHER_OBJ;
import static com.lorvolia.starsports.utils.Constant.TYPE_LEAGUE_CODE;
import static com.lorvolia.starsports.utils.Constant.TYPE_MATCH_ID;
import static com.lorvolia.starsports.utils.Constant.TYPE_SERIES_ID;
import static com.lorvolia.starsports.utils.Constant.TYPE_SERIES_INSTANCE_ID_TEMP;
import static com.lorvolia.starsports.utils.Constant.TYPE_TEAM_ID;
import static com.lorvolia.starsports.utils.Constant.TYPE_TEAM_SHORT_NAME;
import static com.lorvolia.starsports.utils.Constant.TYPE_TOUR_ID;
import static com.lorvolia.starsports.utils.Constant.TYPE_TOUR_INSTANCE_ID;
import static com.lorvolia.starsports.utils.Constant.WATCH_NOW_VIDEO_JSON;
import static com.lorvolia.starsports.utils.UIUtils.getCustomFontStyleTitle;
import static com.lorvolia.starsports.utils.UIUtils.showAlert;
import static com.lorvolia.starsports.utils.Utils.isEmptyOrNA;

/**
 * Implements HttpResponseProvider so that each HttpHandler.get call made here reports back through
 * onRequestComplete, together with the key that was passed to it.
 */
public class FootballMCActivity extends StarSportsBaseFragmentActivity implements HttpResponseProvider {

    /**
     * Tag used when stopAutoRefreshService logs a failure.
     */
    public static String TAG = "FootballMCActivity";
    private ViewPager mFootballMCViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;

    /**
     * Stays null until a live match first builds the pager. stopAutoRefreshService nulls it again,
     * which lets scheduleAutoRefreshTimer create a new one later.
     */
    private Timer mAutoRefreshTimer;
    /**
     * Universal Image Loader options shared by both team logos: exact scaling, RGB_565 bitmaps at
     * two bytes per pixel, and caching on disk.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private FootballMCPagerAdapter mFootballMCPagerAdapter;
    /**
     * The button from the last video click. The DIVA_VIDEO_RELATIVE_JSON response arrives later,
     * and at that point its URL and its live or replay flag are read back from this field.
     */
    private AppButton mCurrentClickedBtn;
    private ProgressBar mProgressBar;
    private RelativeLayout mRetryView;
    private Button mRetryBtn;
    private View mBtnLayout;
    private Button mWatchNow;

    /**
     * Stays null when the intent has no extras. It is passed as it is to the pager adapter.
     */
    private Boolean mIsVideoTabEnabled;

    /**
     * Set only by setFootballMCLauncherData. Every URL builder and league lookup below reads its
     * ids.
     */
    public FootballMCLauncherObject mFootballMCLauncherObject;

    /**
     * Only setMatchType changes these flags, and it always leaves exactly one of them true. Until
     * it first runs, all three are false, so code that tests live first, then concluded, falls
     * through to the upcoming case.
     */
    public Boolean mIsMatchUpcoming = false;
    public Boolean mIsMatchLive = false;
    public Boolean mIsMatchConcluded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup is skipped if the activity is already finishing by the time super.onCreate
        // returns.
        if (!isFinishing()) {
            setContentView(R.layout.activity_football_mc);

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getBoolean returns false when the key is absent.
                mIsVideoTabEnabled = bundle.getBoolean(Constant.IS_VIDEO_TAB_ENABLED);
            }

            initializeViews();

            // Views are set up first because the launcher check writes the action bar title, and
            // the match data path needs the validated launcher object.
            if (setFootballMCLauncherData()) {
                setFootballMCData();
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume and unregistered on pause. Each broadcast with this action
        // recalculates the match type only; it does not rebuild the pager.
        registerReceiver(mBroadcastReceiver, new IntentFilter("Refresh Football MatchCentre"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }

    private void initializeViews() {
        mFootballMCViewPager = (ViewPager) findViewById(R.id.viewpager_football_mc);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_slide_tab_strip);
        mBtnLayout = findViewById(R.id.include_football_mc_btn_overlay);
        mWatchNow = (Button) findViewById(R.id.btn_mc_overlay_2);

        mRetryView = (RelativeLayout) findViewById(R.id.rr_retry);
        mRetryBtn = (Button) findViewById(R.id.btn_network_retry);
        // The retry button reruns the whole load through setFootballMCData.
        mRetryBtn.setOnClickListener(mRetryBtnClick);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_football_mc);

        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

        // Sets the header logo and an ebony-clay background. The four flags are UIUtils options
        // whose meaning is defined in that class.
        UIUtils.setActionBarProperties(FootballMCActivity.this,
                R.drawable.logo_header,
                new ColorDrawable(Res.color(R.color.ebony_clay)),
                true, true, true, true);
    }

    private boolean setFootballMCLauncherData() {
        boolean isFootballLauncherDataSet;
        // The launcher object is read from the same extra twice: once for the null check and once
        // for the cast.
        if (getIntent().getExtras().getSerializable(FOOTBALL_MC_LAUNCHER_OBJ) != null) {
            mFootballMCLauncherObject = (FootballMCLauncherObject) getIntent().getExtras().getSerializable(FOOTBALL_MC_LAUNCHER_OBJ);

            // All six ids are needed later, either in URL placeholder replacement or in league
            // lookups. If any one is empty or NA, the method returns false and onCreate finishes
            // the activity.
            if (!isEmptyOrNA(mFootballMCLauncherObject.leagueId) &&
                    !isEmptyOrNA(mFootballMCLauncherObject.seriesInstanceId) &&
                    !isEmptyOrNA(mFootballMCLauncherObject.matchId) &&
                    !isEmptyOrNA(mFootballMCLauncherObject.teamAId) &&
                    !isEmptyOrNA(mFootballMCLauncherObject.teamBId) &&
                    !isEmptyOrNA(mFootballMCLauncherObject.leagueCode)) {

                // Title example: team names "A" and "B" give the title "A vs B", styled with the
                // custom title font.
                getActionBar().setTitle(getCustomFontStyleTitle(mFootballMCLauncherObject.teamAName + " vs " + mFootballMCLauncherObject.teamBName));
                isFootballLauncherDataSet = true;
            } else {
                isFootballLauncherDataSet = false;
            }
        } else {
            isFootballLauncherDataSet = false;
        }
        return isFootballLauncherDataSet;
    }

    private void setFootballMCData() {
        // A feed already in DataModel builds the pager at once. On this path setMatchType is not
        // called, so the flags keep whatever values they already hold.
        if (getFootballMCObject() != null) {
            setFootballMCViewPager();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // First of two chained requests. onRequestComplete starts the watch-now request only
            // after this one parses to a non-null object.
            HttpHandler.get(getFootballMCJsonUrl(), FOOTBALL_MC_JSON, FootballMCActivity.this);
        }
    }

    private void setFootballMCViewPager() {
        if (FootballMCActivity.this != null && !FootballMCActivity.this.isFinishing()) {
            // The timer is scheduled only when the match is already live at build time. A later
            // change to live through the broadcast does not schedule it.
            if (mIsMatchLive) {
                scheduleAutoRefreshTimer();
            }

            // The adapter gets the video-tab extra, the league's standings setting and the league
            // id.
            mFootballMCPagerAdapter = new FootballMCPagerAdapter(
                    getSupportFragmentManager(),
                    mIsVideoTabEnabled, isStandingsTabEnabled(), mFootballMCLauncherObject.leagueId);

            mFootballMCViewPager.setAdapter(mFootballMCPagerAdapter);
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not rebuilt while the user swipes between tabs.
            mFootballMCViewPager.setOffscreenPageLimit(3);
            // The opening tab comes from the per-league config for the current match state.
            mFootballMCViewPager.setCurrentItem(getHighlightedTab());
            setPagerSlidingTabStrip();
        }
    }

    private void setPagerSlidingTabStrip() {
        mPagerSlidingTabStrip.setViewPager(mFootballMCViewPager, false);
        UIUtils.setPagerSlidingTabStripProperties(this, mPagerSlidingTabStrip);
        // The highlighted-tab lookup runs again here so the strip colours the same tab the pager
        // opened on.
        int highlightedTabPosition = getHighlightedTab();
        UIUtils.setHighlightedTabColor(this, highlightedTabPosition, mFootballMCViewPager, mPagerSlidingTabStrip);
        // The listener goes on the strip, not the pager. It recolours tabs and updates the button
        // overlay on each page change.
        mPagerSlidingTabStrip.setOnPageChangeListener(mPageChangeListener);

    }

    /**
     * Treats an index in matchCentreItems as the pager position. Example: if the matching league's
     * live condition names "stats" and matchCentreItems has that type at index 2, a live match
     * opens on tab 2. When nothing matches, the position stays 0.
     */
    private int getHighlightedTab() {
        int highlightedTabPosition = 0;
        String mHighlightedType = "";

        // Every league entry with a case-insensitively equal id is scanned. If several conditions
        // match, the one seen last wins.
        LeagueWiseMCCondition[] leagueConditionArray = getMatchCentreInfo().leagueWiseMCCondition;
        for (LeagueWiseMCCondition leagueObject : leagueConditionArray) {
            if (leagueObject.leagueId.equalsIgnoreCase(mFootballMCLauncherObject.leagueId)) {
                for (MCCondition mcConditionObject : leagueObject.mcCondition) {
                    // The branch is chosen by the flags in the order live, concluded, otherwise
                    // upcoming. That ordering is why all-false flags count as upcoming.
                    if (mIsMatchLive) {
                        if (mcConditionObject.matchType.equalsIgnoreCase(Constant.TYPE_LIVE_MATCH)) {
                            mHighlightedType = mcConditionObject.highlightedTabType;
                        }
                    } else if (mIsMatchConcluded) {
                        if (mcConditionObject.matchType.equalsIgnoreCase(Constant.TYPE_CONCLUDED_MATCH)) {
                            mHighlightedType = mcConditionObject.highlightedTabType;
                        }
                    } else {
                        if (mcConditionObject.matchType.equalsIgnoreCase(Constant.TYPE_UPCOMING_MATCH)) {
                            mHighlightedType = mcConditionObject.highlightedTabType;
                        }
                    }
                }
            }
        }

        // No break, so if item types repeat, the last matching index is returned.
        for (int index = 0; index < getMatchCentreInfo().matchCentreItems.length; index++) {
            if (getMatchCentreInfo().matchCentreItems[index].type.equalsIgnoreCase(mHighlightedType)) {
                highlightedTabPosition = index;
            }
        }
        return highlightedTabPosition;
    }

    /**
     * False when no league entry matches. When several match, the last one decides.
     */
    private boolean isStandingsTabEnabled() {
        boolean isStandingsTabEnabled = false;
        LeagueWiseMCCondition[] leagueConditionArray = getMatchCentreInfo().leagueWiseMCCondition;
        for (LeagueWiseMCCondition leagueObject : leagueConditionArray) {
            if (leagueObject.leagueId.equalsIgnoreCase(mFootballMCLauncherObject.leagueId)) {
                isStandingsTabEnabled = leagueObject.isStandingsAvailable;
            }
        }
        return isStandingsTabEnabled;
    }

    private void setButtonLayout() {
        // Uses the pager's current position as an index into matchCentreItems, the same
        // tab-to-item mapping getHighlightedTab relies on. The videos tab always hides the
        // overlay, and so does every tablet.
        if (getMatchCentreInfo().matchCentreItems[mFootballMCViewPager.getCurrentItem()].type.equalsIgnoreCase(Constant.TYPE_VIDEOS)) {
            mBtnLayout.setVisibility(View.GONE);
        } else {
            if (UIUtils.isTablet) {
                mBtnLayout.setVisibility(View.GONE);
            } else {
                mBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works in two passes. First, a watch-now feed whose first item has sport name, URL, content
     * type and channel id set marks the match live. Anything else, including a missing feed or
     * empty arrays that throw, marks it upcoming. Only an upcoming result then falls through to
     * the event status check in the match feed.
     */
    public void setMatchType() {
        try {
            if (getWatchNowVideoObject().Section[0].Items[0].SportName != null &&
                    getWatchNowVideoObject().Section[0].Items[0].Url != null &&
                    getWatchNowVideoObject().Section[0].Items[0].ContentType != null &&
                    getWatchNowVideoObject().Section[0].Items[0].ChannelId != null) {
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
            // Concluded can only come from this second pass. It is reached only when the watch-now
            // feed had no complete first item.
            if (mIsMatchUpcoming) {
                // The numeric status id is converted to a string and looked up in the configured
                // live ids. Example: if the status is 3 and "3" is listed, the match is live even
                // without a stream.
                if (getEventObject() != null &&
                        getEventObject().eventStatus != null &&
                        getEventObject().eventStatus.eventStatusId != null &&
                        getMatchCentreInfo().liveEventStatusids
                                .contains(getEventObject().eventStatus.eventStatusId.toString())) {
                    mIsMatchLive = true;
                    mIsMatchConcluded = false;
                    mIsMatchUpcoming = false;
                } else {
                    // A status equal to the single configured concluded id marks the match
                    // concluded. Any other status, or no status at all, leaves it upcoming.
                    if (getEventObject() != null &&
                            getEventObject().eventStatus != null &&
                            getEventObject().eventStatus.eventStatusId != null &&
                            getEventObject().eventStatus.eventStatusId
                                    .intValue() == getMatchCentreInfo().eventStatusid
                                    .intValue()) {
                        mIsMatchConcluded = true;
                        mIsMatchLive = false;
                        mIsMatchUpcoming = false;
                    } else {
                        mIsMatchUpcoming = true;
                        mIsMatchLive = false;
                        mIsMatchConcluded = false;
                    }
                }
            }
        } catch (Exception e) {
            mIsMatchUpcoming = true;
            mIsMatchLive = false;
            mIsMatchConcluded = false;
        }
    }

    /**
     * String.replace swaps every occurrence of the league code and match id placeholders in the
     * configured feed URL template.
     */
    public String getFootballMCJsonUrl() {
        String footballMCJsonUrl = getMatchCentreInfo().mcFeedurl;
        footballMCJsonUrl = footballMCJsonUrl.replace(TYPE_LEAGUE_CODE, mFootballMCLauncherObject.leagueCode);
        footballMCJsonUrl = footballMCJsonUrl.replace(TYPE_MATCH_ID, mFootballMCLauncherObject.matchId);
        return footballMCJsonUrl;
    }

    public String getWatchNowRelativeUrl() {
        String watchNowRelativeUrl = "";

        // streamType 1 picks the live template and 2 the deferred one. Any other value keeps the
        // initial string, which the replacements below leave unchanged.
        if (mFootballMCLauncherObject.streamType == 1) {
            watchNowRelativeUrl = getMatchCentreInfo().liveUrl;
        } else if (mFootballMCLauncherObject.streamType == 2) {
            watchNowRelativeUrl = getMatchCentreInfo().deferredUrl;
        }

        // The series placeholder takes the league id from the launcher object.
        watchNowRelativeUrl = watchNowRelativeUrl.replace(TYPE_SERIES_ID, mFootballMCLauncherObject.leagueId);
        watchNowRelativeUrl = watchNowRelativeUrl.replace(TYPE_SERIES_INSTANCE_ID_TEMP, mFootballMCLauncherObject.seriesInstanceId);
        watchNowRelativeUrl = watchNowRelativeUrl.replace(TYPE_MATCH_ID, mFootballMCLauncherObject.matchId);
        return watchNowRelativeUrl;
    }

    /**
     * Filled with the same three placeholders as the watch-now URL, starting from the replay
     * template.
     */
    public String getReplayRelativeUrl() {
        String replayRelativeUrl = getMatchCentreInfo().replayUrl;

        replayRelativeUrl = replayRelativeUrl.replace(TYPE_SERIES_ID, mFootballMCLauncherObject.leagueId);
        replayRelativeUrl = replayRelativeUrl.replace(TYPE_SERIES_INSTANCE_ID_TEMP, mFootballMCLauncherObject.seriesInstanceId);
        replayRelativeUrl = replayRelativeUrl.replace(TYPE_MATCH_ID, mFootballMCLauncherObject.matchId);
        return replayRelativeUrl;
    }

    /**
     * Only the series and match placeholders are filled in. The series instance id is not used
     * here.
     */
    public String getMatchVideosUrl() {
        String matchVideosUrl = getMatchCentreInfo().videosJsonUrl;
        matchVideosUrl = matchVideosUrl.replace(TYPE_SERIES_ID, mFootballMCLauncherObject.leagueId);
        matchVideosUrl = matchVideosUrl.replace(TYPE_MATCH_ID, mFootballMCLauncherObject.matchId);
        return matchVideosUrl;
    }

    /**
     * The tour placeholders take the league id and the series instance id.
     */
    public String getStandingsUrl() {
        String standingsUrl = getMatchCentreInfo().standingsUrl;
        standingsUrl = standingsUrl.replace(TYPE_TOUR_ID, mFootballMCLauncherObject.leagueId);
        standingsUrl = standingsUrl.replace(TYPE_TOUR_INSTANCE_ID, mFootballMCLauncherObject.seriesInstanceId);
        return standingsUrl;
    }

    /**
     * Phones get the first configured image size and tablets the second. Team-specific tokens are
     * left for setTeamsLogo to fill in.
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

    public ConfigObject getConfigObject() {
        return Utils.getConfigObject();
    }

    /**
     * Reads the shared DataModel singleton each time, so any code that replaces the object there
     * changes what this screen sees.
     */
    public FootballMCObject getFootballMCObject() {
        return DataModel.getInstance().getFootballMCObject();
    }

    public DivaVideoObject getWatchNowVideoObject() {
        return DataModel.getInstance().getWatchNowVideoObject();
    }

    public DivaVideoObject getDivaVideoObject() {
        return DataModel.getInstance().getDivaVideoObject();
    }

    /**
     * Walks to the first event of the first event type in the first API result. A null or empty
     * level anywhere on that path prints the stack trace and returns null. Each call walks the
     * path again.
     */
    public FootballMCObject.Event getEventObject() {
        FootballMCObject.Event event = null;

        try {
            event = getFootballMCObject().apiResults[0].league.season.eventType[0].events[0];
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return event;
    }

    public FootballMCObject.League getLeagueObject() {
        FootballMCObject.League league = null;
        try {
            league = getFootballMCObject().apiResults[0].league;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return league;
    }

    /**
     * Returns null when there is no config. Most callers here dereference the result directly.
     */
    public MatchCentreInfo getMatchCentreInfo() {
        MatchCentreInfo matchCentreInfo = null;
        if (getConfigObject() != null) {
            matchCentreInfo = Utils.getConfigObject().Config.data.footBall.matchCentreInfo;
        }
        return matchCentreInfo;
    }

    /**
     * Fills a header view for the tab whose type is given. On phones the match-stats tab gets a
     * compact header: "vs" when upcoming, the match clock otherwise. Every other case gets the
     * full header with number, venue, score, clock and live badge. Team names, logos and the
     * action button are set in both cases.
     */
    public void setMatchInfo(View view, String type) {
        TextView mcTeamANameTv = (TextView) view.findViewById(R.id.tv_mc_team_a_name);
        TextView mcTeamBNameTv = (TextView) view.findViewById(R.id.tv_mc_team_b_name);

        ImageView teamALogoImg = (ImageView) view.findViewById(R.id.img_mc_team_a_logo);
        ImageView teamBLogoImg = (ImageView) view.findViewById(R.id.img_mc_team_b_logo);

        TextView matchTime = (TextView) view.findViewById(R.id.tv_mc_match_time);

        if (!UIUtils.isTablet && type.equalsIgnoreCase(Constant.TYPE_MATCH_STATS)) {
            TextView vsTv = (TextView) view.findViewById(R.id.tv_mc_vs);

            // For a live or concluded match without an event object, neither view's visibility is
            // changed here.
            if (mIsMatchUpcoming) {
                vsTv.setVisibility(View.VISIBLE);
                matchTime.setVisibility(View.GONE);
            } else {
                if (getEventObject() != null) {
                    vsTv.setVisibility(View.GONE);
                    matchTime.setVisibility(View.VISIBLE);
                    setMatchTime(matchTime);
                }
            }
        } else {
            TextView matchNumberTv = (TextView) view.findViewById(R.id.tv_mc_match_number);
            TextView stadiumNameTv = (TextView) view.findViewById(R.id.tv_mc_stadium_name);
            TextView matchLiveTv = (TextView) view.findViewById(R.id.tv_mc_live_text);
            TextView matchScoreTv = (TextView) view.findViewById(R.id.tv_mc_match_score);

            // The full header stays untouched when the match feed has no event object.
            if (getEventObject() != null) {
                setMatchNumber(matchNumberTv);
                setStadiumName(stadiumNameTv);
                setMatchScore(matchScoreTv);
                setMatchTime(matchTime);

                if (mIsMatchLive) {
                    matchLiveTv.setVisibility(View.VISIBLE);
                    matchLiveTv.setText(Utils.getTourWiseLabelConfigFootball(mFootballMCLauncherObject.leagueId).mcFootballLiveBadgeTitle);
                } else {
                    // INVISIBLE rather than GONE, so the badge keeps its space in the layout.
                    matchLiveTv.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Names and logos need the event object. Team names are read from it even when the logo
        // uses team ids.
        if (getEventObject() != null) {
            setTeamNames(mcTeamANameTv, mcTeamBNameTv);
            setTeamsLogo(teamALogoImg, teamBLogoImg);
        }

        // Phones update the activity-level overlay button, and tablets update a button inside the
        // given view. This test uses UIUtils.isPhone, while the branches above use
        // UIUtils.isTablet.
        if (UIUtils.isPhone) {
            setActionBtnForMobile();
        } else {
            setActionBtnForTablet(view);
        }

    }

    private void setTeamNames(TextView teamANameTv, TextView teamBNameTv) {
        if (getEventObject().teams != null) {
            teamANameTv.setText(getEventObject().teams[0].displayName);
            teamBNameTv.setText(getEventObject().teams[1].displayName);
        }
    }

    private void setMatchNumber(TextView matchNumberTv) {
        if (getEventObject().matchNumber != null) {
            // Avoids doubling the prefix. Example: "12" becomes the R.string.match text, a space
            // and "12", while a number that already contains that text is shown as it is.
            if (!getEventObject().matchNumber.contains(Res.string(R.string.match))) {
                matchNumberTv.setText(Res.string(R.string.match) + " " + getEventObject().matchNumber);
            } else {
                matchNumberTv.setText(getEventObject().matchNumber);
            }
        }
    }

    private void setStadiumName(TextView stadiumNameTv) {
        if (getEventObject().venue != null) {
            stadiumNameTv.setText(getEventObject().venue.name);
        }
    }

    /**
     * Shown only when both scores are present. Example: 2 and 1 give "2",
     * Constant.MATCH_SCORE_SEPARATOR, then "1".
     */
    private void setMatchScore(TextView matchScoreTv) {
        if (getEventObject().teams[0].score != null && getEventObject().teams[1].score != null) {
            matchScoreTv.setText(getEventObject().teams[0].score + Constant.MATCH_SCORE_SEPARATOR + getEventObject().teams[1].score);
        }
    }

    private void setMatchTime(TextView matchTimeTv) {
        if (getEventObject().eventStatus != null) {
            // The running clock wins when it is present. Example: 67 minutes shows as "67'".
            if (getEventObject().eventStatus.time != null && getEventObject().eventStatus.time.minutes != null) {
                matchTimeTv.setText(getEventObject().eventStatus.time.minutes.toString() + "'");
            } else {
                // Without minutes, a concluded status id shows the configured concluded text. Any
                // other status leaves the view's text as it was.
                if (getEventObject().eventStatus.eventStatusId != null && getEventObject().eventStatus.eventStatusId.intValue() == getMatchCentreInfo().eventStatusid.intValue()) {
                    matchTimeTv.setText(getMatchCentreInfo().concludedMatchStatus);
                }
            }
        }

    }


    public void setTeamsLogo(ImageView teamALogoImg, ImageView teamBLogoImg) {
        String teamsLogoUrlTemp = getTeamLogoUrl();
        // A team-id token is checked first and filled with the launcher's team ids. Otherwise a
        // short-name token is filled with the event's team abbreviations. A template with neither
        // token loads no image.
        if (teamsLogoUrlTemp.contains(TYPE_TEAM_ID)) {
           /*Set Logo using team ids*/
            String teamALogoUrl = teamsLogoUrlTemp.replace(TYPE_TEAM_ID, mFootballMCLauncherObject.teamAId);
            String teamBLogoUrl = teamsLogoUrlTemp.replace(TYPE_TEAM_ID, mFootballMCLauncherObject.teamBId);
            ImageLoader.getInstance().displayImage(teamALogoUrl, teamALogoImg, mDisplayImageOptions);
            ImageLoader.getInstance().displayImage(teamBLogoUrl, teamBLogoImg, mDisplayImageOptions);
        } else if (teamsLogoUrlTemp.contains(TYPE_TEAM_SHORT_NAME)) {
            String teamALogoUrl = teamsLogoUrlTemp.replace(TYPE_TEAM_SHORT_NAME, getEventObject().teams[0].abbreviation);
            String teamBLogoUrl = teamsLogoUrlTemp.replace(TYPE_TEAM_SHORT_NAME, getEventObject().teams[1].abbreviation);
            ImageLoader.getInstance().displayImage(teamALogoUrl, teamALogoImg, mDisplayImageOptions);
            ImageLoader.getInstance().displayImage(teamBLogoUrl, teamBLogoImg, mDisplayImageOptions);
        }
    }

    /**
     * The URL stored on the button is what setOnVideoBtnClickEvent later requests. A live match
     * gets the watch-now URL on a red-orange button. A concluded match gets the replay URL on a
     * tory-blue button. Upcoming matches, and leagues whose overlay is off, hide the button.
     */
    private void setActionBtnForMobile() {
        setButtonLayout();
        mWatchNow.setOnClickListener(mOnVideoBtnClickListener);

        if (mIsMatchLive) {
            if(isLiveBtnOverLayEnabled()) {
                mWatchNow.setVisibility(View.VISIBLE);
                mWatchNow.setText(Utils.getTourWiseLabelConfigFootball(mFootballMCLauncherObject.leagueId).mcWatchNowBtnTitle);
                mWatchNow.setBackgroundColor(Res.color(R.color.red_orange));
                ((AppButton) mWatchNow).setUrl(getWatchNowRelativeUrl());
                ((AppButton) mWatchNow).setLiveUrl(true);
            }
            else {
                mWatchNow.setVisibility(View.GONE);
            }
        } else if (mIsMatchConcluded) {
            if(isReplayBtnOverLayEnabled()) {
                mWatchNow.setVisibility(View.VISIBLE);
                mWatchNow.setText(Utils.getTourWiseLabelConfigFootball(mFootballMCLauncherObject.leagueId).mcReplayBtnTitle);
                mWatchNow.setBackgroundColor(Res.color(R.color.tory_blue));
                ((AppButton) mWatchNow).setUrl(getReplayRelativeUrl());
                ((AppButton) mWatchNow).setReplayUrl(true);
            }
            else {
                mWatchNow.setVisibility(View.GONE);
            }
        } else {
            mWatchNow.setVisibility(View.GONE);
        }
    }

    private void setActionBtnForTablet(View view) {
        setButtonLayout();
        // The tablet button sits in the passed header view rather than the activity layout. It
        // follows the same live, concluded and upcoming rules as the phone button.
        AppButton watchNow = (AppButton) view.findViewById(R.id.btn_mc_info_watch_now);

        watchNow.setOnClickListener(mOnVideoBtnClickListener);

        if (mIsMatchLive) {
            if(isLiveBtnOverLayEnabled()) {
                watchNow.setVisibility(View.VISIBLE);
                watchNow.setText(Utils.getTourWiseLabelConfigFootball(mFootballMCLauncherObject.leagueId).mcWatchNowBtnTitle);
                watchNow.setBackgroundColor(Res.color(R.color.red_orange));
                watchNow.setUrl(getWatchNowRelativeUrl());
                watchNow.setLiveUrl(true);
            }
            else {
                watchNow.setVisibility(View.GONE);
            }
        } else if (mIsMatchConcluded) {
            if(isReplayBtnOverLayEnabled()) {
                watchNow.setVisibility(View.VISIBLE);
                watchNow.setText(Utils.getTourWiseLabelConfigFootball(mFootballMCLauncherObject.leagueId).mcReplayBtnTitle);
                watchNow.setBackgroundColor(Res.color(R.color.tory_blue));
                watchNow.setUrl(getReplayRelativeUrl());
                watchNow.setReplayUrl(true);
            }
            else {
                watchNow.setVisibility(View.GONE);
            }
        }
        else {
            watchNow.setVisibility(View.GONE);
        }

    }

    /**
     * Defaults to shown when no league entry matches. When several entries match, the last one
     * decides. isReplayBtnOverLayEnabled below follows the same pattern with the replay setting.
     */
    private Boolean isLiveBtnOverLayEnabled() {
        Boolean showLivebtn = true;
        LeagueWiseMCCondition[] leagueWiseMCConditions = getMatchCentreInfo().leagueWiseMCCondition;
        for (LeagueWiseMCCondition leagueWiseMCCondition : leagueWiseMCConditions) {
            if (leagueWiseMCCondition.leagueId.equalsIgnoreCase(mFootballMCLauncherObject.leagueId)) {
                 showLivebtn = leagueWiseMCCondition.showLiveOverlay;
            }
        }
        return showLivebtn;
    }

    private Boolean isReplayBtnOverLayEnabled() {
        Boolean showReplaybtn = true;
        LeagueWiseMCCondition[] leagueWiseMCConditions = getMatchCentreInfo().leagueWiseMCCondition;
        for (LeagueWiseMCCondition leagueWiseMCCondition : leagueWiseMCConditions) {
            if (leagueWiseMCCondition.leagueId.equalsIgnoreCase(mFootballMCLauncherObject.leagueId)) {
                showReplaybtn = leagueWiseMCCondition.showReplayOverlay;
            }
        }
        return showReplaybtn;
    }

    /**
     * Fetches the relative video feed stored on the clicked button. The result comes back as
     * DIVA_VIDEO_RELATIVE_JSON and triggers playDivaVideo.
     */
    private void setOnVideoBtnClickEvent() {
        mProgressBar.setVisibility(View.VISIBLE);
        HttpHandler.get(mCurrentClickedBtn.getUrl(), DIVA_VIDEO_RELATIVE_JSON, FootballMCActivity.this);
    }

    /**
     * Plays the first item of the fetched video feed. If any of its four required fields is null,
     * nothing happens and no alert is shown.
     */
    private void playDivaVideo() {
        if (getDivaVideoObject() != null) {
            try {
                if (getDivaVideoObject().Section[0].Items[0].SportName != null &&
                        getDivaVideoObject().Section[0].Items[0].Url != null &&
                        getDivaVideoObject().Section[0].Items[0].ContentType != null &&
                        getDivaVideoObject().Section[0].Items[0].ChannelId != null) {

                    // Content types listed as subscription ids for this league go through the
                    // in-app flow handler, which also gets the channel id. All others go straight
                    // to DivaPlayer.playVideo.
                    if (Utils.getSubscriptionIdsForFootballLeague(mFootballMCLauncherObject.leagueId).contains(getDivaVideoObject().Section[0].Items[0].ContentType)) {
                        DivaPlayer.playVideoThroughInAppFlowHandler(FootballMCActivity.this,
                                getDivaVideoObject().Section[0].Items[0].ID,
                                getDivaVideoObject().Section[0].Items[0].ChannelId,
                                mFootballMCLauncherObject.leagueId,
                                getDivaVideoObject().Section[0].Items[0].SportName,
                                getDivaVideoObject().Section[0].Items[0].ContentType);
                    } else {
                        DivaPlayer.playVideo(FootballMCActivity.this,
                                getDivaVideoObject().Section[0].Items[0].ID,
                                getDivaVideoObject().Section[0].Items[0].ContentType,
                                mFootballMCLauncherObject.leagueId, getDivaVideoObject().Section[0].Items[0].SportName);
                    }
                }
            } catch (Exception e) {
                // A failure reading the feed shows the watch-now message for live buttons and the
                // replay message for replay buttons. The live flag is checked first.
                if (mCurrentClickedBtn.isLiveUrl()) {
                    showAlert(FootballMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.watch_now_unavailable));
                } else if (mCurrentClickedBtn.isReplayUrl()) {
                    showAlert(FootballMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.football_replay_unavailable));
                }
            }
        } else {
            // With no video object stored, the same alerts are chosen by button kind.
            if (mCurrentClickedBtn.isLiveUrl()) {
                showAlert(FootballMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.watch_now_unavailable));
            } else if (mCurrentClickedBtn.isReplayUrl()) {
                showAlert(FootballMCActivity.this, Res.string(R.string.alert_title), Res.string(R.string.football_replay_unavailable));
            }
        }
    }

    /**
     * The null check means only one timer is ever scheduled per activity until it is stopped. The
     * interval in seconds is converted to milliseconds. Example: 30 gives a first run after 30000
     * ms and then one every 30000 ms.
     */
    private void scheduleAutoRefreshTimer() {
        if (mAutoRefreshTimer == null) {
            mAutoRefreshTimer = new Timer();
            AutoRefreshTimerTask autoRefreshTimerTask = new AutoRefreshTimerTask();
            // TimerTask.run executes on the Timer's own background thread, not the UI thread.
            mAutoRefreshTimer.schedule(autoRefreshTimerTask,
                    (getMatchCentreInfo().autoRefreshInterval) * 1000,
                    (getMatchCentreInfo().autoRefreshInterval) * 1000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        // The home arrow stops the timer, receiver and service before closing. onDestroy does the
        // same for other exits.
        if (item.getItemId() == android.R.id.home) {
            stopAutoRefreshService();
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void showRetryView() {
        mFootballMCViewPager.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mFootballMCViewPager.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String result, String requestedJson) {
        // The progress bar is hidden for every response and shown again only when another request
        // is chained.
        mProgressBar.setVisibility(View.GONE);
        // The key passed to HttpHandler.get comes back here and picks the handler. A response for
        // an unknown key is ignored.
        if (requestedJson.equals(FOOTBALL_MC_JSON)) {
            // A result that does not parse leaves the stored match object null. That null is the
            // case that shows the retry view.
            DataModel.getInstance().setFootballMCObject(result);
            if (getFootballMCObject() != null) {
                mProgressBar.setVisibility(View.VISIBLE);
                HttpHandler.get(getWatchNowRelativeUrl(), WATCH_NOW_VIDEO_JSON, FootballMCActivity.this);
            } else {
                showRetryView();
            }

        } else if (requestedJson.equals(WATCH_NOW_VIDEO_JSON)) {
            // The match state has to be set from this feed before the pager is built, because both
            // the tab choice and the timer read the flags.
            DataModel.getInstance().setWatchNowVideoObject(result);
            setMatchType();
            setFootballMCViewPager();

        } else if (requestedJson.equals(DIVA_VIDEO_RELATIVE_JSON)) {
            DataModel.getInstance().setDivaVideoObject(result);
            playDivaVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and the refresh service on every teardown, since nothing else would
        // cancel them.
        stopAutoRefreshService();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        stopAutoRefreshService();
        finish();
        super.onBackPressed();
    }

    /**
     * Each step is guarded as one block; the receiver itself is released on pause.
     */
    private void stopAutoRefreshService() {
        // Both steps sit in one try, so an exception while cancelling the timer also skips
        // stopping the service.
        try {
            if (mAutoRefreshTimer != null) {
                mAutoRefreshTimer.cancel();
                // Clearing the field lets scheduleAutoRefreshTimer create a new timer later.
                mAutoRefreshTimer = null;
            }
            Intent mcRefreshIntent = new Intent(FootballMCActivity.this, FootballMCAutoRefreshService.class);
            FootballMCActivity.this.stopService(mcRefreshIntent);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * The event label is the clicked button's text. The match label joins the tournament and match
     * names with " | ", and either name can be empty when the feed lacks it.
     */
    private void setVideoClickGTMEvent(String screenName) {
        GTM.pushClickEvent(FootballMCActivity.this, Res.string(R.string.gtm_event_match_centre),
                Res.string(R.string.gtm_sport_football),
                Res.string(R.string.gtm_category_match_centre),
                mCurrentClickedBtn.getText().toString(),
                getTournamentName() + " | " + getMatchName(),
                Res.string(R.string.gtm_screen_match_center),
                getTournamentName(), getMatchName(), screenName);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            UIUtils.setHighlightedTabColor(FootballMCActivity.this, position, mFootballMCViewPager, mPagerSlidingTabStrip);
            setButtonLayout();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private OnSingleClickListener mOnVideoBtnClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // NET CONNECTIVITY
            if (Network.isConnected(FootballMCActivity.this)) {
                // The button is stored before the request starts, because the response handler and
                // the analytics event both read it.
                mCurrentClickedBtn = (AppButton) v;
                setOnVideoBtnClickEvent();
                // Concluded matches report the concluded-videos screen. Live and upcoming matches
                // both report the live-videos screen.
                if (mIsMatchConcluded) {
                    setVideoClickGTMEvent(Res.string(R.string.gtm_screen_concluded_videos));
                } else {
                    setVideoClickGTMEvent(Res.string(R.string.gtm_screen_live_videos));
                }
            } else {
                UIUtils.showNoNetworkDialog(FootballMCActivity.this);
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads whatever feeds DataModel holds when the broadcast arrives.
            setMatchType();
        }
    };

    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            hideRetryView();
            // After a failed parse, the stored match object is null, so this goes back to the
            // network request.
            setFootballMCData();
        }
    };

    /**
     * Each tick builds both URLs from the current config and launcher ids, then passes them to the
     * refresh service as extras keyed by the same request constants.
     */
    private class AutoRefreshTimerTask extends TimerTask {

        @Override
        public void run() {
            Intent autoRefreshIntent = new Intent(FootballMCActivity.this, FootballMCAutoRefreshService.class);
            autoRefreshIntent.putExtra(FOOTBALL_MC_JSON, getFootballMCJsonUrl());
            autoRefreshIntent.putExtra(WATCH_NOW_VIDEO_JSON, getWatchNowRelativeUrl());
            FootballMCActivity.this.startService(autoRefreshIntent);
        }
    }

    /**
     * Returns the initial empty name when the league object is null.
     */
    public String getTournamentName() {
        String tourName = "";
        try {
            tourName = getLeagueObject().displayName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tourName;
    }

    /**
     * Builds "teamA vs teamB" with the localised vs text. A missing event or team array keeps the
     * initial empty name.
     */
    public String getMatchName() {
        String matchName = "";
        try {
            matchName = getEventObject().teams[0].displayName +
                    " " + Res.string(R.string.vs) + " " + getEventObject().teams[1].displayName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchName;
    }

}
