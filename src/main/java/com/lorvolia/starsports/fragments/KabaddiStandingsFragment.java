/*
 * Shows a kabaddi league standings table inside a match-centre screen. On view creation,
 * setStandingData either renders standings already held in the DataModel singleton or shows a
 * progress bar and requests the standings JSON through HttpHandler, with this fragment as the
 * callback. onRequestComplete stores the response in DataModel and then either builds the table or
 * shows the retry view. Pull-to-refresh and the retry button both start that load again. Column
 * titles come from the global config object, and the number of highlighted rows comes from the
 * host activity's per-league settings. Several paths dereference mKabaddiMCActivity, so the
 * fragment relies on being attached to a KabaddiMCActivity.
 */
package com.lorvolia.starsports.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.lorvolia.starsports.model.ConfigObject;
import com.lorvolia.starsports.model.DataModel;
import com.lorvolia.starsports.model.KabaddiStandingsObject;
import com.lorvolia.starsports.network.HttpHandler;
import com.lorvolia.starsports.network.HttpResponseProvider;
import com.lorvolia.starsports.network.Network;
import com.lorvolia.starsports.services.analytics.GTM;
import com.lorvolia.starsports.ui.KabaddiMCActivity;
import com.lorvolia.starsports.ui.R;
import com.lorvolia.starsports.utils.Constant;
import com.lorvolia.starsports.utils.OnSingleClickListener;
import com.lorvolia.starsports.utils.Res;
import com.lorvolia.starsports.utils.UIUtils;
import com.lorvolia.starsports.utils.Utils;
import com.lorvolia.starsports.views.TextViewLight;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class KabaddiStandingsFragment extends Fragment implements HttpResponseProvider,
        OnRefreshListener {

    public static final String TAG = "KabaddiStandingsFragment";
    /**
     * Host activity, assigned only in onAttach when the activity is a KabaddiMCActivity; otherwise
     * it stays null.
     */
    private KabaddiMCActivity mKabaddiMCActivity;
    /**
     * Created empty in initializeViews and configured only later by setup in
     * setPullToRefreshLayout, so onCreateView must run before onViewCreated uses it;
     * onRequestComplete clears its refreshing state after every load, including the first.
     */
    private PullToRefreshLayout mPullToRefreshLayout;
    private ProgressBar mProgressBar;

    private TableRow mStandingsTableHeaderRow;
    private ScrollView mStandingsScrollView;
    private RelativeLayout mRetryView;
    private TableLayout mStandingsTableLayout;
    private View mDividerTop;
    private View mDividerBottom;
    private TextViewLight mTeamName;
    private TextViewLight mPlayed;
    private TextViewLight mWon;
    private TextViewLight mDraw;
    private TextViewLight mLost;
    private TextViewLight mGd;
    private TextViewLight mPts;
    private TextViewLight updateTime;
    private TextViewLight mtvNoContent;
    private Button mRetryBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is guarded by the type check, so an activity of any other type leaves the field
        // null instead of throwing ClassCastException.
        if (activity != null && activity instanceof KabaddiMCActivity) {
            mKabaddiMCActivity = (KabaddiMCActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        View rootView = inflater.inflate(R.layout.fragment_mc_standings, container, false);
        initializeViews(rootView);
        // Loading starts here, before onViewCreated has set up pull-to-refresh, and the analytics
        // event is pushed after the load has been started.
        setStandingData();
        setGTMScreenOpenEvent();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPullToRefreshLayout(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Caches every view the other methods touch. It hides both header dividers until
     * setStandingsView finds header titles, and wires the retry button.
     */
    public void initializeViews(View v) {
        mPullToRefreshLayout = new PullToRefreshLayout(getActivity());
        mStandingsTableHeaderRow = (TableRow) v.findViewById(R.id.tr_standings_header);
        mStandingsScrollView = (ScrollView) v.findViewById(R.id.sv_standings);
        mStandingsTableLayout = (TableLayout) v.findViewById(R.id.tl_standings_detail);
        mDividerTop = v.findViewById(R.id.divider1_standings);
        mDividerBottom = v.findViewById(R.id.divider2_standings);
        mTeamName = (TextViewLight) v.findViewById(R.id.tv_standings_hr_team_name);
        mPlayed = (TextViewLight) v.findViewById(R.id.tv_standings_hr_played);
        mWon = (TextViewLight) v.findViewById(R.id.tv_standings_hr_won);
        mDraw = (TextViewLight) v.findViewById(R.id.tv_standings_hr_draw);
        mLost = (TextViewLight) v.findViewById(R.id.tv_standings_hr_lost);
        mGd = (TextViewLight) v.findViewById(R.id.tv_standings_hr_gd_or_sd);
        mPts = (TextViewLight) v.findViewById(R.id.tv_standings_hr_pts);
        updateTime = (TextViewLight) v.findViewById(R.id.tv_standings_hr_time);
        mtvNoContent = (TextViewLight) v.findViewById(R.id.tv_standings_no_content);
        mDividerTop.setVisibility(View.INVISIBLE);
        mDividerBottom.setVisibility(View.INVISIBLE);
        mRetryView = (RelativeLayout) v.findViewById(R.id.rr_retry);
        mRetryBtn = (Button) v.findViewById(R.id.btn_network_retry);
        mRetryBtn.setOnClickListener(mRetryBtnClick);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar_standings);
    }

    /**
     * Wraps the root view in the pull-to-refresh layout, makes only the standings scroll view
     * pullable and sends refresh gestures to onRefreshStarted.
     */
    private void setPullToRefreshLayout(View rootView) {
        ViewGroup listView = (ViewGroup) rootView;
        ActionBarPullToRefresh.from(getActivity())
                .insertLayoutInto(listView)
                .theseChildrenArePullable(new View[]{mStandingsScrollView})
                .listener(KabaddiStandingsFragment.this)
                .options(UIUtils.getPullToRefreshOptions(getActivity()))
                .setup(mPullToRefreshLayout);
    }


    /**
     * To set view and data for standings fragment
     */
    private void setStandingData() {
        // Standings cached in the DataModel singleton are reused across fragment instances, so the
        // network is used only when nothing is cached yet.
        if (getStandingsObject() != null) {
            setStandingsView();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The STANDINGS_JSON tag is passed back to onRequestComplete, which uses it to tell
            // which request finished.
            HttpHandler.get(getStandingsJsonUrl(), Constant.STANDINGS_JSON, KabaddiStandingsFragment.this);
        }
    }

    private String getStandingsJsonUrl() {
        return mKabaddiMCActivity.getStandingsUrl();
    }

    /**
     * To fill the standings table from the loaded data
     */
    private void setStandingsView() {

        // A network callback can arrive after the activity has gone, so drawing is skipped when
        // there is no live activity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            ConfigObject.KabaddiStandingsHeaderTitles headerTitles = getKabaddiStandingsHeaderTitles();

            // Without header titles the table is not built at all, and only the no-content text is
            // shown.
            if (headerTitles != null) {
                mTeamName.setText(headerTitles.teamName);
                mPlayed.setText(headerTitles.played);
                mWon.setText(headerTitles.wins);
                mLost.setText(headerTitles.lost);
                mDraw.setText(headerTitles.tied);
                mGd.setText(headerTitles.sd);
                mPts.setText(headerTitles.pts);
                mDividerTop.setVisibility(View.VISIBLE);
                mDividerBottom.setVisibility(View.VISIBLE);
                // Clears the rows of any earlier render so that a refresh replaces rows instead of
                // appending duplicates.
                mStandingsTableLayout.removeAllViews();
                updateTime.setText(getResources().getString(R.string.standings_updated_on) + " " + getStandingsObject().standings.last_updated);

                // Rows whose index is below this count get the highlight colour. With a count of 4
                // and 8 teams, rows 0 to 3 are gray and rows 4 to 7 use black_20_alpha.
                int highlightedTeanCount = getHighlightedTeamCount();
                for (int i = 0; i < getStandingsObject().standings.stage1.teams.team.length; i++) {
                    addStandingsTableRow(i, highlightedTeanCount);
                }
            }
            else {
                mtvNoContent.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mtvNoContent.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Returns 0 when there is no host activity or no league condition matches the launched league.
     * If several conditions match, the last one in the array wins.
     */
    private Integer getHighlightedTeamCount() {
        Integer noOfTeamHighlighted = 0;
        if (mKabaddiMCActivity != null) {
            ConfigObject.LeagueWiseMCCondition[] leagueWiseMCCondition = mKabaddiMCActivity.getMatchCentreInfo().leagueWiseMCCondition;
            for (ConfigObject.LeagueWiseMCCondition config : leagueWiseMCCondition) {
                // League ids are compared without regard to case.
                if (config.leagueId.equalsIgnoreCase(mKabaddiMCActivity.mKabaddiMCLauncherObject.leagueId)) {
                    noOfTeamHighlighted = config.noOfTeamHighlighted;
                }
            }
        }
        return noOfTeamHighlighted;
    }

    /**
     * Inflates one row for the team at index in the stage1 team array, fills its cells and appends
     * it to the table with a thin divider below it.
     */
    public void addStandingsTableRow(int index, int highlightedTeanCount) {
        TableRow tbrow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.item_mc_standings, mStandingsTableLayout, false);
        TextViewLight tvTeamName = (TextViewLight) tbrow.findViewById(R.id.tv_standings_team_name);
        TextViewLight tvPlayed = (TextViewLight) tbrow.findViewById(R.id.tv_standings_played);
        TextViewLight tvWon = (TextViewLight) tbrow.findViewById(R.id.tv_standings_won);
        TextViewLight tvDraw = (TextViewLight) tbrow.findViewById(R.id.tv_standings_draw);
        TextViewLight tvLost = (TextViewLight) tbrow.findViewById(R.id.tv_standings_lost);
        TextViewLight tvGd = (TextViewLight) tbrow.findViewById(R.id.tv_standings_gd_or_sd);
        TextViewLight tvPts = (TextViewLight) tbrow.findViewById(R.id.tv_standings_pts);

        // Every cell is copied as text from the same team entry except the SD cell, which is
        // computed: points_scored "320" and points_conceded "290" give "30". A non-numeric value
        // throws NumberFormatException, which setStandingsView catches.
        KabaddiStandingsObject standingsObject = getStandingsObject();
        tvTeamName.setText(standingsObject.standings.stage1.teams.team[index].team_name);
        tvPlayed.setText(standingsObject.standings.stage1.teams.team[index].played);
        tvWon.setText(standingsObject.standings.stage1.teams.team[index].wins);
        tvDraw.setText(standingsObject.standings.stage1.teams.team[index].tied);
        tvLost.setText(standingsObject.standings.stage1.teams.team[index].lost);
        // The SD column shows the score difference (points scored minus conceded); the points
        // column shows points_scored, since the feed has no league points.
        tvGd.setText(String.valueOf(Integer.parseInt(standingsObject.standings.stage1.teams.team[index].points_scored) - Integer.parseInt(standingsObject.standings.stage1.teams.team[index].points_conceded)));
        tvPts.setText(standingsObject.standings.stage1.teams.team[index].points_scored);
        View dividerView = new View(getActivity());
        // The divider spans the full width, and its height is the p_1_t_1 dimension in pixels,
        // truncated to an int.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, (int) getActivity().getResources().getDimension(R.dimen.p_1_t_1));
        dividerView.setLayoutParams(params);
        dividerView.setBackgroundColor(getResources().getColor(R.color.white_15_alpha));
        // The comparison is strict, so a count of 0 leaves every row unhighlighted.
        if (index < highlightedTeanCount) {
            tbrow.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            tbrow.setBackgroundColor(getResources().getColor(R.color.black_20_alpha));
        }
        // The row is added before its divider, so each team adds two children to the table.
        mStandingsTableLayout.addView(tbrow);
        mStandingsTableLayout.addView(dividerView);
    }

    /**
     * Reads the standings shared through the DataModel singleton, so every caller sees the latest
     * stored response.
     */
    private KabaddiStandingsObject getStandingsObject() {
        return DataModel.getInstance().getKabaddiStandingsObject();
    }

    private ConfigObject.KabaddiStandingsHeaderTitles getKabaddiStandingsHeaderTitles() {
        // A null link anywhere in this config chain throws; the only caller runs inside
        // setStandingsView's try block, where that becomes the no-content text.
        return Utils.getConfigObject().Config.data.kabaddi.matchCentreInfo.standingsHeaderTitles;
    }

    /**
     * Pull to refresh listener
     */
    @Override
    public void onRefreshStarted(View view) {
        // A refresh always goes back to the network, even when cached data exists, and shows no
        // progress bar. When offline, the refresh indicator is stopped at once so it does not spin
        // forever.
        if (Network.isConnected(getActivity())) {
            HttpHandler.get(getStandingsJsonUrl(), Constant.STANDINGS_JSON, KabaddiStandingsFragment.this);
        } else {
            mPullToRefreshLayout.setRefreshComplete();
            UIUtils.showNoNetworkDialog(getActivity());
        }
    }

    /**
     * Retry hides the retry view first, then repeats the normal load, which renders from the cache
     * if a response was stored in the meantime.
     */
    private OnSingleClickListener mRetryBtnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View arg0) {
                hideRetryView();
                setStandingData();
        }
    };

    /**
     * The retry view takes the place of both the header row and the table.
     */
    private void showRetryView() {
        mStandingsTableHeaderRow.setVisibility(View.GONE);
        mStandingsScrollView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    private void hideRetryView() {
        mStandingsTableHeaderRow.setVisibility(View.VISIBLE);
        mStandingsScrollView.setVisibility(View.VISIBLE);
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestComplete(String response, String requestedJson) {
        // Both indicators are cleared on every response, because the same callback serves the
        // initial load and pull-to-refresh.
        mProgressBar.setVisibility(View.GONE);
        mPullToRefreshLayout.setRefreshComplete();
        if (requestedJson.equals(Constant.STANDINGS_JSON)) {
            // The raw response is handed to DataModel and the stored object is read back; a null
            // object means the response gave nothing usable, so retry is offered.
            DataModel.getInstance().setKabaddiStandingsObject(response);
            if (DataModel.getInstance().getKabaddiStandingsObject() != null) {
                setStandingsView();
            }
            else {
                showRetryView();
            }
        } else {
            showRetryView();
        }
    }

    /**
     * Picks the live or concluded screen name from the host's match state, and passes the same
     * name in both screen arguments of the event.
     */
    private void setGTMScreenOpenEvent() {
        if(mKabaddiMCActivity.mIsMatchLive) {
            GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_kabaddi), Res.string(R.string.gtm_screen_live_standings), mKabaddiMCActivity.getTournamentName(), mKabaddiMCActivity.getMatchName(), Res.string(R.string.gtm_screen_live_standings));
        }  else {
            GTM.pushScreenLoadEvent(getActivity(), Res.string(R.string.gtm_sport_kabaddi), Res.string(R.string.gtm_screen_concluded_standings), mKabaddiMCActivity.getTournamentName(), mKabaddiMCActivity.getMatchName(), Res.string(R.string.gtm_screen_concluded_standings));
        }
    }
}
